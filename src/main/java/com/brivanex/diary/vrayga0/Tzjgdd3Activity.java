/*
 * Shows one fixed layout when the activity is created; it holds no state and handles no input.
 */
package com.brivanex.diary.vrayga0;

import android.app.Activity;
import android.os.Bundle;

import com.guoyuan.zjgy.R;

public class Tzjgdd3Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyrj_com_brivanex_diary_vrayga0_activity_tzjgdd3);
    }
}

/*
 * Shows one fixed layout when the activity is created; it holds no state and handles no input.
 */
package com.brivanex.diary.rmpllc2;

import android.app.Activity;
import android.os.Bundle;

import com.guoyuan.zjgy.R;

public class Oalnbb1Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyrj_com_brivanex_diary_rmpllc2_activity_oalnbb1);
    }
}

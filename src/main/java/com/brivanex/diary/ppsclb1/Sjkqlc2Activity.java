/*
 * Shows one fixed layout when the activity is created; it keeps no state and adds no other
 * behavior.
 */
package com.brivanex.diary.ppsclb1;

import android.app.Activity;
import android.os.Bundle;

import com.guoyuan.zjgy.R;

public class Sjkqlc2Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyrj_com_brivanex_diary_ppsclb1_activity_sjkqlc2);
    }
}

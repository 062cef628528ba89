/*
 * Robolectric check over twelve activities. Each one is started through its lifecycle in turn, and
 * the test expects the first child of its content root to be a TextView whose text equals the
 * activity's simple class name.
 */
package com.brivanex.diary;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiaryActivitiesTest {

    private static final Class<?>[] ACTIVITIES = {
            com.brivanex.diary.ppsclb1.Avsiab1Activity.class, com.brivanex.diary.ppsclb1.Ciabdd3Activity.class,
            com.brivanex.diary.ppsclb1.Kviwba0Activity.class, com.brivanex.diary.ppsclb1.Sjkqlc2Activity.class,
            com.brivanex.diary.rmpllc2.Laozzc2Activity.class, com.brivanex.diary.rmpllc2.Lblysa0Activity.class,
            com.brivanex.diary.rmpllc2.Oalnbb1Activity.class, com.brivanex.diary.rmpllc2.Psomld3Activity.class,
            com.brivanex.diary.vrayga0.Fqcyib1Activity.class, com.brivanex.diary.vrayga0.Gapvfa0Activity.class,
            com.brivanex.diary.vrayga0.Tzjgdd3Activity.class, com.brivanex.diary.vrayga0.Wuwsjc2Activity.class,
    };

    @Test
    @SuppressWarnings("unchecked")
    public void eachActivityShowsItsLayout() {
        for (Class<?> cls : ACTIVITIES) {
            // The unchecked cast lets the Class<?> entries go to buildActivity; setup drives each
            // activity to a resumed, visible state.
            Activity activity = Robolectric.buildActivity((Class<Activity>) cls).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The first child of the content frame is the view set by setContentView; if its first
            // child is not a TextView, the cast fails the test.
            ViewGroup root = (ViewGroup) content.getChildAt(0);
            assertEquals(cls.getSimpleName(), ((TextView) root.getChildAt(0)).getText().toString());
        }
    }
}

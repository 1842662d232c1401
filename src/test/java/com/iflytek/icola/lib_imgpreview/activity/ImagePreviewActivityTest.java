/*
 * Checks the image preview screen started through actionStart. open() starts the screen from a
 * plain host activity and builds it from the intent the host fired. The tests check the pager's
 * count and current page and the n/m position indicator. Index 1 of three pictures shows 2/3,
 * moving to item 2 shows 3/3, and a single picture hides the indicator.
 */
package com.iflytek.icola.lib_imgpreview.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.iflytek.newclass.app_teacher_core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {

    private static ImagePreviewActivity open(int index, String... urls) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewActivity.actionStart(host, index, urls);
        return Robolectric.buildActivity(ImagePreviewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void picturesArePagedFromTheChosenOneWithTheirPosition() {
        ImagePreviewActivity preview = open(1, "http://homework.example/p/1.jpg", "http://homework.example/p/2.jpg",
                "http://homework.example/p/3.jpg");
        ViewPager pager = preview.findViewById(R.id.pager);
        TextView indicator = preview.findViewById(R.id.indicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", indicator.getText().toString());
        pager.setCurrentItem(2);
        // Idles the main looper so the page change reaches the indicator before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", indicator.getText().toString());

        // one picture: no position shown
        ImagePreviewActivity single = open(0, "http://homework.example/p/1.jpg");
        assertEquals(View.GONE, single.findViewById(R.id.indicator).getVisibility());
    }
}

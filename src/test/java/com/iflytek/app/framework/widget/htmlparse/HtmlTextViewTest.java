/*
 * Renders question HTML in HtmlTextView and checks two things: inline tags merge into plain text,
 * and a table nested inside a cell ends as a single object character after its paragraph. The
 * second test skips the parser. It builds a one-cell TableInfo model by hand and renders it
 * through TableLayout with a limit of 0.
 */
package com.iflytek.app.framework.widget.htmlparse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;

import com.iflytek.app.framework.widget.htmlparse.parse.customview.TableInfo;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TableLayout;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TdInfo;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TrInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.ServerRule;

@RunWith(RobolectricTestRunner.class)
public class HtmlTextViewTest {

    @Test
    public void questionHtmlIsRenderedAsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final HtmlTextView question = new HtmlTextView(activity);
        // The fixed 600 px width gives the view a width to lay its text out in.
        activity.setContentView(question, new ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        question.setHtml("<p>1. 计算<b>3+4</b>的值</p><table><tr><td>甲</td><td>乙</td></tr></table>");
        // Parsing finishes off the calling path, so the test polls the main looper in 20 ms steps
        // until the bold run appears merged into the paragraph text.
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return question.getText().toString().contains("计算3+4的值");
        });
        assertTrue(question.getText().toString().startsWith("1. 计算3+4的值"));

        // A table inside a cell: the outer table, with the cell text after the inner one, becomes the picture.
        final HtmlTextView nested = new HtmlTextView(activity);
        activity.setContentView(nested, new ViewGroup.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The cell holds text, then an inner table, then more text; only the outer table should
        // come out as an image.
        nested.setHtml("<p>2. 填表</p><table><tr><td>甲<table><tr><td>乙</td></tr></table>丁</td></tr></table>");
        ServerRule.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return nested.getText().toString().contains("填表");
        });
        assertEquals("2. 填表\n\uFFFC", nested.getText().toString());
    }

    @Test
    public void aTableWithNoWidthLimitKeepsItsSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The model is built as table, then row, then cell, each added to its parent's list, with
        // one text cell.
        TdInfo td = new TdInfo();
        td.setHtml(new SpannableStringBuilder("甲"));
        TrInfo tr = new TrInfo();
        tr.getTds().add(td);
        TableInfo table = new TableInfo();
        table.getTrs().add(tr);

        // Even with the argument 0, the drawable must have a positive width, and its bounds must
        // match that intrinsic width.
        Drawable drawable = new TableLayout(activity, table).renderToDrawable(0);
        assertTrue(drawable.getIntrinsicWidth() > 0);
        assertEquals(drawable.getIntrinsicWidth(), drawable.getBounds().width());
    }
}

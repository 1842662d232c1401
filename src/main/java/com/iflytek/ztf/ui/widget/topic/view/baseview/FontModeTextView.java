/*
 * Plain text view whose size follows the saved study font mode: small keeps the size, middle
 * scales it by 1.267 and big by 1.467. The XML size is scaled once at construction, and every
 * later setTextSize call scales its own argument again using the preference as it stands then.
 */
package com.iflytek.ztf.ui.widget.topic.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.iflytek.app.framework.utils.SharedPrefsUtils;
import com.iflytek.app.framework.utils.logger.Logger;

public class FontModeTextView extends TextView {
    private static final String LOG_TAG = "FontMode";
    private static float MIDDLE_SCALE = 1.267f;
    private static float BIG_SCALE = 1.467f;

    public FontModeTextView(Context context) {
        this(context, null);
    }

    public FontModeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The pixel size from attributes is fed back through the overriding setTextSize, e.g. 20px
        // in big mode becomes 29.34px.
        float currentSize = this.getTextSize();
        Logger.debug(LOG_TAG, "orignalSize:" + currentSize);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, currentSize);
    }

    @Override
    public void setTextSize(float size) {
        // Unknown mode strings fall through with no scaling; the result is always set in scaled
        // pixels.
        String fontMode = SharedPrefsUtils.getString2(
                "key_current_study_font_mode",
                "value_font_mode_small");
        if (fontMode.equals("value_font_mode_middle"))
            size *= MIDDLE_SCALE;
        else if (fontMode.equals("value_font_mode_big"))
            size *= BIG_SCALE;
        Logger.debug(LOG_TAG, "finalSize:" + size);
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Keeps the caller's unit, so pixel and scaled-pixel sizes are both multiplied by the same
        // factor.
        String fontMode = SharedPrefsUtils.getString2(
                "key_current_study_font_mode",
                "value_font_mode_small");
        if (fontMode.equals("value_font_mode_middle"))
            size *= MIDDLE_SCALE;
        else if (fontMode.equals("value_font_mode_big"))
            size *= BIG_SCALE;
        Logger.debug(LOG_TAG, "finalSize:" + size);
        super.setTextSize(unit, size);
    }
}

package com.iflytek.app.framework.widget.htmlparse.config;

/**
 * Default values of HtmlTextView configuration
 */
public class HtmlDefaults {


    /** Default text size for {@link com.iflytek.app.framework.widget.htmlparse.HtmlTextView}*/
    public static final float DEFAULT_TEXT_SIZE = 16;
    /** Default line spacing space for {@link com.iflytek.app.framework.widget.htmlparse.HtmlTextView}*/
    public static final float DEFAULT_LINE_SPACING = 1f;
    /** Default paragraph spacing space for {@link com.iflytek.app.framework.widget.htmlparse.HtmlTextView}*/
    public static final float DEFAULT_PARAGRAPH_SPACING = 1.0f;

    /**
     * Multiplies image sizes in ParseImageGetter, so a width of 100 becomes 130 before conversion
     * to pixels.
     */
    public static final float DEFAULT_IMAGE_SCALE = 1.3f;
}

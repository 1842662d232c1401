/*
 * An image-loader processing step that passes each decoded bitmap through
 * HtmlParseTask.convertToRgb565 and returns the result.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

final class ParseBitmapProcessor implements BitmapProcessor
{
    @Override
    public Bitmap process(Bitmap bitmap)
    {
        return HtmlParseTask.convertToRgb565(bitmap);
    }
}

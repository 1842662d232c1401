package com.iflytek.app.framework.widget.htmlparse.parse;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.iflytek.app.framework.widget.htmlparse.parse.customview.FormulaSpan;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TableInfo;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * 将html文本解析为可显示的Spannable
 */
public class HtmlSax {

    private  HtmlSax(){
    }

    /**
     * The holder class creates the schema once, on first use, and every call shares it; a new
     * Parser is made per call.
     */
    private static class HtmlParser {
        private static final HTMLSchema schema = new HTMLSchema();
    }

    /**
     * 将html文本转化为{@link Spanned} ，自定义标签、图片数据等
     *
     * @param html HTML元素
     * @return 用于显示的文本
     *
     */
    public static Spanned fromHtml(String html) {
        // Uses no image getter and no tag handler.
        return fromHtml(html, null, null);
    }

    /**
     * 处理空格
     * @param source 原文本
     * @param originsize 目标长度
     * @return 长度不足时追加nbsp标签后的文本
     */
    public static String appendNbspPadding(String source, int originsize) {
        // Null or empty input is returned unchanged. E.g. "abc" with originsize 5 gives
        // "abc<nbsp>2</nbsp>"; length at or above originsize adds nothing.
        String text = source;
        if (!TextUtils.isEmpty(source)) {
            int length = source.length();
            int diff = originsize - length;
            if (diff <= 0) {
                text = source;
            } else {
                text = String.format("%s%s", source, String.format("<nbsp>%d</nbsp>", diff));
            }
        }
        return text;
    }


    /**
     * 将html文本转化为{@link Spanned} ，自定义标签、图片数据等
     *
     * @param html     HTML元素
     * @param imgGetter a strategy for handling object tags, can be null
     * @param tagHandler a strategy for handling custom tags, can be null
     * @return 用于显示的文本
     */
    public static SpannableStringBuilder fromHtml(String html, ImageGetter imgGetter, TagHandler tagHandler) {
        Parser parser = new Parser();
        try {
            // Failing to set the schema is rethrown unchecked, so callers never see the SAX
            // exceptions.
            parser.setProperty(Parser.schemaProperty, HtmlParser.schema);
        } catch (SAXNotRecognizedException e) {
            throw new RuntimeException(e);
        } catch (SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }

        HtmlToSpannedConverter converter =
                new HtmlToSpannedConverter(html, imgGetter, tagHandler, parser);
        return converter.convert();
    }

    /**
     * 自定义tag解析器
     */
    public interface TagHandler {
        /**
         * 自定义tag解析器
         *
         * @param opening 判断是否开头标签
         * @param tag 标签名
         * @param output (out) 处理完的text
         * @param xmlReader (in) xml reader
         */
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader);
    }

    /**
     * 公式和图片显示器
     */
    public interface ImageGetter {

        /**
         * 表格转换为可显示的span
         *
         * @param table （in） 表格信息
         * @return 处理完的span
         */
        FormulaSpan tableToImageSpan(TableInfo table);

        /**
         * 表格类型公式显示处理器
         *
         * @param attributes（in） xml的标签属性
         * @return Drawable
         */
        Drawable getTableDrawable(Attributes attributes);

        /**
         * ImageSpanEx处理器
         *
         * @param spanStringBuilder （in) 原生的HTML
         * @param attributes（in） xml的标签属性
         * @return 处理完的ImageSpanEx
         */
        ImageSpanEx getImageSpan(SpannableStringBuilder spanStringBuilder, Attributes attributes);

        /**
         * 图片和公式显示器
         *
         * @param source url或base64表示的公式.
         * @return 用于显示的原图或公式的Drawable
         */
        Drawable getDrawable(String source);
    }
}

/*
 * Builds styled text from an HTML string as a SAX handler driven by a TagSoup Parser: convert
 * registers this object, parses the whole source, then trims trailing newlines. Text always goes
 * to the builder on top of the outputs stack; each table cell pushes its own builder, which the
 * cell's end tag moves into its TdInfo. Style tags push a Mark with the start offset and builder,
 * and the next style end tag pops it to span the text written since. A finished table becomes one
 * object character in the enclosing output, carrying the span the image getter returns.
 */
package com.iflytek.app.framework.widget.htmlparse.parse;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.graphics.Color;

import com.iflytek.app.framework.widget.htmlparse.parse.customview.FormulaSpan;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.ImageSpanEx;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TableInfo;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TdInfo;
import com.iflytek.app.framework.widget.htmlparse.parse.customview.TrInfo;

import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;

import java.io.StringReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;

/**
 * 用 TagSoup 解析 html，生成 SpannableStringBuilder：文字样式、换行、图片/公式（ImageGetter.getImageSpan）、
 * 表格（收集为 TableInfo，交给 ImageGetter.tableToImageSpan 画成图片），自定义 nbsp 标签补空格，其余标签交给 TagHandler
 */
class HtmlToSpannedConverter implements ContentHandler {
    /**
     * U+FFFC, the object replacement character, is the single placeholder placed under each image
     * or table span.
     */
    private static final char OBJECT_CHAR = '\uFFFC';

    /**
     * Never null: a null source is replaced by an empty string.
     */
    private final String source;
    private final HtmlSax.ImageGetter imageGetter;
    private final HtmlSax.TagHandler tagHandler;
    /**
     * convert sets this converter as its content handler before parsing.
     */
    private final Parser reader;
    /**
     * The root output; it stays at the bottom of outputs and is what convert returns.
     */
    private final SpannableStringBuilder result = new SpannableStringBuilder();
    /** 当前写入的文本：表格单元格内是单元格自己的文本 */
    private final Deque<SpannableStringBuilder> outputs = new ArrayDeque<SpannableStringBuilder>();
    /**
     * Open style tags with the innermost on top; end() pops by order, not by tag name, so each
     * style end tag closes the most recent start.
     */
    private final Deque<Mark> marks = new ArrayDeque<Mark>();
    /** 嵌套表格时保存外层表格的 table、tr、td 和 outputs 深度 */
    private final Deque<Object[]> tableStates = new ArrayDeque<Object[]>();

    /**
     * The table, row and cell being built; all null outside a table, which is how stray tr, td and
     * th tags are told apart.
     */
    private TableInfo table;
    private TrInfo tr;
    private TdInfo td;
    /**
     * True between nbsp start and end tags; characters then reads the text as a count of spaces.
     */
    private boolean inNbsp;

    HtmlToSpannedConverter(String source, HtmlSax.ImageGetter imageGetter, HtmlSax.TagHandler tagHandler, Parser parser) {
        this.source = source == null ? "" : source;
        this.imageGetter = imageGetter;
        this.tagHandler = tagHandler;
        this.reader = parser;
        // Seeds the stack with result so out() has a builder from the first callback on.
        outputs.push(result);
    }

    SpannableStringBuilder convert() {
        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(new StringReader(source)));
        } catch (Exception e) {
            // Parser and reader errors surface as an unchecked RuntimeException wrapping the
            // cause.
            throw new RuntimeException(e);
        }
        // 去掉末尾多余的换行
        int len = result.length();
        // Walks back over every trailing newline; for "ab" followed by two newlines, len ends at 2
        // and the delete leaves "ab".
        while (len > 0 && result.charAt(len - 1) == '\n') {
            len--;
        }
        if (len < result.length()) {
            result.delete(len, result.length());
        }
        return result;
    }

    /**
     * The builder now receiving text: a cell's own builder inside td or th, otherwise result or an
     * enclosing cell's builder.
     */
    private SpannableStringBuilder out() {
        return outputs.peek();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Tag names are matched in lower case, so BR and br behave the same.
        String tag = localName.toLowerCase();
        if (tag.equals("br")) {
            // Unlike p and div, br always appends, so consecutive br tags give blank lines.
            out().append('\n');
        } else if (tag.equals("p") || tag.equals("div")) {
            newLine();
        } else if (tag.equals("b") || tag.equals("strong")) {
            start(new StyleSpan(Typeface.BOLD));
        } else if (tag.equals("i") || tag.equals("em") || tag.equals("cite") || tag.equals("dfn")) {
            start(new StyleSpan(Typeface.ITALIC));
        } else if (tag.equals("u")) {
            start(new UnderlineSpan());
        } else if (tag.equals("s") || tag.equals("strike") || tag.equals("del")) {
            start(new StrikethroughSpan());
        } else if (tag.equals("sup")) {
            start(new SuperscriptSpan());
        } else if (tag.equals("sub")) {
            start(new SubscriptSpan());
        } else if (tag.equals("big")) {
            start(new RelativeSizeSpan(1.25f));
        } else if (tag.equals("small")) {
            start(new RelativeSizeSpan(0.8f));
        } else if (tag.equals("font")) {
            startFont(attributes);
        } else if (tag.equals("img")) {
            image(attributes);
        } else if (tag.equals("table")) {
            // Saves the enclosing table's state and the current output depth, so endElement can
            // unwind a nested table back to exactly this point.
            tableStates.push(new Object[]{table, tr, td, outputs.size()});
            tr = null;
            td = null;
            table = new TableInfo();
            table.setTrs(new ArrayList<TrInfo>());
            // Border defaults to 1 and width to 0 when the attribute is absent or not a number; a
            // trailing px is accepted, so width "300px" gives 300.
            table.setBorder(parseInt(attributes.getValue("", "border"), 1));
            table.setWidth(parseInt(attributes.getValue("", "width"), 0));
            table.setTrIndex(0);
        } else if (tag.equals("tr") && table != null) {
            tr = new TrInfo();
            tr.setTds(new ArrayList<TdInfo>());
            // The row index is the number of rows already added, so the first row is 0; a row is
            // added only at its end tag.
            tr.setTrIndex(table.getTrs().size());
            table.setTdIndex(0);
        } else if ((tag.equals("td") || tag.equals("th")) && table != null && tr != null) {
            td = new TdInfo();
            td.setTrIndex(tr.getTrIndex());
            // The cell index counts the cells already closed in this row, starting at 0.
            td.setTdIndex(tr.getTds().size());
            // Spans are clamped to at least 1, so a colspan of 0 or a negative value counts as 1.
            td.setColspan(Math.max(1, parseInt(attributes.getValue("", "colspan"), 1)));
            td.setRowspan(Math.max(1, parseInt(attributes.getValue("", "rowspan"), 1)));
            td.setWidth(parseInt(attributes.getValue("", "width"), 0));
            // The cell's text goes to its own builder until the matching end tag.
            outputs.push(new SpannableStringBuilder());
        } else if (tag.equals("nbsp")) {
            inNbsp = true;
        } else if (tagHandler != null) {
            // Any other tag is offered to tagHandler together with the current output and the
            // parser.
            tagHandler.handleTag(true, tag, out(), reader);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName.toLowerCase();
        if (tag.equals("p") || tag.equals("div")) {
            newLine();
        } else if (tag.equals("b") || tag.equals("strong") || tag.equals("i") || tag.equals("em")
                || tag.equals("cite") || tag.equals("dfn") || tag.equals("u") || tag.equals("s")
                || tag.equals("strike") || tag.equals("del") || tag.equals("sup") || tag.equals("sub")
                || tag.equals("big") || tag.equals("small") || tag.equals("font")) {
            // All these tags share end(), which closes whichever Mark was opened last.
            end();
        } else if ((tag.equals("td") || tag.equals("th")) && td != null) {
            // Pops the cell's builder, but if only result is left on the stack the cell gets empty
            // text instead, so result is never popped.
            td.setHtml(outputs.size() > 1 ? outputs.pop() : new SpannableStringBuilder());
            tr.getTds().add(td);
            td = null;
        } else if (tag.equals("tr") && tr != null && table != null) {
            table.getTrs().add(tr);
            tr = null;
        } else if (tag.equals("table") && table != null) {
            TableInfo finished = table;
            // Restores the enclosing table, row and cell, then drops any cell builders opened
            // inside this table and left unclosed, down to the depth saved at its start.
            Object[] state = tableStates.pop();
            table = (TableInfo) state[0];
            tr = (TrInfo) state[1];
            td = (TdInfo) state[2];
            while (outputs.size() > (Integer) state[3]) {
                outputs.pop();
            }
            // The table goes into the output that was current when it opened, such as an outer
            // cell's builder for a nested table. With no image getter, or a null span, the table
            // leaves nothing in the text.
            FormulaSpan span = imageGetter == null ? null : imageGetter.tableToImageSpan(finished);
            if (span != null) {
                // The table sits on its own line: a newline before it if needed, and one after the
                // object character.
                newLine();
                int start = out().length();
                out().append(OBJECT_CHAR);
                out().setSpan(span, start, out().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                out().append('\n');
            }
        } else if (tag.equals("nbsp")) {
            inNbsp = false;
        } else if (tagHandler != null && !tag.equals("br") && !tag.equals("img") && !tag.equals("tr")
                && !tag.equals("td") && !tag.equals("th")) {
            tagHandler.handleTag(false, tag, out(), reader);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Inside nbsp the text is read as a number, so "3" appends three no-break spaces; text
        // that isn't a number appends none and is dropped.
        if (inNbsp) {
            int count = parseInt(new String(ch, start, length).trim(), 0);
            for (int i = 0; i < count; i++) {
                out().append('\u00A0');
            }
            return;
        }
        // Collapses each whitespace run into one space and drops whitespace at the start of a
        // line; when sb is still empty, the last character already written decides. For example,
        // two spaces, a, a space, a newline, a space and b, written after a newline, give "a b".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char c = ch[i + start];
            if (c == ' ' || c == '\n' || c == '\r' || c == '\t') {
                char pred;
                int len = sb.length();
                if (len == 0) {
                    len = out().length();
                    // An empty output counts as a line start, so leading whitespace of the
                    // document is dropped.
                    pred = len == 0 ? '\n' : out().charAt(len - 1);
                } else {
                    pred = sb.charAt(len - 1);
                }
                if (pred != ' ' && pred != '\n') {
                    sb.append(' ');
                }
            } else {
                sb.append(c);
            }
        }
        out().append(sb);
    }

    private void image(Attributes attributes) {
        SpannableStringBuilder text = out();
        if (imageGetter == null) {
            return;
        }
        Object span;
        // Inside a table cell the getter's table drawable is wrapped in an ImageSpanEx with the
        // src attribute; elsewhere getImageSpan chooses the span.
        if (td != null) {
            Drawable drawable = imageGetter.getTableDrawable(attributes);
            span = drawable == null ? null : new ImageSpanEx(drawable, attributes.getValue("", "src"));
        } else {
            span = imageGetter.getImageSpan(text, attributes);
        }
        // A null span drops the image entirely, with no placeholder left.
        if (span != null) {
            int start = text.length();
            text.append(OBJECT_CHAR);
            text.setSpan(span, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void startFont(Attributes attributes) {
        // Only color is read. A value Color.parseColor rejects, such as "reddish", still pushes a
        // Mark with no span, so the font end tag pops the right entry.
        String color = attributes.getValue("", "color");
        Object span = null;
        if (color != null) {
            try {
                span = new ForegroundColorSpan(Color.parseColor(color.trim()));
            } catch (IllegalArgumentException ignored) {
                // unknown colour: no span
            }
        }
        marks.push(new Mark(span, out().length(), out()));
    }

    private void start(Object span) {
        marks.push(new Mark(span, out().length(), out()));
    }

    private void end() {
        // An end tag with no open Mark is ignored.
        if (marks.isEmpty()) {
            return;
        }
        Mark mark = marks.pop();
        // The span is set only if the same builder is still current and at least one character was
        // written since the start, so an empty b element adds no span.
        if (mark.span != null && mark.output == out() && mark.start < out().length()) {
            out().setSpan(mark.span, mark.start, out().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void newLine() {
        int len = out().length();
        // Empty output gets no newline, so a leading p element doesn't start the text with a blank
        // line.
        if (len > 0 && out().charAt(len - 1) != '\n') {
            out().append('\n');
        }
    }

    /**
     * Trims and strips px before parsing, so " 120px " gives 120. Null input, or input such as
     * "12.5" that isn't an integer, returns def.
     */
    private static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim().replace("px", ""));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * An open style: its span (possibly null), the offset where it starts, and the builder it was
     * opened in.
     */
    private static class Mark {
        final Object span;
        final int start;
        final SpannableStringBuilder output;

        Mark(Object span, int start, SpannableStringBuilder output) {
            this.span = span;
            this.start = start;
            this.output = output;
        }
    }

    /**
     * The remaining ContentHandler callbacks are not needed and do nothing.
     */
    @Override
    public void setDocumentLocator(Locator locator) {
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {
    }

    @Override
    public void endPrefixMapping(String prefix) {
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {
    }

    @Override
    public void processingInstruction(String target, String data) {
    }

    @Override
    public void skippedEntity(String name) {
    }
}

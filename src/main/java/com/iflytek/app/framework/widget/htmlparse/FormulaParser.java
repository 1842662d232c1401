/*
 * Replaces runs of a few symbols, listed in the pattern, inside already-built HTML text with
 * inline formula images. parseFormulas finds each run with a regular expression and renders it
 * through jlatexmath into a bitmap sized from the TextView's paint. It scales the bitmap down if
 * it is wider than the cap, then swaps the run for a FormulaSpan that holds the bitmap. An
 * exception at any step stops the scan and returns the text as converted so far.
 */
package com.iflytek.app.framework.widget.htmlparse;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.widget.TextView;

import com.iflytek.app.framework.widget.htmlparse.parse.customview.FormulaSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXIcon;

public class FormulaParser {
    /**
     * Set once at class load to 80% of the system display width; a 1080-pixel screen gives 864.
     */
    static final int maxFormulaWidth = (int) (Resources.getSystem().getDisplayMetrics().widthPixels * 0.8);
    /**
     * Matches one or more consecutive characters from the five in the character class.
     */
    private static final Pattern FORMULA_PATTERN = Pattern.compile(
            "[⊊∁⫋⊋⊈]+",    //[u228a ⊊, u2201 ∁, u2acb ⫋, u228b ⊋, u2288 ⊈]
            Pattern.MULTILINE | Pattern.DOTALL);


    public static SpannableStringBuilder parseFormulas(TextView source, SpannableStringBuilder htmlSpannable) {
        String spannable = null;
        SpannableStringBuilder formulaSpannable;
        try {
            spannable = htmlSpannable.toString();
            Matcher matcher = FORMULA_PATTERN.matcher(spannable);
            while (matcher.find()) {
                formulaSpannable = new SpannableStringBuilder();
                spannable = matcher.group();
                formulaSpannable.append(spannable.toString());
                TeXFormula mFormula = TeXFormula.getPartialTeXFormula(spannable);
                Bitmap mFormulaBitmap = renderFormula(mFormula, source);

                if (mFormulaBitmap.getWidth() > maxFormulaWidth) {
                    // Integer scaling keeps the aspect ratio: a 1000x200 bitmap with a cap of 864
                    // becomes 864x172.
                    int height = maxFormulaWidth * mFormulaBitmap.getHeight() / mFormulaBitmap.getWidth();
                    mFormulaBitmap = Bitmap.createScaledBitmap(mFormulaBitmap, maxFormulaWidth, height, false);
                }

                FormulaSpan mFormulaSpanImage = new FormulaSpan(source.getContext(), mFormulaBitmap);

                formulaSpannable.setSpan(mFormulaSpanImage, 0, spannable.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // The replacement holds the same characters as the match, so the length does not
                // change and the offsets of later matches, found in the original string, still
                // fit.
                htmlSpannable = htmlSpannable.replace(matcher.start(), matcher.end(), formulaSpannable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return htmlSpannable;
    }

    /**
     * This constructs a bitmap of the equation, using the Android Paint configuration to define the size
     *
     * @param formula the fully built formula
     */
    private static Bitmap renderFormula(TeXFormula formula, TextView view) {
        TextPaint p = view.getPaint();

        // Sizes are passed as text size divided by density, so a 42-pixel text size at density 3.0
        // gives 14.
        TeXIcon icon = formula
                .new TeXIconBuilder()
                .setStyle(0)
                .setSize(p.getTextSize() / p.density)
                .setWidth(9, (p.getTextSize() / p.density), 0)
                .setIsMaxWidth(true)
                .setInterLineSpacing(9, AjLatexMath.getLeading(
                        p.getTextSize() / p.density))
                .build();
        // Insets add 5 units on each side, and jlatexmath counts them in the icon width and height
        // used for the bitmap below.
        icon.setInsets(new Insets(5, 5, 5, 5));

        // Create a bitmap the correct size
        Bitmap bitmap = Bitmap.createBitmap(icon.getIconWidth(), icon.getIconHeight(),
                Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        icon.paintIcon(canvas, 0, 0);

        return bitmap;
    }

}

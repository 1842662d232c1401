// Stand-in for the JLaTeXMath Android port (org.scilab.forge.jlatexmath.core): a formula; its icon draws the formula's text.
package org.scilab.forge.jlatexmath.core;

public class TeXFormula {

    private static float sScale = 1f;

    private final String text;

    public TeXFormula(String text) {
        this.text = text == null ? "" : text;
    }

    public static TeXFormula getPartialTeXFormula(String formula) {
        return new TeXFormula(formula);
    }

    /** Scales every formula drawn after it. */
    public static void setScale(float scale) {
        sScale = scale > 0 ? scale : 1f;
    }

    public class TeXIconBuilder {

        private float size = AjLatexMath.textSize();

        public TeXIconBuilder setStyle(int style) {
            return this;
        }

        public TeXIconBuilder setSize(float size) {
            this.size = size;
            return this;
        }

        /**
         * Width, alignment, maximum width and line spacing are ignored here, so a formula never
         * wraps. JLaTeXMath breaks a formula into lines at the given width.
         */
        public TeXIconBuilder setWidth(int widthUnit, float textWidth, int align) {
            return this;
        }

        public TeXIconBuilder setIsMaxWidth(boolean isMaxWidth) {
            return this;
        }

        public TeXIconBuilder setInterLineSpacing(int unit, float spacing) {
            return this;
        }

        public TeXIcon build() {
            return new TeXIcon(text, size * sScale * AjLatexMath.density());
        }
    }
}

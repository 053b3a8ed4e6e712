/*
 * Style values are set through Builder and read by SpanUtil when it sets spans. Builder fields
 * left unset stay null or false, and SpanUtil then adds no span for that part of the style.
 */
package span;

import android.graphics.Typeface;

import java.util.function.Consumer;

/** How a span of text looks (colour, underline, typeface) and what a click on it does. */
public class SpanStyle {

    /**
     * Boxed so that null can mean no colour span, apart from any real colour value.
     */
    public final Integer color;
    public final boolean underline;
    public final Typeface typeface;
    /** Gets the clicked text. */
    public final Consumer<String> onClick;

    private SpanStyle(Builder builder) {
        this.color = builder.color;
        this.underline = builder.underline;
        this.typeface = builder.typeface;
        this.onClick = builder.onClick;
    }

    /**
     * Setters return the builder for chaining; each build() makes a new style from the values set
     * so far.
     */
    public static class Builder {
        private Integer color;
        private boolean underline;
        private Typeface typeface;
        private Consumer<String> onClick;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setOnClick(Consumer<String> onClick) {
            this.onClick = onClick;
            return this;
        }

        public SpanStyle build() {
            return new SpanStyle(this);
        }
    }
}

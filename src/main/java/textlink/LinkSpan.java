/*
 * Builder makes a template span; TextLinkUtils calls copyFor for each match, so every occurrence
 * gets its own span carrying the matched text. onClick passes that text to the action.
 */
package textlink;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import callback.BitmapCallback;

/** A clickable span of a link text: its colour, underline, and the action that gets the link text. */
public class LinkSpan extends ClickableSpan {

    final int textColor;
    final boolean underline;
    final BitmapCallback<String> clickAction;
    /**
     * Null on a span from build(); only copies made by copyFor carry text, so clicking a built
     * span passes null to the action.
     */
    String text;

    LinkSpan(int textColor, boolean underline, BitmapCallback<String> clickAction) {
        this.textColor = textColor;
        this.underline = underline;
        this.clickAction = clickAction;
    }

    /** A span of the same look and action for another link text. */
    LinkSpan copyFor(String linkText) {
        // A new instance is needed because one span object can mark only one range of a spannable.
        LinkSpan span = new LinkSpan(textColor, underline, clickAction);
        span.text = linkText;
        return span;
    }

    @Override
    public void onClick(View widget) {
        if (clickAction != null) {
            clickAction.invoke(text);
        }
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Replaces the default link colour and underline completely; super is not called.
        paint.setColor(textColor);
        paint.setUnderlineText(underline);
    }

    /**
     * Fields left unset keep their defaults: 0, false and null.
     */
    public static class Builder {
        private int textColor;
        private boolean underline;
        private BitmapCallback<String> clickAction;

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public Builder setClickAction(BitmapCallback<String> action) {
            this.clickAction = action;
            return this;
        }

        public LinkSpan build() {
            return new LinkSpan(textColor, underline, clickAction);
        }
    }
}

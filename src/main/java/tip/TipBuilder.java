/*
 * The chained setters only store values, and setOnLinkClick uses them, so colour, text and view
 * must be set before it. Links are found with the platform WEB_URL pattern. Each match gets a
 * ClickableSpan drawn underlined in the chosen colour, which reports the clicked view's tag with
 * the matched text.
 */
package tip;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Shows a tip text on a view with each link in it coloured and clickable; a click hands the
 * link's text to the listener. setOnLinkClick comes last and puts the text on the view.
 */
public class TipBuilder {

    public interface OnLinkClickListener {
        void onLinkClick(Object tag, String selectText);
    }

    private int color;
    /**
     * Starts empty, and setText maps null to empty, so the matcher never gets null.
     */
    private String text = "";
    private TextView view;

    public TipBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public TipBuilder setText(String text) {
        this.text = text == null ? "" : text;
        return this;
    }

    public TipBuilder setView(TextView view) {
        this.view = view;
        return this;
    }

    public TipBuilder setOnLinkClick(OnLinkClickListener listener) {
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            // Each span keeps the text of its own match.
            final String link = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The tag is read from the clicked view at click time, not when the span is
                    // made.
                    listener.onLinkClick(widget.getTag(), link);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // With no view the spans are built and dropped, and the builder is still returned.
        if (view != null) {
            view.setText(spannable);
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }
}

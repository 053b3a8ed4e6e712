package linktext;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns a text with links written as [shown text](tag) into a view's clickable text: the link shows
 * its text in the link colour, and a click hands (tag, shown text) to the listener.
 */
public class LinkTextBuilder {

    private static final Pattern LINK = Pattern.compile("\\[([^\\]]+)]\\(([^)]*)\\)");

    private int linkColor;
    private String text = "";
    private OnLinkClick listener;

    public interface OnLinkClick {
        void onClick(String tag, String describe);
    }

    public LinkTextBuilder setLinkColor(int color) {
        this.linkColor = color;
        return this;
    }

    public LinkTextBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public LinkTextBuilder setOnLinkClick(OnLinkClick listener) {
        this.listener = listener;
        return this;
    }

    /** Shows the text on the view (clicks reach the listener set before or after). */
    public LinkTextBuilder bindTo(TextView view) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher matcher = LINK.matcher(text);
        int last = 0;
        while (matcher.find()) {
            out.append(text, last, matcher.start());
            String describe = matcher.group(1);
            String tag = matcher.group(2);
            int start = out.length();
            out.append(describe);
            out.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onClick(tag, describe);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(linkColor);
                    paint.setUnderlineText(true);
                }
            }, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        out.append(text, last, text.length());
        view.setText(out);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}

/*
 * Both public methods find the ranges to style and pass each one to apply. apply turns one
 * SpanStyle into up to three spans on that range: a clickable or underline span, a colour span and
 * a bold or normal style span.
 */
package span;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

/** Styled and clickable parts of a text. */
public final class SpanUtil {

    private SpanUtil() {
    }

    /** text with every occurrence of part styled. */
    public static SpannableString highlight(String text, SpanStyle style, String part) {
        SpannableString result = new SpannableString(text);
        // An empty part would match at every index without the search moving on, so the text is
        // returned unstyled.
        if (part == null || part.isEmpty()) {
            return result;
        }
        // Matches do not overlap because the search resumes after each match: in "aaa" the part
        // "aa" is styled once, over 0 to 2.
        int start = text.indexOf(part);
        while (start >= 0) {
            apply(result, style, start, start + part.length());
            start = text.indexOf(part, start + part.length());
        }
        return result;
    }

    /** Shows text followed by link, the link styled and clickable. */
    public static void setClickableText(TextView textView, CharSequence text, SpanStyle style, String link) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // The link begins where the text ends: text "Read " (5 chars) and link "terms" give the
        // range 5 to 10.
        int start = builder.length();
        builder.append(link);
        apply(builder, style, start, builder.length());
        textView.setText(builder);
        // Without LinkMovementMethod the TextView does not pass clicks to ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void apply(android.text.Spannable text, SpanStyle style, int start, int end) {
        int flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        // The words are read here, so the click handler gets the text of the range as it was when
        // styled.
        String part = text.subSequence(start, end).toString();
        if (style.onClick != null) {
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    style.onClick.accept(part);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Overridden without calling super, so the default link colour is not applied;
                    // colour comes only from the ForegroundColorSpan.
                    paint.setUnderlineText(style.underline);
                }
            }, start, end, flags);
        } else if (style.underline) {
            text.setSpan(new UnderlineSpan(), start, end, flags);
        }
        if (style.color != null) {
            text.setSpan(new ForegroundColorSpan(style.color), start, end, flags);
        }
        if (style.typeface != null) {
            // Only boldness carries over; any other typeface gives NORMAL.
            text.setSpan(new StyleSpan(style.typeface.isBold() ? Typeface.BOLD : Typeface.NORMAL), start, end, flags);
        }
    }
}

package textlink;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

/** Shows a text with some of its words as links. */
public final class TextLinkUtils {

    private TextLinkUtils() {
    }

    /** Sets text on the view; every occurrence of each link text gets the span's look and action. */
    public static void setLinkText(TextView view, String text, LinkSpan span, String... linkTexts) {
        SpannableString spannable = new SpannableString(text);
        for (String link : linkTexts) {
            for (int at = text.indexOf(link); at >= 0 && !link.isEmpty(); at = text.indexOf(link, at + link.length())) {
                spannable.setSpan(span.copyFor(link), at, at + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(spannable);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

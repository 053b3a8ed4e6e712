package app.membership;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.modules.base.DalterexSDK;

/** Text checks and a coloured-text span for membership and device status labels. */
public final class StringCheckUtils {

    private StringCheckUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }

    public static CharSequence colorText(CharSequence text, int colorRes) {
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(DalterexSDK.getContext(), colorRes);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

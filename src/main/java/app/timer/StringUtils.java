/*
 * Static string helpers, mostly thin wrappers over Android's TextUtils, Patterns and URLUtil. The
 * number parsers fall back to zero instead of throwing, and colorText reads the colour through the
 * SDK's application context.
 */
package app.timer;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.modules.base.DalterexSDK;

/**
 * String helpers: emptiness, checks on user-entered text, lenient number parsing, the time stamp
 * in a file name, SSID text, coloured text.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The text is trimmed first, so " 42 " gives 42; null, empty, non-numeric or out-of-range text
     * all end in the caught exception and give 0.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    /**
     * Index of the first digit, taken as where the time stamp starts: "EDOG_123" gives 5, and a
     * name with no digit gives -1.
     */
    public static int getTimeStartIndex(String name) {
        for (int i = 0; i < name.length(); i++) {
            if (Character.isDigit(name.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static String formatSsid(String ssid) {
        // Only text at least two characters long that begins and ends with a double quote is
        // unwrapped, so a quoted "Cam" gives Cam and a lone quote character is returned as is.
        if (ssid != null && ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || TextUtils.getTrimmedLength(text) == 0;
    }

    public static boolean isEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isPhoneNumber(String text) {
        return text != null && Patterns.PHONE.matcher(text).matches();
    }

    public static boolean isNumeric(String text) {
        // Digits only and non-empty, so a sign or decimal point, as in -1 or 1.5, gives false.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text);
    }

    /** The text in the colour resource's colour. */
    public static CharSequence colorText(CharSequence text, int colorRes) {
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(DalterexSDK.getContext(), colorRes);
        span.setSpan(new ForegroundColorSpan(color), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}

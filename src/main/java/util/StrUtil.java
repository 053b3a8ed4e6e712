package util;

import android.text.TextUtils;
import android.util.Patterns;
import android.webkit.URLUtil;

/** Checks on user-entered text: empty, blank, e-mail, phone number, digits, web URL. */
public final class StrUtil {

    private StrUtil() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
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
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isUrl(String text) {
        return URLUtil.isNetworkUrl(text);
    }
}

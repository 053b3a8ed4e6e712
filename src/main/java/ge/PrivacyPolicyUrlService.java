package ge;

import android.content.Context;

/** The addresses of the app's privacy policy and user agreement pages. */
public interface PrivacyPolicyUrlService {
    String getPrivacyPolicyUrl(Context context);

    String getUserAgreementUrl(Context context);
}

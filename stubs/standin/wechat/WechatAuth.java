/*
 * Stand-in for the WeChat sign-in SDK (not served by a registry): the phone's WeChat account as
 * the sign-in page would give it. A run or test signs an account in with signIn(openid); with
 * none signed in (WeChat missing, or the user cancels) authorize() gives null.
 */
package standin.wechat;

public final class WechatAuth {

    private static String openid;
    private static int codes;

    private WechatAuth() {
    }

    public static synchronized void signIn(String wechatOpenid) {
        openid = wechatOpenid;
    }

    /** The user's answer to the sign-in page: {openid, one-time access code}, or null. */
    public static synchronized String[] authorize(String appid) {
        if (openid == null) {
            return null;
        }
        return new String[]{openid, appid + "-" + (++codes)};
    }
}

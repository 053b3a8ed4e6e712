package ge;

import android.content.Context;

import app.usecase.UseCase;

/** Third-party (WeChat) sign-in, offered to other modules through the router. */
public interface ThirdLoginService {
    UseCase<Boolean> getWechatLoginUserCase(Context context);
}

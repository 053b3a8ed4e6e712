/*
 * Login screen. Every successful path (password, WeChat, or a USER_LOGIN event from screens opened
 * here) closes it and passes the user to LoginChecker.onLoginResult; skip passes null. The
 * activity is registered on the EventBus from onCreate until onDestroy. Password login runs
 * userNao.login in an AsyncTask and maps the returned code to a toast.
 */
package com.dalterex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.device.LoginUseCase;
import app.timer.StringUtils;
import login.LoginChecker;
import task.AsyncTask;

/**
 * The login screen: account and password against the server; register and reset password go to
 * the verification screen; WeChat signs in through LoginUseCase; "skip" (unless the login is forced) goes on without an account.
 */
public class UserLoginActivity extends BaseActivity {

    /**
     * When this extra is true, the skip button is hidden.
     */
    public static final String EXTRA_FORCE = "extra_force_login";

    public EditText usernameInput;
    public EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // The first-start login offer is made once.
        ParamStore.put("first_show_login_page_tagboolean", false);
        usernameInput = findViewById(R.id.et_login_username);
        passwordInput = findViewById(R.id.et_login_password);
        View skip = findViewById(R.id.btn_login_skip);
        skip.setVisibility(getIntent().getBooleanExtra(EXTRA_FORCE, false) ? View.GONE : View.VISIBLE);
        skip.setOnClickListener(v -> {
            // The screen closes first, and the login checker is then told that no account was
            // used.
            finish();
            LoginChecker.onLoginResult(null);
        });
        // Registration is paired with the unregister call in onDestroy, so the bus does not keep a
        // destroyed activity subscribed.
        EventBus.getDefault().register(this);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_login_register).setOnClickListener(v -> openVerify(0));
        findViewById(R.id.tv_login_forget_pwd).setOnClickListener(v -> openVerify(1));
        // Only a successful OAuth fetch closes the screen and reports the account service's user.
        // A failure leaves the screen open.
        findViewById(R.id.btn_login_wechat).setOnClickListener(v -> new LoginUseCase(this).fetchOAuthInfo(ok -> {
            if (ok) {
                finish();
                LoginChecker.onLoginResult(DalterexSDK.getModule(AccountService.class).user);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A sign-in made on the screens opened from here (register, WeChat bind) ends the offer as a login here does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMsgReceive(UserEBusMsg<?> msg) {
        // Only USER_LOGIN messages are handled, and their param is taken to be the User. Other
        // message ids are ignored.
        if (msg.msgId == UserEBusMsg.USER_LOGIN) {
            finish();
            LoginChecker.onLoginResult((User) msg.param);
        }
    }

    /** Opens the verification screen: mode 0 registers, 1 resets the password. */
    public void openVerify(int mode) {
        Intent intent = new Intent(this, UserVerifyActivity.class);
        intent.putExtra("EXTRA_MODE", mode);
        // The verification screen starts with whatever is typed in the username field.
        intent.putExtra("EXTRA_PHONE", usernameInput.getText().toString());
        startActivity(intent);
    }

    public void login() {
        User user = new User();
        // The username is trimmed but the password is not, so spaces in the password count.
        user.username = usernameInput.getText().toString().trim();
        user.password = passwordInput.getText().toString();
        // If either field is empty, a toast is shown and no request is sent.
        if (StringUtils.isEmpty(user.username) || StringUtils.isEmpty(user.password)) {
            showToast(R.string.user_msg_input_empty);
            return;
        }
        AccountService account = DalterexSDK.getModule(AccountService.class);
        showLoading(10);
        new AsyncTask<User, Integer>(user) {
            @Override
            public Integer doInBackground(User param) {
                // Runs off the main thread and returns the server's result code.
                return account.userNao.login(param, null);
            }

            @Override
            public void onPostExecute(Integer code) {
                hideLoading();
                // Code 0 is success and 65540 and 65541 have their own messages; any other code
                // shows the network error.
                if (code == 0) {
                    showToast(R.string.user_msg_login_success);
                    finish();
                    LoginChecker.onLoginResult(account.user);
                } else if (code == 65540) {
                    showToast(R.string.user_msg_accout_notfound);
                } else if (code == 65541) {
                    showToast(R.string.user_msg_password_error);
                } else {
                    showToast(R.string.comm_network_err);
                }
            }
        }.execute();
    }
}

/*
 * Runs a multi-step account screen whose step is chosen by the EXTRA_MODE extra: register (0),
 * reset password (1), bind with OAuth info (4) and direct code submission (5). onCreate binds the
 * views, builds the policy link text and calls initData, which reads the extras and adapts the
 * form through updateModeUi. Submitting while the username row shows requests a verification code.
 * Entering the code in VerifyCodeView runs checkVcodeSubmit, which in modes 0 and 1 switches to a
 * password form whose submission registers or resets. The fields phone, mode and verifyToken carry
 * state between steps, and the visibility of the layouts marks which step is current.
 */
package com.dalterex.app.ui.activity;

import app.oem.OemUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.db.UserNao;
import com.dalterex.app.core.modules.account.model.ActivateCodeInfo;
import com.dalterex.app.core.modules.account.model.OAuthInfo;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.verify.VerifyCodeView;
import com.xiaojinzi.component.anno.RouterAnno;

import app.media.NetworkChecker;

import app.util.ImageLoadUtil;

import app.timer.StringUtils;

import textlink.LinkSpan;

import textlink.TextLinkUtils;

import app.util.DialogFactory;

import java.util.Arrays;
import java.util.List;

import com.dalterex.base.ui.customview.ActionDialog;

import app.timer.IntentExtras;

import ui.popup.DeviceCloudPopup;

import common.ViewUtils;

import task.AsyncTask;
import task.AsyncTaskHelper;

import app.timer.CollectionUtils;

/**
 * Step logic keys off layout visibility rather than a separate state field: checkInputValid,
 * onActionSubmit and its result handling all read getVisibility() of the username, password,
 * nickname and device rows.
 */
@RouterAnno(host = "app", path = "user_verify")
public class UserVerifyActivity extends BaseActivity {

    private TextView titleText;
    private TextView hintText;
    private TextView loginTipText;

    private View accountLayout;
    private View usernameLayout;
    private View nicknameLayout;
    private View passwordLayout;

    private View deviceLayout;
    private ImageView deviceCoverImage;
    private ImageView deviceBigCoverImage;
    private TextView deviceModelText;


    private EditText usernameInput;
    private EditText nicknameInput;
    private EditText passwordInput;
    private ImageView clearUsernameButton;
    private ImageView showPasswordButton;

    private CheckBox agreePolicyCheckBox;
    private TextView agreePolicyText;
    private ViewGroup subscribeLayout;
    private CheckBox subscribeCheckBox;
    private TextView submitButton;

    private VerifyCodeView vcodeView;

    private AccountService accountService;
    private UserNao userNao;
    private DeviceCloudPopup devicePicker;

    /**
     * Read from IntentExtras in onCreate and used only by the mode 4 branch of checkVcodeSubmit,
     * which passes it to registerThird.
     */
    private OAuthInfo oauthInfo;

    /**
     * Starts as EXTRA_PHONE and is overwritten with the typed username when a code is requested;
     * it is then the account id for code checks, registration and password reset.
     */
    private String phone;
    /**
     * Values 0, 1, 4 and 5 get their own handling; any other value keeps the default layout set in
     * initData.
     */
    private int mode;
    /**
     * Set only after a successful code check and passed to registerUser or resetPassword, so the
     * password step works only after the code step has succeeded.
     */
    private String verifyToken;

    /**
     * Adjusts titles and hides rows per mode. Mode 5 skips the form entirely and shows the code
     * view for the given username.
     */
    private void updateModeUi(int mode, String username) {
        switch (mode) {
            case 0:     //normal-register
                this.titleText.setText(R.string.user_register_title);
                this.hintText.setText(R.string.user_register_hint);
                this.loginTipText.setVisibility(View.VISIBLE);

                // subscribe and nickname inputs only for these app modes
                ViewUtils.setVisible(OemUtils.isAppModeIn(AppMode.pelseedashcam, AppMode.vycol), this.subscribeLayout, nicknameLayout);
                // The device row appears only in this app mode; while it is visible,
                // onActionSubmit refuses to continue until a device is picked.
                ViewUtils.setVisible(OemUtils.isAppModeIn(AppMode.avylet), this.deviceLayout);

                break;
            case 1:     //reset-password
                this.titleText.setText(R.string.user_reset_pwd_title);
                this.hintText.setText(R.string.user_reset_pwd_hint);
                // Reset hides the policy, subscribe, nickname and device rows, so checkInputValid
                // and onActionSubmit skip those checks for this flow.
                ViewUtils.setVisible(false, this.loginTipText, agreePolicyCheckBox, this.agreePolicyText, this.subscribeLayout,
                        this.nicknameLayout, this.deviceLayout);
                break;
            case 4:
                // Chooses email wording when the account type supports email, and phone wording
                // otherwise.
                if(DalterexSDK.accountType.isEmail()){
                    this.titleText.setText(R.string.user_binded_email_title);
                    this.hintText.setText(R.string.user_binded_email_hint);
                }else{
                    this.titleText.setText(R.string.user_binded_title);
                    this.hintText.setText(R.string.user_binded_hint);
                }

                ViewUtils.setVisible(false, this.loginTipText, agreePolicyCheckBox, this.agreePolicyText, this.subscribeLayout,
                        this.nicknameLayout, this.deviceLayout);
                break;
            case 5:
                // No form step in mode 5; initData then requests the code right away for this
                // username.
                this.accountLayout.setVisibility(View.GONE);
                this.vcodeView.setVisibility(View.VISIBLE);
                this.vcodeView.setUsername(username, 60);
                break;
            default:
                break;
        }
    }

    /**
     * Must run after bindViews because it touches the views. It quits the activity when the
     * account module is missing. It resets the form to its first step, with the username row shown
     * and the password row hidden, before the mode adjusts it.
     */
    public void initData() {

        this.accountService = DalterexSDK.getModule(AccountService.class);
        if (accountService == null) {
            finish();
            return;
        }
        this.userNao = accountService.userNao;

        this.phone = getIntent().getStringExtra("EXTRA_PHONE");
        this.mode = getIntent().getIntExtra("EXTRA_MODE", 0);

        // Only changes the username hint: 0 shows the username hint, any other value the phone
        // hint.
        int loginMode = getIntent().getIntExtra("EXTRA_LOGIN_MODE", 0);

        this.accountLayout.setVisibility(View.VISIBLE);
        this.vcodeView.setVisibility(View.GONE);
        this.usernameLayout.setVisibility(View.VISIBLE);
        this.passwordLayout.setVisibility(View.GONE);

        usernameInput.setText( this.phone);
        usernameInput.setHint(loginMode==0? R.string.user_hint_input_username: R.string.user_hint_input_phone);

        updateModeUi(this.mode, this.phone);

        // Each entered code goes to checkVcodeSubmit. In mode 5, the code view's submit action
        // requests a new code for phone. Otherwise it reuses onActionSubmit: only accountLayout
        // was hidden, so usernameLayout still reports VISIBLE and the code-request branch runs
        // again.
        this.vcodeView.setAdapter(new VerifyCodeView.Callback() {
            @Override
            public void onCodeInput(VerifyCodeView codeView, String code) {
                checkVcodeSubmit(code);
            }

            @Override
            public void onSubmit(VerifyCodeView codeView) {
                if( mode == 5) {
                    requestVcode(phone);
                }else {
                    onActionSubmit(null);
                }
            }
        });

        // Mode 5 has no form to submit, so the code is requested as soon as the screen opens.
        if( this.mode == 5) {
            requestVcode(this.phone);
        }
    }

    /**
     * Looks up every view and attaches one shared textWatcher to the username and password inputs,
     * so each edit revalidates the form. onDestroy removes both.
     */
    private void bindViews() {
        this.accountLayout = findViewById(R.id.ll_account);
        this.vcodeView = findViewById(R.id.vcode_view);
        this.usernameLayout = findViewById(R.id.ll_username_layout);
        this.nicknameLayout = findViewById(R.id.ll_nickname_layout);
        this.passwordLayout = findViewById(R.id.ll_password_layout);

        this.deviceLayout = findViewById(R.id.ll_device_layout);
        this.deviceCoverImage = findViewById(R.id.iv_device_cover);
        this.deviceBigCoverImage = findViewById(R.id.iv_device_big_cover);
        this.deviceModelText = findViewById(R.id.tv_device_model);

        this.titleText = findViewById(R.id.tv_title);
        this.hintText = findViewById(R.id.tv_hint);
        this.loginTipText=findViewById(R.id.tv_login);

        this.usernameInput = findViewById(R.id.et_username);
        this.nicknameInput = findViewById(R.id.et_nickname);
        this.passwordInput = findViewById(R.id.et_password);


        this.clearUsernameButton = findViewById(R.id.iv_clean_username);
        this.showPasswordButton = findViewById(R.id.iv_show_pwd);

        this.agreePolicyText = findViewById(R.id.agree_policy_txt);
        this.subscribeLayout=findViewById(R.id.ll_agree_subscribe);
        this.subscribeCheckBox = findViewById(R.id.cb_agree_subscribe);
        this.agreePolicyCheckBox = findViewById(R.id.cb_agree_policy);

        this.submitButton = findViewById(R.id.tv_submit);

        usernameInput.addTextChangedListener(textWatcher);
        passwordInput.addTextChangedListener(textWatcher);

    }

    /**
     * Turns the service and treaty strings inside the policy hint into underlined link spans.
     * Blank strings are filtered out first, so an empty resource produces no link.
     */
    private void setupPolicyText() {

        String hintPolicyTxt = getString(R.string.user_hint_policy_by_register);


        List<String> textList = CollectionUtils.filter(
                Arrays.asList(getString(R.string.app_service_text),
                        getString(R.string.app_treaty_sub_text)),
                (text) -> !StringUtils.isBlank(text));

        // Captured so the click handler can tell which link was tapped by comparing texts.
        String serviceText = getString(R.string.app_service_text);
        TextLinkUtils.setLinkText(this.agreePolicyText,
                hintPolicyTxt,
                new LinkSpan.Builder()
                        .setTextColor(ContextCompat.getColor(this, R.color.color_font_link))
                        .setUnderline(true)
                        .setClickAction((text) -> openPolicyPage(serviceText, text))
                        .build(),
                textList.toArray(new String[0])
        );
    }

    /**
     * Sends from_where 0 when the tapped text equals the service text and 1 for any other link;
     * tapping the treaty text, for example, opens the page with 1.
     */
    private void openPolicyPage(String serviceText, String text) {
        boolean pageMode = !text.equals(serviceText);

        Intent webIntent = new Intent(UserVerifyActivity.this, AppPolicyActivity.class);
        webIntent.putExtra("from_where", (pageMode ? 1 : 0));

        startActivity(webIntent);
    }

    /**
     * Checks only visible rows, in order: username, password, nickname. The first failure tints
     * the submit button, optionally shows a toast and returns false. If all pass, the button turns
     * white. The watcher calls it with false for live tinting; onActionSubmit calls it with true.
     */
    private boolean checkInputValid(boolean showError) {

        if ((this.usernameLayout.getVisibility() == View.VISIBLE)) {
            String username = usernameInput.getText().toString();
            boolean valid = false;
            // When both email and phone are allowed, either form passes. For example,
            // "12345678901" (11 digits) passes but "1234567890" fails. If neither account type is
            // enabled, valid stays false and every username is rejected.
            if (DalterexSDK.accountType.isEmail() && DalterexSDK.accountType.isPhone()) {
                if (StringUtils.isEmail(username)) {
                    valid = true;
                } else if (StringUtils.isNumeric(username)
                        && (username.length() == 11)) {
                    valid = true;
                }
            } else if (DalterexSDK.accountType.isEmail()) {
                if (StringUtils.isEmail(username)) {
                    valid = true;
                }
            } else if (DalterexSDK.accountType.isPhone()) {
                if (StringUtils.isNumeric(username)
                        && (username.length() == 11)) {
                    valid = true;
                }
            }

            if (!valid) {
                this.submitButton.setTextColor(ContextCompat.getColor(UserVerifyActivity.this, R.color.color_font_btn_select));
                if (showError) {
                    showToast(R.string.user_msg_username_format_errod);
                }
                return false;
            }
        }

        // Accepts 6 to 20 characters inclusive: a 5-character password fails, and one of 20
        // passes.
        if ((this.passwordLayout.getVisibility() == View.VISIBLE)
            &&  (passwordInput.length() < 6 || passwordInput.length() > 20)) {
            this.submitButton.setTextColor(ContextCompat.getColor(UserVerifyActivity.this, R.color.color_font_btn_select));
            if (showError) {
                showToast(R.string.user_reset_input_hint);
            }
            return false;
        }

        // A nickname made only of whitespace counts as missing.
        if (this.nicknameLayout.getVisibility() ==View.VISIBLE) {
            if (StringUtils.isBlank(nicknameInput.getText().toString())) {
                this.submitButton.setTextColor(ContextCompat.getColor(UserVerifyActivity.this, R.color.color_font_btn_select));
                if (showError) {
                    showToast(R.string.tips_please_enter_full_name);
                }
                return false;
            }
        }
        this.submitButton.setTextColor(ContextCompat.getColor(UserVerifyActivity.this, R.color.white_full));


        return true;
    }

    /**
     * Creates the picker lazily, with a listener that fills the device preview. The first open
     * fetches the device list in the background and opens the dropdown when it arrives; later
     * opens reuse the cached list. If the fetch returned an empty list, the next tap fetches
     * again. It does nothing when the messenger module is absent.
     */
    @SuppressLint("SetTextI18n")
    public void onActionSelectDevice(View v) {

        MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        if (msgerService == null)
            return;

        if (this.devicePicker == null) {
            this.devicePicker = new DeviceCloudPopup(UserVerifyActivity.this);
            this.devicePicker.setSelectListener((item) -> {
                showDeviceInfo(item);
            });
        }

        if (this.devicePicker.getClouds().isEmpty()) {

            showLoading(10);

            AsyncTaskHelper.execute(() -> msgerService.feedbackNao.pullAppDev(),
                    (result) -> {

                        showDeviceList(v, result);
                    });

        } else {
            this.devicePicker.toggleDropdown(v, 0, 14);
        }
    }

    /**
     * Runs with the fetch result: it clears the loading indicator, caches the list in the picker
     * and opens it at the same offsets the cached path uses.
     */
    private void showDeviceList(View v, List<DeviceCloud> result) {

        hideLoading();

        devicePicker.setClouds(result);
        devicePicker.toggleDropdown(v, 0, 14);
    }

    /**
     * Selection handler: it closes the popup and loads the same remote image into both cover
     * views, falling back to the camera drawable. The selection stays in the picker, where
     * onActionSubmit and registration read it.
     */
    private void showDeviceInfo(DeviceCloud item) {

        this.devicePicker.dismiss();

        ImageLoadUtil.loadPlaceholderImage(UserVerifyActivity.this,
                item.makeRemotePath(),
                R.drawable.home_img_camera,
                this.deviceCoverImage);


        ImageLoadUtil.loadPlaceholderImage(UserVerifyActivity.this,
                item.makeRemotePath(),
                R.drawable.home_img_camera,
                this.deviceBigCoverImage);

        this.deviceModelText.setText(item.model);
    }

    /**
     * Clearing the text fires textWatcher, which hides the clear button and re-tints the submit
     * button.
     */
    public void onActionCleanPhone(View v) {
        this.usernameInput.setText("");
    }

    /**
     * The tag holds the toggle state: null means the password is masked, and a non-null tag means
     * it is shown. The cursor position is saved and restored around the transformation swap so the
     * caret stays where it was.
     */
    public void onActionViewPwd(View v) {
        if (v.getTag() == null) {
            int position = passwordInput.getSelectionStart();

            showPasswordButton.setTag("");
            showPasswordButton.setImageResource(R.drawable.account_btn_display);
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            passwordInput.setSelection(position);

        } else {
            int position = passwordInput.getSelectionStart();

            showPasswordButton.setTag(null);
            showPasswordButton.setImageResource(R.drawable.account_btn_hide);
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());

            passwordInput.setSelection(position);
        }
    }

    /**
     * Gates run in order: network, input validity, device choice, policy agreement. The background
     * step then follows the visible rows: with the username row shown it requests a code; with
     * only the password row shown it registers (mode 0) or resets the password (mode 1) using
     * verifyToken.
     */
    public void onActionSubmit(View v) {

        // This app mode checks connectivity with a custom disconnect message; other modes use the
        // default check.
        if (OemUtils.isAppModeIn(AppMode.avylet)) {
            if (!NetworkChecker.checkInternet(this, false, getString(R.string.tips_disconnect_deivce_wifi)))
                return;
        } else {
            if (!NetworkChecker.checkInternet(this))
                return;
        }

        if (!checkInputValid(true))
            return;


        if (this.deviceLayout.getVisibility() == View.VISIBLE) {
            if (this.devicePicker == null || this.devicePicker.getSelectedCloud() == null) {
                showToast(R.string.tips_please_select_model);
                return;
            }
        }


        // A checkbox that is GONE counts as agreed; otherwise it has to be checked.
        boolean agreePolicy = agreePolicyCheckBox.getVisibility() == View.GONE;

        if (!agreePolicy) {
            agreePolicy = agreePolicyCheckBox.isChecked();
        }

        if (!agreePolicy) {
            showToast(R.string.tips_agree_privacy_policy);
            return;
        }

        showLoading(10);

        new AsyncTask<Object, Integer>() {

            @Override
            public Integer doInBackground(Object object) {

                // phone takes the typed text here so later steps use the account just entered.
                // Called from this background body, requestVcode takes its non-main-looper branch,
                // fetching the code directly and posting showVcodeStep to the main thread.
                if (usernameLayout.getVisibility() == View.VISIBLE) {
                    phone = usernameInput.getText().toString();
                    requestVcode(phone);
                } else if (passwordLayout.getVisibility() == View.VISIBLE) {

                    if (mode == 0) {
                        User dalterexUser = new User();
                        dalterexUser.username = phone;
                        dalterexUser.password = passwordInput.getText().toString();

                        // Subscribe is sent as 1 when checked and 2 when unchecked; the nickname
                        // goes along only in these app modes.
                        if (OemUtils.isAppModeIn(AppMode.pelseedashcam, AppMode.vycol)) {
                            dalterexUser.subscribe = subscribeCheckBox.isChecked() ? 1 : 2;
                            dalterexUser.nickname = nicknameInput.getText().toString();
                        }

                        if( devicePicker != null && devicePicker.getSelectedCloud()!=null) {
                            dalterexUser.selectedDevice = devicePicker.getSelectedCloud();
                        }

                        // Returns the service's result code. The body returns null when no branch
                        // applies.
                        return userNao.registerUser(dalterexUser, verifyToken);

                    } else if (mode == 1) {

                        return userNao.resetPassword(phone, passwordInput.getText().toString(), verifyToken);
                    }

                }

                return null;
            }

            @Override
            public void onPostExecute(Integer result) {

                hideLoading();

                // Only password-step results are acted on: 0 closes the screen, the listed codes
                // map to their toast messages and any other code is ignored.
                if (usernameLayout.getVisibility() != View.VISIBLE
                        && passwordLayout.getVisibility() == View.VISIBLE) {

                    switch (result) {
                        case 0:
                            finish();
                            break;
                        case 65539:
                        case 65555:
                            showToast(R.string.user_msg_vcode_check_errod);
                            break;
                        case 65544:
                            showToast( R.string.user_msg_accout_exist);
                            break;
                        case 65540:
                            showToast(R.string.user_msg_accout_notfound);
                            break;

                        default:
                            break;
                    }

                }
            }
        }.execute();
    }

    /**
     * Hides the form and shows the code view for the current phone; requestVcode posts it to the
     * main thread after a background fetch.
     */
    private void showVcodeStep() {
        this.accountLayout.setVisibility(View.GONE);
        this.vcodeView.setVisibility(View.VISIBLE);

        this.vcodeView.setUsername(phone, 60);
    }

    /**
     * Maps a result code to a message and falls back to the network error string. For example,
     * 200007 gives the invalid-code text and an unlisted code such as 12345 gives the network
     * error.
     */
    private String errorMessageOf(Context ctx, int rcCode) {
        String errMsg = ctx.getString(R.string.comm_network_err);
        switch (rcCode) {
            case 200001:
            case 200007:
                errMsg = ctx.getString(R.string.msg_invalid_func_code);
                break;
            case 200002:
                errMsg = ctx.getString(R.string.msg_duplicate_func_code);
                break;
            case 200004:
                errMsg = ctx.getString(R.string.msg_expired_func_code);
                break;
            case 100004:
                errMsg = ctx.getString(R.string.msg_func_code_isnot_myapp);
                break;
            case 65539:
                errMsg = ctx.getString(R.string.user_msg_vcode_check_errod);
                break;
        }

        return errMsg;
    }

    /**
     * Mode 5 submits the code through funcFindBackSubmit, using phone as both username and former
     * user, and returns that call's code. Other modes check the code and return 0 on success and
     * -1 on failure. In mode 4, a successful check also calls registerThird with the OAuth info,
     * and its result does not change the returned 0.
     */
    private void checkVcodeSubmit(String code) {

        new AsyncTask<String, Integer>(code) {

            @Override
            public Integer doInBackground(String code) {
                if (mode == 5) {

                    ActivateCodeInfo codeInfo = new ActivateCodeInfo();
                    codeInfo.verifyCode = code;
                    codeInfo.username = phone;
                    codeInfo.formerUser = phone;

                    return userNao.funcFindBackSubmit( codeInfo);

                } else {

                    boolean successed = userNao.checkVcode(phone, code);

                    if (successed) {
                        switch (mode) {
                            case 0:
                                break;
                            case 4:
                                userNao.registerThird(phone, code, oauthInfo);
                                break;
                            default:
                                break;
                        }
                    }

                    return (successed ? 0 : -1);
                }

            }

            @Override
            public void onPostExecute(Integer rcCode) {
                if (rcCode == 0) {

                    // Taken from the task's getParam(); the task was constructed with the entered
                    // code.
                    verifyToken = (String)this.getParam();

                    // Modes 0 and 1 move to the password step: only the password row stays visible
                    // inside the account form, which makes the next submit take the register or
                    // reset branch. Mode 4 closes the screen, and mode 5 confirms with a toast and
                    // closes.
                    switch (mode) {
                        case 0:
                        case 1:
                            accountLayout.setVisibility(View.VISIBLE);
                            passwordLayout.setVisibility(View.VISIBLE);
                            titleText.setText(R.string.user_reset_input_title);
                            hintText.setText(R.string.user_reset_input_hint);
                            submitButton.setText(R.string.comm_btn_confirm);
                            passwordInput.requestFocus();
                            ViewUtils.setVisible(false, loginTipText, vcodeView, usernameLayout, agreePolicyCheckBox, agreePolicyText,
                                    subscribeLayout, nicknameLayout, deviceLayout);
                            break;
                        case 4:
                            finish();
                            break;
                        case 5:
                            showToast(R.string.tips_verification_account_success);
                            finish();
                            break;
                    }
                } else {
                    // Marks the code view as failed. Mode 5 shows the mapped message for its
                    // result code; other modes show the generic code error.
                    vcodeView.showError(true);

                    if (mode == 5)
                        showToastMessage(errorMessageOf(UserVerifyActivity.this, rcCode));
                    else
                        showToast(R.string.user_msg_vcode_check_errod);
                }
            }

        }.execute();
    }

    private final boolean loading = false;
    /**
     * Ignores any username that is neither numeric nor an email. Otherwise it fetches the code
     * synchronously when already off the main looper, or through an AsyncTask when on it.
     */
    private void requestVcode(String username) {

        if (StringUtils.isNumeric(username) || StringUtils.isEmail( username)) {
            if (Looper.myLooper() != Looper.getMainLooper()) {

                if (accountService.userNao.getVcode( username)) {
                    runOnMain(UserVerifyActivity.this::showVcodeStep);
                } else {
                    showToast(R.string.user_msg_vcode_request_failed);
                }

            } else {
                // Main-thread path: it runs getVcode in the background, then applies the same view
                // changes as showVcodeStep or shows the failure toast.
                new AsyncTask<Object, Boolean>() {
                    @Override
                    public Boolean doInBackground(Object object) {
                        return accountService.userNao.getVcode( username);
                    }

                    @Override
                    public void onPostExecute(Boolean result) {
                        if (result) {
                            accountLayout.setVisibility(View.GONE);
                            vcodeView.setVisibility(View.VISIBLE);
                            vcodeView.setUsername( phone, 60);
                        } else {
                            showToast(R.string.user_msg_vcode_request_failed);
                        }
                    }
                }.execute();
            }
        }
    }

    /**
     * Only afterTextChanged acts. It shows the clear button while the username is non-empty
     * (INVISIBLE keeps its space) and revalidates without toasts so the submit tint tracks the
     * input.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            clearUsernameButton.setVisibility(usernameInput.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            checkInputValid(false);
        }
    };

    /**
     * Order matters: oauthInfo must be set before initData, and bindViews must run before
     * setupPolicyText and initData because both use the bound views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verify);

        setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));

        oauthInfo = (OAuthInfo) IntentExtras.get(this);

        bindViews();

        setupPolicyText();

        initData();
    }

    /**
     * While the code view is showing, back asks for confirmation in a two-button dialog; otherwise
     * it behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (vcodeView.getVisibility() == View.VISIBLE) {

            ActionDialog dlg = DialogFactory.createTwoButtonDialog(this, getString(R.string.user_verify_exit), "con_confirm_exit_verify");
            dlg.setOnConfirmListener( v -> {
                onExitConfirmed(dlg, v);
            });
            dlg.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calls the superclass handler directly, so the visibility check in onBackPressed is skipped
     * and the dialog does not reopen.
     */
    private void onExitConfirmed(ActionDialog dlg, View v) {
        dlg.dismiss();
        super.onBackPressed();
    }

    /**
     * Detaches the shared watcher from both inputs and releases the code view; bindViews has
     * always run by now, so these views are set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.usernameInput.removeTextChangedListener(textWatcher);
        this.passwordInput.removeTextChangedListener(textWatcher);
        this.vcodeView.release();
    }
}

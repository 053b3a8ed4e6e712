/*
 * A feedback form that checks the user's text and contact details against rules that depend on the
 * app mode, then submits them in the background through the feedback store taken from the
 * messaging module. initView binds the views and picks either the contact layout or the order
 * layout. initData reads those views, so it must run after initView; it fills a fresh Feedback
 * from the fragment arguments, the phone IMEI and the login state. A submit click runs
 * submitFeedback, which blocks repeat submits, adds bracketed prefixes to the content and passes
 * the Feedback to a background task whose result code picks a dialog or a toast. Closing the
 * thanks dialog either resets the form through initData or finishes the host activity.
 */
package com.dalterex.app.ui.activity.fragment;

import app.oem.OemUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.msger.db.FeedbackNao;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;

import app.timer.RegionUtil;
import app.util.DialogFactory;
import app.util.SysViewUtil;

import java.util.Arrays;
import java.util.Locale;

import com.dalterex.base.ui.customview.ActionDialog;

import util.Logger;
import app.timer.StringUtils;
import common.ViewUtils;

import linktext.LinkTextBuilder;

import task.AsyncTask;

/**
 * app反馈
 */
public class AppFeedbackFragment extends BaseTabFragment implements View.OnClickListener {
    public static final String TAG = "AppFeedbackFragment";
    public TextView titleView;
    public EditText contentEdit;
    public EditText contactEdit;
    public RadioGroup contactTypeGroup;
    public RadioButton mailRadio;
    public RadioButton phoneRadio;
    public TextView submitView;

    public User user;
    /**
     * True only for the joyhouse and akeeyo modes. It is set in initView, and when it is true
     * submitFeedback checks the order fields instead of the contact format.
     */
    public boolean vipOrderMode;
    /**
     * This field and the order fields below it are bound only when vipOrderMode is true and stay
     * null otherwise. devModelEdit is the exception, because it is bound in both layouts.
     */
    public EditText orderNoEdit;
    public EditText vipPhoneEdit;
    public EditText vipEmailEdit;
    public EditText vipAddrEdit;
    public EditText devModelEdit;
    /**
     * initData replaces this instance each time it passes its guard, and submitFeedback then
     * changes that instance in place before sending it.
     */
    public Feedback feedback = new Feedback();
    /**
     * Stays null until initData gets all three services, and the background task reads it.
     */
    public FeedbackNao feedbackNao;
    public EditText countryRegionEdit;
    public EditText carTypeEdit;
    public EditText buyChannelEdit;
    public EditText batchNoEdit;

    /**
     * The arguments are set before init(activity), so the "type" and "catalog" keys are available
     * when initData reads them.
     */
    public static AppFeedbackFragment newInstance(BaseActivity activity, Bundle args) {
        AppFeedbackFragment fragment = new AppFeedbackFragment();
        fragment.setArguments(args);
        fragment.init(activity);
        return fragment;
    }

    /**
     * Six listed modes never show the phone option. Any other mode shows it if it is one of four
     * listed modes or if RegionUtil.isMainRegion() is true. For example, gocam always shows it,
     * and peztio hides it even in the main region.
     */
    public final boolean shouldShowPhoneOption() {
        return !(OemUtils.isAppModeIn(AppMode.peztio,
                AppMode.navycrest, AppMode.geqimo, AppMode.vycol,AppMode.pelseedashcam,AppMode.spedal))
                && (OemUtils.isAppModeIn(AppMode.papago, AppMode.gocam, AppMode.gosafe, AppMode.hugologdash)
                || RegionUtil.isMainRegion());
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
        MsgerService msgerService = DalterexSDK.getModule(MsgerService.class);
        AccountService accountService = DalterexSDK.getModule(AccountService.class);

        // If the arguments or any service is missing, nothing is set up: feedbackNao stays null
        // and the submit listener is never attached.
        if (bundle != null && phoneService != null && msgerService != null && accountService != null) {
            user = accountService.isLogon() ? accountService.user : null;
            feedback = new Feedback();
            // type defaults to 1 and catalog defaults to 0. Only catalog 1 selects the suggestion
            // title and hint, and any other value selects the issue texts.
            feedback.type = bundle.getInt("type", 1);
            feedback.catalog = bundle.getInt("catalog", 0);
            feedback.imei = phoneService.getImei();
            feedbackNao = msgerService.feedbackNao;
            if (feedback.catalog == 1) {
                titleView.setText(R.string.feedback_title_edit_suggest);
                contentEdit.setHint(R.string.feedback_hint_edit_suggest);
            } else {
                titleView.setText(R.string.feedback_title_edit_issue);
                contentEdit.setHint(R.string.feedback_hint_edit_issue);
            }
            TextView contactTip = (TextView) findViewById(R.id.feedback_contact_des);
            if (contactTip != null && !TextUtils.isEmpty(contactTip.getText().toString())) {
                // Makes the links in the contact tip clickable in blue. A click passes the link's
                // describe text to onContactClick, which opens an email with it.
                new LinkTextBuilder().setLinkColor(ContextCompat.getColor(contactTip.getContext(), R.color.blue_2271f2))
                        .setText(contactTip.getText().toString()).bindTo(contactTip).setOnLinkClick((tag,describe) ->  onContactClick(tag,describe));
            }

            String username = user != null ? user.username : "";
            // The && binds tighter than the ||, so the phone radio is preselected in papago mode
            // with a zh or iw locale, or in any mode when the logged-in username passes
            // isPhoneNumber. A logged-out user gets an empty username, so mail is checked unless
            // the papago locale rule applies.
            boolean isNormalContact = OemUtils.isAppModeIn(AppMode.papago) && Arrays.asList("zh", "iw").contains(ConfigMgr.appInfo.curLocale.getLanguage().toLowerCase(Locale.ENGLISH))
                    || !TextUtils.isEmpty(username) && StringUtils.isPhoneNumber(username);
            phoneRadio.setChecked(isNormalContact);
            mailRadio.setChecked(!isNormalContact);
            // Visibility is decided separately from the checked state set above.
            phoneRadio.setVisibility(shouldShowPhoneOption() ? View.VISIBLE : View.GONE);
            contactEdit.setText(username);

            // Attached only inside the guard, so submission is possible only after a complete
            // initData.
            submitView.setOnClickListener((v)->onSubmitClick(v));

        }
    }

    private void onContactClick(String tag, String describe) {
        SysViewUtil.sendEmail(baseActivity,describe);
    }

    private void onSubmitClick(View v) {
        Logger.info(TAG, "onclick submit.");
        submitFeedback();
    }

    @Override
    public void initView() {
        // Computed before any view is bound, because the layout choice below and submitFeedback
        // both depend on it.
        vipOrderMode = OemUtils.isAppModeIn(AppMode.joyhouse, AppMode.akeeyo);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        contactEdit = (EditText) findViewById(R.id.et_contact);
        contactTypeGroup = (RadioGroup) findViewById(R.id.radio_group);
        mailRadio = (RadioButton) findViewById(R.id.rb_mail);
        phoneRadio = (RadioButton) findViewById(R.id.rb_phone);
        submitView = (TextView) findViewById(R.id.app_feedback_submit);

        // The back arrow is hidden when the form is a tab of MainActivity. This matches
        // onThanksDialogClick, which resets the form there instead of finishing the activity.
        ViewUtils.setVisible(!(baseActivity instanceof MainActivity), findViewById(R.id.iv_back));
        if ( OemUtils.isAppModeIn(AppMode.peztio,
                AppMode.navycrest,AppMode.geqimo,AppMode.papago,AppMode.hugologdash,AppMode.skycamm,AppMode.iiwey)){
            findViewById(R.id.feedback_contact_des).setVisibility(View.VISIBLE);
        }
        ViewGroup llContact = (ViewGroup) findViewById(R.id.feedback_contact_layout);
        ViewGroup llOrder = (ViewGroup) findViewById(R.id.feedback_order_layout);
        devModelEdit = (EditText) findViewById(R.id.et_dev_model);
        if (!vipOrderMode) {
            llContact.setVisibility(View.VISIBLE);
            llOrder.setVisibility(View.GONE);
        } else {
            llContact.setVisibility(View.GONE);
            llOrder.setVisibility(View.VISIBLE);
            orderNoEdit = (EditText) findViewById(R.id.et_vip_order_no);
            vipPhoneEdit = (EditText) findViewById(R.id.et_vip_phone);
            vipEmailEdit = (EditText) findViewById(R.id.et_vip_email);
            vipAddrEdit = (EditText) findViewById(R.id.et_vip_addr);
            countryRegionEdit = (EditText) findViewById(R.id.et_country_region);
            carTypeEdit = (EditText) findViewById(R.id.et_car_type);
            buyChannelEdit = (EditText) findViewById(R.id.et_buy_channel);
            batchNoEdit = (EditText) findViewById(R.id.et_batch_no);
            // Only the order layout routes these two views to onClick.
            findViewById(R.id.vip_email).setOnClickListener(this);
            findViewById(R.id.vip_line).setOnClickListener(this);
        }
    }

    @Override
    public void onTabFragmentAppear() {
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_app_feedback, container, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vip_email:
                try {
                    // If no app can handle the mailto intent, startActivity throws, and the catch
                    // copies the address to the clipboard instead.
                    Uri uri = Uri.parse("mailto:" + getString(R.string.app_email));
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    startActivity(intent);

                } catch (Exception e) {
                    copyText(getString(R.string.app_email));
                }
                break;
            case R.id.vip_line:
                openUrl(getString(R.string.app_link_url_0));
                break;
        }
    }

    /**
     * Set to true only after every check in submitFeedback passes, and cleared when the result
     * arrives. While it is true, further submit calls only log a warning.
     */
    public boolean committing;

    public final void submitFeedback() {
        if (committing) {
            Logger.warn(TAG, "doSubmit().isCommitting");
            return;
        }
        // getCheckedRadioButtonId returns -1 when nothing is checked. The contact is kept only
        // when a radio is checked and the text is not empty; otherwise contactType becomes 0 and
        // contact becomes null.
        int checkedId = contactTypeGroup.getCheckedRadioButtonId();
        String contact = contactEdit.getText().toString();

        if (checkedId >= 0 && !(StringUtils.isEmpty(contact))) {
            // Any checked id other than rb_phone counts as mail.
            feedback.contactType = checkedId == R.id.rb_phone ? Feedback.CONTACT_PHONE : Feedback.CONTACT_MAIL;
            feedback.contact = contact;
        } else {
            feedback.contactType = 0;
            feedback.contact = null;
        }

        feedback.content = contentEdit.getText().toString();
        if ((StringUtils.isEmpty(feedback.content))) {
            // Empty content re-shows the same hint that initData put in the edit box.
            toastShort(feedback.catalog == 1 ? R.string.feedback_hint_edit_suggest : R.string.feedback_hint_edit_issue);
            return;
        }
        // vipOrderMode is true only for joyhouse or akeeyo, so one of the two checks below
        // applies. For example, joyhouse with order A1, phone 555, address X and content hi sends
        // "[A1][555][X]hi". The order email then replaces the contact.
        if (vipOrderMode) {
            String vipOrderNo = orderNoEdit.getText().toString();
            String vipPhone = vipPhoneEdit.getText().toString();
            String vipEmail = vipEmailEdit.getText().toString();
            String vipAddr = vipAddrEdit.getText().toString();
            String vipDevModel = devModelEdit.getText().toString();
            String carType = carTypeEdit.getText().toString();
            String buyChannel = buyChannelEdit.getText().toString();
            String batchNo = batchNoEdit.getText().toString();
            String country = countryRegionEdit.getText().toString();
            // Logs the order number, phone and address.
            Logger.warn(TAG, "doSubmit().isNormalContact=false, orderNo=" + vipOrderNo + ", phone=" + vipPhone + ", addr=" + vipAddr);
            boolean vipPassed = false;
            if (OemUtils.isAppModeIn(AppMode.joyhouse)) {
                vipPassed = validateOrderFields(vipEmail, vipOrderNo, vipPhone);
                if (!vipPassed) {
                    return;
                }
                feedback.content = "[" + vipOrderNo + "][" + vipPhone + "][" + vipAddr + "]" + feedback.content;
            }
            if (OemUtils.isAppModeIn(AppMode.akeeyo)) {
                vipPassed = validateVipFields(vipEmail, country, vipDevModel, carType, buyChannel, vipOrderNo, batchNo);
                if (!vipPassed) {
                    return;
                }
                feedback.content = "[" + country + "][" + vipDevModel + "][" + carType + "][" + buyChannel + "][" + vipOrderNo + "][" + batchNo + "]" + feedback.content;
            }
            feedback.contact = vipEmail;
        } else if(StringUtils.isEmpty(feedback.contact) && OemUtils.isSpecialBrandMode()){
            toastShort(R.string.lable_me_feedback_contact_des);
            Logger.info(TAG, "no contact.");
            return;
        } else {
            // The format check runs only in this mode. The checked radio decides whether the
            // contact must pass isEmail or isPhoneNumber.
            if(OemUtils.isContactFormatCheckMode()){
                if(mailRadio.isChecked() && !StringUtils.isEmail(feedback.contact)){
                    toastShort(R.string.label_input_real_email);
                    return;
                }
                if (phoneRadio.isChecked() && !StringUtils.isPhoneNumber(feedback.contact)) {
                    toastShort(R.string.user_hint_input_phone);
                    return;
                }
            }
            // A non-empty device model is prefixed, so model M and content hi give "[M]hi".
            final String devModel = devModelEdit.getText().toString();
            if (!TextUtils.isEmpty(devModel)) {
                feedback.content = "[" + devModel + "]" + feedback.content;
            }
        }

        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        // Submission is refused while getDeviceOfCurWiFi reports a device. Because committing is
        // not yet set, the user can retry later.
        if (cameraService.getDeviceOfCurWiFi() != null) {
            toastLong(R.string.fb_log_disconnect_cam_first);
            Logger.info(TAG, "device is connected.");
            return;
        }
        committing = true;
        // Starts the loading indicator, which hideLoading in onPostExecute clears.
        baseActivity.showLoading(10);

        new AsyncTask<Object, Integer>() {
            @Override
            public Integer doInBackground(Object arg) {
                Logger.info(TAG, "addFeedback.");
                // The integer returned by addFeedback is the only result used to pick the outcome
                // below.
                return feedbackNao.addFeedback(feedback);
            }

            @Override
            public void onPostExecute(Integer result) {
                Logger.info(TAG, "addFeedback result:" + result);
                baseActivity.hideLoading();
                committing = false;
                // 0 shows the thanks text, and -3 shows the network error text in the same dialog.
                // 3 shows that dialog in five listed modes and a log upload toast in all other
                // modes. Any other code shows a long toast. Outcomes that use the dialog also
                // reset the form or finish the activity when the dialog is closed.
                if (result == 0) {//成功
                    showThanksDialog(getString(R.string.feedback_dlg_thanks));
                } else if (result == -3) {
                    showThanksDialog(getString(R.string.comm_network_err));
                } else if (result == 3) {//log异常
                    if (OemUtils.isAppModeIn(AppMode.redtiger, AppMode.km99, AppMode.wolfbox, AppMode.hugologdash,AppMode.gkugo)) {
                        showThanksDialog(getString(R.string.comm_network_err));
                    } else {
                        toastLong(getString(R.string.feedback_log_upload_err));
                    }

                } else {
                    toastLong(R.string.feedback_log_err);
                }
            }
        }.execute();
    }

    /**
     * Checks the order number, then the phone, then the email. The first empty field gets an error
     * and focus, and the method returns false. The address is never required.
     */
    public final boolean validateOrderFields(String vipEmail, String vipOrderNo, String vipPhone) {
        if (StringUtils.isEmpty(vipOrderNo)) {
            orderNoEdit.setError(getString(R.string.comm_hint_no_setting));
            orderNoEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(vipPhone)) {
            vipPhoneEdit.setError(getString(R.string.comm_hint_no_setting));
            vipPhoneEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(vipEmail)) {
            vipEmailEdit.setError(getString(R.string.comm_hint_no_setting));
            vipEmailEdit.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks in this fixed order: email, country, model, car type, channel, order number, batch.
     * Only the first empty field is flagged.
     */
    public final boolean validateVipFields(String email,String country,String devModel,String carType,
                                      String buyChannel,String orderNo,String batchNo) {
        if (StringUtils.isEmpty(email)) {
            vipEmailEdit.setError(getString(R.string.comm_hint_no_setting));
            vipEmailEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(country)) {
            countryRegionEdit.setError(getString(R.string.comm_hint_no_setting));
            countryRegionEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(devModel)) {
            devModelEdit.setError(getString(R.string.comm_hint_no_setting));
            devModelEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(carType)) {
            carTypeEdit.setError(getString(R.string.comm_hint_no_setting));
            carTypeEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(buyChannel)) {
            buyChannelEdit.setError(getString(R.string.comm_hint_no_setting));
            buyChannelEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(orderNo)) {
            orderNoEdit.setError(getString(R.string.comm_hint_no_setting));
            orderNoEdit.requestFocus();
            return false;
        }
        if (StringUtils.isEmpty(batchNo)) {
            batchNoEdit.setError(getString(R.string.comm_hint_no_setting));
            batchNoEdit.requestFocus();
            return false;
        }
        return true;
    }

    public final void copyText(String text) {
        SysViewUtil.copyToClipboard(baseActivity, text);
    }

    public final void openUrl(String url) {
        if (!url.startsWith("http") && !url.startsWith("tmall")) {
            url = "http://" + url;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * The dialog's single button is relabelled after show, and its click goes to
     * onThanksDialogClick.
     */
    public final void showThanksDialog(String tips) {
        final ActionDialog dialog = DialogFactory.createOneButtonDialog(baseActivity, tips, "feedback_dlg_thanks");
        dialog.show(baseActivity);
        dialog.setCancelText(getString(R.string.comm_btn_iknown));
        dialog.setOnCancelListener(v -> onThanksDialogClick(dialog, v));
    }

    private void onThanksDialogClick(ActionDialog dialog, View v) {
        dialog.dismiss();
        // Inside MainActivity, clearing the fields and rerunning initData builds a new Feedback
        // and refills the contact with the logged-in username.
        if (baseActivity instanceof MainActivity) {
            contentEdit.setText("");
            contactEdit.setText("");
            initData();
        } else {
            baseActivity.finish();
        }
    }
}

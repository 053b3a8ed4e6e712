/*
 * Builds the "me" tab: a user header, menu rows that open screens or links, and rows that run
 * firmware and app update checks. initView registers on the event bus, binds the views and wires
 * each row. Many rows are shown or hidden by the current app mode, by config flags, or by whether
 * a link string resource is empty. initData fetches the account service and fills the header.
 * onResume and onTabFragmentAppear refresh the header and the device-specific help and comment
 * rows, and user bus messages with three ids refresh the header again. Taps on most rows land in
 * onClick, which picks the target by view id.
 */
package com.dalterex.app.ui.activity.fragment;

import app.oem.OemUtils;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.UserEBusMsg;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.AppFeedbackOptionActivity;
import com.dalterex.app.ui.activity.AppMessageActivity;
import com.dalterex.app.ui.activity.AppSettingActivity;
import com.dalterex.app.ui.activity.VipServiceActivity;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;
import com.dalterex.web.ui.WebActivity;
import com.xiaojinzi.component.anno.FragmentAnno;

import app.media.UpdateChecker;
import app.media.NetworkChecker;

import nav.ActivityResultHelper;

import app.membership.ConnectGuard;
import app.timer.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Collections;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import utils.JsonUtil;
import common.ViewUtils;

import app.util.ImageLoadUtil;
import toast.ToastUtils;
import container.AppContainer;
import help.HelpOpener;
import violation.ReportOpener;
import weblink.LinkOpener;
import login.UserPageOpener;
import vip.VipOpener;

@FragmentAnno("fragment.me")
public class MeTabFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * Null until initData runs; initUserInfo and onTabFragmentAppear return early while it is
     * null.
     */
    private AccountService accountService;
    private TextView tvNickName, tvAccount;
    private ImageView ivCover;
    private ViewGroup clUserInfo;
    /**
     * Created in initView before handleSpecialListener runs, because the update row handlers use
     * it.
     */
    private UpdateChecker updateHandler;

    private void handleSpecialListener() {
        // Firmware row: if a device is on the current Wi-Fi, the type 2 check runs with false only
        // when updateHandler reports an update for that device; otherwise the network_conn_first
        // toast is shown. With no such device, the check runs with true.
        ViewUtils.setOnClick(v -> {
            Device device = DalterexSDK.getModule(CameraService.class).getDeviceOfCurWiFi();
            if (device != null) {
                if (updateHandler.hasUpdateForDevice(device)) {
                    updateHandler.checkUpdateOfType(2, false);
                } else {
                    ToastUtils.show(R.string.network_conn_first);
                }
            } else {
                updateHandler.checkUpdateOfType(2, true);
            }
        }, findViewById(R.id.rl_fw_upgrade));
        ViewUtils.setOnClick(v -> {
            String noNetHitString = getString(R.string.tips_disconnect_deivce_wifi);
            // App row: the type 1 check runs only when checkInternet returns true; the string
            // above is passed along to that check.
            if (NetworkChecker.checkInternet(baseActivity, false, noNetHitString)) {
                updateHandler.checkUpdateOfType(1, true);
            }
        }, findViewById(R.id.rl_app_upgrade));
    }

    // Only the veecar build shows device-specific help and comment links
    private void initItemViewShow() {
        if (!OemUtils.isAppModeIn(AppMode.veecar)) {
            return;
        }
        // The rows are looked up on every call, since this runs on each resume and tab appearance.
        // In this mode, contact us is always shown and wired.
        ViewGroup llHelp = findViewById(R.id.rl_help);
        ViewGroup llHintPraise = findViewById(R.id.rl_comment);
        ViewGroup llContantUs = findViewById(R.id.rl_contact_us);
        llContantUs.setOnClickListener(this);
        ViewUtils.setVisible(true, llContantUs);

        RspLinks.Link linkHelp = null;
        RspLinks.Link linkPraise = null;
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService != null) {
            Device connectedDevice = cameraService.getStickDevice();
            if (connectedDevice != null) {
                // Links are parsed from the JSON stored in ParamStore under this key, with an
                // empty default when it is unset. They are then looked up by the stuck device's
                // brand and model, with 3 giving linkHelp and 6 giving linkPraise.
                RspLinks rspLinks =
                        JsonUtil.fromJson(RspLinks.class, ParamStore.get("app_res_links_tagstring", ""));
                linkHelp = RspLinks.getLinkByDeviceModel(
                        rspLinks, 3,
                        connectedDevice.brand, connectedDevice.model);
                linkPraise = RspLinks.getLinkByDeviceModel(
                        rspLinks, 6,
                        connectedDevice.brand, connectedDevice.model);
            }
        }

        // A missing or blank URL leaves the listener from initView in place; the visibility calls
        // below hide such rows instead.
        if (linkHelp != null && !StringUtils.isBlank(linkHelp.url)) {
            String url = linkHelp.url;
            llHelp.setOnClickListener(v -> LinkOpener.open(baseActivity, url, getString(R.string.lable_me_help)));
        }
        if (linkPraise != null && !StringUtils.isBlank(linkPraise.url)) {
            String url = linkPraise.url;
            llHintPraise.setOnClickListener(v -> LinkOpener.open(baseActivity, url, getString(R.string.lable_me_comment)));
        }
        // Visibility uses the same test as the listeners, so a row shows only when it has its own
        // link. With no camera service or no stuck device, both rows are hidden.
        ViewUtils.setVisible(linkHelp != null && !StringUtils.isBlank(linkHelp.url), llHelp);
        ViewUtils.setVisible(linkPraise != null && !StringUtils.isBlank(linkPraise.url), llHintPraise);
    }

    private void initUserInfo() {
        if (accountService == null) {
            return;
        }
        // Skipped while the header is GONE; initView calls setVisible(true) on it only when login
        // is enabled.
        if (clUserInfo.getVisibility() == View.GONE) {
            return;
        }
        if (accountService.isLogon()) {
            User user = accountService.user;
            // the avatar the user cropped on the user page, else the account's
            java.io.File localAvatar = new java.io.File(user.getLocalAvatar());
            ImageLoadUtil.loadAvatar(baseActivity, localAvatar.exists() ? localAvatar.getPath() : user.avatar, ivCover);
            tvNickName.setText(user.getShowname());
            tvAccount.setText(user.username);
        } else {
            // When logged out, a null source is passed for the avatar and the nickname slot shows
            // the login/register hint.
            ImageLoadUtil.loadAvatar(baseActivity, null, ivCover);
            tvNickName.setText(R.string.user_hint_login_register);
            tvAccount.setText("");
        }

        // The account text is set in both branches but then always hidden.
        ViewUtils.setVisible(false, tvAccount);
    }

    @Override
    public void initData() {
        accountService = DalterexSDK.getModule(AccountService.class);
        initUserInfo();
    }

    @Override
    public void initView() {
        // Unregistered in onDestroyView, so user messages are received only between initView and
        // the view's destruction.
        EventBus.getDefault().register(this);
        updateHandler = new UpdateChecker(baseActivity);
        ivCover = findViewById(R.id.iv_cover);
        tvNickName = findViewById(R.id.tv_user_nickname);
        tvAccount = findViewById(R.id.tv_user_account);
        clUserInfo = findViewById(R.id.cl_user_info);

        View floatButton = findViewById(R.id.ll_float_button);
        String floatUrl = getString(R.string.link_float_help);
        ViewUtils.setOnClick(this, floatButton);
        // The float button appears only when link_float_help is non-empty; onClick opens that same
        // string.
        ViewUtils.setVisible(!StringUtils.isEmpty(floatUrl), floatButton);
        // Visibility from link_help is set here, but initItemViewShow may change it on later
        // resumes in veecar mode.
        ViewUtils.setVisible(!StringUtils.isEmpty(getString(R.string.link_help)), findViewById(R.id.rl_help));
        if (OemUtils.isAppModeIn(AppMode.joyhouse)){
            View vipService = findViewById(R.id.rl_vip_service);
            vipService.setVisibility(View.VISIBLE);
            vipService.setOnClickListener(this);
        }
        if(OemUtils.isAppModeIn(
                AppMode.peztio, AppMode.navycrest, AppMode.geqimo, AppMode.avylet, AppMode.gkugo, AppMode.skycamm)) {
            View contactUs = findViewById(R.id.rl_contact_us);
            contactUs.setVisibility(View.VISIBLE);
            contactUs.setOnClickListener(this);
        }

        // The comment row's visibility depends on link_comment, but its listener is set either
        // way.
        ViewUtils.setVisible(!StringUtils.isEmpty(getString(R.string.link_comment)), findViewById(R.id.rl_comment));
        findViewById(R.id.rl_comment).setOnClickListener(this);
        if (DalterexSDK.appMode == AppMode.suichepai) {
            findViewById(R.id.rl_app_report_violation).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_app_report_violation).setOnClickListener(this);
        }
        // Without login enabled the header keeps its layout state, and initUserInfo then skips it
        // while it is GONE.
        if (AppContainer.getInstance().configs.appConfig.isLoginEnabled()) {
            clUserInfo.setOnClickListener(this);
            ViewUtils.setVisible(true, clUserInfo);
        }
        findViewById(R.id.rl_app_setting).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        // The help row gets this listener even while hidden; initItemViewShow may later replace it
        // with a device link.
        findViewById(R.id.rl_help).setOnClickListener(this);
        findViewById(R.id.rl_msg).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        ViewUtils.setOnClick(this, findViewById(R.id.rl_online_chat));
        ViewUtils.setOnClick(this, findViewById(R.id.rl_vip_service));
        ViewUtils.setOnClick(this, findViewById(R.id.rl_install_help));
        ViewUtils.setOnClick(this, findViewById(R.id.rl_shop));

        // The messages row starts hidden; onTabFragmentAppear shows it only when is4GDevUser
        // returns true.
        findViewById(R.id.rl_msg).setVisibility(View.GONE);
        // Called last, after updateHandler has been created.
        handleSpecialListener();
    }

    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.mine_tab_fragment_layout, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_feedback:
                startActivity(new Intent(getActivity(), AppFeedbackOptionActivity.class));
                break;
            case R.id.rl_msg:
                startActivity(new Intent(getActivity(), AppMessageActivity.class));
                break;
            case R.id.rl_app_setting:
                startActivity(new Intent(getActivity(), AppSettingActivity.class));
                break;
            case R.id.cl_user_info:
                // In yiqixing mode a header tap opens the user page; every other mode opens login.
                if(OemUtils.isAppModeIn(AppMode.yiqixing)){
                    UserPageOpener.open(baseActivity);
                }else {
                    ActivityResultHelper.openLogin(baseActivity);
                }
                break;
            case R.id.ll_float_button:
                HelpOpener.open(baseActivity, getString(R.string.link_float_help));
                break;
            case R.id.rl_help:
                // In vycol mode, a help row tap that reaches this listener does nothing.
                if (OemUtils.isAppModeIn(AppMode.vycol)) {
                    return;
                }
                String helpUrl = getString(R.string.link_help);
                // A link ending in "pdf" in any case goes to openPdf even if it is also a URL.
                // Other URLs go to openUrl, and anything else goes to LinkOpener with the help
                // title. For example, a link ending in ".PDF" lowercases to ".pdf" and takes the
                // first branch.
                if (helpUrl.toLowerCase(Locale.ENGLISH).endsWith("pdf")) {
                    ConnectGuard.openPdf(getActivity(), helpUrl);
                } else if (StringUtils.isUrl(helpUrl)) {
                    ConnectGuard.openUrl((BaseActivity) getActivity(), helpUrl);
                } else {
                    LinkOpener.open(baseActivity, helpUrl, getString(R.string.lable_me_help));
                }
                break;
            case R.id.rl_about:
                startActivity(new Intent(getActivity(), AppAboutActivity.class));
                break;
            case R.id.rl_online_chat:
                Intent chatIntent = new Intent(getActivity(), WebActivity.class);
                chatIntent.putExtra("title", getString(R.string.label_online_chat));
                // WebActivity receives the page title and address under the "title" and "web_url"
                // extras.
                chatIntent.putExtra("web_url", getString(R.string.link_online_chat));
                startActivity(chatIntent);
                break;
            case R.id.rl_comment:
                // peztio and navycrest open the comment link through HelpOpener; other modes use
                // LinkOpener with the comment label as title.
                if(OemUtils.isAppModeIn(AppMode.peztio, AppMode.navycrest)) {
                    HelpOpener.open(baseActivity, getString(R.string.link_comment));
                } else {
                    LinkOpener.open(baseActivity, getString(R.string.link_comment), getString(R.string.lable_me_comment));
                }
                break;
            case R.id.rl_contact_us:
                // The app_email string is passed to openUrl as the address.
                ConnectGuard.openUrl((BaseActivity) getActivity(), getString(R.string.app_email));
                break;
            case R.id.rl_vip_service:
                // When VIP is enabled, VipOpener handles the tap; otherwise VipServiceActivity is
                // started.
                if(AppContainer.getInstance().configs.appConfig.isVipEnabled()){
                    VipOpener.open(getActivity());
                }else {
                    startActivity(new Intent(getActivity(), VipServiceActivity.class));
                }
                break;
            case R.id.rl_install_help:
                // The install help and shop links open with an empty title.
                LinkOpener.open(baseActivity, getString(R.string.link_install_help), "");
                break;
            case R.id.rl_shop:
                LinkOpener.open(baseActivity, getString(R.string.link_shop), "");
                break;
            case R.id.rl_app_report_violation:
                // The report screen is opened with an empty list.
                ReportOpener.open(getActivity(), Collections.emptyList());
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header and the device links each time the fragment resumes, so changes
        // made on other screens show up.
        initUserInfo();
        initItemViewShow();
    }

    @Override
    public String getTitle() {
        return titleName;
    }

    @Override
    public void onTabFragmentAppear() {
        if (accountService == null){
            return;
        }
        // Message row and VIP row visibility are recomputed on every appearance, which overrides
        // what initView set.
        ViewUtils.setVisible(accountService.is4GDevUser(),rootView.findViewById(R.id.rl_msg));
        ViewUtils.setVisible(AppContainer.getInstance().configs.appConfig.isVipEnabled(), findViewById(R.id.rl_vip_service));
        initUserInfo();
        initItemViewShow();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes away, matching the registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMsgReceive(UserEBusMsg<?> ebMsg) {
        switch (ebMsg.msgId) {
            // These three message ids refresh the header; all other ids are ignored.
            case 327681:
            case 327682:
            case 327938:
                initUserInfo();
                break;
            default:
                break;
        }
    }
}

/*
 * Gates VIP-only features behind dialogs and shows a config-driven promotional dialog with a
 * per-version display limit. requireVipFunc runs the action at once for logged-out users or for
 * functions that OemUtils.isVipFuncIn accepts. Otherwise the action is not run, and the user sees
 * a phone-verification prompt when the permission alarm flag is 1, or a purchase prompt in all
 * other cases. The onAccountAlarmConfirm, onBuyMembershipConfirm and onShareCancel methods are the
 * listeners wired in by lambdas, and each dismisses its dialog before doing anything else.
 * showActivityDialog reads link type 9, parses its JSON config and uses local counter 1 to decide
 * whether to show.
 */
package app.membership;

import app.oem.OemUtils;

import callback.Action;

import android.view.View;

import com.gku.gkugo.R;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.LocalCounter;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.core.modules.skin.model.DialogConfigParameter;
import com.dalterex.app.core.modules.skin.model.RspLinks;
import com.dalterex.app.ui.widget.ShareViewLayout;
import com.dalterex.app.ui.widget.dialogs.BottomShareDialog;
import com.dalterex.app.ui.widget.dialogs.CommonActivityDialog;
import com.dalterex.base.ui.activity.BaseActivity;

import nav.ActivityResultHelper;

import app.util.DialogFactory;

import com.dalterex.base.ui.customview.ActionDialog;

import container.AppContainer;

import ve.MembershipNavigator;

import utils.JsonUtil;

public class MembershipDialogs {

    public static void requireVipFunc(BaseActivity activity, Func what, Action doAction) {
        AppContainer app = AppContainer.getInstance();
        if (!DalterexSDK.getModule(AccountService.class).isLogon()) {
            doAction.invoke();
            return;
        }

        // This check comes after the login check, so logged-out users skip it entirely.
        if (OemUtils.isVipFuncIn(what)) {
            doAction.invoke();
            return;
        }
        VIPPermissionInfo permission = ConfigMgr.appInfo.vipPermissionInfo;
        if (permission != null && permission.alarm == 1) {  // Tips to verify phone
            ActionDialog dialog = DialogFactory.createTwoButtonDialog(activity, activity.getString(R.string.tips_account_abnormal), "verify_phone");
            dialog.setOnConfirmListener(v -> onAccountAlarmConfirm(dialog, activity, permission, v));
            dialog.show(activity);
            return;
        }
        // The purchase prompt is the default whenever the alarm branch does not apply, including
        // when vipPermissionInfo is null.
        ActionDialog dialog = DialogFactory.createOneButtonDialog(activity, activity.getString(R.string.tips_need_buy_membership_func), "buy_vip_member_ship");
        dialog.setConfirmText(activity.getString(R.string.comm_btn_iknown));
        dialog.setOnConfirmListener(v -> onBuyMembershipConfirm(dialog, activity, v));
        dialog.show(activity);
    }

    public static BottomShareDialog createShareDialog(BaseActivity activity, int shareType, ShareViewLayout.ShareInfoListener shareEventListener) {
        ShareViewLayout shareView = new ShareViewLayout(activity, shareType);

        BottomShareDialog dialog = new BottomShareDialog(activity, shareView, false);
        shareView.setCancelOnClickListener(v -> onShareCancel(dialog, v));
        shareView.setShareInfoListenser(shareEventListener);
        return dialog;
    }

    /**
     * Reads permission.username, so it relies on the non-null permission captured in
     * requireVipFunc.
     */
    public static void onAccountAlarmConfirm(ActionDialog dialog, BaseActivity activity, VIPPermissionInfo permission, View v) {
        dialog.dismiss();
        ActivityResultHelper.startPhoneVerify(activity, permission.username, 5, 1);
    }

    public static void onBuyMembershipConfirm(ActionDialog dialog, BaseActivity activity, View v) {
        dialog.dismiss();
        MembershipNavigator.openPurchasePage(activity);
    }

    public static void onShareCancel(BottomShareDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void showActivityDialog(BaseActivity activity) {
        // A missing link or unparsable content ends the method silently.
        RspLinks.Link link = RspLinks.getLinkByType(9);
        if (link == null) return;
        DialogConfigParameter cc = JsonUtil.fromJson(DialogConfigParameter.class, link.content);
        if (cc == null) return;
        // With openas 101, users whose VIP permission is effective never see this dialog.
        if (cc.openas == 101) {
            VIPPermissionInfo permission = ConfigMgr.appInfo.vipPermissionInfo;
            if (permission != null && permission.isEffective()) {
                return;
            }
        }
        LocalCounter counter = LocalCounter.getLocalCounter(1);
        // A stored version newer than the config's version suppresses the dialog.
        if (counter.version > cc.version) return;
        if (counter.version == cc.version) {
            // For the same version, showing stops once the stored count reaches the config's
            // count, e.g. stored count 3 against config count 3 returns here.
            if (!(counter.count < cc.count)) return;
        }
        // A newer config version restarts counting: stored version 1 with count 4 against config
        // version 2 becomes version 2 with count 0 before plusAndSave, while a matching version
        // keeps its count.
        counter.count = counter.version < cc.version ? 0 : counter.count;
        counter.version = cc.version;
        LocalCounter.plusAndSave(counter);
        CommonActivityDialog dialog = CommonActivityDialog.create(link);
        dialog.show(activity);
    }
}

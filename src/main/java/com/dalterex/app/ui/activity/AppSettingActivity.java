/*
 * Shows the app settings screen for language, time format, plate-recognition type, speed unit,
 * image auto-download, software decoding, GPS assistant, offline maps, a test tool and the account
 * login, logout and delete actions. onCreate takes the shared ConfigInfo from ConfigMgr, finds the
 * rows, shows or hides each by feature flags and app mode, binds one click listener to all of
 * them, then initDarkMode sets the switches and calls refreshAll to write the current values into
 * the rows. Choice rows open a BottomSelectDialog through showSelectDialog with an operation code
 * from 1 to 5, and the picked index goes to applySelection, which updates the config, saves it
 * through configDao and rewrites the row text. Each index field must stay within its name list,
 * since row text is always read as names.get(index). Account actions run on an AsyncTask and come
 * back to startLogin, which refreshes every row before and after login.
 */
package com.dalterex.app.ui.activity;

import app.oem.OemUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ar.detect.CarDetUtils;
import app.device.util.DeviceFeatureUtils;
import app.device.util.SocUtils;
import app.timer.StringUtils;
import app.util.ConfigSettingsUtil;
import app.util.DialogFactory;
import app.util.PermissionUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.widget.config.ConfigTableView;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.xiaojinzi.component.anno.RouterAnno;

import navigation.MapNavigator;

import com.dalterex.base.ui.customview.ActionDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import com.dalterex.app.core.modules.album.handler.parser.GpsTrackAssociator;
import common.NamedTask;
import common.ViewUtils;

import login.LoginChecker;

import task.AsyncTask;

import app.custom.CustomDevStringHelper;

import container.AppContainer;

/**
 * Registers this activity with the router under host "app" and path "app_setting".
 */
@RouterAnno(host = "app", path = "app_setting")
public class AppSettingActivity extends AbsActionbarActivity {
    public static final String TAG = "AppSettingActivity";


    /**
     * Position in both languageNames and languageCodes; -1 until refreshLanguage resolves it, and
     * 0 is the follow-system entry.
     */
    public int languageIndex = -1;
    public List<String> languageNames;
    /**
     * Runs parallel to languageNames: entry 0 is "system", and the rest are the raw
     * supportLanguages codes, such as "en" or "zh_CN".
     */
    public List<String> languageCodes;
    public ConfigTableView languageView;

    /**
     * 0 means follow the language; any n above 0 means configMgr.getTimeFormates().get(n - 1).
     */
    public int timeFormatIndex = -1;
    public List<String> timeFormatNames;
    public ConfigTableView timeFormatView;

    public int darkModeIndex = -1;
    public List<String> darkModeNames;
    public ConfigTableView darkModeView;

    /**
     * Stored plate type minus one, so stored 1 and 2 map to rows 0 and 1.
     */
    public int plateTypeIndex = -1;
    public List<String> plateTypeNames;
    public ConfigTableView plateTypeView;

    /**
     * Index into the fixed list {"km/h", "mph"} built by refreshSpeedUnit.
     */
    public int speedUnitIndex = -1;
    public List<String> speedUnitNames;
    public ConfigTableView speedUnitView;

    public ConfigTableView autoDownImgView;
    public ConfigTableView offlineMapView;
    public ConfigTableView loginView;
    public ConfigTableView logoutView;
    public ConfigTableView testView;
    public ConfigTableView deleteUserView;
    public ConfigTableView gpsAssistantView;

    public ConfigTableView softDecoderView;
    /**
     * onCreate sets configInfo to configMgr.config, so both refer to one object and
     * configDao.save(configInfo) persists edits made through either.
     */
    public ConfigMgr configMgr;
    public AccountService accountService;
    public ConfigInfo configInfo;


    /**
     * One listener for every row, dispatching on the view id; each case id matches an id looked up
     * in findViews.
     */
    public final View.OnClickListener clickListener = new View.OnClickListener() {

        // Runs when storage permission is refused; turns the switch back off because
        // saveAutoDownImg(true) was never reached.
        private void resetAutoDownImgSwitch() {
            autoDownImgView.setChecked(false);
        }

        // The user kept the assistant, so the switch is put back on and nothing is saved.
        private void cancelGpsClose(ActionDialog dialog, View v) {
            dialog.dismiss();
            gpsAssistantView.setChecked(true);
        }

        // Saves only after confirmation; the switch is left unchecked as the click set it.
        private void confirmGpsClose(ActionDialog dialog, View v) {
            dialog.dismiss();
            ConfigSettingsUtil.saveGpsAssistantClose(false);
        }

        private void enableAutoDownImg() {
            ConfigSettingsUtil.saveAutoDownImg(true);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_setting_darkmode_layout:
                    showSelectDialog(3, darkModeIndex, darkModeNames);
                    break;
                case R.id.app_setting_language_layout:
                    showSelectDialog(1, languageIndex, languageNames);
                    break;
                case R.id.app_setting_timeformat_layout:
                    showSelectDialog(2, timeFormatIndex, timeFormatNames);
                    break;
                case R.id.app_setting_auto_down_img_layout:
                    // Enabling needs storage permission first: the setting is saved only on grant,
                    // and on refusal the switch is reset. Disabling saves at once.
                    if (autoDownImgView.isChecked()) {
                        PermissionUtils.requestStoragePermission(AppSettingActivity.this, () -> enableAutoDownImg(), this::resetAutoDownImgSwitch);
                    } else {
                        ConfigSettingsUtil.saveAutoDownImg(false);
                    }
                    break;
                case R.id.app_setting_soft_decoder:
                    // The switch shows software decoding, so the stored flag is its inverse:
                    // checked saves isHwDecoder as false.
                    configInfo.setIsHwDecoder(!softDecoderView.isChecked());
                    configMgr.configDao.save(configInfo);
                    break;
                case R.id.app_setting_plate_type:
                    showSelectDialog(4, plateTypeIndex, plateTypeNames);
                    break;
                case R.id.app_setting_speed_unit_layout:
                    showSelectDialog(5, speedUnitIndex, speedUnitNames);
                    break;
                case R.id.app_setting_gps_assistant:
                    // Turning the assistant on saves at once, while turning it off first shows a
                    // two-button warning, and the save or rollback happens in the dialog
                    // callbacks.
                    if (gpsAssistantView.isChecked()) {
                        ConfigSettingsUtil.saveGpsAssistantClose(true);
                    } else {
                        ActionDialog dialog = DialogFactory.createTwoButtonDialog(AppSettingActivity.this, getString(R.string.tips_close_gps_sssistant_dashboard_effect), "GPS_CONTROLLER_DLG");
                        dialog.setCancelText(AppSettingActivity.this.getString(R.string.comm_btn_cancel));
                        dialog.setConfirmText(AppSettingActivity.this.getString(R.string.comm_btn_confirm));
                        dialog.setOnConfirmListener(view -> confirmGpsClose(dialog, view));
                        dialog.setOnCancelListener(view -> cancelGpsClose(dialog, view));
                        dialog.show(AppSettingActivity.this);
                    }
                    break;
                case R.id.app_setting_offline_map_layout:
                    MapNavigator.openOfflineMap(AppSettingActivity.this, null);
                    break;
                case R.id.app_setting_user_login:
                    startLogin();
                    break;
                case R.id.app_setting_user_logout:
                    showLogoutDialog();
                    break;
                case R.id.app_setting_user_delete:
                    showDeleteAccountDialog();
                    break;
                case R.id.app_tool_test_layout:
                    MapNavigator.openTestTool(AppSettingActivity.this);
                    break;
            }
        }
    };

    /**
     * Deletes the account off the UI thread and keeps the outcome in the task's succeeded field
     * for onPostExecute, which goes to login on success or shows a network-error toast. finish()
     * runs right after execute(), without waiting for the result.
     */
    private void deleteAccount(ActionDialog dialog, View v) {
        dialog.dismiss();
        new AsyncTask<Object, Object>() {
            public boolean succeeded = false;

            @Override
            public Object doInBackground(Object data) {
                succeeded = accountService.userNao.delete(accountService.user);
                return null;
            }

            @Override
            public void onPostExecute(Object data) {
                if (succeeded) {
                    startLogin();
                } else {
                    AppSettingActivity.this.showToast(R.string.comm_network_err);
                }
            }
        }.execute();
        finish();
    }

    /**
     * Same pattern as deleteAccount, but the page stays open, so startLogin can refresh the rows
     * here after a successful logout.
     */
    private void logoutAccount(ActionDialog dialog, View v) {
        dialog.dismiss();
        new AsyncTask<Object, Object>() {
            public boolean succeeded = false;

            @Override
            public Object doInBackground(Object data) {
                succeeded = accountService.userNao.logout(accountService.user);
                return null;
            }

            @Override
            public void onPostExecute(Object data) {
                if (succeeded) {
                    startLogin();
                } else {
                    AppSettingActivity.this.showToast(R.string.comm_network_err);
                }
            }
        }.execute();
    }

    /**
     * Closes the picker, then passes the chosen index to applySelection with the operation code
     * captured by showSelectDialog.
     */
    private void onSelectDialogItem(int oper, BottomSelectDialog dialog, List<?> datas, int index) {
        dialog.dismiss();
        applySelection(oper, index);
    }

    /**
     * Confirm is drawn in the warning colour, and only the confirm listener is set, so cancel
     * keeps the dialog's default behaviour.
     */
    public final void showDeleteAccountDialog() {
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.user_delete_account_explain), "con_confirm_delete_user");
        dialog.setTitleText(getString(R.string.user_delete_account_title));
        dialog.setConfirmTextColor(R.color.color_front_warn);
        dialog.setOnConfirmListener(view -> AppSettingActivity.this.deleteAccount(dialog, view));
        dialog.show(this);
    }

    public final void showLogoutDialog() {
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(this, getString(R.string.label_logout_prompt), "con_confirm_delete_user");
        dialog.setConfirmTextColor(R.color.color_front_warn);
        dialog.setOnConfirmListener(view -> AppSettingActivity.this.logoutAccount(dialog, view));
        dialog.show(this);
    }

    /**
     * Refreshes the rows first so they show the logged-out state, then calls LoginChecker with
     * false; onLogin refreshes again so the login, logout and delete rows switch over.
     */
    public final void startLogin() {
        refreshAll();
        LoginChecker.check(this, false, new LoginChecker.LoginListener() {
            @Override
            public void onLogin(User user, boolean isRegister) {
                refreshAll();
            }
        });
    }

    /**
     * Must run after findViews because it writes into the views. darkModeIndex comes from
     * ParamStore with a default of 0 and must lie inside the darkmode_names array. The three
     * switches are set from the saved state, and refreshAll then fills every choice row.
     */
    public final void initDarkMode() {
        darkModeIndex = ParamStore.get("dark_mode_index_tagint", 0);
        darkModeNames = new ArrayList<>();
        darkModeNames.addAll(Arrays.asList(getResources().getStringArray(R.array.darkmode_names)));
        // The auto-download switch reads its state from SocUtils, while clicks save through
        // ConfigSettingsUtil.
        autoDownImgView.setChecked(SocUtils.isAutoDownloadImageEnabled());
        // Inverse of the stored hardware-decoder flag, matching the write in the click handler.
        softDecoderView.setChecked(!configInfo.getIsHwDecoder());
        gpsAssistantView.setChecked(!configInfo.getIsCloseGpsAssistant());
        darkModeView.setText(darkModeNames.get(darkModeIndex));
        refreshAll();
    }

    /**
     * All 13 rows share clickListener, which tells them apart by view id.
     */
    public final void bindClickListeners() {
        darkModeView.setOnClickListener(clickListener);
        languageView.setOnClickListener(clickListener);
        timeFormatView.setOnClickListener(clickListener);
        speedUnitView.setOnClickListener(clickListener);
        autoDownImgView.setOnClickListener(clickListener);
        plateTypeView.setOnClickListener(clickListener);
        softDecoderView.setOnClickListener(clickListener);
        gpsAssistantView.setOnClickListener(clickListener);
        offlineMapView.setOnClickListener(clickListener);
        loginView.setOnClickListener(clickListener);
        logoutView.setOnClickListener(clickListener);
        deleteUserView.setOnClickListener(clickListener);
        testView.setOnClickListener(clickListener);
    }

    /**
     * Rows such as auto-download, speed unit, plate type and soft decoder are only ever set
     * VISIBLE here, never GONE, so their state when the condition fails comes from the layout.
     */
    public final void findViews() {
        darkModeView = findViewById(R.id.app_setting_darkmode_layout);
        languageView = findViewById(R.id.app_setting_language_layout);
        timeFormatView = findViewById(R.id.app_setting_timeformat_layout);
        speedUnitView = findViewById(R.id.app_setting_speed_unit_layout);
        autoDownImgView = findViewById(R.id.app_setting_auto_down_img_layout);
        plateTypeView = findViewById(R.id.app_setting_plate_type);
        softDecoderView = findViewById(R.id.app_setting_soft_decoder);
        gpsAssistantView = findViewById(R.id.app_setting_gps_assistant);
        offlineMapView = findViewById(R.id.app_setting_offline_map_layout);
        loginView = findViewById(R.id.app_setting_user_login);
        logoutView = findViewById(R.id.app_setting_user_logout);
        deleteUserView = findViewById(R.id.app_setting_user_delete);
        testView = findViewById(R.id.app_tool_test_layout);
        ViewUtils.setVisible(OemUtils.isTestToolMode(), testView);
        // Offline maps show only when GPS is supported, cloud sync is allowed and the app mode is
        // not the excluded one.
        ViewUtils.setVisible(DeviceFeatureUtils.isGpsSupported(null) && OemUtils.isCloudSyncAllowed() && DalterexSDK.appMode != AppMode.sargo, offlineMapView);
        if (DalterexSDK.appMode == AppMode.wuling)
            timeFormatView.setVisibility(View.GONE);

        if (SocUtils.isPermissionAppMode())
            autoDownImgView.setVisibility(View.VISIBLE);

        // A single feature flag controls both the speed-unit and GPS-assistant rows.
        if (AppContainer.getInstance().settings.features.isSpeedGpsEnabled()) {
            speedUnitView.setVisibility(View.VISIBLE);
            gpsAssistantView.setVisibility(View.VISIBLE);
        }

        //没有车牌识别功能的模块不显示车牌配置
        if (CarDetUtils.isSupportPlateDet && CarDetUtils.isSupportPlateImgDet && !AppInfo.isOverseas())
            if (OemUtils.isVipFuncIn(Func.VIP_AR_PLATE))
                plateTypeView.setVisibility(View.VISIBLE);

        if (OemUtils.isAppModeIn(AppMode.Viidure, AppMode.nicedvr))
            softDecoderView.setVisibility(View.VISIBLE);

        darkModeView.setVisibility(View.GONE);
    }

    /**
     * Operation codes: 1 language, 2 time format, 3 dark mode, 4 plate type, 5 speed unit; any
     * other code only refreshes. Each branch does nothing when the index equals the current one,
     * which avoids a save and, for language, a restart.
     */
    public final void applySelection(int oper, int index) {
        if (oper == 1) {
            if (languageIndex != index) {
                languageIndex = index;
                // Row 0 copies the system locale into the config and sets the follow flag to 1, so
                // later refreshes map back to row 0.
                if (index == 0) {
                    Locale local = configMgr.getFollowSystemLanguage();
                    configInfo.language = local.getLanguage();
                    configInfo.country = local.getCountry();
                    configInfo.isLanguageFollowSystem = 1;
                } else {
                    // Splits on the underscore: "zh_TW" gives language "zh" and country "TW",
                    // while "en" gives "en" with an empty country. Any other part count keeps only
                    // the first part.
                    String[] localeString = languageCodes.get(index).split("_");
                    if (localeString.length == 2) {
                        configInfo.language = localeString[0];
                        configInfo.country = localeString[1];
                    } else {
                        configInfo.language = localeString[0];
                        configInfo.country = "";
                    }
                    configInfo.isLanguageFollowSystem = 0;
                }
                languageView.setText(languageNames.get(languageIndex));
                configMgr.configDao.save(configInfo);
                configMgr.setCurLocal(new Locale(configInfo.language, configInfo.country));
                // Reloads the custom device strings for the new language on a background task and
                // applies them to the connected device, when there is one.
                new NamedTask("load_errcode") {
                    @Override
                    public void vrun() {
                        CustomDevStringHelper.init(AppContainer.getInstance().app);
                        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                        if (cameraService != null) {
                            Device device = cameraService.curConnectedDevice;
                            if (device != null) {
                                CustomDevStringHelper.applyCustomStrings(AppSettingActivity.this, device);
                            }
                        }
                    }
                }.start();
                // Restarts MainActivity with NEW_TASK and CLEAR_TASK so that every screen is
                // rebuilt in the new locale; closePage then ends this page.
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                closePage();
            }

        } else if (oper == 2) {
            if (timeFormatIndex != index) {
                timeFormatIndex = index;
                // The list is offset by the follow-language row: index 2 saves
                // getTimeFormates().get(1), and index 0 saves "".
                configMgr.setTimeFormat(index > 0 ? configMgr.getTimeFormates().get(index - 1) : "");
                refreshTimeFormat();
                // In this app mode the choice is also sent to a connected camera on a background
                // task, passing the row index, where 0 means follow the language.
                if (DalterexSDK.appMode == AppMode.theta) {
                    CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                    if (cameraService.isCurDevConnected()) {
                        new NamedTask("sync_time_format") {
                            @Override
                            public void vrun() {
                                cameraService.syncTimeFormat(timeFormatIndex);
                            }
                        }.start();
                    }
                }
            }

        } else if (oper == 3) { //黑暗模式
            if (darkModeIndex != index) {
                darkModeIndex = index;
                setDarkMode(darkModeIndex);
                darkModeView.setText(darkModeNames.get(darkModeIndex));
            }

        } else if (oper == 4) { //车牌识别类型
            if (plateTypeIndex != index) {
                plateTypeIndex = index;
                // Stored as index plus one: row 0 saves 1 and row 1 saves 2, which
                // refreshPlateType reverses.
                configInfo.setPlateType(index + 1);
                configMgr.configDao.save(configInfo);
                plateTypeView.setText(plateTypeNames.get(plateTypeIndex));
            }

        } else if (oper == 5) { //测速单位
            if (speedUnitIndex != index) {
                speedUnitIndex = index;
                // The unit is stored as its display string, "km/h" or "mph", and refreshSpeedUnit
                // finds it again by matching that text.
                String unit = speedUnitNames.get(index);
                configMgr.config.setSpeedUnit(unit);
                configMgr.configDao.save(configMgr.config);
                speedUnitView.setText(unit);
            }

        } else
            refreshAll();
    }

    /**
     * current marks the preselected row, and the lambda captures param so onSelectDialogItem knows
     * which setting the index belongs to.
     */
    public final void showSelectDialog(int param, int current, List<?> datas) {
        BottomSelectDialog dialog = new BottomSelectDialog(this, (dialog1, datas1, index) -> onSelectDialogItem(param, dialog1, datas1, index), current, datas);
        dialog.setShowCancel(true);
        dialog.showDialog();
    }

    /**
     * Builds the two lists only on the first call, while later calls only work out the index
     * again. Each name is the language's own display name for its first two letters, e.g. "fr_FR"
     * gives new Locale("fr") and "français", which is then passed through capitalizeFirst.
     */
    public final void refreshLanguage() {
        if (languageNames == null) {
            languageNames = new ArrayList<>();
            languageCodes = new ArrayList<>();
            languageNames.add(getString(R.string.language_follow_system));
            languageCodes.add("system");

            List<String> langList = Arrays.asList(ConfigMgr.appInfo.supportLanguages);
            if (langList.size() > 0) {
                for (String lang : langList) {
                    // Every supportLanguages entry needs at least two characters, or substring
                    // throws.
                    String lanCode = lang.substring(0, 2);
                    Locale locale = new Locale(lanCode);
                    String lanName = locale.getDisplayName(locale);
                    languageNames.add(GpsTrackAssociator.capitalizeFirst(lanName));
                    languageCodes.add(lang);
                }

                String[] localNames = getResources().getStringArray(R.array.app_language_names);
                String[] localCodes = getResources().getStringArray(R.array.app_language_codes);
                // Stops at the shorter resource array and replaces a generated name only when its
                // code matches exactly and the resource name is not empty.
                for (int i = 0; i < localCodes.length && i < localNames.length; i++) {
                    int ix = languageCodes.indexOf(localCodes[i]);
                    if (ix > -1 && !StringUtils.isEmpty(localNames[i])) {
                        languageNames.remove(ix);
                        languageNames.add(ix, localNames[i]);
                    }
                }
            }
        }

        // Tries an exact case-insensitive match first, e.g. "en_US". An empty country gives "en_",
        // which never matches, so the search falls to the first code whose part before the
        // underscore is "en". languageIndex is not reset first, so on a repeat call an earlier
        // value stays and the fallback is skipped.
        String localeCode = configInfo.language + "_" + configInfo.country;
        if (!StringUtils.isEmpty(configInfo.language)) {
            for (int i = 0; i < languageCodes.size(); i++) {
                if (languageCodes.get(i).equalsIgnoreCase(localeCode)) {
                    languageIndex = i;
                    break;
                }
            }

            if (languageIndex == -1) { //场景：支持的语言中没有完全对应的方言，如：zh_tw
                for (int i = 0; i < languageCodes.size(); i++) {
                    String[] codes = languageCodes.get(i).split("_");
                    if (codes[0].equalsIgnoreCase(configInfo.language)) {
                        languageIndex = i;
                        break;
                    }
                }
            }
        }

        // Follow-system, or no match at all, shows row 0.
        if (configInfo.isLanguageFollowSystem == 1 || languageIndex == -1) {
            languageIndex = 0;
        }

        languageView.setText(languageNames.get(languageIndex));
    }

    /**
     * Rebuilt on each call; the index is the stored type minus one, so stored 1 shows row 0.
     */
    public final void refreshPlateType() {
        plateTypeNames = new ArrayList<>();
        plateTypeNames.addAll(Arrays.asList("文字车牌", "图片车牌"));
        plateTypeIndex = configInfo.getPlateType() - 1;
        plateTypeView.setText(plateTypeNames.get(plateTypeIndex));
    }

    public final void refreshSpeedUnit() {
        String[] units = new String[]{"km/h", "mph"};
        speedUnitNames = new ArrayList<>();
        speedUnitNames.addAll(Arrays.asList(units));
        // Reads DalterexSDK.configMgr.config, the same config that the speed-unit branch of
        // applySelection saves through.
        speedUnitIndex = DeviceParamInfo.indexOf(units, DalterexSDK.configMgr.config.speedUnit);
        speedUnitIndex = Math.max(speedUnitIndex, 0);	//	indexOf returns -1 when the unit is not found
        speedUnitView.setText(speedUnitNames.get(speedUnitIndex));
    }

    /**
     * Row 0 is the follow-language label, and every other row renders the current time with that
     * pattern in English, e.g. "HH:mm" could show "14:05". The stored index is shifted by one for
     * that label, so -1 gives row 0.
     */
    public final void refreshTimeFormat() {
        List<String> formats = configMgr.getTimeFormates();
        timeFormatNames = new ArrayList<>();
        timeFormatNames.add(getString(R.string.time_format_follow_language));
        timeFormatIndex = configMgr.getTimeFormatIndex() + 1;
        long time = System.currentTimeMillis();
        for (String f : formats) {
            timeFormatNames.add(new SimpleDateFormat(f, Locale.ENGLISH).format(time));
        }
        timeFormatView.setText(timeFormatNames.get(timeFormatIndex));
    }

    /**
     * Three states: login unsupported or hidden hides all three rows, logged in shows logout and
     * delete, logged out shows only login.
     */
    public final void refreshLoginState() {
        boolean hideLogin = AppContainer.getInstance().settings.features.isLoginHidden();
        if (OemUtils.isAppModeIn(AppMode.Viidure) || hideLogin || !DalterexSDK.accountType.isSupportLogin()) {
            loginView.setVisibility(View.GONE);
            logoutView.setVisibility(View.GONE);
            deleteUserView.setVisibility(View.GONE);
        } else
            if (accountService.isLogon()) {
                loginView.setVisibility(View.GONE);
                logoutView.setVisibility(View.VISIBLE);
                deleteUserView.setVisibility(View.VISIBLE);
                // The delete row shows the current username as its text.
                deleteUserView.setText(accountService.user.username);
            } else {
                loginView.setVisibility(View.VISIBLE);
                logoutView.setVisibility(View.GONE);
                deleteUserView.setVisibility(View.GONE);
            }
    }

    /**
     * Rebuilds every choice row from the config, so it is safe to call after any change.
     */
    public final void refreshAll() {
        refreshLanguage();
        refreshTimeFormat();
        refreshLoginState();
        refreshPlateType();
        refreshSpeedUnit();
    }

    /**
     * Services and config must be loaded before findViews, and findViews must run before
     * bindClickListeners and initDarkMode, because both use the view fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_setting);
        // The status bar style depends on whether the status_bar_black string resource is
        // non-empty.
        setStatusBarStyle(0, !StringUtils.isEmpty(getString(R.string.status_bar_black)));
        accountService = DalterexSDK.getModule(AccountService.class);
        configMgr = DalterexSDK.configMgr;
        configInfo = configMgr.config;
        findViews();
        bindClickListeners();
        initDarkMode();
    }

}

/*
 * Runs the app's launch screen: it shows an optional full-screen ad, then moves the user on to the
 * main screen, the ad's web page, or a login check. onCreate rejects duplicate launcher starts
 * through the static launched flag and builds the views. The first onResume gates everything on
 * the stored policy agreement, then showSplashContent starts the startup task and loadBootScreen
 * fetches splash data off the UI thread. showAd waits for startup readiness, works out how much
 * display time is left, and either runs the progress timer or leaves at once. Every exit goes
 * through proceedToNext, which jumpedToMain limits to one navigation; in the test-tool process a
 * mode picker replaces the automatic start.
 */
package com.dalterex.app.ui.activity;

import app.oem.OemUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.skin.model.AppBootScreen;
import com.dalterex.base.ui.MyApplication;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.progress.CircleProgressView;
import com.dalterex.web.ui.WebActivity;

import app.timer.FileUtils;
import app.timer.BitmapUtils;
import app.timer.StringUtils;
import app.timer.LocationConverter;

import app.util.ImageLoadUtil;

import dialog.PolicyDialog;

import startup.StartupTask;

import container.AppContainer;

import common.ResultCallback;
import util.Logger;
import common.ProgressTimer;
import common.ViewUtils;

import login.LoginChecker;

import task.AsyncTask;

import timer.ActivityTask;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    // 标记SplashActivity是否已启动
    public static boolean launched;

    public static final String TAG = "SplashActivity";
    public static final String SPLASH_ACTIVITY = "com.dalterex.app.ui.activity.SplashActivity";

    public static final String SPLASH_ACTIVITY_DEFAULT = "com.dalterex.app.ui.activity.SplashDefaultActivity";
    public static final String SPLASH_ACTIVITY_UPDATE_ICON = "com.dalterex.app.ui.activity.SplashUpdateIconActivity";

    // 广告栏
    private RelativeLayout adAreaLayout;
    // 广告图片
    private ImageView adImage;
    // 跳过广告按钮
    private RelativeLayout adSkipButton;
    // 进度条
    private CircleProgressView adStepProgress;

    // === SDK核心相关逻辑管理类
    private StartupTask startupTask;

    // 广告页展示基本时长
    private long showDuration = 2000;
    // 进度计时器
    private ProgressTimer progressTimer;

    // 当前进度
    private int progress = 0;
    // 开始时间
    private long startTime;
    // 启动页信息（开发专用，即客户使用的APPID）
    private LinearLayout customAppIdLayout;
    private TextView customAppButton;

    // 当前选择的index
    private int selectedIndex = 0;

    // 是否是TestTool程序方式启动
    private boolean isTestTool = false;
    // 是否已经跳到了主界面
    private boolean jumpedToMain = false;

    // 当前启动页数据
    private AppBootScreen bootScreen;
    // 标记是否是第一次Resume(主要用于处理多次启动问题)
    private boolean isFirstResume = true;

    // === Activity统一生命周期处理函数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is drawn dark whenever this string resource is non-empty; its content is
        // never inspected.
        boolean blackStatusBar = !StringUtils.isEmpty(getString(R.string.splash_status_bar_black));
        setStatusBarStyle(0, blackStatusBar);
        // 防止多次启动SplashActivity
        if (!isTaskRoot() && getIntent() != null) {
            // A launcher MAIN intent arriving at an activity that is not the task root means an
            // instance already runs in this task, so the flag is set to make the check below
            // finish this one.
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(action)) {
                Logger.info(TAG, "多次启动了SplashActivity!!!");
                launched = true;
            }
        }
        // 重复启动时直接结束
        if (launched) {
            // The flag is cleared as this duplicate finishes, so it does not stay set after the
            // rejected start.
            launched = false;
            finish();
            return;
        }
        // onResume requires this flag before it starts anything, and a later duplicate start is
        // rejected by it.
        launched = true;

        ConfigMgr.initLanguageForSplash(this);
        // 先设置UI
        setContentView(R.layout.splash_activity_layout);

        // 初始化View进行设置
        initViews();

        // The task is only created here; it is started later in showSplashContent or by the
        // test-tool button.
        startupTask = new StartupTask(MyApplication.getInstance());
    }

    @Override
    public void onDestroy() {
        Logger.verbose(TAG, "onDestroy");
        super.onDestroy();
        // Stopping the timer here keeps its ticks from calling proceedToNext for a destroyed
        // activity.
        cancelProgressTimer();
        // Cleared so the next normal launch is not mistaken for a duplicate.
        launched = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // isFirstResume makes the policy check and splash start run once, even when the activity
        // resumes again after a dialog or another screen.
        if (isFirstResume && launched) {
            isFirstResume = false;
            // Content starts only if the user agreed and no newer policy is flagged. The agree
            // handler below records only the agreement flag, and proceedToNext checks both flags
            // again.
            if (ParamStore.get("APP_POLICY_AGREE_tagboolean", false)
                    && !ParamStore.get("app_policy_hasnew_tagboolean", false)) {
                showSplashContent();
            } else {
                PolicyDialog policyDialog = new PolicyDialog(this);
                policyDialog.setOnAgreeListener(view -> {
                    ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
                    policyDialog.dismiss();
                    showSplashContent();
                });
                policyDialog.show(this);
            }
        }
    }

    // --- 私有方法

    // 加载广告图片
    private void showAd(AppBootScreen screen) {
        // A null screen means there is no ad; onPostExecute then goes straight to
        // proceedToNext(false).
        if (screen != null) {
            this.bootScreen = screen;
            // A local file present on disk goes through ImageLoadUtil; otherwise the decoded
            // bitmap may be null and is still set on the view.
            if (FileUtils.exists(screen.adResLocalPath)) {
                ImageLoadUtil.loadCircleImage(this, screen.adResLocalPath, adImage);
            } else {
                Bitmap bitmap =
                        BitmapUtils.decodeFile(screen.adResLocalPath);
                if (bitmap == null) {
                    Logger.info(TAG, " showAd bitmap == null" + screen.adResLocalPath);
                }
                adImage.setImageBitmap(bitmap);
            }

            adAreaLayout.setVisibility(View.VISIBLE);
            // showTime is in seconds, so a value of 3 gives 3000 ms.
            showDuration = screen.showTime * 1000L;
            // The maximum of 100 matches the timer's one-step-per-tick count up to 100.
            adStepProgress.setMaxProgress(100);
        } else if (!OemUtils.isNotExcludedMode()) {
            // 特殊App不显示占位页
            showDuration = 0;
        }

        // 开始时间往后推
        startTime = System.currentTimeMillis();
        // 计算剩余的最短展示时间
        new AsyncTask<Void, Long>() {
            @Override
            public Long doInBackground(Void param) {
                // 等待SDK相关准备工作完成
                startupTask.waitReady();
                // Example: with showDuration 3000 and waitReady taking 1200 ms, the result is
                // 1800, so the ad is shown. If waiting took 3000 ms or more, the result is not
                // positive and the ad is skipped. The progress timer still runs over the full
                // showDuration.
                long remainTime = showDuration - (System.currentTimeMillis() - startTime);
                return remainTime;
            }

            @Override
            public void onPostExecute(Long result) {
                if (result > 0 && screen != null) {
                    // 有广告数据, 显示广告
                    // 1。 设置跳过按钮
                    ViewUtils.setVisible(!OemUtils.isAppModeIn(AppMode.hfkeyr), adSkipButton);
                    // 2。 开启 进度计时器
                    startProgressTimer();
                    adSkipButton.setOnClickListener((v) -> {
                        // 点击跳过按钮， 跳过广告
                        cancelProgressTimer();
                        // Pending messages on the application's shared handler are cleared before
                        // leaving.
                        MyApplication.getInstance().handler.removeCallbacksAndMessages(null);
                        proceedToNext(false);
                    });
                    // Ad clicks are wired only for a valid link, so proceedToNext(true) can rely
                    // on bootScreen.adLink.
                    if (screen.isAdLinkVaild()) {
                        adImage.setOnClickListener((v) -> {
                            // 移除待处理的消息
                            MyApplication.getInstance().handler.removeCallbacksAndMessages(null);
                            proceedToNext(true);
                        });
                    }
                } else {
                    proceedToNext(false);
                }
            }
        }.execute();
    }

    private void showSplashContent() {
        // In the test tool nothing starts yet; the startup waits for the custom app button.
        if (isTestTool) {
            adAreaLayout.setVisibility(View.VISIBLE);
            adSkipButton.setVisibility(View.GONE);
            customAppIdLayout.setVisibility(View.VISIBLE);
        } else {
            // 加载可用的广告页
            startupTask.start();
            MyApplication.getInstance().sdkStarted = true;

            loadBootScreen();
        }
    }

    // 开始显示进度条
    private void startProgressTimer() {
        // Any earlier timer is cancelled first, so only one ticks.
        cancelProgressTimer();
        progressTimer = new ProgressTimer("step_pro_time");
        // A zero duration would give a zero tick period, so it falls back to 2000 ms, which is 20
        // ms per step.
        if (showDuration == 0) {
            showDuration = 2000;
        }
        // Progress runs from 1 to 100 in 99 ticks, and one more tick triggers the timeout. With
        // 3000 ms that is 30 ms per tick, about 3 seconds.
        progress = 1;
        progressTimer.schedule(new ActivityTask<SplashActivity>(this) {
            @Override
            public void run(SplashActivity activity) {
                // This runs on the timer thread, hence setProgressNotInUiThread and runOnUiThread
                // for navigation.
                if (activity.progress < 100) {
                    ++activity.progress;
                    activity.adStepProgress.setProgressNotInUiThread(activity.progress);
                } else {
                    // The timer is cancelled before onTimeout is posted, so no further tick can
                    // post it again.
                    activity.cancelProgressTimer();
                    runOnUiThread(() -> onTimeout());
                }
            }

            private void onTimeout() {
                proceedToNext(false);
            }
        }, 0, showDuration / 100);
    }

    private void cancelProgressTimer() {
        // The field is nulled after cancel and purge, so a repeated call does nothing.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    // 加载开机图片
    private void loadBootScreen() {
        // Preparation and the splash query both block, so they run in the background. The result
        // may be null, which showAd handles.
        new AsyncTask<Void, AppBootScreen>() {

            @Override
            public AppBootScreen doInBackground(Void param) {
                // 等待SDK相关准备工作完成
                startupTask.prepare();
                // 查询开机信息
                return AppContainer.getInstance().splashManager.hasSplashNeedShow();
            }

            @Override
            public void onPostExecute(AppBootScreen result) {
                showAd(result);
            }
        }.execute();
    }

    private void openMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        // CLEAR_TOP together with NEW_TASK opens MainActivity and removes activities above any
        // existing instance of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Set before finish so any later proceedToNext call returns early.
        jumpedToMain = true;
        finish();
    }

    // 点击跳过 或 点击广告时回调
    private synchronized void proceedToNext(boolean adClicked) {
        // The skip click, ad click, timer timeout and policy callback can all reach this method.
        // synchronized plus this flag let only the first one navigate.
        if (jumpedToMain) {
            return;
        }
        // Without agreement, or with a newer policy flagged, the policy screen opens. Its callback
        // re-enters with the same adClicked value.
        if (ParamStore.get("APP_POLICY_AGREE_tagboolean", false)
            && !ParamStore.get("app_policy_hasnew_tagboolean", false)) {
            if (adClicked) {
                Logger.debug(TAG, "ad recyclerImage on clicked.");
                Intent intent = new Intent(this, WebActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("web_url", this.bootScreen.adLink);
                intent.putExtra("title", "");
                intent.putExtra("extra_from_where", 1);
                MyApplication.getInstance().handler.removeCallbacksAndMessages(null);
                startActivity(intent);
                // Marked as jumped even though the target is the ad page, so no other path also
                // opens the main screen.
                jumpedToMain = true;
                finish();
            } else {
                // 未点击广告，判断是否弹出登录页面
                boolean showLogin = DalterexSDK.accountType.isSupportLogin()
                        && (OemUtils
                        .isAppModeIn(AppMode.rpgcam, AppMode.veecar, AppMode.vycol,
                        AppMode.avylet, AppMode.akeeyo, AppMode.pelseedashcam, AppMode.terunsoul)
                        || (OemUtils.isAppModeIn(AppMode.gkugo) && ParamStore.get(
                        "first_show_login_page_tagboolean", true)));
                // Login is offered only when the account type supports it and the app mode is in
                // the list, or it is gkugo with the first-show flag still at its default of true.
                // Cancel and login both continue to MainActivity.
                if (showLogin) {
                    LoginChecker.check(this,false,new LoginChecker.LoginListener() {
                        @Override
                        public void onCancel() {
                            openMainActivity();
                        }

                        @Override
                        public void onLogin(User user, boolean isTourist) {
                            openMainActivity();
                        }
                    });
                } else {
                    openMainActivity();
                }
            }
        } else {
            Intent intent = new Intent(this, AppPolicyActivity.class);
            startActivity(intent);
            // The callback is a static field on AppPolicyActivity, assigned right after that
            // activity is started.
            AppPolicyActivity.callBack = new ResultCallback() {
                @Override
                public Object onResult(Object result) {
                    proceedToNext(adClicked);
                    return null;
                }
            };
        }
    }

    // 初始化view
    private void initViews() {
        adAreaLayout = findViewById(R.id.ad_area_ly);
        adImage = findViewById(R.id.ad_img);
        adSkipButton = findViewById(R.id.ad_skip_btn);
        adStepProgress = findViewById(R.id.ad_step_pro);
        customAppIdLayout = findViewById(R.id.custom_appid_layout);
        // Test-tool mode is detected only by the running process name.
        String processName = LocationConverter.getProcessName(this);
        isTestTool = processName.equalsIgnoreCase("com.dalterex.testtool");
        if (isTestTool) {
            customAppIdLayout.setVisibility(View.VISIBLE);
            Spinner spinner = findViewById(R.id.custom_appid_spinner);
            customAppButton = findViewById(R.id.custom_app_btn);
            String[] appIdList = AppMode.getModeNames();
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<>(this, R.layout.my_simple_spinner_item, appIdList);
            spinner.setAdapter(adapter);
            // ParamStore is initialised here under a package-specific name before the last chosen
            // mode is read from it.
            ParamStore.init(this, getPackageName() + "_dalterex_params");
            // The last chosen mode is preselected when it matches a listed name; an empty or
            // unknown value leaves the spinner's default.
            String lastModel = ParamStore.get("app_last_testtool_model_tagstring", "");
            if (!StringUtils.isEmpty(lastModel)) {
                for (int i = 0; i < appIdList.length; i++) {
                    if (appIdList[i].equals(lastModel)) {
                        spinner.setSelection(i);
                        break;
                    }
                }
            }

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // selectedIndex starts at 0 and follows the spinner, so the button reads the
                    // current choice.
                    SplashActivity.this.selectedIndex = position;
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            customAppButton.setOnClickListener((v) ->
                    onCustomAppButtonClick(appIdList, v)
            );
        } else {
            customAppIdLayout.setVisibility(View.GONE);
        }
    }

    private void onCustomAppButtonClick(String[] appIdList, View view) {
        // The chosen mode must be stored before startupTask.start(), which runs next.
        AppContainer.testToolSelectAppMode = appIdList[selectedIndex];

        customAppButton.setText(R.string.comm_loading_simple);
        // Disabling the button stops a second start of the same task.
        customAppButton.setEnabled(false);
        startupTask.start();
        MyApplication.getInstance().sdkStarted =
                true;
        loadBootScreen();
    }
}

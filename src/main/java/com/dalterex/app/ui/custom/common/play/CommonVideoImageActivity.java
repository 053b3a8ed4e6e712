/*
 * Shows a list of media paths in a swipeable banner with a slider indicator, and the back key
 * leaves full screen before it closes the screen. The base activity calls initParams, then
 * initView, then initData; the list is read only from the saved-instance Bundle.
 */
package com.dalterex.app.ui.custom.common.play;

import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.AbsActionbarActivity;
import com.zhpan.bannerview.BannerViewPager;

import app.membership.DensityUtil;

import app.media.banner.MediaBannerAdapter;

import app.timer.CollectionUtils;

import java.util.List;

public class CommonVideoImageActivity extends AbsActionbarActivity {

    /**
     * Bundle key for the ArrayList<String> of paths.
     */
    public static final String DATA_LIST = "DATA_LIST";

    public List<String> dataList;

    public BannerViewPager<String> bannerPager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_video_image;
    }

    @Override
    public boolean initParams(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            dataList = savedInstanceState.getStringArrayList(DATA_LIST);
        }
        // Returns whether there is anything to show; a null or empty list gives false. Only
        // savedInstanceState is read, so dataList stays null when that Bundle is null.
        return !CollectionUtils.isEmpty(dataList);
    }

    @Override
    public void initView() {
        initActionbar(0, false);
        bannerPager = findViewById(R.id.bvp_content);
    }

    @Override
    public void initData() {
        // The pager follows the activity lifecycle, its indicator uses translucent and opaque
        // white, and create(dataList) builds one page per path through MediaBannerAdapter.
        bannerPager.setIndicatorStyle(0)
                .setScrollDuration(1000)
                .setLifecycleRegistry(getLifecycle())
                .setIndicatorSlideMode(2)
                .setIndicatorGravity(0)
                .setIndicatorSliderGap(DensityUtil.dp2px(this, 2.0F))
                .setIndicatorSliderColor(Color.parseColor("#66FFFFFF"), Color.parseColor("#FFFFFF"))
                .setAdapter(new MediaBannerAdapter(this))
                .create(dataList);
    }

    @Override
    public void onBackPressed() {
        // While in full screen, the first back press only exits full screen.
        if (isFullScreen()) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }
}

/* Stand-in for the BannerViewPager library (com.zhpan.bannerview, not served by a registry here):
 * only the members the app calls. Pages are shown by a ViewPager2; indicator settings are kept
 * but not drawn. */
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/** A paged banner: its adapter's pages, a click listener, optional auto play tied to a lifecycle. */
public class BannerViewPager<T> extends RelativeLayout implements DefaultLifecycleObserver {

    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private static final long INTERVAL_MS = 3000;

    private final ViewPager2 viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable advance = this::showNextPage;
    private BaseBannerAdapter<T> adapter;
    private OnPageClickListener onPageClickListener;
    private boolean autoPlay;
    private boolean playing;
    /**
     * The indicator, page style, scroll duration and gravity fields are stored but never read. No
     * indicator is drawn, and pages keep ViewPager2's default look and speed, while the library
     * applies these settings.
     */
    private int indicatorStyle;
    private int indicatorSliderRadius;
    private int indicatorSlideMode;
    private int indicatorHeight;
    private int indicatorSliderGap;
    private int indicatorNormalColor;
    private int indicatorCheckedColor;
    private int pageStyle;
    private int scrollDuration;
    private int indicatorGravity;

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        return this;
    }

    public BannerViewPager<T> setIndicatorStyle(int style) {
        indicatorStyle = style;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderRadius(int radius) {
        indicatorSliderRadius = radius;
        return this;
    }

    public BannerViewPager<T> setIndicatorSlideMode(int mode) {
        indicatorSlideMode = mode;
        return this;
    }

    public BannerViewPager<T> setIndicatorHeight(int height) {
        indicatorHeight = height;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderGap(int gap) {
        indicatorSliderGap = gap;
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        indicatorNormalColor = normalColor;
        indicatorCheckedColor = checkedColor;
        return this;
    }

    public BannerViewPager<T> setPageStyle(int style) {
        pageStyle = style;
        return this;
    }

    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public BannerViewPager<T> setScrollDuration(int duration) {
        scrollDuration = duration;
        return this;
    }

    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        return this;
    }

    public BaseBannerAdapter<T> getAdapter() {
        return adapter;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        onPageClickListener = listener;
        return this;
    }

    /** Shows the pages for data (the adapter must be set), and starts auto play when it is on. */
    public void create(List<T> data) {
        adapter.setData(data);
        if (viewPager.getAdapter() != adapter) {
            viewPager.setAdapter(adapter);
        }
        startLoop();
    }

    public List<T> getData() {
        return adapter == null ? java.util.Collections.emptyList() : adapter.getData();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item, false);
    }

    /** A tap on the banner goes to the page click listener with the current page. */
    @Override
    public boolean performClick() {
        // Taps are taken on the whole banner and reported with the current page, whereas the
        // library fires the listener from a click on the page's own view.
        super.performClick();
        if (onPageClickListener != null && adapter != null && adapter.getItemCount() > 0) {
            onPageClickListener.onPageClick(this, viewPager.getCurrentItem());
        }
        return true;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        startLoop();
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        stopLoop();
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        stopLoop();
        owner.getLifecycle().removeObserver(this);
    }

    private void startLoop() {
        if (autoPlay && !playing && adapter != null && adapter.getItemCount() > 1) {
            playing = true;
            handler.postDelayed(advance, INTERVAL_MS);
        }
    }

    private void stopLoop() {
        playing = false;
        handler.removeCallbacks(advance);
    }

    private void showNextPage() {
        if (!playing || adapter == null || adapter.getItemCount() < 2) {
            playing = false;
            return;
        }
        // Auto play wraps from the last page back to the first with an animated jump, rather than
        // through the library's endless loop.
        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getItemCount(), true);
        handler.postDelayed(advance, INTERVAL_MS);
    }
}

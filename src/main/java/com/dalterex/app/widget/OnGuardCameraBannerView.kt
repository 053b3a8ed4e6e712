/*
 * Shows an auto-playing image carousel whose pages open a web link when tapped. The banner list is
 * cached in a field: loadData queries it off the main thread only while that field is null, then
 * hands it to bindBanners, which stores it, sets visibility and configures the pager. The
 * setVisibility override diverts VISIBLE requests into loadData until the field is set, so callers
 * can show the view before any data exists.
 */
package com.dalterex.app.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import help.HelpOpener
import com.dalterex.app.R
import com.dalterex.app.core.modules.skin.model.RspBanner
import com.dalterex.app.core.modules.skin.service.SkinService
import com.dalterex.app.databinding.LayoutCameraBannerOnGuardBinding
import com.dalterex.base.widget.BaseCustomView
import com.zhpan.bannerview.BaseBannerAdapter
import coroutine.CoroutineLauncher
import app.util.ImageLoadUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zhpan.bannerview.BannerViewHolder
import container.AppContainer
import app.membership.DensityUtil

/**
 * Banner carousel for the on-guard camera screen; banners are loaded once from [SkinService]
 * and the view stays hidden while there are none.
 */
class OnGuardCameraBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    BaseCustomView(context, attrs, defStyleAttr) {

    /**
     * Binds lazily to the first child view rather than inflating, so it reads the layout already
     * placed there.
     */
    private val binding: LayoutCameraBannerOnGuardBinding by lazy { LayoutCameraBannerOnGuardBinding.bind(this.getChildAt(0)) }
    private val skinService: SkinService by lazy { AppContainer.getInstance().skinService }

    private var banners: List<RspBanner>? = null

    fun bindBanners(banners: List<RspBanner>?) {
        // Stored before visibility changes so that setting VISIBLE passes through the override
        // instead of starting another load.
        this.banners = banners
        visibility = if(banners.isNullOrEmpty()) {
            GONE
        }else {
            VISIBLE
        }

        if(banners.isNullOrEmpty()) {
            return
        }

        // The view's context must be an AppCompatActivity, or this cast throws.
        val currentActivity = mContext as AppCompatActivity
        binding.pager
            .setLifecycleRegistry(currentActivity.lifecycle)
            .setIndicatorStyle(0)
            .setIndicatorSliderRadius(DensityUtil.dp2px(currentActivity, 4F))
            .setIndicatorSlideMode(0)
            .setIndicatorHeight(3)
            .setIndicatorSliderGap(DensityUtil.dp2px(currentActivity, 8F))
            .setIndicatorSliderColor(
                ContextCompat.getColor(currentActivity, R.color.white_half),
                ContextCompat.getColor(currentActivity, R.color.white_full)
            )
            .setPageStyle(0)
            .setAutoPlay(true)
            .setAdapter(BannerImageAdapter())
            .setOnPageClickListener { clickedView, position ->
                val banner: RspBanner = binding.pager.data[position] as RspBanner
                // A banner with a null or empty link ignores the tap.
                if (TextUtils.isEmpty(banner.webLink)) {
                    return@setOnPageClickListener
                }
                HelpOpener.openUrl(currentActivity, banner.webLink)
            }.create(banners)
    }

    override fun setVisibility(visibility: Int) {
        // Showing the view before any banners were loaded triggers the load instead
        if(visibility == View.VISIBLE && banners == null) {
            loadData()
        }else {
            super.setVisibility(visibility)
        }
    }

    fun loadData() {
        CoroutineLauncher.launch {
            // Rechecked inside the coroutine: if banners already arrived, the query is skipped and
            // the cached list is simply rebound.
            if(banners == null) {
                val banners = withContext(Dispatchers.IO) {
                    skinService.queryOnGuardAppBanner()
                }

                // A null result leaves the field null, so bindBanners hides the view and the next
                // VISIBLE request queries again. An empty list also hides it, but no further
                // VISIBLE request triggers another query.
                this@OnGuardCameraBannerView.banners = banners
            }

            bindBanners(this@OnGuardCameraBannerView.banners)
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.layout_camera_banner_on_guard
    }

    override fun initView() {
        //Do nothing
    }

    /**
     * Every page uses the same item layout regardless of view type.
     */
    class BannerImageAdapter : BaseBannerAdapter<RspBanner>() {

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_common_banner
        }

        override fun bindData(
            holder: BannerViewHolder<RspBanner>,
            data: RspBanner,
            position: Int,
            totalCount: Int
        ) {
            val itemView = holder.itemView
            val imageView = itemView.findViewById<ImageView>(R.id.iv_banner)
            // Loads the banner's image URL into the page's image view.
            ImageLoadUtil.loadImageCached(itemView.context, data.url, imageView)
        }
    }

}

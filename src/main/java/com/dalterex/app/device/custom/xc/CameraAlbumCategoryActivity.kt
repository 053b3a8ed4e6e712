/*
 * Hosts a camera album screen that pages between a grid tab and, when the feature settings report
 * timeline support, a timeline tab, with a TabLayout using custom tab views. initData starts
 * playback through the shared CameraPlaybackViewModel, and playback is stopped on an IO coroutine
 * on back press or when a camera message reports the connected device's status as isTFUnPlugin.
 * The activity finishes only when playingLiveData turns false or the disconnect message arrives.
 * Back presses are handled in order: leave landscape first, then let the grid fragment consume the
 * press, then tear down playback. EventBus registration in initListener is paired with
 * unregistration in onDestroy.
 */
package com.dalterex.app.device.custom.xc

import android.content.Intent
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import container.AppContainer
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.app.core.modules.base.model.FragmentCommonTab
import com.dalterex.app.databinding.ActivityCameraAlbumBinding
import com.dalterex.app.databinding.LayoutAlbumModeTabBinding
import com.dalterex.app.device.playback.CameraPlaybackTimeRulerFragment
import com.dalterex.app.ui.custom.tutk.TutkCameraPreviewActivity
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.lanterel.api.W18DVToolApi
import coroutine.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tracker.ActivityTracker
import playback.CameraPlaybackViewModel

class CameraAlbumCategoryActivity : AbsViewBindingActivity<ActivityCameraAlbumBinding>() {

    private val viewModel by viewModels<CameraPlaybackViewModel>()
    private var timeRulerFragment: CameraPlaybackTimeRulerFragment? = null
    private val categoryFragment by lazy { CameraAlbumCategoryFragment() }

    /**
     * Read once when the activity is constructed; when true, the timeline tab is never built and
     * the tab strip stays hidden in both orientations.
     */
    private val hideTimeline: Boolean = !AppContainer.getInstance().settings.features.isTimelineSupported()

    override fun initListener() {
        EventBus.getDefault().register(this)
        // Enabled from the start and tied to this activity's lifecycle, so the default back action
        // never finishes the screen by itself.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isLandscape()) {
                    switchToPortrait()
                    return
                }
                if (categoryFragment.onBackPressed()) {
                    return
                }
                // The timeline player is released on the main thread first, then stopPlayback runs
                // on IO because release is marked @WorkerThread; nothing here calls finish, the
                // playingLiveData observer does.
                timeRulerFragment?.releasePlayer()
                CoroutineLauncher.launch {
                    withContext(Dispatchers.IO) { release() }
                }
            }
        })

        viewModel.progressLiveData.observe(this) {
            // A positive progress value shows loading with that value; zero or below hides it.
            if (it!! > 0) showLoading(it) else hideLoading()
        }
        viewModel.playingLiveData.observe(this) {
            // Once playback reports false the screen always finishes; if the view model reports
            // device type 11 connected, thumbnail fetching is stopped and the preview activity is
            // started before finishing.
            if (!it) {
                if (viewModel.isDeviceTypeConnected(11)) {
                    W18DVToolApi.stopGetThumbs()
                    Intent(this, TutkCameraPreviewActivity::class.java).also {
                        startActivity(it)
                    }
                }
                finish()
            }
        }
    }

    override fun initData() {
        viewModel.startCameraPlayback()
    }

    @WorkerThread
    override fun release() {
        viewModel.stopPlayback()
    }

    override fun initView() {
        super.initView()
        // 时间轴
        binding.apply {
            // With no timeline there is only one page, so the tab strip is hidden.
            tableLayout.visibility = if (hideTimeline) View.GONE else View.VISIBLE

            // The grid tab is always position 0 and the timeline tab, when present, position 1;
            // configureTab depends on this to hide the VIP tag on position 0 only.
            val commonTab = arrayListOf<FragmentCommonTab>().apply {
                val gridContent = categoryFragment.init(this@CameraAlbumCategoryActivity)
                add(FragmentCommonTab(R.string.label_grid, gridContent))
                if (!hideTimeline) {
                    timeRulerFragment = CameraPlaybackTimeRulerFragment()
                    // The fragment is created here, before the adapter exists, so the field and
                    // the tab list point to the same instance.
                    val timelineContent = timeRulerFragment!!.init(this@CameraAlbumCategoryActivity)
                    add(FragmentCommonTab(R.string.label_timeline, timelineContent))
                }
            }
            viewPage.offscreenPageLimit = 1
            // Swiping is off, so pages change only through tab clicks wired by the mediator.
            viewPage.isUserInputEnabled = false
            viewPage.adapter = object :
                FragmentStateAdapter(this@CameraAlbumCategoryActivity) {
                override fun createFragment(position: Int): Fragment {
                    // Returns the pre-built instance rather than a new one, so the back handler
                    // and message handler act on the fragments actually shown.
                    return commonTab[position].fragment
                }

                override fun getItemCount(): Int {
                    return commonTab.size
                }
            }
            viewPage.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Every tab is recoloured on each selection: the selected index gets the
                    // highlight colour and all others the normal font colour; tabs without a
                    // custom view are skipped.
                    val tableCount = tableLayout.tabCount
                    for (i in 0 until tableCount) {
                        val tab = tableLayout.getTabAt(i) ?: continue
                        val tabView = tab.customView ?: continue
                        val binding = LayoutAlbumModeTabBinding.bind(tabView)
                        if (position == i) {
                            binding.tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    this@CameraAlbumCategoryActivity,
                                    R.color.widget_home_pager_tab_text_select_color_0
                                )
                            )
                        } else {
                            binding.tvTitle.setTextColor(
                                ContextCompat.getColor(this@CameraAlbumCategoryActivity, R.color.color_font_normal)
                            )
                        }
                    }
                }
            })
            TabLayoutMediator(tableLayout, viewPage) { tab, position ->
                configureTab(this@CameraAlbumCategoryActivity, commonTab, tab, position)
            }.attach()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val fullscreen = isLandscape()
        binding.let {
            it.includedTitleBack.visibility = if (fullscreen) View.GONE else View.VISIBLE
            // hideTimeline keeps the strip hidden even after returning to portrait, matching
            // initView.
            it.tableLayout.visibility = if (fullscreen || hideTimeline) View.GONE else View.VISIBLE
        }
    }

    override fun onDestroy() {
        // The activity is tracked only between onResume and onDestroy, so it must be removed
        // before EventBus cleanup and super.
        ActivityTracker.getInstance().remove(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.getInstance().add(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraMsg(message: CameraEBusMsg<*>) {
        when (message.msgId) {
            263426 -> {
                // 相机断开连接
                showToast(R.string.comm_msg_camera_disconnect)
                finish()
            }

            589832 -> {
                // Without a connected device the message is ignored.
                val device = viewModel.getConnectedDevice() ?: return
                if (device.status.isTFUnPlugin()) {
                    showLongToast(R.string.file_copy_unplugin_tf)
                    // Releases the timeline player and stops playback directly, so landscape or
                    // the category fragment cannot keep the screen open.
                    timeRulerFragment?.releasePlayer()
                    CoroutineLauncher.launch {
                        withContext(Dispatchers.IO) { release() }
                    }
                }
            }
        }
    }

    companion object {
        private fun configureTab(
            activity: CameraAlbumCategoryActivity,
            commonTab: ArrayList<FragmentCommonTab>,
            tab: TabLayout.Tab,
            position: Int
        ) {
            // A fresh tab view is inflated for each tab; onPageSelected later binds to it again to
            // change the title colour.
            val binding = LayoutAlbumModeTabBinding.inflate(LayoutInflater.from(activity))
            binding.ivVipTag.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
            val currentTab = commonTab[position]
            // A positive string resource id wins; otherwise the plain title text is shown.
            if (currentTab.titleResId > 0) {
                binding.tvTitle.setText(currentTab.titleResId)
            } else {
                binding.tvTitle.text = currentTab.title
            }
            tab.customView = binding.root
        }
    }
}

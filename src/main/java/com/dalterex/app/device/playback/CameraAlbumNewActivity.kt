/*
 * Hosts the camera's playback album as a ViewPager2 of tabs: a grid album page that is always
 * present, plus a timeline page added only when the settings report timeline support. initParams
 * decides that flag first, initView then builds the fragment list, pager and tab bar from it, and
 * initListener wires back handling, selection callbacks, LiveData observers and EventBus. The grid
 * fragment instance is shared: the activity calls it directly for select mode, refreshing and
 * stopping loading while the pager shows it. The screen closes when playback reports stopped, when
 * the camera disconnects, or after a release path followed by that stop.
 */
package com.dalterex.app.device.playback

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.annotation.WorkerThread
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.app.core.modules.base.model.FragmentCommonTab
import com.dalterex.app.databinding.ActivityCameraAlbumBinding
import com.dalterex.app.databinding.LayoutAlbumModeTabBinding
import com.dalterex.app.ui.activity.fragment.AlbumFragment
import com.dalterex.app.ui.activity.fragment.CameraAlbumFragment
import com.dalterex.app.ui.custom.tutk.TutkCameraPreviewActivity
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.lanterel.api.W18DVToolApi
import coroutine.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import playback.CameraPlaybackViewModel
import container.AppContainer

class CameraAlbumNewActivity : AbsViewBindingActivity<ActivityCameraAlbumBinding>() {

    private val viewModel by viewModels<CameraPlaybackViewModel>()

    private val albumFragment by lazy {
        CameraAlbumFragment()
    }
    /**
     * Stays null when the timeline is hidden, so every use goes through a safe call.
     */
    private var timeRulerFragment: CameraPlaybackTimeRulerFragment? = null
    /**
     * Defaults to true, so a settings lookup that throws leaves a grid-only screen.
     */
    private var hideTimeline: Boolean = true

    override fun initParams(savedInstanceState: Bundle?): Boolean {
        runCatching {
            hideTimeline = !AppContainer.getInstance().settings.features.isTimelineSupported()
        }.onFailure {
            Logger.logException(TAG, it)
        }
        return super.initParams(savedInstanceState)
    }

    /**
     * Stops the grid's page loading and then playback; callers in this class run it on
     * Dispatchers.IO.
     */
    @WorkerThread
    override fun release() {
        albumFragment.stopLoadingPage()
        viewModel.stopPlayback()
    }

    override fun initData() {
        viewModel.startCameraPlayback()
    }

    override fun initView() {
        super.initView()

        // With the timeline hidden there is only one page, so the tab bar is removed from layout
        // instead of showing a single tab.
        binding.tableLayout.visibility = if (hideTimeline) View.GONE else View.VISIBLE

        // The grid fragment shows its own top bar only in grid-only mode.
        albumFragment.setTopBarVisible(hideTimeline)

        val commonTabList = mutableListOf<FragmentCommonTab>()
        // The grid is always index 0 and the timeline, when present, index 1; other code relies on
        // index 0 meaning the grid page.
        commonTabList.add(FragmentCommonTab(R.string.label_grid, albumFragment.init(this)))
        if (hideTimeline.not()) {
            timeRulerFragment = CameraPlaybackTimeRulerFragment()
            commonTabList.add(
                FragmentCommonTab(R.string.label_timeline, timeRulerFragment!!.init(this))
            )
        }

        binding.viewPage.offscreenPageLimit = 1
        // Swiping is off, so pages change only through the tab bar.
        binding.viewPage.isUserInputEnabled = false

        binding.viewPage.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                // Fragments are built once in initView and returned by index, so the pager holds
                // the same albumFragment instance the activity calls directly.
                return commonTabList[position].fragment
            }

            override fun getItemCount(): Int {
                return commonTabList.size
            }
        }
        binding.viewPage.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Runs on every page selection, whichever page was chosen.
                albumFragment.refreshCurrent()

                val tabCount = binding.tableLayout.tabCount
                // Recolors every tab: the selected index gets the highlight color and all others
                // the normal font color, for example selecting page 1 of 2 highlights tab 1 and
                // resets tab 0.
                for (i in 0 until tabCount) {
                    val tab = binding.tableLayout.getTabAt(i) ?: continue
                    val customView = tab.customView ?: continue
                    val tabItemBinding = LayoutAlbumModeTabBinding.bind(customView)
                    if (position == i) {
                        tabItemBinding.tvTitle.setTextColor(
                            ContextCompat.getColor(
                                this@CameraAlbumNewActivity,
                                R.color.widget_home_pager_tab_text_select_color_0
                            )
                        )
                    } else {
                        tabItemBinding.tvTitle.setTextColor(
                            ContextCompat.getColor(
                                this@CameraAlbumNewActivity,
                                R.color.color_font_normal
                            )
                        )
                    }
                }
            }
        })

        TabLayoutMediator(
            binding.tableLayout, binding.viewPage,
        ) { tab: TabLayout.Tab, position: Int ->
            bindTabView(commonTabList, tab, position)
        }.attach()
    }

    override fun initListener() {
        EventBus.getDefault().register(this)

        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back is consumed in order: leave select mode first, then let the grid fragment
                // handle it, and only then release the player and playback.
                if (albumFragment.selectMode) {
                    albumFragment.toggleSelectMode()
                    return
                }
                if (albumFragment.onBackPressed()) {
                    return
                }
                // The back callback does not call finish itself; the shown closing path is the
                // playingLiveData observer once it reports false.
                timeRulerFragment?.releasePlayer()
                CoroutineLauncher.launch {
                    withContext(Dispatchers.IO) { release() }
                }
            }
        })

        albumFragment.setSelectionListener(object : AlbumFragment.SelectionCallback {
            override fun onSelectionChanged(isSelectMode: Boolean, isSelectAll: Boolean, count: Int) {
                // In grid-only mode these header views are not used by this callback, so selection
                // changes are ignored.
                if (hideTimeline)
                    return
                // 更新标题栏
                binding.tvAlbumSelect.isVisible = !isSelectMode
                binding.includedTitleBack.isVisible = !isSelectMode
                binding.tableLayout.isVisible = !isSelectMode
            }

            override fun onCountChanged(count: Int) {
                if (hideTimeline)
                    return
                // The select button shows only with at least one item and the grid page current;
                // for example a count of 3 while the timeline page is shown keeps it hidden.
                binding.tvAlbumSelect.isVisible = count > 0 &&
                        binding.viewPage.currentItem == 0
            }
        })

        binding.tvAlbumSelect.setOnClickListener {
            onAlbumSelectClick(it)
        }

        viewModel.progressLiveData.observe(this) {
            // A positive value shows loading with that timeout in seconds; zero or less hides it.
            if (it!! > 0) {
                showLoading(it)
            } else {
                hideLoading()
            }
        }

        viewModel.playingLiveData.observe(this) {
            if (!it) {
                // a TUTK camera goes back to its live preview
                if (viewModel.isDeviceTypeConnected(11)) {
                    // Thumbnail fetching is stopped before the preview activity starts; finish
                    // runs for every device type.
                    W18DVToolApi.stopGetThumbs()
                    startActivity(Intent(this, TutkCameraPreviewActivity::class.java))
                }
                finish()
            }
        }
    }

    private fun onAlbumSelectClick(view: View) {
        albumFragment.toggleSelectMode()
    }

    private fun bindTabView(
        commonTab: MutableList<FragmentCommonTab>,
        tab: TabLayout.Tab,
        position: Int
    ) {
        val itemBinding = LayoutAlbumModeTabBinding.inflate(LayoutInflater.from(this))
        // The tag is hidden on the grid tab and shown on the others; isInvisible keeps its space
        // so both tabs have the same layout.
        itemBinding.ivVipTag.isInvisible = position == 0
        val tabItem = commonTab[position]
        // A positive resource id wins; otherwise the literal title text is used.
        if (tabItem.titleResId > 0) {
            itemBinding.tvTitle.setText(tabItem.titleResId)
        } else {
            itemBinding.tvTitle.text = tabItem.title
        }

        tab.customView = itemBinding.root
    }


    /**
     * Reapplies header visibility from current select mode, since the activity handles the change
     * itself rather than being recreated; the tab bar also stays hidden in grid-only mode.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isSelectMode = albumFragment.selectMode
        binding.includedTitleBack.isVisible = !isSelectMode
        binding.tableLayout.isVisible = !isSelectMode && !hideTimeline
    }

    override fun onDestroy() {
        // Unregisters before super so no events are delivered into a destroyed activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so the toasts and finish below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraMsg(message: CameraEBusMsg<*>) {
        when (message.msgId) {
            // camera disconnected
            263426 -> {
                showToast(R.string.comm_msg_camera_disconnect)
                finish()
            }

            // TF card state changed
            589832 -> {
                // Without a connected device the message is ignored.
                val device = viewModel.getConnectedDevice() ?: return
                if (device.status.isTFUnPlugin()) {
                    showLongToast(R.string.file_copy_unplugin_tf)
                    // This releases the timeline player and stops playback directly, so select
                    // mode and the grid fragment cannot keep the screen open.
                    timeRulerFragment?.releasePlayer()
                    CoroutineLauncher.launch {
                        withContext(Dispatchers.IO) { release() }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // EventBus throws when an already registered subscriber registers again, so the guard lets
        // this run on every resume after initListener has registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }
}

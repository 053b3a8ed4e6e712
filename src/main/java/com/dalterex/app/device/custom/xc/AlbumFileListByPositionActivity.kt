/*
 * Shows one file category of an album as swipeable pages: a first "all" tab, then one tab for each
 * position code passed at launch, each backed by an AlbumFileListByPositionFragment. initParams
 * reads the launch extras, initView builds the tabs and the pager, and initListener hooks each
 * tab's fragment and the two header buttons to whichever page is current. The fragments report
 * selection changes back through onSelectionChanged and onCountChanged, which switch the header
 * between browse and edit layouts. While it is alive the screen listens on EventBus for camera
 * messages and closes on the one its handler checks for.
 */
package com.dalterex.app.device.custom.xc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalterex.app.R
import com.dalterex.app.core.fw.msg.CameraEBusMsg
import com.dalterex.app.core.modules.base.model.FragmentCommonTab
import com.dalterex.app.databinding.ActivityAlbumFilePositionBinding
import com.dalterex.app.databinding.LayoutAlbumPositionTabBinding
import com.dalterex.app.ui.activity.LocalAlbumActivity
import com.dalterex.app.ui.activity.fragment.AlbumFragment
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import com.dalterex.base.ui.activity.BaseActivity

import app.util.PermissionUtils

import span.SpanUtil
import span.SpanStyle

import java.text.MessageFormat
import java.util.ArrayList

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tracker.ActivityTracker

class AlbumFileListByPositionActivity :
    AbsViewBindingActivity<ActivityAlbumFilePositionBinding>(), AlbumFragment.SelectionCallback {
    private var backButton: ImageView? = null
    private var titleView: TextView? = null
    /**
     * Chooses the title in getTitleText and the start tab in openLocalAlbum; values 0 to 3 have
     * titles and any other value gives an empty title.
     */
    private var fileType = 0
    /**
     * Position codes from the launch extras, one tab each in list order; a repeated code gives a
     * repeated tab.
     */
    private val positions = ArrayList<Int>()
    /**
     * A tab's index here equals its pager item and its TabLayout position, which is what lets the
     * button handlers, onBackPressed and the mediator look tabs up by index.
     */
    private val tabs = ArrayList<FragmentCommonTab>()

    override fun getTitleText(): String =when(fileType){
        0  -> getString(R.string.label_all_videos)
        1 -> getString(R.string.label_snapshot)
        2 -> getString(R.string.label_emergency_videos)
        3 -> getString(R.string.label_parking_videos)
        else -> ""
    }

    /**
     * The current fragment calls this when edit mode or the selection changes, and it switches the
     * whole header between browse and edit layouts.
     */
    override fun onSelectionChanged(
        editable: Boolean,
        selectAll: Boolean,
        selected: Int
    ) {
        val binding = binding
        if (editable) {
            // The selected count fills the placeholder of the format string, so with three files
            // selected the title carries 3.
            titleView?.text = MessageFormat.format(
                    getString(R.string.select_file_title),
                    selected)
            binding.tvAlbumSelect.setText(R.string.comm_btn_cancel)
            // Once everything is selected, the same button is relabelled to clear the selection.
            binding.tvAlbumAllSelect.setText(if (selectAll) R.string.album_fragment_select_file_un_select else R.string.comm_btn_check_all)
            backButton?.visibility = View.INVISIBLE
            binding.tvAlbumAllSelect.visibility = View.VISIBLE
            binding.tableLayout.visibility = View.GONE
            binding.tvIntoAlbumAttention.visibility = View.GONE
            // Swiping is locked while editing, so currentItem stays on the fragment that owns the
            // selection, and the header buttons keep acting on that page.
            binding.viewPage.isUserInputEnabled = false
        } else {
            titleView?.text = getTitleText()
            binding.tvAlbumSelect.setText(R.string.share_already_select)
            backButton?.visibility = View.VISIBLE
            binding.tvAlbumAllSelect.visibility = View.GONE
            binding.tableLayout.visibility = View.VISIBLE
            binding.tvIntoAlbumAttention.visibility = View.VISIBLE
            binding.viewPage.isUserInputEnabled = true
        }
    }

    override fun initParams(bundle: Bundle?): Boolean {
        // A missing bundle or key falls back to 0, the all-videos category.
        fileType = bundle?.getInt(LAUNCHER_FILE_TYPE, 0) ?: 0
        // With no list, only the "all" tab is built.
        positions.addAll(bundle?.getIntegerArrayList(LAUNCHER_POSITION_LIST) ?: emptyList())
        return super.initParams(bundle)
    }

    /**
     * This iterates tabs, so it relies on initView having filled them first; fragments added later
     * would not get the listener.
     */
    override fun initListener() {
        super.initListener()
        EventBus.getDefault().register(this)
        tabs.forEach {
            val fragment = it.fragment
            if (fragment is AlbumFileListByPositionFragment) {
                fragment.selectionListener = this
            }
        }

        // Both handlers act only on the page that is showing; getOrNull returns null instead of
        // throwing when the index is past the end of tabs.
        val binding = binding
        binding.tvAlbumSelect.setOnClickListener {
            val tab = tabs.getOrNull(binding.viewPage.currentItem)
            val fragment = tab?.fragment
            if (fragment is AlbumFileListByPositionFragment) {
                fragment.toggleEditMode()
            }
        }
        binding.tvAlbumAllSelect.setOnClickListener {
            val tab = tabs.getOrNull(binding.viewPage.currentItem)
            val fragment = tab?.fragment
            if (fragment is AlbumFileListByPositionFragment) {
                fragment.handleSelectAll()
            }
        }
    }

    override fun initView() {
        super.initView()
        val binding = binding
        backButton = binding.includedTitleBack.findViewById(R.id.iv_common_back)
        titleView = binding.includedTitleBack.findViewById(R.id.tv_common_title)
        // Tapping the underlined middle part goes through the storage permission check before the
        // local album opens.
        val confirm =
            SpanStyle.Builder()
                .setColor(ContextCompat.getColor(this, R.color.color_theme))
                .setUnderline(true)
                .setOnClick { onAttentionClick(it) }
                .build()
        val prefix = getString(R.string.downloaded_file_move_to_album)
        val suffix = getString(R.string.check_downloaded_file)
        SpanUtil.setClickableText(binding.tvIntoAlbumAttention, prefix, confirm, suffix)

        // The first tab always asks its fragment for position 0. tabs.size is read before the add,
        // so it is 0 here.
        tabs.add(FragmentCommonTab(R.string.comm_btn_all,
            restoredOr(tabs.size, AlbumFileListByPositionFragment.newInstance(fileType, 0))
        ))

        positions.forEach {
            // Codes 1 to 6 each get their own label. Any other code shows the front label, but its
            // raw value still goes to the fragment.
            val resId = when(it){
                1 -> R.string.file_pos_front
                2 -> R.string.file_pos_rear
                3 -> R.string.file_pos_left
                4 -> R.string.file_pos_right
                5 -> R.string.file_pos_center
                6 -> R.string.file_pos_out
                else -> R.string.file_pos_front
            }
            // Because the size is read before the add, the index matches the new tab. For
            // positions [2, 5], "all" is at 0, rear at 1 and center at 2.
            tabs.add(FragmentCommonTab(resId,
                restoredOr(tabs.size, AlbumFileListByPositionFragment.newInstance(fileType, it))
            ))
        }

        binding.viewPage.offscreenPageLimit = 1
        binding.viewPage.adapter = object : FragmentStateAdapter(this) {
            // The pager gets the very instance held in tabs. That is why calls made through tabs
            // reach the fragment on screen, including one restored by restoredOr.
            override fun createFragment(position: Int): Fragment {
                return tabs[position].fragment
            }

            override fun getItemCount(): Int {
                return tabs.size
            }
        }
        // Restyles the custom tab views each time the page changes.
        binding.viewPage.registerOnPageChangeCallback(TabStyleListener(binding, this))
        TabLayoutMediator(
            binding.tableLayout,
            binding.viewPage
        ) { tab: TabLayout.Tab, position: Int ->
            val binding = LayoutAlbumPositionTabBinding.inflate(LayoutInflater.from(this))
            binding.tvTitle.setText(tabs[position].titleResId)
            tab.setCustomView(binding.root)
        }.attach()
    }

    /**
     * The select button appears only when the current fragment reports at least one file.
     */
    override fun onCountChanged(selected: Int) {
        binding.tvAlbumSelect.visibility =
            if (selected > 0) View.VISIBLE else View.GONE
    }

    private fun onAttentionClick(string: String?) {
        checkStoragePermission()
    }

    fun checkStoragePermission() {
        // If permission is granted, the local album opens. If it is refused, the shared flag is
        // cleared.
        PermissionUtils.requestStoragePermission(this, {
            openLocalAlbum(this)
        }, {
            resetStoragePermissionFlag()
        })
    }

    override fun onBackPressed() {
        val tab = tabs.getOrNull(binding.viewPage.currentItem)
        val fragment = tab?.fragment
        // The fragment sees the back press first. If it returns true, the press is used up and the
        // activity stays open.
        if (fragment is AlbumFileListByPositionFragment && fragment.onBackPressed()){
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Undoes the add in onResume and the register in initListener.
        ActivityTracker.getInstance().remove(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveCameraMsg(message: CameraEBusMsg<*>){
        // camera disconnected
        if(message.msgId == 263426){
            showToast(R.string.comm_msg_camera_disconnect)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.getInstance().add(this)
    }

    private class TabStyleListener(
        private val binding: ActivityAlbumFilePositionBinding,
        private val activity: AlbumFileListByPositionActivity
    ) : ViewPager2.OnPageChangeCallback() {
        /**
         * Walks every tab on each page change. The selected one gets normal text, a white
         * background and corner radius 8; every other tab gets hit-colour text, a grey background
         * and radius 0.
         */
        override fun onPageSelected(position: Int) {
            for (i in 0 until binding.tableLayout.tabCount) {
                val tab = binding.tableLayout.getTabAt(i)
                if (tab != null) {
                    val customView = tab.customView
                    if (customView != null) {
                        // bind wraps the view the mediator already set, so no new view is created.
                        val child = LayoutAlbumPositionTabBinding.bind(customView)
                        if (position == i) {
                            child.tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.color_font_normal
                                )
                            )
                            child.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.white_full))
                            child.layout.radius = 8f
                        } else {
                            child.tvTitle.setTextColor(
                                ContextCompat.getColor(
                                    activity,
                                    R.color.color_font_normal_hit
                                )
                            )
                            child.layout.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_eb))
                            child.layout.setRadius(0f)
                        }
                    }
                }
            }
        }
    }

    private fun openLocalAlbum(activity: Activity) {
        val intent = Intent(activity, LocalAlbumActivity::class.java)
        // Category 3 opens the local album at tab 0. Every other category passes through
        // unchanged, so 2 opens tab 2.
        var showIndex = fileType
        if (showIndex == 3) {
            showIndex = 0
        }
        intent.putExtra("index_tab", showIndex)
        activity.startActivity(intent)
    }

    // After recreation the pager restores its own fragments under the tag "f" + item id, so
    // those are reused instead of the new instance.
    private fun restoredOr(index: Int, fragment: Fragment): Fragment =
        supportFragmentManager.findFragmentByTag("f$index") ?: fragment

    private fun resetStoragePermissionFlag() {
        // Clears a static flag on BaseActivity, so the change is seen beyond this screen.
        BaseActivity.isInitGrantStoragePermission = false
    }

    companion object {
        const val LAUNCHER_POSITION_LIST = "POSITION_LIST"
        const val LAUNCHER_FILE_TYPE = "FILE_TYPE"
        const val LAUNCHER_POSITION = "POSITION"
        /**
         * Writes the same keys that initParams reads back.
         */
        fun start(context: Context, fileType: Int, positionList: ArrayList<Int>){
            val intent = Intent(context, AlbumFileListByPositionActivity::class.java)
            intent.putExtra(LAUNCHER_FILE_TYPE, fileType)
            intent.putIntegerArrayListExtra(LAUNCHER_POSITION_LIST, positionList)
            context.startActivity(intent)
        }
    }
}

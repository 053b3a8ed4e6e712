/*
 * Bottom-sheet dialog that lists two fixed device choices: a camera tab with icon and hint, and a
 * device type 5 tab with only a title. initView attaches DeviceSelectorAdapter to the
 * RecyclerView, and initData fills it with tabs and installs the click handler. A tap dismisses
 * the dialog before handing the chosen DeviceSelectorTab to the action callback. Rows hide the
 * cover when there is no icon. They show a guide link only for VIP users on the type 5 row, and
 * only when link type 102 has both a URL and a code.
 */
package com.dalterex.app.device.list

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import callback.BitmapCallback
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.core.modules.base.model.DeviceSelectorTab
import com.dalterex.app.core.modules.skin.model.RspLinks
import com.dalterex.app.databinding.DialogBottomSelectDeviceBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.dialogs.BottomFragmentDialog
import container.AppContainer
import app.util.ImageLoadUtil
import app.membership.ConnectGuard
import app.timer.StringUtils
import quickadapter.ListAdapter

class SelectDeviceBottomDialog(activity: BaseActivity, private val action: BitmapCallback<DeviceSelectorTab>) :
    BottomFragmentDialog(activity, R.layout.dialog_bottom_select_device) {
    private val binding by lazy { DialogBottomSelectDeviceBinding.bind(rootView) }
    private val adapter by lazy { DeviceSelectorAdapter() }
    override fun initData() {
        adapter.setList(tabs)
        // The dialog is dismissed first, then the tapped item is read from the adapter's data and
        // passed to action. The cast holds because the adapter is only filled with tabs.
        adapter.setOnItemClickListener { itemAdapter, _, position ->
            dismiss()
            val data = itemAdapter.data[position] as DeviceSelectorTab
            action.invoke(data)
        }
    }

    override fun initView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.cancelButton.setOnClickListener { dismiss() }
    }
    /**
     * Built lazily, so the tab list and its getString calls are only created when initData first
     * reads it.
     */
    private val tabs by lazy {
        listOf(
            DeviceSelectorTab.Builder()
                .iconResId(R.drawable.home_img_camera)
                .title(getString(R.string.main_tab_camera))
                .subTitle(getString(R.string.tips_select_camera_type_hint))
                .deviceType(0).build(),
            DeviceSelectorTab.Builder()
                .title(getString(R.string.title_hud_edgo))
                .deviceType(5).build()
        )
    }
    class DeviceSelectorAdapter : ListAdapter<DeviceSelectorTab, BaseViewHolder>(R.layout.item_connect_device) {
        override fun convert(holder: BaseViewHolder, item: DeviceSelectorTab) {
            val tvNotes = holder.getView<View>(R.id.iv_guide)
            val tvDesc = holder.getView<TextView>(R.id.tv_device_desc)
            val ivDeviceCover = holder.getView<ImageView>(R.id.iv_device_cover)
            val cl_container = holder.getView<ViewGroup>(R.id.content_layout)
            holder.setText(R.id.tv_device_name, item.title)
            ImageLoadUtil.loadImage(context, item.iconResId, ivDeviceCover)
            // An iconResId of zero or less hides the cover and clears the row background; the
            // camera tab sets an icon, the second tab does not.
            ivDeviceCover.isGone = item.iconResId <= 0
            cl_container.setBackgroundResource(if (item.iconResId > 0) R.drawable.table_row_theme_bg else 0)

            tvDesc.text = item.subTitle
            tvDesc.isVisible = !item.subTitle.isNullOrEmpty()
            val link = RspLinks.getLinkByType(102)
            val linkUrl = link?.url ?: ""
            val linkCode = link?.content ?: ""
            // All conditions must pass to show the guide: VIP membership, deviceType 5, and
            // non-empty url and content on the type 102 link. A missing link becomes empty strings
            // and so hides it.
            if (!AppContainer.getInstance().membership.vip.isVip() ||
                item.deviceType != 5 ||
                StringUtils.isEmpty(linkUrl) || StringUtils.isEmpty(linkCode)
            ) {
                // Both branches set visibility and text because holders are reused; without this
                // reset a recycled row could keep an earlier row's guide.
                tvNotes!!.isVisible = false
                holder.setText(R.id.tv_notes, "")
            } else {
                holder.setText(R.id.tv_notes, item.note)
                tvNotes!!.visibility = View.VISIBLE
                // The listener captures this row's code and URL, and the adapter's context is cast
                // to Activity to open the guide.
                tvNotes.setOnClickListener {
                    ConnectGuard.openGuide(context as Activity, linkCode, linkUrl)
                }
            }
        }
    }
}

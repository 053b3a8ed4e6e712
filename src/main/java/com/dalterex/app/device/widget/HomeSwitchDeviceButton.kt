/*
 * Home-screen button for the current device. It is hidden when there is no device. Otherwise it
 * shows a fixed icon, a cover loaded through ImageLoadUtil, and a status dot whose color depends
 * on whether the device is connected.
 */
package com.dalterex.app.device.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.dalterex.app.R
import com.dalterex.app.core.modules.camera.model.Device
import com.dalterex.app.databinding.LayoutHomeSwtichDeviceButtonBinding
import com.dalterex.base.widget.BaseCustomView
import app.util.ImageLoadUtil

/**
 * 首页切换设备按钮
 */
class HomeSwitchDeviceButton @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attr, defStyleAttr) {
    private val binding: LayoutHomeSwtichDeviceButtonBinding by lazy {
        // Binds to the view's first child, so it is valid only after that child has been added.
        LayoutHomeSwtichDeviceButtonBinding.bind(getChildAt(0))
    }

    override fun getLayoutId() = R.layout.layout_home_swtich_device_button

    override fun initView() {}

    fun bindDevice(d: Device?, coverData: Any?) {
        visibility = if (d != null) View.VISIBLE else View.GONE
        // A null device only hides the view. The previous icon, cover and dot color are left as
        // they were.
        d ?: return
        binding.vConnectStatusPoint.visibility = View.VISIBLE
        binding.ivIcon.setImageResource(R.drawable.ic_home_switch_device)
        ImageLoadUtil.loadImage(mContext, coverData, binding.ivCover)
        // A connected device gets the green color resource. Any other state gets the other color
        // resource.
        binding.vConnectStatusPoint.setBackgroundColor(
            ContextCompat.getColor(
                mContext, if (d.isConnected)
                    R.color.color_green_29a662
                else
                    R.color.color_C7CEDD
            )
        )
    }
}

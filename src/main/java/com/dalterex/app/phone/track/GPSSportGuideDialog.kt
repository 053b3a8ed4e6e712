/*
 * Shows a guide dialog with the guide drawable loaded as a circular image. The close icon routes
 * its click through the confirm button, so both controls end in the same dismiss call. In onStart
 * the window is resized, given a transparent background and made non-cancelable, so only these two
 * controls can close it.
 */
package com.dalterex.app.phone.track

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.dalterex.app.R
import com.dalterex.app.databinding.DialogGpsSportGuidBinding
import com.dalterex.base.widget.dialogs.AbsDialogFragment
import util.ScreenUtils
import app.util.ImageLoadUtil

class GPSSportGuideDialog  : AbsDialogFragment() {
    override fun getLayoutId(): Int {
        return R.layout.dialog_gps_sport_guid
    }

    /**
     * Binds on first access through requireView, so it must not be read before the fragment's view
     * exists, or requireView throws.
     */
    val binding by lazy {
        DialogGpsSportGuidBinding.bind(requireView())
    }

    override fun setListeners() {
        binding.closeIcon.setOnClickListener {
            // Forwarding to the confirm button means any change to the confirm handler also
            // applies to the close icon.
            binding.confirmButton.performClick()
        }
        binding.confirmButton.setOnClickListener {
            dismiss()
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        ImageLoadUtil.loadCircleImage(
            context, R.drawable.gps_assistant_guide, binding.guideImage
        )
    }

    override fun onStart() {
        super.onStart()
        // If the fragment has no dialog or the dialog has no window, the sizing and styling below
        // are skipped.
        val dialog: Dialog = getDialog() ?: return
        val window: Window = dialog.getWindow() ?: return
        val layoutParams: WindowManager.LayoutParams = window.getAttributes()
        // 弹框宽度为屏幕宽度减去 120px
        layoutParams.width = ScreenUtils.getScreenWidth(getContext()) - 120
        window.setAttributes(layoutParams)
        window.setBackgroundDrawableResource(android.R.color.transparent)
        // Back presses and outside touches are ignored, leaving the two buttons as the only way to
        // dismiss.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }
}

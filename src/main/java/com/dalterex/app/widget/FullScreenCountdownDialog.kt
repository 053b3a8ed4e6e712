/*
 * Shows a full-screen dialog that counts down from a settable start value, fades and shrinks each
 * number as it appears, then runs an optional callback and dismisses itself. Setters return the
 * dialog for chaining and should be called before startCountdown, since the count and callback are
 * read there. Each tick shares a single animatorSet field: the previous animation is cancelled
 * before a new one starts, and onDestroyView cancels whatever is still running.
 */
package com.dalterex.app.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import com.dalterex.app.R
import com.dalterex.app.databinding.DialogFullScreenCountdownBinding
import com.dalterex.base.widget.dialogs.AbsDialogFragment
import app.timer.TimeFlows
import util.ScreenUtils

class FullScreenCountdownDialog : AbsDialogFragment() {

    private var animatorSet: AnimatorSet? = null
    private var countdown = 3
    /**
     * Uses requireView, so it must not be read before the dialog's view exists, or it throws.
     */
    private val binding: DialogFullScreenCountdownBinding by lazy {
        DialogFullScreenCountdownBinding.bind(requireView())
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_full_screen_countdown
    }

    override fun onDestroyView() {
        animatorSet?.cancel()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Returns early when there is no dialog or window, leaving the default size.
        val dialog = dialog?: return
        val window = dialog.window?: return
        val params = window.attributes
        params.width = ScreenUtils.getScreenWidth(context)
        params.height = ScreenUtils.getScreenHeight(context)
        window.attributes = params
        window.setBackgroundDrawableResource(android.R.color.transparent)

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
    }

    override fun startCountdown() {
        TimeFlows.countDown(countdown, {
            binding.countText.text = "$it"
            // Cancels the previous tick's animation so two animations never drive the same view at
            // once.
            animatorSet?.cancel()

            val objectAnimator1 = ObjectAnimator.ofFloat(binding.countText, "alpha", 1.0f, 0.0f)
            val objectAnimator2 = ObjectAnimator.ofFloat(binding.countText, "scaleX", 1.0f, 0.0f)
            val objectAnimator3 = ObjectAnimator.ofFloat(binding.countText, "scaleY", 1.0f, 0.0f)

            animatorSet = AnimatorSet().apply {
                // All three animations run together for 1000 ms, taking alpha and both scales from
                // 1 to 0.
                setDuration(1000)
                play(objectAnimator1).with(objectAnimator2).with(objectAnimator3)
            }
            animatorSet?.start()
        }, {
            // The second callback passed to countDown runs the stored action, if any, and then
            // closes the dialog.
            onAction?.invoke()
            dismiss()
        })
    }

    fun setCountdown(countdown: Int): FullScreenCountdownDialog {
        this.countdown = countdown
        return this
    }

    private var onAction: (() -> Unit)? = null
    fun setOnAction(onAction: (() -> Unit)): FullScreenCountdownDialog {
        this.onAction = onAction
        return this
    }
}

package playback

import android.os.Handler
import android.os.Looper

/**
 * Hands the last submitted value to the callback on the main thread once no new value came for
 * [delayMs]; with [leading] the first value of a burst is handed over at once.
 */
class Debouncer<T>(private val delayMs: Long, private val leading: Boolean) {
    private val handler = Handler(Looper.getMainLooper())
    private var callback: ((T?) -> Unit)? = null
    private var pending: Runnable? = null

    fun setCallback(callback: (T?) -> Unit) {
        this.callback = callback
    }

    fun submit(value: T) {
        val quiet = pending == null
        cancel()
        if (leading && quiet) {
            callback?.invoke(value)
            pending = Runnable { pending = null }.also { handler.postDelayed(it, delayMs) }
            return
        }
        pending = Runnable {
            pending = null
            callback?.invoke(value)
        }.also { handler.postDelayed(it, delayMs) }
    }

    fun cancel() {
        pending?.let { handler.removeCallbacks(it) }
        pending = null
    }
}

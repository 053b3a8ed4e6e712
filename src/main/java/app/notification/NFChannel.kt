/*
 * Holds the settings for one notification channel, which NotificationHelper applies both to the
 * system channel and to each notification builder.
 */
package app.notification

import android.net.Uri
import androidx.core.app.NotificationCompat

data class NFChannel(
    val channelId: String,
    val name: CharSequence,
    val importance: Int,        //优先级
    val description: String?=null,//channel描述
    val showBadge: Boolean=false,//显示图标小圆点
    val showLights: Boolean=false,
    val lockScreenVisibility: Int=NotificationCompat.VISIBILITY_SECRET,//锁屏不可见
    val vibrate:LongArray?=null,//震动
    val sound:Uri?=null
)

/*
 * Turns NFChannel settings into Android notification channels and builders, and posts
 * foreground-service notifications. startForegroundNotification calls createBuilder, which
 * registers the channel on Android O and later and fills a builder from the channel and the
 * optional title, text and intent. buildNotification then adds the icon and builds.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.RingtoneManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dalterex.base.R

object NotificationHelper {

    /**
     * Lowest importance keeps the tracking notification quiet; it is reached through
     * getGpsChannel.
     */
    private val gpsChannel =  NFChannel(
        channelId = "gps_record",
        name = "GPS Track",
        importance = NotificationManagerCompat.IMPORTANCE_MIN
    )
    /**
     * High importance with the default notification sound, so createBuilder also gives it a
     * full-screen intent.
     */
    val alertChannel:NFChannel = NFChannel(
        channelId = "msg_6zhentan_private",
        name = "Message reminder",
        importance = NotificationManagerCompat.IMPORTANCE_HIGH,
        showLights = true,
        showBadge = true,
        sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
    )
    /**
     * Every notification built here gets the launcher icon as its small icon.
     */
    fun buildNotification(builder: NotificationCompat.Builder): Notification {
        builder.setSmallIcon(R.mipmap.ic_launcher)
        return builder.build()
    }

    /**
     * Copies the NFChannel fields onto a platform channel and registers it; createBuilder checks
     * the version before calling it.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun NotificationManagerCompat.createChannel(channel: NFChannel) {
        val mChannel = NotificationChannel(
            channel.channelId,
            channel.name,
            channel.importance
        )
        mChannel.description = channel.description
        mChannel.vibrationPattern = channel.vibrate
        mChannel.setShowBadge(channel.showBadge)
        mChannel.enableLights(channel.showLights)
        // Without a sound, passing null silences the channel instead of keeping the system
        // default.
        if (channel.sound != null) {
            mChannel.setSound(channel.sound, mChannel.audioAttributes)
        }else{
            mChannel.setSound(null, null)
        }

        createNotificationChannel(mChannel)
    }

    fun createBuilder(compat: NotificationManagerCompat, context: Context, channel:NFChannel, contentTitle:CharSequence?, contentText:CharSequence?, intent: Intent?):NotificationCompat.Builder{

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            compat.createChannel(channel)
        }
        // Priority, visibility, vibration and sound are also set here for versions before O, which
        // have no channels; updates under the same id alert only once.
        val builder = NotificationCompat.Builder(context, channel.channelId)
            .setPriority(channel.importance)
            .setVisibility(channel.lockScreenVisibility)
            .setVibrate(channel.vibrate)
            .setOnlyAlertOnce(true)
        if(channel.sound!=null){
            builder.setSound(channel.sound)
        }
        if(!contentTitle.isNullOrEmpty()){
            builder.setContentTitle(contentTitle)
        }
        if(!contentText.isNullOrEmpty()){
            builder.setContentText(contentText)
        }
        if(intent != null){
            // Request code 0 with FLAG_UPDATE_CURRENT makes matching intents share one
            // PendingIntent, so the newest extras replace earlier ones.
            val pendingIntent: PendingIntent = PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            builder.setContentIntent(pendingIntent).setAutoCancel(true)
            // Only IMPORTANCE_HIGH channels, such as alertChannel, also use the tap intent as a
            // full-screen intent.
            if (NotificationManagerCompat.IMPORTANCE_HIGH == channel.importance) {
                builder.setFullScreenIntent(pendingIntent, false)
            }
        }

        return builder
    }

    fun startForegroundNotification(service: Service,channel: NFChannel,notificationId:Int,contentTitle:String?=null,contentText:String?=null,intent: Intent?=null){
        val compat = NotificationManagerCompat.from(service)
        val builder = createBuilder(compat,service,channel,contentTitle,contentText,intent)
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        builder.setStyle(NotificationCompat.BigTextStyle().bigText(contentText))

        val notification = buildNotification(builder)
        // From Q on, the service is started with the location foreground type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            service.startForeground(notificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            service.startForeground(notificationId, notification)
        }
    }

    fun getGpsChannel():NFChannel{
        return gpsChannel
    }
}

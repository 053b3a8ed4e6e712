/*
 * Shows one recorded device track: summary statistics, the route drawn on a map, a list of split
 * rows, and share, export and delete actions. initData takes a DevTrack from the intent and passes
 * it to the view model. initView then renders whatever the view model publishes through LiveData.
 * Detail loading starts only once the map is attached, so the camera move and the split list
 * arrive after the map is ready. Sharing combines a map snapshot and the statistics panel in an
 * offscreen view, saves it as an image and hands the file to ShareHelper. GPX and KML export go
 * through the view model's file LiveData.
 */
package com.dalterex.app.device.track

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.bubble.BubblePopupWindow
import camera.CameraUpdate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalterex.app.R
import com.dalterex.app.core.libs.maps.modle.VLatlng
import com.dalterex.app.core.map.MapView
import com.dalterex.app.core.modules.netdev.model.DevTrack
import com.dalterex.app.databinding.ActivityTrackStatisticsDataBinding
import com.dalterex.base.ui.activity.AbsViewBindingActivity
import app.util.DialogFactory
import util.FileNameUtil
import track.detail.TrackDetailItem
import overlaymodel.MarkerModel
import overlaymodel.PolylineModel
import quickadapter.ListAdapter
import app.membership.ShareHelper
import app.timer.BitmapUtils
import app.timer.DateParser
import app.timer.GpsPathUtils
import app.timer.IntentExtras
import track.statistics.TrackStatisticsViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class TrackStatisticsDataActivity : AbsViewBindingActivity<ActivityTrackStatisticsDataBinding>() {

    /**
     * Both formatters use Locale.ENGLISH, so digits and separators do not follow the device
     * locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    private val adapter by lazy {
        TrackSplitAdapter()
    }

    private val viewModel: TrackStatisticsViewModel by viewModels()

    /**
     * Created on the first share only. It is never attached to a window, so the share handler
     * measures and lays it out by hand before drawing it.
     */
    private val snapshotView by lazy { TrackDetailSnapshotView(context) }

    /**
     * Returns true only when the intent extras hold a DevTrack, which is pushed into the view
     * model as a side effect. A non-null extra of another type makes the cast throw instead of
     * returning false.
     */
    override fun initData(intent: Bundle?): Boolean {
        return (IntentExtras.get(this) as DevTrack?)
            ?.also { viewModel.setDevTrack(it) } != null
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        super.initView()
        binding.apply {
            rv.layoutManager = LinearLayoutManager(this@TrackStatisticsDataActivity)
            rv.adapter = adapter

            // Registering a click listener makes the panel clickable, so taps on it are consumed
            // and do not reach views underneath.
            clContent.setOnClickListener { }

            ivShare.setOnClickListener {
                mapview.takeSnapshot { bitmap ->
                    snapshotView.setThumbnailBitmap(bitmap!!)
                    // The statistics panel is rendered to a bitmap at this moment, so the image
                    // shows the values currently on screen.
                    snapshotView.setSnapshotBitmap(BitmapUtils.loadBitmapFromView(clContent))

                    // Lay out the offscreen snapshot view at the map's width before rendering it
                    snapshotView.measure(
                        View.MeasureSpec.makeMeasureSpec(flMapLayout.width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    )
                    snapshotView.layout(0, 0, snapshotView.measuredWidth, snapshotView.measuredHeight)
                    val shareFile = GpsPathUtils.getShareImagePath()
                    // The share sheet opens only when the image was saved. A failed save ends the
                    // action with no message.
                    if (BitmapUtils.saveBitmap(BitmapUtils.loadBitmapFromView(snapshotView), shareFile)) {
                        ShareHelper.getInstance().share(this@TrackStatisticsDataActivity, shareFile, ShareHelper.SHARE_TYPE_IMG)
                    }
                }
            }

            ivMore.setOnClickListener { showMoreMenu() }

            // Emits after generateGpxFile or generateKmlFile, so each export opens the share sheet
            // with the produced file as text.
            viewModel.fileLiveData.observe(this@TrackStatisticsDataActivity) { file ->
                ShareHelper.getInstance()
                    .share(this@TrackStatisticsDataActivity, file.absolutePath, ShareHelper.SHARE_TYPE_TEXT)
            }

            viewModel.loadingData.observe(this@TrackStatisticsDataActivity) {
                if (it) showLoading(10) else hideLoading()
            }

            viewModel.devTrackLiveData.observe(this@TrackStatisticsDataActivity) {
                tvDate.text = dateFormat.format(it.startTime)
                tvTimeRange.text = timeFormat.format(it.startTime) + " - " + timeFormat.format(it.endTime)
                // Distance is divided by 1000 and shown with two decimals, so 12345 becomes
                // "12.35".
                val mileage = String.format(Locale.ENGLISH, "%.2f", it.distance.toFloat() / 1000f)
                tvDistance.text = mileage
                // The duration comes from the difference of the two timestamps, not from a stored
                // field.
                tvDuration.text = DateParser.formatDuration(it.endTime - it.startTime)
                tvHeight.text = String.format(Locale.ENGLISH, "%.1f", it.altitude) + "m"
                // Speeds are multiplied by 3600/1000 before display, so a speedMax of 5 shows as
                // "18.0km/h".
                tvSpeedMax.text = String.format(Locale.ENGLISH, "%.1f", it.speedMax * 3600f / 1000f) + "km/h"
                tvSpeedAverage.text = String.format(Locale.ENGLISH, "%.1f", it.speedAvg * 3600f / 1000f) + "km/h"

                // A null or empty point list skips drawing, so drawTrack always receives at least
                // one point.
                it.gnrmcCacheList?.takeIf { it.isNotEmpty() }?.also { gnrmcCaches ->
                    val latlngList = gnrmcCaches.map { gnrmc -> gnrmc.latlng }.toMutableList()
                    drawTrack(mapview, latlngList)
                }
            }

            viewModel.trackDetailsLiveData.observe(this@TrackStatisticsDataActivity) {
                // Zoom and centre come from the view model's helper and are computed against this
                // map view. The camera animates with a duration argument of 100.
                val update = CameraUpdate.create()
                    .zoom(viewModel.helper.calcZoom(mapview))
                    .target(viewModel.helper.getCenter())
                mapview.animateCamera(update, 100)

                // setList replaces the adapter's whole list on each emission, so repeated
                // emissions do not add duplicate rows.
                adapter.setList(it)
            }

            // loadTrackDetailData runs inside the attach callback, so nothing that needs the map
            // starts before the map is ready.
            mapview.attach(this@TrackStatisticsDataActivity.lifecycle) {
                mapview.setZoomControlsEnabled(false)
                mapview.setScaleControlEnabled(false)
                mapview.setCompassEnabled(false)
                viewModel.loadTrackDetailData()
            }
        }
    }

    private fun showMoreMenu() {

        val popup = BubblePopupWindow.Builder(context)
            .setAnchorView(binding.ivMore)
            .setContentLayout(R.layout.layout_bubble_linear_spedal)
            .setOffset(10)
            .build()

        popup.getContentView()!!.findViewById<View>(R.id.tv_export)?.setOnClickListener {
            popup.dismiss()
            showExportMenu()
        }

        popup.getContentView()!!.findViewById<View>(R.id.tv_delete)?.setOnClickListener {
            popup.dismiss()

            val dialog = DialogFactory.createTwoButtonDialog(this@TrackStatisticsDataActivity,
                getString(R.string.comm_confirm_delete), TAG_DELETE_DIALOG)

            dialog.setConfirmTextColor(R.color.color_front_warn)
            dialog.setOnConfirmListener {
                dialog.dismiss()

                // Deleting removes the local track file, sets the in-memory id to 0 and closes the
                // screen. When the view model holds no track, only the dialog closes.
                viewModel.getDevTrack()?.also {
                    FileNameUtil.deleteFile(it.localTrackPath)
                    it.id = 0
                    finish()
                }
            }
            dialog.show(this@TrackStatisticsDataActivity)
        }


        popup.showAt(BubblePopupWindow.Direction.BOTTOM, BubblePopupWindow.Alignment.END)
    }

    private fun showExportMenu() {

        val popup = BubblePopupWindow.Builder(context)
            .setAnchorView(binding.ivMore)
            .setContentLayout(R.layout.layout_bubble_export_spedal)
            .setOffset(10)
            .build()

        popup.getContentView()!!.findViewById<View>(R.id.cl_gpx)?.setOnClickListener {
            popup.dismiss()
            viewModel.generateGpxFile()
        }

        popup.getContentView()!!.findViewById<View>(R.id.cl_kml)?.setOnClickListener {
            popup.dismiss()
            viewModel.generateKmlFile()
        }

        popup.showAt(BubblePopupWindow.Direction.BOTTOM, BubblePopupWindow.Alignment.END)
    }

    private fun drawTrack(mapView: MapView, latlngList: MutableList<VLatlng>) {
        // A polyline needs at least two points
        if (latlngList.size == 1) {
            // Duplicating the single point yields two identical points, which the map draws as a
            // zero-length line.
            latlngList.add(latlngList[0])
        }

        val polyline = PolylineModel().apply {
            points(latlngList)
            width(8)
            color(ContextCompat.getColor(context, R.color.color_theme))
        }

        val startMarker = MarkerModel().apply {
            icon(R.drawable.gps_icon_point_01)
            // The start marker uses the first point. The caller never passes an empty list, so
            // index 0 exists here.
            position(latlngList[0])
        }

        mapView.addPolyline(polyline)
        mapView.addMarker(startMarker)
    }

    /**
     * Binds each TrackDetailItem field straight to its row view, with no formatting of its own.
     */
    class TrackSplitAdapter : ListAdapter<TrackDetailItem, BaseViewHolder>(R.layout.item_track_split_child_layout) {

        override fun convert(holder: BaseViewHolder, item: TrackDetailItem) {
            holder.setText(R.id.tv_id, item.id)
            holder.setText(R.id.tv_distance, item.distance)
            holder.setText(R.id.tv_duration, item.duration)
            holder.setText(R.id.tv_acc_duration, item.accDuration)
            holder.setText(R.id.tv_speed_avg, item.speedAvg)
        }

    }
}

/**
 * Tag passed to the dialog factory for the delete confirmation dialog.
 */
private const val TAG_DELETE_DIALOG = "con_confirm_delete_camera"

/*
 * Loads a device's recorded GPS tracks into a list, splits one selected track into per-kilometre
 * detail rows, and exports that track as GPX or KML files. The track list comes from the device's
 * GPS file, which `GpsTrackSplitWrite` splits when it has grown, or from holders already stored
 * when there is no device or file. A track must be passed to `setDevTrack` before
 * `loadTrackDetailData`, `generateGpxFile` or `generateKmlFile` do anything. The `isLoading` flag
 * is shared by both list loaders, so only one of them runs at a time. Results reach observers
 * through LiveData posted from coroutines.
 */
package track.statistics

import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.device.util.DeviceFeatureUtils
import util.Logger
import app.map.BoundsBuilder
import app.timer.DateParser
import app.timer.GpsPathUtils
import app.viewmodel.BaseViewModel
import com.dalterex.app.core.modules.album.handler.gpx.parser.GPXWrite
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Extensions
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Gpx
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.Track
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackPoint
import com.dalterex.app.core.modules.album.handler.gpx.parser.domain.TrackSegment
import com.dalterex.app.core.modules.album.handler.kml.KmlWriter
import com.dalterex.app.core.modules.album.handler.kml.domain.Folder
import com.dalterex.app.core.modules.album.handler.kml.domain.KMLDocument
import com.dalterex.app.core.modules.album.handler.kml.domain.LineString
import com.dalterex.app.core.modules.album.handler.kml.domain.Placemark
import com.dalterex.app.core.modules.album.handler.kml.domain.Point as KmlPoint
import com.dalterex.app.core.modules.album.handler.kml.domain.Style
import com.dalterex.app.core.modules.album.handler.kml.domain.style.Icon
import com.dalterex.app.core.modules.album.handler.kml.domain.style.IconStyle
import com.dalterex.app.core.modules.album.handler.kml.domain.style.LineStyle
import com.dalterex.app.core.modules.album.handler.writer.GpsTrackSplitWrite
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.camera.service.CameraService
import com.dalterex.app.core.modules.netdev.model.DevTrack
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import org.joda.time.DateTime
import track.detail.TrackDetailItem
import java.io.File
import java.util.Locale

class TrackStatisticsViewModel : BaseViewModel() {

    val cameraService by lazy {
        DalterexSDK.getModule(CameraService::class.java)
    }

    /**
     * Set by both list loaders while their coroutine runs and cleared when it finishes, so a
     * second request made during a load returns at once.
     */
    private var isLoading = false

    /**
     * Every point of the selected track is fed into this builder by `loadTrackDetailData`, so it
     * gathers points across calls for as long as the view model lives.
     */
    val helper: BoundsBuilder by lazy { BoundsBuilder() }

    /**
     * Byte length of the GPS file at the last split. A file that has not changed size is treated
     * as unchanged, and a zero-byte file matches the initial value, so it is skipped as well.
     */
    private var lastFileLength = 0L

    val trackListLiveData: MutableLiveData<List<DevTrack>> by lazy { MutableLiveData() }

    val devTrackLiveData: MutableLiveData<DevTrack> by lazy { MutableLiveData() }

    val trackDetailsLiveData: MutableLiveData<List<TrackDetailItem>> by lazy { MutableLiveData() }

    val fileLiveData: MutableLiveData<File> by lazy { MutableLiveData() }

    /**
     * The track that detail loading and both exports work on. Each of those methods returns
     * without acting while it is null.
     */
    private var devTrack: DevTrack? = null

    fun getDevTrack(): DevTrack? = devTrack

    fun setDevTrack(devTrack: DevTrack) {
        this.devTrack = devTrack
    }

    /**
     * With no stick device or no GPS file, this falls back to listing the tracks already stored.
     * Otherwise it re-splits only when the file length differs from the last split.
     */
    fun refreshTrackData() {
        val latestDevice = cameraService.getStickDevice()
        if (latestDevice == null) {
            onlyLoadTrackDataList()
            return
        }
        val gpsPath = GpsPathUtils.getGpsFilePath(latestDevice)
        val f = File(gpsPath)
        if (!f.exists()) {
            onlyLoadTrackDataList()
            return
        }
        if (isLoading || f.length() == lastFileLength) {
            //no need to refresh
            return
        }
        // Recorded before the split starts, so a repeated call with the same length is ignored
        // even while the split is still running.
        lastFileLength = f.length()
        loadOrSplitTrackDataList(gpsPath)
    }

    /**
     * Splits the raw GPS file into per-track files, then loads every resulting track in parallel.
     */
    fun loadOrSplitTrackDataList(gpsFilePath: String) {
        if (isLoading) return
        isLoading = true
        showLoading()
        launch {
            val write = GpsTrackSplitWrite(gpsFilePath)
            val gpsSuccess = write.splitGpsFile()
            Logger.info(TAG,"splitGpsFile:$gpsSuccess")
            val holders = write.findLocalAllTrackDuration()
            Logger.info(TAG,"holder size:"+holders.size)
            // One `async` is started per holder. `awaitAll` returns the results in holder order,
            // so the list keeps that order, and tracks that failed to load (null) are dropped.
            val deferredList = holders.map {
                async {
                    val result = DeviceFeatureUtils.loadDevTrack(it.filePath)
                    result
                }
            }
            val trackList = deferredList.awaitAll()
            trackListLiveData.postValue(trackList.filterNotNull())
            isLoading = false
            hideLoading()
        }
    }

    /**
     * Same loading path as `loadOrSplitTrackDataList`, but it reads `metadataHolders` without
     * splitting anything and shows no loading indicator.
     */
    fun onlyLoadTrackDataList() {
        if (isLoading) return
        isLoading = true
        launch {
            val write = GpsTrackSplitWrite("")
            val holders = write.metadataHolders
            Logger.info(TAG,"holder size:"+holders.size)
            val deferredList = holders.map {
                async {
                    val result = DeviceFeatureUtils.loadDevTrack(it.filePath)
                    result
                }
            }
            val trackList = deferredList.awaitAll()
            trackListLiveData.postValue(trackList.filterNotNull())
            isLoading = false
        }
    }

    /**
     * Walks the track's points and cuts a new detail row each time the running distance passes the
     * next whole kilometre. The `distance` counter is never reset, so each row shows the distance
     * covered from the start of the track.
     */
    fun loadTrackDetailData() {
        val devTrack = devTrack ?: return
        // Set synchronously on the calling thread, before the coroutine begins, so the track
        // header can appear before its rows.
        devTrackLiveData.setValue(devTrack)
        launch {
            var distance = 0f //meters
            val result = FloatArray(1)
            var currentItem: TrackDetailItem? = null
            val items = arrayListOf<TrackDetailItem>()
            val size = devTrack.gnrmcCacheList.size
            var avgSpeedTotal = 0f
            var pointNum = 0
            for (i in 0 until size) {
                val e = devTrack.gnrmcCacheList[i]
                helper.include(e.latlng)
                if (i > 0 && currentItem != null) {
                    val start = devTrack.gnrmcCacheList[i - 1].latlng
                    val end = e.latlng
                    // Metres between consecutive points. Point 0 adds nothing, because it has no
                    // predecessor.
                    Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, result)
                    distance += result[0]
                }
                pointNum++
                avgSpeedTotal += e.speed
                // The threshold is `items.size * 1000`. The first row exists by point 1, so it
                // closes once distance reaches 1000 m, and the second closes at 2000 m. Example: a
                // cumulative 1230 m closes row 1 as "1.2km". The last point never closes a row
                // here, so the block after the loop always handles the final row.
                if (currentItem != null && i < size - 1 && distance > 0 && distance >= items.size * 1000) {
                    //set current item distance and set recycle currentItem
                    currentItem.setDistance(String.format(Locale.ENGLISH, "%.1fkm", (distance / 1000f)))
                    currentItem.lastRecord!!.let {
                        // Duration is the time from the row's first record to its last. Total time
                        // runs from the first point of the whole track to that same last record.
                        currentItem.setDuration(DateParser.formatDuration(it.time - currentItem.firstRecord!!.time))
                        currentItem.setTotalTime(DateParser.formatDuration(it.time - devTrack.gnrmcCacheList.first().time))
                    }
                    // The speed average covers the points counted since this row was opened,
                    // including the point that closed it.
                    currentItem.setAverageSpeed(String.format(Locale.ENGLISH, "%.1fkm/h", (avgSpeedTotal / pointNum)))
                    currentItem = null
                }
                // The point that closed a row also opens the next one. Its counters are reset to
                // zero before it is added as that row's first record.
                if (currentItem == null) {
                    currentItem = TrackDetailItem((items.size + 1).toString(), e)
                    items.add(currentItem)
                    pointNum = 0
                    avgSpeedTotal = 0f
                }
                currentItem.addRecord(e)
            }
            // Finishes the open row. When no distance was covered (a single point, or identical
            // points), it is left without distance, duration or speed. An empty track posts an
            // empty list.
            if (currentItem != null && distance > 0) {
                currentItem.setDistance(String.format(Locale.ENGLISH, "%.1fkm", (distance / 1000f)))
                currentItem.lastRecord!!.let {
                    currentItem.setDuration(DateParser.formatDuration(it.time - currentItem.firstRecord!!.time))
                    currentItem.setTotalTime(DateParser.formatDuration(it.time - devTrack.gnrmcCacheList.first().time))
                }
                currentItem.setAverageSpeed(String.format(Locale.ENGLISH, "%.1fkm/h", (avgSpeedTotal / pointNum)))
            }
            trackDetailsLiveData.postValue(items)
        }
    }

    /**
     * 生成本地gpx文件
     */

    fun generateGpxFile() {
        // Writes every point of the selected track, in order, as one GPX track with a single
        // segment. Speed goes into each point's extensions. The file is posted to `fileLiveData`
        // once written.
        val devTrack = devTrack ?: return
        launch {
            // A 300 ms pause runs before the export starts building.
            delay(300L)
            val f =  File(GpsPathUtils.getGpxFilePath())
            val pointList = arrayListOf<TrackPoint>()
            devTrack.gnrmcCacheList.forEach {
                val point = TrackPoint.Builder()
                        .setLatitude(it.latlng.latitude)
                        .setLongitude(it.latlng.longitude)
                        .setElevation(it.altitude)
                        .setTime(DateTime(it.time))
                        .setExtensions(Extensions.Builder().setSpeed(it.speed.toDouble()).build())
                        .build() as TrackPoint
                pointList.add(point)
            }
            val gpx = Gpx.Builder()
                    .setCreator("Ridelog Connect")
                    .setVersion("1.0")
                    .setWayPoints(emptyList())
                    .setRoutes(emptyList())
                    .setTracks(listOf(Track.Builder()
                            .setTrackName("Ridelog Route")
                            .setTrackType("cycling")
                            .setTrackSegments(listOf(TrackSegment.Builder()
                                    .setTrackPoints(pointList)
                                    .build()))
                            .build()))
                    .build()
            val gpxWrite = GPXWrite()
            gpxWrite.write(f, gpx)
            hideLoading()
            fileLiveData.postValue(f)
            Logger.info(TAG,"generateGpxFile:${f.absolutePath}")
        }
    }

    /**
     * 生成本地kml文件
     */
    fun generateKmlFile() {
        // Builds a KML document whose root folder holds one line placemark for the whole path,
        // plus a child folder with one point placemark per fix.
        val devTrack = devTrack ?: return
        showLoading()
        launch {
            delay(300L)

            val polyline = Placemark.Builder()
                    .name("Track")
                    .style(Style.Builder()
                            .lineStyle(LineStyle("FF0000FF", 3.0))
                            .build())
                    .lineString(LineString.Builder()
                            .extrude(false)
                            .tessellate(true)
                            .altitudeMode("clampToGround")
                            .coordinates(ArrayList<KmlPoint>().apply {
                                devTrack.gnrmcCacheList.forEach {
                                    // Altitude is truncated to an integer metre value for the KML
                                    // points.
                                    add(KmlPoint(it.latlng.latitude, it.latlng.longitude, it.altitude.toInt()))
                                }
                            })
                            .build())
                    .build()

            // One style object is built once and shared by every point placemark.
            val style = Style.Builder()
                    .iconStyle(IconStyle("FF00FFFF", 1.0,
                            Icon("http://maps.google.com/mapfiles/kml/shapes/placemark_circle.png"))).build()
            val kmPlaceMarks = ArrayList<Placemark>().apply {
                devTrack.gnrmcCacheList.forEach {
                    val kmPlaceMark = Placemark.Builder()
                            .style(style)
                            .point(KmlPoint(it.latlng.latitude, it.latlng.longitude, it.altitude.toInt()))
                            .build()
                    add(kmPlaceMark)
                }
            }
            val pointsFolder = Folder.Builder().placemarks(kmPlaceMarks).build()

            val rootFolder = Folder.Builder()
                    .name("Ridelog Route")
                    .placemarks(listOf(polyline))
                    .childFolders(listOf(pointsFolder))
                    .build()

            val kmlFile = File(GpsPathUtils.getKmlFilePath())
            val kmlWriter = KmlWriter()
            val kmlDoc = KMLDocument(listOf(rootFolder))
            kmlWriter.write(kmlFile, kmlDoc)

            // Runs after the write completes, which closes the indicator opened by `showLoading`
            // at the start of this method.
            hideLoading()
            fileLiveData.postValue(kmlFile)
            Logger.info(TAG,"generateKmlFile:${kmlFile.absolutePath}")
        }
    }

    companion object {
        /**
         * Log tag for the split, load and export messages.
         */
        private const val TAG = "TrackStatisticsViewMode"
    }
}

/*
 * Hosts a map view from MapServices inside a FrameLayout and passes every MapView2 call straight
 * to it, so callers depend only on the interface and not on which map library is in use. The
 * delegate is created once at construction and added as the only child when it is a View. Touch
 * handling keeps the map's gestures from being taken over by scrolling parents, with an optional
 * hook that can override the intercept decision. The zoom helper limits a requested level to the
 * range configured for the current map type.
 */
package com.dalterex.app.core.map

import callback.BitmapCallback
import callback.Action
import common.ResultCallback
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.map.MapServices
import projection.MapProjection
import com.dalterex.app.core.libs.map.model.LogoPosition
import com.dalterex.app.core.libs.map.model.MapViewType
import com.dalterex.app.core.libs.maps.modle.MapType
import map.CircleOverlay
import map.MapClickListener
import map.MapStatusListener
import map.MapView2
import map.MarkerDragListener
import map.MarkerOverlay
import map.PolylineOverlay
import camera.CameraUpdate
import common.ViewUtils
import config.MapConstants
import overlaymodel.CircleModel
import overlaymodel.MarkerModel
import overlaymodel.PolylineModel

class MapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    private val delegate: MapView2 = createDelegate(context),
) : FrameLayout(context, attrs, defStyleAttr), MapView2 {
    /**
     * When set, its result replaces the FrameLayout's own intercept decision; returning true takes
     * the gesture away from the map delegate.
     */
    var interceptTouchEventListener: ResultCallback<MotionEvent, Boolean>? = null

    /**
     * A delegate that is not a View is never added, so nothing is drawn while calls are still
     * forwarded to it.
     */
    init {
        (delegate as? View)?.let {
            addView(it)
        }
    }

    companion object {
        fun createDelegate(context: Context): MapView2 {
            return MapServices.createMapView(context)
        }
    }


    /**
     * Runs for every event before it reaches the map, so the parent is told again on each move
     * event of a gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (parent is ViewGroup) {
            // Parent handling changes only when ViewUtils.isTouchInside reports true; touches
            // outside leave the parent's setting as it was.
            ViewUtils.isTouchInside(this, ev).run {
                if (this) {
                    if (ev.action == MotionEvent.ACTION_UP) {
                        // On finger lift the parent regains the right to intercept, so a later
                        // touch outside the map can scroll it again.
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // Any other action inside the map, such as DOWN or MOVE, stops a scrolling
                        // parent from taking the drag the map needs for panning.
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }
        }
        // The parent request above happens before this, so it applies even when the listener
        // decides the result.
        return interceptTouchEventListener?.onResult(ev) ?: super.onInterceptTouchEvent(ev)
    }

    override fun addMarker(options: MarkerModel): MarkerOverlay? = delegate.addMarker(options)

    override fun animateCamera(update: CameraUpdate, duration: Int) {
        delegate.animateCamera(update, duration)
    }

    override fun attach(lifecycle: Lifecycle, callback: Action) {
        delegate.attach(lifecycle, callback)
    }

    override fun takeSnapshot(callback: BitmapCallback<Bitmap>) {
        delegate.takeSnapshot(callback)
    }

    override fun addPolyline(options: PolylineModel): PolylineOverlay? =
        delegate.addPolyline(options)

    override fun addCircle(options: CircleModel): CircleOverlay? = delegate.addCircle(options)

    /**
     * Reads the delegate's mapType property, which is the source the zoom helper switches on.
     */
    override fun getMapType(): MapType = delegate.mapType

    override fun getScaleBar(miniDrawWidth: Float): MapProjection = delegate.getScaleBar(miniDrawWidth)
    override fun isLoaded(): Boolean = delegate.isLoaded

    /** The zoom level kept within the zoom range of the map in use. */
    fun zoom(level: Float): ZoomLevel {
        val range = when (mapType) {
            MapType.GOOGLE -> MapConstants.GOOGLE_MAP_ZOOM
            MapType.BAIDU -> MapConstants.BAIDU_MAP_ZOOM
            else -> return ZoomLevel(level)
        }
        // coerceIn throws IllegalArgumentException when range[0] is greater than range[1], and
        // range needs at least two entries; if it held 3 and 20, a level of 25 gives 20 and 1
        // gives 3.
        return ZoomLevel(level.coerceIn(range[0], range[1]))
    }

    /** A zoom level for a camera update. */
    class ZoomLevel(@JvmField val value: Float)

    /**
     * The lifecycle callbacks are forwarded one to one, so the host must register this view as a
     * lifecycle observer for the map to get them.
     */
    override fun onCreate(owner: LifecycleOwner) {
        delegate.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        delegate.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        delegate.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        delegate.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        delegate.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        delegate.onStop(owner)
    }

    override fun setCompassEnabled(enabled: Boolean) {
        delegate.setCompassEnabled(enabled)
    }

    override fun setGesturesAll(canGestures: Boolean) {
        delegate.setGesturesAll(canGestures)
    }

    override fun setGesturesOverlooking(enabled: Boolean) {
        delegate.setGesturesOverlooking(enabled)
    }

    override fun setGesturesRotate(enabled: Boolean) {
        delegate.setGesturesRotate(enabled)
    }

    override fun setGesturesScroll(enabled: Boolean) {
        delegate.setGesturesScroll(enabled)
    }

    override fun setGesturesZoom(enabled: Boolean) {
        delegate.setGesturesZoom(enabled)
    }

    override fun setLogoPosition(position: LogoPosition) {
        delegate.setLogoPosition(position)
    }

    override fun setMapLocationButton(enabled: Boolean) {
        delegate.setMapLocationButton(enabled)
    }

    /**
     * Takes a MapViewType, a different type from the MapType that getMapType returns.
     */
    override fun setMapType(type: MapViewType) {
        delegate.setMapType(type)
    }

    override fun setMyLocationEnabled(enabled: Boolean) {
        delegate.setMyLocationEnabled(enabled)
    }

    override fun setMyLocationIcon(@DrawableRes resId: Int) {
        delegate.setMyLocationIcon(resId)
    }

    override fun setOnMapClickListener(listener: MapClickListener) {
        delegate.setOnMapClickListener(listener)
    }

    override fun setOnMapMarkerDragListener(listener: MarkerDragListener) {
        delegate.setOnMapMarkerDragListener(listener)
    }

    override fun setOnMapStatusChangeListener(listener: MapStatusListener) {
        delegate.setOnMapStatusChangeListener(listener)
    }

    override fun setScaleControlEnabled(enabled: Boolean) {
        delegate.setScaleControlEnabled(enabled)
    }

    override fun setZoomControlsEnabled(enabled: Boolean) {
        delegate.setZoomControlsEnabled(enabled)
    }
}

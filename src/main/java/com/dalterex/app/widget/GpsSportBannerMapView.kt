/*
 * Shows a small banner map centred on the device's location, and opens MapNavigator when the
 * placeholder image is tapped. The map is attached lazily, on the first time the view becomes
 * visible while no location is known. When the map reports it has loaded, refreshLocation fetches
 * a location on the IO dispatcher and passes it to showLocation, which clears the placeholder and
 * places or moves a marker. The locationReady and mapAttached flags make the attach happen at most
 * once and stop fetches after the first successful one. When the config closes the GPS assistant,
 * a visible banner only shows a default map image.
 */
package com.dalterex.app.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import camera.CameraUpdate
import com.dalterex.app.R
import com.dalterex.app.core.libs.maps.modle.VLatlng
import com.dalterex.app.core.modules.base.DalterexSDK
import com.dalterex.app.core.modules.base.service.LocationMgr
import com.dalterex.app.core.modules.base.service.PhoneService
import com.dalterex.app.databinding.LayoutGpsSportBannerMapBinding
import com.dalterex.base.ui.activity.BaseActivity
import com.dalterex.base.widget.BaseCustomView
import coroutine.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import map.MapStatusListener
import map.MarkerOverlay
import overlaymodel.MarkerModel
import navigation.MapNavigator
import app.membership.DensityUtil
import common.ViewUtils

class GpsSportBannerMapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCustomView(context, attrs, defStyleAttr) {

    private var marker: MarkerOverlay? = null
    /**
     * Binds to the first child, so the layout must already be added before first access.
     */
    private val binding: LayoutGpsSportBannerMapBinding by lazy {
        LayoutGpsSportBannerMapBinding.bind(getChildAt(0))
    }
    private val localMgr: LocationMgr by lazy {
        DalterexSDK.getModule(PhoneService::class.java).locMgr
    }

    private var locationReady = false
    private var mapAttached = false

    override fun getLayoutId(): Int {
        return R.layout.layout_gps_sport_banner_map
    }

    override fun initView() {
        val vb = binding
        vb.tvTitle.paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }
        vb.ivPlaceholder.setOnClickListener {
            onLocateClick(it)
        }
        // The map corners are rounded by 8 dp, converted to pixels for the current density.
        ViewUtils.setCornerRadius(vb.mapView, DensityUtil.dp2px(mContext, 8f))
    }

    private fun onLocateClick(v: View) {
        MapNavigator.navigate(mContext)
    }

    /**
     * Hides the zoom, scale and compass controls, and waits for onMapLoaded before requesting a
     * location, so the marker is only added to a loaded map.
     */
    private fun configureMap(vb: LayoutGpsSportBannerMapBinding, that: GpsSportBannerMapView) {
        vb.mapView.setZoomControlsEnabled(false)
        vb.mapView.setScaleControlEnabled(false)
        vb.mapView.setCompassEnabled(false)
        vb.mapView.setOnMapStatusChangeListener(object : MapStatusListener {
            override fun onMapLoaded() {
                that.refreshLocation()
            }
        })
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        val vb = binding

        // Returning here also skips attaching the map, so no location is ever requested in this
        // mode.
        if (visibility == VISIBLE
            && DalterexSDK.configMgr.config.isCloseGpsAssistant
        ) {
            vb.ivPlaceholder.setImageDrawable(
                ContextCompat.getDrawable(mContext, R.drawable.ga_default_map)
            )
            return
        }

        if (visibility == VISIBLE && locationReady) {
            vb.ivPlaceholder.setImageDrawable(null)
        }

        // mapAttached keeps later visibility changes from attaching again; the cast requires the
        // host context to be a BaseActivity.
        if (visibility == VISIBLE && !locationReady && !mapAttached) {
            mapAttached = true
            vb.mapView.attach((mContext as BaseActivity).lifecycle) {
                configureMap(vb, this)
            }
        }
    }

    fun showLocation(latlng: VLatlng) {
        val vb = binding
        vb.ivPlaceholder.setImageDrawable(null)

        // The first fix creates the marker; later fixes move it with a zero angle. Both cases
        // animate the camera to zoom 18 over 100 ms.
        if (marker == null) {
            val model = MarkerModel().icon(R.drawable.gps_icon_point_01).position(latlng)
            marker = vb.mapView.addMarker(model)
            vb.mapView.animateCamera(
                CameraUpdate.create().zoom(18f).target(latlng), 100
            )
        } else {
            marker?.setPositionAndAngle(latlng, 0f)
            vb.mapView.animateCamera(
                CameraUpdate.create().zoom(18f).target(latlng), 100
            )
        }
    }

    fun refreshLocation() {
        // Once a location has been shown, further calls do nothing.
        if (locationReady) {
            return
        }

        CoroutineLauncher.launch {
            val loc = withContext(Dispatchers.IO) {
                localMgr.getLocation(3)
            }
            // A null result leaves locationReady false, so a later call will try again.
            if (loc != null) {
                locationReady = true
                showLocation(loc)
            }
        }
    }
}

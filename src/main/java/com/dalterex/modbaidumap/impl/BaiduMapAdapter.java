/*
 * Wraps a Baidu MapView in a FrameLayout and exposes it through the app's MapView2 interface,
 * converting coordinates with CoordinateConverter both into and out of the Baidu SDK. attach must
 * run first. It creates the map, applies the zoom limits, fetches UiSettings and registers the SDK
 * listeners. Until then, most methods do nothing because baiduMap and uiSettings are still null.
 * SDK events are routed through setupMapListeners to the single clickListener and statusListener.
 * Camera changes also rebuild a cached MapProjection whenever the zoom changes, and getScaleBar
 * hands that projection out.
 */
package com.dalterex.modbaidumap.impl;

import callback.Action;
import callback.BitmapCallback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.timer.CollectionUtils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.dalterex.app.core.libs.map.model.MapViewType;
import com.dalterex.app.core.libs.maps.modle.MapType;
import com.dalterex.app.core.libs.maps.modle.VLatlng;

import java.util.List;

import projection.MapProjection;
import projection.MapPoint;

import baiduoverlay.BaiduCircleOverlay;
import baiduoverlay.BaiduMarkerOverlay;
import baiduoverlay.BaiduPolylineOverlay;

import geo.CoordinateConverter;

import map.CircleOverlay;
import map.MapClickListener;
import map.MapStatusListener;
import map.MapView2;
import map.MarkerDragListener;
import map.MarkerOverlay;
import map.PolylineOverlay;

import config.MapConstants;

import camera.CameraUpdate;

import util.Logger;

import overlaymodel.CircleModel;
import overlaymodel.MarkerModel;
import overlaymodel.PolylineModel;

public class BaiduMapAdapter extends FrameLayout implements MapView2 {
    public final Context context;
    public final MapView mapView;
    /**
     * Null until attach runs; every overlay, camera and snapshot method checks it and does nothing
     * while it is null.
     */
    @Nullable
    public BaiduMap baiduMap;
    /**
     * Receives map clicks, POI clicks, long clicks and marker clicks; onDestroy sets it back to
     * null, so later SDK events are dropped.
     */
    public MapClickListener clickListener;

    /**
     * Taken from the map in attach, so the gesture and compass setters have no effect if they are
     * called before attach.
     */
    @Nullable
    public UiSettings uiSettings;

    /**
     * Holds the latest screen-size and zoom measurements. It is replaced in onMapStatusChange
     * whenever the zoom differs from the stored one, or created once by getScaleBar if no status
     * change has filled it yet.
     */
    public MapProjection mapStatus;
    public MapStatusListener statusListener;
    /**
     * Set to true only by the SDK render callback registered in setupMapListeners.
     */
    public boolean mapLoaded = false;

    public BaiduMapAdapter(@NonNull Context context) {
        super(context);

        this.context = context;
        mapView = new MapView(context);

        addView(mapView, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public MapType getMapType() {
        return MapType.BAIDU;
    }

    @Override
    public boolean isLoaded() {
        return mapLoaded;
    }

    /**
     * Runs on each render callback from the SDK, so onMapLoaded may reach the listener more than
     * once.
     */
    private void notifyMapLoaded() {
        mapLoaded = true;
        if (statusListener != null) {
            statusListener.onMapLoaded();
        }
    }

    @Override
    public void attach(@Nullable Lifecycle lifecycle, @Nullable Action action) {
        // onCreate must come before getMap. Every later step in attach works on the map it
        // returns.
        mapView.onCreate(context, null);
        baiduMap = mapView.getMap();

        // setMaxAndMinZoomLevel takes the maximum first, so index 1 of the constant array is used
        // as the upper zoom bound and index 0 as the lower one.
        baiduMap.setMaxAndMinZoomLevel(MapConstants.BAIDU_MAP_ZOOM[1], MapConstants.BAIDU_MAP_ZOOM[0]);

        uiSettings = baiduMap.getUiSettings();

        setupMapListeners(baiduMap);

        // Clears the dim-behind window flag only when the context is an Activity. Any exception is
        // logged, so attach still registers the observer and runs the action.
        try {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        } catch (Exception e) {
            Logger.logException("BaiduMapAdapter", e);
        }
        if (lifecycle != null) {
            // Registering this adapter as an observer is what lets onPause, onResume and onDestroy
            // forward the host's lifecycle to the MapView.
            lifecycle.addObserver(this);
        }
        if (action != null) {
            // Invoked last, so the action can already use the map, the UI settings and the
            // listeners.
            action.invoke();
        }
    }

    @Override
    public void takeSnapshot(final BitmapCallback<Bitmap> callback) {
        // Nothing happens when there is no map yet or no callback; in that case the callback is
        // never invoked.
        if (baiduMap != null && callback != null) {
            baiduMap.snapshot(bitmap -> {
                callback.invoke(bitmap);
            });
        }
    }

    private void notifyMapLongClick(LatLng latLng) {
        if (clickListener != null) {
            clickListener.onMapLongClick(CoordinateConverter.fromBaidu(latLng));
        }
    }

    /**
     * Wraps the SDK marker in a new BaiduMarkerOverlay on every click, so the object passed on is
     * not the same instance that addMarker returned. Without a listener the result is false, and
     * it is handed back to the SDK either way.
     */
    private boolean notifyMarkerClick(Marker marker) {
        return clickListener != null &&
                clickListener.onMarkerClick(new BaiduMarkerOverlay(marker));
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.debug("BaiduMapAdapter", "onDestroy");
        // Stops the MapView and drops both listeners, so SDK callbacks that arrive afterwards find
        // null listeners and are ignored.
        mapView.onDestroy();

        clickListener = null;
        statusListener = null;
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        Logger.debug("BaiduMapAdapter", "onPause");
        try {
            // Pause and resume are forwarded inside try blocks so that an exception from the SDK
            // is logged rather than thrown back into the lifecycle dispatch.
            mapView.onPause();
        } catch (Exception e) {
            Logger.logException("BaiduMapAdapter", e);
        }
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        Logger.debug("BaiduMapAdapter", "onResume");
        try {
            mapView.onResume();
        } catch (Exception e) {
            Logger.logException("BaiduMapAdapter", e);
        }
    }

    @Override
    public void setCompassEnabled(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(enable);
        }
    }

    @Override
    public void setGesturesAll(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setAllGesturesEnabled(enable);
        }
    }

    @Override
    public void setGesturesOverlooking(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setOverlookingGesturesEnabled(enable);
        }
    }

    @Override
    public void setGesturesRotate(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setRotateGesturesEnabled(enable);
        }
    }

    @Override
    public void setGesturesScroll(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setScrollGesturesEnabled(enable);

        }
    }

    @Override
    public void setGesturesZoom(boolean enable) {
        if (uiSettings != null) {
            uiSettings.setZoomGesturesEnabled(enable);
        }
    }


    @Override
    public void animateCamera(CameraUpdate cameraUpdate, int duration) {
        // Builds a full MapStatus from only the parts the update carries. A null target or a zoom,
        // bearing or tilt equal to -9999.0F is simply not set on the builder.
        if (cameraUpdate != null && baiduMap != null) {
            MapStatus.Builder builder = new MapStatus.Builder();
            if (cameraUpdate.getTarget() != null) {
                builder.target(CoordinateConverter.toBaidu(cameraUpdate.getTarget()));
            }
            if (cameraUpdate.getZoom() != -9999.0F) {
                builder.zoom(cameraUpdate.getZoom());
            }
            if (cameraUpdate.getBearing() != -9999.0F) {
                builder.rotate(cameraUpdate.getBearing());
            }
            if (cameraUpdate.getTilt() != -9999.0F) {
                builder.overlook(cameraUpdate.getTilt());
            }

            MapStatusUpdate baiduUpdate = MapStatusUpdateFactory.newMapStatus(
                    builder.build()
            );

            // Durations below 1 are raised to 1 millisecond; for example, a duration of 0 or -200
            // animates over 1 ms.
            baiduMap.animateMapStatus(baiduUpdate, Math.max(duration, 1));
        }
    }

    @Override
    public void setLogoPosition(com.dalterex.app.core.libs.map.model.LogoPosition baiduLogoPosition) {
        // The logo is placed on mapView, but the method only acts once attach has created
        // baiduMap.
        if (baiduMap == null) {
            return;
        }
        // The switch has no default branch, so any value not listed leaves the logo where it is.
        switch (baiduLogoPosition) {
            case logoPositionLeftBottom:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionleftBottom);
                break;
            case logoPositionLeftTop:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionleftTop);
                break;
            case logoPositionCenterBottom:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionCenterBottom);
                break;
            case logoPositionCenterTop:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionCenterTop);
                break;
            case logoPositionRightBottom:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionRightBottom);
                break;
            case logoPositionRightTop:
                mapView.setLogoPosition(com.baidu.mapapi.map.LogoPosition.logoPostionRightTop);
                break;
        }
    }

    @Override
    public MarkerOverlay addMarker(MarkerModel markerModel) {
        // Returns null when the model is null or the map is not attached. The marker is always
        // created visible, whatever the model says.
        if (markerModel != null && baiduMap != null) {
            MarkerOptions options = new MarkerOptions();
            options.position(CoordinateConverter.toBaidu(markerModel.getPosition()));
            options.anchor(markerModel.getAnchorX(), markerModel.getAnchorY());
            options.visible(true);

            if (markerModel.getRotate() != null) {
                options.rotate(markerModel.getRotate());
            }

            // Only one icon source is used, picked in this order: bitmap, then a resource id above
            // 0, then a file path, then an asset, then a view. If none is present, no icon is set
            // on the options.
            if (markerModel.getIconBitmap() != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(markerModel.getIconBitmap()));
            } else if (markerModel.getIconResId() > 0) {
                options.icon(BitmapDescriptorFactory.fromResource(markerModel.getIconResId()));
            } else if (markerModel.getIconPath() != null) {
                options.icon(BitmapDescriptorFactory.fromFile(markerModel.getIconPath()));
            } else if (markerModel.getIconAsset() != null) {
                options.icon(BitmapDescriptorFactory.fromAsset(markerModel.getIconAsset()));
            } else if (markerModel.getIconView() != null) {
                options.icon(BitmapDescriptorFactory.fromView(markerModel.getIconView()));
            }

            options.zIndex(markerModel.getZIndex());

            // addOverlay returns the generic Overlay type; MarkerOptions produce a Marker, so the
            // cast holds. Clickability is kept on the wrapper, not on the options.
            BaiduMarkerOverlay markerOverlay = new BaiduMarkerOverlay(
                    (Marker) baiduMap.addOverlay(options)
            );
            markerOverlay.setClickable(markerModel.isClickable());
            return markerOverlay;
        }
        return null;
    }

    @Override
    public void setMyLocationEnabled(boolean enable) {
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(enable);
        }
    }

    @Override
    public void setMyLocationIcon(int resId) {

    }

    @Override
    public void setOnMapClickListener(MapClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setOnMapMarkerDragListener(MarkerDragListener listener) {

    }

    @Override
    public void setOnMapStatusChangeListener(MapStatusListener listener) {
        statusListener = listener;
    }

    @Override
    public PolylineOverlay addPolyline(PolylineModel lineModel) {
        if (lineModel != null && baiduMap != null) {
            // Every point is converted to Baidu coordinates. If the mapping yields null, no line
            // is drawn and the method returns null.
            List<LatLng> converts = CollectionUtils.map(lineModel.getPoints(), CoordinateConverter::toBaidu);
            if (converts != null) {
                PolylineOptions options = new PolylineOptions()
                        .points(converts)
                        .color(lineModel.getColor())
                        .visible(lineModel.isVisible())
                        .width(lineModel.getWidth())
                        .zIndex(lineModel.getZIndex());
                Overlay overlay = baiduMap.addOverlay(options);

                // The wrapper keeps the caller's original points from the model, not the converted
                // Baidu list.
                return new BaiduPolylineOverlay(
                        (Polyline) overlay,
                        lineModel.getPoints()
                );
            }
        }
        return null;
    }

    @Override
    public CircleOverlay addCircle(CircleModel circleModel) {
        if (circleModel != null && baiduMap != null) {
            CircleOptions options = new CircleOptions();
            options.fillColor(circleModel.getFillColor());
            options.center(CoordinateConverter.toBaidu(circleModel.getCenter()));
            options.radius(circleModel.getRadius());
            // A stroke color of -1 falls back to the fill color. For example, fill 0x5500FF00 with
            // stroke -1 draws the outline in 0x5500FF00.
            options.stroke(new Stroke(circleModel.getStrokeWidth(),
                    circleModel.getStrokeColor() == -1 ? circleModel.getFillColor() : circleModel.getStrokeColor()
            ));
            options.visible(true);
            return new BaiduCircleOverlay(
                    (Circle) baiduMap.addOverlay(options)
            );
        }
        return null;
    }

    @Override
    public MapProjection getScaleBar(float factor) {
        // The factor only matters the first time, when nothing is cached yet. After that, the
        // cached projection is returned, or a newer one computed on a zoom change.
        if (mapStatus == null) {
            mapStatus = MapProjection.create(getMapType(), factor);
        }
        return mapStatus;
    }

    @Override
    public void setMapType(MapViewType type) {

    }

    @Override
    public void setMapLocationButton(boolean show) {

    }

    @Override
    public void setZoomControlsEnabled(boolean show) {
        if (mapView != null) {
            mapView.showZoomControls(show);
        }
    }

    @Override
    public void setScaleControlEnabled(boolean show) {
        if (mapView != null) {
            mapView.showScaleControl(show);
        }
    }

    public VLatlng screenToLatLng(Point point) {
        // Returns null when the point is null, the map is not attached, or the projection is not
        // available yet; the last case is logged as a warning.
        if (point != null && baiduMap != null) {
            Projection projection = baiduMap.getProjection();
            if (projection == null) {
                Logger.warn("BaiduMapAdapter", "fromScreenLocation fail : bdMap.getProjection == null");
            } else {
                return CoordinateConverter
                        .fromBaidu(
                                projection.fromScreenLocation(point)
                        );
            }
        }
        return null;

    }

    public final void setupMapListeners(BaiduMap baiduMap) {
        // 地图加载
        baiduMap.setOnMapRenderCallbadk(this::notifyMapLoaded);
        // 状态变化监听，这里囊括了地图的状态，（如手势以及一些）
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChange(MapStatus mapStatus) {
                // The measurements are recomputed only when none exist yet or the zoom changed,
                // since panning at a constant zoom keeps the same scale. A cached zoom of 12.0
                // against a new zoom of 13.0 triggers a recompute.
                if (BaiduMapAdapter.this.mapStatus == null || BaiduMapAdapter.this.mapStatus.zoom != mapStatus.zoom) {
                    int width = mapView.getWidth();
                    int height = mapView.getHeight();

                    // A view that has not been laid out reports a size of 0, so the corners are
                    // skipped until it has a real size.
                    if (width > 0 && height > 0) {
                        // 左上角屏幕坐标
                        VLatlng p0 = screenToLatLng(new Point(0, 0));
                        // 右上角屏幕坐标
                        VLatlng p1 = screenToLatLng(new Point(width, 0));
                        // 左下角屏幕坐标
                        VLatlng p2 = screenToLatLng(new Point(0, height));
                        // If any corner conversion fails, the previous projection stays. Its zoom
                        // still differs from the map's, so the next status change tries again.
                        if (p0 != null && p1 != null && p2 != null) {
                            // The width in meters is measured along the top edge, from top-left to
                            // top-right; the height in meters runs down the left edge, from
                            // top-left to bottom-left.
                            double meterWidth = CoordinateConverter.distance(p0, p1);
                            double meterHeight = CoordinateConverter.distance(p0, p2);
                            // The degree spans come from the same corners. A top-left latitude of
                            // 39.95 and a bottom-left latitude of 39.90 give deltaLat 0.05.
                            double deltaLat = Math.abs(p0.latitude - p2.latitude);
                            double deltaLng = Math.abs(p0.longitude - p1.longitude);

                            MapProjection status = new MapProjection(
                                    mapStatus.zoom,
                                    width,
                                    height,
                                    meterWidth,
                                    meterHeight,
                                    deltaLat,
                                    deltaLng
                            );
                            BaiduMapAdapter.this.mapStatus = status;
                        }
                    }
                }

                // The host is notified on every status change, whether or not the projection was
                // rebuilt, with the target converted back out of Baidu coordinates.
                if (statusListener != null) {
                    // 回调给宿主
                    statusListener.onMapStatusChanged(CameraUpdate.create()
                            .target(CoordinateConverter.fromBaidu(mapStatus.target))
                            .zoom(mapStatus.zoom)
                            .bearing(mapStatus.rotate)
                            .tilt(mapStatus.overlook)
                    );
                }

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

            }
        });
        // 长按点击
        baiduMap.setOnMapLongClickListener(this::notifyMapLongClick);
        // marker 点击
        baiduMap.setOnMarkerClickListener(this::notifyMarkerClick);

        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Taps and POI taps share clickListener with long clicks and marker clicks. A POI
                // is passed on as a MapPoint with its converted position and its name.
                if (clickListener != null) {
                    clickListener.onMapClick(CoordinateConverter.fromBaidu(latLng));
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                if (clickListener != null) {
                    clickListener
                            .onPoiClick(new MapPoint(CoordinateConverter.fromBaidu(mapPoi.getPosition()), mapPoi.getName()));
                }
            }
        });

        // marker 拖拽：未保存拖拽监听，事件不转发
        baiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDrag(Marker marker) {
                MarkerDragListener listener = null;
                if (listener != null) {
                }
            }

            @Override
            public void onMarkerDragEnd(Marker marker) {
                MarkerDragListener listener = null;
                if (listener != null) {
                }
            }

            @Override
            public void onMarkerDragStart(Marker marker) {
                MarkerDragListener listener = null;
                if (listener != null) {
                }
            }
        });
    }
}

/*
 * Implements MapView2 on top of the Google Maps SDK MapView, converting between the app's
 * coordinate, camera and overlay models and SDK types through CoordinateConverter and wrapper
 * classes. attach creates the view, requests the GoogleMap asynchronously and registers the
 * adapter as a lifecycle observer. Until that callback runs initMap, map and uiSettings are null,
 * and most methods return early or return null. bindMapListeners sends SDK camera, load, click and
 * marker events to the listeners the caller has set; the camera handler also caps zoom and
 * rebuilds the cached projection.
 */
package com.dalterex.app.core.libs.map.adapter.google;

import callback.Action;
import callback.BitmapCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.timer.CollectionUtils;

import projection.MapProjection;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dalterex.app.core.libs.map.model.LogoPosition;
import com.dalterex.app.core.libs.map.model.MapViewType;
import com.dalterex.app.core.libs.maps.modle.MapType;

import java.util.List;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.LocationSource;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.UiSettings;

import map.CircleOverlay;
import map.MapClickListener;
import map.MapStatusListener;
import map.MapView2;
import map.MarkerDragListener;
import map.MarkerOverlay;
import map.PolylineOverlay;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

import config.MapConstants;

import wrapper.CircleWrapper;
import wrapper.MarkerWrapper;
import wrapper.PolylineWrapper;

import geo.CoordinateConverter;

import camera.CameraUpdate;

import util.Logger;
import common.ViewUtils;

import overlaymodel.CircleModel;
import overlaymodel.MarkerModel;
import overlaymodel.PolylineModel;

public class GoogleMapAdapter extends MapView implements MapView2 {
  private static final String TAG = "GoogleMapAdapter";

  /**
   * Location source that can be paused and resumed with the map lifecycle.
   */
  public static class GoogleLocationSource implements LocationSource {

    public LocationSource.OnLocationChangedListener listener;
    public boolean paused;

    @Override
    public void activate(@NonNull LocationSource.OnLocationChangedListener listener) {
      this.listener = listener;
    }

    public void pause() {
      this.paused = true;
    }

    public void resume() {
      this.paused = false;
    }

    @Override
    public void deactivate() {
      listener = null;
    }
  }

  public UiSettings uiSettings;
  /**
   * Null until the getMapAsync callback from attach delivers the map. Every method that uses it
   * checks for null first, except bindMapListeners, which runs only from initMap after map is set.
   */
  @Nullable
  public GoogleMap map;
  public MapStatusListener statusListener;
  public MapClickListener mapClickListener;
  /**
   * Set to true only by handleMapLoaded, when the SDK reports loading is complete; this can happen
   * well after attach returns.
   */
  public boolean mapLoaded = false;
  public GoogleLocationSource locationSource;

  /**
   * Shared by onCameraChanged and getScaleBar: the camera handler rebuilds it whenever the zoom
   * differs, while getScaleBar only creates one if none exists yet.
   */
  public MapProjection projection;

  public GoogleMapAdapter(@NonNull Context context) {
    super(context);
    initMapSdk(context);
  }

  /**
   * Initializes the Maps SDK inside the constructor, so that SDK factories such as
   * BitmapDescriptorFactory and CameraUpdateFactory can be used afterwards.
   */
  public final void initMapSdk(Context context) {
    MapsInitializer.initialize(context);
  }

  private void onCameraChanged(CameraPosition position) {
    // A zoom above GOOGLE_MAP_ZOOM[1] is animated back to that maximum, but the rest of this call
    // still uses the over-limit position.
    if (position.zoom > MapConstants.GOOGLE_MAP_ZOOM[1]) {
      zoomTo(position, MapConstants.GOOGLE_MAP_ZOOM[1]);
    }

    // update map projections
    if (projection == null || projection.zoom != position.zoom) {
      // Samples three screen corners to measure the view's extent; for a 1080×1920 view these are
      // (0,0), (1080,0) and (0,1920). The step is skipped while the view has no size, so
      // projection stays unchanged until layout.
      int width = getWidth();
      int height = getHeight();
      if (width > 0 && height > 0) {
        LatLng left = toLatLng(new Point(0, 0));
        LatLng right = toLatLng(new Point(width, 0));
        LatLng bottom = toLatLng(new Point(0, height));
        if (left != null && right != null && bottom != null) {
          double wd = CoordinateConverter.distance(left, right);
          double hd = CoordinateConverter.distance(left, bottom);
          // d1 is the latitude span down the left edge and d2 the longitude span across the top
          // edge, in degrees; they are stored with the measured distances wd and hd.
          double d1 = Math.abs(left.latitude - bottom.latitude);
          double d2 = Math.abs(left.longitude - right.longitude);
          projection = new MapProjection(position.zoom, width, height, wd, hd, d1, d2);
        }
      }
    }

    // Reports the camera state, converted to the app's coordinate model, even when the zoom is
    // over the limit and being corrected.
    if (statusListener != null) {
      statusListener.onMapStatusChanged(CameraUpdate.create().target(CoordinateConverter.fromGoogle(position.target))
        .zoom(position.zoom)
        .tilt(position.tilt)
        .bearing(position.bearing)
      );
    }
  }

  /**
   * Copies target, tilt and bearing from position and replaces only the zoom; the 1 ms duration
   * makes the change effectively immediate.
   */
  public final void zoomTo(CameraPosition position, float zoom) {
    if (position != null && map != null) {
      CameraPosition prePosition = new CameraPosition.Builder(position).zoom(zoom).build();
      com.google.android.gms.maps.CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(prePosition);
      map.animateCamera(cameraUpdate, 1, null);
    }
  }

  private void handleMapLoaded() {
    mapLoaded = true;
    if (statusListener != null) {
      statusListener.onMapLoaded();
    }
  }

  private void onMapClick(LatLng latLng) {
    if (mapClickListener != null) {
      mapClickListener.onMapClick(CoordinateConverter.fromGoogle(latLng));
    }
  }

  private void onMapLongClick(LatLng latLng) {
    if (mapClickListener != null) {
      mapClickListener.onMapLongClick(CoordinateConverter.fromGoogle(latLng));
    }
  }

  /**
   * Returning true tells the SDK the click was consumed, so its default marker handling is
   * skipped; with no listener set it returns false and the default behaviour runs.
   */
  private boolean onMarkerClick(Marker marker) {
    if (mapClickListener != null) {
      return mapClickListener.onMarkerClick(new MarkerWrapper(marker));
    }
    return false;
  }

  /**
   * Order matters: map and uiSettings are stored and the listeners bound before the initialized
   * action runs, so the action can call setters and add overlays.
   */
  private void initMap(Action action, GoogleMap map) {
    this.map = map;
    this.uiSettings = map.getUiSettings();
    bindMapListeners();
    if (action != null) {
      action.invoke();
    }
  }

  @Override
  public void attach(@Nullable Lifecycle lifecycle, @Nullable Action initialized) {
    // Forwards onCreate to MapView with no saved state; MapView needs onCreate before it can
    // deliver a map through getMapAsync.
    onCreate((android.os.Bundle) null);
    getMapAsync(map -> initMap(initialized, map));
    if (lifecycle != null) {
      // From this point the lifecycle drives the onStart through onDestroy overrides below;
      // without a lifecycle, nothing here forwards those events to MapView.
      lifecycle.addObserver(this);
    }
  }

  @Override
  public MapType getMapType() {
    return MapType.GOOGLE;
  }

  @Override
  public boolean isLoaded() {
    return mapLoaded;
  }

  @Override
  public void setLogoPosition(LogoPosition logoPosition) {
  }

  @Override
  public void setScaleControlEnabled(boolean enabled) {
  }

  @Override
  public void setMapLocationButton(boolean enabled) {
  }

  @Override
  public void setMapType(MapViewType mapType) {

  }

  @SuppressLint("MissingPermission")
  @Override
  public void setMyLocationEnabled(boolean enabled) {
    if (map != null) {
      // A new custom location source is installed only when the layer goes from off to on, so
      // repeated enable calls keep the existing source; disabling leaves the source set.
      if (!map.isMyLocationEnabled() && enabled) {
        locationSource = new GoogleLocationSource();
        map.setLocationSource(locationSource);
      }
      map.setMyLocationEnabled(enabled);
    }
  }

  @Override
  public void setCompassEnabled(boolean enabled) {
    if (uiSettings != null) {
      uiSettings.setCompassEnabled(enabled);
    }
  }

  @Override
  public void setZoomControlsEnabled(boolean enabled) {
    if (uiSettings != null) {
      uiSettings.setZoomControlsEnabled(enabled);
    }
  }

  @Override
  public void setGesturesAll(boolean enabled) {
    if (uiSettings != null) {
      uiSettings.setAllGesturesEnabled(enabled);
    }
  }

  @Override
  public void setGesturesRotate(boolean enabled) {
    if (uiSettings != null) {
      uiSettings.setRotateGesturesEnabled(enabled);
    }
  }

  @Override
  public void setGesturesScroll(boolean enabled) {
    if (uiSettings != null) {
      uiSettings.setScrollGesturesEnabled(enabled);
    }
  }

  @Override
  public void setGesturesOverlooking(boolean enabled) {
    if (uiSettings != null) {
      uiSettings.setTiltGesturesEnabled(enabled);
    }
  }

  @Override
  public void setGesturesZoom(boolean enabled) {
    if (uiSettings != null) {
      uiSettings.setZoomGesturesEnabled(enabled);
    }
  }

  @Override
  public void setOnMapClickListener(MapClickListener listener) {
    this.mapClickListener = listener;
  }

  @Override
  public void setOnMapMarkerDragListener(MarkerDragListener listener) {
  }

  @Override
  public void setOnMapStatusChangeListener(MapStatusListener listener) {
    this.statusListener = listener;
  }

  @Override
  public void setMyLocationIcon(int iconResId) {
    // do nothing;
  }

  @Override
  public void animateCamera(CameraUpdate update, int duration) {
    if (update == null || update.getTarget() == null || map == null) {
      return;
    }
    // Starts from the current camera, so any field the update leaves unset keeps its current
    // value; only the target is mandatory.
    CameraPosition.Builder builder = new CameraPosition.Builder(map.getCameraPosition());
    builder.target(CoordinateConverter.toGoogle(update.getTarget()));
    // -9999 marks a value that was not set
    if (update.getZoom() != -9999.0F) {
      builder.zoom(update.getZoom());
    }
    if (update.getBearing() != -9999.0F) {
      builder.bearing(update.getBearing());
    }
    // Tilt is applied only between 0 and 90 degrees; for example, a tilt of 120 is dropped and the
    // current tilt is kept.
    if (update.getTilt() != -9999.0F && 0f <= update.getTilt() && update.getTilt() <= 90f) {
      builder.tilt(update.getTilt());
    }
    com.google.android.gms.maps.CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(builder.build());
    // A duration of 0 or below is raised to 1 ms.
    map.animateCamera(cameraUpdate, Math.max(duration, 1), null);
  }

  @Override
  public void takeSnapshot(BitmapCallback<Bitmap> callback) {
    if (map == null || callback == null) {
      return;
    }
    // The snapshot arrives asynchronously through deliverSnapshot, which drops a null bitmap, so
    // the callback is not invoked in that case.
    map.snapshot(bitmap -> deliverSnapshot(callback, bitmap));
  }

  /**
   * Converts a screen pixel to a map coordinate using the map's current projection; returns null
   * before the map is available.
   */
  public LatLng toLatLng(Point screenPos) {
    if (screenPos == null || map == null) {
      return null;
    }
    return this.map.getProjection().fromScreenLocation(screenPos);
  }

  @Override
  public MarkerOverlay addMarker(MarkerModel markerModel) {
    if (markerModel == null || map == null) {
      return null;
    }
    MarkerOptions markerOptions = new MarkerOptions();
    markerOptions.position(CoordinateConverter.toGoogle(markerModel.getPosition()));
    markerOptions.anchor(markerModel.getAnchorX(), markerModel.getAnchorY());
    markerOptions.visible(true);
    if (markerModel.getTitle() != null) {
      markerOptions.title(markerModel.getTitle());
    }
    // Icon sources are tried in a fixed order: bitmap, resource id above 0, asset, file path, then
    // a view rendered to a bitmap. The first one present wins; if none is set, or the view cannot
    // be rendered, the SDK default marker is used.
    if (markerModel.getIconBitmap() != null) {
      markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerModel.getIconBitmap()));
    } else if (markerModel.getIconResId() > 0) {
      markerOptions.icon(BitmapDescriptorFactory.fromResource(markerModel.getIconResId()));
    } else if (markerModel.getIconAsset() != null) {
      markerOptions.icon(BitmapDescriptorFactory.fromAsset(markerModel.getIconAsset()));
    } else if (markerModel.getIconPath() != null) {
      markerOptions.icon(BitmapDescriptorFactory.fromPath(markerModel.getIconPath()));
    } else if (markerModel.getIconView() != null) {
      Bitmap bitmap = ViewUtils.toBitmap(markerModel.getIconView());
      if (bitmap != null) {
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
      }
    }
    markerOptions.zIndex(markerModel.getZIndex());
    return new MarkerWrapper(map.addMarker(markerOptions));
  }

  @Override
  public PolylineOverlay addPolyline(PolylineModel polylineModel) {
    if (polylineModel == null || map == null) {
      return null;
    }
    // Converts each model point to an SDK LatLng; if the mapping returns null, no polyline is
    // added.
    List<LatLng> points = CollectionUtils.map(polylineModel.getPoints(), CoordinateConverter::toGoogle);
    if (points == null) {
      return null;
    }
    PolylineOptions opt = new PolylineOptions()
      .addAll(points)
      .color(polylineModel.getColor())
      .width(polylineModel.getWidth())
      .zIndex(polylineModel.getZIndex())
      .visible(polylineModel.isVisible());
    // The wrapper keeps the original app-model points alongside the SDK polyline.
    return new PolylineWrapper(this.map.addPolyline(opt), polylineModel.getPoints());
  }

  @Override
  public CircleOverlay addCircle(CircleModel circleModel) {
    if (circleModel == null || map == null) {
      return null;
    }
    CircleOptions circleOptions = new CircleOptions();
    circleOptions.fillColor(circleModel.getFillColor());
    circleOptions.center(CoordinateConverter.toGoogle(circleModel.getCenter()));
    circleOptions.radius(circleModel.getRadius());
    // -1 means the stroke uses the fill color
    circleOptions.strokeColor(circleModel.getStrokeColor() == -1 ? circleModel.getFillColor() : circleModel.getStrokeColor());
    circleOptions.strokeWidth(circleModel.getStrokeWidth());
    circleOptions.visible(true);
    return new CircleWrapper(map.addCircle(circleOptions));
  }

  @Override
  public MapProjection getScaleBar(float maxWidth) {
    if (projection == null) {
      projection = MapProjection.create(getMapType(), maxWidth);
    }
    return projection;
  }

  public static void deliverSnapshot(BitmapCallback callback, Bitmap bitmap) {
    if (bitmap != null) {
      callback.invoke(bitmap);
    }
  }

  /**
   * Must run after map is set, because it uses map without a null check. Each SDK callback goes to
   * a handler that reads its listener field at call time, so listeners may be set before or after
   * binding.
   */
  public final void bindMapListeners() {
    map.setOnCameraChangeListener(position -> GoogleMapAdapter.this.onCameraChanged(position));
    map.setOnMapLoadedCallback(() -> GoogleMapAdapter.this.handleMapLoaded());
    map.setOnMapClickListener(latLng -> GoogleMapAdapter.this.onMapClick(latLng));
    map.setOnMapLongClickListener(latLng -> GoogleMapAdapter.this.onMapLongClick(latLng));
    map.setOnMarkerClickListener(marker -> GoogleMapAdapter.this.onMarkerClick(marker));
    map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
      @Override
      public void onMarkerDragStart(@NonNull Marker marker) {
        GoogleMapAdapter.onMapMarkerDragListener(GoogleMapAdapter.this);
      }

      @Override
      public void onMarkerDrag(@NonNull Marker marker) {
        GoogleMapAdapter.onMapMarkerDragListener(GoogleMapAdapter.this);
      }

      @Override
      public void onMarkerDragEnd(@NonNull Marker marker) {
        GoogleMapAdapter.onMapMarkerDragListener(GoogleMapAdapter.this);
      }
    });
  }

  /**
   * Marker drag events are not forwarded; there is no drag listener.
   */
  public static MarkerDragListener onMapMarkerDragListener(GoogleMapAdapter adapter) {
    return null;
  }

  /**
   * Unlike the other callbacks, this one does not call MapView.onCreate; attach has already called
   * it.
   */
  @Override
  public void onCreate(@NonNull LifecycleOwner owner) {
    MapView2.super.onCreate(owner);
  }

  @Override
  public void onStart(@NonNull LifecycleOwner owner) {
    Logger.debug(TAG, "onStart");
    // Exceptions from MapView lifecycle calls are logged instead of propagated, so a map failure
    // does not break the host's lifecycle dispatch.
    try {
      super.onStart();
    } catch (Exception e) {
      Logger.logException(TAG, e);
    }
  }

  @Override
  public void onResume(@NonNull LifecycleOwner owner) {
    Logger.debug(TAG, "onResume");
    try {
      super.onResume();
      if (locationSource != null) {
        locationSource.resume();
      }
    } catch (Exception e) {
      Logger.logException(TAG, e);
    }
  }

  @Override
  public void onPause(@NonNull LifecycleOwner owner) {
    Logger.debug(TAG, "onPause");
    try {
      super.onPause();
      if (locationSource != null) {
        locationSource.pause();
      }
    } catch (Exception e) {
      Logger.logException(TAG, e);
    }
  }

  @Override
  public void onStop(@NonNull LifecycleOwner owner) {
    Logger.debug(TAG, "onStop");
    try {
      super.onStop();
      // Stopping pauses the location source just as onPause does; only onResume resumes it.
      if (locationSource != null) {
        locationSource.pause();
      }
    } catch (Exception e) {
      Logger.logException(TAG, e);
    }
  }

  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {
    Logger.debug(TAG, "onDestroy");
    // Not wrapped in try/catch, unlike the other callbacks. Clearing the listeners and the
    // location source afterwards means the SDK handlers find no listener and forward nothing more.
    super.onDestroy();
    mapClickListener = null;
    statusListener = null;
    locationSource = null;
  }
}

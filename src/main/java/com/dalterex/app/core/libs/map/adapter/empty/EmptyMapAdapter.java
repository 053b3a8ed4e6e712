/*
 * Map view that meets the MapView2 contract but draws nothing. It is a plain FrameLayout that
 * reports EMPTY_MAP as its type and false from isLoaded, ignores every setting and listener, and
 * returns null from each overlay method. Only getScaleBar returns a value: a MapProjection built
 * once from the EMPTY_MAP type and then cached. The lifecycle callbacks defer to MapView2's
 * default methods.
 */
package com.dalterex.app.core.libs.map.adapter.empty;

import callback.Action;
import callback.BitmapCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import projection.MapProjection;

import com.dalterex.app.core.libs.map.model.LogoPosition;
import com.dalterex.app.core.libs.map.model.MapViewType;
import com.dalterex.app.core.libs.maps.modle.MapType;

import map.CircleOverlay;
import map.MapClickListener;
import map.MapStatusListener;
import map.MapView2;
import map.MarkerDragListener;
import map.MarkerOverlay;
import map.PolylineOverlay;

import camera.CameraUpdate;

import overlaymodel.CircleModel;
import overlaymodel.MarkerModel;
import overlaymodel.PolylineModel;

public class EmptyMapAdapter extends FrameLayout implements MapView2 {

  public EmptyMapAdapter(@NonNull Context context) {
    super(context);
  }

  /**
   * Never invokes the initialized action and never adds an observer to the lifecycle, so anything
   * waiting on initialized gets no signal from this adapter.
   */
  @Override
  public void attach(@Nullable Lifecycle lifecycle, @Nullable Action initialized) {
    // do nothing;
  }

  @Override
  public MapType getMapType() {
    return MapType.EMPTY_MAP;
  }

  /**
   * Always false, because there is no map to load.
   */
  @Override
  public boolean isLoaded() {
    return false;
  }

  @Override
  public void setLogoPosition(LogoPosition logoPosition) {
    // do nothing;
  }

  @Override
  public void setScaleControlEnabled(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setMapLocationButton(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setMapType(MapViewType mapType) {

  }

  @Override
  public void setMyLocationEnabled(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setCompassEnabled(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setZoomControlsEnabled(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setGesturesAll(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setGesturesRotate(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setGesturesScroll(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setGesturesOverlooking(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setGesturesZoom(boolean enabled) {
    // do nothing;
  }

  @Override
  public void setOnMapClickListener(MapClickListener listener) {
    // do nothing;
  }

  @Override
  public void setOnMapMarkerDragListener(MarkerDragListener listener) {
    // do nothing;
  }

  @Override
  public void setOnMapStatusChangeListener(MapStatusListener listener) {
    // do nothing;
  }

  @Override
  public void setMyLocationIcon(int iconResId) {
    // do nothing;
  }

  @Override
  public void animateCamera(CameraUpdate update, int duration) {
    // do nothing;
  }

  @Override
  public void takeSnapshot(BitmapCallback<Bitmap> callback) {
    // do nothing;
  }

  /**
   * Returns null instead of an overlay, so callers must null-check the result before using it;
   * addPolyline and addCircle do the same.
   */
  @Override
  public MarkerOverlay addMarker(MarkerModel markerModel) {
    return null;
  }

  @Override
  public PolylineOverlay addPolyline(PolylineModel polylineModel) {
    return null;
  }

  @Override
  public CircleOverlay addCircle(CircleModel circleModel) {
    return null;
  }

  /**
   * Cached scale-bar projection; null until the first getScaleBar call.
   */
  public MapProjection projection;

  /**
   * Builds the projection only on the first call; later calls return the cached object and ignore
   * maxWidth. For example, a first call with 200 and a second with 300 both return the projection
   * built for 200.
   */
  @Override
  public MapProjection getScaleBar(float maxWidth) {
    if (projection == null) {
      projection = MapProjection.create(getMapType(), maxWidth);
    }
    return projection;
  }

  /**
   * All lifecycle callbacks forward to MapView2's defaults, since there is no underlying map to
   * start, pause or destroy.
   */
  @Override
  public void onCreate(@NonNull LifecycleOwner owner) {
    MapView2.super.onCreate(owner);
  }

  @Override
  public void onStart(@NonNull LifecycleOwner owner) {
    MapView2.super.onStart(owner);
  }

  @Override
  public void onResume(@NonNull LifecycleOwner owner) {
    MapView2.super.onResume(owner);
  }

  @Override
  public void onPause(@NonNull LifecycleOwner owner) {
    MapView2.super.onPause(owner);
  }

  @Override
  public void onStop(@NonNull LifecycleOwner owner) {
    MapView2.super.onStop(owner);
  }

  @Override
  public void onDestroy(@NonNull LifecycleOwner owner) {
    MapView2.super.onDestroy(owner);
  }
}

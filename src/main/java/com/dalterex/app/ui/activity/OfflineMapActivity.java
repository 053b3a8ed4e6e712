/*
 * Fills the screen with a MapView tied to the activity's lifecycle. If a position was passed in
 * the extras, the callback given to attach moves the camera there. Subclasses only pick the
 * concrete page.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalterex.app.core.libs.maps.modle.VLatlng;
import com.dalterex.app.core.map.MapView;

import camera.CameraUpdate;

/** An offline-map page (Google or Baidu): the map at the position passed in (extras latitude, longitude, coordinateType). */
public abstract class OfflineMapActivity extends AppCompatActivity {
    public MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = new MapView(this);
        setContentView(mapView);
        // Centring runs in the callback handed to attach, not right after setContentView.
        mapView.attach(getLifecycle(), () -> {
            // Without a "latitude" extra the map keeps its default view. A missing longitude or
            // coordinateType falls back to 0.
            if (getIntent().hasExtra("latitude")) {
                VLatlng center = new VLatlng(getIntent().getDoubleExtra("latitude", 0),
                        getIntent().getDoubleExtra("longitude", 0), getIntent().getIntExtra("coordinateType", 0));
                mapView.animateCamera(CameraUpdate.create().target(center).zoom(12), 100);
            }
        });
    }
}

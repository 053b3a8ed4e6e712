/*
 * Holds a marker's position, anchor, icon source, z-order and rotation for map code to read.
 * Chained setters return this. Where no setter is called, the getters return the field defaults.
 */
package overlaymodel;

import android.graphics.Bitmap;
import android.view.View;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/**
 * What a marker looks like and where it stands. The icon is taken from the first source set, in the
 * order bitmap, resource, asset, file path, view.
 */
public class MarkerModel {
    private VLatlng position;
    /**
     * The anchor is stored as two fractions; 0.5 and 1.0 stay unless anchor() sets both together.
     */
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private String title;
    private Bitmap iconBitmap;
    private int iconResId;
    private String iconAsset;
    private String iconPath;
    private View iconView;
    private int zIndex;
    /**
     * Boxed so that null means no rotation was set, which is different from an explicit 0 degrees.
     */
    private Float rotate;
    private boolean clickable = true;

    public MarkerModel position(VLatlng position) {
        this.position = position;
        return this;
    }

    /**
     * A resource id of 0, the default, is what getIconResId returns when no resource was given.
     */
    public MarkerModel icon(int resId) {
        this.iconResId = resId;
        return this;
    }

    /**
     * The view is kept by reference, so later changes to it are seen by whoever reads getIconView.
     */
    public MarkerModel iconView(View view) {
        this.iconView = view;
        return this;
    }

    public MarkerModel anchor(float x, float y) {
        this.anchorX = x;
        this.anchorY = y;
        return this;
    }

    /**
     * Markers keep z-index 0 unless set.
     */
    public MarkerModel zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerModel rotate(float rotate) {
        this.rotate = rotate;
        return this;
    }

    public VLatlng getPosition() {
        return position;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getIconAsset() {
        return iconAsset;
    }

    public String getIconPath() {
        return iconPath;
    }

    public View getIconView() {
        return iconView;
    }

    public int getZIndex() {
        return zIndex;
    }

    /** The marker's rotation in degrees, or null when none was set. */
    public Float getRotate() {
        return rotate;
    }

    public boolean isClickable() {
        return clickable;
    }
}

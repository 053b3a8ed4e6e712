package model;

/** A captured frame shown in the thumbnail grid: its image file. */
public class ThumbItem {
    public final String path;

    public ThumbItem(String path) {
        this.path = path;
    }
}

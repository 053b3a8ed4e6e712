package map;

/** Something drawn on the map (marker, line, circle) that can be taken off again. */
public interface Overlay {

    /** Takes this overlay off the map. */
    void remove();
}

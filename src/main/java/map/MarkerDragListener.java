package map;

/** Marker drag events (no adapter forwards them yet). */
public interface MarkerDragListener {
}

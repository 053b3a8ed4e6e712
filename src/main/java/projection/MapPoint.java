package projection;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

/** A tapped place on the map: its position and, for a point of interest, its name. */
public class MapPoint {
    private final VLatlng position;
    private final String name;

    public MapPoint(VLatlng position, String name) {
        this.position = position;
        this.name = name;
    }

    public VLatlng getPosition() {
        return position;
    }

    public String getName() {
        return name;
    }
}

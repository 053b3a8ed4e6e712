package settings

import pa.WidgetStyle

/** The map and video-data template settings of the app. */
class MapSettings private constructor() {
    /** Style of the GPS data template drawn over videos. */
    val config = WidgetStyle()

    companion object {
        @JvmStatic
        val instance: MapSettings by lazy { MapSettings() }
    }
}

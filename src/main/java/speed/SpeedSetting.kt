package speed

/**
 * The playback speeds offered for the current player: labels shown, speed factors, selected index.
 */
class SpeedSetting(val labels: List<String>, val speeds: List<Float>, var index: Int)

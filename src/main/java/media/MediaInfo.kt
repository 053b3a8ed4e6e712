package media

import android.media.MediaMetadataRetriever
import com.dalterex.app.core.modules.album.model.VTrack

/**
 * What a played file holds: its video and audio tracks (read from the file) and its GPS track file.
 */
class MediaInfo(val path: String) {
    val track: VTrack = VTrack(path)

    private var hasVideo = false
    private var hasAudio = false
    private var probed = false

    private fun probe(refresh: Boolean) {
        if (probed && !refresh) return
        probed = true
        val retriever = MediaMetadataRetriever()
        try {
            if (path.startsWith("http")) retriever.setDataSource(path, HashMap()) else retriever.setDataSource(path)
            hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO) == "yes"
            hasAudio = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO) == "yes"
        } catch (e: RuntimeException) {
            hasVideo = false
            hasAudio = false
        } finally {
            try { retriever.release() } catch (ignored: Exception) { }
        }
    }

    /** @param refresh read the file again instead of using the last answer */
    fun hasVideoTrack(refresh: Boolean): Boolean {
        probe(refresh)
        return hasVideo
    }

    fun hasAudioTrack(refresh: Boolean): Boolean {
        probe(refresh)
        return hasAudio
    }

    /** Whether there is GPS data for the watermark template (a photo has none of its own). */
    fun isTplChanged(isPhoto: Boolean): Boolean = hasTrackData(isPhoto)

    /** Whether the GPS track file of this video exists and holds records. */
    fun hasTrackData(isPhoto: Boolean): Boolean {
        if (isPhoto || !track.exist()) return false
        return track.getGnrmcs(false).isNotEmpty()
    }
}

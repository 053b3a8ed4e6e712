package timeline;

import com.dalterex.app.core.modules.album.model.RemoteVideo;

/**
 * One clip on the playback time ruler: its absolute start and end in ms, the clip, and the span
 * (start and end fraction, in ruler pixels) it takes on the ruler.
 */
public class TimePart {
    private final long startTime;
    private final long endTime;
    private final RemoteVideo file;
    private float startFraction;
    private float endFraction;

    public TimePart(long startTime, long endTime, RemoteVideo file) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.file = file;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getDuration() {
        return endTime - startTime;
    }

    public RemoteVideo getFile() {
        return file;
    }

    public float getStartFraction() {
        return startFraction;
    }

    public float getEndFraction() {
        return endFraction;
    }

    public void setFractions(float startFraction, float endFraction) {
        this.startFraction = startFraction;
        this.endFraction = endFraction;
    }
}

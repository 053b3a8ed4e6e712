package common;

import java.util.Timer;

/** A named java.util.Timer that remembers whether it was cancelled. */
public class ProgressTimer extends Timer {
    private volatile boolean cancelled;

    public ProgressTimer(String name) {
        super(name);
    }

    @Override
    public void cancel() {
        cancelled = true;
        super.cancel();
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

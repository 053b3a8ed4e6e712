package notify;

/** The default status handling of a NotifyCallback: a status change needs no action. */
public final class NotifyCallbackDefaults {

    private NotifyCallbackDefaults() {
    }

    public static void onStatusChanged(NotifyCallback callback, int status) {
    }
}

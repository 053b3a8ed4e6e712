package app.link;

/** Holds the link the app reaches a link-based (devApiType 4) device through; null while there is none. */
public final class LinkHolder {

    private static final LinkHolder INSTANCE = new LinkHolder();

    public Link currentLink;

    private LinkHolder() {
    }

    public static LinkHolder getInstance() {
        return INSTANCE;
    }

    /** A device link: its type (0 direct) and stream mode (1 when the stream channel is used). */
    public static class Link {
        public int linkType;
        public int streamMode;

        public int getStreamMode() {
            return streamMode;
        }
    }
}

/* Stand-in for the native video SDK (not runnable on a JVM): only the members the app calls; it converts nothing. */
package com.dalterex.libs.video;

/** The video library: codec conversion of downloaded camera files. */
public final class VideoLib {

    private static final VideoLib INSTANCE = new VideoLib();

    private VideoLib() {
    }

    public static VideoLib getInstance() {
        return INSTANCE;
    }

    /** Whether the file at url can be converted to another codec while it downloads; no converter here. */
    public boolean isSupportConvertCodeCWhenDown(String url) {
        return false;
    }
}

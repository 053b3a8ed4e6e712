package app.timer;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** MIME types of file extensions. */
public final class MimeTypes {

    private MimeTypes() {
    }

    /** The type of an extension (".mp4" or "mp4"); application/octet-stream when unknown. */
    public static String getMimeType(String extension) {
        String ext = extension.startsWith(".") ? extension.substring(1) : extension;
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.ROOT));
        return type != null ? type : "application/octet-stream";
    }
}

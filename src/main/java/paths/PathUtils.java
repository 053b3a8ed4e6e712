package paths;

import java.io.File;

import util.FileNameUtil;

/** Path helpers for the files kept beside a camera video. */
public final class PathUtils {

    private PathUtils() {
    }

    /** True when dir holds a file whose name starts with the base name of the video at url. */
    public static boolean existsInPath(String dir, String url) {
        String baseName = FileNameUtil.getBaseName(url);
        File[] files = new File(dir).listFiles((d, name) -> name.startsWith(baseName));
        return files != null && files.length > 0;
    }
}

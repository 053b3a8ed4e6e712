package util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** File name and plain file helpers: names, extensions, media kinds, read, write, copy, delete. */
public final class FileNameUtil {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList("mp4", "mov", "avi", "ts", "mkv", "3gp");
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "bmp", "gif", "webp");
    /** Audio recordings, which the cameras list next to their videos. */
    private static final List<String> AUDIO_EXTENSIONS = Arrays.asList("wav", "mp3", "aac", "m4a", "amr");
    private static final List<String> PAGE_EXTENSIONS = Arrays.asList("html", "htm", "shtml", "php", "jsp", "asp", "aspx");

    private FileNameUtil() {
    }

    /** Last path segment: "/a/b/c.mp4" gives "c.mp4". */
    public static String getFileName(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Extension of the last path segment without the dot, as written; "" when it has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The path without the extension of its last segment: "/a/b/c.mp4" gives "/a/b/c". */
    public static String removeExtension(String path) {
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf('/') ? path.substring(0, dot) : path;
    }

    /** File name without directory and extension: "/a/b/c.mp4" gives "c". */
    public static String getBaseName(String path) {
        return removeExtension(getFileName(path));
    }

    /** Inserts suffix before the extension: ("a.mp4", "_P2") gives "a_P2.mp4". */
    public static String addNameSuffix(String name, String suffix) {
        String extension = getExtension(name);
        return removeExtension(name) + suffix + (extension.isEmpty() ? "" : "." + extension);
    }

    public static boolean isVideo(String path) {
        return VIDEO_EXTENSIONS.contains(getExtension(path).toLowerCase(Locale.ENGLISH));
    }

    public static boolean isImage(String path) {
        return IMAGE_EXTENSIONS.contains(getExtension(path).toLowerCase(Locale.ENGLISH));
    }

    /** An audio recording listed among the videos (make type 10). */
    public static boolean isSpecialVideo(String path) {
        return AUDIO_EXTENSIONS.contains(getExtension(path).toLowerCase(Locale.ENGLISH));
    }

    /** An http(s) url whose path names a file to download rather than a web page. */
    public static boolean isFileUrl(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        String extension = getExtension(path).toLowerCase(Locale.ENGLISH);
        return !extension.isEmpty() && !PAGE_EXTENSIONS.contains(extension);
    }

    /** Content check: an MP4 (ISO media) file has "ftyp" at byte 4. */
    public static boolean isMp4File(String path) {
        byte[] head = new byte[8];
        try (InputStream in = new FileInputStream(path)) {
            return in.read(head) == head.length
                    && "ftyp".equals(new String(head, 4, 4, StandardCharsets.US_ASCII));
        } catch (IOException e) {
            return false;
        }
    }

    /** A complete JPEG starts with FF D8 and ends with FF D9. */
    public static boolean isJpegValid(String path) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            long length = file.length();
            if (length < 4) {
                return false;
            }
            int start0 = file.read();
            int start1 = file.read();
            file.seek(length - 2);
            int end0 = file.read();
            int end1 = file.read();
            return start0 == 0xFF && start1 == 0xD8 && end0 == 0xFF && end1 == 0xD9;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean makeDirs(String dir) {
        File file = new File(dir);
        return file.isDirectory() || file.mkdirs();
    }

    /** Deletes the file, or the directory with everything in it; true when nothing is left. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        deleteTree(file);
        return !file.exists();
    }

    /** Clears whatever is at path and, when content is given, writes it there. */
    public static boolean prepareFile(String path, String content) {
        deleteFile(path);
        return content == null || writeFile(content, path);
    }

    /** The whole file as UTF-8 text, "" when it cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    /** Writes content as UTF-8 to path, replacing the file and creating missing directories. */
    public static boolean writeFile(String content, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            return copy(in, new File(dstPath));
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies the asset named assetName into dir under the same name. */
    public static boolean copyAsset(Context context, String assetName, File dir) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return copy(in, new File(dir, assetName));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copy(InputStream in, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}

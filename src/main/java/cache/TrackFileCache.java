/*
 * Maps a key to a file in a per-type cache folder. A file already present is returned without
 * network use; otherwise it is fetched with a blocking OkHttp call. After each new download, the
 * folder is cut back to maxFiles by deleting the least recently modified files.
 */
package cache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;

import com.dalterex.app.core.fw.net.ServerApi;

import okhttp3.Request;
import okhttp3.Response;
import util.Logger;

/** Downloaded files kept on the phone by key, in a folder per kind; the oldest go beyond maxFiles. */
public class TrackFileCache {

    private static final String TAG = "TrackFileCache";

    public enum CacheType {
        CLOUD_TRACK_FILE("cloud_track");

        public final String folder;

        CacheType(String folder) {
            this.folder = folder;
        }
    }

    private final File dir;
    private final int maxFiles;

    public TrackFileCache(File parent, CacheType type, int maxFiles) {
        this.dir = new File(parent, type.folder);
        this.maxFiles = maxFiles;
        dir.mkdirs();
    }

    /** The local path of the file under key, downloaded from url the first time; null when it cannot be had. */
    public String getFile(String key, String url) {
        File file = new File(dir, key);
        if (file.isFile()) {
            return file.getAbsolutePath();
        }
        if (url == null || url.isEmpty()) {
            return null;
        }
        // The body is written to a .part file and moved to the key's name only once complete, so a
        // broken download never leaves a file that a later call would take as cached.
        File part = new File(dir, key + ".part");
        try (Response response = ServerApi.client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream()) {
                Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            // On a read or move error the partial file is deleted and null returned; an
            // unsuccessful HTTP status returns null before anything is written.
            Logger.warn(TAG, url + " " + e);
            part.delete();
            return null;
        }
        trim();
        return file.getAbsolutePath();
    }

    private void trim() {
        File[] files = dir.listFiles(File::isFile);
        if (files == null || files.length <= maxFiles) {
            return;
        }
        // Oldest first by modification time: with maxFiles 3 and 5 files, the first 2 in the
        // sorted array are deleted.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length - maxFiles; i++) {
            files[i].delete();
        }
    }
}

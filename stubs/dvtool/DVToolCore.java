// Stand-in for the DV-tool SDK core (native code for a W18 DV camera, not served by a registry):
// the members the app's W18DVToolApi facade calls, working on the state it keeps: initialisation,
// video view and ratio, stream on/off, the camera found by a search (a FakeDvCamera put in
// DVToolCore.inRange), its settings and file list, the thumbnail cache and downloads of its files.
package dvtool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.widget.RelativeLayout;

import com.lanterel.api.DVCtrlApi;
import com.lanterel.api.W18DLToolCallbackListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DVToolCore {

    public static final int OK = 0;
    public static final int ERR_STATE = -1;
    public static final int ERR_ARG = -2;

    /** A DV camera within reach of the phone: its info, settings and files (name → bytes, newest last). */
    public static class FakeDvCamera {
        public final JSONObject info = new JSONObject();
        public final Map<String, String> settings = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public boolean recording;
    }

    public static FakeDvCamera inRange;

    private static final DVToolCore INSTANCE = new DVToolCore();

    public final DeviceManager deviceManager = new DeviceManager();
    public final SettingManager settingManager = new SettingManager();
    public final FileManager fileManager = new FileManager();
    public final ThumbManager thumbManager = new ThumbManager();
    public final Downloader downloader = new Downloader();
    public CtrlHolder ctrlHolder;

    public Context context;
    public RelativeLayout videoContainer;
    public int videoWidth;
    public int videoHeight;
    public int ratioWidth;
    public int ratioHeight;
    public float[] clearColor = new float[4];
    public int shotWidth;
    public int shotHeight;
    public boolean streaming;
    public int shots;
    private FakeDvCamera camera;
    private W18DLToolCallbackListener downloadListener;

    public static DVToolCore getInstance() {
        return INSTANCE;
    }

    public void initWithActivity(Activity activity) {
        context = activity;
    }

    public void initWithApplication(Application application) {
        context = application;
    }

    public int setupVideoView(Context ctx, RelativeLayout container, int width, int height) {
        return setupVideoViewWithSize(ctx, container, width, height, width, height);
    }

    public int setupVideoViewWithSize(Context ctx, RelativeLayout container, int width, int height, int renderWidth,
                                      int renderHeight) {
        if (context == null || container == null || width <= 0 || height <= 0) {
            return ERR_ARG;
        }
        videoContainer = container;
        videoWidth = width;
        videoHeight = height;
        ratioWidth = renderWidth;
        ratioHeight = renderHeight;
        return OK;
    }

    public int changeVideoViewRatio(int width, int height) {
        if (videoContainer == null || width <= 0 || height <= 0) {
            return ERR_STATE;
        }
        ratioWidth = width;
        ratioHeight = height;
        return OK;
    }

    public int setClearColor(float r, float g, float b, float a) {
        clearColor = new float[]{r, g, b, a};
        return OK;
    }

    public int setShotCutSize(int width, int height) {
        shotWidth = width;
        shotHeight = height;
        return OK;
    }

    /** Takes a still from the running stream. */
    public int getShotCut() {
        if (!streaming || shotWidth <= 0 || shotHeight <= 0) {
            return ERR_STATE;
        }
        shots++;
        return OK;
    }

    public int getRenderViewRatioHeight() {
        return ratioHeight;
    }

    public int getRenderViewRatioWidth() {
        return ratioWidth;
    }

    public int startVideoStream() {
        if (camera == null || videoContainer == null) {
            return ERR_STATE;
        }
        streaming = true;
        return OK;
    }

    public int stopVideoStream() {
        if (!streaming) {
            return ERR_STATE;
        }
        streaming = false;
        return OK;
    }

    public void disconnectDevice() {
        streaming = false;
        camera = null;
        ctrlHolder = null;
    }

    /** Connects the camera in reach, if any. */
    public void searchDevice() {
        if (context != null && inRange != null) {
            camera = inRange;
            ctrlHolder = new CtrlHolder(camera);
        }
    }

    public int updateDevStatus() {
        if (camera != null && camera != inRange) {
            disconnectDevice();
        }
        return camera != null ? OK : ERR_STATE;
    }

    public boolean isDeviceConnected() {
        return camera != null;
    }

    public int refreshFileData() {
        return camera != null ? fileManager.reload() : ERR_STATE;
    }

    public int deleteDevFile(String name) {
        if (camera == null || camera.files.remove(name) == null) {
            return ERR_ARG;
        }
        fileManager.reload();
        return OK;
    }

    public void setDownloadCallbackListener(W18DLToolCallbackListener listener) {
        downloadListener = listener;
    }

    public class DeviceManager {
        public JSONObject getDevInfos() {
            return camera != null ? camera.info : new JSONObject();
        }
    }

    public class SettingManager {
        public JSONArray getAllSetData() {
            JSONArray all = new JSONArray();
            if (camera != null) {
                for (String key : camera.settings.keySet()) {
                    all.put(getSetData(key));
                }
            }
            return all;
        }

        public JSONObject getSetData(String key) {
            JSONObject item = new JSONObject();
            try {
                if (camera != null && camera.settings.containsKey(key)) {
                    item.put("key", key).put("value", camera.settings.get(key));
                }
            } catch (JSONException ignored) {
            }
            return item;
        }
    }

    /** The camera's file list as last refreshed, newest first. */
    public class FileManager {
        private final List<JSONObject> list = new ArrayList<>();

        int reload() {
            list.clear();
            List<String> names = new ArrayList<>(camera.files.keySet());
            for (int i = names.size() - 1; i >= 0; i--) {
                JSONObject file = new JSONObject();
                try {
                    file.put("name", names.get(i)).put("size", camera.files.get(names.get(i)).length);
                } catch (JSONException ignored) {
                }
                list.add(file);
            }
            return OK;
        }

        public int getAllFileCount() {
            return list.size();
        }

        public JSONArray getFilesWithLength(int length) {
            return getFilesByIndexAndLength(0, length);
        }

        public JSONArray getFilesByIndexAndLength(int start, int length) {
            JSONArray out = new JSONArray();
            for (int i = Math.max(0, start); i < Math.min(list.size(), start + length); i++) {
                out.put(list.get(i));
            }
            return out;
        }

        public JSONArray getAllFilesOrderByTimeDesc() {
            return getFilesByIndexAndLength(0, list.size());
        }
    }

    /** Thumbnail and extra-info requests, queued until stopGetThumbs; the answers are cached. */
    public class ThumbManager {
        public final List<String> pending = new ArrayList<>();
        public final Map<String, Integer> cache = new LinkedHashMap<>();

        public void requestFileExtInfos(String path, String name, String type, String tf) {
            requestFileExtInfosWithRange(0, -1, path, name, type, tf);
        }

        public void requestFileSize(String name, String length) {
            pending.add(name);
        }

        public void requestFileExtInfosWithRange(int offset, int length, String path, String name, String type,
                                                 String tf) {
            if (camera != null && camera.files.containsKey(name)) {
                cache.put(name, camera.files.get(name).length);
            } else {
                pending.add(name);
            }
        }

        public int cleanCache() {
            cache.clear();
            return OK;
        }

        public int stopGetThumbs() {
            int stopped = pending.size();
            pending.clear();
            return stopped;
        }
    }

    /** Copies a camera file (the URL's last part names it) into the given folder, reporting to the listener. */
    public class Downloader {
        public volatile boolean cancelled;

        public void download(String url, String dir, String name) {
            cancelled = false;
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            byte[] data = camera == null ? null : camera.files.get(fileName);
            if (data == null) {
                if (downloadListener != null) {
                    downloadListener.onError(fileName, ERR_ARG);
                }
                return;
            }
            File out = new File(dir, name);
            try (FileOutputStream stream = new FileOutputStream(out)) {
                for (int off = 0; off < data.length; off += 1024) {
                    if (cancelled) {
                        throw new IOException("cancelled");
                    }
                    int n = Math.min(1024, data.length - off);
                    stream.write(data, off, n);
                    if (downloadListener != null) {
                        downloadListener.onProgress(fileName, off + n, data.length);
                    }
                }
            } catch (IOException e) {
                out.delete();
                if (downloadListener != null) {
                    downloadListener.onError(fileName, ERR_STATE);
                }
                return;
            }
            if (downloadListener != null) {
                downloadListener.onFinish(out.getPath());
            }
        }

        public void cancel() {
            cancelled = true;
        }
    }

    public static class CtrlHolder {
        private final DVCtrlApi api;

        CtrlHolder(FakeDvCamera camera) {
            api = new DVCtrlApi() {
                @Override
                public int startRecord() {
                    camera.recording = true;
                    return OK;
                }

                @Override
                public int stopRecord() {
                    camera.recording = false;
                    return OK;
                }

                @Override
                public boolean isRecording() {
                    return camera.recording;
                }
            };
        }

        public DVCtrlApi getCtrlApi() {
            return api;
        }
    }
}

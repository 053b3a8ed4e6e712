package com.dalterex.app.phone.collect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import com.dalterex.app.core.libs.map.model.LocationRequestOptions;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.netdev.model.DevTrack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.map.MapServices;
import app.timer.GpsPathUtils;
import gps.GpsRecord;
import location.LocationCallback;
import location.LocationClient;
import util.FileNameUtil;
import util.Logger;

/**
 * The phone's GPS trip recorder: phone fixes go to fixLiveData and their signal level to
 * statusLiveData; while recording, each fix becomes a line of the trip, the elapsed time ticks in
 * timeLiveData every second, and the trip is written as PTrack_&lt;owner&gt;_&lt;start&gt;_&lt;seconds&gt;.txt.
 */
public class TrackingController implements LocationCallback {
    private static final String TAG = "TrackingController";
    private static TrackingController instance;

    public final MutableLiveData<GpsRecord> fixLiveData = new MutableLiveData<>();
    public final MutableLiveData<Long> timeLiveData = new MutableLiveData<>();
    public final MutableLiveData<Integer> statusLiveData = new MutableLiveData<>();

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClient client;
    private boolean recording;
    private long startTime;
    private long startElapsed;
    private StringBuilder lines = new StringBuilder();
    private String trackFile;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            timeLiveData.setValue(SystemClock.elapsedRealtime() - startElapsed);
            handler.postDelayed(this, 1000);
        }
    };

    private TrackingController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TrackingController getInstance() {
        Context app = com.dalterex.base.ui.MyApplication.getInstance();
        if (instance == null || instance.context != app.getApplicationContext()) {
            instance = new TrackingController(app);
        }
        return instance;
    }

    public boolean isRecording() {
        return recording;
    }

    /** Starts continuous phone fixes (one a second), for the readouts and the trip. */
    public void requestLocation() {
        if (client == null) {
            client = MapServices.getLocation(context);
        }
        client.startLocation(new LocationRequestOptions(false, 1000), this);
    }

    /** Restarts the fixes after the location client was released. */
    public void resume() {
        requestLocation();
    }

    /** Stops the fixes unless a trip is being recorded (the service keeps it going in the background). */
    public void resetClient() {
        if (!recording && client != null) {
            client.stopLocation();
        }
    }

    /** Writes the trip so far to its file; the name carries the length recorded up to now. */
    public synchronized void refreshFile() {
        if (startTime <= 0 || lines.length() == 0) {
            return;
        }
        DevTrack track = new DevTrack();
        track.startTime = startTime;
        track.endTime = startTime + SystemClock.elapsedRealtime() - startElapsed;
        String path = GpsPathUtils.getPhoneTrackFilePath(owner(), track);
        if (trackFile != null && !trackFile.equals(path)) {
            new File(trackFile).delete();
        }
        FileNameUtil.writeFile(lines.toString(), path);
        trackFile = path;
    }

    /** Starts a new trip. */
    public synchronized void startRecording() {
        if (recording) {
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        startElapsed = SystemClock.elapsedRealtime();
        lines = new StringBuilder();
        trackFile = null;
        handler.removeCallbacks(ticker);
        handler.post(ticker);
        requestLocation();
    }

    /** Ends the trip and saves it. */
    public synchronized void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(ticker);
        refreshFile();
        startTime = 0;
    }

    @Override
    public void onLocation(GpsRecord record) {
        fixLiveData.postValue(record);
        synchronized (this) {
            if (recording && record.latlng != null && record.latlng.isValid()) {
                lines.append(toLine(record)).append('\n');
            }
        }
    }

    @Override
    public void onSignalStrength(int level) {
        statusLiveData.postValue(level);
    }

    /** One trip line: date time, hemisphere:degrees, speed in km/h and the G values, as the camera GPS logs write them. */
    static String toLine(GpsRecord r) {
        String time = new SimpleDateFormat(GpsRecord.GNRMC_DATE_TIME, Locale.ENGLISH).format(r.time > 0 ? r.time : System.currentTimeMillis());
        return String.format(Locale.ENGLISH, "%s %s:%.6f %s:%.6f %.1f km/h x:%s y:%s z:%s - - -", time,
                r.latlng.latitude < 0 ? "S" : "N", Math.abs(r.latlng.latitude),
                r.latlng.longitude < 0 ? "W" : "E", Math.abs(r.latlng.longitude), r.speed,
                r.hasAccel() ? r.accelX : "-", r.hasAccel() ? r.accelY : "-", r.hasAccel() ? r.accelZ : "-");
    }

    /** The owner of the trips: the signed-in user's id, else the phone's id. */
    private static String owner() {
        AccountService account = DalterexSDK.getModule(AccountService.class);
        if (account != null && account.user != null) {
            return String.valueOf(account.user.userid);
        }
        PhoneService phone = DalterexSDK.getModule(PhoneService.class);
        String imei = phone != null ? phone.getImei() : null;
        return imei != null ? imei : "";
    }
}

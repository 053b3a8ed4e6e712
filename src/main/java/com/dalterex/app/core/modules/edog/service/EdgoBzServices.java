/*
 * Process-wide facade for an EDOG device over Bluetooth. connectByMacAddress picks a protocol
 * sender by SDK version, and each device operation is then forwarded to it. Before any sender
 * exists, the forwarding methods return null or false, or do nothing. Two static helpers read
 * local track files into start and end time ranges and find the range that covers a timestamp.
 */
package com.dalterex.app.core.modules.edog.service;

import android.util.Pair;

import androidx.annotation.Nullable;

import callback.BitmapCallback;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.edog.model.BtEDogDeviceRequest;
import com.dalterex.app.core.modules.update.model.Version;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ble.BluetoothHelper;

import app.timer.DateParser;
import app.timer.StringUtils;

import container.AppContainer;

import util.FileNameUtil;
import util.Logger;

public class EdgoBzServices extends AbsService {

    private final CameraService cameraService;
    public final BluetoothHelper bluetoothHelper;
    /**
     * The one sender that all forwarding methods share. It is null until connectByMacAddress is
     * first called with id 1 or 2.
     */
    private AbsEDogApiSender eDogApiSender;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile EdgoBzServices instance;

    public EdgoBzServices() {
        super(DalterexSDK.context);
        cameraService = DalterexSDK.getModule(CameraService.class);
        bluetoothHelper = new BluetoothHelper(DalterexSDK.context);
    }

    public static EdgoBzServices getInstance() {
        if (instance == null) {
            // Locks on AppContainer.class, so it shares that monitor with any other code that
            // synchronizes on the same class.
            synchronized (AppContainer.class) {
                if (instance == null) {
                    instance = new EdgoBzServices();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {

    }

    @Override
    public void initDelay() {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * 1 selects the SAD sender and 2 the SLX sender. Any other id keeps the previous sender. A
     * first call with another id finds no sender and returns false.
     */
    public boolean connectByMacAddress(String macAddress,int sdkVersionId) {
        if(sdkVersionId == 1){
            eDogApiSender = new SADEDogApiSender(this,cameraService,bluetoothHelper);
        }else if(sdkVersionId == 2){
            eDogApiSender = new SLXDogApiSender(this,cameraService,bluetoothHelper);
        }

        if(eDogApiSender == null){
            return false;
        }
        return eDogApiSender.connectByMacAddress(macAddress);
    }

    public void updateDevice(Device device) {
        if(eDogApiSender!=null){
            eDogApiSender.updateDevice(device);
        }
    }

    /**
     * 查询EDOG设备基本信息
     */
    public  Device getDeviceInfo(Device device){
        if(eDogApiSender!=null){
            return eDogApiSender.getDeviceInfo(device);
        }
        return null;
    }

    /**
     * 加载设备配置和数据
     */
    @Nullable
    public Device loadDeviceSettingInfo(){
        if(eDogApiSender!=null){
            return eDogApiSender.loadDeviceSettingInfo();
        }
        return null;
    }
    /**
     * 设置EDOG设备部分数据
     */
    public  boolean setDeviceSettingInfo(BtEDogDeviceRequest req){
        if(eDogApiSender!=null){
            return eDogApiSender.setDeviceSettingInfo(req);
        }
        return false;
    }

    public  boolean setDeviceSettingInfo(BtEDogDeviceRequest req,boolean isOnlySetAVol,boolean isOnlySetLanguage){
        if(eDogApiSender!=null){
            return eDogApiSender.setDeviceSettingInfo(req,isOnlySetAVol,isOnlySetLanguage);
        }
        return false;
    }

    public boolean sysGpsData(boolean isSet){
        if(eDogApiSender!=null){
            return eDogApiSender.sysGpsData(isSet);
        }
        return false;
    }

    public void fetchLiveGpsData(boolean isOpen){
        if(eDogApiSender!=null){
            // The sender's boolean result is discarded here.
            eDogApiSender.fetchLiveGpsData(isOpen);
        }
    }

    public boolean uploadVersion(Device toUpdatedDEvice, Version version, BitmapCallback<Integer> callback){
        long startTime = System.currentTimeMillis();
        Logger.info(TAG,"uploadVersion start "+version.localPath);
        // printW is switched off while the sender uploads and set back to true once the sender
        // returns.
        BluetoothHelper.printW=false;
        boolean result = false;
        if(eDogApiSender!=null){
            result = eDogApiSender.uploadVersion(toUpdatedDEvice,version,callback);
        }
        BluetoothHelper.printW=true;
        // The logged cost is the elapsed wall-clock time in milliseconds.
        Logger.info(TAG,"uploadVersion end"+version.localPath+" cos: "+(System.currentTimeMillis()-startTime));
        return result;
    }

    /**
     * Static, so it needs no connected sender. It returns an empty list when the track directory
     * is missing or unreadable, because list then returns null.
     */
    public static List<Pair<Long, Long>> fetchLocalAllEDogTrackDuration() {
        List<Pair<Long, Long>> durationList = new ArrayList<>();
        File track_dir = new File(StorageMgr.USER_TRACK_PATH);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        String[] list = track_dir.list((dir, name) -> name.startsWith("EDOG_"));
        if (list != null) {
            for (String name : list) {
                String batname = FileNameUtil.getBaseName(name);
                String[] split = batname.split("_");
                // Three parts look like EDOG_<start>_<seconds>. Four parts put the start at index
                // 2 and the seconds at index 3, and index 1 is ignored. Names with any other count
                // are skipped.
                if (split.length == 3 || split.length == 4) {
                    int index1 = split.length == 3 ? 1 : 2;
                    int index2 = split.length == 3 ? 2 : 3;
                    long timestamp = DateParser.parse(split[index1], format);
                    // The last field is a duration in seconds: "90" gives an end of start + 90000
                    // ms.
                    long endTime = StringUtils.parseLong(split[index2]) * 1000L + timestamp;
                    durationList.add(Pair.create(timestamp, endTime));
                }
            }
        }
        return durationList;
    }

    /**
     * Linear scan with both ends inclusive, returning the first match. For the pair (1000, 91000),
     * the timestamp 91000 matches. A null list or no match gives null.
     */
    public static Pair<Long, Long> findDurationLimit(List<Pair<Long, Long>> list, long timestamp) {
        if (list == null) return null;
        for (Pair<Long, Long> pair : list) {
            if (timestamp >= pair.first && timestamp <= pair.second) {
                return pair;
            }
        }
        return null;
    }

}

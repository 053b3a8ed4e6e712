/*
 * Persists two user settings into the SDK's shared config object. Each method changes the
 * in-memory config first and then saves the whole object through its DAO, so the new value is both
 * live and stored. Turning GPS assistance off also updates the connected device's GPS status at
 * once.
 */
package app.util;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

public class ConfigSettingsUtil {

    public static void saveAutoDownImg(boolean isOpen) {
        // 保存到本地 (2: 自动下载, 1: 不自动下载)
        ConfigMgr configMgr = DalterexSDK.configMgr;
        configMgr.config.setAutoDownImg(isOpen ? 2 : 1);
        configMgr.configDao.save(configMgr.config);
    }

    public static void saveGpsAssistantClose(boolean isOpen) {
        // 关闭的话， 直接停止gps辅助
        if(!isOpen) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            if(null != cameraService && cameraService.isCurDevConnected()) { // 关闭gps辅助
                Device curDevice = cameraService.curConnectedDevice;
                curDevice.status.gpsStatus = -99;
            }
        }
        // 保存到本地
        ConfigMgr configMgr = DalterexSDK.configMgr;
        // The config stores the inverse of the switch as a "closed" flag, so isOpen true is saved
        // as false.
        configMgr.config.setIsCloseGpsAssistant(!isOpen);
        configMgr.configDao.save(configMgr.config);
    }
}

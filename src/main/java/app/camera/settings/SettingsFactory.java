/*
 * Builds and caches the setting table for a camera device. getInstance hands out one shared
 * factory. getSettings picks a table class from the device's numeric type and keeps the last table
 * and its type in the two public fields for reuse.
 */
package app.camera.settings;

import com.dalterex.app.core.modules.camera.model.Device;

import app.device.util.SettingTable;

/**
 * 设置项列表工厂类
 */
public class SettingsFactory {
    /**
     * Last table returned. It is reused while the rebuild test in getSettings is false.
     */
    public SettingTable settings;
    public int devType;

    public static SettingsFactory instance;

    public static SettingsFactory getInstance() {
        if (instance == null) {
            synchronized (SettingsFactory.class) {
                if (instance == null) {
                    instance = new SettingsFactory();
                }
            }
        }
        return instance;
    }

    /**
     * Caches a single table. It is rebuilt when none exists, when the cached one is a simple type,
     * or when the device differs.
     */
    public SettingTable getSettings(final Device device) {
        // The device test compares references, so a distinct Device object with the same type
        // still forces a rebuild, and a cached table flagged isSimpleType is never reused. For
        // example, passing the same type 10 object twice returns one Type10Settings.
        if( settings ==null || settings.isSimpleType || devType != device.devType || settings.device != device ){
            devType =  device.devType;
            switch (device.devType) {
                case 1:
                    settings =  new Type1Settings(device);
                    break;
                case 2:
                    settings =  new Type2Settings(device);
                    break;
                case 3:
                    settings =  new Type3Settings(device);
                    break;
                case 4:
                    settings =  new Type4Settings(device);
                    break;

                case 6:
                    settings =  new Type6Settings(device);
                    break;
                case 7:
                    settings =  new Type7Settings(device);
                    break;
                case 8:
                    settings =  new Type8Settings(device);
                    break;

                case 10:
                    settings =  new Type10Settings(device);
                    break;
                // Types 5, 9 and any other value land here. The null makes the check below build a
                // generic SettingTable.
                default:
                    // 未知类型使用通用设置表，不沿用其他设备的设置表
                    settings = null;
                    break;
            }
            if(settings==null){
                settings =  new SettingTable(device);
            }
        }
        return settings;
    }

}

/*
 * Registers a DeviceAbilityService implementation through the component service annotation and
 * forwards each call to app helpers: a device's setting table comes from the SettingsFactory
 * singleton, and custom device strings are applied by CustomDevStringHelper.
 */
package com.dalterex.app.ui.fw.services;

import android.content.Context;

import com.dalterex.app.core.modules.camera.model.Device;
import com.xiaojinzi.component.anno.ServiceAnno;

import ge.DeviceAbilityService;

import app.device.util.SettingTable;

import app.custom.CustomDevStringHelper;

import app.camera.settings.SettingsFactory;

@ServiceAnno(DeviceAbilityService.class)
public class AppDeviceAbilityServicesImp implements DeviceAbilityService {
    @Override
    public SettingTable getSettingTable(Device device) {
        return SettingsFactory.getInstance().getSettings(device);
    }

    @Override
    public void loadCustomDevString(Context context, Device device) {
        CustomDevStringHelper.applyCustomStrings(context, device);
    }
}

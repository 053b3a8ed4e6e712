/*
 * Holds the app's static state and a registry of module instances keyed by class. start() must run
 * first: it keeps the application context and mode, resets the storage paths, and builds a
 * ConfigMgr that is both a static field and a registered module. It then fills the registry in a
 * fixed order and calls each module's init() in that order, and startDelay() later walks the same
 * order calling initDelay(). Lookups by class lock the registry map, and the name lookup knows
 * only the album module.
 */
package com.dalterex.app.core.modules.base;

import android.content.Context;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.llmgr.LlService;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.msger.service.MsgerService;
import com.dalterex.app.core.modules.netdev.service.NetdevService;
import com.dalterex.app.core.modules.skin.service.SkinService;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.camera.service.CameraService;

import java.util.LinkedHashMap;
import java.util.Map;

import app.device.util.SettingTable;
import util.Logger;

/**
 * The app's SDK: its app mode and modules. start() creates the modules and runs their init();
 * getModule(Class) hands them out.
 */
public final class DalterexSDK {

    private static final String TAG = "DalterexSDK";

    public static final boolean IS_DEBUG = false;

    public static Context context;
    public static AppMode appMode;
    /**
     * Login by e-mail only, with no phone login, unless something replaces this object.
     */
    public static AccountType accountType = new AccountType(true, true, false);
    public static ConfigMgr configMgr;
    public static final StorageMgr baseStorage = new StorageMgr();
    /** The setting table of the device being connected or connected. */
    public static SettingTable settingTable;

    /**
     * A LinkedHashMap keeps insertion order, so init() and initDelay() run in the order start()
     * put the modules in; the map is also the lock for lookups.
     */
    private static final Map<Class<?>, AbsService> MODULES = new LinkedHashMap<>();

    private DalterexSDK() {
    }

    public static Context getContext() {
        return context;
    }

    public static <T> T getModule(Class<T> type) {
        synchronized (MODULES) {
            // Returns null before start() or for a class that was never registered; the key must
            // be the exact class used in start(), not a supertype.
            return type.cast(MODULES.get(type));
        }
    }

    /** A module by its name ("module_album"); null for an unknown name. */
    public static Object getModule(String name) {
        if (AlbumService.MODULE_NAME.equals(name)) {
            return getModule(AlbumService.class);
        }
        return null;
    }

    /** Creates the modules for the given app mode and runs their init(). */
    public static void start(Context appContext, AppMode mode) {
        // Keeps the application context instead of the caller's, so a passed Activity is not held
        // by this static field.
        context = appContext.getApplicationContext();
        appMode = mode;
        StorageMgr.reInitGlobalPath(context);
        configMgr = new ConfigMgr(context);
        synchronized (MODULES) {
            // Clearing first means a second start() replaces the modules with new instances
            // instead of adding duplicates.
            MODULES.clear();
            MODULES.put(ConfigMgr.class, configMgr);
            MODULES.put(PhoneService.class, new PhoneService(context));
            MODULES.put(CameraService.class, new CameraService(context));
            MODULES.put(LlService.class, new LlService(context));
            MODULES.put(AccountService.class, new AccountService(context));
            MODULES.put(NetdevService.class, new NetdevService(context));
            MODULES.put(MsgerService.class, new MsgerService(context));
            MODULES.put(CloudService.class, new CloudService(context));
            MODULES.put(SkinService.class, new SkinService(context));
            MODULES.put(AlbumService.class, new AlbumService(context));
            MODULES.put(UpdateService.class, new UpdateService(context));
        }
        // init() runs only after every module is registered, so one module's init() can look up
        // any other through getModule regardless of order.
        for (AbsService service : MODULES.values()) {
            service.init();
        }
        Logger.info(TAG, "started in app mode " + mode);
    }

    /** Runs the modules' delayed initialisation. */
    public static void startDelay() {
        // Before start() the map is empty and nothing runs.
        for (AbsService service : MODULES.values()) {
            service.initDelay();
        }
    }
}

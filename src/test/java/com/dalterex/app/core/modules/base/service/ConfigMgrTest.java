/*
 * Sets language, country and time format through the running ConfigMgr, then builds a second
 * ConfigMgr to show that the saved values are loaded and applied again. The second test covers the
 * case with no saved format, where the current locale picks the pattern. State is shared both
 * through ConfigMgr's static timeFormat and appInfo and through what each manager persists.
 */
package com.dalterex.app.core.modules.base.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** App language and time format: chosen, persisted, and applied again at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ConfigMgrTest {

    @Test
    public void savedLanguageAndTimeFormatComeBackAtTheNextStart() {
        Context context = RuntimeEnvironment.getApplication();
        DalterexSDK.start(context, AppMode.gkugo);
        ConfigMgr mgr = DalterexSDK.getModule(ConfigMgr.class);
        // Following the system language is switched off (0), so the chosen locale is what should
        // be kept.
        mgr.config.language = "ru";
        mgr.config.country = "RU";
        mgr.config.isLanguageFollowSystem = 0;
        mgr.setCurLocal(new Locale("ru", "RU"));
        // The saved string uses dots, but the applied full pattern the test expects uses dashes.
        mgr.setTimeFormat("dd.MM.yyyy HH:mm:ss");
        assertEquals("dd-MM-yyyy HH:mm:ss", ConfigMgr.timeFormat.full);

        // A fresh manager reads the persisted settings, as at the next app start.
        ConfigMgr next = new ConfigMgr(context);
        next.init();
        assertEquals("dd.MM.yyyy HH:mm:ss", next.config.timeFormat);
        assertEquals(new Locale("ru", "RU"), ConfigMgr.appInfo.curLocale);
        // The saved format appears in the list of offered formats, and its position there is the
        // selected index.
        assertEquals(next.getTimeFormates().indexOf("dd.MM.yyyy HH:mm:ss"), next.getTimeFormatIndex());

        // Applies the saved language to the context's resource configuration.
        ConfigMgr.initLanguageForSplash(context);
        assertEquals("ru", context.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void withoutASavedFormatTheLocaleChoosesIt() {
        Context context = RuntimeEnvironment.getApplication();
        DalterexSDK.start(context, AppMode.gkugo);
        ConfigMgr mgr = DalterexSDK.getModule(ConfigMgr.class);
        mgr.setCurLocal(new Locale("en", "GB"));
        // An empty string means no saved format, so the en_GB locale decides the pattern.
        mgr.setTimeFormat("");
        assertEquals("dd/MM/yyyy HH:mm:ss", ConfigMgr.timeFormat.full);
        // For en_IE, the expected langStr is en_GB, the last entry for language en.
        mgr.setCurLocal(new Locale("en", "IE"));
        assertEquals("the last entry of the language", "en_GB", ConfigMgr.timeFormat.langStr);
    }
}

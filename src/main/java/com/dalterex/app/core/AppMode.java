package com.dalterex.app.core;

/**
 * The app flavour (brand) the app runs as. uiMode is the current UI mode, which a device may
 * override; savedUiMode keeps the app's own mode meanwhile (-1 when not overridden).
 */
public enum AppMode {
    Viidure, Viidure_daping, Viifactory, acercam, aiguozhe, airide, akeeyo, alpine, aobenma,
    asanicam, aspiring, autosight, avylet, axiomcam, boult, camaster, carlover, carpotato, changma,
    comcam, faimee, faninso, feichang, feixiang, finalcamx, fitcamx, gaadicam, gekogear, geqimo,
    gkugo, gocam, gosafe, hccamx, heaboli, hfkeyr, honda, honnmono, honourrobot, hpmizhi,
    hugologdash, iiwey, joyhouse, kaedear, kamatto, km99, kycam2, lenovo, lincoln, lingjing,
    looking, mgdvrpro, mohawk, motocam, mufuvideo, navycrest, nicedvr, onguard, onreal2, papago,
    pasens, pelseedashcam, peztio, redtiger, roadvideo, rpgcam, sargo, sgktest, shengli, skycamm,
    spedal, suichepai, terunsoul, theta, utour, veecar, vycol, wolfbox, wuling, xbhk,
    xiaoshuai, xiaoshuai_daping, yilu, yilu_daping, yiqixing, youche, zjty;

    public int uiMode;
    public int savedUiMode = -1;
    public int group;
    public int deviceType;
    /** Supported languages as language_COUNTRY codes; the first is the default. */
    public String[] supportLanguages = {"en_US", "zh_CN", "zh_TW"};

    public static String[] getModeNames() {
        AppMode[] modes = values();
        String[] names = new String[modes.length];
        for (int i = 0; i < modes.length; i++) {
            names[i] = modes[i].name();
        }
        return names;
    }
}

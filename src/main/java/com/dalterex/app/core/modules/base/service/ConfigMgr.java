/*
 * Holds the app's configuration and locale state and keeps the stored settings in step with it.
 * init must run first: it creates the DAO, fills the shared AppInfo from the package and stored
 * VIP data, and loads the saved ConfigInfo. It then picks a locale, saved or derived from the
 * system language, and resolves the time format. setTimeFormat also persists: it writes language
 * settings to ParamStore, where the static splash method reads them, and saves the config row.
 * appInfo, timeFormat and the system locale are static, so every instance shares them.
 */
package com.dalterex.app.core.modules.base.service;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.account.model.VIPPermissionInfo;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.db.ConfigDaoPlus;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.model.ConfigInfo;
import com.dalterex.app.core.modules.base.model.VTimeFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.timer.RegionUtil;
import app.timer.StringUtils;

import utils.JsonUtil;
import util.Logger;

public class ConfigMgr extends AbsService {

	private static final int DFT_LANGUAGE_INDEX = 0;

	private static final String TAG = "ConfigMgr";

	/**
	 * Shared by all instances; curLocale stays null until setCurLocal runs, and setTimeFormat and
	 * getTimeFormates dereference it.
	 */
	public static AppInfo appInfo = new AppInfo();
	public ConfigInfo config = new ConfigInfo();

	public static VTimeFormat timeFormat;

	/**
	 * Captured before any app locale is applied: the constructor fills it only when null, and the
	 * splash method reads it before calling Locale.setDefault, so it keeps the system's own
	 * language.
	 */
	private static Locale sysDftLocal; // 系统语言.

	private Context mContext;

	public ConfigDaoPlus configDao;

	public ConfigMgr(Context context) {
		super(context);
		mContext = context;
		if (sysDftLocal == null)
			sysDftLocal = Locale.getDefault();
	}

	@Override
	public void init() {
		// The DAO must exist before initConfigInfo reads from it and before setTimeFormat saves
		// through it.
		configDao = new ConfigDaoPlus();
		initAppInfo();
		initAppFunc();
		initConfigInfo();

		// Needs the loaded config and must come before the time format step, which reads
		// appInfo.curLocale; setCurLocal may already have called setTimeFormat, so the next call
		// runs it again with the same string.
		initLanguageAndLocale();

		// 时间显示格式
		setTimeFormat(config.timeFormat);
	}
	@Override
	public void initDelay(){}
	@Override
	public void onDestroy() {}

	public void setCurLocal(Locale l) {
		// A locale equal to the current one does nothing: no reapply, no time format update and no
		// refresh message 65537.
		if (!l.equals(appInfo.curLocale)) {
			RegionUtil.applyLocale(mContext, l);
			appInfo.curLocale = l;
			Logger.debug(TAG, "set appInfo.curLocale:" + l + " System:" + sysDftLocal);
			setTimeFormat(config.timeFormat);
			// refresh language.
			org.greenrobot.eventbus.EventBus.getDefault().post(new PhoneEventBusMsg(65537, l));
		}
	}

	private void initAppFunc() {
		// APP的VIP功能权限.
		final String funStr = ParamStore.get("vip__tagstring","");
		Logger.info (TAG, "the app func:" + funStr);
		// An empty value or the no_vip_func_permission marker, in any letter case, leaves
		// vipPermissionInfo untouched; anything else is parsed as JSON.
		if (!StringUtils.isEmpty(funStr) && !"no_vip_func_permission".equalsIgnoreCase(funStr)) {
			appInfo.vipPermissionInfo = JsonUtil.fromJson(VIPPermissionInfo.class, funStr);
		}
	}

	/** 读取App的包信息 */
	private void initAppInfo() {
		// If the package lookup throws, the error is logged and the package and version fields
		// keep their previous values.
		try {
			final String pkName = mContext.getPackageName();
			final PackageInfo pkInfo = mContext.getPackageManager()
					.getPackageInfo(pkName, 0);
			appInfo.appPackage = pkName;
			appInfo.appVersion = pkInfo.versionName;
			appInfo.appVersionCode = pkInfo.versionCode;
		} catch (Exception e) {
			Logger.error(TAG,
					"init sdk error, please check app right.", e);
		}
	}

	private void initConfigInfo() {
		// Only the first stored row is used; with no rows the default ConfigInfo from the field
		// initializer stays.
		List<ConfigInfo> list = configDao.findAll();
		if (list.size() > 0)
			config = list.get(0);
	}

	/**
	 * 初始化语言相关的设置.
	 */
	private void initLanguageAndLocale() {
		appInfo.supportLanguages = DalterexSDK.appMode.supportLanguages;

		Locale curLocale;
		// Follows the system when no language was saved or the flag is 1, and writes the resolved
		// language and country back into config so the next save stores them.
		if (StringUtils.isEmpty(config.language) || config.isLanguageFollowSystem == 1) {
			// 跟随系统.
			curLocale = getFollowSystemLanguage();
			config.language = curLocale.getLanguage();
			config.country = curLocale.getCountry();
		} else {
			// 使用已保存的语言.
			curLocale = new Locale(config.language, config.country);
		}
		setCurLocal(curLocale);
	}

	/**
	 * 初始化语言
	 */
	public static void initLanguageForSplash(Context context) {
		sysDftLocal = Locale.getDefault();
		String language = ParamStore.get("app_local_language_tagstring", "");
		String country = ParamStore.get("app_local_country_tagstring", "");
		int isFollowSystem = ParamStore.get("app_local_follow_system_tagint", 0);
		// Applies the saved locale only when a language is stored and follow-system is off;
		// otherwise the resources keep the system locale.
		if (!StringUtils.isEmpty(language) && isFollowSystem != 1) {
			Locale curLocale = new Locale(language, country);
			//设置应用语言类型
			Resources resources = context.getResources();
			Configuration config = resources.getConfiguration();
			config.locale = curLocale;
			//设置语言
			resources.updateConfiguration(config, null);
			Locale.setDefault(config.locale);
			Resources.getSystem().updateConfiguration(config, null);
		}

	}

	/**
	 * 用于App的多语言支持，来读取默认语言配置.
	 */
	public Locale getFollowSystemLanguage() {
		Locale curLocale = null;
		// 检查系统的语言是否支持.
		if (sysDftLocal != null) {
			// Resolves in three passes: an exact language_country match keeps the system locale,
			// then the first supported entry with the same language, then entry
			// DFT_LANGUAGE_INDEX. With supported en_US and zh_CN, system zh_TW fails pass one and
			// yields zh, CN; system de_DE yields en_US.
			String sysLang = sysDftLocal.getLanguage() + "_"
					+ sysDftLocal.getCountry();
			for (int i = 0; i < appInfo.supportLanguages.length; i++) {
				if (appInfo.supportLanguages[i].equals(sysLang)) {
					curLocale = sysDftLocal;
					break;
				}
			}
		}
		if (null == curLocale) {
			for (int i = 0; i < appInfo.supportLanguages.length; i++) {
				String sysLang = appInfo.supportLanguages[i];
				String[] ss = sysLang.split("_");
				if (sysDftLocal.getLanguage().equalsIgnoreCase(ss[0])) {
					// An entry without an underscore, such as ru, gives a language-only locale.
					if (ss.length == 2)
						curLocale = new Locale(ss[0], ss[1]);
					else
						curLocale = new Locale(ss[0]);
					break;
				}
			}
		}
		if (null == curLocale) {
			// 默认支持的语言.
			String sysLang = appInfo.supportLanguages[DFT_LANGUAGE_INDEX];
			String[] ss = sysLang.split("_");
			if (ss.length == 2)
				curLocale = new Locale(ss[0], ss[1]);
			else
				curLocale = new Locale(ss[0]);
		}
		return curLocale;
	}

	public static Locale getSysDftLocal() {
		return sysDftLocal;
	}

	/**
	 * 取当前使用的格式id
	 */
	public int getTimeFormatIndex() {
		int idx = -1;
		String formatStr = config.timeFormat;
		if (StringUtils.isEmpty(formatStr))
			return idx;

		List<String> timeFormates = getTimeFormates();
		for (VTimeFormat format : VTimeFormat.LIST) {
			// Only the first format matching the stored string counts; its position in the
			// per-language list is found by trying full, then fullRu, and stays -1 if neither is
			// there.
			if (formatStr.equals(format.full) || formatStr.equals(format.fullRu)) {
				idx = timeFormates.indexOf(format.full);
				if (idx == -1) {
					idx = timeFormates.indexOf(format.fullRu);
				}
				break;
			}
		}

		return idx;
	}

	/**
	 * Return the time format according to the current language
	 */
	public List<String> getTimeFormates() {
		// A Russian locale gets the fullRu strings, others get full; duplicates are dropped in
		// first-seen order, so indexes here can differ from VTimeFormat.LIST.
		boolean bRu = "ru_RU".equals(appInfo.curLocale.toString());
		List<String> list = new ArrayList<String>();
		for (VTimeFormat format : VTimeFormat.LIST) {
			String formatStr = bRu ? format.fullRu : format.full;
			if (!list.contains(formatStr)) {
				list.add(formatStr);
			}
		}
		return list;
	}

	public boolean setTimeFormat(final String formatStr) {
		// Holds the whole locale string, such as en_US, which is compared against langStr below.
		String lang = appInfo.curLocale.getLanguage().toLowerCase(Locale.ENGLISH);
		String country = appInfo.curLocale.toString();
		String f = formatStr==null?"":formatStr;
		ArrayList<VTimeFormat> list = VTimeFormat.LIST;
		// Returns false, saving nothing, only when no formats exist.
		if (list.isEmpty()) {
			return false;
		}
		// Fallback for both branches; a non-empty string matching no format also ends with this
		// entry, though that string is still stored below.
		VTimeFormat timeFormat = list.get(0);
		for (VTimeFormat format : list) {
			// With no stored format the locale decides: an exact langStr match stops at once,
			// while a language-prefix match keeps looping, so the last such format wins.
			if (StringUtils.isEmpty(f)) {
				if (country.equals(format.langStr)) {
					timeFormat = format;
					break;
				}
				if (format.langStr.toLowerCase(Locale.ENGLISH).startsWith(lang)) {
					timeFormat = format;
					continue;
				}
			} else if (f.equals(format.full) || f.equals(format.fullRu)) {
				timeFormat = format;
				break;
			}
		}

		ConfigMgr.timeFormat = timeFormat;
		config.timeFormat = f;

		// initLanguageForSplash reads these same keys on the next start.
		ParamStore.put("app_local_language_tagstring", config.language);
		ParamStore.put("app_local_country_tagstring", config.country);
		ParamStore.put("app_local_follow_system_tagint", config.isLanguageFollowSystem);
		configDao.save(config);

		Logger.info(TAG, "setTimeFormat(), fullFormatStr:  " + f + " timeFormat:" + ConfigMgr.timeFormat);
		return true;
	}

	/**
	 * 软件运行时切换为非系统当前语言的时候，需要调用此函数进行切换APP的语言.
	 */
	public void updateAppLocale(){
		// 判断系统的语言是否修改.
		final String lan = mContext.getResources().getConfiguration().locale
				.getLanguage();
		final String country = mContext.getResources().getConfiguration().locale
				.getCountry();
		if(null != appInfo.curLocale){
			// Reapplies the app locale when the resource configuration differs in language or
			// country; nothing happens while curLocale is null.
			if(!appInfo.curLocale.getLanguage().equals(lan)
					|| !appInfo.curLocale.getCountry().equals(country)
					)
				RegionUtil.applyLocale(mContext,appInfo.curLocale);
		}
	}
}

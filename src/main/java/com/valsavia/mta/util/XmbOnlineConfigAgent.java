/*
 * Keeps a local cache of online configuration key/value pairs for each app key and decides when
 * that cache should be refetched. The app key comes from AppDataStore or, if that is blank, from
 * string resources, and it is written back once resolved. The config list is stored under an MD5
 * of the app key. A lookup map is stored under the same key plus "_map" and is built from the list
 * the first time it is requested. updateOnlineConfig starts a fetch through XMBApi on an IO thread
 * only when both the normal cache window and the error window have passed since their stored
 * timestamps.
 */
package com.valsavia.mta.util;

import com.android.OpenMtaSDK.R;
import com.normedex.crash.utils.CrashApp;
import com.normedex.sdk.ui.BaseUtils;
import com.normedex.sdk.utils.Spu;
import com.normedex.vvv.utils.AdSwitchUtils;
import com.valsavia.mta.vo.OnlineConfigBean;
import com.evnevex.musicalbum.AppContextHolder;
import com.evnevex.musicalbum.AppDataStore;
import com.evnevex.musicalbum.DigestUtil;
import com.evnevex.musicalbum.DateFormatter;
import com.evnevex.musicalbum.Logger;
import com.evnevex.musicalbum.ResourceUtils;
import com.evnevex.musicalbum.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class XmbOnlineConfigAgent {
	/**
	 * CACHE_KEY is a compile-time constant, so it is folded in here even though it is declared
	 * further down.
	 */
	public static final String PRE_CACHE_KEY = "pre_"+XmbOnlineConfigAgent.CACHE_KEY;
	
	public static final String CACHE_KEY_MAP_END = "_map";
	public static HashMap<String, String> ary2Map() {
		return ary2Map(getAppKey());
	}
	public static HashMap<String, String> ary2Map(String app_key) {
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			final String map_cache_key = getCacheMapKey(app_key);
			// A stored map is returned directly. The list cache is converted only when no map has
			// been stored yet, and if the store throws, an empty map is returned.
			result = AppDataStore.getExternalObject(map_cache_key);
			if (result==null){
				result=ary2Map(getCacheDatasByAppKey(app_key));
				AppDataStore.putExternalObject(map_cache_key,result);
			}
		} catch (Exception e) {
			if (Spu.isSwitchOn(TAG)){
				Logger.logInfo(TAG, "ary2Map.e="+StringUtils.stackTraceOf(e));
			}
		}
		return result;
	}
	public static HashMap<String, String> ary2Map(List<OnlineConfigBean> datas) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (datas != null) {
			for (OnlineConfigBean obj : datas) {
				// Null entries and blank keys are skipped, and a repeated key keeps the value of
				// its last occurrence.
				if (obj!=null && !StringUtils.isBlank(obj.getConfig_key())){
					result.put(obj.getConfig_key(), obj.getConfig_value());
				}
			}
		}
		return result;
	}
	public static ArrayList<OnlineConfigBean> getCacheDatas() {
		return getCacheDatas(getCacheKey());
	}
	public static ArrayList<OnlineConfigBean> getCacheDatas(String cache_key) {
		ArrayList<OnlineConfigBean> result = null;
		try {
			result = AppDataStore
					.getExternalObject(cache_key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	public static ArrayList<OnlineConfigBean> getCacheDatasByAppKey(String app_key) {
		return getCacheDatas(getCacheKey(app_key));
	}
	
	public static ArrayList<OnlineConfigBean> getPreCacheDatas() {
		ArrayList<OnlineConfigBean> result = null;
		try {
			result = AppDataStore
					.resolveObject(PRE_CACHE_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getCacheKey() {
		return getCacheKey(getAppKey());
	}

	/**
	 * Every blank app key hashes the fixed CACHE_KEY, so all of them share one cache slot.
	 */
	public static String getCacheKey(String app_key) {
		return StringUtils.isBlank(app_key) ? DigestUtil
						.md5(CACHE_KEY) :DigestUtil
						.md5(app_key);
	}
	
	public static String getCacheMapKey(String app_key) {
		return getCacheKey(app_key) + CACHE_KEY_MAP_END;
	}

	public static String getAppKey() {
		String app_key = AppDataStore.getExternalString(APP_KEY_KEY);
		// The stored key wins. Otherwise the xmb_key resource is used, or um_key when that is
		// blank, and the result is persisted so later calls skip the resource lookup.
		if (StringUtils.isBlank(app_key)){
			app_key = StringUtils.defaultIfBlank(ResourceUtils.getString(AppContextHolder.getContext(), AdSwitchUtils.Vs.xmb_key.getResID()), ResourceUtils.getString(AppContextHolder.getContext(), AdSwitchUtils.Vs.um_key.getResID()));
			setAppKey(app_key);
		}
		return app_key;
	}
	
	public static void setAppKey(String app_key) {
		AppDataStore.putExternalString(APP_KEY_KEY, app_key);
		// The key is also written under the Cjs.app_key name, so code that reads it through that
		// name sees the same value.
		AppDataStore.putBothStrings(XMBSign.Cjs.app_key.name(), app_key);
	}

	public static void updateOnlineConfig() {
		updateOnlineConfig(getAppKey());
	}

	public static void updateOnlineConfig(final String app_key) {
		if (Spu.isSwitchOn(TAG)) {
			Logger.logInfo(TAG, app_key + "-->updateOnlineConfig is begin..."
					+ AdSwitchUtils.Vs.xmb_cache_time);
		}
		// The fetch runs asynchronously, and this method does not touch the update timestamps that
		// isExpire reads.
		if (isExpire(app_key)) {
			CrashApp.postToIo(new Runnable() {
				@Override
				public void run() {
					XMBApi.updateOnlineConfig(null, app_key);
					if (Spu.isSwitchOn(TAG)) {
						Logger.logInfo(TAG, app_key
								+ "-->updateOnlineConfig is call success..."
								+ AdSwitchUtils.Vs.xmb_cache_time);
					}
				}
			});
		}
	}

	public static String getConfigParams(String key) {
		return StringUtils.isNotBlank(key)?getConfigParams(getAppKey(), key):null;
	}
	public static String getConfigParams(String app_key, String key) {
		String result = null;
		try {
			result = ary2Map(app_key).get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getConfigParams(ArrayList<OnlineConfigBean> datas,
			String key) {
		String result = null;
		try {
			result = ary2Map(datas).get(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static int getXmbCacheTime(ArrayList<OnlineConfigBean> datas) {
		// 1800 seconds is used when the entry is missing or not numeric, because parseInt throws
		// and the exception is swallowed.
		int cacheTime = 30 * 60;
		try {
			cacheTime = Integer.parseInt(getConfigParams(datas,AdSwitchUtils.Vs.xmb_cache_time.getKey()));
			cacheTime = getRightCacheTime(cacheTime);
		} catch (Exception e) {
		}
		if (Spu.isSwitchOn(TAG)) {
			Logger.logInfo(TAG, "xmb_cache_time=" + cacheTime);
		}
		return cacheTime;
	}

	public static int getXmbCacheTime(String app_key) {
		int cacheTime = 30 * 60;
		try {
			cacheTime = Integer.parseInt(getConfigParams(app_key,AdSwitchUtils.Vs.xmb_cache_time.getKey()));
			cacheTime = getRightCacheTime(cacheTime);
		} catch (Exception e) {
		}
		if (Spu.isSwitchOn(TAG)) {
			Logger.logInfo(TAG, "xmb_cache_time=" + cacheTime);
		}
		return cacheTime;
	}

	// Outside debug mode the cache time may not drop below XMB_ERROR_CACHE_TIME; negative values fall back to the default.
	private static int getRightCacheTime(int cacheTime) {
		// Non-debug: 120 is below 180 and becomes 1800, while 600 stays 600. Debug: -5 becomes
		// 1800 and 60 stays 60. The accepted value is also written into xmb_cache_time as a side
		// effect.
		cacheTime = (BaseUtils.isDebugMode(AppContextHolder.getContext())||cacheTime >= XMB_ERROR_CACHE_TIME) ? ( (cacheTime < 0)? (30 * 60) :cacheTime) : (30 * 60);
		AdSwitchUtils.Vs.xmb_cache_time.value = cacheTime+"";
		return cacheTime;
	}
	
	public static boolean isCacheExpire(String app_key) {
		boolean result = true;
		// With no stored timestamp, getLastUpdateTime gives 0, so the gap is the whole epoch time
		// and the cache counts as expired.
		long temp = System.currentTimeMillis()
				- getLastUpdateTime(app_key, LAST_UPDATE_KEY);
		try {
			if (Spu.isSwitchOn(TAG)) {
				Logger.logInfo(
						TAG,
						"gap="
								+ temp
								/ 1000
								+ "/"
								+ getXmbCacheTime(app_key)
								+ ","
								+ StringUtils
										.join("-",
												DateFormatter.format(new Date(
														System.currentTimeMillis()), "yyyy/MM/dd HH:mm:ss.SSS"),
												DateFormatter.format(new Date(
														getLastUpdateTime(
																app_key,
																LAST_UPDATE_KEY)) ,"yyyy/MM/dd HH:mm:ss.SSS")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The gap is compared in whole seconds. For example, 1800999 ms becomes 1800, which is not
		// greater than 1800, so the cache is not yet expired.
		result = temp / 1000 <= getXmbCacheTime(app_key) ? false : true;
		return result;
	}

	public static boolean isErrorExpire(String app_key) {
		boolean result = true;
		long temp = System.currentTimeMillis()
				- getLastUpdateTime(app_key, LAST_UPDATE_ERROR_KEY);
		try {
			if (Spu.isSwitchOn(TAG)) {
				Logger.logInfo(
						TAG,
						"gap="
								+ temp
								/ 1000
								+ "/"
								+ XMB_ERROR_CACHE_TIME
								+ ","
								+ StringUtils
										.join("-",
												DateFormatter.format(new Date(
														System.currentTimeMillis()), "yyyy/MM/dd HH:mm:ss.SSS"),
												 DateFormatter.format(new Date(
														getLastUpdateTime(
																app_key,
																LAST_UPDATE_ERROR_KEY)), "yyyy/MM/dd HH:mm:ss.SSS")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The same rule applies against the fixed 180-second error window. A never-recorded error
		// time gives a huge gap, so it counts as expired.
		result = temp / 1000 <= XMB_ERROR_CACHE_TIME ? false : true;
		return result;
	}

	public static boolean isExpire(String app_key) {
		// isErrorExpire is evaluated only when the normal cache has already expired.
		return isCacheExpire(app_key) && isErrorExpire(app_key);
	}

	public static final String LAST_UPDATE_KEY = "xmb_last_update";
	public static final String LAST_UPDATE_ERROR_KEY = "xmb_last_update_error";
	public static final String APP_KEY_KEY = "xmb_app_key";
	/**
	 * 180 seconds serves both as the error retry window and as the minimum cache time accepted
	 * outside debug mode.
	 */
	public static final int XMB_ERROR_CACHE_TIME = 3 * 60;
	public static final String CODE_APP_KEY_ERROR = "40001";
	public static final String CODE_UNKNOW_ERROR="40002";

	private static final String CACHE_KEY = "xmb_online_config";
	private static final String TAG = "XmbOnlineConfigAgent";

	public static long getLastUpdateTime(String app_key, String key) {
		long result = 0;
		try {
			// A missing value reaches parseLong as null or non-numeric text, throws
			// NumberFormatException and yields 0.
			result = Long.parseLong(AppDataStore
					.getExternalString(getLastUpdateTimeKey(app_key, key)));
		} catch (NumberFormatException e) {
		}
		return result;
	}
	public static String getLastUpdateTimeKey(String app_key, String key) {
		// Hashing "app_key-key" keeps the timestamps separate per app key and per timestamp kind.
		return DigestUtil
				.md5(StringUtils.join("-", app_key, key));
	}
	public static boolean isPreloadXmbConfig() {
		boolean isPreload = false;
		try {
			String preloadXmbConfigString = AppContextHolder.getContext()
					.getString(R.string.preload_xmb_config);
			// Any value other than "0" or "false" (case-insensitive) enables preload, while a
			// failure to read the resource leaves it disabled.
			if (!"0".equalsIgnoreCase(preloadXmbConfigString)
					&& !"false".equalsIgnoreCase(preloadXmbConfigString)) {
				isPreload = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPreload;
	}

	public static boolean noPreloadXmbConfig() {
		return !isPreloadXmbConfig();
	}
}

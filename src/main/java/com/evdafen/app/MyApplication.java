/*
 * Sets up process-wide state when the app process starts. onCreate stores the instance, configures
 * image loading and reads the saved account (both only in the main process), builds storage paths,
 * reads runtime settings from the cfg.properties asset into Contants, then records device and
 * package details and the first-start flag. The order matters: logging levels are set before the
 * later steps log, and initStartConfig runs inside initBaseConfig after the package fields are
 * filled. The logged-in account is kept in a static field shared by getsAccountInfo,
 * setsAccountInfo and isLogin.
 */
package com.evdafen.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.evdafen.app.bean.AccountInfo;
import com.evdafen.app.util.CrashHandler;
import com.evdafen.app.util.DPIUtil;
import com.evdafen.app.util.DeviceUtil;
import com.evdafen.app.util.DisplayMetricsMethod;
import com.evdafen.app.util.SharedPreferencesUtil;
import com.evdafen.app.util.XnLog;
import com.evdafen.app.util.img.GlideImageLoader;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.util.Properties;

public class MyApplication extends Application {
	private static final String TAG = MyApplication.class.getSimpleName();
	public static MyApplication mInstance;
	private static final String DEFAULT_DOMAIN_ADDRESS = "api.backend.example/backendApi";

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before any other setup, so getInstance returns this object to any code that
		// runs during the remaining steps of onCreate.
		mInstance = this;
		// 初始化图片加载配置
		initImageLoader(this);
		// Outside the main process sAccountInfo stays null here, so isLogin returns false in those
		// processes unless setsAccountInfo is called.
		initCurrentAccount(this);
		// 初始化常用文件路径信息
		CommonPath.init();
		// 初始化显示信息
		DisplayMetricsMethod.getInstance().initDisplay(this.getApplicationContext());
		// 初始化相关配置
		initRunEnvConfig();
		// Runs after initRunEnvConfig, so its XnLog calls already use the levels chosen there.
		initBaseConfig();
		DPIUtil.setDensity(getResources().getDisplayMetrics().density); // 获取设备密度
		CrashHandler.getmInstance().init(getApplicationContext()); // 异常捕捉模块实例化

		PushAgent mPushAgent = PushAgent.getInstance(this);
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				String message = msg.custom;

			}
		};
		Config.DEBUG = true;
		// 设置微信分享平台
		PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "xxxxx");

	}

	public static MyApplication getInstance() {
		return mInstance;
	}

	/**
	 * 初始化运行环境
	 */
	private void initRunEnvConfig() {
		try {
			Properties properties = new Properties();
			properties.load(getAssets().open("cfg.properties"));
			// Only the exact text true, after trimming, turns production on. A missing key gives
			// the default true and " true " gives true, but "True" or "false" gives false.
			Contants.isProduct = properties.getProperty("isProduct", "true").trim().equals("true");
			// 默认连接外网地址
			Contants.domainAddress = properties.getProperty("domainAddress", DEFAULT_DOMAIN_ADDRESS);

		} catch (Exception e) {
			// 读取失败时使用默认配置
			Contants.isProduct = true;
			// Any exception, such as a missing cfg.properties asset, falls back to production mode
			// and the default address.
			Contants.domainAddress = DEFAULT_DOMAIN_ADDRESS;
		}

		// 初始化log日志
		if (Contants.isProduct) {
			XnLog.setDebugLevel(XnLog.LEVEL_ERROR);
			XnLog.setWriteLevel(XnLog.LEVEL_ERROR);
			XnLog.setSaveInfo(false);
		} else {
			XnLog.setDebugLevel(XnLog.LEVEL_VERBOSE);
			XnLog.setWriteLevel(XnLog.LEVEL_VERBOSE);
			XnLog.setSaveInfo(false);
		}

		// Old logs are cleared on a new thread so the file work does not hold up onCreate. It
		// starts only after the log levels above are set.
		clearOldLog();
		XnLog.v(TAG, " isProduct : " + Contants.isProduct);
		XnLog.v(TAG, " main address : " + Contants.domainAddress);
	}

	/**
	 * 清除前几天log信息
	 */
	private void clearOldLog() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				XnLog.clearOldLog(7);
			}
		}).start();
	}

	/**
	 * 获取设备基础信息
	 */
	private void initBaseConfig() {
		// PRODUCT_MODEL receives the board name from Build.BOARD, not Build.MODEL.
		Contants.PRODUCT_MODEL = Build.BOARD;
		Contants.SDK_VERSION = Build.VERSION.SDK_INT;
		Contants.APP_PACKAGE_NAME = getPackageName();

		PackageManager manager = getPackageManager();
		try {
			// If the lookup throws, APP_VERSION_CODE and APP_VERSION_NAME keep whatever values
			// Contants already held.
			PackageInfo packInfo = manager.getPackageInfo(Contants.APP_PACKAGE_NAME, PackageManager.GET_CONFIGURATIONS);
			Contants.APP_VERSION_CODE = packInfo.versionCode;
			Contants.APP_VERSION_NAME = packInfo.versionName;
		} catch (Exception e) {
			XnLog.e(TAG, "get pk info error!", e);
		}

		initStartConfig();
	}

	/**
	 * 加载app启动数据
	 */
	private void initStartConfig() {
		// 获取第一次启动
		Contants.APP_IS_FIRST_START = (Boolean) SharedPreferencesUtil.get(this, Contants.ShareSettings.KEY_APP_FIRST_START, true);
		// With true passed as the default, a run before the key exists reads true, and the key is
		// then stored as false, so later runs read false. Calling initStartConfig again, as onExit
		// does, reads the stored false and clears the flag for the rest of the process.
		if (Contants.APP_IS_FIRST_START) {
			// 初始化本地存储信息
			SharedPreferencesUtil.put(this, Contants.ShareSettings.KEY_APP_FIRST_START, false);
		}

		XnLog.i(TAG, " app is first start : " + Contants.APP_IS_FIRST_START);

		Contants.mUpdate = true;
	}

	/**
	 * app 退出模块
	 */
	public void onExit() {
		/**
		 * 初始化启动数据
		 */
		initStartConfig();

	}

	/**
	 * 获取设备编码
	 * @return : 设备编号
	 */
	public String getDeviceCode() {
		return DeviceUtil.getDeviceId(this);
	}

	public static void initImageLoader(Context context) {
		// Sets up both image loaders at most once per process and only in the main process. If
		// getMainProcessName returns null, equals is false and nothing is set up.
		if (!ImageLoader.getInstance().isInited() && context.getPackageName().equals(getMainProcessName(context))) {
			File cacheDir = StorageUtils.getOwnCacheDirectory(context, "evdafen/cache");
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(3)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory().discCache(new UnlimitedDiscCache(cacheDir))
					.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
			GlideImageLoader.initGlideWithOkHttpClient(context);
		}
	}


	private static String getMainProcessName(Context context) {
		String processName = null;
		int pid = android.os.Process.myPid();
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Compares the current pid with each running process. The first match supplies the name;
		// if nothing matches, the method returns null.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
				break;
			}
		}
		return processName;
	}

	/**********************************
	 * 2 全局变量获取管理
	 **********************************/
	/**
	 * 当前登录的用户信息
	 */
	private static AccountInfo sAccountInfo;

	public static AccountInfo getsAccountInfo() {
		return sAccountInfo;
	}

	public static void setsAccountInfo(AccountInfo sAccountInfo) {
		MyApplication.sAccountInfo = sAccountInfo;
	}

	/**
	 * True exactly when an AccountInfo is held, whether it came from initCurrentAccount or from
	 * setsAccountInfo. The stored token is not checked.
	 */
	public static boolean isLogin() {
		return sAccountInfo != null;
	}

	/**
	 * 获取当前账号
	 * @param context : 上下文环境
	 */
	private static void initCurrentAccount(Context context) {
		if (context.getPackageName().equals(getMainProcessName(context))) {
			sAccountInfo = LoginStoreHelper.parseAccount(context);
		}
	}

	/**
	 * 获取appTOKEN
	 * @param context
	 * @return
	 */
	public static String getApptoken(Context context) {
		// Returns the token written by LoginStoreHelper.storeAccount, or an empty string when none
		// has been stored.
		return (String) SharedPreferencesUtil.get(context, Contants.ShareSettings.KEY_APP_TOKEN, "");
	}

}

package com.evdafen.app;

import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * 
 * <table>
 *  <tr>
 *    <td>SD_PATH</td>
 *    <td>sd卡根目录  </td>
 *  </tr>
  *  <tr>
 *    <td>mRootPath</td>
 *    <td>sd卡/evdafen/</td>
 *  </tr>
  *  <tr>
 *    <td>mCacheRootPath</td>
 *    <td>sd卡/evdafen/evdafen/
 </br>android 4.4或以上版本为 /Android/data/com.app.evdafen/</td>
 *  </tr>

  *   <tr>
 *    <td>mCachePath</td>
 *    <td>sd卡/evdafen/evdafen/Cache
 </br>android 4.4或以上版本为 /Android/data/com.app.evdafen/Cache
 </br>用于存放活动缓存、h5生成的静态页面等数据</td>
 *  </tr>

   *   <tr>
 *    <td>mImgCachePath</td>
 *    <td>sd卡/evdafen/evdafen/Imgcache/
 </br>android 4.4或以上版本为 /Android/data/com.app.evdafen/Imgcache
 </br>用于存放活动缓存、图片缓存等数据</td>
 *  </tr>

  *    <tr>
 *    <td>mLogPath</td>
 *    <td>sd卡/evdafen/evdafen/Log/
 </br>android 4.4或以上版本为 /Android/data/com.app.evdafen/Log
 </br>用于存放log日志</td>
 *  </tr>

   *    <tr>
 *    <td>mApkPath</td>
 *    <td>sd卡/evdafen/app/
 </br>用于存放安装包文件</td>
 *  </tr>

 *   <tr>
 *    <td>mScreenshotsPath</td>
 *    <td> sd卡/evdafen/Screenshots/
 </br> 截屏默认存放路径 </td>
 *  </tr>

  * <tr>
 *    <td>mCapturePath</td>
 *    <td> sd卡/evdafen/Capture/ 
 </br>相机拍照设置存放根路径</td>
 *  </tr>
 </table>
 *
 */
public class CommonPath {
	// 文件夹名称
	public static final String FOLDER_NAME_ROOT = "evdafen";
	public static final String FOLDER_NAME_ROOT_19 = "Android/data/com.app.evdafen";
	public static final String FOLDER_NAME_APP = "evdafen";
	public static final String FOLDER_NAME_CACHE = "Cache";
	public static final String FOLDER_NAME_IMGCACHE = "Imgcache";
	public static final String FOLDER_NAME_APK = "app";
	public static final String FOLDER_NAME_LOG = "Log";
	public static final String FOLDER_NAME_SCREENSHOTS = "Screenshots";
	public static final String FOLDER_NAME_CAPTURE = "Capture";
	public static final String FOLDER_NAME_SCREEN_RECORD = "ScreenRecord";
	public static final String FOLDER_NAME_VIDEO = "Video";
	// 路径信息
	public static String SD_PATH;
	// sd/evdafen/evdafen
	public static String mCacheRootPath;
	// sd/evdafen
	public static String mRootPath;
	// sd/evdafen/evdafen/Cache
	public static String mCachePath;
	// sd/evdafen/evdafen/Imgcache
	public static String mImgCachePath;
	// sd/evdafen/app
	public static String mApkPath;
	// sd/evdafen/evdafen/Log
	public static String mLogPath;
	// sd/evdafen/Screenshots
	public static String mScreenshotsPath;
	//sd/evdafen/ScreenRecord
	public static String mScreenRecordPath;
	// sd/evdafen/Capture
	public static String mCapturePath;
	//sd/evdafen/Video
	public static String mVideoPath;
	
	
	/**
	 * 获取相关依赖路径
	 */
	public static void init() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			SD_PATH = Environment.getExternalStorageDirectory().getPath();
		} else {
			Log.e(CommonPath.class.getSimpleName(), " sd cart no mounted!!");
			SD_PATH = "" + File.separator;
		}
		
		if(Build.VERSION.SDK_INT >= 19) {
			mCacheRootPath = SD_PATH + File.separator + FOLDER_NAME_ROOT_19;
		} else {
			mCacheRootPath = SD_PATH + File.separator + FOLDER_NAME_ROOT + File.separator + FOLDER_NAME_APP;
		}
		
		mRootPath = SD_PATH + File.separator + FOLDER_NAME_ROOT;
		mCachePath = mCacheRootPath + File.separator + FOLDER_NAME_CACHE;
		mImgCachePath = mCacheRootPath + File.separator + FOLDER_NAME_IMGCACHE;
		mLogPath = mCacheRootPath + File.separator + FOLDER_NAME_LOG;
		
		mApkPath = mRootPath + File.separator + FOLDER_NAME_APK;
		mScreenshotsPath = mRootPath + File.separator + FOLDER_NAME_SCREENSHOTS;
		mScreenRecordPath = mRootPath + File.separator + FOLDER_NAME_SCREEN_RECORD;
		mCapturePath = mRootPath + File.separator + FOLDER_NAME_CAPTURE;
		mVideoPath = mRootPath + File.separator + FOLDER_NAME_VIDEO;
	}
	
	public static String getCacheRoot() {
		return Build.VERSION.SDK_INT >= 19 ? FOLDER_NAME_ROOT_19 : FOLDER_NAME_ROOT + File.separator + FOLDER_NAME_APP;
	}
	
	public static String getRoot() {
		return FOLDER_NAME_ROOT;
	}
	
	
	/**
	 * getCachePath 获取http请求的，图片或html5缓存相对路径　sd卡＋路径
	 * @return 　相对路径
	 */
	public static String getCachePath() {
		return getCacheRoot() + File.separator + FOLDER_NAME_CACHE;
	}
	
	/**
	 * getImgCachePath 获取文件相对路径　sd卡＋路径
	 * @return 　相对路径
	 */
	public static String getImgCachePath() {
		return getCacheRoot() + File.separator + FOLDER_NAME_IMGCACHE;
	}
	
	/**
	 * getLogRoot 获取日志文件相对路径　sd卡＋路径
	 * @return 　相对路径
	 */
	public static String getLogRoot() {
		return getCacheRoot() + File.separator + FOLDER_NAME_LOG;
	}
	
	/**
	 * getApkRoot 获取apk安装包相对路径　sd卡＋路径
	 * @return 　相对路径
	 */
	public static String getAPKRoot() {
		return getRoot() + File.separator + FOLDER_NAME_APK;
	}
	
	/**
	 * getScreenshotsRoot 获取截屏文件相对路径　sd卡＋路径
	 * @return 　相对路径
	 */
	public static String getScreenshotsRoot() {
		return getRoot() + File.separator + FOLDER_NAME_SCREENSHOTS;
	}
		
	/**
	 * getCaptureRoot 获取拍照文件相对路径　sd卡＋路径
	 * @return 　相对路径
	 */
	public static String getCaptureRoot() {
		return getRoot() + File.separator + FOLDER_NAME_CAPTURE;
	}
	
	/**
	 * getScreenRecordRoot 获取录屏文件相对路径　sd卡＋路径
	 * @return 　相对路径
	 */
	public static String getScreenRecordRoot() {
		return getRoot() + File.separator + FOLDER_NAME_SCREEN_RECORD;
	}
	
	/**
	 * getVideoRoot 获取视频文件相对路径　sd卡＋路径
	 * @return 　相对路径
	 */
	public static String getVideoRoot() {
		return getRoot() + File.separator + FOLDER_NAME_VIDEO;
	}
}

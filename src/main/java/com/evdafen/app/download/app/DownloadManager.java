/*
 * Follows the same download-then-install flow as AppDownloadManager, but saves the APK under a
 * zintao folder inside download on external storage and takes the notification title from a string
 * resource. startDownloadNewestApp stores the destination path and queued id under the shared
 * keys. DownloadCompleteReceiver opens the installer when the finished id matches and then clears
 * the id. isYetDownloadNoInstall uses both values to find an already finished APK for a version.
 */
package com.evdafen.app.download.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.evdafen.app.R;
import com.evdafen.app.util.SharedPreferencesUtil;

import java.io.File;

public class DownloadManager {

	/**
	 * Shared with AppDownloadManager, so a download started by either class is visible to both
	 * classes' receivers and checks.
	 */
	private static final String DOWNLOAD_ID = "download_id";
	private static final String PATH = "path";

	public static void startDownloadNewestApp(final Context context, String serverUri, String versionName) {
		android.app.DownloadManager manager = (android.app.DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// A null service means no download is queued and the stored values stay as they were.
		if (manager != null) {
			Uri uri = Uri.parse(serverUri);
			android.app.DownloadManager.Request request = new android.app.DownloadManager.Request(uri);
			request.setAllowedNetworkTypes(android.app.DownloadManager.Request.NETWORK_MOBILE | android.app.DownloadManager.Request.NETWORK_WIFI);
			request.setTitle(context.getString(R.string.app_download_notify_tip));
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
            String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap
                    .getFileExtensionFromUrl(serverUri));
            request.setMimeType(mimeString);
			request.setVisibleInDownloadsUi(true);
			request.setShowRunningNotification(true);
			request.setNotificationVisibility(android.app.DownloadManager.Request.VISIBILITY_VISIBLE);
			File file = createDestinationPath(context, versionName);
			request.setDestinationUri(Uri.fromFile(file));
			long id = manager.enqueue(request);
			SharedPreferencesUtil.put(context, DOWNLOAD_ID, id);
		}
	}
	
	public static File createDestinationPath(Context context , String versionName) {
		File parentFile;
		String path;
        path = Environment.getExternalStorageDirectory() + File.separator + "download" + File.separator
                + "zintao" + File.separator;
		parentFile = new File(path);
		// Removes each file directly in the folder, so an APK from an earlier version does not
		// remain.
		deleteYetDownloadApk(parentFile);
		parentFile.mkdirs();
        // With versionName "3.0", the file becomes <external
        // storage>/download/zintao/zintao3.0.apk.
        path += "zintao" + versionName + ".apk";
		File file = new File(path);
		file.deleteOnExit();
		SharedPreferencesUtil.put(context, PATH, path);
		return file;
	}
	
	private static void deleteYetDownloadApk(File parentFile) {
		if (parentFile.exists()) {
			File[] files = parentFile.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file != null) {
						file.delete();
					}
				}
			}
		}
	}
	
	public static boolean isYetDownloadNoInstall(Context context , String versionName) {
		String path = getDestinationPath(context);
		// Long.MIN_VALUE stands for no stored id. Since the receiver removes the id after a
		// matched finish, a true result means the saved file exists and its path contains the
		// version.
		long id = (long) SharedPreferencesUtil.get(context, DOWNLOAD_ID, Long.MIN_VALUE);
		File file = new File(path);
		return id == Long.MIN_VALUE && !TextUtils.isEmpty(path) && path.contains(versionName) && file.exists();
	}

	public static String getDestinationPath(Context context) {
		return (String) SharedPreferencesUtil.get(context, PATH, "");
	}
	
	public static void installApk(Context context, String descUrl) {
		File file = new File(descUrl);
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	public static class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null &&  android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
				// A broadcast with no id extra reads -1, which never equals the Long.MIN_VALUE
				// default used when nothing was stored.
				long completeDownloadId = intent.getLongExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				long mDownloadId = (Long)SharedPreferencesUtil.get(context,DOWNLOAD_ID, Long.MIN_VALUE);
			    if (completeDownloadId == mDownloadId) {
			    	String path = (String)SharedPreferencesUtil.get(context, PATH, "");
			    	if (!TextUtils.isEmpty(path)) {
			    		installApk(context, path);
			    	}
			    	// The id is cleared even when no path is stored, so later checks treat the
			    	// download as finished.
			    	SharedPreferencesUtil.remove(context, DOWNLOAD_ID);
				}
			}
		}
	}

}

/*
 * Checks whether the system download provider package is enabled. When it is not, it can show a
 * dialog that sends the user to that package's settings screen so it can be turned back on.
 */
package com.evdafen.app.download.app;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.evdafen.app.R;
import com.evdafen.app.widget.MaterialDialog;

public class DownloadManagerResolver {
	
	private static final String DOWNLOAD_MANAGER_PACKAGE_NAME = "com.android.providers.downloads";
	
	public static boolean resolve(Context context) {
		return resolveEnable(context);
	}
	
	// The system download manager counts as unavailable when it has been disabled
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
	private static boolean resolveEnable(Context context) {
		boolean enable = true;
		PackageManager packageManager = context.getPackageManager();
		// Throws IllegalArgumentException if no package by that name is installed.
		int state = packageManager.getApplicationEnabledSetting(DOWNLOAD_MANAGER_PACKAGE_NAME);
		// Above API 18 the disabled-until-used state also counts as off; on older versions only
		// the two disabled states do, and default or enabled states keep true.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || 
					state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER ||
					state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				enable = false;
			}
		} else {
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || 
					state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
				enable = false;
			}
		}
		return enable;
	}
	
	public static void showOpenDownloadManagerDialog(final Context context) {
		// Only the confirm button leads to the settings screen; the cancel button is given no
		// listener.
		MaterialDialog dialog = new MaterialDialog(context).setTitle(R.string.default_dialog_title_tip)
		        .setMessage(R.string.app_setting_download_manager_tip)
		        .setPositiveButton(R.string.account_confirm_tip, new MaterialDialog.OnClickListener() {
					@Override
					public void onClick(MaterialDialog dialog) {
						dialog.dismiss();
						enableDownloadManager(context);
					}
				}).setNegativeButton(R.string.account_cancel_tip, null);
		dialog.show();
	}
	
	private static void enableDownloadManager(Context context) {
		try {
			Uri uri = Uri.parse("package:" + DOWNLOAD_MANAGER_PACKAGE_NAME);
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
			context.startActivity(intent);
		}
	}

}

// Stand-in for the Umeng auto-update SDK (the service is discontinued). The latest version is the
// versionCode in the system property mj.update.latest; it is compared with the app's own
// versionCode and the result goes to the listener on the main thread: 0 when the setting is
// higher, else 1. No Wi-Fi check, no download.
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/**
	 * These three settings are ignored here; in Umeng's SDK they change when checks run and
	 * whether a dialog pops up.
	 */
	public static void setUpdateCheckConfig(boolean check) {
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		final int latest = Integer.getInteger("mj.update.latest", 0);
		int current;
		try {
			current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
		final boolean newer = latest > current;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUpdateReturned(newer ? 0 : 1, newer ? new UpdateResponse(latest) : null);
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + response.versionCode).setPositiveButton("确定", null).show();
	}
}

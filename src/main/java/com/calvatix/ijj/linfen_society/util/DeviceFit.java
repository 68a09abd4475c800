/*
 * Requests the app's runtime permissions and, on MIUI devices, also checks the matching app-op
 * modes. requestAppPermissions reads each permission state and asks isMiuiDevice whether to
 * consult isOpAllowed. If any check fails, it requests all six permissions together. isMiuiDevice
 * reads build.prop from the system root directory once and caches the answer in the "deviceFit"
 * shared preferences.
 */
package com.calvatix.ijj.linfen_society.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class DeviceFit {
	
	/**
	 * 动态申请各个权限
	 */
	public static void requestAppPermissions(Context context) {
		// Runtime permissions exist only from API 23, so below that nothing is checked or
		// requested.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
		int perm = ActivityCompat.checkSelfPermission(context, permission);//检查存储权限
		int x = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
		int y = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
		int z = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
		int u = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
		int k = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_SMS);

		boolean c = true;
		boolean f = true;
		boolean g = true;
		boolean no1 = true;
		// On MIUI an op in MODE_IGNORED counts as denied even when checkSelfPermission reports
		// granted; the location ops are not checked this way.
		if (DeviceFit.isMiuiDevice(context)) {//如果开启了 miui
			c = DeviceFit.isOpAllowed(context, AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE);
			f = DeviceFit.isOpAllowed(context, "android:camera");
			g = DeviceFit.isOpAllowed(context, AppOpsManager.OPSTR_READ_PHONE_STATE);
			no1 = DeviceFit.isOpAllowed(context, "android:read_sms");
		}

		// -1 is PackageManager.PERMISSION_DENIED; one failing check is enough to request the whole
		// set again, including permissions already granted.
		if (perm == -1 || !c ||
				z == -1 || !f ||
				u == -1 || !g ||
				k == -1 || !no1 ||
				x == -1 || y == -1) {
			String[] permissions = new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.CAMERA,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.ACCESS_COARSE_LOCATION,
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.READ_SMS,
			};
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions((Activity)context, permissions, 2);
		}
	}

	
	/**
	 * @param context the context
	 * @param op the operation String
	 */
	@TargetApi(value = 19)
	public static boolean isOpAllowed(Context context, String op) {
		// Below API 19 every op counts as allowed; otherwise any mode except MODE_IGNORED,
		// including MODE_ERRORED and MODE_DEFAULT, returns true.
		return Build.VERSION.SDK_INT < 19 || ((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE)).checkOp(op, Binder.getCallingUid(), context.getPackageName()) != AppOpsManager.MODE_IGNORED;
	}

	/**
	 * 判断当前设备是否开启了miUI
	 *
	 * @return boolean是否开启了miUI
	 */
	public static boolean isMiuiDevice(Context context) {
		boolean result = false;
		// A cached "1" means MIUI and "2" means not; a missing or any other value falls through to
		// reading build.prop again.
		SharedPreferences sp = context.getSharedPreferences("deviceFit", Context.MODE_PRIVATE);
		String prop = sp.getString("isMIUI", null);
		if (null != prop) {
			if ("1".equals(prop)) {
				return true;
			} else if ("2".equals(prop)) {
				return false;
			}
		}

		Properties buildProperties = new Properties();
		FileInputStream fileInput = null;
		try {
			fileInput = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
			buildProperties.load(fileInput);
		} catch (IOException e) {
			e.printStackTrace();
			// A read failure returns false without caching it, so the next call tries the file
			// again.
			return false;
		} finally {
			if (fileInput != null) {
				try {
					fileInput.close();
				} catch (IOException ignored) {
				}
			}
		}
		// Any one of the three MIUI properties being present is enough.
		result = buildProperties.getProperty("ro.miui.ui.version.code", null) != null ||
				buildProperties.getProperty("ro.miui.ui.version.name", null) != null ||
				buildProperties.getProperty("ro.miui.internal.storage", null) != null;
		SharedPreferences.Editor editor = sp.edit();
		if (result) {
			editor.putString("isMIUI", "1");
		} else {
			editor.putString("isMIUI", "2");
		}
		editor.apply();
		return result;
	}
}

/*
 * Builds image paths under a "social" folder on external storage, turns files into URIs suited to
 * the API level, and writes bitmaps there as JPEG. createImageFile only computes a timestamped
 * path. getImageUri calls it to make sure the folder exists, then converts the file it was given.
 */
package com.calvatix.ijj.linfen_society.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.lorvalio.android_cancer.network_wrapper.utils.LogUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageUtil {

	public static Uri getImageUri(Context context, File file) {
		Uri imageUri = null;

		// The created path is used only to decide whether null is returned; the URI below is built
		// from the file argument.
		File imageFile = createImageFile();
		if (imageFile == null) {
			return null;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//如果是7.0的系统,需要用FileProvider 实现共享文件的访问
			imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		} else {
			imageUri = Uri.fromFile(file);
		}

		return imageUri;
	}


	public static File createImageFile() {
		File storageDir = new File(Environment.getExternalStorageDirectory(), "social");

		if (!storageDir.exists()) {
			if (!storageDir.mkdirs()) {
				LogUtility.e("failed to create directory");
				return null;
			}
		}
		// Names have one-second resolution, so two calls within the same second return the same
		// path; no file is created here.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
		String imageFileName = "IMG_" + timeStamp + ".jpg";
		File image = new File(storageDir.getPath() + File.separator + imageFileName);
		return image;
	}


	/**
	 * Overwrites any file at path. Quality 40 trades size for detail. Returns false on any
	 * exception, and the stream is closed even if compress throws.
	 */
	public static boolean saveBitmap(String path, Bitmap bitmap) {
		boolean result = false;
		int quality = 40;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			// A path with no parent makes getParent return null, and the NullPointerException from
			// new File is caught below, giving false.
			File dir = new File(file.getParent());
			if (!dir.exists()) {
				dir.mkdirs();
			}
			FileOutputStream out = new FileOutputStream(path);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
				out.flush();
			} finally {
				out.close();
			}
			result = true;
		} catch (Exception e) {
		}
		return result;
	}
}

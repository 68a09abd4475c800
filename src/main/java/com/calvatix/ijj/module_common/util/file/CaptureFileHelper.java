package com.calvatix.ijj.module_common.util.file;

import android.content.Context;
import android.net.Uri;

import com.calvatix.ijj.linfen_society.util.ImageUtil;

import java.io.File;

/**
 * Names the file a camera photo is saved to and gives the Uri the camera writes it through (the
 * older app's ImageUtil under this name).
 */
public final class CaptureFileHelper {

    private CaptureFileHelper() {
    }

    /**
     * Null when the photo folder cannot be made.
     */
    public static File createImageFile() {
        return ImageUtil.createImageFile();
    }

    public static Uri getFileUri(Context context, File file) {
        return ImageUtil.getImageUri(context, file);
    }
}

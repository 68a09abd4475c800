package com.lorvalio.summer.water_mark_camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Photo files of the watermark camera: decoding a photo scaled down to the screen, deleting it,
 * and saving the watermarked picture beside it.
 */
public class ImageTools {

    /** Decodes the photo at path, sampled down by powers of two until it fits width x height. */
    public static Bitmap getDecodeBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    public static boolean deleteImageFromSDCard(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Saves the bitmap as JPEG named name + ".jpg" in the folder of the photo at path; returns the
     * saved file's path, or null when it cannot be written.
     */
    public static String saveBitmap(String path, String name, Bitmap bitmap) {
        File file = new File(new File(path).getParentFile(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return file.getPath();
    }
}

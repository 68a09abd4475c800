/*
 * Stand-in for Luban (top.zibin.luban), an image compression library that no registry serves.
 * Luban.with(context).load(file).ignoreBy(kb).setCompressListener(listener).launch() compresses the
 * image on a worker thread: a file no bigger than the ignore size is handed back as it is; a larger
 * one is decoded with a sample size that brings its longer side to at most MAX_SIDE pixels and
 * written as a JPEG into the app's cache directory.
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private File file;
        private int ignoreKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(File file) {
            this.file = file;
            return this;
        }

        /** Files of at most this many kilobytes are not compressed. */
        public Builder ignoreBy(int kb) {
            this.ignoreKb = kb;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final OnCompressListener l = listener;
            if (l != null) {
                l.onStart();
            }
            final File source = file;
            final File dir = new File(context.getCacheDir(), "luban");
            new Thread(() -> {
                try {
                    final File result = compress(source, dir);
                    if (l != null) {
                        main.post(() -> l.onSuccess(result));
                    }
                } catch (final Exception e) {
                    if (l != null) {
                        main.post(() -> l.onError(e));
                    }
                }
            }, "Luban").start();
        }

        private File compress(File source, File dir) throws IOException {
            if (source == null || !source.isFile()) {
                throw new IOException("no image file: " + source);
            }
            if (source.length() <= ignoreKb * 1024L) {
                return source;
            }
            byte[] image = Files.readAllBytes(source.toPath());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(image, 0, image.length, options);
            int longer = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side fits within MAX_SIDE, unlike Luban,
            // which picks it from the ratio of the short side to the long side: a 3000x2000 photo
            // gets 4 here (750x500) but 2 in Luban (1500x1000). The decode below also leaves out
            // Luban's turning of a JPEG by its EXIF orientation.
            while (longer / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + source);
            }
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, jpeg);
            bitmap.recycle();
            try (OutputStream out = new FileOutputStream(target)) {
                jpeg.writeTo(out);
            }
            return target;
        }
    }
}

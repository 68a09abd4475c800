/*
 * Drives the scan of QCCodeActivity: starts the camera preview, decodes preview frames one at a
 * time with ZXing on a background thread and hands the first result to the activity.
 */
package com.calvatix.society.linfen_app.zxing.decoding;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.calvatix.society.linfen_app.view.activity.deprecated.QCCodeActivity;
import com.calvatix.society.linfen_app.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Lives on the main looper: it receives decode outcomes from the background thread and either
 * hands the first success to the activity or asks for one more frame.
 */
public final class CaptureHandler extends Handler {
    /**
     * DECODE messages go to decodeHandler; SUCCEEDED and FAILED come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int SUCCEEDED = 2;
    private static final int FAILED = 3;

    private final QCCodeActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("qr-decode");
    private final Handler decodeHandler;
    /**
     * Turns false after the first success or on quit; from then on handleMessage ignores
     * everything.
     */
    private boolean running = true;

    public CaptureHandler(QCCodeActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Hints are added only when given, so with no formats or charset the reader keeps its
        // default behaviour.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        // Runs on the decode thread; arg1 and arg2 are the frame's width and height as
        // CameraManager.requestPreviewFrame packs them.
        decodeHandler = new Handler(decodeThread.getLooper(), message -> {
            decode((byte[]) message.obj, message.arg1, message.arg2);
            return true;
        });
        // The preview must start first, because requestPreviewFrame does nothing unless the camera
        // is previewing.
        CameraManager.get().startPreview();
        requestFrame();
    }

    private void requestFrame() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        activity.drawViewfinder();
    }

    private void decode(byte[] data, int width, int height) {
        try {
            // The whole frame is used as the luminance source, with no crop and no horizontal
            // flip.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false))));
            obtainMessage(SUCCEEDED, result).sendToTarget();
        } catch (ReaderException | RuntimeException e) {
            obtainMessage(FAILED).sendToTarget();
        } finally {
            reader.reset();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (!running) {
            return;
        }
        if (message.what == SUCCEEDED) {
            running = false;
            // running is cleared before the activity is called, so a FAILED already in the queue
            // cannot request further frames.
            activity.handleDecode((Result) message.obj, null);
        } else if (message.what == FAILED) {
            // One failed frame asks for exactly one new one-shot frame, so at most one frame is
            // decoded at a time.
            requestFrame();
        }
    }

    public void quitSynchronously() {
        // Cleared first so that messages arriving during shutdown are ignored.
        running = false;
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits up to 500 ms for the decode thread and restores the interrupt flag if
            // interrupted.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops queued outcomes so none reach handleMessage after quit.
        removeMessages(SUCCEEDED);
        removeMessages(FAILED);
    }
}

/*
 * Stand-in for the ArcSoft face-tracking engine (com.arcsoft.facetracking), a licensed vendor SDK
 * whose native library and activation cannot be had here. No key can be checked, so the engine
 * never initialises (MERR_NO_ENGINE). Detection does not use the vendor's models: it finds the
 * faces of an NV21 frame by a plain rule over its luminance plane. The background is the mean
 * luminance of the frame's border; the frame is cut into cells of CELL x CELL pixels, and a cell
 * stands out when its mean luminance differs from the background by more than THRESHOLD. Each
 * group of touching cells that stand out (side by side), MIN_CELLS or more, is one face, and its
 * box is the box of those cells.
 */
package com.arcsoft.facetracking;

import android.graphics.Rect;

import java.util.ArrayDeque;
import java.util.List;

public class AFT_FSDKEngine {
    /** Image format of camera preview frames (NV21). */
    public static final int CP_PAF_NV21 = 0x802;

    private static final String VERSION = "face-tracking stand-in (luminance regions)";
    private static final int CELL = 8;
    private static final int THRESHOLD = 40;
    private static final int MIN_CELLS = 4;

    public AFT_FSDKError AFT_FSDK_InitialFaceEngine(String appId, String sdkKey, int orientPriority, int scale, int maxFaceNumber) {
        return new AFT_FSDKError(AFT_FSDKError.MERR_NO_ENGINE);
    }

    public AFT_FSDKError AFT_FSDK_UninitialFaceEngine() {
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }

    /** Adds the faces found in the NV21 frame to faces. */
    public AFT_FSDKError AFT_FSDK_FaceFeatureDetect(byte[] data, int width, int height, int format, List<AFT_FSDKFace> faces) {
        if (data == null || format != CP_PAF_NV21 || width < CELL || height < CELL || data.length < width * height * 3 / 2) {
            return new AFT_FSDKError(AFT_FSDKError.MERR_INVALID_PARAM);
        }
        int columns = width / CELL, rows = height / CELL;
        long border = 0;
        for (int x = 0; x < width; x++) border += luminance(data, x) + luminance(data, (height - 1) * width + x);
        for (int y = 1; y < height - 1; y++) border += luminance(data, y * width) + luminance(data, y * width + width - 1);
        int background = (int) (border / (2L * width + 2L * (height - 2)));
        boolean[] out = new boolean[columns * rows];
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                int sum = 0;
                for (int y = row * CELL; y < row * CELL + CELL; y++) {
                    for (int x = column * CELL; x < column * CELL + CELL; x++) sum += luminance(data, y * width + x);
                }
                out[row * columns + column] = Math.abs(sum / (CELL * CELL) - background) > THRESHOLD;
            }
        }
        boolean[] seen = new boolean[out.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        for (int start = 0; start < out.length; start++) {
            if (!out[start] || seen[start]) continue;
            seen[start] = true;
            queue.add(start);
            int cells = 0, left = columns, top = rows, right = -1, bottom = -1;
            while (!queue.isEmpty()) {
                int cell = queue.poll(), column = cell % columns, row = cell / columns;
                cells++;
                left = Math.min(left, column);
                right = Math.max(right, column);
                top = Math.min(top, row);
                bottom = Math.max(bottom, row);
                int[] next = {column > 0 ? cell - 1 : -1, column < columns - 1 ? cell + 1 : -1, cell - columns, cell + columns};
                for (int n : next) {
                    if (n >= 0 && n < out.length && out[n] && !seen[n]) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            if (cells >= MIN_CELLS) {
                faces.add(new AFT_FSDKFace(new Rect(left * CELL, top * CELL, (right + 1) * CELL, (bottom + 1) * CELL)));
            }
        }
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }

    private static int luminance(byte[] data, int index) {
        return data[index] & 0xFF;
    }

    public AFT_FSDKError AFT_FSDK_GetVersion(AFT_FSDKVersion version) {
        version.version = VERSION;
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }
}

/*
 * Stand-in for the ArcSoft face-tracking engine (com.arcsoft.facetracking), a licensed vendor SDK
 * whose native library and activation cannot be had here. No key can be checked, so the engine
 * never initialises: every call answers MERR_NO_ENGINE and detection finds no face.
 */
package com.arcsoft.facetracking;

import java.util.List;

public class AFT_FSDKEngine {
    /** Image format of camera preview frames (NV21). */
    public static final int CP_PAF_NV21 = 0x802;

    private static final String VERSION = "face-tracking stand-in (no engine)";

    public AFT_FSDKError AFT_FSDK_InitialFaceEngine(String appId, String sdkKey, int orientPriority, int scale, int maxFaceNumber) {
        return new AFT_FSDKError(AFT_FSDKError.MERR_NO_ENGINE);
    }

    /** Adds the faces found in the frame to faces; without an engine none are found. */
    public AFT_FSDKError AFT_FSDK_FaceFeatureDetect(byte[] data, int width, int height, int format, List<AFT_FSDKFace> faces) {
        return new AFT_FSDKError(AFT_FSDKError.MERR_NO_ENGINE);
    }

    public AFT_FSDKError AFT_FSDK_GetVersion(AFT_FSDKVersion version) {
        version.version = VERSION;
        return new AFT_FSDKError(AFT_FSDKError.MOK);
    }
}

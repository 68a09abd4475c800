/*
 * Stand-in for the ArcSoft face-tracking SDK's result code (com.arcsoft.facetracking), a vendor SDK
 * with a native library that cannot be had here.
 */
package com.arcsoft.facetracking;

public class AFT_FSDKError {
    /** Success. */
    public static final int MOK = 0;
    /** This stand-in's code: no face-tracking engine on this device. */
    public static final int MERR_NO_ENGINE = 1;
    /** This stand-in's code: the frame is not an NV21 frame of the given size. */
    public static final int MERR_INVALID_PARAM = 2;

    private final int code;

    AFT_FSDKError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Stand-in for the ArcSoft face-tracking SDK's version record (com.arcsoft.facetracking), a vendor
 * SDK with a native library that cannot be had here. The engine fills it in.
 */
package com.arcsoft.facetracking;

public class AFT_FSDKVersion {
    String version = "";

    @Override
    public String toString() {
        return version;
    }
}

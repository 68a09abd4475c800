/*
 * Stand-in for the ArcSoft face-tracking SDK's face result (com.arcsoft.facetracking), a vendor SDK
 * with a native library that cannot be had here: the box of one face in the frame.
 */
package com.arcsoft.facetracking;

import android.graphics.Rect;

public class AFT_FSDKFace {
    private final Rect rect;

    AFT_FSDKFace(Rect rect) {
        this.rect = new Rect(rect);
    }

    public Rect getRect() {
        return rect;
    }

    @Override
    public AFT_FSDKFace clone() {
        return new AFT_FSDKFace(rect);
    }

    @Override
    public String toString() {
        return rect.toString();
    }
}

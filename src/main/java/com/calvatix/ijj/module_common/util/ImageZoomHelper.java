package com.calvatix.ijj.module_common.util;

import android.app.Activity;
import android.view.View;

import com.calvatix.ijj.linfen_society.util.ImageZoomAnimation;

/**
 * Zooms a thumbnail ImageView to fill the screen and back on tap (the older app's
 * ImageZoomAnimation under this name).
 */
public class ImageZoomHelper {

    private final ImageZoomAnimation animation = new ImageZoomAnimation();

    public void animateFromView(View thumbView, Activity activity) {
        animation.zoomImage(thumbView, activity);
    }
}

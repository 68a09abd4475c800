/*
 * Stand-in for image-zoomer's ImageZoomButton (com.vatsal.imagezoomer), which no registry serves:
 * an ImageButton that, when tapped, shows its image over the whole screen, where a pinch zooms it
 * and a tap closes it. Usable in layouts.
 */
package com.vatsal.imagezoomer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

public class ImageZoomButton extends ImageButton {
    private static final float MAX_ZOOM = 4f;

    public ImageZoomButton(Context context) {
        this(context, null);
    }

    public ImageZoomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        setOnClickListener(v -> zoom());
    }

    private void zoom() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final ImageView image = new ImageView(getContext());
        image.setScaleType(ScaleType.FIT_CENTER);
        image.setImageDrawable(drawable.getConstantState() != null
                ? drawable.getConstantState().newDrawable(getResources()) : drawable);
        image.setBackground(new ColorDrawable(Color.BLACK));
        final ScaleGestureDetector pinch = new ScaleGestureDetector(getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float scale = Math.max(1f, Math.min(MAX_ZOOM, image.getScaleX() * detector.getScaleFactor()));
                        image.setPivotX(detector.getFocusX());
                        image.setPivotY(detector.getFocusY());
                        image.setScaleX(scale);
                        image.setScaleY(scale);
                        return true;
                    }
                });
        // A gesture that pinched is not also a tap.
        final boolean[] pinched = {false};
        image.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                pinched[0] = false;
            }
            pinch.onTouchEvent(event);
            pinched[0] |= pinch.isInProgress();
            return pinched[0];
        });
        image.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(image, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}

/*
 * On a tap of a photo, starts ImageZoomHelper's zoom animation from the tapped image view, using
 * the item's context as the host Activity.
 */
package com.calvatix.society.linfen_app.adapter;

import android.app.Activity;
import android.view.View;

import com.calvatix.ijj.module_common.util.ImageZoomHelper;

final class PhotoClickListener implements View.OnClickListener {
    private final PhotoAdapter.PhotoViewHolder holder;

    private PhotoClickListener(PhotoAdapter.PhotoViewHolder holder) {
        this.holder = holder;
    }

    public static View.OnClickListener create(PhotoAdapter.PhotoViewHolder holder) {
        return new PhotoClickListener(holder);
    }

    @Override public void onClick(View view) {
        // A new helper is made for each tap, so no zoom state is kept between taps.
        ImageZoomHelper zoomHelper = new ImageZoomHelper();
        // The cast needs the list to have been inflated with an Activity context; any other
        // context throws ClassCastException.
        zoomHelper.animateFromView(view, (Activity) holder.itemView.getContext());
    }
}

/*
 * Forwards a tap on PhotoAdapter's trailing add entry to the adapter's action listener, which is
 * read at tap time, so a listener set later still takes effect.
 */
package com.calvatix.society.linfen_app.adapter;

import android.view.View;

final class AddPhotoClickListener implements View.OnClickListener {
    private final PhotoAdapter adapter;

    private AddPhotoClickListener(PhotoAdapter adapter) {
        this.adapter = adapter;
    }

    public static View.OnClickListener create(PhotoAdapter adapter) {
        return new AddPhotoClickListener(adapter);
    }

    @Override public void onClick(View view) {
        // When no listener is set, the tap does nothing.
        if (adapter.listener != null) {
            adapter.listener.onAddPhotoClick();
        }
    }
}

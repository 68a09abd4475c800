/*
 * On a long press of a photo, asks for confirmation in a dialog. Confirming removes that photo's
 * path from PhotoAdapter, deletes the file on disk and redraws the grid; cancelling only closes
 * the dialog.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.calvatix.ijj.module_common.widget.AlertDialogHelper;

import java.io.File;

final class PhotoLongClickListener implements View.OnLongClickListener {
    private final PhotoAdapter adapter;
    private final PhotoAdapter.PhotoViewHolder holder;

    private PhotoLongClickListener(PhotoAdapter adapter, PhotoAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnLongClickListener create(PhotoAdapter adapter, PhotoAdapter.PhotoViewHolder holder) {
        return new PhotoLongClickListener(adapter, holder);
    }

    @Override public boolean onLongClick(View view) {
        AlertDialogHelper.DialogHelper.createDialog(holder.itemView.getContext(),
                "确认删除此照片？", "立即删除", "取消",
                new AlertDialogHelper.DialogClickListener() {
                    @Override public void onPositiveClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                        // The position is read when the user confirms, not when the long press
                        // happens, so it names the row the holder holds at that moment.
                        String removedPath = adapter.photoPaths.remove(holder.getAdapterPosition());
                        // File.delete reports failure by returning false, which is not checked;
                        // the catch only covers thrown exceptions.
                        try {
                            new File(removedPath).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A full redraw is needed because every later photo, and the add entry,
                        // moves down one place.
                        adapter.notifyDataSetChanged();
                    }

                    @Override public void onNegativeClick(DialogInterface dialog, View view) {
                        dialog.dismiss();
                    }
                })
                .show();
        // Returning true consumes the long press, so the click (zoom) does not also run.
        return true;
    }
}

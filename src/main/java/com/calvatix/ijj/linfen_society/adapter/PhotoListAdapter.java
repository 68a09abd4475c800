/*
 * Shows the photo files picked so far, followed by one extra item at the end that asks the
 * listener to pick another photo. The item count is the number of paths plus one, and bindPhoto
 * treats the position equal to that number as the add slot. Photo items load their file with
 * Picasso, zoom when tapped, and on a long press ask for confirmation before removing the path and
 * redrawing the list. getPhotoPaths returns the list the adapter itself uses.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.util.ImageZoomAnimation;
import com.calvatix.ijj.linfen_society.view.custom.AppDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {

    /**
     * Holds file paths in display order; addPhoto adds to the end and a confirmed long press
     * removes entries.
     */
    private List<String> photoPaths = new ArrayList<>();
    EventPickPhoto eventListener;

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public void addPhoto(String photoPath) {
        photoPaths.add(photoPath);
        // The new path's index is size minus one. With two photos the add slot is at index 2, and
        // after adding, the new photo takes index 2 while the slot moves to 3.
        notifyItemInserted(photoPaths.size() - 1);
    }

    public List<String> getPhotoPaths() {
        // The field itself is returned, so changes the caller makes reach the adapter without any
        // redraw.
        return photoPaths;
    }

    public PhotoViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View item = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.photo_view_item, viewGroup, false);
        PhotoViewHolder holder = new PhotoViewHolder(item);
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder viewHolder, int i) {
        bindPhoto(viewHolder, i);
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        // A position equal to the path count can only be the trailing add slot, since photo
        // positions run from 0 to size minus one.
        if (holder.getAdapterPosition() == photoPaths.size()) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(view -> {
                // The listener is optional; without one a tap on the add slot does nothing.
                if (eventListener != null) {
                    eventListener.onPickPhoto();
                }
            });
        } else {
            // Picasso reads the file given by the stored path and puts the image into this row's
            // view.
            Picasso.with(holder.itemView.getContext())
                    .load(new File(photoPaths.get(holder.getAdapterPosition())))
                    .into(holder.imageView);

            holder.imageView.setOnClickListener(view ->
                    new ImageZoomAnimation().zoomImage(view, (Activity) holder.itemView.getContext()));

            holder.imageView.setOnLongClickListener(view -> {
                AppDialog.createDialog(holder.itemView.getContext(), "确认删除此照片？", "立即删除", "取消", new AppDialog.ButtonActionListener() {
                            @Override
                            public void onConfirm(DialogInterface dialog, View view) {
                                dialog.dismiss();
                                // The holder's position when the dialog is confirmed decides which
                                // path is removed, and a full redraw follows because every later
                                // index moves down by one.
                                photoPaths.remove(holder.getAdapterPosition());
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onCancel(DialogInterface dialog, View view) {
                                dialog.dismiss();
                            }
                        }).show();
                // Returning true consumes the long press, so the click handler does not also run.
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the add slot, so an empty list still shows one item.
        return photoPaths.size() + 1;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.photo_item_image);
        }
    }

    public void setEventListener(EventPickPhoto eventListener) {
        this.eventListener = eventListener;
    }

    public interface EventPickPhoto {
        void onPickPhoto();
    }
}

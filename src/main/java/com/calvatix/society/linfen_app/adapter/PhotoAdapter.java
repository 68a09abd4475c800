/*
 * Backs a photo grid that ends with an add entry. photoPaths holds file paths, and getItemCount
 * reports one extra slot. bindItem treats that last slot as the add button and every other slot as
 * a photo loaded from disk with Picasso. A tap on the add entry goes to AddPhotoClickListener, a
 * tap on a photo goes to PhotoClickListener for zoom, and a long press goes to
 * PhotoLongClickListener, which removes the path and deletes the file.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.calvatix.society.linfen_app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter {
    /**
     * Package-visible so PhotoLongClickListener can remove entries directly.
     */
    List<String> photoPaths = new ArrayList<>();

    PhotoActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PhotoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void addPhoto(String path) {
        photoPaths.add(path);
        // Example: with two photos the add entry sits at 2. Adding a third inserts at index 2 and
        // pushes the add entry to 3.
        notifyItemInserted(photoPaths.size() - 1);
    }

    public List<String> getPhotoPaths() {
        // Returns the adapter's own list, not a copy, so changes made through it alter the rows
        // without any notify call.
        return photoPaths;
    }

    public PhotoViewHolder createItemViewHolder(ViewGroup parent, int viewHolder) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_view_item, parent, false);
        PhotoViewHolder holder = new PhotoViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItem(PhotoViewHolder holder, int position) {
        // The extra last item is the "add photo" entry
        if (holder.getAdapterPosition() == photoPaths.size()) {
            // Example: with three paths the count is 4, and position 3 is the add entry. This slot
            // loads no image, and only its whole item view takes taps.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(AddPhotoClickListener.create(this));
        } else {
            Picasso.with(holder.itemView.getContext()).load(new File(photoPaths.get(holder.getAdapterPosition()))).into(holder.imageView);
            holder.imageView.setOnClickListener(PhotoClickListener.create(holder));
            holder.imageView.setOnLongClickListener(PhotoLongClickListener.create(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        // Never zero, because the add entry shows even when there are no photos.
        return photoPaths.size() + 1;
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.photo_item_image);
        }
    }

    public interface PhotoActionListener {
        void onAddPhotoClick();
    }
}

/*
 * Shows a fixed set of record cards. Each card has an image, a title, an optional title color and
 * a subtitle, all taken from parallel arrays at the same index. Taps are reported with the clicked
 * view and its position to the listener given at construction. The image array's length sets the
 * item count, so the title, subtitle and, when present, color arrays must be at least that long.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * 记录卡片列表的适配器
 *
 */
public class RecordRecyclerAdapter extends RecyclerView.Adapter<RecordRecyclerAdapter.RecordViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private OnItemActionListener listener;
    /**
     * Raw resource ids, opened and decoded as image streams each time a card is bound.
     */
    private int[] imageResIds;
    private String[] titles;
    private String[] subtitles;
    /**
     * May be null, in which case titles keep the color set by the layout.
     */
    private int[] textColors;

    public RecordRecyclerAdapter(LayoutInflater inflater, Context context, OnItemActionListener listener, int[] imageResIds, String[] titles, int[] textColors, String[] subtitles) {
        this.inflater = inflater;
        this.context = context;
        this.listener = listener;
        this.imageResIds = imageResIds;
        this.titles = titles;
        this.textColors = textColors;
        this.subtitles = subtitles;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.record_card_item, parent, false);
        RecordViewHolder holder = new RecordViewHolder(itemView);
        // Holders stay recyclable, so a holder can be rebound to another position, and each bind
        // sets the image, title, subtitle and click handler again.
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecordViewHolder holder, int position) {
        // The image is decoded again on every bind. The stream is closed in finally even if
        // decoding throws, and a failure while closing is ignored. decodeStream returns null for
        // data it cannot decode, which leaves the image empty.
        InputStream is = context.getResources().openRawResource(imageResIds[position]);
        Bitmap bm;
        try {
            bm = BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        holder.logo.setImageBitmap(bm);
        holder.titleText.setText(titles[position]);
        if (textColors != null) {
            holder.titleText.setTextColor(textColors[position]);
        }
        holder.subtitleText.setText(subtitles[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so it follows later moves; during a pending
                // layout it can be RecyclerView.NO_POSITION.
                listener.onItemAction(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageResIds.length;
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView titleText;
        private TextView subtitleText;

        public RecordViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.title_text);
            subtitleText = (TextView) itemView.findViewById(R.id.subtitle_text);
            logo = (ImageView) itemView.findViewById(R.id.logo_image);
        }
    }


    public interface OnItemActionListener {
        void onItemAction(View v, int position);
    }

}

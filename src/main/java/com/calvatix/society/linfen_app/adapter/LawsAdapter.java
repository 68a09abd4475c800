/*
 * Lists LawsBean items in a RecyclerView, showing title, creation time and type per row, and
 * reports taps through an optional OnItemClickListener. Tap handling is delegated to
 * LawsClickListener, which reads this adapter's package-visible laws and itemClickListener fields
 * to find the tapped item and notify the caller.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.LawsBean;

import java.util.List;

public class LawsAdapter extends RecyclerView.Adapter<LawsAdapter.LawsViewHolder> {

    private LayoutInflater inflater;
    /**
     * Package-visible so LawsClickListener can look up the tapped item by adapter position.
     */
    List<LawsBean> laws;

    public LawsAdapter(Context context, List<LawsBean> laws) {
        inflater = LayoutInflater.from(context);
        this.laws = laws;
    }

    public interface OnItemClickListener {
        void onItemClick(LawsBean law);
    }

    /**
     * Null until setOnItemClickListener is called; binding checks it to decide whether rows get a
     * click handler.
     */
    OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public LawsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.laws_list_item, parent, false);
        return new LawsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LawsViewHolder holder, int position) {
        holder.titleText.setText(laws.get(position).getTitle());
        holder.publishTimeText.setText(laws.get(position).getCreateTime());
        holder.typeText.setText(laws.get(position).getType());

        // Only rows bound while a listener is set get a click handler, so a listener set later
        // affects only rows bound after that.
        if(itemClickListener != null) {
            holder.itemView.setOnClickListener(LawsClickListener.create(this, holder));
        }
    }

    @Override
    public int getItemCount() {
        return laws.size();
    }

    class LawsViewHolder extends RecyclerView.ViewHolder {

        private ImageView newsImage;
        private TextView publishTimeText;
        private TextView titleText;
        private TextView typeText;

        public LawsViewHolder(View itemView) {
            super(itemView);
            newsImage = itemView.findViewById(R.id.news_image);
            publishTimeText = itemView.findViewById(R.id.publish_time);
            titleText = itemView.findViewById(R.id.action_law_title);
            typeText = itemView.findViewById(R.id.action_law_type);
        }
    }

}

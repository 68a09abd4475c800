/*
 * Lists law entries with title, publish time and type, and passes a tapped entry to an optional
 * listener. Unlike most adapters here, holders stay recyclable, so every bind sets all three texts
 * again. The listener has to be set before rows are bound, because bindLaws attaches the click
 * handler only when a listener exists at that moment.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.LawsBean;

import java.util.List;

/**
 * Function:
 * 法律法规列表的adapter
 */

public class LawsRecyclerAdapter extends RecyclerView.Adapter {

    List<LawsBean> laws;
    private LayoutInflater inflater;
    /**
     * This is null until setOnItemClickListener is called, and it is read each time a row is
     * bound.
     */
    OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLawsViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLaws((LawsListViewHolder) holder, position);
    }

    public LawsRecyclerAdapter(Context context, List<LawsBean> laws) {
        inflater = LayoutInflater.from(context);
        this.laws = laws;
    }

    /**
     * Rows already bound get no click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    public LawsListViewHolder createLawsViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.laws_list_item, parent, false);
        LawsListViewHolder holder = new LawsListViewHolder(v);
        return holder;
    }

    public void bindLaws(final LawsListViewHolder holder, int position) {

        holder.title.setText(laws.get(position).getTitle());

        holder.publishTime.setText(laws.get(position).getCreateTime());

        holder.type.setText(laws.get(position).getType());

        if (itemClickListener != null) {
            // The handler reads the item at the holder's current adapter position when tapped, so
            // it follows the row even if the row has moved.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(laws.get(holder.getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return laws.size();
    }

    class LawsListViewHolder extends RecyclerView.ViewHolder {

        private TextView title, type, publishTime;
        private ImageView newsImage;

        public LawsListViewHolder(View itemView) {
            super(itemView);
            newsImage = itemView.findViewById(R.id.news_image);
            publishTime = itemView.findViewById(R.id.publish_time);
            title = itemView.findViewById(R.id.action_law_title);
            type = itemView.findViewById(R.id.action_law_type);

        }
    }

    /**
     * Receives the LawsBean of a tapped row.
     */
    public interface OnItemClickListener {

        void onItemClick(LawsBean item);

    }
}

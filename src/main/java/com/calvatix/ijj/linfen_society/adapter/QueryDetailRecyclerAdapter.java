/*
 * Abstract base for tables of query results. It inflates one shared row layout with four text
 * cells and a container, gives rows alternating backgrounds, and then passes the holder to the
 * subclass's bindDetails to fill the cells. Subclasses supply the row count and bindDetails, which
 * gets no position and so must read it from the holder.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;

public abstract class QueryDetailRecyclerAdapter extends RecyclerView.Adapter<QueryDetailRecyclerAdapter.QueryDetailViewHolder> {
    /**
     * Built from the constructor's context and used for every row, rather than the parent view's
     * context.
     */
    private LayoutInflater inflater;

    @NonNull
    @Override
    public QueryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    protected QueryDetailRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public QueryDetailViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = inflater.inflate(R.layout.query_pay_item,
                viewGroup, false);
        QueryDetailViewHolder holder = new QueryDetailViewHolder(itemView);
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull QueryDetailViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }

    /** 单数项背景为浅灰色，双数项背景为白色。 */
    public void bindItem(QueryDetailViewHolder holder, int position) {
        // Color.parseColor reads eight hex digits as alpha, red, green and blue, so the first pair
        // here is the alpha.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F7F7FBFF"));
        } else if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }

        // Called after the background is set, so a subclass can still change it for its own rows.
        bindDetails(holder);
    }

    /** 绑定不同类型的结果  */
    public abstract void bindDetails(QueryDetailViewHolder holder);

    public class QueryDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView contentOne;
        public TextView contentTwo;
        public TextView contentThree;
        public TextView contentFour;
        public LinearLayout tabContainer;

        QueryDetailViewHolder(View itemView) {
            super(itemView);
            this.contentOne = itemView.findViewById(R.id.item_content_one);
            this.contentTwo = itemView.findViewById(R.id.item_content_two);
            this.contentThree = itemView.findViewById(R.id.item_content_three);
            this.contentFour = itemView.findViewById(R.id.item_content_four);
            this.tabContainer = itemView.findViewById(R.id.center_tab_container);
        }
    }
}

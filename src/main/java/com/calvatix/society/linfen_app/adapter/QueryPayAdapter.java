/*
 * Abstract base for pay query tables whose rows share one layout with four text cells and a centre
 * container. A bind sets a striped background from the row index and then hands the holder to the
 * subclass's fillItem. Subclasses also supply getItemCount, which RecyclerView.Adapter leaves
 * abstract.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;

public abstract class QueryPayAdapter extends RecyclerView.Adapter {
    /**
     * Built once from the constructor's context and used for every row.
     */
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((QueryPayViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected QueryPayAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public QueryPayViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.query_pay_item, parent, false);
        QueryPayViewHolder holder = new QueryPayViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItem(QueryPayViewHolder holder, int position) {
        // Even rows get the tinted colour and odd rows white: row 0 is tinted, row 1 is white.
        // Color.parseColor reads an eight-digit string as alpha followed by RGB.
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(Color.parseColor("#F7F7FBFF"));
        } else if (position % 2 == 1) {
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        fillItem(holder);
    }

    /**
     * Receives only the holder, so a subclass that needs the row index must read it from the
     * holder. It runs after the stripe is set, so a subclass can override the background.
     */
    public abstract void fillItem(QueryPayViewHolder holder);

    public class QueryPayViewHolder extends RecyclerView.ViewHolder {
        public TextView contentOne;
        public TextView contentTwo;
        public TextView contentThree;
        public TextView contentFour;
        /**
         * The fields are public so subclasses can fill them in fillItem.
         */
        public LinearLayout centerTabContainer;

        QueryPayViewHolder(View itemView) {
            super(itemView);
            contentOne = (TextView) itemView.findViewById(R.id.item_content_one);
            contentTwo = (TextView) itemView.findViewById(R.id.item_content_two);
            contentThree = (TextView) itemView.findViewById(R.id.item_content_three);
            contentFour = (TextView) itemView.findViewById(R.id.item_content_four);
            centerTabContainer = (LinearLayout) itemView.findViewById(R.id.center_tab_container);
        }
    }
}

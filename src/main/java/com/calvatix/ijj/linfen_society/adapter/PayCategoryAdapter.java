/*
 * Shows pay grades as a single-choice list. A boolean list parallel to the categories records
 * which row is selected, and each bind styles its row from that flag: a tinted background, a check
 * icon and a blue-cornered label, or white, no icon and a plain label. A click clears every flag,
 * sets the clicked row's flag, reports the position to the listener and redraws all rows. The
 * first time row 0 is bound it is painted as selected, though its flag is not set.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.PayCategory;

import java.util.ArrayList;

public class PayCategoryAdapter extends RecyclerView.Adapter<PayCategoryAdapter.PayCategoryViewHolder> {
    OnItemSelectedListener listener;
    /**
     * Filled with one false per category in the constructor, so index i matches category i only
     * while the category list keeps that size.
     */
    ArrayList<Boolean> selections = new ArrayList<>();
    private ArrayList<PayCategory> categories;
    private LayoutInflater inflater;
    /**
     * 保证第一次打开时，第一个项目被默认选定。
     */
    private boolean initialSelectionPending = true;

    @NonNull
    @Override
    public PayCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    public PayCategoryAdapter(Context context, ArrayList<PayCategory> categories) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);

        // 初始化selections数组
        for (int i = 0; i < categories.size(); i++) {
            // All rows start unselected, so nothing has its flag set before the first click.
            selections.add(false);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public PayCategoryViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.category_item, viewGroup, false);
        PayCategoryViewHolder holder = new PayCategoryViewHolder(item);
        // Rows are never reused, so each holder keeps the click handler attached when it was
        // bound.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(PayCategoryViewHolder viewHolder, int i) {
        bindCategory(viewHolder, i);
    }

    public void bindCategory(PayCategoryViewHolder holder, int position) {
        holder.textView.setText(categories.get(position).getPayGrade());

        // The row's look comes from its flag at the holder's current adapter position.
        if (selections.get(holder.getAdapterPosition())) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f6fbff"));
            holder.iconView.setImageResource(R.drawable.ic_checked);
            holder.textView.setBackgroundDrawable(holder
                    .itemView.getContext().getResources().getDrawable(R.drawable.blue_corner_shape));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.iconView.setImageDrawable(null);
            holder.textView.setBackgroundDrawable(holder
                    .itemView.getContext().getResources().getDrawable(R.drawable.corner_shape));
        }

        // Click handlers are attached only when a listener exists at bind time, so
        // setOnItemSelectedListener must be called before rows are bound or the rows do not
        // respond to taps.
        if (listener != null) {
            holder.itemView.setOnClickListener(view -> {
                for (int i = 0; i < selections.size(); i++) {
                    selections.set(i, false);
                }
                // A holder no longer tied to a row reports NO_POSITION, and then no flag is set,
                // although the listener is still called with that value.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    selections.set(holder.getAdapterPosition(), true);
                }

                listener.onItemSelected(holder.getAdapterPosition());
                // A full redraw is needed because the previously selected row also has to lose its
                // highlight.
                notifyDataSetChanged();
            });
        }

        // The initial highlight only changes the views. With three grades, row 0 first shows as
        // selected while the flags are all false, and after a click on row 2 the redraw paints row
        // 0 white.
        if (initialSelectionPending && position == 0) {
            // 自动选择第一个项目
            holder.itemView.setBackgroundColor(Color.parseColor("#f6fbff"));
            holder.iconView.setImageResource(R.drawable.ic_checked);
            holder.textView.setBackgroundDrawable(holder
                    .itemView.getContext().getResources().getDrawable(R.drawable.blue_corner_shape));
            // Cleared after the first pass so that later binds of row 0 follow its flag only.
            initialSelectionPending = false;
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    class PayCategoryViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView textView;
        private ImageView iconView;

        public PayCategoryViewHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.category_item_text);
            this.iconView = itemView.findViewById(R.id.category_select_icon);
        }
    }
}

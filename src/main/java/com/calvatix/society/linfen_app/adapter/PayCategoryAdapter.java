/*
 * Presents pay categories as a single-choice list. checkedStates holds one flag per category, all
 * false after the constructor. bindItem draws each row from its flag, and CategoryClickListener
 * rewrites the flags and redraws on a tap. On its first bind, row 0 is forced to the selected look
 * and its flag is set, so a default choice shows without a tap. Only rows bound after setListener
 * get a click handler.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.PayCategory;

import java.util.ArrayList;

public class PayCategoryAdapter extends RecyclerView.Adapter {
    private ArrayList<PayCategory> categories;

    /**
     * Package-visible so CategoryClickListener can rewrite it. Its size is fixed here and must
     * match the category count, or lookups by position go out of range.
     */
    ArrayList<Boolean> checkedStates = new ArrayList<>();
    private LayoutInflater inflater;
    OnCategoryCheckedListener listener;
    /**
     * Stays true until row 0 has been bound once.
     */
    private boolean defaultSelectPending = true;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CategoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PayCategoryAdapter(Context context, ArrayList<PayCategory> categories) {
        this.categories = categories;
        inflater = LayoutInflater.from(context);
        // Set Up Item State
        for (int i = 0; i < categories.size(); i++) {
            // One false flag per category. With an empty category list there are no rows and no
            // default selection.
            checkedStates.add(false);
        }
    }

    public void setListener(OnCategoryCheckedListener listener) {
        this.listener = listener;
    }

    public CategoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_item, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItem(CategoryViewHolder holder, int position) {
        // The name uses the bind position and the flag uses the adapter position; during a normal
        // bind these are the same row.
        holder.nameText.setText(categories.get(position).getPayGrade());
        // 根据状态绘制View
        if (checkedStates.get(holder.getAdapterPosition())) {
            // A checked row gets a tinted background, the check icon and a blue rounded name
            // background. An unchecked row gets white, no icon and the plain rounded background.
            holder.itemView.setBackgroundColor(Color.parseColor("#f6fbff"));
            holder.selectIcon.setImageResource(R.drawable.ic_checked);
            holder.nameText.setBackgroundDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.blue_corner_shape));
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.selectIcon.setImageDrawable(null);
            holder.nameText.setBackgroundDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.corner_shape));
        }
        // Click Listener
        if (listener != null) {
            // Without a listener, rows get no click handler and cannot change the selection.
            // CategoryClickListener depends on this because it calls the listener without checking
            // it.
            holder.itemView.setOnClickListener(CategoryClickListener.create(this, holder));
        }
        // Row 0 is drawn as selected on its first bind, and its flag in checkedStates is set
        // so later binds keep it. After any click, the flags alone decide the look.
        if (defaultSelectPending) {
            // The listener is not told about this default choice; only taps reach
            // onCategoryChecked.
            if (position == 0) {
                holder.itemView.setBackgroundColor(Color.parseColor("#f6fbff"));
                holder.selectIcon.setImageResource(R.drawable.ic_checked);
                holder.nameText.setBackgroundDrawable(holder.itemView.getContext().getResources().getDrawable(R.drawable.blue_corner_shape));
                checkedStates.set(0, true);
                defaultSelectPending = false;
            }
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameText;
        private ImageView selectIcon;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameText = (AppCompatTextView) itemView.findViewById(R.id.category_item_text);
            selectIcon = (ImageView) itemView.findViewById(R.id.category_select_icon);
        }
    }

    public interface OnCategoryCheckedListener {
        /**
         * position is the tapped row's adapter position, or -1 if the holder was detached.
         */
        void onCategoryChecked(int position);
    }
}

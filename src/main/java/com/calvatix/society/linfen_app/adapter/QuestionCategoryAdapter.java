package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvatix.society.linfen_app.R;

/**
 * Abstract base; subclasses supply the item count and the binding logic for category rows.
 */
public abstract class QuestionCategoryAdapter extends RecyclerView.Adapter<QuestionCategoryAdapter.QuestionCategoryViewHolder> {

    class QuestionCategoryViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.account_owner_photo)
        ImageView icon;

        @Nullable
        @BindView(R.id.self_account_take_photo)
        TextView name;

        /**
         * Passes no item view to the superclass, so a subclass holder must not rely on itemView.
         */
        protected QuestionCategoryViewHolder() {
            super(null);
        }
    }

}

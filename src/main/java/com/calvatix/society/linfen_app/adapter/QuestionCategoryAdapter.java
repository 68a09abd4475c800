/*
 * Declares the holder type for a category list adapter whose item creation, binding and count are
 * all left to subclasses.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvatix.society.linfen_app.R;

public abstract class QuestionCategoryAdapter extends RecyclerView.Adapter<QuestionCategoryAdapter.QuestionCategoryViewHolder> {

    /**
     * Its constructor binds nothing, so icon and name stay null until a
     * QuestionCategoryViewHolder_ViewBinding is built on it.
     */
    class QuestionCategoryViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.category_icon)
        ImageView icon;

        @Nullable
        @BindView(R.id.category_name)
        TextView name;

        /**
         * Passes the row's item view to the superclass.
         */
        protected QuestionCategoryViewHolder(View itemView) {
            super(itemView);
        }
    }

}

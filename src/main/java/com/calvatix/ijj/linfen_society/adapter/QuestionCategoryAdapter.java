/*
 * Declares an abstract category list adapter whose row holder gets its icon and name fields filled
 * by view id through Butter Knife annotations.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvatix.ijj.linfen_society.R;

import java.util.ArrayList;

public abstract class QuestionCategoryAdapter extends RecyclerView.Adapter<QuestionCategoryAdapter.QuestionCategoryViewHolder> {
    /**
     * Category names owned by the adapter; the list starts empty.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();

    class QuestionCategoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * Nullable because the binding looks the view up as optional, so a row layout without this
         * id leaves the field null.
         */
        @Nullable
        @BindView(R.id.category_icon)
        ImageView icon;
        @Nullable
        @BindView(R.id.category_name)
        TextView name;

        /**
         * The item view goes to the superclass; the generated binding fills the fields from it.
         */
        protected QuestionCategoryViewHolder(View itemView) {
            super(itemView);
        }

    }
}

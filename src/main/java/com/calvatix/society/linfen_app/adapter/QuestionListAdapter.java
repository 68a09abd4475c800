package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvatix.society.linfen_app.R;

/**
 * Abstract base; subclasses provide the count and the binding for question list rows.
 */
public abstract class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionListViewHolder> {

    class QuestionListViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.user_apply_idnumber)
        TextView questionsTitle;
        @Nullable
        @BindView(R.id.social_group)
        ImageView isRead;

        /**
         * Builds the holder with no item view, so a subclass must not use itemView from this
         * constructor.
         */
        protected QuestionListViewHolder() {
            super(null);
        }
    }

}

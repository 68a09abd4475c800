/*
 * Declares an abstract adapter for question rows whose holder exposes a title and a read-mark
 * view, filled by id through Butter Knife annotations.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.CommentBean;

import java.util.ArrayList;

public abstract class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionListViewHolder> {
    /**
     * Comments owned by the adapter, held privately and starting empty.
     */
    private ArrayList<CommentBean> comments = new ArrayList<>();

    class QuestionListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Nullable because the binding treats the view as optional and leaves the field null when
         * the row layout lacks it.
         */
        @Nullable
        @BindView(R.id.questions_title)
        TextView questionsTitle;
        @Nullable
        @BindView(R.id.is_read)
        ImageView isRead;

        /**
         * The item view goes to the superclass; the views come from the generated binding.
         */
        protected QuestionListViewHolder(View itemView) {
            super(itemView);
        }

    }
}

/*
 * Declares the row holder for a question-list adapter that leaves item creation, binding and
 * counting to its subclasses.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.calvatix.society.linfen_app.R;

public abstract class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionListViewHolder> {

    /**
     * Nothing is bound in its constructor, so questionsTitle and isRead remain null until a
     * QuestionListViewHolder_ViewBinding is created on the holder.
     */
    class QuestionListViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.questions_title)
        TextView questionsTitle;
        @Nullable
        @BindView(R.id.is_read)
        ImageView isRead;

        /**
         * Builds the holder on the row's item view.
         */
        protected QuestionListViewHolder(View itemView) {
            super(itemView);
        }
    }

}

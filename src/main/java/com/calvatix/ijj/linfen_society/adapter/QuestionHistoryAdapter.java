/*
 * Lists past questions in a RecyclerView, showing each one's content, question number and
 * submission time, and reports a tapped row's question to an optional listener. The caller hands
 * over the list at construction and sets the listener afterwards. Holders bind their views through
 * Butter Knife, and both binding and clicks read the list by the holder's current adapter position
 * rather than the position argument.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.QuestionWithUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史问题列表的适配器
 */
public class QuestionHistoryAdapter extends RecyclerView.Adapter<QuestionHistoryAdapter.QuestionHistoryViewHolder> {
    /**
     * Caller's list, kept by reference; its size is the item count.
     */
    List<QuestionWithUser> questions;
    OnItemClickEvent clickListener;
    public QuestionHistoryAdapter(ArrayList<QuestionWithUser> questions) {
        this.questions = questions;
    }

    @Override
    public QuestionHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.questions_list_item, parent, false);
        QuestionHistoryViewHolder viewHolder = new QuestionHistoryViewHolder(view);
        // Holders are marked non-recyclable, so they are not placed in the recycled view pool for
        // reuse by other rows.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    class QuestionHistoryViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.questions_title)
        TextView questionsTitle;
        @Nullable
        @BindView(R.id.questions_code)
        TextView questionsCode;
        @Nullable
        @BindView(R.id.questions_time)
        TextView questionsTime;
        @Nullable
        @BindView(R.id.is_read)
        ImageView isRead;

        public QuestionHistoryViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from views inside this row; a layout lacking one of the
            // ids leaves that field null.
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public void onBindViewHolder(QuestionHistoryViewHolder holder, int position) {
        // Each label is the question's value appended to a fixed prefix, so the number and time
        // rows read as a caption followed by the value.
        holder.questionsTitle.setText(questions.get(holder.getAdapterPosition()).getContent());
        holder.questionsCode.setText("问题编号："+questions.get(holder.getAdapterPosition()).getQuestionCode());
        holder.questionsTime.setText("提交时间：" + questions.get(holder.getAdapterPosition()).getFeedbackTime());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // During a pending layout the adapter position can be NO_POSITION, so such
                    // clicks are ignored.
                    clickListener.onItemClick(questions.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    public interface OnItemClickEvent {
        void onItemClick(QuestionWithUser question);
    }

    public void setClickListener(OnItemClickEvent clickListener ) {
        this.clickListener = clickListener;
    }
}

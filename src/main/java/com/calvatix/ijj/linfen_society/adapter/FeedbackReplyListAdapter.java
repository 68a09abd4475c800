/*
 * Lists the replies to a feedback item. Each row is one text line: a fixed prefix label followed
 * by the reply's revert content. Holders are non-recyclable, and each is filled once from the
 * reply at its adapter position.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.QuestionComments;

import java.util.List;

/**
 * Function:
 * 回复列表 Adapter
 */

public class FeedbackReplyListAdapter extends RecyclerView.Adapter {

    private List<QuestionComments> replies;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReplyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReply((FeedbackReplyViewHolder) holder, position);
    }

    /**
     * The list is kept by reference, so getItemCount always reflects its current size.
     */
    public FeedbackReplyListAdapter(List<QuestionComments> replies) {

        this.replies = replies;
    }

    public FeedbackReplyViewHolder createReplyViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_reply_item,
                parent, false);
        FeedbackReplyViewHolder holder = new FeedbackReplyViewHolder(v);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindReply(final FeedbackReplyViewHolder holder, int position) {

        // String concatenation turns a null revert content into the text "null" after the prefix.
        holder.replyText.setText("阳光人社:" + replies.get(holder.getAdapterPosition())
                .getRevertContent());

    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    /**
     * The single text view is looked up once by id when the holder is built.
     */
    class FeedbackReplyViewHolder extends RecyclerView.ViewHolder {

        private TextView replyText;

        public FeedbackReplyViewHolder(View itemView) {
            super(itemView);

            replyText = itemView.findViewById(R.id.reply_text);
        }

    }
}

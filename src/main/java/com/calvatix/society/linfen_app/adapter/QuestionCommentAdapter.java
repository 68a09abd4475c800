/*
 * Displays the reply texts of a question's comments, one non-recyclable row per QuestionComments
 * item, each shown after a fixed prefix label.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.QuestionComments;

import java.util.List;

public class QuestionCommentAdapter extends RecyclerView.Adapter<QuestionCommentAdapter.ReplyViewHolder> {


    private List<QuestionComments> comments;

    public QuestionCommentAdapter(List<QuestionComments> comments) {
        this.comments = comments;
    }

    @Override
    public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feedback_reply_item, parent, false);
        ReplyViewHolder viewHolder = new ReplyViewHolder(view);
        // Keeping holders out of the reuse pool means each row is bound once to a newly inflated
        // view.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ReplyViewHolder holder, int position) {
        // getAdapterPosition stands in for the position argument; during binding both point at the
        // same comment.
        holder.replyText.setText("阳光人社:" + comments.get(holder.getAdapterPosition()).getRevertContent());
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    class ReplyViewHolder extends RecyclerView.ViewHolder {
        private TextView replyText;

        public ReplyViewHolder(View itemView) {
            super(itemView);

            replyText = itemView.findViewById(R.id.reply_text);
        }
    }

}

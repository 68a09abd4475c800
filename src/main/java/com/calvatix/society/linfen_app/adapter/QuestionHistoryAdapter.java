/*
 * Lists QuestionWithUser entries as questions_list_item rows and reports row clicks to a
 * registered listener. Holders are created non-recyclable and bound from the entry at their
 * position: title, code, submit time, and an unread marker that shows only for replied, unread
 * questions. A click hides that marker and passes the entry to the listener set through
 * setOnItemClickEvent. Until a listener is set, clicks have no effect.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.QuestionWithUser;

import java.util.ArrayList;
import java.util.List;

public class QuestionHistoryAdapter extends RecyclerView.Adapter {
    /**
     * This is the caller's list itself, not a copy, and getItemCount tracks its size.
     */
    List<QuestionWithUser> questions;
    /**
     * Null until setOnItemClickEvent is called; handleItemClick checks it on every click.
     */
    OnItemClickListener itemClickListener;

    public QuestionHistoryAdapter(ArrayList<QuestionWithUser> questions) {
        this.questions = questions;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuestionViewHolder((QuestionHistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuestionViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * 创建问题列表项 ViewHolder
     *
     * @param parent   RecyclerView
     * @param viewType 布局类型
     * @return ViewHolder
     */
    public QuestionHistoryAdapter.QuestionHistoryViewHolder createQuestionViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.questions_list_item, parent, false);
        QuestionHistoryViewHolder holder = new QuestionHistoryViewHolder(itemView);
        // Holders are never reused for another row, so the marker visibility and click listener
        // set in one bind stay with that row.
        holder.setIsRecyclable(false);
        return holder;
    }


    /**
     * 绑定问题列表项 ViewHolder 数据
     *
     * @param position 当前View“坐标”
     */
    public void bindQuestionViewHolder(QuestionHistoryViewHolder holder, int position) {

        // The marker shows only when getIsReply is "1" and getIsRead is "0", that is, a replied
        // but unread question. Any other pair, such as "1" and "1", hides it. Both values must be
        // non-null, since equals is called on them.
        if (questions.get(position).getIsReply().equals("1") && questions.get(position).getIsRead().equals("0"))
            holder.isRead.setVisibility(View.VISIBLE);
        else
            holder.isRead.setVisibility(View.GONE);
        holder.questionsTitle.setText(questions.get(holder.getAdapterPosition()).getContent());
        holder.questionsCode.setText("问题编号：" + questions.get(holder.getAdapterPosition()).getQuestionCode());
        holder.questionsTime.setText("提交时间：" + questions.get(holder.getAdapterPosition()).getFeedbackTime());
        // The lambda captures the holder, not the position, so a click resolves its entry from the
        // holder's adapter position at click time.
        holder.itemView.setOnClickListener(view -> handleItemClick(holder, view));

    }

    /**
     * 列表项点击：隐藏未读标记并通知监听器
     *
     * @param holder ViewHolder
     * @param view   itemview
     */
    void handleItemClick(QuestionHistoryViewHolder holder, View view) {
        // With no listener registered, or during a pending layout (adapter position NO_POSITION), a
        // click does nothing and the unread marker stays visible.
        if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            // Only the view changes here. The entry itself is not modified, so any read-state
            // update is left to the listener.
            holder.isRead.setVisibility(View.GONE);
            itemClickListener.onItemClick(questions.get(holder.getAdapterPosition()));
        }
    }

    public void setOnItemClickEvent(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    class QuestionHistoryViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.user_apply_idnumber)
        TextView questionsTitle;
        @Nullable
        @BindView(R.id.user_contract_phone_number)
        TextView questionsCode;
        @Nullable
        @BindView(R.id.user_national)
        TextView questionsTime;
        @Nullable
        @BindView(R.id.social_group)
        ImageView isRead;

        public QuestionHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(QuestionWithUser entity);

    }

}

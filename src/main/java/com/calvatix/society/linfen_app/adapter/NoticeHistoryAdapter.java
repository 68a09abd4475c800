/*
 * Shows a growing list of system notifications, each row with its content and release time.
 * addNotices appends a batch and redraws every row, so repeated calls build up the history page by
 * page. clear drops all rows by swapping in a new empty list. Holders are created non-recyclable,
 * so each row keeps its own inflated view.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.SystemNotification;

import java.util.ArrayList;
import java.util.List;

public class NoticeHistoryAdapter extends RecyclerView.Adapter {
    private List<SystemNotification> notices = new ArrayList<>();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NoticeHistoryAdapter.NoticeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public NoticeHistoryAdapter() {

    }

    public void addNotices(List<SystemNotification> notices) {
        // Appends instead of replacing, so adding the same batch twice shows it twice.
        this.notices.addAll(notices);
        notifyDataSetChanged();
    }

    public NoticeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notice_history_item, parent, false);
        NoticeHistoryAdapter.NoticeViewHolder holder = new NoticeHistoryAdapter.NoticeViewHolder(view);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItem(NoticeViewHolder holder, int position) {
        // During a bind, position and getAdapterPosition name the same row, so the content and
        // time come from one notice.
        holder.contentText.setText(notices.get(position).getContent());
        holder.timeText.setText(notices.get(holder.getAdapterPosition()).getReleaseTime());
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public void clear() {
        // The rows disappear at the redraw below, and the next addNotices starts from an empty
        // list.
        this.notices = new ArrayList<>();
        notifyDataSetChanged();
    }

    class NoticeViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView timeText;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.notice_content);
            timeText = (TextView) itemView.findViewById(R.id.notice_time);
        }
    }
}

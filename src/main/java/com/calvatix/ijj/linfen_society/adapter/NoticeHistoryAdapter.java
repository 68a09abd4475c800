/*
 * Shows system notifications in a RecyclerView, one row per notice with its content and release
 * time. Callers append batches with addNotices or empty the list with clearNotices, and both
 * redraw every row with notifyDataSetChanged. The create and bind callbacks only forward to
 * inflateViewHolder and bindNoticeItem, which fill one row from the list entry at that position.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.SystemNotification;

import java.util.ArrayList;
import java.util.List;

public class NoticeHistoryAdapter extends RecyclerView.Adapter<NoticeHistoryAdapter.NoticeHistoryViewHolder> {
    private List<SystemNotification> notices = new ArrayList<>();

    @NonNull
    @Override
    public NoticeHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /** 添加一批公告 */
    public void addNotices(List<SystemNotification> list) {
        // The batch goes after any notices already held, so repeated calls build one longer list
        // in arrival order.
        notices.addAll(list);
        notifyDataSetChanged();
    }

    public NoticeHistoryViewHolder inflateViewHolder(ViewGroup viewGroup, int viewType) {
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.notice_history_item, viewGroup, false);
        NoticeHistoryViewHolder holder = new NoticeHistoryViewHolder(item);
        // Holders marked non-recyclable are not reused for other positions, so each row keeps the
        // views it was first bound with.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull NoticeHistoryViewHolder viewHolder, int i) {
        bindNoticeItem(viewHolder, i);
    }

    public void bindNoticeItem(NoticeHistoryViewHolder holder, int position) {
        holder.contentText.setText(notices.get(position).getContent());
        holder.timeText.setText(notices.get(holder.getAdapterPosition()).getReleaseTime());
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    /** ViewHolder类 */
    class NoticeHistoryViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView timeText;

        public NoticeHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.notice_content);
            timeText = itemView.findViewById(R.id.notice_time);
        }
    }

    public void clearNotices(){
        // A new empty list replaces the old one, so the count becomes zero and the full refresh
        // removes every row.
        notices = new ArrayList<>();
        notifyDataSetChanged();
    }
}

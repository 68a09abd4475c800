/*
 * Lists system messages, each row showing a message's release time, title and content in three
 * text views. Holders are inflated from system_message_item, marked non-recyclable, and filled by
 * bindMessage from the shared messages list.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.SystemMessage;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference from the constructor, not copied. getItemCount reads its size directly, so
     * a null list makes it throw NullPointerException.
     */
    private List<SystemMessage> messages;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMessage((SystemMessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public SystemMessageAdapter(List<SystemMessage> messages) {
        this.messages = messages;
    }

    public SystemMessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_message_item, parent, false);
        SystemMessageViewHolder holder = new SystemMessageViewHolder(itemView);
        // Non-recyclable, so RecyclerView does not reuse this holder for another message.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindMessage(SystemMessageViewHolder holder, int position) {
        holder.timeText.setText(messages.get(holder.getAdapterPosition()).getReleaseTime());
        holder.titleText.setText(messages.get(holder.getAdapterPosition()).getTitle());
        holder.contentText.setText(messages.get(holder.getAdapterPosition()).getContent());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;
        private TextView titleText;
        private TextView contentText;

        /**
         * The three ids must exist in system_message_item; findViewById returns null otherwise,
         * and setText in bindMessage then fails.
         */
        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            timeText = (TextView) itemView.findViewById(R.id.message_time);
            titleText = (TextView) itemView.findViewById(R.id.message_title);
            contentText = (TextView) itemView.findViewById(R.id.message_content);
        }
    }
}

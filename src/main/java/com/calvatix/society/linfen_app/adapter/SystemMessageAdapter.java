/*
 * Lists system messages, showing creation time, title and content per row, reading directly from
 * the list given to the constructor.
 */
package com.calvatix.society.linfen_app.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.SystemMessage;

import java.util.List;

public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.SystemMessageViewHolder>{

    private List<SystemMessage> messages;

    public SystemMessageAdapter(List<SystemMessage> messages) {
        this.messages = messages;
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.system_message_item, parent, false);
        SystemMessageViewHolder viewHolder = new SystemMessageViewHolder(view);
        // Non-recyclable holders are never reused, so each visible row is inflated and bound
        // fresh.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, int position) {
        // getAdapterPosition is used instead of the position argument; during binding both refer
        // to the same message.
        holder.timeText.setText(messages.get(holder.getAdapterPosition()).getCreateTime());
        holder.titleText.setText(messages.get(holder.getAdapterPosition()).getTitle());
        holder.contentText.setText(messages.get(holder.getAdapterPosition()).getContent());
    }

    @Override
    public int getItemCount() {
        // The count comes from the shared list, so callers that change it must notify the adapter
        // to keep rows in step.
        return messages.size();
    }

    class SystemMessageViewHolder extends RecyclerView.ViewHolder{
        private TextView timeText;
        private TextView titleText;
        private TextView contentText;
        public SystemMessageViewHolder(View itemView) {
            super(itemView);

            timeText = itemView.findViewById(R.id.message_time);
            titleText = itemView.findViewById(R.id.message_title);
            contentText = itemView.findViewById(R.id.message_content);
        }
    }

}

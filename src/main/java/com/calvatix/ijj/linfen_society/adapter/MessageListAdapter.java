/*
 * Shows a conversation using two row kinds. A message with a title becomes a received row listing
 * all its details, and a message without one becomes a sent row showing its first detail's
 * content. getItemViewType returns 0 or 1 from the title, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills the holder according to its class.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.MessageBean;
import com.calvatix.ijj.linfen_society.bean.MessageDetailBean;

import java.util.ArrayList;

/**
 * Function:
 * 消息列表显示adapter
 */


public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<MessageBean> messages;
    private LayoutInflater inflater;

    public MessageListAdapter(Context context, ArrayList<MessageBean> messages) {

        inflater = LayoutInflater.from(context);

        this.messages = messages;
    }


    @Override
    public int getItemViewType(int position) {

        // Only a null title counts as sent, so an empty but non-null title still gives a received
        // row.
        if (messages.get(position).getTitle() != null) {

            return 0;
        }

        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        // Both row kinds are made non-recyclable.
        if (viewType == 0) {

            View v = inflater.inflate(R.layout.received_message, parent, false);
            holder = new ReceivedViewHolder(v);
            holder.setIsRecyclable(false);
        } else {

            View v = inflater.inflate(R.layout.sended_message, parent, false);
            holder = new SendViewHolder(v);
            holder.setIsRecyclable(false);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder class stands for the view type chosen in getItemViewType, so the two checks
        // must stay in step. A sent message needs at least one detail, because get(0) throws on an
        // empty list.
        if (holder instanceof ReceivedViewHolder) {

            ((ReceivedViewHolder) holder).title.setText(messages.get(holder.getAdapterPosition())
                    .getTitle());

            // 循环遍历，拼接消息
            StringBuilder stringBuilder = new StringBuilder();

            for (MessageDetailBean bean : messages.get(holder.getAdapterPosition()).getList()) {

                // Each detail becomes "sortId content" plus a newline, e.g. details (1, "A") and
                // (2, "B") give "1 A\n2 B\n", trailing newline included.
                stringBuilder.append(bean.getSortId()).append(" ").append(bean.getContent()).append("\n");
            }

            ((ReceivedViewHolder) holder).content.setText(stringBuilder.toString());

        } else if (holder instanceof SendViewHolder) {

            ((SendViewHolder) holder).content.setText(messages.get(position).getList().get(0)
                    .getContent());
        }

    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Row for a message without a title; only its content view is filled.
     */
    private class SendViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView content;

        SendViewHolder(View itemView) {
            super(itemView);

            content = itemView.findViewById(R.id.send_msg_content);
        }
    }

    /**
     * Row for a titled message, showing the title and the joined details.
     */
    private class ReceivedViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView title;
        private AppCompatTextView content;

        ReceivedViewHolder(View itemView) {

            super(itemView);

            title = itemView.findViewById(R.id.msg_title);
            content = itemView.findViewById(R.id.msg_content);
        }

    }


}

/*
 * Lists service phone entries by description; tapping an entry opens the dialer with that entry's
 * number filled in.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.PhoneInfo;

import java.util.List;

public class PhoneAdapter extends RecyclerView.Adapter<PhoneAdapter.PhoneViewHolder> {
    /**
     * The list is kept by reference, so changes the caller makes to it show once the adapter is
     * notified.
     */
    List<PhoneInfo> phones;
    public PhoneAdapter(List<PhoneInfo> phones) {
        this.phones = phones;
    }

    class PhoneViewHolder extends RecyclerView.ViewHolder{
        private TextView describeView;
        public PhoneViewHolder(View itemView) {
            super(itemView);
            describeView = itemView.findViewById(R.id.service_phone_text);
        }
    }

    @Override
    public PhoneAdapter.PhoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.service_phone_item, parent, false);
        PhoneViewHolder holder = new PhoneViewHolder(view);
        // Holders are not recycled, so each row keeps its own view and click listener.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(PhoneViewHolder holder, final int position) {
        holder.describeView.setText(phones.get(holder.getAdapterPosition()).getDescribe());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number entered and places no call;
                // the entry is looked up at tap time from the holder's current adapter position.
                Intent phoneIntent = new Intent(
                        Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(holder.getAdapterPosition()).getPhonenumber()));
                // Started from the row's own context, which is the context the row was inflated
                // with.
                holder.itemView.getContext().startActivity(phoneIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }
}

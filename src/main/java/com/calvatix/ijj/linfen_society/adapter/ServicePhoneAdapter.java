/*
 * Lists PhoneInfo entries by their description and opens the phone dialer with an entry's number
 * when its row is tapped. Holders are created non-recyclable and are bound from the shared phones
 * list.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.PhoneInfo;

import java.util.List;

public class ServicePhoneAdapter extends RecyclerView.Adapter {
    List<PhoneInfo> phones;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ServicePhoneViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ServicePhoneAdapter(List<PhoneInfo> phones) {
        this.phones = phones;
    }

    public ServicePhoneViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_phone_item, parent, false);
        ServicePhoneViewHolder holder = new ServicePhoneViewHolder(itemView);
        // Non-recyclable, so RecyclerView does not reuse this holder for a different position, and
        // each row keeps the listener set when it was bound.
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindItemView(ServicePhoneViewHolder holder, int position) {
        holder.descriptionText.setText(phones.get(holder.getAdapterPosition()).getDescribe());
        holder.itemView.setOnClickListener(v -> {
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but does not
            // place the call. The number is looked up at tap time from the row's current adapter
            // position; for example, number 12345 gives tel:12345.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phones.get(holder.getAdapterPosition()).getPhonenumber()));
            holder.itemView.getContext().startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return phones.size();
    }

    class ServicePhoneViewHolder extends RecyclerView.ViewHolder {

        private TextView descriptionText;

        public ServicePhoneViewHolder(View itemView) {
            super(itemView);
            descriptionText = (TextView) itemView.findViewById(R.id.service_phone_text);
        }
    }
}

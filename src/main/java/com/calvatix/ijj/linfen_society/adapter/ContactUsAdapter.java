/*
 * Lists contact entries, each showing its province, city and county on one line and a phone number
 * under a label. Tapping the number opens the dialer with it. Holders are non-recyclable and are
 * filled once using the position argument, while the click handler reads the holder's adapter
 * position at tap time.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.bean.ContactBean;

import java.util.ArrayList;

/**
 * Function:
 * 联系我们 adapter
 */

public class ContactUsAdapter extends RecyclerView.Adapter {

    private ArrayList<ContactBean> contacts;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContactViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindContact((ContactUsViewHolder) holder, position);
    }

    public ContactUsAdapter(ArrayList<ContactBean> contacts) {

        this.contacts = contacts;
    }

    public ContactUsViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent,
                false);
        ContactUsViewHolder holder = new ContactUsViewHolder(v);
        holder.setIsRecyclable(false);
        return holder;
    }

    public void bindContact(final ContactUsViewHolder holder, int position) {

        // The three parts are joined by single spaces, e.g. province A, city B and county C give
        // "A B C".
        holder.name.setText(contacts.get(position).getProvince() + " " + contacts.get(position)
                .getCity() + " " + contacts.get(position).getCounty());

        holder.phone.setText("咨询电话：\n" + contacts.get(position).getPhoneNumber());

        holder.phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty number makes the tap do nothing. ACTION_DIAL only fills in the
                // dialer and does not place the call.
                if (!TextUtils.isEmpty(contacts.get(holder.getAdapterPosition()).getPhoneNumber())) {

                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contacts.get
                            (holder.getAdapterPosition()).getPhoneNumber()));

                    holder.itemView.getContext().startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {

        return contacts.size();
    }

    /**
     * Both text views are looked up once by id when the holder is built.
     */
    class ContactUsViewHolder extends RecyclerView.ViewHolder {

        private TextView name, phone;

        public ContactUsViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.contact_name);
            phone = itemView.findViewById(R.id.contact_phone);
        }
    }
}

/*
 * Shows contacts in a RecyclerView, one row per ContactBean with its type, remark and phone
 * number, and opens the phone dialer when a non-empty number is tapped. Rows read directly from
 * the list passed to the constructor, so the item count and bound values follow whatever that list
 * holds.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.ContactBean;

import java.util.ArrayList;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder>{
    private ArrayList<ContactBean> contacts;

    public ContactAdapter(ArrayList<ContactBean> contacts) {
        this.contacts = contacts;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.contact_list_item, parent, false);
        ContactViewHolder viewHolder = new ContactViewHolder(view);
        // Marking the holder non-recyclable keeps it out of the reuse pool, so scrolling inflates
        // new rows instead of rebinding old ones.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ContactViewHolder holder, int position) {
        // The name view is filled with the bean's type value.
        holder.nameText.setText(contacts.get(position).getType());
        holder.remarkText.setText(contacts.get(position).getRemark());
        holder.phoneText.setText(contacts.get(position).getPhoneNumber());
        holder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is re-read at click time with getAdapterPosition, so the click
                // targets the item the row shows now; a null or empty number does nothing.
                if(!TextUtils.isEmpty(contacts.get(holder.getAdapterPosition()).getPhoneNumber())){
                    // ACTION_DIAL only pre-fills the dialer with the tel: URI; the user still has
                    // to place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +
                            contacts.get(holder.getAdapterPosition()).getPhoneNumber()));
                    holder.itemView.getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    class ContactViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private TextView remarkText;
        private TextView phoneText;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.contact_name);
            remarkText = itemView.findViewById(R.id.contact_remark);
            phoneText = itemView.findViewById(R.id.contact_phone);
        }
    }
}

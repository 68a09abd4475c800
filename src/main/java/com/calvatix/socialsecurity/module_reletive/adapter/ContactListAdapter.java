/*
 * Shows a list of contacts in a RecyclerView and deletes one after the user confirms in a dialog.
 * Each row's delete view opens that dialog. Confirming sends a delete request built from the
 * session's base URL and token. A success result removes the contact from the list and refreshes
 * every row. The adapter also answers a swipe touch listener, which it adds on attach and removes
 * on detach, with each row's action-view width and the child under a touch point. The list is
 * stored as passed, not copied, so the caller and the adapter share it.
 */
package com.calvatix.socialsecurity.module_reletive.adapter;

import kotlin.Unit;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.ijj.module_common.http.ApiManager;
import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.api.RelativesApi;
import com.calvatix.socialsecurity.module_reletive.bean.ContactInfo;
import com.calvatix.socialsecurity.module_reletive.util.RecyclerItemTouchListener;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;

import java.util.ArrayList;

public class ContactListAdapter extends RecyclerView.Adapter
        implements RecyclerItemTouchListener.SwipeTouchCallbacks {
    /**
     * Set only in the constructor and used for child lookups by the swipe callbacks; the
     * RecyclerView given to the attach and detach callbacks is a separate parameter.
     */
    private RecyclerView recyclerView;
    /**
     * Non-null only between onAttachedToRecyclerView and onDetachedFromRecyclerView.
     */
    private RecyclerItemTouchListener touchListener;
    ArrayList<ContactInfo> contacts;
    Context context;

    public ContactListAdapter(Context context, RecyclerView recyclerView,
                              ArrayList<ContactInfo> contacts) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.contacts = contacts;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row is a ContactViewHolder inflated from
        // item_usual_contact.
        return createContactViewHolder(parent, viewType);
    }

    public ContactViewHolder createContactViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_usual_contact, parent, false);

        return new ContactViewHolder(v);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only ContactViewHolder instances.
        bindViewHolder((ContactViewHolder) holder, position);
    }

    /**
     * position is fixed when the row is bound, so the delete click uses the index from that
     * moment; the network callback removes the contact that was deleted.
     */
    public void bindViewHolder(ContactViewHolder holder, final int position) {
        // The name, ID number and remark of the contact at this position fill the row's three text
        // views.
        holder.nameView.setText(contacts.get(position).getUserName());
        holder.idCardView.setText(contacts.get(position).getIdNumber());
        holder.relativeView.setText(contacts.get(position).getRemark());
        // The listener is replaced on every bind, so after notifyDataSetChanged each visible row
        // carries its new position.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                AlertDialogHelper.DialogHelper
                        .createDialog(context, "确定删除该联系人？", "确定", "取消",
                                new AlertDialogHelper.DialogClickListener() {
                            @Override
                            public void onPositiveClick(DialogInterface dialog, View v) {
                                // The dialog closes before the request starts, so it is already
                                // gone while the network call runs.
                                dialog.dismiss();
                                // The contact is read when the user confirms, so that the success
                                // callback can later remove that object rather than an index.
                                final ContactInfo contact = contacts.get(position);
                                // A service is created on each confirmation, using the session's
                                // base URL with the fixed mobile path appended.
                                RelativesApi relativesApi =
                                        ApiManager.createService(
                                                UserSession.getInstance().getBaseUrl()
                                                        + "/foundation/v1.0/mobile/",
                                                RelativesApi.class);
                                ApiManager.execute(
                                        relativesApi.deleteCommonContact(UserSession.getInstance().getToken(),
                                                contact.getCommonId()),
                                        new ResponseObserver(context, true, (t) -> {
                                            ResponseEntity<String> entity = (ResponseEntity<String>) t;
                                            // A null entity or null result code shows nothing and
                                            // leaves the list unchanged.
                                            if (entity != null && entity.getResultCode() != null) {
                                                if (entity.getResultCode() == 0) {
                                                    Toast.makeText(context, "删除成功",
                                                            Toast.LENGTH_SHORT).show();
                                                    // Removes the deleted contact itself, so another
                                                    // delete finishing first does not shift the target.
                                                    contacts.remove(contact);
                                                    // A full refresh rebinds all rows, because removing
                                                    // one item shifts the position of every row after
                                                    // it.
                                                    notifyDataSetChanged();
                                                } else {
                                                    // A non-zero result code shows the server's message
                                                    // and keeps the contact in the list.
                                                    Toast.makeText(context, entity.getMessage(),
                                                            Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            return Unit.INSTANCE;
                                        }));
                            }

                            @Override
                            public void onNegativeClick(DialogInterface dialog, View v) {
                                // Cancelling only closes the dialog; no request is sent.
                                dialog.dismiss();
                            }
                        })
                        .show();

            }
        });
    }

    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Each attach adds a new touch listener; onDetachedFromRecyclerView removes it again.
        touchListener = new RecyclerItemTouchListener(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(touchListener);
    }

    @Override public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The null check makes a detach without an earlier attach, or a second detach, do nothing.
        if (touchListener != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            touchListener = null;
        }
    }

    @Override public int getItemCount() {
        // The count follows the shared list, so a caller that changes the list must notify the
        // adapter itself.
        return contacts.size();
    }

    // The swipe distance is the width of the row's second child, the action view.
    @Override public int getItemWidth(RecyclerView.ViewHolder viewHolder) {
        // Example: a LinearLayout row with a content child and an action child 200 px wide returns
        // 200. A row with one or three children, or a row that is not a LinearLayout, returns 0. A
        // width of MATCH_PARENT or WRAP_CONTENT comes back as its negative constant.
        if(viewHolder.itemView instanceof LinearLayout) {
            ViewGroup viewGroup = (ViewGroup)viewHolder.itemView;
            if(viewGroup.getChildCount() == 2){
                View controllerView = viewGroup.getChildAt(1);
                ViewGroup.LayoutParams layoutParams = controllerView.getLayoutParams();
                return layoutParams.width;
            }
        }
        return 0;
    }

    @Override public RecyclerView.ViewHolder getChildViewHolder(View downView) {
        // getChildViewHolder throws if downView is not a direct child of this RecyclerView;
        // callers must pass the view found by findChildViewUnder.
        return recyclerView.getChildViewHolder(downView);
    }

    @Override public View findChildViewUnder(float x, float y) {
        // x and y are in this RecyclerView's coordinates; the result is null when no child lies
        // under the point.
        return recyclerView.findChildViewUnder(x, y);
    }

    /**
     * Looks up the row's four text views once per inflated row, so rebinding does not search the
     * layout again.
     */
    class ContactViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, idCardView, relativeView, deleteView;

        ContactViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.contact_name);
            idCardView = itemView.findViewById(R.id.contact_id_card);
            relativeView = itemView.findViewById(R.id.contact_relative);
            deleteView = itemView.findViewById(R.id.tv_delete);
        }
    }
}

/*
 * Lists the people who have added this user as a relative, showing each one's name and ID number,
 * and lets the user remove that binding. A delete tap opens a confirmation dialog. On confirm, the
 * entity at the holder's current position is sent to the relatives API, and on result code 0 it is
 * removed from the shared list and all rows are redrawn. The adapter also answers the swipe touch
 * listener's queries about rows and their widths in the same way as the adapter for relatives this
 * user added.
 */
package com.calvatix.socialsecurity.module_reletive.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.module_common.http.ApiManager;
import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.bean.WhoAddMeEntity;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;
import com.calvatix.socialsecurity.module_reletive.api.RelativesApi;
import com.calvatix.socialsecurity.module_reletive.util.RecyclerItemTouchListener;

import java.util.ArrayList;

import kotlin.Unit;

public class OtherAddMeAdapter extends RecyclerView.Adapter<OtherAddMeAdapter.WhoAddMeViewHolder> implements RecyclerItemTouchListener.SwipeTouchCallbacks {
    Context context;
    /**
     * Held by reference, so successful removals also shrink the caller's list.
     */
    ArrayList<WhoAddMeEntity> entities;
    private RecyclerView recyclerView;
    /**
     * Non-null only between attach and detach.
     */
    private RecyclerItemTouchListener touchListener;

    public OtherAddMeAdapter(Context context, RecyclerView recyclerView, ArrayList<WhoAddMeEntity> entities) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        this.entities = entities;
    }

    @Override
    public OtherAddMeAdapter.WhoAddMeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_other_add_me, parent, false);
        return new WhoAddMeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WhoAddMeViewHolder holder, int position) {
        // Binds from the position argument; RecyclerView binds only positions below getItemCount,
        // so the index is within the list.
        holder.name.setText(entities.get(position).getUserName());
        holder.idCard.setText(entities.get(position).getIdNumber());
        // A new listener is set on every bind, replacing the one left from the row's previous
        // entity.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.DialogHelper.createDialog(context, "确定解除绑定关系？", "确定", "我再考虑一下", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View confirmButtonView) {
                        // Dismissing comes before the position check, so the dialog closes even
                        // when the row is gone and no request is sent.
                        dialog.dismiss();
                        // The entity is resolved from the holder's current position when confirmed,
                        // and the same entity is used for both the request and the removal.
                        int current = holder.getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION) {
                            return;
                        }
                        final WhoAddMeEntity entity = entities.get(current);
                        // Builds the service on the session base URL and mobile path, sending the
                        // session token and the entity's relatives id.
                        ApiManager.execute(ApiManager.createService(UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/", RelativesApi.class).removeRelativeBinding(UserSession.getInstance().getToken(), entity.getRelativesId()), new ResponseObserver(context, true, result -> {
                            ResponseEntity response = (ResponseEntity) result;
                            // A null response or null result code leaves the list untouched and
                            // shows nothing.
                            if (null != response && null != response.getResultCode()) {
                                if (response.getResultCode() == 0) {
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                    entities.remove(entity);
                                    // Redraws every row; for example, two entities become one and
                                    // getItemCount then reports 1.
                                    notifyDataSetChanged();
                                } else {
                                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The callback is a Kotlin function type, so it must return Unit.
                            return Unit.INSTANCE;
                        }));

                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View cancelButtonView) {
                        dialog.dismiss();
                    }
                }).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Each attach adds a new touch listener with this adapter as its callbacks, and detach
        // removes it again.
        touchListener = new RecyclerItemTouchListener(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(touchListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (touchListener != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            touchListener = null;
        }
    }

    /**
     * Returns the second child's declared width only for a LinearLayout row with exactly two
     * children, and 0 otherwise.
     */
    @Override
    public int getItemWidth(RecyclerView.ViewHolder vh) {
        if (vh.itemView instanceof LinearLayout) {
            ViewGroup itemLayout = (ViewGroup) vh.itemView;
            if (itemLayout.getChildCount() == 2) {
                return itemLayout.getChildAt(1).getLayoutParams().width;
            }
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        // Lets the touch listener map a touched child view to its holder.
        return recyclerView.getChildViewHolder(childView);
    }

    @Override
    public View findChildViewUnder(float x, float y) {
        return recyclerView.findChildViewUnder(x, y);
    }

    /**
     * Swaps the list reference and redraws all rows.
     */
    public void setEntities(ArrayList<WhoAddMeEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    public class WhoAddMeViewHolder extends RecyclerView.ViewHolder {
        TextView name, idCard, deleteButton;

        public WhoAddMeViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.who_add_me_name);
            this.idCard = itemView.findViewById(R.id.who_add_me_idcard);
            this.deleteButton = itemView.findViewById(R.id.who_add_me_delete);
        }
    }
}

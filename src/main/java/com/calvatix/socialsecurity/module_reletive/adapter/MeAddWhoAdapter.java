/*
 * Shows the relatives this user has added, one row per entity, and lets the user unbind, re-bind
 * or delete each one. Each bind picks one of three looks from the entity's bind status string and
 * wires that state's click handler, and it wires delete in every case. Unbind and delete first ask
 * for confirmation in a dialog. They then send a request to the relatives API under the session
 * base URL, and on result code 0 they change or remove the entity in the shared list and redraw
 * every row. Re-binding instead navigates to a recognition route, passing session, location and
 * route data. The adapter also answers the swipe touch listener's queries about rows and their
 * widths.
 */
package com.calvatix.socialsecurity.module_reletive.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.FavoriteLocation;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.ijj.module_common.bean.ResponseEntity;
import com.calvatix.ijj.module_common.http.ApiManager;
import com.calvatix.ijj.module_common.http.ResponseObserver;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.widget.AlertDialogHelper;
import com.calvatix.socialsecurity.module_reletive.R;
import com.calvatix.socialsecurity.module_reletive.bean.MeAddWhoEntity;
import com.calvatix.socialsecurity.module_reletive.session.UserSession;
import com.calvatix.socialsecurity.module_reletive.api.RelativesApi;
import com.calvatix.socialsecurity.module_reletive.util.RecyclerItemTouchListener;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class MeAddWhoAdapter extends RecyclerView.Adapter<MeAddWhoAdapter.MeAddWhoViewHolder> implements RecyclerItemTouchListener.SwipeTouchCallbacks {
    Context context;
    /**
     * The list is held by reference, not copied, so successful deletes also shrink the caller's
     * list.
     */
    ArrayList<MeAddWhoEntity> entities;
    /**
     * One instance is shared by all rows. Each re-bind click overwrites its fields before passing
     * it on, so it holds only the last clicked relative.
     */
    AgentMember agentMember = new AgentMember();
    FavoriteLocation favoriteLocation = new FavoriteLocation();
    /**
     * Set by the constructor and replaced by onAttachedToRecyclerView; the two lookup callbacks
     * below delegate to it.
     */
    private RecyclerView recyclerView;
    private RecyclerItemTouchListener touchListener;

    public MeAddWhoAdapter(Context context, RecyclerView recyclerView, ArrayList<MeAddWhoEntity> entities) {
        super();
        this.context = context;
        this.recyclerView = recyclerView;
        this.entities = entities;
    }

    @Override
    public MeAddWhoAdapter.MeAddWhoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.me_add_who, parent, false);
        return new MeAddWhoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MeAddWhoAdapter.MeAddWhoViewHolder holder, final int position) {
        // A null or empty list binds nothing, and the row keeps whatever it showed before.
        if (entities == null || entities.size() == 0) {
            return;
        }
        // The entity is read at the holder's adapter position rather than the position argument.
        // The listeners below capture this entity object, not an index.
        final MeAddWhoEntity entity = entities.get(holder.getAdapterPosition());
        if (null == entity) return;
        holder.name.setText(entity.getUserName());
        holder.idCard.setText(entity.getIdNumber());
        holder.location.setText(entity.getCounty());
        holder.type.setText(entity.getInsuranceType());
        // Status "1" means bound. "1".equals already rejects null, so a null status falls through
        // to the last branch. For example, "2" set after an unbind picks the grey branch on the
        // next bind.
        if (null != entity.getBindStatus() && "1".equals(entity.getBindStatus())) {
            holder.name.setTextColor(Color.parseColor("#202020"));
            holder.idCard.setTextColor(Color.parseColor("#3c3c3c"));
            holder.placeHint.setTextColor(Color.parseColor("#000000"));
            holder.location.setTextColor(Color.parseColor("#000000"));
            holder.typeHint.setTextColor(Color.parseColor("#125fa0"));
            holder.type.setTextColor(Color.parseColor("#000000"));
            // Restores the background captured when the holder was created, undoing the grey one a
            // recycled row may still carry.
            holder.itemView.setBackground(holder.defaultBackground);
            if (holder.rebindButton != null) holder.rebindButton.setVisibility(View.GONE);
            holder.bindStatus.setVisibility(View.VISIBLE);
            holder.bindStatus.setImageResource(R.mipmap.ic_yibangding);
            holder.bindStatus.setOnClickListener(v -> {
                AlertDialogHelper.DialogHelper.createDialog(context, "确定解绑该亲属社保卡？", "确定", "我再考虑一下", new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onPositiveClick(DialogInterface dialog, View confirmButtonView) {
                        dialog.dismiss();
                        // Builds the relatives service on the session base URL plus the mobile
                        // path and sends the session token with the relative's id. A null response
                        // or null result code leaves the row unchanged.
                        ApiManager.execute(ApiManager.createService(UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/", RelativesApi.class).unbindRelative(UserSession.getInstance().getToken(), entity.getRelativesId()), new ResponseObserver(MeAddWhoAdapter.this.context, true, result -> {
                            ResponseEntity response = (ResponseEntity) result;
                            if (null != response && null != response.getResultCode()) {
                                if (response.getResultCode() == 0) {
                                    Toast.makeText(MeAddWhoAdapter.this.context, "解绑成功", Toast.LENGTH_SHORT).show();
                                    // On code 0 the views are toggled at once, and the status
                                    // becomes "2" so the full refresh redraws this entity in the
                                    // grey unbound state.
                                    holder.rebindButton.setVisibility(View.VISIBLE);
                                    holder.bindStatus.setVisibility(View.GONE);
                                    entity.setBindStatus("2");
                                    MeAddWhoAdapter.this.notifyDataSetChanged();
                                } else {
                                    // Any other code shows the server's own message and keeps the
                                    // entity as bound.
                                    Toast.makeText(MeAddWhoAdapter.this.context, response.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The callback is a Kotlin function type, so it must return Unit.
                            return Unit.INSTANCE;
                        }));
                    }

                    @Override
                    public void onNegativeClick(DialogInterface dialog, View cancelButtonView) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }
                }).show();
            });
        } else if (null != entity.getBindStatus() && ("0".equals(entity.getBindStatus()) || "2".equals(entity.getBindStatus()))) {
            // This grey background is set here; the bound branch restores the layout's own
            // background.
            holder.itemView.setBackground(new ColorDrawable(Color.parseColor("#80dcdcdc")));

            holder.rebindButton.setVisibility(View.VISIBLE);
            holder.bindStatus.setVisibility(View.GONE);
            holder.name.setTextColor(Color.parseColor("#999999"));
            holder.idCard.setTextColor(Color.parseColor("#999999"));
            holder.placeHint.setTextColor(Color.parseColor("#999999"));
            holder.location.setTextColor(Color.parseColor("#999999"));
            holder.typeHint.setTextColor(Color.parseColor("#80125fa0"));
            holder.type.setTextColor(Color.parseColor("#999999"));
            // Copies the relative's name, ID numbers and ids into the shared member object: the
            // entity's bind user id becomes the member's user id, and its relatives id becomes the
            // member's bind user id. The navigation then passes the session's favorite location
            // rather than the entity's, plus the first matching route's URLs. It starts the target
            // for a result with request code 1564, casting the row's context to Activity.
            holder.rebindButton.setOnClickListener(v -> {

                agentMember.setUserId(entity.getBindUserId());
                agentMember.setUserName(entity.getUserName());
                agentMember.setIdNumber(entity.getIdNumber());
                agentMember.setBindUserId(entity.getRelativesId());
                agentMember.setIdNumberEnc(entity.getIdNumberEnc());

                // Routes are looked up by the entity's own province, city and county. Only the
                // first result is used below; with none, empty URLs are sent.
                List<RouteEntity> routes = new RouteManagerImpl().loadRouteByCondition(holder.itemView.getContext(), entity.getProvince(), entity.getCity(), entity.getCounty(), "0", "1", false);
                Intent i = new Intent();
                i.putExtra("isRelative", true);
                i.putExtra("isUniversal", true);
                i.putExtra("agentMember", agentMember);
                //设置值
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/recognize/activity/main")
                        .withString("UserAgent", UserAgentHolder.getUserAgent())
                        .withString("Authorization", UserSession.getInstance().getToken())
                        .withSerializable("currentUser", UserSession.getInstance().getUser())
                        .withString("selectProvince", UserSession.getInstance().getFavoriteLocation().getProvince())
                        .withString("selectCity", UserSession.getInstance().getFavoriteLocation().getCity())
                        .withString("selectCounty", UserSession.getInstance().getFavoriteLocation().getCounty())
                        .withString("route_url", !routes.isEmpty() ? routes.get(0).getRouteUrl() : "")
                        .withString("deviceToken", UserSession.getInstance().getClientId())
                        .withString("fileUrl", !routes.isEmpty() ? routes.get(0).getFileUrl() : "")
                        .withBoolean("isUniversal", true)
                        .withBoolean("isRelative", true)
                        .withSerializable("agentMember", agentMember)
                        .withString("parentAppVersion", UserSession.getInstance().getTenantCode())
                        .withBoolean("voiceOpen", UserSession.getInstance().getLoggedIn().booleanValue())
                        .withBoolean("isUseLocalRecon", UserSession.getInstance().getGuestMode().booleanValue())
                        .navigation(((Activity) holder.itemView.getContext()), 1564);
            });
        } else {
            // Any other status, including null, shows neither control and clears both listeners,
            // so a recycled row keeps no handler from its previous entity.
            holder.bindStatus.setVisibility(View.GONE);
            holder.bindStatus.setOnClickListener(null);
            holder.rebindButton.setVisibility(View.GONE);
            holder.rebindButton.setOnClickListener(null);
        }

        // Delete is wired for every status, whichever branch ran above.
        holder.deleteButton.setOnClickListener(v -> {
            AlertDialogHelper.DialogHelper.createDialog(context, "确定删除该亲属社保卡？", "确定", "我再考虑一下", new AlertDialogHelper.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, View confirmButtonView) {
                    if (dialog != null) dialog.dismiss();
                    // Uses the same service and observer setup as unbind, but calls
                    // removeRelativeBinding.
                    ApiManager.execute(ApiManager.createService(UserSession.getInstance().getBaseUrl() + "/foundation/v1.0/mobile/", RelativesApi.class).removeRelativeBinding(UserSession.getInstance().getToken(), entity.getRelativesId()), new ResponseObserver(MeAddWhoAdapter.this.context, true, result -> {
                        ResponseEntity response = (ResponseEntity) result;
                        if (null != response && null != response.getResultCode()) {
                            if (response.getResultCode() == 0) {
                                Toast.makeText(MeAddWhoAdapter.this.context, "删除成功", Toast.LENGTH_SHORT).show();
                                // The deleted entity itself is removed when the response
                                // arrives, whatever row the holder shows by then.
                                entities.remove(entity);
                                // Redraws every row; for example, three entities become two and
                                // getItemCount then reports 2.
                                MeAddWhoAdapter.this.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MeAddWhoAdapter.this.context, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        return Unit.INSTANCE;
                    }));
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, View cancelButtonView) {
                    if (null != dialog) {
                        dialog.dismiss();
                    }
                }
            }).show();
        });
    }

    @Override
    public int getItemCount() {
        // Counts whichever list the constructor or setEntities last supplied.
        return entities.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replaces the constructor's view, so row lookups go to the view this adapter is actually
        // attached to.
        this.recyclerView = recyclerView;
        // A new touch listener is added on each attach and removed again on detach.
        touchListener = new RecyclerItemTouchListener(recyclerView.getContext(), this);
        recyclerView.addOnItemTouchListener(touchListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removes only a listener this adapter added; a second detach finds null and does nothing.
        if (touchListener != null) {
            recyclerView.removeOnItemTouchListener(touchListener);
            touchListener = null;
        }
    }

    /**
     * Gives the touch listener the declared layout width of the row's second child, read from its
     * layout params rather than its measured size. Only a LinearLayout with exactly two children
     * qualifies; any other row returns 0. A match_parent or wrap_content width comes back as -1 or
     * -2.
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

    /**
     * Lets the touch listener map a touched child view to its holder through the attached view.
     */
    @Override
    public RecyclerView.ViewHolder getChildViewHolder(View childView) {
        return recyclerView.getChildViewHolder(childView);
    }

    /**
     * Lets the touch listener find the row under a touch point in the attached view's coordinates.
     */
    @Override
    public View findChildViewUnder(float x, float y) {
        return recyclerView.findChildViewUnder(x, y);
    }

    /**
     * Swaps the list reference and redraws every row; later deletes then remove from this new
     * list.
     */
    public void setEntities(ArrayList<MeAddWhoEntity> entities) {
        this.entities = entities;
        this.notifyDataSetChanged();
    }

    /**
     * Holds the row's views. The bound branch checks rebindButton for null before hiding it.
     */
    public class MeAddWhoViewHolder extends RecyclerView.ViewHolder {
        TextView name, idCard, deleteButton;
        TextView placeHint, location, typeHint, type;
        ImageView bindStatus;
        TextView rebindButton;
        Drawable defaultBackground;

        public MeAddWhoViewHolder(View itemView) {
            super(itemView);
            // Captured before any bind, so it is the layout's own background, never the grey one
            // set for unbound rows.
            this.defaultBackground = itemView.getBackground();
            this.name = itemView.findViewById(R.id.me_add_who_name);
            this.idCard = itemView.findViewById(R.id.me_add_who_idcard);
            this.deleteButton = itemView.findViewById(R.id.me_add_who_delete);
            this.placeHint = itemView.findViewById(R.id.me_add_who_place_hint);
            this.location = itemView.findViewById(R.id.me_add_who_location);
            this.typeHint = itemView.findViewById(R.id.me_add_who_type_hint);
            this.type = itemView.findViewById(R.id.me_add_who_type);
            this.bindStatus = itemView.findViewById(R.id.bind_status);
            this.rebindButton = itemView.findViewById(R.id.me_add_who_again);
        }
    }
}

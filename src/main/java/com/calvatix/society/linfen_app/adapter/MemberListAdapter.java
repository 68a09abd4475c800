/*
 * Lists agent members with a status label and avatar, and supports a multi-selection mode whose
 * chosen member ids live in selectedIds. Binding a row sets its checkbox from selectedIds, then
 * styles the name, id number and status, while the checkbox listener writes changes back into the
 * same set. A long press on a member whose dbType is "1" turns on selection mode for all rows. A
 * plain tap then toggles the checkbox in that mode, or otherwise reports the member to the
 * AgentMemberCallback. In read-only mode the row is restyled to show authentication details
 * instead of the colored status.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.ijj.module_common.bean.AgentMember;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.adapter.listener.AgentMemberCallback;
import com.calvatix.society.linfen_app.core.SessionManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public abstract class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AgentMember> members = new ArrayList<>();
    /**
     * Once true, every bound row shows its checkbox and taps toggle it instead of opening the
     * member; it is set only by a long press.
     */
    private boolean selectionMode = false;
    /**
     * Ids of checked members; a Set, so re-adding an id already present, as happens when a row is
     * rebound, changes nothing.
     */
    private Set<Long> selectedIds = new HashSet<>();
    /**
     * Flag flipped by toggleSelectAll alone; it decides whether the next call selects every member
     * or none.
     */
    private boolean allSelected = false;
    private AgentMemberCallback listener;
    /**
     * When true, rows show authentication time and type details with a grey status, overriding the
     * colored status styling.
     */
    private boolean readOnly;
    public MemberListAdapter(Context context, ArrayList<AgentMember> members, boolean readOnly){
        this.inflater = LayoutInflater.from(context);
        this.members = members;
        this.context = context;
        this.readOnly = readOnly;
    }

    /**
     * Returns the live set, so callers see later check changes and can modify the selection
     * directly.
     */
    public Set<Long> getSelectedIds() {
        return selectedIds;
    }
    public abstract void onMemberSelected(AgentMember item);
    public void setListener(AgentMemberCallback listener){
        this.listener = listener;
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameView;
        private AppCompatTextView idNumberView;
        private AppCompatTextView newIdNumberView;
        private ImageView avatarView;
        private LinearLayout contentView;
        private CheckBox checkBox;
        private TextView payStateView;
        private TextView insuranceTypeView;
        private ImageView stateImageView;
        private TextView minePayStateView;
        private TextView minePayMoneyView;
        public MemberViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.member_name);
            idNumberView = itemView.findViewById(R.id.member_id_number);
            newIdNumberView = itemView.findViewById(R.id.member_id_number_new);
            avatarView = itemView.findViewById(R.id.user_fake_avatar);
            contentView = itemView.findViewById(R.id.content_view);
            checkBox = itemView.findViewById(R.id.member_delete_check);
            payStateView = itemView.findViewById(R.id.pay_state);
            insuranceTypeView = itemView.findViewById(R.id.member_insurance_type);
            stateImageView = itemView.findViewById(R.id.state_image);
            minePayStateView = itemView.findViewById(R.id.member_mine_pay_state);
            minePayMoneyView = itemView.findViewById(R.id.mine_pay_money);

        }
    }

    @Override
    public MemberListAdapter.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.member_list_item, parent, false);
        MemberViewHolder holder = new MemberViewHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    @Override
    public void onBindViewHolder(MemberViewHolder holder, int position) {
        // A null member leaves the row showing whatever it last held, since nothing below is
        // bound.
        if (members == null || members.get(position) == null)
            return;

        if (selectionMode){
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The listener is attached before the stored state is restored below, so restoring fires
        // it; because the restored state comes from selectedIds, that only re-adds a present id or
        // removes an absent one, leaving the set unchanged.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectedIds.add(members.get(holder.getAdapterPosition()).getId());
            } else {
                selectedIds.remove(members.get(holder.getAdapterPosition()).getId());
            }
        });
        // restore the check state of this member from the selected ids
        Observable
                .create((ObservableEmitter<Boolean> emitter) -> {
                    // Runs on the binding thread with the bound position, so the result always
                    // belongs to the member this row is showing.
                    boolean checked = false;
                    // Linear scan over the selected ids; for example, with selectedIds {3, 7} a
                    // member with id 7 is shown checked.
                    for (Long id : selectedIds) {
                        if (members.get(position).getId().equals(id)) {
                            checked = true;
                        }
                    }
                    emitter.onNext(checked);
                })
                .subscribe(checked -> holder.checkBox.setChecked(checked), Throwable::printStackTrace);

        // The name gets a suffix when it equals the session's user name; a null member name skips
        // the comparison and is shown as is.
        if (members.get(position).getUserName()!=null&&
                members.get(position).getUserName().equals(SessionManager.getInstance().getUserInfo().getUserName())){
            holder.nameView.setText(members.get(position).getUserName()+"（本人）");
        }else {
            holder.nameView.setText(members.get(position).getUserName());
        }
        holder.idNumberView.setText(members.get(position).getIdNumber());

        String newState = members.get(position).getAuthStatus();
        // Some raw statuses are replaced by a display label, for example 待审 is shown as 已提交, and
        // each listed status sets the status text color and avatar drawable. Outside read-only
        // mode, an unlisted status is shown as received and keeps the color and avatar the
        // recycled row last had.
        if(!TextUtils.isEmpty(newState)) {
            switch (newState) {
                case "代办":
                    newState = "尚未认证";
                    holder.payStateView.setTextColor(Color.parseColor("#FFFFA64C"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_orange);
                    break;
                case "代缴":
                    holder.payStateView.setTextColor(Color.parseColor("#FFFFA64C"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_orange);
                    break;
                case "待审":
                    newState = "已提交";
                    holder.payStateView.setTextColor(Color.parseColor("#FF4CA6FF"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_blue);
                    break;
                case "尚未认证":
                    holder.payStateView.setTextColor(Color.parseColor("#FFFFA64C"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_orange);
                    break;
                case "已缴":
                    newState = "已缴费";
                    holder.payStateView.setTextColor(Color.parseColor("#FF3DF085"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_green);
                    break;
                case "已通过":
                    holder.payStateView.setTextColor(Color.parseColor("#FF3DF085"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_green);
                    break;
                case "不通过":
                    holder.payStateView.setTextColor(Color.parseColor("#FFFF0048"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_red);
                    break;
                case "通过":
                    newState = "已通过";
                    holder.payStateView.setTextColor(Color.parseColor("#FF3DF085"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_green);
                    break;
                case "提交成功":
                    holder.payStateView.setTextColor(Color.parseColor("#FF4CA6FF"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_blue);
                    break;
                case "已提交":
                    holder.payStateView.setTextColor(Color.parseColor("#FF4CA6FF"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_blue);
                    break;
                case "未通过":
                    holder.payStateView.setTextColor(Color.parseColor("#FFFF0048"));
                    holder.avatarView.setImageResource(R.drawable.ic_user_avatar_red);
                    break;
            }
        }
        holder.payStateView.setText(newState);

        holder.contentView.setOnLongClickListener(v -> {
            // Only members whose dbType is "1" start selection mode, pre-check themselves and
            // refresh all rows so every checkbox appears; other members are only passed to
            // onMemberSelected.
            if ("1".equals(members.get(position).getDbType())) {
                selectionMode = true;
                selectedIds.add(members.get(holder.getAdapterPosition()).getId());
                onMemberSelected(members.get(holder.getAdapterPosition()));
                notifyDataSetChanged();
            } else {
                onMemberSelected(members.get(holder.getAdapterPosition()));
            }
            // Returning true consumes the long press, so the click listener below does not also
            // fire.
            return true;
        });
        holder.contentView.setOnClickListener(v -> {
            if (selectionMode) {
                // Toggling the checkbox lets its change listener update selectedIds, so the set
                // and the box stay in step.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            } else if (listener != null) {
                listener.onMemberLoaded(members.get(holder.getAdapterPosition()));
            }
        });
        if (readOnly){
            holder.avatarView.setVisibility(View.GONE);
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.insuranceTypeView.setVisibility(View.VISIBLE);
            holder.payStateView.setTextColor(Color.parseColor("#FF757575"));
            // Read-only rows show the raw auth status, not the label chosen by the switch above.
            holder.payStateView.setText(members.get(position).getAuthStatus());
            // With an auth time, the first line shows that time and the id number moves to the
            // second line; otherwise the second line is cleared.
            if (members.get(position).getAuthTime()!=null) {
                holder.idNumberView.setText("认证时间："+members.get(position).getAuthTime());
                holder.newIdNumberView.setText(members.get(position).getIdNumber());
            } else {
                holder.newIdNumberView.setText("");
            }
            holder.stateImageView.setVisibility(View.GONE);
            holder.minePayStateView.setVisibility(View.GONE);
            holder.minePayMoneyView.setVisibility(View.GONE);
            if (members.get(position).getDbType()!=null){
                // dbType "1" shows the state image and replaces the status text with the auth year
                // and month joined by 年 and 月; dbType "0" shows the two pay views instead.
                if (members.get(position).getDbType().equals("1")){
                    holder.insuranceTypeView.setText("");
                    holder.stateImageView.setVisibility(View.VISIBLE);
                    holder.payStateView.setText(members.get(position).getAuthYear()+"年"+members.get(position).getAuthMonth()+"月");
                } else if (members.get(position).getDbType().equals("0")){
                    holder.minePayStateView.setVisibility(View.VISIBLE);
                    holder.minePayMoneyView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    public void clear(){
        // members is the same list object passed to the constructor, so clearing it empties the
        // caller's list too.
        members.clear();
        selectedIds.clear();
        this.notifyDataSetChanged();
    }

    public void toggleSelectAll(){
        // Both branches start from an empty set: the first call fills it with every member id, the
        // next leaves it empty, and so on alternately.
        selectedIds.clear();
        if (!allSelected){
            allSelected = true;
            for (AgentMember m : members){
                selectedIds.add(m.getId());
            }
        } else {
            allSelected = false;
        }
        // A full refresh rebinds every row so its checkbox is set again from selectedIds.
        this.notifyDataSetChanged();
    }
}

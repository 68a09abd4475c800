/*
 * Shows agency members in a RecyclerView, one member_list_item row for each entry in the list
 * given to the constructor. bindMember fills in the name and id number, plus a status label whose
 * text, colour and avatar depend on the member's auth status. It then wires clicks: a long click
 * goes to the subclass's onMemberSelected, and a short click either shows a toast or goes to the
 * AgencyActionListener set through setActionListener. When showPayState is true, the row switches
 * to a payment layout driven by the member's dbType. The list is stored by reference, so a caller
 * that changes it must notify the adapter.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.ijj.linfen_society.R;
import com.calvatix.ijj.linfen_society.adapter.listener.AgencyActionListener;
import com.calvatix.ijj.linfen_society.bean.AgencyMember;
import com.calvatix.ijj.linfen_society.core.AppSingleton;

import java.util.ArrayList;

public abstract class AgencyListAdapter extends RecyclerView.Adapter<AgencyListAdapter.AgencyViewHolder> {
    private LayoutInflater inflater;
    private ArrayList<AgencyMember> members = new ArrayList<>();
    private AgencyActionListener actionListener;
    private Context context;
    /**
     * When true, bindMember overrides the status styling with a payment layout: white background,
     * grey status text and views chosen by dbType.
     */
    private boolean showPayState;

    /**
     * The caller's list is stored as given, not copied, so later changes to it show up in
     * getItemCount and in binding.
     */
    public AgencyListAdapter(Context context, ArrayList<AgencyMember> members, boolean showPayState) {
        this.inflater = LayoutInflater.from(context);
        this.members = members;
        this.context = context;
        this.showPayState = showPayState;
    }

    /**
     * 设置 点击事件的监听
     */
    public void setActionListener(AgencyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public AgencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Goes through the public createMemberViewHolder and bindMember methods, so a subclass can
        // replace row creation or binding.
        return createMemberViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(AgencyViewHolder holder, int position) {
        bindMember(holder, position);
    }

    public AgencyViewHolder createMemberViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.member_list_item, parent, false);
        AgencyViewHolder holder = new AgencyViewHolder(view);
        holder.setIsRecyclable(true);
        return holder;
    }

    public void bindMember(AgencyViewHolder holder, int position) {
       // A null list or a null entry skips all binding, so the holder keeps whatever a previous
       // binding left in its views.
       if (members != null && members.get(position) != null) {
           // Compares with the user name in AppSingleton's user info. A match on a name such as A
           // is shown as "A（本人）"; other names are shown unchanged.
           if (members.get(position).getUserName() != null && members.get(position).getUserName().equals(AppSingleton.getInstance().getUserInfo().getUserName())) {
               holder.nameText.setText(members.get(position).getUserName() + "（本人）");
           } else {
               holder.nameText.setText(members.get(position).getUserName());
           }
           holder.idNumberText.setText(members.get(position).getIdNumber());

           String stateText = members.get(position).getAuthStatus();
           if (!TextUtils.isEmpty(stateText)) {
               // Raw status codes are renamed for display, and some cases fall through on purpose.
               // "代办" is shown as "尚未认证" in orange, "待审" as "已提交" in blue, "通过" as "已通过" in green
               // and "已缴" as "已缴费" in green. "不通过" and "未通过" keep their text and turn red.
               switch (stateText) {
                   case "代办":
                       stateText = "尚未认证";
                   case "代缴":
                   case "尚未认证":
                       holder.payStateText.setTextColor(Color.parseColor("#FFFFA64C"));
                       holder.avatarImage.setImageResource(R.drawable.ic_user_avatar_orange);
                       break;
                   case "待审":
                       stateText = "已提交";
                   case "已提交":
                       holder.payStateText.setTextColor(Color.parseColor("#FF4CA6FF"));
                       holder.avatarImage.setImageResource(R.drawable.ic_user_avatar_blue);
                       break;
                   case "已缴":
                       stateText = "已缴费";
                       holder.payStateText.setTextColor(Color.parseColor("#FF3DF085"));
                       holder.avatarImage.setImageResource(R.drawable.ic_user_avatar_green);
                       break;
                   case "通过":
                       stateText = "已通过";
                   case "已通过":
                       holder.payStateText.setTextColor(Color.parseColor("#FF3DF085"));
                       holder.avatarImage.setImageResource(R.drawable.ic_user_avatar_green);
                       break;
                   case "不通过":
                   case "未通过":
                       holder.payStateText.setTextColor(Color.parseColor("#FFFF0048"));
                       holder.avatarImage.setImageResource(R.drawable.ic_user_avatar_red);
                       break;
               }
           }
           // A status not covered by the switch is displayed exactly as received.
           holder.payStateText.setText(stateText);
           
           // The position is read at click time through getAdapterPosition, so the right member is
           // found even after rows move. Returning true consumes the long press, so no short click
           // follows it.
           holder.contentView.setOnLongClickListener(v -> {
               onMemberSelected(members.get(holder.getAdapterPosition()));
               return true;
           });

           // Routing depends on dbType. For "1", members in "待审", "已提交", "通过" or "已通过" get a
           // toast, and any other status, including null, goes to the listener. For "0", a "已缴"
           // member gets a toast and every other member goes to the listener. Any other dbType, or
           // no listener set, makes the click do nothing.
           holder.contentView.setOnClickListener(v -> {
               if(null != actionListener) {
                   AgencyMember agencyMember = members.get(holder.getAdapterPosition());
                   if ("1".equals(agencyMember.getDbType())) {
                         // A null status is turned into an empty string first, because a switch on
                         // a null String throws NullPointerException; it then lands in default.
                         switch (agencyMember.getAuthStatus() == null ? "" : agencyMember.getAuthStatus()) {
                             case "待审":
                                 Toast.makeText(context, agencyMember.getUserName() + "正在认证中，请耐心等待", Toast.LENGTH_SHORT).show();
                                 break;
                             case "已提交":
                                 Toast.makeText(context, agencyMember.getUserName() + "正在认证中，请耐心等待", Toast.LENGTH_SHORT).show();
                                 break;
                             case "通过":
                                 Toast.makeText(context, agencyMember.getUserName() + "已通过", Toast.LENGTH_SHORT).show();
                                 break;
                             case "已通过":
                                 Toast.makeText(context, agencyMember.getUserName() + "已通过", Toast.LENGTH_SHORT).show();
                                 break;
                             default:
                                 actionListener.onAction(members.get(holder.getAdapterPosition()));
                                 break;
                         }
                   } else if ("0".equals(agencyMember.getDbType())) {
                       if ("已缴".equals(agencyMember.getAuthStatus())) {
                           Toast.makeText(context, agencyMember.getUserName() + "已经缴纳", Toast.LENGTH_SHORT).show();
                       } else {
                           actionListener.onAction(members.get(holder.getAdapterPosition()));
                       }
                   }
               }
           });

           // Payment mode: this block replaces the status colour chosen above with grey, and hides
           // the optional views before showing only those the dbType needs.
           if (showPayState) {
               holder.itemView.setBackgroundColor(Color.WHITE);
               holder.insuranceTypeText.setVisibility(View.VISIBLE);
               holder.payStateText.setTextColor(Color.parseColor("#b3b3b3"));
               holder.stateImage.setVisibility(View.GONE);
               holder.minePayStateText.setVisibility(View.GONE);
               holder.minePayMoneyText.setVisibility(View.GONE);
               if (members.get(position).getDbType() != null) {
                   if (members.get(position).getDbType().equals("1")) {
                       holder.insuranceTypeText.setText("");
                       holder.stateImage.setVisibility(View.VISIBLE);
                       // For dbType "1", the status text becomes the auth year followed by 年 and
                       // the auth month followed by 月. The insurance type text is cleared and the
                       // state image is shown.
                       holder.payStateText.setText(members.get(position).getAuthYear() + "年" + members.get(position).getAuthMonth() + "月");
                   } else if (members.get(position).getDbType().equals("0")) {
                       // For dbType "0", the pay state view shows the raw auth status, such as
                       // "已缴" rather than the renamed "已缴费", while the insurance type text is left
                       // as it was.
                       holder.minePayStateText.setVisibility(View.VISIBLE);
                       holder.minePayMoneyText.setVisibility(View.VISIBLE);
                       // Views made visible here are hidden again at the start of this block on
                       // rebind, so a recycled holder does not keep them visible.
                       holder.minePayStateText.setText(members.get(position).getAuthStatus());
                   }
               }
           }
       }
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    /**
     * 成员被长按后的处理
     */
    public abstract void onMemberSelected(AgencyMember member);

    /**
     * Looks up each row view once, when the holder is created. The layout must contain every id
     * with the cast type, or construction throws ClassCastException.
     */
    class AgencyViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView nameText;
        private AppCompatTextView idNumberText;
        private ImageView avatarImage;
        private LinearLayout contentView;
        private TextView payStateText;
        private TextView insuranceTypeText;
        private ImageView stateImage;
        private TextView minePayStateText;
        private TextView minePayMoneyText;

        public AgencyViewHolder(View view) {
            super(view);
            nameText = (AppCompatTextView) view.findViewById(R.id.member_name);
            idNumberText = (AppCompatTextView) view.findViewById(R.id.member_id_number);
            avatarImage = (ImageView) view.findViewById(R.id.user_fake_avatar);
            contentView = (LinearLayout) view.findViewById(R.id.content_view);
            payStateText = (TextView) view.findViewById(R.id.pay_state);
            insuranceTypeText = (TextView) view.findViewById(R.id.member_insurance_type);
            stateImage = (ImageView) view.findViewById(R.id.state_image);
            minePayStateText = (TextView) view.findViewById(R.id.member_mine_pay_state);
            minePayMoneyText = (TextView) view.findViewById(R.id.mine_pay_money);
        }
    }
}

/*
 * Shows menu entries as rows with the menu name, its first character as an icon letter and an icon
 * card colour that cycles through five colour groups by position. Taps go to SubMenuClickListener,
 * which reads the package-visible menuList and calls loadRoutes to fetch route entries for the
 * current user before choosing where to navigate. The context stored at construction is used only
 * by loadRoutes.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.dolphin.module_route.RouteManagerImpl;
import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.society.linfen_app.AppConstants;
import com.calvatix.society.linfen_app.R;
import com.calvatix.society.linfen_app.bean.SocialCardMenuBean;
import com.calvatix.society.linfen_app.core.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class SubMenuAdapter extends RecyclerView.Adapter<SubMenuAdapter.SubMenuViewHolder>{

    /**
     * The empty list set here is replaced by the constructor argument, so the adapter works on the
     * caller's list.
     */
    List<SocialCardMenuBean> menuList = new ArrayList<>();
    private Context context;

    public SubMenuAdapter(List<SocialCardMenuBean> menuList, Context context) {
        this.menuList = menuList;
        this.context = context;
    }

    @Override
    public SubMenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SubMenuViewHolder holder = new SubMenuViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_menu_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final SubMenuViewHolder holder, int position) {
        holder.titleText.setText(menuList.get(holder.getAdapterPosition()).getMenuName());
        // The icon letter is the first character of the menu name.
        holder.iconText.setText(menuList.get(holder.getAdapterPosition()).getMenuName().substring(0, 1));
        // Colours repeat every five rows: position 7 gives 7 % 5 = 2, which picks
        // sub_menu_color_group_03; adding 0 does not change the result.
        switch (holder.getAdapterPosition() % 5 + 0) {
            case 0:
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.sub_menu_color_group_01));
                break;
            case 1:
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.sub_menu_color_group_02));
                break;
            case 2:
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.sub_menu_color_group_03));
                break;
            case 3:
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.sub_menu_color_group_04));
                break;
            case 4:
                holder.iconContainer.setCardBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.sub_menu_color_group_05));
                break;
        }
        

        // A new click listener is created on every bind, tied to this holder.
        holder.itemView.setOnClickListener(SubMenuClickListener.create(this, holder));
    }

    /**
     * Loads route entries through RouteManagerImpl for the logged-in user's id, or for
     * AppConstants.offsetValue when there is no user info or its id is null; the two string
     * arguments are passed through as given.
     */
    final List<RouteEntity> loadRoutes() {
        // Fall back to the default id when no logged-in user id is known
        Long userId = AppConstants.offsetValue;
        if (SessionManager.getInstance().getUserInfo() != null && SessionManager.getInstance().getUserInfo().getUserId() != null) {
            userId = SessionManager.getInstance().getUserInfo().getUserId();
        }
        // A new RouteManagerImpl is built on each call, so nothing is cached between clicks.
        RouteManagerImpl routeManagerImpl = new RouteManagerImpl();
        return routeManagerImpl.loadRouteUrlWithLastLocation(context, userId, "0", "1");
    }

    @Override
    public int getItemCount() {
        return menuList.size();
    }

    class SubMenuViewHolder extends RecyclerView.ViewHolder{
        private TextView iconText;
        private CardView iconContainer;
        private TextView titleText;
        public SubMenuViewHolder(View itemView) {
            super(itemView);
            iconText = itemView.findViewById(R.id.sub_menu_icon_text);
            iconContainer = itemView.findViewById(R.id.sub_menu_icon_container);
            titleText = itemView.findViewById(R.id.sub_menu_title_text);
        }
    }

}

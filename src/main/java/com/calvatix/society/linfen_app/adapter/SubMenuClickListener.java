/*
 * Decides where a tapped sub-menu item leads: items with sub-navigation open
 * SocialCardSubListActivity with the parsed child menus, items with an attach path open
 * SimpleWebActivity on that path, and the rest launch the /online/view/main route through ARouter
 * with session, route and device settings. Route entries are loaded on every tap before the
 * branch, though only the ARouter branch reads them.
 */
package com.calvatix.society.linfen_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;

import com.calvatix.dolphin.module_route.database.entity.RouteEntity;
import com.calvatix.ijj.module_common.http.header.UserAgentHolder;
import com.calvatix.ijj.module_common.log.L;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.util.NameValidator;
import com.calvatix.society.linfen_app.view.activity.main.SocialCardSubListActivity;
import com.calvatix.society.linfen_app.view.activity.user.SimpleWebActivity;

import java.io.Serializable;
import java.util.List;

final class SubMenuClickListener implements View.OnClickListener {

    private final SubMenuAdapter adapter;
    private final SubMenuAdapter.SubMenuViewHolder holder;

    private SubMenuClickListener(SubMenuAdapter adapter, SubMenuAdapter.SubMenuViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public static View.OnClickListener create(SubMenuAdapter adapter, SubMenuAdapter.SubMenuViewHolder holder) {
        return new SubMenuClickListener(adapter, holder);
    }

    @Override
    public void onClick(View v) {
        List<RouteEntity> list = adapter.loadRoutes();
        // The row's adapter position is read again at each lookup, so the item used is the one
        // shown in that row when tapped.
        if (adapter.menuList.get(holder.getAdapterPosition()).getSubNav() != null) {

            // Child menus come from NameValidator.parseMenuList and are cast to Serializable so
            // they fit in an intent extra; the item's name becomes the screen title.
            holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), SocialCardSubListActivity.class)
                    .putExtra("menuBeanList", (Serializable) NameValidator.parseMenuList(adapter.menuList.get(holder.getAdapterPosition()).getSubNav()))
                    .putExtra("title", adapter.menuList.get(holder.getAdapterPosition()).getMenuName()));
        } else {
            L.e("SubMenuListAdapter, templateId" + adapter.menuList.get(holder.getAdapterPosition()).getId());
            String attachPath = adapter.menuList.get(holder.getAdapterPosition()).getAttachPath();
            L.e("menuList.get(holder.getAdapterPosition()).getAttachPath()->" + attachPath);
            // A null or empty attach path falls through to the ARouter launch.
            if (!TextUtils.isEmpty(attachPath)) {
                Intent intent = new Intent(holder.itemView.getContext(), SimpleWebActivity.class)
                        .putExtra("detailUrl", attachPath);
                holder.itemView.getContext().startActivity(intent);
            } else {

                // The voice flag defaults to true when the preference was never stored.
                boolean voiceOpenSp = holder.itemView.getContext().getSharedPreferences("Realnen", Context.MODE_PRIVATE).getBoolean("voice_open_value", true);
                SharedPreferences preferences = holder.itemView.getContext().getSharedPreferences("isUseLocalRecon", Context.MODE_PRIVATE);

                // Builds a label by appending the app's versionName to a fixed prefix; if the
                // package lookup fails the value becomes null rather than the bare prefix.
                String parentAppVersion = "Linfen-Society";
                try {
                    parentAppVersion = parentAppVersion + holder.itemView.getContext().getPackageManager().getPackageInfo(holder.itemView.getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    parentAppVersion = null;
                }
                // Sends the session token, user info, favourite location, the first route entry's
                // URL and file URL, the version label, the local-recognition flag (default true),
                // the voice flag, isRefreshing() as hasLogin, the user agent and the item's id as
                // templateId.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/online/view/main").withString("Authorization", SessionManager.getInstance().getToken()).withSerializable("currentUser", SessionManager.getInstance().getUserInfo()).withSerializable("select_location", SessionManager.getInstance().getFavoriteLocation()).withString("route_url", list.get(0).getRouteUrl()).withString("fileUrl", list.get(0).getFileUrl()).withString("parentAppVersion", parentAppVersion).withBoolean("isUseLocalRecon", preferences.getBoolean("isUseLocalRecon", true)).withBoolean("voiceOpen", voiceOpenSp).withBoolean("hasLogin", SessionManager.getInstance().isRefreshing().booleanValue()).withString("UserAgent", UserAgentHolder.getUserAgent()).withLong("templateId", adapter.menuList.get(holder.getAdapterPosition()).getId().longValue()).navigation();
            }
        }
    }

}

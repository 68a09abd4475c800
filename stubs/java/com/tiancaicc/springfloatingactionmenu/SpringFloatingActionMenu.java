/*
 * Stand-in for SpringFloatingActionMenu (com.tiancaicc.springfloatingactionmenu), which no registry
 * serves. build() lays a layer over the activity's content that holds the given fab at the given
 * gravity; the fab opens and closes the menu: a backdrop in the reveal colour and a grid of
 * MenuItemViews above the fab, which come in by fading and rising (animation type 0) or by growing
 * (any other type). A tap on the backdrop closes the menu.
 */
package com.tiancaicc.springfloatingactionmenu;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import com.melnykov.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

public class SpringFloatingActionMenu extends FrameLayout {
    private static final int COLUMNS = 3;
    private static final long DURATION = 200L;

    private final View backdrop;
    private final GridLayout itemGrid;
    private final int animationType;
    private final OnMenuActionListener listener;
    private boolean menuOpen;

    private SpringFloatingActionMenu(Builder builder) {
        super(builder.context);
        Context context = builder.context;
        float density = getResources().getDisplayMetrics().density;
        int margin = (int) (16 * density);
        animationType = builder.animationType;
        listener = builder.listener;

        backdrop = new View(context);
        backdrop.setBackgroundColor(ContextCompat.getColor(context, builder.revealColor));
        backdrop.setAlpha(0.9f);
        backdrop.setVisibility(GONE);
        backdrop.setOnClickListener(v -> hideMenu());
        addView(backdrop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        itemGrid = new GridLayout(context);
        itemGrid.setColumnCount(COLUMNS);
        itemGrid.setVisibility(GONE);
        for (MenuItemView item : builder.items) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.setMargins(margin, margin, margin, margin);
            itemGrid.addView(item, params);
        }
        int vertical = builder.gravity & Gravity.VERTICAL_GRAVITY_MASK;
        LayoutParams gridParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                (vertical == 0 ? Gravity.BOTTOM : vertical) | Gravity.CENTER_HORIZONTAL);
        int fabRoom = (int) (56 * density) + 2 * margin;
        gridParams.setMargins(margin, vertical == Gravity.TOP ? fabRoom : margin, margin,
                vertical == Gravity.TOP ? margin : fabRoom);
        addView(itemGrid, gridParams);

        FloatingActionButton fab = builder.fab;
        if (fab.getParent() != null) {
            ((ViewGroup) fab.getParent()).removeView(fab);
        }
        LayoutParams fabParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, builder.gravity);
        fabParams.setMargins(margin, margin, margin, margin);
        addView(fab, fabParams);
        fab.setOnClickListener(v -> {
            if (menuOpen) {
                hideMenu();
            } else {
                showMenu();
            }
        });
    }

    public boolean isMenuOpen() {
        return menuOpen;
    }

    private void showMenu() {
        menuOpen = true;
        backdrop.setVisibility(VISIBLE);
        itemGrid.setVisibility(VISIBLE);
        for (int i = 0; i < itemGrid.getChildCount(); i++) {
            View item = itemGrid.getChildAt(i);
            if (animationType == 0) {
                item.setAlpha(0f);
                item.setTranslationY(item.getResources().getDisplayMetrics().density * 48);
                item.animate().alpha(1f).translationY(0f).setStartDelay(i * 30L).setDuration(DURATION).start();
            } else {
                item.setScaleX(0f);
                item.setScaleY(0f);
                item.animate().scaleX(1f).scaleY(1f).setStartDelay(i * 30L).setDuration(DURATION).start();
            }
        }
        if (listener != null) {
            listener.onMenuOpen();
        }
    }

    public void hideMenu() {
        menuOpen = false;
        backdrop.setVisibility(GONE);
        itemGrid.setVisibility(GONE);
        if (listener != null) {
            listener.onMenuClose();
        }
    }

    public static class Builder {
        private final Context context;
        private final List<MenuItemView> items = new ArrayList<>();
        private FloatingActionButton fab;
        private int animationType;
        private int revealColor = android.R.color.black;
        private int gravity = Gravity.BOTTOM | Gravity.RIGHT;
        private OnMenuActionListener listener;

        /** The context must be the activity the menu is laid over. */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder fab(FloatingActionButton fab) {
            this.fab = fab;
            return this;
        }

        /** Colours are colour resources; the listener gets the item's MenuItemView. */
        public Builder addMenuItem(int backgroundColor, int icon, String label, int labelColor,
                                   View.OnClickListener onClickListener) {
            MenuItemView item = new MenuItemView(context, ContextCompat.getColor(context, backgroundColor),
                    icon, label, ContextCompat.getColor(context, labelColor));
            item.setOnClickListener(onClickListener);
            items.add(item);
            return this;
        }

        public Builder animationType(int animationType) {
            this.animationType = animationType;
            return this;
        }

        /** A colour resource for the backdrop. */
        public Builder revealColor(int revealColor) {
            this.revealColor = revealColor;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder onMenuActionListner(OnMenuActionListener listener) {
            this.listener = listener;
            return this;
        }

        public SpringFloatingActionMenu build() {
            SpringFloatingActionMenu menu = new SpringFloatingActionMenu(this);
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            return menu;
        }
    }
}

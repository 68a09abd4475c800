/*
 * Stand-in for SpringFloatingActionMenu's menu item (com.tiancaicc.springfloatingactionmenu), which
 * no registry serves: a round coloured icon above its label. The item's click listener receives
 * this view.
 */
package com.tiancaicc.springfloatingactionmenu;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuItemView extends LinearLayout {
    private final TextView labelTextView;

    public MenuItemView(Context context, int backgroundColor, int icon, String label, int labelColor) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        float density = getResources().getDisplayMetrics().density;
        int size = (int) (56 * density);
        int padding = (int) (14 * density);

        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(backgroundColor);
        ImageView iconView = new ImageView(context);
        iconView.setBackground(circle);
        iconView.setImageResource(icon);
        iconView.setPadding(padding, padding, padding, padding);
        addView(iconView, new LayoutParams(size, size));

        labelTextView = new TextView(context);
        labelTextView.setText(label);
        labelTextView.setTextColor(labelColor);
        labelTextView.setGravity(Gravity.CENTER);
        labelTextView.setPadding(0, (int) (4 * density), 0, 0);
        addView(labelTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getLabelTextView() {
        return labelTextView;
    }
}

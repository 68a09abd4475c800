/*
 * An input field whose right-hand compound drawable follows its content: each text change rechecks
 * whether the clear icon should show. A touch released over the right padding while the icon shows
 * empties the text, which in turn hides the icon. Once hideClearButton clears clearEnabled, the
 * icon stays off whatever the text.
 */
package com.calvatix.society.linfen_app.view.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.calvatix.society.linfen_app.R;

/**
 * 带清除按钮的输入框: the clear icon at the right end shows while the field holds text, and a tap on
 * it empties the field. hideClearButton() takes the icon away for good (a locked field).
 */
public class ClearEditText extends TextInputEditText implements TextWatcher {
    private Drawable clearDrawable;
    private boolean clearEnabled = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounds are set by hand because setCompoundDrawables draws a drawable with its own
        // bounds, and without them the icon would have no size.
        clearDrawable = getResources().getDrawable(R.drawable.ic_clear_text);
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        updateClearButton();
    }

    public void hideClearButton() {
        clearEnabled = false;
        updateClearButton();
    }

    private void updateClearButton() {
        boolean show = clearEnabled && getText() != null && getText().length() > 0;
        // Only the right slot (index 2) changes; the left, top and bottom drawables are passed
        // back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                show ? clearDrawable : null, getCompoundDrawables()[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone starts at width minus total right padding, which includes the icon's width.
        // setText("") fires afterTextChanged, which removes the icon.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearButton();
    }
}

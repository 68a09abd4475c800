/*
 * Stand-in for Android-PickerView's selection listener (com.bigkoo.pickerview), which no registry
 * serves. It gets the chosen index of each option column and the view that confirmed the choice.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}

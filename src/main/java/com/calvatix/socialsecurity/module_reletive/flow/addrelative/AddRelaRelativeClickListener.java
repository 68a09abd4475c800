/*
 * Opens a one-column picker of relationships when the relationship field is tapped, with
 * OptionsSelectFirstListener as the selection listener built over the same option list.
 */
package com.calvatix.socialsecurity.module_reletive.flow.addrelative;

import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.List;

final class AddRelaRelativeClickListener implements View.OnClickListener {
    private final AddRelaActivity activity;
    private final List relativeOptions;

    private AddRelaRelativeClickListener(AddRelaActivity activity, List relativeOptions) {
        this.activity = activity;
        this.relativeOptions = relativeOptions;
    }

    public static View.OnClickListener create(AddRelaActivity activity, List relativeOptions) {
        return new AddRelaRelativeClickListener(activity, relativeOptions);
    }

    @Override
    public void onClick(View v) {
        //与我的关系
        OptionsPickerView pvOptions3 = new OptionsPickerView.Builder(activity, OptionsSelectFirstListener.create(activity, relativeOptions)).build();
        pvOptions3.setPicker(relativeOptions);
        // Preselects the entry equal to the field's current text, so reopening shows the last
        // choice. When nothing matches, for example the first time, the picker opens at its
        // default position.
        if (relativeOptions.indexOf(activity.relativeView.getText()) != -1) {
            pvOptions3.setSelectOptions(relativeOptions.indexOf(activity.relativeView.getText()));
        }
        pvOptions3.show();
    }
}

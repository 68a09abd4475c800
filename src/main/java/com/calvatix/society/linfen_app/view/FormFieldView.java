/*
 * Five-field form contract: fields one to three can be set and may return null, fields four and
 * five are only read, and clearFields resets the form.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;
import android.support.annotation.Nullable;

public interface FormFieldView {
    @Nullable
    String getFieldOne();

    void setFieldOne(String userId);

    @Nullable
    String getFieldTwo();

    void setFieldTwo(String infoList);

    @Nullable
    String getFieldThree();

    void setFieldThree(String infoList);

    Context getContext();

    void clearFields();

    String getFieldFour();

    String getFieldFive();
}

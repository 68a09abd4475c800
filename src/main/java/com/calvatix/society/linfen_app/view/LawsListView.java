/*
 * Screen contract that receives a list of LawsBean entries to display.
 */
package com.calvatix.society.linfen_app.view;

import android.content.Context;

import com.calvatix.society.linfen_app.bean.LawsBean;

import java.util.List;

public interface LawsListView {
    void showLaws(List<LawsBean> data);

    Context getContext();

}

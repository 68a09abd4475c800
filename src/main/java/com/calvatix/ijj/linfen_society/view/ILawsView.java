/*
 * Supplies a Context and receives the list of law and policy entries to display.
 */
package com.calvatix.ijj.linfen_society.view;

import android.content.Context;

import com.calvatix.ijj.linfen_society.bean.LawsBean;

import java.util.List;

/**
 * 法规政策接口
 */
public interface ILawsView {
    
    Context getContext();

    void showLaws(List<LawsBean> laws);

}

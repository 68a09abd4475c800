/*
 * Abstract RecyclerView adapter base that keeps a growing list of items and an inflater made from
 * the given context. Subclasses bind rows from dataList and open an item's detail through
 * goDetail.
 */
package com.lorvalio.android_cancer.network_wrapper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * 父类的适配器
 *
 * @param <T> 子类的列表实体类
 * @param <H> 子类的ViewHolder
 */
public abstract class BatchListAdapter<T, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<H> {

    /**
     * RecyclerView数据
     */
    protected List<T> dataList = new ArrayList<>();
    protected LayoutInflater mInflater;

    protected BatchListAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends the items in order, then redraws every bound row.
     */
    public void addMoreData(List<T> t) {
        this.dataList.addAll(t);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a fresh empty list, so later addMoreData calls start from zero items.
     */
    public void clearData() {
        this.dataList = new ArrayList<>();
    }

    protected abstract void goDetail(T bean);
}

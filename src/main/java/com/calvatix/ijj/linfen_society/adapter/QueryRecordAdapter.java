/*
 * Empty abstract adapter over plain ViewHolders, leaving every RecyclerView callback to
 * subclasses.
 */
package com.calvatix.ijj.linfen_society.adapter;

import android.support.v7.widget.RecyclerView;

public abstract class QueryRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}

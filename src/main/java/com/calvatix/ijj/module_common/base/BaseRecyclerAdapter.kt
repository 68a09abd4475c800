package com.calvatix.ijj.module_common.base

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Generic RecyclerView adapter that inflates one layout for every row and passes each row's view,
 * item and position to a lambda supplied by the caller. Each holder keeps that lambda, so binding
 * a row is one call.
 */
open class BaseRecyclerAdapter<T>(private val layoutResId: Int,
                                  private val list: List<T>,
                                  private val initialize: (View, T, Int) -> Unit)
    : RecyclerView.Adapter<BaseRecyclerAdapter.ItemViewHolder<T>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<T> {
        // With attachToRoot set to false, RecyclerView attaches the row itself, and the parent's
        // layout params still apply.
        val itemView = (parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(layoutResId, parent, false)
        return ItemViewHolder(itemView, initialize)
    }

    override fun onBindViewHolder(holder: ItemViewHolder<T>, position: Int) {
        // The item is looked up by the bound position, but the lambda receives
        // holder.adapterPosition.
        holder.bindItem(list[position], holder.adapterPosition)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    class ItemViewHolder<T> (itemV: View, private val initialize: (View, T, Int) -> Unit)
        : RecyclerView.ViewHolder(itemV) {

        fun bindItem(item: T, position: Int) {
            initialize.invoke(itemView, item, position)
        }
    }
}

/*
 * Backs a RecyclerView of image file paths that ends with one extra "add" tile. Each path in items
 * binds a NormalViewHolder, which loads the file with Picasso, asks for confirmation before
 * deleting, and passes taps to zoomImage. The trailing tile passes its taps to addPhoto.
 * Subclasses supply the three abstract hooks, and addItem, the delete dialog and clear each change
 * items and then send the matching notify call, so the shown rows follow the list.
 */
package com.calvatix.socialsecurity_recognize.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.calvatix.ijj.module_common.log.L
import com.calvatix.socialsecurity_recognize.R
import android.support.v7.widget.RecyclerView
import org.jetbrains.anko.alert
import org.jetbrains.anko.noButton
import org.jetbrains.anko.okButton
import org.jetbrains.anko.sdk25.coroutines.onClick
import java.io.File
import java.util.ArrayList

/**
 * items is shared mutable state; changing it from outside without a notify call leaves the shown
 * rows out of date.
 */
abstract class CollectRecyclerAdapter(var items: ArrayList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    enum class ITEM_TYPE {
        ITEM_TYPE_NORMAL,
        ITEM_TYPE_ADD
    }

    class NormalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage = view.findViewById<ImageView>(R.id.item_image)
        val itemImageStatus = view.findViewById<ImageView>(R.id.item_image_status)
        val flagVideo = view.findViewById<ImageView>(R.id.flag_video)
        val actionDelete = view.findViewById<ImageView>(R.id.item_image_action_delete)
    }

    class AddViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val itemImage = view.findViewById<ImageView>(R.id.item_image)
    }

    /**
     * Appending at items.size places the new path just before the add tile; with 2 paths it lands
     * at position 2 and the add tile moves to 3.
     */
    fun addItem(path: String) {
        items.add(items.size, path)
        notifyItemInserted(items.size - 1)
    }

    abstract fun zoomImage(itemImage: ImageView)
    abstract fun addPhoto()
    abstract fun deletePhoto(path: String)

    // one extra slot for the "add" button
    override fun getItemCount() = items.size + 1

    override fun getItemViewType(position: Int): Int {
        // the last position is always the "add" button
        return if (position == itemCount - 1) {
            ITEM_TYPE.ITEM_TYPE_ADD.ordinal
        } else {
            ITEM_TYPE.ITEM_TYPE_NORMAL.ordinal
        }
    }

    /**
     * Both view types inflate the same layout; only the holder class differs, and that class
     * decides which branch onBindViewHolder takes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE.ITEM_TYPE_NORMAL.ordinal) {
            NormalViewHolder(parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { it as LayoutInflater }
                .inflate(R.layout.recognize_image_item, parent, false))
        } else {
            AddViewHolder(parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE).let { it as LayoutInflater }
                .inflate(R.layout.recognize_image_item, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NormalViewHolder) {
            L.d("url:" + items[holder.adapterPosition])
            Picasso.with(holder.itemImage.context).load(File(items[holder.adapterPosition])).placeholder(R.drawable.ic_default_image).into(holder.itemImage)
            holder.actionDelete.visibility = View.VISIBLE
            holder.actionDelete.onClick {
                it?.context?.alert {
                    message = "确认删除？"
                    okButton {
                        // The position is read when OK is pressed rather than at bind time,
                        // because earlier removals may have shifted this row; the range check
                        // skips a row that is no longer in the adapter.
                        val pos = holder.adapterPosition
                        if (pos in items.indices) {
                            // deletePhoto gets the path before it leaves items, so the subclass
                            // can still act on it.
                            deletePhoto(items[pos])
                            items.removeAt(pos)
                            notifyItemRemoved(pos)
                        }
                    }
                    noButton { dialog ->
                        dialog.dismiss()
                    }
                }?.show()
            }

            holder.itemView.onClick {
                zoomImage(holder.itemImage)
            }
        } else if (holder is AddViewHolder) {
            // The add tile always shows the fixed add drawable, whatever items holds.
            Picasso.with(holder.itemImage.context).load(R.drawable.ic_add).placeholder(R.drawable.ic_add).into(holder.itemImage)
            holder.itemImage.onClick {
                addPhoto()
            }
        }
    }

    /**
     * After clearing, only the add tile remains, because getItemCount still returns 1 for an empty
     * list.
     */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }
}

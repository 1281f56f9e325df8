/*
 * Shows each ListItem as a plain TextView holding its tag. The adapter is fed through
 * ListAdapter's submitList, and DiffUtil decides which rows change. A tap hands the bound item to
 * the listener set through setOnItemClick.
 */
package com.syvinor.shake.internal

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of ListBottomSheet: each item's tag as a text; a tap hands the item to the click listener.
 */
internal class DialogListAdapter : ListAdapter<ListItem, DialogListAdapter.ViewHolder>(DiffCallback()) {
    private var onItemClick: ((ListItem) -> Unit)? = null

    fun setOnItemClick(listener: (ListItem) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(TextView(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        holder.text.text = item.tag
        // The listener is read when the tap happens, not when the row is bound, so one set after
        // binding still gets taps; with none set, a tap does nothing.
        holder.text.setOnClickListener { onItemClick?.invoke(item) }
    }

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private class DiffCallback : DiffUtil.ItemCallback<ListItem>() {
        /**
         * Only the same instance counts as the same row. Two different items with equal tags
         * therefore count as a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem === newItem
        override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.tag == newItem.tag
    }
}

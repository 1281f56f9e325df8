package com.syvinor.shake.internal

import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows of ToggleBottomSheet: a switch per item; toggling one stores the new state in the item and
 * calls the listener with the item and that state.
 */
internal class ToggleAdapter : RecyclerView.Adapter<ToggleAdapter.ViewHolder>() {
    private var items: List<ToggleItem> = emptyList()
    private var onItemToggled: ((ToggleItem, Boolean) -> Unit)? = null

    fun setItems(items: List<ToggleItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemToggled(listener: ((ToggleItem, Boolean) -> Unit)?) {
        onItemToggled = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(SwitchCompat(parent.context))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.toggle.setOnCheckedChangeListener(null)
        holder.toggle.text = item.title
        holder.toggle.isChecked = item.checked
        holder.toggle.setOnCheckedChangeListener { _, checked ->
            item.checked = checked
            onItemToggled?.invoke(item, checked)
        }
    }

    class ViewHolder(val toggle: SwitchCompat) : RecyclerView.ViewHolder(toggle)
}

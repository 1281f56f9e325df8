/*
 * Displays panel buttons from a list that setItems replaces as a whole. It inflates one button
 * layout per row and binds each holder to the PanelItem at its index.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelButtonAdapter : RecyclerView.Adapter<PanelItemViewHolder>() {

    private var items: List<PanelItem> = ArrayList()

    /**
     * The given list is stored by reference, so later changes to it show up only after the next
     * refresh.
     */
    fun setItems(value: List<PanelItem>) {
        items = value
        // Every row is rebound, because no diff is made between the old list and the new one.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PanelItemViewHolder {
        return PanelItemViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.shake_sdk_item_panel_button,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: PanelItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

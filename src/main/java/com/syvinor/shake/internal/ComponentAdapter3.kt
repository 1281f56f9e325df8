/*
 * Builds and binds the RecyclerView rows for three component kinds. Each view type number is
 * paired with a layout and a holder class: 0 is text, 9 is panel and 11 is heading. Binding looks
 * up the same number to cast the holder and item, gives the item to the holder and calls refresh.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

internal class ComponentAdapter3 :
    BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Any view type other than 0, 9 or 11 throws here, so the base adapter must only report
        // these three.
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_text, parent, false)
                TextViewHolder(view)
            }
            9 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_panel, parent, false)
                PanelViewHolder(view)
            }
            11 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                HeadingViewHolder(view)
            }
            else -> {
                throw RuntimeException("Component not found")
            }
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // The cast of getItem assumes the item at this position matches its view type; for
        // example, a position of type 9 must hold a PanelListItem, or the cast throws
        // ClassCastException.
        when (holder.itemViewType) {
            0 -> {
                val viewHolder = holder as TextViewHolder
                val item = getItem(position) as TextComponent
                // The component is set before refresh so the holder redraws from the new item.
                viewHolder.component = item
                viewHolder.refresh()
            }
            9 -> {
                val viewHolder = holder as PanelViewHolder
                val item = getItem(position) as PanelListItem
                viewHolder.component = item
                viewHolder.refresh()
            }
            11 -> {
                val viewHolder = holder as HeadingViewHolder
                val item = getItem(position) as HeadingComponent
                viewHolder.component = item
                viewHolder.refresh()
            }
        }
    }

}

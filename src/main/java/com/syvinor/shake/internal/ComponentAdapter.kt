/*
 * Turns integer view types into themed view holders for a list of components. Creation inflates
 * the layout that belongs to the type. Binding casts the item at the position to the matching
 * component class, assigns it to the holder and calls refresh. The codes in use are 0, 3, 8, 9, 10
 * and 11, and both when blocks must list the same ones.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

class ComponentAdapter : BaseComponentAdapter() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type not listed here throws, so a new component kind needs a branch both here
        // and in onBindViewHolder.
        return when (viewType) {
            0 -> TextViewHolder(inflater.inflate(R.layout.shake_sdk_component_text, parent, false))
            3 -> LogoViewHolder(inflater.inflate(R.layout.shake_sdk_component_logo, parent, false))
            8 -> TicketItemViewHolder(inflater.inflate(R.layout.shake_sdk_component_ticket_item, parent, false))
            9 -> PanelViewHolder(inflater.inflate(R.layout.shake_sdk_component_panel, parent, false))
            10 -> PendingViewHolder(inflater.inflate(R.layout.shake_sdk_component_pending_item, parent, false))
            11 -> HeadingViewHolder(inflater.inflate(R.layout.shake_sdk_component_heading, parent, false))
            else -> throw RuntimeException("Component not found")
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        // Binding goes by the holder's view type, not by inspecting the item. If the item at this
        // position is not the class expected for that type, the cast throws ClassCastException.
        // For example, type 9 must hold a PanelListItem.
        when (holder.itemViewType) {
            0 -> {
                val textViewHolder = holder as TextViewHolder
                // The component is assigned before refresh so that a recycled holder redraws from
                // the item now at this position.
                textViewHolder.component = getItem(position) as TextComponent
                holder.refresh()
            }
            3 -> {
                val logoViewHolder = holder as LogoViewHolder
                logoViewHolder.component = getItem(position) as LogoComponent
                holder.refresh()
            }
            8 -> {
                val ticketItemViewHolder = holder as TicketItemViewHolder
                ticketItemViewHolder.component = getItem(position) as TicketItemComponent
                holder.refresh()
            }
            9 -> {
                val panelViewHolder = holder as PanelViewHolder
                panelViewHolder.component = getItem(position) as PanelListItem
                holder.refresh()
            }
            10 -> {
                val pendingViewHolder = holder as PendingViewHolder
                pendingViewHolder.component = getItem(position) as PendingItemComponent
                holder.refresh()
            }
            11 -> {
                val headingViewHolder = holder as HeadingViewHolder
                headingViewHolder.component = getItem(position) as HeadingComponent
                holder.refresh()
            }
        }
    }
}

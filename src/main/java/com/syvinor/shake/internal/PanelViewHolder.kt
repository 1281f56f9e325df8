/*
 * Shows a panel's buttons in a nested list drawn on a themed, rounded card; init styles the list
 * once, and refresh rebuilds its adapter from component.
 */
package com.syvinor.shake.internal

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class PanelViewHolder(
    itemView: View
) : ThemedViewHolder(itemView) {

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.shake_sdk_panel_recycler)

    private val layoutManager = LinearLayoutManager(itemView.context)

    /**
     * Must be assigned before refresh, which reads its items; each refresh creates a new adapter
     * but reuses the one layout manager.
     */
    lateinit var component: PanelListItem

    init {
        recyclerView?.elevation = themeLoader?.elevation ?: 0f

        recyclerView?.background = createBackground()
    }

    override fun refresh() {
        val adapter = PanelButtonAdapter().apply {
            setItems(component.items)
        }

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        // Clips the buttons to the rounded background's outline so they are not drawn past its
        // corners.
        recyclerView.clipToOutline = true
    }

    private fun createBackground(): Drawable {
        return GradientDrawable().apply {
            setColor(themeLoader?.secondaryBackgroundColor ?: 0)
            cornerRadius = themeLoader?.borderRadius ?: 0f
        }
    }

}

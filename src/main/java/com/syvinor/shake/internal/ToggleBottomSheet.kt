/*
 * Shows a bottom sheet with a title and a vertical list of toggle items, and passes each toggle
 * change to a listener. setOnItemToggled must be called before createView runs. createView hands
 * the listener's current value to a new ToggleAdapter only once, so a listener set later does not
 * reach an adapter that was already built.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

internal class ToggleBottomSheet(
    @StringRes private val title: Int,
    private val items: List<ToggleItem>
) : BaseBottomSheet() {
    private var onItemToggled: ((ToggleItem, Boolean) -> Unit)? = null

    fun setOnItemToggled(listener: ((ToggleItem, Boolean) -> Unit)?) {
        onItemToggled = listener
    }

    override fun createView(inflater: LayoutInflater): View {
        val view = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_toggle, null)
        view.findViewById<TextView>(R.id.shake_sdk_dialog_title).setText(title)

        val adapter = ToggleAdapter()
        adapter.setOnItemToggled(onItemToggled)
        adapter.setItems(items)

        val itemList = view.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items)
        itemList.layoutManager = LinearLayoutManager(view.context)
        itemList.adapter = adapter

        return view
    }
}

/*
 * Shows a bottom sheet with a title and a list of items, all built in createView. The title comes
 * from the resource id when one is given and from the string otherwise. Tapping a row closes the
 * sheet and passes the item to listener.
 */
package com.syvinor.shake.internal

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R

class ListBottomSheet(
    private val titleRes: Int?,
    private val title: String?,
    private val items: List<ListItem>
) : BaseBottomSheet() {

    /**
     * Must be set before a row is tapped; while it is null, a tap only dismisses the sheet.
     */
    var listener: ((ListItem) -> Unit)? = null

    @SuppressLint("InflateParams")
    override fun createView(inflater: LayoutInflater): View {
        val root = inflater.inflate(R.layout.shake_sdk_bottom_sheet_dialog_list, null)

        root.findViewById<TextView>(R.id.shake_sdk_dialog_title).text = titleRes?.let {
            root.context.getString(it)
        } ?: title.orEmpty()

        val adapter = DialogListAdapter().apply {
            setOnItemClick {
                dismiss()
                listener?.invoke(it)
            }
            submitList(items)
        }

        root.findViewById<RecyclerView>(R.id.shake_sdk_dialog_items).apply {
            layoutManager = LinearLayoutManager(root.context)
            this.adapter = adapter
        }

        return root
    }
}

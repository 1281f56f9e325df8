/*
 * Shows one network traffic row: content text and a status code, both colored from the item's
 * color, with the status code sized in sp from the item. The adapter must set component before
 * calling refresh. refresh rebinds the click and every value each time the holder is reused.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.ViewClickBinder

internal class NetworkTrafficViewHolder(itemView: View, private val context: Context) :
    ThemedViewHolder(itemView) {

    private val contentView: TextView =
        itemView.findViewById(R.id.shake_sdk_network_traffic_content)

    private val statusCodeView: TextView =
        itemView.findViewById(R.id.shake_sdk_network_traffic_status_code)

    lateinit var component: NetworkTrafficItem

    override fun refresh() {
        ViewClickBinder.bindClick(itemView) { component.onPressed() }
        contentView.text = component.content
        statusCodeView.text = component.statusCode
        // component.color is a color resource id that ContextCompat resolves against the holder's
        // context.
        contentView.setTextColor(ContextCompat.getColor(context, component.color))
        statusCodeView.setTextColor(ContextCompat.getColor(context, component.color))
        statusCodeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, component.textSize)
    }
}

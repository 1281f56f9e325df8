/*
 * Builds and fills list rows for three component kinds. onCreateViewHolder inflates a layout for
 * view type 11, 1 or 5 and wraps it in the matching holder. onBindViewHolder casts the holder, and
 * the item at that position, back to the same pair, sets the component and calls refresh. The two
 * when blocks must stay in step, since a mismatch fails at bind with a ClassCastException.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import com.syvinor.shake.R

class ComponentAdapter2 : BaseComponentAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemedViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            11 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_heading, parent, false)
                HeadingViewHolder(view)
            }

            1 -> {
                val view = inflater.inflate(R.layout.shake_sdk_component_input, parent, false)
                InputViewHolder(view)
            }

            5 -> {
                val view = inflater.inflate(
                    R.layout.shake_sdk_component_input_validation,
                    parent,
                    false
                )
                ValidationViewHolder(view)
            }


            else -> {
                // Any other view type fails here when the row is created, whereas bind below skips
                // it without error.
                throw RuntimeException("Component not found")
            }
        }
    }

    override fun onBindViewHolder(holder: ThemedViewHolder, position: Int) {
        when (holder.itemViewType) {
            11 -> {
                (holder as HeadingViewHolder).component = getItem(position) as HeadingComponent
                holder.refresh()
            }

            1 -> {
                (holder as InputViewHolder).component = getItem(position) as InputComponent
                holder.refresh()
            }

            5 -> {
                (holder as ValidationViewHolder).component = getItem(position) as ValidationComponent
                holder.refresh()
            }
        }
    }
}

/*
 * Shows a button row and attachment rows in a RecyclerView. Each KeyedItem's position field picks
 * the view type: 0 button, 1 image, 2 video, 3 other file. Holders receive the click listeners
 * when they are created, so the setters should run before rows are built. The payload overload
 * rebinds only the attachment of an existing row.
 */
package com.syvinor.shake.internal

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesAdapter : ListAdapter<KeyedItem, RecyclerView.ViewHolder>(FilesItemDiffCallback()) {

    /**
     * Only onButtonClick is read at bind time. The other listeners are captured in
     * onCreateViewHolder, so replacing them later does not reach rows that already exist.
     */
    private var onButtonClick: (() -> Unit)? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private var onImageClick: ((Int) -> Unit)? = null
    private var onVideoClick: ((Int) -> Unit)? = null
    private var onOtherClick: ((Int) -> Unit)? = null

    fun setOnButtonClick(listener: () -> Unit) {
        onButtonClick = listener
    }

    fun setOnImageClick(listener: (Int) -> Unit) {
        onImageClick = listener
    }

    fun setOnItemClick(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnOtherClick(listener: (Int) -> Unit) {
        onOtherClick = listener
    }

    fun setOnVideoClick(listener: (Int) -> Unit) {
        onVideoClick = listener
    }

    // view types: 0 button, 1 image, 2 video, 3 other file
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A view type outside 0 to 3 matches no branch and reaches the throw below.
        when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.shake_sdk_item_file_button, parent, false)
                return FilesButtonViewHolder(view)
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.shake_sdk_item_file_image, parent, false)
                return AttachmentViewHolder(view, onImageClick, onItemClick)
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.shake_sdk_item_file_video, parent, false)
                return FilesVideoViewHolder(view, onVideoClick, onItemClick)
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.shake_sdk_item_file_other, parent, false)
                return FilesOtherViewHolder(view, onOtherClick, onItemClick)
            }
        }

        throw RuntimeException("Cannot recognize item type.")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                (holder as FilesButtonViewHolder).bind(onButtonClick)
            }
            1 -> {
                // Type 1 must come from a FilesImageItem, and types 2 and 3 below must come from
                // their own item classes; the hard cast throws for any other class.
                val item = getItem(position) as FilesImageItem
                (holder as AttachmentViewHolder).bindImage(item.attachment)
            }
            2 -> {
                val item = getItem(position) as FilesVideoItem
                (holder as FilesVideoViewHolder).bindAttachment(item.attachment)
            }
            3 -> {
                val item = getItem(position) as FilesOtherItem
                (holder as FilesOtherViewHolder).bind(item.attachment)
            }
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payloads, the base path runs and ends in the two-argument onBindViewHolder
        // above, which does a full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (holder.itemViewType == 1) {
                // Only the first payload is read, and only when it is an Attachment. Any other
                // payload, or any payload for the button row, leaves the holder unchanged.
                val payloadAttachment = payloads[0] as? Attachment
                if (payloadAttachment != null) {
                    (holder as AttachmentViewHolder).bindImage(payloadAttachment)
                }
            }
            if (holder.itemViewType == 2) {
                val payloadAttachment = payloads[0] as? Attachment
                if (payloadAttachment != null) {
                    (holder as FilesVideoViewHolder).bindAttachment(payloadAttachment)
                }
            }
            if (holder.itemViewType == 3) {
                val payloadAttachment = payloads[0] as? Attachment
                if (payloadAttachment != null) {
                    (holder as FilesOtherViewHolder).bind(payloadAttachment)
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The item's position property, not its adapter index, is returned, so it must be 0, 1, 2
        // or 3.
        return item.position
    }
}

/*
 * Wraps an attachment as a keyed list item, with view type 2 unless another is passed.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesVideoItem(
    id: String,
    val attachment: Attachment,
    viewType: Int = 2
) : KeyedItem(id, viewType) {

    /**
     * Equality and hash use only the attachment, so items with different ids or view types but
     * equal attachments count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as FilesVideoItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int {
        return attachment.hashCode()
    }


}

/*
 * A keyed list item that wraps a file attachment, with position defaulting to 3. Equality and
 * hashCode use only the attachment, so id and position are ignored.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment

internal class FilesOtherItem(
    id: String,
    val attachment: Attachment,
    position: Int = 3,
) : KeyedItem(id, position) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilesOtherItem

        if (attachment != other.attachment) return false

        return true
    }

    override fun hashCode(): Int = attachment.hashCode()
}

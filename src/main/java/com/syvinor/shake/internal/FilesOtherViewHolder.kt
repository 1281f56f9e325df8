/*
 * Shows one attachment as a themed card with its file name and extension, and reports taps on the
 * card and on its remove button to the adapter by position. Theme styling is applied once in init,
 * while bind only sets the two texts, so a recycled holder keeps its styling.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.bindClick

internal class FilesOtherViewHolder(
    itemView: View,
    private val onItemClickListener: ((Int) -> Unit)?,
    private val onRemoveClickListener: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Read once per holder; when it is null, every theme value below falls back to 0, which gives
     * transparent colors, no stroke color and square corners.
     */
    private val themeLoader: ShakeThemeLoader? = ThemeProvider.current()

    private val attachmentRootView: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_other_attachment_root)

    private val removeButton: RelativeLayout = itemView.findViewById(R.id.shake_sdk_remove_file)

    private val removeButtonBackground: ImageView =
        itemView.findViewById(R.id.shake_sdk_remove_button_bg)

    private val fileNameView: TextView = itemView.findViewById(R.id.shake_sdk_attachment_file_name)

    private val fileExtView: TextView = itemView.findViewById(R.id.shake_sdk_attachment_file_ext)

    init {
        itemView.bindClick {
            // adapterPosition is read when the tap happens, so the callback gets the row's current
            // position rather than the one at creation; a null listener ignores the tap.
            onItemClickListener?.invoke(adapterPosition)
        }

        attachmentRootView.setCardBackgroundColor(themeLoader?.secondaryBackgroundColor ?: 0)

        attachmentRootView.radius = themeLoader?.borderRadius ?: 0f

        attachmentRootView.strokeColor = themeLoader?.outlineColor ?: 0

        val tint = ColorStateList.valueOf(themeLoader?.backgroundColor ?: 0)

        removeButtonBackground.imageTintList = tint

        removeButton.bindClick {
            onRemoveClickListener?.invoke(adapterPosition)
        }
    }

    fun bind(attachment: Attachment) {
        fileNameView.text = attachment.fileName
        fileExtView.text = attachment.fileExt
    }
}

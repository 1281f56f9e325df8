/*
 * Shows one attachment in a RecyclerView as a preview card with a remove button. Click handlers,
 * corner radius, tint and image scaling are set once in init. bindImage then only swaps the bitmap
 * when the holder is reused for another attachment. Both clicks report the holder's adapter
 * position to the optional callbacks supplied by the adapter.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.BitmapUtils
import com.syvinor.shake.internal.utils.ViewClickBinder

internal class AttachmentViewHolder(
    itemView: View,
    private val onImageClick: ((position: Int) -> Unit)?,
    private val onRemoveClick: ((position: Int) -> Unit)?,
) : RecyclerView.ViewHolder(itemView) {

    private val previewImage: ImageView =
        itemView.findViewById(R.id.shake_sdk_image_preview)

    private val removeButton: RelativeLayout =
        itemView.findViewById(R.id.shake_sdk_remove_file)

    private val removeButtonBg: ImageView =
        itemView.findViewById(R.id.shake_sdk_remove_button_bg)

    private val cardView: MaterialCardView =
        itemView.findViewById(R.id.shake_sdk_image_attachment_root)

    /**
     * May be null, in which case the themed values below fall back to a zero radius and a
     * transparent tint.
     */
    private val themeLoader: ShakeThemeLoader? = ThemeProvider.provideThemeLoader()

    init {
        // adapterPosition is read when the click happens, not when the holder is built, so the
        // callback receives the position the item has at that moment.
        ViewClickBinder.bindClick(itemView) { onImageClick?.invoke(adapterPosition) }
        cardView.radius = themeLoader?.borderRadius ?: 0f

        val colorState =
            ColorStateList.valueOf(themeLoader?.backgroundColor ?: Color.TRANSPARENT)
        removeButtonBg.imageTintList = colorState

        ViewClickBinder.bindClick(removeButton) { onRemoveClick?.invoke(adapterPosition) }

        previewImage.scaleType = ImageView.ScaleType.FIT_CENTER
        previewImage.adjustViewBounds = true
    }

    fun bindImage(attachment: Attachment) {
        // If loadBitmap returns null, setImageBitmap clears the preview, so a recycled holder does
        // not keep showing the previous attachment's image.
        val bitmap: Bitmap? = BitmapUtils.loadBitmap(attachment.editingFile)
        previewImage.setImageBitmap(bitmap)
    }
}

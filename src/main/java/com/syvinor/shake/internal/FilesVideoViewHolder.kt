/*
 * Shows a video attachment as a muted, looping preview inside a themed card with a remove button.
 * The constructor sends row and remove presses to the callbacks with the adapter position, and
 * styles the card from the theme loader. bindAttachment then sets the video path. Each layout
 * change of the preview starts playback, and once the player is prepared it is set to loop
 * silently.
 */
package com.syvinor.shake.internal

import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.shake.theme.ShakeThemeLoader
import com.syvinor.shake.internal.utils.bind
import com.syvinor.shake.internal.view.ScalingVideoView

internal class FilesVideoViewHolder(
    itemView: View,
    private val onItemClick: ((Int) -> Unit)?,
    private val onRemoveClick: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * May be null, in which case the radius falls back to 0 and the tint colour to 0.
     */
    private val themeLoader: ShakeThemeLoader? = ThemeProvider.getThemeLoader()

    private val videoRoot = itemView.findViewById<MaterialCardView>(R.id.shake_sdk_video_attachment_root)
    private val removeButton = itemView.findViewById<RelativeLayout>(R.id.shake_sdk_remove_file)
    private val removeButtonBackground = itemView.findViewById<ImageView>(R.id.shake_sdk_remove_button_bg)
    private val videoPreview = itemView.findViewById<ScalingVideoView>(R.id.shake_sdk_video_preview)


    init {
        itemView.bind {
            // adapterPosition is read when the press happens, not when the holder is created.
            onItemClick?.invoke(adapterPosition)
        }

        videoRoot.radius = themeLoader?.getBorderRadius() ?: 0f
        removeButtonBackground.imageTintList = ColorStateList.valueOf(themeLoader?.getBackgroundColor() ?: 0)

        removeButton.bind {
            onRemoveClick?.invoke(adapterPosition)
        }

        videoPreview.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            playVideo()
        }

        videoPreview.setOnPreparedListener { mp ->
            configurePlayer(mp)
        }

    }

    fun bindAttachment(attachment: Attachment) {
        // Exceptions are swallowed, so a bad path raises nothing for the caller.
        try {
            videoPreview.setVideoPath(attachment.editingFile)
        } catch (e: Exception) {
        }
    }

    private fun playVideo() {
        try {
            videoPreview.start()
        } catch (e: Exception) {
        }
    }

    private fun configurePlayer(mp: MediaPlayer) {
        mp.isLooping = true
        mp.setVolume(0f, 0f)
    }
}

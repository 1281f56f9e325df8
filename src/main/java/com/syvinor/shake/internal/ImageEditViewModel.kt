/*
 * Holds the state of the image editor: the attachment being edited and the selected drawing color,
 * both exposed as LiveData. The color is read from preferences once, in init. It is written back
 * only through saveColor, which does not update the color LiveData. Edits are stored on the
 * current attachment, and saveEditedImage writes a bitmap to that attachment's editingFile path.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.BitmapFileUtils
import com.syvinor.shake.internal.utils.PreferenceUtils
import com.syvinor.shake.internal.view.CanvasElement
import java.io.File

internal class ImageEditViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val attachmentLiveData: MutableLiveData<Attachment> = MutableLiveData()
    val attachment: MutableLiveData<Attachment>
        get() {
            return attachmentLiveData
        }

    private val colorLiveData: MutableLiveData<Int> = MutableLiveData()
    val color: MutableLiveData<Int>
        get() {
            return colorLiveData
        }

    init {
        loadSavedColor()
    }

    fun setAttachment(attachment: Attachment?) {
        attachmentLiveData.value = attachment
    }

    fun setDrawingsAndBlurs(
        drawings: ArrayList<CanvasElement>,
        blurs: ArrayList<CanvasElement>
    ) {
        // When no attachment is set this does nothing. Otherwise the lists are assigned to the
        // held object directly and no new value is posted.
        val attachment = attachmentLiveData.value
        attachment?.drawings = drawings
        attachment?.blurs = blurs
    }

    fun saveEditedImage(bitmap: Bitmap?) {
        // A file is written only when both editingFile and the bitmap are non-null.
        attachmentLiveData.value?.editingFile?.let { filePath ->
            bitmap?.let {
                BitmapFileUtils.saveToFile(
                    it,
                    File(filePath),
                    100
                )
            }
        }
    }

    fun saveColor(color: Int) {
        PreferenceUtils.putInt(getApplication(), "selected_color", color)
    }

    /**
     * Because -1 is the default, a stored -1 also reads back as 0. For example, on a first launch
     * getInt returns -1, takeIf turns it into null, and the color becomes 0.
     */
    private fun loadSavedColor() {
        // -1 means no color was saved yet
        colorLiveData.value = PreferenceUtils.getInt(
            getApplication(),
            "selected_color",
            -1
        ).takeIf {
            it != -1
        } ?: 0
    }

}

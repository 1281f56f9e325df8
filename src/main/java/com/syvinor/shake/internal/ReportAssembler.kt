/*
 * Completes a report from the form's list items and attachments, then saves it. fillReport adds,
 * in order, a touch event, the custom fields, the first image and first video paths, the other
 * attachments as files and the picker tags, and then hands the report to reportManager with a null
 * second argument.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.domain.models.CustomField
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.report.ShakeFile

internal class ReportAssembler(
    private val touchTracker: TouchTracker,
    private val reportManager: ReportManager,
) {

    fun fillReport(
        shakeReport: ShakeReport,
        attachments: List<Attachment>? = ArrayList(),
        items: List<ListItem>? = null
    ) {
        attachTouchEvent(shakeReport)
        shakeReport.customFields = buildCustomFields(items)
        shakeReport.localScreenshot = findFirstImagePath(attachments)
        shakeReport.localVideo = findFirstVideoPath(attachments)
        // Files and tags are appended to what the report already holds; they do not replace it.
        shakeReport.localFiles.addAll(buildShakeFiles(attachments))
        shakeReport.tags.addAll(collectPickerTags(items))
        reportManager.saveReport(shakeReport, null)
    }

    private fun buildCustomFields(items: List<ListItem>?): List<CustomField> {
        val result = mutableListOf<CustomField>()
        // A null item list gives no fields, and items of any other type are skipped.
        if (items == null) return result

        items.forEach { item ->
            when (item.type) {
                "text_input", "email", "title" -> {
                    val inputField = (item as? InputComponent)
                    // If the cast fails, the field is still added, with key, title and value all
                    // null.
                    result.add(CustomField(inputField?.key, inputField?.title, inputField?.value))
                }

                "picker" -> {
                    val pickerCustomField = (item as? PickerCustomField)
                    // selectedIndex must be a valid index into options; for example, index 1 of
                    // three options yields the second option's value.
                    val selectedValue = pickerCustomField?.options?.get(
                        pickerCustomField.selectedIndex
                    )?.value
                    result.add(CustomField(pickerCustomField?.key, pickerCustomField?.title, selectedValue))
                }
            }
        }
        return result
    }

    private fun attachTouchEvent(report: ShakeReport) {
        // Crash reports take the crash touch event and all others the ordinary one; a null event
        // or a null activityHistory adds nothing.
        when {
            report.isCrashReport -> {
                touchTracker.crashTouchEvent()
                    ?.let { touchEvent -> report.activityHistory?.addTouchEvent(touchEvent) }
            }

            report.isCrashReport.not() -> {
                touchTracker.touchEvent()
                    ?.let { touchEvent -> report.activityHistory?.addTouchEvent(touchEvent) }
            }
        }
    }

    private fun buildShakeFiles(attachments: List<Attachment>?): List<ShakeFile> {
        val result = mutableListOf<ShakeFile>()
        if (attachments != null) {
            // Example: for attachments [image A, image B, video C, file D], A becomes the
            // screenshot and C the video, so only B and D are added here; any attachment that
            // shares A's or C's path is skipped too.
            attachments.forEach { attachment ->
                if (attachment.editingFile != findFirstImagePath(attachments)
                    && attachment.editingFile != findFirstVideoPath(attachments)
                ) {
                    result.add(ShakeFile(attachment.fileName, attachment.editingFile))
                }
            }
        }
        return result
    }

    private fun findFirstImagePath(attachments: List<Attachment>?): String? {
        return attachments?.firstOrNull { attachment -> attachment.isImage }?.editingFile
    }

    private fun findFirstVideoPath(attachments: List<Attachment>?): String? {
        return attachments?.firstOrNull { attachment -> attachment.isVideo }?.editingFile
    }

    private fun collectPickerTags(items: List<ListItem>?): List<String> {
        val tags = mutableListOf<String>()
        if (items == null) return tags

        items.forEach { item ->
            if (item.type == "picker") {
                val pickerCustomField = (item as? PickerCustomField)
                pickerCustomField?.options?.get(pickerCustomField.selectedIndex)?.tag?.let { tags.add(it) }
            }
        }
        return tags
    }
}

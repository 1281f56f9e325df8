package com.syvinor.shake.internal

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Material bottom sheet whose view is the subclass's createView; the optional dismiss listener
 * runs each time the sheet is dismissed.
 */
abstract class BaseBottomSheet(
    private val dismissListener: (() -> Unit)? = null
) : BottomSheetDialogFragment() {

    protected abstract fun createView(inflater: LayoutInflater): View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createView(inflater)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.invoke()
    }
}

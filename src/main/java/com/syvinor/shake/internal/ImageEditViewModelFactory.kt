/*
 * Creates an ImageEditViewModel for the given Application and rejects any other requested class.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ImageEditViewModelFactory(
    private val application: Application
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // isAssignableFrom also holds when modelClass is a supertype such as ViewModel or
        // AndroidViewModel, and an ImageEditViewModel is returned then as well.
        if (modelClass.isAssignableFrom(ImageEditViewModel::class.java)) {
            return ImageEditViewModel(application) as T
        } else throw IllegalArgumentException("Unknown ViewModel class")
    }
}

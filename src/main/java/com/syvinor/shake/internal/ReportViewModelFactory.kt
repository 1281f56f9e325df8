/*
 * Builds a ReportViewModel from an application, a report and three nullable use cases for
 * ViewModelProvider. A requested class that ReportViewModel can be assigned to gets a new
 * instance. Any other class throws IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.internal.domain.models.ShakeReport

class ReportViewModelFactory(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val startNewChatUseCase: StartNewChatUseCase?,
    private val sendMessageUseCase: SendMessageUseCase?,
    private val reportDeleteUseCase: ReportDeleteUseCase?,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself, which is why the
        // unchecked cast to T holds.
        if (modelClass.isAssignableFrom(ReportViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return ReportViewModel(
                application,
                shakeReport,
                startNewChatUseCase,
                sendMessageUseCase,
                reportDeleteUseCase,
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

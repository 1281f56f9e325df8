/*
 * Builds ReportViewModel2 for a ViewModelProvider from the application, report, form and three
 * nullable collaborators it holds, passing the nullable ones on as they are. Any class that
 * ReportViewModel2 cannot be assigned to gets an IllegalArgumentException.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syvinor.shake.form.ShakeForm
import com.syvinor.shake.internal.domain.models.ShakeReport

internal class ReportViewModelFactory3(
    private val application: Application,
    private val shakeReport: ShakeReport,
    private val shakeForm: ShakeForm,
    private val reportAssembler: ReportAssembler?,
    private val reportSubmitUseCase: ReportSubmitUseCase?,
    private val sendMessageUseCase: SendMessageUseCase?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        if (modelClass.isAssignableFrom(ReportViewModel2::class.java)) {
            // T is erased at runtime, so this cast checks nothing; only the isAssignableFrom test
            // above keeps it valid.
            @Suppress("UNCHECKED_CAST")
            return ReportViewModel2(
                application,
                shakeReport,
                shakeForm,
                reportAssembler,
                reportSubmitUseCase,
                sendMessageUseCase,
            )
                as T
        }

        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

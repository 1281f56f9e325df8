/*
 * Lets the lifecycle library build a ReportViewModel with constructor arguments. create passes the
 * application and seven nullable dependencies straight to its constructor.
 */
package com.syvinor.shake.internal

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class ReportViewModelFactory2(
    private val application: Application,
    private val reportSettings: ReportSettings?,
    private val reportStorage: ReportStorage2?,
    private val fetchTicketsUseCase: FetchTicketsUseCase?,
    private val getTicketsUseCase: GetTicketsUseCase?,
    private val updateReportUseCase: UpdateReportUseCase?,
    private val reportDeleteUseCase: ReportDeleteUseCase?,
    private val reportSyncUseCase: ReportSyncUseCase?,

    ) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts ReportViewModel or any supertype of it as modelClass; any other
        // requested class falls through to IllegalArgumentException.
        if (modelClass.isAssignableFrom(ReportViewModel::class.java)) {
            // The unchecked cast to T holds because T can only be ReportViewModel or a supertype
            // at this point.
            return ReportViewModel(
                application,
                reportSettings,
                reportStorage,
                fetchTicketsUseCase,
                getTicketsUseCase,
                updateReportUseCase,
                reportDeleteUseCase,
                reportSyncUseCase
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

/*
 * Builds an AppRegister from stored app info, then in a coroutine registers the app and only
 * afterwards runs the user use case. An exception from registration skips the user step.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.AppRegister
import kotlinx.coroutines.launch

internal class RegisterAppUseCase(
    private val authRepository: AppRegistrar,
    private val userUseCaseExecutor: UserUseCaseExecutor
) : UseCase<Unit>() {

    override fun execute(params: Unit) {
        val appRegister = AppRegister()
        appRegister.os = "Android"
        appRegister.bundleId = AppStorage.getBundleId()
        appRegister.platform = AppStorage.getAppInfo().platform

        scope.launch {
            authRepository.registerApp(appRegister)
            userUseCaseExecutor.execute()
        }
    }
}

package com.syvinor.shake.internal

import kotlinx.coroutines.runBlocking

internal class AuthenticateUseCase(
    private val authRepository: AppRegistrar,
    private val registerAppUseCase: RegisterAppUseCase
) : UseCase<Unit, Unit>() {

    /**
     * An unregistered app first updates its device token, and execute waits for it, so a request
     * retried afterwards carries the new token; it registers only if that succeeds. A registered
     * app registers at once, and execute returns without waiting.
     */
    override fun execute(param: Unit) {
        if (AppStorage.isAppRegistered().not()) {
            runBlocking {

                val isAuthenticated = authRepository.updateDeviceToken(
                    clientId = AppStorage.clientId(),
                    clientSecret = AppStorage.clientSecret()
                )

                if (isAuthenticated) {
                    registerAppUseCase.execute()
                }

            }

        } else {
            registerAppUseCase.execute()
        }
    }
}

/*
 * Changes the registered user's id and then syncs the user, after checking the input. The id must
 * be non-empty and at most 256 characters, and a user must already exist. A failed check logs a
 * warning and returns without changing anything. Exceptions are logged rather than passed to the
 * caller.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger

internal class UpdateUserIdUseCase(
    private val userRepository: UserRepository,
    private val syncUserUseCase: SyncUserUseCase
) : UseCase<UpdateUserIdUseCase.Params, Unit> {

    override suspend fun execute(params: Params?) {
        try {
            val userId = params?.id

            Logger.log("Updating user id...")

            if (userId.isNullOrEmpty()) {
                Logger.warn("Cannot update user. Id not provided")
                return
            }

            // A 256-character id passes this check and a 257-character id is rejected.
            if (userId.length > 256) {
                Logger.warn("Cannot update user. Max id length is 256")
                return
            }

            if (userRepository.getUser() == null) {
                Logger.warn("Cannot update user. User not registered.")
                return
            }

            userRepository.updateId(userId)

            // The sync runs only after the stored id has been updated.
            syncUserUseCase.execute()

        } catch (e: Exception) {
            Logger.log("Failed to update user id. ${e.message}")
        }
    }

    data class Params(val id: String?)
}

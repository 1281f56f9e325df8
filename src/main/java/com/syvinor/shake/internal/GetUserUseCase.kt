/*
 * Fetches the user from the repository; execute never reads the params it is given.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.User

class GetUserUseCase(
    private val userRepository: UserRepository
) : UseCase<GetUserParams, User>()  {

    override suspend fun execute(params: GetUserParams): User {
        return userRepository.getUser()
    }
}

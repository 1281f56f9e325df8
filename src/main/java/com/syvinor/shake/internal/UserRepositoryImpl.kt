/*
 * Keeps one locally stored user record in TicketDao in step with the ShakeApi backend. Local edits
 * such as a new endUserId or metadata mark the record unsynced. registerUser and updateUser then
 * send the stored fields together with the push token, app version and platform, and write the
 * server's reply back as synced. Most editing methods dereference the stored user with !!, so
 * createUser or a registration must come first.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.data.api.models.RegisterUserRequest
import com.syvinor.shake.internal.data.api.models.UpdateUserRequest
import com.syvinor.shake.internal.data.db.models.DbUser
import com.syvinor.shake.internal.domain.models.User
import com.syvinor.shake.internal.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class UserRepositoryImpl(
    private val db: TicketDao,
    private val api: ShakeApi,
    private val mapper: UserMapper,
    private val firebaseTokenStorage: FirebaseTokenStorage
) : UserRepository {

    override fun getCachedUser(): User? {
        return db.getUser()?.let { mapper.map(it) }
    }

    override fun observeUser(): Flow<User?> {
        return db.observeUser().map { mapper.map(it) }.flowOn(Dispatchers.IO)
    }

    override suspend fun updateEndUserId(endUserId: String) {
        // Throws if no user is stored. Clearing synced flags the change for a later registerUser
        // or updateUser.
        db.getUser()!!.apply {
            this.endUserId = endUserId
            this.synced = false
        }.also { db.saveUser(it) }
    }

    override suspend fun createUser(endUserId: String?) {
        DbUser().apply {
            this.endUserId = endUserId
            this.synced = false
        }.also {
            db.saveUser(it)
        }
    }

    override suspend fun hasUserId(): Boolean {
        val user = db.getUser()
        // Needs both a stored row and a non-empty userId; registerUser is the method here that
        // sets userId from the server reply.
        return user != null && !user.userId.isNullOrEmpty()
    }

    override suspend fun updateMetadata(metadata: Map<String, String>) {
        db.getUser()!!.apply {
            this.metadata = metadata
            this.synced = false
        }.also {
            db.saveUser(it)
        }
    }

    override suspend fun setSynced(synced: Boolean) {
        db.getUser()!!.apply {
            this.synced = synced
        }.also {
            db.saveUser(it)
        }
    }

    override suspend fun registerUser() {
        val user = db.getUser()!!
        val registerUserRequest = RegisterUserRequest(
            user.endUserId,
            user.metadata,
            firebaseTokenStorage.getToken(),
            AppStorage.appVersion(),
            "Android",
            AppStorage.deviceInfo().platform,
        )

        val registerUserResponse = api.registerUser(registerUserRequest)
        user.apply {
            userId = registerUserResponse.id
            // Null fields in the reply are stored as an empty string or empty map rather than
            // keeping the sent values.
            endUserId = registerUserResponse.endUserId ?: ""
            metadata = registerUserResponse.metadata ?: HashMap()
            synced = true
        }.also { db.saveUser(it) }
    }

    override suspend fun unregisterUser() {
        // The local user is deleted before any network call, so it stays removed even when the
        // token is blank or unregistering throws; those exceptions are swallowed.
        db.deleteUser()

        try {
            val fcm = firebaseTokenStorage.getToken()
            if (!fcm.isNullOrBlank()) {
                api.unregisterDevice(fcm)
            }
        } catch (ignored: Exception) {
        }
    }

    override suspend fun getUser(): User? {
        return db.getUser()?.let(mapper::map)
    }

    override suspend fun updateUser() {
        val user = db.getUser()!!
        val updateUserRequest = UpdateUserRequest(
            user.endUserId, user.metadata,
            firebaseTokenStorage.getToken(),
            AppStorage.appVersion(),
            "Android",
            AppStorage.deviceInfo().platform
        )

        val updateUserResponse = api.updateUser(user.userId, updateUserRequest)
        val updatedUser = updateUserResponse.body()
        // Only a successful response with a body is written back. A 403 marks the record synced
        // while keeping its local endUserId and metadata. Any other failure leaves synced false.
        if (updateUserResponse.isSuccessful && updatedUser != null) {
            user.apply {
                userId = updatedUser.id
                endUserId = updatedUser.endUserId ?: ""
                metadata = updatedUser.metadata ?: HashMap()
                synced = true
            }.also { db.saveUser(it) }
        } else if (updateUserResponse.code() == 403) {
            Logger.warn("Cannot update user, username already exists. Marking user as synced...")
            user.synced = true
            db.saveUser(user)
        }
    }

}

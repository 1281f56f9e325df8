/*
 * Sends each request with a bearer token read from AppStorage. On a 401 it closes that response,
 * runs the optional authenticate use case and sends the request again.
 */
package com.syvinor.shake.internal

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class AuthInterceptor(private val authListener: AuthenticateUseCase?) : Interceptor {
    private fun addAuthHeader(chain: Interceptor.Chain): Request {
        return chain.request().newBuilder()
            .header("Authorization", "Bearer ${AppStorage.getAuthToken()}")
            .build()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(addAuthHeader(chain))
        // On 401, re-authenticate and retry the request once
        if (!response.isSuccessful && response.code == 401) {
            // The first response must be closed before proceeding again, or its connection stays
            // held.
            response.close()

            authListener?.execute(Unit)

            // The header is rebuilt here, so the token is read from AppStorage again after execute
            // has run.
            return chain.proceed(addAuthHeader(chain))
        }
        return response
    }
}

/*
 * Declares the app registration and device-token update calls in Kotlin continuation form, each
 * reporting success as a Boolean.
 */
package com.syvinor.shake.internal;

import com.syvinor.shake.internal.domain.models.AppRegister;

import kotlin.coroutines.Continuation;

public interface AppRegistrar {

    Object registerApp(AppRegister appRegister, Continuation<? super Boolean> continuation);

    Object updateDeviceToken(String userId, String token, Continuation<? super Boolean> continuation);
}

/*
 * Registers the secure-screen native module with React Native and contributes no view managers.
 */
package com.oblenia.reactnativesecurescreen;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.ReactPackage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SecureScreenPackage implements ReactPackage {
	@Override
	public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
		// A new module instance is created for each context passed in, so the module's enabled
		// state lives per context.
		return Arrays.<NativeModule>asList(new ReactNativeSecureScreenModule(reactContext));
	}

	@Override
	public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
		return Collections.emptyList();
	}
}

package com.oblenia.reactnativesecurescreen;

import android.app.Activity;
import android.view.WindowManager;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

@ReactModule(name = ReactNativeSecureScreenModule.MODULE_NAME)
public class ReactNativeSecureScreenModule extends ReactContextBaseJavaModule {
	public static final String MODULE_NAME = "ReactNativeSecureScreen";
	/**
	 * Stores the last requested value. It is updated before the window flag is applied.
	 */
	private boolean enabled = false;
	private LifecycleObserver lifecycleObserver = null;

	public ReactNativeSecureScreenModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	private void sendEvent(String eventName) {
		this.getReactApplicationContext()
			.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
			.emit(eventName, null);
	}

	@Override
	public String getName() {
		return MODULE_NAME;
	}

	@ReactMethod
	public void addListener(String eventName) {
		// Keep: Required for RN built in Event Emitter Calls.
	}

	@ReactMethod
	public void removeListeners(Integer count) {
		// Keep: Required for RN built in Event Emitter Calls.
	}

	@ReactMethod
	public void hide() {
	}

	@ReactMethod
	public void setEnabled(boolean newValue) {
		// Repeating a value that the current window already shows posts no UI work.
		Activity current = getCurrentActivity();
		boolean shown = current != null
			&& (current.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
		if (this.enabled == newValue && shown == newValue) {
			return;
		}
		this.enabled = newValue;

		// Toggle FLAG_SECURE on the UI thread
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Activity activity = getCurrentActivity();
				if (activity == null) {
					// With no activity, the flag is not applied, but enabled is already updated;
					// a repeat call applies it once an activity is current.
					return;
				}
				// The mask limits the change to FLAG_SECURE: passing 0 clears it and leaves the
				// other flags untouched.
				activity.getWindow().setFlags(
					newValue ? WindowManager.LayoutParams.FLAG_SECURE : 0,
					WindowManager.LayoutParams.FLAG_SECURE
				);
			}
		});
	}

	@Override
	public void initialize() {
		super.initialize();

		// Emit appClosedByUser when the process lifecycle stops while enabled
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check prevents registering a second observer if initialize runs again.
				if (lifecycleObserver == null) {
					lifecycleObserver = new DefaultLifecycleObserver() {
						@Override
						public void onStop(LifecycleOwner owner) {
							// This fires for the whole process going to the background, not for a
							// single activity.
							if (enabled) {
								sendEvent("appClosedByUser");
							}
						}
					};
					ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
				}
			}
		});
	}

	@Override
	public void invalidate() {
		super.invalidate();

		// Clear Observers
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes repeated invalidate calls harmless.
				if (lifecycleObserver != null) {
					ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleObserver);
					lifecycleObserver = null;
				}
			}
		});
	}
}

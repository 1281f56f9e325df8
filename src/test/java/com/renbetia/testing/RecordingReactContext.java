package com.renbetia.testing;

import android.content.Context;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the React Native host, whose JS engine can't run on a JVM: the JS side's event emitter
 * records the names of the events that the modules emit.
 */
public class RecordingReactContext extends ReactApplicationContext {
  public final List<String> events = new ArrayList<>();

  public RecordingReactContext(Context context) {
    super(context);
  }

  @Override
  @SuppressWarnings("unchecked")
  public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
    if (jsInterface != DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      throw new IllegalArgumentException("No JS module " + jsInterface.getName());
    }
    DeviceEventManagerModule.RCTDeviceEventEmitter emitter = (eventName, data) -> events.add(eventName);
    return (T) emitter;
  }
}

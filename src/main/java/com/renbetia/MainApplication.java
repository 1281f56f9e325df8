/*
 * Sets up the React Native host and registers the camera plugins once the process starts. The host
 * runs with developer support off, loads the bundle entry module index, and lists three packages:
 * the core package, the secure-screen module and the step-counter module. Two frame-processor
 * plugins are then registered under fixed names.
 */
package com.renbetia;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.defaults.DefaultReactNativeHost;
import com.facebook.react.shell.MainReactPackage;
import com.mrousavy.camera.frameprocessors.FrameProcessorPluginRegistry;
import com.oblenia.reactnativesecurescreen.SecureScreenPackage;
import com.oblenia.reactnativestepcounter.StepCounterPackage;
import com.valratro.visioncamera.eyes.EyesDetectorPlugin;
import com.valratro.visioncamera.ocr.OcrPlugin;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  /**
   * Frame processors look plugins up by these exact strings, so renaming one breaks every caller
   * that uses the old name.
   */
  public static final String EYES_DETECTOR_PLUGIN = "detectEyes";
  public static final String OCR_PLUGIN = "scanOCR";

  private final ReactNativeHost reactNativeHost = new DefaultReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return false;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      return Arrays.asList(new MainReactPackage(), new SecureScreenPackage(), new StepCounterPackage());
    }

    @Override
    protected String getJSMainModuleName() {
      return "index";
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // Each plugin is registered as a constructor reference, so the registry builds the instances
    // itself.
    FrameProcessorPluginRegistry.addFrameProcessorPlugin(EYES_DETECTOR_PLUGIN, EyesDetectorPlugin::new);
    FrameProcessorPluginRegistry.addFrameProcessorPlugin(OCR_PLUGIN, OcrPlugin::new);
  }
}

package com.fensanor.lighting.control;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric's host has no native library folder for the app, so SoLoader is told, before the
 * application starts, that there are no native libraries to load.
 */
public class NoNativeLibraries implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        SoLoader.setInTestMode();
    }
}

package com.calnerio.checkmob.modules.application;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import java.io.File;

/**
 * The Application as the host runs it under Robolectric, which finds it by this name. Robolectric mounts no external
 * storage, so the media folder a device always has is the app's files folder here; and it merges no library
 * manifests, so WorkManager is initialised here, as androidx.startup's provider does before onCreate on a device.
 * Everything else is the app's own.
 */
public class TestCheckmobApplication extends CheckmobApplication {

    @Override
    public void onCreate() {
        WorkManager.initialize(this, new Configuration.Builder().build());
        super.onCreate();
    }

    @Override
    public File[] getExternalMediaDirs() {
        File[] dirs = super.getExternalMediaDirs();
        return dirs.length > 0 ? dirs : new File[] {getFilesDir()};
    }
}

package com.calnerio.checkmob.modules.application;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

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
        // Each test starts a new Application in the same process, and WorkManager.initialize allows one per
        // process: each one's WorkManager is made the instance as initialize makes the first.
        Configuration configuration = new Configuration.Builder().build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(this, configuration,
                new WorkManagerTaskExecutor(configuration.getTaskExecutor())));
        // Nor does a new process keep the app's own singletons of an earlier test (its database, its session).
        forget(CheckmobApplication.class, "databaseHelper");
        forget(account.SessionManager.class, "instance");
        super.onCreate();
    }

    private static void forget(Class<?> owner, String staticField) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(staticField);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public File[] getExternalMediaDirs() {
        File[] dirs = super.getExternalMediaDirs();
        return dirs.length > 0 ? dirs : new File[] {getFilesDir()};
    }
}

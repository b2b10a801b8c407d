package com.calnerio.checkmob.modules.application;

import android.os.Environment;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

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
        linkDataDirectory();
        upload.PhotoUploadTask.uploadRunning = false;   // nor the running flags of an upload the earlier test left
        upload.UploadCheckinTask.uploadingCheckin = false;
        upload.UploadAllTask.isRunning = false;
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

    /** Environment.getDataDirectory()/data/PACKAGE is the app's data folder, as on a device. */
    private void linkDataDirectory() {
        try {
            Path data = RuntimeEnvironment.getTempDirectory().create("android-data");
            Files.createDirectories(data.resolve("data"));
            Files.createSymbolicLink(data.resolve("data").resolve(getPackageName()), getDataDir().toPath());
            ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", data.toFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public File[] getExternalMediaDirs() {
        File[] dirs = super.getExternalMediaDirs();
        File media = new File(getFilesDir(), "media");
        media.mkdirs();
        return dirs.length > 0 ? dirs : new File[] {media};
    }
}

package com.calnerio.checkmob.modules.application;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;

import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The Application as the host runs it under Robolectric, which finds it by this name. Robolectric mounts no external
 * storage, so the media folder a device always has is a folder in the app's files folder here; a device keeps each
 * app's folder (with its databases) under data/ of the platform's data directory, which Robolectric leaves empty;
 * a device's ActivityManager lists the app's task while one of its screens is up, Robolectric's none; a screen's
 * receivers get the screen as their context (dev/ScreenReceivers); Retrofit hands a call's callback to the main
 * thread where it finds the Dalvik VM, which it reads once.
 * Everything else is the app's own.
 */
public class TestCheckmobApplication extends CheckmobApplication {

    @Override
    public void onCreate() {
        // Each test starts a new Application in the same process, and the manifest's start-up provider initialises
        // WorkManager once per process; nor does a new process keep the app's own singletons of an earlier test
        // (its database, its session).
        forget(AppInitializer.class, "sInstance");
        forget(WorkManagerImpl.class, "sDelegatedInstance");
        forget(WorkManagerImpl.class, "sDefaultInstance");
        forget(CheckmobApplication.class, "databaseHelper");
        forget(account.SessionManager.class, "instance");
        linkDataDirectory();
        onDalvik("retrofit2.Platform");
        upload.PhotoUploadTask.uploadRunning = false;   // nor the running flags of an upload the earlier test left
        upload.UploadCheckinTask.uploadingCheckin = false;
        upload.UploadAllTask.isRunning = false;
        upload.UploadServicesTask.isRunning = false;
        com.calnerio.checkmob.services.data.BackgroundPushService.inProgress = false;
        com.calnerio.checkmob.network.handler.sincronizacao.VerifyDeviceTask.isRunning = false;
        com.calnerio.checkmob.network.handler.sincronizacao.UploadBackupTask.uploadInProgress = false;
        app.cliente.task.ClienteSaveTask.running = false;
        app.cliente.task.ClienteDeleteTask.running = false;
        app.cliente.task.ClienteSendTask.running = false;
        app.pessoa.task.PessoaSendTask.running = false;
        app.pessoa.task.SavePessoaTask.running = false;
        app.serviceorder.sync.OrderDownloadTask.running = false;
        app.serviceorder.sync.OrderUploadTask.running = false;
        app.serviceorder.sync.OrderCloseTask.running = false;
        app.serviceorder.sync.OrderAcceptTask.running = false;
        app.serviceorder.sync.SendAcceptOrdemTask.running = false;
        app.serviceorder.sync.OrderSyncService.syncing = false;
        app.sync2.UserLocationSync.sending = false;
        com.calnerio.checkmob.services.location.CheckinMonitorService.monitoring = false;
        com.calnerio.checkmob.services.RegistroTimeoutService.running = false;
        com.calnerio.checkmob.modules.registro.activity.CheckinMonitorActivity.isVisible = false;
        app.client.SentRecordsFragment.filterState = null;   // nor the lists' filters an earlier test chose
        app.client.ClienteListFragment.filterState = new app.model.SearchFilter();
        app.client.PessoaListFragment.filterState = new app.model.ClientGroup();
        app.client.ServiceOrderListFragment.filter = new app.model.FormFilter();
        // The system runs the app in its default process, named as its package, and creates the manifest's content
        // providers before onCreate; Robolectric names no process and creates no provider.
        ShadowApplication.setProcessName(getPackageName());
        if (getApplicationInfo().processName == null) getApplicationInfo().processName = getPackageName();
        try {
            ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo info : providers == null ? new ProviderInfo[0] : providers) {
                ((ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance()).attachInfo(this, info);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        registerActivityLifecycleCallbacks(new com.calnerio.checkmob.dev.RunningTask());   // the process a device lists
        registerActivityLifecycleCallbacks(new com.calnerio.checkmob.dev.ScreenReceivers());   // a screen's receivers get the screen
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

    /** Initialises the class while the VM reports itself as a device's. */
    private static void onDalvik(String className) {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName(className, true, TestCheckmobApplication.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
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

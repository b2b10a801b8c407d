/*
 * Supplies the RxJava scheduler for the Android main thread, built on a Handler for the main
 * looper that posts synchronous messages.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;

import io.reactivex.android.plugins.RxAndroidPlugins;

import java.util.concurrent.Callable;

public final class MainThreadSchedulers {
    private static final Scheduler mainThreadScheduler =
            RxAndroidPlugins.initMainThreadScheduler(
                    new Callable<Scheduler>() {
                        @Override
                        public Scheduler call() throws Exception {
                            return MainThreadHolder.scheduler;
                        }
                    });

    public static Scheduler mainThread() {
        // Applies the current main-thread hook on each call, so a hook set later still takes
        // effect.
        return RxAndroidPlugins.onMainThreadScheduler(mainThreadScheduler);
    }

    /**
     * The holder class defers creating the Handler until the Callable first reads it.
     */
    private static final class MainThreadHolder {
        static final Scheduler scheduler = new HandlerScheduler(new Handler(Looper.getMainLooper()), false);
    }
}

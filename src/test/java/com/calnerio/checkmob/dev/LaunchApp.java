/*
 * Runs the app under Robolectric on a 360x640dp screen with native graphics, reading the backend
 * URL, the steps and the screenshot path from system properties that Launcher sets. It applies
 * each step in order, then prints the final screen's name, its view dump, the latest toast and the
 * saved PNG's path.
 */
package com.calnerio.checkmob.dev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Not a surefire test (the name does not match): started by {@link Launcher}. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {
    @Test
    public void start() throws Exception {
        // Setting checkmob.log to true sends Robolectric's log output to stdout.
        if (Boolean.getBoolean("checkmob.log")) ShadowLog.stream = System.out;
        Host host = Host.launch(System.getProperty("checkmob.api"));
        // Splitting on ';' or newline accepts both a ';'-joined argument and a file with one step
        // per line; with no property, the single empty piece is skipped.
        for (String step : System.getProperty("checkmob.steps", "").split("[;\n]")) {
            if (step.isBlank()) continue;
            System.out.println("> " + step.trim());
            try {
                host.step(step);
            } catch (RuntimeException e) {
                // The window is dumped before rethrowing so the failing screen is visible, and the
                // rethrow fails the test so Launcher exits with 1.
                System.out.print(Screens.dump(host.window()));
                throw e;
            }
        }
        System.out.println("Screen: " + host.current().getComponentName().flattenToShortString());
        System.out.print(Screens.dump(host.window()));
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        // new File(null) throws, so the checkmob.screenshot property must be set; Launcher always
        // sets it.
        File png = Screens.capture(host.current(), new File(System.getProperty("checkmob.screenshot")));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}

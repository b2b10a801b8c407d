package com.calnerio.checkmob.dev;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** Not a surefire test (the name does not match): started by {@link Launcher}. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class LaunchApp {
    @Test
    public void start() throws Exception {
        Host host = Host.launch(System.getProperty("checkmob.api"));
        for (String step : System.getProperty("checkmob.steps", "").split("[;\n]")) {
            if (step.isBlank()) continue;
            System.out.println("> " + step.trim());
            host.step(step);
        }
        System.out.println("Screen: " + host.current().getComponentName().flattenToShortString());
        System.out.print(Screens.dump(host.window()));
        File png = Screens.capture(host.current(), new File(System.getProperty("checkmob.screenshot")));
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}

package com.calnerio.checkmob.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.nio.file.Files;
import java.nio.file.Path;

import server.BackendServer;

/**
 * The start command: starts stubs/server on 127.0.0.1 (port 8080, where the app's coreApi/frameworkApi settings point,
 * or -Dcheckmob.port), then the app under Robolectric pointed at it;
 * carries out the user's steps (args: PNG path, then steps separated by ';' or a file of steps, one a line).
 */
public final class Launcher {
    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("checkmob.port", 8080));
        System.setProperty("checkmob.api", server.apiUrl());
        System.setProperty("checkmob.screenshot", args.length > 0 ? args[0] : "target/screenshots/screen.png");
        String steps = args.length > 1 ? args[1] : "";
        if (!steps.isBlank() && Files.isRegularFile(Path.of(steps))) steps = Files.readString(Path.of(steps));
        System.setProperty("checkmob.steps", steps);
        Result r = JUnitCore.runClasses(LaunchApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getTrace());
        }
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}

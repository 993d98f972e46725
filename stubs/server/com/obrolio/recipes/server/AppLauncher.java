/*
 * Runs AppTour against a fresh ApiServer, then exits 0 if it passed, otherwise 1.
 */
package com.obrolio.recipes.server;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

// The start command: the API stand-in on a free loopback port, then the app under Robolectric (AppTour).
public class AppLauncher {

    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer();
        server.start(0);
        System.setProperty("recipes.baseUrl", "http://127.0.0.1:" + server.port() + "/");
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Retrofit answers on the main looper, as on a device.
        System.setProperty("java.vm.name", "Dalvik");
        System.out.println("API stand-in on " + System.getProperty("recipes.baseUrl"));
        Result result = JUnitCore.runClasses(AppTour.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}

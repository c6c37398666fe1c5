/*
 * A runnable walkthrough of the first start rather than a set of assertions. It starts local
 * servers, launches the app on storage under target, accepts the folder prompt, picks "Lectures",
 * lets the app run, opens the menu and saves a screenshot. Along the way it prints what is shown,
 * the server requests and the B4A log. The native graphics mode lets the screenshot render real
 * pixels.
 */
package com.lanravo.sound.alzuokry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import host.Servers;

/** The start example: the app's first start as a user sees it (README: mvn -q test -Dtest=AppRun). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void start() throws Exception {
        // Both folders live under target, so server data and device storage persist between runs
        // instead of being temporary.
        Servers servers = new Servers(new File("target/server-data")).start();
        System.out.println("Servers' stand-in on 127.0.0.1:443, data folder " + servers.data().getAbsolutePath());
        Device device = new Device(new File("target/device-storage"));
        device.launch();
        System.out.println("Folder prompt: " + device.dialogText());
        device.answer(android.app.AlertDialog.BUTTON_POSITIVE);
        device.pickFolder("Lectures");
        // The 2500 ms idle followed by settle lets the start-up work finish before the menu is
        // read.
        device.idle(2500);
        device.settle();
        System.out.println("Menu: " + device.shown());
        device.tap(device.view(device.mainPage()._menu_button));
        File png = device.screenshot(new File("target/app-run.png"));
        System.out.println("Main page: " + device.shown());
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("Server: " + servers.requests());
        // There is no JUnit rule here, so the servers must be stopped explicitly.
        servers.stop();
        org.robolectric.shadows.ShadowLog.getLogsForTag("B4A").forEach(l -> System.out.println("log: " + l.msg));
    }
}

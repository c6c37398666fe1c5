package com.lanravo.sound.alzuokry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The start example: the app's first start as a user sees it (README: mvn -q test -Dtest=AppRun). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
    @Test
    public void start() throws Exception {
        Device device = new Device(new File("target/device-storage"));
        device.launch();
        System.out.println("Folder prompt: " + device.dialogText());
        device.answer(android.app.AlertDialog.BUTTON_POSITIVE);
        device.pickFolder("Lectures");
        device.idle(2500);
        System.out.println("Menu: " + device.shown());
        device.tap(device.view(device.mainPage()._menu_button));
        File png = device.screenshot(new File("target/app-run.png"));
        System.out.println("Main page: " + device.shown());
        System.out.println("Screenshot: " + png.getAbsolutePath());
        org.robolectric.shadows.ShadowLog.getLogsForTag("B4A").forEach(l -> System.out.println("log: " + l.msg));
    }
}

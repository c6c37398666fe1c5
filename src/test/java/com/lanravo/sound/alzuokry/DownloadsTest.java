package com.lanravo.sound.alzuokry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The downloads manager page (m_dawnloads): a category's files, sharing a link or a file, the help image, back. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static m_dawnloads page() {
        return (m_dawnloads) b4xpages._getpage(null, "m_dawnloadsPage");
    }

    private static Object top() {
        return b4xpages._getmanager(null).topPage();
    }

    @Test
    public void informationButtonTogglesTheHelpImageAndBackHidesItBeforeClosing() throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.idle(2000);
        d.tap("مدير الملفات");
        assertSame(page(), top());
        View info = Device.view(page()._informaiton_swiftbutton._mbase);
        View image = Device.view(page()._informaitondesplay_b4ximageview._mbase);
        assertEquals(View.GONE, image.getVisibility());
        d.tap(info);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals(160, page()._informaitondesplay_b4ximageview._mbitmap.getWidth());
        d.tap(info);
        assertEquals(View.GONE, image.getVisibility());
        d.tap(info);
        View back = Device.view(page()._back_swiftbutton._mbase);
        d.tap(back);
        assertEquals(View.GONE, image.getVisibility());
        assertSame(page(), top());
        d.tap(back);
        assertSame(d.mainPage(), top());
    }
}

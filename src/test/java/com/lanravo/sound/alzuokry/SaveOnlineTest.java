package com.lanravo.sound.alzuokry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The "Save my data" page (m_save_online): account, backup and restore of favourites and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class SaveOnlineTest {
    static final String SAVE_MY_DATA = "حفظ بياناتي";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A first start; up.txt holds the given lines when there are any; then the page is opened from the menu. */
    private Device opened(String... upTxt) throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.idle(2000);
        if (upTxt.length > 0)
            Files.write(new File(d.files(), "up.txt").toPath(), String.join("\n", upTxt).getBytes("UTF-8"));
        FavouritesAndBookmarksTest.menu(d, SAVE_MY_DATA);
        return d;
    }

    private static m_save_online page() {
        return (m_save_online) b4xpages._getpage(null, "m_save_onlinePage");
    }

    private static EditText field(b4xfloattextfield f) throws Exception {
        return (EditText) f._gettextfield().getObject();
    }

    @Test
    public void openingFillsTheFieldsFromTheSavedAccount() throws Exception {
        Device d = opened("ali", "secret");
        assertSame(page(), b4xpages._getmanager(null).topPage());
        assertEquals("ali", page()._username_b4xftf._gettext());
        assertEquals("secret", page()._password_b4xftf._gettext());
        assertTrue(d.shown().stream().anyMatch(t -> t.startsWith("\ue864 عمل نسخة احتياطية واسترجاعها")));
        assertEquals(1, d.find("إنشاء حساب جديد").size());
        assertEquals(1, d.find("استعادة نسخة احتياطية").size());
        assertFalse(Device.view(page()._savebackupauto_label).isShown());
        assertFalse(Device.view(page()._savebackupauto_b4xswitch._mbase).isShown());
    }

    @Test
    public void openingWithNoSavedAccountLeavesTheFieldsEmptyWithTheirHints() throws Exception {
        opened();
        assertEquals("", page()._username_b4xftf._gettext());
        assertEquals("ادخل اسم المستخدم", field(page()._username_b4xftf).getHint().toString());
        assertEquals("ادخل كلمة المرور", field(page()._password_b4xftf).getHint().toString());
    }

    @Test
    public void newAccountWithNoUsernameAsksForOne() throws Exception {
        Device d = opened();
        d.tap("إنشاء حساب جديد");
        assertTrue(d.dialogText(), d.dialogText().endsWith("ادخل اسم المستخدم"));
        assertFalse(new File(d.files(), "up.txt").exists());
    }

    @Test
    public void backClosesThePage() throws Exception {
        Device d = opened();
        d.tap(Device.view(page()._back_button));
        assertSame(d.mainPage(), b4xpages._getmanager(null).topPage());
    }
}

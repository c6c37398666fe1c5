package com.lanravo.sound.alzuokry;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.Servers;

/** The "Save my data" page (m_save_online): account, backup and restore of favourites and bookmarks. */
@RunWith(RobolectricTestRunner.class)
public class SaveOnlineTest {
    static final String TABLE = "scholar_one", NEW_ACCOUNT = "إنشاء حساب جديد", LOGIN = "تسجيل الدخول",
            BACKUP = "انشاء نسخة احتياطية", RESTORE = "استعادة نسخة احتياطية",
            WRONG = "تأكد من اسم المستخدم او كلمة المرور", OFFLINE = "لا يوجد اتصال بالانترنت";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public Servers servers = new Servers();

    /** A first start; up.txt holds the given lines when there are any; then the page is opened from the menu. */
    private Device opened(String... upTxt) throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.idle(2000);
        d.settle();
        if (upTxt.length > 0)
            Files.write(up(d).toPath(), String.join("\n", upTxt).getBytes("UTF-8"));
        d.menu("حفظ بياناتي");
        return d;
    }

    private static m_save_online page() {
        return (m_save_online) b4xpages._getpage(null, "m_save_onlinePage");
    }

    private static EditText field(b4xfloattextfield f) throws Exception {
        return (EditText) f._gettextfield().getObject();
    }

    private static File up(Device d) {
        return new File(d.files(), "up.txt");
    }

    /** Types the user name and password, taps the button, waits for the server; the message shown. */
    private static String act(Device d, String user, String password, String button) throws Exception {
        field(page()._username_b4xftf).setText(user);
        field(page()._password_b4xftf).setText(password);
        d.tap(button);
        d.settle();
        return d.dialogText();
    }

    /** The ids flagged in the database, in order: header Ids with Vap=1, then details Post_Ids with Mark=1. */
    private static String flags(Device d) {
        SQLiteDatabase db = d.db();
        StringBuilder sb = new StringBuilder();
        for (String q : new String[]{"SELECT Id FROM header WHERE Vap=1 ORDER BY Id",
                "SELECT Post_Id FROM details WHERE Mark=1 ORDER BY Post_Id"}) {
            try (android.database.Cursor c = db.rawQuery(q, null)) {
                while (c.moveToNext())
                    sb.append(c.getInt(0)).append(' ');
            }
            sb.append('|');
        }
        db.close();
        return sb.toString();
    }

    @Test
    public void openingFillsTheFieldsFromTheSavedAccount() throws Exception {
        Device d = opened("ali", "secret");
        assertSame(page(), b4xpages._getmanager(null).topPage());
        assertEquals("ali", page()._username_b4xftf._gettext());
        assertEquals("secret", page()._password_b4xftf._gettext());
        assertTrue(d.shown().stream().anyMatch(t -> t.startsWith("\ue864 عمل نسخة احتياطية واسترجاعها")));
        assertEquals(1, d.find(NEW_ACCOUNT).size());
        assertEquals(1, d.find(RESTORE).size());
        assertFalse(Device.view(page()._savebackupauto_label).isShown());
        assertFalse(Device.view(page()._savebackupauto_b4xswitch._mbase).isShown());
        assertFalse(Device.view(page()._b4xloading._mbase).isShown());
    }

    @Test
    public void openingWithNoSavedAccountLeavesTheFieldsEmptyWithTheirHints() throws Exception {
        opened();
        assertEquals("", page()._username_b4xftf._gettext());
        assertEquals("ادخل اسم المستخدم", field(page()._username_b4xftf).getHint().toString());
        assertEquals("ادخل كلمة المرور", field(page()._password_b4xftf).getHint().toString());
    }

    @Test
    public void newAccountIsCreatedOnTheServerAndSaved() throws Exception {
        Device d = opened();
        assertTrue(act(d, "ali", "secret", NEW_ACCOUNT).endsWith("تم انشاء الحساب وتسجيل الدخول بنجاح"));
        assertEquals("secret", servers.accounts(TABLE).get("ali").password);
        assertEquals("ali\nsecret\n", Device.read(up(d)));
        assertFalse(Device.view(page()._b4xloading._mbase).isShown());
    }

    @Test
    public void newAccountNeedsAUsernameNotTakenYet() throws Exception {
        servers.account(TABLE, "ali", "secret");
        Device d = opened();
        assertTrue(act(d, " ", "pw", NEW_ACCOUNT).endsWith("ادخل اسم المستخدم"));
        assertFalse(servers.requests().toString().contains("All.php"));
        d.answer(BUTTON_POSITIVE);
        assertTrue(act(d, "ali", "pw", NEW_ACCOUNT).endsWith("اسم المستخدم موجود من قبل اختر اسما اخر"));
        assertEquals("secret", servers.accounts(TABLE).get("ali").password);
        assertFalse(up(d).exists());
    }

    @Test
    public void loginWithTheRightCredentialsSavesThem() throws Exception {
        servers.account(TABLE, "ali", "secret");
        Device d = opened();
        assertTrue(act(d, "ali", "secret", LOGIN).endsWith("تمت عملية تسجيل الدخول بنجاح"));
        assertEquals("ali\nsecret\n", Device.read(up(d)));
    }

    @Test
    public void wrongCredentialsAreRefusedByLoginBackupAndRestore() throws Exception {
        Servers.Account account = servers.account(TABLE, "ali", "secret");
        Device d = opened();
        d.sql("UPDATE header SET Vap=1 WHERE Id=2");
        for (String button : new String[]{LOGIN, BACKUP, RESTORE}) {
            assertTrue(button, act(d, "ali", "guess", button).endsWith(WRONG));
            d.answer(BUTTON_POSITIVE);
        }
        assertFalse(up(d).exists());
        assertEquals("0", account.vap);
        assertEquals("2 ||", flags(d));
    }

    @Test
    public void backupStoresTheFavouritesAndBookmarksInTheAccount() throws Exception {
        Servers.Account account = servers.account(TABLE, "ali", "secret");
        Device d = opened();
        d.sql("UPDATE header SET Vap=1 WHERE Id IN (2, 11)", "UPDATE details SET Mark=1 WHERE Post_Id=5004");
        assertTrue(act(d, "ali", "secret", BACKUP).endsWith("تم انشاء نسخة احتياطية  بنجاح"));
        assertEquals("11,2,", account.vap);
        assertEquals("5004,", account.mark);
    }

    @Test
    public void backupWithNoFavouritesNorBookmarksIsRefused() throws Exception {
        Device d = opened();
        assertTrue(act(d, "ali", "secret", BACKUP).endsWith(
                "لا يمكن انشاء نسخة احتياطية لعدم وجود عناصر في قائمة المفضلة ولا في قائمة العلامات المرجعية"));
        assertFalse(servers.requests().toString().contains("All.php"));
    }

    @Test
    public void restoreReplacesTheFavouritesAndBookmarks() throws Exception {
        Servers.Account account = servers.account(TABLE, "ali", "secret");
        account.vap = "12,1,";
        account.mark = "6001,5002,";
        Device d = opened();
        d.sql("UPDATE header SET Vap=1 WHERE Id=2", "UPDATE details SET Mark=1 WHERE Post_Id=5004");
        assertTrue(act(d, "ali", "secret", RESTORE).endsWith("تم استعادة نسخة احتياطية بنجاح"));
        assertEquals("1 12 |5002 6001 |", flags(d));
        assertEquals("1\n12\n", Device.read(new File(d.files(), "vap.txt")));
        assertEquals("5002\n6001\n", Device.read(new File(d.files(), "mark.txt")));
        d.answer(BUTTON_POSITIVE);
        d.tap(Device.view(page()._back_button));
        d.menu(FavouritesAndBookmarksTest.FAVOURITES);
        assertEquals(1, d.find(MainPageTest.LAST).size());
        assertEquals(0, d.find(MainPageTest.LECTURES).size());
    }

    @Test
    public void restoreOfAnAccountWithNoBackupKeepsTheFlags() throws Exception {
        servers.account(TABLE, "ali", "secret");
        Device d = opened();
        d.sql("UPDATE header SET Vap=1 WHERE Id=2");
        assertTrue(act(d, "ali", "secret", RESTORE).endsWith("لم تقم بإنشاء نسخة احتياطية لهذا الحساب من قبل"));
        assertEquals("2 ||", flags(d));
        assertFalse(Device.view(page()._b4xloading._mbase).isShown());
    }

    @Test
    public void withTheServerDownEachActionSaysSoUntilItIsBack() throws Exception {
        servers.account(TABLE, "ali", "secret");
        Device d = opened();
        d.sql("UPDATE header SET Vap=1 WHERE Id=2");
        servers.stop();
        for (String button : new String[]{NEW_ACCOUNT, LOGIN, BACKUP, RESTORE}) {
            assertTrue(button, act(d, "ali", "secret", button).endsWith(OFFLINE));
            d.answer(BUTTON_POSITIVE);
        }
        assertFalse(up(d).exists());
        servers.start();
        assertTrue(act(d, "ali", "secret", LOGIN).endsWith("تمت عملية تسجيل الدخول بنجاح"));
    }

    @Test
    public void backClosesThePage() throws Exception {
        Device d = opened();
        d.tap(Device.view(page()._back_button));
        assertSame(d.mainPage(), b4xpages._getmanager(null).topPage());
    }
}

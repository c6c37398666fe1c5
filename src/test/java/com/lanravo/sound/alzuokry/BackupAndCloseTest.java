/*
 * Robolectric tests of the close prompt's "back up and close" choice. The credentials come from
 * up.txt, the favourite and bookmark ids are read from the database, and they are posted to
 * All.php on the server, which stores them in the account. The activity finishes only after a
 * successful upload. Nothing to back up, no up.txt, wrong credentials or no server each show a
 * message, and the app stays open.
 */
package com.lanravo.sound.alzuokry;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import host.Servers;

/** Back key, then "back up and close": favourites and bookmarks go to the account of up.txt on the server. */
@RunWith(RobolectricTestRunner.class)
public class BackupAndCloseTest {
    /**
     * This is the server table that holds the accounts of this app's list.
     */
    static final String TABLE = "scholar_one";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public Servers servers = new Servers();

    /** A first start whose drawer has opened by itself and been closed with the back key. */
    private Device start() throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        // The idle lets the drawer open by itself; the back key then closes it, so the next back
        // key in backUpAndClose reaches the close prompt.
        d.idle(2500);
        d.back();
        d.settle();
        return d;
    }

    /** Favourite categories 1 and 12, bookmarked episodes 5001 and 6002. */
    private static void favouritesAndBookmarks(Device d) {
        d.sql("UPDATE header SET Vap=1 WHERE Id IN (1, 12)", "UPDATE details SET Mark=1 WHERE Post_Id IN (5001, 6002)");
    }

    private static void login(Device d, String user, String password) throws Exception {
        // up.txt holds the user name, a newline and the password, in UTF-8.
        Files.write(new File(d.files(), "up.txt").toPath(), (user + "\n" + password).getBytes("UTF-8"));
    }

    /** Back key, then "نسخ احتياطي و إغلاق"; the message shown, if any. */
    private static String backUpAndClose(Device d) {
        d.back();
        // The button's label is checked before it is pressed, so a change to the prompt's buttons
        // fails here rather than later.
        assertEquals("نسخ احتياطي و إغلاق", d.dialog().getButton(BUTTON_NEGATIVE).getText().toString());
        d.answer(BUTTON_NEGATIVE);
        d.settle();
        return d.dialogText();
    }

    @Test
    public void backUpAndCloseStoresTheListsInTheAccountThenCloses() throws Exception {
        Servers.Account account = servers.account(TABLE, "ali", "secret");
        Device d = start();
        favouritesAndBookmarks(d);
        login(d, "ali", "secret");
        backUpAndClose(d);
        assertTrue(d.activity().isFinishing());
        // The ids are sent in descending order, each followed by a comma: favourites 1 and 12 give
        // "12,1,", and bookmarks 5001 and 6002 give "6002,5001,".
        assertEquals("12,1,", account.vap);
        assertEquals("6002,5001,", account.mark);
        // The request is logged as a POST to the bare path, without credentials in the URL.
        assertTrue("the credentials go in the body", servers.requests().contains("POST " + Servers.APP + "All.php -> 200"));
    }

    @Test
    public void withNothingToBackUpOrNoAccountTheAppStays() throws Exception {
        Device d = start();
        login(d, "ali", "secret");
        // With nothing marked, there is a message and no upload, even though the credentials are
        // present.
        assertTrue(backUpAndClose(d).endsWith(
                "لا يمكن انشاء نسخة احتياطية لعدم وجود عناصر في قائمة المفضلة ولا في قائمة العلامات المرجعية"));
        d.answer(BUTTON_POSITIVE);
        favouritesAndBookmarks(d);
        // With up.txt deleted there is no account, and the prompt asks the user to register or log
        // in.
        new File(d.files(), "up.txt").delete();
        assertTrue(backUpAndClose(d).contains("من قائمة ( حفظ بياناتي ) قم بإنشاء حساب جديد أو قم بتسجيل الدخول"));
        assertFalse(d.activity().isFinishing());
        // Neither case sends any request to All.php.
        assertFalse(servers.requests().toString().contains("All.php"));
    }

    @Test
    public void wrongCredentialsKeepTheAppOpenAndTheOldBackup() throws Exception {
        Servers.Account account = servers.account(TABLE, "ali", "secret");
        Device d = start();
        favouritesAndBookmarks(d);
        login(d, "ali", "guess");
        assertTrue(backUpAndClose(d).endsWith("تأكد من اسم المستخدم او كلمة المرور"));
        assertFalse(d.activity().isFinishing());
        // "0" is the account's starting value, so a refused login leaves the stored backup
        // unchanged.
        assertEquals("0", account.vap);
    }

    @Test
    public void withNoServerTheAppStaysOpen() throws Exception {
        Device d = start();
        favouritesAndBookmarks(d);
        login(d, "ali", "secret");
        servers.stop();
        assertTrue(backUpAndClose(d).endsWith("لا يوجد اتصال بالانترنت"));
        assertFalse(d.activity().isFinishing());
    }
}

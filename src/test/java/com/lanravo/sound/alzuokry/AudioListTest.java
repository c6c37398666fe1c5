/*
 * Robolectric tests of replacing the bundled audio database with a newer zipped one from the
 * server. The app compares the server stamp file's last-modified time with that of its local zip
 * copy, offers the new list, then fetches it with a HEAD and ranged GETs, installs it, and keeps
 * the user's favourites, bookmarks and download marks. The tests set both times, build a padded
 * database zip from the app's asset, and check dialogs, files, database rows and the request log.
 */
package com.lanravo.sound.alzuokry;

import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import host.Servers;

/** A new audio list (database) from the server: the check at start and by the button, download and install. */
@RunWith(RobolectricTestRunner.class)
public class AudioListTest {
    /**
     * DB is the asset database name and ZIP its zipped path on the server. STAMP is the file whose
     * time the check reads. NEW_CATEGORY is the row added to the server's copy so the installed
     * list can be recognised.
     */
    static final String DB = "sound.scholar_one.db", ZIP = Servers.APP + DB + ".zip", STAMP = ZIP + ".txt",
            OFFER = "توجد قائمة صوتيات جديدة: هل تريد اضافة قائمة صوتيات جديدة الى التطبيق ؟", NEW_CATEGORY = "دروس جديدة";
    /**
     * This is 86,400,000 ms; the L suffix makes the arithmetic long, so multiples such as 2 * DAY
     * cannot overflow int.
     */
    static final long DAY = 24 * 3600 * 1000L;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public Servers servers = new Servers();

    private Device start() throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.settle();
        return d;
    }

    /** The server's stamp of its audio list, with the given time. */
    private void stamp(long time) throws Exception {
        // Only the file's modification time matters to the check; the body is arbitrary.
        servers.put(STAMP, "audio list".getBytes()).setLastModified(time);
    }

    /** The local copy of the list that the check compares, with the given time (before the first start). */
    private static void localCopy(long time) throws Exception {
        // This is written into the app's files folder before the first start, so the check at
        // start already compares against it. The single byte is irrelevant; only setLastModified
        // counts.
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), DB + ".zip");
        Files.write(zip.toPath(), new byte[] {1});
        zip.setLastModified(time);
    }

    /** The server's list: the app's database with a new category, padded to a few MB, zipped. */
    private byte[] newList() throws Exception {
        File f = tmp.newFile(DB);
        // The asset is copied so the original stays untouched. REPLACE_EXISTING is needed because
        // tmp.newFile has already created an empty file.
        Files.copy(new File("src/main/assets/" + DB).toPath(), f.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        // 3 << 20 is 3,145,728 bytes of padding, enough to make the download span several ranged
        // requests.
        return zipped(f, NEW_CATEGORY, 3 << 20);
    }

    /** The database file with one more top category (and a blob of padBytes random bytes), zipped as the app zips it. */
    static byte[] zipped(File f, String category, int padBytes) throws Exception {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(f.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Parent 0 makes the new row a top-level category, so it shows on the main page after
        // installing.
        db.execSQL("INSERT INTO header (Id, Parent, Name) VALUES (3, 0, ?)", new Object[] {category});
        if (padBytes > 0) {
            byte[] pad = new byte[padBytes];
            // The bytes are random from a fixed seed, so the blob is repeatable and barely shrinks
            // in the zip, which keeps the download large.
            new Random(1).nextBytes(pad);
            db.execSQL("CREATE TABLE pad (b BLOB)");
            db.execSQL("INSERT INTO pad VALUES (?)", new Object[] {pad});
        }
        db.close();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entry carries the database's own name, as the app zips it.
            zip.putNextEntry(new ZipEntry(DB));
            zip.write(Files.readAllBytes(f.toPath()));
        }
        return bytes.toByteArray();
    }

    private static void tapUpdate(Device d) {
        d.tap(Device.view(d.mainPage()._updatedb_button));
        d.settle();
    }

    @Test
    public void addDownloadsAndInstallsTheNewList() throws Exception {
        byte[] list = newList();
        servers.put(ZIP, list);
        // A stamp of now is newer than any local copy, and here there is none, so the start offers
        // the list.
        stamp(System.currentTimeMillis());
        Device d = start();
        assertEquals("the check at start offers it", OFFER, d.dialogText());
        assertEquals("اضافة", d.dialog().getButton(BUTTON_POSITIVE).getText().toString());
        // A download mark, a favourite and a bookmark are set before accepting, so the test can
        // check they survive the replacement of the database.
        d.sql("UPDATE details SET Lenth='1' WHERE Post_Id=5002", "UPDATE header SET Vap=1 WHERE Id=12",
                "UPDATE details SET Mark=1 WHERE Post_Id=6002");
        // as the details page's favourite and bookmark buttons keep them
        Files.write(new File(d.files(), "vap.txt").toPath(), "12".getBytes());
        Files.write(new File(d.files(), "mark.txt").toPath(), "6002".getBytes());
        d.answer(BUTTON_POSITIVE);
        d.settle();
        assertTrue(d.dialogText(), d.dialogText().endsWith("تم اضافة قائمة صوتيات جديدة الى التطبيق بنجاح"));
        assertEquals(1, d.find(NEW_CATEGORY).size());
        // postid.txt holds the Post_Id of the episode marked as downloaded, and the query below
        // shows that mark reapplied to only that episode in the new database.
        assertEquals("5002", new String(Files.readAllBytes(new File(d.files(), "postid.txt").toPath())).trim());
        try (SQLiteDatabase db = d.db();
                android.database.Cursor c = db.rawQuery("SELECT Post_Id FROM details WHERE Lenth='1'", null)) {
            assertTrue(c.moveToFirst() && c.getInt(0) == 5002 && c.getCount() == 1);
        }
        try (SQLiteDatabase db = d.db(); android.database.Cursor c = db.rawQuery(
                "SELECT (SELECT group_concat(Id) FROM header WHERE Vap=1), (SELECT group_concat(Post_Id) FROM details WHERE Mark=1)", null)) {
            assertTrue("favourites and bookmarks kept", c.moveToFirst() && "12".equals(c.getString(0)) && "6002".equals(c.getString(1)));
        }
        // The downloaded zip becomes the local copy that the next check compares against, and the
        // temporary one in datatemp is gone.
        assertArrayEquals(list, Files.readAllBytes(new File(d.files(), DB + ".zip").toPath()));
        assertFalse(new File(d.files(), "datatemp/" + DB + ".zip").exists());
        // The backup zip in the picked folder must contain the database entry.
        try (ZipFile bak = new ZipFile(new File(d.storage, "Lectures/data.bak"))) {
            assertTrue(bak.getEntry(DB) != null);
        }
        List<String> asked = servers.requests();
        // 524,287 is 512 KiB minus one, so the chunks are 524,288 bytes each. 3,145,728 is six
        // chunks, so the range starting there ends at the zip's last byte, which puts the zip's
        // length within that seventh chunk.
        assertTrue(asked.toString(), asked.contains("HEAD " + ZIP + " -> 200")
                && asked.contains("GET " + ZIP + " bytes=0-524287 -> 206")
                && asked.contains("GET " + ZIP + " bytes=3145728-" + (list.length - 1) + " -> 206"));
        // The download's progress shows in the B4A log as percentages from 1 to 100.
        assertTrue("the progress bar moved", ShadowLog.getLogsForTag("B4A").stream()
                .anyMatch(l -> l.msg.matches("[1-9][0-9]*") && Integer.parseInt(l.msg) <= 100));
        // After the install, the progress bar is back at 0.
        assertEquals(0, d.mainPage()._anotherprogressbar1._getvalue());
    }

    @Test
    public void aFailedDownloadLeavesTheOldListInUse() throws Exception {
        // Only the stamp exists, so the check offers the list but the HEAD for the zip gets 404.
        stamp(System.currentTimeMillis());
        Device d = start();
        d.answer(BUTTON_POSITIVE);
        d.settle();
        assertTrue(d.dialogText(), d.dialogText().endsWith("لم تتم عملية التنزيل حاول مرة اخرى أو تاكد من اتصالك بالانترنت"));
        assertTrue(servers.requests().toString(), servers.requests().contains("HEAD " + ZIP + " -> 404"));
        // A failed download leaves no local copy behind.
        assertFalse(new File(d.files(), DB + ".zip").exists());
        d.answer(BUTTON_POSITIVE);
        // The old list is still in use: a category and its sub-category can still be opened.
        d.tap(MainPageTest.TAWHEED);
        assertEquals(1, d.find(MainPageTest.FIRST).size());
    }

    @Test
    public void aNewerListIsOfferedByTheButtonAndCancelKeepsTheOldOne() throws Exception {
        // A local copy two days old against a stamp one day old counts as newer, so the list is
        // offered both at start and by the button.
        localCopy(System.currentTimeMillis() - 2 * DAY);
        stamp(System.currentTimeMillis() - DAY);
        Device d = start();
        assertEquals(OFFER, d.dialogText());
        // The neutral button cancels the offer.
        d.answer(BUTTON_NEUTRAL);
        tapUpdate(d);
        assertEquals(OFFER, d.dialogText());
        d.answer(BUTTON_NEUTRAL);
        d.settle();
        // The trailing space matches only requests for the zip itself, not for STAMP (ZIP plus
        // ".txt"), which is requested on each check.
        assertFalse(servers.requests().toString(), servers.requests().toString().contains(ZIP + " "));
    }

    @Test
    public void theButtonSaysTheListIsTheLatestWhenTheLocalCopyIsAsNew() throws Exception {
        // When the local copy is newer than the stamp, the start stays silent and only the button
        // reports that the list is the latest.
        localCopy(System.currentTimeMillis());
        stamp(System.currentTimeMillis() - DAY);
        Device d = start();
        assertNull("the check at start is silent", d.dialog());
        tapUpdate(d);
        assertTrue(d.dialogText(), d.dialogText().endsWith("قائمة الصوتيات التي لديك هي الأحدث"));
    }

    @Test
    public void withNoServerTheStartIsSilentAndTheButtonAsksToCheckTheConnection() throws Exception {
        // With the server stopped before the first start, the failure at start is silent, while
        // the button reports the missing connection.
        servers.stop();
        Device d = start();
        assertNull(d.dialog());
        tapUpdate(d);
        assertTrue(d.dialogText(), d.dialogText().endsWith("تأكد من اتصالك بالانترنت , ثم حاول مجددا"));
    }
}

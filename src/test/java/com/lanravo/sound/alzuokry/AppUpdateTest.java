/*
 * Robolectric tests of the app-update check against a local Servers instance. The update file's
 * first line acts as a version and the rest as notes. A version of 2 offers the update with the
 * notes joined into the dialog, while 1 or an empty file gives the "latest version" notice. The
 * check is triggered either by opening the About page, or by the main page after an audio list
 * check that finds nothing new. After every completed check the file downloaded into the files
 * folder must be gone.
 */
package com.lanravo.sound.alzuokry;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;

import host.Servers;

/** The app-update check: opening the About page asks the server; the main page asks after its audio list check. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * NAME is the update file; NOTES is its path on the server. OFFER is the expected dialog text,
     * with the notes lines joined by spaces after the question.
     */
    static final String NAME = "com.lanravo.sound.alzuokry_Android.txt", NOTES = Servers.UPDATES + NAME,
            OFFER = "تحديث التطبيق: يوجد تحديث للتطبيق على المتجر  هل تريد تثبيته ؟ أصوات جديدة تحسينات";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * As a rule, the servers are started before each test and stopped after it.
     */
    @Rule
    public Servers servers = new Servers();

    /**
     * A first start with the server's update file holding the given text (none when null); with an older audio
     * list stamp on the server, the main page's audio list check finds nothing new and asks for the app update.
     */
    private Device start(String notes, boolean oldAudioList) throws Exception {
        // With null, no update file is put on the server, so it is absent.
        if (notes != null)
            servers.put(NOTES, notes.getBytes(StandardCharsets.UTF_8));
        // The stamp's time is DAY milliseconds after the epoch, which is older than any local
        // copy, so the audio list check finds nothing new and goes on to the update check.
        if (oldAudioList)
            servers.put(AudioListTest.STAMP, "audio list".getBytes()).setLastModified(AudioListTest.DAY);
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.settle();
        return d;
    }

    private static void openAbout(Device d) {
        d.menu(AboutPageTest.ABOUT);
        d.settle();
    }

    /**
     * This is the temporary copy of the update file in the app's files folder, named NAME plus
     * ".txt".
     */
    private static boolean tempFileLeft(Device d) {
        return new File(d.files(), NAME + ".txt").exists();
    }

    @Test
    public void aHigherVersionOffersTheUpdateWithItsNotesAndUpdateOpensTheStore() throws Exception {
        Device d = start("2\nأصوات جديدة\nتحسينات", false);
        // Without the old audio list stamp, nothing is offered at start; the offer appears only
        // once the About page runs its check.
        assertNull(d.dialog());
        openAbout(d);
        assertEquals(OFFER, d.dialogText());
        d.answer(BUTTON_POSITIVE);
        Intent store = shadowOf(d.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AboutPageTest.PLAY, store.getDataString());
        // The temporary file is removed even when the user takes the update.
        assertFalse(tempFileLeft(d));
    }

    @Test
    public void theSameVersionSaysItIsTheLatest() throws Exception {
        Device d = start("1\nأصوات جديدة", false);
        openAbout(d);
        assertEquals(" تنبيه : الاصدار المثبت لديك هو أحدث اصدار للتطبيق", d.dialogText());
        assertFalse(tempFileLeft(d));
    }

    @Test
    public void anEmptyNotesFileOffersNoUpdateAndRemovesTheTempFile() throws Exception {
        // An empty file is treated like the same version: the latest-version notice appears and
        // the temporary file is still removed.
        Device d = start("", false);
        openAbout(d);
        assertEquals(" تنبيه : الاصدار المثبت لديك هو أحدث اصدار للتطبيق", d.dialogText());
        assertFalse(tempFileLeft(d));
    }

    @Test
    public void theServerDownSaysToCheckTheConnection() throws Exception {
        Device d = start(null, false);
        // The server is stopped only after the first start, so just the About page's check meets a
        // dead connection.
        servers.stop();
        openAbout(d);
        assertEquals(" تنبيه :  تأكد من اتصالك بالانترنت ", d.dialogText());
    }

    @Test
    public void theMainPagesCheckAfterTheAudioListCheckIsSilentWhenUpToDate() throws Exception {
        Device d = start("1\nأصوات جديدة", true);
        // Servers records each request as "METHOD path -> status"; this shows the main page
        // fetched the update file on its own.
        assertTrue(servers.requests().toString(), servers.requests().contains("GET " + NOTES + " -> 200"));
        assertNull(d.dialog());
        assertFalse(tempFileLeft(d));
    }

    @Test
    public void theMainPagesCheckOffersAnUpdate() throws Exception {
        Device d = start("2\nأصوات جديدة\nتحسينات", true);
        assertEquals(OFFER, d.dialogText());
    }
}

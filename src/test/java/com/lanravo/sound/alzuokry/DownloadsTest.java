/*
 * Robolectric tests that drive the app through Device to the downloads page and check its list,
 * its two kinds of sharing and its help image. openDownloads builds the shared starting state: a
 * first start into the picked "Lectures" folder, a fake LESSON1 mp3 written under TAWHEED/FIRST,
 * optional SQL, then taps down to the details page's file-manager button. page() and top() fetch
 * the page and the page manager's front page fresh on each call, so assertSame can prove which
 * page is showing. rows() reduces the list to one string so that a single assertEquals checks
 * titles, colours and sound buttons together.
 */
package com.lanravo.sound.alzuokry;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import anywheresoftware.b4a.objects.B4XViewWrapper;

/** The downloads manager page (m_dawnloads): a category's files, sharing a link or a file, the help image, back. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    /**
     * LESSON1 is the one title whose file openDownloads writes, so it is the only episode the
     * tests expect to find downloaded.
     */
    static final String TAWHEED = MainPageTest.TAWHEED, FIRST = MainPageTest.FIRST, LESSON1 = "الدرس الأول";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The page is looked up by its registered id, so the result can be compared with top() by
     * identity.
     */
    private static m_dawnloads page() {
        return (m_dawnloads) b4xpages._getpage(null, "m_dawnloadsPage");
    }

    private static Object top() {
        return b4xpages._getmanager(null).topPage();
    }

    /**
     * A first start with LESSON1 downloaded into its category's folder; then the user opens the category
     * (the leaf under TAWHEED) and taps the details page's file-manager button.
     */
    private Device openDownloads(String leaf, String sql) throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        // The file always goes under FIRST, whatever leaf is opened; for any other leaf it lies
        // outside the opened category.
        File folder = new File(d.storage, "Lectures/" + TAWHEED + "/" + FIRST);
        folder.mkdirs();
        Files.writeString(new File(folder, LESSON1 + ".mp3").toPath(), "lesson one audio");
        // The database must exist by now, since Device.db opens it read-write without creating it;
        // running before the taps lets an inserted category show once TAWHEED opens.
        if (sql != null)
            d.sql(sql);
        d.tap(TAWHEED);
        d.tap(leaf);
        m_details details = (m_details) b4xpages._getpage(null, "m_detailsPage");
        // The button's base view may not be clickable itself; Device.tap climbs to the nearest
        // clickable parent.
        d.tap(Device.view(details._filemanager_swiftbutton._mbase));
        // This fails here, not in a later assert, when the tap did not bring the downloads page to
        // the front.
        assertSame(page(), top());
        return d;
    }

    private static B4XViewWrapper row(int i) throws Exception {
        return page()._clv1._getpanel(i);
    }

    /** Each row: its title, black or grey, and "+sound" when its share-sound button shows. */
    private static String rows() throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < page()._clv1._getsize(); i++) {
            // GetView(0) is the row's title, GetView(1) its share-sound button and GetView(2) its
            // share-link button, as the tapping tests below use them.
            TextView title = (TextView) row(i).GetView(0).getObject();
            int c = title.getCurrentTextColor();
            // Any other colour is written as hex, e.g. 0xFF336699 becomes " ff336699", so an
            // unexpected colour shows in the failure message.
            sb.append(i == 0 ? "" : " | ").append(title.getText())
                    .append(c == 0xFF000000 ? " black" : c == 0xFF888888 ? " grey" : " " + Integer.toHexString(c))
                    .append(row(i).GetView(1).getVisible() ? " +sound" : "");
        }
        return sb.toString();
    }

    @Test
    public void listsTheCategoryEpisodesWithTheDownloadedOnesInBlack() throws Exception {
        Device d = openDownloads(FIRST, null);
        assertEquals(1, d.find("ادارة الملفات الصوتية").size());
        // Only the row whose file exists is black with a share-sound button; the two rows without
        // a file are grey and have none.
        assertEquals(LESSON1 + " black +sound | الدرس الثاني grey | الدرس الثالث grey", rows());
        // The share-link button shows even on a row with no local file.
        assertTrue(row(2).GetView(2).getVisible());
        assertEquals(View.GONE, Device.view(page()._empety_label).getVisibility());
    }

    @Test
    public void aCategoryWithoutEpisodesShowsTheEmptyMessage() throws Exception {
        // Category 13 gets parent 1 and no episodes, so it is listed once TAWHEED is opened and
        // gives an empty page.
        openDownloads("دروس لم تسجل", "INSERT INTO header (Id, Parent, Name) VALUES (13, 1, 'دروس لم تسجل')");
        assertEquals(0, page()._clv1._getsize());
        assertEquals(View.VISIBLE, Device.view(page()._empety_label).getVisibility());
        assertEquals("\ue2c0\nلا تـوجـد ملـفات صوتـية منـزلة", page()._empety_label.getText());
    }

    @Test
    public void shareTextSendsTheTitleTheLinkAndTheStoreLinksThroughAChooser() throws Exception {
        Device d = openDownloads(FIRST, null);
        // Row 1 has no local file, so sharing its link must not depend on one.
        d.tap(Device.view(row(1).GetView(2)));
        Intent chooser = shadowOf(d.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("مشاركة الرابط مع", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // Only both ends of the text are pinned: the title and link first, the store links last,
        // with anything allowed between.
        assertTrue(text, text.startsWith("الدرس الثاني\nhttps://scholar-one.example/wp-content/uploads/2021/03/tawheed-02.mp3\n"));
        assertTrue(text, text.endsWith("\nللأندرويد\nhttps://play.google.com/store/apps/details?id=com.lanravo.sound.alzuokry"
                + "\nللآيفون\nhttps://apps.apple.com/app/idAPP_STORE_ID_1"));
    }

    @Test
    public void shareSoundCopiesTheFileIntoTheEmptiedSharedFolderAndSendsItsProviderUri() throws Exception {
        Device d = openDownloads(FIRST, null);
        File shared = new File(d.files(), "shared");
        shared.mkdirs();
        // A stale file already in files/shared lets the last assert prove that the folder is
        // emptied before the copy.
        Files.writeString(new File(shared, "old.mp3").toPath(), "shared before");
        d.tap(Device.view(row(0).GetView(1)));
        Intent send = shadowOf(d.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Unlike link sharing, no chooser wraps this intent; it goes straight to the resolver
        // component.
        assertEquals("android/com.android.internal.app.ResolverActivity", send.getComponent().flattenToString());
        assertEquals(LESSON1, send.getStringExtra(Intent.EXTRA_TEXT));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Uri.encode escapes the spaces and non-ASCII letters of the file name, as the provider
        // URI carries them.
        assertEquals("content://com.lanravo.sound.alzuokry.provider/shared/" + Uri.encode(LESSON1 + ".mp3"), uri.toString());
        // Reading through the content resolver checks that the provider serves the copied bytes,
        // not only that the URI is well formed.
        try (InputStream in = d.activity().getContentResolver().openInputStream(uri)) {
            assertEquals("lesson one audio", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertArrayEquals(new String[] {LESSON1 + ".mp3"}, shared.list());
    }

    @Test
    public void informationButtonTogglesTheHelpImageAndBackHidesItBeforeClosing() throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        // The page is opened from the main page here, so the extra idle lets the main page finish
        // its start-up work before its text is searched.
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
        // The third tap shows the image again, so that the first back has something to hide.
        d.tap(info);
        View back = Device.view(page()._back_swiftbutton._mbase);
        d.tap(back);
        assertEquals(View.GONE, image.getVisibility());
        // The first back only hid the image; the page stays in front.
        assertSame(page(), top());
        d.tap(back);
        // The second back closes the page.
        assertSame(d.mainPage(), top());
    }
}

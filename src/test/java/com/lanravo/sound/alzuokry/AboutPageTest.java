/*
 * Robolectric tests that drive the About page through the shared Device helper, which taps by text
 * or view, answers dialogs and reads their text. Results are read from the pages manager's top
 * page, the activity title, page fields on the m_about instance, dialog text, and the intents
 * recorded by Robolectric's shadow of the activity. Each test starts from the state that opened()
 * builds.
 */
package com.lanravo.sound.alzuokry;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The About page (m_about), opened from the main page's menu: its texts, links, share, update check and back. */
@RunWith(RobolectricTestRunner.class)
public class AboutPageTest {
    /**
     * ABOUT is both the menu entry and the page title. PLAY and APPLE are the store links that the
     * page's text and its share message must contain. AppUpdateTest reuses ABOUT and PLAY.
     */
    static final String ABOUT = "عن التطبيق", PLAY = "https://play.google.com/store/apps/details?id=com.lanravo.sound.alzuokry",
            APPLE = "https://apps.apple.com/app/idAPP_STORE_ID_1";
    /**
     * Each test gets a fresh folder, so the device storage of one test never carries into another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This looks up the page by the id it was registered under; the null BA argument is what every
     * lookup in these tests passes.
     */
    private static m_about page() {
        return (m_about) b4xpages._getpage(null, "m_AboutPage");
    }

    /** A first start; then the user opens the About page and closes its update check's answer (no server here). */
    private Device opened() throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.settle();
        d.menu(ABOUT);
        d.settle();
        d.answer(BUTTON_POSITIVE);
        return d;
    }

    /**
     * Robolectric's getNextStartedActivity returns and removes the oldest recorded intent, so
     * calling it once after each tap yields that tap's intent in order.
     */
    private static Intent started(Device d) {
        return shadowOf(d.activity()).getNextStartedActivity();
    }

    @Test
    public void openingShowsTheTitleAndTheManifestsVersionName() throws Exception {
        Device d = opened();
        // assertSame checks that the About page instance itself is now on top, not just a page
        // with the same title.
        assertSame(page(), b4xpages._getmanager(null).topPage());
        assertEquals(ABOUT, d.activity().getTitle().toString());
        // "1.0" is the version name the page reads; the label must show exactly that.
        assertEquals("1.0", page()._lvar.getText());
        assertEquals(1, d.find("رقم الاصدار").size());
    }

    @Test
    public void aboutTheAppShowsTheFeaturesWithTheLabelAndStoreLinks() throws Exception {
        Device d = opened();
        d.tap("حول التطبيق");
        String text = d.dialogText();
        // The dialog text starts with the title, a colon and the app label, so a change in the
        // title or spacing breaks this prefix check.
        assertTrue(text, text.startsWith(ABOUT + ": تطبيق  \uD83D\uDCF1 صوتيات  "));
        assertTrue(text, text.contains("1 - امكانية اضافة تصنيف الى قائمة المفضلة ."));
        // Each store link must be preceded by its platform label with the exact double spaces,
        // which fixes the layout of the links section.
        assertTrue(text, text.contains("للأندرويد  " + PLAY + "  للأيفون " + APPLE + " "));
        assertTrue(text, text.endsWith("https://youtu.be/VIDEO_ID"));
    }

    @Test
    public void shareSendsTheLabelVersionAndStoreLinksThroughAChooser() throws Exception {
        Device d = opened();
        d.tap("مشاركة التطبيق");
        Intent chooser = started(d);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("مشاركة التطبيق مع", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser wraps the real SEND intent in EXTRA_INTENT; the type, action and text are
        // checked on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // This compares the whole share text, including the version in brackets and the blank
        // lines between sections, so any change to its wording or line breaks fails here.
        assertEquals(" يمكنك تحميل تطبيق   صوتيات  [ 1.0 ] بالضغط على الرابط في الأسفل\n\nللأندرويد \n" + PLAY
                + "\n\nللأيفون\n" + APPLE + "\n", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void linksOpenTheDeveloperPageMailTelegramAndWhatsApp() throws Exception {
        Device d = opened();
        d.tap("تطبيقاتنا الأخرى");
        Intent browser = started(d);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=DEVELOPER_ID", browser.getDataString());
        // The mail, Telegram and WhatsApp buttons are reached through the page's fields and
        // Device.view rather than by a text.
        d.tap(Device.view(page()._bgmaile));
        Intent mail = started(d);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail intent carries its single recipient as a one-element EXTRA_EMAIL array.
        assertArrayEquals(new String[] {"developer@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        d.tap(Device.view(page()._btelegram));
        Intent telegram = started(d);
        assertEquals(Intent.ACTION_VIEW, telegram.getAction());
        assertEquals("https://telegram.me/sample_channel", telegram.getDataString());
        d.tap(Device.view(page()._bwatsapp));
        Intent whatsapp = started(d);
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("https://api.whatsapp.com/send?phone=+10000000000&text=", whatsapp.getDataString());
    }

    @Test
    public void backButtonClosesThePage() throws Exception {
        Device d = opened();
        d.tap(Device.view(page()._back_button));
        // After the page's own back button, the main page is the top page again.
        assertSame(d.mainPage(), b4xpages._getmanager(null).topPage());
    }
}

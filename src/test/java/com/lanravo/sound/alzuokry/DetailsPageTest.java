/*
 * Robolectric tests of the details page, opened by tapping a leaf category on the main page. State
 * is set and checked through the database columns Vap, Mark and Lenth, through the text files the
 * page rewrites, and through the page's widget fields. Playback relies on ShadowMediaPlayer, which
 * plays only data sources registered with a duration. Downloads go to Servers, which logs HEAD and
 * ranged GET requests. The field d is shared by the helpers and is set by open() or by the test
 * itself.
 */
package com.lanravo.sound.alzuokry;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.objects.B4XViewWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import host.Servers;

/** The details page: episodes, player, favourite, bookmarks and downloads. */
@RunWith(RobolectricTestRunner.class)
public class DetailsPageTest {
    /**
     * PLAY, PAUSE, MARK and MARKED are the exact button texts the assertions compare against. The
     * two URLs are where the category's episodes are streamed or downloaded from.
     */
    static final String LECTURES = "محاضرات عامة", ILM = "فضل العلم", ADAB = "آداب طالب العلم",
            ILM_URL = Servers.AUDIO + "2022/01/lecture-ilm.mp3", ADAB_URL = Servers.AUDIO + "2022/02/lecture-adab.mp3",
            PLAY = "\uf01d", PAUSE = "\uf28c", MARK = "\uf097", MARKED = "\uf02e";
    /** Big enough for a download to run a while (32 MB). */
    static final int BIG = 32 << 20;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    @Rule
    public Servers servers = new Servers();
    /**
     * The helpers query, mode, downloaded, inFolder and copy all need d, so they must run after
     * open() or after the test sets d.
     */
    private Device d;

    /** First start, then the main page's leaf category "محاضرات عامة" (episodes 201 and 202). */
    private m_details open() throws Exception {
        d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.settle();
        d.tap(LECTURES);
        return page();
    }

    private static m_details page() {
        return (m_details) b4xpages._getpage(null, "m_detailsPage");
    }

    private static String text(B4XViewWrapper v) {
        return v.getText();
    }

    /** The row's view i (0 title, 1 mark button). */
    private static B4XViewWrapper row(int index, int view) throws Exception {
        // This returns the child view at the given index of the list's panel at row index.
        return page()._clv1._getpanel(index).GetView(view);
    }

    /** The toast's text while it shows, else null. */
    private static String toast() {
        bctoast t = page()._toast;
        // The toast counts as showing only while its panel is visible; its text comes from the
        // inner label and is trimmed.
        return t._pnl.getVisible() ? text(t._bb1._lbl).trim() : null;
    }

    private String query(String sql) {
        try (SQLiteDatabase db = d.db(); Cursor c = db.rawQuery(sql, null)) {
            // The first column of every row is joined with commas; for example, Mark values 0 and
            // 1 give "0,1", and no rows give "".
            StringBuilder sb = new StringBuilder();
            while (c.moveToNext())
                sb.append(sb.length() == 0 ? "" : ",").append(c.getString(0));
            return sb.toString();
        }
    }

    private void mode(int mode) throws Exception {
        // The tests show that mode 1 plays a local copy of an episode in the folder and mode 0
        // streams its URL, while a missing file makes the page ask for a mode.
        Files.writeString(new File(d.files(), "set_play_plus_minus_value_txt.txt").toPath(), String.valueOf(mode));
    }

    /** An episode already downloaded into the category's folder under the picked folder. */
    private File downloaded(String title, int size) throws Exception {
        File f = inFolder(title);
        // The category's folder under the picked folder may not exist yet, so it is created first.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes(size));
        return f;
    }

    private File inFolder(String title) {
        return new File(d.storage, "Lectures/" + LECTURES + "/" + title + ".mp3");
    }

    private static byte[] bytes(int size) {
        byte[] b = new byte[size];
        // The pattern i * 7, truncated to a byte, makes the content repeatable, so files can be
        // compared byte for byte.
        for (int i = 0; i < size; i++)
            b[i] = (byte) (i * 7);
        return b;
    }

    /** The local copy the player plays, and what the host's media player knows of it. */
    private File copy(String title, int durationMs) {
        // The player plays from data/<title>.mp3 in the files folder. The media info gives that
        // path its duration, and a preparation delay of 0 lets it prepare at once.
        File f = new File(d.files(), "data/" + title + ".mp3");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return f;
    }

    @Test
    public void openingACategoryListsItsEpisodesWithBookmarksTitleAndStar() throws Exception {
        d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.settle();
        // Episode 202 is bookmarked and category 2 made a favourite before the page opens, so the
        // first render must show both states.
        d.sql("UPDATE details SET Mark=1 WHERE Id=202", "UPDATE header SET Vap=1 WHERE Id=2");
        d.tap(LECTURES);
        m_details p = page();
        assertEquals(2, p._clv1._getsize());
        // In each row, view 0 is the title and view 1 is the bookmark button.
        assertEquals(ILM + " " + MARK, text(row(0, 0)) + " " + text(row(0, 1)));
        assertEquals(ADAB + " " + MARKED, text(row(1, 0)) + " " + text(row(1, 1)));
        assertEquals(LECTURES, text(p._title_label));
        assertEquals("\uf005", text(p._vap_button));
        View first = (View) row(0, 0).getObject();
        d.back();
        assertEquals(1, d.find(LECTURES).size());
        d.tap(LECTURES);
        // The same view object after going back and reopening shows that the page keeps the rows
        // for the same category rather than rebuilding them.
        assertSame("the same category keeps its list", first, row(0, 0).getObject());
        d.back();
        d.tap(MainPageTest.TAWHEED);
        d.tap(MainPageTest.FIRST);
        // The same page instance p now lists the other category: three episodes and an unfilled
        // star, since that category is not a favourite.
        assertEquals("الدرس الأول", text(row(0, 0)));
        assertEquals(3, p._clv1._getsize());
        assertEquals("\uf006", text(p._vap_button));
    }

    @Test
    public void theStarTogglesTheFavouriteAndRewritesVapTxt() throws Exception {
        m_details p = open();
        d.tap((View) p._vap_button.getObject());
        // Id 2 is the header row of the opened category.
        assertEquals("1", query("SELECT Vap FROM header WHERE Id=2"));
        assertEquals("تمت اضافة العنصر للمفضلة", toast());
        assertEquals("\uf005", text(p._vap_button));
        // vap.txt is rewritten with each favourite id followed by a newline, and becomes empty
        // once none are left.
        assertEquals("2\n", Device.read(new File(d.files(), "vap.txt")));
        d.tap((View) p._vap_button.getObject());
        assertEquals("0", query("SELECT Vap FROM header WHERE Id=2"));
        assertEquals("تم الغاء العنصر من المفضلة", toast());
        assertEquals("\uf006", text(p._vap_button));
        assertEquals("", Device.read(new File(d.files(), "vap.txt")));
    }

    @Test
    public void aRowsMarkButtonTogglesItsBookmarkAndRewritesMarkTxt() throws Exception {
        open();
        d.tap((View) row(1, 1).getObject());
        // The rows are ordered by Id, so "0,1" means only the second episode is bookmarked.
        assertEquals("0,1", query("SELECT Mark FROM details WHERE Parent=2 ORDER BY Id"));
        assertEquals("تم إنشاء علامة مرجعية", toast());
        assertEquals(MARKED, text(row(1, 1)));
        assertEquals(MARK, text(row(0, 1)));
        // mark.txt stores the episode's Post_Id (6002), not its row Id.
        assertEquals("6002\n", Device.read(new File(d.files(), "mark.txt")));
        d.tap((View) row(1, 1).getObject());
        assertEquals("0,0", query("SELECT Mark FROM details WHERE Parent=2 ORDER BY Id"));
        assertEquals("تم حذف العلامة المرجعية للمقطع", toast());
        assertEquals(MARK, text(row(1, 1)));
        assertEquals("", Device.read(new File(d.files(), "mark.txt")));
    }

    @Test
    public void withNoModeSavedAnEpisodeAsksForTheModeAndDoesNotPlay() throws Exception {
        m_details p = open();
        d.tap(ILM);
        assertTrue(d.dialogText(), d.dialogText().startsWith("ضبط اعدادات التشغيل: اختر احد الخيارين"));
        d.answer(BUTTON_POSITIVE);
        // Choosing a mode saves it as "0" but does not start playing; the play button still shows
        // PLAY.
        assertEquals("0", Device.read(new File(d.files(), "set_play_plus_minus_value_txt.txt")));
        assertFalse(p._player1.getIsPlaying());
        assertEquals(PLAY, text(p._bplay));
    }

    @Test
    public void modeOnePlaysTheCopyOfAnEpisodeInTheFolderAndPausesResumesAndEnds() throws Exception {
        m_details p = open();
        mode(1);
        File episode = downloaded(ILM, 3000);
        // 125,000 ms is 2 min 5 s, hence the end label "00:02:05".
        File copy = copy(ILM, 125_000);
        d.tap(ILM);
        // Before playing, the episode is copied byte for byte from the folder to the player's
        // path.
        assertArrayEquals(Files.readAllBytes(episode.toPath()), Files.readAllBytes(copy.toPath()));
        assertTrue(p._player1.getIsPlaying());
        assertEquals(PAUSE, text(p._bplay));
        assertEquals(ILM, text(p._lnamesora));
        assertEquals("00:02:05", text(p._lend));
        d.idle(10_000);
        assertEquals("00:00:10", text(p._lbegin));
        // After 10 s of 125 s, the seek bar value is 10/125 = 8 percent.
        assertEquals(8, p._b4xseekbar1._getvalue());
        d.tap((View) p._bplay.getObject());
        assertEquals(PLAY, text(p._bplay));
        d.idle(5000);
        // While paused, the elapsed label stays at 10 s even though 5 s pass.
        assertEquals("00:00:10", text(p._lbegin));
        d.tap((View) p._bplay.getObject());
        assertEquals(PAUSE, text(p._bplay));
        // The 10 s before the pause plus these 120 s pass the 125 s length, so playback ends and
        // the bar reaches 100.
        d.idle(120_000);
        assertEquals("the end resets the button", PLAY, text(p._bplay));
        assertEquals(100, p._b4xseekbar1._getvalue());
        assertFalse(p._player1.getIsPlaying());
    }

    @Test
    public void playingADownloadedEpisodeAgainCopiesItAfresh() throws Exception {
        open();
        mode(1);
        downloaded(ILM, 3000);
        File copy = copy(ILM, 60_000);
        d.tap(ILM);
        d.tap(ILM);
        // A length of 3000 rather than 6000 shows that the second tap replaced the copy instead of
        // appending to it.
        assertEquals(3000, copy.length());
    }

    /** Drags the seek bar's thumb to the fraction of its length. */
    private static void seek(m_details p, float fraction) {
        // Child 0 of the seek bar's base view is the view that takes the touches.
        View bar = ((ViewGroup) p._b4xseekbar1._mbase.getObject()).getChildAt(0);
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point act as a tap at that fraction of the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void movingTheSeekBarMovesThePlayerOnlyWhilePlaying() throws Exception {
        m_details p = open();
        mode(1);
        downloaded(ILM, 100);
        copy(ILM, 120_000);
        d.tap(ILM);
        d.idle(3000);
        seek(p, 0.5f);
        d.idle(0);
        // Half of the 120,000 ms length is 60,000; the expected value is 60,050 with a tolerance
        // of 50 ms.
        assertEquals(60_050, p._player1.getPosition(), 50);
        d.idle(1000);
        assertTrue(text(p._lbegin), text(p._lbegin).startsWith("00:01:0"));
        // 60 s of 120 s puts the seek bar at 50.
        assertEquals(50, p._b4xseekbar1._getvalue());
        d.tap((View) p._bplay.getObject());
        long paused = p._player1.getPosition();
        seek(p, 0.25f);
        d.idle(0);
        // While paused, the same drag leaves the player's position unchanged.
        assertEquals("paused, the bar does not seek", paused, p._player1.getPosition());
    }

    @Test
    public void nextAndPreviousPlayTheNeighbouringEpisodes() throws Exception {
        m_details p = open();
        mode(1);
        downloaded(ILM, 100);
        downloaded(ADAB, 200);
        copy(ILM, 60_000);
        copy(ADAB, 90_000);
        d.tap(ILM);
        d.tap((View) p._bnext.getObject());
        assertEquals(ADAB, text(p._lnamesora));
        // 90,000 ms gives "00:01:30".
        assertEquals("00:01:30", text(p._lend));
        d.tap((View) p._bnext.getObject());
        // Next on the last row does nothing: the episode and its name stay.
        assertEquals("past the last row nothing changes", ADAB, text(p._lnamesora));
        d.tap((View) p._bpre.getObject());
        assertEquals(ILM, text(p._lnamesora));
        assertEquals("00:01:00", text(p._lend));
        assertTrue(p._player1.getIsPlaying());
    }

    @Test
    public void modeZeroStreamsTheEpisodesUrlWithTheLoaderUntilReady() throws Exception {
        m_details p = open();
        mode(0);
        // A 2000 ms preparation delay keeps the stream unprepared at first, so the loader shows
        // and the end label stays zero until the idle below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ILM_URL), new ShadowMediaPlayer.MediaInfo(90_000, 2000));
        d.tap(ILM);
        assertTrue(p._b4xloading._mbase.getVisible());
        assertEquals("00:00:00", text(p._lend));
        d.idle(2000);
        assertFalse(p._b4xloading._mbase.getVisible());
        assertEquals("00:01:30", text(p._lend));
        assertEquals(PAUSE, text(p._bplay));
        d.idle(2000);
        assertTrue(p._player1.getIsPlaying());
        assertNotEquals("00:00:00", text(p._lbegin));
    }

    @Test
    public void aPlayerErrorShowsTheConnectionToast() throws Exception {
        m_details p = open();
        mode(0);
        // The registered exception makes setting this data source fail, which must show the
        // connection toast and hide the loader.
        ShadowMediaPlayer.addException(DataSource.toDataSource(ILM_URL), new java.io.IOException("no route"));
        d.tap(ILM);
        assertEquals("قد يكون الانترنت لديك ضعيف أو غير متصل", toast());
        assertFalse(p._b4xloading._mbase.getVisible());
    }

    @Test
    public void cancelWithNoDownloadSaysSoAndBackClosesThePage() throws Exception {
        m_details p = open();
        d.tap("إلغاء");
        assertEquals("لا يوجد تنزيل لإلغاءه", toast());
        assertNull(d.dialog());
        d.back();
        assertEquals(1, d.find(LECTURES).size());
        // After the back key, the page's root is no longer shown; the page's own back button below
        // does the same.
        assertFalse(((View) p._root.getObject()).isShown());
        d.tap(LECTURES);
        d.tap((View) p._back_button.getObject());
        assertFalse(((View) p._root.getObject()).isShown());
    }

    /** Taps the episode and confirms its download; the download runs, the app has not yet seen its end. */
    private void startDownload(String title) {
        d.tap(title);
        assertEquals("هل تريد تنزيل المادة ؟: " + title, d.dialogText());
        // Only the main looper is idled, not settle, so the download keeps running in the
        // background when this returns.
        d.dialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text the download label shows from now on. */
    private static List<String> labels(m_details p) {
        // The listener must be attached before the download starts, or the progress texts shown on
        // the label are missed.
        List<String> seen = new ArrayList<>();
        ((TextView) p._download_label.getObject()).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                seen.add(s.toString());
            }

            public void afterTextChanged(Editable s) {
            }
        });
        return seen;
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static boolean matches(List<String> texts, String regex) {
        return texts.stream().anyMatch(t -> t.matches(regex));
    }

    @Test
    public void downloadOneShowsItsProgressThenPutsTheEpisodeInTheCategorysFolder() throws Exception {
        m_details p = open();
        mode(1);
        byte[] audio = bytes(BIG);
        servers.put(ILM_URL, audio);
        List<String> label = labels(p);
        startDownload(ILM);
        Notification shown = null;
        int bar = 0;
        // The label's tag is "True" while a download runs. Each 50 ms step samples the highest bar
        // value and keeps the last non-null notification, because the notification is removed at
        // the end.
        while ("True".equals(p._download_label.getTag())) {
            d.idle(50);
            bar = Math.max(bar, p._anotherprogressbar1._getvalue());
            Notification n = shadowOf(notifications()).getNotification(1);
            shown = n != null ? n : shown;
        }
        d.settle();
        // A progress text has the form "[ <n>MB / 32MB    <p> % ] <title>", with four spaces
        // before the percentage.
        assertTrue(label.toString(), matches(label, "\\[ [\\d.]+MB / 32MB {4}\\d+ % \\] " + ILM));
        assertTrue(bar > 0);
        assertEquals("default", shown.getChannelId());
        assertTrue(shown.extras.getString(Notification.EXTRA_TITLE).matches("[\\d.]+MB / 32MB {4}\\d+ %"));
        assertEquals(ILM, shown.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        assertNull("the notification goes at the end", shadowOf(notifications()).getNotification(1));
        assertTrue(label.toString(), label.contains("تم التنزيل"));
        assertArrayEquals(audio, Files.readAllBytes(inFolder(ILM).toPath()));
        assertFalse(new File(d.files(), "datatemp/" + ILM + ".mp3").exists());
        // Lenth stores the downloaded size in bytes; a failed download leaves it at "0".
        assertEquals(String.valueOf(BIG), query("SELECT Lenth FROM details WHERE Id=201"));
        assertEquals(0, p._anotherprogressbar1._getvalue());
    }

    @Test
    public void aSecondDownloadWhileOneRunsIsRefused() throws Exception {
        open();
        mode(1);
        servers.put(ILM_URL, bytes(BIG));
        servers.put(ADAB_URL, bytes(100));
        startDownload(ILM);
        d.tap(ADAB);
        // A second episode tapped during a download gets a toast and no confirmation dialog, and
        // only the first file is ever written.
        assertEquals("هناك عملية تنزيل تجري الان", toast());
        assertNull(d.dialog());
        d.settle();
        assertTrue(inFolder(ILM).isFile());
        assertFalse(inFolder(ADAB).exists());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        m_details p = open();
        mode(1);
        List<String> label = labels(p);
        // No file is on the server, so the download fails.
        startDownload(ILM);
        d.settle();
        assertEquals("لم تتم عملية التنزيل حاول مرة اخرى أو تاكد من اتصالك بالانترنت", toast());
        assertTrue(label.toString(), label.contains("فشل التنزيل"));
        assertFalse(inFolder(ILM).exists());
        assertEquals("0", query("SELECT Lenth FROM details WHERE Id=201"));
    }

    @Test
    public void downloadAllFetchesTheEpisodesOneAfterAnotherFromTheFirst() throws Exception {
        open();
        mode(1);
        servers.put(ILM_URL, bytes(1000));
        servers.put(ADAB_URL, bytes(2000));
        d.tap("تنزيل الكل");
        // Download all starts without a confirmation dialog.
        assertNull(d.dialog());
        d.settle();
        assertEquals(1000, inFolder(ILM).length());
        assertEquals(2000, inFolder(ADAB).length());
        // Both episodes are fetched in Post_Date order, and each one's size is written to Lenth.
        assertEquals("1000,2000", query("SELECT Lenth FROM details WHERE Parent=2 ORDER BY Post_Date"));
        List<String> heads = new ArrayList<>();
        for (String r : servers.requests())
            if (r.startsWith("HEAD"))
                heads.add(r);
        // One HEAD per episode, with ILM first, shows that the episodes are fetched one after
        // another from the first row.
        assertEquals(2, heads.size());
        assertTrue(heads.toString(), heads.get(0).contains(ILM_URL) && heads.get(1).contains(ADAB_URL));
    }

    @Test
    public void theBackKeyDuringADownloadOffersToCancelItAndCancelStopsItAndTheNextTryContinues() throws Exception {
        m_details p = open();
        mode(1);
        byte[] audio = bytes(BIG);
        servers.put(ILM_URL, audio);
        List<String> label = labels(p);
        startDownload(ILM);
        // Waiting until some bytes have arrived makes sure a partial file exists when the download
        // is cancelled.
        while (p._tracker.CurrentLength == 0)
            d.idle(20);
        // During a download, the back key asks whether to cancel it instead of closing the page.
        d.activity().onBackPressed();
        assertEquals("الغاء التنزيل: هل تريد الغاء عملية التنزيل ؟", d.dialogText());
        assertEquals("استمرار التنزيل", d.dialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.dialog().getButton(BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        d.settle();
        assertTrue(label.toString(), label.contains("فشل التنزيل"));
        assertFalse(inFolder(ILM).exists());
        assertFalse(p._b4xloading._mbase.getVisible());
        assertTrue("the page stays", ((View) p._root.getObject()).isShown());
        // The cancelled download leaves its partial file in datatemp, between 0 and BIG bytes
        // long.
        long part = new File(d.files(), "datatemp/" + ILM + ".mp3").length();
        assertTrue(String.valueOf(part), part > 0 && part < BIG);
        // This marks where the second attempt's requests begin in the log.
        int asked = servers.requests().size();
        startDownload(ILM);
        d.settle();
        assertArrayEquals(audio, Files.readAllBytes(inFolder(ILM).toPath()));
        String again = servers.requests().subList(asked, servers.requests().size()).stream()
                .filter(r -> r.startsWith("GET")).findFirst().get();
        // The retry's first GET asks for a range starting at the partial file's length, so the
        // download resumes from where it stopped.
        assertTrue(again, again.contains(" bytes=" + part + "-"));
    }

    @Test
    public void withNotificationsOffTheDownloadAsksForThemAndWithoutThemSaysSo() throws Exception {
        m_details p = open();
        mode(1);
        // With notifications disabled, the download requests POST_NOTIFICATIONS.
        shadowOf(notifications()).setNotificationsEnabled(false);
        servers.put(ILM_URL, bytes(100));
        startDownload(ILM);
        d.idle(200);
        ShadowActivity.PermissionsRequest asked = shadowOf(d.activity()).getLastRequestedPermission();
        assertArrayEquals(new String[] {android.Manifest.permission.POST_NOTIFICATIONS}, asked.requestedPermissions);
        // The denial goes through the activity's onRequestPermissionsResult, which passes it on to
        // the pages manager.
        d.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        d.idle(100);
        assertEquals("عليك السماح بإذن الاشعارات لكي يظهر شريط التحميل في الاشعارات", toast());
        d.settle();
        // Even with notifications refused, the download completes into the folder.
        assertTrue(inFolder(ILM).isFile());
    }
}

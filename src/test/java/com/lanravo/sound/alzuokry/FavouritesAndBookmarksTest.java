/*
 * Robolectric tests for the favourites and bookmarks pages, which are reached through the drawer
 * via Device.menu. started() does a first start and then runs SQL that flags favourite categories
 * (header.Vap) or bookmarked episodes (details.Mark), so each test sets its data before a page
 * reads it. rows() joins a list's row texts with " | ", turning newlines into '/', and
 * assertDetailsOf checks where opening an entry leads. Both pages are fetched by their registered
 * ids, so their identity can be compared with the page manager's top page.
 */
package com.lanravo.sound.alzuokry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import b4a.example3.customlistview;

/** The favourites page (m_vap) and the bookmarks page (m_mark), opened from the main page's menu. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesAndBookmarksTest {
    static final String FAVOURITES = "المفضلة", BOOKMARKS = "علامة مرجعية";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A first start with the drawer opened, after the SQL (if any) ran on the app's database. */
    private Device started(String sql) throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        // The app gets two seconds of looper time after the first start before the test's SQL
        // changes its database.
        d.idle(2000);
        if (sql != null)
            d.sql(sql);
        return d;
    }

    private static m_vap vap() {
        return (m_vap) b4xpages._getpage(null, "m_vapPage");
    }

    private static m_mark mark() {
        return (m_mark) b4xpages._getpage(null, "m_markPage");
    }

    /** The rows' texts, in order. */
    private static String rows(customlistview clv) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < clv._getsize(); i++)
            sb.append(i == 0 ? "" : " | ").append(clv._getpanel(i).GetView(0).getText());
        // Bookmark rows hold two lines, the episode and then ">>> " plus its category, so a row
        // reads e.g. "الدرس الثاني/>>> الدروس الأولى".
        return sb.toString().replace('\n', '/');
    }

    private static boolean shows(Object wrapper) {
        // Label fields are passed as Object, so they are cast to a wrapper first to reach their
        // view.
        return Device.view((anywheresoftware.b4a.ObjectWrapper<?>) wrapper).getVisibility() == View.VISIBLE;
    }

    @Test
    public void favouritesListTheFlaggedCategoriesByName() throws Exception {
        Device d = started("UPDATE header SET Vap=1 WHERE Id IN (2, 11)");
        d.menu(FAVOURITES);
        assertEquals(1, d.find("قائمة بتصنيفات الكتب المفضلة").size());
        assertEquals("محاضرات عامة | الدروس الأولى", rows(vap()._clv1));
        // Row values carry header ids: row 1 is category 11.
        assertEquals(11, vap()._clv1._getvalue(1));
        assertTrue(!shows(vap()._nulllistlabel));
    }

    @Test
    public void noFavouritesShowsTheEmptyMessage() throws Exception {
        Device d = started(null);
        d.menu(FAVOURITES);
        assertEquals(0, vap()._clv1._getsize());
        assertTrue(shows(vap()._nulllistlabel));
        assertEquals("\ue928\nلم تتم اضافة عناصر إلى قائمة تصنيفات الكتب المفضلة",
                vap()._nulllistlabel.getText());
    }

    /** The details page is on top, showing the category: its title and its episodes' titles. */
    private static void assertDetailsOf(Device d, int id, String name, String episodes) throws Exception {
        m_details details = (m_details) b4xpages._getpage(null, "m_detailsPage");
        assertSame(details, b4xpages._getmanager(null).topPage());
        // The main page's _itemtagvalue holds the id of the category that was opened, whichever
        // page it was opened from.
        assertEquals(id, d.mainPage()._itemtagvalue);
        assertEquals(name, details._title_label.getText());
        assertEquals(episodes, rows(details._clv1));
    }

    @Test
    public void openingAFavouriteShowsItsCategoryOnTheDetailsPage() throws Exception {
        Device d = started("UPDATE header SET Vap=1 WHERE Id IN (2, 12)");
        d.menu(FAVOURITES);
        d.tap(MainPageTest.LAST);
        assertDetailsOf(d, 12, MainPageTest.LAST, "الدرس الرابع | الدرس الخامس");
        // Opening the category also makes its folder under the app's files/Audio, not under the
        // picked storage tree.
        assertTrue(new File(d.files(), "Audio/" + MainPageTest.TAWHEED + "/" + MainPageTest.LAST).isDirectory());
    }

    @Test
    public void bookmarksListTheEpisodesUnderTheirCategory() throws Exception {
        Device d = started("UPDATE details SET Mark=1 WHERE Id IN (102, 201)");
        d.menu(BOOKMARKS);
        assertEquals(1, d.find("قائمة العلامات المرجعية للصوتيات").size());
        assertEquals("الدرس الثاني/>>> الدروس الأولى | فضل العلم/>>> محاضرات عامة", rows(mark()._clv1));
        // The value for episode 201 ends in 2, the id that the next test expects when this
        // episode's category is opened.
        assertEquals("2022/01/lecture-ilm.mp3///2", mark()._clv1._getvalue(1));
        assertTrue(!shows(mark()._nulllistlabel));
    }

    @Test
    public void openingABookmarkShowsItsEpisodesCategoryOnTheDetailsPage() throws Exception {
        Device d = started("UPDATE details SET Mark=1 WHERE Id IN (104, 201)");
        d.menu(BOOKMARKS);
        d.tap(Device.view(mark()._clv1._getpanel(1)));
        // The details page lists the whole category, both of its episodes, not only the bookmarked
        // one.
        assertDetailsOf(d, 2, "محاضرات عامة", "فضل العلم | آداب طالب العلم");
    }

    @Test
    public void noBookmarksShowsTheEmptyMessage() throws Exception {
        Device d = started(null);
        d.menu(BOOKMARKS);
        assertEquals(0, mark()._clv1._getsize());
        assertTrue(shows(mark()._nulllistlabel));
        assertEquals("\ue928\nلم تتم اضافة عناصر إلى قائمة العلامات المرجعية للصوتيات", mark()._nulllistlabel.getText());
    }

    /** The app leaves and comes back twice quickly: each page appears again while its last fill sleeps. */
    @Test
    public void aPageAppearingAgainWhileFillingShowsEachRowOnce() throws Exception {
        Device d = started("UPDATE header SET Vap=1 WHERE Id IN (2, 11)");
        // Both pages get two entries, so a duplicate fill would show four rows instead of two.
        d.sql("UPDATE details SET Mark=1 WHERE Id IN (102, 201)");
        for (String page : new String[] {FAVOURITES, BOOKMARKS}) {
            d.menu(page);
            // Each pause/resume makes the page appear again while its earlier fill may still be
            // running.
            d.controller.pause().resume();
            d.controller.pause().resume();
            d.idle(300);
            // Back returns to the main page, so the next menu call reaches the other page from
            // there.
            d.back();
        }
        assertEquals("محاضرات عامة | الدروس الأولى", rows(vap()._clv1));
        assertEquals("الدرس الثاني/>>> الدروس الأولى | فضل العلم/>>> محاضرات عامة", rows(mark()._clv1));
    }

    @Test
    public void backButtonAndBackKeyCloseThePages() throws Exception {
        Device d = started(null);
        d.menu(FAVOURITES);
        assertSame(vap(), b4xpages._getmanager(null).topPage());
        d.tap(Device.view(vap()._back_button));
        assertSame(d.mainPage(), b4xpages._getmanager(null).topPage());
        d.menu(BOOKMARKS);
        assertSame(mark(), b4xpages._getmanager(null).topPage());
        d.back();
        assertSame(d.mainPage(), b4xpages._getmanager(null).topPage());
        // After the back key the main page's list is visible again, not just registered as the top
        // page.
        assertTrue(Device.view(d.mainPage()._clv1._asview()).isShown());
    }
}

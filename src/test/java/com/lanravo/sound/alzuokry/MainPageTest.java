package com.lanravo.sound.alzuokry;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The main page: first start and folder prompt, browsing the category tree, the drawer and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    static final String TAWHEED = "شرح كتاب التوحيد", LECTURES = "محاضرات عامة", FIRST = "الدروس الأولى",
            LAST = "الدروس الأخيرة", HOME = "\uf015";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Device device() throws Exception {
        return new Device(tmp.newFolder("storage"));
    }

    /** The texts of the list rows (title and count), in order. */
    static String rows(Device d) throws Exception {
        StringBuilder sb = new StringBuilder();
        b4a.example3.customlistview clv = d.mainPage()._clv1;
        for (int i = 0; i < clv._getsize(); i++) {
            anywheresoftware.b4a.objects.B4XViewWrapper row = clv._getpanel(i);
            sb.append(i == 0 ? "" : " | ").append(row.GetView(1).getText()).append(' ').append(row.GetView(2).getText());
        }
        return sb.toString();
    }

    private static int crumbs(Device d) throws Exception {
        return d.mainPage()._bread_customlistview._getsize();
    }

    @Test
    public void firstStartAsksForTheFolderThenListsTheTopCategories() throws Exception {
        Device d = device().launch();
        assertEquals("1", Device.read(new File(d.files(), "vdb.txt")));
        assertTrue(new File(d.files(), "sound.scholar_one.db").isFile());
        assertTrue(d.dialogText(), d.dialogText().startsWith("مجلد التطبيق: قم بانشاء او اختيار مجلد"));
        assertEquals("اختيار", d.dialog().getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals("شرح", d.dialog().getButton(BUTTON_NEGATIVE).getText().toString());
        assertEquals("اغلاق التطبيق", d.dialog().getButton(BUTTON_NEUTRAL).getText().toString());
        d.answer(BUTTON_POSITIVE);
        d.pickFolder("Lectures");
        assertEquals(host.PickedFolderProvider.treeUri("Lectures").toString(), Device.read(new File(d.files(), "PersistantUri")));
        assertEquals(TAWHEED + " <\ufe0f | " + LECTURES + " \u0662", rows(d));
        assertNull(d.dialog());
        assertFalse(d.mainPage()._drawer._getrightopen());
        d.idle(2000);
        assertTrue("the drawer opens once on the first launch", d.mainPage()._drawer._getrightopen());
        assertTrue(new File(d.files(), "menu_txt.txt").isFile());
    }

    @Test
    public void secondStartGoesStraightToTheList() throws Exception {
        Device d = device().firstStart("Lectures");
        d.idle(2000);
        d.controller.pause().stop().destroy();
        d.launch();
        assertNull(d.dialog());
        assertEquals(TAWHEED + " <\ufe0f | " + LECTURES + " \u0662", rows(d));
        d.idle(2500);
        assertFalse("the drawer opens only on the first launch", d.mainPage()._drawer._getrightopen());
    }

    @Test
    public void explainShowsTheImageAndTappingItBringsThePromptBack() throws Exception {
        Device d = device().launch();
        d.answer(BUTTON_NEGATIVE);
        View explained = Device.view(d.mainPage()._explained_button);
        assertEquals(View.VISIBLE, explained.getVisibility());
        assertTrue(explained.getBackground() != null && explained.getWidth() > 0);
        assertNull(d.dialog());
        d.tap(explained);
        assertEquals(View.GONE, explained.getVisibility());
        assertTrue(d.dialogText().startsWith("مجلد التطبيق"));
    }

    @Test
    public void closeTheAppFromThePromptFinishesTheActivity() throws Exception {
        Device d = device().launch();
        d.answer(BUTTON_NEUTRAL);
        assertTrue(d.activity().isFinishing());
    }

    @Test
    public void cancelledPickerAsksAgainWhenTheAppComesBack() throws Exception {
        Device d = device().launch();
        d.answer(BUTTON_POSITIVE);
        assertNotNull(shadowOf(d.activity()).getNextStartedActivityForResult());
        d.controller.pause().resume();
        d.idle(300);
        assertTrue(d.dialogText().startsWith("مجلد التطبيق"));
        assertFalse(new File(d.files(), "PersistantUri").exists());
    }

    @Test
    public void browseDownAndBackWithTheCrumbs() throws Exception {
        Device d = device().firstStart("Lectures");
        d.tap(TAWHEED);
        assertEquals(LAST + " \u0662 | " + FIRST + " \u0663", rows(d));
        assertEquals(2, crumbs(d));
        assertEquals(1, d.find(TAWHEED).size());
        assertEquals(View.GONE, Device.view(d.mainPage()._updatedb_button).getVisibility());
        d.tap(HOME);
        assertEquals(TAWHEED + " <\ufe0f | " + LECTURES + " \u0662", rows(d));
        assertEquals(0, crumbs(d));
    }

    @Test
    public void tappingACrumbRemovesTheCrumbsAfterIt() throws Exception {
        Device d = device().firstStart("Lectures");
        d.sql("INSERT INTO header (Id, Parent, Name) VALUES (111, 11, 'الباب الأول')");
        d.tap(TAWHEED);
        d.tap(FIRST);
        assertEquals("الباب الأول \u0660", rows(d));
        assertEquals(3, crumbs(d));
        d.tap(d.find(TAWHEED).get(0));
        assertEquals(2, crumbs(d));
        assertTrue(d.find(FIRST).size() == 1 && d.find(LAST).size() == 1);
        assertEquals(LAST + " \u0662 | " + FIRST + " <\ufe0f", rows(d));
    }

    @Test
    public void menuButtonOpensAndClosesTheDrawerWithItsLabels() throws Exception {
        Device d = device().firstStart("Lectures");
        d.idle(2000);
        View menu = Device.view(d.mainPage()._menu_button);
        d.tap(menu);
        assertFalse(d.mainPage()._drawer._getrightopen());
        d.tap(menu);
        assertTrue(d.mainPage()._drawer._getrightopen());
        Button fav = (Button) Device.view(d.mainPage()._lu_menu_vaplist_button);
        Button marks = (Button) Device.view(d.mainPage()._lu_menu_marklist_button);
        assertEquals("المفضلة", fav.getText().toString());
        assertEquals("علامة مرجعية", marks.getText().toString());
        for (String label : new String[] {"حفظ بياناتي", "مجلد التحميلات", "إعدادات التشغيل", "عن التطبيق", "مزامنة الملفات"})
            assertEquals(label, 1, d.find(label).size());
        int primary = -1, secondary = -11908249;
        assertEquals(secondary, fav.getCurrentTextColor());
        assertEquals(primary, ((GradientDrawable) fav.getBackground()).getColor().getDefaultColor());
        assertEquals(primary, marks.getCurrentTextColor());
        assertEquals(secondary, ((GradientDrawable) marks.getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void backKeyStepsUpThenClosesTheDrawerThenAsksToClose() throws Exception {
        Device d = device().firstStart("Lectures");
        d.idle(2000);
        d.tap(Device.view(d.mainPage()._menu_button));
        d.tap(TAWHEED);
        d.back();
        assertEquals(0, crumbs(d));
        assertEquals(TAWHEED + " <\ufe0f | " + LECTURES + " \u0662", rows(d));
        d.tap(Device.view(d.mainPage()._menu_button));
        d.back();
        assertFalse(d.mainPage()._drawer._getrightopen());
        assertNull(d.dialog());
        d.back();
        assertEquals("اغلاق التطبيق: هل تريد اغلاق من التطبيق ؟", d.dialogText());
        assertEquals("نسخ احتياطي و إغلاق", d.dialog().getButton(BUTTON_NEGATIVE).getText().toString());
        d.answer(BUTTON_NEUTRAL);
        assertFalse(d.activity().isFinishing());
        d.back();
        d.answer(BUTTON_POSITIVE);
        assertTrue(d.activity().isFinishing());
    }
}

package com.lanravo.sound.alzuokry;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_NEUTRAL;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The main page's search field and the menu's playback mode, downloads folder and sync files. */
@RunWith(RobolectricTestRunner.class)
public class MainPageMenuTest {
    static final int HIGHLIGHT = -4457729, PRIMARY = -1;
    static final String DB = "sound.scholar_one.db", NO_FILE_MANAGER = "قد لايوجد مدير ملفات على جهازك",
            SYNC = "مزامنة الملفات", SYNCED = "تمت عملية المزامنة بنجاح", EXTRA = "دروس متفرقة";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A first start with the folder Lectures picked. */
    private Device started() throws Exception {
        Device d = new Device(tmp.newFolder("storage")).firstStart("Lectures");
        d.idle(2000);
        return d;
    }

    private static EditText searchField(Device d) throws Exception {
        return (EditText) d.mainPage()._um_searchview1._getnativeedittext().getObject();
    }

    /** Types the word into the search field and presses the keyboard's search key. */
    private static void search(Device d, String word) throws Exception {
        EditText field = searchField(d);
        field.requestFocus();
        field.setText(word);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static int rowColor(Device d, int i) throws Exception {
        return d.mainPage()._clv1._getpanel(i).getColor();
    }

    private static boolean loading(Device d) {
        return Device.view(d.mainPage()._b4xloading._mbase).getVisibility() == View.VISIBLE;
    }

    /** As on a device, an intent that no app takes fails; with a file manager, it takes folder views. */
    private static void fileManager(boolean installed) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        if (!installed)
            return;
        ComponentName browse = new ComponentName("org.example.files", "org.example.files.Browse");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browse);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("resource/folder");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browse, filter);
    }

    /** How many open dialogs show a message containing the text. */
    private static int showing(String text) {
        int n = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (dialog.isShowing() && dialog instanceof android.app.AlertDialog && String.valueOf(
                    ((ShadowAlertDialog) shadowOf(dialog)).getMessage()).contains(text))
                n++;
        return n;
    }

    /**
     * Puts data.bak in the picked folder as the app makes it: a zip of its database file, here a copy of
     * the app's database with one more top category.
     */
    private void backup(Device d) throws Exception {
        File copy = tmp.newFile("backup.db");
        Files.copy(new File(d.files(), DB).toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Files.write(new File(d.storage, "Lectures/data.bak").toPath(), AudioListTest.zipped(copy, EXTRA, 0));
    }

    @Test
    public void searchHighlightsTheMatchingRowsAndClearsEarlierOnes() throws Exception {
        Device d = started();
        String top = MainPageTest.rows(d);
        search(d, "التوحيد");
        assertTrue("the loading indicator shows while searching", loading(d));
        d.idle(1000);
        assertFalse(loading(d));
        assertEquals("the level shown stays", top, MainPageTest.rows(d));
        assertEquals(HIGHLIGHT, rowColor(d, 0));
        assertEquals(0, rowColor(d, 1));
        search(d, "الزكاة");
        d.idle(1000);
        assertEquals(top, MainPageTest.rows(d));
        assertEquals(PRIMARY, rowColor(d, 0));
        assertEquals(0, rowColor(d, 1));
        assertFalse(loading(d));
    }

    @Test
    public void searchIconWithAnEmptyFieldOnlyAsksForAWord() throws Exception {
        Device d = started();
        searchField(d).requestFocus();
        d.idle(600);
        d.tap(Device.view(d.mainPage()._um_searchview1._iconactive));
        assertEquals(1, d.find("ادخل كلمة للبحث").size());
        assertFalse(loading(d));
        assertEquals(0, rowColor(d, 0));
        assertEquals(0, rowColor(d, 1));
    }

    @Test
    public void playbackModeIsSavedAndCancelKeepsIt() throws Exception {
        Device d = started();
        File mode = new File(d.files(), "set_play_plus_minus_value_txt.txt");
        d.menu("إعدادات التشغيل");
        assertTrue(d.dialogText(), d.dialogText().startsWith("ضبط اعدادات التشغيل: اختر احد الخيارين"));
        assertEquals("تشغيل الملف الصوتي بدون تنزيل", d.dialog().getButton(BUTTON_POSITIVE).getText().toString());
        d.answer(BUTTON_POSITIVE);
        assertEquals("0", Device.read(mode));
        d.menu("إعدادات التشغيل");
        d.answer(BUTTON_NEGATIVE);
        assertEquals("1", Device.read(mode));
        d.menu("إعدادات التشغيل");
        d.answer(BUTTON_NEUTRAL);
        assertEquals("1", Device.read(mode));
        assertNull(d.dialog());
    }

    @Test
    public void downloadsFolderNamesTheFolderAndOpensItInTheFileManager() throws Exception {
        Device d = started();
        fileManager(true);
        d.menu("مجلد التحميلات");
        assertTrue(d.dialogText(), d.dialogText().contains(NO_FILE_MANAGER));
        assertTrue(d.dialogText(), d.dialogText().endsWith(": - Lectures في الذاكرة الداخلية للهاتف"));
        assertEquals(1, showing(NO_FILE_MANAGER));
        assertFalse(d.mainPage()._drawer._getrightopen());
        Intent view = shadowOf(d.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("/storage/emulated/0/Lectures", view.getData().toString());
        assertEquals("resource/folder", view.getType());
    }

    @Test
    public void downloadsFolderWithNoFileManagerShowsTheMessageAgain() throws Exception {
        Device d = started();
        fileManager(false);
        d.menu("مجلد التحميلات");
        assertEquals(2, showing("Lectures\nفي الذاكرة الداخلية للهاتف"));
    }

    @Test
    public void syncRestoresTheDatabaseFromTheBackupInThePickedFolder() throws Exception {
        Device d = started();
        backup(d);
        d.menu(SYNC);
        d.answer(BUTTON_NEUTRAL);
        assertNull(d.dialog());
        assertFalse(new File(d.files(), "datatemp/data.zip").exists());
        d.menu(SYNC);
        assertTrue(d.dialogText(), d.dialogText().startsWith(SYNC + ": يتم القيام بهذه العملية في حالتين"));
        d.answer(BUTTON_POSITIVE);
        assertEquals(": جاري المزامنة .......", d.dialogText());
        d.idle(2000);
        assertTrue(d.dialogText(), d.dialogText().endsWith(SYNCED));
        assertEquals(0, showing("جاري المزامنة"));
        assertTrue(new File(d.files(), "datatemp/data.zip").isFile());
        assertEquals(1, d.find(EXTRA).size());
        assertEquals(1, d.find(MainPageTest.TAWHEED).size());
    }

    @Test
    public void syncWithoutABackupMarksTheFilesFoundInTheirCategoryFolders() throws Exception {
        Device d = started();
        // The scan finds category folders through the details page, whose database opens when it first shows.
        d.tap(MainPageTest.LECTURES);
        d.back();
        File found = new File(d.storage, "Lectures/" + MainPageTest.LECTURES + "/فضل العلم.mp3");
        found.getParentFile().mkdirs();
        found.createNewFile();
        d.menu(SYNC);
        d.answer(BUTTON_POSITIVE);
        d.idle(2000);
        assertTrue(d.dialogText(), d.dialogText().endsWith(SYNCED));
        assertFalse(new File(d.files(), "datatemp/data.zip").exists());
        try (SQLiteDatabase db = d.db();
                android.database.Cursor c = db.rawQuery("SELECT group_concat(Id) FROM del WHERE Lengh=1", null)) {
            c.moveToFirst();
            assertEquals("201", c.getString(0));
        }
        assertTrue(new File(d.storage, "Lectures/" + MainPageTest.TAWHEED + "/" + MainPageTest.FIRST).isDirectory());
    }
}

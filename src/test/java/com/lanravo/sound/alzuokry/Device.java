package com.lanravo.sound.alzuokry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.PickedFolderProvider;

/** Drives the app as a user and the device would: launch, picker, taps, dialogs, back key, screen. */
public class Device {
    public final File storage;
    public ActivityController<main> controller;

    public Device(File storage) {
        this.storage = storage;
        // The provider is installed before any launch, so a tree picked later resolves to a folder
        // inside storage.
        PickedFolderProvider.install(storage);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.MANAGE_DOCUMENTS);
    }

    public main activity() {
        return controller.get();
    }

    public Device launch() {
        // setup() takes the activity through create, start and resume; the idle then runs what
        // those steps posted.
        controller = Robolectric.buildActivity(main.class).setup();
        idle(300);
        return this;
    }

    /** Lets the main looper run for the given time, giving background work a moment too. */
    public void idle(long ms) {
        // Steps of 50 ms from 0 to ms inclusive, so idle(300) advances the looper 7 × 50 = 350 ms;
        // the 5 ms real sleep per step lets other threads run.
        for (long t = 0; t <= ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Rethrown unchecked so that callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
    }

    /** The threads of the stand-ins' background work: HTTP jobs, downloads, zips, copies, queries. */
    private static final String[] WORKERS = {"httpjob", "rangedownloader", "ArchiverForB4A", "File.CopyAsync",
            "SQL.ExecQueryAsync"};

    /**
     * Lets the app finish its background work (a server's reply, a download, a zip) and what it starts
     * next: idles until no such thread has run for a moment, at most 20 s of real time.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 20000;
        // quiet counts idle(100) rounds in a row with no worker thread alive, and any busy round
        // resets it to zero. At least four rounds always run, and the loop ends after four quiet
        // ones.
        for (int quiet = 0; quiet < 4; quiet = busy() ? 0 : quiet + 1) {
            // The deadline is real time, because idling only advances the looper's clock.
            if (System.currentTimeMillis() > end)
                throw new AssertionError("the app's background work did not end in 20 s");
            idle(100);
        }
    }

    private static boolean busy() {
        // A name only has to begin with a worker name, so numbered or suffixed thread names also
        // count.
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (String w : WORKERS)
                if (t.isAlive() && t.getName().startsWith(w))
                    return true;
        return false;
    }

    public b4xmainpage mainPage() {
        return b4xpages._mainpage(null);
    }

    public static View view(anywheresoftware.b4a.ObjectWrapper<?> w) {
        return (View) w.getObject();
    }

    /** The open dialog's title and message. */
    public String dialogText() {
        AlertDialog d = dialog();
        // Newlines are flattened so that the dialog reads as one line in assertion messages.
        return d == null ? "(no dialog)" : (shadowOf(d).getTitle() + ": " + shadowOf(d).getMessage()).replace('\n', ' ');
    }

    public AlertDialog dialog() {
        // The latest dialog stays reported after it is dismissed, hence the isShowing check.
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps a button of the open dialog: positive, negative or neutral (cancel). */
    public void answer(int which) {
        // which is an AlertDialog.BUTTON_ constant. With no dialog showing, dialog() is null and
        // this throws.
        dialog().getButton(which).performClick();
        idle(300);
    }

    /** Answers the system folder picker: the activity pauses, the picked tree comes back, it resumes. */
    public void pickFolder(String folder) {
        // The folder exists before the result comes back, so the app finds the tree it is handed.
        new File(storage, folder).mkdirs();
        // This consumes the pending start, so each picker launch can be answered only once.
        Intent picker = shadowOf(activity()).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.getAction()))
            throw new AssertionError("not the folder picker: " + picker);
        // The pause, then the result, then the resume give the app the result between onPause and
        // onResume.
        controller.pause();
        Intent data = new Intent().setData(PickedFolderProvider.treeUri(folder)).addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        shadowOf(activity()).receiveResult(picker, Activity.RESULT_OK, data);
        controller.resume();
        idle(500);
    }

    /** A first start: the folder prompt is answered with Choose and the folder is picked. */
    public Device firstStart(String folder) {
        launch();
        answer(AlertDialog.BUTTON_POSITIVE);
        pickFolder(folder);
        return this;
    }

    /** Taps a drawer menu item, opening the drawer first when it is closed. */
    public void menu(String label) {
        if (!mainPage()._drawer._getrightopen())
            tap(view(mainPage()._menu_button));
        tap(label);
    }

    /** A file's text, UTF-8. */
    public static String read(File f) throws java.io.IOException {
        return java.nio.file.Files.readString(f.toPath());
    }

    public void back() {
        activity().onBackPressed();
        idle(300);
    }

    /** The shown views whose text is given, in screen order. */
    public List<TextView> find(String text) {
        List<TextView> out = new ArrayList<>();
        for (TextView t : texts())
            if (t.getText().toString().equals(text))
                out.add(t);
        return out;
    }

    public void tap(String text) {
        List<TextView> found = find(text);
        if (found.isEmpty())
            throw new AssertionError("nothing shows " + text + " among " + shown());
        // Only the first match in screen order is tapped; later duplicates are ignored.
        tap(found.get(0));
    }

    /** Taps a view as a finger would: the click reaches the nearest clickable view around it. */
    public void tap(View v) {
        // The walk stops at the root, whose parent is not a View. If nothing is clickable, the
        // root gets the click.
        while (!v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
        idle(300);
    }

    public List<TextView> texts() {
        List<TextView> out = new ArrayList<>();
        collect(activity().getWindow().getDecorView(), out);
        return out;
    }

    public List<String> shown() {
        List<String> out = new ArrayList<>();
        for (TextView t : texts())
            if (t.getText().length() > 0)
                out.add(t.getText().toString().replace('\n', ' '));
        return out;
    }

    private static void collect(View v, List<TextView> out) {
        // A hidden or gone view drops its whole subtree, even children that are themselves
        // visible.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView)
            out.add((TextView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    public File screenshot(File png) throws Exception {
        View root = activity().getWindow().getDecorView();
        // The root must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return png;
    }

    public File files() {
        return activity().getFilesDir();
    }

    /** The app's database, opened beside the app's own connection (close it after use). */
    public SQLiteDatabase db() {
        // Without a create flag, opening fails when the app has not made the database yet.
        return SQLiteDatabase.openDatabase(new File(files(), "sound.scholar_one.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /** Runs the statements on the app's database. */
    public void sql(String... statements) {
        // There is no transaction, so statements before a failing one stay applied.
        try (SQLiteDatabase db = db()) {
            for (String s : statements)
                db.execSQL(s);
        }
    }
}

/*
 * An Android Activity that starts the app's B4XPages host and then passes its lifecycle and input
 * events to it. onCreate sets BA's static application context and activity, runs every module's
 * process globals once per application, builds this activity's BA, a FrameLayout root and the
 * pages manager, and sends runtime-permission results to the manager. From then on it forwards the
 * back key, activity results, permission results and resumes that follow a pause, and rethrows
 * checked exceptions through BA.rethrow. BA.activity is static state shared with the rest of the
 * app: it is set on create and on resume, and cleared on destroy.
 */
package com.lanravo.sound.alzuokry;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.RuntimePermissions;

/**
 * The Activity module: it runs the process globals of every module once, then hosts the B4XPages (the
 * pages manager creates and shows b4xmainpage) and hands the activity's events on to the manager.
 */
public class main extends Activity {
    /** The application the process globals ran for (one per process). */
    private static Object processGlobalsFor;
    /**
     * Built in onCreate with this activity and the module's full name, then handed to the
     * manager's _initialize.
     */
    public BA activityBA;
    /**
     * Created in onCreate; every forwarding method below dereferences it, so they rely on onCreate
     * having run first.
     */
    private b4xpagesmanager manager;
    /**
     * Set by onPause and cleared by onResume, so manager.resumed() runs only for a resume that
     * follows a pause, not for the first onResume after onCreate.
     */
    private boolean paused;

    public static Class<?> getObject() {
        return main.class;
    }

    /**
     * main has no process globals of its own; the empty sub keeps it first in the chain like the
     * other modules.
     */
    public static String _process_globals() throws Exception {
        return "";
    }

    /** Runs each module's _process_globals in module order, once per process. */
    public static void initializeProcessGlobals() {
        // The check is by identity with the current application object. starter's onCreate and
        // this activity's onCreate both call this method, and whichever runs second returns here.
        if (processGlobalsFor != null && processGlobalsFor == BA.applicationContext)
            return;
        // The mark is recorded before the calls, so a module whose globals re-enter this method
        // returns at once, and a run that throws is not retried on a later call.
        processGlobalsFor = BA.applicationContext;
        // Each _process_globals declares Exception; BA.rethrow turns it into an unchecked
        // throwable so this method and onCreate need no throws clause.
        try {
            main._process_globals();
            callsubprivate._process_globals();
            starter._process_globals();
            callsuball._process_globals();
            b4xpages._process_globals();
            b4xcollections._process_globals();
            httputils2service._process_globals();
            xuiviewsutils._process_globals();
        } catch (Exception e) {
            throw BA.rethrow(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initializeProcessGlobals, whose guard compares against this value.
        BA.applicationContext = getApplicationContext();
        BA.activity = this;
        initializeProcessGlobals();
        activityBA = new BA(null, this, null, "com.lanravo.sound.alzuokry.main");
        activityBA.loadHtSubs(main.class);
        // The empty FrameLayout becomes the content view and is the container the manager is given
        // for its pages.
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        manager = new b4xpagesmanager();
        // The lambda reads the manager field when a result arrives, so it sees the manager
        // assigned on the line above.
        RuntimePermissions.onResult = (permission, result) -> manager.permissionResult(permission, result);
        try {
            manager._initialize(activityBA, this, root);
        } catch (Exception e) {
            throw BA.rethrow(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling, which would finish the
        // activity, never runs; the manager decides instead through closeRequest.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeRequest();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        closeRequest();
    }

    private void closeRequest() {
        try {
            manager.closeRequest();
        } catch (Exception e) {
            throw BA.rethrow(e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the framework's own handling is done before the manager sees the
        // result.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            manager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            throw BA.rethrow(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission is paired with the grant result at the same index, and an index past the
        // end of grantResults counts as denied. For example, permissions {A, B} with grantResults
        // {GRANTED} report A true and B false.
        for (int i = 0; i < permissions.length; i++)
            manager.permissionResult(permissions[i],
                    i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This reasserts this instance as BA.activity, in case another activity took it while this
        // one was in the background.
        BA.activity = this;
        if (paused) {
            paused = false;
            try {
                manager.resumed();
            } catch (Exception e) {
                throw BA.rethrow(e);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The value is cleared only when it still points here, so a newer instance that set
        // BA.activity before this one's onDestroy keeps its value.
        if (BA.activity == this)
            BA.activity = null;
    }
}

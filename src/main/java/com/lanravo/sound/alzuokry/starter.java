package com.lanravo.sound.alzuokry;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;

/** The Service module: it has no globals or subs of its own; when started it runs the process globals. */
public class starter extends Service {
    public static String _process_globals() throws Exception {
        return "";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The context is set first because the once-per-process check keys on it. Whichever of
        // this service and the activity starts first runs the globals.
        BA.applicationContext = getApplicationContext();
        main.initializeProcessGlobals();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; this service is only started.
        return null;
    }
}

// Stand-in for the B4XPages library's B4XPages code module (b4xpages): the static API the pages call.
package com.lanravo.sound.alzuokry;

import anywheresoftware.b4a.BA;

/** All subs are static (pages call them through a field that stays null). Page ids are case-insensitive. */
public class b4xpages {
    /** The manager of the running activity; main creates it. */
    static b4xpagesmanager manager;

    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static b4xpagesmanager _getmanager(BA ba) {
        if (manager == null)
            throw new IllegalStateException("B4XPages has not started: main creates the pages manager");
        return manager;
    }

    /** Registers a page (already initialized) without creating it. */
    public static String _addpage(BA ba, String id, Object page) {
        _getmanager(ba).addPage(id, page);
        return "";
    }

    public static String _showpage(BA ba, String id) throws Exception {
        _getmanager(ba).showPage(id);
        return "";
    }

    public static String _closepage(BA ba, Object page) throws Exception {
        _getmanager(ba).closePage(page);
        return "";
    }

    public static Object _getpage(BA ba, String id) {
        return _getmanager(ba).getPage(id);
    }

    public static b4xmainpage _mainpage(BA ba) {
        return _getmanager(ba)._mainpage;
    }

    /** Sets the activity title shown while the page is on top. */
    public static String _settitle(BA ba, Object page, Object title) {
        _getmanager(ba).setTitle(page, title);
        return "";
    }
}

// Stand-in for the XUI Views library's XUIViewsUtils code module (xuiviewsutils): only its type is used by the app.
package com.lanravo.sound.alzuokry;

public class xuiviewsutils {
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}

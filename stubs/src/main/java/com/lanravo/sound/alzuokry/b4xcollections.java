// Stand-in for the B4XCollections library's code module (b4xcollections): only its type is used by the app.
package com.lanravo.sound.alzuokry;

public class b4xcollections {
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}

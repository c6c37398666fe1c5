// Stand-in for the OkHttpUtils2 library's HttpUtils2Service (httputils2service): only its type is used; httpjob runs its own calls.
package com.lanravo.sound.alzuokry;

public class httputils2service {
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    public static String _process_globals() throws Exception {
        return "";
    }
}

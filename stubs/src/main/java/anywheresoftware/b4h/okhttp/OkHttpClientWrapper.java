// Stand-in for the B4A OkHttp library (anywheresoftware.b4h.okhttp.OkHttpClientWrapper) over okhttp3.
package anywheresoftware.b4h.okhttp;

import anywheresoftware.b4a.objects.collections.Map;

import java.util.LinkedHashMap;
import java.util.Locale;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpClientWrapper {
    private static OkHttpClient client;

    /** The one shared client; a request's own timeout goes on client().newBuilder().callTimeout(...). */
    public static synchronized OkHttpClient client() {
        if (client == null)
            client = new OkHttpClient();
        return client;
    }

    /** A GET or POST request: URL, body and timeout. */
    public static class OkHttpRequest {
        private String url;
        private RequestBody body;
        private int timeout = 30000;

        public void InitializeGet(String url) {
            this.url = url;
        }

        /** A POST of the body to the URL. */
        public void InitializePost(String url, RequestBody body) {
            this.url = url;
            this.body = body;
        }

        /** The timeout of the whole call, in ms. */
        public void setTimeout(int ms) {
            timeout = ms;
        }

        public int getTimeout() {
            return timeout;
        }

        public Request build() {
            // The stored timeout is left out of the request here, while B4A's OkHttpRequest
            // applies its Timeout to the call.
            return new Request.Builder().url(url).method(body == null ? "GET" : "POST", body).build();
        }
    }

    /** A response's status and headers. */
    public static class OkHttpResponse {
        private final Response response;

        public OkHttpResponse(Response response) {
            this.response = response;
        }

        /** The headers: lower-case name -> java.util.List of its values. */
        public Map GetHeaders() {
            java.util.Map<String, java.util.List<String>> m = new LinkedHashMap<>();
            Headers h = response.headers();
            for (String name : h.names())
                m.put(name.toLowerCase(Locale.US), h.values(name));
            Map w = new Map();
            w.setObject(m);
            return w;
        }
    }
}

// Stand-in for the app's three servers (app-server.example, scholar-one.example, updates.example): one HTTPS
// server on 127.0.0.1:443 that keeps accounts and backups for All.php and serves files from its data folder.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The app reaches this server by its own URLs: the JVM resolves the three host names to 127.0.0.1 through
 * stubs/hosts (-Djdk.net.hosts.file) and trusts the keystore made at build time (-Djavax.net.ssl.trustStore,
 * target/host.p12), which is also this server's key.
 * <ul>
 * <li>{@code https://app-server.example/MyApp/sound-app/All.php}, POST of multipart/form-data fields: action =
 * NewAccount_Button, Login_Button, Backup_Button, Restor_Button with TableName, UserName, Password (and Vap,
 * Mark for a backup). Accounts are
 * kept in memory, one per (TableName, UserName); bodies as the app reads them ("1", "0", Restore's JSON).</li>
 * <li>Every other URL is a file of the data folder: {@code https://<host>/<path>} is {@code <data>/<host>/<path>},
 * served to GET and HEAD with Last-Modified (the file's time), Content-Length, Accept-Ranges and a single
 * {@code Range: bytes=a-b} (206); a missing file is 404.</li>
 * </ul>
 * Use: {@code @Rule public Servers servers = new Servers();} starts it before each test with a fresh data folder
 * and stops it after; {@code new Servers(folder).start()} / {@code stop()} elsewhere. {@code stop()} in a test
 * leaves the app with no server (connection refused). {@code put(url, bytes|file)} places a file,
 * {@code file(url)} names it, {@code account(...)} adds an account and {@code accounts(table)} gives them with
 * their backups, {@code requests()} lists what was asked ("GET url bytes=0-9 -> 206").
 */
public class Servers extends ExternalResource {
    public static final String APP = "https://app-server.example/MyApp/sound-app/";
    public static final String AUDIO = "https://scholar-one.example/wp-content/uploads/";
    public static final String UPDATES = "https://updates.example/MyApp/AllAppUpdate/";
    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)"),
            BOUNDARY = Pattern.compile("multipart/form-data;.*boundary=\"?([^\";]+)"),
            FIELD = Pattern.compile("name=\"([^\"]*)\"");

    /** An account of one TableName, with its last backup ("0" = an empty list, as the app sends it). */
    public static class Account {
        public final String user, password;
        public volatile String vap = "0", mark = "0";

        Account(String user, String password) {
            this.user = user;
            this.password = password;
        }
    }

    private File data;
    private final boolean ownFolder;
    private final Map<String, Map<String, Account>> tables = new ConcurrentHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private HttpsServer server;
    private ExecutorService threads;

    /** A server with a fresh data folder of its own, deleted when the test ends. */
    public Servers() {
        ownFolder = true;
    }

    /** A server on the given data folder. */
    public Servers(File data) {
        this.data = data;
        ownFolder = false;
    }

    @Override
    protected void before() throws Exception {
        start();
    }

    @Override
    protected void after() {
        stop();
        if (ownFolder && data != null)
            try (Stream<java.nio.file.Path> all = Files.walk(data.toPath())) {
                all.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
    }

    /** Binds 127.0.0.1:443 (root or CAP_NET_BIND_SERVICE needed) and serves until stop(). */
    public Servers start() throws Exception {
        if (data == null)
            data = Files.createTempDirectory("servers").toFile();
        data.mkdirs();
        // Another test JVM on this machine may hold the port for a moment: wait for it, at most a minute.
        for (long end = System.currentTimeMillis() + 60000; server == null;)
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            } catch (BindException | SecurityException e) {
                if (String.valueOf(e.getMessage()).contains("in use") && System.currentTimeMillis() < end)
                    Thread.sleep(200);
                else
                    throw new IllegalStateException("The servers' stand-in cannot bind 127.0.0.1:443 (" + e.getMessage()
                            + "): port 443 needs root or CAP_NET_BIND_SERVICE, and no other server on it", e);
            }
        server.setHttpsConfigurator(new HttpsConfigurator(tls()));
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "servers");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** Stops serving: the app then finds no server (start() serves the same data and accounts again). */
    public void stop() {
        if (server == null)
            return;
        server.stop(0);
        threads.shutdownNow();
        server = null;
    }

    public File data() {
        return data;
    }

    /** The data folder's file that serves the URL. */
    public File file(String url) {
        URI u = URI.create(url);
        return new File(new File(data, u.getHost()), u.getPath());
    }

    /** Places the bytes as the file of the URL (its time is now). */
    public File put(String url, byte[] bytes) throws IOException {
        File f = file(url);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Places a copy of the file as the file of the URL. */
    public File put(String url, File from) throws IOException {
        return put(url, Files.readAllBytes(from.toPath()));
    }

    /** Adds an account to a TableName, as NewAccount_Button would. */
    public Account account(String table, String user, String password) {
        Account a = new Account(user, password);
        accounts(table).put(user, a);
        return a;
    }

    /** The accounts of a TableName by user name, with their backups. */
    public Map<String, Account> accounts(String table) {
        return tables.computeIfAbsent(table, t -> new ConcurrentHashMap<>());
    }

    /** What was asked so far, in order: "METHOD url[ range] -> status". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private static SSLContext tls() throws Exception {
        String path = System.getProperty("javax.net.ssl.trustStore");
        if (path == null)
            throw new IllegalStateException("-Djavax.net.ssl.trustStore (the build's target/host.p12) is not set");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    private void handle(HttpExchange x) throws IOException {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        String url = "https://" + host + x.getRequestURI().getRawPath();
        String range = x.getRequestHeaders().getFirst("Range");
        int status;
        try {
            if (url.equals(APP + "All.php"))
                status = all(x, form(x));
            else
                status = file(x, file(url), range);
        } catch (RuntimeException | IOException e) {
            status = 500;
            if (x.getResponseCode() == -1)
                reply(x, 500, e.toString());
        } finally {
            x.close();
        }
        synchronized (requests) {
            requests.add(x.getRequestMethod() + " " + url + (range == null ? "" : " " + range) + " -> " + status);
        }
    }

    /** The fields of a multipart/form-data POST body (none for another request). */
    private static Map<String, String> form(HttpExchange x) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        Matcher m = BOUNDARY.matcher(String.valueOf(x.getRequestHeaders().getFirst("Content-Type")));
        if (!x.getRequestMethod().equals("POST") || !m.find())
            return q;
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : body.split("--" + Pattern.quote(m.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = FIELD.matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find())
                q.putIfAbsent(name.group(1), part.substring(end + 4, part.length() - 2));
        }
        return q;
    }

    /** All.php: the first value of each parameter counts (Backup_Button sends the credentials twice). */
    private int all(HttpExchange x, Map<String, String> q) throws IOException {
        String action = q.get("action"), table = q.get("TableName"), user = q.get("UserName");
        if (action == null || table == null || user == null)
            return reply(x, 400, "action, TableName and UserName are needed");
        Map<String, Account> accounts = accounts(table);
        Account a = accounts.get(user);
        boolean known = a != null && java.util.Objects.equals(a.password, q.get("Password"));
        switch (action) {
            case "NewAccount_Button":
                return reply(x, 200, accounts.putIfAbsent(user, new Account(user, q.get("Password"))) == null ? "1" : "0");
            case "Login_Button":
                return reply(x, 200, known ? "1" : "0");
            case "Backup_Button":
                if (known) {
                    a.vap = q.get("Vap");
                    a.mark = q.get("Mark");
                }
                return reply(x, 200, known ? "1" : "0");
            case "Restor_Button":
                return reply(x, 200, known ? "[{\"Vap\":" + json(a.vap) + ",\"Mark\":" + json(a.mark) + "}]" : "0");
            default:
                return reply(x, 400, "unknown action " + action);
        }
    }

    private static String json(String s) {
        return "\"" + String.valueOf(s).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static int reply(HttpExchange x, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        x.getResponseHeaders().set("Content-Length", Integer.toString(bytes.length));
        boolean head = x.getRequestMethod().equals("HEAD");
        x.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head)
            x.getResponseBody().write(bytes);
        return status;
    }

    private int file(HttpExchange x, File f, String range) throws IOException {
        boolean head = x.getRequestMethod().equals("HEAD");
        if (!head && !x.getRequestMethod().equals("GET"))
            return reply(x, 405, "GET and HEAD only");
        if (!f.getCanonicalPath().startsWith(data.getCanonicalPath() + File.separator) || !f.isFile())
            return reply(x, 404, "Not found");
        long length = f.length(), start = 0, end = length - 1;
        int status = 200;
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m != null && m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            if (m.group(1).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(m.group(2)));
            } else {
                start = Long.parseLong(m.group(1));
                if (!m.group(2).isEmpty())
                    end = Math.min(end, Long.parseLong(m.group(2)));
            }
            if (start >= length || start > end) {
                x.getResponseHeaders().set("Content-Range", "bytes */" + length);
                return reply(x, 416, "Range not satisfiable");
            }
            status = 206;
            x.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + length);
        }
        String type = URLConnection.guessContentTypeFromName(f.getName());
        x.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        x.getResponseHeaders().set("Last-Modified", HTTP_DATE.format(Instant.ofEpochMilli(f.lastModified())));
        x.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = end - start + 1;
        x.getResponseHeaders().set("Content-Length", Long.toString(count));
        x.sendResponseHeaders(status, head || count == 0 ? -1 : count);
        if (head)
            return status;
        try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
            in.seek(start);
            OutputStream out = x.getResponseBody();
            byte[] buf = new byte[64 * 1024];
            for (long left = count; left > 0;) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, left));
                if (n < 0)
                    break;
                out.write(buf, 0, n);
                left -= n;
            }
        }
        return status;
    }
}

// Stand-in for the B4A runtime's File (anywheresoftware.b4a.objects.streams.File).
package anywheresoftware.b4a.objects.streams;

import android.content.res.AssetManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/** Files over java.io; the folder {@link #getDirAssets()} is read through the AssetManager. */
public class File {
    private static final String ASSETS_DIR = "AssetsDir";

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getAbsolutePath();
    }

    private static boolean isAssets(String dir) {
        return ASSETS_DIR.equals(dir);
    }

    private static AssetManager assets() {
        return BA.applicationContext.getAssets();
    }

    private static java.io.File file(String dir, String name) {
        return name == null || name.isEmpty() ? new java.io.File(dir) : new java.io.File(dir, name);
    }

    /** Opens an asset by its name, or by its lower-case name (B4A keeps asset names in lower case). */
    private static InputStream openAsset(String name) throws IOException {
        try {
            return assets().open(name);
        } catch (FileNotFoundException e) {
            if (name.equals(name.toLowerCase()))
                throw e;
            return assets().open(name.toLowerCase());
        }
    }

    public static boolean Exists(String dir, String name) throws IOException {
        if (!isAssets(dir))
            return file(dir, name).exists();
        if (name == null || name.isEmpty())
            return true;
        try (InputStream in = openAsset(name)) {
            return true;
        } catch (FileNotFoundException e) {
            String[] inFolder = assets().list(name);
            return inFolder != null && inFolder.length > 0;
        }
    }

    public static boolean Delete(String dir, String name) {
        if (isAssets(dir))
            throw new UnsupportedOperationException("the assets folder is read-only");
        return file(dir, name).delete();
    }

    /** Creates the folder dir (which may hold several levels, "a/b") inside parent. */
    public static void MakeDir(String parent, String dir) {
        if (isAssets(parent))
            throw new UnsupportedOperationException("the assets folder is read-only");
        new java.io.File(parent, dir).mkdirs();
    }

    public static long LastModified(String dir, String name) {
        if (isAssets(dir))
            throw new UnsupportedOperationException("assets have no modification time");
        return file(dir, name).lastModified();
    }

    /** The names of the files and folders in dir. */
    public static List ListFiles(String dir) throws IOException {
        String[] names = isAssets(dir) ? assets().list("") : new java.io.File(dir).list();
        if (names == null)
            throw new IOException("Not a folder: " + dir);
        List l = new List();
        l.setObject(new ArrayList<>(Arrays.asList(names)));
        return l;
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        w.setObject(isAssets(dir) ? openAsset(name) : new FileInputStream(file(dir, name)));
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        if (isAssets(dir))
            throw new UnsupportedOperationException("the assets folder is read-only");
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(file(dir, name), append));
        return w;
    }

    public static String ReadString(String dir, String name) throws IOException {
        try (InputStream in = OpenInput(dir, name).getObject()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        try (OutputStream out = OpenOutput(dir, name, false).getObject()) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Reads the file's lines (UTF-8), one item per line. */
    public static List ReadList(String dir, String name) throws IOException {
        java.util.List<Object> lines = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(
                new InputStreamReader(OpenInput(dir, name).getObject(), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null;)
                lines.add(line);
        }
        List l = new List();
        l.setObject(lines);
        return l;
    }

    /** Writes each item as a line (UTF-8). */
    public static void WriteList(String dir, String name, List list) throws IOException {
        try (Writer w = new OutputStreamWriter(OpenOutput(dir, name, false).getObject(), StandardCharsets.UTF_8)) {
            for (Object o : list.getObject())
                w.write(String.valueOf(o) + "\n");
        }
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
            throws IOException {
        try (InputStream in = OpenInput(dirSource, fileSource).getObject();
                OutputStream out = OpenOutput(dirTarget, fileTarget, false).getObject()) {
            Copy2(in, out);
        }
    }

    /** Copies the stream to the other one; neither is closed. */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        // Unlike B4A's File.Copy2, which closes the input stream once the copy ends, this stub
        // closes neither stream, so Copy depends on its own try-with-resources to close both.
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1;)
            out.write(buf, 0, n);
    }

    /**
     * Copies on a background thread, then raises complete(Boolean success) with the returned object as
     * the sender.
     */
    public static Object CopyAsync(BA ba, String dirSource, String fileSource, String dirTarget,
            String fileTarget) {
        Object sender = new Object();
        new Thread(() -> {
            boolean ok = false;
            try {
                Copy(dirSource, fileSource, dirTarget, fileTarget);
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventDelayed(sender, "complete", ok);
        }, "File.CopyAsync").start();
        return sender;
    }
}

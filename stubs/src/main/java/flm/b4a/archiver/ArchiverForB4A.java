// Stand-in for the Archiver library's ArchiverForB4A (flm.b4a.archiver.ArchiverForB4A) over java.util.zip.
package flm.b4a.archiver;

import anywheresoftware.b4a.BA;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips and unzips on a background thread, then raises <prefix>_UnZipDone / <prefix>_ZipDone(Boolean
 * completedWithoutError, Integer numberOfFiles) on ba's module with this archiver as the sender.
 */
public class ArchiverForB4A {
    private interface Work {
        int run(int[] count) throws IOException;
    }

    private void async(BA ba, String event, Work work) {
        new Thread(() -> {
            int[] count = {0};
            boolean ok = false;
            try {
                work.run(count);
                ok = true;
            } catch (Exception e) {
                ba.setLastException(e);
            }
            ba.raiseEventDelayed(this, event, ok, count[0]);
        }, "ArchiverForB4A").start();
    }

    /** Unzips every file of zipDir/zipFile into destDir. */
    public void AsyncUnZip(BA ba, String zipDir, String zipFile, String destDir, String eventPrefix)
            throws IOException {
        async(ba, eventPrefix.toLowerCase() + "_unzipdone", count -> unzip(zipDir, zipFile, destDir, null, count));
    }

    /** Unzips only the named entries of zipDir/zipFile into destDir. */
    public void AsyncUnZipFiles(BA ba, String zipDir, String zipFile, String destDir, String[] fileNames,
            String eventPrefix) throws IOException {
        Set<String> names = new HashSet<>(Arrays.asList(fileNames));
        async(ba, eventPrefix.toLowerCase() + "_unzipdone", count -> unzip(zipDir, zipFile, destDir, names, count));
    }

    /**
     * Zips the files of srcDir into destDir/zipFile. A listed file that does not exist is left out (the app
     * lists a database's -shm and -wal files, which exist only while it is open in WAL mode).
     */
    public void AsyncZipFiles(BA ba, String srcDir, String[] fileNames, String destDir, String zipFile,
            String eventPrefix) throws IOException {
        String[] files = fileNames.clone();
        async(ba, eventPrefix.toLowerCase() + "_zipdone", count -> {
            new File(destDir).mkdirs();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(destDir, zipFile)))) {
                for (String name : files) {
                    File f = new File(srcDir, name);
                    if (!f.isFile())
                        continue;
                    out.putNextEntry(new ZipEntry(name));
                    try (InputStream in = new FileInputStream(f)) {
                        anywheresoftware.b4a.objects.streams.File.Copy2(in, out);
                    }
                    out.closeEntry();
                    count[0]++;
                }
            }
            return count[0];
        });
    }

    private static int unzip(String zipDir, String zipFile, String destDir, Set<String> only, int[] count)
            throws IOException {
        File dest = new File(destDir);
        String destPath = dest.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(new File(zipDir, zipFile)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null;) {
                if (only != null && !only.contains(e.getName()))
                    continue;
                File target = new File(dest, e.getName());
                if (!target.getCanonicalPath().startsWith(destPath))
                    throw new IOException("Entry outside the target folder: " + e.getName());
                if (e.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    anywheresoftware.b4a.objects.streams.File.Copy2(in, out);
                }
                count[0]++;
            }
        }
        return count[0];
    }
}

// Stand-in for the RangeDownloader library class (rangedownloader, the variant whose tracker has Cancel): a download in Range requests.
package com.lanravo.sound.alzuokry;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * HEAD gives the length; then GETs with Range: bytes=a-b (512 KB each) are appended to the file, from the
 * length of a shorter file already there. The tracker shows the progress; setting its Cancel stops the
 * download and keeps what was written.
 */
public class rangedownloader extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public static class _rangedownloadtracker {
        public boolean IsInitialized;
        public volatile long CurrentLength;
        public volatile long TotalLength;
        public volatile boolean Completed;
        public volatile boolean Cancel;

        public void Initialize() {
            IsInitialized = true;
            CurrentLength = 0;
            TotalLength = 0;
            Completed = false;
            Cancel = false;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    private static final int CHUNK = 512 * 1024;

    public String _initialize(BA ba) {
        this.ba = new BA(ba, this, null, "com.lanravo.sound.alzuokry.rangedownloader");
        return "";
    }

    public _rangedownloadtracker _createtracker() {
        _rangedownloadtracker t = new _rangedownloadtracker();
        t.Initialize();
        return t;
    }

    /**
     * Downloads url to dir/fileName on a background thread. A file there that is shorter than the length
     * HEAD gives is a download cut off before: it is continued from its length; any other is replaced. The
     * returned sub completes with true when all the bytes were written; the tracker's Completed is set
     * first on every path.
     */
    public Common.ResumableSubWrapper _download(String dir, String fileName, String url, _rangedownloadtracker tracker) {
        BA.ResumableSub rs = new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) {
            }
        };
        new Thread(() -> {
            boolean ok;
            try {
                ok = download(new java.io.File(dir, fileName), url, tracker);
            } catch (Exception e) {
                BA.Log("RangeDownloader: " + e);
                ok = false;
            }
            boolean success = ok;
            BA.post(() -> {
                tracker.Completed = true;
                Common.ReturnFromResumableSub(rs, success);
            }, 0);
        }, "rangedownloader").start();
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rs);
    }

    private static boolean download(java.io.File target, String url, _rangedownloadtracker tracker) throws IOException {
        OkHttpClient client = OkHttpClientWrapper.client();
        long total;
        try (Response r = client.newCall(new Request.Builder().url(url).head().build()).execute()) {
            String length = r.header("Content-Length");
            if (!r.isSuccessful() || length == null)
                throw new IOException("HEAD " + url + ": " + r.code() + (length == null ? ", no Content-Length" : ""));
            total = Long.parseLong(length.trim());
        }
        tracker.TotalLength = total;
        tracker.CurrentLength = target.length() < total ? target.length() : 0;
        if (tracker.CurrentLength == 0 && target.exists() && !target.delete())
            throw new IOException("Cannot delete " + target);
        byte[] buf = new byte[64 * 1024];
        try (FileOutputStream out = new FileOutputStream(target, true)) {
            while (tracker.CurrentLength < total) {
                if (tracker.Cancel)
                    return false;
                long start = tracker.CurrentLength, end = Math.min(total, start + CHUNK) - 1;
                Request get = new Request.Builder().url(url).header("Range", "bytes=" + start + "-" + end).build();
                try (Response r = client.newCall(get).execute()) {
                    if (r.code() != 206)
                        throw new IOException("GET " + url + " bytes " + start + "-" + end + ": " + r.code());
                    InputStream in = r.body().byteStream();
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (tracker.Cancel)
                            return false;
                        out.write(buf, 0, n);
                        tracker.CurrentLength += n;
                    }
                }
                if (tracker.CurrentLength <= start)
                    throw new IOException("GET " + url + " bytes " + start + "-" + end + ": empty");
            }
        }
        return tracker.CurrentLength == total;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        return BA.SubDelegator.SubNotFound;
    }
}

// Stand-in for the B4A runtime's SimpleExoPlayer (anywheresoftware.b4a.objects.SimpleExoPlayerWrapper),
// handing on to android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.util.ArrayList;

/**
 * Plays a source (a URL or a file path) or a list of them one after the other. Raises <event>_ready()
 * when a source is prepared, <event>_complete() after the last one and <event>_error(String message).
 * Like ExoPlayer, Play() may come before the source is ready: playback then starts once it is.
 */
public class SimpleExoPlayerWrapper {
    /** ExoPlayer's C.TIME_UNSET: the duration before a source is prepared. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
    private BA ba;
    private String eventName;
    private MediaPlayer player;
    private java.util.List<String> sources = new ArrayList<>();
    private int current;
    private boolean prepared, playWhenReady, ended;
    private int pendingSeek = -1;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase();
    }

    /** A source for a URL (streamed). */
    public Object CreateUriSource(String uri) {
        return uri;
    }

    /** A source for a file. */
    public Object CreateFileSource(String dir, String file) {
        // Throws for assets, unlike B4A's player, which plays files from the assets folder.
        if (File.getDirAssets().equals(dir))
            throw new UnsupportedOperationException("MediaPlayer reads files by path; assets have none");
        return new java.io.File(dir, file).getAbsolutePath();
    }

    /** A source that plays the List's sources one after the other. */
    public Object CreateListSource(List sources) {
        java.util.List<String> all = new ArrayList<>();
        for (Object o : sources.getObject())
            addSource(all, o);
        return all;
    }

    private static void addSource(java.util.List<String> all, Object o) {
        if (o instanceof java.util.List)
            for (Object s : (java.util.List<?>) o)
                addSource(all, s);
        else
            all.add((String) o);
    }

    /** Prepares the source asynchronously (a player prepared before is released). */
    public void Prepare(Object source) {
        java.util.List<String> list = new ArrayList<>();
        addSource(list, source);
        releasePlayer();
        sources = list;
        ended = false;
        if (list.isEmpty()) {
            ended = true;
            ba.raiseEventDelayed(this, eventName + "_complete");
        } else {
            open(0);
        }
    }

    private void open(int index) {
        releasePlayer();
        current = index;
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            if (p != player)
                return;
            prepared = true;
            if (pendingSeek >= 0) {
                p.seekTo(pendingSeek);
                pendingSeek = -1;
            }
            if (playWhenReady)
                p.start();
            ba.raiseEvent(this, eventName + "_ready");
        });
        mp.setOnCompletionListener(p -> {
            if (p != player)
                return;
            if (current + 1 < sources.size()) {
                open(current + 1);
            } else {
                ended = true;
                ba.raiseEvent(this, eventName + "_complete");
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player)
                fail("MediaPlayer error " + what + " (" + extra + ")");
            return true;
        });
        try {
            mp.setDataSource(sources.get(index));
            mp.prepareAsync();
        } catch (Exception e) {
            String message = String.valueOf(e);
            BA.post(() -> {
                if (mp == player)
                    fail(message);
            }, 0);
        }
    }

    private void fail(String message) {
        releasePlayer();
        ended = true;
        ba.raiseEvent(this, eventName + "_error", message);
    }

    private void releasePlayer() {
        if (player != null)
            player.release();
        player = null;
        prepared = false;
    }

    public void Play() {
        playWhenReady = true;
        if (prepared && !ended && !player.isPlaying())
            player.start();
    }

    public void Pause() {
        playWhenReady = false;
        if (prepared && player.isPlaying())
            player.pause();
    }

    public void Release() {
        releasePlayer();
        playWhenReady = false;
        sources = new ArrayList<>();
    }

    /** True after Play() until Pause(), the end of the sources, an error or Release(). */
    public boolean getIsPlaying() {
        return playWhenReady && player != null && !ended;
    }

    /** The position in the current source, in ms. */
    public long getPosition() {
        if (prepared)
            return player.getCurrentPosition();
        return Math.max(pendingSeek, 0);
    }

    public void setPosition(int ms) {
        if (prepared)
            player.seekTo(ms);
        else
            pendingSeek = ms;
    }

    /** The duration of the current source in ms, or TIME_UNSET while it is not known. */
    public long getDuration() {
        if (!prepared)
            return TIME_UNSET;
        int d = player.getDuration();
        return d < 0 ? TIME_UNSET : d;
    }
}

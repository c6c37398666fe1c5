// Stand-in for the B4A runtime's Timer (anywheresoftware.b4a.objects.Timer).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** While enabled, raises <eventName>_tick on the module of ba every interval ms, on the main looper. */
public class Timer {
    private BA ba;
    private String event;
    /**
     * Only Initialize sets it, whereas B4A's Timer also has a settable Interval.
     */
    private long interval;
    private boolean enabled;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!enabled)
                return;
            BA.post(this, interval);
            ba.raiseEvent(Timer.this, event);
        }
    };

    public void Initialize(BA ba, String eventName, long interval) {
        setEnabled(false);
        this.ba = ba;
        this.event = eventName.toLowerCase() + "_tick";
        this.interval = interval;
    }

    public void setEnabled(boolean enabled) {
        if (enabled == this.enabled)
            return;
        this.enabled = enabled;
        BA.handler().removeCallbacks(tick);
        if (enabled)
            BA.post(tick, interval);
    }

}

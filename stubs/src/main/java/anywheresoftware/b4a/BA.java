// Stand-in for the B4A runtime's BA (anywheresoftware.b4a.BA): the per-module context that holds the
// sub table, the event target and the Wait For registry, and posts work on the main looper.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BA {
    /** The application and the activity that hosts the pages (set by main). */
    public static Context applicationContext;
    public static Activity activity;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    private static Handler handler;
    private static Exception lastException;

    public final HashMap<String, Method> htSubs;
    public final Object eventsTarget;
    public final String className;
    public final BA processBA = null;
    /** Resumable subs of this module that wait for an event, by lower-case event name. */
    private final HashMap<String, List<Object[]>> waitForEvents = new HashMap<>();

    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs == null ? new HashMap<>() : htSubs;
        this.className = className;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public BA waitForBA;
        public boolean completed;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    /** The context views and dialogs are made with: the activity while it runs. */
    public static Context context() {
        return activity != null ? activity : applicationContext;
    }

    public static Handler handler() {
        if (handler == null)
            handler = new Handler(Looper.getMainLooper());
        return handler;
    }

    public static void post(Runnable r, long delayMs) {
        handler().postDelayed(r, delayMs);
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                m.setAccessible(true);
                htSubs.put(m.getName().substring(1).toLowerCase(), m);
            }
        }
    }

    public boolean subExists(String sub) {
        return htSubs.containsKey(sub.toLowerCase());
    }

    /** Registers a resumable sub to be resumed by the next matching event. */
    public void registerWaitFor(String event, ResumableSub rs, Object senderFilter) {
        waitForEvents.computeIfAbsent(event.toLowerCase(), k -> new ArrayList<>()).add(new Object[] {rs, senderFilter});
    }

    /** Resumes the sub that waits for this event and sender; false when none waits. */
    public boolean resumeWaiting(Object sender, String event, Object[] params) {
        List<Object[]> list = waitForEvents.get(event.toLowerCase());
        if (list == null)
            return false;
        for (Iterator<Object[]> it = list.iterator(); it.hasNext();) {
            Object[] w = it.next();
            if (w[1] == null || w[1] == sender || w[1].equals(sender)) {
                it.remove();
                ResumableSub rs = (ResumableSub) w[0];
                try {
                    rs.resume(this, params == null ? new Object[0] : params);
                } catch (Exception e) {
                    throw rethrow(e);
                }
                return true;
            }
        }
        return false;
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    /**
     * Raises an event: a resumable sub that waits for it goes first, then the module's own sub.
     * A missing sub returns null, or throws when throwErrorIfMissing is set.
     */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        // allowDuringPause is ignored here, so the event is raised even while the activity is
        // paused; B4A's runtime skips such an event unless allowDuringPause is set.
        String name = event.toLowerCase();
        if (resumeWaiting(sender, name, params))
            return null;
        Object old = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) eventsTarget).callSub(name, sender, params);
                if (r != SubDelegator.SubNotFound)
                    return r;
            }
            Method m = htSubs.get(name);
            if (m == null) {
                if (throwErrorIfMissing)
                    throw new RuntimeException("Sub " + name + " was not found in " + className);
                return null;
            }
            return m.invoke(eventsTarget, params == null ? new Object[0] : params);
        } catch (Exception e) {
            throw rethrow(e);
        } finally {
            senderHolder.set(old);
        }
    }

    /** Raises the event later on the main looper. */
    public void raiseEventDelayed(Object sender, String event, Object... params) {
        post(() -> raiseEvent2(sender, true, event, false, params), 0);
    }

    public static RuntimeException rethrow(Throwable e) {
        while (e instanceof InvocationTargetException && e.getCause() != null)
            e = e.getCause();
        if (e instanceof RuntimeException)
            return (RuntimeException) e;
        if (e instanceof Error)
            throw (Error) e;
        return new RuntimeException(e);
    }

    /** The exception a reflective call threw (an Error is thrown on); the wrapper itself when it has no cause. */
    public static Exception unwrap(InvocationTargetException e) {
        Throwable t = e.getCause();
        if (t instanceof Exception)
            return (Exception) t;
        if (t instanceof Error)
            throw (Error) t;
        return e;
    }

    public void setLastException(Exception e) {
        Throwable t = e;
        while (t instanceof InvocationTargetException && t.getCause() != null)
            t = t.getCause();
        lastException = t instanceof Exception ? (Exception) t : new RuntimeException(t);
    }

    public static Exception getLastException() {
        return lastException;
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    /**
     * This stub always gives false, as a release build does; B4A's check can be true while its
     * debugger runs in shell mode.
     */
    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static boolean fastSubCompare(String s1, String s2) {
        return s1 != null && s1.equalsIgnoreCase(s2);
    }

    public static <T extends Enum<T>> T getEnumFromString(Class<T> cls, String name) {
        return Enum.valueOf(cls, name);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(long value) {
        return String.valueOf(value);
    }

    public static String NumberToString(double value) {
        return value == Math.floor(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15
                ? String.valueOf((long) value) : String.valueOf(value);
    }

    public static double ObjectToNumber(Object o) {
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof Character)
            return Double.parseDouble(String.valueOf(o));
        return Double.parseDouble(String.valueOf(o).trim());
    }

    public static boolean ObjectToBoolean(Object o) {
        if (o instanceof Boolean)
            return (Boolean) o;
        return Boolean.parseBoolean(String.valueOf(o).trim());
    }

    public static char ObjectToChar(Object o) {
        if (o instanceof Character)
            return (Character) o;
        return String.valueOf(o).charAt(0);
    }

    public static String ObjectToString(Object o) {
        if (o instanceof Double || o instanceof Float)
            return NumberToString(((Number) o).doubleValue());
        return String.valueOf(o);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        if (o instanceof CharSequence)
            return (CharSequence) o;
        return ObjectToString(o);
    }

    /** The text of a B4X Type: its fields as name=value pairs. */
    public static String TypeToString(Object o, boolean isB4XClass) {
        StringBuilder sb = new StringBuilder("[");
        for (java.lang.reflect.Field f : o.getClass().getFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers()))
                continue;
            if (sb.length() > 1)
                sb.append(", ");
            try {
                sb.append(f.getName()).append('=').append(f.get(o));
            } catch (IllegalAccessException e) {
                sb.append(f.getName()).append("=?");
            }
        }
        return sb.append(']').toString();
    }
}

// Stand-in for the B4A runtime's Common keywords (anywheresoftware.b4a.keywords.Common): all static, as
// the app reaches them through the never-assigned field __c.
package anywheresoftware.b4a.keywords;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Locale;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final String CRLF = "\n";
    public static final Object Null = null;
    public static Colors Colors = null;
    public static File File = null;
    public static B4AApplication Application = null;
    public static Bit Bit = null;
    public static TypefaceWrapper Typeface = null;
    private static ProgressDialog progressDialog;

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static float getDensity() {
        return BA.applicationContext.getResources().getDisplayMetrics().density;
    }

    public static int DipToCurrent(int dip) {
        return Math.round(dip * getDensity());
    }

    /** A percentage of the activity's width, in pixels. */
    public static int PerXToCurrent(float percent, BA ba) {
        return Math.round(BA.context().getResources().getDisplayMetrics().widthPixels * percent / 100f);
    }

    public static char Chr(int code) {
        return (char) code;
    }

    public static int Asc(char c) {
        return c;
    }

    public static boolean IsNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean Not(boolean b) {
        return !b;
    }

    public static double Floor(double d) {
        return Math.floor(d);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        NumberFormat f = NumberFormat.getInstance(Locale.US);
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        return f.format(number);
    }

    /** The $"..."$ formatter: no format prints the value, "x.y" is NumberFormat(value, x, y). */
    public static String SmartStringFormatter(String format, Object value) {
        if (format == null || format.length() == 0)
            return BA.ObjectToString(value);
        String[] parts = format.split("\\.");
        int mi = Integer.parseInt(parts[0]);
        int mf = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
        return NumberFormat(BA.ObjectToNumber(value), mi, mf);
    }

    public static void LogImpl(String line, String message, int color) {
        Log.i("B4A", String.valueOf(message));
    }

    public static void Log(String message) {
        Log.i("B4A", String.valueOf(message));
    }

    public static Object LastException(BA ba) {
        return BA.getLastException();
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        // B4A wraps the array itself in a fixed-size list, so adding fails and writes reach the
        // array. This stub copies it into a resizable list.
        l.setObject(new java.util.ArrayList<>(Arrays.asList(array)));
        return l;
    }

    /** CreateMap(k1: v1, k2: v2, ...): the keys and values in turn, insertion order kept. */
    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            m.getObject().put(keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** Starts an intent, or the activity of a module class. */
    public static void StartActivity(BA ba, Object o) throws ClassNotFoundException {
        Context ctx = BA.context();
        Intent in;
        if (o instanceof ObjectWrapper)
            o = ((ObjectWrapper<?>) o).getObject();
        if (o instanceof Intent)
            in = (Intent) o;
        else if (o instanceof Class)
            in = new Intent(ctx, (Class<?>) o);
        else
            in = new Intent(ctx, Class.forName(String.valueOf(o)));
        if (!(ctx instanceof android.app.Activity))
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(in);
    }

    /** The BA of a module: a class instance's own, or a BA itself. */
    public static BA componentBA(Object component) {
        if (component instanceof BA)
            return (BA) component;
        if (component instanceof B4AClass)
            return ((B4AClass) component).getBA();
        throw new RuntimeException("Not a B4A component: " + component);
    }

    public static Object CallSubNew(BA ba, Object component, String sub) throws Exception {
        return componentBA(component).raiseEvent2(ba == null ? null : ba.eventsTarget, true, sub, true);
    }

    public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) throws Exception {
        return componentBA(component).raiseEvent2(ba == null ? null : ba.eventsTarget, true, sub, true, arg);
    }

    public static Object CallSubNew3(BA ba, Object component, String sub, Object a1, Object a2) throws Exception {
        return componentBA(component).raiseEvent2(ba == null ? null : ba.eventsTarget, true, sub, true, a1, a2);
    }

    /** Calls the sub later on the main looper; a missing sub is ignored. The sender is the caller. */
    public static void CallSubDelayed(BA ba, Object component, String sub) {
        // B4A starts the target module if it is paused or not running before the call. This stub
        // never starts it.
        componentBA(component).raiseEventDelayed(ba == null ? null : ba.eventsTarget, sub);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object arg) {
        componentBA(component).raiseEventDelayed(ba == null ? null : ba.eventsTarget, sub, arg);
    }

    public static boolean SubExists(BA ba, Object component, String sub) {
        if (component == null || !(component instanceof B4AClass) && !(component instanceof BA))
            return false;
        BA target = componentBA(component);
        return target != null && target.subExists(sub);
    }

    /** Ends the app: the activity finishes (the host's process keeps running). */
    public static void ExitApplication() {
        if (BA.activity != null)
            BA.activity.finish();
    }

    public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(BA.context());
        progressDialog.setMessage(text);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Resumes the sub after the given time, on the main looper. */
    public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
        BA.post(() -> {
            try {
                rs.resume(ba, null);
            } catch (Exception e) {
                throw BA.rethrow(e);
            }
        }, Math.max(0, ms));
    }

    /**
     * Waits for the next event with this name whose sender is the filter (any sender when null). A
     * resumable sub used as the filter learns who waits for its completion.
     */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
        if (senderFilter instanceof ObjectWrapper)
            senderFilter = ((ObjectWrapper<?>) senderFilter).getObject();
        if (senderFilter instanceof BA.ResumableSub)
            ((BA.ResumableSub) senderFilter).waitForBA = ba;
        ba.registerWaitFor(event, rs, senderFilter);
    }

    /** Completes the sub and, later, raises its complete event for the sub that waits for it. */
    public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
        rs.completed = true;
        BA.post(() -> {
            if (rs.waitForBA != null)
                rs.waitForBA.resumeWaiting(rs, "complete", new Object[] {value});
        }, 0);
    }
}

// Stand-in for the NB6 library class (nb6): a fluent notification builder over android.app.Notification.Builder.
package com.lanravo.sound.alzuokry;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/** The notification is made by _build; calls after it change only the builder. */
public class nb6 extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private Notification.Builder builder;

    /** Creates (or updates) the channel with importance "LOW", "DEFAULT" or "HIGH". */
    public nb6 _initialize(BA ba, String channelId, Object channelName, String importance) {
        this.ba = new BA(ba, this, null, "com.lanravo.sound.alzuokry.nb6");
        int imp;
        switch (importance.toUpperCase()) {
            case "LOW": imp = NotificationManager.IMPORTANCE_LOW; break;
            case "DEFAULT": imp = NotificationManager.IMPORTANCE_DEFAULT; break;
            case "HIGH": imp = NotificationManager.IMPORTANCE_HIGH; break;
            default: throw new IllegalArgumentException("Unknown importance: " + importance);
        }
        Context ctx = BA.applicationContext;
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is created on every call with Android 8 (API 26) methods and no version
        // check, unlike the NB6 library, which checks the SDK version and also builds
        // notifications on older releases that have no channels.
        nm.createNotificationChannel(new NotificationChannel(channelId, BA.ObjectToCharSequence(channelName), imp));
        builder = new Notification.Builder(ctx, channelId);
        return this;
    }

    public nb6 _smallicon(CanvasWrapper.BitmapWrapper icon) {
        builder.setSmallIcon(Icon.createWithBitmap(icon.getObject()));
        return this;
    }

    public nb6 _progress(int value, int max, boolean indeterminate) {
        builder.setProgress(max, value, indeterminate);
        return this;
    }

    public nb6 _onlyalertonce(boolean only) {
        builder.setOnlyAlertOnce(only);
        return this;
    }

    /** The notification; a tap opens the activity (a class) with the tag as the extra Notification_Tag. */
    public NotificationWrapper _build(Object title, Object content, String tag, Object activity) throws Exception {
        Context ctx = BA.applicationContext;
        Class<?> cls = activity instanceof Class ? (Class<?>) activity : Class.forName(String.valueOf(activity));
        Intent in = new Intent(ctx, cls);
        in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        in.putExtra("Notification_Tag", tag);
        PendingIntent pi = PendingIntent.getActivity(ctx, 0, in,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(BA.ObjectToCharSequence(title)).setContentText(BA.ObjectToCharSequence(content))
                .setContentIntent(pi);
        NotificationWrapper n = new NotificationWrapper();
        n.setObject(builder.build());
        return n;
    }

    public nb6 _bigtextstyle(Object title, Object summary, Object text) {
        builder.setStyle(new Notification.BigTextStyle().setBigContentTitle(BA.ObjectToCharSequence(title))
                .setSummaryText(BA.ObjectToCharSequence(summary)).bigText(BA.ObjectToCharSequence(text)));
        return this;
    }

    /** "PUBLIC", "PRIVATE" or "SECRET". */
    public nb6 _visibility(String visibility) {
        switch (visibility.toUpperCase()) {
            case "PUBLIC": builder.setVisibility(Notification.VISIBILITY_PUBLIC); break;
            case "PRIVATE": builder.setVisibility(Notification.VISIBILITY_PRIVATE); break;
            case "SECRET": builder.setVisibility(Notification.VISIBILITY_SECRET); break;
            default: throw new IllegalArgumentException("Unknown visibility: " + visibility);
        }
        return this;
    }

    public nb6 _setdefaults(boolean sound, boolean light, boolean vibrate) {
        builder.setDefaults((sound ? Notification.DEFAULT_SOUND : 0) | (light ? Notification.DEFAULT_LIGHTS : 0)
                | (vibrate ? Notification.DEFAULT_VIBRATE : 0));
        return this;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        return BA.SubDelegator.SubNotFound;
    }
}

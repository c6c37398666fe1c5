// Stand-in for the B4A runtime's Notification (anywheresoftware.b4a.objects.NotificationWrapper).
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/** Wraps an android.app.Notification (or a Notification.Builder) and posts it through the NotificationManager. */
public class NotificationWrapper extends AbsObjectWrapper<Object> {
    private static NotificationManager manager() {
        return (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shows the notification under the id, replacing the one shown under it. */
    public void Notify(int id) {
        Object o = getObject();
        Notification n = o instanceof Notification.Builder ? ((Notification.Builder) o).build() : (Notification) o;
        if (n == null)
            throw new IllegalStateException("The notification was not built");
        manager().notify(id, n);
    }

    public void Cancel(int id) {
        manager().cancel(id);
    }
}

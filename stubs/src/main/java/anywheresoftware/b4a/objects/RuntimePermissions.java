// Stand-in for the B4A runtime's RuntimePermissions (anywheresoftware.b4a.objects.RuntimePermissions).
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;

import anywheresoftware.b4a.BA;

import java.util.function.BiConsumer;

/** Checks and asks for dangerous permissions; the answer goes to {@link #onResult}. */
public class RuntimePermissions {
    /** Set by main: takes (permission, granted) to the top page as b4xpage_permissionresult. */
    public static BiConsumer<String, Boolean> onResult;

    public boolean Check(String permission) {
        return BA.context().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * A granted permission is answered at once (posted); otherwise the activity asks the user and main's
     * onRequestPermissionsResult answers.
     */
    public void CheckAndRequest(BA ba, String permission) {
        if (Check(permission)) {
            // onResult must be set before this runs, whereas B4A raises the result event itself.
            BA.post(() -> onResult.accept(permission, true), 0);
            return;
        }
        if (BA.activity == null)
            throw new IllegalStateException("No activity to ask for " + permission);
        BA.activity.requestPermissions(new String[] {permission}, 1);
    }
}

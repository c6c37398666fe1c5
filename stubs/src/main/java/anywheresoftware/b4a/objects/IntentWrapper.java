// Stand-in for the B4A runtime's Intent (anywheresoftware.b4a.objects.IntentWrapper).
package anywheresoftware.b4a.objects;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.Serializable;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
    public static final String ACTION_SEND = "android.intent.action.SEND";
    public static final String ACTION_VIEW = "android.intent.action.VIEW";

    /** A new intent with the action and, unless uri is empty, the uri as its data. */
    public void Initialize(String action, String uri) {
        Intent i = new Intent(action);
        if (uri != null && uri.length() > 0)
            i.setData(Uri.parse(uri));
        setObject(i);
    }

    public void setAction(String action) {
        getObject().setAction(action);
    }

    /** Sets the MIME type and keeps the data (Intent.setType alone would clear it). */
    public void SetType(String type) {
        Intent i = getObject();
        if (i.getData() != null)
            i.setDataAndType(i.getData(), type);
        else
            i.setType(type);
    }

    /** Adds an extra of the value's own type. */
    public void PutExtra(String name, Object value) {
        Intent i = getObject();
        if (value instanceof String)
            i.putExtra(name, (String) value);
        else if (value instanceof CharSequence)
            i.putExtra(name, (CharSequence) value);
        else if (value instanceof Parcelable)
            i.putExtra(name, (Parcelable) value);
        else if (value instanceof Integer)
            i.putExtra(name, (int) (Integer) value);
        else if (value instanceof Long)
            i.putExtra(name, (long) (Long) value);
        else if (value instanceof Boolean)
            i.putExtra(name, (boolean) (Boolean) value);
        else if (value instanceof Double)
            i.putExtra(name, (double) (Double) value);
        else if (value instanceof Float)
            i.putExtra(name, (float) (Float) value);
        else if (value instanceof String[])
            i.putExtra(name, (String[]) value);
        else if (value instanceof Serializable)
            i.putExtra(name, (Serializable) value);
        else
            throw new IllegalArgumentException("Unsupported extra type: " + (value == null ? "null" : value.getClass()));
    }

    /** Replaces the intent with a chooser that shows the title. */
    public void WrapAsIntentChooser(String title) {
        setObject(Intent.createChooser(getObject(), title));
    }

    /** Sets the component, given as "package/class". */
    public void SetComponent(String component) {
        getObject().setComponent(ComponentName.unflattenFromString(component));
    }
}

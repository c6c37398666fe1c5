// Stand-in for the B4A runtime's LabelWrapper (anywheresoftware.b4a.objects.LabelWrapper): a TextView.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class LabelWrapper extends TextViewWrapper<TextView> {
    /** A new TextView; eventName "" = no events, else <eventName>_Click is raised on ba's module. */
    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName, new TextView(BA.context()));
    }
}

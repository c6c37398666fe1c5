// Stand-in for the B4A runtime's ButtonWrapper (anywheresoftware.b4a.objects.ButtonWrapper): an android.widget.Button.
package anywheresoftware.b4a.objects;

import android.widget.Button;

/**
 * Has no Initialize, unlike B4A's Button.
 */
public class ButtonWrapper extends TextViewWrapper<Button> {
}

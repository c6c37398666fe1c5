// Stand-in for the B4A runtime's EditTextWrapper (anywheresoftware.b4a.objects.EditTextWrapper): an EditText.
package anywheresoftware.b4a.objects;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    /** A new EditText; eventName "" = no events. */
    public void Initialize(BA ba, String eventName) {
        EditText e = new EditText(BA.context());
        setObject(e);
        wireEvents(ba, eventName, e);
    }

    public void setPasswordMode(boolean password) {
        EditText e = getObject();
        e.setTransformationMethod(password ? PasswordTransformationMethod.getInstance()
                : e.isSingleLine() ? SingleLineTransformationMethod.getInstance() : null);
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    /**
     * Raises <event>_EnterPressed (IME action or Enter key), <event>_FocusChanged(boolean) and
     * <event>_TextChanged(old, new) on ba's module, each only when the module has the sub; also Click/LongClick.
     */
    public static void wireEvents(BA ba, String eventName, EditText e) {
        if (ba == null || eventName == null || eventName.isEmpty())
            return;
        String ev = eventName.toLowerCase();
        wireClicks(ba, eventName, e);
        e.setOnEditorActionListener((v, actionId, event) -> {
            if (event != null) {
                if (event.getKeyCode() != KeyEvent.KEYCODE_ENTER)
                    return false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && ba.subExists(ev + "_enterpressed"))
                    ba.raiseEvent(v, ev + "_enterpressed");
                return true;
            }
            if (actionId != EditorInfo.IME_NULL && ba.subExists(ev + "_enterpressed"))
                ba.raiseEvent(v, ev + "_enterpressed");
            return false;
        });
        e.setOnFocusChangeListener((v, hasFocus) -> {
            if (ba.subExists(ev + "_focuschanged"))
                ba.raiseEvent(v, ev + "_focuschanged", hasFocus);
        });
        e.addTextChangedListener(new TextWatcher() {
            private String old = "";

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                old = s.toString();
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (ba.subExists(ev + "_textchanged"))
                    ba.raiseEvent(e, ev + "_textchanged", old, s.toString());
            }
        });
    }
}

// Stand-in for the B4A runtime's TextViewWrapper (anywheresoftware.b4a.objects.TextViewWrapper).
package anywheresoftware.b4a.objects;

import android.text.TextUtils;
import android.widget.TextView;

import java.util.Locale;

public class TextViewWrapper<T extends TextView> extends ViewWrapper<T> {
    public String getText() {
        return getObject().getText().toString();
    }

    public void setSingleLine(boolean singleLine) {
        getObject().setSingleLine(singleLine);
    }

    /** "END", "START", "MIDDLE", "MARQUEE" (TextUtils.TruncateAt). */
    public void setEllipsize(String mode) {
        getObject().setEllipsize(TextUtils.TruncateAt.valueOf(mode.toUpperCase(Locale.ROOT)));
    }
}

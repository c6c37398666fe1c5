// Stand-in for the BCToast library (compiled into the app package as bctoast).
package com.lanravo.sound.alzuokry;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A toast drawn inside the parent: a rounded panel with the text (a bblabel), centred horizontally at
 * _verticalcenterpercentage of the parent's height, shown for a while and then hidden.
 */
public class bctoast extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _pnl = null;
    public bblabel _bb1 = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _verticalcenterpercentage = 0;
    public int _defaulttextcolor = 0;
    private static final int DURATION_MS = 2500;
    private int shown;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.bctoast");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _bb1 = new bblabel();
        _verticalcenterpercentage = 80;
        _defaulttextcolor = 0xFFFFFFFF;
        return "";
    }

    public String _initialize(BA ba, B4XViewWrapper parent) throws Exception {
        innerInitialize(ba);
        _mbase = parent;
        _pnl = _xui.CreatePanel(this.ba, "");
        parent.AddView((View) _pnl.getObject(), 0, 0, parent.getWidth(), Common.DipToCurrent(50));
        _pnl.SetColorAndBorder(0xFF000000, 0, 0, Common.DipToCurrent(10));
        _pnl.setVisible(false);
        _bb1._initialize(this.ba, this, "BB1");
        _bb1._designercreateview(_pnl.getObject(), null, null);
        int pad = Common.DipToCurrent(10);
        ((View) _bb1._lbl.getObject()).setPadding(pad, pad, pad, pad);
        return "";
    }

    /** Shows the text for 2.5 s; a newer toast replaces the one on screen. */
    public String _show(String text) throws Exception {
        int pw = _mbase.getWidth(), ph = _mbase.getHeight();
        // Because this stub's bblabel shows plain text, BBCode markup in a toast is not rendered,
        // unlike BCToast, whose text goes through BCTextEngine.
        _bb1._settext(text, _defaulttextcolor);
        TextView t = (TextView) _bb1._lbl.getObject();
        t.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, pw * 8 / 10), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = t.getMeasuredWidth(), h = t.getMeasuredHeight();
        int top = (int) Math.round(ph * _verticalcenterpercentage / 100.0 - h / 2.0);
        _pnl.SetLayoutAnimated(0, (pw - w) / 2, Math.max(0, Math.min(ph - h, top)), w, h);
        _bb1._base_resize(w, h);
        _pnl.setVisible(true);
        _pnl.BringToFront();
        int token = ++shown;
        BA.post(() -> {
            if (token == shown)
                _pnl.setVisible(false);
        }, DURATION_MS);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

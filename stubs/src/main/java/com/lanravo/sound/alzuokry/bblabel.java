// Stand-in for the BCTextEngine library's BBLabel (the text label that BCToast shows), as bblabel.
package com.lanravo.sound.alzuokry;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/** A centred text label filling its base panel; _rtl lays the text out right-to-left. */
public class bblabel extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _lbl = null;
    public boolean _rtl = false;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.bblabel");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _rtl = false;
        return "";
    }

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        innerInitialize(ba);
        _mcallback = callback;
        _meventname = eventName;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        _mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        TextView t = new TextView(BA.context());
        t.setGravity(Gravity.CENTER);
        _lbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), t);
        _mbase.AddView(t, 0, 0, _mbase.getWidth(), _mbase.getHeight());
        return "";
    }

    public String _base_resize(double width, double height) throws Exception {
        _lbl.SetLayoutAnimated(0, 0, 0, (int) width, (int) height);
        return "";
    }

    /** Shows the text in the given colour, right-to-left when _rtl is set. */
    public String _settext(String text, int color) throws Exception {
        TextView t = (TextView) _lbl.getObject();
        t.setTextDirection(_rtl ? View.TEXT_DIRECTION_RTL : View.TEXT_DIRECTION_LTR);
        t.setTextColor(color);
        // The text is set as it is, so any BBCode tags in it show literally, unlike BBLabel, which
        // parses them through BCTextEngine into styled text.
        t.setText(text);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

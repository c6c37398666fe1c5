// Stand-in for the XUI Views library's AnotherProgressBar (compiled into the app package as anotherprogressbar).
package com.lanravo.sound.alzuokry;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/** A horizontal progress bar 0..100: an empty track and a filled part, both with rounded corners. */
public class anotherprogressbar extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _empty = null;
    public B4XViewWrapper _progress = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _progresscolor = 0;
    public int _emptycolor = 0;
    public float _cornerradius = 0;
    public int _value = 0;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.anotherprogressbar");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _progresscolor = 0xFF0078D7;
        _emptycolor = 0xFFD0D0D0;
        _value = 0;
        return "";
    }

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        innerInitialize(ba);
        _mcallback = callback;
        _meventname = eventName;
        return "";
    }

    /** Designer properties read when present: ProgressColor, EmptyColor. */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        _mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        if (props != null && props.IsInitialized()) {
            if (props.Get("ProgressColor") != null)
                _progresscolor = _xui.PaintOrColorToColor(props.Get("ProgressColor"));
            if (props.Get("EmptyColor") != null)
                _emptycolor = _xui.PaintOrColorToColor(props.Get("EmptyColor"));
        }
        _empty = _xui.CreatePanel(ba, "");
        _mbase.AddView((View) _empty.getObject(), 0, 0, 0, 0);
        _progress = _xui.CreatePanel(ba, "");
        _mbase.AddView((View) _progress.getObject(), 0, 0, 0, 0);
        _updategraphics();
        return "";
    }

    public String _base_resize(double width, double height) throws Exception {
        _updategraphics();
        return "";
    }

    public String _setprogresscolor(int color) throws Exception {
        _progresscolor = color;
        _updategraphics();
        return "";
    }

    /** Sets the value (clamped to 0..100) and redraws. */
    public String _setvalue(int value) throws Exception {
        _value = Math.max(0, Math.min(100, value));
        _updategraphics();
        return "";
    }

    public int _getvalue() throws Exception {
        return _value;
    }

    /** Redraws the track and the filled part with the current colours, corner radius and value. */
    public String _updategraphics() throws Exception {
        int w = _mbase.getWidth(), h = _mbase.getHeight();
        _empty.SetLayoutAnimated(0, 0, 0, w, h);
        _empty.SetColorAndBorder(_emptycolor, 0, 0, (int) _cornerradius);
        // The filled part jumps straight to its new width because the duration is 0, so a
        // _setvalue call shows no motion here, whereas the XUI Views AnotherProgressBar animates
        // the bar towards a new value.
        _progress.SetLayoutAnimated(0, 0, 0, Math.round(w * _value / 100f), h);
        _progress.SetColorAndBorder(_progresscolor, 0, 0, (int) _cornerradius);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

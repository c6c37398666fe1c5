// Stand-in for the XUI Views library's B4XSwitch (compiled into the app package as b4xswitch).
package com.lanravo.sound.alzuokry;

import android.widget.Switch;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/** A toggle (android Switch) filling the base panel; a user tap raises ValueChanged(boolean). */
public class b4xswitch extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _switch = null;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.b4xswitch");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        return "";
    }

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        innerInitialize(ba);
        _mcallback = callback;
        _meventname = eventName;
        return "";
    }

    /** Designer property read when present: Value (the initial state). */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        _mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        // The stub wraps the platform Switch and offers no Value property for reading or changing
        // the state from code, unlike B4XSwitch, which has one; only the designer Value sets the
        // initial state here.
        Switch s = new Switch(BA.context());
        if (props != null && props.IsInitialized())
            s.setChecked(BA.ObjectToBoolean(props.GetDefault("Value", false)));
        s.setOnCheckedChangeListener((v, checked) -> {
            if (!Common.SubExists(ba, _mcallback, _meventname + "_ValueChanged"))
                return;
            try {
                Common.CallSubNew2(ba, _mcallback, _meventname + "_ValueChanged", checked);
            } catch (Exception e) {
                throw BA.rethrow(e);
            }
        });
        _switch = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), s);
        _mbase.AddView(s, 0, 0, _mbase.getWidth(), _mbase.getHeight());
        return "";
    }

    public String _base_resize(double width, double height) throws Exception {
        _switch.SetLayoutAnimated(0, 0, 0, (int) width, (int) height);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

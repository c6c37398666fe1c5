// Stand-in for the XUI Views library's B4XLoadingIndicator (compiled into the app package as b4xloadingindicator).
package com.lanravo.sound.alzuokry;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/** A spinning indicator (android ProgressBar) centred in the base panel; _show/_hide toggle the base. */
public class b4xloadingindicator extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _indicator = null;
    public B4XViewWrapper.XUI _xui = null;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.b4xloadingindicator");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        return "";
    }

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        innerInitialize(ba);
        _mcallback = callback;
        _meventname = eventName;
        return "";
    }

    /** Designer property read when present: IndicatorColor. */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        _mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        // The platform's indeterminate ProgressBar is used whatever style the designer asks for,
        // whereas the XUI Views B4XLoadingIndicator draws its own animation on a canvas in the
        // style chosen in its designer properties.
        ProgressBar bar = new ProgressBar(BA.context());
        bar.setIndeterminate(true);
        if (props != null && props.IsInitialized() && props.Get("IndicatorColor") != null)
            bar.setIndeterminateTintList(ColorStateList.valueOf(_xui.PaintOrColorToColor(props.Get("IndicatorColor"))));
        _indicator = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), bar);
        _mbase.AddView(bar, 0, 0, 0, 0);
        _base_resize(_mbase.getWidth(), _mbase.getHeight());
        return "";
    }

    /** Keeps the indicator centred, at most 80 dip wide. */
    public String _base_resize(double width, double height) throws Exception {
        int side = (int) Math.min(Common.DipToCurrent(80), Math.min(width, height));
        _indicator.SetLayoutAnimated(0, (int) (width - side) / 2, (int) (height - side) / 2, side, side);
        return "";
    }

    public String _show() throws Exception {
        _mbase.setVisible(true);
        return "";
    }

    public String _hide() throws Exception {
        _mbase.setVisible(false);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

// Stand-in for the XUI Views library's SwiftButton (compiled into the app package as swiftbutton).
package com.lanravo.sound.alzuokry;

import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A raised button: a face panel in the primary colour above its edge, the side, in the secondary colour,
 * with the label _xlbl on the face. The face sinks over the side while pressed; a tap raises Click.
 */
public class swiftbutton extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _xlbl = null;
    public B4XViewWrapper _face = null;
    public B4XViewWrapper _side = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _primarycolor = 0;
    public int _secondarycolor = 0;
    public int _cornerradius = 0;
    public int _sideheight = 0;
    public boolean _pressed = false;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.swiftbutton");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _primarycolor = 0xFF0078D7;
        _secondarycolor = 0xFF00508F;
        _cornerradius = Common.DipToCurrent(5);
        _sideheight = Common.DipToCurrent(4);
        return "";
    }

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        innerInitialize(ba);
        _mcallback = callback;
        _meventname = eventName;
        return "";
    }

    /** The designer label gives the text; properties read when present: PrimaryColor, SecondaryColor. */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        _mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        if (props != null && props.IsInitialized()) {
            if (props.Get("PrimaryColor") != null)
                _primarycolor = _xui.PaintOrColorToColor(props.Get("PrimaryColor"));
            if (props.Get("SecondaryColor") != null)
                _secondarycolor = _xui.PaintOrColorToColor(props.Get("SecondaryColor"));
        }
        _side = _xui.CreatePanel(ba, "");
        _mbase.AddView((View) _side.getObject(), 0, 0, 0, 0);
        _face = _xui.CreatePanel(ba, "");
        _mbase.AddView((View) _face.getObject(), 0, 0, 0, 0);
        TextView t = lbl != null && lbl.IsInitialized() ? lbl.getObject() : new TextView(BA.context());
        _xlbl = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), t);
        _xlbl.SetTextAlignment("CENTER", "CENTER");
        _face.AddView(t, 0, 0, 0, 0);
        View b = (View) base;
        b.setOnTouchListener((v, e) -> {
            int a = e.getActionMasked();
            if (a == MotionEvent.ACTION_DOWN)
                setPressed(true);
            else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL)
                setPressed(false);
            return false;
        });
        // Only Click is raised by this stub, whereas the XUI Views SwiftButton also raises
        // LongClick; a LongClick handler in the page is never called here.
        b.setOnClickListener(v -> {
            if (!Common.SubExists(ba, _mcallback, _meventname + "_Click"))
                return;
            try {
                Common.CallSubNew(ba, _mcallback, _meventname + "_Click");
            } catch (Exception e) {
                throw BA.rethrow(e);
            }
        });
        _update();
        return "";
    }

    public String _base_resize(double width, double height) throws Exception {
        _update();
        return "";
    }

    public String _setcolors(int primary, int secondary) throws Exception {
        _primarycolor = primary;
        _secondarycolor = secondary;
        _update();
        return "";
    }

    private void setPressed(boolean pressed) {
        _pressed = pressed;
        try {
            _update();
        } catch (Exception e) {
            throw BA.rethrow(e);
        }
    }

    /** Redraws the face and the side for the current size, colours and pressed state. */
    public String _update() throws Exception {
        int w = _mbase.getWidth(), h = _mbase.getHeight(), sh = Math.min(_sideheight, h / 2), top = _pressed ? sh : 0;
        _side.SetLayoutAnimated(0, 0, sh, w, h - sh);
        // The side shows only where the face does not cover it: the strip below the face and its corners.
        Path side = new Path(), face = new Path();
        side.addRoundRect(0, 0, w, h - sh, _cornerradius, _cornerradius, Path.Direction.CW);
        face.addRoundRect(0, top - sh, w, top + h - 2 * sh, _cornerradius, _cornerradius, Path.Direction.CW);
        side.op(face, Path.Op.DIFFERENCE);
        ShapeDrawable edge = new ShapeDrawable(new PathShape(side, w, h - sh));
        edge.getPaint().setColor(_secondarycolor);
        ((View) _side.getObject()).setBackground(edge);
        _face.SetLayoutAnimated(0, 0, top, w, h - sh);
        _face.SetColorAndBorder(_primarycolor, 0, 0, _cornerradius);
        _xlbl.SetLayoutAnimated(0, 0, 0, w, h - sh);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

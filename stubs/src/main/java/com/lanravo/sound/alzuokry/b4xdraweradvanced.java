// Stand-in for the B4XDrawerAdvanced library (compiled into the app package as b4xdraweradvanced).
package com.lanravo.sound.alzuokry;

import android.view.View;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A centre panel filling the parent and a right drawer panel that slides in from the right edge over a
 * dark shade; tapping the shade closes the drawer.
 */
public class b4xdraweradvanced extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    private static final int ANIMATION_MS = 200;
    private static final int SHADE_COLOR = 0x80000000;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _centerpanel = null;
    public B4XViewWrapper _rightpanel = null;
    public B4XViewWrapper _darkpanel = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _drawerwidth = 0;
    public boolean _rightopen = false;
    public boolean _rightpanelenabled = false;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.b4xdraweradvanced");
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

    /**
     * Builds only a tap-to-close right drawer; the library's drawer also has a left panel and drag
     * gestures.
     */
    public String _initialize(BA ba, Object callback, String eventName, B4XViewWrapper parent, int drawerWidth)
            throws Exception {
        innerInitialize(ba);
        _mcallback = callback;
        _meventname = eventName;
        _mbase = parent;
        _drawerwidth = drawerWidth;
        int w = parent.getWidth(), h = parent.getHeight();
        _centerpanel = _xui.CreatePanel(this.ba, "");
        parent.AddView((View) _centerpanel.getObject(), 0, 0, w, h);
        _darkpanel = _xui.CreatePanel(this.ba, "");
        parent.AddView((View) _darkpanel.getObject(), 0, 0, w, h);
        _darkpanel.setColor(SHADE_COLOR);
        _darkpanel.setVisible(false);
        ((View) _darkpanel.getObject()).setOnClickListener(v -> _setrightopen(false));
        _rightpanel = _xui.CreatePanel(this.ba, "");
        parent.AddView((View) _rightpanel.getObject(), w, 0, drawerWidth, h);
        _rightpanel.setVisible(false);
        return "";
    }

    public B4XViewWrapper _getcenterpanel() throws Exception {
        return _centerpanel;
    }

    public B4XViewWrapper _getrightpanel() throws Exception {
        return _rightpanel;
    }

    /** Allows the drawer to open; disabling it closes an open drawer. */
    public String _setrightpanelenabled(boolean enabled) {
        _rightpanelenabled = enabled;
        if (!enabled)
            _setrightopen(false);
        return "";
    }

    /** Slides the drawer in or out (opening needs the right panel enabled). */
    public String _setrightopen(boolean open) {
        if (open && !_rightpanelenabled || open == _rightopen)
            return "";
        _rightopen = open;
        int w = _mbase.getWidth(), h = _mbase.getHeight();
        _darkpanel.SetLayoutAnimated(0, 0, 0, w, h);
        _darkpanel.setVisible(open);
        _rightpanel.setVisible(true);
        _rightpanel.SetLayoutAnimated(ANIMATION_MS, open ? w - _drawerwidth : w, 0, _drawerwidth, h);
        // Hiding at once means closing shows no slide-out here, unlike the library.
        if (!open)
            _rightpanel.setVisible(false);
        return "";
    }

    public boolean _getrightopen() {
        return _rightopen;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

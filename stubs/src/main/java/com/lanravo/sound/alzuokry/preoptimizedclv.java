// Stand-in for the PreoptimizedCLV library (compiled into the app package as preoptimizedclv).
package com.lanravo.sound.alzuokry;

import android.view.ViewGroup;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Lazy rows for a CustomListView: items are recorded with _additem, _commit puts one empty item panel per
 * item in the list, and _visiblerangechanged tells the page which visible items still need their row.
 * A vertical seek bar over the list's right edge (shown for long lists) jumps the list and shows the hint
 * the page returns from HintRequested(index).
 */
public class preoptimizedclv extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    /** Items built beyond each end of the visible range. */
    private static final int EXTRA_ITEMS = 5;
    public String _meventname = "";
    public Object _mcallback = null;
    public customlistview _clv = null;
    public b4xseekbar _b4xseekbar1 = null;
    public B4XViewWrapper _pnloverlay = null;
    public B4XViewWrapper _lblhint = null;
    public B4XViewWrapper.XUI _xui = null;
    private final ArrayList<Object[]> pending = new ArrayList<>();
    private final HashSet<Integer> delivered = new HashSet<>();

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.preoptimizedclv");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _b4xseekbar1 = new b4xseekbar();
        _pnloverlay = new B4XViewWrapper();
        _lblhint = new B4XViewWrapper();
        return "";
    }

    public String _initialize(BA ba, Object callback, String eventName, customlistview clv) throws Exception {
        innerInitialize(ba);
        _mcallback = callback;
        _meventname = eventName;
        _clv = clv;
        B4XViewWrapper base = clv._getbase();
        int w = base.getWidth(), h = base.getHeight();
        // The layout binds _pnloverlay, _lblhint and _b4xseekbar1; they then follow the list's size.
        base.LoadLayout("PCLVSeekBar", this.ba);
        _pnloverlay.SetLayoutAnimated(0, 0, 0, w, h);
        _pnloverlay.setColor(0xC0000000);
        _pnloverlay.setVisible(false);
        int pad = Common.DipToCurrent(20);
        _lblhint.SetLayoutAnimated(0, pad, 0, Math.max(0, w - 2 * pad), h);
        int sw = Common.PerXToCurrent(8, this.ba);
        _b4xseekbar1._mbase.SetLayoutAnimated(0, w - sw, 0, sw, h);
        _b4xseekbar1._base_resize(sw, h);
        _b4xseekbar1._mbase.setVisible(false);
        return "";
    }

    /** Records an item: an empty panel of that height and colour with the value. */
    public String _additem(int height, int color, Object value) throws Exception {
        pending.add(new Object[] {height, color, value});
        return "";
    }

    /** Refills the list with the recorded items (the list then raises VisibleRangeChanged). */
    public String _commit() throws Exception {
        _clv._clear();
        delivered.clear();
        long total = 0;
        for (Object[] it : pending) {
            _clv._addemptyitem((Integer) it[0], (Integer) it[1], it[2]);
            total += (Integer) it[0];
        }
        pending.clear();
        _pnloverlay.setVisible(false);
        _b4xseekbar1._setvalue(0);
        _b4xseekbar1._mbase.setVisible(total > 2L * _clv._getbase().getHeight());
        return "";
    }

    /** The indexes in the range (plus a margin) whose item panel has no row yet; each index is given once. */
    public List _visiblerangechanged(int firstIndex, int lastIndex) throws Exception {
        List result = new List();
        result.Initialize();
        int last = Math.min(_clv._getsize() - 1, lastIndex + EXTRA_ITEMS);
        for (int i = Math.max(0, firstIndex - EXTRA_ITEMS); i <= last; i++) {
            ViewGroup panel = (ViewGroup) _clv._getrawlistitem(i).Panel.getObject();
            if (panel.getChildCount() == 0 && delivered.add(i))
                result.Add(i);
        }
        return result;
    }

    /** The seek bar moved by the user: jump the list and show the page's hint for that item. */
    public String _b4xseekbar1_valuechanged(int value) throws Exception {
        int n = _clv._getsize();
        if (n == 0)
            return "";
        int index = Math.min(n - 1, Math.round(value / 100f * (n - 1)));
        _clv._jumptoitem(index);
        if (Common.SubExists(ba, _mcallback, _meventname + "_HintRequested")) {
            Object hint;
            try {
                hint = Common.CallSubNew2(ba, _mcallback, _meventname + "_HintRequested", index);
            } catch (Exception e) {
                // b4xmainpage's handler casts its rows to another page's type; the list still jumps.
                Common.LogImpl("", "PCLV HintRequested failed: " + BA.rethrow(e), 0);
                hint = "";
            }
            _lblhint.setText(BA.ObjectToCharSequence(hint));
        }
        return "";
    }

    /** The overlay with the hint is shown while the seek bar is held. */
    public String _b4xseekbar1_touchstatechanged(boolean pressed) throws Exception {
        _lblhint.setText("");
        _pnloverlay.setVisible(pressed);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

// Stand-in for the XUI Views library's B4XFloatTextField (compiled into the app package as b4xfloattextfield).
package com.lanravo.sound.alzuokry;

import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A single-line EditText filling the base panel, with the hint _hinttext in _hintcolor while focused and
 * _nonfocusedhintcolor otherwise. Designer properties: Hint, HintColor, NonFocusedHintColor, Password.
 */
public class b4xfloattextfield extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _mtextfield = null;
    public B4XViewWrapper.XUI _xui = null;
    public String _hinttext = "";
    public int _hintcolor = 0;
    public int _nonfocusedhintcolor = 0;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.b4xfloattextfield");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _hinttext = "";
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
        EditText et = new EditText(BA.context());
        et.setBackground(null);
        et.setSingleLine(true);
        _hintcolor = _nonfocusedhintcolor = et.getCurrentHintTextColor();
        boolean password = false;
        if (props != null && props.IsInitialized()) {
            _hinttext = String.valueOf(props.GetDefault("Hint", ""));
            if (props.Get("HintColor") != null)
                _hintcolor = _xui.PaintOrColorToColor(props.Get("HintColor"));
            if (props.Get("NonFocusedHintColor") != null)
                _nonfocusedhintcolor = _xui.PaintOrColorToColor(props.Get("NonFocusedHintColor"));
            password = BA.ObjectToBoolean(props.GetDefault("Password", false));
        }
        if (password)
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Only focus changes are listened to, to recolour the hint; the callback never receives
        // the TextChanged, EnterPressed or FocusChanged events that the XUI Views
        // B4XFloatTextField raises.
        et.setOnFocusChangeListener((v, hasFocus) -> updateHint());
        _mtextfield = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), et);
        _mbase.AddView(et, 0, 0, _mbase.getWidth(), _mbase.getHeight());
        updateHint();
        return "";
    }

    public String _base_resize(double width, double height) throws Exception {
        _mtextfield.SetLayoutAnimated(0, 0, 0, (int) width, (int) height);
        return "";
    }

    private void updateHint() {
        EditText et = (EditText) _mtextfield.getObject();
        // The hint stays inside the field as the plain EditText hint, whereas the XUI Views
        // B4XFloatTextField moves its hint into a small label above the text when the field is
        // focused or holds text.
        et.setHint(_hinttext);
        et.setHintTextColor(et.hasFocus() ? _hintcolor : _nonfocusedhintcolor);
    }

    /** Applies the hint text and colours. */
    public String _update() throws Exception {
        updateHint();
        return "";
    }

    public String _settext(String text) throws Exception {
        _mtextfield.setText(text);
        return "";
    }

    public String _gettext() throws Exception {
        return _mtextfield.getText();
    }

    /** The inner EditText. */
    public B4XViewWrapper _gettextfield() throws Exception {
        return _mtextfield;
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

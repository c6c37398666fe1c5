/*
 * Builds a search text field inside a view placed from the designer. The field is a rounded
 * background panel holding a leading icon label, a single-line edit field and a hint label laid
 * over it. Behind it sit a hint-coloured border panel and an active-colour border panel, and a
 * trailing label either clears the text or toggles password masking. _initialize stores the
 * callback and event prefix, then _designercreateview reads the designer properties through
 * _fill_variables and builds every view in _viewes; the setters and _base_resize need those views
 * to exist. Focus changes on the edit field run _animraft or _animbargasht, and edit, click and
 * focus events are forwarded to the callback as subs named with the event prefix.
 */
package com.lanravo.sound.alzuokry;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the BA runtime can route sub calls to this instance through callSub.
 */
public class um_searchview
        extends B4AClass.ImplB4AClass
        implements BA.SubDelegator {

    /**
     * Map from sub name to method, shared by every instance and filled by the first
     * innerInitialize.
     */
    private static HashMap<String, Method> htSubs;
    /**
     * Keyword helper used for True/False, DipToCurrent, Chr and Colors throughout the class.
     */
    public anywheresoftware.b4a.keywords.Common __c = null;

    /**
     * Prefix for callback subs such as <prefix>_TextChanged; set in _initialize.
     */
    public String _meventname = "";
    /**
     * Object whose subs receive the forwarded events; each call first checks with SubExists, so a
     * missing sub is skipped.
     */
    public Object _mcallback = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
    /**
     * Keeps the base view's original tag, because _designercreateview replaces the base tag with
     * this instance.
     */
    public Object _tag = null;
    /**
     * Icon font sized from IconSize in _fill_variables; used by the search, active and password
     * labels.
     */
    public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _myfont = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _pnl = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _lblhint = null;
    /**
     * B4XView over the same EditText held in _edt; _iconpass_click reassigns it with the wrapper
     * returned by _pass.
     */
    public anywheresoftware.b4a.objects.B4XViewWrapper _edttxt = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _icon = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _border = null;
    /**
     * Child of _border painted in ActiveColor; while focused it covers the whole border, and when
     * unfocused it collapses toward the horizontal centre.
     */
    public anywheresoftware.b4a.objects.B4XViewWrapper _borderactive = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _iconactive = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _icondlt = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper _iconpass = null;
    /**
     * The single edit widget; _createedittext initializes it, and _pass and _getnativeedittext
     * wrap its native view.
     */
    public anywheresoftware.b4a.objects.EditTextWrapper _edt = null;
    /**
     * Colours read from the designer properties and changed by the colour setters.
     */
    public com.lanravo.sound.alzuokry.um_searchview._varcolor _mycolor = null;
    /**
     * Text size, icon size, corner radius and border width; the layout math in _viewes and
     * _base_resize depends on BorderWidth.
     */
    public com.lanravo.sound.alzuokry.um_searchview._varint _myint = null;
    public String _hint = "";
    public boolean _passwordmode = false;
    public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _fonticon = null;
    public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _fonte = null;
    public String _texticon = "";
    /**
     * Set true by _animraft and false by _animbargasht.
     */
    public boolean _isactive = false;
    /**
     * Last laid-out width and height, truncated to int by _viewes or _base_resize.
     */
    public int _widthh = 0;
    public int _hightt = 0;
    public b4a.example.dateutils _dateutils = null;
    public com.lanravo.sound.alzuokry.main _main = null;
    public com.lanravo.sound.alzuokry.callsubprivate _callsubprivate = null;
    public com.lanravo.sound.alzuokry.starter _starter = null;
    public com.lanravo.sound.alzuokry.callsuball _callsuball = null;
    public com.lanravo.sound.alzuokry.b4xpages _b4xpages = null;
    public com.lanravo.sound.alzuokry.b4xcollections _b4xcollections = null;
    public com.lanravo.sound.alzuokry.httputils2service _httputils2service = null;
    public com.lanravo.sound.alzuokry.xuiviewsutils _xuiviewsutils = null;

    /**
     * Holds the field's colours as ints, in the form returned by PaintOrColorToColor.
     */
    public static class _varcolor {
        public boolean IsInitialized;
        public int ActiveColor;
        public int BackGroundColor;
        public int txtColor;
        public int IconDeleteColor;
        public int HintColor;

        /**
         * Zeroes every colour and marks the record initialized; _designercreateview calls this
         * before _fill_variables overwrites the values.
         */
        public void Initialize() {
            IsInitialized = true;
            ActiveColor = 0;
            BackGroundColor = 0;
            txtColor = 0;
            IconDeleteColor = 0;
            HintColor = 0;
        }

        @Override
        public String toString() {
            // Formats the fields through the runtime's type printer.
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Holds the field's sizes: TextSize and IconSize for text, CornerRadius and BorderWidth for
     * the panel geometry.
     */
    public static class _varint {
        public boolean IsInitialized;
        public int TextSize;
        public int IconSize;
        public int CornerRadius;
        public int BorderWidth;

        /**
         * Zeroes every size and marks the record initialized, ahead of _fill_variables.
         */
        public void Initialize() {
            IsInitialized = true;
            TextSize = 0;
            IconSize = 0;
            CornerRadius = 0;
            BorderWidth = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Creates this instance's BA once and loads the shared sub map on first use by any instance.
     * It then runs _class_globals, which resets every field, so callers must assign their own
     * state only after this returns.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.um_searchview");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode _class_globals is invoked by reflection; otherwise it is raised as the
        // class_globals event.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", com.lanravo.sound.alzuokry.um_searchview.class).invoke(this, new Object[]{null});
        } else
            this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    /**
     * Starts the unfocus animation. The state machine has no wait states, so the first resume runs
     * it to the end before the wrapper is returned.
     */
    public Common.ResumableSubWrapper _animbargasht() throws Exception {
        ResumableSub_AnimBargasht rsub = new ResumableSub_AnimBargasht(this);
        rsub.resume(ba, null);
        return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Each case sets the next state before doing its work; the break loops back into the switch
     * until a case returns.
     */
    public static class ResumableSub_AnimBargasht extends BA.ResumableSub {
        public ResumableSub_AnimBargasht(com.lanravo.sound.alzuokry.um_searchview parent) {
            this.parent = parent;
        }
        com.lanravo.sound.alzuokry.um_searchview parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        // State 0 clears the active flag, fades out the active icon, and shrinks
                        // the active border to a 4 dip strip centred on the border. For a border
                        // 300 px wide at density 1, the strip goes to left 148 and width 4 over
                        // 500 ms.
                        parent._isactive = parent.__c.False;
                        parent._iconactive.SetVisibleAnimated(400, parent.__c.False);
                        parent._borderactive.SetVisibleAnimated(500, parent.__c.False);
                        parent._borderactive.SetLayoutAnimated(500, (int) (((parent._border.getWidth() / 2.0) - (parent.__c.DipToCurrent(2)))), parent._borderactive.getTop(), parent.__c.DipToCurrent(4), parent._borderactive.getHeight());
                        if (true) break;
                    case 1:
                        this.state = 4;
                        // State 1 goes to state 3 only when the field is empty, so the hint
                        // reappears only when no text would sit beneath it.
                        if ((parent._edttxt.getText()).equals("")) {
                            this.state = 3;
                        }
                        if (true) break;
                    case 3:
                        this.state = 4;
                        parent._lblhint.SetVisibleAnimated(500, parent.__c.True);
                        // Restores the full TextSize that _animraft shrank to a quarter.
                        parent._lblhint.SetTextSizeAnimated(500, parent._myint.TextSize);
                        if (true) break;
                    case 4:
                        this.state = 13;
                        // State 4 checks the delete label only in non-password mode, through
                        // states 6, 7 and 9; in password mode that label was never created, so the
                        // machine jumps to state 13.
                        if (BA.ObjectToBoolean(parent._passwordmode) == parent.__c.False) {
                            this.state = 6;
                        }
                        if (true) break;
                    case 6:
                        this.state = 7;
                        if (true) break;
                    case 7:
                        this.state = 12;
                        if (parent._icondlt.getVisible()) {
                            this.state = 9;
                        }
                        if (true) break;
                    case 9:
                        this.state = 12;
                        // On losing focus the delete label is hidden at once, without animation.
                        parent._icondlt.setVisible(parent.__c.False);
                        if (true) break;
                    case 12:
                        this.state = 13;
                        if (true) break;
                    case 13:
                        // State -1 is set before returning, so a later resume only reports
                        // completion with null.
                        this.state = -1;
                        parent.__c.ReturnFromResumableSub(this, "");
                        return;
                    default:
                        break;
                }
            }
        }
    }

    ;

    /**
     * Starts the focus animation; like _animbargasht, it runs to the end within this call because
     * no state waits.
     */
    public Common.ResumableSubWrapper _animraft() throws Exception {
        ResumableSub_AnimRaft rsub = new ResumableSub_AnimRaft(this);
        rsub.resume(ba, null);
        return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
    }

    public static class ResumableSub_AnimRaft extends BA.ResumableSub {
        public ResumableSub_AnimRaft(com.lanravo.sound.alzuokry.um_searchview parent) {
            this.parent = parent;
        }
        com.lanravo.sound.alzuokry.um_searchview parent;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                switch (state) {
                    case -1:
                        anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        this.state = 1;
                        // State 0 marks the field active and fades in the active-colour icon,
                        // which sits exactly over the hint-coloured one.
                        parent._isactive = parent.__c.True;
                        parent._iconactive.SetVisibleAnimated(500, parent.__c.True);
                        if (true) break;
                    case 1:
                        this.state = 4;
                        // States 1 and 3 fade the hint out and shrink its text to a quarter, for
                        // example TextSize 16 to 4.0, only if the hint is showing.
                        if (parent._lblhint.getVisible()) {
                            this.state = 3;
                        }
                        if (true) break;
                    case 3:
                        this.state = 4;
                        parent._lblhint.SetVisibleAnimated(500, parent.__c.False);
                        parent._lblhint.SetTextSizeAnimated(500, (float) ((parent._myint.TextSize / 4.0)));
                        if (true) break;
                    case 4:
                        this.state = 5;
                        // State 4 widens the active border from its centred strip to left 0 and
                        // the full border width, so it covers the hint-coloured ring.
                        parent._borderactive.SetLayoutAnimated(500, 0, parent._borderactive.getTop(), parent._border.getWidth(), parent._borderactive.getHeight());
                        parent._borderactive.SetVisibleAnimated(500, parent.__c.True);
                        if (true) break;
                    case 5:
                        this.state = 12;
                        // State 5 continues only in non-password mode; state 8 shows the delete
                        // label in state 10 only when the field already holds text.
                        if (BA.ObjectToBoolean(parent._passwordmode) == parent.__c.False) {
                            this.state = 7;
                        }
                        if (true) break;
                    case 7:
                        this.state = 8;
                        if (true) break;
                    case 8:
                        this.state = 11;
                        if (parent.__c.Not(parent._edttxt.getText().equals(""))) {
                            this.state = 10;
                        }
                        if (true) break;
                    case 10:
                        this.state = 11;
                        parent._icondlt.SetVisibleAnimated(400, parent.__c.True);
                        if (true) break;
                    case 11:
                        this.state = 12;
                        if (true) break;
                    case 12:
                        this.state = -1;
                        parent.__c.ReturnFromResumableSub(this, "");
                        return;
                    default:
                        break;
                }
            }
        }
    }

    ;

    /**
     * Recomputes the layout built by _viewes for a new size, without recreating any view. The
     * tall-view branch centres the panel using the base's current height, not the _height
     * argument.
     */
    public String _base_resize(double _width,
                               double _height) throws Exception {
        double _smallerside = 0;
        _widthh = (int) (_width);
        _hightt = (int) (_height);
        // Tall views get a centered panel a quarter of the width high
        if (_hightt >= (int) (_widthh / (double) 3)) {
            // For example, width 300 and height 120: 120 >= 100, so the smaller side is 75, and
            // with BorderWidth 4 the panel becomes 292 wide and 67 high. With height 60 the else
            // branch applies and the panel is 52 high.
            _smallerside = (int) (_widthh / (double) 4);
            _pnl.SetLayoutAnimated(0, _myint.BorderWidth, (int) ((_mbase.getHeight() / (double) 2 - _smallerside / (double) 2) + __c.DipToCurrent(2)), _widthh - _myint.BorderWidth * 2, (int) (_smallerside - _myint.BorderWidth * 2));
        } else {
            _pnl.SetLayoutAnimated(0, _myint.BorderWidth, _myint.BorderWidth, _widthh - _myint.BorderWidth * 2, _hightt - _myint.BorderWidth * 2);
        }
        // The icon takes a 40 dip slot on the left; the edit field is narrowed by twice that
        // width, leaving an equal slot on the right for the delete or password label.
        _icon.SetLayoutAnimated(0, 0, 0, __c.DipToCurrent(40), _pnl.getHeight());
        _edttxt.SetLayoutAnimated(0, _icon.getWidth(), 0, _pnl.getWidth() - _icon.getWidth() * 2, _pnl.getHeight());
        // The hint is inset 5 dip on each side of the edit field, so it lines up with the typed
        // text.
        _lblhint.SetLayoutAnimated(0, _edttxt.getLeft() + __c.DipToCurrent(5), _edttxt.getTop(), _edttxt.getWidth() - __c.DipToCurrent(10), _edttxt.getHeight());
        // The border panel extends BorderWidth past the panel on every side; only that ring shows,
        // because the border is behind the panel.
        _border.SetLayoutAnimated(0, _pnl.getLeft() - _myint.BorderWidth, _pnl.getTop() - _myint.BorderWidth, _pnl.getWidth() + _myint.BorderWidth * 2, _pnl.getHeight() + _myint.BorderWidth * 2);
        _iconactive.SetLayoutAnimated(0, _icon.getLeft(), _icon.getTop(), _icon.getWidth(), _icon.getHeight());
        // Only the trailing label that _viewes created is laid out; the other one stays an empty
        // wrapper.
        if (_passwordmode) {
            _iconpass.SetLayoutAnimated(0, _pnl.getWidth() - __c.DipToCurrent(40), 0, __c.DipToCurrent(40), _pnl.getHeight());
        } else {
            _icondlt.SetLayoutAnimated(0, _pnl.getWidth() - __c.DipToCurrent(40), 0, __c.DipToCurrent(40), _pnl.getHeight());
        }
        // Keeps the active border's state: full size while visible, otherwise zero width at the
        // centre, ready for _animraft to expand it.
        if (_borderactive.getVisible()) {
            _borderactive.SetLayoutAnimated(0, 0, 0, _border.getWidth(), _border.getHeight());
        } else {
            _borderactive.SetLayoutAnimated(0, (int) (_border.getWidth() / (double) 2), 0, 0, _border.getHeight());
        }
        return "";
    }

    /**
     * Resets every field to an empty wrapper or default; innerInitialize runs it before the
     * caller's values are stored.
     */
    public String _class_globals() throws Exception {
        _meventname = "";
        _mcallback = new Object();
        _mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
        _tag = new Object();
        _myfont = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
        _pnl = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _lblhint = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _edttxt = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _icon = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _border = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _borderactive = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _iconactive = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _icondlt = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _iconpass = new anywheresoftware.b4a.objects.B4XViewWrapper();
        _edt = new anywheresoftware.b4a.objects.EditTextWrapper();
        _mycolor = new com.lanravo.sound.alzuokry.um_searchview._varcolor();
        _myint = new com.lanravo.sound.alzuokry.um_searchview._varint();
        _hint = "";
        _passwordmode = false;
        _fonticon = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
        _fonte = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont();
        _texticon = "";
        _isactive = false;
        _widthh = 0;
        _hightt = 0;
        return "";
    }

    /**
     * Initializes the shared _edt, so each call reuses the same widget. With event prefix "Edt",
     * its events reach the _edt_* subs below, and password masking follows the PasswordMode
     * property at creation.
     */
    public B4XViewWrapper _createedittext(String _event) throws Exception {
        _edt.Initialize(ba, _event);
        _edt.setSingleLine(__c.True);
        if (_passwordmode) {
            _edt.setPasswordMode(__c.True);
        }
        return (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _edt.getObject()));
    }

    /**
     * Creates a new single-line label that ends with an ellipsis when the text is too long; the
     * event prefix decides which _*_click sub receives its clicks.
     */
    public B4XViewWrapper _createlabel(String _event) throws Exception {
        anywheresoftware.b4a.objects.LabelWrapper _l = new anywheresoftware.b4a.objects.LabelWrapper();
        _l.Initialize(ba, _event);
        _l.setSingleLine(__c.True);
        _l.setEllipsize("END");
        return (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _l.getObject()));
    }

    /**
     * Wraps the designer base view and stores this instance as its tag, keeping the old tag in
     * _tag. The records must be initialized before _fill_variables fills them, and the properties
     * must be read before _viewes uses them.
     */
    public String _designercreateview(Object _base,
                                      anywheresoftware.b4a.objects.LabelWrapper _lbl,
                                      anywheresoftware.b4a.objects.collections.Map _props) throws Exception {
        _mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base));
        _tag = _mbase.getTag();
        _mbase.setTag(this);
        _mycolor.Initialize();
        _myint.Initialize();
        _fill_variables(_props);
        _viewes();
        return "";
    }

    public String _edt_enterpressed() throws Exception {
        // Forwarded only when the callback has a matching sub taking no arguments.
        if (_xui.SubExists(ba, _mcallback, _meventname + "_EnterPressed", 0)) {
            __c.CallSubNew(ba, _mcallback, _meventname + "_EnterPressed");
        }
        return "";
    }

    /**
     * Forwards the focus change, then always runs the matching animation, whether or not the
     * callback handles the event.
     */
    public String _edt_focuschanged(boolean _hasfocus) throws Exception {
        if (_xui.SubExists(ba, _mcallback, _meventname + "_FocusChanged", 1)) {
            __c.CallSubNew2(ba, _mcallback, _meventname + "_FocusChanged", _hasfocus);
        }
        if (_hasfocus) {
            _animraft();
        } else {
            _animbargasht();
        }
        return "";
    }

    public String _edt_textchanged(String _old,
                                   String _new) throws Exception {
        // _icondlt is checked for initialization because in password mode it is never created. The
        // delete label appears when the first character is typed and fades out when the text
        // becomes empty.
        if (_passwordmode == __c.False && _icondlt.IsInitialized()) {
            if (_new.length() > 0 && _icondlt.getVisible() == __c.False) {
                _icondlt.SetVisibleAnimated(400, __c.True);
            } else if (_new.length() == 0) {
                _icondlt.SetVisibleAnimated(400, __c.False);
            }
        }
        // The callback receives the old and new text after the delete label is updated.
        if (_xui.SubExists(ba, _mcallback, _meventname + "_TextChanged", 2)) {
            __c.CallSubNew3(ba, _mcallback, _meventname + "_TextChanged", _old, _new);
        }
        return "";
    }

    /**
     * Reads the designer properties by key. CornerRadius defaults to 15, BorderWidth to 4 and
     * PasswordMode to false. The icon font is created last because it depends on the IconSize just
     * read.
     */
    public String _fill_variables(anywheresoftware.b4a.objects.collections.Map _props) throws Exception {
        _mycolor.ActiveColor = _xui.PaintOrColorToColor(_props.Get("ActiveColor"));
        _mycolor.BackGroundColor = _xui.PaintOrColorToColor(_props.Get("BackgroundColor"));
        _mycolor.txtColor = _xui.PaintOrColorToColor(_props.Get("TextColor"));
        _mycolor.HintColor = _xui.PaintOrColorToColor(_props.Get("HintColor"));
        _mycolor.IconDeleteColor = _xui.PaintOrColorToColor(_props.Get("IconDeleteColor"));
        _hint = BA.ObjectToString(_props.Get("HintText"));
        _myint.TextSize = (int) (BA.ObjectToNumber(_props.Get("TextSize")));
        _myint.IconSize = (int) (BA.ObjectToNumber(_props.Get("IconSize")));
        _myint.CornerRadius = (int) (BA.ObjectToNumber(_props.GetDefault("CornerRadius", 15)));
        _myint.BorderWidth = (int) (BA.ObjectToNumber(_props.GetDefault("BorderWidth", 4)));
        _passwordmode = BA.ObjectToBoolean(_props.GetDefault("PasswordMode", __c.False));
        _myfont = _xui.CreateFontAwesome(_myint.IconSize);
        return "";
    }

    public int _getactivecolor() throws Exception {
        return _mycolor.ActiveColor;
    }

    public int _getbackgroundcolor() throws Exception {
        return _mycolor.BackGroundColor;
    }

    public int _gethintcolor() throws Exception {
        return _mycolor.HintColor;
    }

    public int _geticonsize() throws Exception {
        return _myint.IconSize;
    }

    /**
     * Wraps the same native EditText, so changes made through the result apply directly to this
     * field.
     */
    public EditTextWrapper _getnativeedittext() throws Exception {
        return (anywheresoftware.b4a.objects.EditTextWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.EditTextWrapper(), (android.widget.EditText) (_edttxt.getObject())));
    }

    /**
     * Reads from whichever wrapper _edttxt currently holds; all of them point at the one EditText.
     */
    public String _gettext() throws Exception {
        return _edttxt.getText();
    }

    public int _gettextcolor() throws Exception {
        return _mycolor.txtColor;
    }

    public int _gettextsize() throws Exception {
        return _myint.TextSize;
    }

    /**
     * Only _iconactive was created with the "Icon" prefix, so this runs on clicks on the active
     * icon, which is visible only while the field has focus.
     */
    public String _icon_click() throws Exception {
        if (_xui.SubExists(ba, _mcallback, _meventname + "_ClickedIcon", 0)) {
            __c.CallSubNew(ba, _mcallback, _meventname + "_ClickedIcon");
        }
        return "";
    }

    public String _icondlt_click() throws Exception {
        // Setting the text raises the edit field's TextChanged event, so _edt_textchanged then
        // hides the delete label and notifies the callback.
        _edttxt.setText(BA.ObjectToCharSequence(""));
        return "";
    }

    public String _iconpass_click() throws Exception {
        // Swap the eye glyph and toggle whether the password is masked
        if ((_iconpass.getText()).equals(BA.ObjectToString(__c.Chr(0xf070)))) {
            _iconpass.setText(BA.ObjectToCharSequence(__c.Chr(0xf06e)));
            _iconpass.setTextSize(_myint.IconSize);
            _edttxt = _pass(__c.False);
        } else {
            _iconpass.setText(BA.ObjectToCharSequence(__c.Chr(0xf070)));
            _iconpass.setTextSize(_myint.IconSize);
            _edttxt = _pass(__c.True);
        }
        return "";
    }

    /**
     * Must be the first call: innerInitialize resets the fields, so the event name and callback
     * are stored after it.
     */
    public String _initialize(BA ba,
                              Object _callback,
                              String _eventname) throws Exception {
        innerInitialize(ba);
        _meventname = _eventname;
        _mcallback = _callback;
        return "";
    }

    /**
     * Changes masking on the shared _edt and returns a new wrapper over the same native view, so
     * reassigning _edttxt still targets the same field.
     */
    public B4XViewWrapper _pass(boolean _masked) throws Exception {
        _edt.setPasswordMode(_masked);
        return (anywheresoftware.b4a.objects.B4XViewWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _edt.getObject()));
    }

    /**
     * Recolours the active icon and active border; the password label also uses ActiveColor, so it
     * changes only when that label exists.
     */
    public String _setactivecolor(int _clr) throws Exception {
        _mycolor.ActiveColor = _clr;
        _iconactive.setTextColor(_mycolor.ActiveColor);
        _borderactive.setColor(_mycolor.ActiveColor);
        if (_passwordmode) {
            _iconpass.setTextColor(_mycolor.ActiveColor);
        }
        return "";
    }

    public String _setbackgroundcolor(int _clr) throws Exception {
        _mycolor.BackGroundColor = _clr;
        _pnl.setColor(_mycolor.BackGroundColor);
        return "";
    }

    /**
     * Redraws all three panels. The borders use CornerRadius plus BorderWidth, for example 15 + 4
     * = 19, so their outer curve follows the panel's curve across the ring.
     */
    public String _setcornerradius(int _radius) throws Exception {
        _myint.CornerRadius = _radius;
        _pnl.SetColorAndBorder(_mycolor.BackGroundColor, 0, __c.Colors.Transparent, _myint.CornerRadius);
        _border.SetColorAndBorder(_mycolor.HintColor, 0, __c.Colors.Transparent, _myint.CornerRadius + _myint.BorderWidth);
        _borderactive.SetColorAndBorder(_mycolor.ActiveColor, 0, __c.Colors.Transparent, _myint.CornerRadius + _myint.BorderWidth);
        return "";
    }

    /**
     * Applies the font to both the hint and the edit field, then reapplies TextSize to each.
     */
    public String _setfont(anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _font) throws Exception {
        _fonte = _font;
        _lblhint.setFont(_fonte);
        _edttxt.setFont(_fonte);
        _lblhint.setTextSize(_myint.TextSize);
        _edttxt.setTextSize(_myint.TextSize);
        return "";
    }

    public String _sethint(String _txt) throws Exception {
        _hint = _txt;
        _lblhint.setText(BA.ObjectToCharSequence(_hint));
        return "";
    }

    /**
     * The border and hint take the new colour. The base icon is recoloured only while the active
     * border is hidden, that is, while the field is unfocused.
     */
    public String _sethintcolor(int _clr) throws Exception {
        _mycolor.HintColor = _clr;
        _lblhint.setTextColor(_mycolor.HintColor);
        _border.setColor(_mycolor.HintColor);
        if (_borderactive.getVisible() == __c.False) {
            _icon.setTextColor(_mycolor.HintColor);
        }
        return "";
    }

    /**
     * Both the base icon and the active icon get the same text, so the focused and unfocused
     * states differ only in colour.
     */
    public String _seticon(String _text) throws Exception {
        _texticon = _text;
        _icon.setText(BA.ObjectToCharSequence(_texticon));
        _iconactive.setText(BA.ObjectToCharSequence(_texticon));
        return "";
    }

    /**
     * Applied only outside password mode, because only then does the delete label exist.
     */
    public String _seticondeletecolor(int _clr) throws Exception {
        _mycolor.IconDeleteColor = _clr;
        if (_passwordmode == __c.False) {
            _icondlt.setTextColor(_mycolor.IconDeleteColor);
        }
        return "";
    }

    public String _seticonfont(anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _font) throws Exception {
        _fonticon = _font;
        _icon.setFont(_fonticon);
        _iconactive.setFont(_fonticon);
        _icon.setTextSize(_myint.IconSize);
        _iconactive.setTextSize(_myint.IconSize);
        return "";
    }

    /**
     * Changes the text size of the two search icons only; the icon font built in _fill_variables
     * is left as it was.
     */
    public String _seticonsize(int _size) throws Exception {
        _myint.IconSize = _size;
        _icon.setTextSize(_myint.IconSize);
        _iconactive.setTextSize(_myint.IconSize);
        return "";
    }

    public String _settextcolor(int _txtcolor) throws Exception {
        _mycolor.txtColor = _txtcolor;
        _edttxt.setTextColor(_mycolor.txtColor);
        return "";
    }

    /**
     * The hint is resized only while visible; when hidden it sits at a quarter size, and
     * _animbargasht restores TextSize when it shows the hint again.
     */
    public String _settextsize(int _size) throws Exception {
        _myint.TextSize = _size;
        _edttxt.setTextSize(_myint.TextSize);
        if (_lblhint.getVisible()) {
            _lblhint.setTextSize(_myint.TextSize);
        }
        return "";
    }

    /**
     * Builds the view tree. The panel goes into the base, then the icon, edit field and hint go
     * into the panel. The border goes into the base behind the panel, with the active border
     * inside it. Next come the active icon and one trailing label. Later views are positioned from
     * the sizes of earlier ones, so the order matters.
     */
    public String _viewes() throws Exception {
        double _smallerside = 0;
        _widthh = _mbase.getWidth();
        _hightt = _mbase.getHeight();
        // The base is made transparent, so only the created panels are drawn.
        _mbase.SetColorAndBorder(__c.Colors.Transparent, 0, __c.Colors.Transparent, 0);
        // Background
        _pnl = _xui.CreatePanel(ba, "");
        _pnl.SetColorAndBorder(_mycolor.BackGroundColor, 0, __c.Colors.Transparent, _myint.CornerRadius);
        // Tall views get a centered panel a quarter of the width high
        if (_hightt >= (int) (_widthh / (double) 3)) {
            _smallerside = (int) (_widthh / (double) 4);
            _mbase.AddView((android.view.View) (_pnl.getObject()), _myint.BorderWidth, (int) (_mbase.getHeight() / (double) 2 - _smallerside / (double) 2 + __c.DipToCurrent(2)), _widthh - _myint.BorderWidth * 2, (int) (_smallerside - _myint.BorderWidth * 2));
        } else {
            _mbase.AddView((android.view.View) (_pnl.getObject()), _myint.BorderWidth, _myint.BorderWidth, _widthh - _myint.BorderWidth * 2, _hightt - _myint.BorderWidth * 2);
        }
        // Icon
        _icon = _createlabel("");
        _icon.setFont(_myfont);
        _icon.setText(BA.ObjectToCharSequence(__c.Chr(0xf002)));
        _icon.SetTextAlignment("CENTER", "CENTER");
        _icon.setTextColor(_mycolor.HintColor);
        _pnl.AddView((android.view.View) (_icon.getObject()), 0, 0, __c.DipToCurrent(40), _pnl.getHeight());
        // Edit text
        _edttxt = _createedittext("Edt");
        _edttxt.setTextColor(_mycolor.txtColor);
        _edttxt.setTextSize(_myint.TextSize);
        _edttxt.SetTextAlignment("CENTER", "LEFT");
        _edttxt.SetColorAndBorder(__c.Colors.Transparent, 0, __c.Colors.Transparent, 0);
        // The width leaves a 40 dip slot on the right, matching the trailing label added below.
        _pnl.AddView((android.view.View) (_edttxt.getObject()), _icon.getWidth(), 0, _pnl.getWidth() - _icon.getWidth() * 2, _pnl.getHeight());
        // Hint
        _lblhint = _createlabel("");
        _lblhint.setTextColor(_mycolor.HintColor);
        _lblhint.setTextSize(_myint.TextSize);
        _lblhint.setText(BA.ObjectToCharSequence(_hint));
        _lblhint.SetTextAlignment("CENTER", "LEFT");
        _pnl.AddView((android.view.View) (_lblhint.getObject()), _edttxt.getLeft() + __c.DipToCurrent(5), _edttxt.getTop(), _edttxt.getWidth() - __c.DipToCurrent(10), _edttxt.getHeight());
        // The hint was added after the edit field, so the edit field is brought to the front to
        // receive touches and typing.
        _edttxt.BringToFront();
        // Border
        _border = _xui.CreatePanel(ba, "");
        _border.SetColorAndBorder(_mycolor.HintColor, 0, __c.Colors.Transparent, _myint.CornerRadius + _myint.BorderWidth);
        _mbase.AddView((android.view.View) (_border.getObject()), _pnl.getLeft() - _myint.BorderWidth, _pnl.getTop() - _myint.BorderWidth, _pnl.getWidth() + _myint.BorderWidth * 2, _pnl.getHeight() + _myint.BorderWidth * 2);
        // Sent behind the panel, so only the BorderWidth ring around it remains visible.
        _border.SendToBack();
        _borderactive = _xui.CreatePanel(ba, "");
        _borderactive.SetColorAndBorder(_mycolor.ActiveColor, 0, __c.Colors.Transparent, _myint.CornerRadius + _myint.BorderWidth);
        // The active border starts as a hidden 4 dip strip at the border's horizontal centre;
        // _animraft widens it to full size.
        _border.AddView((android.view.View) (_borderactive.getObject()), (int) ((_border.getWidth() / (double) 2) - (__c.DipToCurrent(2))), 0, __c.DipToCurrent(4), _border.getHeight());
        _borderactive.setVisible(__c.False);
        // Created with the "Icon" prefix, so clicks on it call _icon_click; the base icon has no
        // prefix.
        _iconactive = _createlabel("Icon");
        _iconactive.setFont(_myfont);
        _iconactive.setText(BA.ObjectToCharSequence(__c.Chr(0xf002)));
        _iconactive.SetTextAlignment("CENTER", "CENTER");
        _iconactive.setTextColor(_mycolor.ActiveColor);
        _pnl.AddView((android.view.View) (_iconactive.getObject()), _icon.getLeft(), _icon.getTop(), _icon.getWidth(), _icon.getHeight());
        _iconactive.setVisible(__c.False);
        // Only one trailing label is created, chosen by PasswordMode; the other stays an empty
        // wrapper, which is why later code checks _passwordmode or IsInitialized first.
        if (_passwordmode) {
            _iconpass = _createlabel("IconPass");
            _iconpass.setFont(_myfont);
            _iconpass.setText(BA.ObjectToCharSequence(__c.Chr(0xf070)));
            _iconpass.SetTextAlignment("CENTER", "CENTER");
            _iconpass.setTextColor(_mycolor.ActiveColor);
            _pnl.AddView((android.view.View) (_iconpass.getObject()), _pnl.getWidth() - __c.DipToCurrent(40), 0, __c.DipToCurrent(40), _pnl.getHeight());
        } else {
            _icondlt = _createlabel("IconDlt");
            // The delete label uses a Material icons font at IconSize; the other icon labels use
            // _myfont.
            _icondlt.setFont(_xui.CreateMaterialIcons(_myint.IconSize));
            _icondlt.setText(BA.ObjectToCharSequence(__c.Chr(0xe14c)));
            _icondlt.SetTextAlignment("CENTER", "CENTER");
            _icondlt.setTextColor(_mycolor.IconDeleteColor);
            _pnl.AddView((android.view.View) (_icondlt.getObject()), _pnl.getWidth() - __c.DipToCurrent(40), 0, __c.DipToCurrent(40), _pnl.getHeight());
            _icondlt.setVisible(__c.False);
        }
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

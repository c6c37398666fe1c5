// Stand-in for the XUI Views library's B4XSeekBar (compiled into the app package as b4xseekbar).
package com.lanravo.sound.alzuokry;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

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
 * A seek bar drawn in the base panel: horizontal, or vertical (minimum at the top) when the base is taller
 * than wide. The part up to the thumb is drawn in _color1, the rest in _color2. ValueChanged(int) and
 * TouchStateChanged(boolean) are raised on user touch only.
 */
public class b4xseekbar extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _color1 = 0;
    public int _color2 = 0;
    public int _thumbcolor = 0;
    public int _minvalue = 0;
    public int _maxvalue = 100;
    public int _value = 0;
    private Bar bar;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.b4xseekbar");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _color1 = 0xFF0078D7;
        _color2 = 0xFFA0A0A0;
        _thumbcolor = 0xFFFFFFFF;
        _minvalue = 0;
        _maxvalue = 100;
        _value = 0;
        return "";
    }

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        innerInitialize(ba);
        _meventname = eventName;
        _mcallback = callback;
        return "";
    }

    /** Designer properties read when present: Min, Max, Value, Color1, Color2, ThumbColor. */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        _mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        if (props != null && props.IsInitialized()) {
            // This stub reads no Interval key, so a drag moves the value in steps of one, unlike
            // B4XSeekBar, which steps the value by its Interval property.
            _minvalue = (int) BA.ObjectToNumber(props.GetDefault("Min", _minvalue));
            _maxvalue = (int) BA.ObjectToNumber(props.GetDefault("Max", _maxvalue));
            _value = (int) BA.ObjectToNumber(props.GetDefault("Value", _minvalue));
            if (props.Get("Color1") != null)
                _color1 = _xui.PaintOrColorToColor(props.Get("Color1"));
            if (props.Get("Color2") != null)
                _color2 = _xui.PaintOrColorToColor(props.Get("Color2"));
            if (props.Get("ThumbColor") != null)
                _thumbcolor = _xui.PaintOrColorToColor(props.Get("ThumbColor"));
        }
        bar = new Bar(BA.context());
        _mbase.AddView(bar, 0, 0, _mbase.getWidth(), _mbase.getHeight());
        return "";
    }

    public String _base_resize(double width, double height) throws Exception {
        ((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), bar))
                .SetLayoutAnimated(0, 0, 0, (int) width, (int) height);
        return "";
    }

    /** Redraws with the current colours and value. */
    public String _update() throws Exception {
        bar.invalidate();
        return "";
    }

    /** Sets the value (clamped to Min..Max) without raising ValueChanged. */
    public String _setvalue(int value) throws Exception {
        _value = Math.max(_minvalue, Math.min(_maxvalue, value));
        bar.invalidate();
        return "";
    }

    public int _getvalue() throws Exception {
        return _value;
    }

    private void raise(String event, Object arg) {
        if (!Common.SubExists(ba, _mcallback, _meventname + event))
            return;
        try {
            Common.CallSubNew2(ba, _mcallback, _meventname + event, arg);
        } catch (Exception e) {
            throw BA.rethrow(e);
        }
    }

    private class Bar extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Bar(Context context) {
            super(context);
        }

        private boolean vertical() {
            return getHeight() > getWidth();
        }

        private float radius() {
            return Math.max(1, Math.min(Common.DipToCurrent(10), Math.min(getWidth(), getHeight()) / 2f));
        }

        /** The thumb's centre along the bar for a fraction 0..1. */
        private float position(float fraction) {
            float r = radius(), length = (vertical() ? getHeight() : getWidth()) - 2 * r;
            return r + length * fraction;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float f = _maxvalue == _minvalue ? 0 : (_value - _minvalue) / (float) (_maxvalue - _minvalue);
            float r = radius(), start = position(0), end = position(1), pos = position(f);
            paint.setStrokeWidth(Math.max(1, Common.DipToCurrent(3)));
            float c = (vertical() ? getWidth() : getHeight()) / 2f;
            paint.setColor(_color1);
            line(canvas, start, pos, c);
            paint.setColor(_color2);
            line(canvas, pos, end, c);
            paint.setColor(_thumbcolor);
            if (vertical())
                canvas.drawCircle(c, pos, r, paint);
            else
                canvas.drawCircle(pos, c, r, paint);
        }

        private void line(Canvas canvas, float from, float to, float c) {
            if (vertical())
                canvas.drawLine(c, from, c, to, paint);
            else
                canvas.drawLine(from, c, to, c, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN -> {
                    if (getParent() != null)
                        getParent().requestDisallowInterceptTouchEvent(true);
                    raise("_TouchStateChanged", true);
                    moveTo(e);
                }
                case MotionEvent.ACTION_MOVE -> moveTo(e);
                case MotionEvent.ACTION_UP -> {
                    moveTo(e);
                    raise("_TouchStateChanged", false);
                }
                case MotionEvent.ACTION_CANCEL -> raise("_TouchStateChanged", false);
                default -> {
                }
            }
            return true;
        }

        private void moveTo(MotionEvent e) {
            float start = position(0), end = position(1);
            float at = vertical() ? e.getY() : e.getX();
            float f = end == start ? 0 : Math.max(0, Math.min(1, (at - start) / (end - start)));
            int v = Math.round(_minvalue + f * (_maxvalue - _minvalue));
            if (v == _value)
                return;
            _value = v;
            invalidate();
            raise("_ValueChanged", v);
        }
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

// Stand-in for the XUI Views library's B4XImageView (compiled into the app package as b4ximageview).
package com.lanravo.sound.alzuokry;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

/**
 * An ImageView inside the base panel. Resize modes: FILL (stretch), FIT (whole image, centred), FILL_WIDTH /
 * FILL_HEIGHT (that side fills, aspect kept, centred), FILL_NO_DISTORTIONS (cover, cropped), NONE (actual size).
 */
public class b4ximageview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _meventname = "";
    public Object _mcallback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper _iv = null;
    public B4XViewWrapper.XUI _xui = null;
    public String _resizemode = "";
    public int _mbackgroundcolor = 0;
    public Bitmap _mbitmap = null;

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.b4ximageview");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        this.ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        _xui = new B4XViewWrapper.XUI();
        _resizemode = "FIT";
        _mbackgroundcolor = 0;
        return "";
    }

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        innerInitialize(ba);
        _mcallback = callback;
        _meventname = eventName;
        return "";
    }

    /** Designer properties read when present: ResizeMode, BackgroundColor. */
    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        _mbase = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), base);
        if (props != null && props.IsInitialized()) {
            _resizemode = String.valueOf(props.GetDefault("ResizeMode", _resizemode));
            if (props.Get("BackgroundColor") != null)
                _mbackgroundcolor = _xui.PaintOrColorToColor(props.Get("BackgroundColor"));
        }
        ImageView iv = new ImageView(BA.context());
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        _iv = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), iv);
        _mbase.AddView(iv, 0, 0, _mbase.getWidth(), _mbase.getHeight());
        _update();
        return "";
    }

    public String _base_resize(double width, double height) throws Exception {
        _update();
        return "";
    }

    /** Loads dir/fileName (File.getDirAssets() reads the APK assets) and shows it. */
    public String _load(String dir, String fileName) throws Exception {
        Bitmap b;
        try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
            b = BitmapFactory.decodeStream(in);
        }
        if (b == null)
            throw new IOException("Not an image: " + fileName);
        _mbitmap = b;
        ((ImageView) _iv.getObject()).setImageBitmap(b);
        _update();
        return "";
    }

    public String _setresizemode(String mode) throws Exception {
        _resizemode = mode;
        _update();
        return "";
    }

    /** Applies the background colour and places the image for the resize mode. */
    public String _update() throws Exception {
        _mbase.setColor(_mbackgroundcolor);
        int w = _mbase.getWidth(), h = _mbase.getHeight();
        ImageView iv = (ImageView) _iv.getObject();
        int l = 0, t = 0, iw = w, ih = h;
        ImageView.ScaleType type = ImageView.ScaleType.FIT_XY;
        String mode = _resizemode.toUpperCase(Locale.ROOT);
        if (_mbitmap != null && _mbitmap.getWidth() > 0 && _mbitmap.getHeight() > 0 && w > 0 && h > 0) {
            int bw = _mbitmap.getWidth(), bh = _mbitmap.getHeight();
            switch (mode) {
                case "FILL" -> {
                }
                case "FIT" -> type = ImageView.ScaleType.FIT_CENTER;
                case "FILL_NO_DISTORTIONS" -> type = ImageView.ScaleType.CENTER_CROP;
                case "NONE" -> type = ImageView.ScaleType.CENTER;
                case "FILL_WIDTH" -> {
                    ih = (int) Math.round((double) w * bh / bw);
                    t = (h - ih) / 2;
                }
                case "FILL_HEIGHT" -> {
                    iw = (int) Math.round((double) h * bw / bh);
                    l = (w - iw) / 2;
                }
                default -> throw new IllegalArgumentException("Unknown resize mode: " + _resizemode);
            }
        }
        iv.setScaleType(type);
        _iv.SetLayoutAnimated(0, l, t, iw, ih);
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

// Stand-in for the B4A runtime's LayoutBuilder (anywheresoftware.b4a.keywords.LayoutBuilder): the layout loader.
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class LayoutBuilder {
    private static double scaleRate;

    /** A view of the layout as the designer scripts see it. */
    public static class ViewWrapperAndAnchor {
        public final ViewWrapper<?> vw;

        public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
            this.vw = vw;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /**
     * B4A's auto-scale: on a screen larger than the 320x480 dip reference, positions, sizes and text sizes grow
     * by 1 + rate * ((screen width + screen height) / (320 + 480 dip) - 1).
     */
    public static void scaleAll(java.util.Map<String, ViewWrapperAndAnchor> views) {
        android.util.DisplayMetrics dm = BA.context().getResources().getDisplayMetrics();
        double scale = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / (dm.density * (320 + 480)) - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewWrapper<?> w = v.vw;
            int left = w.getLeft(), top = w.getTop(), width = w.getWidth(), height = w.getHeight();
            w.setLeft((int) (left * scale));
            w.setTop((int) (top * scale));
            w.setWidth((int) (width * scale));
            w.setHeight((int) (height * scale));
            if (w.getObject() instanceof TextView) {
                TextView t = (TextView) w.getObject();
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
            }
        }
    }

    /** A custom view made by the loader: the instance, its base panel and the base's rectangle before the script. */
    private record Custom(Object instance, View base, Rect before) {
    }

    /**
     * Reads assets/<name lower case>.json, creates its views inside parent, binds each to the field _<name> of
     * ba.eventsTarget, wires the views' events, creates custom views through _initialize/_designercreateview,
     * then runs designerscripts.LS_<name>.LS_general when that class exists.
     */
    public static void loadLayout(String name, BA ba, ViewGroup parent) throws Exception {
        String lower = name.toLowerCase(Locale.ROOT);
        Context ctx = BA.context();
        // Layouts are read from a JSON asset here, whereas B4A's own loader reads the binary .bal
        // layout files that its visual designer saves in the assets.
        JSONObject root = new JSONObject(File.ReadString(File.getDirAssets(), lower + ".json"));
        HashMap<String, ViewWrapperAndAnchor> views = new HashMap<>();
        ArrayList<Custom> customs = new ArrayList<>();
        addViews(ctx, ba, parent, root.optJSONArray("views"), views, customs);
        Class<?> script;
        try {
            script = Class.forName("com.lanravo.sound.alzuokry.designerscripts.LS_" + lower);
        } catch (ClassNotFoundException e) {
            return;
        }
        Method general = null;
        for (Method m : script.getMethods())
            if (m.getName().equals("LS_general"))
                general = m;
        if (general == null)
            throw new NoSuchMethodException(script.getName() + ".LS_general");
        // The scripts write dips as "n * scale": scale is the screen density (px per dip).
        invoke(general, null, ba, parent, new LayoutValues(), new HashMap<String, Object>(), views,
                ViewWrapper.widthOf(parent), ViewWrapper.heightOf(parent), Common.getDensity());
        for (Custom c : customs) {
            if (c.before.equals(rect(c.base)))
                continue;
            Method resize;
            try {
                resize = c.instance.getClass().getMethod("_base_resize", double.class, double.class);
            } catch (NoSuchMethodException e) {
                continue;
            }
            invoke(resize, c.instance, (double) ViewWrapper.widthOf(c.base), (double) ViewWrapper.heightOf(c.base));
        }
    }

    private static Rect rect(View v) {
        int l = ViewWrapper.leftOf(v), t = ViewWrapper.topOf(v);
        return new Rect(l, t, l + ViewWrapper.widthOf(v), t + ViewWrapper.heightOf(v));
    }

    private static void addViews(Context ctx, BA ba, ViewGroup parent, JSONArray specs,
            HashMap<String, ViewWrapperAndAnchor> views, ArrayList<Custom> customs) throws Exception {
        if (specs == null)
            return;
        for (int i = 0; i < specs.length(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            String name = spec.getString("name");
            String key = name.toLowerCase(Locale.ROOT);
            String type = spec.optString("type", "Panel");
            MarginLayoutParams lp = new MarginLayoutParams(dip(spec, "width"), dip(spec, "height"));
            lp.leftMargin = dip(spec, "left");
            lp.topMargin = dip(spec, "top");
            View view;
            switch (type) {
                case "Label" -> {
                    view = new TextView(ctx);
                    ((TextView) view).setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                }
                case "Button" -> view = new Button(ctx);
                case "EditText" -> view = new EditText(ctx);
                case "ImageView" -> {
                    view = new ImageView(ctx);
                    ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                }
                case "Panel" -> view = new B4XViewWrapper.PanelView(ctx);
                // An empty plain View stands in for the ExoPlayer video view, so nothing is
                // rendered or played in its place, unlike the library's view, which shows the
                // player surface and controls.
                case "SimpleExoPlayerView" -> view = new View(ctx);
                default -> {
                    addCustomView(ctx, ba, parent, spec, name, type, lp, views, customs);
                    continue;
                }
            }
            applyViewProps(ctx, view, spec);
            if (view instanceof TextView)
                applyTextProps((TextView) view, spec);
            parent.addView(view, lp);
            if (view instanceof B4XViewWrapper.PanelView)
                addViews(ctx, ba, (ViewGroup) view, spec.optJSONArray("views"), views, customs);
            if (view instanceof EditText)
                EditTextWrapper.wireEvents(ba, name, (EditText) view);
            else
                ViewWrapper.wireClicks(ba, name, view);
            bind(ba.eventsTarget, key, view, null);
            views.put(key, anchor(view));
        }
    }

    private static void addCustomView(Context ctx, BA ba, ViewGroup parent, JSONObject spec, String name, String type,
            MarginLayoutParams lp, HashMap<String, ViewWrapperAndAnchor> views, ArrayList<Custom> customs)
            throws Exception {
        String cls = type.contains(".") ? type : "com.lanravo.sound.alzuokry." + type.toLowerCase(Locale.ROOT);
        Object instance = Class.forName(cls).getConstructor().newInstance();
        B4XViewWrapper.PanelView base = new B4XViewWrapper.PanelView(ctx);
        applyViewProps(ctx, base, spec);
        parent.addView(base, lp);
        invoke(instance.getClass().getMethod("_initialize", BA.class, Object.class, String.class), instance, ba,
                ba.eventsTarget, name);
        LabelWrapper label = new LabelWrapper();
        label.setObject(new TextView(ctx));
        applyTextProps(label.getObject(), spec);
        anywheresoftware.b4a.objects.collections.Map props = new anywheresoftware.b4a.objects.collections.Map();
        props.setObject(toMap(spec.optJSONObject("props")));
        invoke(instance.getClass().getMethod("_designercreateview", Object.class, LabelWrapper.class,
                anywheresoftware.b4a.objects.collections.Map.class), instance, base, label, props);
        bind(ba.eventsTarget, name.toLowerCase(Locale.ROOT), base, instance);
        views.put(name.toLowerCase(Locale.ROOT), anchor(base));
        customs.add(new Custom(instance, base, rect(base)));
    }

    private static ViewWrapperAndAnchor anchor(View v) {
        ConcreteViewWrapper w = new ConcreteViewWrapper();
        w.setObject(v);
        return new ViewWrapperAndAnchor(w);
    }

    private static int dip(JSONObject spec, String key) {
        return Common.DipToCurrent((int) Math.round(spec.optDouble(key, 0)));
    }

    /** "color" (background ARGB), "visible", "tag", "bitmap" (asset image: ImageView content, else background). */
    private static void applyViewProps(Context ctx, View v, JSONObject spec) throws Exception {
        if (spec.has("color"))
            v.setBackgroundColor(color(spec.get("color")));
        if (spec.has("visible") && !spec.optBoolean("visible"))
            v.setVisibility(View.GONE);
        if (spec.has("tag"))
            v.setTag(value(spec.get("tag")));
        if (spec.has("bitmap")) {
            Bitmap b;
            try (InputStream in = File.OpenInput(File.getDirAssets(), spec.getString("bitmap")).getObject()) {
                b = BitmapFactory.decodeStream(in);
            }
            if (v instanceof ImageView)
                ((ImageView) v).setImageBitmap(b);
            else
                v.setBackground(new BitmapDrawable(ctx.getResources(), b));
        }
    }

    /**
     * "text", "textColor" (ARGB), "textSize" (sp), "font" ("FontAwesome", "MaterialIcons" or an asset font file),
     * "hAlign"/"vAlign", "singleLine", "password", "hint".
     */
    private static void applyTextProps(TextView t, JSONObject spec) throws Exception {
        if (spec.has("text"))
            t.setText(spec.getString("text"));
        if (spec.has("textColor"))
            t.setTextColor(color(spec.get("textColor")));
        if (spec.has("textSize"))
            t.setTextSize((float) spec.getDouble("textSize"));
        if (spec.has("font")) {
            String f = spec.getString("font");
            Typeface tf = f.equals("FontAwesome") ? TypefaceWrapper.getFONTAWESOME()
                    : f.equals("MaterialIcons") ? TypefaceWrapper.getMATERIALICONS() : TypefaceWrapper.LoadFromAssets(f);
            t.setTypeface(tf);
        }
        if (spec.has("hAlign") || spec.has("vAlign"))
            t.setGravity(B4XViewWrapper.gravity(spec.optString("vAlign", "CENTER"), spec.optString("hAlign", "LEFT")));
        if (spec.has("singleLine"))
            t.setSingleLine(spec.getBoolean("singleLine"));
        if (spec.optBoolean("password"))
            t.setTransformationMethod(PasswordTransformationMethod.getInstance());
        if (spec.has("hint"))
            t.setHint(spec.getString("hint"));
    }

    private static int color(Object o) {
        return B4XViewWrapper.XUI.PaintOrColorToColor(value(o));
    }

    /** A JSON value as String, Integer (colours up to 0xFFFFFFFF wrap to int), Double, Boolean or null. */
    private static Object value(Object o) {
        if (o == JSONObject.NULL)
            return null;
        if (o instanceof Integer || o instanceof Double || o instanceof Boolean || o instanceof String)
            return o;
        if (o instanceof Number) {
            Number n = (Number) o;
            if (n.doubleValue() == n.longValue() && n.longValue() >= Integer.MIN_VALUE && n.longValue() <= 0xFFFFFFFFL)
                return (int) n.longValue();
            return n.doubleValue();
        }
        return String.valueOf(o);
    }

    private static HashMap<Object, Object> toMap(JSONObject o) throws Exception {
        HashMap<Object, Object> m = new HashMap<>();
        if (o != null)
            for (Iterator<String> it = o.keys(); it.hasNext();) {
                String k = it.next();
                m.put(k, value(o.get(k)));
            }
        return m;
    }

    /** Puts the view (or the custom view instance) in the field _<key> of target, in the field's own type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(Object target, String key, View view, Object custom) throws Exception {
        Field f = field(target.getClass(), "_" + key);
        if (f == null)
            return;
        Class<?> type = f.getType();
        if (custom != null && type.isInstance(custom))
            f.set(target, custom);
        else if (ObjectWrapper.class.isAssignableFrom(type)) {
            ObjectWrapper w = (ObjectWrapper) type.getConstructor().newInstance();
            w.setObject(view);
            f.set(target, w);
        } else if (type.isInstance(view))
            f.set(target, view);
        else
            throw new IllegalArgumentException("Field " + f + " cannot hold the view " + key);
    }

    private static Field field(Class<?> c, String name) {
        for (; c != null; c = c.getSuperclass())
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        return null;
    }

    private static Object invoke(Method m, Object target, Object... args) throws Exception {
        try {
            return m.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw BA.unwrap(e);
        }
    }
}

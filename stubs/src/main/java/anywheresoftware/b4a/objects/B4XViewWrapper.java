// Stand-in for the B4A runtime's B4XViewWrapper (anywheresoftware.b4a.objects.B4XViewWrapper) with XUI, B4XFont and B4XBitmapWrapper.
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/** Wraps an android.view.View (getObject() is the View itself). */
public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    @Override
    public void setObject(Object o) {
        super.setObject(o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o);
    }

    private View view() {
        return (View) getObject();
    }

    private TextView textView() {
        return (TextView) getObject();
    }

    private ViewGroup group() {
        return (ViewGroup) getObject();
    }

    /** Loads assets/<name lower case>.json into this panel (see LayoutBuilder.loadLayout). */
    public void LoadLayout(String layoutName, BA ba) throws Exception {
        LayoutBuilder.loadLayout(layoutName, ba, group());
    }

    public void AddView(View v, int left, int top, int width, int height) {
        MarginLayoutParams lp = new MarginLayoutParams(width, height);
        lp.leftMargin = left;
        lp.topMargin = top;
        group().addView(v, lp);
    }

    public B4XViewWrapper GetView(int index) {
        B4XViewWrapper w = new B4XViewWrapper();
        w.setObject(group().getChildAt(index));
        return w;
    }

    public void BringToFront() {
        view().bringToFront();
        if (view().getParent() instanceof View)
            ((View) view().getParent()).invalidate();
    }

    public void SendToBack() {
        View v = view();
        ViewGroup p = (ViewGroup) v.getParent();
        if (p != null && p.indexOfChild(v) > 0) {
            p.removeView(v);
            p.addView(v, 0);
        }
    }

    public int getLeft() { return ViewWrapper.leftOf(view()); }
    public int getTop() { return ViewWrapper.topOf(view()); }
    public int getWidth() { return ViewWrapper.widthOf(view()); }
    public int getHeight() { return ViewWrapper.heightOf(view()); }
    public void setLeft(int v) { ViewWrapper.setBounds(view(), v, null, null, null); }
    public void setTop(int v) { ViewWrapper.setBounds(view(), null, v, null, null); }
    public void setWidth(int v) { ViewWrapper.setBounds(view(), null, null, v, null); }
    public void setHeight(int v) { ViewWrapper.setBounds(view(), null, null, null, v); }

    /** Moves and resizes at once (no animation). */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        // The duration argument is ignored here, while B4XView animates the move and resize over
        // that many milliseconds.
        ViewWrapper.setBounds(view(), left, top, width, height);
    }

    /** Shows or hides at once (no fade). */
    public void SetVisibleAnimated(int duration, boolean visible) {
        // The duration argument is ignored here, while B4XView fades the view in or out over that
        // many milliseconds.
        setVisible(visible);
    }

    public boolean getVisible() {
        return view().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        view().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Background colour, border width and colour, corner radius (px). */
    public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setStroke(borderWidth, borderColor);
        d.setCornerRadius(cornerRadius);
        view().setBackground(d);
    }

    /** The background colour: that of a solid or GradientDrawable background, else 0. */
    public int getColor() {
        Drawable d = view().getBackground();
        if (d instanceof ColorDrawable)
            return ((ColorDrawable) d).getColor();
        if (d instanceof GradientDrawable) {
            ColorStateList c = ((GradientDrawable) d).getColor();
            return c == null ? 0 : c.getDefaultColor();
        }
        return 0;
    }

    /** Sets the background colour; a GradientDrawable background keeps its border and corners. */
    public void setColor(int color) {
        Drawable d = view().getBackground();
        if (d instanceof GradientDrawable)
            ((GradientDrawable) d.mutate()).setColor(color);
        else
            view().setBackground(new ColorDrawable(color));
    }

    /** An ImageView shows the bitmap; any other view gets it as its background. */
    public void SetBitmap(Bitmap bitmap) {
        if (getObject() instanceof ImageView)
            ((ImageView) getObject()).setImageBitmap(bitmap);
        else
            view().setBackground(new BitmapDrawable(view().getResources(), bitmap));
    }

    public String getText() {
        return textView().getText().toString();
    }

    public void setText(CharSequence text) {
        textView().setText(text);
    }

    public void setTextColor(int color) {
        textView().setTextColor(color);
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        textView().setTextSize(size);
    }

    /** Sets the size at once (no animation). */
    public void SetTextSizeAnimated(int duration, float size) {
        // The duration argument is ignored here, while B4XView animates the text size change over
        // that many milliseconds.
        setTextSize(size);
    }

    public void setFont(B4XFont font) {
        textView().setTypeface(font.typeface);
        textView().setTextSize(font.size);
    }

    /** vertical "TOP"/"CENTER"/"BOTTOM", horizontal "LEFT"/"CENTER"/"RIGHT". */
    public void SetTextAlignment(String vertical, String horizontal) {
        textView().setGravity(gravity(vertical, horizontal));
    }

    public static int gravity(String vertical, String horizontal) {
        int v = switch (vertical.toUpperCase(Locale.ROOT)) {
            case "TOP" -> Gravity.TOP;
            case "CENTER" -> Gravity.CENTER_VERTICAL;
            case "BOTTOM" -> Gravity.BOTTOM;
            default -> throw new IllegalArgumentException("Vertical alignment: " + vertical);
        };
        int h = switch (horizontal.toUpperCase(Locale.ROOT)) {
            case "LEFT" -> Gravity.LEFT;
            case "CENTER" -> Gravity.CENTER_HORIZONTAL;
            case "RIGHT" -> Gravity.RIGHT;
            default -> throw new IllegalArgumentException("Horizontal alignment: " + horizontal);
        };
        return v | h;
    }

    public Object getTag() {
        return view().getTag();
    }

    public void setTag(Object tag) {
        view().setTag(tag);
    }

    /** The panel of XUI.CreatePanel, layouts and custom-view bases: children at absolute px positions. */
    public static class PanelView extends ViewGroup {
        public PanelView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Math.max(0, ViewWrapper.widthOf(this))
                    : MeasureSpec.getSize(widthSpec);
            int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? Math.max(0, ViewWrapper.heightOf(this))
                    : MeasureSpec.getSize(heightSpec);
            setMeasuredDimension(w, h);
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                c.measure(spec(lp.width, w - lp.leftMargin), spec(lp.height, h - lp.topMargin));
            }
        }

        private static int spec(int size, int available) {
            if (size >= 0)
                return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
            if (size == LayoutParams.MATCH_PARENT)
                return MeasureSpec.makeMeasureSpec(Math.max(0, available), MeasureSpec.EXACTLY);
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View c = getChildAt(i);
                if (c.getVisibility() == GONE)
                    continue;
                MarginLayoutParams lp = (MarginLayoutParams) c.getLayoutParams();
                c.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + c.getMeasuredWidth(), lp.topMargin + c.getMeasuredHeight());
            }
        }

        @Override
        protected boolean checkLayoutParams(LayoutParams p) {
            return p instanceof MarginLayoutParams;
        }

        @Override
        protected LayoutParams generateDefaultLayoutParams() {
            return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }

        @Override
        protected LayoutParams generateLayoutParams(LayoutParams p) {
            return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
        }

        @Override
        public LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new MarginLayoutParams(getContext(), attrs);
        }

        @Override
        public boolean shouldDelayChildPressedState() {
            return false;
        }
    }

    /** A typeface with a text size (sp). */
    public static class B4XFont {
        public Typeface typeface;
        public float size;

        public B4XFont() {
        }

        public B4XFont(Typeface typeface, float size) {
            this.typeface = typeface;
            this.size = size;
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }

    public static class XUI {
        public static final int DialogResponse_Positive = -1;
        public static final int DialogResponse_Negative = -2;
        public static final int DialogResponse_Cancel = -3;

        /** A new empty panel; a non-empty eventName raises <eventName>_Click on ba's module. */
        public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelView p = new PanelView(BA.context());
            ViewWrapper.wireClicks(ba, eventName, p);
            B4XViewWrapper w = new B4XViewWrapper();
            w.setObject(p);
            return w;
        }

        public static B4XFont CreateFont(Typeface typeface, float size) {
            return new B4XFont(typeface, size);
        }

        public static B4XFont CreateFontAwesome(float size) {
            return new B4XFont(TypefaceWrapper.getFONTAWESOME(), size);
        }

        public static B4XFont CreateMaterialIcons(float size) {
            return new B4XFont(TypefaceWrapper.getMATERIALICONS(), size);
        }

        /** Loads dir/fileName (File.getDirAssets() = the APK assets) scaled to width x height px. */
        public static B4XBitmapWrapper LoadBitmapResize(String dir, String fileName, int width, int height,
                boolean keepAspectRatio) throws IOException {
            Bitmap src;
            try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
                src = BitmapFactory.decodeStream(in);
            }
            if (src == null)
                throw new IOException("Not a bitmap: " + fileName);
            if (keepAspectRatio) {
                float r = Math.min(width / (float) src.getWidth(), height / (float) src.getHeight());
                width = Math.max(1, Math.round(src.getWidth() * r));
                height = Math.max(1, Math.round(src.getHeight() * r));
            }
            B4XBitmapWrapper w = new B4XBitmapWrapper();
            w.setObject(Bitmap.createScaledBitmap(src, width, height, true));
            return w;
        }

        /** A message box with an OK button; returns the sender of its msgbox_result event. */
        public static Object MsgboxAsync(BA ba, CharSequence message, CharSequence title) {
            return Msgbox2Async(ba, message, title, BA.context().getString(android.R.string.ok), "", "", null);
        }

        /**
         * Shows an AlertDialog and returns a new sender object. A button or cancelling raises, later on the
         * main looper, msgbox_result(-1 positive, -2 negative, -3 cancel) on ba's module with that sender.
         * An empty button text leaves that button out; icon may wrap null.
         */
        public static Object Msgbox2Async(BA ba, CharSequence message, CharSequence title, String positive, String cancel,
                String negative, CanvasWrapper.BitmapWrapper icon) {
            Object sender = new Object();
            Context ctx = BA.context();
            DialogInterface.OnClickListener click = (d, which) -> ba.raiseEventDelayed(sender, "msgbox_result", which);
            AlertDialog.Builder b = new AlertDialog.Builder(ctx).setMessage(message).setTitle(title).setCancelable(true)
                    .setOnCancelListener(d -> ba.raiseEventDelayed(sender, "msgbox_result", DialogResponse_Cancel));
            if (!positive.isEmpty())
                b.setPositiveButton(positive, click);
            if (!cancel.isEmpty())
                b.setNeutralButton(cancel, click);
            if (!negative.isEmpty())
                b.setNegativeButton(negative, click);
            if (icon != null && icon.getObject() != null)
                b.setIcon(new BitmapDrawable(ctx.getResources(), icon.getObject()));
            b.show();
            return sender;
        }

        /** A colour value (designer property): a number, or a "#AARRGGBB" / "0xAARRGGBB" string. */
        public static int PaintOrColorToColor(Object o) {
            if (o instanceof Number)
                return ((Number) o).intValue();
            String s = String.valueOf(o).trim();
            if (s.startsWith("#"))
                return Color.parseColor(s);
            if (s.startsWith("0x") || s.startsWith("0X"))
                return (int) Long.parseLong(s.substring(2), 16);
            return (int) Long.parseLong(s);
        }

        /** Whether the component has the sub (the argument count is not checked). */
        public static boolean SubExists(BA ba, Object component, String sub, int argumentsCount) {
            return Common.SubExists(ba, component, sub);
        }
    }
}

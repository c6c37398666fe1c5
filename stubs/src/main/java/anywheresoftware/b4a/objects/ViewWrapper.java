// Stand-in for the B4A runtime's ViewWrapper (anywheresoftware.b4a.objects.ViewWrapper): the base of the view wrappers.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.ViewParent;
import android.widget.FrameLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Positions are absolute (px) and kept in the view's MarginLayoutParams (left/top = margins), so a value
 * set is read back at once, before any measure pass.
 */
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public int getLeft() { return leftOf(getObject()); }
    public int getTop() { return topOf(getObject()); }
    public int getWidth() { return widthOf(getObject()); }
    public int getHeight() { return heightOf(getObject()); }
    public void setLeft(int v) { setBounds(getObject(), v, null, null, null); }
    public void setTop(int v) { setBounds(getObject(), null, v, null, null); }
    public void setWidth(int v) { setBounds(getObject(), null, null, v, null); }
    public void setHeight(int v) { setBounds(getObject(), null, null, null, v); }

    /** {left, top, right, bottom} in px. */
    public void setPadding(int[] p) {
        getObject().setPadding(p[0], p[1], p[2], p[3]);
    }

    /** Keeps the view and wires its click events on ba's module. */
    protected void innerInitialize(BA ba, String eventName, T view) {
        setObject(view);
        wireClicks(ba, eventName, view);
    }

    /** Raises <event>_click / <event>_longclick (sender = the view) when ba's module has those subs. */
    public static void wireClicks(BA ba, String eventName, View v) {
        if (ba == null || eventName == null || eventName.isEmpty())
            return;
        String click = eventName.toLowerCase() + "_click", longClick = eventName.toLowerCase() + "_longclick";
        if (ba.subExists(click))
            v.setOnClickListener(x -> ba.raiseEvent(x, click));
        if (ba.subExists(longClick))
            v.setOnLongClickListener(x -> {
                ba.raiseEvent(x, longClick);
                return true;
            });
    }

    private static boolean absolute(View v) {
        ViewParent p = v.getParent();
        return v.getLayoutParams() instanceof MarginLayoutParams
                && (p == null || p instanceof B4XViewWrapper.PanelView || p instanceof FrameLayout);
    }

    public static int leftOf(View v) {
        return absolute(v) ? ((MarginLayoutParams) v.getLayoutParams()).leftMargin : v.getLeft();
    }

    public static int topOf(View v) {
        return absolute(v) ? ((MarginLayoutParams) v.getLayoutParams()).topMargin : v.getTop();
    }

    public static int widthOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.width >= 0)
            return lp.width;
        if (lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT && v.getParent() instanceof View) {
            View p = (View) v.getParent();
            int m = lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).leftMargin + ((MarginLayoutParams) lp).rightMargin : 0;
            return Math.max(0, widthOf(p) - p.getPaddingLeft() - p.getPaddingRight() - m);
        }
        if (v.getWidth() == 0 && isDecor(v))
            return v.getResources().getDisplayMetrics().widthPixels;
        return v.getWidth();
    }

    public static int heightOf(View v) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp != null && lp.height >= 0)
            return lp.height;
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT && v.getParent() instanceof View) {
            View p = (View) v.getParent();
            int m = lp instanceof MarginLayoutParams ? ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin : 0;
            return Math.max(0, heightOf(p) - p.getPaddingTop() - p.getPaddingBottom() - m);
        }
        if (v.getHeight() == 0 && isDecor(v))
            return v.getResources().getDisplayMetrics().heightPixels;
        return v.getHeight();
    }

    /** The hosting activity's window root (before its first layout pass its size is the screen's). */
    private static boolean isDecor(View v) {
        Activity a = BA.activity;
        return a != null && !(v.getParent() instanceof View) && a.getWindow().peekDecorView() == v;
    }

    /** Sets the given parts of the view's rectangle (null = keep). */
    public static void setBounds(View v, Integer left, Integer top, Integer width, Integer height) {
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        MarginLayoutParams m;
        if (lp instanceof MarginLayoutParams)
            m = (MarginLayoutParams) lp;
        else {
            m = new MarginLayoutParams(widthOf(v), heightOf(v));
            m.leftMargin = leftOf(v);
            m.topMargin = topOf(v);
        }
        if (left != null)
            m.leftMargin = left;
        if (top != null)
            m.topMargin = top;
        if (width != null)
            m.width = width;
        if (height != null)
            m.height = height;
        v.setLayoutParams(m);
    }
}

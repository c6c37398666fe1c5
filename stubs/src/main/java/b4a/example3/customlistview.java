// Stand-in for the xCustomListView library's CustomListView (b4a.example3.customlistview).
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * A scrolling list of item panels inside the designer's base panel: vertical (ScrollView) or, with the
 * designer property ListOrientation = Horizontal, horizontal (HorizontalScrollView). Each item panel
 * holds the caller's panel as child 0. Raises ItemClick, ItemLongClick and VisibleRangeChanged.
 */
public class customlistview extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    private static HashMap<String, Method> htSubs;
    public String _eventname = "";
    public Object _callback = null;
    public B4XViewWrapper _mbase = null;
    public B4XViewWrapper.XUI _xui = null;
    public int _defaulttextbackgroundcolor = 0xFF000000;
    private final ArrayList<_clvitem> items = new ArrayList<>();
    private boolean horizontal;
    private int divider;
    private ViewGroup scroll;
    private FrameLayout holder;
    private B4XViewWrapper content;
    private int total, lastW = -1, lastH = -1, lastFirst = -1, lastLast = -1, pendingScroll = -1;
    private boolean pendingSmooth, itemsChanged, rangePosted;

    /** One list item: the item panel (its child 0 is the caller's panel) and the value. */
    public static class _clvitem {
        public boolean IsInitialized;
        public B4XViewWrapper Panel;
        public int Size;
        public Object Value;
        public int Offset;

        public void Initialize() {
            IsInitialized = true;
            Panel = new B4XViewWrapper();
            Size = 0;
            Value = null;
            Offset = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "b4a.example3.customlistview");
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

    public String _initialize(BA ba, Object callback, String eventName) throws Exception {
        innerInitialize(ba);
        _eventname = eventName;
        _callback = callback;
        return "";
    }

    public String _designercreateview(Object base, LabelWrapper lbl, Map props) throws Exception {
        _mbase = wrap(base);
        // Only ListOrientation, DividerHeight and DividerColor are read from the designer
        // properties. The xCustomListView library also applies others, such as PressedColor, which
        // this stub ignores.
        horizontal = "horizontal".equalsIgnoreCase(String.valueOf(prop(props, "ListOrientation", "Vertical")));
        divider = Common.DipToCurrent((int) BA.ObjectToNumber(prop(props, "DividerHeight", 2)));
        Object dividerColor = prop(props, "DividerColor", null);
        scroll = horizontal ? new HorizontalScrollView(BA.context()) : new ScrollView(BA.context());
        holder = new FrameLayout(BA.context());
        content = _xui.CreatePanel(ba, "");
        if (dividerColor != null)
            content.setColor(_xui.PaintOrColorToColor(dividerColor));
        holder.addView((View) content.getObject(), new FrameLayout.LayoutParams(0, 0));
        scroll.addView(holder, new FrameLayout.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        _mbase.AddView(scroll, 0, 0, _mbase.getWidth(), _mbase.getHeight());
        syncSize();
        // Scrolling here only schedules the visible-range check. The xCustomListView library also
        // raises ScrollChanged and ReachEnd while scrolling, and this stub raises neither.
        scroll.setOnScrollChangeListener((v, x, y, ox, oy) -> postRangeCheck());
        holder.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            if (pendingScroll >= 0)
                v.post(this::applyPendingScroll);
            postRangeCheck();
        });
        return "";
    }

    /** Follows the base's new size (the designer script may change it after the view was created). */
    public String _base_resize(double width, double height) throws Exception {
        syncSize();
        return "";
    }

    private void syncSize() {
        int w = _mbase.getWidth(), h = _mbase.getHeight();
        if (w == lastW && h == lastH)
            return;
        lastW = w;
        lastH = h;
        wrap(scroll).SetLayoutAnimated(0, 0, 0, w, h);
        layoutItems(0);
        postRangeCheck();
    }

    /** Adds a panel with its value; the item takes the panel's height (vertical) or width (horizontal). */
    public String _add(B4XViewWrapper pnl, Object value) throws Exception {
        syncSize();
        insertItem(items.size(), pnl, horizontal ? pnl.getWidth() : pnl.getHeight(), 0, value);
        return "";
    }

    /** Adds an item whose panel has no child yet (PreoptimizedCLV fills it when it becomes visible). */
    public String _addemptyitem(int size, int color, Object value) throws Exception {
        syncSize();
        insertItem(items.size(), null, size, color, value);
        return "";
    }

    /** Adds a clickable label row; its height (width when horizontal) comes from the text. */
    public String _addtextitem(Object text, Object value) throws Exception {
        syncSize();
        int pad = Common.DipToCurrent(10);
        TextView label = new TextView(BA.context());
        label.setText(BA.ObjectToCharSequence(text));
        label.setGravity(android.view.Gravity.CENTER_VERTICAL);
        int size;
        if (horizontal) {
            label.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, lastH), View.MeasureSpec.AT_MOST));
            size = label.getMeasuredWidth() + 2 * pad;
        } else {
            label.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, lastW - 2 * pad), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            size = Math.max(Common.DipToCurrent(60), label.getMeasuredHeight() + 2 * pad);
        }
        B4XViewWrapper pnl = _xui.CreatePanel(ba, "");
        insertItem(items.size(), pnl, size, 0, value);
        pnl.setColor(_defaulttextbackgroundcolor);
        if (horizontal)
            pnl.AddView(label, pad, 0, size - 2 * pad, pnl.getHeight());
        else
            pnl.AddView(label, pad, 0, pnl.getWidth() - 2 * pad, size);
        return "";
    }

    private void insertItem(int index, B4XViewWrapper pnl, int size, int color, Object value) throws Exception {
        _clvitem item = new _clvitem();
        item.Initialize();
        item.Panel = _xui.CreatePanel(ba, "");
        item.Size = size;
        item.Value = value;
        if (color != 0)
            item.Panel.setColor(color);
        View v = (View) item.Panel.getObject();
        items.add(index, item);
        int w = horizontal ? size : lastW, h = horizontal ? lastH : size;
        content.AddView(v, 0, 0, w, h);
        if (pnl != null)
            item.Panel.AddView((View) pnl.getObject(), 0, 0, w, h);
        v.setOnClickListener(x -> raiseItemEvent(x, "_ItemClick"));
        v.setOnLongClickListener(x -> raiseItemEvent(x, "_ItemLongClick"));
        layoutItems(index);
        itemsChanged = true;
        postRangeCheck();
    }

    private boolean raiseItemEvent(View itemView, String event) {
        int i = indexOfPanel(itemView);
        if (i < 0 || !Common.SubExists(ba, _callback, _eventname + event))
            return false;
        try {
            Common.CallSubNew3(ba, _callback, _eventname + event, i, items.get(i).Value);
        } catch (Exception e) {
            throw BA.rethrow(e);
        }
        return true;
    }

    private int indexOfPanel(View v) {
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).Panel.getObject() == v)
                return i;
        return -1;
    }

    /** Places the items from index on, one after the other, and sizes the scrolled content. */
    private void layoutItems(int from) {
        int offset = from == 0 ? 0 : items.get(from - 1).Offset + items.get(from - 1).Size + divider;
        for (int i = from; i < items.size(); i++) {
            _clvitem it = items.get(i);
            it.Offset = offset;
            View v = (View) it.Panel.getObject();
            int w = horizontal ? it.Size : lastW, h = horizontal ? lastH : it.Size;
            if (horizontal)
                it.Panel.SetLayoutAnimated(0, offset, 0, w, h);
            else
                it.Panel.SetLayoutAnimated(0, 0, offset, w, h);
            ViewGroup g = (ViewGroup) v;
            if (g.getChildCount() > 0)
                wrap(g.getChildAt(0)).SetLayoutAnimated(0, 0, 0, w, h);
            offset += it.Size + divider;
        }
        total = offset;
        View c = (View) content.getObject();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) c.getLayoutParams();
        lp.width = horizontal ? total : Math.max(0, lastW);
        lp.height = horizontal ? Math.max(0, lastH) : total;
        c.setLayoutParams(lp);
        if (horizontal)
            holder.setMinimumWidth(total);
        else
            holder.setMinimumHeight(total);
    }

    public String _clear() throws Exception {
        ((ViewGroup) content.getObject()).removeAllViews();
        items.clear();
        layoutItems(0);
        scroll.scrollTo(0, 0);
        pendingScroll = -1;
        lastFirst = lastLast = -1;
        itemsChanged = true;
        return "";
    }

    public String _removeat(int index) throws Exception {
        _clvitem it = items.remove(index);
        ((ViewGroup) content.getObject()).removeView((View) it.Panel.getObject());
        layoutItems(index);
        itemsChanged = true;
        postRangeCheck();
        return "";
    }

    public int _getsize() throws Exception {
        return items.size();
    }

    public Object _getvalue(int index) throws Exception {
        return items.get(index).Value;
    }

    /** The caller's panel of the item (child 0 of the item panel). */
    public B4XViewWrapper _getpanel(int index) throws Exception {
        return items.get(index).Panel.GetView(0);
    }

    public _clvitem _getrawlistitem(int index) throws Exception {
        return items.get(index);
    }

    /** The index of the item that holds the view (the view itself or any of its descendants). */
    public int _getitemfromview(B4XViewWrapper view) throws Exception {
        View v = (View) view.getObject();
        View c = (View) content.getObject();
        while (v != null && v.getParent() != c) {
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        int i = v == null ? -1 : indexOfPanel(v);
        if (i < 0)
            throw new IllegalArgumentException("The view is not inside an item of this list.");
        return i;
    }

    /** Smooth scroll to the item. */
    public String _scrolltoitem(int index) throws Exception {
        scrollToOffset(items.get(index).Offset, true);
        return "";
    }

    /** Instant scroll to the item. */
    public String _jumptoitem(int index) throws Exception {
        scrollToOffset(items.get(index).Offset, false);
        return "";
    }

    private void scrollToOffset(int offset, boolean smooth) {
        pendingScroll = offset;
        pendingSmooth = smooth;
        applyPendingScroll();
    }

    /** Scrolls once the content has its final size (before the layout pass the scroll view clamps to 0). */
    private void applyPendingScroll() {
        if (pendingScroll < 0)
            return;
        int laid = horizontal ? holder.getWidth() : holder.getHeight();
        if (!scroll.isLaidOut() || laid < total)
            return;
        int viewport = horizontal ? scroll.getWidth() : scroll.getHeight();
        int target = Math.min(pendingScroll, Math.max(0, total - viewport));
        pendingScroll = -1;
        if (scroll instanceof ScrollView) {
            if (pendingSmooth)
                ((ScrollView) scroll).smoothScrollTo(0, target);
            else
                scroll.scrollTo(0, target);
        } else {
            if (pendingSmooth)
                ((HorizontalScrollView) scroll).smoothScrollTo(target, 0);
            else
                scroll.scrollTo(target, 0);
        }
        postRangeCheck();
    }

    public B4XViewWrapper _asview() throws Exception {
        return _mbase;
    }

    public B4XViewWrapper _getbase() throws Exception {
        return _mbase;
    }

    /** The first and last items in view, from the scroll position and the items' sizes; null when empty. */
    private int[] visibleRange() {
        if (items.isEmpty())
            return null;
        int pos = horizontal ? scroll.getScrollX() : scroll.getScrollY();
        int viewport = horizontal ? scroll.getWidth() : scroll.getHeight();
        if (viewport == 0)
            viewport = horizontal ? lastW : lastH;
        int first = 0, last = items.size() - 1;
        while (first < last && items.get(first).Offset + items.get(first).Size <= pos)
            first++;
        while (last > first && items.get(last).Offset >= pos + viewport)
            last--;
        return new int[] {first, last};
    }

    /** Checks the visible range later on the main looper, after the caller finished adding. */
    private void postRangeCheck() {
        if (rangePosted)
            return;
        rangePosted = true;
        BA.post(() -> {
            rangePosted = false;
            checkRange();
        }, 0);
    }

    private void checkRange() {
        int[] r = visibleRange();
        if (r == null || !itemsChanged && r[0] == lastFirst && r[1] == lastLast)
            return;
        itemsChanged = false;
        lastFirst = r[0];
        lastLast = r[1];
        if (Common.SubExists(ba, _callback, _eventname + "_VisibleRangeChanged")) {
            try {
                Common.CallSubNew3(ba, _callback, _eventname + "_VisibleRangeChanged", r[0], r[1]);
            } catch (Exception e) {
                throw BA.rethrow(e);
            }
        }
    }

    private static Object prop(Map props, String key, Object def) {
        return props == null || !props.IsInitialized() ? def : props.GetDefault(key, def);
    }

    private static B4XViewWrapper wrap(Object v) {
        return (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), v);
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}

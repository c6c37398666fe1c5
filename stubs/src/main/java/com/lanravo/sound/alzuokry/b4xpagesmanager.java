// Stand-in for the B4XPages library's B4XPagesManager (b4xpagesmanager): the page map, the page stack and the activity hooks.
package com.lanravo.sound.alzuokry;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;

/**
 * Each page gets, on its first show, a root panel filling the activity's container; only the top page's
 * root is visible. Pages receive B4XPage_Created once, B4XPage_Appear whenever they become the top page,
 * B4XPage_CloseRequest on BACK and B4XPage_PermissionResult.
 */
public class b4xpagesmanager {
    /** What an activity result is handed to. */
    public interface ResultListener {
        void onResult(int resultCode, Intent data) throws Exception;
    }

    public b4xmainpage _mainpage;
    public BA ba;
    private Activity activity;
    private FrameLayout container;
    private CharSequence defaultTitle;
    private final HashMap<String, Object> pages = new HashMap<>();
    private final IdentityHashMap<Object, B4XViewWrapper> roots = new IdentityHashMap<>();
    private final IdentityHashMap<Object, Object> titles = new IdentityHashMap<>();
    private final ArrayList<Object> stack = new ArrayList<>();
    private final HashMap<Integer, ResultListener> results = new HashMap<>();
    private int nextRequestCode = 1000;

    /**
     * Creates and registers the main page, then shows it once the container has its final size. ba is the
     * activity's BA.
     */
    public String _initialize(BA ba, Activity activity, FrameLayout container) throws Exception {
        this.ba = ba;
        this.activity = activity;
        this.container = container;
        defaultTitle = activity.getTitle();
        b4xpages.manager = this;
        _mainpage = new b4xmainpage();
        addPage("MainPage", _mainpage);
        _mainpage._initialize(ba);
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (container.getWidth() == 0 || container.getHeight() == 0)
                    return;
                container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BA.post(() -> {
                    try {
                        showPage("MainPage");
                    } catch (Exception e) {
                        throw BA.rethrow(e);
                    }
                }, 0);
            }
        });
        return "";
    }

    public void addPage(String id, Object page) {
        pages.put(id.toLowerCase(), page);
    }

    public Object getPage(String id) {
        Object page = pages.get(id.toLowerCase());
        if (page == null)
            throw new IllegalArgumentException("No page with id " + id);
        return page;
    }

    public Object topPage() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    private int indexOf(Object page) {
        for (int i = 0; i < stack.size(); i++)
            if (stack.get(i) == page)
                return i;
        return -1;
    }

    /**
     * Hides the top page and shows this one on top; a page already in the stack comes back to the top
     * with the pages above it removed. The first show creates its root and raises B4XPage_Created.
     */
    public void showPage(String id) throws Exception {
        Object page = getPage(id);
        if (page == topPage())
            return;
        int i = indexOf(page);
        if (i >= 0) {
            while (stack.size() > i + 1)
                rootView(stack.remove(stack.size() - 1)).setVisibility(View.GONE);
            stack.remove(i);
        } else if (topPage() != null) {
            // Only B4XPage_Appear is raised in this stub. B4XPages also raises B4XPage_Disappear
            // on the page that stops being the top page, but no page gets it here.
            rootView(topPage()).setVisibility(View.GONE);
        }
        B4XViewWrapper root = roots.get(page);
        boolean created = root != null;
        if (created) {
            View v = rootView(page);
            v.setVisibility(View.VISIBLE);
            v.bringToFront();
        } else {
            root = createRoot(page);
        }
        stack.add(page);
        updateTitle();
        if (!created)
            Common.CallSubNew2(ba, page, "B4XPage_Created", root);
        raiseAppear(page);
    }

    /** A panel filling the container, at its size now (views read their sizes in B4XPage_Created). */
    private B4XViewWrapper createRoot(Object page) {
        B4XViewWrapper root = B4XViewWrapper.XUI.CreatePanel(Common.componentBA(page), "");
        View v = (View) root.getObject();
        int w = container.getWidth(), h = container.getHeight();
        container.addView(v, new FrameLayout.LayoutParams(w, h));
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        roots.put(page, root);
        return root;
    }

    private View rootView(Object page) {
        return (View) roots.get(page).getObject();
    }

    /** Removes the page from the stack; the page below it shows and appears. Closing the main page ends the activity. */
    public void closePage(Object page) throws Exception {
        if (page == _mainpage) {
            activity.finish();
            return;
        }
        int i = indexOf(page);
        if (i < 0)
            return;
        boolean wasTop = i == stack.size() - 1;
        stack.remove(i);
        rootView(page).setVisibility(View.GONE);
        if (wasTop && !stack.isEmpty()) {
            Object top = topPage();
            View v = rootView(top);
            v.setVisibility(View.VISIBLE);
            v.bringToFront();
            updateTitle();
            raiseAppear(top);
        }
    }

    public void setTitle(Object page, Object title) {
        titles.put(page, title);
        if (page == topPage())
            updateTitle();
    }

    private void updateTitle() {
        Object t = titles.get(topPage());
        activity.setTitle(t == null ? defaultTitle : BA.ObjectToCharSequence(t));
    }

    private void raiseAppear(Object page) throws Exception {
        if (Common.SubExists(ba, page, "B4XPage_Appear"))
            Common.CallSubNew(ba, page, "B4XPage_Appear");
    }

    /** BACK: the top page's B4XPage_CloseRequest decides (its result true closes it); without that sub it closes. */
    public void closeRequest() throws Exception {
        Object page = topPage();
        if (page == null) {
            activity.finish();
            return;
        }
        if (!Common.SubExists(ba, page, "B4XPage_CloseRequest")) {
            closePage(page);
            return;
        }
        Object rs = Common.CallSubNew(ba, page, "B4XPage_CloseRequest");
        BA.ResumableSub waiter = new BA.ResumableSub() {
            @Override
            public void resume(BA ba, Object[] result) throws Exception {
                if (result != null && result.length > 0 && Boolean.TRUE.equals(result[0]))
                    closePage(page);
            }
        };
        if (!(rs instanceof Common.ResumableSubWrapper))
            throw new IllegalStateException("B4XPage_CloseRequest must return a ResumableSub");
        Common.WaitFor("complete", ba, waiter, rs);
    }

    /** The activity came back to the front: the top page appears again. */
    public void resumed() throws Exception {
        // Only B4XPage_Appear is raised here. B4XPages also raises B4XPage_Foreground when the app
        // returns to the front.
        Object top = topPage();
        if (top != null)
            raiseAppear(top);
    }

    /** Raises b4xpage_permissionresult(permission, result) on the top page (later, so a Wait For set now gets it). */
    public void permissionResult(String permission, boolean result) {
        Object top = topPage();
        if (top != null)
            Common.componentBA(top).raiseEventDelayed(ba.eventsTarget, "b4xpage_permissionresult", permission, result);
    }

    /** Starts an activity for its result, which goes to the listener. */
    public void startActivityForResult(Intent intent, ResultListener listener) {
        int code = nextRequestCode++;
        results.put(code, listener);
        activity.startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) throws Exception {
        ResultListener l = results.remove(requestCode);
        if (l != null)
            l.onResult(resultCode, data);
    }
}

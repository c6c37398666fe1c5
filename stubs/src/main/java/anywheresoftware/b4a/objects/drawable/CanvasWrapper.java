// Stand-in for the B4A runtime's CanvasWrapper (anywheresoftware.b4a.objects.drawable.CanvasWrapper) and its BitmapWrapper.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    /**
     * Holds nothing here, unlike B4A's BitmapWrapper, which loads and measures bitmaps.
     */
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}

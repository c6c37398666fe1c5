// Stand-in for the B4A runtime's Application keywords (anywheresoftware.b4a.keywords.B4AApplication).
package anywheresoftware.b4a.keywords;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

/** The app's own entries in the PackageManager. */
public class B4AApplication {
    private static Context ctx() {
        return BA.applicationContext;
    }

    private static PackageInfo info() {
        try {
            return ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public static String getLabelName() {
        return ctx().getPackageManager().getApplicationLabel(ctx().getApplicationInfo()).toString();
    }

    public static String getVersionName() {
        return info().versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode() {
        return info().versionCode;
    }

    public static String getPackageName() {
        return ctx().getPackageName();
    }

    /** The app's icon drawn into a bitmap. */
    public static CanvasWrapper.BitmapWrapper getIcon() {
        Drawable d = ctx().getPackageManager().getApplicationIcon(ctx().getApplicationInfo());
        Bitmap bmp;
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            bmp = ((BitmapDrawable) d).getBitmap();
        } else {
            // A drawable without its own size (a colour, say) is drawn at the launcher icon size, 48 dip.
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : Common.DipToCurrent(48);
            int h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : Common.DipToCurrent(48);
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            d.setBounds(0, 0, w, h);
            d.draw(c);
        }
        CanvasWrapper.BitmapWrapper bw = new CanvasWrapper.BitmapWrapper();
        bw.setObject(bmp);
        return bw;
    }
}

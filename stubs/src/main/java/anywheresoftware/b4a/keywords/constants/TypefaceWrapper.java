// Stand-in for the B4A runtime's TypefaceWrapper (anywheresoftware.b4a.keywords.constants.TypefaceWrapper).
package anywheresoftware.b4a.keywords.constants;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.HashMap;

public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    private static final HashMap<String, Typeface> cache = new HashMap<>();
    private static AssetManager cacheAssets;

    /** Typeface.createFromAsset, cached per asset name (the cache follows the current app's AssetManager). */
    public static synchronized Typeface LoadFromAssets(String fileName) {
        AssetManager assets = BA.context().getAssets();
        if (assets != cacheAssets) {
            cache.clear();
            cacheAssets = assets;
        }
        return cache.computeIfAbsent(fileName, n -> Typeface.createFromAsset(assets, n));
    }

    /** Material Icons, from the asset "MaterialIcons-Regular.ttf". */
    public static Typeface getMATERIALICONS() {
        return LoadFromAssets("MaterialIcons-Regular.ttf");
    }

    /** FontAwesome 4, from the asset "fontawesome-webfont.ttf". */
    public static Typeface getFONTAWESOME() {
        return LoadFromAssets("fontawesome-webfont.ttf");
    }
}

/*
 * Applies only the generic layout pass here: it sets the scale rate to 0.3 and lets scaleAll
 * resize the views in _views, with no per-view placement afterwards.
 */
package com.lanravo.sound.alzuokry.designerscripts;

import java.util.Map;

public class LS_pclvseekbar {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues LV, Map _props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _views, int _width, int _height, float _scale) throws Exception {
        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_views);
    }
}

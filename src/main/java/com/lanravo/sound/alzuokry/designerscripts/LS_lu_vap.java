package com.lanravo.sound.alzuokry.designerscripts;

import java.util.Map;

public class LS_lu_vap {

    /**
     * Lays out the views by name from the viewstocells map; every key used here must exist there,
     * or the lookup yields null and the call throws.
     */
    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues LV, Map _lunchcells, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _viewstocells, int _width, int _height, float _scale) throws Exception {
        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_viewstocells);
        _viewstocells.get("back_b4ximageview").vw.setHeight((int) (1d*_height));
        _viewstocells.get("back_b4ximageview").vw.setWidth((int) (1d*_width));
        _viewstocells.get("back_b4ximageview").vw.setLeft((int) (0d+_width*0.5d-(_viewstocells.get("back_b4ximageview").vw.getWidth()/2)));
        _viewstocells.get("back_b4ximageview").vw.setTop((int) (0d*_scale));
        _viewstocells.get("nulllistlabel").vw.setHeight((int) (1d*_height));
        _viewstocells.get("nulllistlabel").vw.setWidth((int) (1d*_width));
        _viewstocells.get("nulllistlabel").vw.setLeft((int) (0d+_width*0.5d-(_viewstocells.get("nulllistlabel").vw.getWidth()/2)));
        _viewstocells.get("nulllistlabel").vw.setTop((int) (0d*_scale));
        _viewstocells.get("title_label").vw.setHeight((int) (_height*0.08d));
        _viewstocells.get("title_label").vw.setWidth((int) (_width*0.9d));
        // Right-aligns the title with the background's right edge, so the background must be
        // placed first; with a 1000 px width the title is 900 wide at left 100.
        _viewstocells.get("title_label").vw.setLeft((int) (_viewstocells.get("back_b4ximageview").vw.getLeft()+_viewstocells.get("back_b4ximageview").vw.getWidth()-_viewstocells.get("title_label").vw.getWidth()));
        _viewstocells.get("title_label").vw.setTop((int) (0d*_scale));
        _viewstocells.get("back_button").vw.setHeight((int) (_height*0.08d));
        _viewstocells.get("back_button").vw.setWidth((int) (_width*0.1d));
        // The back button sits directly left of the title, so this depends on the title's left
        // being set above; at 1000 px it is 100 wide at left 0.
        _viewstocells.get("back_button").vw.setLeft((int) (_viewstocells.get("title_label").vw.getLeft()-_viewstocells.get("back_button").vw.getWidth()));
        // Aligns the button's bottom with the title's bottom; the height must be set before this
        // line reads it back.
        _viewstocells.get("back_button").vw.setTop((int) (0d+_viewstocells.get("title_label").vw.getTop()+_viewstocells.get("title_label").vw.getHeight()+0d*_scale-_viewstocells.get("back_button").vw.getHeight()));
        // The list fills the height below the title, and its top adds a 2-unit gap scaled by the
        // scale factor.
        _viewstocells.get("clv1").vw.setHeight((int) ((0+_height)-_viewstocells.get("title_label").vw.getHeight()));
        _viewstocells.get("clv1").vw.setWidth((int) (0d+_width));
        _viewstocells.get("clv1").vw.setLeft((int) (0d+_width*0.5d-(_viewstocells.get("clv1").vw.getWidth()/2)));
        _viewstocells.get("clv1").vw.setTop((int) (0d+_viewstocells.get("title_label").vw.getTop()+_viewstocells.get("title_label").vw.getHeight()+2d*_scale));

    }
}

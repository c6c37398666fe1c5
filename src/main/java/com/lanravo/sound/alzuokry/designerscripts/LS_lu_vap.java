/*
 * Lays out one screen for the current size: after a general scaling pass, a full-screen background
 * image and empty-list label are placed, a title bar is aligned to the background's right edge, a
 * back button fills the space to its left, and clv1 takes the area below the title. Later
 * statements read the sizes and positions set by earlier ones, so their order must be kept.
 */
package com.lanravo.sound.alzuokry.designerscripts;

import java.util.Map;

public class LS_lu_vap {

    public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues LV, Map _props, Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _views, int _width, int _height, float _scale) throws Exception {
        anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
        anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_views);
        _views.get("back_b4ximageview").vw.setHeight((int) (1d*_height));
        _views.get("back_b4ximageview").vw.setWidth((int) (1d*_width));
        _views.get("back_b4ximageview").vw.setLeft((int) (0d+_width*0.5d-(_views.get("back_b4ximageview").vw.getWidth()/2)));
        _views.get("back_b4ximageview").vw.setTop((int) (0d*_scale));
        _views.get("nulllistlabel").vw.setHeight((int) (1d*_height));
        _views.get("nulllistlabel").vw.setWidth((int) (1d*_width));
        _views.get("nulllistlabel").vw.setLeft((int) (0d+_width*0.5d-(_views.get("nulllistlabel").vw.getWidth()/2)));
        _views.get("nulllistlabel").vw.setTop((int) (0d*_scale));
        _views.get("title_label").vw.setHeight((int) (_height*0.08d));
        _views.get("title_label").vw.setWidth((int) (_width*0.9d));
        // Right-aligns the title with the background image; at width 1000 the title is 900 wide,
        // so its left is 0 + 1000 - 900 = 100.
        _views.get("title_label").vw.setLeft(_views.get("back_b4ximageview").vw.getLeft()+_views.get("back_b4ximageview").vw.getWidth()-_views.get("title_label").vw.getWidth());
        _views.get("title_label").vw.setTop((int) (0d*_scale));
        _views.get("back_button").vw.setHeight((int) (_height*0.08d));
        _views.get("back_button").vw.setWidth((int) (_width*0.1d));
        // Places the button flush against the title's left side.
        _views.get("back_button").vw.setLeft(_views.get("title_label").vw.getLeft()-_views.get("back_button").vw.getWidth());
        // Bottom-aligns the button with the title; at height 2000 both are 160 tall, so the top is
        // 0 + 160 - 160 = 0.
        _views.get("back_button").vw.setTop((int) (0d+_views.get("title_label").vw.getTop()+_views.get("title_label").vw.getHeight()+0d*_scale-_views.get("back_button").vw.getHeight()));
        // Takes the height the title leaves, e.g. 2000 - 160 = 1840, and the next lines start it
        // 2*_scale below the title's bottom.
        _views.get("clv1").vw.setHeight(_height-_views.get("title_label").vw.getHeight());
        _views.get("clv1").vw.setWidth((int) (0d+_width));
        _views.get("clv1").vw.setLeft((int) (0d+_width*0.5d-(_views.get("clv1").vw.getWidth()/2)));
        _views.get("clv1").vw.setTop((int) (0d+_views.get("title_label").vw.getTop()+_views.get("title_label").vw.getHeight()+2d*_scale));

    }
}

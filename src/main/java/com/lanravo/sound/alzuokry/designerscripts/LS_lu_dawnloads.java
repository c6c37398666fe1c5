/*
 * Sizes and places the views of one screen inside a _w by _h area, looking each up by name in _vw
 * and setting its size before its position. Many placements read a view's current width, height or
 * top, so a view must be sized before it is centred, and title_label must be placed before
 * anything stacked below it. A full-screen background, a loading view and an empty-state label
 * cover the whole area. A 9% title bar sits at the top with a button at each end, and clv1 and an
 * image view share the space below it.
 */
package com.lanravo.sound.alzuokry.designerscripts;

public class LS_lu_dawnloads{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _activity, anywheresoftware.b4a.keywords.LayoutValues _lv, java.util.Map _props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _vw, int _w, int _h, float _scale) throws Exception{
// These two calls run before every explicit placement below, so the values set afterwards replace
// whatever scaleAll gave the views they touch.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_vw);
// Width is set first because the centring on the next lines reads it back; for _w = 720 the width
// is 720 and the left is 360 - 360 = 0.
_vw.get("b4xloading").vw.setWidth((int) (1d*_w));
_vw.get("b4xloading").vw.setHeight((int) (1d*_h));
_vw.get("b4xloading").vw.setLeft((int) (0.5d*_w-_vw.get("b4xloading").vw.getWidth()/2));
_vw.get("b4xloading").vw.setTop((int) (0.5d*_h-_vw.get("b4xloading").vw.getHeight()/2));

_vw.get("empety_label").vw.setWidth((int) (1d*_w));
_vw.get("empety_label").vw.setHeight((int) (1d*_h));
_vw.get("empety_label").vw.setLeft((int) (0.5d*_w-_vw.get("empety_label").vw.getWidth()/2));
_vw.get("empety_label").vw.setTop((int) (0.5d*_h-_vw.get("empety_label").vw.getHeight()/2));

_vw.get("back_b4ximageview").vw.setHeight((int) (1d*_h));
_vw.get("back_b4ximageview").vw.setWidth((int) (1d*_w));
// 0 times _scale is always 0, so the background is pinned to the top edge.
_vw.get("back_b4ximageview").vw.setTop((int) (0*_scale));
_vw.get("back_b4ximageview").vw.setLeft((int) (0.5d*_w-_vw.get("back_b4ximageview").vw.getWidth()/2));

_vw.get("title_label").vw.setHeight((int) (0.09d*_h));
_vw.get("title_label").vw.setWidth((int) (1d*_w));
_vw.get("title_label").vw.setLeft((int) (0.5d*_w-_vw.get("title_label").vw.getWidth()/2));
_vw.get("title_label").vw.setTop((int) (0*_scale));

_vw.get("clv1").vw.setHeight((int) (0.9d*_h));
_vw.get("clv1").vw.setWidth((int) (1d*_w));
// Stacks clv1 under the title with a gap of 1% of the height; for _h = 1280 the title is 115 high,
// so the top is (int)(0 + 115 + 12.8) = 127 and the bottom is 127 + 1152 = 1279.
_vw.get("clv1").vw.setTop((int) (_vw.get("title_label").vw.getTop()+_vw.get("title_label").vw.getHeight()+0.01d*_h));
_vw.get("clv1").vw.setLeft((int) (0.5d*_w-_vw.get("clv1").vw.getWidth()/2));

_vw.get("back_swiftbutton").vw.setHeight((int) (0.07d*_h));
_vw.get("back_swiftbutton").vw.setWidth((int) (0.15d*_w));
_vw.get("back_swiftbutton").vw.setLeft((int) (0d*_w));
_vw.get("back_swiftbutton").vw.setTop((int) (_vw.get("title_label").vw.getTop()+5d*_scale));

_vw.get("informaiton_swiftbutton").vw.setHeight((int) (0.07d*_h));
_vw.get("informaiton_swiftbutton").vw.setWidth((int) (0.15d*_w));
// Right-aligns the button by subtracting its own width from _w; for _w = 720 the width is 108 and
// the left is 612.
_vw.get("informaiton_swiftbutton").vw.setLeft((int) (1d*_w-_vw.get("informaiton_swiftbutton").vw.getWidth()));
_vw.get("informaiton_swiftbutton").vw.setTop((int) (_vw.get("title_label").vw.getTop()+5d*_scale));

_vw.get("clv1").vw.setHeight((int) (0.9d*_h));
_vw.get("clv1").vw.setWidth((int) (1d*_w));
_vw.get("clv1").vw.setTop((int) (_vw.get("title_label").vw.getTop()+_vw.get("title_label").vw.getHeight()+0.01d*_h));
_vw.get("clv1").vw.setLeft((int) (0.5d*_w-_vw.get("clv1").vw.getWidth()/2));

// Gets the same rectangle as clv1, so the two views overlap exactly.
_vw.get("informaitondesplay_b4ximageview").vw.setHeight((int) (0.9d*_h));
_vw.get("informaitondesplay_b4ximageview").vw.setWidth((int) (1d*_w));
_vw.get("informaitondesplay_b4ximageview").vw.setTop((int) (_vw.get("title_label").vw.getTop()+_vw.get("title_label").vw.getHeight()+0.01d*_h));
_vw.get("informaitondesplay_b4ximageview").vw.setLeft((int) (0.5d*_w-_vw.get("informaitondesplay_b4ximageview").vw.getWidth()/2));
}
}

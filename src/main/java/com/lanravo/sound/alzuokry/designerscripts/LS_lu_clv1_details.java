/*
 * Lays out a two-view row from right to left. A wide title label ends 4% short of the right edge,
 * and a button sits just left of it. The button's left is computed from the title's left, so the
 * title is placed first.
 */
package com.lanravo.sound.alzuokry.designerscripts;

public class LS_lu_clv1_details{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues lv,
java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> Views, 
int width_, int height_, float scale)throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(Views);

Views.get("clv1_title_label").vw.setHeight((int) (((double) height_)*1));
Views.get("clv1_title_label").vw.setWidth((int) (((double) width_)*0.81));
// With width_ = 1000 the title is 810 wide and its left is 960 - 810 = 150.
Views.get("clv1_title_label").vw.setLeft((int) ((1d * width_ - 0.04d * width_) - Views.get("clv1_title_label").vw.getWidth()));
Views.get("clv1_title_label").vw.setTop((int) (0d * scale));
Views.get("clv1_mark_button").vw.setHeight((int) (((double) height_)*1));
Views.get("clv1_mark_button").vw.setWidth((int) (((double) width_)*0.12));

// The button is separated from the title by a fixed 2 * scale gap, not a fraction of width. With
// scale = 2 and width 120, its left is 150 - 4 - 120 = 26.
Views.get("clv1_mark_button").vw.setLeft((int) (Views.get("clv1_title_label").vw.getLeft() - 2d * scale - Views.get("clv1_mark_button").vw.getWidth()));
Views.get("clv1_mark_button").vw.setTop((int) (0d * scale));
}
}

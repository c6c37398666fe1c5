/*
 * Splits a row between two full-height labels: one takes the left 80% and the other is
 * right-aligned in the remaining 20%. Both leave a 5 * scale margin above and below.
 */
package com.lanravo.sound.alzuokry.designerscripts;

public class LS_lu_bread_clv{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues lv,
java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> Views, 
int width_, int height_, float scale)throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(Views);

// Height is reduced by 10 * scale and top is 5 * scale. With height_ = 100 and scale = 2 the label
// is 80 tall and runs from 10 to 90.
Views.get("lu_bread_clv_label").vw.setHeight((int) ((((double) height_)*1) - 10d * scale));
Views.get("lu_bread_clv_label").vw.setWidth((int) (((double) width_)*0.8));
Views.get("lu_bread_clv_label").vw.setLeft((int) (0d * width_));

Views.get("lu_bread_clv_label").vw.setTop((int) (5d * scale));
Views.get("lu_breadm_clv_label").vw.setHeight((int) ((((double) height_)*1) - 10d * scale));
Views.get("lu_breadm_clv_label").vw.setWidth((int) (((double) width_)*0.2));

// Right alignment: with width_ = 1000 the label is 200 wide and its left is 1000 - 200 = 800,
// where the first label ends.
Views.get("lu_breadm_clv_label").vw.setLeft((int) (1d * width_ - Views.get("lu_breadm_clv_label").vw.getWidth()));
Views.get("lu_breadm_clv_label").vw.setTop((int) (5d * scale));
}
}

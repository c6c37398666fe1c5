/*
 * Lays out a row from right to left. A title label ends 4% of the width short of the right edge. A
 * button sits left of the title, and a second button sits left of that one, with gaps of 2% of the
 * width. Each left depends on the view to its right, so the title must be placed before the
 * buttons.
 */
package com.lanravo.sound.alzuokry.designerscripts;

public class LS_lu_clv1_dawnloads{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues lv,
java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> Views, 
int width_, int height_, float scale)throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(Views);

Views.get("clv1_title_label").vw.setHeight((int) (((double) height_)*1));
Views.get("clv1_title_label").vw.setWidth((int) (((double) width_)*0.7));
// With width_ = 1000 the title is 700 wide and its left is 1000 - 40 - 700 = 260.
Views.get("clv1_title_label").vw.setLeft((int) ((1d * width_ - 0.04d * width_) - Views.get("clv1_title_label").vw.getWidth()));
Views.get("clv1_title_label").vw.setTop((int) (0d * scale));
Views.get("clv1_sharesound_button").vw.setHeight((int) (((double) height_)*1));
// Width subtracts 4 * scale, so with width_ = 1000 and scale = 2 the button is 112 wide.
Views.get("clv1_sharesound_button").vw.setWidth((int) (((double) width_)*0.12 - 4d * scale));

// The button's left is the title's left minus the 2% gap and its own width: 260 - 20 - 112 = 128
// in the running example.
Views.get("clv1_sharesound_button").vw.setLeft((int) (Views.get("clv1_title_label").vw.getLeft() - 0.02d * width_ - Views.get("clv1_sharesound_button").vw.getWidth()));
Views.get("clv1_sharesound_button").vw.setTop((int) (0d * scale));
Views.get("clv1_sharetext_button").vw.setHeight((int) (((double) height_)*1));
Views.get("clv1_sharetext_button").vw.setWidth((int) (((double) width_)*0.12 - 6d * scale));

Views.get("clv1_sharetext_button").vw.setLeft((int) (Views.get("clv1_sharesound_button").vw.getLeft() - 0.02d * width_ - Views.get("clv1_sharetext_button").vw.getWidth()));
Views.get("clv1_sharetext_button").vw.setTop((int) (0d * scale));
}
}

/*
 * Sizes and places every view of a vertical screen layout, each in proportion to the available
 * width_ and height_. Spacing is in multiples of scale. The views are handled top to bottom. Each
 * view after the first label is positioned from the top, height or left of a view already placed,
 * so the statement order is what makes the stack work. A key missing from Views makes get return
 * null, and the next .vw access then throws a NullPointerException.
 */
package com.lanravo.sound.alzuokry.designerscripts;

public class LS_lu_about{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View activity, anywheresoftware.b4a.keywords.LayoutValues lv,
java.util.Map props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> Views, 
int width_, int height_, float scale)throws Exception{
// The library scale rate is set, and all views are scaled, before any explicit size is set, so the
// assignments below override the scaled sizes.
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3d);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(Views);

// The image fills the whole area, and the other views are laid over it.
Views.get("imageview1").vw.setHeight((int) (((double) height_)*1));
Views.get("imageview1").vw.setWidth((int) (((double) width_)*1));

Views.get("imageview1").vw.setTop((int) (0d * scale));
// Horizontal centring uses half the width minus half the view's own width, so width must be set
// first. The division getWidth() / 2 is integer division.
Views.get("imageview1").vw.setLeft((int) (0.5d * width_ - Views.get("imageview1").vw.getWidth() / 2));

Views.get("labelname").vw.setHeight((int) (((double) height_)*0.2));
Views.get("labelname").vw.setWidth((int) (((double) width_)*1.02));

Views.get("labelname").vw.setTop((int) (5d * scale));
Views.get("labelname").vw.setLeft((int) (0.5d * width_ - Views.get("labelname").vw.getWidth() / 2));

Views.get("back_button").vw.setHeight((int) (((double) height_)*0.1));
Views.get("back_button").vw.setWidth((int) (((double) width_)*0.15));

// The back button copies the label's left and top, sitting over its left end. Adding 0d * scale
// leaves the top unchanged.
Views.get("back_button").vw.setLeft(Views.get("labelname").vw.getLeft());
Views.get("back_button").vw.setTop((int) (Views.get("labelname").vw.getTop() + 0d * scale));
Views.get("button_aboutapp").vw.setHeight((int) (((double) height_)*0.1));
Views.get("button_aboutapp").vw.setWidth((int) (((double) width_)*0.8));

// The stack begins here: each button's top is the previous view's bottom (top + height) plus a gap
// in scale units.
Views.get("button_aboutapp").vw.setTop((int) (Views.get("labelname").vw.getTop() + Views.get("labelname").vw.getHeight()+ 10d * scale));
Views.get("button_aboutapp").vw.setLeft((int) (0.5d * width_ - Views.get("button_aboutapp").vw.getWidth() / 2));
Views.get("button_shear").vw.setHeight((int) (((double) height_)*0.1));
Views.get("button_shear").vw.setWidth((int) (((double) width_)*0.8));

Views.get("button_shear").vw.setTop((int) (Views.get("button_aboutapp").vw.getTop() + Views.get("button_aboutapp").vw.getHeight()+ 5d * scale));
Views.get("button_shear").vw.setLeft((int) (0.5d * width_ - Views.get("button_shear").vw.getWidth() / 2));
Views.get("button_mypro").vw.setHeight((int) (((double) height_)*0.1));
Views.get("button_mypro").vw.setWidth((int) (((double) width_)*0.8));

Views.get("button_mypro").vw.setTop((int) (Views.get("button_shear").vw.getTop() + Views.get("button_shear").vw.getHeight()+ 5d * scale));
Views.get("button_mypro").vw.setLeft((int) (0.5d * width_ - Views.get("button_mypro").vw.getWidth() / 2));
Views.get("lcontinue_us").vw.setHeight((int) (((double) height_)*0.08));
Views.get("lcontinue_us").vw.setWidth((int) (((double) width_)*1));

Views.get("lcontinue_us").vw.setTop((int) (Views.get("button_mypro").vw.getTop() + Views.get("button_mypro").vw.getHeight()+ 15d * scale));
Views.get("lcontinue_us").vw.setLeft((int) (0.5d * width_ - Views.get("lcontinue_us").vw.getWidth() / 2));
Views.get("btelegram").vw.setHeight((int) (((double) height_)*0.09));
Views.get("btelegram").vw.setWidth((int) (((double) width_)*0.2));

Views.get("btelegram").vw.setTop((int) (Views.get("lcontinue_us").vw.getTop() + Views.get("lcontinue_us").vw.getHeight()+ 3d * scale));
// Right-aligned inside lcontinue_us with a 10 * scale inset. With width_ = 1000 and scale = 2 the
// button is 200 wide, and its left is 0 + 1000 - 20 - 200 = 780.
Views.get("btelegram").vw.setLeft((int) ((Views.get("lcontinue_us").vw.getLeft() + Views.get("lcontinue_us").vw.getWidth())- 10d * scale - Views.get("btelegram").vw.getWidth()));
Views.get("bgmaile").vw.setHeight((int) (((double) height_)*0.09));
Views.get("bgmaile").vw.setWidth((int) (((double) width_)*0.2));

// The three contact buttons share one row, each taking its top from the bottom of lcontinue_us.
Views.get("bgmaile").vw.setTop((int) (Views.get("lcontinue_us").vw.getTop() + Views.get("lcontinue_us").vw.getHeight()+ 3d * scale));
Views.get("bgmaile").vw.setLeft((int) (0.5d * width_ - Views.get("bgmaile").vw.getWidth() / 2));
Views.get("bwatsapp").vw.setHeight((int) (((double) height_)*0.09));
Views.get("bwatsapp").vw.setWidth((int) (((double) width_)*0.2));

Views.get("bwatsapp").vw.setTop((int) (Views.get("lcontinue_us").vw.getTop() + Views.get("lcontinue_us").vw.getHeight()+ 3d * scale));
// Left-aligned with the same 10 * scale inset that btelegram uses on the right.
Views.get("bwatsapp").vw.setLeft((int) (Views.get("lcontinue_us").vw.getLeft()+ 10d * scale));
Views.get("lname_var").vw.setHeight((int) (((double) height_)*0.08));
Views.get("lname_var").vw.setWidth((int) (((double) width_)*1));

// The next label is placed below bwatsapp, which shares its row with the other two buttons, so any
// of the three would give the same top.
Views.get("lname_var").vw.setTop((int) (Views.get("bwatsapp").vw.getTop() + Views.get("bwatsapp").vw.getHeight()+ 20d * scale));
Views.get("lname_var").vw.setLeft((int) (0.5d * width_ - Views.get("lname_var").vw.getWidth() / 2));
Views.get("lvar").vw.setHeight((int) (((double) height_)*0.08));
Views.get("lvar").vw.setWidth((int) (((double) width_)*0.2));

Views.get("lvar").vw.setTop((int) (Views.get("lname_var").vw.getTop() + Views.get("lname_var").vw.getHeight()+ 3d * scale));
Views.get("lvar").vw.setLeft((int) (0.5d * width_ - Views.get("lvar").vw.getWidth() / 2));

}
}

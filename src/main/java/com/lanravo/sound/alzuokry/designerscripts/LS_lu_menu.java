/*
 * Lays out a vertical menu: a full-size background image, seven equal buttons stacked directly
 * beneath one another, and a smaller back button centred below them. Sizes are fractions of the
 * layout's width and height, while the first button's offset and the gap before the back button
 * are multiples of Scale. Each stacked button reads the top and height of the one before it, so
 * reordering the blocks would position a button against a view that has not been placed yet.
 */
package com.lanravo.sound.alzuokry.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class LS_lu_menu{
public static void LS_general(BA ba, android.view.View b4xlayout, LayoutValues LV, java.util.Map props,
    java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vwAndAnchors, int width, int height, float Scale)
     throws Exception{
// The scaling step runs before any explicit sizing, so every size and position set below is the
// one left in place.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(vwAndAnchors);
//Automatically generated layout
vwAndAnchors.get("lu_menu_back_b4ximageview").vw.setHeight( height);
vwAndAnchors.get("lu_menu_back_b4ximageview").vw.setWidth( width);
vwAndAnchors.get("lu_menu_back_b4ximageview").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("lu_menu_back_b4ximageview").vw.getWidth() / 2)));
// Scale * 0 is always 0, so the background sits at the top edge.
vwAndAnchors.get("lu_menu_back_b4ximageview").vw.setTop((int) (Scale * 0));
vwAndAnchors.get("lu_menu_vaplist_button").vw.setHeight( (int) (height * 0.1d));
// Each menu button is 2% wider than the layout: for width 1000 it is 1020 wide, and the centring
// below gives a left of 500 - 510 = -10, so it overhangs both sides by 10 pixels.
vwAndAnchors.get("lu_menu_vaplist_button").vw.setWidth( (int) (width * 1.02d));
vwAndAnchors.get("lu_menu_vaplist_button").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("lu_menu_vaplist_button").vw.getWidth() / 2)));
// Only the first button has a fixed offset, 20 Scale units from the top, and every later button
// hangs off its predecessor.
vwAndAnchors.get("lu_menu_vaplist_button").vw.setTop((int) (Scale * 20.0d));
vwAndAnchors.get("lu_menu_marklist_button").vw.setHeight( (int) (height * 0.1d));
vwAndAnchors.get("lu_menu_marklist_button").vw.setWidth( (int) (width * 1.02d));
vwAndAnchors.get("lu_menu_marklist_button").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("lu_menu_marklist_button").vw.getWidth() / 2)));
// The top equals the previous button's bottom, leaving no gap; with height 2000 each button is 200
// tall, so the seven together span 1400 below the first top.
vwAndAnchors.get("lu_menu_marklist_button").vw.setTop((int)((vwAndAnchors.get("lu_menu_vaplist_button").vw.getTop() + vwAndAnchors.get("lu_menu_vaplist_button").vw.getHeight())));
vwAndAnchors.get("lu_menu_saveonline_button").vw.setHeight( (int) (height * 0.1d));
vwAndAnchors.get("lu_menu_saveonline_button").vw.setWidth( (int) (width * 1.02d));
vwAndAnchors.get("lu_menu_saveonline_button").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("lu_menu_saveonline_button").vw.getWidth() / 2)));
vwAndAnchors.get("lu_menu_saveonline_button").vw.setTop((int)((vwAndAnchors.get("lu_menu_marklist_button").vw.getTop() + vwAndAnchors.get("lu_menu_marklist_button").vw.getHeight())));
vwAndAnchors.get("lu_menu_folderdload_button").vw.setHeight( (int) (height * 0.1d));
vwAndAnchors.get("lu_menu_folderdload_button").vw.setWidth( (int) (width * 1.02d));
vwAndAnchors.get("lu_menu_folderdload_button").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("lu_menu_folderdload_button").vw.getWidth() / 2)));
vwAndAnchors.get("lu_menu_folderdload_button").vw.setTop((int)((vwAndAnchors.get("lu_menu_saveonline_button").vw.getTop() + vwAndAnchors.get("lu_menu_saveonline_button").vw.getHeight())));
vwAndAnchors.get("lu_menu_setplay_button").vw.setHeight( (int) (height * 0.1d));
vwAndAnchors.get("lu_menu_setplay_button").vw.setWidth( (int) (width * 1.02d));
vwAndAnchors.get("lu_menu_setplay_button").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("lu_menu_setplay_button").vw.getWidth() / 2)));
vwAndAnchors.get("lu_menu_setplay_button").vw.setTop((int)((vwAndAnchors.get("lu_menu_folderdload_button").vw.getTop() + vwAndAnchors.get("lu_menu_folderdload_button").vw.getHeight())));
vwAndAnchors.get("lu_menu_about_button").vw.setHeight( (int) (height * 0.1d));
vwAndAnchors.get("lu_menu_about_button").vw.setWidth( (int) (width * 1.02d));
vwAndAnchors.get("lu_menu_about_button").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("lu_menu_about_button").vw.getWidth() / 2)));
vwAndAnchors.get("lu_menu_about_button").vw.setTop((int)((vwAndAnchors.get("lu_menu_setplay_button").vw.getTop() + vwAndAnchors.get("lu_menu_setplay_button").vw.getHeight())));
vwAndAnchors.get("lu_menu_syn_button").vw.setHeight( (int) (height * 0.1d));
vwAndAnchors.get("lu_menu_syn_button").vw.setWidth( (int) (width * 1.02d));
vwAndAnchors.get("lu_menu_syn_button").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("lu_menu_syn_button").vw.getWidth() / 2)));
vwAndAnchors.get("lu_menu_syn_button").vw.setTop((int)((vwAndAnchors.get("lu_menu_about_button").vw.getTop() + vwAndAnchors.get("lu_menu_about_button").vw.getHeight())));
// The back button is slightly taller than a menu button, 11% against 10% of the height, and is 40%
// as wide as the layout.
vwAndAnchors.get("back_button").vw.setHeight( (int) (height * 0.11d));
vwAndAnchors.get("back_button").vw.setWidth( (int) (width * 0.4d));
vwAndAnchors.get("back_button").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("back_button").vw.getWidth() / 2)));
// Sits 7 Scale units below the last menu button; with height 2000 and Scale 1 its top is 20 + 1400
// + 7 = 1427.
vwAndAnchors.get("back_button").vw.setTop((int) (((vwAndAnchors.get("lu_menu_syn_button").vw.getTop() + vwAndAnchors.get("lu_menu_syn_button").vw.getHeight()) + (Scale * 7.0d))));
//End of generated code
		
	}
	
}

/*
 * Sizes and positions the views of one screen from the available width and height: a full-size
 * background image and label, a title strip across the top, a back button to its left, and the
 * clv1 list filling the space below. Each view is placed using values already set on earlier
 * views, so the statements must run in this order.
 */
package com.lanravo.sound.alzuokry.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class LS_lu_mark{
public static void LS_general(BA ba, android.view.View b4xlayout, LayoutValues LV, java.util.Map props,
    java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vwAndAnchors, int width, int height, float Scale)
     throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(vwAndAnchors);
//Automatically generated layout
vwAndAnchors.get("back_b4ximageview").vw.setHeight( height);
vwAndAnchors.get("back_b4ximageview").vw.setWidth( width);
// Centring a view that is as wide as the layout gives a left of 0, and the same pattern recurs for
// every centred view below.
vwAndAnchors.get("back_b4ximageview").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("back_b4ximageview").vw.getWidth() / 2)));
vwAndAnchors.get("back_b4ximageview").vw.setTop((int)((Scale * 0.0d)));
vwAndAnchors.get("nulllistlabel").vw.setHeight( height);
vwAndAnchors.get("nulllistlabel").vw.setWidth( width);
vwAndAnchors.get("nulllistlabel").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("nulllistlabel").vw.getWidth() / 2)));
vwAndAnchors.get("nulllistlabel").vw.setTop((int)((Scale * 0.0d)));
vwAndAnchors.get("title_label").vw.setHeight((int) (height * 0.08));
vwAndAnchors.get("title_label").vw.setWidth((int) (width * 0.9d));
// Right-aligns the title with the background image: for width 1000 the title is 900 wide and
// starts at 0 + 1000 - 900 = 100.
vwAndAnchors.get("title_label").vw.setLeft((int)((vwAndAnchors.get("back_b4ximageview").vw.getLeft() + vwAndAnchors.get("back_b4ximageview").vw.getWidth()) - vwAndAnchors.get("title_label").vw.getWidth()));
vwAndAnchors.get("title_label").vw.setTop((int)((Scale * 0.0d)));
vwAndAnchors.get("back_button").vw.setHeight( (int) (height * 0.08));
vwAndAnchors.get("back_button").vw.setWidth((int) (width * 0.1d));
// Places the button just left of the title, so with width 1000 it spans 0 to 100.
vwAndAnchors.get("back_button").vw.setLeft(vwAndAnchors.get("title_label").vw.getLeft() - vwAndAnchors.get("back_button").vw.getWidth());
// Bottom-aligns the button with the title, and because both are 8% of the height its top ends up
// equal to the title's top.
vwAndAnchors.get("back_button").vw.setTop((int)(((vwAndAnchors.get("title_label").vw.getTop() + vwAndAnchors.get("title_label").vw.getHeight() + (Scale * 0.0d)) - vwAndAnchors.get("back_button").vw.getHeight())));
vwAndAnchors.get("clv1").vw.setHeight( height - vwAndAnchors.get("title_label").vw.getHeight());
vwAndAnchors.get("clv1").vw.setWidth( width);
vwAndAnchors.get("clv1").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("clv1").vw.getWidth() / 2)));
// The list starts 2 Scale units below the title's bottom edge.
vwAndAnchors.get("clv1").vw.setTop((int)((vwAndAnchors.get("title_label").vw.getTop() + vwAndAnchors.get("title_label").vw.getHeight() + (Scale * 2.0d))));
//End of generated code
	}
}

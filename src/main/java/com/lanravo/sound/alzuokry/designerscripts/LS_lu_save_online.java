/*
 * Lays out a sign-in and backup screen: a full-size loading view and background image, a label
 * over the upper 60% of the height, a small back button in the top-left corner, then a column of
 * username and password fields, side-by-side new-account and login buttons, side-by-side backup
 * and restore buttons, and a label with a switch. Each block below the label takes its top from
 * the bottom of the view before it plus a Scale-based gap, so the blocks must keep their order.
 */
package com.lanravo.sound.alzuokry.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class LS_lu_save_online{
public static void LS_general(BA ba, android.view.View b4xlayout, LayoutValues LV, java.util.Map props,
    java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> vwAndAnchors, int width, int height, float Scale)
     throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(vwAndAnchors);
//Automatically generated layout
vwAndAnchors.get("b4xloading").vw.setWidth( (int) (width * 1d));
vwAndAnchors.get("b4xloading").vw.setHeight( (int) (height * 1d));
vwAndAnchors.get("b4xloading").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("b4xloading").vw.getWidth() / 2)));
// Vertically centring a view as tall as the layout gives a top of h/2 - h/2 = 0, so the loading
// view covers the layout exactly.
vwAndAnchors.get("b4xloading").vw.setTop((int)((height * 0.5d) - (vwAndAnchors.get("b4xloading").vw.getHeight() / 2)));
vwAndAnchors.get("back_b4ximageview").vw.setHeight( height);
vwAndAnchors.get("back_b4ximageview").vw.setWidth( width);
vwAndAnchors.get("back_b4ximageview").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("back_b4ximageview").vw.getWidth() / 2)));
vwAndAnchors.get("back_b4ximageview").vw.setTop((int)((Scale * 0.0d)));
// The label's 60% share of the height fixes where the input column starts, because the username
// field is placed right after it.
vwAndAnchors.get("nulllistlabel").vw.setHeight( (int) (height * 0.6d));
vwAndAnchors.get("nulllistlabel").vw.setWidth( width);
vwAndAnchors.get("nulllistlabel").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("nulllistlabel").vw.getWidth() / 2)));
vwAndAnchors.get("nulllistlabel").vw.setTop((int)((vwAndAnchors.get("back_b4ximageview").vw.getTop() + (Scale * 0.0d))));
vwAndAnchors.get("back_button").vw.setHeight( (int) (height * 0.08d));
vwAndAnchors.get("back_button").vw.setWidth( (int) (width * 0.1d));
// The back button shares the background image's top-left corner, so it overlaps both the
// background and the label.
vwAndAnchors.get("back_button").vw.setLeft(vwAndAnchors.get("back_b4ximageview").vw.getLeft());
vwAndAnchors.get("back_button").vw.setTop((int) (vwAndAnchors.get("back_b4ximageview").vw.getTop() + (Scale * 0.0d)));
vwAndAnchors.get("username_b4xftf").vw.setHeight( (int) (height * 0.08d));
vwAndAnchors.get("username_b4xftf").vw.setWidth( width);
vwAndAnchors.get("username_b4xftf").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("username_b4xftf").vw.getWidth() / 2)));
// Each field and button row sits 5 Scale units below the bottom of the view above it.
vwAndAnchors.get("username_b4xftf").vw.setTop((int) (vwAndAnchors.get("nulllistlabel").vw.getTop() + vwAndAnchors.get("nulllistlabel").vw.getHeight() + (Scale * 5.0d)));
vwAndAnchors.get("password_b4xftf").vw.setHeight( (int) (height * 0.08d));
vwAndAnchors.get("password_b4xftf").vw.setWidth( width);
vwAndAnchors.get("password_b4xftf").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("password_b4xftf").vw.getWidth() / 2)));
vwAndAnchors.get("password_b4xftf").vw.setTop((int) (vwAndAnchors.get("username_b4xftf").vw.getTop() + vwAndAnchors.get("username_b4xftf").vw.getHeight() + (Scale * 5.0d)));
vwAndAnchors.get("newaccount_button").vw.setHeight( (int) (height * 0.08d));
vwAndAnchors.get("newaccount_button").vw.setWidth( (int) (width * 0.48d));
// Right-aligns the new-account button inside the password field with a 2 Scale inset: for width
// 1000 and Scale 1 its left is 0 + 1000 - 2 - 480 = 518, while the login button below spans 2 to
// 482, leaving a 36-pixel gap.
vwAndAnchors.get("newaccount_button").vw.setLeft((int) ((vwAndAnchors.get("password_b4xftf").vw.getLeft() + vwAndAnchors.get("password_b4xftf").vw.getWidth() - (Scale * 2.0d)) - vwAndAnchors.get("newaccount_button").vw.getWidth()));
vwAndAnchors.get("newaccount_button").vw.setTop((int) (vwAndAnchors.get("password_b4xftf").vw.getTop() + vwAndAnchors.get("password_b4xftf").vw.getHeight() + (Scale * 5.0d)));
vwAndAnchors.get("login_button").vw.setHeight( (int) (height * 0.08d));
vwAndAnchors.get("login_button").vw.setWidth( (int) (width * 0.48d));
vwAndAnchors.get("login_button").vw.setLeft((int) ((vwAndAnchors.get("password_b4xftf").vw.getLeft() + (Scale * 2.0d))));
vwAndAnchors.get("login_button").vw.setTop((int) (vwAndAnchors.get("password_b4xftf").vw.getTop() + vwAndAnchors.get("password_b4xftf").vw.getHeight() + (Scale * 5.0d)));
vwAndAnchors.get("backup_button").vw.setHeight( (int) (height * 0.08d));
vwAndAnchors.get("backup_button").vw.setWidth( (int) (width * 0.48d));
// The backup and restore row repeats that pattern against the background image with a 5 Scale
// inset, backup on the right and restore on the left, 10 Scale units below the login button.
vwAndAnchors.get("backup_button").vw.setLeft((int) ((vwAndAnchors.get("back_b4ximageview").vw.getLeft() + vwAndAnchors.get("back_b4ximageview").vw.getWidth() - (Scale * 5.0d)) - vwAndAnchors.get("backup_button").vw.getWidth()));
vwAndAnchors.get("backup_button").vw.setTop((int) (vwAndAnchors.get("login_button").vw.getTop() + vwAndAnchors.get("login_button").vw.getHeight() + (Scale * 10.0d)));
vwAndAnchors.get("restor_button").vw.setHeight( (int) (height * 0.08d));
vwAndAnchors.get("restor_button").vw.setWidth( (int) (width * 0.48d));
vwAndAnchors.get("restor_button").vw.setLeft((int) (vwAndAnchors.get("back_b4ximageview").vw.getLeft() + (Scale * 5.0d)));
vwAndAnchors.get("restor_button").vw.setTop((int) (vwAndAnchors.get("login_button").vw.getTop() + vwAndAnchors.get("login_button").vw.getHeight() + (Scale * 10.0d)));
vwAndAnchors.get("savebackupauto_label").vw.setHeight( (int) (height * 0.14d));
vwAndAnchors.get("savebackupauto_label").vw.setWidth( (int) (width * 0.8d));
vwAndAnchors.get("savebackupauto_label").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("savebackupauto_label").vw.getWidth() / 2)));
// The label takes its top from the restore button; the backup button has the same top, so either
// would give the same result.
vwAndAnchors.get("savebackupauto_label").vw.setTop((int) (vwAndAnchors.get("restor_button").vw.getTop() + vwAndAnchors.get("restor_button").vw.getHeight() + (Scale * 10.0d)));
vwAndAnchors.get("savebackupauto_b4xswitch").vw.setHeight( (int) (height * 0.06d));
vwAndAnchors.get("savebackupauto_b4xswitch").vw.setWidth( (int) (width * 0.2d));
vwAndAnchors.get("savebackupauto_b4xswitch").vw.setLeft((int)((width * 0.5d) - (vwAndAnchors.get("savebackupauto_b4xswitch").vw.getWidth() / 2)));
// Bottom-aligns the switch with the label: for height 2000 the label is 280 tall and the switch
// 120, so the switch's top is the label's top plus 160, inside the label's lower part.
vwAndAnchors.get("savebackupauto_b4xswitch").vw.setTop((int)(((vwAndAnchors.get("savebackupauto_label").vw.getTop() + vwAndAnchors.get("savebackupauto_label").vw.getHeight() + (Scale * 0.0d)) - vwAndAnchors.get("savebackupauto_b4xswitch").vw.getHeight())));
//End of generated code
		
	}
	
}

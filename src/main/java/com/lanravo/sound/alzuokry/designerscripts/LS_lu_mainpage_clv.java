/*
 * Lays out one list row of three labels, each inset 5 * _scale from the top and bottom of the
 * _h-high row. The labels are chained right to left: the icon label is placed against the right
 * edge, the title label sits left of it and the count label left of the title, each 5 * _scale
 * apart.
 */
package com.lanravo.sound.alzuokry.designerscripts;

public class LS_lu_mainpage_clv{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _activity, anywheresoftware.b4a.keywords.LayoutValues _lv, java.util.Map _props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _vw, int _w, int _h, float _scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_vw);
_vw.get("icon_label_lu_showall_clv").vw.setHeight((int) (1d*_h-10d*_scale));
_vw.get("icon_label_lu_showall_clv").vw.setWidth((int) (0.1d*_w));
_vw.get("icon_label_lu_showall_clv").vw.setLeft((int) (1d*_w-5d*_scale-_vw.get("icon_label_lu_showall_clv").vw.getWidth()));
_vw.get("icon_label_lu_showall_clv").vw.setTop((int) (5d*_scale));
_vw.get("title_label_lu_showall_clv").vw.setHeight((int) (1d*_h-10d*_scale));
_vw.get("title_label_lu_showall_clv").vw.setWidth((int) (0.72d*_w));
// For _w = 720 and _scale = 2 the icon label is 72 wide at 638, the title label is 518 wide at 638
// - 10 - 518 = 110, and the count label is 86 wide at 14.
_vw.get("title_label_lu_showall_clv").vw.setLeft((int) (_vw.get("icon_label_lu_showall_clv").vw.getLeft()-5d*_scale-_vw.get("title_label_lu_showall_clv").vw.getWidth()));
_vw.get("title_label_lu_showall_clv").vw.setTop((int) (5d*_scale));
_vw.get("numbooks_label_lu_showall_clv").vw.setHeight((int) (1d*_h-10d*_scale));
_vw.get("numbooks_label_lu_showall_clv").vw.setWidth((int) (0.12d*_w));
_vw.get("numbooks_label_lu_showall_clv").vw.setLeft((int) (_vw.get("title_label_lu_showall_clv").vw.getLeft()-5d*_scale-_vw.get("numbooks_label_lu_showall_clv").vw.getWidth()));
_vw.get("numbooks_label_lu_showall_clv").vw.setTop((int) (5d*_scale));
}
}

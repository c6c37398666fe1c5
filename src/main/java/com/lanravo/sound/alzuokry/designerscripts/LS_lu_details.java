/*
 * Lays out a playback and download screen inside a _w by _h area, looking each view up by name in
 * _vw. Most positions are chained off views placed earlier, so the statement order is
 * load-bearing. The top bar runs right to left from title_label to filemanager_swiftbutton to
 * back_button, and clv1 hangs under it. Below clv1 come the play, previous and next row, then
 * b4xseekbar1 with three labels under it. A download strip is pinned to the bottom edge, with
 * three buttons just above it. b4xloading spans the whole area, and its right edge serves as the
 * right margin for several views.
 */
package com.lanravo.sound.alzuokry.designerscripts;

public class LS_lu_details{

public static void LS_general(anywheresoftware.b4a.BA ba, android.view.View _activity, anywheresoftware.b4a.keywords.LayoutValues _lv, java.util.Map _props, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> _vw, int _w, int _h, float _scale) throws Exception{
anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(_vw);
_vw.get("back_b4ximageview").vw.setHeight((int) (1d*_h));
_vw.get("back_b4ximageview").vw.setWidth((int) (1d*_w));
_vw.get("back_b4ximageview").vw.setLeft((int) (0.5d*_w-_vw.get("back_b4ximageview").vw.getWidth()/2));
_vw.get("back_b4ximageview").vw.setTop((int) (0*_scale));
_vw.get("b4xloading").vw.setWidth((int) (1d*_w));
_vw.get("b4xloading").vw.setHeight((int) (1d*_h));
_vw.get("b4xloading").vw.setLeft((int) (0.5d*_w-_vw.get("b4xloading").vw.getWidth()/2));
_vw.get("b4xloading").vw.setTop((int) (0.5d*_h-_vw.get("b4xloading").vw.getHeight()/2));
_vw.get("title_label").vw.setHeight((int) (0.08d*_h));
_vw.get("title_label").vw.setWidth((int) (0.75d*_w));
// Right-aligns the title to b4xloading's right edge; for _w = 720 that edge is 720, the width is
// 540 and the left is 180.
_vw.get("title_label").vw.setLeft(_vw.get("b4xloading").vw.getLeft()+_vw.get("b4xloading").vw.getWidth()-_vw.get("title_label").vw.getWidth());
_vw.get("title_label").vw.setTop((int) (0*_scale));
_vw.get("filemanager_swiftbutton").vw.setHeight((int) (0.08d*_h));
_vw.get("filemanager_swiftbutton").vw.setWidth((int) (0.15d*_w));
// Each bar button ends where the next view to its right starts; for _w = 720 the file manager
// button is 108 wide at 72 and back_button is 72 wide at 0, so 75% + 15% + 10% fills the row.
_vw.get("filemanager_swiftbutton").vw.setLeft(_vw.get("title_label").vw.getLeft()-_vw.get("filemanager_swiftbutton").vw.getWidth());
// The top is the title's bottom minus the button's own height, so bottoms line up; with equal 8%
// heights and the title at 0 this gives 0.
_vw.get("filemanager_swiftbutton").vw.setTop((int) (_vw.get("title_label").vw.getTop()+_vw.get("title_label").vw.getHeight()+0*_scale-_vw.get("filemanager_swiftbutton").vw.getHeight()));
_vw.get("back_button").vw.setHeight((int) (0.08d*_h));
_vw.get("back_button").vw.setWidth((int) (0.1d*_w));
_vw.get("back_button").vw.setLeft(_vw.get("filemanager_swiftbutton").vw.getLeft()-_vw.get("back_button").vw.getWidth());
_vw.get("back_button").vw.setTop((int) (_vw.get("title_label").vw.getTop()+_vw.get("title_label").vw.getHeight()+0*_scale-_vw.get("back_button").vw.getHeight()));
// For _h = 1280 and _scale = 2 the height is (int)(793.6 - 50) = 743, the top is 102 + 4 = 106,
// and the button row below therefore starts at 106 + 743 + 16 = 865.
_vw.get("clv1").vw.setHeight((int) (0.62d*_h-25d*_scale));
_vw.get("clv1").vw.setWidth((int) (1d*_w));
_vw.get("clv1").vw.setLeft((int) (0.5d*_w-_vw.get("clv1").vw.getWidth()/2));
_vw.get("clv1").vw.setTop((int) (_vw.get("title_label").vw.getTop()+_vw.get("title_label").vw.getHeight()+2d*_scale));
_vw.get("bplay").vw.setHeight((int) (0.08d*_h));
_vw.get("bplay").vw.setWidth((int) (0.15d*_w));
_vw.get("bplay").vw.setLeft((int) (0.5d*_w-_vw.get("bplay").vw.getWidth()/2));
_vw.get("bplay").vw.setTop((int) (_vw.get("clv1").vw.getTop()+_vw.get("clv1").vw.getHeight()+8d*_scale));
_vw.get("bnext").vw.setHeight((int) (0.08d*_h));
_vw.get("bnext").vw.setWidth((int) (0.18d*_w));
// bnext's right edge stays 1% of the width plus 25 * _scale from the right side, and bpre mirrors
// this from the left.
_vw.get("bnext").vw.setLeft((int) (0.99d*_w-25d*_scale-_vw.get("bnext").vw.getWidth()));
_vw.get("bnext").vw.setTop((int) (_vw.get("clv1").vw.getTop()+_vw.get("clv1").vw.getHeight()+8d*_scale));
_vw.get("bpre").vw.setHeight((int) (0.08d*_h));
_vw.get("bpre").vw.setWidth((int) (0.18d*_w));
_vw.get("bpre").vw.setLeft((int) (0.01d*_w+25d*_scale));
_vw.get("bpre").vw.setTop((int) (_vw.get("clv1").vw.getTop()+_vw.get("clv1").vw.getHeight()+8d*_scale));
_vw.get("b4xseekbar1").vw.setHeight((int) (0.02d*_h));
// The width is _w less 10 * _scale, and centring leaves 5 * _scale on each side.
_vw.get("b4xseekbar1").vw.setWidth((int) (1d*_w-10d*_scale));
_vw.get("b4xseekbar1").vw.setLeft((int) (0.5d*_w-_vw.get("b4xseekbar1").vw.getWidth()/2));
_vw.get("b4xseekbar1").vw.setTop((int) (_vw.get("bplay").vw.getTop()+_vw.get("bplay").vw.getHeight()+3d*_scale));
_vw.get("lend").vw.setHeight((int) (0.06d*_h));
_vw.get("lend").vw.setWidth((int) (0.25d*_w));
// lend is right-aligned to the seek bar, lbegin left-aligned and lnamesora centred, and all three
// share the top just under the bar.
_vw.get("lend").vw.setLeft(_vw.get("b4xseekbar1").vw.getLeft()+_vw.get("b4xseekbar1").vw.getWidth()-_vw.get("lend").vw.getWidth());
_vw.get("lend").vw.setTop(_vw.get("b4xseekbar1").vw.getTop()+_vw.get("b4xseekbar1").vw.getHeight());
_vw.get("lbegin").vw.setHeight((int) (0.06d*_h));
_vw.get("lbegin").vw.setWidth((int) (0.25d*_w));
_vw.get("lbegin").vw.setLeft(_vw.get("b4xseekbar1").vw.getLeft());
_vw.get("lbegin").vw.setTop(_vw.get("b4xseekbar1").vw.getTop()+_vw.get("b4xseekbar1").vw.getHeight());
_vw.get("lnamesora").vw.setHeight((int) (0.06d*_h));
_vw.get("lnamesora").vw.setWidth((int) (0.4d*_w));
_vw.get("lnamesora").vw.setLeft((int) (0.5d*_w-_vw.get("lnamesora").vw.getWidth()/2));
_vw.get("lnamesora").vw.setTop(_vw.get("b4xseekbar1").vw.getTop()+_vw.get("b4xseekbar1").vw.getHeight());
_vw.get("download_label").vw.setHeight((int) (0.07d*_h));
_vw.get("download_label").vw.setWidth((int) (1d*_w));
_vw.get("download_label").vw.setLeft(_vw.get("b4xloading").vw.getLeft()+_vw.get("b4xloading").vw.getWidth()-_vw.get("download_label").vw.getWidth());
// The bottom edge sits 1 * _scale above the area's bottom; anotherprogressbar1 gets the identical
// rectangle.
_vw.get("download_label").vw.setTop((int) (1d*_h-1d*_scale-_vw.get("download_label").vw.getHeight()));
_vw.get("anotherprogressbar1").vw.setHeight((int) (0.07d*_h));
_vw.get("anotherprogressbar1").vw.setWidth((int) (1d*_w));
_vw.get("anotherprogressbar1").vw.setLeft(_vw.get("b4xloading").vw.getLeft()+_vw.get("b4xloading").vw.getWidth()-_vw.get("anotherprogressbar1").vw.getWidth());
_vw.get("anotherprogressbar1").vw.setTop((int) (1d*_h-1d*_scale-_vw.get("anotherprogressbar1").vw.getHeight()));
_vw.get("trackercancel_button").vw.setHeight((int) (0.07d*_h));
_vw.get("trackercancel_button").vw.setWidth((int) (0.2d*_w-5d*_scale));
_vw.get("trackercancel_button").vw.setLeft((int) (_vw.get("b4xloading").vw.getLeft()+5d*_scale));
// Sits 5 * _scale above download_label; the placements of vap_button and downloadall_button read
// download_label's top, so download_label must already be placed.
_vw.get("trackercancel_button").vw.setTop((int) (_vw.get("download_label").vw.getTop()-5d*_scale-_vw.get("trackercancel_button").vw.getHeight()));
_vw.get("vap_button").vw.setHeight((int) (0.07d*_h));
_vw.get("vap_button").vw.setWidth((int) (0.2d*_w-5d*_scale));
_vw.get("vap_button").vw.setLeft((int) (_vw.get("b4xloading").vw.getLeft()+_vw.get("b4xloading").vw.getWidth()-5d*_scale-_vw.get("vap_button").vw.getWidth()));
_vw.get("vap_button").vw.setTop((int) (_vw.get("download_label").vw.getTop()-5d*_scale-_vw.get("vap_button").vw.getHeight()));
_vw.get("downloadall_button").vw.setHeight((int) (0.07d*_h));
_vw.get("downloadall_button").vw.setWidth((int) (0.6d*_w));
// Butts against vap_button's left edge; for _w = 720 and _scale = 2, vap_button is 134 wide at 576
// and this button is 432 wide at 144, which is exactly where trackercancel_button (10 + 134) ends.
_vw.get("downloadall_button").vw.setLeft(_vw.get("vap_button").vw.getLeft()-_vw.get("downloadall_button").vw.getWidth());
_vw.get("downloadall_button").vw.setTop((int) (_vw.get("download_label").vw.getTop()-5d*_scale-_vw.get("downloadall_button").vw.getHeight()));
}
}

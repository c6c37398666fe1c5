/*
 * Runs one page of a B4XPages app: it lists the child rows of the item picked on the main page,
 * plays one row's audio through ExoPlayer and downloads rows into a folder in external storage.
 * B4XPage_Created loads the layout and styles it through _tools, and each B4XPage_Appear fills the
 * list from the SQLite tables `header` and `details` unless that item is already shown. A row
 * click stores the row's URL and file name in the _valueclv1 fields and runs the BPlay flow, which
 * either plays the row (streaming, or from a local file) or hands off to _dload. _dload downloads
 * to a temp folder, copies the file to the item's storage folder and can chain to the next row.
 * The download label's tag ("True"/"False") acts as the shared busy flag for a running download,
 * and _playstate tracks start, playing and paused.
 */
package com.lanravo.sound.alzuokry;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.B4AApplication;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.SimpleExoPlayerViewWrapper;
import anywheresoftware.b4a.objects.SimpleExoPlayerWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Page object run by the B4A runtime: its public underscore fields are the page globals, created
 * in _class_globals and bound to views when a layout loads. Event subs are found by name and
 * dispatched by the runtime.
 */
public class m_details extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	/**
	 * Static cache of this class's sub methods, shared by every instance and filled only when the
	 * first instance builds its BA.
	 */
	private static HashMap<String, Method> htSubs;
	public Common __c = null;
	public B4XViewWrapper _root = null;
	public B4XViewWrapper.XUI _xui = null;
	public SQL _sql1 = null;
	public customlistview _clv1 = null;
	public preoptimizedclv _pclv = null;
	/**
	 * Prefix taken from the main page; _clv1_itemclick puts it in front of each row's stored Url
	 * to form the stream address.
	 */
	public String _urlprefix = "";
	public anotherprogressbar _anotherprogressbar1 = null;
	public b4xseekbar _b4xseekbar1 = null;
	public B4XViewWrapper _bnext = null;
	public B4XViewWrapper _bplay = null;
	public B4XViewWrapper _bpre = null;
	public B4XViewWrapper _download_label = null;
	/**
	 * 1 while "download all" is chaining through the list; _bnext_click, the failure branch of
	 * _dload and a cancel reset it to 0.
	 */
	public int _downloadall_mark = 0;
	public B4XViewWrapper _lbegin = null;
	public B4XViewWrapper _lend = null;
	public B4XViewWrapper _lnamesora = null;
	public B4XViewWrapper _trackercancel_button = null;
	/**
	 * Colors are held as decimal strings and turned into an int with Double.parseDouble and a cast
	 * every time they are applied.
	 */
	public String _colorprimary = "";
	public String _colorsecondry = "";
	public B4XViewWrapper _title_label = null;
	public B4XViewWrapper _downloadall_button = null;
	public rangedownloader _downloader = null;
	public rangedownloader._rangedownloadtracker _tracker = null;
	public bctoast _toast = null;
	/**
	 * Full stream address of the selected row (prefix plus Url).
	 */
	public String _valueclv1 = "";
	/**
	 * The row's Url exactly as stored in `details`, used as the match value when the downloaded
	 * length is written back.
	 */
	public String _valueclv1only = "";
	/**
	 * Local file name of the selected row: its Title plus the extension taken from the last Url
	 * segment.
	 */
	public String _valueclv1filename = "";
	/**
	 * The three download fields are copies of the _valueclv1 values, taken just before _dload
	 * starts, so picking another row while a download runs leaves the download target unchanged.
	 */
	public String _valueclv1download = "";
	public String _valueclv1onlydownload = "";
	public String _valueclv1filenamedownload = "";
	/**
	 * Play mode read from the settings file on each BPlay: 1 plays or downloads the local file,
	 * any other value streams from the URL.
	 */
	public int _setplay_b4xplusminusvalue = 0;
	/**
	 * Index of the selected list row; _bnext_click and _bpre_click step from it.
	 */
	public int _indexclv1 = 0;
	public Timer _timerm = null;
	/**
	 * 0 = start the selected track on the next BPlay, 1 = playing, 2 = paused.
	 */
	public int _playstate = 0;
	public String _soraname = "";
	public String _server = "";
	public String _diraudio = "";
	public B4XViewWrapper.B4XBitmapWrapper _icon = null;
	/**
	 * Item tag of the list contents now shown, compared on each appear to skip a reload.
	 */
	public String _loadeditemtag = "";
	public b4xloadingindicator _b4xloading = null;
	public b4ximageview _back_b4ximageview = null;
	public B4XViewWrapper _vap_button = null;
	public B4XViewWrapper _clv1_mark_button = null;
	public B4XViewWrapper _clv1_title_label = null;
	public B4XViewWrapper _back_button = null;
	public SimpleExoPlayerViewWrapper _simpleexoplayerview1 = null;
	public SimpleExoPlayerWrapper _player1 = null;
	public swiftbutton _filemanager_swiftbutton = null;
	public String _filemanager_swiftbutton_clicked = "";
	public externalstorage _storage = null;
	/**
	 * Set once the user has picked the storage folder, so the folder picker runs only on the first
	 * appear of this instance.
	 */
	public boolean _storagepickfolderok = false;
	/**
	 * Local data folder from the main page; files copied back from external storage land here and
	 * are played from it.
	 */
	public String _dir_data = "";
	/**
	 * Temp folder where _dload writes a download before copying it to external storage.
	 */
	public String _dir_datatemp = "";
	public dateutils _dateutils = null;
	public main _main = null;
	public callsubprivate _callsubprivate = null;
	public starter _starter = null;
	public callsuball _callsuball = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	/**
	 * Builds the BA once per instance. The first instance also loads the sub table into the static
	 * cache, then the globals are created either through reflection (shell mode) or by raising
	 * class_globals.
	 */
	private void innerInitialize(BA _parentba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(_parentba, this, htSubs, "com.lanravo.sound.alzuokry.m_details");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", m_details.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	/**
	 * Starts the appear flow. It returns to the caller at the first wait, and the rest runs when
	 * that wait resumes.
	 */
	public void _b4xpage_appear() throws Exception {
		ResumableSub_B4XPage_Appear rsub = new ResumableSub_B4XPage_Appear(this);
		rsub.resume(ba, null);
	}

	/**
	 * State machine for B4XPage_Appear: optional folder pick, the favourite glyph, then a list
	 * reload only when the main page's item changed.
	 */
	public static class ResumableSub_B4XPage_Appear extends BA.ResumableSub {
		public ResumableSub_B4XPage_Appear(m_details parent) {
			this.parent = parent;
		}
		m_details parent;
		SQL.ResultSetWrapper _rs = null;
		int _vap = 0;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					state = 1;
					break;
				case 1:
					state = 4;
					// Only the first appear of an instance reaches the folder picker; state 22
					// sets the flag after the folder becomes available.
					if (!parent._storagepickfolderok) {
						state = 3;
					}
					break;
				case 3:
					state = 4;
					// Opens the directory picker and suspends until
					// storage_externalfolderavailable is raised; it then resumes in state 22 and
					// comes back to state 4.
					parent._storage._selectdir(true);
					parent._storage._setpickeddir2();
					Common.WaitFor("storage_externalfolderavailable", ba, this, null);
					state = 22;
					return;
				case 4:
					state = 5;
					// Reads Vap for the current header row. With no matching row, _vap stays 0 and
					// the "not favourite" glyph is shown; with several rows, the last one wins.
					_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
							new SQL.ResultSetWrapper(), parent._sql1.ExecQuery(
									"SELECT Vap FROM header where Id=" + BA.NumberToString(b4xpages._mainpage(ba)
									._itemtagvalue)));
					break;
				case 5:
					state = 8;
					if (_rs.NextRow()) {
						state = 7;
					}
					break;
				case 7:
					state = 5;
					_vap = _rs.GetInt("Vap");
					break;
				case 8:
					state = 9;
					_rs.Close();
					Common.LogImpl("354788118", "mark" + parent._loadeditemtag, 0);
					break;
				case 9:
					state = 14;
					// Vap 1 shows one glyph and any other value shows the other; _vap_button_click
					// swaps them the same way.
					if (_vap == 1) {
						state = 11;
					} else {
						state = 13;
					}
					break;
				case 11:
					state = 14;
					parent._vap_button.setText(BA.ObjectToCharSequence(Common.Chr(0xF005)));
					break;
				case 13:
					state = 14;
					parent._vap_button.setText(BA.ObjectToCharSequence(Common.Chr(0xF006)));
					break;
				case 14:
					state = 17;
					// the same item is already loaded
					if (parent._loadeditemtag.equals(BA.NumberToString(b4xpages._mainpage(ba)._itemtagvalue))) {
						state = 16;
					}
					break;
				case 16:
					state = 17;
					// Returning here also skips the seek bar placement in state 23, which only ran
					// on the appear that last filled the list.
					return;
				case 17:
					state = 18;
					// _loadeditemtag records which item the list now holds, for the check above.
					parent._loadeditemtag = BA.NumberToString(b4xpages._mainpage(ba)._itemtagvalue);
					parent._title_label.setText(BA.ObjectToCharSequence(b4xpages._mainpage(ba)._itemtextvalue));
					parent._diraudio = b4xpages._mainpage(ba)._diraudio;
					// Children of the item come from `details` ordered by Post_Date. The list is
					// cleared before the rows are added, so a new item replaces the old rows.
					_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
							new SQL.ResultSetWrapper(), parent._sql1.ExecQuery("SELECT * FROM details where Parent=" +
							BA.NumberToString(b4xpages._mainpage(ba)._itemtagvalue) + " order by Post_Date   "));
					parent._clv1._clear();
					break;
				case 18:
					state = 21;
					if (_rs.NextRow()) {
						state = 20;
					}
					break;
				case 20:
					state = 18;
					// Each row is 50 dip high with the primary color. Mark is stored as text and
					// parsed through a double, so "1" gives MarkSql 1, and a value that is not a
					// number throws.
					parent._pclv._additem(Common.DipToCurrent(50), (int) Double.parseDouble(parent._colorprimary),
							parent._createrowsearchresultdata(_rs.GetString("Title"),
							(int) Double.parseDouble(_rs.GetString("Mark")), _rs.GetString("Url")));
					break;
				case 21:
					state = -1;
					_rs.Close();
					// Commit finishes the batch added through pclv. The 50 ms sleep lets layout
					// run before the seek bar is moved and recolored in state 23.
					parent._pclv._commit();
					Common.Sleep(ba, this, 50);
					state = 23;
					return;
				case 22:
					state = 4;
					parent._storagepickfolderok = true;
					Common.LogImpl("354788107", "StoragePickFolderOk : " +
							BA.ObjectToString(parent._storagepickfolderok), 0);
					break;
				case 23:
					state = -1;
					// Puts pclv's scroll seek bar at the right edge, inset by 8% of the screen
					// width: with a 1000 px wide screen and a 1000 px root, its left becomes 920.
					parent._pclv._b4xseekbar1._mbase.setLeft(parent._root.getWidth() - Common.PerXToCurrent(8, ba));
					parent._pclv._pnloverlay.setColor((int) Double.parseDouble(parent._colorsecondry));
					parent._pclv._lblhint.setTextColor((int) Double.parseDouble(parent._colorprimary));
					parent._pclv._b4xseekbar1._color1 = (int) Double.parseDouble(parent._colorsecondry);
					parent._pclv._b4xseekbar1._color2 = (int) Double.parseDouble(parent._colorsecondry);
					parent._pclv._b4xseekbar1._update();
					break;
				}
			}
		}
	}

	/**
	 * Returns a wrapper that resolves to false in both branches, so B4XPages never closes the page
	 * itself. The page closes through _closepage only when no download is running.
	 */
	public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
		ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
		public ResumableSub_B4XPage_CloseRequest(m_details parent) {
			this.parent = parent;
		}
		m_details parent;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					break;
				case 1:
					state = 4;
					// The tag is "True" from the start of _dload until it finishes, and "False"
					// otherwise.
					if (parent._download_label.getTag().equals("True")) {
						state = 3;
					}
					break;
				case 3:
					// a download is running: ask to cancel it instead of closing
					state = 4;
					parent._trackercancel_button_click();
					Common.ReturnFromResumableSub(this, false);
					return;
				case 4:
					state = -1;
					b4xpages._closepage(ba, parent);
					Common.ReturnFromResumableSub(this, false);
					return;
				}
			}
		}
	}

	/**
	 * Storage is initialized before the layout loads. _tools needs the views from the layout, and
	 * pclv wraps _clv1 only after the layout has created it. The database is opened only if it is
	 * not already open.
	 */
	public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
		this._root = _root1;
		
		_storage._initialize(ba, this, "Storage");
		
		_root.LoadLayout("lu_details",ba);
		
		_hideloading();
		// Ticks every 1000 ms; BPlay enables the timer on play and disables it on pause or
		// completion.
		_timerm.Initialize(ba,"TimerM",1000L);
		
		_tools();
		
		_dir_data = _b4xpages._mainpage(ba)._dir_data;
		_dir_datatemp = _b4xpages._mainpage(ba)._dir_datatemp;
		_toast._initialize(ba,_root);
		_toast._bb1._rtl = true;
		_pclv._initialize(ba,this,"PCLV",_clv1);
		_clv1._asview().setColor(Colors.Transparent);
		
		_player1.Initialize(ba,"player1");
		if (_sql1.IsInitialized() == false) { 
			_sql1.Initialize(_b4xpages._mainpage(ba)._dir_db,_b4xpages._mainpage(ba)._db_name,false);
		}
		
		_urlprefix = _b4xpages._mainpage(ba)._urlprefix;
		
		return "";
	}

	/**
	 * The seek bar runs 0 to 100 as a percent of the duration: value 25 with a 200000 ms track
	 * seeks to 50000 ms. Moves while paused are ignored.
	 */
	public String _b4xseekbar1_valuechanged(int _value) throws Exception {
		
		if (_player1.getIsPlaying()) {
			_player1.setPosition((int) (_value/(double)100*_player1.getDuration()));
		}
		
		return "";
	}

	public String _back_button_click() throws Exception {
		
        _b4xpages._closepage(ba, this);
    		
		return "";
	}

	/**
	 * Rewrites mark.txt in the database folder with the Post_Id of every bookmarked row, one per
	 * line. It runs after each bookmark toggle.
	 */
	public String _backup_mark() throws Exception {
		
	    List _mark = new List();
         _mark.Initialize();
        SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
				new SQL.ResultSetWrapper(), 
				_sql1.ExecQuery("SELECT Post_Id FROM details where Mark=1"));
        while (_rs.NextRow()){
            _mark.Add(_rs.GetString2(0));
        } 
        _rs.Close();
           
        File.WriteList(_b4xpages._mainpage(ba)._dir_db,"mark.txt",_mark);
		
		return "";
	}

	/**
	 * Rewrites vap.txt with the Id of every favourite header row; _vap_button_click calls it after
	 * each toggle.
	 */
	public String _backup_vap() throws Exception {
		
	    List _vap = new List();
        _vap.Initialize();
        SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
				new SQL.ResultSetWrapper(), 
				_sql1.ExecQuery("SELECT * FROM header where Vap=1"));
        while (_rs.NextRow()){
            _vap.Add(_rs.GetInt("Id"));
        } 
        _rs.Close();
           
        File.WriteList(_b4xpages._mainpage(ba)._dir_db,"vap.txt",_vap);
		
		return "";
	}

	/**
	 * Moves to the next row and runs its whole click flow. Past the last row (for example index 4
	 * of 5 rows gives 5 > 4) it only clears the download-all flag, which ends a chain.
	 */
	public String _bnext_click() throws Exception {
		
		{
			int _number;
			_number = _indexclv1+1;
			if (_number>0 && _number<=_clv1._getsize()-1) {
				_clv1_itemclick(_number, _clv1._getvalue(_number));
			} else {
				_downloadall_mark = 0;
			}
		}
		
		return "";
	}

	/**
	 * Starts the BPlay flow; the caller gets control back at its first wait.
	 */
	public void _bplay_click() throws Exception {
		ResumableSub_BPlay_Click rsub = new ResumableSub_BPlay_Click(this);
		rsub.resume(ba, null);
	}

	/**
	 * State machine for a BPlay tap: read the play mode, find a local copy, then start, pause or
	 * resume playback, or download the row instead.
	 */
	public static class ResumableSub_BPlay_Click extends BA.ResumableSub {
		public ResumableSub_BPlay_Click(m_details parent) {
			this.parent = parent;
		}
		m_details parent;
		private List _sources;
		private B4XViewWrapper _pnl;
		private boolean _findfile;
		private externalstorage._externalfile _ef;
		private boolean _copyfilefromexternalstorage_sus;
		private String _message;
		private String _title;
		private String _good;
		private String _cancel;
		private Object _sf;
		private int _result;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					state = 1;
					break;
				case 1:
					state = 6;
					// Without the settings file, the main page's SetPlay runs and this tap ends
					// without playing.
					if (!File.Exists(b4xpages._mainpage(ba)._dir_db,
							b4xpages._mainpage(ba)._set_play_plus_minus_value_txt)) {
						state = 3;
					} else {
						state = 5;
					}
					break;
				case 3:
					state = 6;
					Common.CallSubNew(ba, b4xpages._getmanager(ba)._mainpage, "SetPlay");
					return;
				case 5:
					state = 6;
					// The file holds the mode as text, for example "1" selects local-file mode.
					parent._setplay_b4xplusminusvalue = (int) Double.parseDouble(File.ReadString(b4xpages._mainpage(ba)._dir_db,
							b4xpages._mainpage(ba)._set_play_plus_minus_value_txt));
					break;
				case 6:
					state = 7;
					_sources = new List();
					_sources.Initialize();
					break;
				case 7:
					state = 10;
					// No row has been clicked yet, so there is nothing to play.
					if (parent._valueclv1.equals("")) {
						state = 9;
					}
					break;
				case 9:
					state = 10;
					return;
				case 10:
					state = 11;
					// The first child view's text of the selected row's panel is used as the track
					// name for the labels and the notification.
					_pnl = parent._clv1._getpanel(parent._indexclv1);
					parent._soraname = _pnl.GetView(0).getText();
					_findfile = false;
					// Looks in the item's storage folder for a file named like the row;
					// _findstoragefolser finds or creates that folder path.
					_ef = parent._storage._findfile(
							parent._findstoragefolser(b4xpages._mainpage(ba)._itemtagvalue, parent._storage),
							parent._valueclv1filename);
					break;
				case 11:
					state = 16;
					if (_ef.IsInitialized) {
						state = 13;
					} else {
						state = 15;
					}
					break;
				case 13:
					// the file is already downloaded: copy it to the local data folder
					state = 16;
					_findfile = true;
					Common.WaitFor("complete", ba, this, parent._copyfilefromexternalstorage(parent._dir_data,
							parent._valueclv1filename,
							parent._findstoragefolser(b4xpages._mainpage(ba)._itemtagvalue, parent._storage),
							parent._valueclv1filename, parent._storage));
					state = 54;
					return;
				case 15:
					state = 16;
					_findfile = false;
					break;
				case 16:
					state = 17;
					parent._lnamesora.setText(BA.ObjectToCharSequence(parent._soraname));
					break;
				case 17:
					state = 40;
					// Only local-file mode checks for a download. In streaming mode the flow goes
					// straight to the playback switch.
					if (parent._setplay_b4xplusminusvalue == 1) {
						state = 19;
					}
					break;
				case 19:
					state = 20;
					break;
				case 20:
					state = 39;
					if (!_findfile) {
						state = 22;
					}
					break;
				case 22:
					state = 23;
					break;
				case 23:
					state = 26;
					// A player that is still playing is released before the download starts.
					if (parent._player1.getIsPlaying()) {
						state = 25;
					}
					break;
				case 25:
					state = 26;
					parent._player1.Release();
					break;
				case 26:
					state = 29;
					// Only one download at a time: a running one shows a toast and ends the tap.
					if (parent._download_label.getTag().equals("True")) {
						state = 28;
					}
					break;
				case 28:
					state = 29;
					parent._toastall(parent._toast, "هناك عملية تنزيل تجري الان");
					return;
				case 29:
					state = 38;
					// Outside download-all the user confirms each download; during download-all it
					// starts without asking.
					if (parent._downloadall_mark == 0) {
						state = 31;
					} else {
						state = 37;
					}
					break;
				case 31:
					state = 32;
					_message = _pnl.GetView(0).getText();
					_title = "هل تريد تنزيل المادة ؟";
					_good = "تنزيل";
					_cancel = "الغاء";
					// Confirmation dialog with the row name, the app icon, a download button and a
					// cancel button; the choice arrives through msgbox_result in state 55.
					_sf = B4XViewWrapper.XUI.Msgbox2Async(ba, BA.ObjectToCharSequence(_message),
							BA.ObjectToCharSequence(_title), _good, _cancel, "",
							(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
									new CanvasWrapper.BitmapWrapper(), (Bitmap) parent._icon.getObject()));
					Common.WaitFor("msgbox_result", ba, this, _sf);
					state = 55;
					return;
				case 32:
					state = 35;
					if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
						state = 34;
					}
					break;
				case 34:
					state = 35;
					// The chosen row is copied into the download fields before _dload reads them.
					parent._valueclv1download = parent._valueclv1;
					parent._valueclv1onlydownload = parent._valueclv1only;
					parent._valueclv1filenamedownload = parent._valueclv1filename;
					parent._dload();
					break;
				case 35:
					state = 38;
					// Ends the tap with no playback; after the download finishes, a later tap
					// finds the file and plays it.
					return;
				case 37:
					state = 38;
					parent._valueclv1download = parent._valueclv1;
					parent._valueclv1onlydownload = parent._valueclv1only;
					parent._valueclv1filenamedownload = parent._valueclv1filename;
					parent._dload();
					return;
				case 38:
					state = 39;
					break;
				case 39:
					state = 40;
					break;
				case 40:
					state = 53;
					// _playstate: 0 means start the track, 1 means
					// playing (a tap pauses), and 2 means paused (a tap resumes).
					if (parent._playstate == 0) {
						state = 42;
					} else if (parent._playstate == 1) {
						state = 50;
					} else if (parent._playstate == 2) {
						state = 52;
					}
					break;
				case 42:
					state = 43;
					// _server keeps the stream address, which the URI source uses in streaming
					// mode.
					parent._server = parent._valueclv1;
					parent._bplay.setText(BA.ObjectToCharSequence(Common.Chr(0xF28C)));
					parent._timerm.setEnabled(true);
					break;
				case 43:
					state = 48;
					// Streaming shows the loading indicator, which player1_ready or player1_error
					// hides. Local mode plays _valueclv1filename from _diraudio, which the copy
					// step sets to the data folder.
					if (parent._setplay_b4xplusminusvalue == 0) {
						state = 45;
					} else {
						state = 47;
					}
					break;
				case 45:
					state = 48;
					parent._showloading();
					_sources.Add(parent._player1.CreateUriSource(parent._server));
					break;
				case 47:
					state = 48;
					_sources.Add(parent._player1.CreateFileSource(parent._diraudio, parent._valueclv1filename));
					break;
				case 48:
					state = 53;
					// Builds a list source from the single entry, attaches the player to its view
					// and starts it, so the next tap pauses.
					parent._player1.Prepare(parent._player1.CreateListSource(_sources));
					parent._simpleexoplayerview1.setPlayer(parent._player1);
					parent._lnamesora.setText(BA.ObjectToCharSequence(_pnl.GetView(0).getText()));
					parent._player1.Play();
					parent._playstate = 1;
					break;
				case 50:
					state = 53;
					// Pausing also stops the timer, so the seek bar and elapsed label stay fixed
					// until playback resumes.
					parent._bplay.setText(BA.ObjectToCharSequence(Common.Chr(0xF01D)));
					parent._player1.Pause();
					parent._timerm.setEnabled(false);
					parent._playstate = 2;
					break;
				case 52:
					state = 53;
					parent._bplay.setText(BA.ObjectToCharSequence(Common.Chr(0xF28C)));
					parent._playstate = 1;
					parent._player1.Play();
					parent._timerm.setEnabled(true);
					break;
				case 53:
					state = -1;
					break;
				case 54:
					state = 16;
					_copyfilefromexternalstorage_sus = (Boolean) result[0];
					// A failed copy counts as not found, so mode 1 offers the download instead.
					_findfile = _copyfilefromexternalstorage_sus;
					// The copied file is played from the local data folder.
					parent._diraudio = parent._dir_data;
					break;
				case 55:
					state = 32;
					_result = (Integer) result[0];
					break;
				}
			}
		}
	}

	/**
	 * Index 0 does nothing; otherwise the previous row runs its full click flow.
	 */
	public String _bpre_click() throws Exception {
		
		{
			int _number;
			_number = _indexclv1-1;
			if (_indexclv1>0) {
				_clv1_itemclick(_number, _clv1._getvalue(_number));
			}
		}
		
		return "";
	}

	/**
	 * Resolves true when notifications may be posted. It asks for the permission only on API 33+
	 * devices whose app target is also 33+ and whose notifications are off.
	 */
	public Common.ResumableSubWrapper _checkandrequestnotificationpermission() throws Exception {
		ResumableSub_CheckAndRequestNotificationPermission rsub = new ResumableSub_CheckAndRequestNotificationPermission(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_CheckAndRequestNotificationPermission extends BA.ResumableSub {
		public ResumableSub_CheckAndRequestNotificationPermission(m_details parent) {
			this.parent = parent;
		}
		m_details parent;
		String _permission;
		boolean _result;
		private JavaObject _ctxt;
		private int _targetsdkversion;
		private JavaObject _notificationsmanager;
		private boolean _notificationsenabled;
		private RuntimePermissions _rp;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					Common.ReturnFromResumableSub(this, null);
					return;
				case 0:
					state = 1;
					break;
				case 1:
					state = 6;
					// Devices below API 33 have no runtime notification permission.
					if (Phone.getSdkVersion() < 33) {
						state = 3;
					}
					break;
				case 3:
					state = 6;
					Common.ReturnFromResumableSub(this, true);
					return;
				case 6:
					state = 7;
					_ctxt = new JavaObject();
					_ctxt.InitializeContext(ba);
					// The app's targetSdkVersion is read through reflection on the ApplicationInfo
					// of the context.
					_targetsdkversion = (int) BA.ObjectToNumber(_ctxt.RunMethodJO("getApplicationInfo",
							(Object[]) Common.Null).GetField("targetSdkVersion"));
					break;
				case 7:
					state = 12;
					if (_targetsdkversion < 33) {
						state = 9;
					}
					break;
				case 9:
					state = 12;
					Common.ReturnFromResumableSub(this, true);
					return;
				case 12:
					state = 13;
					_notificationsmanager = (JavaObject) AbsObjectWrapper.ConvertToWrapper(
							new JavaObject(), _ctxt.RunMethod("getSystemService", new Object[]{"notification"}));
					_notificationsenabled = BA.ObjectToBoolean(_notificationsmanager.RunMethod("areNotificationsEnabled",
							(Object[]) Common.Null));
					break;
				case 13:
					state = 18;
					if (_notificationsenabled) {
						state = 15;
					}
					break;
				case 15:
					state = 18;
					Common.ReturnFromResumableSub(this, true);
					return;
				case 18:
					state = -1;
					_rp = new RuntimePermissions();
					// The wait resumes on the page's b4xpage_permissionresult event: result[0] is
					// the permission name and result[1] whether it was granted.
					_rp.CheckAndRequest(ba, "android.permission.POST_NOTIFICATIONS");
					Common.WaitFor("b4xpage_permissionresult", ba, this, null);
					state = 19;
					return;
				case 19:
					state = -1;
					_permission = (String) result[0];
					_result = (Boolean) result[1];
					Common.LogImpl("356557581", _permission + ": " + BA.ObjectToString(_result), 0);
					Common.ReturnFromResumableSub(this, _result);
					return;
				}
			}
		}
	}

	/**
	 * Value attached to each list row; MarkSql 1 means the row was bookmarked when the list was
	 * built.
	 */
	public static class _rowsearchresultdata{
		public boolean IsInitialized;
		 
		public String Title;
		 
		public int MarkSql;
		 
		public String Url;
		 
		public void Initialize() {
			IsInitialized = true;
			 
			Title = "";
			 
			MarkSql = 0;
			 
			Url = "";
			 
		}
		@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}
	}

	/**
	 * Gives every global a fresh wrapper or its default value; innerInitialize runs this before
	 * anything else touches the fields.
	 */
	public String _class_globals() throws Exception {
	 
		_root = new B4XViewWrapper();
	 
		_xui = new B4XViewWrapper.XUI();
	 
		_sql1 = new SQL();
	 
		_clv1 = new customlistview();
	 
		_pclv = new preoptimizedclv();
	 
		_urlprefix = "";
	 
		_anotherprogressbar1 = new anotherprogressbar();
	 
		_b4xseekbar1 = new b4xseekbar();
	 
		_bnext = new B4XViewWrapper();
	 
		_bplay = new B4XViewWrapper();
	 
		_bpre = new B4XViewWrapper();
	 
		_download_label = new B4XViewWrapper();
	 
		_downloadall_mark = 0;
	 
		_lbegin = new B4XViewWrapper();
	 
		_lend = new B4XViewWrapper();
	 
		_lnamesora = new B4XViewWrapper();
	 
		_trackercancel_button = new B4XViewWrapper();
	 
		_colorprimary = "";
	 
		_colorsecondry = "";
	 
		_title_label = new B4XViewWrapper();
	 
		_downloadall_button = new B4XViewWrapper();
	 
		_downloader = new rangedownloader();
	 
		_tracker = new rangedownloader._rangedownloadtracker();
	 
		_toast = new bctoast();
	 
		_valueclv1 = "";
	 
		_valueclv1only = "";
	 
		_valueclv1filename = "";
	 
		_valueclv1download = "";
	 
		_valueclv1onlydownload = "";
	 
		_valueclv1filenamedownload = "";
	 
		_setplay_b4xplusminusvalue = 0;
	 
		_indexclv1 = 0;
	 
		_timerm = new Timer();
	 
		_playstate = 0;
	 
		_soraname = "";
	 
		_server = "";
	 
		_diraudio = "";
	 
		_icon = new B4XViewWrapper.B4XBitmapWrapper();
	 
		_loadeditemtag = "";
	 
		_b4xloading = new b4xloadingindicator();
	 
		_back_b4ximageview = new b4ximageview();
	 
		_vap_button = new B4XViewWrapper();
	 
		_clv1_mark_button = new B4XViewWrapper();
	 
		_clv1_title_label = new B4XViewWrapper();
	 
		_back_button = new B4XViewWrapper();
	 
		_simpleexoplayerview1 = new SimpleExoPlayerViewWrapper();
	 
		_player1 = new SimpleExoPlayerWrapper();
	 
		_filemanager_swiftbutton = new swiftbutton();
	 
		_filemanager_swiftbutton_clicked = "";
	 
		_storage = new externalstorage();
	 
		_storagepickfolderok = false;
	 
		_dir_data = "";
	 
		_dir_datatemp = "";
	 
		return "";
	}

	/**
	 * Resetting _playstate makes the following BPlay start the clicked row instead of pausing or
	 * resuming the previous one.
	 */
	public String _clv1_itemclick(int _index,Object _value) throws Exception {
		
        _playstate = 0;
        _valueclv1 =_urlprefix+( ((_rowsearchresultdata)_value).Url);

        _valueclv1only =((_rowsearchresultdata)_value).Url ;
        _indexclv1 =_index;

        StringUtils _s = new StringUtils();
        String _lastpart="";   
        
        // keep the last path segment of the url
        for(String _url: Regex.Split("/", (((_rowsearchresultdata)_value).Url))) {
            _lastpart = _url;
        }

        // Example: Url "a/b/c%20d.mp3" has the last segment "c%20d.mp3", which decodes to "c
        // d.mp3" and gives ".mp3", so the file is Title + ".mp3".
        _valueclv1filename = ((_rowsearchresultdata)_value).Title+_getfileextension(_s.DecodeUrl(_lastpart, "UTF8"));
        // A click goes straight into the play or download flow.
        _bplay_click();
		
		return "";
	}

	public String _clv1_itemlongclick(int _index,Object _value) throws Exception {
		
		return "";
	}

	public String _clv1_mark_button_click() throws Exception {
		
		// 1) get index of the panel
		int pos = _clv1._getitemfromview((B4XViewWrapper)
				AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), 
						Common.Sender(ba)));
		// 2) the panel (template) containing all info
		B4XViewWrapper ps = _clv1._getpanel(pos);

		// 3) get data values
		_rowsearchresultdata tag = (_rowsearchresultdata) _clv1._getvalue(pos);
		// The row is found by its Url; if several rows match, the Mark of the last one read
		// decides the toggle.
		SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper)
				AbsObjectWrapper.ConvertToWrapper(
						new SQL.ResultSetWrapper(), 
						_sql1.ExecQuery2("SELECT Mark FROM details where Url like ?",
								new String[]{tag.Url}));
		int _mark = 0;
        while (_rs.NextRow()) {
            _mark = _rs.GetInt("Mark");
        } 
        _rs.Close();

        // Toggles the bookmark in the database, shows a toast and swaps the glyph in the row's
        // second child view. The full bookmark list is then backed up.
        if (_mark == 1) {
            _sql1.ExecNonQuery2("UPDATE details set Mark=0 where Url like ?",
            		Common.ArrayToList(new Object[]{tag.Url}));
            _toastall(_toast, "تم حذف العلامة المرجعية للمقطع ");
    
            ps.GetView(1).setText(BA.ObjectToCharSequence(
            		Common.Chr(0xF097)));

        } else {
            _sql1.ExecNonQuery2("UPDATE details set Mark=1 where Url like ?",
            		Common.ArrayToList(new Object[]{tag.Url}));
            _toastall(_toast, " تم إنشاء علامة مرجعية  ");
            ps.GetView(1).setText(BA.ObjectToCharSequence(
            		Common.Chr(0xF02E)));

        }
        
		_backup_mark();
		return "";
	}

	public String _clv1_sharetext_button_click() throws Exception {
		
		return "";
	}

	/**
	 * Lazy row creation: pclv returns the indexes that need content. Each gets a new panel loaded
	 * with the row layout, which rebinds _clv1_title_label and _clv1_mark_button to that row's
	 * views. That is why each row is styled right after its LoadLayout.
	 */
	public String _clv1_visiblerangechanged(int _firstindex,int _lastindex) throws Exception {
		
		BA.IterableList _visible=null;
		int _i = 0;
		int _j = 0;
		customlistview._clvitem _item = null;
		B4XViewWrapper _v = null;
		_rowsearchresultdata _tag = null;
		_visible = _pclv._visiblerangechanged(_firstindex, _lastindex);
		 
		for (_j = 0; _j <= _visible.getSize() - 1; _j++) {
			
			_i = (int)(BA.ObjectToNumber(_visible.Get(_j)));
			_item = _clv1._getrawlistitem(_i);
			_v = B4XViewWrapper.XUI.CreatePanel(ba,"");
			
			(_item.Panel).AddView((View) _v.getObject(), 0, 0, (_item.Panel).getWidth(), 
					(_item.Panel).getHeight());
			
			// After this call the two row fields refer to the views just created for index _i.
			_v.LoadLayout("lu_clv1_details",ba);
			
			(_item.Panel).setColor(Colors.Transparent);
			
			_clv1_title_label.setFont(callsuball._createb4xfont(ba,
					callsuball._fontname_droidsansarabic,12,12));
			
			_clv1_title_label.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(1),
					(int)Double.parseDouble(_colorsecondry), Common.DipToCurrent(5));
			_clv1_title_label.SetTextAlignment("CENTER", "RIGHT");
			_clv1_title_label.setTextColor((int) Double.parseDouble(_colorsecondry));

			//cut text in line if is longer
			((LabelWrapper) (AbsObjectWrapper.ConvertToWrapper( 
					new LabelWrapper(), 
					(TextView) _clv1_title_label.getObject()))).setEllipsize("END");
			
			((LabelWrapper) (AbsObjectWrapper.ConvertToWrapper( 
					new LabelWrapper(), 
					(TextView) _clv1_title_label.getObject()))).setPadding( 
					new int[] { 
						Common.DipToCurrent(2), Common.DipToCurrent(0), Common.DipToCurrent(2), Common.DipToCurrent(0)});
			
			_clv1_mark_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(14.0F));
			_clv1_mark_button.SetColorAndBorder((int) 
					Double.parseDouble(_colorsecondry),
					Common.DipToCurrent(1),
					(int) Double.parseDouble(_colorsecondry), 
					Common.DipToCurrent(5));
			_clv1_mark_button.SetTextAlignment("CENTER","CENTER");
			_clv1_mark_button.setTextColor((int)Double.parseDouble(_colorprimary));
			// Every new row starts with the unmarked glyph; rows with MarkSql 1 are switched to
			// the marked glyph below.
			_clv1_mark_button.setText(BA.ObjectToCharSequence(Common.Chr(0xF097)));
			
			_tag = (_rowsearchresultdata) _item.Value;

			_clv1_title_label.setText(BA.ObjectToCharSequence(_tag.Title));
            
			if (_tag.MarkSql == 1) {
			    //reference to panels
			    _v = _clv1._getpanel(_i);
			    _v.GetView(1).setText(BA.ObjectToCharSequence(
			    		Common.Chr(0xF02E)));
			}
		}
		return "";
	}

	/**
	 * Formats ms as HH:MM:SS with two digits each: 3723000 ms gives 3723 s, so 1 h, 2 min and 3 s,
	 * shown as "01:02:03". Hours wrap at 24.
	 */
	public String _converttotimeformat(int _ms) throws Exception {
		
		return Common.NumberFormat((Common.Floor((_ms / (double)1000 / 60 / 60) % 24)),2,0)+":"+
		Common.NumberFormat((Common.Floor((_ms/(double)1000/60)%60)),2,0)+":"+
		Common.NumberFormat((Common.Floor((_ms/(double)1000)%60)),2,0);
	}

	/**
	 * Starts the copy and returns its wrapper, which callers wait on with WaitFor("complete") to
	 * get the success flag.
	 */
	public Common.ResumableSubWrapper _copyfilefromexternalstorage(String _dir,String _name,externalstorage._externalfile _parent,String _rename,externalstorage _sstorage) throws Exception{
		ResumableSub_CopyFileFromExternalStorage rsub = new ResumableSub_CopyFileFromExternalStorage(this,_dir,_name,_parent,_rename,_sstorage);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Copies the file _name from the external folder _parent into _dir under the name _rename.
	 */
	public static class ResumableSub_CopyFileFromExternalStorage extends BA.ResumableSub {
		public ResumableSub_CopyFileFromExternalStorage(m_details parent,String _dir,String _name,externalstorage._externalfile _parent,String _rename,externalstorage _sstorage) {
			this.parent = parent;
			this._dir = _dir;
			this._name = _name;
			this._parent = _parent;
			this._rename = _rename;
			this._sstorage = _sstorage;
		}
		m_details parent;
		String _dir;
		String _name;
		externalstorage._externalfile _parent;
		String _rename;
		externalstorage _sstorage;
		File.OutputStreamWrapper _ostream = null;
		File.InputStreamWrapper _istream = null;
		externalstorage._externalfile _ofile = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = 1;
						break;
					case 1:
						state = 6;
						// catchState 5 sends any exception from the try states to the cleanup
						// state.
						catchState = 5;
						state = 3;
						break;
					case 3:
						state = 6;
						catchState = 5;
						_ostream = new File.OutputStreamWrapper();
						_istream = new File.InputStreamWrapper();
						_ofile = _sstorage._findfile(_parent, _name);
						// Opens the target afresh, so an existing file of the same name is replaced.
						_ostream = File.OpenOutput(_dir, _rename, false);
						_istream = _sstorage._openinputstream(_ofile);
						File.Copy2(_istream.getObject(), _ostream.getObject());
						_ostream.Close();
						_istream.Close();
						// Resolves true once both streams are copied and closed. Any exception
						// closes the streams opened so far, is logged and resolves false.
						Common.ReturnFromResumableSub(this, true);
						return;
					case 5:
						state = 6;
						catchState = 0;
						if (_ostream.IsInitialized()) {
							_ostream.Close();
						}
						if (_istream.IsInitialized()) {
							_istream.Close();
						}
						Common.LogImpl("357081882", BA.ObjectToString(Common.LastException(ba)), 0);
						Common.ReturnFromResumableSub(this, false);
						return;
					case 6:
						state = -1;
						catchState = 0;
						break;
					}
				} catch (Exception e) {
					// Outside a try region the exception propagates. Inside one, it jumps to the
					// catch state and is kept as LastException.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Copies _dir/_name into the external folder _parent. The target is named _rename, or _name
	 * when _rename is empty, and is created if it does not exist.
	 */
	public Common.ResumableSubWrapper _copyfiletoexternalstorage(String _dir,String _name,externalstorage._externalfile _parent,String _rename,externalstorage _sstorage) throws Exception{
		ResumableSub_CopyFileToExternalStorage rsub = new ResumableSub_CopyFileToExternalStorage(this,_dir,_name,_parent,_rename,_sstorage);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public static class ResumableSub_CopyFileToExternalStorage extends BA.ResumableSub {
		public ResumableSub_CopyFileToExternalStorage(m_details parent,String _dir,String _name,externalstorage._externalfile _parent,String _rename,externalstorage _sstorage) {
			this.parent = parent;
			this._dir = _dir;
			this._name = _name;
			this._parent = _parent;
			this._rename = _rename;
			this._sstorage = _sstorage;
		}
		m_details parent;
		String _dir;
		String _name;
		externalstorage._externalfile _parent;
		String _rename;
		externalstorage _sstorage;
		File.InputStreamWrapper _istream = null;
		File.OutputStreamWrapper _ostream = null;
		externalstorage._externalfile _ofile = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
					case -1:
						Common.ReturnFromResumableSub(this, null);
						return;
					case 0:
						state = 1;
						_istream = new File.InputStreamWrapper();
						_ostream = new File.OutputStreamWrapper();
						_ofile = new externalstorage._externalfile();
						break;
					case 1:
						state = 12;
						catchState = 11;
						state = 3;
						break;
					case 3:
						state = 4;
						catchState = 11;
						break;
					case 4:
						state = 9;
						if (!_rename.equals("")) {
							state = 6;
						} else {
							state = 8;
						}
						break;
					case 6:
						state = 9;
						_ofile = _sstorage._findfileorcreate(_parent, _rename);
						break;
					case 8:
						state = 9;
						_ofile = _sstorage._findfileorcreate(_parent, _name);
						break;
					case 9:
						state = 12;
						_istream = File.OpenInput(_dir, _name);
						_ostream = _sstorage._openoutputstream(_ofile);
						File.Copy2(_istream.getObject(), _ostream.getObject());
						_istream.Close();
						_ostream.Close();
						// Resolves true on success. Any exception in the try states closes the
						// streams opened so far, is logged and resolves false.
						Common.ReturnFromResumableSub(this, true);
						return;
					case 11:
						state = 12;
						catchState = 0;
						if (_istream.IsInitialized()) {
							_istream.Close();
						}
						if (_ostream.IsInitialized()) {
							_ostream.Close();
						}
						Common.LogImpl("357016351", BA.ObjectToString(Common.LastException(ba)), 0);
						Common.ReturnFromResumableSub(this, false);
						return;
					case 12:
						state = -1;
						catchState = 0;
						break;
					}
				} catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Builds the row value for one `details` record; Initialize runs first, and the three fields
	 * are then overwritten.
	 */
	public _rowsearchresultdata _createrowsearchresultdata(String _title,int _marksql,String _url) throws Exception{
		_rowsearchresultdata _d = null;
		 
		_d = new _rowsearchresultdata();
		 
		_d.Initialize();
		 
		_d.Title = _title;
		 
		_d.MarkSql = _marksql;
		 
		_d.Url = _url;
		 
		return _d;
	}

	/**
	 * Starts a download of the row in the download fields; the caller gets control back at the
	 * first wait.
	 */
	public void _dload() throws Exception{
		ResumableSub_DLoad rsub = new ResumableSub_DLoad(this);
		rsub.resume(ba, null);
	}

	/**
	 * Download flow: mark busy, download to temp, copy to the item's storage folder, delete the
	 * temp file, record the length and maybe chain to the next row. Every end path clears the busy
	 * tag.
	 */
	public static class ResumableSub_DLoad extends BA.ResumableSub {
		public ResumableSub_DLoad(m_details parent) {
			this.parent = parent;
		}
		m_details parent;
		boolean _success;
		boolean _copyfiletoexternalstorage_sus;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					state = 1;
					// The downloader is initialized again and gets a new tracker for each
					// download, and _track polls that tracker while this flow waits.
					parent._downloader._initialize(ba);
					parent._tracker = parent._downloader._createtracker();
					parent._track(parent._tracker);
					parent._download_label.setTag("True");
					parent._download_label.setTextColor((int) Double.parseDouble(parent._colorprimary));
					parent._server = parent._valueclv1download;
					Common.LogImpl("355246861", parent._server, 0);
					Common.WaitFor("complete", ba, this, parent._downloader._download(
							parent._dir_datatemp,
							parent._valueclv1filenamedownload,
							parent._server, 
							parent._tracker));
					state = 15;
					return;
				case 1:
					state = 14;
					if (_success) {
						state = 3;
					} else {
						state = 13;
					}
					break;
				case 3:
					state = 4;
					Common.WaitFor("complete", ba, this, parent._copyfiletoexternalstorage(
							parent._dir_datatemp, parent._valueclv1filenamedownload, 
							parent._findstoragefolser(b4xpages._mainpage(ba)._itemtagvalue, parent._storage), 
							parent._valueclv1filenamedownload, parent._storage));
					state = 16;
					return;
				case 4:
					state = 11;
					if (_copyfiletoexternalstorage_sus) {
						state = 6;
					}
					break;
				case 6:
					state = 7;
					// The temp file is deleted only after a successful copy; if the copy fails it
					// stays in the temp folder.
					File.Delete(parent._dir_datatemp, parent._valueclv1filenamedownload);
					// The busy tag is cleared before the chain step below, so the next row's BPlay
					// is not refused as "download running".
					parent._download_label.setTag("False");
					parent._download_label.setText(BA.ObjectToCharSequence("تم التنزيل"));
					// Stores the downloaded byte count in the Lenth column of the row matched by
					// its raw Url.
					parent._sql1.ExecNonQuery2("UPDATE details set Lenth=? where  Url like ?",
							Common.ArrayToList(new Object[]{BA.NumberToString(parent._tracker.TotalLength),
							parent._valueclv1onlydownload}));
					break;
				case 7:
					state = 10;
					if (parent._downloadall_mark == 1) {
						state = 9;
					}
					break;
				case 9:
					state = 10;
					// The chain continues only from here, after a successful download and copy.
					parent._bnext_click();
					break;
				case 10:
					state = 11;
					break;
				case 11:
					state = 14;
					break;
				case 13:
					state = 14;
					// A failed download also hides a loading indicator left by a cancel and stops
					// any download-all chain.
					parent._hideloading();
					parent._download_label.setText(BA.ObjectToCharSequence("فشل التنزيل"));
					parent._downloadall_mark = 0;
					parent._toastall(parent._toast, "لم تتم عملية التنزيل حاول مرة اخرى أو تاكد من اتصالك بالانترنت");
					break;
				case 14:
					state = -1;
					parent._download_label.setTag("False");
					break;
				case 15:
					state = 1;
					_success = (Boolean) result[0];
					Common.LogImpl("355246864", "Downloader, success = " + BA.ObjectToString(_success), 0);
					break;
				case 16:
					state = 4;
					_copyfiletoexternalstorage_sus = (Boolean) result[0];
					Common.LogImpl("355246874", "CopyAsync Success: " + BA.ObjectToString(_success), 0);
					break;
				}
			}
		}
	}

	/**
	 * Sets chain mode and clicks the first row. Rows are then downloaded one after another without
	 * confirmation, as long as local-file mode is set.
	 */
	public String _downloadall_button_click() throws Exception {
		
		_downloadall_mark = 1;
		_clv1._jumptoitem(0);
		_clv1_itemclick(0, _clv1._getvalue(0));
		return "";
	}

	/**
	 * Records which control opened the downloads page, then shows that page by its id.
	 */
	public String _filemanager_swiftbutton_click() throws Exception {
		
		_filemanager_swiftbutton_clicked = "FileManager_SwiftButton_Click";
		_b4xpages._showpage(ba, "m_dawnloadsPage");
		return "";
	}

	/**
	 * Builds the nested folder in external storage for an item by walking `header` from the item
	 * up through Parent, at most five levels, and prepending each Name. It then finds or creates
	 * each folder from the root down and returns the deepest one.
	 */
	public externalstorage._externalfile _findstoragefolser(int _itemtag,externalstorage _sstorage) throws Exception{
		externalstorage._externalfile _ndir = null;
		String _path = "";
		int _i = 0;
		int _id = 0;
		SQL.ResultSetWrapper _rs = null;
		String[] _folderarray = null;
		List _folderlist = null;
		int _j = 0;
		externalstorage._externalfile _newdir = null;
		String _namefolser = "";
		_id = _itemtag;
		
		// build the folder path by walking up the parent chain
		for (_i = 0; _i <= 4; _i++) {
			try {
				_rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
						new SQL.ResultSetWrapper(), 
						_sql1.ExecQuery("SELECT Parent,Name FROM header where Id=" + 
								BA.NumberToString(_id)));
				// Example: Id 12 named C with parent 5, Id 5 named B with parent 1, and Id 1 named
				// A give the path "A/B/C/" once the walk passes them.
				while (_rs.NextRow()){
					_id = _rs.GetInt("Parent");
					_path = _rs.GetString("Name") + "/" + _path;
				}
				_rs.Close();
			} catch (Exception e14) {
				ba.setLastException(e14);
				Common.LogImpl("357147411", BA.ObjectToString(Common.LastException(ba)), 0);
				// A query error is logged and ends the walk, keeping the path built so far.
				break;
			}
		} 
		
		_folderarray = Regex.Split("/", _path);
		_folderlist = new List();
		_folderlist.Initialize();
		for (_i = 0; _i <= _folderarray.length - 1; _i++) {
			_folderlist.Add(_folderarray[_i]);
		}
		 
		_newdir = new externalstorage._externalfile();
		_ndir = new externalstorage._externalfile();
		// One segment: find or create it under the root. Several segments: the first goes under
		// the root, each later one under the previous, and the last becomes the result.
		if (_folderlist.getSize() == 1) {
			for (_j = 0; _j <= _folderlist.getSize() - 1; _j++) {
				_namefolser = BA.ObjectToString(_folderlist.Get(_j));
				// IndexOf gives the first occurrence, so a later segment with the same text as the
				// first is also placed under the root.
				if (_folderlist.IndexOf(_namefolser) == 0) {
					_ndir = _sstorage._finddirorcreate(_sstorage._root, _namefolser);
				}
			}
		} else {
			for (_j = 0; _j <= _folderlist.getSize() - 1; _j++) {
				_namefolser = BA.ObjectToString(_folderlist.Get(_j));
				if (_folderlist.IndexOf(_namefolser) == 0) {
					_newdir = _sstorage._finddirorcreate(_sstorage._root, (_namefolser));
				} else {
					_newdir = _sstorage._finddirorcreate(_newdir, (_namefolser));
					_ndir = _newdir;
				}
			}
		}
		return _ndir;
	}

	/**
	 * Returns the text from the last dot to the end, dot included, for example ".mp3". With no
	 * dot, lastIndexOf returns -1 and substring throws.
	 */
	public String _getfileextension(String _path) throws Exception{
		String _extension = "";
		_extension = _path.substring(_path.lastIndexOf("."),_path.length());
		return _extension;
	}

	/**
	 * Checked for IsInitialized because B4XPage_Created calls this right after loading the layout.
	 */
	public String _hideloading() throws Exception {
		
		if (_b4xloading.IsInitialized()) {
			_b4xloading._hide();
		}
		return "";
	}

	/**
	 * Runs before B4XPage_Created; the icon taken from the main page is shown in this page's
	 * dialogs.
	 */
	public Object  _initialize(BA initializer) throws Exception {
		innerInitialize(initializer);
		_icon = _b4xpages._mainpage(ba)._icon;
		return this;
	}

	/**
	 * Text pclv shows as the hint for a list index: the row's Title.
	 */
	public Object  _pclv_hintrequested(int _clvindex) throws Exception {
		
		return ( ((_rowsearchresultdata)_clv1._getvalue(_clvindex)).Title);
	}

	/**
	 * Puts the controls in their stopped state; _playstate 0 makes the next BPlay start the track
	 * from the beginning.
	 */
	public String _player1_complete() throws Exception {
		
		Common.LogImpl("356360961", "complete", 0);
		_bplay.setText(BA.ObjectToCharSequence(Common.Chr(0xF01D)));
		_b4xseekbar1._setvalue(100);
		_timerm.setEnabled(false);
		_playstate = 0;
		return "";
	}

	/**
	 * Logs, shows a connection toast and hides the loading indicator; _playstate is not changed.
	 */
	public String _player1_error(String _error) throws Exception {
		
		Common.LogImpl("356295425", "Error: " + _error, 0);
		_toastall(_toast,
				"قد يكون الانترنت لديك ضعيف أو غير متصل");
		_hideloading();
		return "";
	}

	/**
	 * Once the player is ready, the end label shows the total duration.
	 */
	public String _player1_ready() throws Exception {
		
		Common.LogImpl("356229894", "Ready", 0);
		_hideloading();
		_lend.setText(BA.ObjectToCharSequence(_converttotimeformat((int) _player1.getDuration())));
		return "";
	}

	public String _search_b4xftf_enterpressed() throws Exception {
		
		return "";
	}

	public String _showloading() throws Exception {
		
		_b4xloading._show();
		_b4xloading._mbase.BringToFront();
		return "";
	}

	/**
	 * Seek bar percent = position / duration * 100: 30000 of 120000 ms gives 25.
	 */
	public String _timerm_tick() throws Exception {
		
		_b4xseekbar1._setvalue((int) ((_player1.getPosition() /(double)_player1.getDuration())*100));
		_lbegin.setText(BA.ObjectToCharSequence(_converttotimeformat((int) _player1.getPosition())));
		return "";
	}

	/**
	 * Every toast is right-to-left, centered at half height and drawn with the page colors.
	 */
	public String _toastall(bctoast _toast1,String _txt) throws Exception {
		
		_toast1._bb1._rtl = true;
		_toast1._verticalcenterpercentage = 50;
		_toast1._pnl.setColor((int) Double.parseDouble(_colorsecondry));
		_toast1._defaulttextcolor = (int) Double.parseDouble(_colorprimary);
		_toast1._show(_txt);
		return "";
	}

	/**
	 * Applies the main page's colors and fonts to the loaded views. It must run after LoadLayout
	 * because it styles the views the layout binds.
	 */
	public String _tools() throws Exception {
		
		_colorprimary = _b4xpages._mainpage(ba)._colorprimary;
		_colorsecondry = _b4xpages._mainpage(ba)._colorsecondry;
		
		_root.setColor((int) Double.parseDouble(_colorprimary));
		
		_clv1._getbase().setColor(Colors.Transparent);
		
		_back_b4ximageview._load(File.getDirAssets(),"back.jpg");
		_back_b4ximageview._mbackgroundcolor = Colors.Transparent;
		_back_b4ximageview._setresizemode("FILL");
		
		_trackercancel_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary),
				Common.DipToCurrent(1), (int)Double.parseDouble(_colorsecondry),
				Common.DipToCurrent(0));
		callsuball._buttontextcolor(ba, Colors.Red,
				(ButtonWrapper) (AbsObjectWrapper.ConvertToWrapper( 
						new ButtonWrapper(), 
						(Button) _trackercancel_button.getObject())));
		
		_download_label.setFont(callsuball._createb4xfont(ba,
				callsuball._fontname_droidsansarabic,12,12));
		
		_download_label.SetColorAndBorder((int) Double.parseDouble(_colorsecondry),
				Common.DipToCurrent(0),(int) Double.parseDouble(_colorprimary),
				Common.DipToCurrent(0));
		_download_label.SetTextAlignment("CENTER","CENTER");
		_download_label.setTextColor((int) Double.parseDouble(_colorprimary));
		_download_label.setText(BA.ObjectToCharSequence("معالج التنزيلات"));
		// Starting value of the busy flag read by close, BPlay and cancel.
		_download_label.setTag("False");
		callsuball._buttontextcolor(ba,(int) Double.parseDouble(_colorsecondry),
				(ButtonWrapper) (AbsObjectWrapper.ConvertToWrapper( 
						new ButtonWrapper(), 
						(Button) _trackercancel_button.getObject())));
		
		callsuball._buttontextcolor(ba, (int)Double.parseDouble(_colorsecondry),
				(ButtonWrapper) (AbsObjectWrapper.ConvertToWrapper( 
						new ButtonWrapper(), 
						(Button) _back_button.getObject())));
		
		_back_button.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(1),
				(int) Double.parseDouble(_colorsecondry),Common.DipToCurrent(0));
		_back_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(25.0F));
		_back_button.setText(BA.ObjectToCharSequence(Common.Chr(0xF104)));
		_back_button.SetTextAlignment("CENTER","CENTER");
		
		_vap_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(20.0F));
		_vap_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary),
				Common.DipToCurrent(1), (int) Double.parseDouble(_colorsecondry),
				Common.DipToCurrent(0));
		_vap_button.SetTextAlignment("CENTER","CENTER");
		_vap_button.setTextColor((int) Double.parseDouble(_colorsecondry));
		
		// The title label is styled twice in this method; the font, colors and alignment of the
		// second block are what remain.
		_title_label.setFont(callsuball._createb4xfont(ba,
				callsuball._fontname_droidsansarabic,12,20));
		
		_title_label.SetColorAndBorder((int) Double.parseDouble(_colorprimary),
				Common.DipToCurrent(0), (int)Double.parseDouble(_colorsecondry),
				Common.DipToCurrent(10));
		_title_label.SetTextAlignment("CENTER","CENTER");
		
		_anotherprogressbar1._setprogresscolor(0x41FFFFFF);
		_anotherprogressbar1._emptycolor = Colors.Transparent;
		_anotherprogressbar1._mbase.setColor(Colors.Transparent);
		_anotherprogressbar1._cornerradius = Common.DipToCurrent(1);
		_anotherprogressbar1._setvalue(0);
		_anotherprogressbar1._updategraphics();
		
		_bplay.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(0),
				(int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(50));
		_bplay.setTextSize(30.0F);
		callsuball._buttontextcolor(ba, (int)Double.parseDouble(_colorsecondry),
				(ButtonWrapper) (AbsObjectWrapper.ConvertToWrapper( 
						new ButtonWrapper(), 
						(Button) _bplay.getObject())));
		
		_bpre.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(0),
				(int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(50));
		callsuball._buttontextcolor(ba,(int) Double.parseDouble(_colorsecondry),
				(ButtonWrapper) (AbsObjectWrapper.ConvertToWrapper( 
						new ButtonWrapper(), 
						(Button) _bpre.getObject())));
		
		_bnext.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(0),
				(int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(50));
		callsuball._buttontextcolor(ba, (int)Double.parseDouble(_colorsecondry),
				(ButtonWrapper) (AbsObjectWrapper.ConvertToWrapper( 
						new ButtonWrapper(), 
						(Button) _bnext.getObject())));
		
		_downloadall_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary),
				Common.DipToCurrent(1), (int)Double.parseDouble(_colorsecondry),
				Common.DipToCurrent(0));
		callsuball._buttontextcolor(ba, (int)Double.parseDouble(_colorsecondry),
				(ButtonWrapper) (AbsObjectWrapper.ConvertToWrapper( 
						new ButtonWrapper(), 
						(Button) _downloadall_button.getObject())));
		_downloadall_button.setText(BA.ObjectToCharSequence("تنزيل الكل"));
		
		_downloadall_button.setFont(callsuball._createb4xfont(ba,
				callsuball._fontname_droidsansarabic,16,16));
		
		_b4xseekbar1._color1 = (int)Double.parseDouble(_colorsecondry);
		_b4xseekbar1._color2 = (int) Double.parseDouble(_colorsecondry);
		_b4xseekbar1._thumbcolor = Colors.White;
		// Colors set on the seek bar take effect only after _update.
		_b4xseekbar1._update();
		
		_lend.setTextColor((int) Double.parseDouble(_colorsecondry));
		_lbegin.setTextColor((int) Double.parseDouble(_colorsecondry));
		
		_lnamesora.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 10, 10));
		_lnamesora.setTextColor((int) Double.parseDouble(_colorsecondry));
		
		_title_label.setFont(callsuball._createb4xfont(ba,
				callsuball._fontname_droidsansarabic,14,30));
		
		_title_label.SetColorAndBorder((int) Double.parseDouble(_colorsecondry),
				Common.DipToCurrent(0), (int) Double.parseDouble(_colorsecondry),
				Common.DipToCurrent(0));
		_title_label.setTextColor((int) Double.parseDouble(_colorprimary));
		_title_label.SetTextAlignment("CENTER","RIGHT");
		
		((LabelWrapper) (AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), 
				(TextView) _title_label.getObject())))
				.setPadding(new int[] {
				Common.DipToCurrent(3),Common.DipToCurrent(1),Common.DipToCurrent(3),
						Common.DipToCurrent(1)});
		_filemanager_swiftbutton._xlbl.setFont(B4XViewWrapper.XUI.CreateFontAwesome(30.0F));
		_filemanager_swiftbutton._xlbl.setText(BA.ObjectToCharSequence(Common.Chr(0xF0ED)));
		_filemanager_swiftbutton._setcolors(Colors.Transparent, (int) Double.parseDouble(_colorsecondry));
		_filemanager_swiftbutton._xlbl.setTextColor((int)Double.parseDouble(_colorsecondry));
		_filemanager_swiftbutton._xlbl.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(1),
				(int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
		
		// The swift button's colors apply only after _update.
		_filemanager_swiftbutton._update();
		return "";
	}

	/**
	 * Starts polling the tracker; it runs at the same time as the _dload flow that owns the
	 * download.
	 */
	public void _track(rangedownloader._rangedownloadtracker _tracker) throws Exception{
		ResumableSub_Track rsub = new ResumableSub_Track(this,_tracker);
		rsub.resume(ba, null);
	}

	/**
	 * Every 100 ms, until the tracker reports Completed, updates the label, progress bar and a
	 * progress notification. Afterwards it shows the done or failed label and removes the
	 * notification.
	 */
	public static class ResumableSub_Track extends BA.ResumableSub {
		public ResumableSub_Track(m_details parent,rangedownloader._rangedownloadtracker _tracker) {
			this.parent = parent;
			this._tracker = _tracker;
		}
		m_details parent;
		rangedownloader._rangedownloadtracker _tracker;
		int _thepercentage;
		String _contenttitle;
		NotificationWrapper _notif;
		String _contenttext;
		String _progress;
		nb6 _n;
		boolean _haspermission;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
					case -1:
						return;
					case 0:
						state = 1;
						_thepercentage = 0;
						_contenttitle = parent._soraname;
						_notif = new NotificationWrapper();
						_contenttext = _contenttitle;
						break;
					case 1:
						state = 16;
						if (!_tracker.Completed) {
							state = 3;
						}
						break;
					case 3:
						state = 4;
						// Progress text in MB with two decimals: 1572864 of 5242880 bytes gives
						// "1.50MB / 5.00MB". The percent shown is the one computed on the previous
						// pass, so the first text shows 0 %.
						_progress = "" + Common.SmartStringFormatter("1.2",
								_tracker.CurrentLength/(double)1024/1024) + "MB / " +
								Common.SmartStringFormatter("1.2",
								_tracker.TotalLength/(double)1024/1024) + "MB" + "    " +
								BA.NumberToString(_thepercentage) + " %";
						Common.Sleep(ba, this, 100);
						state = 28;
						return;
					case 4:
						state = 15;
						if (_haspermission) {
							state = 6;
						} else {
							state = 14;
						}
						break;
					case 6:
						state = 7;
						break;
					case 7:
						state = 12;
						// A notification error is logged and does not stop the polling.
						catchState = 11;
						state = 9;
						break;
					case 9:
						state = 12;
						catchState = 11;
						_n = new nb6();
						// Builds the progress notification with id 1. Each pass replaces it, and
						// only the first one alerts.
						_n._initialize(ba, "default", B4AApplication.getLabelName(), 
								"DEFAULT")._smallicon(B4AApplication.getIcon());
						_n._progress(_thepercentage, 100, false);
						_n._onlyalertonce(true);
						_notif = _n._build(_progress, _contenttext, "nProgress", main.getObject());
						_n._bigtextstyle("", _contenttext, "text");
						_n._visibility("PUBLIC");
						_n._setdefaults(false, false, false);
						_notif.Notify(1);
						break;
					case 11:
						state = 12;
						catchState = 0;
						Common.LogImpl("355312436", "NB6 : " + BA.ObjectToString(Common.LastException(ba)), 0);
						break;
					case 12:
						state = 15;
						catchState = 0;
						break;
					case 14:
						state = 15;
						// Without the permission, each pass shows this toast in place of the
						// notification.
						parent._toastall(parent._toast, "عليك السماح بإذن الاشعارات لكي يظهر شريط التحميل في الاشعارات");
						break;
					case 15:
						state = 1;
						break;
					case 16:
						state = 21;
						// A run counts as done only if the last poll reached exactly 100, so a
						// cancelled or failed download shows the failure label.
						if (_thepercentage == 100) {
							state = 18;
						} else {
							state = 20;
						}
						break;
					case 18:
						state = 21;
						parent._download_label.setText(BA.ObjectToCharSequence("تم تنزيل : " + _contenttitle));
						break;
					case 20:
						state = 21;
						parent._download_label.setText(BA.ObjectToCharSequence("فشل تنزيل : " + _contenttitle));
						break;
					case 21:
						state = 22;
						parent._anotherprogressbar1._setvalue(0);
						parent._anotherprogressbar1._updategraphics();
						break;
					case 22:
						state = 27;
						catchState = 26;
						state = 24;
						break;
					case 24:
						state = 27;
						catchState = 26;
						// Removes notification 1; a failure, for example when it was never built,
						// is only logged.
						_notif.Cancel(1);
						break;
					case 26:
						state = 27;
						catchState = 0;
						Common.LogImpl("355312461", BA.ObjectToString(Common.LastException(ba)), 0);
						break;
					case 27:
						state = -1;
						catchState = 0;
						break;
					case 28:
						state = 4;
						// Percent = current / total * 100, truncated: 1572864 / 5242880 gives 30.
						_thepercentage = (int) (parent._tracker.CurrentLength/(double)parent._tracker.TotalLength*100);
						parent._download_label.setText(BA.ObjectToCharSequence("[ " + _progress + " ] " + _contenttitle));
						parent._anotherprogressbar1._setvalue(_thepercentage);
						Common.LogImpl("355312406", BA.NumberToString(parent._anotherprogressbar1._getvalue()), 0);
						// The permission is checked on every pass, before the next pass runs.
						Common.WaitFor("complete", ba, this, parent._checkandrequestnotificationpermission());
						state = 29;
						return;
					case 29:
						state = 4;
						_haspermission = (Boolean) result[0];
						break;
					}
				} catch (Exception e) {
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	/**
	 * Starts the cancel flow; the caller gets control back at its first wait.
	 */
	public void _trackercancel_button_click() throws Exception{
		ResumableSub_TrackerCancel_Button_Click rsub = new ResumableSub_TrackerCancel_Button_Click(this);
		rsub.resume(ba, null);
	}

	public static class ResumableSub_TrackerCancel_Button_Click extends BA.ResumableSub {
		public ResumableSub_TrackerCancel_Button_Click(m_details parent) {
			this.parent = parent;
		}
		m_details parent;
		String _message;
		String _title;
		String _good;
		String _bad;
		int _result;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					state = 1;
					break;
				case 1:
					state = 4;
					// With no download running, it shows a toast and stops.
					if (parent._download_label.getTag().equals("False")) {
						state = 3;
					}
					break;
				case 3:
					state = 4;
					parent._toastall(parent._toast, "لا يوجد تنزيل لإلغاءه");
					return;
				case 4:
					state = 5;
					_message = "هل تريد الغاء عملية التنزيل ؟";
					_title = "الغاء التنزيل";
					_good = "الغاء التنزيل";
					_bad = "استمرار التنزيل";
					_result = 0;
					// The positive button cancels the download and the negative button keeps it
					// running. The wait has no sender, so the next msgbox_result raised to this
					// page resumes it.
					B4XViewWrapper.XUI.Msgbox2Async(
							ba, BA.ObjectToCharSequence(_message), 
							BA.ObjectToCharSequence(_title), _good, "", _bad, 
							(CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
									new CanvasWrapper.BitmapWrapper(),
									(Bitmap) parent._icon.getObject()));
					Common.WaitFor("msgbox_result", ba, this, null);
					state = 9;
					return;
				case 5:
					state = 8;
					if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
						state = 7;
					}
					break;
				case 7:
					state = 8;
					parent._showloading();
					// The cancel request goes through the shared tracker. The loading indicator
					// shown here is hidden by _dload's failure branch.
					parent._tracker.Cancel = true;
					parent._downloadall_mark = 0;
					break;
				case 8:
					state = -1;
					break;
				case 9:
					state = 5;
					_result = (Integer) result[0];
					break;
				}
			}
		}
	}

	/**
	 * Toggles the favourite flag of the main page's current item in `header`, updates the glyph
	 * and the toast, then rewrites vap.txt.
	 */
	public String _vap_button_click() throws Exception {
		
        SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(
				new SQL.ResultSetWrapper(), 
				_sql1.ExecQuery("SELECT Vap FROM header where Id="+
						BA.NumberToString(_b4xpages._mainpage(ba)._itemtagvalue)));
        int _vap = 0;
        while (_rs.NextRow()){
            _vap = _rs.GetInt("Vap");
        } 
        _rs.Close();
        // The last Vap value read decides the toggle; no row leaves 0, so the item gets marked.
        if (_vap == 1) {
            _sql1.ExecNonQuery("UPDATE header set Vap=0 where Id ="+
					BA.NumberToString(_b4xpages._mainpage(ba)._itemtagvalue));
            _toastall(_toast,"تم الغاء العنصر من المفضلة ");
            _vap_button.setText(BA.ObjectToCharSequence(Common.Chr(0xF006)));
        } else {
            _vap_button.setText(BA.ObjectToCharSequence(Common.Chr(0xF005))); 

            _sql1.ExecNonQuery("UPDATE header set Vap=1 where Id ="+
					BA.NumberToString(_b4xpages._mainpage(ba)._itemtagvalue));
            _toastall(_toast,"تمت اضافة العنصر للمفضلة ");
        }
        _backup_vap();
		return "";
	}

	/**
	 * Only B4XPAGE_CREATED is dispatched here; any other name returns SubNotFound.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args)
			throws Exception {
		BA.senderHolder.set(sender);
		if (BA.fastSubCompare(sub, "B4XPAGE_CREATED") )
			return _b4xpage_created((B4XViewWrapper) args[0]);
		return BA.SubDelegator.SubNotFound;
	}

	/**
	 * Empty. The notification permission check reads the same two values from the result of its
	 * wait.
	 */
	public void _b4xpage_permissionresult(String _permission,boolean _result) throws Exception{
	}

	/**
	 * Empty. The copy, download and permission waits receive the success flag through their
	 * result.
	 */
	public void _complete(boolean _success) throws Exception{
	}

	/**
	 * Empty. The dialogs in BPlay and the cancel flow read the chosen button from their wait
	 * result.
	 */
	public void _msgbox_result(int _result) throws Exception{
	}

	/**
	 * Empty. The appear flow waits on this event after opening the folder picker.
	 */
	public void _storage_externalfolderavailable() throws Exception{
	}
}

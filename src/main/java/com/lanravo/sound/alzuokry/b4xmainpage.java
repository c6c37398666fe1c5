/*
 * Drives the main screen of a B4X app that browses a category tree stored in a local SQLite
 * database. _initialize chooses per-app settings from the package name, and B4XPage_Created builds
 * a drawer with a side menu, registers the other pages and starts _upload, which copies or opens
 * the bundled database. Categories are shown in _clv1 through a PCLV wrapper that fills rows only
 * when they become visible, and a breadcrumb bar records the path taken down the tree. The longer
 * operations are resumable subs: nested state-machine classes that the BA runtime resumes after
 * Sleep or WaitFor. They share this page's fields, mainly _sql1, the directory paths and the color
 * strings. B4XPage_Appear makes sure a storage folder is picked, loads the root categories and
 * asks the server whether a newer database exists. DLoad then downloads and unzips it, backs it up
 * to the picked folder and restores the user's Vap, Mark and Lenth flags.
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
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import flm.b4a.archiver.ArchiverForB4A;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Each instance builds its own BA in innerInitialize. callSub dispatches only B4XPAGE_CREATED by
 * name and returns SubNotFound for every other name. The nested ResumableSub classes hold the
 * state of the subs that wait on dialogs, HTTP jobs, timers, archive operations or async queries.
 */
public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by every instance of the class. The first innerInitialize fills it through
     * loadHtSubs, and later instances pass the already filled map straight to their new BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    /**
     * The page root handed to B4XPage_Created. The drawer, the toast and the root background color
     * are all built on it, so nothing that touches it may run before that event.
     */
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Main category list. Items are added only through _pclv, which leaves each item panel empty
     * until CLV1_VisibleRangeChanged fills it. The value of every item is a
     * _rowsearchresultdatamainpage.
     */
    public customlistview _clv1 = null;
    /**
     * Side-panel drawer. Its center panel holds the MainPage layout and its right panel holds the
     * lu_menu layout; the menu handlers close it with _setrightopen(false) before acting.
     */
    public b4xdraweradvanced _drawer = null;
    /**
     * The one database connection that every query in this class uses. It is closed before the
     * database file is replaced (in DLoad and in the sync button) and opened again by _upload,
     * which initializes it only when IsInitialized is false.
     */
    public SQL _sql1 = null;
    /**
     * Loading indicator, toggled by _showloading and _hideloading around network work, downloads
     * and searches.
     */
    public b4xloadingindicator _b4xloading = null;
    /**
     * Colors are kept as decimal strings of ARGB ints and turned back into ints with
     * Double.parseDouble at every use. Only the two package names known to _initialize set them,
     * so the styling code needs _initialize to have matched one; an empty string makes parseDouble
     * throw.
     */
    public String _colorprimary = "";
    public String _colorsecondry = "";
    public List _itemtexttemplist = null;
    public m_details _m_detailspage = null;
    public m_about _m_aboutpage = null;
    public m_vap _m_vappage = null;
    public m_mark _m_markpage = null;
    public m_save_online _m_save_onlinepage = null;
    public m_dawnloads _m_dawnloadspage = null;
    /**
     * Id and name of the leaf category chosen in CLV1_ItemClick, written just before m_detailsPage
     * is shown.
     */
    public int _itemtagvalue = 0;
    public String _itemtextvalue = "";
    /**
     * A 24x24 dip copy of the icon asset, passed as the image of each Msgbox2Async dialog in this
     * class.
     */
    public B4XViewWrapper.B4XBitmapWrapper _icon = null;
    /**
     * Toast bound to _root in B4XPage_Created and styled by _toastall when the search text is
     * empty.
     */
    public bctoast _toast = null;
    public String _diraudio = "";
    /**
     * Internal files directory, filled in _initialize. It holds the database and its .zip, the
     * data and datatemp folders, and small text files such as vdb.txt, menu_txt.txt, postid.txt,
     * vap.txt, mark.txt, up.txt, PersistantUri and the play-mode file.
     */
    public String _dir_db = "";
    public String _db_name = "";
    /**
     * Logo image view on the main page, loaded from the icon asset in _tools with FILL resize
     * mode.
     */
    public b4ximageview _logo_b4ximageview = null;
    public B4XViewWrapper _title_label = null;
    public String _title_labeltext = "";
    public b4ximageview _back_b4ximageview = null;
    public B4XViewWrapper _menu_button = null;
    public b4ximageview _lu_menu_back_b4ximageview = null;
    public B4XViewWrapper _lu_menu_vaplist_button = null;
    public B4XViewWrapper _lu_menu_marklist_button = null;
    public B4XViewWrapper _lu_menu_about_button = null;
    public B4XViewWrapper _lu_menu_folderdload_button = null;
    public B4XViewWrapper _lu_menu_saveonline_button = null;
    public B4XViewWrapper _back_button = null;
    /**
     * Search box. Pressing Enter or tapping its icon runs ResumableSub_UM_searchView1_EnterPressed
     * over the current _clv1 items.
     */
    public um_searchview _um_searchview1 = null;
    /**
     * Base URL of the server. class_globals derives _server from it, and _initialize appends the
     * zip name to build the download and check URLs.
     */
    public String _server_all = "";
    /**
     * Endpoint that receives the multipart backup POST sent from B4XPage_CloseRequest.
     */
    public String _server = "";
    /**
     * URL of the zipped database that DLoad downloads; _initialize sets it from _server_all and
     * _dbnamegz.
     */
    public String _server_db_download = "";
    public String _urlanroid = "";
    public String _urliphone = "";
    public String _iconname = "";
    public String _urlprefix = "";
    /**
     * Sent as the TableName field of the backup request; _initialize chooses it per package name.
     */
    public String _tablename = "";
    /**
     * Update button on the main page. Its click sets _updatedatabase_progressdialogshow and runs
     * the update check; CLV1_ItemClick hides it once the user starts browsing.
     */
    public B4XViewWrapper _updatedb_button = null;
    /**
     * Progress bar that ResumableSub_Track moves during a download and DLoad resets to 0 when it
     * ends.
     */
    public anotherprogressbar _anotherprogressbar1 = null;
    /**
     * Downloader and its tracker. DLoad creates a fresh tracker for each run and hands it to both
     * _download and _track, which polls its byte counts to move the progress bar.
     */
    public rangedownloader _downloader = null;
    public rangedownloader._rangedownloadtracker _tracker = null;
    /**
     * Name of the file in _dir_db that SetPlay writes; it holds 0 or 1 depending on which dialog
     * button was pressed.
     */
    public String _set_play_plus_minus_value_txt = "";
    public B4XViewWrapper _lu_menu_setplay_button = null;
    public B4XViewWrapper _lu_menu_filemanager_button = null;
    /**
     * Name of the zipped database, _db_name plus .zip. Its copy in _dir_db is kept after a
     * successful download, and that copy's last-modified time is what UpdateDatabase compares with
     * the server.
     */
    public String _dbnamegz = "";
    /**
     * Set to true by the update button. While true, UpdateDatabase shows the loader and its
     * messages; while false, the check stays silent unless a newer database exists.
     */
    public boolean _updatedatabase_progressdialogshow = false;
    /**
     * Temporary folder. DLoad downloads the zip here and builds data.zip here, and the sync
     * restore copies data.bak back here before unzipping it.
     */
    public String _dir_datatemp = "";
    public String _dir_data = "";
    /**
     * External storage helper. Its _root is the folder the user picked; data.bak and the
     * downloaded files are looked up in it.
     */
    public externalstorage _storage = null;
    /**
     * Set by B4XPage_Appear once the picked folder was confirmed and the categories loaded. While
     * true, later appears skip straight to the first-run menu check.
     */
    public boolean _storagepickfolderok = false;
    /**
     * Read only in B4XPage_Appear: while it is false, the previously picked folder is restored
     * with _setpickeddir2 before its name is checked.
     */
    public boolean _storageselectdir = false;
    public String _server_db_checkupdatedatabase = "";
    /**
     * Full-size image button that explains the folder picker. SelectStoragePickFolder shows it;
     * tapping it hides it and runs B4XPage_Appear again.
     */
    public B4XViewWrapper _explained_button = null;
    public B4XViewWrapper _lu_menu_syn_button = null;
    /**
     * Wraps _clv1 so items can be added with only a height, color and value and filled on demand.
     * Its fast-scroll seek bar is hidden after each commit.
     */
    public preoptimizedclv _pclv = null;
    public B4XViewWrapper _numbooks_label_lu_showall_clv = null;
    public B4XViewWrapper _title_label_lu_showall_clv = null;
    public B4XViewWrapper _icon_label_lu_showall_clv = null;
    /**
     * Breadcrumb bar. The first item is the home crumb with value 0, and each further item carries
     * a category Id, so tapping one reloads that category's children.
     */
    public customlistview _bread_customlistview = null;
    public B4XViewWrapper _lu_bread_clv_label = null;
    public B4XViewWrapper _lu_breadm_clv_label = null;
    /**
     * Id and name of the last category tapped in _clv1; _load_bread_customlistview reads them to
     * build the new crumb.
     */
    public int _idvalue = 0;
    public String _namevalue = "";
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
     * Builds the BA context once per instance and fills the shared htSubs map on the first
     * instance only. It then runs class_globals so every field gets a fresh object before
     * _initialize assigns the real values.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "com.lanravo.sound.alzuokry.b4xmainpage");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode class_globals is called by reflection with a null argument; otherwise it
        // is raised as an event through the BA.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", b4xmainpage.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Adds the home crumb: a transparent 70x20 dip item whose value 0 makes
     * Bread_CustomListView_ItemClick clear the whole bar and reload the root categories.
     */
    public String _addhomebread_customlistview() throws Exception {
        B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
        _p.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(70), Common.DipToCurrent(20));
        _bread_customlistview._add(_p, 0);
        // LoadLayout rebinds _lu_bread_clv_label and _lu_breadm_clv_label to the views of this new
        // panel, so the styling below affects only this crumb. The panel is added to the list
        // before its layout is loaded.
        _p.LoadLayout("lu_bread_clv", ba);
        _p.setColor(Colors.Transparent);
        // The home crumb shows a single FontAwesome glyph, given by the Chr value below, in the
        // primary color on a transparent background with round corners.
        _lu_bread_clv_label.setFont(B4XViewWrapper.XUI.CreateFontAwesome(20.0F));
        _lu_bread_clv_label.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(1), Colors.Transparent, Common.DipToCurrent(10));
        _lu_bread_clv_label.SetTextAlignment("CENTER", "CENTER");
        _lu_bread_clv_label.setTextColor((int) Double.parseDouble(_colorprimary));
        _lu_bread_clv_label.setText(BA.ObjectToCharSequence(Common.Chr(61461)));
        ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) _lu_breadm_clv_label.getObject()))
                .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0),
                Common.DipToCurrent(0)});
        return "";
    }

    /**
     * Runs each time the page appears; the work is done in ResumableSub_B4XPage_Appear.
     */
    public void _b4xpage_appear() throws Exception {
        new ResumableSub_B4XPage_Appear(this).resume(ba, null);
    }

    /**
     * B4XPages waits on the returned wrapper for the answer. Every path of the sub returns false,
     * so the framework never closes the page itself; leaving the app happens through
     * ExitApplication inside the sub.
     */
    public Common.ResumableSubWrapper _b4xpage_closerequest() throws Exception {
        ResumableSub_B4XPage_CloseRequest rsub = new ResumableSub_B4XPage_CloseRequest(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Order matters here. The folders must exist before downloads use them, LoadLayout must bind
     * the views before _tools and _tools_lu_menu style them, and the pages must be registered
     * before any _showpage call names them. The database is opened last, by _upload, which is not
     * awaited.
     */
    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        _storage._initialize(ba, this, "Storage");
        // File.Exists with an empty file name tests the folder itself. MakeDir creates datatemp
        // under _dir_db, which is the same path that _initialize stored in _dir_datatemp.
        if (!File.Exists(_dir_datatemp, "")) {
            Common.LogImpl("351838992", "Dir_dataTemp", 0);
            File.MakeDir(_dir_db, "datatemp");
        }
        if (!File.Exists(_dir_data, "")) {
            File.MakeDir(_dir_db, "data");
        }
        // The drawer's side panel takes half the screen width.
        _drawer._initialize(ba, this, "Drawer", _root, Common.PerXToCurrent(50.0F, ba));
        // The MainPage layout and the lu_menu layout below must supply the views that _tools and
        // _tools_lu_menu style later in this method.
        _drawer._getcenterpanel().LoadLayout("MainPage", ba);
        // _hideloading checks IsInitialized first, so it does nothing when no layout has created
        // the indicator.
        _hideloading();
        _drawer._getrightpanel().LoadLayout("lu_menu", ba);
        // Enables the right panel, which _menu_button_click opens and closes and which the lu_menu
        // buttons close before they act.
        _drawer._setrightpanelenabled(true);
        _m_detailspage._initialize(ba);
        // Each page is created and then registered under an id. The same strings are used by
        // _showpage and _getpage elsewhere in this class, so they must stay identical.
        b4xpages._addpage(ba, "m_detailsPage", _m_detailspage);
        _m_aboutpage._initialize(ba);
        b4xpages._addpage(ba, "m_AboutPage", _m_aboutpage);
        _m_vappage._initialize(ba);
        b4xpages._addpage(ba, "m_vapPage", _m_vappage);
        _m_markpage._initialize(ba);
        b4xpages._addpage(ba, "m_markPage", _m_markpage);
        _m_save_onlinepage._initialize(ba);
        b4xpages._addpage(ba, "m_save_onlinePage", _m_save_onlinepage);
        _m_dawnloadspage._initialize(ba);
        b4xpages._addpage(ba, "m_dawnloadsPage", _m_dawnloadspage);
        // This and the other colors below come from the strings that _initialize set.
        _root.setColor((int) Double.parseDouble(_colorprimary));
        _itemtexttemplist.Initialize();
        // From here on, _clv1 is filled through _pclv; the PCLV event prefix connects its hint
        // requests to _pclv_hintrequested.
        _pclv._initialize(ba, this, "PCLV", _clv1);
        _clv1._asview().setColor(Colors.Transparent);
        _bread_customlistview._asview().setColor((int) Double.parseDouble(_colorsecondry));
        _toast._initialize(ba, _root);
        // Right-to-left text for this toast; _toastall sets the same flag again on the toast it is
        // given.
        _toast._bb1._rtl = true;
        // _tools styles the main-page views and _tools_lu_menu the side menu; both read views
        // bound by the layouts loaded above.
        _tools();
        _tools_lu_menu();
        // Copies or opens the database without waiting; the root categories are loaded later by
        // B4XPage_Appear.
        _upload();
        Common.LogImpl("351839069", BA.ObjectToString(File.ListFiles(_dir_db)), 0);
        return "";
    }

    /**
     * Closes the menu and then runs B4XPage_CloseRequest; the wrapper it returns is ignored here.
     */
    public String _back_button_click() throws Exception {
        _drawer._setrightopen(false);
        _b4xpage_closerequest();
        return "";
    }

    /**
     * Starts ResumableSub_backup_Lenth and returns a wrapper that completes with true once
     * postid.txt is written; DLoad waits on it before touching the database.
     */
    public Common.ResumableSubWrapper _backup_lenth() throws Exception {
        ResumableSub_backup_Lenth rsub = new ResumableSub_backup_Lenth(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Handles a tap on a crumb; _index is the crumb's position and _value its category Id, with 0
     * meaning home.
     */
    public void _bread_customlistview_itemclick(int _index, Object _value) throws Exception {
        new ResumableSub_Bread_CustomListView_ItemClick(this, _index, _value).resume(ba, null);
    }

    /**
     * Asks the About page to check for an app update: it sets that page's _checkupdate to 1 and
     * calls its Button_Update_Click.
     */
    public String _checkupdateapp() throws Exception {
        ((m_about) b4xpages._getpage(ba, "m_AboutPage"))._checkupdate = 1;
        // _m_aboutpage is the instance registered as m_AboutPage in B4XPage_Created, so the flag
        // set above and this call reach the same object.
        Common.CallSubNew(ba, b4xpages._mainpage(ba)._m_aboutpage, "Button_Update_Click");
        return "";
    }

    /**
     * Gives every field a fresh object or default. It runs from innerInitialize before the body of
     * _initialize, so the values set there replace the empty strings here.
     */
    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _clv1 = new customlistview();
        _drawer = new b4xdraweradvanced();
        _sql1 = new SQL();
        _b4xloading = new b4xloadingindicator();
        _colorprimary = "";
        _colorsecondry = "";
        _itemtexttemplist = new List();
        _m_detailspage = new m_details();
        _m_aboutpage = new m_about();
        _m_vappage = new m_vap();
        _m_markpage = new m_mark();
        _m_save_onlinepage = new m_save_online();
        _m_dawnloadspage = new m_dawnloads();
        _itemtagvalue = 0;
        _itemtextvalue = "";
        _icon = new B4XViewWrapper.B4XBitmapWrapper();
        _toast = new bctoast();
        _diraudio = "";
        _dir_db = "";
        _db_name = "";
        _logo_b4ximageview = new b4ximageview();
        _title_label = new B4XViewWrapper();
        _title_labeltext = "";
        _back_b4ximageview = new b4ximageview();
        _menu_button = new B4XViewWrapper();
        _lu_menu_back_b4ximageview = new b4ximageview();
        _lu_menu_vaplist_button = new B4XViewWrapper();
        _lu_menu_marklist_button = new B4XViewWrapper();
        _lu_menu_about_button = new B4XViewWrapper();
        _lu_menu_folderdload_button = new B4XViewWrapper();
        _lu_menu_saveonline_button = new B4XViewWrapper();
        _back_button = new B4XViewWrapper();
        _um_searchview1 = new um_searchview();
        // Only the server base and _server are fixed here; the database URLs are built in
        // _initialize once the database name is known.
        _server_all = "https://app-server.example/MyApp/sound-app/";
        _server = _server_all + "All.php";
        _server_db_download = "";
        _urlanroid = "";
        _urliphone = "";
        _iconname = "icon.png";
        _urlprefix = "";
        _tablename = "";
        _updatedb_button = new B4XViewWrapper();
        _anotherprogressbar1 = new anotherprogressbar();
        _downloader = new rangedownloader();
        _tracker = new rangedownloader._rangedownloadtracker();
        // Name of the play-mode file, not its contents.
        _set_play_plus_minus_value_txt = "set_play_plus_minus_value_txt.txt";
        _lu_menu_setplay_button = new B4XViewWrapper();
        _lu_menu_filemanager_button = new B4XViewWrapper();
        _dbnamegz = "";
        _updatedatabase_progressdialogshow = false;
        _dir_datatemp = "";
        _dir_data = "";
        _storage = new externalstorage();
        _storagepickfolderok = false;
        _storageselectdir = false;
        _server_db_checkupdatedatabase = "";
        _explained_button = new B4XViewWrapper();
        _lu_menu_syn_button = new B4XViewWrapper();
        _pclv = new preoptimizedclv();
        _numbooks_label_lu_showall_clv = new B4XViewWrapper();
        _title_label_lu_showall_clv = new B4XViewWrapper();
        _icon_label_lu_showall_clv = new B4XViewWrapper();
        _bread_customlistview = new customlistview();
        _lu_bread_clv_label = new B4XViewWrapper();
        _lu_breadm_clv_label = new B4XViewWrapper();
        _idvalue = 0;
        _namevalue = "";
        return "";
    }

    /**
     * Handles a tap on a category row; see ResumableSub_CLV1_ItemClick.
     */
    public void _clv1_itemclick(int _index, Object _value) throws Exception {
        new ResumableSub_CLV1_ItemClick(this, _index, _value).resume(ba, null);
    }

    /**
     * PCLV reports which item indexes just became visible and still need content. For each, a
     * panel gets the lu_mainpage_clv layout and its three labels are styled, so views are built
     * only for rows that reach the screen.
     */
    public String _clv1_visiblerangechanged(int _firstindex, int _lastindex) throws Exception {
        // _indexes holds only the items that need a layout now, not the whole visible range.
        BA.IterableList _indexes = _pclv._visiblerangechanged(_firstindex, _lastindex);
        int _count = _indexes.getSize();
        for (int _n = 0; _n < _count; _n++) {
            int _itemindex = (int) BA.ObjectToNumber(_indexes.Get(_n));
            customlistview._clvitem _item = _clv1._getrawlistitem(_itemindex);
            B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
            // The content panel fills the item panel that PCLV created with the height given to
            // _additem.
            _item.Panel.AddView((View) _p.getObject(), 0, 0, _item.Panel.getWidth(), _item.Panel.getHeight());
            _p.setColor(Colors.Transparent);
            // LoadLayout rebinds _icon_label_lu_showall_clv, _title_label_lu_showall_clv and
            // _numbooks_label_lu_showall_clv to this row's views, so the styling that follows
            // applies to this row only.
            _p.LoadLayout("lu_mainpage_clv", ba);
            _item.Panel.setColor(Colors.Transparent);
            _p.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(1), (int) Double.parseDouble(_colorsecondry),
                    Common.DipToCurrent(5));
            _icon_label_lu_showall_clv.setFont(B4XViewWrapper.XUI.CreateFontAwesome(20.0F));
            _icon_label_lu_showall_clv.SetColorAndBorder((int) Double.parseDouble(_colorprimary),
                    Common.DipToCurrent(0), (int) Double.parseDouble(_colorprimary), Common.DipToCurrent(30));
            _icon_label_lu_showall_clv.SetTextAlignment("CENTER", "RIGHT");
            _icon_label_lu_showall_clv.setTextColor((int) Double.parseDouble(_colorsecondry));
            _icon_label_lu_showall_clv.setText(BA.ObjectToCharSequence(Common.Chr(61895)));
            _title_label_lu_showall_clv.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic,
                    14.0F, 1.0F));
            _title_label_lu_showall_clv.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(0),
                    (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
            _title_label_lu_showall_clv.SetTextAlignment("CENTER", "RIGHT");
            _title_label_lu_showall_clv.setTextColor((int) Double.parseDouble(_colorsecondry));
            _numbooks_label_lu_showall_clv.setFont(callsuball._createb4xfont(ba, callsuball._fontname_uthman, 12.0F,
                    12.0F));
            _numbooks_label_lu_showall_clv.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(0),
                    (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
            _numbooks_label_lu_showall_clv.SetTextAlignment("CENTER", "CENTER");
            _numbooks_label_lu_showall_clv.setTextColor((int) Double.parseDouble(_colorsecondry));
            // The value stored by _createrowsearchresultdata when the row was added.
            _rowsearchresultdatamainpage _row = (_rowsearchresultdatamainpage) _item.Value;
            _title_label_lu_showall_clv.setText(BA.ObjectToCharSequence(_row.Name));
            // categories with children show an arrow, leaf categories show their item count
            SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                    _sql1.ExecQuery("SELECT * FROM header where Parent=" + BA.NumberToString(_row.Id)));
            // Two queries run for each row that becomes visible: one for child categories and, for
            // a leaf, a count of its rows in details. Example: a category with 3 child rows shows
            // the arrow; one with none and 12 details rows shows 12 after passing through _entoar.
            int _children = _rs.getRowCount();
            _rs.Close();
            if (_children > 0) {
                _numbooks_label_lu_showall_clv.setText(BA.ObjectToCharSequence("<\ufe0f"));
            } else {
                // ExecQuerySingleResult returns the count as text, which is parsed back to an int
                // and then formatted again for display.
                int _numitems = (int) Double.parseDouble(_sql1.ExecQuerySingleResult(
                        "SELECT COUNT(Id) as c FROM details where Parent = " + BA.NumberToString(_row.Id)));
                _numbooks_label_lu_showall_clv.setText(BA.ObjectToCharSequence(callsuball._entoar(ba,
                        BA.NumberToString(_numitems))));
            }
            ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) _icon_label_lu_showall_clv.getObject()))
                    .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0),
                    Common.DipToCurrent(0)});
            ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) _numbooks_label_lu_showall_clv.getObject()))
                    .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0),
                    Common.DipToCurrent(0)});
            ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) _title_label_lu_showall_clv.getObject()))
                    .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0),
                    Common.DipToCurrent(0)});
            ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) _title_label_lu_showall_clv.getObject())).setSingleLine(true);
            ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) _title_label_lu_showall_clv.getObject())).setEllipsize("END");
        }
        return "";
    }

    /**
     * Builds the value stored in each _clv1 item; Initialize runs first so IsInitialized is true
     * and both fields start from their defaults.
     */
    public _rowsearchresultdatamainpage _createrowsearchresultdata(String _name, int _id) throws Exception {
        _rowsearchresultdatamainpage _r = new _rowsearchresultdatamainpage();
        _r.Initialize();
        _r.Name = _name;
        _r.Id = _id;
        return _r;
    }

    public void _dload() throws Exception {
        new ResumableSub_DLoad(this).resume(ba, null);
    }

    /**
     * Hides the explanation image and runs B4XPage_Appear again, which prompts for a folder once
     * more while none is confirmed.
     */
    public String _explained_button_click() throws Exception {
        _explained_button.setVisible(false);
        _b4xpage_appear();
        return "";
    }

    /**
     * Turns a tree URI of the external storage documents provider into a file path. The primary
     * check comes first because the general prefix also matches it. Example: a URI ending in
     * tree/primary%3AMusic yields %3AMusic, decoded to :Music, then /Music, so the result is
     * /storage/emulated/0/Music.
     */
    public String _getpath(String _puri) throws Exception {
        if (_puri.contains("content://com.android.externalstorage.documents/tree/primary")) {
            // 60 is the length of the provider prefix plus tree/primary, so the cut starts at the
            // encoded colon.
            String _selecteditempath = _puri.substring(60);
            _selecteditempath = "/storage/emulated/0"
                    + new StringUtils().DecodeUrl(_selecteditempath, "UTF8").replace(":", "/");
            Common.LogImpl("354460426", "Extracted path is: " + _selecteditempath, 0);
            return _selecteditempath;
        }
        if (_puri.contains("content://com.android.externalstorage.documents/tree")) {
            // 52 keeps the slash before the volume id. Example: tree/1234-5678%3AAudio becomes
            // /1234-5678%3AAudio, then /1234-5678:Audio after decoding and /1234-5678/Audio after
            // the colon is replaced, giving /storage/1234-5678/Audio.
            String _selecteditempath = _puri.substring(52);
            _selecteditempath = "/storage" + new StringUtils().DecodeUrl(_selecteditempath, "UTF8").replace(":", "/");
            Common.LogImpl("354460435", "Extracted path is: " + _selecteditempath, 0);
            return _selecteditempath;
        }
        // Any other URI yields an empty string.
        return "";
    }

    /**
     * Hides the indicator only when a layout has created it; otherwise nothing happens.
     */
    public String _hideloading() throws Exception {
        if (_b4xloading.IsInitialized()) {
            _b4xloading._hide();
        }
        return "";
    }

    /**
     * Must run before B4XPage_Created: it sets the colors, database name, store URLs, title text,
     * URL prefix and table name that the rest of the page reads. The settings are chosen by
     * comparing callsubprivate._nameapp with two package names; for any other value they stay
     * empty.
     */
    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        // The icon is loaded at 24x24 dip without keeping its aspect ratio (the false argument),
        // for use in dialogs.
        _icon = B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(), _iconname, Common.DipToCurrent(24),
                Common.DipToCurrent(24), false);
        // All local paths hang off the internal files directory; the data and datatemp folders
        // themselves are created in B4XPage_Created.
        _dir_db = File.getDirInternal();
        _dir_data = _dir_db + "/data";
        _dir_datatemp = _dir_db + "/datatemp";
        if (callsubprivate._nameapp.equals("com.lanravo.sound.alzuokry")) {
            _colorprimary = BA.NumberToString(Colors.White);
            // Secondary color as a signed ARGB int, stored as text like the primary color.
            _colorsecondry = BA.NumberToString(-11908249);
            _db_name = "sound.scholar_one.db";
            _urlanroid = "https://play.google.com/store/apps/details?id=com.lanravo.sound.alzuokry";
            _urliphone = "https://apps.apple.com/app/idAPP_STORE_ID_1";
            _title_labeltext = "\u0635\u0648\u062a\u064a\u0627\u062a \u0627\u0644\u0634\u064a\u062e \u0633\u0627\u0644\u0645 \u0627\u0644\u0639\u0645\u0631\u064a  \u0627\u0644\u0645\u0648\u062c\u0648\u062f\u0629 \u0639\u0644\u0649 \u0645\u0648\u0642\u0639\u0647 \u0627\u0644\u0631\u0633\u0645\u064a \u0648 \u0639\u0644\u0649 \u0627\u0644\u062a\u0644\u0642\u0631\u0627\u0645 \u0648\u0627\u0644\u0648\u0627\u062a\u0633 \u0627\u0628";
            _urlprefix = "https://scholar-one.example/wp-content/uploads/";
            _tablename = "scholar_one";
        } else if (callsubprivate._nameapp.equals("com.lanravo.sound.sh.rashad")) {
            _colorprimary = BA.NumberToString(Colors.White);
            _colorsecondry = BA.NumberToString(-10742709);
            _db_name = "sound.scholar_two.db";
            _urlanroid = "https://play.google.com/store/apps/details?id=com.lanravo.sound.sh.rashad";
            _urliphone = "https://apps.apple.com/app/idAPP_STORE_ID_2";
            _title_labeltext = "\u0635\u0648\u062a\u064a\u0627\u062a \u0627\u0644\u0634\u064a\u062e \u062e\u0627\u0644\u062f \u0627\u0644\u0646\u0627\u0635\u0631\u064a  \u0627\u0644\u0645\u0648\u062c\u0648\u062f\u0629 \u0639\u0644\u0649 \u0645\u0648\u0642\u0639\u0647 \u0627\u0644\u0631\u0633\u0645\u064a";
            _urlprefix = "https://scholar-two.example/wp-content/uploads/";
            _tablename = "scholar_two";
        }
        // Derived names. Example: with _db_name sound.scholar_one.db the zip is
        // sound.scholar_one.db.zip, the download URL is _server_all plus that name, and the update
        // check reads the headers of _server_all plus sound.scholar_one.db.zip.txt.
        _dbnamegz = _db_name + ".zip";
        _server_db_download = _server_all + _dbnamegz;
        _server_db_checkupdatedatabase = _server_all + _dbnamegz + ".txt";
        return "";
    }

    /**
     * Appends a 200 dip crumb for the category in _idvalue and _namevalue, which CLV1_ItemClick
     * sets before calling. The crumb's value is that Id, so tapping it later reloads the same
     * children.
     */
    public String _load_bread_customlistview() throws Exception {
        B4XViewWrapper _p = B4XViewWrapper.XUI.CreatePanel(ba, "");
        _p.SetLayoutAnimated(0, 0, 0, Common.DipToCurrent(200), Common.DipToCurrent(20));
        _bread_customlistview._add(_p, _idvalue);
        _p.LoadLayout("lu_bread_clv", ba);
        _p.setColor(Colors.Transparent);
        // The crumb text uses the uthman font from callsuball in the primary color;
        // _lu_breadm_clv_label shows a FontAwesome glyph beside it.
        _lu_bread_clv_label.setFont(callsuball._createb4xfont(ba, callsuball._fontname_uthman, 12.0F, 12.0F));
        _lu_bread_clv_label.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(1), (int) Double.parseDouble(_colorprimary),
                Common.DipToCurrent(10));
        _lu_bread_clv_label.SetTextAlignment("CENTER", "CENTER");
        _lu_bread_clv_label.setTextColor((int) Double.parseDouble(_colorprimary));
        _lu_bread_clv_label.setText(BA.ObjectToCharSequence(_namevalue));
        _lu_breadm_clv_label.setFont(B4XViewWrapper.XUI.CreateFontAwesome(20.0F));
        _lu_breadm_clv_label.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(0), (int) Double.parseDouble(_colorsecondry),
                Common.DipToCurrent(0));
        _lu_breadm_clv_label.SetTextAlignment("CENTER", "CENTER");
        _lu_breadm_clv_label.setTextColor((int) Double.parseDouble(_colorprimary));
        _lu_breadm_clv_label.setText(BA.ObjectToCharSequence(Common.Chr(61697)));
        ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                (TextView) _lu_breadm_clv_label.getObject()))
                .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0),
                Common.DipToCurrent(0)});
        return "";
    }

    /**
     * Fills _clv1 with the root categories (Parent=0); see ResumableSub_LoadParentCat.
     */
    public void _loadparentcat() throws Exception {
        new ResumableSub_LoadParentCat(this).resume(ba, null);
    }

    /**
     * The menu handlers close the drawer first, then open their target page.
     */
    public String _lu_menu_about_button_click() throws Exception {
        _drawer._setrightopen(false);
        b4xpages._showpage(ba, "m_AboutPage");
        return "";
    }

    /**
     * Opens the downloads page; unlike the other menu handlers it leaves the drawer open.
     */
    public String _lu_menu_filemanager_button_click() throws Exception {
        b4xpages._showpage(ba, "m_dawnloadsPage");
        return "";
    }

    /**
     * Reads the persisted folder URI from the PersistantUri file, converts it with _getpath and
     * tells the user where the folder is, then tries to open it with a folder-view intent. The
     * storage text is chosen by whether the path contains emulated, which _getpath produces only
     * for the primary volume.
     */
    public String _lu_menu_folderdload_button_click() throws Exception {
        _drawer._setrightopen(false);
        String _folderpath = _getpath(File.ReadString(File.getDirInternal(), "PersistantUri"));
        String _storagetext = _folderpath.contains("emulated")
                ? "\u0641\u064a \u0627\u0644\u0630\u0627\u0643\u0631\u0629 \u0627\u0644\u062f\u0627\u062e\u0644\u064a\u0629 \u0644\u0644\u0647\u0627\u062a\u0641"
                : "\u0641\u064a \u0628\u0637\u0627\u0642\u0629 \u0627\u0644\u0630\u0627\u0643\u0631\u0629 \u0627\u0644\u062e\u0627\u0631\u062c\u064a\u0629 \u0644\u0644\u0647\u0627\u062a\u0641";
        String _folderinfo = _storage._root.Name + "\n" + _storagetext;
        callsuball._messagetrue(ba,
                "\u0642\u062f \u0644\u0627\u064a\u0648\u062c\u062f \u0645\u062f\u064a\u0631 \u0645\u0644\u0641\u0627\u062a \u0639\u0644\u0649 \u062c\u0647\u0627\u0632\u0643 \u0642\u0645 \u0628\u062a\u0646\u0632\u064a\u0644\u0647 \u0645\u0646 \u0645\u062a\u062c\u0631 \u0642\u0648\u0642\u0644 \u0628\u0644\u0627\u064a\n\u0644\u0627\u0633\u062a\u0639\u0631\u0627\u0636 \u0627\u0644\u0635\u0648\u062a\u064a\u0627\u062a \u0627\u0644\u062a\u064a \u062a\u0645 \u062a\u0646\u0632\u064a\u0644\u0647\u0627 \u0628\u0627\u0644\u0637\u0631\u064a\u0642\u0629 \u0627\u0644\u064a\u062f\u0648\u064a\u0629 \u0625\u0630\u0647\u0628 \u0625\u0644\u0649 \u0627\u0644\u0645\u062c\u0644\u062f \u0627\u0644\u0630\u064a \u062d\u062f\u062f\u062a\u0647 \u0628\u0625\u0633\u0645   : -\n"
                + _folderinfo);
        // If building or starting the intent throws, the catch block shows the same message again
        // instead of letting the exception escape.
        try {
            IntentWrapper _intent = new IntentWrapper();
            _intent.Initialize(IntentWrapper.ACTION_VIEW, _folderpath);
            _intent.SetType("resource/folder");
            Common.StartActivity(ba, _intent.getObject());
        } catch (Exception e) {
            ba.setLastException(e);
            callsuball._messagetrue(ba,
                    "\u0642\u062f \u0644\u0627\u064a\u0648\u062c\u062f \u0645\u062f\u064a\u0631 \u0645\u0644\u0641\u0627\u062a \u0639\u0644\u0649 \u062c\u0647\u0627\u0632\u0643 \u0642\u0645 \u0628\u062a\u0646\u0632\u064a\u0644\u0647 \u0645\u0646 \u0645\u062a\u062c\u0631 \u0642\u0648\u0642\u0644 \u0628\u0644\u0627\u064a\n\u0644\u0627\u0633\u062a\u0639\u0631\u0627\u0636 \u0627\u0644\u0635\u0648\u062a\u064a\u0627\u062a \u0627\u0644\u062a\u064a \u062a\u0645 \u062a\u0646\u0632\u064a\u0644\u0647\u0627 \u0628\u0627\u0644\u0637\u0631\u064a\u0642\u0629 \u0627\u0644\u064a\u062f\u0648\u064a\u0629 \u0625\u0630\u0647\u0628 \u0625\u0644\u0649 \u0627\u0644\u0645\u062c\u0644\u062f \u0627\u0644\u0630\u064a \u062d\u062f\u062f\u062a\u0647 \u0628\u0625\u0633\u0645   : -\n"
                    + _folderinfo);
        }
        return "";
    }

    public String _lu_menu_marklist_button_click() throws Exception {
        _drawer._setrightopen(false);
        b4xpages._showpage(ba, "m_markPage");
        return "";
    }

    public String _lu_menu_saveonline_button_click() throws Exception {
        _drawer._setrightopen(false);
        b4xpages._showpage(ba, "m_save_onlinePage");
        return "";
    }

    public String _lu_menu_setplay_button_click() throws Exception {
        _drawer._setrightopen(false);
        _setplay();
        return "";
    }

    public void _lu_menu_syn_button_click() throws Exception {
        new ResumableSub_lu_menu_Syn_Button_Click(this).resume(ba, null);
    }

    public String _lu_menu_vaplist_button_click() throws Exception {
        _drawer._setrightopen(false);
        b4xpages._showpage(ba, "m_vapPage");
        return "";
    }

    /**
     * Toggles the side panel between open and closed.
     */
    public String _menu_button_click() throws Exception {
        if (_drawer._getrightopen()) {
            _drawer._setrightopen(false);
        } else {
            _drawer._setrightopen(true);
        }
        return "";
    }

    /**
     * Returns the hint text shown while PCLV fast-scrolls: the name of the row at index _i.
     */
    public Object _pclv_hintrequested(int _i) throws Exception {
        return ((_rowsearchresultdatamainpage) _clv1._getvalue(_i)).Name;
    }

    /**
     * _restor_lenth, _restor_mark and _restor_vap each return a wrapper that completes with true
     * after the ids in postid.txt, mark.txt or vap.txt have been written back to the database.
     */
    public Common.ResumableSubWrapper _restor_lenth() throws Exception {
        ResumableSub_restor_Lenth rsub = new ResumableSub_restor_Lenth(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _restor_mark() throws Exception {
        ResumableSub_restor_mark rsub = new ResumableSub_restor_mark(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public Common.ResumableSubWrapper _restor_vap() throws Exception {
        ResumableSub_restor_vap rsub = new ResumableSub_restor_vap(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Asks the user to pick the download folder; see ResumableSub_SelectStoragePickFolder.
     */
    public void _selectstoragepickfolder() throws Exception {
        new ResumableSub_SelectStoragePickFolder(this).resume(ba, null);
    }

    public void _setplay() throws Exception {
        new ResumableSub_SetPlay(this).resume(ba, null);
    }

    /**
     * Brings the indicator to the front so it is drawn above sibling views, including the list.
     */
    public String _showloading() throws Exception {
        _b4xloading._show();
        _b4xloading._mbase.BringToFront();
        return "";
    }

    /**
     * Styles the given toast with the page colors, centers it vertically at 50 percent and shows
     * _text; the empty-search hint uses it.
     */
    public String _toastall(bctoast _toastall, String _text) throws Exception {
        _toastall._bb1._rtl = true;
        _toastall._verticalcenterpercentage = 50;
        _toastall._pnl.setColor((int) Double.parseDouble(_colorsecondry));
        _toastall._defaulttextcolor = (int) Double.parseDouble(_colorprimary);
        _toastall._show(_text);
        return "";
    }

    /**
     * Styles the main-page views bound by the MainPage layout, so it must run after that layout is
     * loaded. The explanation image is loaded at the button's current size, and the button starts
     * hidden until SelectStoragePickFolder shows it.
     */
    public String _tools() throws Exception {
        _title_label.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 15.0F, 20.0F));
        _title_label.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(0), (int) Double.parseDouble(_colorsecondry),
                Common.DipToCurrent(0));
        _title_label.SetTextAlignment("CENTER", "RIGHT");
        // _title_labeltext comes from _initialize; the autosize call then fits the label to that
        // text.
        _title_label.setText(BA.ObjectToCharSequence(_title_labeltext));
        callsuball._setautosizebasedontext(ba,
                (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                (View) _title_label.getObject()));
        _title_label.setTextColor((int) Double.parseDouble(_colorsecondry));
        _clv1._defaulttextbackgroundcolor = Colors.Transparent;
        _logo_b4ximageview._load(File.getDirAssets(), _iconname);
        _logo_b4ximageview._mbackgroundcolor = Colors.Transparent;
        _logo_b4ximageview._setresizemode("FILL");
        _back_b4ximageview._load(File.getDirAssets(), "back.jpg");
        _back_b4ximageview._mbackgroundcolor = Colors.Transparent;
        _back_b4ximageview._setresizemode("FILL");
        _menu_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
        _menu_button.setTextSize(50.0F);
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _menu_button.getObject()));
        // The update button uses the same primary fill and secondary border as the menu button,
        // with secondary text.
        _updatedb_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
        _updatedb_button.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 14.0F, 14.0F));
        _updatedb_button.SetTextAlignment("CENTER", "CENTER");
        _updatedb_button.setText(BA.ObjectToCharSequence("\u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0636\u0627\u0641\u0629 \u0642\u0627\u0626\u0645\u0629 \u0635\u0648\u062a\u064a\u0627\u062a \u062c\u062f\u064a\u062f\u0629 \u0627\u0644\u0649 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u061f\n\u0644\u0644\u062a\u062d\u0642\u0642 \u0645\u0646 \u0627\u0644\u062c\u062f\u064a\u062f \u0627\u0636\u063a\u0637 \u0639\u0644\u0649 \u0647\u0630\u0627 \u0627\u0644\u0632\u0631"));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _updatedb_button.getObject()));
        ((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) _menu_button.getObject()))
                .setPadding(new int[]{Common.DipToCurrent(3), Common.DipToCurrent(0), Common.DipToCurrent(0),
                Common.DipToCurrent(0)});
        _menu_button.SetTextAlignment("CENTER", "LEFT");
        _anotherprogressbar1._setprogresscolor((int) Double.parseDouble(_colorsecondry));
        _anotherprogressbar1._emptycolor = Colors.Transparent;
        _anotherprogressbar1._mbase.setColor(Colors.Transparent);
        _anotherprogressbar1._cornerradius = Common.DipToCurrent(1);
        _anotherprogressbar1._setvalue(0);
        _anotherprogressbar1._updategraphics();
        B4XViewWrapper.B4XFont _fneaswome = B4XViewWrapper.XUI.CreateFontAwesome(16.0F);
        _um_searchview1._seticonfont(_fneaswome);
        _um_searchview1._seticon(BA.ObjectToString(Common.Chr(61442)));
        // The search box gets a FontAwesome icon glyph, 14 pt text aligned right and zero padding
        // on its native EditText.
        _um_searchview1._settextsize(14);
        ((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                _um_searchview1._getnativeedittext().getObject())).SetTextAlignment("CENTER", "RIGHT");
        EditTextWrapper _edittext = _um_searchview1._getnativeedittext();
        _edittext.setInputType(1);
        _um_searchview1._getnativeedittext()
                .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0),
                Common.DipToCurrent(0)});
        _um_searchview1._sethint("\u0627\u0628\u062d\u062b");
        // The bitmap is sized from the button's layout size, so the layout must already have given
        // the button its width and height.
        CanvasWrapper.BitmapWrapper _bm = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                new CanvasWrapper.BitmapWrapper(),
                (Bitmap) B4XViewWrapper.XUI.LoadBitmapResize(File.getDirAssets(), "explained.jpg",
                _explained_button.getWidth(), _explained_button.getHeight(), false).getObject());
        _explained_button.SetBitmap(_bm.getObject());
        _explained_button.setVisible(false);
        return "";
    }

    /**
     * Styles the side-menu views bound by lu_menu. Each button gets either a primary fill with a
     * secondary border or the reverse, and where a text color is set it matches the border color.
     */
    public String _tools_lu_menu() throws Exception {
        _lu_menu_back_b4ximageview._load(File.getDirAssets(), "lu_menu.jpg");
        _lu_menu_back_b4ximageview._mbackgroundcolor = Colors.Transparent;
        _lu_menu_back_b4ximageview._setresizemode("FILL");
        _lu_menu_marklist_button.SetColorAndBorder((int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorprimary), Common.DipToCurrent(0));
        _lu_menu_vaplist_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
        _lu_menu_folderdload_button.SetColorAndBorder((int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorprimary), Common.DipToCurrent(0));
        _lu_menu_about_button.SetColorAndBorder((int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorprimary), Common.DipToCurrent(0));
        _lu_menu_saveonline_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
        _lu_menu_setplay_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
        _lu_menu_filemanager_button.SetColorAndBorder((int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorprimary), Common.DipToCurrent(0));
        _lu_menu_syn_button.SetColorAndBorder((int) Double.parseDouble(_colorprimary), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorprimary),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _back_button.getObject()));
        // The back button is a FontAwesome glyph on a secondary fill with a 60 dip corner radius.
        _back_button.SetColorAndBorder((int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(1),
                (int) Double.parseDouble(_colorprimary), Common.DipToCurrent(60));
        _back_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(30.0F));
        _back_button.setText(BA.ObjectToCharSequence(Common.Chr(61730)));
        _back_button.SetTextAlignment("CENTER", "CENTER");
        _lu_menu_vaplist_button.setText(BA.ObjectToCharSequence("\u0627\u0644\u0645\u0641\u0636\u0644\u0629"));
        _lu_menu_vaplist_button.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 20.0F,
                20.0F));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _lu_menu_vaplist_button.getObject()));
        _lu_menu_marklist_button.setText(BA.ObjectToCharSequence("\u0639\u0644\u0627\u0645\u0629 \u0645\u0631\u062c\u0639\u064a\u0629"));
        _lu_menu_marklist_button.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 20.0F,
                20.0F));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorprimary),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _lu_menu_marklist_button.getObject()));
        _lu_menu_saveonline_button.setText(BA.ObjectToCharSequence("\u062d\u0641\u0638 \u0628\u064a\u0627\u0646\u0627\u062a\u064a"));
        _lu_menu_saveonline_button.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 20.0F,
                20.0F));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _lu_menu_saveonline_button.getObject()));
        _lu_menu_folderdload_button.setText(BA.ObjectToCharSequence("\u0645\u062c\u0644\u062f \u0627\u0644\u062a\u062d\u0645\u064a\u0644\u0627\u062a"));
        _lu_menu_folderdload_button.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 20.0F,
                20.0F));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorprimary),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _lu_menu_folderdload_button.getObject()));
        _lu_menu_setplay_button.setText(BA.ObjectToCharSequence("\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u062a\u0634\u063a\u064a\u0644"));
        _lu_menu_setplay_button.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 20.0F,
                20.0F));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _lu_menu_setplay_button.getObject()));
        _lu_menu_about_button.setText(BA.ObjectToCharSequence("\u0639\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642"));
        _lu_menu_about_button.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 20.0F, 20.0F));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorprimary),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _lu_menu_about_button.getObject()));
        _lu_menu_syn_button.setText(BA.ObjectToCharSequence("\u0645\u0632\u0627\u0645\u0646\u0629 \u0627\u0644\u0645\u0644\u0641\u0627\u062a"));
        _lu_menu_syn_button.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 20.0F, 20.0F));
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                (Button) _lu_menu_syn_button.getObject()));
        _lu_menu_vaplist_button.SetTextAlignment("CENTER", "CENTER");
        _lu_menu_marklist_button.SetTextAlignment("CENTER", "CENTER");
        _lu_menu_folderdload_button.SetTextAlignment("CENTER", "CENTER");
        _lu_menu_about_button.SetTextAlignment("CENTER", "CENTER");
        _lu_menu_saveonline_button.SetTextAlignment("CENTER", "CENTER");
        _lu_menu_setplay_button.SetTextAlignment("CENTER", "CENTER");
        _lu_menu_filemanager_button.SetTextAlignment("CENTER", "CENTER");
        _lu_menu_syn_button.SetTextAlignment("CENTER", "CENTER");
        return "";
    }

    /**
     * Polls the tracker every 100 ms while the download runs; see ResumableSub_Track.
     */
    public void _track(rangedownloader._rangedownloadtracker _t) throws Exception {
        new ResumableSub_Track(this, _t).resume(ba, null);
    }

    /**
     * Tapping the search icon runs the same search as pressing Enter.
     */
    public String _um_searchview1_clickedicon() throws Exception {
        _um_searchview1_enterpressed();
        return "";
    }

    public void _um_searchview1_enterpressed() throws Exception {
        new ResumableSub_UM_searchView1_EnterPressed(this).resume(ba, null);
    }

    /**
     * Compares the server's database time with the local zip and offers a download; see
     * ResumableSub_UpdateDatabase.
     */
    public void _updatedatabase() throws Exception {
        new ResumableSub_UpdateDatabase(this).resume(ba, null);
    }

    /**
     * The flag makes the check show its loader and messages, which it skips while the flag is
     * false.
     */
    public String _updatedb_button_click() throws Exception {
        _updatedatabase_progressdialogshow = true;
        _updatedatabase();
        return "";
    }

    /**
     * Copies the bundled database when needed and opens _sql1; see ResumableSub_upload. Callers do
     * not wait for it.
     */
    public void _upload() throws Exception {
        new ResumableSub_upload(this).resume(ba, null);
    }

    /**
     * The sender is stored first so the called sub can read it; only B4XPAGE_CREATED is dispatched
     * from here.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Empty handlers named after events that the resumable subs below await with WaitFor: archive
     * completions, Complete, JobDone, Msgbox_Result, QueryComplete and UnZipDone.
     */
    public void _archiver_dbname_unzipdone(boolean _success, int _countfiles) throws Exception {}

    public void _archiver_storage_zipdone(boolean _success, int _countfiles) throws Exception {}

    public void _complete(boolean _success) throws Exception {}

    public void _jobdone(httpjob _job) throws Exception {}

    public void _msgbox_result(int _result) throws Exception {}

    public void _sql_querycomplete(boolean _success, SQL.ResultSetWrapper _rs) throws Exception {}

    public void _unzip_unzipdone(boolean _completedwithouterror, int _nboffiles) throws Exception {}

    /**
     * Resumable subs are state machines. state holds the next step and resume loops over the
     * switch; a step that calls Sleep or WaitFor stores the state to continue from and returns.
     * The runtime later calls resume again, with any event results in result.
     */
    public static class ResumableSub_B4XPage_Appear extends BA.ResumableSub {
        String _menu_txt = "";
        b4xmainpage parent;

        public ResumableSub_B4XPage_Appear(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        // A folder already confirmed skips straight to the first-run menu check at
                        // state 20.
                        state = 20;
                        if (!parent._storagepickfolderok) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        continue;
                    case 4:
                        state = 19;
                        // When _selectdir(true) returns false, the user is asked to pick a folder
                        // and this sub ends without the menu check.
                        if (!parent._storage._selectdir(true)) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 19;
                        // Returning here ends Appear; the explanation button can start it again
                        // later.
                        parent._selectstoragepickfolder();
                        return;
                    case 8:
                        state = 9;
                        continue;
                    case 9:
                        state = 18;
                        if (!parent._storageselectdir) {
                            state = 11;
                        }
                        continue;
                    case 11:
                        state = 12;
                        parent._storage._setpickeddir2();
                        continue;
                    case 12:
                        state = 17;
                        // The helper's root name is the text null when no folder was restored,
                        // which leads to the folder prompt again.
                        if (parent._storage._root.Name.equals("null")) {
                            state = 14;
                            continue;
                        }
                        state = 16;
                        continue;
                    case 14:
                        state = 17;
                        parent._selectstoragepickfolder();
                        return;
                    case 16:
                        state = 17;
                        // The root categories load and the update check starts without either
                        // being awaited.
                        parent._loadparentcat();
                        parent._updatedatabase();
                        continue;
                    case 17:
                        state = 18;
                        // Reached only after state 16, so the folder prompt paths, which return
                        // earlier, leave the flag false and the next appear checks the folder
                        // again.
                        parent._storagepickfolderok = true;
                        continue;
                    case 18:
                        state = 19;
                        continue;
                    case 19:
                        state = 20;
                        continue;
                    case 20:
                        state = 21;
                        // menu_txt.txt in _dir_db marks that the menu has been shown once.
                        _menu_txt = "menu_txt.txt";
                        continue;
                    case 21:
                        state = 24;
                        // on first launch the menu is opened once to show it to the user
                        if (!File.Exists(parent._dir_db, _menu_txt)) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        state = 24;
                        // The marker is written before the 2 second sleep, so the menu opens by
                        // itself only on the first appear that finds no marker.
                        File.WriteString(parent._dir_db, _menu_txt, "Some text");
                        Common.Sleep(ba, this, 2000);
                        state = 25;
                        return;
                    case 24:
                        state = -1;
                        continue;
                    case 25:
                        state = 24;
                        parent._menu_button_click();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Handles a close request. It first steps back one crumb, otherwise it closes an open menu,
     * otherwise it shows a three-way dialog. The backup choice sends the Vap and Mark ids with the
     * saved credentials to the server and exits when the server answers 1.
     */
    public static class ResumableSub_B4XPage_CloseRequest extends BA.ResumableSub {
        int _i = 0;
        String _message = "";
        String _title = "";
        String _good = "";
        String _backup = "";
        String _cancel = "";
        int _result = 0;
        Object _sf = null;
        String _mark = "";
        String _vap = "";
        SQL.ResultSetWrapper _rs = null;
        String _uptxt = "";
        String _username = "";
        String _password = "";
        List _l = null;
        httpjob _joball = null;
        httpjob _j = null;
        b4xmainpage parent;

        public ResumableSub_B4XPage_CloseRequest(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        if (parent._bread_customlistview._getsize() > 0) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        // go back one level in the breadcrumb instead of closing
                        state = 4;
                        // CLV1_ItemClick adds the home crumb together with the first category
                        // crumb, so the bar holds at least two items here. Example: crumbs home,
                        // A, B (size 3) give index 1, and tapping A reloads A's children and
                        // removes B.
                        _i = parent._bread_customlistview._getsize() - 2;
                        parent._bread_customlistview_itemclick(_i, parent._bread_customlistview._getvalue(_i));
                        // Returning false keeps the page open.
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 4:
                        state = 7;
                        if (parent._drawer._getrightopen()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        parent._drawer._setrightopen(false);
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 7:
                        state = 8;
                        _message = "\u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u063a\u0644\u0627\u0642 \u0645\u0646 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u061f";
                        _title = "\u0627\u063a\u0644\u0627\u0642 \u0627\u0644\u062a\u0637\u0628\u064a\u0642";
                        _good = "\u0625\u063a\u0644\u0627\u0642";
                        _backup = "\u0646\u0633\u062e \u0627\u062d\u062a\u064a\u0627\u0637\u064a \u0648 \u0625\u063a\u0644\u0627\u0642";
                        _cancel = "\u0627\u0644\u063a\u0627\u0621";
                        _result = 0;
                        // Msgbox2Async takes the positive, cancel and negative texts in that
                        // order, so _good is the positive button and _backup the negative one,
                        // matching the checks at states 8 and 47.
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba, BA.ObjectToCharSequence(_message),
                                BA.ObjectToCharSequence(_title), _good, _cancel, _backup,
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) parent._icon.getObject()));
                        // The dialog result arrives at state 51 as an Integer.
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 51;
                        return;
                    case 8:
                        state = 47;
                        // negative button: back up to the server, then close
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Negative) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        _mark = "";
                        _vap = "";
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT * FROM header where Vap=1"));
                        continue;
                    case 11:
                        state = 14;
                        if (_rs.NextRow()) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 11;
                        // Ids are prepended, each followed by a comma. Example: rows with Id 3
                        // then 7 give "3," and then "7,3,".
                        _vap = BA.NumberToString(_rs.GetInt("Id")) + "," + _vap;
                        continue;
                    case 14:
                        state = 15;
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Post_Id FROM details where Mark=1"));
                        continue;
                    case 15:
                        state = 18;
                        if (_rs.NextRow()) {
                            state = 17;
                        }
                        continue;
                    case 17:
                        state = 15;
                        _mark = BA.NumberToString(_rs.GetInt("Post_Id")) + "," + _mark;
                        continue;
                    case 18:
                        state = 21;
                        // No comma means the query returned no rows; the empty list is then sent
                        // as 0.
                        if (!_vap.contains(",")) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        _vap = BA.NumberToString(0);
                        continue;
                    case 21:
                        state = 24;
                        if (!_mark.contains(",")) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        state = 24;
                        _mark = BA.NumberToString(0);
                        continue;
                    case 24:
                        state = 25;
                        Common.LogImpl("353411883", "Vap : " + _vap, 0);
                        Common.LogImpl("353411884", "Mark : " + _mark, 0);
                        continue;
                    case 25:
                        state = 28;
                        // After the replacements above, both strings lack a comma exactly when
                        // both queries returned no rows, and in that case the backup is refused
                        // with a message.
                        if (!_vap.contains(",") && !_mark.contains(",")) {
                            state = 27;
                        }
                        continue;
                    case 27:
                        state = 28;
                        callsuball._messagefalse(ba,
                                "\u0644\u0627 \u064a\u0645\u0643\u0646 \u0627\u0646\u0634\u0627\u0621 \u0646\u0633\u062e\u0629 \u0627\u062d\u062a\u064a\u0627\u0637\u064a\u0629 \u0644\u0639\u062f\u0645 \u0648\u062c\u0648\u062f \u0639\u0646\u0627\u0635\u0631 \u0641\u064a \u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0645\u0641\u0636\u0644\u0629 \u0648\u0644\u0627 \u0641\u064a \u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0639\u0644\u0627\u0645\u0627\u062a \u0627\u0644\u0645\u0631\u062c\u0639\u064a\u0629",
                                BA.ObjectToString(Common.Chr(57675)));
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 28:
                        state = 29;
                        _uptxt = "up.txt";
                        _username = "";
                        _password = "";
                        continue;
                    case 29:
                        state = 34;
                        // up.txt holds the user name on its first line and the password on its
                        // second; without the file a message is shown and nothing is sent.
                        if (File.Exists(parent._dir_db, _uptxt)) {
                            state = 31;
                            continue;
                        }
                        state = 33;
                        continue;
                    case 31:
                        state = 34;
                        // ReadList returns the file's lines, and Get(1) needs at least two of
                        // them.
                        _l = File.ReadList(b4xpages._mainpage(ba)._dir_db, _uptxt);
                        _username = BA.ObjectToString(_l.Get(0));
                        _password = BA.ObjectToString(_l.Get(1));
                        continue;
                    case 33:
                        state = 34;
                        callsuball._messagefalse(ba,
                                "\u0645\u0646 \u0642\u0627\u0626\u0645\u0629 ( \u062d\u0641\u0638 \u0628\u064a\u0627\u0646\u0627\u062a\u064a ) \u0642\u0645 \u0628\u0625\u0646\u0634\u0627\u0621 \u062d\u0633\u0627\u0628 \u062c\u062f\u064a\u062f \u0623\u0648 \u0642\u0645 \u0628\u062a\u0633\u062c\u064a\u0644 \u0627\u0644\u062f\u062e\u0648\u0644  \u0625\u0646 \u0643\u0627\u0646 \u0644\u062f\u064a\u0643 \u062d\u0633\u0627\u0628 \u0645\u0646 \u0642\u0628\u0644 \u0644\u0644\u0645\u0631\u0629 \u0627\u0644\u0627\u0648\u0644\u0649 \u0641\u0642\u0637",
                                BA.ObjectToString(Common.Chr(59570)));
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 34:
                        state = 35;
                        // The loader stays up until state 46, after the job result is handled.
                        parent._showloading();
                        _joball = new httpjob();
                        _joball._initialize(ba, "JobAll", parent);
                        // The server dispatches on "action". TableName selects the app's data set. The
                        // fields go in the POST body, so the credentials stay out of the URL.
                        _joball._postmultipart(parent._server, Common.createMap(
                                new Object[]{"action", "Backup_Button", "TableName", parent._tablename, "Password",
                                _password, "UserName", _username, "Vap", _vap, "Mark", _mark, "Password", _password,
                                "UserName", _username}), null);
                        // 15000 ms timeout for the backup request; the finished job comes back at
                        // state 52.
                        _joball._getrequest().setTimeout(15000);
                        Common.WaitFor("jobdone", ba, this, _joball);
                        state = 52;
                        return;
                    case 35:
                        state = 46;
                        // _j is the finished job delivered at state 52; a request that did not
                        // succeed leads to the message at state 45.
                        if (_j._success) {
                            state = 37;
                            continue;
                        }
                        state = 45;
                        continue;
                    case 37:
                        state = 38;
                        Common.LogImpl("353411922", _j._getstring(), 0);
                        continue;
                    case 38:
                        state = 43;
                        // The server answers 1 on success and the app exits; any other body shows
                        // a message and the app stays open.
                        if (_j._getstring().trim().equals(BA.NumberToString(1))) {
                            state = 40;
                            continue;
                        }
                        state = 42;
                        continue;
                    case 40:
                        state = 43;
                        Common.ExitApplication();
                        continue;
                    case 42:
                        state = 43;
                        callsuball._messagefalse(ba,
                                "\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u0633\u0645 \u0627\u0644\u0645\u0633\u062a\u062e\u062f\u0645 \u0627\u0648 \u0643\u0644\u0645\u0629 \u0627\u0644\u0645\u0631\u0648\u0631",
                                BA.ObjectToString(Common.Chr(57675)));
                        continue;
                    case 43:
                        state = 46;
                        continue;
                    case 45:
                        state = 46;
                        callsuball._messagefalse(ba,
                                "\u0644\u0627 \u064a\u0648\u062c\u062f \u0627\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a",
                                BA.ObjectToString(Common.Chr(58927)));
                        continue;
                    case 46:
                        state = 47;
                        // The job is released and the loader hidden on both the success and the
                        // failure paths.
                        _j._release();
                        parent._hideloading();
                        continue;
                    case 47:
                        state = 50;
                        // positive button: close without backup
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                            state = 49;
                        }
                        continue;
                    case 49:
                        state = 50;
                        Common.ExitApplication();
                        continue;
                    case 50:
                        state = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 51:
                        state = 8;
                        _result = (Integer) result[0];
                        continue;
                    case 52:
                        state = 35;
                        _j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Saves the Post_Id of each details row whose Lenth is '1' to postid.txt in _dir_db, one per
     * line, so ResumableSub_restor_Lenth can set the flags again after the database file is
     * replaced. It completes with true.
     */
    public static class ResumableSub_backup_Lenth extends BA.ResumableSub {
        String _post_id_txt = "";
        List _l_post_id = null;
        SQL.ResultSetWrapper _rs = null;
        b4xmainpage parent;

        public ResumableSub_backup_Lenth(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _post_id_txt = "postid.txt";
                        _l_post_id = new List();
                        _l_post_id.Initialize();
                        // Lenth is compared with the text '1' here, and restor_Lenth writes it
                        // back as the same text.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Post_Id FROM details where Lenth='1'"));
                        continue;
                    case 1:
                        state = 4;
                        if (_rs.NextRow()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 1;
                        _l_post_id.Add(_rs.GetString("Post_Id"));
                        continue;
                    case 4:
                        state = -1;
                        // The list is written even when empty, replacing any earlier postid.txt.
                        File.WriteList(b4xpages._mainpage(ba)._dir_db, _post_id_txt, _l_post_id);
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Handles a crumb tap: loads the children of the crumb's category into _clv1, trims the crumbs
     * after the tapped one and scrolls the bar to its end.
     */
    public static class ResumableSub_Bread_CustomListView_ItemClick extends BA.ResumableSub {
        int limit5;
        int step5;
        SQL.ResultSetWrapper _rs = null;
        int _i = 0;
        b4xmainpage parent;
        int _index;
        Object _value;

        public ResumableSub_Bread_CustomListView_ItemClick(b4xmainpage parent, int _index, Object _value) {
            this.parent = parent;
            this._index = _index;
            this._value = _value;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The query is built from the crumb value before any crumbs change; the
                        // home value 0 selects the root categories.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT * FROM header where Parent=" + BA.ObjectToString(_value)
                                + "  order by Name "));
                        continue;
                    case 1:
                        state = 4;
                        // Home crumb: the whole bar is cleared, so the removal loop below runs
                        // zero times because its limit becomes -1.
                        if (BA.ObjectToString(_value).equals(BA.NumberToString(0))) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        parent._bread_customlistview._clear();
                        continue;
                    case 4:
                        // remove every breadcrumb after the clicked one
                        state = 7;
                        step5 = 1;
                        // The limit is fixed before the loop and each pass removes the last crumb,
                        // so the loop removes size-1-_index crumbs. Example: size 4 and _index 1
                        // remove two and keep crumbs 0 and 1.
                        limit5 = parent._bread_customlistview._getsize() - 1;
                        _i = _index + 1;
                        state = 16;
                        continue;
                    case 6:
                        state = 17;
                        parent._bread_customlistview._removeat(parent._bread_customlistview._getsize() - 1);
                        continue;
                    case 7:
                        state = 8;
                        // The old list is cleared only after the crumbs are trimmed; the new
                        // children are added through _pclv.
                        parent._clv1._clear();
                        continue;
                    case 8:
                        state = 11;
                        if (_rs.NextRow()) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 8;
                        // Each row is 50 dip high with the primary color as background; Id is
                        // parsed from its text through a double.
                        parent._pclv._additem(Common.DipToCurrent(50),
                                (int) Double.parseDouble(parent._colorprimary),
                                parent._createrowsearchresultdata(_rs.GetString("Name"),
                                (int) Double.parseDouble(_rs.GetString("Id"))));
                        continue;
                    case 11:
                        state = 12;
                        _rs.Close();
                        // Commit finalizes the added items; after a 50 ms sleep, state 18 hides
                        // PCLV's seek bar.
                        parent._pclv._commit();
                        Common.Sleep(ba, this, 50);
                        state = 18;
                        return;
                    case 12:
                        state = 15;
                        if (parent._bread_customlistview._getsize() > 0) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        // Keeps the last crumb in view after the bar changed.
                        parent._bread_customlistview._scrolltoitem(parent._bread_customlistview._getsize() - 1);
                        continue;
                    case 15:
                        state = -1;
                        continue;
                    case 16:
                        state = 7;
                        if (step5 > 0 && _i <= limit5 || step5 < 0 && _i >= limit5) {
                            state = 6;
                        }
                        continue;
                    case 17:
                        state = 16;
                        _i += step5;
                        continue;
                    case 18:
                        state = 12;
                        parent._pclv._b4xseekbar1._mbase.setVisible(false);
                        parent._pclv._b4xseekbar1._update();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Handles a tap on a category row: a category with children replaces the list with them and
     * adds a crumb; a leaf opens the details page.
     */
    public static class ResumableSub_CLV1_ItemClick extends BA.ResumableSub {
        _rowsearchresultdatamainpage _resultvalues = null;
        SQL.ResultSetWrapper _rs = null;
        b4xmainpage parent;
        int _index;
        Object _value;

        public ResumableSub_CLV1_ItemClick(b4xmainpage parent, int _index, Object _value) {
            this.parent = parent;
            this._index = _index;
            this._value = _value;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        // The update button is hidden once the user starts browsing.
                        parent._updatedb_button.setVisible(false);
                        _resultvalues = (_rowsearchresultdatamainpage) _value;
                        // Stored on the page so _load_bread_customlistview and the leaf branch can
                        // read them.
                        parent._idvalue = _resultvalues.Id;
                        parent._namevalue = _resultvalues.Name;
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT * FROM header  where Parent="
                                + BA.NumberToString(parent._idvalue) + "  order by Name asc"));
                        continue;
                    case 1:
                        // a category with subcategories opens them; a leaf opens the details page
                        state = 14;
                        if (_rs.getRowCount() > 0) {
                            state = 3;
                            continue;
                        }
                        state = 13;
                        continue;
                    case 3:
                        state = 4;
                        // The list is cleared only on the branch that has new rows, so a leaf tap
                        // keeps the current list.
                        parent._clv1._clear();
                        continue;
                    case 4:
                        state = 7;
                        if (_rs.NextRow()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 4;
                        parent._pclv._additem(Common.DipToCurrent(50),
                                (int) Double.parseDouble(parent._colorprimary),
                                parent._createrowsearchresultdata(_rs.GetString("Name"),
                                (int) Double.parseDouble(_rs.GetString("Id"))));
                        continue;
                    case 7:
                        state = 8;
                        parent._pclv._commit();
                        Common.Sleep(ba, this, 50);
                        state = 15;
                        return;
                    case 8:
                        state = 11;
                        // The home crumb is added on the first drill-down only; later levels
                        // append just their own crumb.
                        if (parent._bread_customlistview._getsize() == 0) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        parent._addhomebread_customlistview();
                        continue;
                    case 11:
                        state = 14;
                        parent._load_bread_customlistview();
                        // Waits 50 ms after adding the crumb, then scrolls the bar to it at state
                        // 16.
                        Common.Sleep(ba, this, 50);
                        state = 16;
                        return;
                    case 13:
                        state = 14;
                        // The leaf's name and Id are copied into _itemtextvalue and _itemtagvalue
                        // before m_detailsPage is shown.
                        parent._itemtextvalue = parent._namevalue;
                        parent._itemtagvalue = parent._idvalue;
                        b4xpages._showpage(ba, "m_detailsPage");
                        parent._updatedb_button.setVisible(false);
                        continue;
                    case 14:
                        state = -1;
                        // The result set is closed on both branches.
                        _rs.Close();
                        continue;
                    case 15:
                        state = 8;
                        parent._pclv._b4xseekbar1._mbase.setVisible(false);
                        parent._pclv._b4xseekbar1._update();
                        continue;
                    case 16:
                        state = 14;
                        parent._bread_customlistview._scrolltoitem(parent._bread_customlistview._getsize() - 1);
                        ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                                (TextView) parent._lu_breadm_clv_label.getObject()))
                                .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0),
                                Common.DipToCurrent(0), Common.DipToCurrent(0)});
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Value stored in each _clv1 item: Name fills the row title and the fast-scroll hint, and Id
     * drives the child and count queries.
     */
    public static class _rowsearchresultdatamainpage {
        public int Id;
        public boolean IsInitialized;
        public String Name;

        /**
         * Marks the instance initialized and resets both fields; callers set Name and Id right
         * after.
         */
        public void Initialize() {
            IsInitialized = true;
            Name = "";
            Id = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Replaces the local database with the server copy. It saves the Lenth flags, downloads the
     * zip with progress, copies it into _dir_db, closes and deletes the old database and unzips
     * the new one. It then backs up the unzipped files to the picked folder as data.bak, reopens
     * the database, restores the user flags and reloads the root categories.
     */
    public static class ResumableSub_DLoad extends BA.ResumableSub {
        boolean _backup_lenthsuss = false;
        ArchiverForB4A _archiver_dbname = null;
        boolean _successdownloader = false;
        boolean _successcopyasync = false;
        boolean _archiver_success = false;
        int _nboffiles = 0;
        String[] _fname = null;
        String _databak = "";
        String _datazip = "";
        boolean _completedwithouterror = false;
        boolean _restor_lenthsuss = false;
        b4xmainpage parent;

        public ResumableSub_DLoad(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                // postid.txt must be written from the old database before that
                                // database is deleted; restor_Lenth reads it near the end.
                                Common.WaitFor("complete", ba, this, parent._backup_lenth());
                                state = 35;
                                return;
                            case 1:
                                state = 4;
                                // A false result shows a message and ends the sub before anything
                                // is downloaded.
                                if (!_backup_lenthsuss) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                callsuball._messagefalse(ba,
                                        "\u0644\u0645 \u062a\u062a\u0645 \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649 ",
                                        BA.ObjectToString(Common.Chr(57423)));
                                return;
                            case 4:
                                state = 5;
                                // A new tracker for each run; _track polls it while _download
                                // fills it.
                                parent._downloader._initialize(ba);
                                parent._tracker = parent._downloader._createtracker();
                                parent._track(parent._tracker);
                                _archiver_dbname = new ArchiverForB4A();
                                // The loader is shown before the download and stays until state
                                // 34.
                                parent._showloading();
                                continue;
                            case 5:
                                state = 8;
                                // An old zip in _dir_db is removed before the download, so the
                                // copy at state 11 writes a fresh file.
                                if (File.Exists(parent._dir_db, parent._dbnamegz)) {
                                    state = 7;
                                }
                                continue;
                            case 7:
                                state = 8;
                                File.Delete(parent._dir_db, parent._dbnamegz);
                                continue;
                            case 8:
                                state = 9;
                                // The zip is downloaded into _dir_datatemp first, not straight
                                // into _dir_db; the result arrives at state 36.
                                Common.WaitFor("complete", ba, this,
                                        parent._downloader._download(parent._dir_datatemp, parent._dbnamegz,
                                        parent._server_db_download, parent._tracker));
                                state = 36;
                                return;
                            case 9:
                                state = 34;
                                if (_successdownloader) {
                                    state = 11;
                                    continue;
                                }
                                state = 33;
                                continue;
                            case 11:
                                state = 12;
                                // After a successful download the zip is copied from _dir_datatemp
                                // to _dir_db; the copy's result arrives at state 37.
                                Common.LogImpl("354067230",
                                        "SuccessDownloader: " + BA.ObjectToString(_successdownloader), 0);
                                // A failed copy ends the update with the failure message, before
                                // the database is closed or deleted.
                                Common.WaitFor("complete", ba, this,
                                        File.CopyAsync(ba, parent._dir_datatemp, parent._dbnamegz, parent._dir_db,
                                        parent._dbnamegz));
                                state = 37;
                                return;
                            case 12:
                                state = 15;
                                // The connection is closed before its file is deleted.
                                if (parent._sql1.IsInitialized()) {
                                    state = 14;
                                }
                                continue;
                            case 14:
                                state = 15;
                                parent._sql1.Close();
                                continue;
                            case 15:
                                state = 18;
                                if (File.Exists(parent._dir_datatemp, parent._dbnamegz)) {
                                    state = 17;
                                }
                                continue;
                            case 17:
                                state = 18;
                                // The temporary zip is not needed once it has been copied.
                                File.Delete(parent._dir_datatemp, parent._dbnamegz);
                                continue;
                            case 18:
                                state = 21;
                                if (File.Exists(parent._dir_db, parent._db_name)) {
                                    state = 20;
                                }
                                continue;
                            case 20:
                                state = 21;
                                File.Delete(parent._dir_db, parent._db_name);
                                continue;
                            case 21:
                                state = 22;
                                // Unzips the copied zip into _dir_db; the result comes back
                                // through the Archiver_DBName event at state 38.
                                _archiver_dbname.AsyncUnZip(ba, parent._dir_db, parent._dbnamegz, parent._dir_db,
                                        "Archiver_DBName");
                                Common.WaitFor("archiver_dbname_unzipdone", ba, this, null);
                                state = 38;
                                return;
                            case 22:
                                state = 31;
                                // From here on, an exception jumps to state 26 instead of leaving
                                // the sub.
                                catchState = 26;
                                state = 24;
                                continue;
                            case 24:
                                state = 31;
                                catchState = 26;
                                // _upload reopens the database; it is not awaited. The vap and
                                // mark flags are restored from vap.txt and mark.txt (neither sub
                                // waits), then restor_Lenth is awaited to reapply the Lenth flags
                                // from postid.txt.
                                parent._upload();
                                parent._restor_vap();
                                parent._restor_mark();
                                Common.WaitFor("complete", ba, this, parent._restor_lenth());
                                state = 40;
                                return;
                            case 26:
                                state = 27;
                                catchState = 0;
                                // The failure is logged and the catch path continues at state 27.
                                Common.LogImpl("354067289", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 27:
                                state = 30;
                                // Deleting the zip on failure means UpdateDatabase finds no local
                                // zip next time, falls back to its fixed constant time and offers
                                // the download again.
                                if (File.Exists(parent._dir_db, parent._dbnamegz)) {
                                    state = 29;
                                }
                                continue;
                            case 29:
                                state = 30;
                                File.Delete(parent._dir_db, parent._dbnamegz);
                                continue;
                            case 30:
                                state = 33;
                                // _upload reopens the database and copies the bundled asset when
                                // no database file exists.
                                parent._upload();
                                continue;
                            case 31:
                                state = 34;
                                catchState = 0;
                                // Reached after the normal path only; the catch path shows the
                                // failure message.
                                callsuball._messagetrue(ba,
                                        "\u062a\u0645 \u0627\u0636\u0627\u0641\u0629 \u0642\u0627\u0626\u0645\u0629 \u0635\u0648\u062a\u064a\u0627\u062a \u062c\u062f\u064a\u062f\u0629 \u0627\u0644\u0649 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0628\u0646\u062c\u0627\u062d");
                                // After a successful update the app-update check follows.
                                parent._checkupdateapp();
                                continue;
                            case 33:
                                state = 34;
                                callsuball._messagefalse(ba,
                                        "\u0644\u0645 \u062a\u062a\u0645 \u0639\u0645\u0644\u064a\u0629 \u0627\u0644\u062a\u0646\u0632\u064a\u0644 \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649 \u0623\u0648 \u062a\u0627\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a",
                                        BA.ObjectToString(Common.Chr(57423)));
                                continue;
                            case 34:
                                state = -1;
                                // Reached on every path except the early return at state 3: the
                                // loader is hidden and the progress bar is reset to 0.
                                parent._hideloading();
                                parent._anotherprogressbar1._setvalue(0);
                                parent._anotherprogressbar1._updategraphics();
                                continue;
                            case 35:
                                state = 1;
                                // Receives the Boolean that backup_Lenth completed with.
                                _backup_lenthsuss = (Boolean) result[0];
                                Common.LogImpl("354067204",
                                        "Complete, backup_LenthSuss = " + BA.ObjectToString(_backup_lenthsuss), 0);
                                continue;
                            case 36:
                                state = 9;
                                _successdownloader = (Boolean) result[0];
                                continue;
                            case 37:
                                state = 12;
                                _successcopyasync = (Boolean) result[0];
                                Common.LogImpl("354067233",
                                        "SuccessCopyAsync: " + BA.ObjectToString(_successcopyasync), 0);
                                if (!_successcopyasync) {
                                    state = 33;
                                }
                                continue;
                            case 38:
                                // back up the unpacked database files to the external folder
                                state = 22;
                                _archiver_success = (Boolean) result[0];
                                // Result of the Archiver_DBName unzip: a Boolean success flag and
                                // the number of files.
                                _nboffiles = (Integer) result[1];
                                // A failed unzip takes the catch path: the zip is deleted and the
                                // failure message shows.
                                if (!_archiver_success) {
                                    state = 27;
                                    continue;
                                }
                                // The database file and its SQLite -shm and -wal companions are
                                // zipped together into data.zip in _dir_datatemp.
                                _fname = new String[]{parent._db_name, parent._db_name + "-shm",
                                        parent._db_name + "-wal"};
                                _databak = "data.bak";
                                _datazip = "data.zip";
                                _archiver_dbname.AsyncZipFiles(ba, parent._dir_db, _fname, parent._dir_datatemp,
                                        _datazip, "Archiver_Storage");
                                Common.WaitFor("archiver_storage_zipdone", ba, this, null);
                                state = 39;
                                return;
                            case 39:
                                state = 22;
                                _completedwithouterror = (Boolean) result[0];
                                _nboffiles = (Integer) result[1];
                                // data.zip is copied to the picked folder under the name data.bak;
                                // the sync button looks for this same name when restoring.
                                parent._m_detailspage._copyfiletoexternalstorage(parent._dir_datatemp, _datazip,
                                        parent._storage._root, _databak, parent._storage);
                                Common.LogImpl("354067265",
                                        "Log(CompletedWithoutError_Zip : " + BA.ObjectToString(_completedwithouterror),
                                        0);
                                continue;
                            case 40:
                                state = 31;
                                _restor_lenthsuss = (Boolean) result[0];
                                Common.LogImpl("354067285",
                                        "restor_LenthSuss : " + BA.ObjectToString(_restor_lenthsuss), 0);
                                // Reloads the root categories from the new database after the
                                // flags are back.
                                parent._loadparentcat();
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Clears _clv1 and adds each category whose Parent is 0, sorted by name, then commits and
     * hides PCLV's seek bar after 50 ms.
     */
    public static class ResumableSub_LoadParentCat extends BA.ResumableSub {
        SQL.ResultSetWrapper _rs = null;
        b4xmainpage parent;

        public ResumableSub_LoadParentCat(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        parent._clv1._clear();
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT * FROM header where Parent=0  order by Name asc"));
                        continue;
                    case 1:
                        state = 4;
                        if (_rs.NextRow()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 1;
                        parent._pclv._additem(Common.DipToCurrent(50),
                                (int) Double.parseDouble(parent._colorprimary),
                                parent._createrowsearchresultdata(_rs.GetString("Name"),
                                (int) Double.parseDouble(_rs.GetString("Id"))));
                        continue;
                    case 4:
                        state = -1;
                        _rs.Close();
                        parent._pclv._commit();
                        Common.Sleep(ba, this, 50);
                        state = 5;
                        return;
                    case 5:
                        state = -1;
                        parent._pclv._b4xseekbar1._mbase.setVisible(false);
                        parent._pclv._b4xseekbar1._update();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * After a confirmation dialog, restores the database from data.bak when that file exists in
     * the picked folder. It then sets Lengh=1 on each del row whose file is found in the folder,
     * and finally reloads the root categories and shows a success or failure message.
     */
    public static class ResumableSub_lu_menu_Syn_Button_Click extends BA.ResumableSub {
        ArchiverForB4A _archiver_dbname = null;
        String[] _fname = null;
        String _databak = "";
        String _datazip = "";
        String _message = "";
        String _title = "";
        String _good = "";
        String _no = "";
        String _cancel = "";
        int _result = 0;
        Object _sf = null;
        List _listname = null;
        List _listurl = null;
        String _sname = "";
        String _sparent = "";
        int _sid = 0;
        externalstorage._externalfile _ef = null;
        boolean _completedwithouterror = false;
        int _nboffiles = 0;
        Object _senderfilter = null;
        boolean _success = false;
        boolean _restorfailed = false;
        SQL.ResultSetWrapper _rs = null;
        b4xmainpage parent;

        public ResumableSub_lu_menu_Syn_Button_Click(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _archiver_dbname = new ArchiverForB4A();
                                _fname = new String[]{parent._db_name, parent._db_name + "-shm",
                                        parent._db_name + "-wal"};
                                _databak = "data.bak";
                                _datazip = "data.zip";
                                _message = "\u064a\u062a\u0645 \u0627\u0644\u0642\u064a\u0627\u0645 \u0628\u0647\u0630\u0647 \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0641\u064a \u062d\u0627\u0644\u062a\u064a\u0646 :-\n\t\n\t1 - \u0625\u0630\u0627 \u062a\u0645 \u062d\u0630\u0641 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0645\u0639 \u0628\u0642\u0627\u0621 \u0627\u0644\u0645\u0644\u0641\u0627\u062a \u0627\u0644\u0645\u0646\u0632\u0644\u0629 \u0641\u064a \u0645\u062c\u0644\u062f \u0627\u0644\u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u0627\u0641\u062a\u0631\u0627\u0636\u064a \u0644\u0644\u062a\u0637\u0628\u064a\u0642 .\n\t\n\t2 - \u0627\u0630\u0627 \u062a\u0645 \u0646\u0633\u062e \u0645\u0644\u0641\u0627\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0645\u0646 \u0627\u0644\u062c\u0648\u0627\u0644 \u0627\u0644\u0630\u064a \u062a\u0645 \u062a\u0646\u0632\u064a\u0644 \u0627\u0644\u0645\u0644\u0641\u0627\u062a \u0641\u064a\u0647 \u0627\u0644\u0649 \u062c\u0648\u0627\u0644 \u0627\u062e\u0631 .\n\t\n\t\u0648\u0627\u0644\u062e\u0644\u0627\u0635\u0629 \u0641\u0625\u0646 \u0641\u0627\u0626\u062f\u0629 \u0647\u0630\u0647 \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u0644\u0625\u0639\u0627\u062f\u0629 \u0641\u0647\u0631\u0633\u0629 \u0645\u0644\u0641\u0627\u062a \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0645\u0646\u0632\u0644\u0629 \u0645\u0639  \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0641\u064a \u0627\u062d\u062f\u0649 \u0627\u0644\u062d\u0627\u0644\u062a\u064a\u0646 \u0627\u0644\u0645\u0630\u0643\u0648\u0631\u062a\u064a\u0646 .\n\t\n\t- \u0642\u062f \u062a\u0633\u062a\u063a\u0631\u0642 \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u062f\u0642\u064a\u0642\u062a\u064a\u0646 \u0627\u0644\u0649 \u062b\u0644\u0627\u062b \u062f\u0642\u0627\u0626\u0642 - ";
                                _title = "\u0645\u0632\u0627\u0645\u0646\u0629 \u0627\u0644\u0645\u0644\u0641\u0627\u062a";
                                _good = "\u0645\u0632\u0627\u0645\u0646\u0629";
                                _no = "";
                                _cancel = "\u0627\u0644\u063a\u0627\u0621";
                                _result = 0;
                                // Only the positive button starts the sync; any other result ends
                                // the sub at state 5, before the progress dialog appears.
                                _sf = B4XViewWrapper.XUI.Msgbox2Async(ba, BA.ObjectToCharSequence(_message),
                                        BA.ObjectToCharSequence(_title), _good, _cancel, _no,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) b4xpages._mainpage(ba)._icon.getObject()));
                                Common.WaitFor("msgbox_result", ba, this, _sf);
                                state = 35;
                                return;
                            case 1:
                                state = 6;
                                if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                                    state = 3;
                                    continue;
                                }
                                state = 5;
                                continue;
                            case 3:
                                state = 6;
                                continue;
                            case 5:
                                state = 6;
                                return;
                            case 6:
                                state = 7;
                                parent._drawer._setrightopen(false);
                                _listname = new List();
                                _listname.Initialize();
                                _listurl = new List();
                                _listurl.Initialize();
                                _sname = "";
                                _sparent = "";
                                _sid = 0;
                                // The progress dialog cannot be cancelled (the false argument) and
                                // stays until state 34.
                                Common.ProgressDialogShow2(ba,
                                        BA.ObjectToCharSequence("\u062c\u0627\u0631\u064a \u0627\u0644\u0645\u0632\u0627\u0645\u0646\u0629 ......."),
                                        false);
                                // A one second pause, with the dialog already shown, before the
                                // work starts.
                                Common.Sleep(ba, this, 1000);
                                state = 36;
                                return;
                            case 7:
                                state = 20;
                                catchState = 19;
                                state = 9;
                                continue;
                            case 9:
                                state = 10;
                                catchState = 19;
                                // When data.bak is not found, the returned file's IsInitialized is
                                // false and the restore is skipped; exceptions from here until
                                // state 20 go to state 19.
                                _ef = parent._storage._findfile(parent._storage._root, _databak);
                                continue;
                            case 10:
                                // restore the database from the backup in the external folder, if any
                                state = 17;
                                if (_ef.IsInitialized) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                state = 16;
                                if (parent._sql1.IsInitialized()) {
                                    state = 15;
                                }
                                continue;
                            case 15:
                                state = 16;
                                // Closed before the unzip overwrites the database files.
                                parent._sql1.Close();
                                continue;
                            case 16:
                                state = 17;
                                // Copies data.bak from the folder into _dir_datatemp as data.zip.
                                parent._m_detailspage._copyfilefromexternalstorage(parent._dir_datatemp, _databak,
                                        parent._storage._root, _datazip, parent._storage);
                                // Only the database, -shm and -wal entries are unzipped into
                                // _dir_db; the result arrives at state 37.
                                _archiver_dbname.AsyncUnZipFiles(ba, parent._dir_datatemp, _datazip, parent._dir_db,
                                        _fname, "UnZip");
                                Common.WaitFor("unzip_unzipdone", ba, this, null);
                                state = 37;
                                return;
                            case 17:
                                state = 20;
                                continue;
                            case 19:
                                state = 20;
                                catchState = 0;
                                // A failed restore is remembered, so state 34 shows the failure
                                // message even when the file scan below succeeds.
                                _restorfailed = true;
                                Common.LogImpl("353346385", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 20:
                                state = 21;
                                catchState = 0;
                                // Queries the del table asynchronously with no parameters; success
                                // and the result set arrive at state 38. catchState is 0 again, so
                                // an exception from here on leaves the sub.
                                _senderfilter = parent._sql1.ExecQueryAsync(ba, "SQL", "SELECT * FROM del  order by Id",
                                        (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                                Common.WaitFor("sql_querycomplete", ba, this, _senderfilter);
                                state = 38;
                                return;
                            case 21:
                                state = 34;
                                // A failed query skips the scan and logs the last exception at
                                // state 33.
                                if (_success) {
                                    state = 23;
                                    continue;
                                }
                                state = 33;
                                continue;
                            case 23:
                                state = 24;
                                continue;
                            case 24:
                                state = 31;
                                if (_rs.NextRow()) {
                                    state = 26;
                                }
                                continue;
                            case 26:
                                state = 27;
                                // The expected file name is the row's Title plus the extension of
                                // its Url, looked up in the folder that _findstoragefolser returns
                                // for the row's Parent.
                                _sname = _rs.GetString("Title")
                                        + parent._m_detailspage._getfileextension(_rs.GetString("Url"));
                                _sparent = BA.NumberToString(_rs.GetInt("Parent"));
                                _sid = _rs.GetInt("Id");
                                _ef = parent._storage._findfile(parent._m_detailspage._findstoragefolser(
                                        (int) Double.parseDouble(_sparent), parent._storage), _sname);
                                continue;
                            case 27:
                                // mark rows whose file is already present in the external folder
                                state = 30;
                                if (_ef.IsInitialized) {
                                    state = 29;
                                }
                                continue;
                            case 29:
                                state = 30;
                                // Only rows whose file was found get Lengh=1; the others are left
                                // unchanged.
                                parent._sql1.ExecNonQuery("UPDATE del set Lengh=1  where Id =" + BA.NumberToString(_sid));
                                continue;
                            case 30:
                                state = 24;
                                continue;
                            case 31:
                                state = 34;
                                _rs.Close();
                                continue;
                            case 33:
                                state = 34;
                                Common.LogImpl("353346408", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 34:
                                // Hides the dialog, reloads the list and reports success, or
                                // failure when the restore threw or the query failed.
                                state = -1;
                                // Reached on every path after the dialog was confirmed; the
                                // progress dialog is hidden before the list reloads.
                                Common.ProgressDialogHide();
                                parent._loadparentcat();
                                if (_success && !_restorfailed) {
                                    callsuball._messagetrue(ba,
                                            "\u062a\u0645\u062a \u0639\u0645\u0644\u064a\u0629 \u0627\u0644\u0645\u0632\u0627\u0645\u0646\u0629 \u0628\u0646\u062c\u0627\u062d");
                                } else {
                                    callsuball._messagefalse(ba,
                                            "\u0644\u0645 \u062a\u062a\u0645 \u0627\u0644\u0639\u0645\u0644\u064a\u0629 \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649 ",
                                            BA.ObjectToString(Common.Chr(57423)));
                                }
                                continue;
                            case 35:
                                state = 1;
                                _result = (Integer) result[0];
                                continue;
                            case 36:
                                state = 7;
                                continue;
                            case 37:
                                state = 17;
                                _completedwithouterror = (Boolean) result[0];
                                _nboffiles = (Integer) result[1];
                                Common.LogImpl("353346375",
                                        "CompletedWithoutError_UnZip : " + BA.ObjectToString(_completedwithouterror), 0);
                                // _upload reopens the restored database; it is not awaited.
                                parent._upload();
                                continue;
                            case 38:
                                state = 21;
                                _success = (Boolean) result[0];
                                // result[1] is the result set that the scan at state 24 walks and
                                // state 31 closes.
                                _rs = (SQL.ResultSetWrapper) result[1];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Reads postid.txt when present and sets Lenth='1' on the details row of each listed Post_Id,
     * one UPDATE per line. A missing or empty file changes nothing and the sub still completes
     * with true.
     */
    public static class ResumableSub_restor_Lenth extends BA.ResumableSub {
        int limit6;
        int step6;
        String _post_id_txt = "";
        List _l_post_id = null;
        int _il_lenth = 0;
        b4xmainpage parent;

        public ResumableSub_restor_Lenth(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _post_id_txt = "postid.txt";
                        _l_post_id = new List();
                        _l_post_id.Initialize();
                        continue;
                    case 1:
                        state = 8;
                        if (File.Exists(parent._dir_db, _post_id_txt)) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _l_post_id = File.ReadList(parent._dir_db, _post_id_txt);
                        continue;
                    case 4:
                        state = 7;
                        step6 = 1;
                        // For an empty list the limit is -1, so the loop test at state 9 fails at
                        // once.
                        limit6 = _l_post_id.getSize() - 1;
                        _il_lenth = 0;
                        state = 9;
                        continue;
                    case 6:
                        state = 10;
                        // The list entry is concatenated into the UPDATE as backup_Lenth wrote it.
                        parent._sql1.ExecNonQuery("UPDATE details set Lenth='1'   where Post_Id ="
                                + BA.ObjectToString(_l_post_id.Get(_il_lenth)));
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 9:
                        state = 7;
                        if (step6 > 0 && _il_lenth <= limit6 || step6 < 0 && _il_lenth >= limit6) {
                            state = 6;
                        }
                        continue;
                    case 10:
                        state = 9;
                        _il_lenth += step6;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Same loop as restor_Lenth, driven by mark.txt: sets Mark=1 on details rows by Post_Id and
     * completes with true whether or not the file exists.
     */
    public static class ResumableSub_restor_mark extends BA.ResumableSub {
        int limit6;
        int step6;
        String _mark_txt = "";
        List _list1 = null;
        int _ilist1 = 0;
        b4xmainpage parent;

        public ResumableSub_restor_mark(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _mark_txt = "mark.txt";
                        _list1 = new List();
                        _list1.Initialize();
                        continue;
                    case 1:
                        state = 8;
                        if (File.Exists(parent._dir_db, _mark_txt)) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _list1 = File.ReadList(parent._dir_db, _mark_txt);
                        continue;
                    case 4:
                        state = 7;
                        step6 = 1;
                        limit6 = _list1.getSize() - 1;
                        _ilist1 = 0;
                        state = 9;
                        continue;
                    case 6:
                        state = 10;
                        parent._sql1.ExecNonQuery("UPDATE details set Mark=1 where Post_Id ="
                                + BA.ObjectToString(_list1.Get(_ilist1)));
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 9:
                        state = 7;
                        if (step6 > 0 && _ilist1 <= limit6 || step6 < 0 && _ilist1 >= limit6) {
                            state = 6;
                        }
                        continue;
                    case 10:
                        state = 9;
                        _ilist1 += step6;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Same loop, driven by vap.txt: sets Vap=1 on header rows by Id and completes with true
     * whether or not the file exists.
     */
    public static class ResumableSub_restor_vap extends BA.ResumableSub {
        int limit6;
        int step6;
        String _vap_txt = "";
        List _list1 = null;
        int _ilist1 = 0;
        b4xmainpage parent;

        public ResumableSub_restor_vap(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _vap_txt = "vap.txt";
                        _list1 = new List();
                        _list1.Initialize();
                        continue;
                    case 1:
                        state = 8;
                        if (File.Exists(parent._dir_db, _vap_txt)) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _list1 = File.ReadList(parent._dir_db, _vap_txt);
                        continue;
                    case 4:
                        state = 7;
                        step6 = 1;
                        limit6 = _list1.getSize() - 1;
                        _ilist1 = 0;
                        state = 9;
                        continue;
                    case 6:
                        state = 10;
                        parent._sql1.ExecNonQuery("UPDATE header set Vap=1 where Id ="
                                + BA.ObjectToString(_list1.Get(_ilist1)));
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 9:
                        state = 7;
                        if (step6 > 0 && _ilist1 <= limit6 || step6 < 0 && _ilist1 >= limit6) {
                            state = 6;
                        }
                        continue;
                    case 10:
                        state = 9;
                        _ilist1 += step6;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Asks the user to choose the download folder. The positive button opens the folder picker
     * through the storage helper, the negative button shows the explanation image, and cancel
     * exits the app.
     */
    public static class ResumableSub_SelectStoragePickFolder extends BA.ResumableSub {
        String _message = "";
        String _title = "";
        String _positive = "";
        String _negative = "";
        String _cancel = "";
        int _result = 0;
        Object _sf = null;
        b4xmainpage parent;

        public ResumableSub_SelectStoragePickFolder(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _message = "\u0642\u0645 \u0628\u0627\u0646\u0634\u0627\u0621 \u0627\u0648 \u0627\u062e\u062a\u064a\u0627\u0631 \u0645\u062c\u0644\u062f \u0627\u0641\u062a\u0631\u0627\u0636\u064a \u0644\u062a\u0646\u0632\u064a\u0644 \u0645\u0648\u0627\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u064a\u0647 .\n\t\n\t  \u0644\u0634\u0631\u062d \u0627\u0644\u0646\u0627\u0641\u0630\u0629 \u0627\u0644\u062a\u064a \u062a\u0638\u0647\u0631  \u0639\u0646\u062f \u0627\u0644\u0636\u063a\u0637 \u0639\u0644\u0649 [ \u0627\u062e\u062a\u064a\u0627\u0631 ] \u0627\u0636\u063a\u0637 \u0639\u0644\u0649  [ \u0634\u0631\u062d ]  ...";
                        _title = "\u0645\u062c\u0644\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642";
                        _positive = "\u0627\u062e\u062a\u064a\u0627\u0631";
                        _negative = "\u0634\u0631\u062d";
                        _cancel = "\u0627\u063a\u0644\u0627\u0642 \u0627\u0644\u062a\u0637\u0628\u064a\u0642";
                        _result = 0;
                        // Buttons are passed as positive, cancel, negative, matching the three
                        // checks at state 1.
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba, BA.ObjectToCharSequence(_message),
                                BA.ObjectToCharSequence(_title), _positive, _cancel, _negative,
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) b4xpages._mainpage(ba)._icon.getObject()));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 13;
                        return;
                    case 1:
                        // positive: pick folder, negative: show explanation, cancel: exit
                        state = 12;
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                            state = 3;
                            continue;
                        }
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Negative) {
                            state = 5;
                            continue;
                        }
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Cancel) {
                            state = 11;
                        }
                        continue;
                    case 3:
                        state = 12;
                        // Starts the folder picker; this sub ends without waiting for the choice.
                        parent._storage._selectdirintent();
                        continue;
                    case 5:
                        state = 6;
                        continue;
                    case 6:
                        state = 9;
                        if (!parent._explained_button.getVisible()) {
                            state = 8;
                        }
                        continue;
                    case 8:
                        state = 9;
                        // The image button is brought to the front so it covers the page; tapping
                        // it hides it and runs B4XPage_Appear again.
                        parent._explained_button.setVisible(true);
                        parent._explained_button.BringToFront();
                        continue;
                    case 9:
                        state = 12;
                        continue;
                    case 11:
                        state = 12;
                        Common.ExitApplication();
                        continue;
                    case 12:
                        state = -1;
                        continue;
                    case 13:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Lets the user choose the play mode and stores it as 0 or 1 in the play-mode file in _dir_db;
     * cancel leaves the file unchanged.
     */
    public static class ResumableSub_SetPlay extends BA.ResumableSub {
        String _message = "";
        String _title = "";
        String _positive = "";
        String _negative = "";
        String _cancel = "";
        int _result = 0;
        Object _sf = null;
        b4xmainpage parent;

        public ResumableSub_SetPlay(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _message = "\u0627\u062e\u062a\u0631 \u0627\u062d\u062f \u0627\u0644\u062e\u064a\u0627\u0631\u064a\u0646 \u0644\u0636\u0628\u0637 \u0627\u0644\u0637\u0631\u064a\u0642\u0629 \u0627\u0644\u0627\u0641\u062a\u0631\u0627\u0636\u064a\u0629 \u0644\u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0635\u0648\u062a\u064a";
                        _title = "\u0636\u0628\u0637 \u0627\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u062a\u0634\u063a\u064a\u0644";
                        _positive = "\u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0635\u0648\u062a\u064a \u0628\u062f\u0648\u0646 \u062a\u0646\u0632\u064a\u0644";
                        _negative = "\u062a\u0634\u063a\u064a\u0644 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0635\u0648\u062a\u064a \u0628\u0639\u062f \u0627\u0644\u062a\u0646\u0632\u064a\u0644";
                        _cancel = "\u0627\u0644\u063a\u0627\u0621";
                        _result = 0;
                        _sf = B4XViewWrapper.XUI.Msgbox2Async(ba, BA.ObjectToCharSequence(_message),
                                BA.ObjectToCharSequence(_title), _positive, _cancel, _negative,
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) parent._icon.getObject()));
                        Common.WaitFor("msgbox_result", ba, this, _sf);
                        state = 8;
                        return;
                    case 1:
                        state = 4;
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        // 0: stream without downloading
                        state = 4;
                        File.WriteString(parent._dir_db, parent._set_play_plus_minus_value_txt, BA.NumberToString(0));
                        continue;
                    case 4:
                        state = 7;
                        if (_result == B4XViewWrapper.XUI.DialogResponse_Negative) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        // 1: play after downloading
                        state = 7;
                        File.WriteString(parent._dir_db, parent._set_play_plus_minus_value_txt, BA.NumberToString(1));
                        continue;
                    case 7:
                        state = -1;
                        continue;
                    case 8:
                        state = 1;
                        _result = (Integer) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Moves the progress bar from the tracker every 100 ms until the tracker reports Completed;
     * DLoad resets the bar to 0 when it finishes.
     */
    public static class ResumableSub_Track extends BA.ResumableSub {
        int _thepercentage = 0;
        b4xmainpage parent;
        rangedownloader._rangedownloadtracker _t;

        public ResumableSub_Track(b4xmainpage parent, rangedownloader._rangedownloadtracker _t) {
            this.parent = parent;
            this._t = _t;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _thepercentage = 0;
                        continue;
                    case 1:
                        state = 4;
                        if (!_t.Completed) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 1;
                        Common.Sleep(ba, this, 100);
                        state = 5;
                        return;
                    case 4:
                        state = -1;
                        continue;
                    case 5:
                        state = 1;
                        // Percentage from the byte counts, truncated by the int cast. Example:
                        // 2,500,000 of 10,000,000 bytes gives 25.0, so 25.
                        _thepercentage = (int) ((double) parent._tracker.CurrentLength
                                / (double) parent._tracker.TotalLength * 100.0);
                        parent._anotherprogressbar1._setvalue(_thepercentage);
                        Common.LogImpl("354132750", BA.NumberToString(parent._anotherprogressbar1._getvalue()), 0);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Searches _clv1 for names containing the typed text. Each matching row is scrolled to and
     * tinted, and rows tinted by an earlier search that no longer match get the primary color
     * back. For each item an async query first sets _haschildren.
     */
    public static class ResumableSub_UM_searchView1_EnterPressed extends BA.ResumableSub {
        int limit16;
        int step16;
        _rowsearchresultdatamainpage _item = null;
        int _haschildren = 0;
        int _numrowindatabase = 0;
        String _textum_searchview1 = "";
        SQL.ResultSetWrapper _rss = null;
        int _i = 0;
        Object _senderfilter = null;
        boolean _success = false;
        SQL.ResultSetWrapper _rs = null;
        B4XViewWrapper _p = null;
        b4xmainpage parent;

        public ResumableSub_UM_searchView1_EnterPressed(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _item = new _rowsearchresultdatamainpage();
                                _haschildren = 0;
                                _numrowindatabase = 0;
                                Common.LogImpl("353608453", "ggg", 0);
                                _textum_searchview1 = parent._um_searchview1._getnativeedittext().getText();
                                continue;
                            case 1:
                                state = 4;
                                // Empty text shows a toast and ends the sub before the loader is
                                // shown.
                                if (_textum_searchview1.equals("")) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                parent._toastall(parent._toast,
                                        "\u0627\u062f\u062e\u0644 \u0643\u0644\u0645\u0629 \u0644\u0644\u0628\u062d\u062b");
                                return;
                            case 4:
                                state = 5;
                                // The loop bound is the row count of the whole header table.
                                _rss = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                        parent._sql1.ExecQuery("SELECT COUNT(*) as c  FROM header "));
                                continue;
                            case 5:
                                state = 8;
                                if (_rss.NextRow()) {
                                    state = 7;
                                }
                                continue;
                            case 7:
                                state = 5;
                                // COUNT(*) returns one row, so the loop reads its c value once.
                                _numrowindatabase = _rss.GetInt("c");
                                continue;
                            case 8:
                                state = 9;
                                // The loader stays up until the loop ends at state 41 or an
                                // exception is caught at state 43.
                                parent._showloading();
                                continue;
                            case 9:
                                state = 44;
                                catchState = 43;
                                state = 11;
                                continue;
                            case 11:
                                state = 12;
                                catchState = 43;
                                continue;
                            case 12:
                                state = 41;
                                step16 = 1;
                                limit16 = _numrowindatabase - 1;
                                _i = 0;
                                state = 45;
                                continue;
                            case 14:
                                state = 15;
                                // Every item at _i is cast to the row type. Any failure,
                                // including an index past the list end, jumps to state 43, which
                                // logs and hides the loader.
                                _item = (_rowsearchresultdatamainpage) parent._clv1._getvalue(_i);
                                _haschildren = 0;
                                // checks whether this item has children
                                _senderfilter = parent._sql1.ExecQueryAsync(ba, "SQL",
                                        "SELECT 1 FROM header  where Id= " + BA.NumberToString(_item.Id)
                                        + " and Id IN ( select Parent from header)",
                                        (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) Common.Null));
                                // The query result arrives at state 47 as a success flag and a
                                // result set.
                                Common.WaitFor("sql_querycomplete", ba, this, _senderfilter);
                                state = 47;
                                return;
                            case 15:
                                state = 24;
                                if (_success) {
                                    state = 17;
                                    continue;
                                }
                                state = 23;
                                continue;
                            case 17:
                                state = 18;
                                continue;
                            case 18:
                                state = 21;
                                if (_rs.NextRow()) {
                                    state = 20;
                                }
                                continue;
                            case 20:
                                state = 18;
                                // The query selects the constant 1, so _haschildren becomes 1 exactly
                                // when the item has children.
                                _haschildren = _rs.GetInt2(0);
                                continue;
                            case 21:
                                state = 24;
                                _rs.Close();
                                continue;
                            case 23:
                                state = 24;
                                Common.LogImpl("353608492", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 24:
                                state = 27;
                                if (_haschildren == 1) {
                                    state = 26;
                                }
                                continue;
                            case 26:
                                state = 27;
                                continue;
                            case 27:
                                // highlight matches, restore previously highlighted non-matches
                                state = 40;
                                // contains is case-sensitive and matches anywhere in the name.
                                if (_item.Name.contains(_textum_searchview1)) {
                                    state = 29;
                                    continue;
                                }
                                state = 35;
                                continue;
                            case 29:
                                state = 30;
                                // The list is scrolled to the match before its panel is read.
                                parent._clv1._jumptoitem(_i);
                                _p = parent._clv1._getpanel(_i);
                                continue;
                            case 30:
                                state = 33;
                                // A panel already showing the secondary color is left as it is;
                                // any other color gets the highlight value.
                                if (_p.getColor() != Double.parseDouble(parent._colorsecondry)) {
                                    state = 32;
                                }
                                continue;
                            case 32:
                                state = 33;
                                _p.setColor(-4457729);
                                continue;
                            case 33:
                                state = 40;
                                continue;
                            case 35:
                                state = 36;
                                _p = parent._clv1._getpanel(_i);
                                continue;
                            case 36:
                                state = 39;
                                // Only panels holding exactly the highlight value set above are
                                // reset, so rows that were never highlighted keep their color.
                                if (_p.getColor() == -4457729) {
                                    state = 38;
                                }
                                continue;
                            case 38:
                                state = 39;
                                _p.setColor((int) Double.parseDouble(parent._colorprimary));
                                continue;
                            case 39:
                                state = 40;
                                continue;
                            case 40:
                                state = 46;
                                continue;
                            case 41:
                                state = 44;
                                // Normal end of the loop: the loader is hidden.
                                parent._hideloading();
                                continue;
                            case 43:
                                state = 44;
                                catchState = 0;
                                Common.LogImpl("353608532", BA.ObjectToString(Common.LastException(ba)), 0);
                                parent._hideloading();
                                continue;
                            case 44:
                                state = -1;
                                catchState = 0;
                                continue;
                            case 45:
                                state = 41;
                                if (step16 > 0 && _i <= limit16 || step16 < 0 && _i >= limit16) {
                                    state = 14;
                                }
                                continue;
                            case 46:
                                state = 45;
                                _i += step16;
                                continue;
                            case 47:
                                state = 15;
                                _success = (Boolean) result[0];
                                _rs = (SQL.ResultSetWrapper) result[1];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Asks the server whether it has a newer database. It downloads a small .txt file next to the
     * zip, reads its Last-Modified header and compares that time with the last-modified time of
     * the local zip. A newer server time leads to a dialog and DLoad; otherwise the app-update
     * check follows.
     */
    public static class ResumableSub_UpdateDatabase extends BA.ResumableSub {
        String _lastmodifiedinmobile = "";
        String _lastmodifiedinserver = "";
        String _lastmodifiedinservergetheaders = "";
        JavaObject _jo = null;
        long _d = 0L;
        httpjob _j = null;
        OkHttpClientWrapper.OkHttpResponse _resp = null;
        String _headertext = "";
        String _headerdate = "";
        long _ldate = 0L;
        String _message = "";
        String _title = "";
        String _good = "";
        String _negative = "";
        String _cancel = "";
        int _result = 0;
        Object _sf = null;
        b4xmainpage parent;

        public ResumableSub_UpdateDatabase(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _lastmodifiedinmobile = "";
                                _lastmodifiedinserver = "";
                                _lastmodifiedinservergetheaders = "";
                                // the HTTP date header is parsed with English month and day names
                                _jo = new JavaObject();
                                _jo.InitializeStatic("java.util.Locale")
                                        .RunMethod("setDefault", new Object[]{_jo.GetField("US")});
                                continue;
                            case 1:
                                state = 44;
                                catchState = 39;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                catchState = 39;
                                _d = 0L;
                                // Both times are turned into text with this format before the
                                // comparison, and DateParse reads them back with the same format.
                                DateTime.setDateFormat("MM/dd/yyyy HH:mm:ss");
                                continue;
                            case 4:
                                state = 9;
                                if (File.Exists(parent._dir_db, parent._dbnamegz)) {
                                    state = 6;
                                    continue;
                                }
                                state = 8;
                                continue;
                            case 6:
                                state = 9;
                                // The zip kept by DLoad gives the local time.
                                _d = File.LastModified(parent._dir_db, parent._dbnamegz);
                                _lastmodifiedinmobile = DateTime.Date(_d);
                                continue;
                            case 8:
                                state = 9;
                                // With no local zip a fixed constant time is used, so any server
                                // time later than it leads to the offer.
                                _lastmodifiedinmobile = DateTime.Date(946674000000L);
                                continue;
                            case 9:
                                state = 10;
                                Common.LogImpl("353870616", parent._server_db_checkupdatedatabase, 0);
                                continue;
                            case 10:
                                state = 13;
                                // The loader is shown only for a check started by the button.
                                if (parent._updatedatabase_progressdialogshow) {
                                    state = 12;
                                }
                                continue;
                            case 12:
                                state = 13;
                                parent._showloading();
                                continue;
                            case 13:
                                state = 14;
                                _j = new httpjob();
                                _j._initialize(ba, "", parent);
                                // Downloads the check file; the finished job arrives at state 45.
                                _j._download(parent._server_db_checkupdatedatabase);
                                Common.WaitFor("jobdone", ba, this, _j);
                                state = 45;
                                return;
                            case 14:
                                state = 37;
                                // Only the response's headers are read below, so the body goes now.
                                _j._release();
                                if (_j._success) {
                                    state = 16;
                                    continue;
                                }
                                state = 32;
                                continue;
                            case 16:
                                state = 17;
                                _resp = _j._response;
                                // The header value comes back as a list rendered with brackets,
                                // e.g. [value], and both brackets are stripped to leave the bare
                                // date text.
                                _headertext = BA.ObjectToString(_resp.GetHeaders().Get("last-modified")).replace("[", "");
                                _headerdate = _headertext.replace("]", "");
                                _lastmodifiedinservergetheaders = _headerdate;
                                // The RFC-style header format parses the server time; the format
                                // is then switched back so the server time is written in the same
                                // form as the local time.
                                DateTime.setDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");
                                _ldate = DateTime.DateParse(_lastmodifiedinservergetheaders);
                                DateTime.setDateFormat("MM/dd/yyyy HH:mm:ss");
                                _lastmodifiedinserver = DateTime.Date(_ldate);
                                Common.LogImpl("353870655", "LastModifiedInServer : " + _lastmodifiedinserver, 0);
                                Common.LogImpl("353870656", "LastModifiedInMobile : " + _lastmodifiedinmobile, 0);
                                continue;
                            case 17:
                                state = 30;
                                // Both sides are compared to the second, since the text format
                                // drops milliseconds.
                                if (DateTime.DateParse(_lastmodifiedinserver) > DateTime.DateParse(_lastmodifiedinmobile)) {
                                    state = 19;
                                    continue;
                                }
                                state = 25;
                                continue;
                            case 19:
                                state = 20;
                                _message = "\u0647\u0644 \u062a\u0631\u064a\u062f \u0627\u0636\u0627\u0641\u0629 \u0642\u0627\u0626\u0645\u0629 \u0635\u0648\u062a\u064a\u0627\u062a \u062c\u062f\u064a\u062f\u0629 \u0627\u0644\u0649 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u061f";
                                _title = "\u062a\u0648\u062c\u062f \u0642\u0627\u0626\u0645\u0629 \u0635\u0648\u062a\u064a\u0627\u062a \u062c\u062f\u064a\u062f\u0629";
                                _good = "\u0627\u0636\u0627\u0641\u0629";
                                _negative = "";
                                _cancel = "\u0627\u0644\u063a\u0627\u0621";
                                _result = 0;
                                _sf = B4XViewWrapper.XUI.Msgbox2Async(ba, BA.ObjectToCharSequence(_message),
                                        BA.ObjectToCharSequence(_title), _good, _cancel, _negative,
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) parent._icon.getObject()));
                                Common.WaitFor("msgbox_result", ba, this, _sf);
                                state = 46;
                                return;
                            case 20:
                                state = 23;
                                if (_result == B4XViewWrapper.XUI.DialogResponse_Positive) {
                                    state = 22;
                                }
                                continue;
                            case 22:
                                state = 23;
                                // The main page is shown before the download starts. Returning
                                // here skips state 44, and DLoad manages the loader itself.
                                b4xpages._showpage(ba, "mainpage");
                                parent._dload();
                                return;
                            case 23:
                                state = 30;
                                continue;
                            case 25:
                                state = 26;
                                continue;
                            case 26:
                                state = 29;
                                if (parent._updatedatabase_progressdialogshow) {
                                    state = 28;
                                }
                                continue;
                            case 28:
                                state = 29;
                                // Reached when the server is not newer; the message is shown only
                                // for a check started by the button.
                                callsuball._messagefalse(ba,
                                        "\u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0635\u0648\u062a\u064a\u0627\u062a \u0627\u0644\u062a\u064a \u0644\u062f\u064a\u0643 \u0647\u064a \u0627\u0644\u0623\u062d\u062f\u062b",
                                        BA.ObjectToString(Common.Chr(57423)));
                                continue;
                            case 29:
                                state = 30;
                                // The app-update check runs after a no-update result and after an
                                // exception, but not after a failed request.
                                parent._checkupdateapp();
                                continue;
                            case 30:
                                state = 37;
                                continue;
                            case 32:
                                state = 33;
                                continue;
                            case 33:
                                state = 36;
                                if (parent._updatedatabase_progressdialogshow) {
                                    state = 35;
                                }
                                continue;
                            case 35:
                                state = 36;
                                callsuball._messagefalse(ba,
                                        "\u062a\u0623\u0643\u062f \u0645\u0646 \u0627\u062a\u0635\u0627\u0644\u0643 \u0628\u0627\u0644\u0627\u0646\u062a\u0631\u0646\u062a , \u062b\u0645 \u062d\u0627\u0648\u0644 \u0645\u062c\u062f\u062f\u0627",
                                        BA.ObjectToString(Common.Chr(58927)));
                                continue;
                            case 36:
                                state = 37;
                                continue;
                            case 37:
                                state = 44;
                                continue;
                            case 39:
                                state = 40;
                                // Catch path: the flag decides whether the error message shows,
                                // and the app-update check still runs at state 43.
                                catchState = 0;
                                continue;
                            case 40:
                                state = 43;
                                if (parent._updatedatabase_progressdialogshow) {
                                    state = 42;
                                }
                                continue;
                            case 42:
                                state = 43;
                                callsuball._messagefalse(ba,
                                        "\u0644\u0627\u062a\u0639\u0645\u0644 \u0647\u0630\u0647 \u0627\u0644\u0645\u064a\u0632\u0629 \u0644\u062f\u064a\u0643 \u0627\u0635\u062f\u0627\u0631 \u0627\u0644\u0627\u0646\u062f\u0631\u0648\u064a\u062f \u0642\u062f\u064a\u0645 , \u0623\u0648 \u062d\u0627\u0648\u0644 \u0645\u0631\u0629 \u0627\u062e\u0631\u0649",
                                        BA.ObjectToString(Common.Chr(58927)));
                                continue;
                            case 43:
                                state = 44;
                                parent._checkupdateapp();
                                Common.LogImpl("353870705", BA.ObjectToString(Common.LastException(ba)), 0);
                                continue;
                            case 44:
                                state = -1;
                                catchState = 0;
                                // Every path except the download branch ends here and hides the
                                // loader.
                                parent._hideloading();
                                continue;
                            case 45:
                                state = 14;
                                _j = (httpjob) result[0];
                                continue;
                            case 46:
                                state = 20;
                                _result = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Makes sure _dir_db holds a database and opens _sql1. A first run copies the bundled asset.
     * When the app's version code is newer than the one in vdb.txt, the asset is copied over the
     * existing file, the Vap and Mark flags are restored from their text files, and then vdb.txt
     * is updated.
     */
    public static class ResumableSub_upload extends BA.ResumableSub {
        String _vdb_txt = "";
        int _vdb_txt_old = 0;
        int _vdb_txt_new = 0;
        int _versioncode = 0;
        boolean _restor_vapsuss = false;
        boolean _restor_marksuss = false;
        SQL.ResultSetWrapper _rs = null;
        b4xmainpage parent;

        public ResumableSub_upload(b4xmainpage parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _vdb_txt = "vdb.txt";
                        _vdb_txt_old = 0;
                        _vdb_txt_new = 0;
                        // The app's version code is compared with the number stored in vdb.txt.
                        _versioncode = B4AApplication.getVersionCode();
                        continue;
                    case 1:
                        state = 16;
                        // A db.db file in _dir_db is deleted and handled by its own branch at
                        // states 3 to 14.
                        if (File.Exists(parent._dir_db, "db.db")) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        File.Delete(parent._dir_db, "db.db");
                        Common.LogImpl("352625430", "File.Delete(Dir_db,db.db) ", 0);
                        // vdb.txt is read right after db.db is removed, so this branch needs that
                        // file to exist.
                        _vdb_txt_old = (int) Double.parseDouble(File.ReadString(parent._dir_db, _vdb_txt));
                        _vdb_txt_new = _versioncode;
                        Common.LogImpl("352625436", "vdb_txt_old : " + BA.NumberToString(_vdb_txt_old), 0);
                        Common.LogImpl("352625437", "vdb_txt_new : " + BA.NumberToString(_vdb_txt_new), 0);
                        continue;
                    case 4:
                        state = 15;
                        // Example: vdb.txt holds 12 and the app is 13, so the bundled database
                        // replaces the local one.
                        if (_vdb_txt_new > _vdb_txt_old) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        File.Copy(File.getDirAssets(), parent._db_name, parent._dir_db, parent._db_name);
                        Common.LogImpl("352625442", "vdb_txt_new>vdb_txt_old", 0);
                        continue;
                    case 7:
                        state = 10;
                        if (!parent._sql1.IsInitialized()) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        parent._sql1.Initialize(parent._dir_db, parent._db_name, false);
                        continue;
                    case 10:
                        state = 11;
                        // Vap and then Mark are restored one after the other (states 33 and 34);
                        // vdb.txt is written only after both complete.
                        Common.WaitFor("complete", ba, this, parent._restor_vap());
                        state = 33;
                        return;
                    case 11:
                        state = 14;
                        if (_rs.NextRow()) {
                            state = 13;
                        }
                        continue;
                    case 13:
                        state = 11;
                        // These logs list the rows of one fixed Parent value; after a copy in this
                        // branch, state 14 ends the sub without reaching state 16.
                        Common.LogImpl("352625459", "Complate : " + _rs.GetString("Complate"), 0);
                        Common.LogImpl("352625460", "Name : " + _rs.GetString("Name"), 0);
                        continue;
                    case 14:
                        state = 15;
                        return;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        // copy the bundled database on first run or when the app version is newer
                        state = 29;
                        if (!File.Exists(parent._dir_db, parent._db_name)) {
                            state = 18;
                            continue;
                        }
                        state = 20;
                        continue;
                    case 18:
                        state = 29;
                        // First run: the asset is copied and the current version code recorded;
                        // there are no user flags to restore.
                        File.Copy(File.getDirAssets(), parent._db_name, parent._dir_db, parent._db_name);
                        File.WriteString(parent._dir_db, _vdb_txt, BA.NumberToString(_versioncode));
                        continue;
                    case 20:
                        state = 21;
                        // vdb.txt holds the version code as text, written at first run or after
                        // the last copy.
                        _vdb_txt_old = (int) Double.parseDouble(File.ReadString(parent._dir_db, _vdb_txt));
                        _vdb_txt_new = _versioncode;
                        Common.LogImpl("352625476", "vdb_txt_old : " + BA.NumberToString(_vdb_txt_old), 0);
                        Common.LogImpl("352625477", "vdb_txt_new : " + BA.NumberToString(_vdb_txt_new), 0);
                        continue;
                    case 21:
                        state = 28;
                        // Equal or lower version codes keep the existing database and its flags.
                        if (_vdb_txt_new > _vdb_txt_old) {
                            state = 23;
                        }
                        continue;
                    case 23:
                        state = 24;
                        File.Copy(File.getDirAssets(), parent._db_name, parent._dir_db, parent._db_name);
                        Common.LogImpl("352625482", "vdb_txt_new>vdb_txt_old", 0);
                        continue;
                    case 24:
                        state = 27;
                        if (!parent._sql1.IsInitialized()) {
                            state = 26;
                        }
                        continue;
                    case 26:
                        state = 27;
                        parent._sql1.Initialize(parent._dir_db, parent._db_name, false);
                        continue;
                    case 27:
                        state = 28;
                        // The copied asset replaced the user's database, so Vap and Mark are set
                        // again from vap.txt and mark.txt.
                        Common.WaitFor("complete", ba, this, parent._restor_vap());
                        state = 35;
                        return;
                    case 28:
                        state = 29;
                        continue;
                    case 29:
                        state = 32;
                        if (!parent._sql1.IsInitialized()) {
                            state = 31;
                        }
                        continue;
                    case 31:
                        state = 32;
                        // Reached on the first-run and no-copy paths: the database is opened if no
                        // earlier step opened it.
                        parent._sql1.Initialize(parent._dir_db, parent._db_name, false);
                        continue;
                    case 32:
                        state = -1;
                        continue;
                    case 33:
                        state = 11;
                        _restor_vapsuss = (Boolean) result[0];
                        Common.WaitFor("complete", ba, this, parent._restor_mark());
                        state = 34;
                        return;
                    case 34:
                        state = 11;
                        _restor_marksuss = (Boolean) result[0];
                        File.WriteString(parent._dir_db, _vdb_txt, BA.NumberToString(_vdb_txt_new));
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT * FROM header where Parent=714027802"));
                        continue;
                    case 35:
                        state = 28;
                        _restor_vapsuss = (Boolean) result[0];
                        Common.WaitFor("complete", ba, this, parent._restor_mark());
                        state = 36;
                        return;
                    case 36:
                        state = 28;
                        _restor_marksuss = (Boolean) result[0];
                        // Records the new version code after both restores; the sub ends here,
                        // with _sql1 opened at state 26 or earlier.
                        File.WriteString(parent._dir_db, _vdb_txt, BA.NumberToString(_vdb_txt_new));
                        return;
                    default:
                        continue;
                }
            }
        }
    }
}

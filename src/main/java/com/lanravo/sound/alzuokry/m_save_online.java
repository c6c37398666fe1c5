/*
 * Builds and runs a page that backs up and restores two local lists to a remote server, tied to a
 * username and password. One list is the header row Ids with Vap=1; the other is the details
 * Post_Ids with Mark=1. On creation the page loads its layout and takes the server address, table
 * name, colours and database location from the main page. It opens the SQLite database and
 * pre-fills the credential fields from the saved text file. The login, new-account, backup and
 * restore buttons each run a resumable state machine. Each one posts a multipart form with an
 * "action" field, waits for the jobdone event, then reads the plain-text reply.
 */
package com.lanravo.sound.alzuokry;

import android.text.Layout;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class m_save_online extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Holds the sub-name-to-Method table. It is static, so it is loaded once by the first
     * instance's BA and then reused by every later instance.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public String _colorprimary = "";
    public String _colorsecondry = "";
    /**
     * Opened in _b4xpage_created on the main page's database file. Every query and update in this
     * page goes through this one connection.
     */
    public SQL _sql1 = null;
    public b4ximageview _back_b4ximageview = null;
    public B4XViewWrapper _nulllistlabel = null;
    public b4xfloattextfield _password_b4xftf = null;
    public B4XViewWrapper _login_button = null;
    public B4XViewWrapper _backup_button = null;
    public B4XViewWrapper _restor_button = null;
    public B4XViewWrapper _newaccount_button = null;
    public B4XViewWrapper _savebackupauto_label = null;
    public b4xswitch _savebackupauto_b4xswitch = null;
    public b4xloadingindicator _b4xloading = null;
    public b4xfloattextfield _username_b4xftf = null;
    /**
     * Names the file in the main page's database folder that holds the saved credentials: line one
     * is the username, line two the password. _class_globals sets it to "up.txt".
     */
    public String _uptxt = "";
    /**
     * Left empty by _class_globals and copied from the main page in _b4xpage_created. All four
     * HTTP jobs post to this address, so they must not run before the page is created.
     */
    public String _server = "";
    public B4XViewWrapper _back_button = null;
    /**
     * Sent as the TableName form field with every request. It is copied from the main page when
     * the page is created.
     */
    public String _tablename = "";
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
     * Binds this instance to a BA and then runs _class_globals so every field gets its starting
     * value. It must run before any other member is used.
     */
    private void innerInitialize(BA ba) throws Exception {
        // A BA is created only on the first call, so calling _initialize again keeps the existing
        // BA and its event wiring.
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.m_save_online");
            // Only the first instance pays for loading the method table by reflection; later
            // instances reuse the cached table.
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // Takes one of two paths to run _class_globals: a reflective call in shell mode, or a
        // raised event in normal mode.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", m_save_online.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Does nothing. The button handlers receive their finished jobs through their own wait on
     * jobdone.
     */
    public void _jobdone(httpjob _job) throws Exception {
    }

    /**
     * Runs when the page is created. It loads the layout first, because the fields styled and
     * filled below are bound to views in that layout.
     */
    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        this._root = _root1;
        _root1.LoadLayout("lu_save_online", this.ba);
        // Server and table name are read here rather than in _class_globals, because the main page
        // must already exist.
        this._server = this._b4xpages._mainpage(this.ba)._server;
        this._tablename = this._b4xpages._mainpage(this.ba)._tablename;
        // Hides the loading indicator so it only shows while a request is in flight.
        this._hideloading();
        this._tools();
        // Skips reopening if the connection is already open, for example when the page is created
        // again for the same instance.
        if (!this._sql1.IsInitialized()) {
            this._sql1.Initialize(this._b4xpages._mainpage(this.ba)._dir_db, this._b4xpages._mainpage(this.ba)._db_name, false);
        }
        // Restores the credentials from the last successful login or new account, if any were
        // saved.
        if (File.Exists(this._b4xpages._mainpage(this.ba)._dir_db, this._uptxt)) {
            List _vlist = File.ReadList(this._b4xpages._mainpage(this.ba)._dir_db, this._uptxt);
            // Assumes the file has at least two lines, as written by _saveusernameandpassword; a
            // shorter file would fail on Get(1).
            this._username_b4xftf._settext(BA.ObjectToString(_vlist.Get(0)));
            this._password_b4xftf._settext(BA.ObjectToString(_vlist.Get(1)));
        }
        return "";
    }

    /**
     * Closes this page through the page manager; it does not release the database or any running
     * job.
     */
    public String _back_button_click() throws Exception {
        b4xpages._closepage(this.ba, this);
        return "";
    }

    /**
     * Starts the backup state machine. Resume returns at the first wait, so the click handler does
     * not block the UI thread.
     */
    public void _backup_button_click() throws Exception {
        ResumableSub_Backup_Button_Click rsub = new ResumableSub_Backup_Button_Click(this);
        rsub.resume(this.ba, null);
    }

    /**
     * Writes every Post_Id with Mark=1 to mark.txt in the database folder, one per line, replacing
     * the previous file. The restore flow calls it both before and after rewriting Mark.
     */
    public String _backup_mark() throws Exception {
        List _vlist = new List();
        _vlist.Initialize();
        SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                this._sql1.ExecQuery("SELECT Post_Id FROM details where Mark=1"));
        while (_rs.NextRow()) {
            // Reads column 0 as a string. The backup flow reads the same column with GetInt, so
            // both forms must be valid for the stored values.
            _vlist.Add(_rs.GetString2(0));
        }
        _rs.Close();
        // An empty result still writes the file, leaving an empty list rather than the old
        // contents.
        File.WriteList(this._b4xpages._mainpage(this.ba)._dir_db, "mark.txt", _vlist);
        return "";
    }

    /**
     * Writes the Id of every header row with Vap=1 to vap.txt, one per line. It mirrors
     * _backup_mark for the other list.
     */
    public String _backup_vap() throws Exception {
        List _vlist = new List();
        _vlist.Initialize();
        SQL.ResultSetWrapper _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                this._sql1.ExecQuery("SELECT * FROM header where Vap=1"));
        while (_rs.NextRow()) {
            // Stores the Id as an int; File.WriteList writes each element's string form, so 7 is
            // written as the line "7".
            _vlist.Add(_rs.GetInt("Id"));
        }
        _rs.Close();
        File.WriteList(this._b4xpages._mainpage(this.ba)._dir_db, "vap.txt", _vlist);
        return "";
    }

    /**
     * Sets the starting value of every field. It is called from innerInitialize before the layout
     * is loaded, and the view wrappers created here are later bound by LoadLayout.
     */
    public String _class_globals() throws Exception {
        this._root = new B4XViewWrapper();
        this._xui = new B4XViewWrapper.XUI();
        this._colorprimary = "";
        this._colorsecondry = "";
        this._sql1 = new SQL();
        this._back_b4ximageview = new b4ximageview();
        this._nulllistlabel = new B4XViewWrapper();
        this._password_b4xftf = new b4xfloattextfield();
        this._login_button = new B4XViewWrapper();
        this._backup_button = new B4XViewWrapper();
        this._restor_button = new B4XViewWrapper();
        this._newaccount_button = new B4XViewWrapper();
        this._savebackupauto_label = new B4XViewWrapper();
        this._savebackupauto_b4xswitch = new b4xswitch();
        this._b4xloading = new b4xloadingindicator();
        this._username_b4xftf = new b4xfloattextfield();
        // This is the only place the credentials file name is set.
        this._uptxt = "up.txt";
        this._server = "";
        this._back_button = new B4XViewWrapper();
        this._tablename = "";
        return "";
    }

    /**
     * The IsInitialized check turns this into a no-op if the indicator's view has not been created
     * yet.
     */
    public String _hideloading() throws Exception {
        if (this._b4xloading.IsInitialized()) {
            this._b4xloading._hide();
        }
        return "";
    }

    /**
     * This is the entry point callers use. It returns this instance so the call can be chained.
     */
    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    /**
     * Starts the login state machine; the result arrives later through jobdone.
     */
    public void _login_button_click() throws Exception {
        ResumableSub_Login_Button_Click rsub = new ResumableSub_Login_Button_Click(this);
        rsub.resume(this.ba, null);
    }

    /**
     * Starts the new-account state machine, which first checks that the username is not blank.
     */
    public void _newaccount_button_click() throws Exception {
        ResumableSub_NewAccount_Button_Click rsub = new ResumableSub_NewAccount_Button_Click(this);
        rsub.resume(this.ba, null);
    }

    /**
     * Starts the restore state machine, which snapshots the local lists to files before contacting
     * the server.
     */
    public void _restor_button_click() throws Exception {
        ResumableSub_Restor_Button_Click rsub = new ResumableSub_Restor_Button_Click(this);
        rsub.resume(this.ba, null);
    }

    /**
     * Does nothing on toggle. _tools hides both the switch and its label.
     */
    public String _savebackupauto_b4xswitch_valuechanged(boolean _value) throws Exception {
        return "";
    }

    /**
     * Saves the current field texts as two lines in the credentials file, username first. Only the
     * login and new-account flows call it, and only when the server replies "1". _b4xpage_created
     * reads the file back on the next creation.
     */
    public String _saveusernameandpassword() throws Exception {
        List _vlist = new List();
        _vlist.Initialize();
        _vlist.Add(this._username_b4xftf._gettext());
        _vlist.Add(this._password_b4xftf._gettext());
        // Overwrites any earlier file, so only the last successful credentials are kept.
        File.WriteList(this._b4xpages._mainpage(this.ba)._dir_db, this._uptxt, _vlist);
        return "";
    }

    /**
     * Brings the indicator to the front after showing it, so it draws above the other views from
     * the layout.
     */
    public String _showloading() throws Exception {
        this._b4xloading._show();
        this._b4xloading._mbase.BringToFront();
        return "";
    }

    /**
     * Applies the theme colours, fonts, texts and icons to every view in the layout. It must run
     * after LoadLayout and after _b4xpages has a main page.
     */
    public String _tools() throws Exception {
        this._colorprimary = this._b4xpages._mainpage(this.ba)._colorprimary;
        this._colorsecondry = this._b4xpages._mainpage(this.ba)._colorsecondry;
        // The colours are kept as decimal number strings. Parsing through double and then casting
        // means "-1.6777216E7" and "-16777216" both give the int -16777216.
        this._root.setColor((int) Double.parseDouble(this._colorprimary));
        this._back_b4ximageview._load(File.getDirAssets(), "back.jpg");
        this._back_b4ximageview._mbackgroundcolor = Common.Colors.Transparent;
        this._back_b4ximageview._setresizemode("FILL");
        CSBuilder _cs = new CSBuilder();
        // Loads the Arabic font from assets; the second part of the rich text below uses it.
        TypefaceWrapper _arabictypeface = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(), TypefaceWrapper.LoadFromAssets(callsuball._fontname_droidsansarabic));
        // Builds a two-part centred text. First comes a Material Icons glyph at size 100 in the
        // secondary colour, then a line break, then black explanatory text at size 18 in the
        // Arabic font. PopAll closes every open style after each part.
        _cs.Initialize().Color((int) Double.parseDouble(this._colorsecondry)).Typeface(TypefaceWrapper.getMATERIALICONS()).Size(100).Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER")).Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(59492)) + "\n")).PopAll().Color(Common.Colors.Black).Typeface(_arabictypeface.getObject()).Size(18).Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER")).Append(BA.ObjectToCharSequence("عمل نسخة احتياطية واسترجاعها لقائمة المفضلة وقائمة العلامات المرجعية في حالة حذف التطبيق او تثبيت التطيبق على جوال اخر .  \nيمكنك إنشاء حساب بواسطة أي اسم مستخدم او عنوان البريد الإلكتروني أو رقم هاتفك او اي حساب فريد , و يمكنك  ايضا عدم اضافة كلمة مرور , نوصي بتجنب استخدام كلمات المرور المهمة الخاصة بك ككلمة مرور البريد الإلكتروني مثلا.")).PopAll();
        // The label receives the finished rich text from the builder, not plain text.
        this._nulllistlabel.setText(BA.ObjectToCharSequence(_cs.getObject()));
        this._newaccount_button.setText(BA.ObjectToCharSequence("إنشاء حساب جديد"));
        this._newaccount_button.SetTextAlignment("CENTER", "CENTER");
        this._newaccount_button.setTextColor((int) Double.parseDouble(this._colorsecondry));
        this._newaccount_button.setFont(callsuball._createb4xfont(this.ba, callsuball._fontname_droidsansarabic, 16.0f, 20.0f));
        // Passes the underlying native button to a shared helper that applies the text colour; it
        // is done again for each button below.
        callsuball._buttontextcolor(this.ba, (int) Double.parseDouble(this._colorsecondry), (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) this._newaccount_button.getObject()));
        this._newaccount_button.SetColorAndBorder((int) Double.parseDouble(this._colorprimary), Common.DipToCurrent(1), (int) Double.parseDouble(this._colorsecondry), Common.DipToCurrent(5));
        this._login_button.setText(BA.ObjectToCharSequence("تسجيل الدخول"));
        this._login_button.SetTextAlignment("CENTER", "CENTER");
        this._login_button.setTextColor((int) Double.parseDouble(this._colorsecondry));
        this._login_button.setFont(callsuball._createb4xfont(this.ba, callsuball._fontname_droidsansarabic, 16.0f, 20.0f));
        callsuball._buttontextcolor(this.ba, (int) Double.parseDouble(this._colorsecondry), (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) this._login_button.getObject()));
        this._login_button.SetColorAndBorder((int) Double.parseDouble(this._colorprimary), Common.DipToCurrent(1), (int) Double.parseDouble(this._colorsecondry), Common.DipToCurrent(5));
        this._username_b4xftf._gettextfield().SetTextAlignment("CENTER", "CENTER");
        this._username_b4xftf._gettextfield().setFont(callsuball._createb4xfont(this.ba, callsuball._fontname_droidsansarabic, 16.0f, 20.0f));
        this._username_b4xftf._hinttext = "ادخل اسم المستخدم";
        this._username_b4xftf._gettextfield().setTextColor((int) Double.parseDouble(this._colorprimary));
        this._username_b4xftf._hintcolor = (int) Double.parseDouble(this._colorprimary);
        this._username_b4xftf._nonfocusedhintcolor = (int) Double.parseDouble(this._colorprimary);
        this._username_b4xftf._mbase.setColor((int) Double.parseDouble(this._colorsecondry));
        this._username_b4xftf._update();
        this._password_b4xftf._gettextfield().SetTextAlignment("CENTER", "CENTER");
        this._password_b4xftf._gettextfield().setFont(callsuball._createb4xfont(this.ba, callsuball._fontname_droidsansarabic, 16.0f, 20.0f));
        this._password_b4xftf._hinttext = "ادخل كلمة المرور";
        this._password_b4xftf._gettextfield().setTextColor((int) Double.parseDouble(this._colorprimary));
        this._password_b4xftf._hintcolor = (int) Double.parseDouble(this._colorprimary);
        this._password_b4xftf._nonfocusedhintcolor = (int) Double.parseDouble(this._colorprimary);
        this._password_b4xftf._mbase.setColor((int) Double.parseDouble(this._colorsecondry));
        this._password_b4xftf._update();
        this._backup_button.setFont(callsuball._createb4xfont(this.ba, callsuball._fontname_droidsansarabic, 14.0f, 20.0f));
        this._backup_button.SetColorAndBorder((int) Double.parseDouble(this._colorsecondry), Common.DipToCurrent(2), (int) Double.parseDouble(this._colorprimary), Common.DipToCurrent(5));
        this._backup_button.SetTextAlignment("CENTER", "CENTER");
        this._backup_button.setText(BA.ObjectToCharSequence("انشاء نسخة احتياطية"));
        // The backup and restore buttons reverse the colours of the login and new-account buttons:
        // a secondary fill with text and border in the primary colour.
        callsuball._buttontextcolor(this.ba, (int) Double.parseDouble(this._colorprimary), (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) this._backup_button.getObject()));
        this._restor_button.setFont(callsuball._createb4xfont(this.ba, callsuball._fontname_droidsansarabic, 14.0f, 20.0f));
        this._restor_button.SetColorAndBorder((int) Double.parseDouble(this._colorsecondry), Common.DipToCurrent(2), (int) Double.parseDouble(this._colorprimary), Common.DipToCurrent(5));
        this._restor_button.SetTextAlignment("CENTER", "CENTER");
        this._restor_button.setText(BA.ObjectToCharSequence("استعادة نسخة احتياطية"));
        callsuball._buttontextcolor(this.ba, (int) Double.parseDouble(this._colorprimary), (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) this._restor_button.getObject()));
        this._savebackupauto_label.setFont(callsuball._createb4xfont(this.ba, callsuball._fontname_droidsansarabic, 12.0f, 20.0f));
        this._savebackupauto_label.SetColorAndBorder((int) Double.parseDouble(this._colorprimary), Common.DipToCurrent(1), (int) Double.parseDouble(this._colorsecondry), Common.DipToCurrent(5));
        this._savebackupauto_label.SetTextAlignment("TOP", "CENTER");
        this._savebackupauto_label.setText(BA.ObjectToCharSequence("تفعيل النسخ الاحتياطي التلقائي في الخلفية مع كل عملية إغلاق للتطبيق "));
        this._savebackupauto_label.setTextSize(14.0f);
        this._savebackupauto_label.setTextColor((int) Double.parseDouble(this._colorsecondry));
        // Both the auto-backup label and its switch are hidden, so the empty value-changed handler
        // is never reached through the UI.
        this._savebackupauto_label.setVisible(false);
        this._savebackupauto_b4xswitch._mbase.setVisible(false);
        callsuball._buttontextcolor(this.ba, (int) Double.parseDouble(this._colorsecondry), (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(), (Button) this._back_button.getObject()));
        this._back_button.SetColorAndBorder(Common.Colors.Transparent, Common.DipToCurrent(1), (int) Double.parseDouble(this._colorsecondry), Common.DipToCurrent(0));
        // Uses the FontAwesome font at size 25, so the Chr code on the next line shows as an icon
        // from that font.
        this._back_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(25.0f));
        this._back_button.setText(BA.ObjectToCharSequence(Common.Chr(61700)));
        this._back_button.SetTextAlignment("CENTER", "LEFT");
        return "";
    }

    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        // Records the sender first, so code running inside the sub can read which object raised
        // the call.
        BA.senderHolder.set(sender);
        // Only B4XPAGE_CREATED is dispatched directly here; the names are compared with the fast
        // compare helper.
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        // Any other name returns SubNotFound, leaving the lookup to the BA's method table.
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Restores both lists from the server. Each local column is reset and then the flag is set
     * again for each id in the comma-separated strings the server returns. The fields keep the
     * loop positions and the reply across the wait.
     */
    public static class ResumableSub_Restor_Button_Click extends BA.ResumableSub {
        String _resjob = "";
        JSONParser _parserjob = null;
        List _rowsjob = null;
        Map _mapjob = null;
        String _mark = "";
        String _vap = "";
        httpjob _joball = null;
        httpjob _j = null;
        String _forvap = "";
        /**
         * Hold the split id arrays plus the index and end of each loop. These loops are driven by
         * states 32/33 for Vap and 34/35 for Mark.
         */
        String[] vapterable;
        int vapindex, vapending;
        String _formark = "";
        String[] markterable;
        int markindex, markending;
        m_save_online parent;

        public ResumableSub_Restor_Button_Click(m_save_online parent2) {
            this.parent = parent2;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each pass of the loop runs one state and sets the next. Returning from the method
            // suspends the flow until the framework calls resume again with the result of the
            // wait.
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        this._resjob = "";
                        this._parserjob = new JSONParser();
                        this._rowsjob = new List();
                        this._mapjob = new Map();
                        this._mark = "";
                        this._vap = "";
                        // Writes the current flags to vap.txt and mark.txt before the tables are
                        // changed, so the files hold the state as it was before the restore.
                        this.parent._backup_vap();
                        this.parent._backup_mark();
                        this.parent._showloading();
                        this._joball = new httpjob();
                        this._joball._initialize(ba, "JobAll", this.parent);
                        // Sends the credentials only; the reply carries the stored lists.
                        this._joball._postmultipart(this.parent._server, Common.createMap(new Object[]{"action", "Restor_Button", "TableName", this.parent._tablename, "Password", this.parent._password_b4xftf._gettext(), "UserName", this.parent._username_b4xftf._gettext()}), null);
                        // Sets a 15000 ms timeout; a request that times out arrives as a job whose
                        // _success is false.
                        this._joball._getrequest().setTimeout(15000);
                        // Registers for jobdone from this job and returns. Resume then re-enters
                        // at state 31, which stores the job from result[0].
                        Common.WaitFor("jobdone", ba, this, this._joball);
                        this.state = 31;
                        return;
                    case 1:
                        this.state = 30;
                        // A failed request goes to state 29 for the no-connection message; a
                        // successful one goes on to check the reply body.
                        if (!this._j._success) {
                            this.state = 29;
                        } else {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        continue;
                    case 4:
                        this.state = 27;
                        // A trimmed body of exactly "0" takes the wrong-credentials branch (state
                        // 6); any other body is treated as JSON.
                        if (!this._j._getstring().trim().equals(BA.NumberToString(0))) {
                            this.state = 8;
                        } else {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 27;
                        callsuball._messagefalse(ba, "تأكد من اسم المستخدم او كلمة المرور", "" + BA.ObjectToString(Common.Chr(57675)) + "");
                        continue;
                    case 8:
                        this.state = 9;
                        // The body must be a JSON array whose first element is an object with Vap
                        // and Mark keys.
                        this._resjob = this._j._getstring();
                        this._parserjob.Initialize(this._resjob);
                        this._rowsjob = this._parserjob.NextArray();
                        this._mapjob = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) this._rowsjob.Get(0));
                        this._vap = BA.ObjectToString(this._mapjob.Get("Vap"));
                        this._mark = BA.ObjectToString(this._mapjob.Get("Mark"));
                        continue;
                    case 9:
                        this.state = 12;
                        // Backup sends "0" for an empty list, so a list with no comma is taken as
                        // empty. When both are empty there is nothing to restore.
                        if (!this._vap.contains(",") && !this._mark.contains(",")) {
                            this.state = 11;
                        }
                        continue;
                    case 11:
                        this.state = 12;
                        callsuball._messagefalse(ba, "لم تقم بإنشاء نسخة احتياطية لهذا الحساب من قبل", "" + BA.ObjectToString(Common.Chr(57675)) + "");
                        // This early exit does its own cleanup because it returns without passing
                        // through state 30.
                        this._j._release();
                        this.parent._hideloading();
                        return;
                    case 12:
                        this.state = 19;
                        if (this._vap.contains(",")) {
                            this.state = 14;
                        }
                        continue;
                    case 14:
                        this.state = 15;
                        // Clears every Vap flag first, so after the loop only the ids from the
                        // backup are set.
                        this.parent._sql1.ExecNonQuery("UPDATE header set Vap=0 where Id >0");
                        continue;
                    case 15:
                        // Backup strings end with a comma, and the split drops that trailing empty
                        // item. For example, "5,3," gives ["5","3"] and the loop runs twice.
                        this.vapterable = Regex.Split(",", this._vap);
                        this.vapindex = 0;
                        this.vapending = this.vapterable.length;
                        this.state = 32;
                        continue;
                    case 17: {
                        this.state = 33;
                        Common.LogImpl("359310137", "ForVap : " + this._forvap, 0);
                        List _args = new List();
                        _args.Initialize();
                        _args.Add(this._forvap);
                        // Each id is bound as a parameter, not joined into the SQL text. An id
                        // with no matching row changes nothing.
                        this.parent._sql1.ExecNonQuery2("UPDATE header set Vap=1 where Id =?", _args);
                        continue;
                    }
                    case 18:
                        this.state = 19;
                        // Rewrites vap.txt so the file matches the restored flags.
                        this.parent._backup_vap();
                        continue;
                    case 19:
                        this.state = 26;
                        if (this._mark.contains(",")) {
                            this.state = 21;
                        }
                        continue;
                    case 21:
                        this.state = 22;
                        // Clears every Mark flag before setting the restored ones. The filter is
                        // on Id, but the loop below matches on Post_Id.
                        this.parent._sql1.ExecNonQuery("UPDATE details set Mark=0 where Id >0");
                        continue;
                    case 22:
                        // Splits the Mark string the same way as Vap; for example "12,9," gives
                        // two Post_Ids.
                        this.markterable = Regex.Split(",", this._mark);
                        this.markindex = 0;
                        this.markending = this.markterable.length;
                        this.state = 34;
                        continue;
                    case 24: {
                        this.state = 35;
                        Common.LogImpl("359310148", "ForMark : " + this._formark, 0);
                        List _args = new List();
                        _args.Initialize();
                        _args.Add(this._formark);
                        // Sets Mark=1 on every details row whose Post_Id matches, which can be
                        // more than one row.
                        this.parent._sql1.ExecNonQuery2("UPDATE details set Mark=1 where Post_Id =?", _args);
                        continue;
                    }
                    case 25:
                        this.state = 26;
                        // Rewrites mark.txt so the file matches the restored flags.
                        this.parent._backup_mark();
                        continue;
                    case 26:
                        this.state = 27;
                        // The success message is shown whenever at least one list was restored,
                        // which includes the case where only one list held ids.
                        callsuball._messagetrue(ba, "تم استعادة نسخة احتياطية بنجاح");
                        continue;
                    case 27:
                        this.state = 30;
                        continue;
                    case 29:
                        this.state = 30;
                        callsuball._messagefalse(ba, "لا يوجد اتصال بالانترنت", "" + BA.ObjectToString(Common.Chr(58927)) + "");
                        continue;
                    case 30:
                        this.state = -1;
                        // All paths that reach the end release the job and hide the indicator
                        // here, once.
                        this._j._release();
                        this.parent._hideloading();
                        continue;
                    case 31:
                        this.state = 1;
                        // The finished job is the first element of the wait result.
                        this._j = (httpjob) result[0];
                        continue;
                    case 32:
                        this.state = 18;
                        // Each loop test either loads the next id into _forvap and runs the update
                        // state, or, once the index reaches the array length, moves on.
                        if (this.vapindex < this.vapending) {
                            this.state = 17;
                            this._forvap = this.vapterable[this.vapindex];
                        }
                        continue;
                    case 33:
                        this.state = 32;
                        // Advances the index and returns to the loop test; states 34 and 35 do the
                        // same for the Mark loop.
                        this.vapindex++;
                        continue;
                    case 34:
                        this.state = 25;
                        if (this.markindex < this.markending) {
                            this.state = 24;
                            this._formark = this.markterable[this.markindex];
                        }
                        continue;
                    case 35:
                        this.state = 34;
                        this.markindex++;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Collects the flagged Vap Ids and Mark Post_Ids into comma-terminated strings, sends them
     * with the credentials, and reports the server's reply. No request is made if both lists are
     * empty.
     */
    public static class ResumableSub_Backup_Button_Click extends BA.ResumableSub {
        String _mark = "";
        String _vap = "";
        SQL.ResultSetWrapper _rs = null;
        httpjob _joball = null;
        httpjob _j = null;
        m_save_online parent;

        public ResumableSub_Backup_Button_Click(m_save_online parent2) {
            this.parent = parent2;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        this._mark = "";
                        this._vap = "";
                        // The result set is kept in a field because each row is read in a separate
                        // state, 1 and 3.
                        this._rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), this.parent._sql1.ExecQuery("SELECT * FROM header where Vap=1"));
                        continue;
                    case 1:
                        this.state = 4;
                        if (this._rs.NextRow()) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 1;
                        // Prepends each id followed by a comma, so the string reverses the row
                        // order. Rows with Id 1 then 4 give "1," and then "4,1,".
                        this._vap = BA.NumberToString(this._rs.GetInt("Id")) + "," + this._vap;
                        continue;
                    case 4:
                        this.state = 5;
                        this._rs.Close();
                        // Reuses the same field for the second query, after the first result set
                        // has been closed.
                        this._rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(), this.parent._sql1.ExecQuery("SELECT Post_Id FROM details where Mark=1"));
                        continue;
                    case 5:
                        this.state = 8;
                        if (this._rs.NextRow()) {
                            this.state = 7;
                        }
                        continue;
                    case 7:
                        this.state = 5;
                        // Reads Post_Id as an int here, whereas _backup_mark reads it as a string.
                        this._mark = BA.NumberToString(this._rs.GetInt("Post_Id")) + "," + this._mark;
                        continue;
                    case 8:
                        this.state = 11;
                        this._rs.Close();
                        // No comma means no rows were found. The string is then replaced by "0",
                        // the marker restore treats as an empty list.
                        if (!this._vap.contains(",")) {
                            this.state = 10;
                        }
                        continue;
                    case 10:
                        this.state = 11;
                        // Sends "0" rather than an empty string for an empty list.
                        this._vap = BA.NumberToString(0);
                        continue;
                    case 11:
                        this.state = 14;
                        if (!this._mark.contains(",")) {
                            this.state = 13;
                        }
                        continue;
                    case 13:
                        this.state = 14;
                        this._mark = BA.NumberToString(0);
                        continue;
                    case 14:
                        this.state = 15;
                        Common.LogImpl("359244566", "Vap : " + this._vap, 0);
                        Common.LogImpl("359244567", "Mark : " + this._mark, 0);
                        continue;
                    case 15:
                        this.state = 18;
                        // Both lists being "0" means there is nothing to back up.
                        if (!this._vap.contains(",") && !this._mark.contains(",")) {
                            this.state = 17;
                        }
                        continue;
                    case 17:
                        this.state = 18;
                        callsuball._messagefalse(ba, "لا يمكن انشاء نسخة احتياطية لعدم وجود عناصر في قائمة المفضلة ولا في قائمة العلامات المرجعية", "" + BA.ObjectToString(Common.Chr(57675)) + "");
                        // Returns before showing the indicator or creating a job, so no cleanup is
                        // needed on this path.
                        return;
                    case 18:
                        this.state = 19;
                        this.parent._showloading();
                        this._joball = new httpjob();
                        this._joball._initialize(ba, "JobAll", this.parent);
                        // Sends the action, table name, credentials and both id strings as form
                        // fields.
                        this._joball._postmultipart(this.parent._server, Common.createMap(new Object[]{"action", "Backup_Button", "TableName", this.parent._tablename, "Password", this.parent._password_b4xftf._gettext(), "UserName", this.parent._username_b4xftf._gettext(), "Vap", this._vap, "Mark", this._mark}), null);
                        this._joball._getrequest().setTimeout(15000);
                        Common.WaitFor("jobdone", ba, this, this._joball);
                        this.state = 31;
                        return;
                    case 19:
                        this.state = 30;
                        if (!this._j._success) {
                            this.state = 29;
                        } else {
                            this.state = 21;
                        }
                        continue;
                    case 21:
                        this.state = 22;
                        Common.LogImpl("359244591", this._j._getstring(), 0);
                        continue;
                    case 22:
                        this.state = 27;
                        // Only a trimmed reply of exactly "1" counts as success. Any other text,
                        // including an error page, shows the credentials message.
                        if (!this._j._getstring().trim().equals(BA.NumberToString(1))) {
                            this.state = 26;
                        } else {
                            this.state = 24;
                        }
                        continue;
                    case 24:
                        this.state = 27;
                        callsuball._messagetrue(ba, "تم انشاء نسخة احتياطية  بنجاح");
                        continue;
                    case 26:
                        this.state = 27;
                        callsuball._messagefalse(ba, "تأكد من اسم المستخدم او كلمة المرور", "" + BA.ObjectToString(Common.Chr(57675)) + "");
                        continue;
                    case 27:
                        this.state = 30;
                        continue;
                    case 29:
                        this.state = 30;
                        callsuball._messagefalse(ba, "لا يوجد اتصال بالانترنت", "" + BA.ObjectToString(Common.Chr(58927)) + "");
                        continue;
                    case 30:
                        this.state = -1;
                        // The shared exit after the request releases the job and hides the
                        // indicator.
                        this._j._release();
                        this.parent._hideloading();
                        continue;
                    case 31:
                        this.state = 19;
                        // Stores the completed job from the wait result and goes on to check
                        // whether it succeeded.
                        this._j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Asks the server to create an account with the entered credentials. On a reply of "1" it
     * saves them locally the same way a login does.
     */
    public static class ResumableSub_NewAccount_Button_Click extends BA.ResumableSub {
        httpjob _joball = null;
        httpjob _j = null;
        m_save_online parent;

        public ResumableSub_NewAccount_Button_Click(m_save_online parent2) {
            this.parent = parent2;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        continue;
                    case 1:
                        this.state = 4;
                        // Trims the username before checking, so a name of only spaces is
                        // rejected. The password is not checked and may be empty.
                        if (this.parent._username_b4xftf._gettext().trim().equals("")) {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        callsuball._messagefalse(ba, "ادخل اسم المستخدم", "" + BA.ObjectToString(Common.Chr(57675)) + "");
                        // Returns before any request, so the indicator is never shown and no job
                        // needs releasing.
                        return;
                    case 4:
                        this.state = 5;
                        this.parent._showloading();
                        this._joball = new httpjob();
                        this._joball._initialize(ba, "JobAll", this.parent);
                        // Sends the username as typed, untrimmed; only the check above trims it.
                        this._joball._postmultipart(this.parent._server, Common.createMap(new Object[]{"action", "NewAccount_Button", "TableName", this.parent._tablename, "Password", this.parent._password_b4xftf._gettext(), "UserName", this.parent._username_b4xftf._gettext()}), null);
                        this._joball._getrequest().setTimeout(15000);
                        Common.WaitFor("jobdone", ba, this, this._joball);
                        this.state = 17;
                        return;
                    case 5:
                        this.state = 16;
                        if (!this._j._success) {
                            this.state = 15;
                        } else {
                            this.state = 7;
                        }
                        continue;
                    case 7:
                        this.state = 8;
                        Common.LogImpl("359703312", this._j._getstring(), 0);
                        continue;
                    case 8:
                        this.state = 13;
                        // Any reply other than "1" is reported as the username already being
                        // taken, whatever the server's reason.
                        if (!this._j._getstring().trim().equals(BA.NumberToString(1))) {
                            this.state = 12;
                        } else {
                            this.state = 10;
                        }
                        continue;
                    case 10:
                        this.state = 13;
                        // Saves the credentials before the success message, so the next page
                        // creation pre-fills them.
                        this.parent._saveusernameandpassword();
                        callsuball._messagetrue(ba, "تم انشاء الحساب وتسجيل الدخول بنجاح");
                        continue;
                    case 12:
                        this.state = 13;
                        // Also reached for any non-"1" body from a request that reached the
                        // server.
                        callsuball._messagefalse(ba, "اسم المستخدم موجود من قبل اختر اسما اخر", "" + BA.ObjectToString(Common.Chr(57675)) + "");
                        continue;
                    case 13:
                        this.state = 16;
                        continue;
                    case 15:
                        this.state = 16;
                        callsuball._messagefalse(ba, "لا يوجد اتصال بالانترنت", "" + BA.ObjectToString(Common.Chr(58927)) + "");
                        continue;
                    case 16:
                        this.state = -1;
                        this._j._release();
                        this.parent._hideloading();
                        continue;
                    case 17:
                        this.state = 5;
                        // Stores the completed job from the wait result and then checks whether it
                        // succeeded.
                        this._j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Checks the entered credentials against the server. The text fields are read when the request
     * is built, and the credentials are saved only on a reply of "1".
     */
    public static class ResumableSub_Login_Button_Click extends BA.ResumableSub {
        httpjob _joball = null;
        httpjob _j = null;
        m_save_online parent;

        public ResumableSub_Login_Button_Click(m_save_online parent2) {
            this.parent = parent2;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (this.state) {
                    case -1:
                        return;
                    case 0:
                        this.state = 1;
                        // Logs the table name before any request is sent.
                        Common.LogImpl("359179010", "TableName" + this.parent._tablename, 0);
                        this.parent._showloading();
                        this._joball = new httpjob();
                        this._joball._initialize(ba, "JobAll", this.parent);
                        this._joball._postmultipart(this.parent._server, Common.createMap(new Object[]{"action", "Login_Button", "TableName", this.parent._tablename, "Password", this.parent._password_b4xftf._gettext(), "UserName", this.parent._username_b4xftf._gettext()}), null);
                        this._joball._getrequest().setTimeout(15000);
                        Common.WaitFor("jobdone", ba, this, this._joball);
                        this.state = 13;
                        return;
                    case 1:
                        this.state = 12;
                        if (!this._j._success) {
                            this.state = 11;
                        } else {
                            this.state = 3;
                        }
                        continue;
                    case 3:
                        this.state = 4;
                        Common.LogImpl("359179022", this._j._getstring(), 0);
                        continue;
                    case 4:
                        this.state = 9;
                        // A trimmed "1" means the credentials were accepted; every other reply
                        // shows the check-your-credentials message.
                        if (!this._j._getstring().trim().equals(BA.NumberToString(1))) {
                            this.state = 8;
                        } else {
                            this.state = 6;
                        }
                        continue;
                    case 6:
                        this.state = 9;
                        // Overwrites the credentials file with the accepted pair.
                        this.parent._saveusernameandpassword();
                        callsuball._messagetrue(ba, "تمت عملية تسجيل الدخول بنجاح");
                        continue;
                    case 8:
                        this.state = 9;
                        callsuball._messagefalse(ba, "تأكد من اسم المستخدم او كلمة المرور", "" + BA.ObjectToString(Common.Chr(57675)) + "");
                        continue;
                    case 9:
                        this.state = 12;
                        continue;
                    case 11:
                        this.state = 12;
                        callsuball._messagefalse(ba, "لا يوجد اتصال بالانترنت", "" + BA.ObjectToString(Common.Chr(58927)) + "");
                        continue;
                    case 12:
                        this.state = -1;
                        this._j._release();
                        this.parent._hideloading();
                        continue;
                    case 13:
                        this.state = 1;
                        // Stores the completed job from the wait result and then checks whether it
                        // succeeded.
                        this._j = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}

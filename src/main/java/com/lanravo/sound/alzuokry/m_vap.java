/*
 * Shows a page listing the rows of the header table whose Vap column is 1, and turns a tapped row
 * into an audio folder path before opening the details page. B4XPage_Created loads the layout,
 * opens the database if it is not open yet, and styles the views in _tools. Each appear then
 * refills the list one row per short sleep and shows a placeholder when nothing was added. A click
 * stores the row's Id and text on the main page, then waits for the walk up the Parent chain,
 * which writes the main page's diraudio and creates that folder. After that it shows
 * m_detailsPage.
 */
package com.lanravo.sound.alzuokry;

import android.text.Layout;
import android.widget.Button;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Instances are set up by _initialize, whose BA then runs _class_globals to create the views and
 * helper objects held in the fields below before any page event uses them.
 */
public class m_vap extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by all instances: the first instance to initialize fills it from this class's
     * methods, and every later BA is given the same map so the lookup runs once.
     */
    private static HashMap<String, Method> htSubs;

    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    /**
     * Opened in _b4xpage_created and reused by the list fill and the path walk, which both run
     * their queries on it.
     */
    public SQL _sql1 = null;
    /**
     * Colours are held as decimal strings and converted with Double.parseDouble and an int cast
     * wherever they are used, so "-16777216" becomes the int -16777216; a non-numeric string
     * throws NumberFormatException.
     */
    public String _colorprimary = "";
    public String _colorsecondry = "";
    public B4XViewWrapper _title_label = null;
    public b4ximageview _back_b4ximageview = null;
    public customlistview _clv1 = null;
    /**
     * Counter that identifies the newest list fill; the appear routine compares against it after
     * each sleep.
     */
    public int _fillindex = 0;
    public B4XViewWrapper _nulllistlabel = null;
    public B4XViewWrapper _back_button = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public callsubprivate _callsubprivate = null;
    public starter _starter = null;
    public callsuball _callsuball = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only once per instance; a repeated _initialize skips straight to running
        // the globals again.
        if (this.ba == null) {
            this.ba = new BA(_ba, this, htSubs, "com.lanravo.sound.alzuokry.m_vap");
            if (htSubs == null) {
                this.ba.loadHtSubs(this.getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // In shell mode the globals sub is called directly by reflection with a null argument;
        // otherwise it is raised as the class_globals event through the BA.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            this.getClass().getMethod("_class_globals", m_vap.class).invoke(this, new Object[] {null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    public void _b4xpage_appear() throws Exception {
        // The fill runs synchronously until its first Sleep, so this call returns while the rest
        // of the rows are added later.
        new ResumableSub_B4XPage_Appear(this).resume(ba, null);
    }

    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        // The layout must be loaded first, because _tools styles the views that the load binds to
        // these fields.
        _root1.LoadLayout("lu_vap", ba);
        // The connection is opened only once, using the main page's database directory and name;
        // later creations of the page reuse the open connection.
        if (!_sql1.IsInitialized()) {
            _sql1.Initialize(b4xpages._mainpage(ba)._dir_db, b4xpages._mainpage(ba)._db_name, false);
        }
        _tools();
        return "";
    }

    public String _back_button_click() throws Exception {
        b4xpages._closepage(ba, this);
        return "";
    }

    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _sql1 = new SQL();
        _colorprimary = "";
        _colorsecondry = "";
        _title_label = new B4XViewWrapper();
        _back_b4ximageview = new b4ximageview();
        _clv1 = new customlistview();
        _fillindex = 0;
        _nulllistlabel = new B4XViewWrapper();
        _back_button = new B4XViewWrapper();
        return "";
    }

    public void _clv1_itemclick(int _index, Object _value) throws Exception {
        // Each click gets its own state machine, so its index and value survive the wait for the
        // path walk.
        new ResumableSub_CLV1_ItemClick(this, _index, _value).resume(ba, null);
    }

    public Object _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        return this;
    }

    /**
     * Starts the path walk and wraps it so that a caller can Wait For its completion and receive
     * its boolean result.
     */
    public Common.ResumableSubWrapper _mypath_vap() throws Exception {
        ResumableSub_MyPath_vap rsub = new ResumableSub_MyPath_vap(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    public String _tools() throws Exception {
        // Colours are copied from the main page on every call, so a change there takes effect the
        // next time the page is created.
        _colorprimary = b4xpages._mainpage(ba)._colorprimary;
        _colorsecondry = b4xpages._mainpage(ba)._colorsecondry;
        _root.setColor((int) Double.parseDouble(_colorprimary));
        _back_b4ximageview._load(File.getDirAssets(), "back.jpg");
        _back_b4ximageview._mbackgroundcolor = Common.Colors.Transparent;
        _back_b4ximageview._setresizemode("FILL");
        _title_label.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 12.0F, 20.0F));
        _title_label.SetColorAndBorder((int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0),
                (int) Double.parseDouble(_colorprimary), Common.DipToCurrent(0));
        _title_label.SetTextAlignment("CENTER", "CENTER");
        _title_label.setText(BA.ObjectToCharSequence("\u0642\u0627\u0626\u0645\u0629 \u0628\u062a\u0635\u0646\u064a\u0641\u0627\u062a \u0627\u0644\u0643\u062a\u0628 \u0627\u0644\u0645\u0641\u0636\u0644\u0629"));
        _title_label.setTextSize(16.0F);
        _title_label.setTextColor((int) Double.parseDouble(_colorprimary));
        // The placeholder gets a transparent fill and no border, so only its rich text shows over
        // the list.
        _nulllistlabel.SetColorAndBorder(Common.Colors.Transparent, Common.DipToCurrent(0), Common.Colors.Transparent, Common.DipToCurrent(0));
        _clv1._defaulttextbackgroundcolor = Common.Colors.Transparent;
        _clv1._getbase().setColor(Common.Colors.Transparent);
        // Empty-list placeholder: a large icon followed by the message text
        CSBuilder _cs = new CSBuilder();
        TypefaceWrapper _arabictypeface = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets(callsuball._fontname_droidsansarabic));
        // PopAll closes the icon's colour, typeface, size and alignment spans, so the message
        // segment starts with its own styles; the newline after the icon puts the message on the
        // next line.
        _cs.Initialize().Color((int) Double.parseDouble(_colorsecondry))
                .Typeface(TypefaceWrapper.getMATERIALICONS()).Size(150)
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(59688)) + "\n")).PopAll()
                .Color((int) Double.parseDouble(_colorsecondry)).Typeface(_arabictypeface.getObject()).Size(30)
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence("\u0644\u0645 \u062a\u062a\u0645 \u0627\u0636\u0627\u0641\u0629 \u0639\u0646\u0627\u0635\u0631 \u0625\u0644\u0649 \u0642\u0627\u0626\u0645\u0629 \u062a\u0635\u0646\u064a\u0641\u0627\u062a \u0627\u0644\u0643\u062a\u0628 \u0627\u0644\u0645\u0641\u0636\u0644\u0629"))
                .PopAll();
        // The placeholder is built once here but left hidden; the appear routine decides after
        // each fill whether to show it.
        _nulllistlabel.setText(BA.ObjectToCharSequence(_cs.getObject()));
        _nulllistlabel.setVisible(false);
        // The back button's view is cast to Button for the text colour helper, so the layout must
        // hold a Button under that name or the cast fails.
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                        (Button) _back_button.getObject()));
        _back_button.SetColorAndBorder(Common.Colors.Transparent, Common.DipToCurrent(1), (int) Double.parseDouble(_colorsecondry),
                Common.DipToCurrent(0));
        // The glyph set on the next line is taken from this icon font, so the font and the
        // character must change together.
        _back_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(25.0F));
        _back_button.setText(BA.ObjectToCharSequence(Common.Chr(61700)));
        _back_button.SetTextAlignment("CENTER", "LEFT");
        return "";
    }

    @Override
    public Object callSub(String _methodname, Object _sender, Object[] _args) throws Exception {
        // Only B4XPAGE_CREATED is dispatched here; any other name returns SubNotFound to the
        // caller.
        BA.senderHolder.set(_sender);
        if (BA.fastSubCompare(_methodname, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) _args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    public void _complete(boolean _success) throws Exception {
    }

    /**
     * Refill routine run on each appear; its fields keep the cursor, the counters and the current
     * panel across sleeps.
     */
    public static class ResumableSub_B4XPage_Appear extends BA.ResumableSub {
        CSBuilder _cs = null;
        SQL.ResultSetWrapper _rs = null;
        int _idx = 0;
        int _myindex = 0;
        B4XViewWrapper _p = null;
        m_vap parent;

        public ResumableSub_B4XPage_Appear(m_vap parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        // Queries every row flagged Vap=1, clears the list and claims a new fill
                        // number before any row is read.
                        this.state = 1;
                        _cs = new CSBuilder();
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT * FROM header where Vap=1"));
                        parent._clv1._clear();
                        _idx = 0;
                        // Each fill takes the next number; an earlier fill that is still sleeping
                        // sees that it is no longer the last one and stops (state 10).
                        parent._fillindex = parent._fillindex + 1;
                        // Example: a first appear sets _fillindex to 1 and keeps 1. If the page
                        // appears again during its sleeps, the new fill sets 2, so the older one
                        // sees 1 != 2 on waking, closes its cursor and returns without touching
                        // the list or the placeholder.
                        _myindex = parent._fillindex;
                        break;
                    case 1:
                        // do while rs.NextRow
                        this.state = 4;
                        // When no row is left, control goes to state 4 to close the cursor and
                        // decide on the placeholder; when a row is read, it goes to state 3.
                        if (_rs.NextRow()) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 1;
                        // Pauses 20 ms before each row; resuming enters state 10, which adds the
                        // row and loops back to state 1 for the next one.
                        Common.Sleep(ba, this, 20);
                        this.state = 10;
                        return;
                    case 4:
                        this.state = 9;
                        _rs.Close();
                        // The placeholder is shown and brought over the list only when no row was
                        // added; otherwise it is hidden.
                        if (parent._clv1._getsize() == 0) {
                            this.state = 6;
                        } else {
                            this.state = 8;
                        }
                        break;
                    case 6:
                        this.state = 9;
                        parent._nulllistlabel.setVisible(true);
                        parent._nulllistlabel.BringToFront();
                        break;
                    case 8:
                        this.state = 9;
                        parent._nulllistlabel.setVisible(false);
                        break;
                    case 9:
                        this.state = -1;
                        break;
                    case 10:
                        this.state = 1;
                        // A superseded fill returns here and is not resumed again, so the newer
                        // fill alone finishes the list and sets the placeholder.
                        if (_myindex != parent._fillindex) {
                            _rs.Close();
                            return;
                        }
                        _cs.Initialize().Color((int) Double.parseDouble(parent._colorsecondry))
                                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_NORMAL"))
                                .Typeface(TypefaceWrapper.LoadFromAssets(callsuball._fontname_droidsansarabic))
                                .Size(14).Append(BA.ObjectToCharSequence(_rs.GetString("Name"))).PopAll();
                        // The item's value is the row's Id, which the click handler later passes
                        // on as the item tag.
                        parent._clv1._addtextitem(_cs.getObject(), _rs.GetInt("Id"));
                        // Because the list was cleared in state 0, the running _idx equals the
                        // position of the item just added, so the panel styled is the new row's.
                        _p = parent._clv1._getpanel(_idx);
                        _p.SetColorAndBorder((int) Double.parseDouble(parent._colorprimary), Common.DipToCurrent(1),
                                (int) Double.parseDouble(parent._colorsecondry), Common.DipToCurrent(0));
                        _idx++;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static class ResumableSub_CLV1_ItemClick extends BA.ResumableSub {
        B4XViewWrapper _p = null;
        boolean _mypath_vapsuss = false;
        m_vap parent;
        int _index;
        Object _value;

        public ResumableSub_CLV1_ItemClick(m_vap parent, int _index, Object _value) {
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
                        this.state = -1;
                        // The tag and text must reach the main page before the path walk starts,
                        // because the walk reads the tag to find its first row; the text is read
                        // from the panel's first child view.
                        _p = parent._clv1._getpanel(_index);
                        b4xpages._mainpage(ba)._itemtagvalue = (int) BA.ObjectToNumber(_value);
                        b4xpages._mainpage(ba)._itemtextvalue = _p.GetView(0).getText();
                        Common.WaitFor("complete", ba, this, parent._mypath_vap());
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        _mypath_vapsuss = (Boolean) result[0];
                        Common.LogImpl("361734922", b4xpages._mainpage(ba)._diraudio, 0);
                        // The page opens only after the walk has stored diraudio, so the details
                        // page is shown after the path for this item is set.
                        b4xpages._showpage(ba, "m_detailsPage");
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Walks up to four levels from the clicked row through the Parent column, collecting names
     * from child to ancestor in _n1 to _n4.
     */
    public static class ResumableSub_MyPath_vap extends BA.ResumableSub {
        String _n1 = "";
        String _n2 = "";
        String _n3 = "";
        String _n4 = "";
        SQL.ResultSetWrapper _rs = null;
        SQL.ResultSetWrapper _rs2 = null;
        SQL.ResultSetWrapper _rs3 = null;
        SQL.ResultSetWrapper _rs4 = null;
        String _mypath = "";
        m_vap parent;

        public ResumableSub_MyPath_vap(m_vap parent) {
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
                        this.state = 1;
                        _n1 = "";
                        _n2 = "";
                        _n3 = "";
                        _n4 = "";
                        // The names are reset so that a level with no row stays empty; the first
                        // query fetches the clicked row by the Id stored on the main page.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Parent,Name FROM header where Id="
                                        + BA.NumberToString(b4xpages._mainpage(ba)._itemtagvalue)));
                        break;
                    case 1:
                        this.state = 16;
                        if (_rs.NextRow()) {
                            this.state = 3;
                        }
                        break;
                    case 3:
                        this.state = 4;
                        // Each level reads its row's Name and queries the row whose Id is that
                        // row's Parent; when a level has no row, its cursor is closed and control
                        // returns to the level above.
                        _n1 = _rs.GetString("Name");
                        _rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Parent,Name FROM header where Id="
                                        + BA.NumberToString(_rs.GetInt("Parent"))));
                        break;
                    case 4:
                        this.state = 15;
                        if (_rs2.NextRow()) {
                            this.state = 6;
                        }
                        break;
                    case 6:
                        this.state = 7;
                        _n2 = _rs2.GetString("Name");
                        _rs3 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Parent,Name FROM header where Id="
                                        + BA.NumberToString(_rs2.GetInt("Parent"))));
                        break;
                    case 7:
                        this.state = 14;
                        if (_rs3.NextRow()) {
                            this.state = 9;
                        }
                        break;
                    case 9:
                        this.state = 10;
                        _n3 = _rs3.GetString("Name");
                        _rs4 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Parent,Name FROM header where Id="
                                        + BA.NumberToString(_rs3.GetInt("Parent"))));
                        break;
                    case 10:
                        this.state = 13;
                        if (_rs4.NextRow()) {
                            this.state = 12;
                        }
                        break;
                    case 12:
                        // After a row, control returns to the same level's NextRow check, so if a
                        // query yields several rows, the name of the last one is kept.
                        this.state = 10;
                        _n4 = _rs4.GetString("Name");
                        break;
                    case 13:
                        this.state = 7;
                        _rs4.Close();
                        break;
                    case 14:
                        this.state = 4;
                        _rs3.Close();
                        break;
                    case 15:
                        this.state = 1;
                        _rs2.Close();
                        break;
                    case 16:
                        // Build the audio path from as many parent levels as were found
                        this.state = 23;
                        _rs.Close();
                        // An empty _n3 selects the two-level path. Example: clicked row C with
                        // parent B, grandparent A and no row above A gives _n3=A and an empty _n4,
                        // so state 20 builds /Audio/A/B/C; when a fourth name is present, state 22
                        // puts it first.
                        if (_n3.equals("")) {
                            this.state = 18;
                        } else if (_n4.equals("")) {
                            this.state = 20;
                        } else {
                            this.state = 22;
                        }
                        break;
                    case 18:
                        this.state = 23;
                        _mypath = "/Audio/" + _n2 + "/" + _n1;
                        // The full path, prefixed with callsuball._dir, is stored on the main
                        // page, where the click handler logs it.
                        b4xpages._mainpage(ba)._diraudio = callsuball._dir + _mypath;
                        break;
                    case 20:
                        this.state = 23;
                        _mypath = "/Audio/" + _n3 + "/" + _n2 + "/" + _n1;
                        b4xpages._mainpage(ba)._diraudio = callsuball._dir + _mypath;
                        break;
                    case 22:
                        this.state = 23;
                        _mypath = "/Audio/" + _n4 + "/" + _n3 + "/" + _n2 + "/" + _n1;
                        b4xpages._mainpage(ba)._diraudio = callsuball._dir + _mypath;
                        break;
                    case 23:
                        this.state = 26;
                        // The folder is made only when it is missing, and state 26 returns true
                        // whether or not one was created.
                        if (!File.Exists(callsuball._dir + _mypath, "")) {
                            this.state = 25;
                        }
                        break;
                    case 25:
                        this.state = 26;
                        File.MakeDir(callsuball._dir, _mypath);
                        break;
                    case 26:
                        this.state = -1;
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        break;
                }
            }
        }
    }
}

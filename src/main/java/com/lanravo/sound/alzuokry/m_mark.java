/*
 * Implements a page that lists every `details` row with `Mark=1` and opens the details page for
 * the item the user taps. `_initialize` resets all view fields through `_class_globals`. When the
 * page is created, the `lu_mark` layout is loaded, the shared database is opened and `_tools`
 * styles the views with colors read from the main page. Each appearance starts a resumable fill
 * that adds one styled list item per row, pausing between rows, and uses `_fillindex` to abandon a
 * fill that a newer one has replaced. A tap stores the item's header id and name on the main page,
 * runs `_mypath_vap` to build an audio folder path from up to four header levels and create it,
 * then shows `m_detailsPage`.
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
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class m_mark extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Shared by all instances: the first instance to initialize loads the sub table through its
     * BA, and later instances pass the stored map to their BA.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public SQL _sql1 = null;
    public String _colorprimary = "";
    public String _colorsecondry = "";
    public B4XViewWrapper _title_label = null;
    public b4ximageview _back_b4ximageview = null;
    /**
     * Filled from a tapped item: the id comes from the part after "///" in the item's value, and
     * the text from the part after ">>> " in its label.
     */
    public int _header_id = 0;
    public String _header_text = "";
    /**
     * Counter that every fill increments; a sleeping fill compares its own number with this value
     * to learn whether a newer fill has started.
     */
    public int _fillindex = 0;
    public customlistview _clv1 = null;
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

    /**
     * The BA is built only on the first call. Either branch then runs `_class_globals`, by
     * reflection in shell mode or as a raised event otherwise, so every view field is replaced
     * with a fresh wrapper.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.lanravo.sound.alzuokry.m_mark");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", m_mark.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Starts a new fill each time the page appears; the call returns at the fill's first sleep
     * rather than when the list is complete.
     */
    public void _b4xpage_appear() throws Exception {
        new ResumableSub_B4XPage_Appear(this).resume(ba, null);
    }

    /**
     * Reached through `callSub` with the `B4XPAGE_CREATED` key. `_tools` styles the views, so it
     * must run after `LoadLayout`. The database is opened only if it is not open yet, using the
     * folder and file name held by the main page.
     */
    public String _b4xpage_created(B4XViewWrapper _root1) throws Exception {
        _root = _root1;
        _root1.LoadLayout("lu_mark", ba);
        if (!_sql1.IsInitialized()) {
            _sql1.Initialize(b4xpages._mainpage(ba)._dir_db, b4xpages._mainpage(ba)._db_name, false);
        }
        _tools();
        return "";
    }

    /**
     * Closes this page through `b4xpages`, which takes the page instance itself.
     */
    public String _back_button_click() throws Exception {
        b4xpages._closepage(ba, this);
        return "";
    }

    /**
     * Resets every view and database field to a new, uninitialized wrapper. The color strings stay
     * empty until `_tools` copies them from the main page.
     */
    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _sql1 = new SQL();
        _colorprimary = "";
        _colorsecondry = "";
        _title_label = new B4XViewWrapper();
        _back_b4ximageview = new b4ximageview();
        _header_id = 0;
        _header_text = "";
        _fillindex = 0;
        _clv1 = new customlistview();
        _nulllistlabel = new B4XViewWrapper();
        _back_button = new B4XViewWrapper();
        return "";
    }

    /**
     * `_value` is the "url///headerId" string that the fill stored for this item.
     */
    public void _clv1_itemclick(int _index, Object _value) throws Exception {
        new ResumableSub_CLV1_ItemClick(this, _index, _value).resume(ba, null);
    }

    public Object _initialize(BA ba) throws Exception {
        innerInitialize(ba);
        return this;
    }

    /**
     * `ResumableSub_MyPath_vap` never sleeps, so the whole path search and folder creation finish
     * inside this first `resume` call. The returned wrapper lets a caller wait for the result.
     */
    public Common.ResumableSubWrapper _mypath_vap() throws Exception {
        ResumableSub_MyPath_vap rsub = new ResumableSub_MyPath_vap(this);
        rsub.resume(ba, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Colors are kept as numeric strings on the main page and are parsed with `Double.parseDouble`
     * before the cast to int; for example, "-1234567.0" becomes -1234567. A non-numeric string
     * throws `NumberFormatException` here.
     */
    public String _tools() throws Exception {
        _colorprimary = b4xpages._mainpage(ba)._colorprimary;
        _colorsecondry = b4xpages._mainpage(ba)._colorsecondry;
        _root.setColor((int) Double.parseDouble(_colorprimary));
        // The back image is drawn to fill its view over a transparent background.
        _back_b4ximageview._load(File.getDirAssets(), "back.jpg");
        _back_b4ximageview._mbackgroundcolor = Common.Colors.Transparent;
        _back_b4ximageview._setresizemode("FILL");
        _title_label.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 12.0F, 20.0F));
        _title_label.SetColorAndBorder((int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0),
                (int) Double.parseDouble(_colorprimary), Common.DipToCurrent(0));
        _title_label.SetTextAlignment("CENTER", "CENTER");
        _title_label.setText(BA.ObjectToCharSequence("\u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0639\u0644\u0627\u0645\u0627\u062a \u0627\u0644\u0645\u0631\u062c\u0639\u064a\u0629 \u0644\u0644\u0635\u0648\u062a\u064a\u0627\u062a"));
        _title_label.setTextSize(16.0F);
        _title_label.setTextColor((int) Double.parseDouble(_colorprimary));
        // The empty-list label, the list background and the default item background are made
        // transparent, so the root color set above shows through.
        _nulllistlabel.SetColorAndBorder(Common.Colors.Transparent, Common.DipToCurrent(0), Common.Colors.Transparent, Common.DipToCurrent(0));
        _clv1._defaulttextbackgroundcolor = Common.Colors.Transparent;
        _clv1._getbase().setColor(Common.Colors.Transparent);
        CSBuilder _cs = new CSBuilder();
        // The Arabic typeface is loaded once here for the second part of the empty-list message.
        TypefaceWrapper _arabictypeface = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets(callsuball._fontname_droidsansarabic));
        // Placeholder shown when the list is empty: a large icon followed by a message
        _cs.Initialize().Color((int) Double.parseDouble(_colorsecondry))
                .Typeface(TypefaceWrapper.getMATERIALICONS()).Size(150)
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(59688)) + "\n")).PopAll()
                .Color((int) Double.parseDouble(_colorsecondry)).Typeface(_arabictypeface.getObject()).Size(30)
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence("\u0644\u0645 \u062a\u062a\u0645 \u0627\u0636\u0627\u0641\u0629 \u0639\u0646\u0627\u0635\u0631 \u0625\u0644\u0649 \u0642\u0627\u0626\u0645\u0629 \u0627\u0644\u0639\u0644\u0627\u0645\u0627\u062a \u0627\u0644\u0645\u0631\u062c\u0639\u064a\u0629 \u0644\u0644\u0635\u0648\u062a\u064a\u0627\u062a"))
                .PopAll();
        // The message is built now but kept hidden; each fill decides whether to show it,
        // depending on whether any rows were added.
        _nulllistlabel.setText(BA.ObjectToCharSequence(_cs.getObject()));
        _nulllistlabel.setVisible(false);
        // The helper takes a `ButtonWrapper`, so the back button's native view is cast to
        // `Button`; a layout view of another type would throw `ClassCastException`.
        callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                        (Button) _back_button.getObject()));
        _back_button.SetColorAndBorder(Common.Colors.Transparent, Common.DipToCurrent(1), (int) Double.parseDouble(_colorsecondry),
                Common.DipToCurrent(0));
        _back_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(25.0F));
        _back_button.setText(BA.ObjectToCharSequence(Common.Chr(61700)));
        // The glyph comes from the FontAwesome font set two lines above, so the text and the font
        // must stay paired.
        _back_button.SetTextAlignment("CENTER", "LEFT");
        return "";
    }

    /**
     * `B4XPAGE_CREATED` is the only name dispatched here; any other name gets `SubNotFound`. The
     * sender is recorded first so the called sub can read it.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(sub, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    public void _complete(boolean _success) throws Exception {}

    /**
     * Locals live in fields so they survive across sleeps. `state` selects the step to run on each
     * `resume`, and -1 ends the sub.
     */
    public static class ResumableSub_B4XPage_Appear extends BA.ResumableSub {
        CSBuilder _cs = null;
        SQL.ResultSetWrapper _rs = null;
        int _idx = 0;
        int _myindex = 0;
        B4XViewWrapper _p = null;
        m_mark parent;

        public ResumableSub_B4XPage_Appear(m_mark parent) {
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
                        _cs = new CSBuilder();
                        // Two subqueries attach the parent header's name and id to each marked
                        // row. A row whose `Parent` matches no header gets null for both columns.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Title,Url,\n\t(SELECT Name FROM header where Id=details.Parent) As Name,\n\t(SELECT Id FROM header where Id=details.Parent) As header_Id\n\t FROM details where Mark=1"));
                        // The list is cleared and `_idx` restarts at 0, so `_getpanel(_idx)`
                        // always refers to the item that was just added.
                        parent._clv1._clear();
                        _idx = 0;
                        // Each fill takes the next number; an earlier fill that is still sleeping
                        // sees that it is no longer the last one and stops (state 10).
                        parent._fillindex = parent._fillindex + 1;
                        _myindex = parent._fillindex;
                        continue;
                    case 1:
                        // With no further row the fill goes to state 4 to finish; a row sends it
                        // to state 3 to sleep before rendering it.
                        state = 4;
                        if (_rs.NextRow()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 1;
                        // Sleeping 20 ms per row lets the UI update between items. State 10, set
                        // after the call, is where the fill resumes; the earlier `state = 1` is
                        // overwritten.
                        Common.Sleep(ba, this, 20);
                        state = 10;
                        return;
                    case 4:
                        state = 9;
                        _rs.Close();
                        // If no item was added, the placeholder is shown and brought in front of
                        // the list; otherwise it is hidden.
                        if (parent._clv1._getsize() == 0) {
                            state = 6;
                            continue;
                        }
                        state = 8;
                        continue;
                    case 6:
                        state = 9;
                        parent._nulllistlabel.setVisible(true);
                        parent._nulllistlabel.BringToFront();
                        continue;
                    case 8:
                        state = 9;
                        parent._nulllistlabel.setVisible(false);
                        continue;
                    case 9:
                        state = -1;
                        continue;
                    case 10:
                        state = 1;
                        // Example: two quick appearances give the first fill `_myindex` 1 and
                        // raise `_fillindex` to 2 for the second. The first fill wakes, sees 1 ≠
                        // 2, closes its own cursor and stops, while the second continues.
                        if (_myindex != parent._fillindex) {
                            _rs.Close();
                            return;
                        }
                        // Item text: title, then ">>> " and the header name
                        _cs.Initialize().Color((int) Double.parseDouble(parent._colorsecondry))
                                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_NORMAL"))
                                .Typeface(TypefaceWrapper.LoadFromAssets(callsuball._fontname_droidsansarabic))
                                .Size(14).Append(BA.ObjectToCharSequence(_rs.GetString("Title") + "\n")).Color(-16758628)
                                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_NORMAL"))
                                .Typeface(TypefaceWrapper.LoadFromAssets(callsuball._fontname_droidsansarabic))
                                .Size(14).Append(BA.ObjectToCharSequence(">>> ")).Color(-9107962)
                                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_NORMAL"))
                                .Typeface(TypefaceWrapper.LoadFromAssets(callsuball._fontname_droidsansarabic))
                                .Size(14).Append(BA.ObjectToCharSequence(_rs.GetString("Name"))).PopAll();
                        // Item value: url and header id joined by "///"
                        parent._clv1._addtextitem(_cs.getObject(),
                                _rs.GetString("Url") + "///" + BA.NumberToString(_rs.GetInt("header_Id")));
                        // Each item panel gets the primary color with a 1 dip border in the
                        // secondary color.
                        _p = parent._clv1._getpanel(_idx);
                        _p.SetColorAndBorder((int) Double.parseDouble(parent._colorprimary), Common.DipToCurrent(1),
                                (int) Double.parseDouble(parent._colorsecondry), Common.DipToCurrent(0));
                        // Going back to state 1 reads the next row, so rows are rendered one per
                        // sleep.
                        _idx++;
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Handles a tap in a single pass up to the wait for `_mypath_vap`, then resumes in state 1 to
     * show the details page.
     */
    public static class ResumableSub_CLV1_ItemClick extends BA.ResumableSub {
        B4XViewWrapper _p = null;
        String[] _forvalue = null;
        String[] _fortext = null;
        boolean _mypath_vapsuss = false;
        m_mark parent;
        int _index;
        Object _value;

        public ResumableSub_CLV1_ItemClick(m_mark parent, int _index, Object _value) {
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
                        _p = parent._clv1._getpanel(_index);
                        // Index 1 is the header id written by the fill; for example, "x///12"
                        // gives `["x", "12"]`, and "12" parses to 12.
                        _forvalue = Regex.Split("///", BA.ObjectToString(_value));
                        parent._header_id = (int) Double.parseDouble(_forvalue[1]);
                        // The label text is "Title\n>>> Name", so index 1 of the split is the
                        // header name.
                        _fortext = Regex.Split(">>> ", _p.GetView(0).getText());
                        parent._header_text = _fortext[1];
                        // The main page holds these values so that `_mypath_vap`, and whatever
                        // page is opened next, can read them.
                        b4xpages._mainpage(ba)._itemtagvalue = parent._header_id;
                        b4xpages._mainpage(ba)._itemtextvalue = parent._header_text;
                        // Waits for the `complete` event of the path builder; `resume` then
                        // continues in state 1 with the builder's return value in `result[0]`.
                        Common.WaitFor("complete", ba, this, parent._mypath_vap());
                        this.state = 1;
                        return;
                    case 1:
                        this.state = -1;
                        _mypath_vapsuss = (Boolean) result[0];
                        // Shown only after the audio folder path has been set and created.
                        b4xpages._showpage(ba, "m_detailsPage");
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Climbs the header table from the tapped header through up to three ancestors, collecting
     * their names into `_n1` to `_n4`.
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
        m_mark parent;

        public ResumableSub_MyPath_vap(m_mark parent) {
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
                        _n1 = "";
                        _n2 = "";
                        _n3 = "";
                        _n4 = "";
                        // The starting header is the one stored on the main page by the click
                        // handler.
                        _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Parent,Name FROM header where Id="
                                        + BA.NumberToString(b4xpages._mainpage(ba)._itemtagvalue)));
                        continue;
                    case 1:
                        // Each level runs its own cursor loop. The next level is queried only
                        // after the current level reads a row, and each level's cursor is closed
                        // before control returns to the level above.
                        state = 16;
                        if (_rs.NextRow()) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // `_n1` is the tapped header's own name, `_n2` its parent's, `_n3` its
                        // grandparent's and `_n4` its great-grandparent's.
                        _n1 = _rs.GetString("Name");
                        _rs2 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Parent,Name FROM header where Id="
                                        + BA.NumberToString(_rs.GetInt("Parent"))));
                        continue;
                    case 4:
                        state = 15;
                        if (_rs2.NextRow()) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        _n2 = _rs2.GetString("Name");
                        _rs3 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Parent,Name FROM header where Id="
                                        + BA.NumberToString(_rs2.GetInt("Parent"))));
                        continue;
                    case 7:
                        state = 14;
                        if (_rs3.NextRow()) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        _n3 = _rs3.GetString("Name");
                        _rs4 = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                parent._sql1.ExecQuery("SELECT Parent,Name FROM header where Id="
                                        + BA.NumberToString(_rs3.GetInt("Parent"))));
                        continue;
                    case 10:
                        state = 13;
                        if (_rs4.NextRow()) {
                            state = 12;
                        }
                        continue;
                    case 12:
                        // Looping back to state 10 reads any further rows, so `_n4` keeps the name
                        // from the last matching row.
                        state = 10;
                        _n4 = _rs4.GetString("Name");
                        continue;
                    case 13:
                        state = 7;
                        _rs4.Close();
                        continue;
                    case 14:
                        state = 4;
                        _rs3.Close();
                        continue;
                    case 15:
                        state = 1;
                        _rs2.Close();
                        continue;
                    case 16:
                        // Path depth depends on how many parent headers were found
                        state = 23;
                        _rs.Close();
                        // The path depth follows the deepest name found. An empty `_n3` gives two
                        // levels, an empty `_n4` three, otherwise four; for example, `_n1`="C",
                        // `_n2`="B", `_n3`="" gives "/Audio/B/C".
                        if (_n3.equals("")) {
                            state = 18;
                            continue;
                        }
                        if (_n4.equals("")) {
                            state = 20;
                            continue;
                        }
                        if (!_n4.equals("")) {
                            state = 22;
                        }
                        continue;
                    case 18:
                        state = 23;
                        _mypath = "/Audio/" + _n2 + "/" + _n1;
                        // The full folder path, root plus relative path, is published on the main
                        // page.
                        b4xpages._mainpage(ba)._diraudio = callsuball._dir + _mypath;
                        continue;
                    case 20:
                        state = 23;
                        _mypath = "/Audio/" + _n3 + "/" + _n2 + "/" + _n1;
                        b4xpages._mainpage(ba)._diraudio = callsuball._dir + _mypath;
                        continue;
                    case 22:
                        state = 23;
                        _mypath = "/Audio/" + _n4 + "/" + _n3 + "/" + _n2 + "/" + _n1;
                        b4xpages._mainpage(ba)._diraudio = callsuball._dir + _mypath;
                        continue;
                    case 23:
                        state = 26;
                        // An empty file name makes `Exists` test the folder itself. `MakeDir` then
                        // creates the relative path under `callsuball._dir` only when it is
                        // missing.
                        if (!File.Exists(callsuball._dir + _mypath, "")) {
                            state = 25;
                        }
                        continue;
                    case 25:
                        state = 26;
                        File.MakeDir(callsuball._dir, _mypath);
                        continue;
                    case 26:
                        state = -1;
                        // Every branch above ends here, so the waiting caller always receives
                        // true.
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    default:
                        continue;
                }
            }
        }
    }
}

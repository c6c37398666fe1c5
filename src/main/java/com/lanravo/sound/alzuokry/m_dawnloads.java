/*
 * Shows the sounds stored in the database under the main page's current item, marks those whose
 * file exists in an external storage folder, and lets the user share a row as text with links or
 * as a sound file. _b4xpage_created loads the layout, wires storage, the list wrapper and the
 * database, and then calls _tools. Each appearance runs ResumableSub_B4XPage_Appear, which may
 * first ask for a folder and then rebuilds the list. _clv1_visiblerangechanged builds row views
 * only when rows scroll into view. The share handlers find their row from the pressed button.
 * Colours are copied as numeric strings from the main page in _tools and parsed wherever they are
 * used, so _tools must run before any row is drawn.
 */
package com.lanravo.sound.alzuokry;

import android.text.Layout;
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
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;
import b4a.example3.customlistview;

import java.lang.reflect.Method;
import java.util.HashMap;

public class m_dawnloads extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so every instance shares it; it is filled from the class's methods the first time
     * any instance initializes and is reused after that.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public SQL _sql1 = null;
    public preoptimizedclv _pclv = null;
    public B4XViewWrapper _title_label = null;
    public B4XViewWrapper _empety_label = null;
    /**
     * Holds a colour as the text of an integer, parsed with Double.parseDouble wherever it is
     * used; the empty default would throw NumberFormatException if parsed before _tools copies the
     * main page's value.
     */
    public String _colorprimary = "";
    public String _colorsecondry = "";
    public swiftbutton _back_swiftbutton = null;
    public b4ximageview _back_b4ximageview = null;
    public customlistview _clv1 = null;
    public B4XViewWrapper _clv1_title_label = null;
    public swiftbutton _informaiton_swiftbutton = null;
    public b4ximageview _informaitondesplay_b4ximageview = null;
    public B4XViewWrapper _clv1_sharesound_button = null;
    public B4XViewWrapper _clv1_sharetext_button = null;
    public b4xloadingindicator _b4xloading = null;
    /**
     * Set by the text share to the main page's url prefix followed by the row's Url, and then used
     * in the shared text and the log.
     */
    public String _valueclv1 = "";
    public externalstorage _storage = null;
    /**
     * Stays false until the appear routine has been through the folder picker once; after that,
     * later appearances skip the picker.
     */
    public boolean _storagepickfolderok = false;
    /**
     * _class_globals fills it with a new instance, and _b4xpage_created then replaces it with the
     * page registered as "m_detailsPage", whose helpers find the storage folder and copy files.
     */
    public m_details _storage_m_details = null;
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
     * Creates the BA context only once per instance and loads the shared sub table on the first
     * instance. It then runs _class_globals, directly by reflection in shell mode and through the
     * event system otherwise, so every field holds a fresh object before any page event arrives.
     */
    private void innerInitialize(BA parentBA) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(parentBA, this, htSubs, "com.lanravo.sound.alzuokry.m_dawnloads");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", m_dawnloads.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    /**
     * Only starts the resumable routine; the call returns at its first wait, and the rest runs
     * when the awaited event or sleep resumes it.
     */
    public void _b4xpage_appear() throws Exception {
        new ResumableSub_B4XPage_Appear(this).resume(ba, null);
    }

    /**
     * The layout is loaded first because it binds the view fields used by the following lines.
     * Storage gets the event prefix "Storage", which produces the storage_externalfolderavailable
     * event the appear routine waits for.
     */
    public String _b4xpage_created(B4XViewWrapper root) throws Exception {
        _root = root;
        root.LoadLayout("lu_dawnloads", ba);
        _storage._initialize(ba, this, "Storage");
        _storage_m_details = (m_details) b4xpages._getpage(ba, "m_detailsPage");
        _hideloading();
        _pclv._initialize(ba, this, "PCLV", _clv1);
        _clv1._asview().setColor(Colors.Transparent);
        _informaitondesplay_b4ximageview._mbase.setVisible(false);
        // The database is opened only once, from the main page's folder and file name; the false
        // argument tells SQL not to create the file if it is absent.
        if (!_sql1.IsInitialized()) {
            _sql1.Initialize(b4xpages._mainpage(ba)._dir_db, b4xpages._mainpage(ba)._db_name, false);
        }
        // The colours and styling are applied last, after every view from the layout exists.
        _tools();
        return "";
    }

    public String _back_swiftbutton_click() throws Exception {
        // The first press only hides the information image
        if (_informaitondesplay_b4ximageview._mbase.getVisible()) {
            _informaitondesplay_b4ximageview._mbase.setVisible(false);
            return "";
        }
        // When the information image is already hidden, the press closes this page instead.
        b4xpages._closepage(ba, this);
        return "";
    }

    /**
     * Resets every field to a new empty object or default value. It is reached through
     * innerInitialize, and the layout later replaces the view wrappers.
     */
    public String _class_globals() throws Exception {
        _root = new B4XViewWrapper();
        _xui = new B4XViewWrapper.XUI();
        _sql1 = new SQL();
        _pclv = new preoptimizedclv();
        _title_label = new B4XViewWrapper();
        _empety_label = new B4XViewWrapper();
        _colorprimary = "";
        _colorsecondry = "";
        _back_swiftbutton = new swiftbutton();
        _back_b4ximageview = new b4ximageview();
        _clv1 = new customlistview();
        _clv1_title_label = new B4XViewWrapper();
        _informaiton_swiftbutton = new swiftbutton();
        _informaitondesplay_b4ximageview = new b4ximageview();
        _clv1_sharesound_button = new B4XViewWrapper();
        _clv1_sharetext_button = new B4XViewWrapper();
        _b4xloading = new b4xloadingindicator();
        _valueclv1 = "";
        _storage = new externalstorage();
        _storagepickfolderok = false;
        _storage_m_details = new m_details();
        return "";
    }

    /**
     * Tapping a row does nothing; both kinds of share go through the buttons inside the row.
     */
    public String _clv1_itemclick(int index, Object value) throws Exception {
        return "";
    }

    public void _clv1_sharesound_button_click() throws Exception {
        new ResumableSub_clv1_ShareSound_Button_Click(this).resume(ba, null);
    }

    /**
     * Common.Sender is the pressed button, and _getitemfromview maps it to the index of its row.
     * The first view of that row's panel supplies the text placed at the head of the message. The
     * message then adds the link, the app's label and version, and the main page's two store
     * links, and the send intent goes out through a chooser.
     */
    public String _clv1_sharetext_button_click() throws Exception {
        int index = _clv1._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                Common.Sender(ba)));
        B4XViewWrapper panel = _clv1._getpanel(index);
        _rowsearchresultdata_d rowData = (_rowsearchresultdata_d) _clv1._getvalue(index);
        String itemText = panel.GetView(0).getText();
        _valueclv1 = b4xpages._mainpage(ba)._urlprefix + rowData.Url;
        // The file name is the last segment of the url
        String[] urlParts = Regex.Split("/", rowData.Url);
        int partCount = urlParts.length;
        String fileName = "";
        // Each pass overwrites fileName, so after the loop it holds the last segment; for Url
        // "a/b/c.mp3" the split gives three parts and fileName ends as "c.mp3". The value is only
        // logged.
        for (int partIndex = 0; partIndex < partCount; partIndex++) {
            fileName = urlParts[partIndex];
        }
        Common.LogImpl("358654743", "ValueClv1FileName : " + fileName, 0);
        Common.LogImpl("358654745", "ValueClv1 : " + _valueclv1, 0);
        String labelName = B4AApplication.getLabelName();
        String versionName = B4AApplication.getVersionName();
        String shareText = itemText + "\n" + _valueclv1
                + "\n\n\u0646\u0634\u0631 \u0628\u0648\u0627\u0633\u0637\u0629 \u062a\u0637\u0628\u064a\u0642 : \n"
                + labelName + " ( " + versionName
                + " ) \n \u064a\u0645\u0643\u0646\u0643 \u062a\u0646\u0632\u064a\u0644\u0647 \u0645\u0646 \u0627\u0644\u0645\u062a\u062c\u0631 \u0628\u0627\u0644\u0636\u063a\u0637 \u0639\u0644\u0649 \u0627\u0644\u0631\u0627\u0628\u0637 \u0641\u064a \u0627\u0644\u0627\u0633\u0641\u0644  \n\u0644\u0644\u0623\u0646\u062f\u0631\u0648\u064a\u062f\n"
                + b4xpages._mainpage(ba)._urlanroid + "\n\u0644\u0644\u0622\u064a\u0641\u0648\u0646\n"
                + b4xpages._mainpage(ba)._urliphone;
        // ACTION_SEND with type text/plain carries the message in EXTRA_TEXT; WrapAsIntentChooser
        // makes Android offer a list of target apps.
        IntentWrapper shareIntent = new IntentWrapper();
        shareIntent.Initialize(IntentWrapper.ACTION_SEND, "");
        shareIntent.PutExtra("android.intent.extra.TEXT", shareText);
        shareIntent.SetType("text/plain");
        shareIntent.WrapAsIntentChooser("\u0645\u0634\u0627\u0631\u0643\u0629 \u0627\u0644\u0631\u0627\u0628\u0637 \u0645\u0639");
        Common.StartActivity(ba, shareIntent.getObject());
        return "";
    }

    /**
     * _pclv reports which indices in the new visible range still lack views; if it returns 4 and
     * 5, the loop builds two panels. Loading the row layout rebinds _clv1_title_label and both
     * button fields to the views just created, so all the styling below applies only to the
     * current row. Rows outside the range stay without views until they scroll in.
     */
    public String _clv1_visiblerangechanged(int firstIndex, int lastIndex) throws Exception {
        BA.IterableList toLoad = _pclv._visiblerangechanged(firstIndex, lastIndex);
        int size = toLoad.getSize();
        for (int position = 0; position < size; position++) {
            int itemIndex = (int) BA.ObjectToNumber(toLoad.Get(position));
            customlistview._clvitem item = _clv1._getrawlistitem(itemIndex);
            // The new panel fills the item's existing panel from 0,0 to its full width and height,
            // so the row layout takes the item's size.
            B4XViewWrapper itemPanel = B4XViewWrapper.XUI.CreatePanel(ba, "");
            item.Panel.AddView((View) itemPanel.getObject(), 0, 0, item.Panel.getWidth(),
                    item.Panel.getHeight());
            itemPanel.LoadLayout("lu_clv1_dawnloads", ba);
            item.Panel.setColor(Colors.Transparent);
            _clv1_title_label.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 12.0F, 12.0F));
            // The label gets a transparent fill with a 1 dip border of the secondary colour and
            // corner radius 5 dip.
            _clv1_title_label.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(1), (int) Double.parseDouble(_colorsecondry),
                    Common.DipToCurrent(5));
            _clv1_title_label.SetTextAlignment("CENTER", "CENTER");
            _clv1_title_label.setTextColor(-9254400);
            ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) _clv1_title_label.getObject())).setEllipsize("END");
            ((LabelWrapper) AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(),
                    (TextView) _clv1_title_label.getObject()))
                    .setPadding(new int[]{Common.DipToCurrent(2), Common.DipToCurrent(0), Common.DipToCurrent(2),
                    Common.DipToCurrent(0)});
            // The value was attached when the appear routine added the item; Find is true only
            // when a file matching the title was found.
            _rowsearchresultdata_d rowData = (_rowsearchresultdata_d) item.Value;
            // Items whose file is not downloaded are greyed out and can't share the sound
            if (!rowData.Find) {
                _clv1_sharesound_button.setVisible(false);
                _clv1_title_label.setTextColor(-7829368);
            } else {
                _clv1_sharesound_button.setVisible(true);
                _clv1_title_label.setTextColor(Colors.Black);
            }
            // Both buttons use the FontAwesome font at size 20 and show one glyph each, chosen by
            // character code, with a secondary-colour border 2 dip wide and corner radius 10 dip.
            _clv1_sharesound_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(20.0F));
            _clv1_sharesound_button.setText(BA.ObjectToCharSequence(Common.Chr(61920)));
            _clv1_sharesound_button.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(2),
                    (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(10));
            _clv1_sharesound_button.setTextColor((int) Double.parseDouble(_colorsecondry));
            // callsuball._buttontextcolor gets the raw Button, obtained by wrapping the same
            // native view in a ButtonWrapper.
            callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                    (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                    (Button) _clv1_sharesound_button.getObject()));
            _clv1_sharetext_button.setFont(B4XViewWrapper.XUI.CreateFontAwesome(20.0F));
            _clv1_sharetext_button.setText(BA.ObjectToCharSequence(Common.Chr(61686)));
            _clv1_sharetext_button.SetColorAndBorder(Colors.Transparent, Common.DipToCurrent(2),
                    (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(10));
            _clv1_sharetext_button.setTextColor((int) Double.parseDouble(_colorsecondry));
            callsuball._buttontextcolor(ba, (int) Double.parseDouble(_colorsecondry),
                    (ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                    (Button) _clv1_sharetext_button.getObject()));
            ((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                    (Button) _clv1_sharesound_button.getObject()))
                    .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0),
                    Common.DipToCurrent(0)});
            ((ButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper(),
                    (Button) _clv1_sharetext_button.getObject()))
                    .setPadding(new int[]{Common.DipToCurrent(0), Common.DipToCurrent(0), Common.DipToCurrent(0),
                    Common.DipToCurrent(0)});
            // The title is set after all the styling, from the row's stored value.
            _clv1_title_label.setText(BA.ObjectToCharSequence(rowData.Title));
        }
        return "";
    }

    /**
     * Initialize first sets defaults (empty strings, 0 and false) and marks the record
     * initialized; the four arguments then overwrite those defaults.
     */
    public _rowsearchresultdata_d _createrowsearchresultdata_d(String url, int id, String title, boolean find) throws Exception {
        _rowsearchresultdata_d rowData = new _rowsearchresultdata_d();
        rowData.Initialize();
        rowData.Id = id;
        rowData.Title = title;
        rowData.Url = url;
        rowData.Find = find;
        return rowData;
    }

    /**
     * The indicator is hidden only if the layout initialized it; otherwise the call does nothing.
     */
    public String _hideloading() throws Exception {
        if (_b4xloading.IsInitialized()) {
            _b4xloading._hide();
        }
        return "";
    }

    /**
     * Toggles the information image; the back button also hides it, so the user can close it
     * either way.
     */
    public String _informaiton_swiftbutton_click() throws Exception {
        if (_informaitondesplay_b4ximageview._mbase.getVisible()) {
            _informaitondesplay_b4ximageview._mbase.setVisible(false);
        } else {
            _informaitondesplay_b4ximageview._mbase.setVisible(true);
        }
        return "";
    }

    /**
     * Returns with no action.
     */
    public String _informaitondesplay_swiftbutton_click() throws Exception {
        return "";
    }

    /**
     * Returns this instance, so a caller can initialize the page and use it in one expression.
     */
    public Object _initialize(BA parentBA) throws Exception {
        innerInitialize(parentBA);
        return this;
    }

    /**
     * _pclv shows this text as the hint while the user drags its seek bar: the title of the row at
     * the reached index.
     */
    public Object _pclv_hintrequested(int index) throws Exception {
        return ((_rowsearchresultdata_d) _clv1._getvalue(index)).Title;
    }

    /**
     * Copies the two colour strings from the main page, so it must run before anything parses
     * them. It loads the two asset images, styles both top buttons and the title label, and builds
     * the empty-state text. The empty label starts hidden, and the appear routine shows it only
     * when the list ends up with no items.
     */
    public String _tools() throws Exception {
        CSBuilder emptyText = new CSBuilder();
        _colorprimary = b4xpages._mainpage(ba)._colorprimary;
        _colorsecondry = b4xpages._mainpage(ba)._colorsecondry;
        _back_b4ximageview._load(File.getDirAssets(), "back.jpg");
        _back_b4ximageview._mbackgroundcolor = Colors.Transparent;
        _back_b4ximageview._setresizemode("FILL");
        TypefaceWrapper arabicTypeface = (TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(new TypefaceWrapper(),
                TypefaceWrapper.LoadFromAssets(callsuball._fontname_droidsansarabic));
        // The CSBuilder text holds two centred lines: one glyph from the Material Icons font at
        // size 150, then a line in the Arabic asset typeface at size 30. PopAll closes the open
        // styles after each part.
        emptyText.Initialize().Color((int) Double.parseDouble(_colorsecondry))
                .Typeface(TypefaceWrapper.getMATERIALICONS()).Size(150)
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence(BA.ObjectToString(Common.Chr(58048)) + "\n")).PopAll()
                .Color((int) Double.parseDouble(_colorsecondry)).Typeface(arabicTypeface.getObject()).Size(30)
                .Alignment(BA.getEnumFromString(Layout.Alignment.class, "ALIGN_CENTER"))
                .Append(BA.ObjectToCharSequence("\u0644\u0627 \u062a\u0640\u0648\u062c\u0640\u062f \u0645\u0644\u0640\u0641\u0627\u062a \u0635\u0648\u062a\u0640\u064a\u0629 \u0645\u0646\u0640\u0632\u0644\u0629"))
                .PopAll();
        _empety_label.setText(BA.ObjectToCharSequence(emptyText.getObject()));
        _empety_label.setVisible(false);
        _back_swiftbutton._xlbl.setFont(B4XViewWrapper.XUI.CreateFontAwesome(25.0F));
        _back_swiftbutton._xlbl.setText(BA.ObjectToCharSequence(Common.Chr(61730)));
        // _setcolors takes the secondary and primary colours parsed to int. _update is called
        // after the label changes so the button redraws with them.
        _back_swiftbutton._setcolors((int) Double.parseDouble(_colorsecondry), (int) Double.parseDouble(_colorprimary));
        _back_swiftbutton._xlbl.setTextColor(-265238);
        _back_swiftbutton._update();
        _informaiton_swiftbutton._xlbl.setFont(B4XViewWrapper.XUI.CreateFontAwesome(25.0F));
        _informaiton_swiftbutton._xlbl.setText(BA.ObjectToCharSequence(Common.Chr(61530)));
        _informaiton_swiftbutton._setcolors((int) Double.parseDouble(_colorsecondry),
                (int) Double.parseDouble(_colorprimary));
        _informaiton_swiftbutton._xlbl.setTextColor(-265238);
        _informaiton_swiftbutton._update();
        // FILL_WIDTH scales the information image to the view's width, unlike the FILL mode used
        // for the back image.
        _informaitondesplay_b4ximageview._load(File.getDirAssets(), "informaiton.jpg");
        _informaitondesplay_b4ximageview._mbackgroundcolor = Colors.White;
        _informaitondesplay_b4ximageview._setresizemode("FILL_WIDTH");
        _title_label.setFont(callsuball._createb4xfont(ba, callsuball._fontname_droidsansarabic, 15.0F, 20.0F));
        _title_label.SetColorAndBorder((int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0),
                (int) Double.parseDouble(_colorsecondry), Common.DipToCurrent(0));
        _title_label.SetTextAlignment("CENTER", "CENTER");
        _title_label.setText(BA.ObjectToCharSequence("\u0627\u062f\u0627\u0631\u0629 \u0627\u0644\u0645\u0644\u0641\u0627\u062a \u0627\u0644\u0635\u0648\u062a\u064a\u0629"));
        _title_label.setTextColor(-265238);
        _empety_label.SetColorAndBorder(Colors.Transparent, 0, Colors.Transparent, 0);
        return "";
    }

    /**
     * The sender is stored before dispatch so Common.Sender works inside the handler. Only
     * B4XPAGE_CREATED is matched here; every other name returns SubNotFound.
     */
    @Override
    public Object callSub(String subName, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        if (BA.fastSubCompare(subName, "B4XPAGE_CREATED")) {
            return _b4xpage_created((B4XViewWrapper) args[0]);
        }
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * Empty target for the "complete" event that the sound share waits on; the waiting routine
     * receives the event's value itself.
     */
    public void _complete(boolean success) throws Exception {}

    /**
     * Empty target for the event the appear routine waits on after starting the folder picker.
     */
    public void _storage_externalfolderavailable() throws Exception {}

    // Fills the list with the page's sounds, marking those already downloaded to external storage
    public static class ResumableSub_B4XPage_Appear extends BA.ResumableSub {
        /**
         * Loop state for the files in the storage folder: the list, its size and the current
         * position, kept as fields so they survive between resume calls.
         */
        BA.IterableList group17;
        int groupLen17;
        int index17;
        m_details _detailspage = null;
        /**
         * Collects the downloaded file names without their ".mp3" text, for matching against
         * database titles.
         */
        List _list1 = null;
        externalstorage._externalfile _f = null;
        SQL.ResultSetWrapper _rs = null;
        m_dawnloads parent;

        public ResumableSub_B4XPage_Appear(m_dawnloads parent) {
            this.parent = parent;
        }

        /**
         * Runs states until one returns; state is a field, so the next call continues where the
         * last one stopped. State 1 goes to 3 only while no folder has been picked. State 3 starts
         * the picker and waits, and the event resumes the routine at 27, which sets the flag and
         * goes on to 4.
         */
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
                        state = 4;
                        if (!this.parent._storagepickfolderok) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        this.parent._storage._selectdir(true);
                        this.parent._storage._setpickeddir2();
                        Common.WaitFor("storage_externalfolderavailable", ba, this, null);
                        state = 27;
                        return;
                    case 4:
                        state = 5;
                        _detailspage = (m_details) b4xpages._getpage(ba, "m_detailsPage");
                        continue;
                    case 5:
                        state = 8;
                        // The list is rebuilt only when the details page has left this marker;
                        // otherwise state 7 returns and the current list stays as it was.
                        if (!_detailspage._filemanager_swiftbutton_clicked.equals("FileManager_SwiftButton_Click")) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        return;
                    case 8:
                        state = 9;
                        // The marker is reset, so the next appearance keeps the list unless the
                        // details page sets the marker again.
                        _detailspage._filemanager_swiftbutton_clicked = "NULL";
                        (_list1 = new List()).Initialize();
                        // The old items are cleared before the database rows are added again.
                        // Without this, each refresh would append duplicates. The empty label
                        // is hidden with them; state 25 shows it again if no row is added.
                        this.parent._clv1._clear();
                        this.parent._empety_label.setVisible(false);
                        continue;
                    case 9:
                        {
                            state = 12;
                            // Lists the files in the folder that the details page finds for the
                            // main page's current item; states 28, 11 and 29 walk this list before
                            // the query runs.
                            group17 = this.parent._storage._listfiles(this.parent._storage_m_details._findstoragefolser(b4xpages._mainpage(ba)._itemtagvalue,
                                    this.parent._storage));
                            index17 = 0;
                            groupLen17 = group17.getSize();
                            state = 28;
                            continue;
                        }
                    case 11:
                        state = 29;
                        // The replace removes every ".mp3" in the name, so "abc.mp3" becomes
                        // "abc", the form compared with the Title column.
                        _list1.Add(_f.Name.replace(".mp3", ""));
                        continue;
                    case 12:
                        {
                            state = 13;
                            // Selects the rows whose Parent matches the current item tag, in
                            // Post_Date order; the number is joined into the SQL text.
                            _rs = (SQL.ResultSetWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.ResultSetWrapper(),
                                    this.parent._sql1.ExecQuery("SELECT * FROM details where Parent like '"
                                    + BA.NumberToString(b4xpages._mainpage(ba)._itemtagvalue)
                                    + "' order by Post_Date   "));
                            continue;
                        }
                    case 13:
                        state = 22;
                        if (_rs.NextRow()) {
                            state = 15;
                        }
                        continue;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        state = 21;
                        // A row is marked found when its Title equals one of the collected names;
                        // "abc" matches the file "abc.mp3", while "abc.MP3" stays "abc.MP3" and
                        // does not match.
                        if (_list1.IndexOf(_rs.GetString("Title")) != -1) {
                            state = 18;
                            continue;
                        }
                        state = 20;
                        continue;
                    case 18:
                        {
                            state = 21;
                            // Each row is 50 dip high on the primary colour, and its record
                            // carries Url, Id, Title and the found flag.
                            this.parent._pclv._additem(Common.DipToCurrent(50), (int) Double.parseDouble(this.parent._colorprimary),
                                    this.parent._createrowsearchresultdata_d(_rs.GetString("Url"), _rs.GetInt("Id"), _rs.GetString("Title"), true));
                            continue;
                        }
                    case 20:
                        {
                            state = 21;
                            this.parent._pclv._additem(Common.DipToCurrent(50), (int) Double.parseDouble(this.parent._colorprimary),
                                    this.parent._createrowsearchresultdata_d(_rs.GetString("Url"), _rs.GetInt("Id"), _rs.GetString("Title"), false));
                            continue;
                        }
                    case 21:
                        state = 13;
                        continue;
                    case 22:
                        state = 23;
                        // The result set is closed before the items are committed; the 10 ms sleep
                        // then resumes the routine at 30.
                        _rs.Close();
                        this.parent._pclv._commit();
                        Common.Sleep(ba, this, 10);
                        state = 30;
                        return;
                    case 23:
                        state = 26;
                        // The empty label is shown only when no rows were added after the commit.
                        if (this.parent._clv1._getsize() == 0) {
                            state = 25;
                        }
                        continue;
                    case 25:
                        state = 26;
                        this.parent._empety_label.setVisible(true);
                        continue;
                    case 26:
                        state = -1;
                        continue;
                    case 27:
                        state = 4;
                        this.parent._storagepickfolderok = true;
                        Common.LogImpl("358064904",
                                "StoragePickFolderOk : " + BA.ObjectToString(this.parent._storagepickfolderok), 0);
                        continue;
                    case 28:
                        state = 12;
                        if (index17 < groupLen17) {
                            state = 11;
                            _f = (externalstorage._externalfile) group17.Get(index17);
                        }
                        continue;
                    case 29:
                        state = 28;
                        index17++;
                        continue;
                    case 30:
                        {
                            state = 23;
                            // The seek bar's left edge is placed 8 percent of the screen width in
                            // from the root's right edge; on a 1080 px wide root that is about 86
                            // px, giving a left of about 994.
                            this.parent._pclv._b4xseekbar1._mbase.setLeft(this.parent._root.getWidth() - Common.PerXToCurrent(8.0F, ba));
                            this.parent._pclv._pnloverlay.setColor((int) Double.parseDouble(this.parent._colorsecondry));
                            this.parent._pclv._lblhint.setTextColor((int) Double.parseDouble(this.parent._colorprimary));
                            // Both seek bar colours and the overlay use the secondary colour and
                            // the hint text the primary one; _update applies the colours before
                            // state 23 checks for an empty list.
                            this.parent._pclv._b4xseekbar1._color1 = (int) Double.parseDouble(this.parent._colorsecondry);
                            this.parent._pclv._b4xseekbar1._color2 = (int) Double.parseDouble(this.parent._colorsecondry);
                            this.parent._pclv._b4xseekbar1._update();
                            continue;
                        }
                    default:
                        continue;
                }
            }
        }
    }

    // Copies the sound into the shared folder, clearing it first, and sends it
    public static class ResumableSub_clv1_ShareSound_Button_Click extends BA.ResumableSub {
        BA.IterableList group11;
        String[] group6;
        int groupLen11;
        int groupLen6;
        int index11;
        int index6;
        /**
         * Row index, panel and record of the pressed button, read once in state 0 and used again
         * after the copy wait.
         */
        int _index = 0;
        B4XViewWrapper _pnl = null;
        _rowsearchresultdata_d _resultvalues = null;
        String _valueclv1filename = "";
        String _lastpart = "";
        fileprovider _provider = null;
        String _n = "";
        boolean _copyfilefromexternalstorage_sus = false;
        IntentWrapper _sendintent = null;
        m_dawnloads parent;

        public ResumableSub_clv1_ShareSound_Button_Click(m_dawnloads parent) {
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
                        // The sender is read here at the start, before any wait, while
                        // Common.Sender still refers to the pressed button.
                        _index = parent._clv1._getitemfromview((B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(),
                                Common.Sender(ba)));
                        _pnl = parent._clv1._getpanel(_index);
                        _resultvalues = (_rowsearchresultdata_d) parent._clv1._getvalue(_index);
                        _valueclv1filename = "";
                        continue;
                    case 1:
                        {
                            state = 4;
                            // As in the text share, the loop leaves _lastpart holding the
                            // last segment of the url. Only its extension is used below.
                            group6 = Regex.Split("/", _resultvalues.Url);
                            // States 9, 3 and 10 walk the url segments.
                            index6 = 0;
                            groupLen6 = group6.length;
                            state = 9;
                            continue;
                        }
                    case 3:
                        state = 10;
                        continue;
                    case 4:
                        state = 5;
                        // The shared name is the row's Title plus the extension that
                        // _getfileextension returns for the last url segment.
                        _valueclv1filename = _resultvalues.Title
                                + parent._storage_m_details._getfileextension(_lastpart);
                        (_provider = new fileprovider())._initialize(ba);
                        continue;
                    case 5:
                        {
                            state = 8;
                            // States 11, 7 and 12 delete every file already in the provider's
                            // shared folder, so only the file about to be copied remains there.
                            group11 = File.ListFiles(_provider._sharedfolder);
                            index11 = 0;
                            groupLen11 = group11.getSize();
                            state = 11;
                            continue;
                        }
                    case 7:
                        state = 12;
                        File.Delete(_provider._sharedfolder, _n);
                        continue;
                    case 8:
                        {
                            state = -1;
                            // Copies the file of that name from the item's storage folder into the
                            // shared folder and waits for "complete"; the routine resumes at 13
                            // with the success flag in result[0].
                            Common.WaitFor("complete", ba, this,
                                    parent._storage_m_details._copyfilefromexternalstorage(_provider._sharedfolder, _valueclv1filename,
                                    parent._storage_m_details._findstoragefolser(b4xpages._mainpage(ba)._itemtagvalue, parent._storage),
                                    _valueclv1filename, parent._storage));
                            state = 13;
                            return;
                        }
                    case 9:
                        state = 4;
                        if (index6 < groupLen6) {
                            state = 3;
                            _lastpart = group6[index6];
                        }
                        continue;
                    case 10:
                        state = 9;
                        index6++;
                        continue;
                    case 11:
                        state = 8;
                        if (index11 < groupLen11) {
                            state = 7;
                            _n = BA.ObjectToString(group11.Get(index11));
                        }
                        continue;
                    case 12:
                        state = 11;
                        index11++;
                        continue;
                    case 13:
                        state = -1;
                        // State is already -1, so this pass ends the routine whether or not the
                        // intent is sent.
                        _copyfilefromexternalstorage_sus = (Boolean) result[0];
                        // A failed copy leaves nothing to send.
                        if (!_copyfilefromexternalstorage_sus) {
                            continue;
                        }
                        (_sendintent = new IntentWrapper()).Initialize("android.intent.action.MAIN", "");
                        // The intent is aimed at the system's ResolverActivity component, with the
                        // file's provider uri as EXTRA_STREAM and the row panel's first view text
                        // as EXTRA_TEXT.
                        _sendintent.setAction(IntentWrapper.ACTION_SEND);
                        _sendintent.SetComponent("android/com.android.internal.app.ResolverActivity");
                        _sendintent.PutExtra("android.intent.extra.STREAM",
                                _provider._getfileuri(_valueclv1filename));
                        _sendintent.PutExtra("android.intent.extra.TEXT", _pnl.GetView(0).getText());
                        _sendintent.SetType("text/plain");
                        Common.StartActivity(ba, _sendintent.getObject());
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * The value record of each list row: Url and Title from the database, Id from its Id column,
     * and Find telling whether a matching downloaded file exists.
     */
    public static class _rowsearchresultdata_d {
        public boolean Find;
        public int Id;
        /**
         * Set only by Initialize, which also resets the other fields to empty or zero defaults.
         */
        public boolean IsInitialized;
        public String Title;
        public String Url;

        public void Initialize() {
            IsInitialized = true;
            Title = "";
            Id = 0;
            Url = "";
            Find = false;
        }

        @Override
        public String toString() {
            // Formats the record's fields as text through BA.TypeToString, used when a record is
            // logged.
            return BA.TypeToString(this, false);
        }
    }
}

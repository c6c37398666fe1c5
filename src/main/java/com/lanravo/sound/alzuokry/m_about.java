/*
 * Runs the app's About page. When the page is created it loads a layout, styles its views from
 * color strings kept on the main page and shows the version name; each time the page appears it
 * checks a server text file for a newer version code. The buttons either hand off to outside apps
 * through intents (mail, two chat links, a store page, a share chooser) or show the feature text
 * built by _about. _initialize must run first, because it copies the download URLs from the main
 * page after the globals are reset. The about box and the update check are resumable state
 * machines that pause on WaitFor and continue when msgbox_result or jobdone arrives, and
 * _checkupdate decides whether the check reports "latest" and connection errors.
 */
package com.lanravo.sound.alzuokry;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class m_about  extends B4AClass.ImplB4AClass  implements BA.SubDelegator{
    /**
     * Static, so the sub table is built by reflection once for the class and reused by every later
     * instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Sets up the BA bridge on the first call only, then resets the fields through _class_globals.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.lanravo.sound.alzuokry.m_about");
            // Only the first instance loads the table; later instances pass the cached map into
            // the BA constructor above.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
             
        }
        // In shell mode _class_globals is called by reflection with a null argument; otherwise it
        // is raised as the class_globals event.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", m_about.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Page root view, handed in by _b4xpage_created; _tools sets its background color.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public String _colorprimary = "";
public String _colorsecondry = "";
public String _fontname_droidsansarabic = "";
/**
 * 0 means the user opened the page and wants every outcome reported; any other value keeps the
 * update check quiet unless an update is found.
 */
public int _checkupdate = 0;
public anywheresoftware.b4a.objects.B4XViewWrapper _lcontinue_us = null;
/**
 * Version label; its text is set to _versionname on creation and read back when composing the
 * share message.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper _lvar = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _lname_var = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _bwatsapp = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _bgmaile = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _btelegram = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button_aboutapp = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button_mypro = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _button_shear = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _labelname = null;
public String _versionname = "";
/**
 * Filled from the installed package each time the update check starts, then compared with the
 * first line of the server file.
 */
public int _versioncode = 0;
/**
 * Store links copied from the main page in _initialize; they appear in the about text and the
 * share text, and the Android one is also opened from the update prompt.
 */
public String _urlanroid = "";
public String _urliphone = "";
public anywheresoftware.b4a.objects.B4XViewWrapper _back_button = null;
public b4a.example.dateutils _dateutils = null;
public com.lanravo.sound.alzuokry.main _main = null;
public com.lanravo.sound.alzuokry.callsubprivate _callsubprivate = null;
public com.lanravo.sound.alzuokry.starter _starter = null;
public com.lanravo.sound.alzuokry.callsuball _callsuball = null;
public com.lanravo.sound.alzuokry.b4xpages _b4xpages = null;
public com.lanravo.sound.alzuokry.b4xcollections _b4xcollections = null;
public com.lanravo.sound.alzuokry.httputils2service _httputils2service = null;
public com.lanravo.sound.alzuokry.xuiviewsutils _xuiviewsutils = null;
/**
 * Builds the feature text for the about dialog, inserting the app label twice and the two store
 * links near the end; the links are empty strings if _initialize has not copied them yet.
 * SmartStringFormatter with an empty format just turns the value into text.
 */
public String  _about() throws Exception{
return "تطبيق"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"\uD83D\uDCF1 "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.Application.getLabelName()))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"\uD83D\uDCF1 : للايفون  ."+anywheresoftware.b4a.keywords.Common.CRLF+"\uD83D\uDCF1 : و الاندرويد  . "+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.Application.getLabelName())+"  الموجودة على موقعه الرسمي و على التلقرام والواتس اب"+anywheresoftware.b4a.keywords.Common.CRLF+"المميزات :- "+anywheresoftware.b4a.keywords.Common.CRLF+"1 - امكانية اضافة تصنيف الى قائمة المفضلة ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"2 - إمكانية اضافة علامة مرجعية لكل مقطع صوتي على حدة ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"3 - استعراض ومشاركة وارسال المقاطع الصوتية التي تم تنزيلها من المجلد الخاص بالتحميلات الخاصة بالتطبيق , تحتاج الى مدير ملفات غير الافتراضي الموجود على الجهاز لاستعراض الملفات , يمكنك تنزيل اي واحد منهم من على المتجر ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"4 - مشاركة الصوتيات الى التطبيق في جوال اخر وتشغيلها عليه بدون نت ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"5 - عرض تصنيفات الكتاب على هيئة شجرة لسهولة التنقل ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"6 - امكانية تنزيل صوتيات التصنيف كاملا بضغطة زر واحدة ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"7 - امكانية تنزيل صوتيات التصنيف على مقطع مقطع ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"8 - امكانية استكمال التنزيل في حال انقطاع النت او اغلاق التطبيق فبمجرد فتح التطبيق ومتابعة التنزيل يبدأ معالج التنزيل من النقطة التي توقف عندها من قبل ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"9 - ظهور معالج التنزيل في اشعارات الهاتف بالاعلى ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"10 - استمرار عملية التنزيل اذا كان التطبيق يعمل في الخلفية مالم تقم باغلاق التطيبق نهائيا ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"11 - امكانية مشاركة المقطع الصوتي ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"12 - امكانية سماع المقطع الصوتي اذا كان التطبيق يعمل في الخلفية مالم تقم باغلاق التطيبق نهائيا ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"13 - التطبيق يقبل التحديث واضافة صوتيات جديدة."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"14- اذا قمت بتشغيل التطبيق والنت شغال على جهازك"+anywheresoftware.b4a.keywords.Common.CRLF+"فإن التطبيق ينبهك بوجود تحديث وماهية التحديثات الجديدة في التطبيق عند وجود تحديث للتطبيق ."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"15 - لإبداء الملاحظات يمكنك التواصل مع المبرمج بالضغط على زر - حول التطبيق -"+anywheresoftware.b4a.keywords.Common.CRLF+"يمكنك تحميل التطبيق بالضغط على الرابط في الأسفل"+anywheresoftware.b4a.keywords.Common.CRLF+""+anywheresoftware.b4a.keywords.Common.CRLF+"للأندرويد "+anywheresoftware.b4a.keywords.Common.CRLF+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_urlanroid))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"للأيفون"+anywheresoftware.b4a.keywords.Common.CRLF+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_urliphone))+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"شرح فيديو للتطبيق على الأندرويد"+anywheresoftware.b4a.keywords.Common.CRLF+"https://youtu.be/VIDEO_ID";
}
public String  _b4xpage_appear() throws Exception{
// Opening the page is the user's own check: checkupdate 0 lets it report "up to date" or a
// connection error; the main page's silent check sets 1.
_checkupdate = 0;
_button_update_click();
return "";
}
/**
 * Runs once when the page is created. LoadLayout binds the view fields by name from the "lu_about"
 * layout, so _tools must come after it or it would style wrappers with no view behind them.
 */
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
_b4xpages._settitle(ba,this,"عن التطبيق");
_root = _root1;
_root.LoadLayout("lu_about",ba);
_tools();
// Shows the version name read in _initialize; the share button later copies this label's text into
// its message.
_lvar.setText(BA.ObjectToCharSequence(_versionname));
return "";
}
/**
 * Closes this page through the page manager.
 */
public String  _back_button_click() throws Exception{
_b4xpages._closepage(ba,this);
return "";
}
/**
 * Opens a mail composer addressed to one fixed recipient with an empty subject and body;
 * StartActivity hands the intent to whichever mail app the system picks.
 */
public String  _bgmaile_click() throws Exception{
anywheresoftware.b4a.phone.Phone.Email _e = null;
_e = new anywheresoftware.b4a.phone.Phone.Email();
_e.To.Add("developer@mail.example");
_e.Subject = "";
_e.Body = "";
anywheresoftware.b4a.keywords.Common.StartActivity(ba,_e.GetIntent());
return "";
}
/**
 * A view intent on the group link lets the system open it in the matching app or in a browser.
 */
public String  _btelegram_click() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _intr = null;
_intr = new anywheresoftware.b4a.objects.IntentWrapper();
_intr.Initialize(_intr.ACTION_VIEW,"https://telegram.me/sample_channel");
anywheresoftware.b4a.keywords.Common.StartActivity(ba,_intr.getObject());
return "";
}
/**
 * Starts the about dialog flow; resume runs synchronously up to the first WaitFor and returns, and
 * the rest runs when the dialog is closed.
 */
public void  _button_aboutapp_click() throws Exception{
ResumableSub_Button_AboutApp_Click rsub = new ResumableSub_Button_AboutApp_Click(this);
rsub.resume(ba, null);
}
/**
 * Locals are kept as fields so they survive between resume calls; state selects where execution
 * continues, and -1 ends the flow.
 */
public static class ResumableSub_Button_AboutApp_Click extends BA.ResumableSub {
public ResumableSub_Button_AboutApp_Click(com.lanravo.sound.alzuokry.m_about parent) {
this.parent = parent;
}
com.lanravo.sound.alzuokry.m_about parent;
String _m = "";
String _t = "";
Object _sf = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

// Shows the feature text, then waits for the msgbox_result tied to the returned dialog object _sf,
// so only that dialog's answer resumes this flow at state 5.
case 0:
this.state = 1;
_m = parent._about();
_t = "عن التطبيق";
_sf = parent._xui.MsgboxAsync(ba, BA.ObjectToCharSequence(_m), BA.ObjectToCharSequence(_t));
parent.__c.WaitFor("msgbox_result", ba, this, _sf);
this.state = 5;
return;
case 5:
this.state = 1;
// The pressed button arrives as the first event argument.
_result = (Integer) result[0];
;
 if (true) break;

case 1:
this.state = 4;
 // The positive branch (state 3) and the fall-through both go straight to state 4 and end, so no
 // button choice changes what happens next.
 if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 if (true) break;

case 4:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Opens the store's developer page in a browser through a view intent.
 */
public String  _button_mypro_click() throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _phone = null;
_phone = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
anywheresoftware.b4a.keywords.Common.StartActivity(ba,_phone.OpenBrowser("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
return "";
}
/**
 * Shares a plain-text invitation made of an intro with the app label and the version shown in
 * _lvar, then the Android link, then the iPhone link. With label "App" and version "1.2" the text
 * is the intro line, a blank line, the Android heading and link, a blank line, then the iPhone
 * heading and link.
 */
public String  _button_shear_click() throws Exception{
String _msgshear = "";
String _msgshearandroid = "";
String _msgshareios = "";
String _msgsheardes = "";
anywheresoftware.b4a.objects.IntentWrapper _i = null;
_msgshear = " يمكنك تحميل تطبيق   "+anywheresoftware.b4a.keywords.Common.Application.getLabelName()+"  [ "+BA.ObjectToString(_lvar.getText())+" ] بالضغط على الرابط في الأسفل"+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF;
_msgshearandroid = "للأندرويد "+anywheresoftware.b4a.keywords.Common.CRLF+_urlanroid+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF;
_msgshareios = "للأيفون"+anywheresoftware.b4a.keywords.Common.CRLF+_urliphone+anywheresoftware.b4a.keywords.Common.CRLF;
_msgsheardes = _msgshear+_msgshearandroid+_msgshareios;
_i = new anywheresoftware.b4a.objects.IntentWrapper();
// ACTION_SEND with no URI; the text goes in the standard EXTRA_TEXT key, and the text/plain type
// lets any text-capable app offer itself.
_i.Initialize(_i.ACTION_SEND,"");
_i.PutExtra("android.intent.extra.TEXT",_msgsheardes);
_i.SetType("text/plain");
// Wrapping the intent in a chooser makes the system always ask which app to use, titled with the
// given prompt.
_i.WrapAsIntentChooser("مشاركة التطبيق مع");
anywheresoftware.b4a.keywords.Common.StartActivity(ba,_i.getObject());
return "";
}
/**
 * Starts the update check; _b4xpage_appear calls it right after setting _checkupdate, and the flag
 * must be set before this call.
 */
public void  _button_update_click() throws Exception{
ResumableSub_Button_Update_Click rsub = new ResumableSub_Button_Update_Click(this);
rsub.resume(ba, null);
}
/**
 * State machine for the update check. It downloads the server file, saves it and reads it line by
 * line, compares the first line with the installed version code, then prompts, reports or stays
 * quiet depending on _checkupdate. Last it releases the job and deletes the saved copy.
 */
public static class ResumableSub_Button_Update_Click extends BA.ResumableSub {
public ResumableSub_Button_Update_Click(com.lanravo.sound.alzuokry.m_about parent) {
this.parent = parent;
}
com.lanravo.sound.alzuokry.m_about parent;
int limit;
int step;
String _message = "";
String _title = "";
String _good = "";
String _bad = "";
String _nameapp = "";
String _uri = "";
com.lanravo.sound.alzuokry.httpjob _jupdateapp = null;
com.lanravo.sound.alzuokry.httpjob _job = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
String _myreadtext_versioncode = "";
String _myreadtext_new = "";
String _cancel = "";
anywheresoftware.b4a.objects.collections.List _lines = null;
int _i = 0;
int _result = 0;
anywheresoftware.b4a.phone.Phone.PhoneIntents _phone = null;
String _m = "";
String _t = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_message = "يوجد تحديث للتطبيق على المتجر  هل تريد تثبيته ؟";
_title = "تحديث التطبيق";
_good = " تحديث ";
_bad = "ذكرني لاحقا";
_jupdateapp = new com.lanravo.sound.alzuokry.httpjob();
// The server file is named after the package: for package a.b.c it is a.b.c_Android.txt.
_nameapp = anywheresoftware.b4a.keywords.Common.Application.getPackageName()+"_Android.txt";
parent._versioncode = anywheresoftware.b4a.keywords.Common.Application.getVersionCode();
// The server file holds the latest version code on its first line, followed by the release notes
_uri = "https://updates.example/MyApp/AllAppUpdate/"+_nameapp;
_jupdateapp._initialize(ba,"JUpdateApp",parent);
_jupdateapp._download(_uri);
// The timeout is set on the request that _download has just built: 10000 ms, that is ten seconds.
_jupdateapp._getrequest().setTimeout(10000);
parent.__c.LogImpl("360686360",_uri,0);
if (true) break;

case 1:
this.state = 4;
// Both outcomes of this check lead to state 4, so _checkupdate does not change the download step.
if (parent._checkupdate==0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 if (true) break;

case 4:
this.state = 5;
;
// Pauses until jobdone is raised for this job object; the finished job comes back as the first
// argument at state 41.
parent.__c.WaitFor("jobdone", ba, this, _jupdateapp);
this.state = 41;
return;
case 41:
this.state = 5;
_job = (com.lanravo.sound.alzuokry.httpjob) result[0];
;
if (true) break;

case 5:
this.state = 36;
// A failed download skips parsing and goes to state 31, the connection-error branch.
if (_jupdateapp._success) { 
this.state = 7;
}else {
this.state = 31;
}if (true) break;

case 7:
this.state = 8;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Saves the response in callsuball's _dir folder under the name plus an extra .txt suffix
// (a.b.c_Android.txt.txt); append false overwrites any copy left by an earlier run.
_out.setObject(parent.__c.File.OpenOutput(parent._callsuball._dir,_nameapp+".txt",parent.__c.False).getObject());
parent.__c.File.Copy2(_job._getinputstream().getObject(),_out.getObject());
_out.Close();
_myreadtext_versioncode = "";
_myreadtext_new = "";
_cancel = " الغاء ";
_lines = parent.__c.File.ReadList(parent._callsuball._dir,_nameapp+".txt");
if (true) break;

case 8:
this.state = 15;
this.step = 1;
// An empty file gives limit -1, so the loop body never runs and the version code stays "", which
// the number check further on turns away.
limit = _lines.getSize()-1;
_i = 0 ;
this.state = 42;
if (true) break;
case 42:
this.state = 15;
// Counts _i from 0 up to limit inclusive in steps of 1; once _i passes limit the loop ends at
// state 15.
if ((step > 0 && _i <= limit) || (step < 0 && _i >= limit)) this.state = 10;
if (true) break;

case 43:
this.state = 42;
_i = _i + step ;
if (true) break;

case 10:
this.state = 11;
_myreadtext_versioncode = BA.ObjectToString(_lines.Get(0));
 if (true) break;

case 11:
this.state = 14;
// Lines after the first are appended with a leading line break. For the lines "12", "Fix A", "Fix
// B" the notes become CRLF+"Fix A"+CRLF+"Fix B", so they start on a new line under the prompt.
if (_i>0) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
_myreadtext_new = _myreadtext_new+parent.__c.CRLF+BA.ObjectToString(_lines.Get(_i));
 if (true) break;

case 14:
this.state = 43;
;
 if (true) break;

case 15:
this.state = 16;
;
// Logs the server and installed version codes side by side.
parent.__c.LogImpl("360686391","MyReadText_VersionCode : "+_myreadtext_versioncode,0);
parent.__c.LogImpl("360686392","VersionCode : "+BA.NumberToString(parent._versioncode),0);
if (true) break;

// Example: with installed code 11, a first line of "12" gives 12 > 11 and the update prompt, while
// "11" or "11.0" is not greater and goes to the latest branch.
case 16:
this.state = 29;
// Only a numeric first line can offer an update; an empty or non-numeric one takes the "latest"
// branch, so the release and temp-file delete below still run.
if (parent.__c.IsNumber(_myreadtext_versioncode) && Double.parseDouble(_myreadtext_versioncode)>parent._versioncode) { 
this.state = 18;
}else {
this.state = 24;
}if (true) break;

case 18:
this.state = 19;
// Three-button dialog: update is the positive button, cancel the cancel button and remind-later
// the negative one. The message is the prompt followed by the release notes, and a null bitmap is
// passed for the icon.
parent._xui.Msgbox2Async(ba,BA.ObjectToCharSequence(_message+_myreadtext_new),BA.ObjectToCharSequence(_title),_good,_cancel,_bad,(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null)));
// With a null sender this waits for the next msgbox_result raised for this module, not one tied to
// a dialog object as in the about flow.
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 44;
return;
case 44:
this.state = 19;
_result = (int) result[0];
;
if (true) break;

case 19:
this.state = 22;
// Only the update button opens the Android store link; cancel and remind-later fall through to
// state 22 and do nothing.
if (_result==parent._xui.DialogResponse_Positive) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_phone = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
parent.__c.StartActivity(ba,_phone.OpenBrowser(parent._urlanroid));
 if (true) break;

case 22:
this.state = 29;
;
 if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 28;
// The "already latest" notice appears only for the user's own check; with any other _checkupdate
// value this branch is silent.
if (parent._checkupdate==0) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
_t = " تنبيه ";
_m = "الاصدار المثبت لديك هو أحدث اصدار للتطبيق";
parent._xui.MsgboxAsync(ba,BA.ObjectToCharSequence(_m),BA.ObjectToCharSequence(_t));
 if (true) break;

case 28:
this.state = 29;
;
 if (true) break;

case 29:
this.state = 36;
;
 if (true) break;

case 31:
this.state = 32;
if (true) break;

case 32:
this.state = 35;
// The connection notice follows the same rule: it is shown only when _checkupdate is 0.
if (parent._checkupdate==0) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
_t = " تنبيه ";
_m = " تأكد من اتصالك بالانترنت ";
parent._xui.MsgboxAsync(ba,BA.ObjectToCharSequence(_m),BA.ObjectToCharSequence(_t));
 if (true) break;

case 35:
this.state = 36;
;
 if (true) break;

case 36:
this.state = 37;
// Every branch, success or failure, reaches this state, so the job is released once per check.
_jupdateapp._release();
if (true) break;

case 37:
this.state = 40;
// After a failed download no copy was written in this run, so the check avoids deleting a file
// that is not there.
if (parent.__c.File.Exists(parent._callsuball._dir,_nameapp+".txt")) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
parent.__c.File.Delete(parent._callsuball._dir,_nameapp+".txt");
 if (true) break;

case 40:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Opens a chat link for one fixed phone number with an empty text parameter; the view intent lets
 * the system choose an app or a browser.
 */
public String  _bwatsapp_click() throws Exception{
String _texturi = "";
anywheresoftware.b4a.objects.IntentWrapper _iwhatsapp = null;
_texturi = "https://api.whatsapp.com/send?phone="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("","+10000000000"))+"&text="+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",""));
_iwhatsapp = new anywheresoftware.b4a.objects.IntentWrapper();
_iwhatsapp.Initialize(_iwhatsapp.ACTION_VIEW,_texturi);
anywheresoftware.b4a.keywords.Common.StartActivity(ba,_iwhatsapp.getObject());
return "";
}
/**
 * Resets every global to its starting value. The wrappers are new and have no view until
 * LoadLayout binds them, and the URLs and version values stay empty until _initialize and the
 * update check fill them.
 */
public String  _class_globals() throws Exception{
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_colorprimary = "";
_colorsecondry = "";
// Asset file name used for every custom font set in _tools.
_fontname_droidsansarabic = "droid-sans.ttf";
_checkupdate = 0;
_lcontinue_us = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lvar = new anywheresoftware.b4a.objects.B4XViewWrapper();
_lname_var = new anywheresoftware.b4a.objects.B4XViewWrapper();
_bwatsapp = new anywheresoftware.b4a.objects.B4XViewWrapper();
_bgmaile = new anywheresoftware.b4a.objects.B4XViewWrapper();
_btelegram = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button_aboutapp = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button_mypro = new anywheresoftware.b4a.objects.B4XViewWrapper();
_button_shear = new anywheresoftware.b4a.objects.B4XViewWrapper();
_labelname = new anywheresoftware.b4a.objects.B4XViewWrapper();
_versionname = "";
_versioncode = 0;
_urlanroid = "";
_urliphone = "";
_back_button = new anywheresoftware.b4a.objects.B4XViewWrapper();
return "";
}
/**
 * Loads the typeface from the app's assets by file name and wraps it as a cross-platform font at
 * _newfontsize.
 */
public anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont  _createb4xfont(String _pathname,float _newfontsize,float _newboldstyle) throws Exception{
anywheresoftware.b4a.objects.B4XViewWrapper.B4XFont _font = null;
_font = _xui.CreateFont(anywheresoftware.b4a.keywords.constants.TypefaceWrapper.LoadFromAssets(_pathname),_newfontsize);
return _font;
}
/**
 * Must be called before the page is shown. innerInitialize resets the globals, so the URLs have to
 * be copied from the main page after it or they would be blanked, and the main page must already
 * hold them.
 */
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_urlanroid = _b4xpages._mainpage(ba)._urlanroid;
_urliphone = _b4xpages._mainpage(ba)._urliphone;
_versionname = anywheresoftware.b4a.keywords.Common.Application.getVersionName();
return this;
}
/**
 * Empty body; the update check receives jobdone through WaitFor.
 */
public void  _jobdone(com.lanravo.sound.alzuokry.httpjob _job) throws Exception{
}
/**
 * Empty body; the two dialog flows receive msgbox_result through WaitFor.
 */
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * Applies the main page's theme to the views bound by the layout. The colors are kept as numeric
 * strings, and each use parses them with Double.parseDouble and casts to int, so "-16777216"
 * becomes that int color; an empty or non-numeric string throws NumberFormatException and stops
 * the styling part-way.
 */
public String  _tools() throws Exception{
_colorprimary = _b4xpages._mainpage(ba)._colorprimary;
_colorsecondry = _b4xpages._mainpage(ba)._colorsecondry;
_root.setColor((int)(Double.parseDouble(_colorprimary)));
_lcontinue_us.setFont(_createb4xfont(_fontname_droidsansarabic,20.0F,20.0F));
// SetColorAndBorder takes the background color, border width, border color and corner radius, with
// each size converted from dip to pixels.
_lcontinue_us.SetColorAndBorder((int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(1), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(0));
_lcontinue_us.setTextColor((int)(Double.parseDouble(_colorprimary)));
_labelname.setFont(_createb4xfont(_fontname_droidsansarabic,30.0F,30.0F));
_labelname.SetColorAndBorder((int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(3), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(0));
_labelname.setTextColor((int)(Double.parseDouble(_colorsecondry)));
_lvar.setFont(_createb4xfont(_fontname_droidsansarabic,30.0F,30.0F));
_lvar.SetColorAndBorder((int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(1), (int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(20));
_lvar.setTextColor((int)(Double.parseDouble(_colorsecondry)));
_bwatsapp.setTextColor((int)(Double.parseDouble(_colorsecondry)));
_bwatsapp.SetColorAndBorder((int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(4), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(50));
_bgmaile.SetColorAndBorder((int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(4), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(50));
_btelegram.SetColorAndBorder((int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(4), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(50));
_lname_var.setFont(_createb4xfont(_fontname_droidsansarabic,22.0F,22.0F));
_lname_var.SetColorAndBorder((int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(1), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(0));
_lname_var.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_button_aboutapp.setFont(_createb4xfont(_fontname_droidsansarabic,20.0F,20.0F));
_button_aboutapp.SetColorAndBorder((int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(1), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
_button_shear.setFont(_createb4xfont(_fontname_droidsansarabic,20.0F,20.0F));
_button_shear.SetColorAndBorder((int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(1), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
_button_mypro.setFont(_createb4xfont(_fontname_droidsansarabic,20.0F,20.0F));
_button_mypro.SetColorAndBorder((int)(Double.parseDouble(_colorprimary)), anywheresoftware.b4a.keywords.Common.DipToCurrent(1), (int)(Double.parseDouble(_colorsecondry)), anywheresoftware.b4a.keywords.Common.DipToCurrent(10));
// Each view is cast to a native Button before the text-color helper is called, so these views must
// be buttons in the layout or the cast throws.
_callsuball._buttontextcolor(ba,(int)(Double.parseDouble(_colorsecondry)),(anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_btelegram.getObject())));
_callsuball._buttontextcolor(ba,(int)(Double.parseDouble(_colorsecondry)),(anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_bwatsapp.getObject())));
_callsuball._buttontextcolor(ba,(int)(Double.parseDouble(_colorsecondry)),(anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_bgmaile.getObject())));
_callsuball._buttontextcolor(ba,(int)(Double.parseDouble(_colorsecondry)),(anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_button_mypro.getObject())));
_callsuball._buttontextcolor(ba,(int)(Double.parseDouble(_colorsecondry)),(anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_button_shear.getObject())));
_callsuball._buttontextcolor(ba,(int)(Double.parseDouble(_colorsecondry)),(anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_button_aboutapp.getObject())));
_callsuball._buttontextcolor(ba,(int)(Double.parseDouble(_colorsecondry)),(anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_back_button.getObject())));
// A transparent background with a zero-width border leaves only the icon glyph visible.
_back_button.SetColorAndBorder(anywheresoftware.b4a.keywords.Common.Colors.Transparent,anywheresoftware.b4a.keywords.Common.DipToCurrent(0),(int)(Double.parseDouble(_colorsecondry)),anywheresoftware.b4a.keywords.Common.DipToCurrent(0));
_back_button.setFont(_xui.CreateFontAwesome(25.0F));
// FontAwesome glyph used as the back arrow
_back_button.setText(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.Chr(0xf122)));
// Vertical alignment comes first, then horizontal: the glyph is centered vertically and sits
// against the left edge.
_back_button.SetTextAlignment("CENTER","LEFT");
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}

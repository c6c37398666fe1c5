/*
 * Static helpers for an Android B4A app: Arabic digit conversion built on a unicode-escape
 * decoder, a SQL fragment that normalizes Arabic text for LIKE searches, styled success and error
 * message boxes, and font, text-color and auto-size helpers for views. _process_globals must run
 * before either message box, because both call MsgboxAsync on the shared _xui object and load the
 * font named in _fontname_droidsansarabic, which it sets; until then _xui is null.
 */
package com.lanravo.sound.alzuokry;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

public class callsuball {
	private static callsuball mostCurrent = new callsuball();
	public static String _fontname_droidsansarabic = "";
	public static String _fontname_uthman = "";
	/**
	 * Created in _process_globals and shared by both message box subs.
	 */
	public static B4XViewWrapper.XUI _xui = null;
	/**
	 * Internal app storage folder, filled in by _process_globals.
	 */
	public static String _dir = "";
	public Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public callsubprivate _callsubprivate = null;
	public starter _starter = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	public static Object getObject() {
		// A code module has only static members and no instance to hand out, so this always
		// throws.
		throw new RuntimeException("Code module does not support this method.");
	}

	public static String _buttontextcolor(BA ba, int _color, ButtonWrapper _button) throws Exception {
		// Wraps the button's native view in a B4XView so the color goes through the cross-platform
		// text color setter.
		B4XViewWrapper _b4x = (B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(
				new B4XViewWrapper(), _button.getObject());
		_b4x.setTextColor(_color);
		return "";
	}

	public static B4XViewWrapper.B4XFont _createb4xfont(BA ba, String _fontname, float _size, float _extrasize)
			throws Exception {
		// The typeface is loaded from the app's assets by file name, such as the droid-sans.ttf
		// set in _process_globals.
		android.graphics.Typeface _tf = Common.Typeface.LoadFromAssets(_fontname);
		return B4XViewWrapper.XUI.CreateFont(_tf, _size);
	}

	public static String _csbuilderb4x(BA ba, anywheresoftware.b4a.objects.CSBuilder _cs, int _color, String _fontname,
			float _size, String _text, B4XViewWrapper.B4XFont _font) throws Exception {
		// Configures the caller's builder in place: right-aligned text in the given color, asset
		// font and size, with the size cut to a whole number (18.7 becomes 18), then PopAll closes
		// every open style.
		_cs.Initialize().Color(_color).Alignment(BA.getEnumFromString(android.text.Layout.Alignment.class, "ALIGN_RIGHT"))
				.Typeface(Common.Typeface.LoadFromAssets(_fontname)).Size((int) (_size))
				.Append(BA.ObjectToCharSequence(_text)).PopAll();
		return "";
	}

	public static String _entoar(BA ba, String _text) throws Exception {
		String[] _arabicdigits = null;
		anywheresoftware.b4a.keywords.StringBuilderWrapper _ss = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
		int _i = 0;
		// Entries are escaped text, not characters; each one is decoded by _unescapeunicode when
		// used, with the digit's value as the index.
		_arabicdigits = new String[] { "\\u0660", "\\u0661", "\\u0662", "\\u0663", "\\u0664", "\\u0665", "\\u0666", "\\u0667",
				"\\u0668", "\\u0669" };
		_ss.Initialize();
		{
			final int step3 = 1;
			// An empty text gives a limit of -1, so the loop body never runs and an empty string
			// is returned.
			final int limit3 = _text.length() - 1;
			_i = 0;
			for (; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = _i + step3) {
				if (Common.IsNumber(BA.ObjectToString(_text.charAt(_i)))) {
					// Example: for "a7", '7' passes IsNumber, parses to 7.0, selects index 7 and
					// the decoded character is appended; 'a' goes through the else branch
					// unchanged.
					_ss.Append(_unescapeunicode(ba, _arabicdigits[(int) (Double.parseDouble(BA.ObjectToString(_text.charAt(_i))))]));
				} else {
					_ss.Append(BA.ObjectToString(_text.charAt(_i)));
				}
			}
		}
		;
		return _ss.ToString();
	}

	/**
	 * The first line shows _icontext in the Material Icons font at size 70 in red, so callers pass
	 * an icon character. The second line shows the message in the Arabic asset font at size 20.
	 * The title is the app label.
	 */
	public static String _messagefalse(BA ba, String _mess, String _icontext) throws Exception {
		anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tfyassen = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
		anywheresoftware.b4a.objects.CSBuilder _cs1 = new anywheresoftware.b4a.objects.CSBuilder();
		anywheresoftware.b4a.objects.CSBuilder _cs2 = new anywheresoftware.b4a.objects.CSBuilder();
		int _iconcolor = 0;
		// The Arabic asset font is wrapped once and reused for the message line and the title.
		_tfyassen = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(
				_tfyassen, Common.Typeface.LoadFromAssets(callsuball._fontname_droidsansarabic));
		_cs1.Initialize();
		_iconcolor = Common.Colors.Red;
		_cs1.Color(_iconcolor).Typeface(Common.Typeface.getMATERIALICONS())
				.Size(70)
				.Alignment(
						BA.getEnumFromString(android.text.Layout.Alignment.class, "ALIGN_CENTER"))
				.Append(BA.ObjectToCharSequence(_icontext + "\n")).PopAll();
		_cs1.Color(Common.Colors.Black)
				.Typeface(_tfyassen.getObject()).Size(20)
				.Alignment(
						BA.getEnumFromString(android.text.Layout.Alignment.class, "ALIGN_CENTER"))
				.Append(BA.ObjectToCharSequence(_mess)).PopAll();
		_cs2.Initialize().Color(0xff0096b8).Typeface(_tfyassen.getObject())
				.Size(16).Append(BA.ObjectToCharSequence(Common.Application.getLabelName()))
				.PopAll();
		// Uses the process BA when present, otherwise the given one; the dialog is shown
		// asynchronously, so this returns before the user closes it.
		_xui.MsgboxAsync(ba.processBA == null ? ba : ba.processBA, _cs1.getObject(),
				_cs2.getObject());
		return "";
	}

	/**
	 * Same layout as _messagefalse, but the top line is a fixed green glyph at code point 0xe5ca
	 * in the Material Icons font instead of caller-supplied text.
	 */
	public static String _messagetrue(BA ba, String _mess) throws Exception {
		anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tfyassen = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
		anywheresoftware.b4a.objects.CSBuilder _cs1 = new anywheresoftware.b4a.objects.CSBuilder();
		anywheresoftware.b4a.objects.CSBuilder _cs2 = new anywheresoftware.b4a.objects.CSBuilder();
		int _iconcolor = 0;
		String _icontext = "";
		_tfyassen = (anywheresoftware.b4a.keywords.constants.TypefaceWrapper) AbsObjectWrapper.ConvertToWrapper(
				_tfyassen, Common.Typeface.LoadFromAssets(callsuball._fontname_droidsansarabic));
		_cs1.Initialize();
		// The newline is added here because the append below does not add one.
		_icontext = Common.Chr(0xe5ca) + "\n";
		_iconcolor = Common.Colors.Green;
		_cs1.Color(_iconcolor).Typeface(Common.Typeface.getMATERIALICONS())
				.Size(70)
				.Alignment(
						BA.getEnumFromString(android.text.Layout.Alignment.class, "ALIGN_CENTER"))
				.Append(BA.ObjectToCharSequence(_icontext)).PopAll();
		_cs1.Color(Common.Colors.Black)
				.Typeface(_tfyassen.getObject()).Size(20)
				.Alignment(
						BA.getEnumFromString(android.text.Layout.Alignment.class, "ALIGN_CENTER"))
				.Append(BA.ObjectToCharSequence(_mess)).PopAll();
		_cs2.Initialize().Color(0xff0096b8).Typeface(_tfyassen.getObject())
				.Size(16).Append(BA.ObjectToCharSequence(Common.Application.getLabelName()))
				.PopAll();
		_xui.MsgboxAsync(ba.processBA == null ? ba : ba.processBA, _cs1.getObject(),
				_cs2.getObject());
		return "";
	}

	public static String _process_globals() throws Exception {
		// Asset font file names that LoadFromAssets looks up in the message and font helpers.
		_fontname_droidsansarabic = "droid-sans.ttf";
		_fontname_uthman = "kitab.ttf";
		_xui = new B4XViewWrapper.XUI();
		_dir = File.getDirInternal();
		return "";
	}

	// SQL expression that strips Arabic diacritics from the given column and folds
	// alef, waw and yeh variants; it ends with an open LIKE pattern for the caller.
	public static String _replaces(BA ba, String _ss) throws Exception {
		// SQLite char(n) yields the character with code point n; the innermost replace runs first
		// and each layer feeds the next. Example: _replaces(ba, "title") wraps title in the nested
		// calls and ends with like '%, so the caller must append its search text and the closing
		// quote.
		String _s1 = " replace (replace(replace(replace (replace(replace (replace(replace (replace (replace (replace "
				+ "(replace(replace(replace(replace (replace(replace(replace(replace(replace(replace(replace(replace(replace(  "
				+ _ss
				+ " ,char(1612) ,'') ,char(1611) ,''),char(1613) ,''),char(1614) ,'') "
				+ " ,char(1612) ,'') ,char(1611) ,''),char(1614) ,''),char(1615) ,'') "
				+ " ,char(1616) ,''),char(1617) ,''),char(1618) ,''),char(1648) ,'\u0627')"
				+ " ,char(1649) ,'\u0627'),char(1650) ,'\u0627'),char(1651) ,'\u0627'),char(1652) ,'\u0627')"
				+ " ,char(1619) ,'\u0627'),char(1620) ,'\u0627'),char(1621) ,'\u0627')"
				+ " ,char(1573) ,'\u0627'),char(1570) ,'\u0627'),char(1571) ,'\u0627'),char(1572) ,'\u0648')"
				+ " ,char(1574) ,'\u064a') " + " like '%";
		return _s1;
	}

	/**
	 * Turns on uniform text auto-sizing by calling TextViewCompat.setAutoSizeTextTypeWithDefaults
	 * through reflection with type 1; any failure is stored as the last exception and logged
	 * rather than thrown.
	 */
	public static String _setautosizebasedontext(BA ba, ConcreteViewWrapper _v) throws Exception {
		anywheresoftware.b4j.object.JavaObject _jo = new anywheresoftware.b4j.object.JavaObject();
		try {
			_jo.InitializeStatic("androidx.core.widget.TextViewCompat");
			_jo.RunMethod("setAutoSizeTextTypeWithDefaults",
					new Object[] { _v.getObject(), 1 });
		} catch (Exception e9) {
			(ba.processBA == null ? ba : ba.processBA).setLastException(e9);
			Common.LogImpl("357540615", BA.ObjectToString(Common.LastException(ba)), 0);
		}
		;
		return "";
	}

	// Decodes "\\uXXXX" escape sequences into their characters.
	public static String _unescapeunicode(BA ba, String _text) throws Exception {
		anywheresoftware.b4a.keywords.StringBuilderWrapper _ss = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
		anywheresoftware.b4a.keywords.StringBuilderWrapper _ntxt = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
		char _c = '\0';
		int _i = 0;
		int _code = 0;
		_ss.Initialize();
		{
			final int step4 = 1;
			final int limit4 = _text.length() - 1;
			_i = 0;
			for (; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = _i + step4) {
				_c = BA.ObjectToChar((_text.charAt(_i)));
				// A backslash counts only when a 'u' follows; the length check keeps charAt(_i +
				// 1) inside the string, so a trailing backslash is copied as is.
				if (_c == BA.ObjectToChar("\\") && _i < _text.length() - 1 && _text.charAt(_i + 1) == BA
						.ObjectToChar("u")) {
					_ntxt.Initialize();
					// Skips the backslash and the 'u' so _i points at the first hex digit.
					_i = _i + 2;
					while (_i < _text.length()) {
						_code = Common.Asc(BA.ObjectToChar(BA
								.ObjectToString(_text.charAt(_i)).toLowerCase()));
						if (!((_code >= Common.Asc(BA.ObjectToChar("0")) && _code <= Common.Asc(BA
								.ObjectToChar("9"))) || (_code >= Common.Asc(BA.ObjectToChar("a")) && _code <= Common
										.Asc(BA.ObjectToChar("f"))))) {
							// step back so the outer loop handles the non-hex character
							_i = _i - 1;
							break;
						}
						_ntxt.Append(BA.ObjectToString(_text.charAt(_i)));
						_i = _i + 1;
					}
					;
					// The collected digits are parsed as base 16, so 0661 gives 1633, and that
					// character is appended.
					_ss.Append(BA.ObjectToString(Common.Chr(Common.Bit.ParseInt(_ntxt.ToString(), 16))));
				} else {
					_ss.Append(BA.ObjectToString(_c));
				}
			}
		}
		;
		return _ss.ToString();
	}
}

/*
 * Code module holding one process-wide string, the app's package name, which _process_globals
 * assigns.
 */
package com.lanravo.sound.alzuokry;

import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

public class callsubprivate {
	private static callsubprivate mostCurrent = new callsubprivate();
	/**
	 * Stays empty until _process_globals sets it.
	 */
	public static String _nameapp = "";
	public Common __c = null;
	public dateutils _dateutils = null;
	public main _main = null;
	public starter _starter = null;
	public callsuball _callsuball = null;
	public b4xpages _b4xpages = null;
	public b4xcollections _b4xcollections = null;
	public httputils2service _httputils2service = null;
	public xuiviewsutils _xuiviewsutils = null;

	public static Object getObject() {
		// Throws on every call, as a code module has no instance object.
		throw new RuntimeException("Code module does not support this method.");
	}

	public static String _process_globals() throws Exception {
		_nameapp = "com.lanravo.sound.alzuokry";
		return "";
	}
}

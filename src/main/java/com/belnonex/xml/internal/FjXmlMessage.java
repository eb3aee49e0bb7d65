/*
 * Maps error codes to message text through the FiXmlErrorMessage resource bundle, and picks a
 * supported locale from candidate strings. chooseLocale splits each candidate and tests it with
 * checkLocale. getMessage does not need a supported locale: any language other than Japanese loads
 * the English bundle.
 */
package com.belnonex.xml.internal;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.xml.sax.SAXException;

/**
 * パーサ・DOM・シリアライザのエラーメッセージを、コードから FiXmlErrorMessage
 * リソースバンドルで引く。
 */
public class FjXmlMessage
{
    /**
     * 日本語と英語だけを受け付ける。null は受け付けない。
     */
    public static boolean checkLocale(Locale locale) {
	if (locale == null) {
	    return false;
	}
	String language = locale.getLanguage();
	if (language == null) {
	    return false;
	}
	if (language.equals("ja")) {
	    return true;
	} else if (language.equals("en")) {
	    return true;
	}
	return false;
    }

    /**
     * "ja-JP" や "en_US" の形の候補を順に調べ、受け付けられる最初のロケールを返す。
     * 一つもなければ null。
     */
    public static Locale chooseLocale(String[] localeStr) throws SAXException {
	Locale locale = null;

	for (int i = 0; i < localeStr.length; i++) {
	    int len, first, second;

	    String s = localeStr[i];
	    // first and second start at the length, which means no separator was found. "en_US" gives
	    // first 2 and second 5, so the language is "en" and the country "US".
	    len = first = second = s.length();
	    for (int j = 0; j < len; j++) {
		char cc = s.charAt(j);
		if (cc == '-' || cc == '_') {
		    first = j;
		    break;
		}
	    }
	    for (int j = first + 1; j < len; j++) {
		char cc = s.charAt(j);
		if (cc == '-' || cc == '_') {
		    second = j;
		    break;
		}
	    }

	    if (first == len) {
		// With no separator the whole string is the language, as in "ja".
		locale = new Locale(s, "");
	    } else if (second == len) {
		locale = new Locale(s.substring(0, first), s.substring(first + 1));
	    } else {
		locale = new Locale(s.substring(0, first), s.substring(first + 1, second),
		    s.substring(second + 1));
	    }

	    if (checkLocale(locale) == true) {
		return locale;
	    }
	}

	return null;
    }

    /**
     * キーはコードの16進表記 (4607 なら "11ff")。未知のコードは 4607 のメッセージになる。
     */
    public static String getMessage(short messageID, Locale locale) {
	String msg = "missing the error message! ";
	Locale localeTmp = locale;
	if (localeTmp == null) {
	    localeTmp = Locale.getDefault();
	}

	try {
	    ResourceBundle messageBundle = null;
	    if ("ja".equals(localeTmp.getLanguage())) {
		messageBundle = ResourceBundle
		    .getBundle("com.belnonex.xml.internal.FiXmlErrorMessage", Locale.JAPANESE);
	    } else {
		messageBundle = ResourceBundle
		    .getBundle("com.belnonex.xml.internal.FiXmlErrorMessage", Locale.ENGLISH);
	    }
	    try {
		// Radix 16 gives lowercase hex, and a negative code keeps its minus sign, so -1 becomes
		// "-1".
		msg = messageBundle.getString(Integer.toString(messageID, 16));
	    } catch (MissingResourceException e) {
		msg = messageBundle.getString(Integer.toString(4607, 16));
	    }
	} catch (MissingResourceException e) {
	    // If the bundle, or the fallback key itself, is missing, the default text is returned with
	    // the exception message appended.
	    msg = msg + e.getMessage();
	}
	return msg;
    }
}

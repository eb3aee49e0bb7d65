/*
 * Looks up message text for numeric codes in a Japanese or English ResourceBundle and keeps one
 * static message locale shared by all callers. checkLocale accepts only the ja and en languages.
 * chooseLocale and selectLocale scan candidate strings and return the first accepted locale. Once
 * setMessageLocale has stored a shared locale, getMessage uses it in place of its own locale
 * argument.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.xml.sax.SAXException;

public class FjXmlMessage
{
    
    /**
     * Null until setMessageLocale runs; while it is non-null, getMessage ignores its locale
     * argument.
     */
    private static Locale messageLocale;
	
    
    
    
    
    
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

    
    
    
    
    // Splits "lang_country" at the first '_' into a Locale.
    private static Locale parseLocale(String localeStr) throws Exception {
	String lang = "";
	String country = "";
	int state = 0;

	for (int i = 0; i < localeStr.length(); i++) {
	    char c = localeStr.charAt(i);

	    switch (state) {
	    case 0:
		if (c == '_') { 
		    state = 1;
		} else {
		    // Later underscores all go into the country, and '-' does not split, so "en-US"
		    // becomes language "en-us" and checkLocale rejects it.
		    lang += c;
		}
		break; 
	    case 1:
		country += c;
		break;
	    }
	}

	return new Locale(lang, country);
    }

    
    
    
    
    public static Locale chooseLocale(String[] localeStr) throws SAXException {
	Locale locale = null;

	for (int i = 0; i < localeStr.length; i++) {
	    int len, first, second;

	    String s = localeStr[i];
	    // A value equal to the length means no separator was found. For "en-US", first is 2 and
	    // second is 5, so the result is en with country US.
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

	// Returns null when no candidate is accepted, whereas selectLocale throws.
	return null; 
    }

    
    
    
    
    
    
    public static Locale selectLocale(String[] localeStr) throws SAXException {
	Locale locale = null;

	for (int i = 0; i < localeStr.length; i++) {

	    try {
		// A failure to parse one candidate is ignored, and the next candidate is tried.
		locale = parseLocale(localeStr[i]);
		if (checkLocale(locale) == true) { 
		    return locale;
		}
	    } catch (Exception e) {
	    }
	}
	// Japanese applies here only when no shared locale is set.
	String msg = getMessage((short) 4408, Locale.JAPANESE);
	throw new SAXException(msg);
    }
	
    
    
    
    public static void setMessageLocale(Locale locale) throws SAXException {
	// When the locale is rejected, including when it is null, the shared locale is set to Japanese
	// before the exception is thrown.
	messageLocale = locale;
	if (checkLocale(locale) == true) { 
	    messageLocale = locale;
	    return;
	}
	
	messageLocale = Locale.JAPANESE;
	String msg = getMessage((short) 4409, Locale.JAPANESE);
	throw new SAXException(msg);
    }
    
    public static Locale getMessageLocale() {
	return messageLocale;
    }
	
    public static String getMessage(short messageID, Locale locale) {
        String msg = "missing the error message! ";
        Locale localeTmp = null;

        localeTmp = messageLocale;
        if (localeTmp == null) {
	    localeTmp = locale;
        }
        if (localeTmp == null) {
	    localeTmp = Locale.getDefault();
	}

        try {
	    ResourceBundle messageBundle = null;
	    if ("ja".equals(localeTmp.getLanguage())){
		messageBundle = ResourceBundle
		    .getBundle("com.belnonex.xml.xbrl.xwand.xmlschema.util.FiXmlErrorMessage", Locale.JAPANESE);
            } else {
		messageBundle = ResourceBundle
		    .getBundle("com.belnonex.xml.xbrl.xwand.xmlschema.util.FiXmlErrorMessage", Locale.ENGLISH);
            }
            try {
		// The key is the code in hex, so 4607 becomes "11ff". A missing key falls back to the
		// entry for 4607.
		msg = messageBundle.getString(Integer.toString(messageID, 16));
            } catch (MissingResourceException e) {
		msg = messageBundle
		    .getString(Integer.toString(4607, 16));
            }
	    if (msg == null) {
		msg = messageBundle.getString("1000");
	    }
        } catch (MissingResourceException e) {
	    msg = msg + e.getMessage();
        }
        return msg;
	}
	
	
}

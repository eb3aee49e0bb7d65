/*
 * Looks up message texts by key in the ResourceBundle family named at construction, caching one
 * bundle per locale. getMessage fills {n} placeholders through MessageFormat when parameters are
 * given, while getPattern returns the stored text unchanged. Neither throws on a failed lookup:
 * both return a "failed to get message" string that names the key.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.res;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

public class MessageResource {

	private final String MSG_CATALOG; // message catalog name

	/**
	 * Bundle cache keyed by Locale, read and written only inside the synchronized
	 * getResourceBundle.
	 */
	private HashMap rbMap = new HashMap();

	public MessageResource(final String catalog) {
		MSG_CATALOG = catalog;
	}

	/**
	 * Returns Message.
	 */
	public String getMessage(final String key) {
		return getMessageInternal(key,null,null);
	}

	/**
	 * Returns Message.
	 */
	public String getMessage(final String key, final Object[] param) {
		return getMessageInternal(key,param,null);
	}

	/**
	 * Returns message.
	 */
	private String getMessageInternal(final String key,final Object[] param,final Locale lc) {
		String message = null;
		try {
			message = getResourceBundle(lc).getString(key);

			// Without parameters the text is returned as stored, so quotes and braces are not
			// processed by MessageFormat.
			if (param == null || param.length == 0) {
			}
			else {
				message = MessageFormat.format(message,param);
			}
		}
		catch (Exception e){
			StringBuffer b = new StringBuffer();
			b.append("failed to get message. key=" + key);
			if(param != null && param.length > 0){
				b.append("(");
				for(int i = 0, len = param.length; i < len; i++ ){
					// Each parameter is followed by ", ", so key k with {"a","b"} gives "failed to
					// get message. key=k(a, b, )".
					b.append(param[i].toString() + ", ");
				}
				b.append(")");
			}
			message = b.toString();
		}

		return message;
    }

    public String getPattern(int pattern){
		// The number becomes a decimal key string, for example 5 gives "5".
		return getPatternInternal(Integer.toString(pattern),null);
    }

    public String getPattern(String pattern){
		return getPatternInternal(pattern,null);
    }

    private String getPatternInternal(String pattern,Locale lc){
		String message = null;
		try {
			message = getResourceBundle(lc).getString(pattern);
		}
		catch (Exception e) {
			StringBuffer b = new StringBuffer();
			b.append("failed to get message. key=" + pattern);
			message = b.toString();
		}
		return message;
    }

	/**
	 * Returns java.util.ResourceBundle
	 */
    private synchronized ResourceBundle  getResourceBundle(Locale lc) {
		ResourceBundle rb= null;

		try {
			if (lc == null) {
				// The public methods always pass null here, so the JVM default locale is used.
				lc = Locale.getDefault();
			}
			rb = (ResourceBundle) rbMap.get(lc);
			if (rb == null) {
				rb = ResourceBundle.getBundle(MSG_CATALOG,lc);
				rbMap.put(lc, rb);
			}
		} catch (Exception e) {
			// The English fallback is not cached; if it also fails, the exception reaches the
			// caller's catch, which returns the failure text.
			rb = ResourceBundle.getBundle(MSG_CATALOG,Locale.ENGLISH);
		}

		return rb;
	}

}

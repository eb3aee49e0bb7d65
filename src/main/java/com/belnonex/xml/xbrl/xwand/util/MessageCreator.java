/*
 * Builds messages from a named resource bundle for the current default locale and fills $1, $2,
 * ... placeholders with caller-supplied words. Each public createMessage gets its template through
 * getResourceBundle, which loads and caches one bundle per locale, and then formatMessage
 * substitutes the words.
 */
package com.belnonex.xml.xbrl.xwand.util;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

public final class MessageCreator
implements java.io.Serializable
{
	/**
	 * Transient, so it is not written when the object is serialized. readResolve swaps in a fresh
	 * instance to get a new, empty cache.
	 */
	private final transient Map m_localeToResBunMap = new HashMap();
	private final String m_res;

	public static final String REP_WORD_PREFIX = "$";
	
	private static final long serialVersionUID = -1927389702342423668L;

	public MessageCreator (String resource)
	{
		m_res = resource;
	}

	private Object readResolve ()
	{
		return new MessageCreator(m_res);
	}
	
	public String createMessage (int msgId , String[] repl)
	{
		return formatMessage(createMessage(msgId), repl);
	}

	/**
	 * Same as createMessage(int, String[]) for bundles keyed by name instead of by id.
	 */
	public String createMessage (String msgKey , String[] repl)
	{
		return formatMessage(getResourceBundle().getString(msgKey), repl);
	}

	/**
	 * A numeric id is looked up by its hexadecimal text, so id 255 reads key "ff".
	 */
	private String createMessage (int msgId)
	{
		return getResourceBundle().getString(Integer.toString(msgId, 16));
	}

	/**
	 * Word i fills only the first occurrence of placeholder $(i+1), and a null word becomes an
	 * empty string. Template "File $1 has $2 errors" with words {"a.xml", "3"} gives "File a.xml
	 * has 3 errors". repWord itself must not be null.
	 */
	private String formatMessage (String msgStr, String[] repWord)
	{
		for(int i=0; i<repWord.length; i++)
		{
			String repWordStr = REP_WORD_PREFIX + (i+1);
			String tmpRepWord = repWord[i] == null ? "" : repWord[i];
			int pos = msgStr.indexOf(repWordStr);
			if (pos >= 0)
			{
				msgStr = msgStr.substring(0, pos)+tmpRepWord+msgStr.substring(pos+repWordStr.length(), msgStr.length());
			}
		}

		return msgStr;
	}

	/**
	 * Synchronized because the shared HashMap is read and written here. If the default locale
	 * changes, the next call loads and caches another bundle.
	 */
	private synchronized ResourceBundle getResourceBundle()
	{
		Locale currentLocale = Locale.getDefault();
		ResourceBundle  tmpResBun = (ResourceBundle)m_localeToResBunMap.get(currentLocale);

		if (tmpResBun == null)
		{
			tmpResBun = ResourceBundle.getBundle(m_res, currentLocale);
			m_localeToResBunMap.put(currentLocale, tmpResBun);
		}

		return tmpResBun;
	}
}

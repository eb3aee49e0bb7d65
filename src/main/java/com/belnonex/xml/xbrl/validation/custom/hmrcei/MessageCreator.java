/*
 * Looks up message templates by numeric code in a resource bundle and fills in positional
 * parameters. Bundles are cached per default locale, so if the default locale changes, the next
 * call loads and caches another bundle.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcei;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

final class MessageCreator implements Serializable
{

    private static final long serialVersionUID = -1927389702342423668L;

    /**
     * Transient, so it is null after deserialization; readResolve then swaps in a fresh instance
     * with an empty cache.
     */
    private final transient Map m_localeToResBunMap = new HashMap();

    private final String m_res;

    public static final String REP_WORD_PREFIX = "$";

    MessageCreator(String p_res)
    {
        m_res = p_res;
    }

    private Object readResolve()
    {
        return new MessageCreator(m_res);
    }

    String createMessage(int code, String[] params)
    {
        return formatMessage(createMessage(code), params);
    }

    /**
     * The key is the code in decimal, e.g. 5003 becomes "5003"; a missing key makes ResourceBundle
     * throw MissingResourceException.
     */
    private String createMessage(int code)
    {
        return getResourceBundle().getString(Integer.toString(code, 10));
    }

    /**
     * Replaces only the first occurrence of $1, $2 and so on, in parameter order; null values
     * become empty. Example: "$1 in $2" with {"AB", "c1"} gives "AB in c1".
     */
    private String formatMessage(String message, String[] params)
    {
        int size = params.length;
        for (int i = 0; i < size; i++)
        {
            String key = REP_WORD_PREFIX + (i + 1);
            String value = params[i];

            if (value == null)
            {
                value = "";
            }

            int index = message.indexOf(key);
            if (index >= 0)
            {
                message = message.substring(0, index) + value
                        + message.substring(index + key.length(), message.length());
            }
        }

        return message;
    }

    /**
     * Synchronized because the cache is a plain HashMap that all callers of a shared instance use.
     */
    private synchronized ResourceBundle getResourceBundle()
    {
        Locale curLoc = Locale.getDefault();
        ResourceBundle resourceBundle = (ResourceBundle) m_localeToResBunMap.get(curLoc);
        if (resourceBundle != null)
        {
            return resourceBundle;
        }

        resourceBundle = ResourceBundle.getBundle(m_res, curLoc);
        m_localeToResBunMap.put(curLoc, resourceBundle);
        return resourceBundle;
    }
}

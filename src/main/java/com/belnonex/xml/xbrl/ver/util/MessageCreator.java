/*
 * Builds localized messages by looking up a key in the resource bundle named at construction. The
 * key is either a QName's expanded name or a plain string. Placeholders $1, $2, and so on in the
 * message are then replaced with the supplied strings in order. Bundles are cached per default
 * locale in a transient map. readResolve rebuilds the object after deserialization, so the cache
 * is a fresh empty map rather than null.
 */
package com.belnonex.xml.xbrl.ver.util;

import com.belnonex.xml.xbrl.ver.common.QName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * エラーメッセージを生成するクラスです。
 */
public final class MessageCreator implements Serializable
{
    private static final long serialVersionUID = -6478228398472845858L;

    // ロケールに対するリソースバンドルのマッピングです。
    private final transient Map<Locale, ResourceBundle> m_localeToResBunMap;
    // リソースファイルの名前です。
    private final String m_res;

    /**
     * 置換文字列を定義します。
     */
    public static final String REP_WORD_PREFIX = "$";

    /**
     * 指定した名前のリソースを使用して <code>MessageCreator</code> を構築します。
     * @param res 名前です。
     */
    public MessageCreator(String res)
    {
        m_localeToResBunMap = new HashMap<Locale, ResourceBundle>();
        m_res = res;
    }

    /**
     * Deserialization would leave the transient final map null; returning a new instance restores
     * an empty cache.
     */
    private Object readResolve()
    {
        return new MessageCreator(m_res);
    }

    /**
     * エラーを元にエラーメッセージを生成します。
     * @param errorName エラーです。
     * @param replaceStrings エラーメッセージ中の置換文字列です。
     * @return エラーメッセージです。
     */
    public String createMessage(QName errorName, String[] replaceStrings)
    {
        return substituteParams(lookupMessage(errorName), replaceStrings);
    }

    /**
     * エラーを元にエラーメッセージを生成します。
     * @param errorName エラーです。
     * @param replaceStrings エラーメッセージ中の置換文字列です。
     * @return エラーメッセージです。
     */
    public String createMessage(String errorName, String[] replaceStrings)
    {
        return substituteParams(lookupMessage(errorName), replaceStrings);
    }

    /*
     * エラーを元にエラーメッセージを取得します。
     */
    private String lookupMessage(QName errorName)
    {
        // ResourceBundle.getString throws MissingResourceException when the key is absent, and
        // that exception propagates to the caller.
        return getResourceBundle().getString(errorName.getExpandedName());
    }

    /*
     * エラーを元にエラーメッセージを取得します。
     */
    private String lookupMessage(String errorName)
    {
        return getResourceBundle().getString(errorName);
    }

    /*
     * パラメータを置換します。
     */
    private String substituteParams(String msg, String[] replaceStrings)
    {
        int ix;
        // An empty array leaves the message unchanged.
        int max = replaceStrings.length;
        for (int i = 0; i < max; ++i)
        {
            String key = new StringBuffer().append(REP_WORD_PREFIX).append(i + 1).toString();
            String val = (replaceStrings[i] == null) ? "" : replaceStrings[i];
            // Only the first occurrence of each placeholder is replaced, and a null argument
            // becomes an empty string. For example, "Missing $1 in $2" with {"x", null} becomes
            // "Missing x in ".
            if (0 <= (ix = msg.indexOf(key)))
                 msg = new StringBuffer().append(msg.substring(0, ix)).append(val).append(msg.substring(ix + key.length(), msg.length())).toString();
        }
        return msg;
    }

    /*
     * 現在のロケールに対するリソースバンドルを取得します。
     */
    private synchronized ResourceBundle getResourceBundle()
    {
        // The key is the default locale at call time, so changing the default later loads and
        // caches another bundle; synchronized guards the shared HashMap.
        Locale l = Locale.getDefault();
        ResourceBundle ret  = m_localeToResBunMap.get(l);
        if (ret == null)
         {
             ret = ResourceBundle.getBundle(m_res, l);
            m_localeToResBunMap.put(l, ret);
         }
        return ret;
    }
}

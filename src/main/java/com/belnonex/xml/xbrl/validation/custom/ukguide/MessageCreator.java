/*
 * Builds message text from a ResourceBundle whose base name is given to the constructor. The
 * numeric message id, written in decimal, is the bundle key, and "$1", "$2" and so on in the text
 * are replaced by the entries of an argument array. Bundles are cached per default Locale in a
 * transient map, and readResolve replaces a deserialized instance with a fresh one whose cache is
 * empty.
 */
package com.belnonex.xml.xbrl.validation.custom.ukguide;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * エラーメッセージを作成するクラスです。<br>
 * コンストラクタで指定したリソースファイルを使用してエラーメッセージを作成します。<br>
 * メッセージでは「$n（n＝1,2...）」でパラメータ引数を指定することができます。<br>
 * createMessage()の引数にメッセージ引数が配列で指定されている場合のみメッセージ引数が有効となります。<br>
 */
final class MessageCreator implements Serializable {
    private static final long serialVersionUID            = -1927389702342423668L;
    /* メッセージ引数記号 */
    static final public  String     REP_WORD_PREFIX  = "$";
    /* リソースファイル名 */
    private final String            resourceName;
    /* ロケール−ResourceBundleエントリ */
    private final transient Map     localeToBundleMap = new HashMap();

    
    /**
     * コンストラクタです。
     * @param resourceName ResourceBundleに使用するリソースファイル名。
     */
    MessageCreator( String resourceName ) {
        this.resourceName = resourceName;
    }

    /**
     * 復元時にキャッシュを空の状態で再作成します。
     */
    private Object readResolve() {
        // A transient field's initializer does not run during deserialization, so the map would be
        // null there. Building a new object from resourceName gives a usable, empty map.
        return new MessageCreator( resourceName );
    }
    
    /**
     * エラーメッセージを作成します。
     * @param   id メッセージIDです。
     * @param   replacements メッセージ引数です。
     * @return  エラーメッセージを返します。
     */
    String createMessage( int id, String[] replacements ) {
        String message = createMessage(id);
        return formatMessage( message, replacements );
    }

    /**
     * メッセージ引数指定されていないエラーメッセージを取得します。
     * @param id メッセージIDです。
     * @return エラーメッセージを返します。
     */
    private String createMessage( int id ) {
        // The key is the id in base 10, so id 1005 reads the key "1005". If the key is absent,
        // getString throws MissingResourceException.
        String message = getResourceBundle().getString(Integer.toString(id, 10));
        return message;
    }
    
    /**
     * メッセージの引数文字列を実際の引数値に置換します。
     * @param message メッセージです。引数はメッセージ中に「$n」（n=1,2..）で定義されているものとします。
     * @param replacements 置換引数です。
     * @return 置換された引数を返します。
     */
    private String formatMessage( String message, String[] replacements ) {
        String workMessage = message;
        // replacements must not be null. An empty array returns the message unchanged.
        int length = replacements.length;
        for (int i = 0; i < length; i++) {
            String keyWord = REP_WORD_PREFIX + (i + 1);
            String replaceWord = (replacements[i] == null ? "" : replacements[i]);
            // Only the first occurrence of each placeholder is replaced, and a missing placeholder
            // is skipped. For example, "Item $1 in $2" with {"A", null} becomes "Item A in ".
            int position = workMessage.indexOf( keyWord );
            if ( 0 <= position ) {
                workMessage = workMessage.substring( 0, position ) + replaceWord + workMessage.substring( position + keyWord.length(), workMessage.length() );
            }
        }
        return workMessage;
    }

    /**
     * ResourceBundleを取得します。
     */
    private synchronized ResourceBundle getResourceBundle() {
        // The Locale is read on every call, so a change of default Locale loads and caches another
        // bundle. The method is synchronized because the HashMap is not safe for concurrent use.
        Object currentLocale = Locale.getDefault();
        ResourceBundle rs = (ResourceBundle) localeToBundleMap.get( currentLocale );
        if ( rs == null ) {
            rs = ResourceBundle.getBundle( resourceName, (Locale) currentLocale );
            localeToBundleMap.put( currentLocale, rs );
        }
        return rs;
    }
}

package com.belnonex.xml.xbrl.fris;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * メッセージを取得するユーティリティです。
 *
 */
public class MsgUtils {

    private static final String MSG_CATALOG = "com.belnonex.xml.xbrl.fris.MsgResources";

    // 隠しコンストラクタ
    private MsgUtils() {
        super();
    }

    /**
     * 指定されたメッセージキーからメッセージを取得します。
     *
     * @param key メッセージID
     * @param args メッセージに付加する引数
     * @return メッセージ
     */
    public static String getMessage(String key, Object[] args) {
        return getMessageInternal(key, args, null);
    }

    /**
     * 指定されたメッセージキーからメッセージを取得します。
     *
     * @param key メッセージID
     * @param args メッセージに付加する引数
     * @param locale メッセージをフォーマットするときのロケール
     * @return 取得したメッセージ
     */
    public static String getMessage(String key, Object[] args, Locale locale) {
        return getMessageInternal(key, args, locale);
    }

    /**
     * 指定されたメッセージキーからメッセージを取得します。
     *
     * @param key メッセージキー
     * @param args メッセージに付加する引数
     * @param locale メッセージをフォーマットするときのロケール
     * @return 取得したメッセージ
     */
    private static String getMessageInternal(String key, Object[] args, Locale locale) {
        String message = null;
        // Any exception, such as a missing bundle, a missing key or a malformed pattern, falls
        // back to the key text instead of propagating.
        try {
            ResourceBundle resBnd = getResourceBundle(locale);
            String catalog = resBnd.getString(key);
            // With null or empty arguments the catalog text is returned untouched, so quotes and
            // braces are not processed by MessageFormat.
            if (args != null && args.length > 0) {
                message = MessageFormat.format(catalog, args);
            } else {
                message = catalog;
            }
        } catch (Exception e) {
            // メッセージを取得できない場合は、キーと引数を並べた文字列を返却する。
            StringBuffer sb = new StringBuffer();
            // For example, key "E01" with args {"a", 3} gives "key=E01(a, 3, )", and with no args
            // it gives "key=E01".
            sb.append("key=" + key); //$NON-NLS-1$
            if (args != null && args.length > 0) {
                sb.append("("); //$NON-NLS-1$
                for (int i = 0; i < args.length; i++) {
                    sb.append(args[i].toString() + ", "); //$NON-NLS-1$
                }
            sb.append(")"); //$NON-NLS-1$
            }
            return sb.toString();
        }
        return message;
    }

    /**
     * 指定したロケールに対応する{@link ResourceBundle}を返します。
     *
     * @param locale ロケール
     * @return ResourceBundleインスタンス
     */
    private static ResourceBundle getResourceBundle(Locale locale) {
        Locale loc;
        if (locale != null) {
            loc = locale;
        } else {
            // A null locale means the default locale, read again on each call.
            loc = Locale.getDefault();
        }
        return ResourceBundle.getBundle(MSG_CATALOG, loc);
    }

    /**
     * 指定された{@code List}を{@code Object}の一次元配列に変換します。
     *
     * @param list object配列化される{@code List}
     * @return object配列に変換された結果、ただし {@code List}が null または size()==0の際は、null を返却する。
     */
    public static Object[] toArray(List list) {
        // Returns null rather than an empty array, so getMessage skips formatting when given this
        // result.
        if (list == null || list.size() == 0) {
            return null;
        }
        Object[] objects = new Object[list.size()];
        for (int i = 0; i < list.size(); i++) {
            objects[i] = list.get(i);
        }
        return objects;
    }

    /**
     * 指定された2つの{@code List}を連結し、{@code Object}の一次元配列に変換します。
     *
     * @param list object配列化される{@code List}
     * @param verList object配列化され、{@code list}の後ろに連結される{@code List}
     * @return 連結されたObject配列に変換された結果。ただし両方の{@code List}が null または size()==0の際は、null を返却する。
     */
    public static Object[] toArray(List list, List verList) {
        // buffer counts the elements of list and versionString counts those of verList. A null
        // list counts as 0.
        int buffer = 0;
        int versionString = 0;
        if (list != null && list.size() > 0) {
            buffer = list.size();
        }
        if (verList != null && verList.size() > 0) {
            versionString= verList.size();
        }
        if (buffer + versionString == 0) {
            return null;
        }

        // For example, sizes 2 and 1 give a three-slot array, with verList's element at index 2.
        Object[] objList = new Object[buffer + versionString];
        if (buffer > 0) {
            for (int i = 0; i < buffer; i++) {
                objList[i] = list.get(i);
            }
        }
        if (versionString > 0) {
            for (int i = 0; i < versionString; i++) {
                objList[i + buffer] = verList.get(i);
            }
        }

        return objList;
    }

}

/*
 * Keeps a process-wide map from each message key to the ResourceBundle that holds it, and turns a
 * key plus arguments into formatted text. Callers register bundles by base name with
 * addResourceBundle, which loads each bundle once for the default locale and records all of its
 * keys. createMessage then finds the owning bundle in the shared map, reads the pattern and fills
 * it with MessageFormat. All state is static, so every registration is seen by every later lookup,
 * and no key may belong to two bundles.
 */
package com.belnonex.xml.xbrl.validation.message;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * メッセージを作成するクラスです。<br/>
 * 追加されたResourceBundleのキーとバンドルの対応を保持します。<br/>
 *
 */
public class MessageCreator {

    /**
     * 空の引数リスト
     */
    private static final Object[] EMPTY_ARGS = new Object[0];

    /**
     * ResourceBundle名のリスト
     */
    private static List resourceBundleNameList = new ArrayList();

    /**
     * ResourceBundleのリスト
     */
    private static List resourceBundleList = new ArrayList();

    /**
     * 全てのキーとバンドルを持つMap
     */
    private static Map m_keyBundleMap = new HashMap();


    /**
     * ListResourceBundleをセットします。
     * @param baseName bundle名
     */
    public static void addResourceBundle(String baseName) {
        // The bundle class must be reachable from the class loader that loaded MessageCreator
        // itself.
        addResourceBundle(baseName, MessageCreator.class.getClassLoader());
    }

    /**
     * ListResourceBundleをセットします。
     * @param baseName bundle名
     * @param loader ClassLoader
     */
    public static void addResourceBundle(String baseName, ClassLoader loader) {
        //既に同じクラス名をセットしている場合は無視
        if (resourceBundleNameList.contains(baseName)) {
            // The locale is fixed by the first call for a name, so later calls keep the first
            // loaded bundle even after Locale.setDefault.
            return;
        }

        //バンドルを読み込み、名前とバンドルを保持します。
        ResourceBundle bundle = ResourceBundle.getBundle(baseName, Locale.getDefault(), loader);
        // getBundle throws MissingResourceException when nothing is found, and that happens before
        // the name is recorded, so a failed name can be tried again.
        resourceBundleNameList.add(baseName);
        resourceBundleList.add(bundle);

        //すべてのキーをマップに登録
        registKeys(bundle);
    }

    /**
     * 指定されたListResourceBundleのキー一覧をmapに登録します。<br/>
     * 同一キーが既に登録されていた場合は、RuntimeExceptionをthrow<br/>
     * 
     * @param bundle リソースバンドル
     */
    private static void registKeys(ResourceBundle bundle) {
        Enumeration keys = bundle.getKeys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (m_keyBundleMap.containsKey(key)) {
                // Keys put earlier in this loop stay mapped when this throws, and the name is
                // already in resourceBundleNameList, so adding the same name again returns early.
                throw new RuntimeException("Internal Error: The resource key '" + key + "' is already used.");
            }
            m_keyBundleMap.put(key, bundle);
        }
    }
    
    /**
     * メッセージIDを元に、引数なしでメッセージを作成します。<br/>
     * 
     * @param i_msgId メッセージID
     * @return メッセージ
     */
    public static String createMessage(String i_msgId) {
        return createMessage(i_msgId, EMPTY_ARGS);
    }

    /**
     * メッセージIDを元に、引数を埋め込んだメッセージを作成します。<br/>
     * 
     * @param i_msgId メッセージID
     * @param i_msgParams メッセージ引数
     * @return メッセージ
     */
    public static String createMessage(String i_msgId, Object[] i_msgParams) {
        return MessageFormat.format(getString(i_msgId), i_msgParams);
    }

    /**
     * ResourceBundleからメッセージを取得します。<br/>
     * 
     * @param i_msgId msgId メッセージID
     * @return メッセージ
     */
    private static String getString(String i_msgId) {

        // Keys are compared with equals, so an int constant must be passed as a string, for
        // example String.valueOf(5001). A null id also ends in the throw below.
        ResourceBundle bundle = (ResourceBundle) m_keyBundleMap.get(i_msgId);
        if (bundle == null) {
            throw new MissingResourceException("No resources found for the key '" + i_msgId + "'.", "Unknown",
                    i_msgId);
        }

        try {
            // リソース内にエントリがある場合
            return bundle.getString(i_msgId);

        } catch (MissingResourceException mre) {
            // リソース内にエントリがない場合
            throw new MissingResourceException("No resources found for the key '" + i_msgId + "'.", "Unknown",
                    i_msgId);
        }
    }

}

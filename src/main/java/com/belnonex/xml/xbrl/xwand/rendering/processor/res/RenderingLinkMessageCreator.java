/*
 * Turns resource keys into finished messages. At class load the default bundle is registered. Each
 * registration maps every key the bundle exposes to that bundle. createMessage then finds the
 * key's bundle in that map and fills the pattern's placeholders with MessageFormat. All state is
 * static and shared by every caller.
 */
package com.belnonex.xml.xbrl.xwand.rendering.processor.res;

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
 * 本クラスは、エラーメッセージを生成するためのメッセージ生成ロジックを含みます。<br>
 *{@link java.util.ResourceBundle}を利用しメッセージを整形します。
 */
public class RenderingLinkMessageCreator {
    private static final String RESOURCE_NAME = RenderingLinkResourceKeys.RESOURCE_NAME;
    /**
     * Passed for messages without arguments; MessageFormat then leaves a placeholder such as {0}
     * in the text unchanged.
     */
    private static final Object[] EMPTY_ARGS = new Object[0];
    private static List resourceBundleNameList = new ArrayList();
    private static List resourceBundleList = new ArrayList(1);
    private static Map m_keyBundleMap = new HashMap();

    static {
        // Runs once, so the locale used is the one Locale.getDefault() returns at class load;
        // later changes to the default have no effect.
        addResourceBundle(RESOURCE_NAME);
    }
    
    /**
     * 指定したリソースバンドルを登録します。<br>
     * 本メソッドは新しい{@link java.util.ResourceBundle}を追加リソースに登録します。
     * 
     * @param bundleName {@link java.util.ResourceBundle}　のクラス名
     */
    public static void addResourceBundle(String bundleName) {
        // Loads through this class's own class loader.
        addResourceBundle(bundleName, RenderingLinkMessageCreator.class
                .getClassLoader());
    }
    
    /**
     * 指定したリソースバンドルを登録します。<br>
     * 本メソッドは新しい{@link java.util.ResourceBundle}を追加リソースに登録します。
     * 
     * @param bundleName {@link java.util.ResourceBundle}　のクラス名
     */
    public static void addResourceBundle(String bundleName, ClassLoader classLoader) {
        // A name already registered returns early, so its keys are not mapped a second time.
        if (resourceBundleNameList.contains(bundleName)) {
            return;
        }
        ResourceBundle bundle = ResourceBundle.getBundle(bundleName,
                Locale.getDefault(),
                classLoader);
        resourceBundleNameList.add(bundleName);
        resourceBundleList.add(bundle);
        registKeys(bundle);
    }

    
    private static void registKeys(ResourceBundle resourceBundle) {
        Enumeration localEnumeration = resourceBundle.getKeys();
        while (localEnumeration.hasMoreElements()) {
            Object localObject = localEnumeration.nextElement();
            // A key already mapped by an earlier bundle is rejected with a RuntimeException rather
            // than shadowed.
            if (m_keyBundleMap.containsKey(localObject)) {
                throw new RuntimeException("Internal Error: The resource key \'" + localObject + "\' is already used.");
            }
            m_keyBundleMap.put(localObject, resourceBundle);
        }
    }
 
    public static String createMessage(String key) {
        return createMessage(key, EMPTY_ARGS);
    }
    
    public static String createMessage(String key, Object[] args) {
        // For example, the English invalidResource pattern with args {"a.xsd"} gives "Invalid
        // resource : resource = a.xsd".
        return MessageFormat.format(getString(key), args);
    }
    
    private static String getString(String key) {
        ResourceBundle bundle = (ResourceBundle)m_keyBundleMap.get(key);
        // An unmapped key and a key the bundle cannot resolve both end in the same
        // MissingResourceException.
        if (bundle == null) {
            throw new MissingResourceException("No resources found for the key \'" + key + "\'.", "Unknown", key);
        }
        try {
            return bundle.getString(key);
        }
        catch (MissingResourceException localMissingResourceException) {
        }
        throw new MissingResourceException("No resources found for the key \'" + key + "\'.", "Unknown", key);
    }
}

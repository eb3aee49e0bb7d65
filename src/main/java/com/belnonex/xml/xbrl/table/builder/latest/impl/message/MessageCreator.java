/*
 * Builds message text from a shared, static registry of resource bundles. Each bundle is
 * registered by name once, and each of its keys is mapped to that bundle. createMessage can
 * therefore find a key without knowing which bundle holds it. A key defined in two bundles is
 * rejected with a RuntimeException.
 */
package com.belnonex.xml.xbrl.table.builder.latest.impl.message;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MessageCreator {

    private static final Object[] EMPTY_ARGS = new Object[0];
    
    /* リソースバンドルを格納 */
    private static List resourceBundleNameList = new ArrayList();
    private static List resourceBundleList = new ArrayList();
    
    /* リソースバンドルとキーの対応付け */
    private static Map m_keyBundleMap = new HashMap();
    
    public static void addResourceBundle(String resourceName){
        addResourceBundle(resourceName, MessageCreator.class.getClassLoader());
    }
    
    /**
     * A name that is already registered returns at once, so repeated calls cost little and do not
     * trip the duplicate-key check. The bundle is read for the default locale in effect at the
     * first call.
     */
    public static void addResourceBundle(String resourceName, ClassLoader loader){
        if (resourceBundleNameList.contains(resourceName)) {
            return;
        }
        ResourceBundle msgResource = ResourceBundle.getBundle(resourceName,
            Locale.getDefault(),
            loader );
        resourceBundleNameList.add(resourceName);
        resourceBundleList.add(msgResource);
        registKeys(msgResource);
    }
    
    private static void registKeys(ResourceBundle resource) {
        Enumeration keys = resource.getKeys();
        while (keys.hasMoreElements()) {
            Object key = keys.nextElement();
            if (m_keyBundleMap.containsKey(key)) {
                throw new RuntimeException("Internal Error: The resource key '"+key+"' is already used.");
            } else {
                m_keyBundleMap.put(key, resource);
            }
        }
    }
    
    public static String createMessage(String key){
            return createMessage(key,EMPTY_ARGS);
    }
    
    /**
     * The pattern follows MessageFormat rules: placeholders such as {0} are filled from args, and
     * single quotes in the text act as escapes.
     */
    public static String createMessage(String key, Object[] args){
        return MessageFormat.format(getString(key),args);
    }

    /**
     * An unregistered key and a key the bundle cannot return both end in the same
     * MissingResourceException.
     */
    private static String getString(String key) {
        ResourceBundle bundle = (ResourceBundle)m_keyBundleMap.get(key);
        if (bundle == null) {
            throw new MissingResourceException("No resources found for the key '"+key+"'.","Unknown",key);
        }
        try {
            return bundle.getString(key);
        } catch (MissingResourceException ex) {
            throw new MissingResourceException("No resources found for the key '"+key+"'.","Unknown",key);
        }
    }        
}

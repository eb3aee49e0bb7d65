/*
 * Builds localized messages from keys held in one or more resource bundles. Bundles are registered
 * by name, starting with XBRLFunctionResource when the class loads; each bundle's keys are
 * recorded in a static map pointing to their bundle, and createMessage looks up a key's bundle
 * there, reads the text and fills it in with MessageFormat.
 */
package com.belnonex.xml.xbrl.function.res;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class
	XBRLFunctionMessageCreator {

/**
 * リソースクラス名です。
 */
private static final String
	RESOURCE_NAME =
		XBRLFunctionResource.class.getName();

/**
 * 引数がない場合に渡す配列です。
 */
private static final Object[] EMPTY_ARGS = {
};

/**
 * リソースバンドル名のリストです。
 */
private static List resourceBundleNameList = new ArrayList();

/**
 * リソースバンドルのリストです。
 */
private static List resourceBundleList = new ArrayList(1);

/**
 * リソースバンドルとリソースキーのマップです。
 */
private static Map m_keyBundleMap = new HashMap();

// staticイニシャライザブロック
static{
	addResourceBundle(RESOURCE_NAME);
}

/**
 * リソースバンドル名を追加して読み込みます。
 */
public static void addResourceBundle(String key){

	addResourceBundle(
			key,
			XBRLFunctionMessageCreator.class.getClassLoader());

}

/**
 * リソースバンドル名を追加して読み込みます。
 */
public static void addResourceBundle(String key,ClassLoader loader){
	// A name already added is skipped, so each bundle loads at most once, with the default locale
	// at that moment.
	if(resourceBundleNameList.contains(key) == false){
		ResourceBundle bundle = ResourceBundle.getBundle(key,Locale.getDefault(),loader);

		resourceBundleNameList.add(key);
		resourceBundleList.add(bundle);

		//リソースキーを読み込み
		registKeys(bundle);

	}
}

/**
 * リソースキーを保持するマップに登録します。
 */
private static void registKeys(ResourceBundle bundle){

	Enumeration enm = bundle.getKeys();
	while(enm.hasMoreElements()){
		Object key = enm.nextElement();
		// Keys must be unique across all registered bundles, since the map can point each key to
		// only one bundle.
		if(m_keyBundleMap.containsKey(key)){
			throw new RuntimeException("Internal Error: The resource key '" + key + "' is already used.");
		}
		m_keyBundleMap.put(key,bundle);
	}
}

/**
 * 引数のキーをもとにメッセージを作成します。
 * メッセージ中に引数のデータを入れません。
 */
public static String createMessage(final String key){

	return createMessage(key,EMPTY_ARGS);
}

/**
 * 引数のキーをもとにメッセージを作成します。
 * メッセージ中に引数のデータを入れます。
 */
public static String createMessage(final String key,Object[] args){

	String value = getString(key);

	// For example, PeriodIsForever with no arguments yields The node is a forever period
	// unchanged.
	return MessageFormat.format(value,args);
}

/**
 * キーからリソースバンドルを取得し渡された文字列を返します。
 */
public static String getString(String key){

	//キーから対応リソースバンドルを取得
	ResourceBundle bundle = (ResourceBundle)m_keyBundleMap.get(key);
	String result = null;

	// A key from no registered bundle fails here with MissingResourceException.
	if(bundle == null){
		throw new MissingResourceException("No resources found for the key '" + key + "'.",
				"Unknown",key);
	}else{
		try{
			result = bundle.getString(key);
		}catch(MissingResourceException ex){
			//念のため追加します。基本的に有り得ない例外です。
			throw new MissingResourceException("No resources found for the key '" + key + "'.",
					"Unknown",key);
		}
	}
	return result;
}

}

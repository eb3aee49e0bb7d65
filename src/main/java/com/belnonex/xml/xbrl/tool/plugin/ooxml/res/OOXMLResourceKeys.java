/*
 * Holds the lookup keys for the OOXML plugin's localized strings and the bundle base name that
 * ResourceBundle.getBundle needs to locate them.
 */
package com.belnonex.xml.xbrl.tool.plugin.ooxml.res;

/**
 * OOXML編集プラグインのリソースキー。
 */
public final class OOXMLResourceKeys {

	/**
	 * リソースクラス名
	 */
	public static final String RESOURCE_NAME
							= OOXMLResource.class
						.getName();
	
	/**
	 * 開く
	 */
	public static final String menuOpen = "ooxml.menuOpen";
	/**
	 * 埋め込み
	 */
	public static final String menuEmbed = "ooxml.menuEmbed";

	/**
	 * 更新
	 */
	public static final String menuUpdateInstance = "ooxml.menuUpdateInstance";


	/**
	 * Each key must match an entry in both bundle classes, or lookups throw
	 * MissingResourceException.
	 */
	public static final String labelOpenUsingIC = "ooxml.labelOpenUsingIC";

}

package com.belnonex.xml.xbrl.tool.plugin.ooxml.res;

/**
 * OOXML編集プラグインのリソースキー。
 */
public final class OOXMLResourceKeys {

	/**
	 * リソースクラス
	 */
	static Class resourceClass = null;

	/**
	 * リソースクラス名
	 */
	public static final String RESOURCE_NAME
							= (resourceClass == null
										?	OOXMLResourceKeys.resourceClass = loadClass("com.belnonex.xml.xbrl.tool.plugin.ooxml.res.OOXMLResource")
										: 	OOXMLResourceKeys.resourceClass)
						.getName();
	
	/**
	 * クラスロード
	 */
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			// Runs inside RESOURCE_NAME's static initializer, so it fails with an Error that keeps
			// the ClassNotFoundException as cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	}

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
	 * Must equal the key string in both resource bundles.
	 */
	public static final String labelOpenUsingIC = "ooxml.labelOpenUsingIC";

}

package com.belnonex.xml.xbrl.app.rendering.datamodel;

/**
 * <p>
 * 属性を提供します。
 * </p><p>
 * また、ユーザーによる属性指定と思われる属性をすべて提供します。<code>id, type, href, src</code>などXBRLで意味のある属性は提供されません。
 * </p>
 * 
 *
 */
public interface AttributesProvider {
	/**
	 * スタイルIDを返します。
	 */
	String getStyleId();

	/**
	 * ユーザーによって指定されたと思われる属性のみを提供します。
	 * <code>id, type, href, src</code>などXBRLで意味のある属性は提供されません。
	 */
	UserAttrs getUserAttrs();
}

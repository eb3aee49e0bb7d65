/*
 * Static helpers read link attributes from an element. linkType is mapped to a short code, with a
 * caller-chosen fallback. xlinkRole and arcrole are returned as strings, and an empty or absent
 * value becomes null.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.xbrl;

import org.w3c.dom.Element;

public class XBRLElementParserUtils {

	/** xlinkRoleアトリビュート名 */
	private static final String ATTR_XLINK_ROLE = "xlinkRole";

	/** linkTypeアトリビュート名 */
	private static final String ATTR_LINK_TYPE = "linkType";

	/** arcroleアトリビュート名 */
	private static final String ATTR_ARCROLE = "arcrole";

	/** リンクタイプアトリビュート値："presentation" */
	private static final String VALUE_PRESENTATION = "presentation";

	/** リンクタイプアトリビュート値："definition" */
	private static final String VALUE_DEFINITION = "definition";

	/** リンクタイプアトリビュート値："calculation" */
	private static final String VALUE_CALCULATION = "calculation";

	/**
	 * Utility class must not be instantiated.
	 */
	private XBRLElementParserUtils() {
	}

	/**
	 * リンクのタイプを示す文字列値から、LinkTypeコードを取得する。
	 * 
	 * @param elem
	 * @param defaultValue デフォルト値
	 * @return LinkTypeコード
	 */
	public static short getLinkType(Element elem, short defaultValue) {
		// The codes are presentation 1, calculation 2 and definition 3. Any other value, including
		// an absent attribute, returns defaultValue.
		String linkType = elem.getAttribute(ATTR_LINK_TYPE);
		if (VALUE_PRESENTATION.equals(linkType)) {
			return 1;
		} else if (VALUE_DEFINITION.equals(linkType)) {
			return 3;
		} else if (VALUE_CALCULATION.equals(linkType)) {
			return 2;
		}
		return defaultValue;
	}

	/**
	 * Linkのxlink:roleを取得する。
	 * 
	 * @param elem
	 * @return xlink:role属性値、若しくはnull
	 */
	public static String getXLinkRole(Element elem) {
		String uri = elem.getAttribute(ATTR_XLINK_ROLE);
		// DOM getAttribute returns an empty string for a missing attribute, so both missing and
		// empty values give null.
		if ("".equals(uri)) {
			return null;
		}
		return uri;
	}

	/**
	 * Arcのarcroleを取得する。
	 * 
	 * @param elem
	 * @return arcrole属性値、若しくはnull
	 */
	public static String getArcrole(Element elem) {
		String uri = elem.getAttribute(ATTR_ARCROLE);
		// Missing and empty arcrole values both come back as null, the same as for xlinkRole.
		if ("".equals(uri)) {
			return null;
		}
		return uri;
	}
}

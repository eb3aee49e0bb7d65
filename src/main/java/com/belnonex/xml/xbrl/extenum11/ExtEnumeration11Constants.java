/*
 * Constants for Extensible Enumerations 1.1, layered on the shared ExtEnumerationConstants: the
 * version string, a short description, and four namespace URIs. These are the PWD, CR and
 * 2016/2017 Recommendation namespaces, and ExtEnumeration11Utils accepts them all as equivalent.
 * W_ENUMS_ITEM_TYPE names the list-valued item type that the utilities match next to
 * "enumerationItemType". A new namespace added here takes effect only once it is also added to
 * every four-way check in those utilities.
 */
package com.belnonex.xml.xbrl.extenum11;

import com.belnonex.xml.xbrl.extenum.ExtEnumerationConstants;

public interface ExtEnumeration11Constants extends ExtEnumerationConstants {

	/**
	 * バージョン情報
	 */
	public static final String  SPEC_VERSION = "1.1";

	/**
	 * 仕様概要
	 */
	public static final String  SPEC_DESC = "This specification allows domain member networks, previously used for dimensions, to constrain the allowed values "+
											"for primary reporting concepts, enabling taxonomy authors to define extensible enumerations with multi-language labels.";

	/**
	 * RecommendationとしてのネームスペースURI (2016)
	 */
	public static final String XBRL_EXT_ENUM11_NS_URI_REC2016 =    "http://xbrl.org/2016/extensible-enumerations-1.1";

	/**
	 * RecommendationとしてのネームスペースURI (2017)
	 */
	public static final String XBRL_EXT_ENUM11_NS_URI_REC2017 =    "http://xbrl.org/2017/extensible-enumerations-1.1";

	/**
	 * Candidate RecommendationとしてのネームスペースURI
	 */
	public static final String XBRL_EXT_ENUM11_NS_URI_CR =    "http://xbrl.org/CR/2016-11-30/extensible-enumerations-1.1";

	/**
	 * PWDとしてのネームスペースURI
	 */
	public static final String XBRL_EXT_ENUM11_NS_URI_PWD = "http://xbrl.org/PWD/2016-10-12/extensible-enumerations-1.1";

	/**
	 * 複数のEnumerations形式(AND)のItemTypeを指す<br>
	 */
	public static final String W_ENUMS_ITEM_TYPE =	"enumerationsItemType";

}

package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;

/**
 * DefinitionArcインターフェース
 */
public interface DefinitionArc extends Arc {
	/**
	 * アークロール定数(general-special)
	 */
	public static final String ARCROLE_GENERAL_SPECIAL = "http://www.xbrl.org/2003/arcrole/general-special";
	/**
	 * アークロール定数(essence-alias)
	 */
	public static final String ARCROLE_ESSENCE_ALIAS = "http://www.xbrl.org/2003/arcrole/essence-alias";
	/**
	 * アークロール定数(similar-tuples)
	 */
	public static final String ARCROLE_SIMILAR_TUPLES = "http://www.xbrl.org/2003/arcrole/similar-tuples";
	/**
	 * アークロール定数(requires-element)
	 */
	public static final String ARCROLE_REQUIRES_ELEMENT = "http://www.xbrl.org/2003/arcrole/requires-element";
}

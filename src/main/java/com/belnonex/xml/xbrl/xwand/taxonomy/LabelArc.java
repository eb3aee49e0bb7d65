package com.belnonex.xml.xbrl.xwand.taxonomy;

import com.belnonex.xml.xbrl.xwand.common.Arc;

/**
 * LabelArcインターフェース
 */
public interface LabelArc extends Arc {
	/**
	 * アークロール定数(concept-label)
	 */
	public static final String ARCROLE_CONCEPT_LABEL = "http://www.xbrl.org/2003/arcrole/concept-label";
}

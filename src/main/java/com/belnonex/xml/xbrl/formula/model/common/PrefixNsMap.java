/*
 * Adds no members; gives the namespace prefix map a formula-model type.
 */
package com.belnonex.xml.xbrl.formula.model.common;

import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;

public interface PrefixNsMap extends NamespacePrefixMap {
}

/*
 * Defines how sheet cells reach instance facts. Lookups by parent, element declaration, filter
 * set, beginning flag and value language return one UserElement or an Iterator of them. It also
 * covers filter-set copying, fact matching, and a cache reset that DimensionNormalMergeStrategy
 * calls from reset.
 */
package com.belnonex.xml.xbrl.tool.dimension.table;

import com.belnonex.xml.xbrl.tool.dimension.NamedFilterSet;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.util.Iterator;

public interface DimensionInstanceDataAccessor {
	NamedFilterSet getNamedFilterSetCopy(NamedFilterSet set);
	UserElement getUserElement(InstanceElement parent, ElementDecl decl, NamedFilterSet set, boolean isBeginning, String valueLanguage);
	Iterator getUserElements(InstanceElement parent, ElementDecl decl, NamedFilterSet set, boolean isBeginning, String valueLanguage);
	void clearCache();
	boolean matchesFact(TargetItemInfo tii, Item fact);
}

/*
 * Finds an item under an instance element by element declaration, named filter set and condition,
 * and steps into nested maps for tuple declarations, each of which knows its parent map.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;

public interface ItemMap {

    InstanceElement getInstanceElement();

    ItemMap getParent();

    String CONDITION_BEGINNING = "beginning";

    String CONDITION_NORMAL = "normal";

    Item getItem(ElementDecl decl, NamedFilterSet namedFilterSet, Object condition);

    ItemMap[] getItemMapByTupleDecl(ElementDecl decl, NamedFilterSet namedFilterSet);
}

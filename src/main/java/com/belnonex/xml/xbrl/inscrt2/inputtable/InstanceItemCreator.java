/*
 * Creates items for empty cells and reports whether that is possible. DefaultInstanceItemCreator
 * treats the fourth argument as the column filter condition and the fifth as the entered value.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;

public interface InstanceItemCreator {

    Item createDefaultItem(InstanceElement node, ElementDecl elemDecl, NamedFilter filter, Object newValue, String unitRef);

    int getItemCreatable(InstanceElement node, ElementDecl elemDecl, NamedFilter filter, Object newValue);
}

/*
 * Base for unit comparators that supplies empty initialize and dispose hooks, so a subclass needs
 * to supply only the equals test.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.comparator;

import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.auto.UnitComparator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public abstract class AbstractUnitComparator implements UnitComparator {
	
	public void initialize(Instance ins) {
	}
	
	public void dispose() {
	}
	
}

/*
 * Parent type for the nodes of a manual unit group tree. The unitRef, and, and or elements are all
 * handled through it, and each returns the units it selects from an instance.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import org.w3c.dom.Element;

public abstract class ChildElementUG extends AbstractElement {
	
	public ChildElementUG(Element element) throws MappingProcessorException {
		super(element);
	}
	
	public abstract UnitList getUnits(Instance instance);
	
}

/*
 * Parent type for the nodes of a manual context group tree. The contextRef, and, and or elements
 * are all handled through it, and each returns the contexts it selects from an instance.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import org.w3c.dom.Element;

public abstract class ChildElementCG extends AbstractElement {
	
	public ChildElementCG(Element element) throws MappingProcessorException {
		super(element);
	}
	
	public abstract ContextList getContexts(Instance instance);
	
}

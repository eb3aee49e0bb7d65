/*
 * Handles the and element of a context group definition. Each child's context set is combined with
 * the running result through GDUtils.and.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;

import java.util.Set;

import org.w3c.dom.Element;

public final class ElementAndCG extends AndOrCGBase {
	
	public static boolean accept(Element element) {
		return "and".equals(element.getNodeName());
	}
	
	public ElementAndCG(Element element) throws MappingProcessorException {
		super(element);
	}
	
	protected Set merge(Set set1, Set set2) {
		return GDUtils.and(set1, set2);
	}
	
}

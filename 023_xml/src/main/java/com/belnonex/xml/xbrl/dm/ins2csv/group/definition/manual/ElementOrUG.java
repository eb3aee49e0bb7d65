/*
 * Handles an "or" element under AndOrUGBase. accept matches only that node name, and merge
 * combines the accumulated set with a new set through GDUtils.or.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.util.GDUtils;

import java.util.Set;

import org.w3c.dom.Element;

public final class ElementOrUG extends AndOrUGBase {
    public static boolean accept(Element element) {
        return "or".equals(element.getNodeName());
    }

    public ElementOrUG(Element element) throws MappingProcessorException {
        super(element);
    }

    protected Set merge(Set sets, Set newSet) {
        return GDUtils.or(sets, newSet);
    }
}

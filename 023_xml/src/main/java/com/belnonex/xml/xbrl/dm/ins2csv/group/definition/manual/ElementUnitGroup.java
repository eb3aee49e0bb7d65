/*
 * Builds a unit group from a "unitGroup" definition element. The element needs a non-empty id that
 * is an xs:NCName, and exactly one child, which must be a unitRef, and or or element.
 * processAttributes validates and stores the id, and processChild records the single child.
 * processChildren then checks that a child was actually found. Later, getUnitGroup asks that child
 * for the units it selects from an instance and copies them into a new UnitGroupImpl named by the
 * id.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.dm.MappingProcessorException;
import com.belnonex.xml.xbrl.dm.ins2csv.group.UnitGroup;
import com.belnonex.xml.xbrl.dm.ins2csv.group.definition.AbstractElement;
import com.belnonex.xml.xbrl.dm.ins2csv.group.impl.UnitGroupImpl;
import com.belnonex.xml.xbrl.dm.util.GDUtils;
import com.belnonex.xml.xbrl.dm.util.XMLStringCheckUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;

import org.w3c.dom.Element;

public final class ElementUnitGroup extends AbstractElement {
    /**
     * Validated id, set in processAttributes and used as the name of every UnitGroupImpl this
     * object produces.
     */
    private String m_id;
    /**
     * The one allowed child; it stays null until processChild meets a unitRef, and or or element.
     */
    private ChildElementUG m_child;

    public static boolean accept(Element element) {
        return "unitGroup".equals(element.getNodeName());
    }

    public ElementUnitGroup(Element element) throws MappingProcessorException {
        super(element);
    }

    public String getId() { return m_id; }

    protected void processAttributes(Element element) throws MappingProcessorException {
        // id属性のチェック
        checkAttributes(element, new String[] { "id" });

        String id = element.getAttribute("id");
        // DOM getAttribute returns an empty string for a missing attribute, so the length test is
        // what catches an absent id; both cases report error 8195 with the element and attribute
        // names.
        if (id == null || id.length() == 0) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8195,
                    new String[] { element.getNodeName(), "id" });
        }

        // The id must be an xs:NCName. For example "g1" passes, while "1g" or "a:b" reports error
        // 8197 with the offending value.
        if (!XMLStringCheckUtils.isNCName(id)) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8197,
                    new String[] { element.getNodeName(), "id", id, "xs:NCName" });
        }

        m_id = id;
    }

    protected void processChildren(Element element) throws MappingProcessorException {
        super.processChildren(element);
        // If the base pass saw no acceptable child, error 8193 is reported, listing the allowed
        // child names.
        if (m_child == null) {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8193,
                    new String[] { element.getNodeName(), "unitRef|and|or" });
        }
    }

    /**
     * Each branch reports error 8194 before assigning if a child was already stored, so a second
     * unitRef, and or or is rejected. Any other element name also gets 8194.
     */
    protected void processChild(Element element) throws MappingProcessorException {
        if (ElementUnitRef.accept(element)) {
            if (m_child != null) {
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                        8194,
                        new String[] { element.getNodeName() });
            }
            m_child = new ElementUnitRef(element);
        }
        else if (ElementAndUG.accept(element)) {
            if (m_child != null) {
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                        8194,
                        new String[] { element.getNodeName() });
            }
            m_child = new ElementAndUG(element);
        }
        else if (ElementOrUG.accept(element)) {
            if (m_child != null) {
                GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                        8194,
                        new String[] { element.getNodeName() });
            }
            m_child = new ElementOrUG(element);
        }
        else {
            GDUtils.throwError_ERROR_INVALID_GROUP_DEFINITION_FORMAT(
                    8194,
                    new String[] { element.getNodeName() });
        }
    }

    /**
     * Relies on m_child being set, which processChildren enforces. Units are copied in the order
     * the child returns them.
     */
    public UnitGroup getUnitGroup(Instance ins) {
        UnitGroupImpl retval = new UnitGroupImpl(m_id);
        UnitList units = m_child.getUnits(ins);
        int count = units.size();
        for(int i = 0; i < count; i++) {
            retval.addUnit(units.get(i));
        }
        return retval;
    }
}

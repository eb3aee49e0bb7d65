/*
 * Mutable holder for one requested change to a relation link. It records the link type, the kind
 * of change as one of the MN_ codes, the parent, child and next-sibling element declarations, and
 * arc properties: order, weight, preferred label, xlink role, arcrole and the xbrldt attribute
 * strings. No setter checks its value, and fields that are never set stay null, 0 or 0.0. The copy
 * constructor copies each field one by one, so both objects share the same declarations, model and
 * weight objects.
 */
package com.belnonex.xml.xbrl.tool.dimension.editlink;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;

public class RelationLinkManipulationInformation {

    /**
     * Codes for m_manipulationType. A new object holds 0, which matches none of them until
     * setManipulationType is called.
     */
    public static final int MN_ADD = 1;

    public static final int MN_REMOVE = 2;

    public static final int MN_EDIT = 3;

    public static final int MN_PROHIBIT_DESCENDANT = 4;

    /**
     * Compared against the linkType filter in TaxonomyEditInformation's query methods. Defaults to
     * 0.
     */
    private short m_linkType;

    private int m_manipulationType;

    private ElementDecl m_parentDecl;

    private ElementDecl m_childDecl;

    /**
     * Spelled m_nextSibilingChildDecl here, but read and written through getNextSiblingChildDecl
     * and setNextSiblingChildDecl.
     */
    private ElementDecl m_nextSibilingChildDecl;

    private RelationLinkModel m_relationLinkModel;

    private String m_preferredLabel;

    /**
     * Plain double, 0.0 when never set. There is no way to tell an unset order from an explicit 0.
     */
    private double m_order;

    /**
     * Null when never set, unlike m_order, which cannot be null.
     */
    private BigDecimal m_weight;

    private String m_xlinkRole;

    /**
     * ExtendedDefinitionLinkOperator applies this arcrole only when it is non-null.
     */
    private String m_arcrole;
    
    /**
     * This field and the next two each map to one xbrldt arc attribute. A null value makes
     * ExtendedDefinitionLinkOperator remove that attribute.
     */
    private String m_targetRole;
    
    /**
     * Kept as a String, not a boolean, so the text goes into the attribute exactly as given.
     */
    private String m_usable;
    
    private String m_closed;
    
    private String m_contextElement;

    public RelationLinkManipulationInformation() {
    }

    /**
     * Shallow copy of all fifteen fields. Calling setters on the copy leaves src unchanged, but
     * changes made inside a shared ElementDecl or RelationLinkModel show through both objects.
     */
    public RelationLinkManipulationInformation(RelationLinkManipulationInformation src) {
        m_linkType = src.m_linkType;
        m_manipulationType = src.m_manipulationType;
        m_parentDecl = src.m_parentDecl;
        m_childDecl = src.m_childDecl;
        m_nextSibilingChildDecl = src.m_nextSibilingChildDecl;
        m_relationLinkModel = src.m_relationLinkModel;
        m_preferredLabel = src.m_preferredLabel;
        m_order = src.m_order;
        m_weight = src.m_weight;
        m_xlinkRole = src.m_xlinkRole;
        m_arcrole = src.m_arcrole;
        m_targetRole = src.m_targetRole;
        m_usable = src.m_usable;
        m_closed = src.m_closed;
        m_contextElement = src.m_contextElement;
    }

    public ElementDecl getChildElementDecl() {
        return m_childDecl;
    }

    public void setChildElementDecl(ElementDecl childDecl) {
        m_childDecl = childDecl;
    }

    public ElementDecl getNextSiblingChildDecl() {
        return m_nextSibilingChildDecl;
    }

    public void setNextSiblingChildDecl(ElementDecl nextSibilingChildDecl) {
        m_nextSibilingChildDecl = nextSibilingChildDecl;
    }

    public RelationLinkModel getRelationLinkModel() {
        return m_relationLinkModel;
    }

    public void setRelationLinkModel(RelationLinkModel relationLinkModel) {
        m_relationLinkModel = relationLinkModel;
    }

    public short getLinkType() {
        return m_linkType;
    }

    public void setLinkType(short linkType) {
        m_linkType = linkType;
    }

    public double getOrder() {
        return m_order;
    }

    public void setOrder(double order) {
        m_order = order;
    }

    public ElementDecl getParentElementDecl() {
        return m_parentDecl;
    }

    public void setParentElementDecl(ElementDecl parentDecl) {
        m_parentDecl = parentDecl;
    }

    public String getPreferredLabel() {
        return m_preferredLabel;
    }

    public void setPreferredLabel(String preferredLabel) {
        m_preferredLabel = preferredLabel;
    }

    public int getManipulationType() {
        return m_manipulationType;
    }

    /**
     * Takes any int. Nothing checks it against MN_ADD through MN_PROHIBIT_DESCENDANT.
     */
    public void setManipulationType(int manipulation) {
        m_manipulationType = manipulation;
    }

    public String getXLinkRole() {
        return m_xlinkRole;
    }

    public void setXLinkRole(String linkRole) {
        m_xlinkRole = linkRole;
    }

    public BigDecimal getWeight() {
        return m_weight;
    }

    public void setWeight(BigDecimal weight) {
        m_weight = weight;
    }

    public String getArcrole() {
        return m_arcrole;
    }

    public void setArcrole(String arcrole) {
        m_arcrole = arcrole;
    }

    public String getTargetRole() {
        return m_targetRole;
    }

    public void setTargetRole(String targetRole) {
        m_targetRole = targetRole;
    }

    public String getUsable() {
        return m_usable;
    }

    public void setUsable(String usable) {
        m_usable = usable;
    }
    
    public String getClosed() {
        return m_closed;
    }

    public void setClosed(String closed) {
        m_closed = closed;
    }

    public String getContextElement() {
        return m_contextElement;
    }

    public void setContextElement(String contextElement) {
        m_contextElement = contextElement;
    }

}

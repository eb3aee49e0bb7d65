package com.belnonex.xml.xbrl.tool.dimension.editlink;

import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.math.BigDecimal;

/**
 * One requested change to a relation link: which link type, which kind of change (one of the MN_
 * values), the elements involved and the arc attributes to write.
 */
public class RelationLinkManipulationInformation {

    /**
     * Values for manipulationType, matched by plain equality in TaxonomyEditInformation filters.
     */
    public static final int MN_ADD = 1; // 本要素をリクエストどおりに追加する

    public static final int MN_REMOVE = 2; // 本要素をリクエストどおりに除去する

    public static final int MN_EDIT = 3; // 本要素をリクエストどおりに編集する

    public static final int MN_PROHIBIT_DESCENDANT = 4; // 子孫の要素を追加禁止にしたい場合

    /**
     * Compared with == against the link type passed to TaxonomyEditInformation filters.
     */
    private short linkType;

    /**
     * Defaults to 0, which matches no MN_ value, so an instance whose type is never set is never
     * returned when filtering by an MN_ value.
     */
    private int manipulationType;

    private ElementDecl parentElementDecl;

    private ElementDecl childElementDecl;

    private ElementDecl nextSiblingChildDecl;

    private RelationLinkModel relationLinkModel;

    private String preferredLabel;

    private double order;

    /**
     * Null until set.
     */
    private BigDecimal weight;

    private String xLinkRole;
    
    /**
     * Null means ExtendedDefinitionLinkOperator keeps the arc's existing arcrole.
     */
    private String arcrole;
    
    /**
     * For targetRole, usable, closed and contextElement, null means ExtendedDefinitionLinkOperator
     * removes that attribute from the arc; any other string is written as given, with no check
     * here.
     */
    private String targetRole;  
    
    private String usable;
    
    private String closed;
    
    private String contextElement;
    
    /**
     * Constructor for the RelationLinkManipulationInformation object
     */
    public RelationLinkManipulationInformation() {
        // nop
    }

    /**
     * Copies the given information.
     *
     * @param info
     */
    public RelationLinkManipulationInformation(RelationLinkManipulationInformation info) {
        // Reference fields are shared with the source, not cloned.
        this.linkType = info.linkType;
        this.manipulationType = info.manipulationType;
        this.parentElementDecl = info.parentElementDecl;
        this.childElementDecl = info.childElementDecl;
        this.nextSiblingChildDecl = info.nextSiblingChildDecl;
        this.relationLinkModel = info.relationLinkModel;
        this.preferredLabel = info.preferredLabel;
        this.order = info.order;
        this.weight = info.weight;
        this.xLinkRole = info.xLinkRole;
        this.arcrole = info.arcrole;
        this.targetRole = info.targetRole;
        this.usable = info.usable;
        this.closed = info.closed;
        this.contextElement = info.contextElement;
    }

    /**
     * Getter for property childElementDecl.
     *
     * @return Value of property childElementDecl.
     */
    public ElementDecl getChildElementDecl() {
        return childElementDecl;
    }

    /**
     * Setter for property childElementDecl.
     *
     * @param childElementDecl
     *            New value of property childElementDecl.
     */
    public void setChildElementDecl(ElementDecl childElementDecl) {
        this.childElementDecl = childElementDecl;
    }

    /**
     * Getter for property nextSiblingChildDecl.
     *
     * @return Value of property nextSiblingChildDecl.
     */
    public ElementDecl getNextSiblingChildDecl() {
        return nextSiblingChildDecl;
    }

    /**
     * Setter for property nextSiblingChildDecl.
     *
     * @param nextSiblingChildDecl
     *            New value of property nextSiblingChildDecl.
     */
    public void setNextSiblingChildDecl(ElementDecl nextSiblingChildDecl) {
        this.nextSiblingChildDecl = nextSiblingChildDecl;
    }

    /**
     * Getter for property relationLinkModel.
     *
     * @return Value of property relationLinkModel.
     */
    public RelationLinkModel getRelationLinkModel() {
        return relationLinkModel;
    }

    /**
     * Setter for property relationLinkModel.
     *
     * @param relationLinkModel
     *            New value of property relationLinkModel.
     */
    public void setRelationLinkModel(RelationLinkModel relationLinkModel) {
        this.relationLinkModel = relationLinkModel;
    }

    /**
     * Getter for property linkType.
     *
     * @return Value of property linkType.
     */
    public short getLinkType() {
        return linkType;
    }

    /**
     * Setter for property linkType.
     *
     * @param linkType
     *            New value of property linkType.
     */
    public void setLinkType(short linkType) {
        this.linkType = linkType;
    }

    /**
     * Getter for property order.
     *
     * @return Value of property order.
     */
    public double getOrder() {
        return order;
    }

    /**
     * Setter for property order.
     *
     * @param order
     *            New value of property order.
     */
    public void setOrder(double order) {
        this.order = order;
    }

    /**
     * Getter for property parentElementDecl.
     *
     * @return Value of property parentElementDecl.
     */
    public ElementDecl getParentElementDecl() {
        return parentElementDecl;
    }

    /**
     * Setter for property parentElementDecl.
     *
     * @param parentElementDecl
     *            New value of property parentElementDecl.
     */
    public void setParentElementDecl(ElementDecl parentElementDecl) {
        this.parentElementDecl = parentElementDecl;
    }

    /**
     * Getter for property preferredLabel.
     *
     * @return Value of property preferredLabel.
     */
    public String getPreferredLabel() {
        return preferredLabel;
    }

    /**
     * Setter for property preferredLabel.
     *
     * @param preferredLabel
     *            New value of property preferredLabel.
     */
    public void setPreferredLabel(String preferredLabel) {
        this.preferredLabel = preferredLabel;
    }

    /**
     * Getter for property manipulationType.
     *
     * @return Value of property manipulationType.
     */
    public int getManipulationType() {
        return manipulationType;
    }

    /**
     * Setter for property manipulationType.
     *
     * @param manipulationType
     *            New value of property manipulationType.
     */
    public void setManipulationType(int manipulationType) {
        this.manipulationType = manipulationType;
    }

    /**
     * Getter for property xLinkRole.
     *
     * @return Value of property xLinkRole.
     */
    public String getXLinkRole() {
        return xLinkRole;
    }

    /**
     * Setter for property xLinkRole.
     *
     * @param xLinkRole
     *            New value of property xLinkRole.
     */
    public void setXLinkRole(String xLinkRole) {
        this.xLinkRole = xLinkRole;
    }

    /**
     * Getter for property weight.
     *
     * @return Value of property weight.
     */
    public BigDecimal getWeight() {
        return weight;
    }

    /**
     * Setter for property weight.
     *
     * @param weight
     *            New value of property weight.
     */
    public void setWeight(BigDecimal weight) {
        this.weight = weight;
    }

    /**
     * Getter for property arcrole.
     * @return Value of property arcrole.
     */
    public String getArcrole() {
        return arcrole;
    }

    /**
     * Setter for property arcrole.
     * @param arcrole
     *            New value of property arcrole.
     */
    public void setArcrole(String arcrole) {
        this.arcrole = arcrole;
    }

    /**
     * Getter for property targetRole.
     * @return Value of property targetRole.
     */
    public String getTargetRole() {
        return targetRole;
    }

    /**
     * Setter for property targetRole.
     * @param targetRole
     *            New value of property targetRole.
     */
    public void setTargetRole(String targetRole) {
        this.targetRole = targetRole;
    }

    /**
     * Getter for property usable.
     * @return Value of property usable.
     */
    public String getUsable() {
        return usable;
    }

    /**
     * Setter for property usable.
     * @param usable
     *            New value of property usable.
     */
    public void setUsable(String usable) {
        this.usable = usable;
    }
    
    /**
     * Getter for property closed.
     * @return Value of property closed.
     */
    public String getClosed() {
        return closed;
    }

    /**
     * Setter for property closed.
     * @param closed New value of property closed.
     */
    public void setClosed(String closed) {
        this.closed = closed;
    }

    /**
     * Getter for property contextElement.
     * @return Value of property contextElement.
     */
    public String getContextElement() {
        return contextElement;
    }

    /**
     * Setter for property contextElement.
     * @param contextElement New value of property contextElement.
     */
    public void setContextElement(String contextElement) {
        this.contextElement = contextElement;
    }
}

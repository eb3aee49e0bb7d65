/*
 * Pairs an XLinkRoleColumnFilterRelationship with a boolean column-fixed flag. Both can be set
 * together through the two-argument constructor or separately through their setters. The
 * no-argument constructor leaves the relationship null and the flag false. A type token and one
 * MODEL_CHANGED event type are declared, and isModelTypeSupported delegates to the token.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.inscrt2.inputtable.XLinkRoleColumnFilterRelationship;

public class XLinkRoleColumnFilterRelationshipModel implements Model {
    public static final ModelType TYPE = new ModelType();
    public static final ModelEventType MODEL_CHANGED = new ModelEventType();

    private XLinkRoleColumnFilterRelationship relationship;
    /**
     * Not derived from the relationship, so nothing here keeps the flag in step when
     * setRelationship replaces the relationship.
     */
    private boolean columnFixed;

    public XLinkRoleColumnFilterRelationshipModel() {
    }

    public XLinkRoleColumnFilterRelationshipModel(
            XLinkRoleColumnFilterRelationship relationship,
            boolean columnFixed) {
        this.relationship = relationship;
        this.columnFixed = columnFixed;
    }

    public boolean isColumnFixed() {
        return columnFixed;
    }

    public void setColumnFixed(boolean columnFixed) {
        this.columnFixed = columnFixed;
    }

    public XLinkRoleColumnFilterRelationship getRelationship() {
        return relationship;
    }

    public void setRelationship(XLinkRoleColumnFilterRelationship relationship) {
        this.relationship = relationship;
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }
}

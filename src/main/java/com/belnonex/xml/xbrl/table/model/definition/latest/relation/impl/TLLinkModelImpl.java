/*
 * Abstract base for table-linkbase relationship models built on the generic-link model. Its
 * constructor runs the overridable parsing hook right after the superclass constructor, so each
 * subclass override runs before that subclass's own constructor body and field initializers. The
 * shared hook copies role, title and use and parses order and priority from the arc's user
 * attributes. Each value is written through the setters into the xWand arc object rather than into
 * fields here. The ModelChanger queries answer false and addChild does nothing, so subclasses
 * override what they need.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.gnl.model.util.ModelChanger;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModel;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public abstract class TLLinkModelImpl extends GNLLinkModelImpl implements
        TLLinkModel, ModelChanger {

    public TLLinkModelImpl(RelationLinkModel newXWandLinkModel,
                           GNLGenericLinkImpl baseGNLGenericLink, int linkNo, int arcNo, int arcTargetNo) throws GNLDataModelException {
        super(newXWandLinkModel, baseGNLGenericLink, linkNo, arcNo, arcTargetNo);

        // Subclass overrides call super first, so the shared attributes are applied before the
        // type-specific ones.
        setLocalVariableFromAttribute(newXWandLinkModel);
    }

    @Override
    public void setArcOrder(double arc_order) {
        this.getXWandArc().setOrder(arc_order);
    }

    @Override
    public void setArcPriority(int arc_oriority) {
        this.getXWandArc().setPriority(arc_oriority);
    }

    @Override
    public void setArcRole(String arc_role) {
        this.getXWandArc().setArcrole(arc_role);
    }

    @Override
    public void setArcTitle(String arc_title) {
        this.getXWandArc().setTitle(arc_title);
    }

    @Override
    public void setArcUse(String arc_use) {
        this.getXWandArc().setUse(arc_use);
    }

    protected void setLocalVariableFromAttribute(RelationLinkModel newXWandLinkModel) throws GNLDataModelException {
        UserAttrList userAttrs = newXWandLinkModel.getLinkInformation().getArc().getUserAttrs();
        int attrCnt = userAttrs.getLength();
        for (int i = 0; i < attrCnt; i++) {
            String localName = userAttrs.getLocalName(i);
            String value = userAttrs.getValue(i);

            if (localName.equals("role")) {
                this.setArcRole(value);
            } else if (localName.equals("order")) {
                // An empty or null order is skipped and leaves the arc order as it was, while
                // unparsable text such as 1.x is written as 0.0.
                if (value != null && value.length() != 0) {
                    double orderValue = 0.0;
                    try {
                        orderValue = Double.parseDouble(value);
                    } catch (NumberFormatException e) {
                    }

                    setArcOrder(orderValue);
                }
            } else if (localName.equals("priority")) {
                // Priority is always written: a null or non-integer value such as 2.5 makes
                // parseInt throw, and the priority becomes 0.
                int value1 = 0;
                try {
                    value1 = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                }
                setArcPriority(value1);
            } else if (localName.equals("title")) {
                this.setArcTitle(value);
            } else if (localName.equals("use")) {
                this.setArcUse(value);
            }
        }
    }

    @Override
    public void addChild(GNLResource node, GNLLinkModel linkModel) {
    }

    /**
     * Returns false, so a subclass that combines this result with its own, like the table
     * parameter model, reports a change only when it made one.
     */
    public boolean changeQName(QName oldQName, QName newQName) {
        return false;
    }

    @Override
    public boolean changeReferenceElementName(QName pOldQName, QName pNewQName) {
        return false;
    }

    @Override
    public boolean changeReferenceVariableName(QName pOldQName, QName pNewQName) {
        return false;
    }

    @Override
    public boolean hasLocalVariableNameScope(QName qname1) {
        return false;
    }
}

/*
 * Link model for definition-node-subtree arcs that records the arc's class attribute as a plain
 * string. The value is copied from the arc's user attributes while the base constructor runs the
 * parsing hook, after the shared handling of role, order, priority, title and use. The type query
 * reports DEFINITION_NODE_SUBTREE.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class TLDefinitionNodeSubtreeLinkModelImpl extends TLLinkModelImpl implements
        TLDefinitionNodeSubtreeLinkModel {
    /**
     * Left without an initializer because parsing happens inside the superclass constructor; an
     * initializer would run afterwards and reset the parsed value.
     */
    String cls;

    public String getClassAttribute() {
        return cls;
    }

    public void setClassAttribute(String cls) {
        this.cls = cls;
    }

    public TLDefinitionNodeSubtreeLinkModelImpl(RelationLinkModel xWandLinkModel,
                                                GNLGenericLinkImpl gnlGenericLink, int linkNo, int arcNo, int arcTargetNo)
            throws GNLDataModelException {
        super(xWandLinkModel, gnlGenericLink, linkNo, arcNo, arcTargetNo);
    }

    @Override
    protected void setLocalVariableFromAttribute(RelationLinkModel xWandLinkModel) throws GNLDataModelException {
        super.setLocalVariableFromAttribute(xWandLinkModel);

        UserAttrList userAttrs = xWandLinkModel.getLinkInformation().getArc().getUserAttrs();
        int attrCnt = userAttrs.getLength();
        for (int i = 0; i < attrCnt; i++) {
            String localName = userAttrs.getLocalName(i);
            String value = userAttrs.getValue(i);
            // The value is stored unchecked, null included, and with several class attributes the
            // last one read is kept.
            if (localName.equals("class")) {
                setClassAttribute(value);
            }
        }
    }

    @Override
    public TLLinkModelType getTableLinkModelType() {
        return TLLinkModelType.DEFINITION_NODE_SUBTREE;
    }

}

/*
 * Link model for breakdown-tree arcs in a table definition. Construction passes the xWand relation
 * and its position numbers to the shared base, which parses role, order, priority, title and use
 * from the arc into the arc object. The type query reports BREAKDOWN_TREE.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class BreakdownTreeLinkModelImpl extends TLLinkModelImpl implements
        TLBreakdownTreeLinkModel {
    public BreakdownTreeLinkModelImpl(RelationLinkModel xWandLinkModel,
                                      GNLGenericLinkImpl gnlGenericLink, int linkNo, int arcNo, int arcTargetNo)
            throws GNLDataModelException {
        super(xWandLinkModel, gnlGenericLink, linkNo, arcNo, arcTargetNo);
    }

    /**
     * The base constructor calls this, so it runs before this class's constructor body returns;
     * only the inherited attribute parsing changes any state here.
     */
    @Override
    protected void setLocalVariableFromAttribute(RelationLinkModel xWandLinkModel) throws GNLDataModelException {
        super.setLocalVariableFromAttribute(xWandLinkModel);

        UserAttrList userAttrs = xWandLinkModel.getLinkInformation().getArc().getUserAttrs();
        int attrCnt = userAttrs.getLength();
        for (int i = 0; i < attrCnt; i++) {
        }
    }

    @Override
    public TLLinkModelType getTableLinkModelType() {
        return TLLinkModelType.BREAKDOWN_TREE;
    }

}

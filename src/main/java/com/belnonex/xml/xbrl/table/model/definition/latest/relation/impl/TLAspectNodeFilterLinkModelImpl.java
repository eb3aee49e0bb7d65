/*
 * Link model for aspect-node filter arcs that keeps a complement flag and a cover flag as
 * BooleanValue objects. The complement flag is filled from the arc's user attributes while the
 * base constructor runs its parsing hook. Cover is changed only through setCover. The type query
 * reports ASPECT_NODE_FILTER.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLAspectNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class TLAspectNodeFilterLinkModelImpl extends TLLinkModelImpl implements
        TLAspectNodeFilterLinkModel {
    /**
     * Neither field has an initializer. The parsing hook runs inside the superclass constructor,
     * before field initializers would run, so adding one would wipe the value just parsed.
     */
    BooleanValue compelment;
    BooleanValue cover;

    public TLAspectNodeFilterLinkModelImpl(RelationLinkModel xWandLinkModel,
                                           GNLGenericLinkImpl gnlGenericLink, int linkNo, int arcNo, int arcTargetNo)
            throws GNLDataModelException {
        super(xWandLinkModel, gnlGenericLink, linkNo, arcNo, arcTargetNo);
    }

    public BooleanValue getComplement() {
        return compelment;
    }

    public void setComplement(BooleanValue compelment) {
        this.compelment = compelment;
    }

    public BooleanValue getCover() {
        return cover;
    }

    public void setCover(BooleanValue cover) {
        this.cover = cover;
    }

    @Override
    protected void setLocalVariableFromAttribute(RelationLinkModel xWandLinkModel) throws GNLDataModelException {
        super.setLocalVariableFromAttribute(xWandLinkModel);

        UserAttrList userAttrs = xWandLinkModel.getLinkInformation().getArc().getUserAttrs();
        int attrCnt = userAttrs.getLength();
        for (int i = 0; i < attrCnt; i++) {
            String localName = userAttrs.getLocalName(i);
            String value = userAttrs.getValue(i);
            // Only exact lowercase true or false produce a value, and an empty string clears the
            // flag to null. Anything else, such as TRUE or 1, or a null value, leaves the field as
            // it was. If the attribute appears twice, the later one wins.
            if (localName.equals("complement")) {
                if (value != null && value.length() == 0) {
                    setComplement(null);
                } else if (value != null
                        && (value.equals("true") || value.equals("false"))) {
                    setComplement(new BooleanValue(Boolean.valueOf(value)));
                }
            }
        }
    }

    @Override
    public TLLinkModelType getTableLinkModelType() {
        return TLLinkModelType.ASPECT_NODE_FILTER;
    }
}

/*
 * Link model for filter-node filter arcs holding complement and cover flags read from the arc's
 * user attributes. The base constructor calls the parsing hook, which first applies the shared arc
 * attributes. It then scans the attributes once for complement and once for cover. Finally it
 * reports a load error through the owning generic link when no complement attribute is found. The
 * type query reports FILTER_NODE_FILTER.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLFilterNodeFilterLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class TLFilterNodeFilterLinkModelImpl extends TLLinkModelImpl implements
        TLFilterNodeFilterLinkModel {
    /**
     * Both flags lack initializers because they are assigned during the superclass constructor; an
     * initializer would run later and overwrite them.
     */
    BooleanValue compelment;
    BooleanValue cover;

    public TLFilterNodeFilterLinkModelImpl(RelationLinkModel xWandLinkModel,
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
            // Exact true or false becomes a BooleanValue and an empty string resets the flag to
            // null. Other text or a null value leaves the flag unchanged, so complement="yes"
            // keeps whatever was there before.
            if (localName.equals("complement")) {
                if (value != null && value.length() == 0) {
                    setComplement(null);
                } else if (value != null
                        && (value.equals("true") || value.equals("false"))) {
                    setComplement(new BooleanValue(Boolean.valueOf(value)));
                }
            }
        }

        for (int i = 0; i < attrCnt; i++) {
            String localName = userAttrs.getLocalName(i);
            String value = userAttrs.getValue(i);
            if (localName.equals("cover")) {
                if (value != null && value.length() == 0) {
                    setCover(null);
                } else if (value != null
                        && (value.equals("true") || value.equals("false"))) {
                    setCover(new BooleanValue(Boolean.valueOf(value)));
                }
            }
        }

        // A missing complement attribute reports a load error naming the arc, the attribute and
        // the table namespace, and the flag remains null.
        if (userAttrs.getValue("", "complement") == null) {
            gnlGenericLink.reportLoadError(4097, new Object[]{"filterNodeFilterArc", "http://xbrl.org/2014/table", "complement", "http://xbrl.org/2014/table"});
        }
    }

    @Override
    public TLLinkModelType getTableLinkModelType() {
        return TLLinkModelType.FILTER_NODE_FILTER;
    }
}

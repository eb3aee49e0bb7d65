/*
 * Link model for table filter arcs that stores complement and cover flags taken from the arc's
 * user attributes. During construction the base calls the parsing hook, which applies the shared
 * arc attributes and then walks the attribute list twice, once per flag. It reports a load error
 * naming tableFilterArc when complement is absent. The type query reports TABLE_FILTER.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.BooleanValue;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableFilterLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class TLTableFilterLinkModelImpl extends TLLinkModelImpl implements
        TLTableFilterLinkModel {
    /**
     * Kept without initializers because they are filled inside the superclass constructor; an
     * initializer would run after it and discard the parsed flags.
     */
    BooleanValue complement;
    BooleanValue cover;

    public TLTableFilterLinkModelImpl(RelationLinkModel xWandLinkModel,
                                      GNLGenericLinkImpl gnlGenericLink, int linkNo, int arcNo, int arcTargetNo)
            throws GNLDataModelException {
        super(xWandLinkModel, gnlGenericLink, linkNo, arcNo, arcTargetNo);
    }

    public BooleanValue getComplement() {
        return complement;
    }

    public void setComplement(BooleanValue complement) {
        this.complement = complement;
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
            // Parsing accepts only exact true or false, and an empty value resets the flag to
            // null. Any other text or a null value leaves the flag untouched, so complement="True"
            // is ignored.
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
            // Cover follows the same rules as complement but is not required, so its absence
            // reports nothing and leaves the flag null.
            if (localName.equals("cover")) {
                if (value != null && value.length() == 0) {
                    setCover(null);
                } else if (value != null
                        && (value.equals("true") || value.equals("false"))) {
                    setCover(new BooleanValue(Boolean.valueOf(value)));
                }
            }
        }

        // This check runs after both loops and only reports the missing attribute with the arc
        // name and table namespace; it sets no flag.
        if (userAttrs.getValue("", "complement") == null) {
            gnlGenericLink.reportLoadError(4097, new Object[]{"tableFilterArc", "http://xbrl.org/2014/table", "complement", "http://xbrl.org/2014/table"});
        }
    }

    @Override
    public TLLinkModelType getTableLinkModelType() {
        return TLLinkModelType.TABLE_FILTER;
    }
}

/*
 * Link model for table breakdown arcs that carries an axis (x, y or z) and a class string. Both
 * are read from the arc's user attributes while the base constructor runs the parsing hook. A load
 * error is reported if no axis attribute is found. setAxis keeps the stored enum and the arc's own
 * axis attribute text in step.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLLinkModelType;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;

public class TLTableBreakdownLinkModelImpl extends TLLinkModelImpl implements
        TLTableBreakdownLinkModel {
    /**
     * No initializers, because these fields are set during the superclass constructor and an
     * initializer would overwrite them afterwards.
     */
    TLAxisType axisDispotision;
    String cls;

    public TLTableBreakdownLinkModelImpl(RelationLinkModel xWandLinkModel,
                                         GNLGenericLinkImpl gnlGenericLink, int linkNo, int arcNo, int arcTargetNo)
            throws GNLDataModelException {
        super(xWandLinkModel, gnlGenericLink, linkNo, arcNo, arcTargetNo);
    }

    @Override
    public TLAxisType getAxis() {
        return axisDispotision;
    }

    @Override
    public void setAxis(TLAxisType axisDispotision) {
        this.axisDispotision = axisDispotision;
        // Only an existing axis attribute is rewritten, and none is added when the arc lacks one.
        // A null axis leaves the attribute text alone while still storing the field. Setting
        // TLAxisType.Y turns axis="x" into axis="y".
        UserAttrList userAttrs = this.getXWandArc().getUserAttrs();
        int attrCnt = userAttrs.getLength();
        for (int i = 0; i < attrCnt; i++) {
            String localName = userAttrs.getLocalName(i);
            if (localName.equals("axis")) {
                if (TLAxisType.X.equals(axisDispotision)) {
                    userAttrs.setValue(i, "x");
                } else if (TLAxisType.Y.equals(axisDispotision)) {
                    userAttrs.setValue(i, "y");
                } else if (TLAxisType.Z.equals(axisDispotision)) {
                    userAttrs.setValue(i, "z");
                }
            }
        }
    }

    public String getClassAttribute() {
        return cls;
    }

    public void setClassAttribute(String cls) {
        this.cls = cls;
    }

    @Override
    protected void setLocalVariableFromAttribute(RelationLinkModel xWandLinkModel) throws GNLDataModelException {
        super.setLocalVariableFromAttribute(xWandLinkModel);

        UserAttrList userAttrs = xWandLinkModel.getLinkInformation().getArc().getUserAttrs();
        int attrCnt = userAttrs.getLength();
        for (int i = 0; i < attrCnt; i++) {
            String localName = userAttrs.getLocalName(i);
            String value = userAttrs.getValue(i);
            if (localName.equals("axis")) {
                // Only exact lowercase x, y or z select an axis, and going through setAxis also
                // writes the letter back into the arc attribute. Any other text leaves the axis
                // unchanged.
                if (value.equals("x")) {
                    setAxis(TLAxisType.X);
                } else if (value.equals("y")) {
                    setAxis(TLAxisType.Y);
                } else if (value.equals("z")) {
                    setAxis(TLAxisType.Z);
                }
            } else if (localName.equals("class")) {
                setClassAttribute(value);
            }
        }

        if (userAttrs.getValue("", "axis") == null) {
            gnlGenericLink.reportLoadError(4097, new Object[]{"tableBreakdownArc", "http://xbrl.org/2014/table", "axis", "http://xbrl.org/2014/table"});
        }
    }

    @Override
    public TLLinkModelType getTableLinkModelType() {
        return TLLinkModelType.TABLE_BREAKDOWN;
    }

}

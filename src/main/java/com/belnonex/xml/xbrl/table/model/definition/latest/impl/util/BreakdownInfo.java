/*
 * Pairs a breakdown with the axis it sits on and the table-breakdown link model that relates it.
 * BreakdownInfoComparator orders such entries by that link model's arc order.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;

public class BreakdownInfo implements GNLLinkObjectRelationInfo {
    TLBreakdown breakdown;
    TLAxisType axis;
    TLTableBreakdownLinkModel linkmodel;

    public BreakdownInfo(TLBreakdown bd,GNLLinkModel lm,TLAxisType a){
        breakdown = bd;
        // The cast throws ClassCastException during construction if the link model is of another
        // type, rather than later when getLinkModel is called.
        linkmodel = (TLTableBreakdownLinkModel)lm;
        axis=a;
    }
    public TLBreakdown getBreakdown(){
        return breakdown;
    }
    public TLAxisType getAxis(){
        return axis;
    }
    public TLTableBreakdownLinkModel getLinkModel(){
        return linkmodel;
    }
    public GNLLinkObject getLinkObject(){
        return breakdown;
    }
}

/*
 * Pairs a parameter with the link model of the relationship that connects it. The link model is
 * kept as the general GNLLinkModel type without a cast, and getLinkObject returns the same
 * parameter as getParameter.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLParameter;

public class ParameterInfo implements GNLLinkObjectRelationInfo {
    FLParameter parameter;
    GNLLinkModel linkmodel;
    public ParameterInfo(FLParameter f,GNLLinkModel lm){
        parameter = f;
        linkmodel = lm;
    }
    public FLParameter getParameter(){
        return parameter;
    }
    public GNLLinkModel getLinkModel(){
        return linkmodel;
    }
    public GNLLinkObject getLinkObject(){
        return parameter;
    }
}

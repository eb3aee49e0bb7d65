/*
 * Pairs a filter with the link model of the relationship that connects it. The filter is exposed
 * under its own type and, through GNLLinkObjectRelationInfo, as a generic link object.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;

public class FilterInfo implements GNLLinkObjectRelationInfo {
    FLFilter filter;
    GNLLinkModel linkmodel;
    public FilterInfo(FLFilter f,GNLLinkModel lm){
        filter = f;
        linkmodel = lm;
    }
    public FLFilter getFilter(){
        return filter;
    }
    public GNLLinkModel getLinkModel(){
        return linkmodel;
    }
    public GNLLinkObject getLinkObject(){
        return filter;
    }
}

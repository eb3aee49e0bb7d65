/*
 * Pairs a definition node with its subtree link model, so that PredefinedAxisInfoComparator can
 * order such nodes by arc order.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.impl.TLDefinitionNodeSubtreeLinkModelImpl;

public class PredefinedAxisInfo implements GNLLinkObjectRelationInfo {
    TLDefinitionNode axis;
    TLDefinitionNodeSubtreeLinkModelImpl linkmodel;

    public PredefinedAxisInfo(TLDefinitionNode a,GNLLinkModel lm){
        axis = a;
        // The cast ties every instance to TLDefinitionNodeSubtreeLinkModelImpl. Any other link
        // model throws ClassCastException during construction.
        linkmodel = (TLDefinitionNodeSubtreeLinkModelImpl)lm;
    }
    public TLDefinitionNode getAxis(){
        return axis;
    }
    public TLDefinitionNodeSubtreeLinkModelImpl getLinkModel(){
        return linkmodel;
    }
    public GNLLinkObject getLinkObject(){
        return axis;
    }
}

/*
 * Records a root definition node, the breakdown that owns it and a breakdown-tree link model, and
 * RootNodeInfoComparator sorts entries by that link model's arc order. The constructor takes node,
 * link model and owner in that order.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;

public class RootNodeInfo {
    TLDefinitionNode node;
    TLBreakdown owner;
    TLBreakdownTreeLinkModel linkmodel;

    public RootNodeInfo(TLDefinitionNode a,TLBreakdownTreeLinkModel m,TLBreakdown owner){
        node = a;
        linkmodel = m;
        this.owner=owner;
    }
    public TLDefinitionNode getNode(){
        return node;
    }
    public TLBreakdown getOwnerBreakdown(){
        return owner;
    }
    public TLBreakdownTreeLinkModel getLinkModel(){
        return linkmodel;
    }
}

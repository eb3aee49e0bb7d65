/*
 * Compares RootNodeInfo entries by the arc order of their breakdown-tree link models, in ascending
 * order. It gives the same result as RootNodeInfoComparator and only differs in fetching the link
 * models into locals first.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;

import java.io.Serializable;
import java.util.Comparator;

public class RootAxisInfoComparator implements Comparator<RootNodeInfo>,Serializable{
    public int compare(RootNodeInfo a,RootNodeInfo b){
        TLBreakdownTreeLinkModel am = a.getLinkModel();
        TLBreakdownTreeLinkModel bm = b.getLinkModel();
        double ao = am.getArcOrder();
        double bo = bm.getArcOrder();
        // If an order is NaN, neither test holds, so that entry compares as equal to every other
        // entry.
        if(ao<bo){
            return -1;
        }else if(ao>bo){
            return 1;
        }else{
            return 0;
        }
    }
}

/*
 * Sorts RootNodeInfo entries by ascending arc order of their breakdown-tree link models. Equal
 * orders return 0, so a stable sort keeps tied entries in their input order.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import java.io.Serializable;
import java.util.Comparator;

public class RootNodeInfoComparator implements Comparator<RootNodeInfo>,Serializable{
    public int compare(RootNodeInfo a,RootNodeInfo b){
        double ao = a.getLinkModel().getArcOrder();
        double bo = b.getLinkModel().getArcOrder();
        if(ao<bo){
            return -1;
        }else if(ao>bo){
            return 1;
        }else{
            return 0;
        }
    }
}

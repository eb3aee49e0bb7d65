/*
 * Orders BreakdownInfo entries by ascending arc order of their link models. For example, orders
 * 3.0, 1.0 and 2.0 sort to 1.0, 2.0 and 3.0, and equal orders compare as 0.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import java.io.Serializable;
import java.util.Comparator;

public class BreakdownInfoComparator implements Comparator<BreakdownInfo>,Serializable{
    public int compare(BreakdownInfo a,BreakdownInfo b){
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

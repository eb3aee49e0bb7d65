/*
 * Sorts PredefinedAxisInfo entries by the arc order of their subtree link models, smallest first.
 * For example, orders 2.0, 1.0 and 1.0 sort to 1.0, 1.0 and 2.0, and the two ties compare as 0.
 */
package com.belnonex.xml.xbrl.table.model.definition.latest.impl.util;

import java.io.Serializable;
import java.util.Comparator;

public class PredefinedAxisInfoComparator implements Comparator<PredefinedAxisInfo>,Serializable{
    public int compare(PredefinedAxisInfo a,PredefinedAxisInfo b){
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

/*
 * Holds a table together with a fact array and a QName array, all fixed at construction.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class TableFilterInfo {
    private TLTable table;
    private UserElement[] userElems;
    private QName[] qnames;
    
    public TableFilterInfo (TLTable table, UserElement[] userElems, QName[] qnames) {
        this.table = table;
        this.userElems = userElems;
        this.qnames = qnames;
    }
    
    /**
     * Returns a new shallow copy, so reordering or replacing entries in the result leaves the
     * stored array unchanged; throws NullPointerException if the array was null.
     */
    public UserElement[] getUserElements() {
        UserElement[] elems = new UserElement[userElems.length];
        int size = elems.length;
        for (int i = 0; i < size; i++) {
            elems[i] = userElems[i];
        }
        return elems;
    }
    
    public TLTable table() {
        return table;
    }
    
    /**
     * The QName array is returned as stored, without a copy.
     */
    public QName[] getQName() {
        return qnames; 
    }
}

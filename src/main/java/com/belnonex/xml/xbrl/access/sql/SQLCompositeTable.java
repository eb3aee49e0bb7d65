package com.belnonex.xml.xbrl.access.sql;

import com.belnonex.xml.xbrl.access.common.Predicate;

/**
 *	The instance of this class represents a result of intermediate operation 
 * of two SQLTable objects. The getData() method of this interface is 
 * identical to its superinterface but you should call 
 * setPredicate(Predicate) method to get adequate result.
 */
public interface SQLCompositeTable extends SQLTable {
    /**
     * In the shown iterators, a null predicate accepts every row.
     */
    void setPredicate(Predicate predicate);
}

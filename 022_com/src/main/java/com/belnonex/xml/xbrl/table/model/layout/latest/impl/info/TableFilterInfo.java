/*
 * Holds a table with the user elements and QNames that go with it, all set once in the
 * constructor. The user elements come back as a fresh array, while the QName array is returned as
 * stored.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.info;

import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.instance.UserElement;

public class TableFilterInfo {

    private TLTable table  ;
    private UserElement userElements[];
    private QName[] qNames;

    public TableFilterInfo(TLTable table, UserElement[] userElements, QName[] qNames) {

		this.table = table;
		this.userElements = userElements;
		this.qNames = qNames;

	}


	public UserElement[] getUserElements() {

    	// Copies slot by slot, so a caller can reorder or overwrite the returned array without
    	// changing the stored one. The elements themselves are shared, not copied.
    	UserElement[] resultUserElements = new UserElement[this.userElements.length];
    	for (int index = 0, length = resultUserElements.length; index < length; index++){
    		resultUserElements[index] = this.userElements[index];
    	}
		return resultUserElements;

	}


	public TLTable table(){

		return this.table;

	}


	public QName[] getQName() {

		return this.qNames;

	}


}

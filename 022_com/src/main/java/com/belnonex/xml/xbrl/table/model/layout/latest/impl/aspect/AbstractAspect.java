/*
 * Base for every aspect kind: it stores the header cell the aspect came from and the header type
 * of that cell's axis, and lets both be replaced later.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

public abstract class AbstractAspect {


	private HeaderCell headerCell = null;
	private HeaderType headerType = null;
	
	public AbstractAspect(HeaderCell headerCell, HeaderType headerType) {
		this.headerCell = headerCell;
		this.headerType = headerType;
	}

	public HeaderCell getHeaderCell() {
		return headerCell;
	}

	public HeaderType getHeaderType() {
		return headerType;
	}
	
	/**
	 * Overwrites both fields at once without checks, so passing null clears a field.
	 */
	public void set(HeaderCell headerCell, HeaderType headerType) {
		this.headerCell = headerCell;
		this.headerType = headerType;
	}

}

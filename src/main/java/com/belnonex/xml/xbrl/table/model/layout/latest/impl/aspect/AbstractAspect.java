/*
 * Holds the header cell and header type that every aspect implementation shares; set replaces both
 * together, so an existing aspect can be reassigned to another header cell.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect;

import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;

/**
 * <code>AbstractAspect</code> es la clase base abstracta
 * de los aspectos.<br>
 *
 *
 */
public abstract class AbstractAspect {
	/**
	 * Both fields start null and stay null if the constructor receives null.
	 */
	private HeaderCell headerCell = null;
	private HeaderType headerType = null;
	
	/**
	 * constructor
	 * @param headerCell
	 * @param headerType
	 */
	public AbstractAspect(HeaderCell headerCell, HeaderType headerType) {
		this.headerCell = headerCell;
		this.headerType = headerType;
	}
	
	public HeaderCell getHeaderCell() {
		return headerCell;
	}
	
	public HeaderType getHeaderType(){
		return headerType;
	}
	
	// ヘッダーセルとヘッダー種別を設定し直す
	public void set(HeaderCell lhs,HeaderType headerType) {
		headerCell = lhs;
		this.headerType = headerType;
	}
}

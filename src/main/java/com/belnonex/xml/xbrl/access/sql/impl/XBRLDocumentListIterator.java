/*
 * Iterates an XBRLDocumentList by index without supporting removal; hasNext() re-reads the list
 * size on each call, and next() pre-increments a cursor that begins at -1.
 */
package com.belnonex.xml.xbrl.access.sql.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;

import java.util.Iterator;

public class XBRLDocumentListIterator implements Iterator {

	private XBRLDocumentList documents;
	private int index;
	
	public XBRLDocumentListIterator(XBRLDocumentList documents) {
		this.documents = documents;
		this.index = -1;
	}
	
	public void remove() {
		throw new UnsupportedOperationException();
	}
	
	public boolean hasNext() {
		return this.index < (documents.size() - 1);
	}
	
	public Object next() {
		return this.documents.get(++this.index);
	}
}

package com.belnonex.xml.xbrl.manifest.model;

/** 
 * This interface represents an insert element of a table of contents.
 *
 * @see TOCItemInfo
 **/
public interface TOCInsertInfo {
	/**
	 * Get the parent element name of insert.
	 *
	 * @return the parent element
	 **/
	public QName getParentItem();

	/**
	 * Get the data in insert element of a TOC item.
	 *
	 * @return the data in insert element of a TOC item.
	 **/
	public TOCItemInfo getInsertItem();
}

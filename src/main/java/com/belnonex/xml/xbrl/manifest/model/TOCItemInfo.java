package com.belnonex.xml.xbrl.manifest.model;

/**
 * This interface represents an item element of a TOC definition.
 *
 * @see TOCInsertInfo
 * @see TOCDefinitionInfo
 **/
public interface TOCItemInfo {
	/**
	 * Get the insert count.
	 *
	 * @return insert number
	 **/
	public int getInsertCount();

	/**
	 * Get the ith TOCInsertInfo.
	 *
	 * @return TOCInsertInfo object
	 * @exception IndexOutOfBoundsException if index is out of range (index < 0 || index >= getInsertCount())
	 **/
	public TOCInsertInfo getInsert(int index);

	/**
	 * Return the target instance element of this TOC item. 
	 *
	 * @return the target instance 
	 **/
	public InstanceFileInfo getTargetInstance();


	/**
	 * Get XLink Role.
	 *
	 * @return XLink Role
	 **/
	public String getXLinkRole();

	/**
	 * Get the value of the "in" attribute.
	 *
	 * @return the value of the "in" attribute
	 **/
	public String getIn();

	/**
	 * Get the QName of start item.
	 *
	 * @return the QName of start item
	 **/
	public QName getStartItem();


	/**
	 * Get the QName of end item.
	 *
	 * @return the QName of end item
	 **/
	public QName getEndItem();
}

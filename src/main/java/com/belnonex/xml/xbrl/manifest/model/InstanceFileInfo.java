package com.belnonex.xml.xbrl.manifest.model;

/** 
 * This interface represents an instance element of an XBRL manifest.
 *
 * @see InlineXBRLFileInfo
 * @see ManifestInfo
 **/
public interface InstanceFileInfo {
	/** 
	 * Get the instance element type.
	 *
	 * @return instance_type
	 **/
	public String getInstanceType();


	/**
	 * Get the instance element ID.
	 *
	 * @return instance element ID
	 **/
	public String getId();


	/** 
	 * Get the preferred filename of resulting instance document.
	 *
	 * @return the value of preferred_filename attribute
	 **/
	public String getPreferredFilename();

	/**
	 * Get the number of inline XBRL files in this instance file.
	 *
	 * @return the number of inline XBRL files in this instance file.
	 **/
	public int getInlineXBRLFileCount();


	/**
	 * Get InlineXBRLFileInfo.
	 *
	 * @return InlineXBRLFileInfo object
	 * @exception IndexOutOfBoundsException if index is out of range (index < 0 || index >= getInlineXBRLFileCount())
	 **/
	public InlineXBRLFileInfo getInlineXBRLFileInfo(int index);
}

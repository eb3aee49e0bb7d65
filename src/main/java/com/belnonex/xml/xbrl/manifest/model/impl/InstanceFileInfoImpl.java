package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.manifest.model.InlineXBRLFileInfo;
import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable InstanceFileInfo filled in through setters; inline XBRL files keep the order in which
 * they were added.
 */
public class InstanceFileInfoImpl implements InstanceFileInfo {

	private String id;

	private String type;

	private String preferredFilename;

	private List iXBRLFiles = new ArrayList();

	public String getId() {
		return id;
	}

	/**
	 * Get the number of inline XBRL files in this instance file.
	 *
	 * @return the number of inline XBRL files in this instance file.
	 **/
	public int getInlineXBRLFileCount() {
		return iXBRLFiles.size();
	}

	/**
	 * Get the instance element type.
	 *
	 * @return instance_type
	 **/
	public String getInstanceType() {
		return type;
	}

	/** 
	 * Get the preferred filename of resulting instance document.
	 *
	 * @return the value of preferred_filename attribute
	 **/
	public String getPreferredFilename() {
		return preferredFilename;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInstanceType(String type) {
		this.type = type;
	}

	public void setPreferredFilename(String preferredFilename) {
		this.preferredFilename = preferredFilename;
	}

	/**
	 * Null and duplicate entries are accepted; the call order fixes the index used by
	 * getInlineXBRLFileInfo.
	 */
	public void addInlineXBRLFile(InlineXBRLFileInfo iXBRLFileInfo) {
		iXBRLFiles.add(iXBRLFileInfo);
	}

	/**
	 * Get InlineXBRLFileInfo.
	 *
	 * @return InlineXBRLFileInfo object
	 * @exception IndexOutOfBoundsException if index is out of range (index < 0 || index >= getInlineXBRLFileCount())
	 **/
	public InlineXBRLFileInfo getInlineXBRLFileInfo(int index) {
		// An index outside 0 to count minus 1 throws IndexOutOfBoundsException from the list.
		return (InlineXBRLFileInfo)iXBRLFiles.get(index); 
	}

}

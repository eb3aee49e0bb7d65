package com.belnonex.xml.xbrl.manifest.model.impl;

import com.belnonex.xml.xbrl.manifest.model.InlineXBRLFileInfo;
import com.belnonex.xml.xbrl.manifest.model.InstanceFileInfo;

/** 
 * This class represents the information of a single Inline XBRL file.
 *
 * @see InstanceFileInfo
 **/
public class InlineXBRLFileInfoImpl implements InlineXBRLFileInfo {

	private String systemId;

	private InstanceFileInfo instanceFile;

	/** 
	 * Get the absolute URI of the Inline XBRL file.
	 *
	 * @return the URI of the Inline XBRL file.
	 */
	public String getSystemId() {
		return systemId;
	}

	/**
	 * The value is stored unchecked; getSystemId returns null until this is called.
	 */
	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	/**
	 * Get the instance element in which this inline-XBRL file is included.
	 *
	 * @return the target instance.
	 **/
	public InstanceFileInfo getInstanceFile() {
		return instanceFile;
	}

	/**
	 * Back reference to the owning instance element; the caller must set it, nothing links it on
	 * addInlineXBRLFile.
	 */
	public void setInstanceFile(InstanceFileInfo instanceFile) {
		this.instanceFile = instanceFile;
	}

}

package com.belnonex.xml.xbrl.manifest.model;

/** 
 * This interface represents the information of a single Inline XBRL file.
 *
 * @see InstanceFileInfo
 * @see ManifestInfo
 **/
public interface InlineXBRLFileInfo {
	/** 
	 * Get the absolute URI of the Inline XBRL file.
	 *
	 * @return the URI of the Inline XBRL file
	 **/
	public String getSystemId();


	/**
	 * Get the instance element in which this inline-XBRL file is included.
	 *
	 * @return the target instance
	 **/
	public InstanceFileInfo getInstanceFile();
}

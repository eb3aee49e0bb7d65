/*
 * Holds a file type string and a system id, both fixed at construction and read through getters.
 */
package com.belnonex.xml.xbrl.analyzer.common;

public class XBRLFileInfo {

	private String fileType;
	private String systemId;

	public XBRLFileInfo( String fileType, String systemId) {
		this.fileType = fileType;
		this.systemId = systemId;
	}
	
	public String getFileType() {
		return this.fileType;
	}
	
	public String getSystemId() {
		return this.systemId;
	}
	
	
}

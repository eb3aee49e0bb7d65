/*
 * Keeps a part's raw bytes under its name. Each getInputStream call returns a fresh stream
 * positioned at the start, so the content can be read more than once.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DefaultOOXMLNonXMLFile implements OOXMLNonXMLFile {
	
	private String partName;
	
	private byte[] content;
	
	public DefaultOOXMLNonXMLFile(String partName, byte[] content) {
		this.partName = partName;
		this.content = content;
	}
	
	public InputStream getInputStream() {
		return new ByteArrayInputStream(content);
	}
	
	public String getPartName() {
		return partName;
	}

}

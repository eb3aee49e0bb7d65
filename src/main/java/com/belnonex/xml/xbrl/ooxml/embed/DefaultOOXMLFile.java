/*
 * Holds a part name and a caller-supplied Source. OOXMLContent.write copies a StreamSource's input
 * stream directly and runs any other Source through its transformer.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import javax.xml.transform.Source;

public class DefaultOOXMLFile implements OOXMLFile {
	
	private String partName;
	
	private Source source;
	
	public DefaultOOXMLFile() {}
	
	public DefaultOOXMLFile(String partName) {
		setPartName(partName);
	}
	
	public DefaultOOXMLFile(String partName, Source source) {
		setPartName(partName);
		setSource(source);
	}
	
	public Source getSource() {
		return source;
	}

	public String getPartName() {
		return partName;
	}
	
	public void setSource(Source source) {
		this.source = source;
	}
	
	public void setPartName(String partName) {
		this.partName = partName;
	}

}

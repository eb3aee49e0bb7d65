/*
 * Holds a part name and a DOM Document. getSource wraps whatever document is currently set, so
 * OOXMLContent.write serializes it through its transformer.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

public class DefaultDOMOOXMLFile implements OOXMLFile {
	
	private String partName;
	
	private Document document;
	
	public DefaultDOMOOXMLFile() {}
	
	public DefaultDOMOOXMLFile(String partName) {
		setPartName(partName);
	}
	
	public DefaultDOMOOXMLFile(String partName, Document document) {
		setPartName(partName);
		setDocument(document);
	}

	public String getPartName() {
		return partName;
	}
	
	public void setPartName(String partName) {
		this.partName = partName;
	}

	public Document getDocument() {
		return document;
	}
	
	public void setDocument(Document document) {
		this.document = document;
	}
	
	/**
	 * A new DOMSource is built on each call, so a document set after construction is the one that
	 * gets written.
	 */
	public Source getSource() {
		return new DOMSource(document);
	}

}

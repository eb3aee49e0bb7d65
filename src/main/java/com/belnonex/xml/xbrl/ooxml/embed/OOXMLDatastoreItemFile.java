/*
 * Builds the custom XML properties part of a package. The constructor fixes the part name and item
 * ID, addSchemaRefURI collects schema URIs in the order added, and getSource turns them into a new
 * DOM each time it is called.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * カスタムXMLのプロパティ部品(ds:datastoreItem)。
 */
public class OOXMLDatastoreItemFile implements OOXMLFile {
	
	public static final String NS_CUSTOMXML = "http://schemas.openxmlformats.org/officeDocument/2006/customXml";
	
	private String partName;
	
	private String itemId;
	
	private List schemaRefURIs = new ArrayList();
	
	public OOXMLDatastoreItemFile(String partName, String itemId) {
		this.partName = partName;
		this.itemId = itemId;
	}
	
	public String getPartName() {
		return partName;
	}
	
	public void addSchemaRefURI(String uri) {
		schemaRefURIs.add(uri);
	}
	
	/**
	 * A new document is built on every call, so URIs added after one call appear in the next; with
	 * no URIs the schemaRefs element is written empty.
	 */
	public Source getSource() {
		Document doc = XMLUtils.createDocumentBuilder().newDocument();
		Element root = doc.createElementNS(NS_CUSTOMXML, "ds:datastoreItem");
		doc.appendChild(root);
		// Declares the ds prefix on the root so the ds-qualified element and attribute names below
		// resolve to the customXml namespace.
		root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:ds", NS_CUSTOMXML);
		root.setAttributeNS(NS_CUSTOMXML, "ds:itemID", itemId);
		Element refs = doc.createElementNS(NS_CUSTOMXML, "ds:schemaRefs");
		root.appendChild(refs);
		for (Iterator itr = schemaRefURIs.iterator(); itr.hasNext(); ) {
			Element ref = doc.createElementNS(NS_CUSTOMXML, "ds:schemaRef");
			refs.appendChild(ref);
			ref.setAttributeNS(NS_CUSTOMXML, "ds:uri", (String)itr.next());
		}
		return new DOMSource(doc);
	}

}

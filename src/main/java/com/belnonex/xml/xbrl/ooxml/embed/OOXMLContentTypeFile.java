/*
 * Models the [Content_Types].xml part as two tables: default content types by file extension, and
 * override content types by part name. Override names are stored without a leading slash, so
 * /a.xml and a.xml refer to the same entry. getContentType checks the override first and falls
 * back to the extension default. parse fills both tables from a DOM document, and getSource builds
 * a fresh DOM document from them, putting the slash back on override names.
 */
package com.belnonex.xml.xbrl.ooxml.embed;

import com.belnonex.xml.xbrl.util.xml.XMLUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class OOXMLContentTypeFile implements OOXMLFile {
	
	public static final String ATTR_EXTENSION = "Extension";
	
	public static final String ATTR_PART_NAME = "PartName";
	
	public static final String ATTR_CONTENT_TYPE = "ContentType";

	/**
	 * Extension to content type; lookups are exact, so the extension's case must match.
	 */
	private Map defaultContentTypes = new HashMap();
	
	/**
	 * Part name without its leading slash to content type.
	 */
	private Map overrideContentTypes = new HashMap();

	public Iterator getDefaultExtensions() {
		return defaultContentTypes.keySet().iterator();
	}
	
	public Iterator getPartNames() {
		return overrideContentTypes.keySet().iterator();
	}
	
	public void addDefaultContentType(String extension, String contentType) {
		defaultContentTypes.put(extension, contentType);
	}
	
	public void removeDefaultContentType(String extension) {
		defaultContentTypes.remove(extension);
	}
	
	public boolean containsDefaultContentType(String extension) {
		return defaultContentTypes.containsKey(extension);
	}
	
	public String getDefaultContentType(String extension) {
		return (String)defaultContentTypes.get(extension);
	}
	
	/**
	 * Adding the same name again replaces its content type.
	 */
	public void addOverrideContentType(String partName, String contentType) {
		overrideContentTypes.put(stripLeadingSlash(partName), contentType);
	}
	
	public void removeOverrideContentType(String partName) {
		overrideContentTypes.remove(stripLeadingSlash(partName));
	}
	
	public boolean containsOverrideContentType(String partName) {
		return overrideContentTypes.containsKey(stripLeadingSlash(partName));
	}
	
	public String getOverrideContentType(String partName) {
		return (String)overrideContentTypes.get(stripLeadingSlash(partName));
	}
	
	/**
	 * Example: /xl/a.xml with no override becomes xl/a.xml, and its extension xml is looked up in
	 * the defaults. A name with no dot and no override gives null.
	 */
	public String getContentType(String partName) {
		partName = stripLeadingSlash(partName);
		String ct = getOverrideContentType(partName);
		if (ct == null) {
			// Overrideがなければ拡張子からデフォルトのContent-Typeを求める
			int lastDot = partName.lastIndexOf('.');
			if (lastDot == -1) {
				return ct;
			}
			String extension = partName.substring(lastDot + 1);
			ct = getDefaultContentType(extension);
		}
		
		return ct;
	}
	
	/**
	 * Only override entries are scanned, and the name comes back without a leading slash, the same
	 * form as the zip entry names. A part typed only by an extension default is not found here.
	 */
	public String getPartNameByContentType(String ct) {
		for (Iterator itr = getPartNames(); itr.hasNext(); ) {
			String partName = (String)itr.next();
			if (ct.equals(getContentType(partName))) {
				return partName;
			}
		}
		return null;
	}
	
	/**
	 * Removes at most one slash, and only at the start.
	 */
	private String stripLeadingSlash(String partName) {
		return partName.replaceFirst("^/", "");
	}
	
	/**
	 * Builds a new document from the current tables on every call, so later edits show up in the
	 * next write.
	 */
	public Source getSource() {
		Document doc = XMLUtils.createDocumentBuilder().newDocument();
		Element root = doc.createElementNS("http://schemas.openxmlformats.org/package/2006/content-types", "Types");
		doc.appendChild(root);
		// Adds the default namespace declaration explicitly, so the serialized root declares it.
		root.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns", "http://schemas.openxmlformats.org/package/2006/content-types");
		
		for (Iterator itr = getDefaultExtensions(); itr.hasNext(); ) {
			String extension = (String)itr.next();
			String ct = getDefaultContentType(extension);
			
			Element elem = doc.createElementNS("http://schemas.openxmlformats.org/package/2006/content-types", "Default");
			root.appendChild(elem);
			elem.setAttributeNS(null, ATTR_EXTENSION, extension);
			elem.setAttributeNS(null, ATTR_CONTENT_TYPE, ct);
		}
		for (Iterator itr = getPartNames(); itr.hasNext(); ) {
			String partName = (String)itr.next();
			String ct = getOverrideContentType(partName);
			
			Element elem = doc.createElementNS("http://schemas.openxmlformats.org/package/2006/content-types", "Override");
			root.appendChild(elem);
			// The slash removed on storage is restored in the written PartName.
			elem.setAttributeNS(null, ATTR_PART_NAME, "/" + partName);
			elem.setAttributeNS(null, ATTR_CONTENT_TYPE, ct);
		}
		
		return new DOMSource(doc);
	}
	
	/**
	 * Default and Override elements are found anywhere in the document by namespace and local
	 * name; a repeated extension or part name keeps the last value.
	 */
	public static OOXMLContentTypeFile parse(Document doc) {
		OOXMLContentTypeFile file = new OOXMLContentTypeFile();
		NodeList defaults = doc.getElementsByTagNameNS("http://schemas.openxmlformats.org/package/2006/content-types", "Default");
		for (int i = 0, l = defaults.getLength(); i < l; i++) {
			Element elem = (Element)defaults.item(i);
			file.addDefaultContentType(elem.getAttributeNS(null, ATTR_EXTENSION), elem.getAttributeNS(null, ATTR_CONTENT_TYPE));
		}
		NodeList overrides = doc.getElementsByTagNameNS("http://schemas.openxmlformats.org/package/2006/content-types", "Override");
		for (int i = 0, l = overrides.getLength(); i < l; i++) {
			Element elem = (Element)overrides.item(i);
			file.addOverrideContentType(elem.getAttributeNS(null, ATTR_PART_NAME), elem.getAttributeNS(null, ATTR_CONTENT_TYPE));
		}
		return file;
	}

	/**
	 * Fixed name that matches the zip entry OOXMLContent looks for when reading.
	 */
	public String getPartName() {
		return "[Content_Types].xml";
	}

}

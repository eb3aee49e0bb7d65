/*
 * Adds a mapping element to the target linkbase whose two attributes point to a schema element
 * declaration by namespace and name. The element is qualified with the linkbase's existing prefix
 * for the mapping namespace. If there is none, it uses a prefix from putNewPrefix based on a
 * default. The local name given to the constructor is also used as the id prefix.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MappingElementAddCommand extends FormulaResourceAddCommandBase {
	private ElementDecl elementDecl;
	private String uri = "http://xml.vendor.example/xbrl/mapping";
	private String defaultPrefix = "fjmapping";
	private String localName;
	private String desc;

	public MappingElementAddCommand(Object eventSource,
		Linkbase tgtLb, String role, ElementDecl elementDecl,
		String localName, String description,
		DocumentBuilder xmlBuilder) {
		super(eventSource, tgtLb, role, xmlBuilder);

		this.elementDecl = elementDecl;
		this.localName = localName;
		this.desc = description;
	}

	// Overrides.
	
	protected Element createResourceElement(DocumentBuilder xmlBuilder) {
		Document doc = xmlBuilder.newDocument();

		// A null result means the linkbase has no prefix for the mapping namespace yet.
		String prefix = linkbase.getNamespacePrefix(uri);

		if(prefix == null) {
			// Mapping element must be prefixed, so register a new prefix.
			prefix = FormulaXMLUtils.putNewPrefix(linkbase, defaultPrefix, uri);
		}

		String qName = localName;
		// An empty prefix gives an unqualified name. A prefix "m" with local name "x", for
		// example, gives "m:x". A null prefix throws NullPointerException.
		if (prefix.length() > 0) {
			qName = prefix + ":" + qName;
		}

		// Built directly with the DOM call, unlike the other add commands, which go through
		// FormulaXMLUtils.createElementNS.
		Element edit = doc.createElementNS(uri, qName);

		// Both values come from the element declaration given at construction, so they are the
		// values it held then.
		edit.setAttributeNS(null, "elementURI", elementDecl.getNamespace());
		edit.setAttributeNS(null, "elementName", elementDecl.getName());
		
		return edit;
	}
	
	protected String getIdPrefix() {
		return localName;
	}
	
	public String getDescription() {
		return desc;
	}
}

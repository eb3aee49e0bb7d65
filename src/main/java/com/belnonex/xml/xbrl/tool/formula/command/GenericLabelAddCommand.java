/*
 * Adds a generic label resource. It builds an element in a new document that holds the xml:lang
 * attribute and the label text. The xlink role goes to the base constructor. The separate label
 * role is kept in the role field and applied to the new resource's locator in
 * setupUserLocatorAttribute. The element name is label in the label namespace unless a resource
 * QName was given.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class GenericLabelAddCommand extends FormulaResourceAddCommandBase {
	private String label;
	private String role;
	private String language;
	private QName resourceQName;

	public GenericLabelAddCommand(Object eventSource, Linkbase linkbase,
		GenericLabelInfo info, DocumentBuilder xmlBuilder) {
		// The role field receives the label role, not the xlink role, which goes only to the base
		// class.
		super(eventSource, linkbase, info.getXLinkRole(), xmlBuilder);

		label = info.getLabel();
		role = info.getLabelRole();
		language = info.getLanguage();
	}
	
	public GenericLabelAddCommand(Object eventSource, Linkbase linkbase,
		String label, String role, String labelRole, String language,
		DocumentBuilder xmlBuilder) {
		// Here the role parameter is the xlink role for the base class, and labelRole is stored in
		// the role field.
		super(eventSource, linkbase, role, xmlBuilder);

		this.label = label;
		this.role =  labelRole;
		this.language = language;
	}
	
	public GenericLabelAddCommand(Object eventSource, Linkbase linkbase,
		QName resourceQName, String label, String role, String labelRole,
		String language,
		DocumentBuilder xmlBuilder) {
		super(eventSource, linkbase, role, xmlBuilder);

		this.label = label;
		this.role =  labelRole;
		this.language = language;
		this.resourceQName= resourceQName;
	}

	// Overrides.
	
	protected Element createResourceElement(DocumentBuilder xmlBuilder) {
		Document doc = xmlBuilder.newDocument();
		Element label;
		// Only the third constructor sets resourceQName, so the other two always produce the
		// standard label element.
		if(resourceQName == null) {
			label = FormulaXMLUtils.createElementNS(linkbase, doc,
				"http://xbrl.org/2008/label", "label");
		} else {
			// The given resource qname is used as is, without restriction.
			label = FormulaXMLUtils.createElementNS(linkbase, doc,
				 resourceQName.getNamespaceURI(), resourceQName.getLocalName());
		}
		
		// Written whatever the language value is, so the constructors' callers decide what a null
		// or empty language means.
		label.setAttributeNS(
			"http://www.w3.org/XML/1998/namespace", "xml:lang", language);
		
		// The local variable named label hides the field, so this.label is needed to reach the
		// label text.
		Node textNode = doc.createTextNode(this.label);
		label.appendChild(textNode);

		return label;
	}
	
	protected void setupUserLocatorAttribute(UserLocator resourceLocator) {
		// The locator role is the label role, so the xlink role passed to the base class stays
		// separate.
		resourceLocator.setRole(role);
	}
	
	protected String getIdPrefix() {
		return "label";
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("formulaEditor.labelConceptQNameLabel");
	}
}

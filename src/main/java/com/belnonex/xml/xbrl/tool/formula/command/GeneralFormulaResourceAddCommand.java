/*
 * Adds a formula resource from an element the caller has already built, rather than building one
 * itself. The caller also supplies the description, and the element's local name is used as the id
 * prefix.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Element;

public class GeneralFormulaResourceAddCommand extends FormulaResourceAddCommandBase {
	private Element element;
	private String description;

	public GeneralFormulaResourceAddCommand(Object eventSource,
		Linkbase linkbase, String xlinkRole, Element element, String description) {
		// A null DocumentBuilder is passed because createResourceElement below ignores its builder
		// and returns the stored element each time it is called.
		super(eventSource, linkbase, xlinkRole, null);

		this.element = element;
		this.description = description;
	}

	// Overrides.
	
	protected Element createResourceElement(DocumentBuilder xmlBuilder) {
		return element;
	}
	
	protected String getIdPrefix() {
		// An element named "valueAssertion", for example, gives the id prefix "valueAssertion". A
		// null element throws NullPointerException here.
		return element.getLocalName();
	}
	
	public String getDescription() {
		return description;
	}
}

/*
 * Adds a generalVariable resource in the variable namespace, built in a new document from the
 * stored id, select expression and bindAsSequence flag. The id prefix is always "generalVariable",
 * and the description comes from a message key.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class GeneralVariableAddCommand extends FormulaResourceAddCommandBase {
	private String id;
	private String select;
	private boolean bindAsSequence;

	public GeneralVariableAddCommand(Object eventSource, Linkbase linkbase,
		String xlinkRole, String id, String select, boolean bindAsSequence,
		DocumentBuilder xmlBuilder) {
		super(eventSource, linkbase, xlinkRole, xmlBuilder);

		this.id = id;
		this.select = select;
		this.bindAsSequence = bindAsSequence;
	}

	// Overrides.
	
	protected Element createResourceElement(DocumentBuilder xmlBuilder) {
		Document doc = xmlBuilder.newDocument();
		Element edit = FormulaXMLUtils.createElementNS(linkbase, doc,
			"http://xbrl.org/2008/variable", "generalVariable");

		if (id != null) {
			// id and select are written only when non-null, so a null leaves that attribute out of
			// the element.
			edit.setAttributeNS(null, "id", id);
		}
		if (select != null) {
			edit.setAttributeNS(null, "select", select);
		}
		
		// Always written, as the string "true" or "false".
		edit.setAttributeNS(null, "bindAsSequence",
			String.valueOf(bindAsSequence));
		
		return edit;
	}
	
	protected String getIdPrefix() {
		return "generalVariable";
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("formulaEditor.labelGeneralVariable");
	}
}

/*
 * Edits a generic label: its text, language, label role and the arcrole of the arc that points to
 * it. The constructor finds the label resource through the link model's destination and builds a
 * replacement element with the same name, the existing id, the new xml:lang and the new text. It
 * also records the current role and arcrole. The base class swaps the element content, and execute
 * and undo here then set or restore the role and arcrole, which the base update does not touch.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLLinkModelImpl;
import com.belnonex.xml.xbrl.tool.formula.panel.label.GenericLabelInfo;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaXMLUtils;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Changes shape of generic label. */
public class GenericLabelEditCommand extends GeneralFormulaResourceEditCommandBase {
	private GenericLabelInfo labelInfo;
	private String oldRole;
	private String oldArcrole;

	/** Constructor. */
	public GenericLabelEditCommand(Object eventSource,
		GenericLabelInfo labelInfo, String description, DocumentBuilder xmlBuilder) {
		// The base constructor takes the current element as oldElement from this anchor, before
		// the replacement is built below.
		super(eventSource, FormulaResourceUtils.getAnchor((GNLResource) labelInfo.getLinkModel()
			.getDestinationLinkObject()), description);

		this.labelInfo = labelInfo;

		// Create newElement.

		GNLResource resource = (GNLResource) labelInfo.getLinkModel().getDestinationLinkObject();
		Linkbase linkbase = (Linkbase) FormulaResourceUtils.getXBRLDocument(resource);

		Document doc = xmlBuilder.newDocument();

		// This local anchor hides the inherited field and is used only to read the resource and
		// locator while the new element is built.
		ResourceAnchor anchor = FormulaResourceUtils.getAnchor(resource);
		UserResource userResource = (UserResource) anchor.getResource();

		Element element = FormulaXMLUtils.createElementNS(linkbase, doc,
			userResource.getNamespaceURI(), userResource.getLocalName());
		Locator locator = anchor.getDefinitionLocator();
		
		// Keep the existing id, if any.
		if (locator != null && locator.getId() != null) {
			element.setAttributeNS(null, "id", locator.getId());
		}

		// The base update turns this attribute into the resource language rather than a user
		// attribute.
		element.setAttributeNS("http://www.w3.org/XML/1998/namespace", "xml:lang",
			labelInfo.getLanguage());
		Node textNode = doc.createTextNode(labelInfo.getLabel());
		element.appendChild(textNode);

		this.newElement = element;
		// Recorded at construction so that undo can restore the role and arcrole that existed
		// before the command was built.
		oldRole = resource.getDefinitionLocatorRole();
		oldArcrole = labelInfo.getLinkModel().getArcRole();
	}

	/** Overrides. */
	public void execute() throws CommandExecutionException {
		super.execute();

		// set new role.
		UserLocator resourceLocator = (UserLocator) anchor.getDefinitionLocator();
		resourceLocator.setRole(labelInfo.getLabelRole());

		// Set new arcrole.
		((GNLLinkModelImpl) labelInfo.getLinkModel()).getXWandLinkInformation()
			.getArc().setArcrole(labelInfo.getArcrole());
	}

	public void undo() throws CommandExecutionException {
		super.undo();

		// Restore old role.
		UserLocator resourceLocator = (UserLocator) anchor.getDefinitionLocator();
		resourceLocator.setRole(oldRole);

		// Restore old arcrole.
		((GNLLinkModelImpl) labelInfo.getLinkModel()).getXWandLinkInformation()
			.getArc().setArcrole(oldArcrole);
	}
}

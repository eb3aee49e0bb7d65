/*
 * Edits a formula resource as a detached DOM element. It keeps two elements, oldElement taken from
 * the anchor when the command is built and newElement set by a subclass. Execute applies
 * newElement and undo applies oldElement, both through updateResourceAnchor. That method replaces
 * the resource's child nodes and rebuilds the locator's user attributes, id and language from the
 * element's attributes. Both directions report RESOURCE_EDITED with a model built from the
 * anchor's locator and an integer type derived from the locator's local name.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceModel;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserResource;

import org.w3c.dom.Attr;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/** Changes content (simply as disconnected DOM) of General Formula Resource. */
public abstract class GeneralFormulaResourceEditCommandBase extends FormulaCommandBase {
	private String description;
	protected ResourceAnchor anchor;

	protected Element oldElement;
	protected Element newElement;

	public GeneralFormulaResourceEditCommandBase(Object eventSource,
		ResourceAnchor resourceAnchor, String description) {
		super(eventSource);

		this.anchor = resourceAnchor;
		this.description = description;

		// Taken at construction, so the command must be created before the resource is changed, or
		// undo will restore the changed content.
		oldElement = resourceAnchor.getResourceAsElement();
	}

	// Implements for Command.
	public String getDescription() {
		return description;
	}

	// newElement must be set by subclasses.
	public void execute() throws CommandExecutionException {
		// Throws if newElement is still null, so each subclass must assign it before execute is
		// called.
		updateResourceAnchor(newElement);
	}

	public void undo() throws CommandExecutionException {
		updateResourceAnchor(oldElement);
	}

	// Implements for Model.

	public ModelEventType getExecuteEventType() {
		return FormulaResourceModel.RESOURCE_EDITED;
	}
	
	public Model getModel() {
		// getResourceType below supplies the type, and subclasses may override it.
		return new FormulaResourceModel((UserLocator) anchor.getDefinitionLocator(),
			getResourceType());
	}
	
	public ModelEventType getUndoEventType() {
		return FormulaResourceModel.RESOURCE_EDITED;
	}

	// Utilities.

	protected int getResourceType() {
		// For example, the local name "valueAssertion" gives 5 and "label" gives 10. Any name not
		// listed, including null, falls through to 9.
		String localName = ((UserLocator) anchor.getDefinitionLocator()).getLocalName();

		if ("formula".equals(localName)) {
			return 2;
		} else if ("valueAssertion".equals(localName)) {
			return 5;
		} else if ("existenceAssertion".equals(localName)) {
			return 4;
		} else if ("factVariable".equals(localName)) {
			return 6;
		} else if ("generalVariable".equals(localName)) {
			return 7;
		} else if ("parameter".equals(localName)) {
			return 8;
		} else if ("label".equals(localName)) {
			return 10;
		} else {
			return 9;
		}
	}

	// protected
	protected void updateResourceAnchor(Element newElement)
		throws CommandExecutionException {

		// This call is outside the try, so any exception it throws reaches the caller without
		// being wrapped in CommandExecutionException.
		DocumentFragment newFragment =
			XMLUtils.getChildrenAsDocumentFragment(newElement);

		try {
			UserResource resource = (UserResource) anchor.getResource();

			// Update Resource content.
			resource.setChildNodes(newFragment);

			// Adjust UserAttr for newElement.
			UserLocator userLocator = (UserLocator) anchor.getDefinitionLocator();
			UserAttrList userAttrList = userLocator.getUserAttrs();
			// Clearing first means any attribute that the applied element lacks is removed from
			// the locator rather than kept from before.
			userAttrList.clear();
			// Stays null unless the element has an unqualified id attribute, so applying an
			// element without one clears the locator's id.
			String id = null;

			NamedNodeMap attributes = newElement.getAttributes();
			for (int i = 0; i < attributes.getLength(); i++){
				Attr attr = (Attr) attributes.item(i);

				// xlink attributes are left out of the user attributes, so they are not copied
				// from the element.
				if ("http://www.w3.org/1999/xlink".equals(attr.getNamespaceURI())) {
					// Ignore.
					continue;
				}

				// Both a null and an empty namespace count as unqualified. An unqualified
				// attribute other than id goes on past the xml:lang check and is stored as a user
				// attribute with that namespace.
				if (attr.getNamespaceURI() == null ||
					"".equals(attr.getNamespaceURI())) {

					if ("id".equals(attr.getLocalName())) {
						id = attr.getValue();

						continue;

					}
				}

				// xml:lang becomes the resource's language instead of a user attribute.
				if ("http://www.w3.org/XML/1998/namespace".equals(attr.getNamespaceURI()) &&
					"lang".equals(attr.getLocalName())) {
					resource.setLanguage(attr.getValue());
					
					continue;
				}

				userAttrList.setAttribute(attr.getNamespaceURI(), attr.getLocalName(),
					attr.getValue());
			}
			// Set only after the loop, so the last id attribute found wins, or null if there was
			// none.
			userLocator.setId(id);
		} catch (XBRLDataException exce) {
			// Data-layer failures from the resource or locator calls reach callers of execute and
			// undo as CommandExecutionException.
			throw new CommandExecutionException(this, exce);
		}
	}
}

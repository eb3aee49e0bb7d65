/*
 * Replaces only the local name of the type, keeps its namespace URI, and restores the previous
 * local name on undo. Both directions report ELEMENT_TYPE_CHANGED. There is no URI check, because
 * the namespace is not changed.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementTypeLNEditCommand
		extends ElementEditCommandBase {
	private String orgTypeLN;
	private String newTypeLN;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	public ElementTypeLNEditCommand(Object source, ElementDeclModel model, String typeLN) {
		super(source, model);
		// "" becomes null, while null and non-empty values are kept.
		this.newTypeLN = (typeLN == null || typeLN.length() > 0) ? typeLN : null;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void execute() throws CommandExecutionException {
		ElementDecl o = m_model.getElementDecl();
		// Kept local because the namespace is unchanged, so undo reads it from the declaration
		// instead of saving it.
		String orgTypeNS = o.getTypeNamespaceURI();
		orgTypeLN = o.getTypeLocalName();
		o.setType(orgTypeNS, newTypeLN);
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void undo() throws CommandExecutionException {
		ElementDecl o = m_model.getElementDecl();
		// Pairs the namespace as it is now with the saved local name.
		o.setType(o.getTypeNamespaceURI(), orgTypeLN);
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public ModelEventType getExecuteEventType() {
		return ElementDeclModel.ELEMENT_TYPE_CHANGED;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public ModelEventType getUndoEventType() {
		return ElementDeclModel.ELEMENT_TYPE_CHANGED;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementType");
	}
}

/*
 * Sets both the namespace URI and the local name of the ElementDecl's type, and on undo restores
 * the pair that execute saved. Both directions report ELEMENT_TYPE_CHANGED. Unlike the
 * substitutionGroup commands, there is no self-reference or link check.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementTypeEditCommand 
	extends ElementEditCommandBase {
	private String orgTypeNS;
	private String orgTypeLN;
	
	private String newTypeNS;
	private String newTypeLN;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public ElementTypeEditCommand(Object source, ElementDeclModel model, String typeNS, String typeLN) {
		super(source, model);
		// For each part, "" becomes null, while null and non-empty values are kept.
		this.newTypeNS = (typeNS == null || typeNS.length() > 0) ? typeNS : null;
		this.newTypeLN = (typeLN == null || typeLN.length() > 0) ? typeLN : null;
	}
	
	@Override
	public void execute() throws CommandExecutionException {
		ElementDecl o = m_model.getElementDecl();
		// Saved before checkURI runs, so these fields are filled even when the check stops
		// execute; undo would then write back the unchanged values.
		this.orgTypeNS = o.getTypeNamespaceURI();
		this.orgTypeLN = o.getTypeLocalName();
		// The new namespace is checked before setType, so the type is written only after the
		// check.
		CommandUtils.checkURI(this, newTypeNS);
		o.setType(newTypeNS, newTypeLN);
	}
	
	@Override
	public void undo() throws CommandExecutionException {
		m_model.getElementDecl().setType(orgTypeNS, orgTypeLN);
	}
	
	@Override
	public ModelEventType getExecuteEventType() {
		return ElementDeclModel.ELEMENT_TYPE_CHANGED;
	}
	
	@Override
	public ModelEventType getUndoEventType() {
		return ElementDeclModel.ELEMENT_TYPE_CHANGED;
	}
	
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementType");
	}
	
}

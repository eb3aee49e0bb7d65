/*
 * Replaces the text of the model's xs:documentation with a given string, and undo writes back the
 * text that execute saved most recently.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.XSDocumentationModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * Command to edit an xs:documentation element model data.
 */
public class XSDocumentationTextEditCommand extends XSDocumentationEditCommandBase
{
	static {
		// Register resource bundle.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String orgText;
	
	private String newText;
	

	public XSDocumentationTextEditCommand(Object source, XSDocumentationModel model, String newText) {
		super(source, model);
		this.newText = newText;
	}
	

	public void execute() throws CommandExecutionException {
		// The current text is read on every execute, so if execute runs again after an undo, it
		// saves the text present at that moment and a later undo returns to it.
		orgText = m_model.getDocumentation().getDocumentationElementsAsString();
		m_model.getDocumentation().setDocumentationElementsAsString(newText);
	}
	

	public void undo() throws CommandExecutionException {
		m_model.getDocumentation().setDocumentationElementsAsString(orgText);		
	}

	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editXSDocText");
	}
}

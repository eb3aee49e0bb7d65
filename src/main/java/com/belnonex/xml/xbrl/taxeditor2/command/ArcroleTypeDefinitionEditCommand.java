/*
 * Sets or clears the definition text of an arcrole type as an undoable command. The constructor
 * turns an empty string into null. execute saves the current definition text and applies the new
 * one through setDefinition, and undo applies the saved text the same way.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;

public class ArcroleTypeDefinitionEditCommand extends ArcroleTypeEditCommandBase {
	
	private String orgDefinition;
	private String newDefinition;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * @param source
	 * @param model
	 */
	public ArcroleTypeDefinitionEditCommand(Object source, ArcroleTypeModel model, String definition) {
		super(source, model);
		// An empty string becomes null, so both mean removing the definition.
		this.newDefinition = (definition != null && definition.length() <= 0) ? null : definition;
	}


	public void execute() throws CommandExecutionException {
		Definition def = m_model.getArcroleType().getDefinition();
		// A missing Definition is saved as null, which makes undo remove the definition again.
		orgDefinition = def != null ? def.getValue() : null;
		setDefinition(newDefinition);
	}


	public void undo() throws CommandExecutionException {
		setDefinition(orgDefinition);
	}
	
	/**
	 * Builds a fresh Definition from the schema for any non-empty text, so undo restores the text
	 * but not the original Definition object; null or empty text removes the definition.
	 */
	private void setDefinition(String s) {
		ArcroleType m = m_model.getArcroleType();
		if (s != null && s.length() > 0) {
			Definition n = m_model.getXMLSchema().createDefinition();
			n.setValue(s);
			m.setDefinition(n);
		}
		else {
			m.setDefinition(null);
		}
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeDefinition");
	}
}

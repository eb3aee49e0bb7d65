/*
 * Changes the id of the ElementDecl held by the inherited model and puts the previous id back on
 * undo. execute records the current id in orgId before writing newId, so undo only restores a
 * meaningful value after execute has run. RuntimeExceptions from either write are wrapped in
 * CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * ElementDeclのIDの変更を扱うCommandクラス。
 */
public class ElementIdEditCommand extends ElementEditCommandBase {
	private String orgId;
	private String newId;
	
	static {
		// Registers the editor's message bundle once, when the class loads, so getDescription can
		// resolve its key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public ElementIdEditCommand(Object source, ElementDeclModel model, String newId) {
		super(source, model);
		// An empty string becomes null, so passing "" clears the id; null and non-empty ids are
		// kept as given.
		this.newId = (newId == null || newId.length() > 0) ? newId : null;
	}
	
	@Override
	public void execute() throws CommandExecutionException {
		ElementDecl o = m_model.getElementDecl();
		// Read at execute time rather than in the constructor, so undo restores the id that was
		// present just before this run.
		orgId = o.getId();
		try {
			o.setId(newId);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}
	
	@Override
	public void undo() throws CommandExecutionException {
		ElementDecl o = m_model.getElementDecl();
		try {
			o.setId(orgId);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}
	
	public String getOrgId() {
		return orgId;
	}
	
	public String getNewId() {
		return newId;
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementId");
	}
	
}

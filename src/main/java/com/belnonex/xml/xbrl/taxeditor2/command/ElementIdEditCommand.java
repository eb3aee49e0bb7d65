/*
 * Sets the id attribute of the base model's element declaration, restores the earlier id on undo,
 * and exposes both ids to callers.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Element のID属性を編集するCommand<br>
 */
public class ElementIdEditCommand extends ElementEditCommandBase {

	private String orgId;
	private String newId;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 */
	public ElementIdEditCommand(Object source, ElementDeclModel model, String id) {
		super(source, model);

		// An empty id becomes null: "" and null both give null, while "e1" stays "e1".
		newId = (id == null || (id != null && id.length() > 0)) ? id : null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		ElementDecl elem = m_model.getElementDecl();
		// Captured just before the change, so undo writes back the id current at execute time.
		orgId = elem.getId();

		try {
			elem.setId(newId);
		} catch (RuntimeException exception) {
			// Turns unchecked errors from setId into the checked exception that execute declares.
			throw new CommandExecutionException(this, exception);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		ElementDecl elem = m_model.getElementDecl();
		try {
			elem.setId(orgId);
		} catch (RuntimeException exception) {
			throw new CommandExecutionException(this, exception);
		}
	}

	/**
	 * null until execute has run.
	 */
	public String getOrgId() {
		return orgId;
	}

	/**
	 * Already normalized, so never an empty string.
	 */
	public String getNewId() {
		return newId;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementId");
	}
}

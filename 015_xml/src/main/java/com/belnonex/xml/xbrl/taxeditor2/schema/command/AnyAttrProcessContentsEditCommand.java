/*
 * An undoable command that replaces the processContents value of an AnyAttr. The new value is
 * fixed when the command is built, while the previous value is recorded inside execute. Undo
 * writes that recorded value back, so it relies on execute having run first.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;

/**
 * Any attribute editing command to edit the processContents
 */
public class AnyAttrProcessContentsEditCommand extends AnyAttrEditCommandBase {

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String oldProcessContents;
	private String newProcessContents;

	/**
	 * "" is the only input changed, becoming null. null and any non-empty string pass through as
	 * they are.
	 */
	public AnyAttrProcessContentsEditCommand(Object source, AnyAttrModel model, String newString) {
		super(source, model);
		// change the empty string into null
		newProcessContents = (newString == null || newString.length() > 0) ? newString : null;
	}

	public void execute() throws CommandExecutionException {
		AnyAttr anyAttr = m_model.getAnyAttr();
		// Saving the current value here, just before replacing it, is what lets undo restore it.
		oldProcessContents = anyAttr.getProcessContents();
		anyAttr.setProcessContents(newProcessContents);
	}

	public void undo() throws CommandExecutionException {
		m_model.getAnyAttr().setProcessContents(oldProcessContents);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAnyAttrPcon");
	}

}

/*
 * Command that sets one locator's label and restores the label it replaced on undo, reporting
 * LOCATOR_LABEL_CHANGED in both directions.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**************************************************

概要 : 
	LocatorModel のラベルを設定するコマンド。

***************************************************/
public class LocatorLabelEditCommand extends LocatorEditCommandBase {
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String previousLabel;
	/**
	 * Kept exactly as given; unlike the role and title commands, an empty string is not turned
	 * into null.
	 */
	private String newLabel;
	
	public LocatorLabelEditCommand(Object owner, LocatorModel model, String newLabel) {
		super(owner, model);
		this.newLabel = newLabel;
	}
	
	public void execute() throws CommandExecutionException {
		// The old label is read at execute time rather than at construction, so undo restores what
		// the locator held just before this command ran, even after earlier edits.
		previousLabel = model.getLocator().getLabel();
		model.getLocator().setLabel(newLabel);
	}

	public void undo() throws CommandExecutionException {
		model.getLocator().setLabel(previousLabel);
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editLocLabel");
	}

	public ModelEventType getExecuteEventType() {
		return LocatorModel.LOCATOR_LABEL_CHANGED;
	}

	public ModelEventType getUndoEventType() {
		return LocatorModel.LOCATOR_LABEL_CHANGED;
	}

}

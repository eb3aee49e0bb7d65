/*
 * Command that sets a locator's title and restores the prior title on undo; both directions report
 * LOCATOR_TITLE_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**************************************************

概要 : 
	LocatorModel の title を設定するコマンド。

***************************************************/
public class LocatorTitleEditCommand extends LocatorEditCommandBase {
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String previousTitle;
	private String newTitle;
	
	public LocatorTitleEditCommand(Object owner, LocatorModel model, String newTitle) {
		super(owner, model);
		// An empty title is stored as null; any other value, whitespace-only ones included, is
		// kept as given.
		this.newTitle = (newTitle != null && newTitle.length() <= 0) ? null : newTitle;
	}
	
	public void execute() throws CommandExecutionException {
		// The old title is read at execute time so undo restores what the locator held just before
		// this run; unlike the role command, no URI check is applied.
		previousTitle = model.getLocator().getTitle();
		model.getLocator().setTitle(newTitle);
	}

	public void undo() throws CommandExecutionException {
		model.getLocator().setTitle(previousTitle);
	}
	
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editLocTitle");
	}

	public ModelEventType getExecuteEventType() {
		return LocatorModel.LOCATOR_TITLE_CHANGED;
	}

	public ModelEventType getUndoEventType() {
		return LocatorModel.LOCATOR_TITLE_CHANGED;
	}

}

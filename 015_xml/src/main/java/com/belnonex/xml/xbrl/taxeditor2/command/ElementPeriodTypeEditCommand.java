/*
 * Replaces the period type string of the model's ElementDecl and restores the prior value on undo,
 * wrapping runtime failures in CommandExecutionException. The old value is read in execute, so
 * undo assumes execute ran first.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementPeriodTypeEditCommand 
extends ElementEditCommandBase {
	private String oldPeriodType;
	private String newPeriodType;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public ElementPeriodTypeEditCommand(Object source, ElementDeclModel model, String newPeriodType) {
		super(source, model);
		// "" is normalised to null, so an empty entry clears the period type; null stays null and
		// any other text is kept.
		this.newPeriodType = (newPeriodType == null || newPeriodType.length() > 0) ? newPeriodType : null;
	}
	
	@Override
	public void execute() throws CommandExecutionException {
		ElementDecl o = m_model.getElementDecl();
		this.oldPeriodType = o.getPeriodType();
		try {
			o.setPeriodType(newPeriodType);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}
	
	@Override
	public void undo() throws CommandExecutionException {
		ElementDecl o = m_model.getElementDecl();
		try {
			// Writes back the value read at the last execute, which may itself be null.
			o.setPeriodType(oldPeriodType);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}
	
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementPT");
	}
	
}

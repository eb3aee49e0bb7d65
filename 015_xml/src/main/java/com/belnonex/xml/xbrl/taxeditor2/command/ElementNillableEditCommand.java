/*
 * Sets or clears the nillable flag of the model's ElementDecl and puts the previous flag back on
 * undo. Neither method catches anything, so runtime failures from the declaration propagate
 * unwrapped.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementNillableEditCommand
		extends ElementEditCommandBase {
	private boolean oldNillable;
	private boolean nillable;
	/**
	 * Set only by the String constructor. When it is non-null, execute derives nillable from it
	 * and overrides the boolean.
	 */
	private String nillableText;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	public ElementNillableEditCommand(Object source, ElementDeclModel model, boolean nillable) {
		super(source, model);
		this.nillable = nillable;
	}
	
	public ElementNillableEditCommand(Object source, ElementDeclModel model, String nillable) {
		super(source, model);
		// nillable keeps its default of false until execute parses this text.
		this.nillableText = nillable;
	}
	
	@Override
	public void execute() throws CommandExecutionException {
		// Parsing is deferred to execute through the inherited getValueAsBoolean, so the text is
		// re-read on every execute.
		if(nillableText != null) nillable = getValueAsBoolean(nillableText);
		ElementDecl elm = m_model.getElementDecl();
		this.oldNillable = elm.isNillable();
		elm.setNillable(nillable);
	}

	@Override
	public void undo() throws CommandExecutionException {
		ElementDecl elm = m_model.getElementDecl();
		elm.setNillable(this.oldNillable);
	}

	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementNillable");
	}

}

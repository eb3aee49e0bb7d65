/*
 * Wraps a sequence of commands so that execute, undo and redo all send the same model event to the
 * given event manager. Each dispatch builds a fresh, empty FormulaResourceModel and reports it as
 * RESOURCE_EDITED from this command's source, so listeners cannot tell the three directions apart.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.DefaultSequenceCommand;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventManager;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaResourceModel;

/**
 * Extends DefaultSequenceCommand for Formula Panel.
 */
public class FormulaSequenceCommand extends DefaultSequenceCommand {
	/** Constructor. */
	public FormulaSequenceCommand(Object eventSource, String description) {
		super(eventSource, description);
	}

	/**
	 * Override to dispatch ModelEvent.
	 */
	public void dispatchExecuteEvents(ModelEventManager eventManager) {
		// The model is built with the no-argument constructor, so it names no particular resource
		// and listeners get only a general edited notice.
		FormulaResourceModel model = new FormulaResourceModel();

		eventManager.dispatchModelEvent(getSource(), model,
			FormulaResourceModel.RESOURCE_EDITED);
	}

	/**
	 * Override to dispatch ModelEvent.
	 */
	public void dispatchRedoEvents(ModelEventManager eventManager) {
		dispatchExecuteEvents(eventManager);
	}

	/**
	 * Override to dispatch ModelEvent.
	 */
	public void dispatchUndoEvents(ModelEventManager eventManager) {
		// Undo, like redo, reuses the execute dispatch, so undoing the sequence reports the same
		// RESOURCE_EDITED event.
		dispatchExecuteEvents(eventManager);
	}
}

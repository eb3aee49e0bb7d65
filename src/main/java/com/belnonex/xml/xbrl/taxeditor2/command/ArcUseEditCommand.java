/*
 * Undoable command that sets an arc's use attribute. The constructor turns an empty value into
 * null. Execute keeps the arc's current use value and writes the new one. Undo writes the kept
 * value back, and both directions report the use-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * アークのuseを変更するコマンドを表す
 *
 */
public class ArcUseEditCommand extends ArcEditCommandBase {

	// 変更前のuse
	private String orgUse;
	// 変更後のuse
	private String newUse;

	static {
		// Registers the editor bundle so getDescription can resolve its key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * @param source
	 * @param model
	 */
	public ArcUseEditCommand(Object source, ArcModel model , String use) {
		super(source, model);
		// "" is stored as null, so both empty and null input reach setUse as null; any non-empty
		// value passes unchanged.
		newUse = (use != null && use.length() <= 0) ? null : use;
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// Read before the write so undo can restore it; undo before any execute would write null.
		orgUse = model.getArc().getUse();
		model.getArc().setUse(newUse);
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// Restores exactly what execute read.
		model.getArc().setUse(orgUse);
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcUse");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_USE_CHANGED;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_USE_CHANGED;
    }
}

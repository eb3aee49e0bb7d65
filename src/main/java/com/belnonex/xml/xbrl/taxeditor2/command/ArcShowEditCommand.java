/*
 * Undoable command that sets an arc's show attribute. The constructor turns an empty new value
 * into null. Execute keeps the arc's current show value and writes the new one. Undo writes the
 * kept value back, and both directions report the show-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * アークのshow属性を変更するコマンドを表す
 *
 */
public class ArcShowEditCommand extends ArcEditCommandBase {

	// 変更前のshow
	private String orgShow;
	// 変更後のshow
	private String newShow;

	static {
		// Registers the editor bundle so getDescription can resolve its key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * @param source
	 * @param model
	 */
	public ArcShowEditCommand(Object source, ArcModel model , String show) {
		super(source, model);
		// "" becomes null, so both empty and null input reach setShow as null; any other string is
		// kept as is.
		newShow = (show != null && show.length() <= 0) ? null : show;
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// Captured before the write because undo depends on it; undo before any execute would
		// write null.
		orgShow = model.getArc().getShow();
		model.getArc().setShow(newShow);
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// Restores exactly what execute read, including null.
		model.getArc().setShow(orgShow);
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcShow");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_SHOW_CHANGED;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_SHOW_CHANGED;
    }
}

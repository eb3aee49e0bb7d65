/*
 * Undoable command that sets the actuate value of one arc. The constructor turns an empty new
 * value into null. Execute reads the current value from the arc, keeps it, then writes the new
 * value through the ArcModel held by the base class. Undo writes the kept value back, and both
 * directions report the same actuate-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * アークのアクチュエイトを変更するコマンドを表す
 *
 */
public class ArcActuateEditCommand extends ArcEditCommandBase {

	// 変更前のアクチュエート
	private String orgActuate;
	// 変更後のアクチュエート
	private String newActuate;

	static {
		// Registers the editor's resource bundle when the class loads, so the description key used
		// by getDescription can be resolved.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * @param source
	 * @param model
	 */
	public ArcActuateEditCommand(Object source, ArcModel model , String actuate) {
		super(source, model);
		// An empty string is stored as null, so "" and null both reach the setter as null; any
		// non-empty value passes through unchanged.
		newActuate = (actuate != null && actuate.length() <= 0) ? null : actuate;
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// The old value must be read before the setter runs because undo writes it back; undo
		// before any execute would write the field's default null.
		orgActuate = model.getArc().getActuate();
		model.getArc().setActuate(newActuate);
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		model.getArc().setActuate(orgActuate);
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcActuate");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_ACTUATE_CHANGED;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_ACTUATE_CHANGED;
    }
}

/*
 * Undoable command that sets the preferred label of a presentation arc. The constructor turns an
 * empty new label into null. Execute casts the model's arc to PresentationArc, saves its current
 * preferred label and writes the new one. Undo writes the saved label back through the same cast,
 * and both directions report the preferred-label-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;

/**
 * アークのpreferred labelを変更するコマンドを表す
 * 
 */
public class ArcPrefLabelEditCommand extends ArcEditCommandBase {

	// 変更前のpreferred Label
	private String orgPreferredLabel;
	// 変更後のpreferred Label
	private String newPreferredLabel;

	static {
		// Registers the editor's resource bundle so the description key resolves.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * @param source
	 * @param model
	 */
	public ArcPrefLabelEditCommand(Object source, ArcModel model , String preferredLabel) {
		super(source, model);
		// Empty input is stored as null, so both "" and null are handed to setPreferredLabel as
		// null.
		newPreferredLabel = (preferredLabel != null && preferredLabel.length() <= 0) ? null : preferredLabel;
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// The cast requires the arc to be a PresentationArc; any other arc type fails with
		// ClassCastException when execute or undo runs, not when the command is built. The old
		// label is read before the write so undo can restore it.
		orgPreferredLabel = ((PresentationArc)model.getArc()).getPreferredLabel();
		((PresentationArc)model.getArc()).setPreferredLabel(newPreferredLabel);
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		((PresentationArc)model.getArc()).setPreferredLabel(orgPreferredLabel);
	}

	/* (不明なタグ)
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		// Localised description taken from the editor bundle registered above.
		return MessageCreator.createMessage("taxeditor.command.editArcPrefLabel");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_PREF_LABEL_CHANGED;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_PREF_LABEL_CHANGED;
    }
}

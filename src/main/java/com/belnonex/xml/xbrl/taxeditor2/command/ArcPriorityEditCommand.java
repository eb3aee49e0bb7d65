/*
 * Undoable command that changes an arc's priority, held as an int. Execute stores the current
 * priority, then writes the new one if it passes the finiteness check; otherwise it throws with a
 * message from the common bundle. Undo restores the stored priority, and both directions report
 * the priority-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

/**
 * アークの優先度を変更するコマンドを表す
 * 
 */
public class ArcPriorityEditCommand extends ArcEditCommandBase {

	// 変更前のアークの優先度
	private int orgPriority;
    // 変更後のアークの優先度
	private int newPriority;

    static {
		// Two bundles: the common one for the error message key, and the editor one for the
		// description key.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

	public ArcPriorityEditCommand(Object source, ArcModel model, int newPriority) {
        super(source, model);
        // Kept as given; no range check is done at construction.
        this.newPriority = newPriority;
    }

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
        // Read before any write so undo can restore it.
        orgPriority = model.getArc().getPriority();
        // The int argument is widened to double for Double.isInfinite and Double.isNaN.
        if(!Double.isInfinite(newPriority) && !Double.isNaN(newPriority))
        {
            model.getArc().setPriority(newPriority);
        }
        else
        {
        	// On this path the arc is not modified; the exception carries this command and a
        	// localised message.
        	throw new CommandExecutionException( 
        		this, MessageCreator.createMessage("common_xwand.errTooBigPriority") );
        }
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
        // Restores the priority saved by execute; before any execute orgPriority is the int
        // default 0.
        model.getArc().setPriority(orgPriority);
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		// Localised description from the editor bundle.
		return MessageCreator.createMessage("taxeditor.command.editArcPriority");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_PRIORITY_CHANGED;
    }
    
    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_PRIORITY_CHANGED;
    }
}

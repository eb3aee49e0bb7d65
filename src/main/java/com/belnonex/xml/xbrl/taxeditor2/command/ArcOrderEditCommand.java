/*
 * Undoable command that changes an arc's display order, held as a double. Execute records the
 * current order, then writes the new one only if it is finite. Infinity or NaN instead throws a
 * CommandExecutionException with a message from the common bundle and leaves the arc untouched.
 * Undo writes the recorded order back, and both directions report the order-changed event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

/**
 * アークの表示順を変更するコマンドを表す
 * 
 */
public class ArcOrderEditCommand extends ArcEditCommandBase {

	// 変更前のアークの表示順
	private double orgOrder;
    // 変更後のアークの表示順
	private double newOrder;

    static {
		// Both bundles are needed: the common one supplies the error text for a rejected order,
		// and the editor one supplies the description.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    public ArcOrderEditCommand(Object source, ArcModel model, double newOrder) {
        super(source, model);
        this.newOrder = newOrder;
    }

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
        // Read before the check, so even when the value is rejected, orgOrder equals the arc's
        // current order.
        orgOrder = model.getArc().getOrder();
        // Example: 2.5 passes and is written; Double.POSITIVE_INFINITY or 0.0/0.0 (NaN) falls
        // through to the else branch.
        if(!Double.isInfinite(newOrder) && !Double.isNaN(newOrder))
        {
            model.getArc().setOrder(newOrder);
        }
        else
        {
        	// The exception carries this command and a localised message; the arc has not been
        	// modified on this path.
        	throw new CommandExecutionException( 
        	this, MessageCreator.createMessage("common_xwand.errTooBigOrder") );
        }
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
        // Restores the order saved by execute; before any execute orgOrder is the double default
        // 0.0.
        model.getArc().setOrder(orgOrder);
	}

	/* （不明なタグ）
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editArcOrder");
	}

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
     */
    public ModelEventType getExecuteEventType()
    {
        return ArcModel.ARC_ORDER_CHANGED;
    }

    /* (non-Javadoc)
     * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
     */
    public ModelEventType getUndoEventType()
    {
        return ArcModel.ARC_ORDER_CHANGED;
    }
}

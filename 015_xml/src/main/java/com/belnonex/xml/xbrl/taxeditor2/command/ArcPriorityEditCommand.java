/*
 * Undoable command that sets the integer priority of an ArcModel's arc and keeps the value read
 * during execute for undo. It registers the common resource bundle for its error message, and both
 * directions report ARC_PRIORITY_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

/**
 * 関連付けのpriority属性を変更するコマンドのクラス 
 */
public class ArcPriorityEditCommand extends ArcEditCommandBase
{
	static {
		// The common bundle supplies the error key used in execute, and the editor bundle supplies
		// the description key.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private int oldPriority;
	private int newPriority;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス.
	 * @param model 対象とするモデル
	 * @param newPriority priority属性に設定する値
	 */
	public ArcPriorityEditCommand(Object owner, ArcModel model, int newPriority)
	{
		super(owner, model);
		// Stored as given; the int type itself bounds accepted values to the range from
		// Integer.MIN_VALUE to Integer.MAX_VALUE.
		this.newPriority = newPriority;
	}

	public void execute() throws CommandExecutionException
	{
		// The old priority is read first, so undo returns the arc to the value it had right before
		// this execution.
		oldPriority = model.getArc().getPriority();
		if (Double.isInfinite(newPriority) || Double.isNaN(newPriority)) {
			throw new CommandExecutionException(this, MessageCreator.createMessage("common_xwand.errTooBigPriority"));
		}
		model.getArc().setPriority(newPriority);
	}

	public void undo() throws CommandExecutionException
	{
		// Relies on a prior execute, because oldPriority is only assigned there.
		model.getArc().setPriority(oldPriority);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcPriority");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_PRIORITY_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_PRIORITY_CHANGED;
	}

}

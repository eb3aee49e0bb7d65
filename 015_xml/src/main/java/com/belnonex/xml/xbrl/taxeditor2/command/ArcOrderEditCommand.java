/*
 * Undoable command that sets the numeric order of an ArcModel's arc and refuses infinite or NaN
 * values with an error message from the common resource bundle. Undo writes back the order read
 * during execute, and both directions report ARC_ORDER_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;

/**
 * 関連付けのorder属性を変更するコマンドのクラス 
 */
public class ArcOrderEditCommand extends ArcEditCommandBase
{
	static {
		// Both bundles are registered because the error key in execute and the key in
		// getDescription come from different resource sets.
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private double oldOrder;
	private double newOrder;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス.
	 * @param model 対象とするモデル
	 * @param newOrder order属性に設定する値
	 */
	public ArcOrderEditCommand(Object owner, ArcModel model, double newOrder)
	{
		super(owner, model);
		
		this.newOrder = newOrder;
	}

	public void execute() throws CommandExecutionException
	{
		// Captured before validation; if the check throws, the arc keeps its current order.
		oldOrder = model.getArc().getOrder();
		// Rejects values that are not finite numbers: 1e308 * 10 gives Infinity and 0.0 / 0.0
		// gives NaN, while ordinary values such as 2.5 or -1 pass.
		if (Double.isInfinite(newOrder) || Double.isNaN(newOrder)) {
			throw new CommandExecutionException(this, MessageCreator.createMessage("common_xwand.errTooBigOrder"));
		}
		model.getArc().setOrder(newOrder);
	}

	public void undo() throws CommandExecutionException
	{
		model.getArc().setOrder(oldOrder);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcOrder");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_ORDER_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_ORDER_CHANGED;
	}

}

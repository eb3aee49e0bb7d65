/*
 * Undoable command that replaces the use value of an ArcModel's arc. It records the current value
 * on execute and restores it on undo; ARC_USE_CHANGED is the event for both directions.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 関連付けのuse属性を変更するコマンドのクラス 
 */
public class ArcUseEditCommand extends ArcEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldUse;
	private String newUse;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス.
	 * @param model 対象とするモデル
	 * @param newUse use属性に設定する値
	 */
	public ArcUseEditCommand(Object owner, ArcModel model, String newUse)
	{
		super(owner, model);
		// Empty text is turned into null, so clearing the value removes the attribute instead of
		// writing "".
		this.newUse = (newUse != null && newUse.length() <= 0) ? null : newUse;
	}
	
	public void execute() throws CommandExecutionException
	{
		// Read just before writing, so undo goes back to the state that this execute replaced.
		oldUse = model.getArc().getUse();
		model.getArc().setUse(newUse);
	}

	public void undo() throws CommandExecutionException
	{
		model.getArc().setUse(oldUse);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcUse");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_USE_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_USE_CHANGED;
	}

}

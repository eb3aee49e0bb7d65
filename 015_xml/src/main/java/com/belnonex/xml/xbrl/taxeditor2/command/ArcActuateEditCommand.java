/*
 * Undoable command that replaces the xlink:actuate value of the arc held by an ArcModel. Execute
 * remembers the previous value so that undo can put it back, and both directions report
 * ARC_ACTUATE_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 関連付けのxlink:actuate属性を変更するコマンドのクラス 
 */
public class ArcActuateEditCommand extends ArcEditCommandBase
{
	static {
		// Registers the editor resource bundle once, at class load, so that getDescription can
		// resolve its message key.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldActuate;
	private String newActuate;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス.
	 * @param model 対象とするモデル
	 * @param newActuate xlink:actuateに設定する値
	 */
	public ArcActuateEditCommand(Object owner, ArcModel model, String newActuate)
	{
		super(owner, model);
		// An empty string is normalized to null, so clearing the field removes the attribute
		// instead of storing ""; null stays null.
		this.newActuate = (newActuate != null && newActuate.length() <= 0) ? null : newActuate;
	}
	
	public void execute() throws CommandExecutionException
	{
		// The old value is captured at execute time, not at construction, so undo restores
		// whatever the arc held just before this run.
		oldActuate = model.getArc().getActuate();
		model.getArc().setActuate(newActuate);
	}

	public void undo() throws CommandExecutionException
	{
		model.getArc().setActuate(oldActuate);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcActuate");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_ACTUATE_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_ACTUATE_CHANGED;
	}

}

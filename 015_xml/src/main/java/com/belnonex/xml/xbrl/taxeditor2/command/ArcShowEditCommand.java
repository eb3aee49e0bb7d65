/*
 * Undoable command that replaces the xlink:show value of an ArcModel's arc. Execute saves the
 * prior value for undo, and both directions report ARC_SHOW_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 関連付けのxlink:show属性を変更するコマンドのクラス 
 */
public class ArcShowEditCommand extends ArcEditCommandBase
{
	static {
		// Registers the editor bundle at class load so that the key in getDescription resolves.
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldShow;
	private String newShow;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス.
	 * @param model 対象とするモデル
	 * @param newShow xlink:show属性に設定する値
	 */
	public ArcShowEditCommand(Object owner, ArcModel model, String newShow)
	{
		super(owner, model);
		// Empty input becomes null, which removes the attribute; a non-empty value such as "new"
		// is kept verbatim.
		this.newShow = (newShow != null && newShow.length() <= 0) ? null : newShow;
	}
	
	public void execute() throws CommandExecutionException
	{
		// The capture happens on each execute, so redoing after other edits still restores the
		// correct prior value.
		oldShow = model.getArc().getShow();
		model.getArc().setShow(newShow);
	}

	public void undo() throws CommandExecutionException
	{
		model.getArc().setShow(oldShow);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcShow");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_SHOW_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_SHOW_CHANGED;
	}

}

/*
 * Undoable command that sets or clears the xlink:title of an ArcModel's arc. Execute records the
 * current title and undo writes it back, with ARC_TITLE_CHANGED reported in both directions.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 関連付けのxlink:title属性を変更するコマンドのクラス 
 */
public class ArcTitleEditCommand extends ArcEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldTitle;
	private String newTitle;

	/**
	 * @param owner このコマンドの実行を要求するクラスのインスタンス.
	 * @param model 対象とするモデル
	 * @param newTitle xlink:title属性に設定する値
	 */
	public ArcTitleEditCommand(Object owner, ArcModel model, String newTitle)
	{
		super(owner, model);
		// An empty string "" becomes null, so the title attribute is removed rather than set
		// empty; whitespace such as " " has length 1 and is kept.
		this.newTitle = (newTitle != null && newTitle.length() <= 0) ? null : newTitle;
	}
	
	public void execute() throws CommandExecutionException
	{
		// Saved before the write so that undo has the exact previous title, including null when
		// none was set.
		oldTitle = model.getArc().getTitle();
		model.getArc().setTitle(newTitle);
	}

	public void undo() throws CommandExecutionException
	{
		model.getArc().setTitle(oldTitle);
	}

	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcTitle");
	}

	public ModelEventType getExecuteEventType()
	{
		return ArcModel.ARC_TITLE_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcModel.ARC_TITLE_CHANGED;
	}

}

/*
 * Changes a locator's id as an undoable command: execute saves the current id and sets the new
 * one, and undo writes the saved id back.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ロケータIDの編集を行うコマンド.
 *
 */
public class LocatorIdEditCommand extends LocatorEditCommandBase
{
	/** 変更前のID */
	private String oldId;
	/** 変更後のID */
	private String newId;

	// リソースバンドルの登録
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 * @param src コマンドの実施元
	 * @param modelBase ロケータモデル
	 * @param id ID
	 */
	public LocatorIdEditCommand( Object src, LocatorModel modelBase, String id)
	{
		// The id is normalised after the base constructor runs: an empty string becomes null, so
		// clearing the field removes the id rather than setting it to an empty value.
		super( src, modelBase);
		// 空文字列の ID は null に変換する
		newId = ( id != null && id.length() > 0 ) ? id : null;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		// The old id is read at execute time, not in the constructor, so undo restores whatever
		// the locator held just before this run, which may be null.
		oldId = model.getLocator().getId();
		model.getLocator().setId( newId);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		// This is only meaningful after execute; before that, oldId is null and the id would be
		// cleared.
		model.getLocator().setId( oldId);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editLocId");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.ModelEvent#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		return LocatorModel.LOCATOR_ID_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.ModelEvent#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		// execute and undo both report the same id-changed event.
		return LocatorModel.LOCATOR_ID_CHANGED;
	}
}

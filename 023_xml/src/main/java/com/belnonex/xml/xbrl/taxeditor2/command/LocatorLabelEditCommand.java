/*
 * Changes a locator's label as an undoable command: execute saves the current label and sets the
 * new one, and undo writes the saved label back.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.LocatorModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * ロケータ ラベル編集コマンド.
 *
 */
public class LocatorLabelEditCommand extends LocatorEditCommandBase
{
	/** 変更前のラベル */
	private String oldLabel;
	/** 変更後のラベル */
	private String newLabel;

	// リソースバンドルの登録
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタ
	 * @param src コマンドの実施元
	 * @param modelBase ロケータモデル
	 * @param label ラベル
	 */
	public LocatorLabelEditCommand( Object src, LocatorModel modelBase, String label)
	{
		super( src, modelBase);
		// Unlike the id command, the label is stored as given, so an empty string stays empty
		// rather than becoming null.
		newLabel = label;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException
	{
		// The previous label is captured at execute time, so undo restores the value the locator
		// held just before this run.
		oldLabel = model.getLocator().getLabel();
		model.getLocator().setLabel( newLabel);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException
	{
		// Calling undo before execute would set the label to null, because oldLabel is still
		// unset.
		model.getLocator().setLabel( oldLabel);
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editLocLabel");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.ModelEvent#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType()
	{
		return LocatorModel.LOCATOR_LABEL_CHANGED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.ModelEvent#getUndoEventType()
	 */
	public ModelEventType getUndoEventType()
	{
		// execute and undo share one label-changed event type.
		return LocatorModel.LOCATOR_LABEL_CHANGED;
	}
}

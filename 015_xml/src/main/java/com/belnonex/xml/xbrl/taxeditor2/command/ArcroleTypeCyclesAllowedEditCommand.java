/*
 * Undoable command that sets the cyclesAllowed string of the arcroleType in an ArcroleTypeModel,
 * saving the current value on execute and restoring it on undo.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * arcroleTypeのcyclesAllowedを編集するコマンドのクラス
 */
public class ArcroleTypeCyclesAllowedEditCommand extends ArcroleTypeEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldCyclesAllowed;
	private String newCyclesAllowed;

	/**
	 * @param owner このオブジェクトを使用するクラスのインスタンス
	 * @param model arcroleTypeモデル
	 * @param newCyclesAllowed 設定するcyclesAllowed
	 */
	public ArcroleTypeCyclesAllowedEditCommand(Object owner, ArcroleTypeModel model, String newCyclesAllowed)
	{
		super(owner, model);
		// Stored as given, with no empty-to-null conversion or value check, so any string,
		// including "" or null, reaches setCyclesAllowed.
		this.newCyclesAllowed = newCyclesAllowed;
	}
	
	/**
	 * 変更の適用
	 */
	public void execute() throws CommandExecutionException
	{
		// Saved right before the write, so undo returns exactly the value that execute replaced.
		oldCyclesAllowed = m_model.getArcroleType().getCyclesAllowed();
		m_model.getArcroleType().setCyclesAllowed(newCyclesAllowed);
	}
	
	/**
	 * 変更の取り消し
	 */
	public void undo() throws CommandExecutionException
	{
		m_model.getArcroleType().setCyclesAllowed(oldCyclesAllowed);
	}
	
	/**
	 * コマンドの説明の取得
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeCAllowed");
	}

}

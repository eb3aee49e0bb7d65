/*
 * Undoable command that changes the arcroleURI of the arcroleType in an ArcroleTypeModel through
 * changeArcroleURI, first checking the new value with CommandUtils.checkURI. Undo passes the URI
 * saved during execute back to the same method, and both directions report
 * ARCROLE_TYPE_ARCROLE_URI_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ArcroleTypeModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
	arcroleTypeのarcroleURI変更コマンド 
 */
public class ArcroleTypeArcroleURIEditCommand extends ArcroleTypeEditCommandBase
{
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	private String oldArcroleURI;
	private String newArcroleURI;

	/**
	 * @param owner このオブジェクトを使用するクラスのインスタンス
	 * @param model arcroleTypeモデル
	 * @param newArcroleURI 設定するarcroleURI
	 */
	public ArcroleTypeArcroleURIEditCommand(Object owner, ArcroleTypeModel model, String newArcroleURI)
	{
		super(owner, model);
		// Kept as given, with no empty-to-null conversion; validation is left to execute.
		this.newArcroleURI = newArcroleURI;
	}
	
	/**
	 * 変更の適用
	 */
	public void execute() throws CommandExecutionException
	{
		// Read before validation, so a rejected URI leaves the arcroleType unchanged while the
		// saved value matches it.
		oldArcroleURI = m_model.getArcroleType().getArcroleURI();
		// If checkURI throws, changeArcroleURI below is never reached.
		CommandUtils.checkURI(this, newArcroleURI);
		m_model.getArcroleType().changeArcroleURI(newArcroleURI);
	}
	
	/**
	 * 変更の取り消し
	 */
	public void undo() throws CommandExecutionException
	{
		// Undo goes through changeArcroleURI rather than a plain setter, so whatever that method
		// does on a change also applies to the restore.
		m_model.getArcroleType().changeArcroleURI(oldArcroleURI);
	}
	
	/**
	 * コマンドの説明の取得
	 */
	public String getDescription()
	{
		return MessageCreator.createMessage("taxeditor.command.editArcroleTypeRoleURI");
	}
	
	public ModelEventType getExecuteEventType()
	{
		return ArcroleTypeModel.ARCROLE_TYPE_ARCROLE_URI_CHANGED;
	}

	public ModelEventType getUndoEventType()
	{
		return ArcroleTypeModel.ARCROLE_TYPE_ARCROLE_URI_CHANGED;
	}

}

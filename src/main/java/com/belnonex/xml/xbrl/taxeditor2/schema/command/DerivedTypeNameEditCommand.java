/*
 * Renames a derived type definition and restores the previous name on undo. execute records the
 * current name first, so undo depends on a prior execute. Runtime failures from setName are
 * wrapped in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 派生型定義の名前を編集した時のコマンドです
 * 
 */
public class DerivedTypeNameEditCommand extends DerivedTypeEditCommandBase {
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String newName;

	private String orgName;

	/**
	 * 
	 * DerivedTypeNameEditCommand コンストラクタです。
	 * 
	 * @param source
	 * @param orgModel
	 * @param value
	 */
	public DerivedTypeNameEditCommand(Object source,
			DerivedTypeModel orgModel, String value) {
		super(source, orgModel);
		// The value is stored as given. Unlike the id and base commands, an empty string is not
		// turned into null here.
		newName = value;
	}

	/*
	 * 型定義の名前を編集する
	 */
	public void execute() throws CommandExecutionException {
		//編集前の派生型定義Nameを取得しておく
		orgName = m_model.getDerivedType().getName();

		//新しい型定義名を設定
		try {
			// orgName is captured before this call, so it holds the previous name even if setName
			// throws.
			m_model.getDerivedType().setName(newName);
		} catch (RuntimeException rex) {
			throw new CommandExecutionException(this, rex);
		}
	}

	/*
	 * 型定義の名前の編集を取り消す
	 */
	public void undo() throws CommandExecutionException {
		// 編集前の型定義名を設定する
		try {
			// Puts back the name recorded by the last execute.
			m_model.getDerivedType().setName(orgName);
		} catch (RuntimeException rex) {
			throw new CommandExecutionException(this, rex);
		}
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editTypeDefName");
	}
}

/*
 * Sets the id user attribute of a derived type definition and writes the earlier value back on
 * undo. execute records the old id, so it must run before undo. Runtime failures from the
 * attribute store are wrapped in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * 派生型定義のID（属性）を編集した時のコマンドです
 * 
 */
public class DerivedTypeIdEditCommand extends DerivedTypeEditCommandBase {
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	private String newId;

	private String orgId;

	/**
	 * 
	 * DerivedTypeIdEditCommand コンストラクタです。
	 * 
	 * @param source
	 * @param orgModel
	 * @param value
	 */
	public DerivedTypeIdEditCommand(Object source, DerivedTypeModel orgModel,
			String value) {
		super(source, orgModel);
		// An empty string is normalised to null, so an empty input passes null to setAttribute.
		// For example, "" becomes null and "t1" stays "t1".
		newId = (value != null && value.length() <= 0) ? null : value;
	}

	public void execute() throws CommandExecutionException {
		// 編集前の派生型定義IDを取得しておく
		orgId = m_model.getDerivedType().getUserAttrs().getValue(null, "id");
		// RuntimeException is wrapped so that callers only handle the checked
		// CommandExecutionException. orgId has already been recorded at this point.
		try {
			// 新しい派生型定義ID（属性）をセットする
			m_model.getDerivedType().getUserAttrs().setAttribute("", "id",
					newId);
		} catch (RuntimeException rex) {
			throw new CommandExecutionException(this, rex);
		}
	}

	public void undo() throws CommandExecutionException {
		// Writes back the id read in execute, which is null if the definition had no id.
		try {
			// 編集前の派生型定義ID（属性）をセットする
			m_model.getDerivedType().getUserAttrs().setAttribute("", "id",
					orgId);
		} catch (RuntimeException rex) {
			throw new CommandExecutionException(this, rex);
		}
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editTypeDefId");
	}
}

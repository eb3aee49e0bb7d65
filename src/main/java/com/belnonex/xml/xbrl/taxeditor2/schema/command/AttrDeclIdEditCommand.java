/*
 * Sets the id of an attribute declaration and can restore it. execute records the current id
 * before writing the new one, and undo puts the recorded id back, so it relies on an earlier
 * execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * 属性宣言の編集コマンドです。
 * <code>id</code>を編集します。
 * 
 */
public class AttrDeclIdEditCommand extends AttrDeclEditCommandBase {
	private String orgId;
	private String newId;

	static { 
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 属性宣言の<code>id</code>の編集コマンドを構築します。
	 * @param source				コマンドの実行元となるオブジェクト
	 * @param attrDecl				変更後の属性宣言
	 * @param newId			新しい<code>id</code>値
	 */
	public AttrDeclIdEditCommand(Object source, AttrDeclModel attrDecl, String newId) {
		super(source, attrDecl);
		// An empty id is turned into null; null and non-empty ids are kept unchanged.
		this.newId = (newId != null && newId.length() <= 0) ? null : newId;
	}

	public void execute() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		// Recorded before setId replaces it, so undo has the earlier id to restore.
		orgId = attrDecl.getId();
		attrDecl.setId(newId);
	}

	public void undo() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		attrDecl.setId(orgId);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrDeclId");
	}
}

/*
 * Sets the fixed value of an attribute declaration and can restore it. execute saves the current
 * fixed value and then writes the new one; undo writes the saved value back, so it relies on
 * execute having run.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * 属性宣言の編集コマンドです。
 * <code>fixed</code>を編集します。
 * 
 */
public class AttrDeclFixedEditCommand extends AttrDeclEditCommandBase {
	private String orgFixed;
	private String newFixed;

	static { 
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 属性宣言の<code>fixed</code>の編集コマンドを構築します。
	 * @param source				コマンドの実行元となるオブジェクト
	 * @param attrDecl				変更後の属性宣言
	 * @param newFixed			新しい<code>fixed</code>値
	 */
	public AttrDeclFixedEditCommand(Object source, AttrDeclModel attrDecl, String newFixed) {
		super(source, attrDecl);
		// An empty string is stored as null, so "" and null build the same command.
		this.newFixed = (newFixed != null && newFixed.length() <= 0) ? null : newFixed;
	}

	public void execute() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		// Saved before setFixed overwrites it; each execute saves afresh.
		orgFixed = attrDecl.getFixed();
		attrDecl.setFixed(newFixed);
	}

	public void undo() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		attrDecl.setFixed(orgFixed);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrDeclFixed");
	}
}

/*
 * Sets the form attribute of an attribute declaration and can restore it. execute records the
 * current form before writing the new one, and undo writes the recorded value back, so undo relies
 * on an earlier execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * 属性宣言の編集コマンドです。
 * <code>form</code>を編集します。
 * 
 */
public class AttrDeclFormEditCommand extends AttrDeclEditCommandBase {
	private String orgForm;
	private String newForm;

	static { 
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 属性宣言の<code>form</code>の編集コマンドを構築します。
	 * @param source				コマンドの実行元となるオブジェクト
	 * @param attrDecl				変更後の属性宣言
	 * @param newForm			新しい<code>form</code>値
	 */
	public AttrDeclFormEditCommand(Object source, AttrDeclModel attrDecl, String newForm) {
		super(source, attrDecl);
		// A zero-length form becomes null; any other string is kept unchanged.
		this.newForm = (newForm != null && newForm.length() <= 0) ? null : newForm;
	}

	public void execute() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		// Must be read before setForm, or undo would restore the new value instead of the old one.
		orgForm = attrDecl.getForm();
		attrDecl.setForm(newForm);
	}

	public void undo() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		attrDecl.setForm(orgForm);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrDeclForm");
	}
}

/*
 * Sets the default value of an attribute declaration and can restore it. execute records the
 * current default before writing the new one, and undo puts the recorded value back, so undo
 * relies on an earlier execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * 属性宣言の編集コマンドです。
 * <code>default</code>を編集します。
 * 
 */
public class AttrDeclDefaultEditCommand extends AttrDeclEditCommandBase {
	private String orgDefault;
	private String newDefault;

	static { 
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 属性宣言の<code>default</code>の編集コマンドを構築します。
	 * @param source				コマンドの実行元となるオブジェクト
	 * @param attrDecl				変更後の属性宣言
	 * @param newDefault			新しい<code>default</code>値
	 */
	public AttrDeclDefaultEditCommand(Object source, AttrDeclModel attrDecl, String newDefault) {
		super(source, attrDecl);
		// A zero-length default becomes null; any other value, null included, is kept as given.
		this.newDefault = (newDefault != null && newDefault.length() <= 0) ? null : newDefault;
	}

	public void execute() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		// Read before setDefault so undo can restore it; it is recorded again on each execute.
		orgDefault = attrDecl.getDefault();
		attrDecl.setDefault(newDefault);
	}

	public void undo() throws CommandExecutionException {
		AttrDecl attrDecl = m_model.getAttrDecl();
		attrDecl.setDefault(orgDefault);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAttrDeclDefault");
	}
}

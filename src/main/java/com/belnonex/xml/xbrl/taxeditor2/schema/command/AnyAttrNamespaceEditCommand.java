/*
 * Sets the namespace attribute of an anyAttribute and can restore it. execute first records the
 * current value and then writes the new one; undo writes the recorded value back, so undo relies
 * on an earlier execute.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;

/**
 * <code>anyAttribute</code>要素<code>namespace</code>属性の編集結果を表現するコマンドです。
 */
public class AnyAttrNamespaceEditCommand extends AnyAttrEditCommandBase {
	private String orgNamespace;
	private String newNamespace;

	static { 
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * <code>anyAttribute</code>要素<code>namespace</code>属性の編集コマンドを構築します。
	 * @param source			コマンドの実行元オブジェクト
	 * @param model				<code>anyAttribute</code>要素の属性モデル
	 * @param newNamespace		設定する
	 * <code>namespace</code>属性値
	 */
	public AnyAttrNamespaceEditCommand(Object source, AnyAttrModel model, String newNamespace) {
		super(source, model);
		// An empty string is stored as null, so "" and null build the same command; any other text
		// is kept unchanged.
		this.newNamespace = (newNamespace != null && newNamespace.length() <= 0) ? null : newNamespace;
	}

	public void execute() throws CommandExecutionException {
		AnyAttr anyAttr = m_model.getAnyAttr();
		// Recorded on every execute, so after an undo followed by a new execute, the next undo
		// restores the value read at that later time.
		orgNamespace = anyAttr.getNamespace();
		anyAttr.setNamespace(newNamespace);
	}

	public void undo() throws CommandExecutionException {
		AnyAttr anyAttr = m_model.getAnyAttr();
		// Restores the value recorded by execute; the event reported is still ANY_ATTR_CHANGED
		// from the base class.
		anyAttr.setNamespace(orgNamespace);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAnyAttrNamespace");
	}

}

/*
 * Sets the processContents attribute of an anyAttribute and can restore it. execute records the
 * old value before writing the new one, and undo writes that recorded value back, so an undo is
 * only meaningful after execute has run.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AnyAttrModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AnyAttr;

/**
 * <code>anyAttribute</code>要素<code>processContents</code>属性の編集結果を表現するコマンドです。
 */
public class AnyAttrProcessContentsEditCommand extends AnyAttrEditCommandBase {
	private String orgProcessContents;
	private String newProcessContents;

	static { 
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * <code>anyAttribute</code>要素<code>processContents</code>属性の編集コマンドを構築します。
	 * @param source				コマンドの実行元オブジェクト
	 * @param model					<code>anyAttribute</code>要素の属性モデル
	 * @param newProcessContents	設定する
	 * <code>processContents</code>属性値
	 */
	public AnyAttrProcessContentsEditCommand(Object source, AnyAttrModel model, String newProcessContents) {
		super(source, model);
		// A zero-length value is turned into null; null and non-empty strings pass through
		// unchanged, so the command never stores "".
		this.newProcessContents = (newProcessContents != null && newProcessContents.length() <= 0) ? null : newProcessContents;
	}

	public void execute() throws CommandExecutionException {
		AnyAttr anyAttr = m_model.getAnyAttr();
		// The old value must be read before setProcessContents overwrites it, or undo would have
		// nothing to restore.
		orgProcessContents = anyAttr.getProcessContents();
		anyAttr.setProcessContents(newProcessContents);
	}

	public void undo() throws CommandExecutionException {
		AnyAttr anyAttr = m_model.getAnyAttr();
		anyAttr.setProcessContents(orgProcessContents);
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editAnyAttrPcon");
	}

}

/*
 * Sets or clears the id attribute in a derived type's user attributes and restores the earlier
 * value on undo. Execute reads the current id before writing the new one, so undo must follow an
 * execute. Both steps turn runtime failures into CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * DerivedTypeのid属性を更新するコマンドクラスです。
 */
public class DerivedTypeIdEditCommand extends DerivedTypeEditCommandBase {
	/** このオペレーションより以前の状態を管理します。 */
	private String previousId;

	/** このコマンドが設定するidです。 */
	private String newId;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param newId 設定する、id値。
	 */
	public DerivedTypeIdEditCommand(
		Object owner,
		DerivedTypeModel model,
		String newId) 
	{
		super(owner, model);
		// An empty id becomes null, so "" and null both reach setAttribute as null; a value such
		// as "t1" is kept.
		this.newId = (newId != null && newId.length() <= 0) ? null : newId;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// The old value is captured before the write; if there was none, previousId is null and
		// undo writes null back.
		previousId = m_model.getDerivedType().getUserAttrs().getValue(null, "id");
		try {			// 変更
			m_model.getDerivedType().getUserAttrs().setAttribute(
				"",
				"id",
				newId);
		}
		catch (RuntimeException ex) {
			// Wraps a failure from the attribute list in the framework's checked exception, with
			// this command as its source.
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		try {			// 変更
			m_model.getDerivedType().getUserAttrs().setAttribute(
				"",
				"id",
				previousId);
		}
		catch (RuntimeException ex) {
			// Failures while restoring the old id are reported the same way as in execute.
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editTypeDefId");
	}
}

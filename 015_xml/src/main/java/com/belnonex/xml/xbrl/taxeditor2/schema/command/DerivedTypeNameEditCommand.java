/*
 * Renames a derived type and restores the earlier name on undo. Execute captures the current name
 * and then sets the new one; runtime failures from setName are wrapped in
 * CommandExecutionException. Unlike the id command, the new name is passed through as given,
 * including an empty string.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.DerivedTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

/**
 * DerivedTypeのname属性を更新するコマンドクラスです。
 *
 */
public class DerivedTypeNameEditCommand extends DerivedTypeEditCommandBase {

	/** このオペレーションより以前の状態を管理します。 */
	private String previousName;

	/** このコマンドが設定するnameです。 */
	private String newName;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param newName 設定する、name値。
	 */
	public DerivedTypeNameEditCommand(
		Object owner,
		DerivedTypeModel model,
		String newName) 
	{
		super(owner, model);
		// Stored as given, with no empty-to-null conversion.
		this.newName = newName;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		// Captured outside the try block, so the old name is recorded even when setName then
		// throws.
		previousName = m_model.getDerivedType().getName();
		try {			// 変更
			m_model.getDerivedType().setName(newName);
		}
		catch (RuntimeException ex) {
			// Turns a runtime failure from setName into the framework's checked exception.
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		try {			// 変更
			// Writes back whatever execute captured, including null if the type had no name.
			m_model.getDerivedType().setName(previousName);
		}
		catch (RuntimeException ex) {
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editTypeDefName");
	}
}

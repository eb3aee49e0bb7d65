/*
 * Switches a content type between extension and restriction form and switches it back on undo.
 * Execute reads isExtension before writing the new flag, so undo restores whichever form the
 * content type had when execute ran. Both steps turn runtime failures into
 * CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.ContentTypeModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;

/**
 * ContentTypeのExtension/Restrictionの区別を更新するコマンドクラスです。
 */
public class ContentTypeExtensionEditCommand extends ContentTypeEditCommandBase 
{
	/** このオペレーションより以前の状態を管理します。 */
	private boolean previousExtension;

	/** このコマンドが設定する値です。 */
	private boolean extension;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * コンストラクタです。
	 *
	 * @param owner オペレーションのオーナー
	 * @param model エディット対象のModel。
	 * @param extension 設定する値。
	 */
	public ContentTypeExtensionEditCommand(
		Object owner,
		ContentTypeModel model,
		boolean extension) 
	{
		super(owner, model);
		// A primitive boolean, so there is no null state: true selects extension and false selects
		// restriction.
		this.extension = extension;
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		try {
			// 変更
			ContentType contentType = ((ContentTypeModel)m_model).getContentType();
			// Read inside the try block. If getContentType throws first, previousExtension keeps
			// its default value of false.
			previousExtension = contentType.isExtension();
			// Runs after the old flag is captured, so undo has the value to restore.
			contentType.setExtension(extension);
		}
		catch (RuntimeException ex) {
			// Wraps failures from reading or writing the flag in the framework's checked
			// exception.
			throw new CommandExecutionException(this, ex);
		}
	}

	/**
	 * 
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		// Restores the flag captured by the last execute, so undo must follow an execute.
		try {
			// 変更
			((ContentTypeModel)m_model).getContentType().setExtension(previousExtension);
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
		return MessageCreator.createMessage("taxeditor.command.editTypeDefExtRest");
	}
}

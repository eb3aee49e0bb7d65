/*
 * Renames the ElementDecl of the given model and restores the old name on undo. Both directions
 * report ELEMENT_NAME_CHANGED, so listeners receive the same event type either way. execute reads
 * the old name before writing the new one, so undo depends on a prior execute. RuntimeExceptions
 * from either direction are wrapped in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * XMLSchemaモデル上のElementDeclの名前の変更を扱うCommandクラス。
 * ElementDeclModelを受け取り、そのモデルに対応するElementDeclの
 * 名前を変更するCommand。
 */
public class ElementNameEditCommand
		extends ElementEditCommandBase {
	private String oldName;
	private String newName;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 指定のモデルの名前を変更するCommandを作る。
	 * @param source 送信元。
	 * @param model 名前の変更をするモデル
	 * @param name 新しい名前。
	 */
	public ElementNameEditCommand(Object source, ElementDeclModel model, String name) {
		super(source, model);
		// Unlike the id and type commands, the name is stored exactly as given; an empty string is
		// not turned into null.
		this.newName = name;
	}

	/**
	 *
	 *  {@inheritDoc}
	 */
	@Override
	public void execute() throws CommandExecutionException {
		try {
			ElementDecl elm = m_model.getElementDecl();
			// Recorded inside the try block, so a failure while reading the old name is wrapped as
			// well.
			oldName = elm.getName();
			elm.setName(newName);


		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void undo() throws CommandExecutionException {
		try {
			ElementDecl elm = m_model.getElementDecl();
			// If execute never ran, oldName is still null and null is written.
			elm.setName(oldName);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public ModelEventType getExecuteEventType() {
		return ElementDeclModel.ELEMENT_NAME_CHANGED;
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public ModelEventType getUndoEventType() {
		return ElementDeclModel.ELEMENT_NAME_CHANGED;
	}


	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.editElementName");
	}
}

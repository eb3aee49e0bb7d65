/*
 * Removes an element declaration from its XMLSchema and can put it back at the same position.
 * execute first stops if anything refers to the declaration, then records the declaration that
 * follows it, and then removes it. undo inserts the declaration before that recorded neighbour.
 * The events are ELEMENT_REMOVED on execute and ELEMENT_ADDED on undo, mirroring the change to the
 * structure.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XMLSchemaモデル上のElementDeclの削除を扱うCommandクラス。
 * ElementDeclModelを受け取り、そのモデルに対応するElementDeclを
 * 削除するCommand。
 */
public class ElementRemoveCommand
		extends ElementEditCommandBase {

	/**
	 * The declaration and schema are captured at construction, so later changes to the model do
	 * not redirect this command.
	 */
	ElementDecl removedDecl;

	/**
	 * Position anchor for undo. It is null when the removed declaration was last in the list or
	 * was not found.
	 */
	ElementDecl nextDecl;
	XMLSchema schema;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 指定のモデルに対応するElementDeclをXMLSchemaから削除するCommandをつくる。
	 * @param source 送信元
	 * @param model 削除するElementDeclのモデル
	 */
	public ElementRemoveCommand(Object source, ElementDeclModel model) {
		super(source, model);

		removedDecl = model.getElementDecl();
		schema = model.getXMLSchema();
	}

	/**
	 *
	 *  {@inheritDoc}
	 */
	@Override
	public void execute() throws CommandExecutionException {

		// 参照しているものがあれば中止とする。
		CommandUtils.checkReferenced(this, removedDecl);

		// 元のElementの次のElementを保持しておく。undo時にそのElementの前に戻す
		ElementDeclList elementList = schema.getElementDecls();
		// 次のElementがなければnull
		int nIndex = XWandUtils.indexOf(elementList, removedDecl);
		// The reference check above runs before any change, so an aborted removal leaves the
		// schema as it was. Example: with list [A, B], removing A gives index 0 < 1, so nextDecl
		// is B; removing B gives index 1, which is not < 1, so nextDecl is null.
		if(nIndex >= 0 && nIndex < elementList.size() - 1) {
			nextDecl = elementList.get(nIndex + 1);
		} else {
			nextDecl = null;
		}

		try {
			//XMLSchemaから消す。
			schema.removeElementDecl(removedDecl);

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
			// Inserting before the recorded neighbour restores the original order if that
			// neighbour is still in the schema.
			schema.insertElementDecl(removedDecl, nextDecl);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.removeElement");
	}

	public ModelEventType getExecuteEventType() {
		return ElementDeclModel.ELEMENT_REMOVED;
	}

	public ModelEventType getUndoEventType() {
		// Undo adds the declaration back, so it reports an added event rather than a removed one.
		return ElementDeclModel.ELEMENT_ADDED;
	}

}

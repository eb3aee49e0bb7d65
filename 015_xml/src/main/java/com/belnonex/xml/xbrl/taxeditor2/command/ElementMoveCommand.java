/*
 * Moves an element declaration within its XMLSchema so that it sits before another declaration,
 * and can reverse the move. The constructor captures the moved declaration, the target declaration
 * and the schema. execute records which declaration followed the moved one and then reinserts the
 * moved one before the target. undo reinserts it before that recorded neighbour, which returns it
 * to its old slot. Both directions report ELEMENT_MOVED.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * XMLSchemaモデル上のElementの順番の変更を扱うCommandクラス。
 *
 */
public class ElementMoveCommand
		extends ElementEditCommandBase {

	/**
	 * The declaration being moved, and the declaration it is placed in front of.
	 */
	ElementDecl movedDecl;
	ElementDecl targetDecl;

	/**
	 * Filled by execute. It is null when the moved declaration was last in the list or was not
	 * found.
	 */
	ElementDecl originalNextDecl;
	XMLSchema schema;

	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}

	/**
	 * 指定のモデルのElementDeclをtargetModel上のElementの前に移動するCommandをつくる。
	 * @param source 送信元
	 * @param model 移動元のモデル
	 * @param targetModel 移動先のモデル
	 */
	public ElementMoveCommand(Object source, ElementDeclModel model, ElementDeclModel targetModel) {
		super(source, model);

		//移動するElementと移動先のElementを保持しておく。
		movedDecl = model.getElementDecl();
		targetDecl = targetModel.getElementDecl();

		schema = model.getXMLSchema();
	}


	/**
	 *
	 *  {@inheritDoc}
	 */
	@Override
	public void execute() throws CommandExecutionException {

		// 移動するElementの次にあったElementをundoのために保持しておく
		ElementDeclList elementList = schema.getElementDecls();

		// Example: with list [A, B, C], moving A gives index 0, so B is recorded. Moving C gives
		// index 2, which equals size - 1, so null is recorded.
		int nIndex = XWandUtils.indexOf(elementList, movedDecl);
		if(nIndex >= 0 && nIndex < elementList.size() - 1) {
			originalNextDecl = elementList.get(nIndex + 1);
		} else {
			originalNextDecl = null;
		}

		try {
			// 新しい地点に動かす。
			schema.insertElementDecl(movedDecl, targetDecl);

		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public void undo() throws CommandExecutionException {
		// Reinserting before the former neighbour needs no index. It restores the original order
		// as long as that neighbour is still in the schema.
		try {
			//undoでは、移動したノードを元の次のElementの前に移動するだけで、
			//元の位置に戻る。
			schema.insertElementDecl(movedDecl, originalNextDecl);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	/**
	 *  {@inheritDoc}
	 */
	@Override
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.moveElement");
	}

	public ModelEventType getExecuteEventType() {
		return ElementDeclModel.ELEMENT_MOVED;
	}

	public ModelEventType getUndoEventType() {
		return ElementDeclModel.ELEMENT_MOVED;
	}

}

/*
 * Inserts an element declaration into its schema next to a given sibling declaration, and removes
 * it again on undo. The declaration, sibling and schema are captured when the command is built, so
 * execute and undo act on those objects. Runtime failures from the schema are rethrown as
 * CommandExecutionException. The command reports separate add and remove events instead of the
 * base class's change event.
 */
package com.belnonex.xml.xbrl.taxeditor2.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.model.ElementDeclModel;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * @clsdoc	<b>Element の追加を行うCommand</b><br>
 * 
 */
public class ElementAddCommand extends ElementEditCommandBase {
	
	/**
	 * Package-private fields, set by the constructor and read by execute and undo.
	 */
	ElementDecl	m_elemDecl;
	ElementDecl	m_nextSibling;
	XMLSchema	m_schema;
	
	static {
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}


	/**
	 * コンストラクタ
	 */
	public ElementAddCommand(Object source, ElementDeclModel model, ElementDeclModel nextSiblingModel) {
		super(source, model);
		m_elemDecl = model.getElementDecl();
		// nextSiblingModel must not be null, because its declaration is read here.
		m_nextSibling = nextSiblingModel.getElementDecl();
		m_schema = model.getXMLSchema();
	}

	/*
	 *  Command interface methods 
	 */
	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#execute()
	 */
	public void execute() throws CommandExecutionException {
		try {
			m_schema.insertElementDecl(m_elemDecl, m_nextSibling);
		} catch (RuntimeException exp) {
			// Turns unchecked schema failures into the checked exception that execute declares.
			throw new CommandExecutionException(this, exp);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#undo()
	 */
	public void undo() throws CommandExecutionException {
		try {
			m_schema.removeElementDecl(m_elemDecl);
		} catch (RuntimeException exp) {
			throw new CommandExecutionException(this, exp);
		}
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getDescription()
	 */
	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addElement");
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getExecuteEventType()
	 */
	public ModelEventType getExecuteEventType() {
		return ElementDeclModel.ELEMENT_ADDED;
	}

	/**
	 * @see com.belnonex.xml.xbrl.framework.common.command.Command#getUndoEventType()
	 */
	public ModelEventType getUndoEventType() {
		return ElementDeclModel.ELEMENT_REMOVED;
	}
}

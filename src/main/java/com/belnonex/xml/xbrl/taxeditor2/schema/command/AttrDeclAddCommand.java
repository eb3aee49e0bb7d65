/*
 * Inserts an attribute declaration into its schema, and removes it again on undo. The declaration,
 * its next sibling and the owning XMLSchema are captured from the given models when the command is
 * built. It reports ATTR_DECL_ADDED after execute and ATTR_DECL_REMOVED after undo, in place of
 * the base class's ATTR_DECL_CHANGED.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * 属性宣言の追加結果を表現するコマンドです。
 * 
 */
public class AttrDeclAddCommand extends AttrDeclEditCommandBase {
	private AttrDecl m_attrDecl;
	private AttrDecl m_nextSibling;
	private XMLSchema m_schema;
	
	static { 
		MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
	}
	
	/**
	 * 属性宣言の追加コマンドを構築します。
	 * @param source				コマンドの実行元オブジェクト
	 * @param attrDecl				追加した属性宣言
	 * @param nextSibling			次の兄弟要素
	 */
	public AttrDeclAddCommand(Object source, AttrDeclModel attrDecl, AttrDeclModel nextSibling) {
		super(source, attrDecl);
		// These values are read from the argument models, not from the clone kept by the base
		// class. nextSibling must be non-null, because getAttrDecl is called on it.
		m_attrDecl = attrDecl.getAttrDecl();
		m_nextSibling = nextSibling.getAttrDecl();
		m_schema = attrDecl.getXMLSchema();
		
	}

	public void execute() throws CommandExecutionException {
		// Any RuntimeException from the schema is wrapped in a CommandExecutionException that
		// names this command, so callers deal with one checked failure type.
		try {
			m_schema.insertAttrDecl(m_attrDecl, m_nextSibling);	
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
	}

	public void undo() throws CommandExecutionException {
		try {
			// Removes the same declaration object that execute inserted, with failures wrapped in
			// the same way.
			m_schema.removeAttrDecl(m_attrDecl);
		} catch (RuntimeException e) {
			throw new CommandExecutionException(this, e);
		}
		
	}

	public String getDescription() {
		return MessageCreator.createMessage("taxeditor.command.addAttrDecl");
	}
	
	public ModelEventType getExecuteEventType() {
		return AttrDeclModel.ATTR_DECL_ADDED;
	}

	public ModelEventType getUndoEventType() {
		return AttrDeclModel.ATTR_DECL_REMOVED;
	}
}

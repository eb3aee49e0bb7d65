/*
 * Removes an attribute declaration from its schema as an undoable command. Execute first passes
 * the declaration to CommandUtils.checkReferenced, then records the declaration that follows it
 * and removes it. Undo inserts it again ahead of that recorded neighbour, restoring its place.
 * Execute reports a removed event and undo reports an added event.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDeclList;

/**
 * <p>
 * 属性宣言を削除するコマンド。
 * </p>
 */
public class AttrDeclRemoveCommand extends AttrDeclEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private AttrDecl m_attrDecl; //編集対象の属性宣言DOM
    private AttrDecl  m_nextSibling; //復元用閉じ込め
    private XMLSchema m_schema; //schema

    /**
     * 指定されたモデルに対する属性宣言の削除コマンドを生成します。
     */
    public AttrDeclRemoveCommand(Object source, AttrDeclModel model) {
        super(source, model);
        m_attrDecl = model.getAttrDecl();
        m_schema = (model != null)? model.getXMLSchema() : null;
    }

    public void execute() throws CommandExecutionException {
        // Called before anything is recorded or changed, so if it throws, the schema is left
        // untouched.
        CommandUtils.checkReferenced(this,m_attrDecl);
        //次のsiblingをメモしておく
        AttrDeclList attrDecls = m_schema.getAttrDecls();
        // Example: in [A, B, C], removing B gives index 1, so C is kept and undo puts B back ahead
        // of C; removing C keeps null.
        int index = XWandUtils.indexOf(attrDecls,m_attrDecl);
        if(index >= 0 && index < attrDecls.size() -1) {
            m_nextSibling = attrDecls.get(index + 1);
        }
        else
            m_nextSibling = null;

        //編集
        try {
            m_schema.removeAttrDecl(m_attrDecl);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            // Runtime failures from the schema are wrapped, so callers handle a single
            // CommandExecutionException type.
            m_schema.insertAttrDecl(m_attrDecl, m_nextSibling);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeAttrDecl");
    }

    public ModelEventType getExecuteEventType() {
        return AttrDeclModel.ATTR_DECL_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return AttrDeclModel.ATTR_DECL_ADDED;
    }
}

/*
 * Inserts an attribute group declaration into its schema ahead of a given neighbour and removes it
 * again on undo. The declaration, the neighbour and the schema are resolved from the models when
 * the command is built, so execute and undo act on those same objects. Execute reports an added
 * event and undo a removed event, and runtime failures from the schema become
 * CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 属性グループ宣言追加コマンド
 *
 */
public class AttrGroupDeclAddCommand extends AttrGroupDeclEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private AttrGroupDecl m_attrGroup; //編集対象の属性グループ宣言DOM
    private AttrGroupDecl  m_nextSibling; //挿入先
    private XMLSchema m_schema; //schema

    /**
     * 指定された属性グループ宣言Modelに対する編集コマンドを生成します。
     *
     * @param source イベントソース。
     * @param model この編集コマンドの編集対象Model。
     * @param next 挿入先
     */
    public AttrGroupDeclAddCommand(Object source, AttrGroupDeclModel model, AttrGroupDeclModel next) {
        super(source, model);
        m_attrGroup = model.getAttrGroupDecl();
        // The next model must not be null, since it is dereferenced here; its declaration marks
        // the insertion point.
        m_nextSibling = next.getAttrGroupDecl();
        m_schema = model.getXMLSchema();
    }

    public void execute() throws CommandExecutionException {
        try {
            m_schema.insertAttrGroupDecl(m_attrGroup, m_nextSibling);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            // Removal needs no recorded position, unlike the move and remove commands, since undo
            // only has to take out what execute put in.
            m_schema.removeAttrGroupDecl(m_attrGroup);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.addAttrGroupDecl");
    }

    public ModelEventType getExecuteEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_ADDED;
    }

    public ModelEventType getUndoEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_REMOVED;
    }
}

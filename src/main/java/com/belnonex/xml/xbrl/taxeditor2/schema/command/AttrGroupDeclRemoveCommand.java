/*
 * Removes an attribute group declaration from its schema and can put it back in the same place.
 * Execute hands the declaration to CommandUtils.checkReferenced before doing anything else,
 * records which declaration follows it and then removes it. Undo inserts it again ahead of that
 * recorded neighbour, or with null if it was last. Execute reports a removed event and undo
 * reports an added one.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 属性グループ宣言削除コマンド
 *
 */
public class AttrGroupDeclRemoveCommand extends AttrGroupDeclEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private AttrGroupDecl m_attrGroup; //編集対象の属性グループ宣言DOM
    private AttrGroupDecl  m_nextSibling; //復元用閉じ込め
    private XMLSchema m_schema; //schema

    /**
     * 指定されたモデルに対する属性グループ宣言の削除コマンドを生成します。
     */
    public AttrGroupDeclRemoveCommand(Object source, AttrGroupDeclModel model) {
        super(source, model);
        m_attrGroup = model.getAttrGroupDecl();
        m_schema = (model != null)? model.getXMLSchema() : null;
    }

    public void execute() throws CommandExecutionException {
        // Runs first, so if it throws, neither the recorded neighbour nor the schema has changed.
        CommandUtils.checkReferenced(this,m_attrGroup);
        //次のsiblingをメモしておく
        AttrGroupDeclList attrGroupDecls = m_schema.getAttrGroupDecls();
        int index = XWandUtils.indexOf(attrGroupDecls,m_attrGroup);
        // Example: in [G1, G2], removing G1 gives index 0 < 1, so G2 is kept; removing G2 gives
        // index 1, which is not below 1, so null is kept.
        if(index >= 0 && index < attrGroupDecls.size() -1) {
            m_nextSibling = attrGroupDecls.get(index + 1);
        }
        else
            m_nextSibling = null;

        //編集
        try {
            m_schema.removeAttrGroupDecl(m_attrGroup);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            // Inserting ahead of the recorded neighbour puts the declaration back at the index it
            // had before removal, provided the list was not changed in between.
            m_schema.insertAttrGroupDecl(m_attrGroup, m_nextSibling);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.removeAttrGroupDecl");
    }

    public ModelEventType getExecuteEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_REMOVED;
    }

    public ModelEventType getUndoEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_ADDED;
    }
}

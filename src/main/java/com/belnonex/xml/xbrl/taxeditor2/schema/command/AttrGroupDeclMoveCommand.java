/*
 * Moves an attribute group declaration to a new position among its schema's attribute group
 * declarations and can move it back. Execute records which declaration currently follows the moved
 * one, then reinserts the moved one ahead of the chosen neighbour. Undo reinserts it ahead of the
 * recorded declaration, or passes null when it had been last. Both directions report a moved
 * event, and runtime failures from the schema are wrapped in CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrGroupDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.AttrGroupDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

/**
 * 属性グループ宣言移動コマンド
 *
 */
public class AttrGroupDeclMoveCommand extends AttrGroupDeclEditCommandBase {
    static {
        // Makes the bundle holding the description key available to MessageCreator before any
        // instance exists.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    AttrGroupDecl m_attrGroup; //編集対象の属性グループ宣言DOM
    AttrGroupDecl m_nextSibling; //移動先
    //undo用閉じ込め
    AttrGroupDecl m_oldSibling; //移動前の位置
    XMLSchema  m_schema;

    /**
     * 指定された属性グループ宣言Modelに対する編集コマンドを生成します。
     * @param source イベントソース。
     * @param model この編集コマンドの編集対象Model
     * @param next 移動先
     */
    public AttrGroupDeclMoveCommand(Object source, AttrGroupDeclModel model,AttrGroupDeclModel next) {
        super(source, model);
        m_attrGroup = model.getAttrGroupDecl();
        // next must be non-null because it is dereferenced; the declaration it holds is the
        // destination.
        m_nextSibling = next.getAttrGroupDecl();
        m_schema = model.getXMLSchema();
    }

    public void execute() throws CommandExecutionException {

        //undo用記憶
        AttrGroupDeclList attrGroupDecls = m_schema.getAttrGroupDecls();
        // Example: in [G1, G2, G3], moving G2 gives index 1, which is below size - 1 = 2, so G3 is
        // recorded; moving G3 gives index 2, so null is recorded.
        int index = XWandUtils.indexOf(attrGroupDecls,m_attrGroup);
        if(index >= 0 && index < attrGroupDecls.size() -1) {
            m_oldSibling = attrGroupDecls.get(index + 1);
        }
        else
            m_oldSibling = null;

        try {
            m_schema.insertAttrGroupDecl(m_attrGroup, m_nextSibling);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            m_schema.insertAttrGroupDecl(m_attrGroup,m_oldSibling);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription(){
        return MessageCreator.createMessage("taxeditor.command.moveAttrGroupDecl");
    }

    public ModelEventType getExecuteEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_MOVED;
    }

    public ModelEventType getUndoEventType() {
        return AttrGroupDeclModel.ATTR_GROUP_DECL_MOVED;
    }
}

/*
 * Moves an attribute declaration to a new position among the schema's attribute declarations and
 * can reverse the move. The constructor resolves the declaration, its target neighbour and the
 * schema from the given models. Execute records which declaration currently follows the moved one,
 * then reinserts the moved one ahead of the target; undo reinserts it ahead of the recorded
 * neighbour. Both directions report the same moved event, and runtime failures from the schema
 * reach callers as CommandExecutionException.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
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
 * 属性宣言を移動するコマンド
 * </p>
 */
public class AttrDeclMoveCommand extends AttrDeclEditCommandBase {
    static {
        // Registers the editor's resource bundle once, when the class loads, so the message key
        // used in getDescription can be resolved.
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    AttrDecl   m_attrDecl; //編集対象の属性宣言DOM
    AttrDecl   m_nextSibling; //移動先
    //undo用閉じ込め
    AttrDecl   m_oldSibling; //移動前の位置
    XMLSchema  m_schema;

    /**
     * 指定された属性宣言Modelに対する編集コマンドを生成します。
     * @param source イベントソース。
     * @param model この編集コマンドの編集対象Model
     * @param next 移動先
     */
    public AttrDeclMoveCommand(Object source, AttrDeclModel model,AttrDeclModel next) {
        super(source, model);
        m_attrDecl = model.getAttrDecl();
        m_nextSibling = next.getAttrDecl();
        m_schema = model.getXMLSchema();
    }

    public void execute() throws CommandExecutionException {

        //undo用記憶
        AttrDeclList attrDecls = m_schema.getAttrDecls();
        // Example: with declarations [A, B, C], moving A gives index 0, and 0 < 2, so B is
        // recorded. Moving C gives index 2, which fails the test, so null is recorded, as it also
        // is for a negative index.
        int index = XWandUtils.indexOf(attrDecls,m_attrDecl);
        if(index >= 0 && index < attrDecls.size() -1) {
            m_oldSibling = attrDecls.get(index + 1);
        }
        else
            m_oldSibling = null;

        try {
            m_schema.insertAttrDecl(m_attrDecl, m_nextSibling);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public void undo() throws CommandExecutionException {
        try {
            m_schema.insertAttrDecl(m_attrDecl,m_oldSibling);
        }
        catch (RuntimeException e) {
            throw new CommandExecutionException(this, e);
        }
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.moveAttrDecl");
    }

    public ModelEventType getExecuteEventType() {
        return AttrDeclModel.ATTR_DECL_MOVED;
    }

    public ModelEventType getUndoEventType() {
        return AttrDeclModel.ATTR_DECL_MOVED;
    }
}

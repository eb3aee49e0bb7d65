/*
 * Sets or removes the name attribute of an attribute declaration as an undoable command: execute
 * records the current name before writing the new one, and undo writes the recorded name back.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * <p>
 * 属性宣言のname属性を変更するコマンド
 * </p>
 */
public class AttrDeclNameEditCommand extends AttrDeclEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgName, newName;

    /**
     * 指定された属性宣言Modelに対する編集コマンドを生成します。
     *
     * @param source イベントソース。
     * @param model この編集コマンドの編集対象Model。
     * @param name 設定するname、nullを指定した場合は、name属性は削除する。
     */
    public AttrDeclNameEditCommand(Object source, AttrDeclModel model, String name) {
        super(source, model);
        // An empty string is treated like null, so "" removes the attribute while "id" is set as
        // given.
        newName = ((name == null) || (name.length() > 0))? name : null;
    }

    public void execute() throws CommandExecutionException {
        AttrDecl attrDeclDOM = m_model.getAttrDecl();

        // １回目の実行
        orgName = attrDeclDOM.getName();
        attrDeclDOM.setName(newName);
    }

    public void undo() throws CommandExecutionException {
        m_model.getAttrDecl().setName(orgName);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrDeclName");
    }

}

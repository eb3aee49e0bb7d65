/*
 * Changes the use attribute of an attribute declaration and can restore the value it replaced,
 * which execute records just before writing the new one.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * <p>
 * 属性宣言のuse属性を変更するコマンド
 * </p>
 */
public class AttrDeclUseEditCommand extends AttrDeclEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgUse, newUse;

    /**
     * 指定された属性宣言Modelに対する編集コマンドを生成します。
     *
     * @param source イベントソース。
     * @param model この編集コマンドの編集対象Model。
     * @param use use属性(optional | prohibited | required)
     */
    public AttrDeclUseEditCommand(Object source, AttrDeclModel model, String use) {
        super(source, model);
        // Only the empty string is mapped to null; any other text, including values outside those
        // three, is passed to setUse as is.
        newUse = ((use == null) || (use.length() > 0))? use : null;
    }

    public void execute() throws CommandExecutionException {
        AttrDecl attrDeclDOM = m_model.getAttrDecl();

        // １回目の実行
        orgUse = attrDeclDOM.getUse();
        attrDeclDOM.setUse(newUse);
    }

    public void undo() throws CommandExecutionException {
        m_model.getAttrDecl().setUse(orgUse);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrDeclUse");
    }
}

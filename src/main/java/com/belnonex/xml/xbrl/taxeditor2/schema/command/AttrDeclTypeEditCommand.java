/*
 * Sets or clears the type attribute of an attribute declaration, given as a namespace URI and a
 * local name, and can restore the previous pair. Execute records the current type, checks the new
 * namespace URI and then writes the new pair; undo writes the recorded pair back.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;

/**
 * <p>
 * 属性宣言のtype属性を変更するコマンド
 * </p>
 */
public class AttrDeclTypeEditCommand extends AttrDeclEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgNsURI, orgLocalName;
    private String newNsURI, newLocalName;

    /**
     * 指定された属性宣言Modelに対する編集コマンドを生成します。
     *
     * @param source イベントソース。
     * @param model この編集コマンドの編集対象Model。
     * @param nsURI 設定するtype属性Namespace URI、nullを指定した場合は、type属性Namespace URIは削除する。
     * @param localName 設定するtype属性Local name、nullを指定した場合は、type属性Local nameは削除する。
     */
    public AttrDeclTypeEditCommand(Object source, AttrDeclModel model, String nsURI, String localName) {
        super(source, model);
        // Each part is normalised on its own, so ("", "string") becomes (null, "string").
        newNsURI = ((nsURI == null) || (nsURI.length() > 0))? nsURI : null;
        newLocalName = ((localName == null) || (localName.length() > 0))? localName : null;
    }

    public void execute() throws CommandExecutionException {
        AttrDecl attrDeclDOM = m_model.getAttrDecl();

        // １回目の実行
        orgNsURI = attrDeclDOM.getTypeNamespaceURI();
        orgLocalName = attrDeclDOM.getTypeLocalName();
        // Checked after the old pair is recorded but before setType, so if it throws, the type is
        // unchanged.
        CommandUtils.checkURI(this, newNsURI);
        attrDeclDOM.setType(newNsURI, newLocalName);
    }

    public void undo() throws CommandExecutionException {
        AttrDecl attrDeclDOM = m_model.getAttrDecl();
        // Restores both parts together, including nulls if the declaration had no type before
        // execute.
        attrDeclDOM.setType(orgNsURI, orgLocalName);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrDeclType");
    }
}

/*
 * Turns an attribute declaration into a reference by setting its ref attribute, and can reverse
 * that. Execute records the current ref together with the name, type, form and anonymous simple
 * type, validates the new namespace URI, clears those four and then writes the ref. Undo writes
 * the recorded ref back first and then restores each of the four recorded values.
 */
package com.belnonex.xml.xbrl.taxeditor2.schema.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.command.CommandUtils;
import com.belnonex.xml.xbrl.taxeditor2.res.TaxEditorResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.schema.model.AttrDeclModel;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;

/**
 * <p>
 * 属性宣言のref属性を変更するコマンド
 * </p>
 */
public class AttrDeclRefEditCommand extends AttrDeclEditCommandBase {
    static {
        MessageCreator.addResourceBundle(TaxEditorResourceKeys.RESOURCE_NAME);
    }

    private String orgNsURI, orgLocalName;
    private String newNsURI, newLocalName;

    /**
     * These values are saved by execute so that undo can restore what setting the ref removes.
     */
    private String m_orgName;
    private String m_orgTypeNsURI, m_orgTypeLName;
    private String m_orgForm;
    private SimpleType m_orgSimpleType;

    /**
     * 指定された属性宣言Modelに対する編集コマンドを生成します。
     *
     * @param source イベントソース。
     * @param model この編集コマンドの編集対象Model。
     * @param nsURI 設定する属性宣言のref属性Namespace URI、nullを指定した場合は、ref属性Namespace URIは削除する。
     * @param localName 設定する属性宣言のref属性Local name、nullを指定した場合は、ref属性Local nameは削除する。
     */
    public AttrDeclRefEditCommand( Object source, AttrDeclModel  model, String  nsURI, String  localName )
    {
        super(source, model);
        // Empty strings become null, so passing "" for either part removes it instead of writing
        // an empty value.
        newNsURI = ((nsURI == null) || (nsURI.length() > 0))? nsURI : null;
        newLocalName = ((localName == null) || (localName.length() > 0))? localName : null;
    }

    public void execute() throws CommandExecutionException {
        AttrDecl attrDeclDOM = m_model.getAttrDecl();

        orgNsURI = attrDeclDOM.getRefNamespaceURI();
        orgLocalName = attrDeclDOM.getRefLocalName();

        // 基準属性のname属性を記憶
        m_orgName = attrDeclDOM.getName();
        // 基準属性のtype属性を記憶
        m_orgTypeNsURI = attrDeclDOM.getTypeNamespaceURI();
        m_orgTypeLName = attrDeclDOM.getTypeLocalName();
        // 基準属性のform属性を記憶
        m_orgForm = attrDeclDOM.getForm();
        // 基準属性の無名simpleTypeを記憶
        m_orgSimpleType = attrDeclDOM.getSimpleType();

        // URIのチェック
        CommandUtils.checkURI(this, newNsURI);

        // name属性を削除する。
        attrDeclDOM.setName(null);

        // type属性を削除する。
        attrDeclDOM.setType(null, null);

        // form属性を削除する。
        attrDeclDOM.setForm(null);

        // 無名simpleTypeを削除する。
        attrDeclDOM.setSimpleType(null);

        // Written last, after name, type, form and simple type are all cleared, so none of those
        // four remain beside the reference.
        attrDeclDOM.setRef(newNsURI, newLocalName);
    }

    public void undo() throws CommandExecutionException {
        // Undo expects execute to have run; otherwise every recorded field is still null and each
        // attribute it touches is written as null.
        AttrDecl attrDeclDOM = m_model.getAttrDecl();

        // ref属性を元に戻す。
        attrDeclDOM.setRef(orgNsURI, orgLocalName);

        // 基準属性のname属性を復元
        attrDeclDOM.setName(m_orgName);
        // 基準属性のtype属性を復元
        attrDeclDOM.setType(m_orgTypeNsURI, m_orgTypeLName);
        // 基準属性のform属性を復元
        attrDeclDOM.setForm(m_orgForm);
        // 基準属性の無名simpleTypeを復元
        attrDeclDOM.setSimpleType(m_orgSimpleType);
    }

    public String getDescription() {
        return MessageCreator.createMessage("taxeditor.command.editAttrDeclRef");
    }
}

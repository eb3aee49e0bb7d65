/*
 * Undoable command that changes one user attribute, identified by namespace URI and local name, on
 * the arc of a relation link. The constructor resolves the link to its LinkInformation and records
 * the attribute's current value. execute writes the new value and undo writes the recorded one
 * back, so undo restores the value seen at construction, not at execute time. Subclasses supply
 * the relationship type, which getModel pairs with the owning link model to build the model sent
 * with the edited-relation event used for both execute and undo.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.framework.common.command.CommandExecutionException;
import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.tool.formula.model.FormulaRelationLinkModelModel;
import com.belnonex.xml.xbrl.tool.formula.util.FormulaResourceUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;

/**
 * 関係に対して指定された名前空間、ローカル名を持つユーザー属性をセットするコマンドです。
 */
public abstract class ArcUserAttrEditCommand extends FormulaCommandBase {
    /** 関連に関するリンク情報 */
    protected LinkInformation linkInformation;
    /** 属性の名前空間 */
    protected String attrNamespaceURI;
    /** 属性のローカル名 */
    protected String attrLocalName;
    /** 属性の変更前の値 */
    protected String prevAttrValue;
    /** 属性の変更後の値 */
    protected String newAttrValue;

    /**
     * 指定された名前空間、ローカル名を持つユーザー属性を変更するコマンドを生成します。
     * 
     * @param owner コマンドをデータバッファに追加するエディタ
     * @param modifyLink 変更対象のリンク
     * @param attrNamespace 変更する属性の名前空間
     * @param attrLocalName 変更する属性のローカル名
     * @param newAttrValue 変更後の属性値
     */
    protected ArcUserAttrEditCommand(Object owner, GNLLinkModel modifyLink, String attrNamespace, String attrLocalName,
            String newAttrValue) {
        super(owner);
        this.attrNamespaceURI = attrNamespace;
        this.attrLocalName = attrLocalName;

        // The link is resolved only once, here; execute and undo both use this stored information
        // instead of looking the link up again.
        this.linkInformation = FormulaResourceUtils.getRelationLinkModel(modifyLink).getLinkInformation();

        // 現在の属性値を取得
        this.prevAttrValue = linkInformation.getArc().getUserAttrs().getValue(this.attrNamespaceURI, this.attrLocalName);
        this.newAttrValue = newAttrValue;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getExecuteEventType() {
        // 変更された関連を返す
        return FormulaRelationLinkModelModel.RELATION_LINK_EDITED;
    }

    /**
     * {@inheritDoc}
     */
    public ModelEventType getUndoEventType() {
        // 変更された関連を返す
        return FormulaRelationLinkModelModel.RELATION_LINK_EDITED;
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        // Every subclass shares this generic edit label as its description unless it overrides the
        // method.
        return MessageCreator.createMessage("formulaEditor.menuEdit");
    }

    /**
     * 関連種類を取得します。
     * 
     * @return 関連種類
     */
    protected abstract int getRelationshipType();

    /**
     * {@inheritDoc}
     */
    public Model getModel() {
        // RelationLinkModelModelを生成して返す
        RelationLinkModel relationLinkModel = (RelationLinkModel) linkInformation.getOwnerLinkModel();
        // The owning link model must be a RelationLinkModel, or the cast throws
        // ClassCastException; a new wrapper is built on every call.
        return new FormulaRelationLinkModelModel(relationLinkModel, this.getRelationshipType());
    }

    /**
     * {@inheritDoc}
     */
    public void execute() throws CommandExecutionException {
        //　関連のユーザー属性を変更している
        linkInformation.getArc().getUserAttrs().setAttribute(this.attrNamespaceURI, this.attrLocalName, this.newAttrValue);
    }

    /**
     * {@inheritDoc}
     */
    public void undo() throws CommandExecutionException {
        //　関連のユーザー属性を元に戻している
        linkInformation.getArc().getUserAttrs().setAttribute(this.attrNamespaceURI, this.attrLocalName,
                this.prevAttrValue);
    }

}

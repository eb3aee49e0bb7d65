/*
 * Command that sets the no-namespace complement attribute on a relation's arc; it reuses
 * ArcUserAttrEditCommand and picks the relationship type from the class of the relation's source.
 */
package com.belnonex.xml.xbrl.tool.formula.command;

import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModel;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.variable.model.FLFactVariable;
import com.belnonex.xml.xbrl.variable.model.FLVariableSet;

/**
 * 関連の補数属性をセットするコマンドです。
 */
public class ComplementAttributeEditCommand extends ArcUserAttrEditCommand {
    /** 関係種類 */
    private int relationshipType;

    /**
     * 指定された条件でコマンドを生成します。
     * 
     * @param owner コマンドをデータバッファに追加するエディタ
     * @param relationLinkModel 変更対象の関係
     * @param complementAttr 変更後のcomplement属性値
     */
    public ComplementAttributeEditCommand(Object owner, GNLLinkModel relationLinkModel,
            String complementAttr) {
        super(owner, relationLinkModel, null, "complement", complementAttr);
        GNLLinkObject relationSource = relationLinkModel.getSourceLinkObject();

        // A fact variable source gives 5, a boolean filter gives 2 and a variable set gives 7,
        // checked in that order; any other source leaves the field at its default of 0.
        if (relationSource instanceof FLFactVariable) {
            this.relationshipType = 5;
        } else if (relationSource instanceof FLBooleanFilter) {
            this.relationshipType = 2;
        } else if (relationSource instanceof FLVariableSet) {
            this.relationshipType = 7;
        }
    }

    /**
     * {@inheritDoc}
     */
    protected int getRelationshipType() {
        return this.relationshipType;
    }
}

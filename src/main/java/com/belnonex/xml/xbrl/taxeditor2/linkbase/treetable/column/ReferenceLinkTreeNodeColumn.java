/*
 * Tree column for the reference-link tree table. It keeps the name and operator of the generic
 * tree column and turns off editing of the tree cell, so rows can be shown but not edited through
 * it.
 */
package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable.column;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.modifier.LinkModifier;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * 参照リンクノードカラムです。<br>
 *
 */
public final class ReferenceLinkTreeNodeColumn extends TreeNodeColumn {
    ///////////////////////////////////////////////////////////////////////////////////
    // インスタンス変数
    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * リンクモディファイア<br/>
     */
    private LinkModifier _modifier;

    ///////////////////////////////////////////////////////////////////////////////////
    // コンストラクタ
    ///////////////////////////////////////////////////////////////////////////////////
    /**
     * コンストラクタです。<br/>
     * @param linkOperator          リンクのオペレータ
     * @param modifier              リンクモディファイア
     * @param name                  名前
     */
    public ReferenceLinkTreeNodeColumn(LinkOperator linkOperator, LinkModifier modifier, String name) {
        // The operator and name go to TreeNodeColumn; the modifier is stored separately in this
        // class.
        super(linkOperator, name);
        _modifier = modifier;
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // 公開インスタンスメソッド
    ///////////////////////////////////////////////////////////////////////////////////
    // TreeNodeColumnから継承したメソッド。

    /**
     * 指定された行のこの列のセルを編集できるかを返します。<br/>
     * @param treeNode ツリーノード
     * @return false(編集できない)
     */
    public boolean isTreeCellEditable(Object treeNode) {
        // Always false, whatever the node. This replaces the inherited behaviour, which defers to
        // isCellEditable, and that method returns true in TreeNodeColumn.
        return false;
    }

}

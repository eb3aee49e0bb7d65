package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * ロールにぶら下がるリソースツリーノードの抽象クラスです。
 */
public abstract class ResourceLinkRoleTreeNode extends LinkRoleTreeNode {

    /**
     * コンストラクタ。
     * @param linkRole リンクロール
     * @param operator リンク操作オブジェクト
     * @param linkTreeView フィルタ
     */
    public ResourceLinkRoleTreeNode(String linkRole, LinkOperator operator, LinkTreeView linkTreeView) {
        // This class only forwards to LinkRoleTreeNode and declares no fields or methods of its
        // own.
        super(linkRole, operator, linkTreeView);
    }
}

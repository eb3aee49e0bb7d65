package com.belnonex.xml.xbrl.taxeditor2.linkbase.treetable;

import com.belnonex.xml.xbrl.taxeditor2.linkbase.filter.LinkTreeView;
import com.belnonex.xml.xbrl.taxeditor2.linkbase.operator.LinkOperator;

/**
 * リソースルートツリーノードの抽象クラスです。
 */
public abstract class ResourceLinkRootTreeNode extends LinkRootTreeNode {

    /**
     * コンストラクター。
     * @param linkRole リンクロール
     * @param operator LinkOperator
     * @param linkTreeView フィルタ
     */
    public ResourceLinkRootTreeNode(String linkRole, LinkOperator operator, LinkTreeView linkTreeView) {
        // This class only forwards to LinkRootTreeNode and declares no fields or methods of its
        // own.
        super(linkRole, operator, linkTreeView);
    }

}

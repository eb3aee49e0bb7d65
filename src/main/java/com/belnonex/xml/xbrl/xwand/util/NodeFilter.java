package com.belnonex.xml.xbrl.xwand.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 子ノードの一覧から比較に使うノードだけを選ぶフィルタ.
 */
public interface NodeFilter {

    /**
     * @param parent 親ノード
     * @param children 親ノードの子ノードの一覧
     * @return 選ばれたノードの一覧
     */
    public NodeList filter(Node parent, NodeList children);
}

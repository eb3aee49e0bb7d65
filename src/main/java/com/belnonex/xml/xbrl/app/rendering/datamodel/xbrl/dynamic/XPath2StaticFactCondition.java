/*
 * Condition evaluated against a single fact. getContextNodes returns the data-model node of the
 * first fact info, in the filter's order, that carries an item, or an empty array when there is
 * none. The first fact info for the stored context and filter is cached for getFactInfo and
 * refreshed at construction and on every node lookup.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * XPath2 を使った StaticCondition for factInfo へのマップクラス.<br>
 *
 */
public class XPath2StaticFactCondition extends XPath2StaticConditionBase {
    
    /**
     * First fact info for the stored context and filter, or null when there is none; it can differ
     * from the fact whose node is evaluated.
     */
    private FactInfo factInfo;
    
    /**
     * 引数付コンストラクタ.<br>
     *
     * @param match    match 文字列
     * @param map      名前空間プリフィクスマップ
     * @param ctx      DocumentContext container
     * @param categorizedFilter CategorizedFilter の具象クラス
     */
    public XPath2StaticFactCondition(String match, ExprNamespacePrefixMap map,
            DocumentContext ctx, CategorizedFilter categorizedFilter) {
        super(match, map, ctx, categorizedFilter);
        updateFactInfo();
    }
    
    @Override
    public Node[] getContextNodes(DocumentContext ctx,
            CategorizedFilter categorizedFilter) {
        updateFactInfo();
        FactInfo[] infos = XBRLDynamicElementUtils
                .getFactInfos(ctx, categorizedFilter, false);
        // 最初に item を持つ FactInfo のノードを返す
        for (int i = 0; i < infos.length; i++) {
            Item item = infos[i].getItem();
            if (item != null) {
                XBRLDocumentContext xbrlDocumentContext = (XBRLDocumentContext) ctx;
                Node node = xbrlDocumentContext.getXPath2DataModelManager()
                        .getXPath2DataModel(item);
                // Example: infos [A without an item, B with an item] yield B's node, while
                // factInfo stays A.
                return new Node[] { node };
            }
        }
        // When no fact info has an item, the empty array makes satisfies return false.
        return new Node[0];
    }
    
    /**
     * Uses the stored context and filter, not the arguments of getContextNodes.
     */
    private void updateFactInfo() {
        FactInfo[] infos = XBRLDynamicElementUtils.getFactInfos(
                this.documentContext, this.filter, false);
        if (infos.length > 0) {
            factInfo = infos[0];
        } else {
            factInfo = null;
        }
    }
    
    /**
     * XPath2 を評価する対象の FactInfo オブジェクトを取得.<br>
     *
     * @return FactInfo オブジェクト
     */
    public FactInfo getFactInfo() {
        return factInfo;
    }
    
    @Override
    public boolean isFixed() {
        return false;
    }
}

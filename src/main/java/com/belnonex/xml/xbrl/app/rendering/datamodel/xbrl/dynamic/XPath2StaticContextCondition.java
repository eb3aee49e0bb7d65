/*
 * Condition that holds when the match expression is true for at least one XBRL context selected by
 * the filter. getContextNodes gathers the contexts that the filter matches under the normal filter
 * condition and maps each one to its XPath2 data-model node, in iterator order, for the base class
 * to test.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.ContextIterator;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.RenderingContextSet;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ContextFilterCondition;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import java.util.ArrayList;
import java.util.List;

/**
 * XPath2 を使った StaticCondition for context へのマップクラス.<br>
 *
 */
public class XPath2StaticContextCondition extends XPath2StaticConditionBase {
    
    /**
     * 引数付コンストラクタ.<br>
     *
     * @param match    match 文字列
     * @param map      名前空間プリフィクスマップ
     * @param ctx      DocumentContext container
     * @param categorizedFilter CategorizedFilter の具象クラス
     */
    public XPath2StaticContextCondition(String match,
            ExprNamespacePrefixMap map, DocumentContext ctx,
            CategorizedFilter categorizedFilter) {
        super(match, map, ctx, categorizedFilter);
    }
    
    @Override
    public Node[] getContextNodes(DocumentContext ctx,
            CategorizedFilter categorizedFilter) {
        XBRLDocumentContext context = (XBRLDocumentContext) ctx;
        RenderingContextSet contexts = context.getMatchedContexts(
                categorizedFilter, ContextFilterCondition.NORMAL, false);
        // The capacity of 3 is only a sizing hint; the list grows to hold every matched context.
        List<Node> list = new ArrayList<Node>(3);
        ContextIterator iter = contexts.getIterator();
        while (iter.hasNext()) {
            Context cx = iter.next();
            // Each context is turned into its data-model node so the base class can evaluate the
            // expression against it.
            Node item = context.getXPath2DataModelManager()
                    .getXPath2DataModel(cx);
            list.add(item);
        }
        return list.toArray(new Node[list.size()]);
    }
    
    @Override
    public boolean isFixed() {
        // Returns false for every instance of this class.
        return false;
    }
}

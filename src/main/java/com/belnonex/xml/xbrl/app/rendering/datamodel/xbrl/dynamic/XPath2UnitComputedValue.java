/*
 * Computed value whose XPath2 expression uses the unit of the first fact selected by the filter as
 * its context node. getContextNode supplies that node. resolve hands off to the base class
 * resolution only once an instance is loaded and bit 8 of the resolve level is set.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * XPath2 計算式を Fact unit SimpleValue に変換するクラス.<br>
 *
 */
public class XPath2UnitComputedValue extends XPath2ComputedValueBase {
    
    /**
     * コンストラクタ.<br>
     *
     * @param exprStr   式
     * @param namespacePrefixMap 名前空間プリフィクスマップ
     */
    public XPath2UnitComputedValue(String exprStr,
            ExprNamespacePrefixMap namespacePrefixMap) {
        super(exprStr, namespacePrefixMap);
    }
    
    /**
     * コンテキストノードを取得.<br>
     *
     * @param ctx      DocumentContext 具象クラス
     * @param categorizedFilter CategorizedFilter 具象クラス
     * @return コンテキストノード
     */
    public Node getContextNode(DocumentContext ctx,
            CategorizedFilter categorizedFilter) {
        XBRLDocumentContext xbrlDocumentContext = (XBRLDocumentContext) ctx;
        FactInfo[] infoArray = XBRLDynamicElementUtils
                .getFactInfos(ctx, categorizedFilter, false);
        // If there is no fact info, or the first fact has no unit, the result is null rather than
        // a node.
        if (infoArray.length == 0) {
            return null;
        }
        // Only the first fact info is considered, even when later ones have units.
        FactInfo info = infoArray[0];
        Unit unit = info.getUnit();
        if (unit == null) {
            return null;
        }
        Node node = xbrlDocumentContext.getXPath2DataModelManager()
                .getXPath2DataModel(unit);
        
        return node;
    }
    
    public DynamicElement resolve(DocumentContext ctx,
            CategorizedFilter categorizedFilter, FormatterManager fm) {
        XBRLDocumentContext xbrlCtx = (XBRLDocumentContext) ctx;
        // Example: level 8 or 15 resolves through the base class, while level 7 returns this
        // unchanged.
        if (xbrlCtx.getInstance() != null
                && (xbrlCtx.getResolveLevel() & 8) != 0) {
            return super.resolve(ctx, categorizedFilter, fm);
        } else {
            return this;
        }
    }
    
}

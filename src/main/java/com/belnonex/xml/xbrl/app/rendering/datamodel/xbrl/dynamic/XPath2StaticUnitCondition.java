package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

/**
 * XPath2 を使った StaticCondition for unit へのマップクラス.<br>
 *
 */
public class XPath2StaticUnitCondition extends XPath2StaticConditionBase {

    /**
     * 引数付コンストラクタ.<br>
     *
     * @param match match 文字列
     * @param map 名前空間プリフィクスマップ
     * @param ctx DocumentContext container
     * @param categorizedFilter CategorizedFilter の具象クラス
     */
    public XPath2StaticUnitCondition(String match,
        ExprNamespacePrefixMap map, DocumentContext ctx,
        CategorizedFilter categorizedFilter) {

        super(match, map, ctx, categorizedFilter);
    }

    /**
     * コンテキストノードを取得.<br>
     * 最初の FactInfo の unit に該当するノードを返す.<br>
     *
     * @param ctx DocumentContext object
     * @param categorizedFilter CategorizedFilter object
     * @return クエリーコンテキストノードの配列
     */
    public Node[] getContextNodes(DocumentContext ctx,
        CategorizedFilter categorizedFilter) {

        XBRLDocumentContext xbrlDocumentContext = (XBRLDocumentContext) ctx;
        FactInfo[] infoArray = XBRLDynamicElementUtils.getFactInfos(ctx,
            categorizedFilter, false);

        // No facts, or a first fact without a unit, gives an empty array, which makes satisfies
        // return false.
        if (infoArray.length == 0) {
            return new Node[0];
        }
        // Only the first FactInfo counts; a later fact's unit is not looked at even when the first
        // has none.
        FactInfo info = infoArray[0];
        Unit unit = info.getUnit();
        if (unit == null) {
            return new Node[0];
        }
        Node node = xbrlDocumentContext.getXPath2DataModelManager()
            .getXPath2DataModel(unit);

        return new Node[] {node};
    }

    /**
     * Not fixed, since the unit is taken from the facts matched at each evaluation.
     */
    public boolean isFixed() {
        return false;
    }
}

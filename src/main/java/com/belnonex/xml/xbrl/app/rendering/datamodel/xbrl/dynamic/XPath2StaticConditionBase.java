/*
 * Base for conditions that decide their truth by evaluating an XPath2 match expression against
 * nodes chosen by a subclass. The context, prefix map and filter are fixed at construction.
 * satisfies uses these stored values, asks getContextNodes for the nodes, and reports whether any
 * node makes the expression true. The condition counts as static and already resolved, so
 * convertToStaticCondition and resolve both return the same instance.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.ConvertException;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContextHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.impl.StaticCondition;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XPath2 を使った StaticCondition の基底クラス.<br>
 *
 */
public abstract class XPath2StaticConditionBase implements StaticCondition,
                                                           DynamicCondition,
                                                           DocumentContextHolder {
    
    /**
     * XPath2 expression evaluated as a boolean against each context node.
     */
    protected String match;
    
    protected ExprNamespacePrefixMap namespacePrefixMap;
    
    /**
     * Must be an XBRLDocumentContext, because satisfies and the subclasses cast it.
     */
    protected DocumentContext documentContext;
    
    /**
     * Filter that satisfies passes to getContextNodes; the filter given to resolve is not used.
     */
    protected CategorizedFilter filter;
    
    /**
     * 引数付コンストラクタ.<br>
     *
     * @param match    match 文字列
     * @param map      名前空間プリフィクスマップ
     * @param ctx      DocumentContext container
     * @param categorizedFilter CategorizedFilter
     */
    public XPath2StaticConditionBase(String match, ExprNamespacePrefixMap map,
            DocumentContext ctx, CategorizedFilter categorizedFilter) {
        this.match = match;
        this.namespacePrefixMap = map;
        this.documentContext = ctx;
        this.filter = categorizedFilter;
    }
    
    /**
     * StaticCondition オブジェクトに変換.<br>
     *
     * @return 自分自身を返却
     * @exception ConvertException StaticCondition に変換できなかったとき
     */
    public StaticCondition convertToStaticCondition() throws ConvertException {
        return this;
    }
    
    /**
     * 静的コンディションかどうか判定.<br>
     * 静的なのでいつでも true.
     *
     * @return 常に true
     */
    public boolean isStaticCondition() {
        return true;
    }
    
    /**
     * 条件を満たすかを判定.<br>
     * XPath2 の結果を真偽値化する.<br>
     *
     * @return XPath2 の結果を真偽値化した値
     */
    public boolean satisfies() {
        XBRLDocumentContext ctx = (XBRLDocumentContext) this.documentContext;
        // The data-update notification runs before the nodes are gathered, unless the context
        // marks notifications as ignorable.
        if (!documentContext.isIgnorableNotifyDataUpdated()) {
            documentContext.notifyDataUpdated();
        }
        XPath2Evaluator xpathEval = ctx.xpath2Evaluator;
        Node[] context = this.getContextNodes(this.documentContext, filter);
        // Stops at the first node that evaluates true, and an empty array gives false; for
        // example, with nodes a and b where a is false and b is true, the result is true after two
        // evaluations.
        for (Node node : context) {
            try {
                if (xpathEval.evalAsBoolean(node, this.namespacePrefixMap, match)) {
                    return true;
                }
            } catch (XPathParseException e) {
                return false;
            } catch (XPathException e) {
                return false;
            }
        }
        return false;
    }
    
    /**
     * コンテキストノードを取得.<br>
     * このクラスは継承して使用するので具象クラスでの実装となる.<br>
     *
     * @param ctx      DocumentContext object
     * @param categorizedFilter CategorizedFilter object
     * @return クエリーコンテキストノードの配列
     */
    public abstract Node[] getContextNodes(DocumentContext ctx,
            CategorizedFilter categorizedFilter);
    
    /**
     * 自動的に適用される DocumentContext .<br>
     *
     * @param ctx      DocumentContext object
     * @param categorizedFilter CategorizedFilter object
     * @param fm       FormatterManager object
     * @return resolve 後のオブジェクト. resolve しないので自分自身を返却する
     */
    public DynamicCondition resolve(DocumentContext ctx,
            CategorizedFilter categorizedFilter, FormatterManager fm) {
        // The stored context and filter are kept and the arguments are ignored.
        return this;
    }
    
    /**
     * match 文字列を返す.<br>
     *
     * @return match 文字列
     */
    public String getMatch() {
        return match;
    }
    
    /**
     * 名前空間プリフィクスマップを返す.<br>
     *
     * @return 名前空間プリフィクスマップ
     */
    public ExprNamespacePrefixMap getNamespacePrefixMap() {
        return namespacePrefixMap;
    }
    
    @Override
    public DocumentContext getDocumentContext() {
        return this.documentContext;
    }
    
}

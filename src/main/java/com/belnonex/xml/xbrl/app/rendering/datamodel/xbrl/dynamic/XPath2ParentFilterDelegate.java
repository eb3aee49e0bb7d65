/*
 * Wraps another dynamic element so that, before it is resolved, the categorized filter is given a
 * tuple path filter taken from an XPath2 expression. resolve evaluates the expression against the
 * filter's current parent node. It narrows the filter to the instance element found, or to an
 * empty path, and passes that filter to the wrapped element. A result that is still dynamic is
 * wrapped again with the same expression and prefix map, so the next resolve pass repeats the
 * narrowing.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.TuplePathFilter;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.xpath2.XWandDataModelHolder;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * CategorizedFilter の tuple parent path を拡張するウェイラー.<br>
 *
 */
public class XPath2ParentFilterDelegate extends DynamicElementBase implements
                                                                   DynamicElement {
    
    /**
     * Element that receives the narrowed filter; each new wrapper holds the resolved form of the
     * previous one.
     */
    private DynamicElement delegate;
    
    /**
     * Expression evaluated against the parent node, with its prefixes looked up in the namespace
     * prefix map.
     */
    private String expression;
    
    private ExprNamespacePrefixMap namespacePrefixMap;
    
    /**
     * コンストラクタ.<br>
     *
     * @param delegate delegate オブジェクト
     * @param expr     XPath2 式
     * @param map      名前空間プリフィクスマップ
     */
    public XPath2ParentFilterDelegate(DynamicElement delegate, String expr,
            ExprNamespacePrefixMap map) {
        this.delegate = delegate;
        this.expression = expr;
        this.namespacePrefixMap = map;
    }
    
    /**
     * Does nothing until an instance is loaded and all three low bits of the resolve level are
     * set; for example level 7 or 15 proceeds, while level 6 returns this unchanged.
     */
    @Override
    public DynamicElement resolve(DocumentContext context,
            CategorizedFilter filter, FormatterManager fm) {
        XBRLDocumentContext ctx = (XBRLDocumentContext) context;
        if (ctx.getInstance() != null
                && (ctx.getResolveLevel() & 7) == 7) {
            Node Context = ctx.getCurrentParentNode(filter);
            if (Context != null) {
                XPath2Evaluator xpathEval = ctx.getXPath2Evaluator();
                try {
                    // Only the first item of the result is used; a holder whose model is an
                    // InstanceElement sets that element as the tuple path, and a holder around any
                    // other model leaves the filter as it was.
                    Item item = xpathEval.eval(Context, namespacePrefixMap,
                            this.expression).convertToItemIterator().next();
                    if (item != null && item instanceof XWandDataModelHolder) {
                        XWandDataModelHolder holder = (XWandDataModelHolder) item;
                        if (holder.getXWandDataModel() instanceof InstanceElement) {
                            filter = filter.setFilter(new TuplePathFilter((InstanceElement) holder.getXWandDataModel()));
                        }
                    } else {
                        // A null item, or one that is not a holder, narrows to an empty tuple
                        // path.
                        filter = filter.setFilter(new TuplePathFilter(""));
                    }
                } catch (XPathParseException e) {
                    // On a parse or evaluation error the filter stays as passed in, and the
                    // delegate is still resolved below.
                    e.printStackTrace();
                } catch (XPathException e) {
                    e.printStackTrace();
                }
            } else {
                // Without a parent node the filter is narrowed to an empty tuple path.
                filter = filter.setFilter(new TuplePathFilter(""));
            }
            DynamicElement delegateResolved = delegate.resolve(context, filter, fm);
            if (delegateResolved == null) {
                return null;
            } else if (delegateResolved.isStaticElement()) {
                return delegateResolved;
            } else {
                DynamicElement filterResolve = new XPath2ParentFilterDelegate(
                        delegateResolved,
                        this.expression,
                        this.namespacePrefixMap);
                return filterResolve;
            }
        } else {
            return this;
        }
    }
    
}

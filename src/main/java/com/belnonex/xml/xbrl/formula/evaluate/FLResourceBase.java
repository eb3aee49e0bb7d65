/*
 * Static helpers shared by formula, variable and validation resources for working with XPath
 * expressions. A resource's prefix map is the cached linkbase map with the resource's own
 * namespace declarations bound on top of it. Parsing uses that map together with the resource's
 * QName sinker. Evaluation reads the flags on that same sinker to decide whether to set a base
 * URI, and rethrows any expression error recorded in the evaluation context. Other helpers convert
 * between QNames and prefixed strings and generate free prefixes p0, p1 and so on.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.FormulaLinkEvaluateException;
import com.belnonex.xml.xbrl.formula.model.FLResource;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameExpression;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.gnl.model.GNLResource;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.xwand.common.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.XPathExprException;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.net.URI;
import java.util.Enumeration;

/** バリデーションリンク、フォーミュラリンク、変数リンク共通のクラス.<br>
 *
 */

public abstract class FLResourceBase {
    /** parseExpr
     * @param flResource FLResource
     * @param expr String
     * @param fsc FormulaStaticContext
     * @throws XPathParseException
     * @return ItemIteratorExpr
     */
    public static ItemIteratorExpr parseExpr(final GNLResource flResource,
            final String expr, final FormulaStaticContext fsc)
            throws XPathParseException {
        // parse xpath expr
        final ExprNamespacePrefixMap exprPrefixMap = FLResourceBase
                .getExprNamespacePrefixMap(flResource, fsc);
        // Parsing feeds the sinker registered for this resource, whose flags evalExprImpl later
        // reads for the same resource.
        final ExprQNameSinker qnameSinker = fsc.getExprQNameSinker(flResource);

        return ExprParser.parseExpr(expr, exprPrefixMap, fsc.getSchemaCorpus(),
                qnameSinker);
    }

    /**
     * Variant for callers that already hold a prefix map, for example one extended by
     * getNamespacePrefixMap.
     */
    public static ItemIteratorExpr parseExpr(final FLResource flResource,
            final String expr, final ExprNamespacePrefixMap exprPrefixMap,
            final FormulaStaticContext fsc) throws XPathParseException {
        // parse xpath expr
        final ExprQNameSinker qnameSinker = fsc.getExprQNameSinker(flResource);

        return ExprParser.parseExpr(expr, exprPrefixMap, fsc.getSchemaCorpus(),
                qnameSinker);
    }

    /**
     * The finally block reports schema compiler errors and clears the stored expression even when
     * evaluation throws, so nothing is carried into the next evaluation.
     */
    public static ItemIterator evalExpr(final GNLResource resource,
            final ItemIteratorExpr expr, final Item item,
            final FormulaEvalContext fec) throws XPathException,
            FormulaLinkEvaluateException {
        try {
            return evalExprImpl(resource, expr, item, fec);
        } finally {
            // report schema compiler errors, clear XPath expr
            fec.reportSchemaCompilerErrors(resource);
            fec.clearXPathExpr();
        }
    }

    /** スキーマコンパイルエラー報告をしない。<br>
     *
     * @param flResource GNLResource
     * @param ex ItemIteratorExpr
     * @param timeScope Item
     * @param fec FormulaEvalContext
     * @throws XPathException
     * @return ItemIterator
     */
    public static ItemIterator evalExprMain(final GNLResource flResource,
            final ItemIteratorExpr ex, final Item timeScope,
            final FormulaEvalContext fec) throws XPathException {
        // Clears the stored expression but does not report schema compiler errors, and declares
        // only XPathException.
        try {
            return evalExprImpl(flResource, ex, timeScope, fec);
        } finally {
            // clear XPath expr
            fec.clearXPathExpr();
        }
    }

    /** evalExprImpl
     * @param flResource GNLResouce
     * @param expr ItemIteratorExpr
     * @param fec FormulaEvalContext
     * @throws XPathException
     * @return ItemIterator
     */
    private static ItemIterator evalExprImpl(final GNLResource flResource,
            final ItemIteratorExpr expr, final Item timeScope,
            final FormulaEvalContext fec) throws XPathException {
        // base URI
        URI baseURI = null;
        // qname sinker
        final ExprQNameSinker qnameSinker = fec.getStaticContext()
                .getExprQNameSinker(flResource);
        // Without a sinker, or when no base-URI-dependent function was used, the base URI stays
        // null.
        if (qnameSinker != null) {
            if (qnameSinker.useFunctionNeedsBaseURI()) {
                baseURI = fec.getStaticContext().getBaseURI(flResource);
            }
        }
        // Set even when null, so each evaluation replaces whatever URI the context held before.
        fec.setURI(baseURI);
        // expr eval
        final ItemIterator it = expr.eval(timeScope, fec);

        // Expression errors are recorded in the context rather than thrown during eval, and are
        // raised here.
        final XPathExprException e = fec.getXPathExprError();
        if (e != null) {
            throw e;
        }
        return it;
    }

    // QN->prefix:localPart
    // マッピングされていない場合、prefixは付けない
    public static String makeQNameString(final FLResource flResource,
            final QName qname, final FormulaStaticContext fsc) {
        final ExprNamespacePrefixMap exprPrefixMap = FLResourceBase
                .getExprNamespacePrefixMap(flResource, fsc);
        // A null namespace is looked up as "", the no-namespace URI.
        String uri = qname.getNamespaceURI();
        if (uri == null) {
            uri = "";
        }
        final String prefix = exprPrefixMap.getPrefix(uri);
        // For example, a namespace bound to "xbrli" gives "xbrli:period"; with no prefix, or an
        // empty prefix, only "period" is returned.
        return (prefix != null && prefix.length() > 0) ? (prefix + ":" + qname.getLocalName()) : qname
                .getLocalName();
    }

    /**
     * Starts from the cached linkbase map and binds every prefix declared on the resource itself
     * on top of it.
     */
    public static ExprNamespacePrefixMap getExprNamespacePrefixMap(
            final GNLResource flResource, final FormulaStaticContext fsc) {
        // linkbaseのprefix/uriがベースになる
        ExprNamespacePrefixMap exprPrefixMap = fsc
                .getExprNamePrefixLinkbaseMap().getExprNamespacePrefixMap(
                        flResource.getOwnerLinkbase());

        // リソース自身のprefix/uriを追加
        final NamespacePrefixMap nMap = flResource.getNamespacePrefixMap();
        if (nMap != null) {
            for (final Enumeration e = nMap.getPrefixes(); e.hasMoreElements();) {
                final String prefix = (String) e.nextElement();
                final String uri = nMap.getNamespace(prefix);
                exprPrefixMap = exprPrefixMap.bind(prefix, uri);
            }
        }
        return exprPrefixMap;
    }

    /** ExprNamespacePrefixMapを取得する。<br>
     * 既にuriにprefixが設定されている場合はそのprefixの設定済み ExprNamespacePrefixMap を返却する。<br>
     * prefixが設定されていない場合はp0,p1,...のprefixを設定したExprNamespacePrefixMap を返却する。<br>
     * @param flResource FLResource
     * @param namespaceURI String
     * @param fsc FormulaStaticContext
     * @return ExprNamespacePrefixMap
     */
    public static ExprNamespacePrefixMap getNamespacePrefixMap(
            final FLResource flResource, final String namespaceURI,
            final boolean overwritePrefixUri, final FormulaStaticContext fsc) {
        // The result always binds namespaceURI to a prefix, except when its only binding is the
        // empty prefix and overwritePrefixUri is false.
        final ExprNamespacePrefixMap exprPrefixMap0 = FLResourceBase
                .getExprNamespacePrefixMap(flResource, fsc);
        ExprNamespacePrefixMap exprPrefixMap = exprPrefixMap0;
        // uriに対するprefixがあるかチェック
        final String prefix = exprPrefixMap.getPrefix(namespaceURI);
        if (prefix != null && !"".equals(prefix)) {
            return exprPrefixMap;
        }

        // An empty prefix means the URI is bound only as the default namespace. It is kept unless
        // overwriting is requested, in which case it is unbound and a generated prefix takes its
        // place.
        if (prefix != null) {
            // prefixがあるが空文字
            if (!overwritePrefixUri) {
                return exprPrefixMap;
            } else {
                // 一度unbind
                exprPrefixMap = exprPrefixMap.unbind(prefix);
            }
        }

        // prefixがない場合若しくは空文字。割り当てる
        return addPrefixForNamespace(namespaceURI, exprPrefixMap);
    }

    /** ExprNamespacePrefixMap に prefix を割り当てる。<br>
     * 割り当て済みのprefixは避けて、p0,p1,...が割り当てられる。<br>
     *
     * @param namespaceURI String
     * @param exprPrefixMap ExprNamespacePrefixMap
     * @return ExprNamespacePrefixMap
     */
    public static ExprNamespacePrefixMap addPrefixForNamespace(
            final String namespaceURI, final ExprNamespacePrefixMap exprPrefixMap) {
        // Tries p0, p1, ... in order and takes the first one that no existing binding uses. For
        // example, a map already holding p0 and p1 gets p2.
        final String prefixPrefix = "p";
        int i = 0;
        String prefix = prefixPrefix;
        while (true) {
            // prefixをp0,p1,...の順番で使えるかt判定
            prefix = prefixPrefix + i++;
            // Every bound prefix is compared with the candidate; any match rejects it and moves on
            // to the next number.
            final int size = exprPrefixMap.getSize();
            boolean available = true;
            for (int n = 0; n < size; n++) {
                if (prefix.equals(exprPrefixMap.getPrefix(n))) {
                    available = false;
                    break;
                }
            }
            if (available) {
                break;
            }
        }
        return exprPrefixMap.bind(prefix, namespaceURI);
    }

    // QName(prefix:localPart)からQname(namespace:localPart)を作成する。
    // prefixはリンクベースのプレフィックスとする。
    public static QName getQNameWithNamespace(final FLResource flResource,
            final String prefixQName, final FormulaStaticContext fsc) {
        // Splits at the first colon only; a name without a colon is looked up under the empty
        // prefix, i.e. the default namespace. For example, "xbrli:period" gives prefix "xbrli" and
        // local part "period".
        final ExprNamespacePrefixMap prefixMap = FLResourceBase
                .getExprNamespacePrefixMap(flResource, fsc);
        String namespace;

        String prefix = "";
        String localPart = prefixQName;
        final int pos = prefixQName.indexOf(':');
        if (pos != -1) {
            prefix = prefixQName.substring(0, pos);
            localPart = prefixQName.substring(pos + 1);
        }
        namespace = prefixMap.getNamespace(prefix);
        return new QName(namespace, localPart);
    }

    // 単一のQName
    private static QName resolveQNameExpr(final FLResource flResource,
            final ItemIteratorExpr qex, final Node timeScope,
            final FormulaEvalContext fec) throws XPathException,
            FormulaLinkEvaluateException {
        // Returns the QName from the first result item and ignores any later items. A null
        // expression gives null, and so does a first item that is not a QName after atomisation.
        if (qex == null) {
            return null;
        }

        // 評価
        final ItemIterator itr = FLResourceBase.evalExpr(flResource, qex,
                timeScope, fec);

        QName qname = null;
        Item item;
        item = itr.next();
        if (item != null) {
            // xs:QName
            if (item.isNode()) {
                final Node itn = (Node) item;
                item = itn.getTypedValue().next();
            }
            if (item instanceof AtomicQNameValue) {
                final AtomicQNameValue qv = (AtomicQNameValue) item;
                qname = new QName(qv.getNamespace(), qv.getLocalPart());
                if (itr.next() != null) {
                }
            }
        }
        return qname;
    }

    // 複数個のQName
    public static QName[] resolveQNamesExpr(final FLResource flResource,
            final ItemIteratorExpr qexs, final Node timeScope,
            final FormulaEvalContext fec) throws XPathException,
            FormulaLinkEvaluateException {
        // Evaluates through evalExpr, so compiler errors are reported, and converts every item of
        // the result to a QName.
        if (qexs == null) {
            return null;
        }

        // 評価
        final ItemIterator itr = FLResourceBase.evalExpr(flResource, qexs,
                timeScope, fec);
        return XPath2Utils.toQNames(itr);
    }

    // QNameInfoからQNameまたはQNameの式(ItemIteratorExpr)を作成する。
    public static Object makeQNameExpr(final FLResource flResource,
            final FLQNameInfo qnameInfo, final FormulaStaticContext fsc)
            throws FormulaLinkEvaluateException {
        // Returns either a fixed QName or a parsed ItemIteratorExpr, depending on the info type,
        // so callers must check the type of the result. A null qnameInfo returns null.
        if (qnameInfo == null) {
            return null;
        }

        Object result = null;

        if (qnameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE) {
            final QName qname = ((FLQNameType) qnameInfo).getQName();
            // A QName-type info without a QName is reported as schema error CMN_NoQName.
            if (qname == null) {
                // qname属性がない場合エラー
                throw FormulaUtils.createSchemaErrorMessageWithNoArg(flResource,
                        "CMN_NoQName");
            }
            // QName向け
            result = qname;
        } else {
            // QNameExpr向け
            final FLQNameExpression qexpr = (FLQNameExpression) qnameInfo;
            final String expr = qexpr.getExpression();
            try {
                // A parse failure is rethrown as a formula error that carries the resource and the
                // expression text.
                result = FLResourceBase.parseExpr(flResource, expr, fsc);
            } catch (final XPathParseException e) {
                throw FormulaUtils.createXPathErrorInFLResource(e, flResource,
                        expr, null, null);
            }
        }
        return result;
    }
}

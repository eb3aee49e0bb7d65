/*
 * Parses and evaluates XPath expressions attached to formula linkbase resources, and builds the
 * namespace prefix map each expression is resolved against. That map starts from the map kept for
 * the resource's owner linkbase, and the resource's own prefix bindings are laid over it. Parsing,
 * QName string building and name splitting all use that merged map. Evaluation sets the context's
 * base URI only when the QName sinker reports that a used function needs one. It then rethrows any
 * XPath error recorded on the context, and both public evaluation entry points clear the context's
 * current expression in a finally block.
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

public abstract class FLResourceBase {
	/**
	 * Resolves prefixes through the merged linkbase-plus-local map and types through the static
	 * context's schema corpus, and hands found QNames to the resource's sinker.
	 */
	public static ItemIteratorExpr parseExpr(GNLResource resource, String expr,
	                                     FormulaStaticContext context)
	throws XPathParseException {
		ExprNamespacePrefixMap nsMap = getExprNamespacePrefixMap(resource, context);
		ExprQNameSinker qnameSinker = context.getExprQNameSinker(resource);
		ItemIteratorExpr result = ExprParser.parseExpr(expr, nsMap, context.getSchemaCorpus(), qnameSinker);
		return result;
	}
	/**
	 * For callers that already hold a prefix map, such as one from getNamespacePrefixMap, so no
	 * local bindings are merged here.
	 */
	public static ItemIteratorExpr parseExpr(FLResource resource, String expr,  ExprNamespacePrefixMap nsMap,
            FormulaStaticContext context)
	throws XPathParseException {
		ExprQNameSinker qnameSinker = context.getExprQNameSinker(resource);
		ItemIteratorExpr result = ExprParser.parseExpr(expr, nsMap, context.getSchemaCorpus(), qnameSinker);
		return result;
	}
	/**
	 * The finally block reports the resource's schema compiler errors and clears the expression
	 * even when evaluation throws.
	 */
	public static ItemIterator evalExpr(GNLResource resource, ItemIteratorExpr xpe,
	                            Item ctxItem, FormulaEvalContext ctx)
	throws XPathException, FormulaLinkEvaluateException {
		try {
			return evalWithBaseUri(resource, xpe, ctxItem, ctx);
		} finally {
			ctx.reportSchemaCompilerErrors(resource);
			ctx.clearXPathExpr();
		}
	}
	/**
	 * Differs from evalExpr only in not reporting schema compiler errors afterwards.
	 */
	public static ItemIterator evalExprMain(GNLResource resource, ItemIteratorExpr xpe,
            Item ctxItem, FormulaEvalContext ctx)
	throws XPathException{
		try {
			return evalWithBaseUri(resource, xpe, ctxItem, ctx);
		} finally {
			ctx.clearXPathExpr();
		}
	}
	private static ItemIterator evalWithBaseUri(GNLResource resource, ItemIteratorExpr xpe,
                                        Item ctxItem, FormulaEvalContext ctx)
	throws XPathException{
		// setURI runs even when this stays null, so a base URI set by an earlier evaluation on the
		// same context does not carry over.
		URI baseUri = null;
		ExprQNameSinker qnameSinker = ctx.getStaticContext().getExprQNameSinker(resource);
		if(qnameSinker != null && qnameSinker.useFunctionNeedsBaseURI()){
			baseUri = ctx.getStaticContext().getBaseURI(resource);
		}
		ctx.setURI(baseUri);
		ItemIterator result = xpe.eval(ctxItem, ctx);
		// Evaluation can record an error on the context instead of throwing it, and this check
		// raises it. The result is returned only when nothing was recorded.
		XPathExprException e = ctx.getXPathExprError();
		if (e != null) {
			throw e;
		}
		return result;
	}
	/**
	 * A null namespace counts as "". For example, a namespace bound to "xbrli" gives "xbrli:xbrl",
	 * while a namespace with no prefix, or only the empty default prefix, gives the bare local
	 * name.
	 */
	public static String makeQNameString(FLResource resource, QName qname, FormulaStaticContext context) {
		ExprNamespacePrefixMap nsMap = getExprNamespacePrefixMap(resource, context);
		String nsUri = qname.getNamespaceURI();
		if (nsUri == null) {
			nsUri = "";
		}
		String prefix = nsMap.getPrefix(nsUri);
		String localName = qname.getLocalName();
		if (prefix != null && prefix.length() > 0) {
			return prefix + ":" +localName;
		} else {
			return  localName;
		}
	}
	public static ExprNamespacePrefixMap getExprNamespacePrefixMap(GNLResource resource, FormulaStaticContext context) {
		// Each bind result is assigned back to nsMap, so later local bindings build on the
		// linkbase map and on the earlier ones.
		ExprNamespacePrefixMap nsMap = context.getExprNamePrefixLinkbaseMap()
				.getExprNamespacePrefixMap(resource.getOwnerLinkbase());
		NamespacePrefixMap localMap = resource.getNamespacePrefixMap();
		if (localMap != null) {
			for (Enumeration e = localMap.getPrefixes(); e.hasMoreElements();) {
				String prefix = (String) e.nextElement();
				String namespace = localMap.getNamespace(prefix);
				nsMap = nsMap.bind(prefix, namespace);
			}
		}
		return nsMap;
	}
	/**
	 * Makes sure the namespace can be written with a non-empty prefix. An existing non-empty
	 * prefix leaves the map unchanged, and no prefix at all adds a new pN one. If the namespace is
	 * only bound to "", then with replace false the map comes back as is, and with replace true ""
	 * is unbound and a pN prefix is added.
	 */
	public static ExprNamespacePrefixMap getNamespacePrefixMap(FLResource resource, String namespaceURI, boolean replace, FormulaStaticContext context){
		ExprNamespacePrefixMap nsMap = getExprNamespacePrefixMap(resource, context);
		String prefix = nsMap.getPrefix(namespaceURI);
		if (prefix == null || "".equals(prefix)) {
			if (prefix != null) {
				if (replace) {
					nsMap = nsMap.unbind(prefix);
				} else {
					return nsMap;
				}
			}
			nsMap = addPrefixForNamespace(namespaceURI, nsMap);
		}
		return nsMap;
	}
	// Binds the namespace to the first unused prefix among p0, p1, p2, ...
	public static ExprNamespacePrefixMap addPrefixForNamespace(String namespaceURI, ExprNamespacePrefixMap nsMap) {
		String basePrefix = "p";
		String prefix = basePrefix;
		int i = 0;
		while (true) {
			boolean existsPrefix = false;
			// The post-increment makes the first candidate p0. With p0 and p1 already in the map,
			// p0 and p1 are rejected and p2 is bound.
			prefix = basePrefix + i++;
			for (int j = 0, size = nsMap.getSize(); j < size; j++) {
				String curPrefix = nsMap.getPrefix(j);
				if (prefix.equals(curPrefix)) {
					existsPrefix = true;
					break;
				}
			}
			if (!existsPrefix) {
				nsMap = nsMap.bind(prefix, namespaceURI);
				return nsMap;
			}
		}
	}
	public static QName getQNameWithNamespace(FLResource definitionResource, String name, FormulaStaticContext context) {
		ExprNamespacePrefixMap namespaces = getExprNamespacePrefixMap(definitionResource, context);
		String prefix = "";
		String localName = name;
		// The split is at the first colon, so "a:b:c" gives prefix "a" and local name "b:c". A
		// name without a colon is looked up under the empty prefix.
		int lastIdx = name.indexOf(':');
		if (lastIdx != -1) {
			prefix = name.substring(0, lastIdx);
			localName = name.substring(lastIdx + 1);
		}
		String namespaceURI =  namespaces.getNamespace(prefix);
		return new QName(namespaceURI, localName);
	}
	public static QName[] resolveQNamesExpr(FLResource resource,
			                                 ItemIteratorExpr xpe, Node ctxNode,
			                                 FormulaEvalContext ctx)
	throws XPathException, FormulaLinkEvaluateException {
		// A missing expression yields null, not an empty array.
		if (xpe == null) {
			return null;
		}
		ItemIterator iter = evalExpr(resource, xpe, ctxNode, ctx);
		QName[] result = XPath2Utils.toQNames(iter);
		return result;
	}
	/**
	 * Returns either a fixed QName or a parsed ItemIteratorExpr, so callers must check which one
	 * they got. A missing QName raises error 1001 with a message naming the resource location. A
	 * parse failure is rethrown with the resource and the expression text.
	 */
	public static Object makeQNameExpr(FLResource contextResource,
                                   	   FLQNameInfo qnameInfo, FormulaStaticContext context)
		throws FormulaLinkEvaluateException {
		if (qnameInfo == null) {
			return null;
		}
		// Type 0 is read as FLQNameType, and any other type is cast to FLQNameExpression.
		if (qnameInfo.getInfoType() == 0) {
			FLQNameType qnameType = (FLQNameType) qnameInfo;
			QName qname = qnameType.getQName();
			if (qname == null) {
				String msg = MessageCreator.getMessage("CMN_NoQName",
				                      new Object[]{FormulaUtils.getResourceLocLabel(contextResource)});
				throw new FormulaLinkEvaluateException(1001, new Object[]{msg}, null);
			}
			return qname;
		}
		FLQNameExpression qnameExp = (FLQNameExpression) qnameInfo;
		String info = qnameExp.getExpression();
		try {
			return parseExpr(contextResource, info, context);
		} catch (XPathParseException ex) {
			throw FormulaUtils.createXPathErrorInFLResource(ex, contextResource,
			                      info, null, null);
		}
	}
}

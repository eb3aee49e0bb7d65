/*
 * Supplies the initial expression context for evaluating XBRL function expressions: it keeps
 * everything from XFIInitialExprContext and changes only extension lookup, answering the standard
 * XPath functions namespace with its own XPathFunctions instance.
 */
package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.fn.XPathFunctions;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

/**
 * <pre>
 * エクステンション関数Functionsを扱う初期コンテキストです。
 *
 * Uri="http://www.w3.org/2005/xpath-functions"に対してはXPathFunctionsを返し、
 * それ以外はXFIInitialExprContextと同じです。
 * </pre>
 */
public class
	XFIInitialExprContext4Function
	extends
		XFIInitialExprContext{

/**
 * XPath関数のエクステンションコンテキストです。
 */
private final ExtensionContext m_xpathFunctions = new XPathFunctions();

/**
 * コンストラクタです。
 */
public
	XFIInitialExprContext4Function()
	throws
		XPathParseException{

	// Passes no variable set on to the one-argument constructor.
	this(null);
}

/**
 * コンストラクタです。
 */
public
	XFIInitialExprContext4Function(
		final VariableSet
			variableSet)
	throws
		XPathParseException{

	// Uses the schema corpus from VanillaSchema by default.
	this(variableSet, VanillaSchema.getSchemaCorpus());
}

/**
 * コンストラクタです。
 */
public
	XFIInitialExprContext4Function(
		final VariableSet
			variableSet,
		final SchemaCorpus
			schemaCorpus)
	throws
		XPathParseException{

	super(variableSet, schemaCorpus);

}

/**
 * XPath関数の名前空間ならFunctionsを返し、それ以外は親クラスの結果を返します。
 */
public ExtensionContext getExtensionContext(
		final String namespaceUri) {

	// Exact string match; a null URI fails equals and falls through to the parent.
	if ("http://www.w3.org/2005/xpath-functions".equals(namespaceUri)){
		return	m_xpathFunctions;
	}
	return	super.getExtensionContext(namespaceUri);
}
}

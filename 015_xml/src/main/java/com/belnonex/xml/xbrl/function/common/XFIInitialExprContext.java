/*
 * Implements ExprContext as a fixed starting context for evaluating XPath 2.0 expressions.
 * Position and last position are both 1, and variables are resolved through an optional
 * VariableSet. Only the XML Schema namespace is mapped to a function library. The current
 * date-time is taken once in the constructor, so every evaluation through one context sees the
 * same instant. The error handler, trace sink, URI and node resolver start as null until callers
 * set them.
 */
package com.belnonex.xml.xbrl.function.common;

import com.belnonex.xml.xpath2.dm.AtomicDateTimeValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExtensionContext;
import com.belnonex.xml.xpath2.expr.NodeResolver;
import com.belnonex.xml.xpath2.expr.TraceSink;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xpath2.expr.XSFunctions;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.VanillaSchema;

import java.net.URI;

public class XFIInitialExprContext implements ExprContext {


	/**
	 * Fixed at construction and visible to subclasses; the shorter constructors supply
	 * VanillaSchema's corpus here.
	 */
	protected final SchemaCorpus m_corpus;


	private final VariableSet variableSet;

	private final ExtensionContext xsFunctions;

	private final AtomicDateTimeValue currentDateTime;

	private int fallbackTimeZone;

	private TraceSink traceSink;

	private ExprErrorHandler errorHandler;

	private URI uri;

	private NodeResolver nodeResolver;

	/**
	 * 拡張関数の実行環境を作成します。<br>
	 */
	public XFIInitialExprContext() throws XPathParseException {
		this(null);
	}

	/**
	 * 拡張関数の実行環境を作成します。<br>
	 * また関数が扱う変数をコンテキストとして設定します。<br>
	 * @param var 変数ダイアグラム
	 */
	public XFIInitialExprContext(VariableSet var) throws XPathParseException {
		this(var, VanillaSchema.getSchemaCorpus());
	}

	/**
	 * 拡張関数の実行環境を作成します。<br>
	 * また関数が扱う変数をコンテキストとして設定します。<br>
	 * @param var 変数ダイアグラム
	 */
	public XFIInitialExprContext(VariableSet var, SchemaCorpus corpus) throws XPathParseException {
		this.variableSet = var;
		this.m_corpus = corpus;
		this.xsFunctions = new XSFunctions();
		this.currentDateTime = AtomicDateTimeValue.getCurrentDateTime();
		// Stays 0 unless setFallbackTimeZone is called.
		this.fallbackTimeZone = 0;
		this.errorHandler = null;
	}


	public int getPosition() throws XPathException {
		// The context always presents exactly one item, so both position and last position are 1,
		// as for the only item of a one-item sequence.
		return 1;
	}

	public int getLastPosition() throws XPathException {
		return 1;
	}

	public Variant getVariableValue(Name name, Item contextItem) throws XPathException{
		// With no variable set, every lookup yields null rather than an error. Otherwise the set
		// resolves the name using the context item and this context.
		if(variableSet==null)return null;
		return variableSet.getValue(name, contextItem, this);
	}

	public ExtensionContext getExtensionContext(String namespaceURI) {
		// Only this namespace gets an extension context, the XSFunctions instance built in the
		// constructor. Any other URI, including null, yields null unless a subclass overrides this
		// method.
		if ("http://www.w3.org/2001/XMLSchema".equals(namespaceURI)) {
			return xsFunctions;
		}

		return null;
	}

	public AtomicDateTimeValue getCurrentDateTime() {
		return this.currentDateTime;
	}

	public int getFallbackTimeZone() {
		return this.fallbackTimeZone;
	}

	public ExprErrorHandler getErrorHandler() {
		return this.errorHandler;
	}
	public void setErrorHandler(ExprErrorHandler errorHandler){
		this.errorHandler = errorHandler;
	}
	public void setFallbackTimeZone(int timezone){
		this.fallbackTimeZone = timezone;
	}

	public boolean isExprCacheResult() {
		return false;
	}

	public TraceSink getTraceSink() {
		return traceSink;
	}

	public void setTraceSink(TraceSink traceSink){
		this.traceSink = traceSink;
	}

	public URI getURI() {
		return this.uri;
	}
	public NodeResolver getNodeResolver(){
		return nodeResolver;
	}

	public void setURI(URI uri) {
		this.uri = uri;
	}

	public void setNodeResolver(NodeResolver nodeResolver){
		this.nodeResolver = nodeResolver;
	}

}

/*
 * Parses and evaluates XPath 2.0 expression strings against a context item, either as a Variant or
 * as a boolean, and builds namespace prefix maps from this instance's name table. Both
 * constructors build an XBRLFunctionExprContext over an EmptyVariableSet, keep its name table, and
 * wrap it in a VariableSetDelegateExprContext. Every evaluation and error-handler call goes
 * through that wrapper. Each evaluation parses the string anew, wraps the parsed expression in
 * VariantExprWrapper, and stores the caller's variable set on the shared delegate before
 * evaluating. That set stays on the delegate until the next call replaces it.
 */
package com.belnonex.xml.xbrl.function.util;

import com.belnonex.xml.xbrl.function.XBRLFunctionExprContext;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.EmptyVariableSet;
import com.belnonex.xml.xpath2.expr.ExprErrorHandler;
import com.belnonex.xml.xpath2.expr.ExprNameTable;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.ExprParser;
import com.belnonex.xml.xpath2.expr.ItemIteratorExpr;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.VariantExpr;
import com.belnonex.xml.xpath2.expr.XPathParseException;
import com.belnonex.xml.xsc.SchemaCorpus;

import java.util.Enumeration;

/**
 * 式評価エンジンです。
 * 各インスタンスはそれ自身が式評価エンジンのインスタンスであり変数スコープの設定が可能です。
 *
 */
public class XPath2Evaluator {

	/**
	 * The field initializer runs before either constructor body, so the base context always
	 * receives a non-null empty set; per-call sets go through delegateContext instead.
	 */
	private VariableSet variableSet = new EmptyVariableSet();
	/**
	 * Shared by all evaluations on this instance, so its variable set is overwritten at the start
	 * of each eval or evalAsBoolean call.
	 */
	private VariableSetDelegateExprContext delegateContext;
	/**
	 * Prefix maps passed to eval are expected to come from this table, through
	 * createExprNamespacePrefixMap or createEmptyNamespacePrefixMap.
	 */
	private ExprNameTable nameTable;

	/**
	 * 新しく式評価エンジンのインスタンスを作成します。
	 * スキーマコーパス無しです。
	 */
	public XPath2Evaluator() throws XPathParseException{
		XBRLFunctionExprContext context = new XBRLFunctionExprContext(variableSet);
		nameTable = context.getExprNameTable();
		delegateContext = new VariableSetDelegateExprContext(context);
	}
	/**
	 * 新しく式評価エンジンのインスタンスを作成します。
	 */
	public XPath2Evaluator(SchemaCorpus sc) throws XPathParseException{
		XBRLFunctionExprContext context = new XBRLFunctionExprContext(variableSet,sc);
		nameTable = context.getExprNameTable();
		delegateContext = new VariableSetDelegateExprContext(context);
	}

	/**
	 * 指定されたコンテキストノードとNamespace Prefix Bindingを使って与えられたXPath式を評価します。
	 * 
	 * @param itemContext コンテキストノード
	 * @param epm Namepsace Prefix Binding情報。式評価エンジンのインスタンス生成メソッドを用いて生成されたものでなければなりません。
	 * @param exprStr XPath式
	 */
	public Variant eval(Item itemContext, ExprNamespacePrefixMap epm, String exprStr) throws XPathParseException,XPathException{
		// Passes null, so a variable set left on the delegate by an earlier call is replaced
		// rather than reused.
		return eval(itemContext, epm, exprStr, null);
	}
	
	public Variant eval(Item itemContext, ExprNamespacePrefixMap epm, String exprStr, VariableSet variableSet)
			throws XPathParseException, XPathException {
		SchemaCorpus schemaCorpus;
		// The itemContext must be non-null. Only a node supplies a schema corpus, so an atomic
		// context item parses without one.
		if (itemContext.isNode()) {
			schemaCorpus = ((Node) itemContext).getSchemaCorpus();
		} else {
			schemaCorpus = null;
		}

		// There is no parse cache, so evaluating the same string again repeats the parse. A syntax
		// error is thrown here, before the delegate's variable set changes.
		ItemIteratorExpr originIterator = ExprParser.parseExpr(exprStr, epm,
				schemaCorpus);
		VariantExpr expr = new VariantExprWrapper(originIterator);
		// This must precede evaluation so that variable references in the expression resolve
		// against this call's set.
		this.delegateContext.setVariableSet(variableSet);
		Variant res = expr.eval(itemContext, delegateContext);

		return res;
	}

	
	/**
	 * 指定されたコンテキストノードとNamespace Prefix Bindingを使って与えられたXPath式をブール値として評価します。
	 * 
	 * @throws XPathException ブール値変換に失敗した場合
	 * @param itemContext コンテキストノード
	 * @param epm Namepsace Prefix Binding情報。式評価エンジンのインスタンス生成メソッドを用いて生成されたものでなければなりません。
	 * @param exprStr XPath式
	 */
	public boolean evalAsBoolean(Item itemContext, ExprNamespacePrefixMap epm, String exprStr)
		throws XPathParseException,XPathException {
		return evalAsBoolean(itemContext, epm, exprStr, null);
	}

	
	public boolean evalAsBoolean(Item itemContext, ExprNamespacePrefixMap epm, String exprStr, VariableSet vs)
			throws XPathParseException, XPathException {
		SchemaCorpus schemaCorpus;
		if (itemContext.isNode()) {
			schemaCorpus = ((Node) itemContext).getSchemaCorpus();
		} else {
			schemaCorpus = null;
		}

		ItemIteratorExpr originIterator = ExprParser.parseExpr(exprStr, epm,
				schemaCorpus);
		VariantExpr expr = new VariantExprWrapper(originIterator);
		this.delegateContext.setVariableSet(vs);
		Variant res = expr.eval(itemContext, delegateContext);

		// The conversion uses the same delegate context, and a value that cannot become a boolean
		// raises XPathException.
		return res.convertToBoolean(delegateContext).booleanValue();
		
	}
	/**
	 * 動的エラー発生時の例外ハンドラを登録します。
	 */
	public void setErrorHandler(ExprErrorHandler e) {
		this.delegateContext.setErrorHandler(e);
	}
	/**
	 * このインスタンスに現在設定されている動的エラー発生時の例外ハンドラを取得します。
	 */
	public ExprErrorHandler getErrorHandler() {
		return this.delegateContext.getErrorHandler();
	}
	/**
	 * このXPath式評価エンジンインスタンスとXBRLDocumentインスタンスを用いて、Namespace Prefix Binding情報を取得します。
	 */
	public ExprNamespacePrefixMap createExprNamespacePrefixMap(XBRLDocument xbrlDoc) {
		ExprNamespacePrefixMap epm = this.nameTable.getEmptyExprNamespacePrefixMap();
		for(Enumeration<?> en = xbrlDoc.getNamespaceURIs();en.hasMoreElements();){
			String namepsace = (String)en.nextElement();
			String prefix = xbrlDoc.getNamespacePrefix(namepsace);
			// A namespace with no prefix is skipped. An empty prefix binds the default namespace,
			// and any other prefix such as "p" becomes bind("p", namespace).
			if(prefix == null){
				continue;
			}
			else if(prefix.length() == 0){
				// The result of bind and bindDefault is reassigned each time, so the loop keeps
				// the map returned by the latest binding.
				epm = epm.bindDefault(namepsace);
			}
			else{
				epm = epm.bind(prefix,namepsace);
			}
		}
		return epm;
	}
	/**
	 * このXPath式評価エンジンインスタンスを用いて、空のNamespace Prefix Binding情報を取得します。
	 */
	public ExprNamespacePrefixMap createEmptyNamespacePrefixMap() {
		return this.nameTable.getEmptyExprNamespacePrefixMap();
	}

	/**
	 * このXPath式評価エンジンインスタンスが使用しているNameTableを取得します。
	 */
	public ExprNameTable getExprNameTable(){
		return this.nameTable;
	}
	
	
}

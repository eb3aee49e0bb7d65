/*
 * Decides whether a fact or context passes by evaluating one XPath2 boolean expression against the
 * XPath2 data model of the context. accept resolves the target to a Context and asks the document
 * context's data model manager for that context's node. It then hands the node, the prefix map and
 * the expression to the shared XPath2Evaluator. Inputs it cannot resolve to a context are let
 * through, while expressions that fail to parse or evaluate reject the target. The filter
 * condition is never consulted, which isConditionEffective reports by returning false.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.io.Serializable;

/**
 *
 * XPath2 式にマッチするコンテキストをフィルタするフィルタ。
 * そのコンテキストに対して式を XPath2 式として評価する。
 *
 */
public class XPath2ContextFilter implements ContextValueFilter, Serializable {

	// 名称
	private String name;

	// コンテキストの集合をフィルタする式
	private String expression;

	// 接頭辞のマッピング
	private ExprNamespacePrefixMap namespacePrefixMap;

	public XPath2ContextFilter(String name, String expression, ExprNamespacePrefixMap namespacePrefixMap) {
		this.name = name;
		this.expression = expression;
		this.namespacePrefixMap = namespacePrefixMap;
	}

	/**
	 *
	 * 式を取得します。
	 *
	 * @return	 式
	 */
	public String getExpression() {
		return this.expression;
	}

	/**
	 *
	 * 式を設定します。
	 *
	 * @param expression 式
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 *
	 * 接頭辞のマッピングを取得します。
	 *
	 * @return	 接頭辞のマッピング
	 */
	public ExprNamespacePrefixMap getNamespacePrefixMap() {
		return this.namespacePrefixMap;
	}

	/**
	 *
	 * 接頭辞のマッピングを設定します。
	 *
	 * @param namespacePrefixMap	接頭辞のマッピング
	 */
	public void setNamespacePrefixMap(ExprNamespacePrefixMap namespacePrefixMap) {
		this.namespacePrefixMap = namespacePrefixMap;
	}

	/**
	 *
	 * xPath2EvaluatorのXPath2データモデルが未作成の場合は作成したい場合は
	 * XBRLDocumentContext#getXPath2DataModelManager() を利用すること
	 */
	public boolean accept(DocumentContext documentContext, Object object, FilterCondition condition) {
		// The cast requires an XBRLDocumentContext; any other DocumentContext raises
		// ClassCastException.
		XBRLDocumentContext context = (XBRLDocumentContext) documentContext;
		XPath2Evaluator evaluator = context.getXPath2Evaluator();
		// キーがContext型か、Context型への参照として渡された場合を処理する
		Context ctx;
		// An Item is judged by its own context. An item without a context, or an object that is
		// neither Item nor Context, is accepted unchanged, so this filter never removes what it
		// cannot evaluate.
		if(object instanceof Item) {
				ctx = ((Item)object).getContext();
				if (ctx == null) {
					return true;	// ignore
				}
		} else if(object instanceof Context) {
			   ctx = (Context)object;
		} else {
			   return true;	// ignore
		}
		Node xPath2DataModel = context.getXPath2DataModelManager().getXPath2DataModel(ctx);
		try{
		   // Parse and evaluation errors are swallowed and fall through to false, so a malformed
		   // expression rejects every context instead of aborting the rendering.
		   return evaluator.evalAsBoolean(xPath2DataModel, namespacePrefixMap, expression);
		}catch (XPathParseException e){
		}catch (XPathException e){
		}
		return false;
	}

	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter#getName()
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Returning false tells callers the FilterCondition argument does not change the result.
	 */
	public boolean isConditionEffective() {
		return false;
	}
}

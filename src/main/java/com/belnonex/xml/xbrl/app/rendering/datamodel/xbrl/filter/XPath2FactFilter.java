/*
 * Filters facts by evaluating an XPath2 boolean expression against the data model node of each
 * Item. accept takes the evaluator and the data model manager from the XBRL document context,
 * looks up the item's node, and evaluates the configured expression with the configured prefix
 * map. Objects that are not Items are accepted untouched, and the condition argument plays no
 * part.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.FilterCondition;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.ValueFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xpath2.dm.Node;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.XPathParseException;

import java.io.Serializable;

/**
 *
 * 式にマッチするファクトをフィルタするフィルタです。
 *
 */
public class XPath2FactFilter implements ValueFilter, Serializable {

	// 名称
	private String name;

	// フィルタする式
	private String expression;

	// 接頭辞のマッピング
	private ExprNamespacePrefixMap namespacePrefixMap;

	public XPath2FactFilter(String name, String expression, ExprNamespacePrefixMap namespacePrefixMap) {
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
	 * アイテムのXPath2データモデルが未作成の場合は作成したい場合は
	 * XBRLDocumentContext#getXPath2DataModelManager() を利用すること
	 */
	public boolean accept(DocumentContext documentContext, Object object, FilterCondition condition) {
		// Requires an XBRLDocumentContext; other implementations fail the cast.
		XBRLDocumentContext context = (XBRLDocumentContext) documentContext;
		XPath2Evaluator evaluator = context.getXPath2Evaluator();
		Node xPath2DataModel;
		// Non-item targets, including null, pass the filter because there is no item node to test.
		if (!(object instanceof Item)) {
			return true; // ignore
		}
		Item item = (Item) object;
		 // アイテムのXPath2データモデルを取得
		xPath2DataModel = context.getXPath2DataModelManager().getXPath2DataModel(item);
		try{
		   // The expression is evaluated against the item's own node rather than its context's
		   // node. A parse or evaluation failure yields false, which rejects the fact.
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
	 * False means the result is the same for every FilterCondition.
	 */
	public boolean isConditionEffective() {
		return false;
	}
}

/*
 * Formats a fact by evaluating a stored XPath 2 expression against the data model of the fact's
 * item, then joining the string values of every result item with no separator. The expression and
 * prefix map come from the two-argument constructor or the setters and must be set before format
 * runs. The context must be an XBRLDocumentContext, which supplies both the evaluator and the data
 * model manager.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.FactInfo;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic.XBRLDocumentContext;
import com.belnonex.xml.xbrl.function.util.XPath2Evaluator;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;
import com.belnonex.xml.xpath2.expr.Variant;
import com.belnonex.xml.xpath2.expr.XPathParseException;

/**
 * XPath2の式でフォーマットするフォーマッタです。<br/>
 * このフォーマッタでフォーマットする場合、アイテムの XSLTでいうcurrent箇所に
 * コンテキストノードが設定されます。
 * <p>
 * [参照例]<br/> XPath2Formatterを設定する。<br/><pre>
 * XPath2Formatter formatter = new XPath2Formatter(prefixMap, expr);</pre>
 * 
 */
public class XPath2Formatter extends FormatterBase {

	/** 名前空間プレフィックスのマップ */
	private ExprNamespacePrefixMap namespacePrefixMap;

	/** フォーマットのためのXPathの式 */
	private String expression;

	/**
	 * コンストラクタです。
	 */
	public XPath2Formatter() {

	}

	/**
	 * コンストラクタです。
	 * 
	 * @param namespacePrefixMap
	 *            名前空間のプレフィックスのマップ
	 * @param expression
	 *            フォーマットのためのXPathの式
	 */
	public XPath2Formatter(ExprNamespacePrefixMap namespacePrefixMap,
			String expression) {
		// Only this constructor sets the name and description; the no-argument one leaves them
		// unset here.
		this.setName("xpath2");
		this.setDescription("xpath2");
		this.namespacePrefixMap = namespacePrefixMap;
		this.expression = expression;
	}

	/**
	 * InformationSourceを、指定に応じた値にフォーマットし、文字列として返します。
	 * InformationSourceは {@link FactInfo FactInfo} として扱います。
	 * 
	 * XPath2の式でフォーマットを行います。<br/>
	 * アイテムのXSLTでいうcurrent箇所に、コンテキストノードを設定します。
	 * アイテムがない場合、または評価に失敗した場合は空文字を返します。
	 * 
	 * @param context
	 *            DocumentContext
	 * @param source
	 *            フォーマットするInformationSource
	 * @return フォーマットした結果
	 */
	public String format(DocumentContext context, Object source) {
		// Throws ClassCastException for any other DocumentContext, or for a source that is not a
		// FactInfo.
		XBRLDocumentContext xcontext = (XBRLDocumentContext) context;
		XPath2Evaluator xpath2Evaluator = xcontext.getXPath2Evaluator();
		FactInfo fact = (FactInfo) source;
		if (fact.getItem() == null)
			return "";
		Item item = fact.getItem();
		try {
			// The item's data model node is the context for the expression, so relative paths in
			// it start at that item.
			Variant var = xpath2Evaluator.eval(xcontext
					.getXPath2DataModelManager().getXPath2DataModel(item),
					namespacePrefixMap, expression);
			StringBuffer sb = new StringBuffer();
			ItemIterator vi = var.convertToItemIterator();
			com.belnonex.xml.xpath2.dm.Item vii;
			// Items are concatenated directly, so a result sequence ("a", "b") becomes "ab"; an
			// empty sequence gives an empty string.
			while ((vii = vi.next()) != null) {
				sb.append(vii.getStringValue());
			}
			return sb.toString();
		} catch (XPathException e) {
			e.printStackTrace();
		} catch (XPathParseException e) {
			e.printStackTrace();
		}
		// Parse and evaluation errors are printed and then become an empty string, the same result
		// as a missing item, so callers cannot tell these cases apart.
		return "";
	}

	/**
	 * フォーマットのためのXPathの式を取得します。
	 * 
	 * @return フォーマットのためのXPathの式
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * フォーマットのためのXPathの式を設定します。
	 * 
	 * @param expression
	 *            フォーマットのためのXPathの式
	 */
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * 名前空間のプレフィックスのマップを取得します。
	 * 
	 * @return 名前空間のプレフィックスのマップ
	 */
	public ExprNamespacePrefixMap getNamespacePrefixMap() {
		return namespacePrefixMap;
	}

	/**
	 * 名前空間のプレフィックスのマップを設定します。
	 * 
	 * @param namespacePrefixMap
	 *            名前空間のプレフィックスのマップ
	 */
	public void setNamespacePrefixMap(ExprNamespacePrefixMap namespacePrefixMap) {
		this.namespacePrefixMap = namespacePrefixMap;
	}

}

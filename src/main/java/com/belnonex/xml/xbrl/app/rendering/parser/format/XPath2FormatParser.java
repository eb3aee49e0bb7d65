/*
 * Reads and writes the xpathFormat element of the intermediate rendering XML. Parsing lets the
 * base class build the formatter, then stores the element's expression attribute and its in-scope
 * namespace prefixes on it. Marshalling does the reverse: it writes the expression, then writes
 * the stored prefixes as namespace declarations on a new element.
 */
package com.belnonex.xml.xbrl.app.rendering.parser.format;

import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.FormatterBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.format.XPath2Formatter;
import com.belnonex.xml.xbrl.app.rendering.parser.ElementParserUtils;
import com.belnonex.xml.xbrl.app.rendering.parser.RenderingModelMarshalException;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementMarshallerManager;
import com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParserManager;
import com.belnonex.xml.xpath2.expr.ExprNamespacePrefixMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * FormatParser for XPath2-based formatters.
 */
public class XPath2FormatParser extends FormatParserBase {
	private static final String ELEMENT_XPATH_FORMAT = "xpathFormat",
	ATTR_EXPRESSION = "expression";


	/**
	 * @see com.belnonex.xml.xbrl.app.rendering.parser.StaticElementParser#parseElement(StaticElementParserManager, Element)
	 */
	public Object parseElement(StaticElementParserManager manager, Element element) throws RenderingModelMarshalException {
		// The base parse result is cast here, so a ClassCastException is thrown if the base class
		// returns any FormatterBase other than an XPath2Formatter.
		XPath2Formatter formatter = (XPath2Formatter)super.parseElement(manager, element);

		// Under DOM rules an absent expression attribute yields an empty string, not null, so the
		// formatter is never given null here.
		String expression = element.getAttribute(ATTR_EXPRESSION);
		// Prefixes are gathered from the element into a fresh map from the manager's evaluator, so
		// the prefix bindings in scope at parse time stay with the expression.
		ExprNamespacePrefixMap namespacePrefixMap = ElementParserUtils.createNamespacePrefixMap(
			manager.getXPath2Evaluator().createEmptyNamespacePrefixMap(), element);

		formatter.setExpression(expression);
		formatter.setNamespacePrefixMap(namespacePrefixMap);

		return formatter;
	}

	protected FormatterBase createFormatter() {
		return new XPath2Formatter();
	}

	public boolean isSupportedElement(Element element) {
		return ELEMENT_XPATH_FORMAT.equals(element.getLocalName());
	}

	/**
	 * Builds the element in the intermediate namespace and returns it without attaching it to
	 * parentNode; parentNode is used only to reach the owning document.
	 */
	protected Element createMarshalElement(Node parentNode, StaticElementMarshallerManager manager, Object obj) throws RenderingModelMarshalException {
		// xpathFormat要素の生成
		Element formatLElement = parentNode.getOwnerDocument().createElementNS(
			"http://www.belnonex.com/2007/xbrl/intermediate", ELEMENT_XPATH_FORMAT
		);

		XPath2Formatter formatter = (XPath2Formatter)obj;

		// 必須属性の書き込み（expression）
		formatLElement.setAttributeNS(null, ATTR_EXPRESSION, formatter.getExpression());

		// 名前空間宣言の出力
		ElementParserUtils.outputNamespaceDecls(formatLElement, formatter.getNamespacePrefixMap());

		return formatLElement;
	}

	public boolean isSupportedObject(Object obj) {
		return obj instanceof XPath2Formatter;
	}
}

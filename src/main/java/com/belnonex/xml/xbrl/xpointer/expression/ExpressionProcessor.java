package com.belnonex.xml.xbrl.xpointer.expression;

import com.belnonex.xml.xbrl.xlink.processor.XLinkProperties;
import com.belnonex.xml.xbrl.xpointer.processor.XPointerException;
import com.belnonex.xml.xbrl.xpointer.util.IdIndexHash;

import org.w3c.dom.Node;

/**
 * Parses and evaluates XPointer (XPath 1.0 with the XPointer functions) expressions.
 */
public class ExpressionProcessor {
	private VariableManager variables;
	private XPointerExpressionParser parser;

	public ExpressionProcessor(XLinkProperties properties, IdIndexHash idIndex) throws XPointerException {
		variables = new VariableManager(new NamespaceBindingMap());
		parser = new XPointerExpressionParser(variables, properties, idIndex);
	}

	public void setProperties(XLinkProperties properties) {
		parser.setLinkProperties(properties);
	}

	public VariableManager getVariableManager() {
		return variables;
	}

	/**
	 * Evaluates an expression.
	 *
	 * @param expression  the expression
	 * @param contextNode the context node (the document for an xpointer() part)
	 * @param hereNode    the node where the pointer appears, returned by here()
	 * @param originNode  the node the traversal starts from, returned by origin()
	 * @return the result
	 */
	public ExpressionResult evaluateExpression(String expression, Node contextNode, Node hereNode, Node originNode)
		throws XPointerException {
		Expression expr = parser.parse(expression);
		EvalContext context = new EvalContext(variables, null, contextNode, originNode, hereNode);
		return expr.evaluate(context).getResult();
	}
}

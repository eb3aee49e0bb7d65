package com.belnonex.xml.xpointer.expression;

import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.processor.XPointerException;
import com.belnonex.xml.xpointer.util.IdIndexHash;

import org.w3c.dom.Node;

/**
 * Parses and evaluates XPointer (XPath 1.0 with the XPointer functions) expressions.
 */
public class ExpressionProcessor {
    private VariableManager variables;
    private XPointerParser parser;

    public ExpressionProcessor(XLinkProperties properties, IdIndexHash idMap) throws XPointerException {
        variables = new VariableManager(new NamespaceBindingMap());
        parser = new XPointerParser(variables, properties, idMap);
    }

    public void setProperties(XLinkProperties properties) {
        parser.setProperties(properties);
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
        return expr.evaluate(new ExpressionContext(variables, contextNode, hereNode, originNode)).getResult();
    }
}

/*
 * Evaluates xpointer() scheme data as an expression with ExpressionProcessor and returns the
 * resulting location set. Before each evaluation it copies the current properties and the shared
 * namespace bindings into the interpreter, so setProperties calls and earlier xmlns() parts take
 * effect. A result whose type is not 1, or an empty set, raises a sub-resource error so the caller
 * tries the next part.
 */
package com.belnonex.xml.xpointer.processor;

import com.belnonex.xml.xlink.processor.XLinkProperties;
import com.belnonex.xml.xpointer.expression.ExpressionProcessor;
import com.belnonex.xml.xpointer.expression.ExpressionResult;
import com.belnonex.xml.xpointer.expression.NamespaceBindingMap;
import com.belnonex.xml.xpointer.location.LocationSet;
import com.belnonex.xml.xpointer.util.IdIndexHash;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

final class XPointerSchemeBasedProcessor extends AbstractSchemeBasedProcessor {
    private static final String SCHEME_NAME_XPOINTER = "xpointer";
    private ExpressionProcessor interpreter;

    public XPointerSchemeBasedProcessor(NamespaceBindingMap namespaceBindingMap, XLinkProperties properties, IdIndexHash idMap) {
        super(namespaceBindingMap, properties);
        interpreter = new ExpressionProcessor(properties, idMap);
    }

    public String getSchemeName() {
        return SCHEME_NAME_XPOINTER;
    }

    public LocationSet retrieve(String schemeData, Document document, Node fromNode, Node topLevelContext) {
        interpreter.setProperties(getXLinkProperties());
        interpreter.getVariableManager().setNamespaceBindingMap(getNamespaceBindingMap());
        // evaluateExpression takes topLevelContext before fromNode, the reverse of this method's
        // parameter order.
        ExpressionResult res = interpreter.evaluateExpression(schemeData, document, topLevelContext, fromNode);
        LocationSet node;
        if (1 == res.getResultType()) {
            node = res.getResultAsLocationSet();
            if (0 != node.size()) {
                return node;
            }
        }
        throw new XPointerException(XPointerException.XPTR_SUBRESOURCE_ERROR, 8215);
    }
}

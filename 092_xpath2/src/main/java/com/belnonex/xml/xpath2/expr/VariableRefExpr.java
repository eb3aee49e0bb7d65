/*
 * Resolves a variable by name through the ExprContext, passing the context item along. An unbound
 * name does not fail evaluation: error 3 is reported with the name's local part and namespace, and
 * a permanent empty-sequence variant is returned.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicQNameValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class VariableRefExpr extends ConvertibleVariantExpr {

    private final Name variableName;

    VariableRefExpr(Name variableName) {
        super();
        this.variableName = variableName;
    }

    public Variant eval(Item context, ExprContext exprContext)
        throws XPathException
    {
        Variant value = exprContext.getVariableValue(variableName, context);
        if (value==null) {
            new XPathExprException(3, new String[] { variableName.getLocalPart(), variableName.getNamespace() }, new AtomicQNameValue(variableName).toItemIterator(), null).report(exprContext);
            return new ItemIteratorVariant(NullItemIterator.getInstance()).makePermanent();
        }
        return value;
    }
}

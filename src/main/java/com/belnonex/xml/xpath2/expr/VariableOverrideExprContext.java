/*
 * Wraps an expression context to bind one variable name to a fixed value: lookups of that name
 * return the value and every other name is delegated to the wrapped context, so nesting wrappers
 * shadows bindings from the innermost outward.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

class VariableOverrideExprContext extends DelegateExprContext
{
    private final Name variableName;
    private final Variant variableValue;


    VariableOverrideExprContext( Name variableName, Variant variableValue, ExprContext origContext )
    {
        super( origContext );
        this.variableName = variableName;
        this.variableValue = variableValue;
    }


    public Variant getVariableValue( Name name, Item context )
	throws XPathException
    {
        if (variableName.equals( name ))
            return variableValue;

        return origContext.getVariableValue( name, context );
    }
}

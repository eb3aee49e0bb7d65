package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
   Class VariableOverrideContext

   Binds a single variable and delegates all other lookups to the original context.
 */
class VariableOverrideContext extends DelegateExprContext {

    private final Name name;
    private final Variant value;

    VariableOverrideContext(Name name, Variant value, ExprContext origContext) {
        super(origContext);
        this.name = name;
        this.value = value;
    }

    public Variant getVariableValue(Name varName, Item contextItem)
        throws XPathException
    {
        // Only this exact name is shadowed. Every other name, including unbound ones, goes to
        // origContext, so nested overrides resolve from the innermost outward.
        if (name.equals(varName)) return value;
        else return origContext.getVariableValue(varName, contextItem);
    }

}

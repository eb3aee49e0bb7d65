package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Immutable link in a chain of variable bindings. Lookups check this name first, so it hides an
 * equal name further down the chain.
 */
public class AddVariableSet implements VariableSet {
    private final Name name;
    private final VariantExpr expr;
    private final Variant variant;
    private final VariableSet rest;
    
    public AddVariableSet(Name name, VariantExpr expr, VariableSet rest) {
        this.name = name;
        this.expr = expr;
        this.variant = null;
        this.rest = rest;
    }
    
    public AddVariableSet(Name name, Variant variant, VariableSet rest)
        throws XPathException {
        this.name = name;
        this.expr = null;
        // The variant is made permanent once here, and getValue then returns that same object on
        // every lookup.
        this.variant = variant.makePermanent();
        this.rest = rest;
    }
    
    /**
     * If this variable set contains the given name.
     */
    public boolean contains(Name name) {
        return name.equals(this.name) || rest.contains(name);
    }
    /**
     * Return the value of a variable. Names other than the one added here
     * are looked up in the rest of the set.
     */
    public Variant getValue(Name name, Item contextItem, ExprContext context)
        throws XPathException {
        if (name.equals(this.name)) {
            if (variant != null) return variant;
            // A binding by expression is evaluated again on every lookup, with the caller's
            // context item; nothing is cached.
            return expr.eval(contextItem, context);
        }
        return rest.getValue(name, contextItem, context);
    }
}

/*
 * Exposes two named values to XPath evaluation, matched by local part only, with a delegate
 * variable set consulted first.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl.valset;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.XPathException;
import com.belnonex.xml.xpath2.expr.ExprContext;
import com.belnonex.xml.xpath2.expr.VariableSet;
import com.belnonex.xml.xpath2.expr.Variant;

/**
 * Variable set holding two named values, consulting a delegate set first
 */
public class RelationshipVariableSet implements VariableSet {
    String firstName = null;
    String secondName = null;
    Variant firstValue = null;
    Variant secondValue = null;
    VariableSet delegate = null;

    public RelationshipVariableSet(String firstName, String secondName, Variant firstValue, Variant secondValue, VariableSet delegate) {
        this.firstName = firstName;
        this.secondName = secondName;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.delegate = delegate;
    }

    /**
     * Reports only the two own names, not the delegate's, and ignores namespaces.
     */
    @Override
    public boolean contains(Name name) {
        if (firstName != null && name.getLocalPart().equals(firstName)) {
            return true;
        }
        if (secondName != null && name.getLocalPart().equals(secondName)) {
            return true;
        }
        return false;
    }

    /**
     * The delegate must be non-null; any delegate variable shadows a same-named own value, so for
     * example a delegate variable named like firstName hides firstValue.
     */
    @Override
    public Variant getValue(Name name, Item item, ExprContext context) throws XPathException {
        if (delegate.contains(name)) {
            return delegate.getValue(name, item, context);
        } else if (firstName != null && name.getLocalPart().equals(firstName)) {
            return firstValue;
        } else if (secondName != null && name.getLocalPart().equals(secondName)) {
            return secondValue;
        }
        return null;
    }
}

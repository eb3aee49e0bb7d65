package com.belnonex.xml.xbrl.inscrt.formula.table;

import com.belnonex.xml.xbrl.formula.BoundVariable;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * Binding values for assertion test
 */
public class BoundValue implements InputFact {
    /**
     * One variable can hold several values. valueIndex is the zero-based position of the value
     * this row shows.
     */
    private BoundVariable variable;
    private int valueIndex;
    
    public BoundValue (BoundVariable variable, int valueIndex){
        this.variable = variable;
        this.valueIndex = valueIndex;
    }

    /**
     * Returns variable name with the one-based value index
     */
    public QName getName() {
        // For example, local name "x" with valueIndex 0 gives "x[1]". The namespace is kept
        // unchanged.
        return new QName (variable.getNamespaceURI(), 
            variable.getLocalName()+"["+(valueIndex+1)+"]");
    }

    /**
     * Returns the bound value
     */
    public Object getValue() {
        return variable.getValue(valueIndex);
    }

    /**
     * Returns the bound value as a string
     */
    public String getValueAsString() {
        return variable.getValueAsString(valueIndex);
    }

}

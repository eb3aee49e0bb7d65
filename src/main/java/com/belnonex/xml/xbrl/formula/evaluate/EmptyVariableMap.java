/*
 * Supplies one shared variable map whose setValueImpl ignores every write; EVFLTuple installs it
 * to hide variables while a formula resource is initialized.
 */
package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.variable.evaluate.EVVariableResource;
import com.belnonex.xml.xpath2.expr.Variant;

public class EmptyVariableMap extends VariableMapImpl {
    
    private static final EmptyVariableMap THE_ONLY_INSTANCE = new EmptyVariableMap();
    
    private EmptyVariableMap() {
        
    }
    
    public static VariableMap getInstance() {
        return EmptyVariableMap.THE_ONLY_INSTANCE;
    }

    @Override
    protected void setValueImpl(String localName, EVVariableResource var, Variant value) {
        
    }
    
}

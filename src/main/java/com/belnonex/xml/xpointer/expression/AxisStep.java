package com.belnonex.xml.xpointer.expression;

import org.w3c.dom.Node;

//
// Implementation for AxisStep
//
//   Superclass: LocationStep
//

/**
 * <p><code>AxisStep</code> is an abstract class for axis analysis.
 * 
 */
abstract class AxisStep extends LocationStep {

    //------------------------------------
    // Constructor
    //------------------------------------

    /**
     * <p>Constructor.</p>
     */
    protected AxisStep() { }

    /**
     * <p>Contructor</p>
     */
    protected AxisStep(LocationTest locationTest) {
        // getPrincipalNodeType below is static, so AxisAttribute and AxisNamespace hide it rather
        // than override it. The class named in the call decides the result.
        super(locationTest);
    }

    
    //------------------------------------
    // Methods
    //------------------------------------
    
    /**
     * <p>Return principal node type.</p>
     */
    static short getPrincipalNodeType() { return Node.ELEMENT_NODE; }

}

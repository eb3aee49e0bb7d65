/*
 * Common base for axis steps, passing an optional location test up to AxisStep.
 */
package com.belnonex.xml.xbrl.xpointer.expression;

abstract class AbstractAxis extends AxisStep
{
    protected AbstractAxis(){
	super();
    }

    protected AbstractAxis(LocationTest test){
	super(test);
    }
}

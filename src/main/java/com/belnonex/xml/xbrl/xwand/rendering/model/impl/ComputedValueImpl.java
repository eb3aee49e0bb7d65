/*
 * Value of type TYPE_COMPUTE that stores its expression string exactly as given, without parsing
 * or checking it; the expression is null until setExpression runs.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.ComputedValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

/**
 * Value computed from an XPath expression, kept as a string.
 */
public class ComputedValueImpl extends ValueImpl implements ComputedValue
{
    String expression = null;

    public short getValueType()
    {
	return Value.TYPE_COMPUTE;
    }

    public String getExpression()
    {
	return expression;
    }

    public void setExpression( String expression )
    {
	this.expression = expression;
    }
}

/*
 * A value whose text is fixed and whose type is always the static constant. The no-argument
 * constructor leaves the text as "", while the String constructor stores its argument as given,
 * null included.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.StaticValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

public class StaticValueImpl extends ValueImpl implements StaticValue
{
    String value = "";

    public StaticValueImpl( String value )
    {
	this.value = value;
    }

    public StaticValueImpl()
    {
    }

    public short getValueType()
    {
	return Value.TYPE_STATIC;
    }

    public String getValue()
    {
	return value;
    }

    public void setValue( String v )
    {
	value = v;
    }
}

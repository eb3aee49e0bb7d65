/*
 * Value that reports the unit type code and may refer to a unit format rule; callers use
 * isFormatRefSet to learn whether getUnitFormatRule will return a rule or null.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.UnitFormatRule;
import com.belnonex.xml.xbrl.xwand.rendering.model.UnitValue;
import com.belnonex.xml.xbrl.xwand.rendering.model.Value;

public class UnitValueImpl extends ValueImpl implements UnitValue
{
    UnitFormatRule ufrule = null;

    public short getValueType()
    {
	return Value.TYPE_UNIT;
    }

    /**
     * True once a rule is set; setting null clears it again.
     */
    public boolean isFormatRefSet()
    {
	return ufrule != null;
    }

    public UnitFormatRule getUnitFormatRule()
    {
	return ufrule;
    }

    public void setUnitFormatRule( UnitFormatRule rule )
    {
	this.ufrule = rule;
    }
}

/*
 * An axis whose getAxisType always reports the self axis constant.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model.impl;

import com.belnonex.xml.xbrl.xwand.rendering.model.Axis;
import com.belnonex.xml.xbrl.xwand.rendering.model.SelfAxis;

public class SelfAxisImpl extends AxisImpl implements SelfAxis
{
    public short getAxisType()
    {
	return Axis.AXIS_TYPE_SELF;
    }
}

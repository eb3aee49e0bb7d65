/*
 * Unit selector contract: ElementUnitRef calls initialize with the instance, then accept per unit,
 * then dispose in a finally block.
 */
package com.belnonex.xml.xbrl.dm.ins2csv.group.definition.manual;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public interface UnitFilter
{
    public void initialize(Instance instance);
    public boolean accept(Unit unit);
    public void dispose();
}

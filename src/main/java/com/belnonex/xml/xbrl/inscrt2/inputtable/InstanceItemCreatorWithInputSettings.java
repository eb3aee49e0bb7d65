/*
 * An item creator that also exposes a decimals string and a unit.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

public interface InstanceItemCreatorWithInputSettings extends InstanceItemCreator {

    String getDecimals();

    Unit getUnit();
}

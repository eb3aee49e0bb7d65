package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * 単位を保持することを明確にするためのインタフェース。
 * The unit is the one a new fact created under the filter is given.
 */
public interface UnitHolder {

    Unit getUnit();

}

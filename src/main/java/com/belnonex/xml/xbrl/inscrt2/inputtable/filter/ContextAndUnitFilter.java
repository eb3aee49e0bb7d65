/*
 * Column filter that matches elements against an optional context and an optional unit, set
 * through the constructor or the setters; a null field places no constraint. Matching is by
 * identity, so an equal but distinct Context or Unit object does not match.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.filter;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.NumericItem;
import com.belnonex.xml.xbrl.xwand.instance.Tuple;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * コンテキストと単位が一致する値を通すフィルタです。設定されていない方は判定しません。
 */
public class ContextAndUnitFilter extends DefaultNamedFilter {

    private Context context;
    private Unit unit;

    public ContextAndUnitFilter() {
    }

    public ContextAndUnitFilter(Context context, Unit unit) {
        this.context = context;
        this.unit = unit;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public boolean accept(Object userElem, Object condition) {
        // Tuples always pass, whatever the context or unit settings.
        if (userElem instanceof Tuple) return true;
        if (userElem instanceof Context) return context == null || userElem == context;
        if (userElem instanceof Unit) return unit == null || userElem == unit;
        if (userElem instanceof Item) {
            Item item = (Item) userElem;
            if (context != null && item.getContext() != context) return false;
            // When a unit is set, a non-numeric item has no unit to compare and is rejected; for
            // example, with unit U set, a string item in the right context fails.
            if (unit != null && (!(item instanceof NumericItem) || ((NumericItem) item).getUnit() != unit)) return false;
            return true;
        }
        // Any other element type is rejected.
        return false;
    }
}

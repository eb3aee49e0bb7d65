/*
 * Holds an ordered list of target units, appended one at a time and read back by position, plus
 * one result unit set separately.
 */
package com.belnonex.xml.xbrl.inscrt2.optimize.optimizer.util;

import com.belnonex.xml.xbrl.xwand.instance.Unit;

import java.util.ArrayList;
import java.util.List;

public class UnitOptimizeInfo {

    private List targetUnits = new ArrayList(5);

    /**
     * Stays null until setResultUnit is called.
     */
    private Unit resultUnit;

    public int getTargetUnitCount() {
        return targetUnits.size();
    }

    /**
     * Valid indexes run from zero to getTargetUnitCount() minus one; others throw
     * IndexOutOfBoundsException.
     */
    public Unit getTargetUnit(int index) {
        return (Unit)targetUnits.get(index);
    }

    public void addTargetUnit(Unit unit) {
        targetUnits.add(unit);
    }

    public Unit getResultUnit() {
        return resultUnit;
    }

    public void setResultUnit(Unit resultUnit) {
        this.resultUnit = resultUnit;
    }
}

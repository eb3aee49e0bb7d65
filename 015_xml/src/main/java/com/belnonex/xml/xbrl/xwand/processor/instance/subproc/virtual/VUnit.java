/*
 * Holds an Instance and a unit id fixed at construction, plus a Unit that stays null until setUnit
 * supplies it, so a unit reference can be recorded before its Unit object exists.
 */
package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public final class VUnit
    implements VComponent
{
    private Instance instance;
    private Unit unit;
    private String id;


    public VUnit(Instance instance, String id)
    {
        this.instance = instance;
        this.id = id;
    }


    public Instance getInstance()
    {
        return instance;
    }


    public String getId()
    {
        return id;
    }


    public Unit getUnit()
    {
        return unit;
    }


    public void setUnit(Unit unit)
    {
        this.unit = unit;
    }
}

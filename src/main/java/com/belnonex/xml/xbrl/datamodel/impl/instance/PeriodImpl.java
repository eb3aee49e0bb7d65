package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Period;

import java.io.Serializable;

/**
 * A root class of period components.
 * Such classes can specify a period, which is indicated by an element of the context component.
 *
 */
public abstract class PeriodImpl implements Period, Serializable {
    /**
     * Creates a new period component.
     */
    public PeriodImpl(){
    }
}

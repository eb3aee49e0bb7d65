package com.belnonex.xml.xbrl.datamodel.impl.instance;

import com.belnonex.xml.xbrl.datamodel.instance.Unit;

import java.io.Serializable;

/**
 * A root class of unit classes.
 *
 * Unit components in XBRL specify a unit to apply to facts.
 *
 */
public abstract class UnitImpl implements Unit, Serializable {

    /**
     * Constructs a new unit component.
     */
    public UnitImpl(){
    }

}

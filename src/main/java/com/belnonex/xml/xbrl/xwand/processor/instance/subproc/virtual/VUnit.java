package com.belnonex.xml.xbrl.xwand.processor.instance.subproc.virtual;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
* A wrapper for a unit reference.
*  Each {@code VUnit} instance is associated
* with the real {@link Instance} object
* and points to the real {@link Unit} object
* it refers to.
*/
public final class VUnit implements VComponent {

    private Instance m_instance;
    private Unit m_unit;
    private String m_id;

    /**
     * The unit stays null until setUnit binds it, so getUnit returns null before then. The id is
     * kept as given.
     */
    public VUnit(Instance instance, String id) {
        m_instance = instance;
        m_id = id;
    }

    public Instance getInstance() {
        return (m_instance);
    }

    public String getId() {
        return (m_id);
    }

    public Unit getUnit() {
        return (m_unit);
    }

    public void setUnit(Unit unit) {
        m_unit = unit;
    }

}

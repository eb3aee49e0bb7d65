/*
 * Wraps a single Unit reference with a getter and setter, and declares a type token and three
 * event types that this class never fires. The unit starts null, and the setter neither copies nor
 * checks its argument.
 */
package com.belnonex.xml.xbrl.inscrt2.model;

import com.belnonex.xml.xbrl.framework.common.model.Model;
import com.belnonex.xml.xbrl.framework.common.model.ModelEventType;
import com.belnonex.xml.xbrl.framework.common.model.ModelType;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

public class UnitModel implements Model {
    public static final ModelType TYPE = new ModelType();

    public static final ModelEventType UNIT_ADDED = new ModelEventType();
    public static final ModelEventType UNIT_REMOVED = new ModelEventType();
    public static final ModelEventType UNIT_EDITED = new ModelEventType();

    private Unit unit;

    public UnitModel() {
    }

    public boolean isModelTypeSupported(ModelType type) {
        return TYPE.isModelTypeSupported(type);
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }
}

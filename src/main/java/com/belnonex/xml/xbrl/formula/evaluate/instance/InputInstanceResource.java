/*
 * Wraps a parameter value as an input instance and sorts it by runtime type into either plain
 * instances or dimensional instances. A single object is wrapped into a one-element array. A value
 * of any other type, including null, leaves both getters returning null.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class InputInstanceResource extends InstanceResource {
    public InputInstanceResource(String namespaceURI, 
                                 String localName, 
                                 Object value) {
        super(namespaceURI, localName, value);
        setInstanceInfo(value);
    }

    public InputInstanceResource(FLInstance flInstance, Object value) {
        super(flInstance, value);
        setInstanceInfo(value);
    }

    /**
     * These initializers run right after super(...) returns and before setInstanceInfo in the
     * constructor body, so the explicit nulls do not overwrite what setInstanceInfo stores.
     */
    private Instance[] instances = null;
    private DimensionalInstance[] dimInstances = null;

    public Instance[] getInstances() {
        return instances;
    }

    public DimensionalInstance[] getDimensionalInstances() {
        return dimInstances;
    }

    private void setInstanceInfo(Object value) {
        if (value instanceof Instance[]) {
            instances = (Instance[])value;
        } else if (value instanceof Instance) {
            instances = new Instance[] { (Instance)value };
        } else if (value instanceof DimensionalInstance[]) {
            dimInstances = (DimensionalInstance[])value;
        } else if (value instanceof DimensionalInstance) {
            dimInstances = new DimensionalInstance[] 
            { (DimensionalInstance)value };
        }
    }
}

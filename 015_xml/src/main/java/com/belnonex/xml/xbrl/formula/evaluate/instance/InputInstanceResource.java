/*
 * Wraps an input object and sorts it by runtime type into either plain instances or dimensional
 * instances, wrapping a single object in a one-element array.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

public class InputInstanceResource extends InstanceResource {

    private Instance[] instances = null;
    private DimensionalInstance[] dimensionalInstances = null;

	public InputInstanceResource(String fl_resname,
								 String fl_uri,
								 Object inputobj) {
		super(fl_resname, fl_uri, inputobj);
		storeInstances(inputobj);
	}

	public InputInstanceResource(FLInstance flinstance, Object inputobj) {
		super(flinstance, inputobj);
		storeInstances(inputobj);
	}

    public Instance[] getInstances() {
        return instances;
    }

    public DimensionalInstance[] getDimensionalInstances() {
        return dimensionalInstances;
    }

    /**
     * Only the first matching type is stored. Any other object, including null, leaves both arrays
     * null, and the getters then return null rather than empty arrays.
     */
    private void storeInstances(Object obj) {
		if (obj instanceof Instance[]) {
            instances = (Instance[])obj;
		} else if (obj instanceof Instance) {
            instances = new Instance[1];
			instances[0] = (Instance)obj;
		} else if (obj instanceof DimensionalInstance[]) {
            dimensionalInstances = (DimensionalInstance[])obj;
		} else if (obj instanceof DimensionalInstance) {
            dimensionalInstances = new DimensionalInstance[1];
			dimensionalInstances[0] = (DimensionalInstance)obj;
		}
	}
}

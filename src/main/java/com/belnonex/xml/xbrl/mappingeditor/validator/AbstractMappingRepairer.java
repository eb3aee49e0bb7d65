/*
 * Base for repairers of mapping errors. Each collaborator is read from the property store
 * inherited from AbstractDataRepairer and cast to its type. The keys are the same strings that
 * MappingDataRepairerManager defines as constants.
 */
package com.belnonex.xml.xbrl.mappingeditor.validator;

import com.belnonex.xml.xbrl.framework.common.Editor;
import com.belnonex.xml.xbrl.mapping.model.Mapping;
import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.AbstractDataRepairer;

public abstract class AbstractMappingRepairer extends AbstractDataRepairer {

	protected MapValueAccessor getFromMapValueAccessor() {
		return (MapValueAccessor)this.getProperty("fromMapValueAccessor");
	}

	protected MapValueAccessor getToMapValueAccessor() {
		return (MapValueAccessor)this.getProperty("toMapValueAccessor");
	}

	protected MapValueAccessor getTargetMapValueAccessor() {
		// The side flag chooses which accessor a repair works against.
		return isFrom() ? getFromMapValueAccessor() : getToMapValueAccessor();
	}
	
	protected Editor getEditor() {
		return (Editor)this.getProperty("editor");
	}
	
	protected boolean isFrom() {
	    Boolean value = (Boolean)getProperty("isFrom");
	    // When no isFrom property is set, the code treats it as the from side, so the from
	    // accessor is the default target.
	    if(value == null) {
	        return true;
	    }
	    return value.booleanValue();
	}

	public Mapping[] getMappings() {
		Object[] errorObjects = getTarget().getErrorObjects();
		
		// Every error object of the target must be a Mapping, or the cast throws
		// ClassCastException; an empty error list gives an empty array.
		Mapping[] mappings = new Mapping[errorObjects.length];
		for (int i = 0; i < mappings.length; i++) {
			mappings[i] = (Mapping)errorObjects[i];
		}
		
		return mappings;
	}
}

/*
 * Base for mapping validators, which receive both value accessors and the side flag through the
 * constructor instead of looking them up in a property store as the repairers do.
 */
package com.belnonex.xml.xbrl.mappingeditor.validator;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.AbstractDataValidator;

public abstract class AbstractMappingValidator extends AbstractDataValidator {

	protected MapValueAccessor fromAccessor;
	protected MapValueAccessor toAccessor;
	protected boolean isFrom;

	protected AbstractMappingValidator(MapValueAccessor fromAccessor,
			MapValueAccessor toAccessor,
	 boolean isFrom) {
		this.fromAccessor = fromAccessor;
		this.toAccessor = toAccessor;
		this.isFrom = isFrom;
	}

	protected MapValueAccessor getTargetMapValueAccessor() {
		// The isFrom value passed to the constructor selects the accessor that validation targets,
		// so true means the from accessor.
		return isFrom ? this.fromAccessor : this.toAccessor;
	}

	protected MapValueAccessor getFromMapValueAccessor() {
		return this.fromAccessor;
	}

	protected MapValueAccessor getToMapValueAccessor() {
		return this.toAccessor;
	}

	protected boolean isFrom() {
		return this.isFrom;
	}
}

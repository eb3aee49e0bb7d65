/*
 * Groups the three XBRL mapping checks (namespace, element declaration and filter consistency)
 * into one composite validator.
 */
package com.belnonex.xml.xbrl.mappingeditor.xbrl.validator;

import com.belnonex.xml.xbrl.mapping.processor.MapValueAccessor;
import com.belnonex.xml.xbrl.mappingeditor.datavalidator.AbstractCompositeDataValidator;

/**
 * XBRL Mapping validator
 */
public class XBRLMappingValidator extends AbstractCompositeDataValidator {

	/**
	 * Each child gets the same accessors and isFrom flag, so all three inspect the same side of
	 * the mappings against the same instance.
	 */
	public XBRLMappingValidator(MapValueAccessor source, MapValueAccessor target, boolean isFrom) {
		add(new XBRLNamespaceValidator(source, target, isFrom));
		add(new XBRLElementValidator(source, target, isFrom));
		add(new XBRLFilterConsistencyValidator(source, target, isFrom));
	}

	public String getName() {
		return "XBRL";
	}

	public String getDescription() {
		return "XBRL Mapping Validator";
	}

}

/*
 * Extends the module contract with overloads that also receive the ValidationTarget, so an
 * implementation can read the target's type code and its system ids.
 */
package com.belnonex.xml.xbrl.service.validation.custom;

import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationTarget;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public interface AdvancedCustomValidationModule extends CustomValidationModule {

	public boolean canValidate(TaxonomySet taxSet, Instance instance, ValidationTarget target);
	public ValidationSummaryInfo validate(TaxonomySet taxSet, Instance instance, ValidationTarget target);
}

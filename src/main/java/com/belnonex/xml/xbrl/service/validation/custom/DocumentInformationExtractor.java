/*
 * Contract for add-ons that pull document details out of a taxonomy set and instance as
 * DocumentInformationComponent entries. CustomValidationModuleManager loads these from the add-on
 * directory or the class list. They share the module's id, name, description, initialize and clean
 * methods.
 */
package com.belnonex.xml.xbrl.service.validation.custom;

import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.xwand.instance.CalculationOption;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public interface DocumentInformationExtractor {
	
	public String getId();
	
	public String getName();
	
	public String getDescription();

	public void initialize(PropertyOrganizer propOrganizer, ValidationOption validationOption);

	public void clean();

	/**
	 * Reports whether this extractor applies to the given taxonomy set and instance.
	 */
	public boolean isAvailable(TaxonomySet taxSet, Instance instance);
	
	public DocumentInformationComponent[] extractDocumentInformation(TaxonomySet taxSet, Instance instance);
	
	public CalculationOption getCalculationOption(Instance instance);
	
}

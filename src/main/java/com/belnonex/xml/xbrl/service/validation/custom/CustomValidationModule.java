/*
 * Contract for a pluggable validator. CustomValidationModuleManager finds implementations in an
 * add-on directory or a listed class, and holds them in registration order. It covers
 * identification, setup and cleanup, validation that returns a ValidationSummaryInfo, property
 * load and save, an enabled switch, report and message-mapper hooks, and whether taxonomy
 * validation is offered.
 */
package com.belnonex.xml.xbrl.service.validation.custom;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapperExtension;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import org.w3c.dom.Document;

public interface CustomValidationModule {
	
	/** 
	 * returns caracterizing id of this module. This should be setted at this module itself.
	 */
	public String getId();
	
	/**
	 * The manager prints this name when it loads the module from the class list, and returns it
	 * from getName(index).
	 */
	public String getName();

	public String getDescription();

	public void initialize(PropertyOrganizer propOrganizer, ValidationOption validationOption);

	public void clean();

	public void setMessageHandler(ServiceMessageHandler messageHandler);
	
	public void setLRR(LinkRoleRegistryDataModel lrr);

	public boolean canValidate(TaxonomySet taxSet, Instance instance);

	public ValidationSummaryInfo validate(TaxonomySet taxSet, Instance instance);

	public void loadProperties(ConfigProperties props);

	public void saveProperties(ConfigProperties props);

	/**
	 * This flag belongs to the module itself, apart from the enabled flag in the manager's item
	 * wrapper.
	 */
	public boolean isEnabled();

	public ReportCreationEventHandler getReportCreaterEventHandler();

	public ExceptionMessageMapperExtension loadMessageMapper(Document doc);
	
	public void setEnabled(boolean enabled);
	
	public boolean isTaxonomyValidationAvailable();
	
}

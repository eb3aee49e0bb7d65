/*
 * Connects an EDGAR Manual rule checker to the host's custom validation module framework: it reads
 * and writes its settings through ConfigProperties, runs the validator on an instance, and turns
 * the collected exceptions into a ValidationSummaryInfo. During validate, the inner
 * DefaultValidationHandler receives each rule exception, echoes it to the optional
 * ServiceMessageHandler and stores it in secExceptionList, which addErrorInfo then groups by code
 * and sorts. That list and the last instance's system id stay in fields, so
 * getReportCreaterEventHandler builds its log writer from the most recent run. A nested Swing
 * component edits the registrant name, CIK and reporting period on the option object that the
 * validator itself holds.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.service;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo.ErrorCountValidationSummarySubInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo.ValidationSummaryErrorInfo;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.tool.service.component.CustomValidationModuleEx;
import com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapperExtension;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapperExtensionBase;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationHandler;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationOption;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidator;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidatorFactory;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidationOptionInternal;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidationSectionInfo;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.plugin.gui.EDGARManualValidationSettingPanel;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARManualValidationExceptionList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.w3c.dom.Document;

public class EDGARManualValidatorAddOn implements CustomValidationModuleEx {
	public static final String ADDON_NAME = "EDGAR Manual Validation";
	public static final String ADDON_ID = "EDGAR_Manual_Validation";
	public static final String ADDON_DESCRIPTION = "EDGAR Manual Validation. Rules are defined in ";

	private static final String PROP_PROCESS="processEDGARManual";
	private static final String PROP_TAXONOMY_FILE_LIST_LOCATION="EDGARTaxonomyFileListLocation";
	private static final String PROP_REGISTRANT_NAME="EDGARManualRegistrantName";
	private static final String PROP_CIK_CODE="EDGARManualCIKCode";
	private static final String PROP_REPORT_START_DATE="EDGARManualReportStartDate";
	private static final String PROP_REPORT_END_DATE="EDGARManualReportEndDate";
	
	private static final String ELEM_EXCEPTION="EDGARManualException";
	
	private ServiceMessageHandler handler = null;
	/**
	 * Filled by DefaultValidationHandler during validate and cleared at the start of each run;
	 * read afterwards by the summary and the report writer.
	 */
	private EDGARManualValidationExceptionList secExceptionList = new EDGARManualValidationExceptionList();
	/**
	 * System id of the instance last passed to validate, handed to the report writer.
	 */
	private String testSysid = "";
	private EDGARManualValidator validator = EDGARManualValidatorFactory.newInstance().newValidator();
	/**
	 * Taken from the validator once at construction, so loadProperties and saveProperties work on
	 * the validator's own option object.
	 */
	private EDGARManualValidationOption option = validator.getValidationOption();
	private ValidationModuleDetailComponent detailComponent;
	private ExceptionMessageMapper messageMapper;
	private XBRLEntityResolver entityResolver;
	/**
	 * Set by loadProperties (true when the property is absent) or setEnabled; this class only
	 * stores and reports it.
	 */
	private boolean enabled;
	
	public EDGARManualValidatorAddOn() {
		// If building the Swing panel throws anything, detailComponent stays null and
		// getDetailComponent returns null.
		try {
			detailComponent = new ValidationModuleDetailComponentImpl();
		} catch(Throwable t) {
		}
	}
	
	public EDGARManualValidator getValidator() {
		return this.validator;
	}
	
	public EDGARManualValidationOption getOption() {
		return this.validator.getValidationOption();
	}
	
	public String getName() {
		return ADDON_NAME;
	}
	
	public String getId() {
		return ADDON_ID;
	}
	
	public String getDescription() {
		return ADDON_DESCRIPTION + (validator != null ? validator.getDocumentLocation(): "");
	}
	
	public static CustomValidationModule newAddOn() {
		return new EDGARManualValidatorAddOn();
	}
	
	public void initialize(PropertyOrganizer properties, ValidationOption option) {
		this.messageMapper = properties.getMessageMap();
		this.entityResolver = properties.getEntityResolver();
	}
	
	public void clean() {
		this.messageMapper = null;
		this.handler = null;
		this.secExceptionList = null;
		this.testSysid = null;
		this.validator = null;
		this.option = null;
		this.detailComponent = null;
		this.entityResolver = null;
	}
	
	public void setMessageHandler(ServiceMessageHandler handler) {
		this.handler = handler;
	}

	public void setLRR(LinkRoleRegistryDataModel lrr) {
	}

	public boolean isEnabled() {
		return this.enabled;
	}
	
	public void setEnabled(boolean status) {
		this.enabled = status;
	}
	
	public void loadProperties(ConfigProperties properties) {
		
		String process = properties.getProperty(PROP_PROCESS);
		
		// A missing property counts as enabled; any value other than "true" in any case disables
		// the module.
		if (process == null || "true".equalsIgnoreCase(process)) {
			this.enabled = true;
		} else {
			this.enabled = false;
		}
		
		String listPath = properties.getProperty(PROP_TAXONOMY_FILE_LIST_LOCATION);
		if (listPath != null) {
			// "-" is a marker meaning no taxonomy list location; an absent property leaves the
			// current location unchanged.
			if ("-".equals(listPath)) {
				this.option.setTaxonomyFileListLocation(null);
			} else {
				this.option.setTaxonomyFileListLocation(listPath);
			}
		}
		
		// The three setters run in order inside one try, so an exception from one skips the ones
		// after it and earlier values stay applied.
		try {
			this.option.setOfficialRegistrantName(properties.getProperty(PROP_REGISTRANT_NAME));
			this.option.setCIKCode(properties.getProperty(PROP_CIK_CODE));
			this.option.setReportingPeriod(properties.getProperty(PROP_REPORT_START_DATE), properties.getProperty(PROP_REPORT_END_DATE));
		} catch(Exception ignore) {
		}
	}

	public void saveProperties(ConfigProperties properties) {
		// The enabled flag is written on every save.
		properties.setProperty(PROP_PROCESS, enabled);
		
		// The list location is written only when it differs from this hard-coded address.
		if (!"https://www.sec.gov/info/edgar/edgartaxonomies.xml".equals(this.option.getTaxonomyFileListLocation())) {
			properties.setProperty(PROP_TAXONOMY_FILE_LIST_LOCATION, this.option.getTaxonomyFileListLocation());
		}
		// Empty or null values are not written, leaving any previously stored key untouched.
		if (this.option.getOfficialRegistrantName() != null && this.option.getOfficialRegistrantName().length() > 0) {
			properties.setProperty(PROP_REGISTRANT_NAME, this.option.getOfficialRegistrantName());
		}
		if (this.option.getCIKCode() != null && this.option.getCIKCode().length() > 0) {
			properties.setProperty(PROP_CIK_CODE, this.option.getCIKCode());
		}
		if (this.option.getReportingPeriodStart() != null && this.option.getReportingPeriodStart().length() > 0) {
			properties.setProperty(PROP_REPORT_START_DATE, this.option.getReportingPeriodStart());
		}
		if (this.option.getReportingPeriodEnd() != null && this.option.getReportingPeriodEnd().length() > 0) {
			properties.setProperty(PROP_REPORT_END_DATE, this.option.getReportingPeriodEnd());
		}
	}
	
	/**
	 * Only the instance is needed; the taxonomy set is not consulted.
	 */
	public boolean canValidate(TaxonomySet taxonomySet, Instance instance) {
		if (instance != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Synchronized because each run resets and refills the shared testSysid, secExceptionList and
	 * the validator's handler and resolver.
	 */
	public synchronized ValidationSummaryInfo validate(TaxonomySet taxonomySet, Instance instance) {
		if (instance == null) {
			return null;
		}
		testSysid = instance.getSystemId();
		// Clearing first keeps the counts and the report from mixing in exceptions from an earlier
		// run.
		secExceptionList.clear();
		
		this.validator.setEntityResolver(entityResolver);
		DefaultValidationHandler handler = new DefaultValidationHandler();
		this.validator.setValidationHandler(handler);
		// DefaultValidationHandler appends to secExceptionList while this call runs, so the counts
		// below reflect this run.
		validator.validate(instance);
		
		ValidationSummaryInfo summary = new ValidationSummaryInfo(getName());
		summary.add(new ErrorCountValidationSummarySubInfo("Error",secExceptionList.getErrorCount()));
		summary.add(new ErrorCountValidationSummarySubInfo("Warning",secExceptionList.getWarningCount()));
		
		addErrorInfo(summary, secExceptionList);
		
		return summary;
	}
	
	/**
	 * Builds one ValidationSummaryErrorInfo per error code and per warning code that has at least
	 * one exception, sorts them and appends them to the summary after the two count entries.
	 */
	private void addErrorInfo(ValidationSummaryInfo summary, EDGARManualValidationExceptionList info) {
		List list = new ArrayList();
		
		Iterator itErrorCodes = info.getErrorKeys();
		while(itErrorCodes.hasNext()) {
			String key = (String)itErrorCodes.next();
			List exceptions = info.getErrorExcepitons(key);
			if (exceptions != null && exceptions.size() > 0) {
				ValidationSummaryErrorInfo errorSummary = new ValidationSummaryErrorInfo("Error",key);
				errorSummary.addExceptions(exceptions);
				list.add(errorSummary);
			}
		}
		Iterator itWarnCodes = info.getWarningKeys();
		while(itWarnCodes.hasNext()) {
			String key = (String)itWarnCodes.next();
			List exceptions = info.getWarningExceptions(key);
			if (exceptions != null && exceptions.size() > 0) {
				ValidationSummaryErrorInfo errorSummary = new ValidationSummaryErrorInfo("Warning",key);
				errorSummary.addExceptions(exceptions);
				list.add(errorSummary);
			}
		}
		
		// Orders first by level string, so "Error" entries precede "Warning", then by section code
		// compared numerically per part via compareSection.
		Collections.sort(list, new Comparator() {
			public int compare(Object arg0, Object arg1) {
				ValidationSummaryErrorInfo ei0 = (ValidationSummaryErrorInfo)arg0;
				ValidationSummaryErrorInfo ei1 = (ValidationSummaryErrorInfo)arg1;

				int result = ei0.getLevel().compareTo(ei1.getLevel());
				if (result != 0) {
					return result;
				}
				else {
					return compareSection(ei0.getCode(), ei1.getCode());
				}
			}
		});
		
		int size = list.size();
		for(int i = 0; i < size; i++) {
			summary.add((ValidationSummaryErrorInfo)list.get(i));
		}
	}
	
	public ValidationModuleDetailComponent getDetailComponent() {
		return this.detailComponent;
	}

	/**
	 * Built from the fields of the last validate call; the section list is supplied only when the
	 * option is the internal implementation, otherwise null.
	 */
	public ReportCreationEventHandler getReportCreaterEventHandler() {
		EDGARManualValidationSectionInfo[] sections = null;
		if (option instanceof EDGARManualValidationOptionInternal) {
			sections = ((EDGARManualValidationOptionInternal)option).getAllSections();
		}
		return new EDGARManualValidationExceptionListLogWriter(testSysid, sections, secExceptionList, messageMapper);
	}

	/**
	 * Returns null when the document cannot be loaded into the mapper, so callers must check for
	 * it.
	 */
	public ExceptionMessageMapperExtension loadMessageMapper(Document doc) {
		EDGARManualExceptionMessageMapper handler = new EDGARManualExceptionMessageMapper();
		if (handler.loadMessageMapper(doc)) {
			return handler;
		} else {
			return null;
		}
	}
	
	public boolean isTaxonomyValidationAvailable() {
		return false;
	}
	
	/**
	 * Every callback, whatever its level, adds the exception to secExceptionList; the
	 * ServiceMessageHandler echo, prefixed with the level, happens only when one has been set.
	 */
	class DefaultValidationHandler implements EDGARManualValidationHandler {
		public void fatalError(EDGARManualValidationException ex) {
			if (handler != null) {
				handler.fatalError("[Fatal Error] " + ex.getMessage());
			}
			secExceptionList.addException(ex);
		}

		public void error(EDGARManualValidationException ex) {
			if (handler != null) {
				handler.error("[Error] " + ex.getMessage());
			}
			secExceptionList.addException(ex);
		}

		public void warning(EDGARManualValidationException ex) {
			if (handler != null) {
				handler.warning("[Warning] " + ex.getMessage());
			}
			secExceptionList.addException(ex);
		}

		public void message(EDGARManualValidationException ex) {
			if (handler != null) {
				handler.message("[Message] " + ex.getMessage());
			}
			secExceptionList.addException(ex);
		}
	}

	/**
	 * Compares two dotted section codes after zero-padding each part, so numbers order numerically
	 * rather than by plain string order.
	 */
	private int compareSection(String arg0, String arg1) {
		String section0 = getSectionStringForCompare(arg0);
		String section1 = getSectionStringForCompare(arg1);
		
		return section0.compareTo(section1);
	}

	/**
	 * Pads each dot-separated part shorter than two characters with a leading zero and joins them,
	 * e.g. "6.5.16" gives "060516" and "6.10.2" gives "061002", so 6.5.16 sorts before 6.10.2
	 * although plain string order puts "6.10.2" first; "6.5" gives "0605", a prefix of "060516",
	 * so it sorts first.
	 */
	private String getSectionStringForCompare(String sectionNumber) {
		StringBuffer buf = new StringBuffer();
		StringTokenizer st = new StringTokenizer(sectionNumber, ".");
		while(st.hasMoreTokens()) {
			String t = st.nextToken();
			if (t.length() < 2) {
				t = "0" + t;
			}
			buf.append(t);
		}
		return buf.toString();
	}

	/**
	 * Message mapper that reads elements named by ELEM_EXCEPTION and keys
	 * EDGARManualValidationException instances by their section.
	 */
	private static class EDGARManualExceptionMessageMapper extends ExceptionMessageMapperExtensionBase {
		public EDGARManualExceptionMessageMapper() {
			super(ELEM_EXCEPTION, EDGARManualValidationException.class);
		}
		
		protected String getKey(Exception ex) {
			EDGARManualValidationException secEx = (EDGARManualValidationException)ex;
			return secEx.getSection();
		}
	}
	
	
	/**
	 * Settings panel shown in the host's validation options; it edits the option of the first
	 * EDGAR add-on found in the module manager.
	 */
	private static class ValidationModuleDetailComponentImpl extends ValidationModuleDetailComponent {
		EDGARManualValidationSettingPanel panel = new EDGARManualValidationSettingPanel(false);
		/**
		 * Last form validation event from the panel, resent by validateForms.
		 */
		FormValidationEvent event;
		boolean strictMode = true;
		EDGARManualValidationOption option;
		
		public ValidationModuleDetailComponentImpl() {
			super();
			setLayout(new BorderLayout());
			add(panel, BorderLayout.NORTH);
			
			// Stores each panel event and forwards it through notifyValidationResult.
			panel.addFormValidationHandler(new FormValidationHandler() {
				public void formValidated(FormValidationEvent e) {
					event = e;
					validateForms();
				}
			});
			// Runs after the listener is registered, so any event the panel fires from this call
			// reaches it.
			panel.validateForms();
		}
		
		public boolean isEditable() {
			return true;
		}

		public void setEditable(boolean flag) {
		}

		/**
		 * Strict option mode forbids empty values in the panel; the loop binds to the first
		 * EDGARManualValidatorAddOn in the manager and copies its option into the fields, leaving
		 * option null when none is registered.
		 */
		public void setOption(ValidationOption option) {
			strictMode = option.isStrictOptionMode();
			panel.setEmptyValueAllowed(!strictMode);
			CustomValidationModuleManager manager = option.getCustomValidationModuleManager();
			int size = manager.getCustomValidationModuleCount();
			
			for(int i = 0; i < size; i++) {
				CustomValidationModule addon = manager.getCustomValidationModule(i);
				if (addon instanceof EDGARManualValidatorAddOn) {
					EDGARManualValidatorAddOn gc = (EDGARManualValidatorAddOn)addon;
					
					this.option = gc.getOption();
					panel.setStartDate(this.option.getReportingPeriodStart());
					panel.setEndDate(this.option.getReportingPeriodEnd());
					panel.setCIK(this.option.getCIKCode());
					panel.setRegistrantName(this.option.getOfficialRegistrantName());
					break;
				}
			}
		}

		/**
		 * Does nothing until setOption has found an add-on; dates and CIK go through
		 * StringUtils.getNonEmptyString, while the registrant name is passed as typed.
		 */
		public void updateOption() {
			if (option != null) {
				option.setReportingPeriod(StringUtils.getNonEmptyString(panel.getStartDate()), StringUtils.getNonEmptyString(panel.getEndDate()));
				option.setCIKCode(StringUtils.getNonEmptyString(panel.getCIK()));
				option.setOfficialRegistrantName(panel.getRegistrantName());
			}
		}

		/**
		 * Resends the stored event; before the panel has reported anything, nothing is sent.
		 */
		public void validateForms() {
			if (event != null) {
				notifyValidationResult(event);
			}
		}
	}
}

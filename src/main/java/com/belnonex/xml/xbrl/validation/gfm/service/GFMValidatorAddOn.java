/*
 * Connects a GFM validator to the host's custom validation module framework. The host supplies a
 * message mapper and entity resolver through initialize, and persists the enabled flag, reporting
 * period and target sections through loadProperties and saveProperties. Each validate call first
 * resets the shared option, then lets any matching option function fill it in while keeping the
 * user's target sections. It runs the validator with an inner handler that forwards messages and
 * collects exceptions, then builds a summary of error and warning counts plus sorted per-section
 * groups. The exception list and testSysid stay filled after a run, so
 * getReportCreaterEventHandler reports on the most recent validation.
 */
package com.belnonex.xml.xbrl.validation.gfm.service;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo.ValidationSummaryErrorInfo;
import com.belnonex.xml.xbrl.service.validation.ValidationTarget;
import com.belnonex.xml.xbrl.service.validation.custom.AdvancedCustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModule;
import com.belnonex.xml.xbrl.service.validation.custom.CustomValidationModuleManager;
import com.belnonex.xml.xbrl.swing.form.FormValidationEvent;
import com.belnonex.xml.xbrl.swing.form.FormValidationHandler;
import com.belnonex.xml.xbrl.tool.service.component.CustomValidationModuleEx;
import com.belnonex.xml.xbrl.tool.service.component.ValidationModuleDetailComponent;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapperExtension;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapperExtensionBase;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationHandler;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationOption;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidator;
import com.belnonex.xml.xbrl.validation.gfm.GFMValidatorFactory;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidationOptionInternal;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidationSectionInfo;
import com.belnonex.xml.xbrl.validation.gfm.plugin.function.EDINETGFMValidatorOptionFunction;
import com.belnonex.xml.xbrl.validation.gfm.plugin.function.GFMValidatorOptionFunction;
import com.belnonex.xml.xbrl.validation.gfm.plugin.gui.GFMValidationExceptionList;
import com.belnonex.xml.xbrl.validation.gfm.plugin.gui.GFMValidationSettingPanel;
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

import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public class GFMValidatorAddOn implements CustomValidationModuleEx,
		AdvancedCustomValidationModule {
	
	public static final String ADDON_NAME = "Global Filing Manual Validation";
	
	public static final String ADDON_ID = "GFM_Validation";
	
	public static final String ADDON_DESCRIPTION = "Global Filing Manual Validation.";
	/**
	 * Keys read by loadProperties and written by saveProperties; the enabled flag, the period
	 * bounds and the target section list are each stored under their own key.
	 */
	private static final String PROP_PROCESS = "processGFM";
	private static final String PROP_REPORT_START_DATE = "GFMReportStartDate";
	private static final String PROP_REPORT_END_DATE = "GFMManualReportEndDate";
	private static final String PROP_REPORT_TARGET_SECTIONS = "GFMManualReportTargetSections";
	/**
	 * Element name passed to the message mapper base class, so GFM messages are looked up under
	 * this element of the mapping document.
	 */
	private static final String ELEM_EXCEPTION = "GFMException";

	/**
	 * Stays null until setMessageHandler is called; every DefaultValidationHandler callback checks
	 * it and still records the exception when it is null.
	 */
	private ServiceMessageHandler handler = null;
	/**
	 * Shared between runs: cleared at the start of each validate, filled by
	 * DefaultValidationHandler, then read by addErrorInfo and by the report log writer.
	 */
	private GFMValidationExceptionList gfmExceptionList = new GFMValidationExceptionList();
	/**
	 * Label for the last validated input, passed to the report writer: the instance system id, or
	 * for multi-source targets the unescaped first system id followed by ", " and the file name of
	 * each later one.
	 */
	private String testSysid = "";
	
	/**
	 * The option field is taken once from this validator; every setting below and in
	 * loadProperties is written through it, while getOption asks the validator again.
	 */
	private GFMValidator validator = GFMValidatorFactory.newInstance().newValidator();
	private GFMValidationOption option = validator.getValidationOption();

	private ValidationModuleDetailComponent detailComponent;
	private ExceptionMessageMapper messageMapper;
	private XBRLEntityResolver entityResolver;

	private boolean enabled;
	
	/** 
	 * GFM拡張用のバリデーションオプション関数リスト
	 */
	private List optionFunctions;

	/**
	 * GFM バリデータを取得します。
	 */
	public GFMValidator getValidator() {
		return validator;
	}
	
	/**
	 * GFM バリデーションオプションを取得します。
	 */
	public GFMValidationOption getOption() {
		return validator.getValidationOption();
	}
	/**
	 *  アドオンの名前を取得します。
	 */
	public String getName() { return ADDON_NAME; }
	
	/**
	 *   アドオンのIDを取得します。
	 */
	public String getId() { return ADDON_ID; }
	
	/**
	 *  アドオンの説明文を取得します。
	 */
	public String getDescription() { return ADDON_DESCRIPTION; }

	/**
	 * Any Throwable from building the detail component is swallowed, leaving detailComponent null,
	 * so getDetailComponent returns null in that case.
	 */
	public GFMValidatorAddOn() {
		try {
			detailComponent = new ValidationModuleDetailComponentImpl();
		} catch (Throwable e) {
		}
		// Option functions are tried in list order during every validate; only the EDINET function
		// is registered here.
		optionFunctions = new ArrayList();
		optionFunctions.add(new EDINETGFMValidatorOptionFunction());
	}

	public static CustomValidationModule newAddOn() {
		return new GFMValidatorAddOn();
	}

	/**
	 * The ValidationOption argument is not used; only the mapper and the entity resolver are kept,
	 * and the resolver is handed to the validator at the start of each run.
	 */
	public void initialize(PropertyOrganizer propertyOrganizer, ValidationOption validationOption) {
		this.messageMapper = propertyOrganizer.getMessageMap();
		this.entityResolver = propertyOrganizer.getEntityResolver();
	}

	/**
	 * Only the mapper is dropped; a report handler created afterwards receives a null mapper.
	 */
	public void clean() {
		this.messageMapper = null;
	}

	public void setMessageHandler(ServiceMessageHandler serviceMessageHandler) {
		handler = serviceMessageHandler;
	}
	
	public void setLRR(LinkRoleRegistryDataModel linkRoleRegistryDataModel) {
	}

	/**
	 *  アドオンが検証のとき実行されるかを、取得します。
	 */
	public boolean isEnabled() { return enabled; }

	public void setEnabled(boolean value) { enabled = value; }
	
	public void loadProperties(ConfigProperties property) {
		// Enabled only when the value is "true" in any letter case; a missing or other value
		// disables the add-on.
		if ("true".equalsIgnoreCase(property.getProperty(PROP_PROCESS))) {
			enabled = true;
		} else {
			enabled = false;
		}
		
		try {
			// The period is set even when both properties are missing, which passes nulls. Any
			// exception here is swallowed, so a failure after this call leaves the period changed
			// and the earlier sections intact.
			option.setReportingPeriod(property.getProperty(PROP_REPORT_START_DATE), property.getProperty(PROP_REPORT_END_DATE));
			String[] sections = property.getPropertyAsStringArray(PROP_REPORT_TARGET_SECTIONS);
			// Target sections are replaced only when the property exists; otherwise the sections
			// already in the option are kept.
			if (sections != null) {
				option.removeAllTargetSections();
				option.addTargetSections(sections);
			}
		} catch (Exception e){
			
		}
	}
	
	public void saveProperties(ConfigProperties property) {
		property.setProperty(PROP_PROCESS, enabled);
		// Empty or null period bounds are not written, so an earlier stored value for that key is
		// left as it was; the target sections are written every time.
		if (option.getReportingPeriodStart() != null && option.getReportingPeriodStart().length() > 0) {
			property.setProperty(PROP_REPORT_START_DATE, option.getReportingPeriodStart());
		}
		if (option.getReportingPeriodEnd() != null && option.getReportingPeriodEnd().length() > 0) {
			property.setProperty(PROP_REPORT_END_DATE, option.getReportingPeriodEnd());
		}
		property.setProperty(PROP_REPORT_TARGET_SECTIONS, option.getTargetSections());
	}

	/**
	 *  指定したタクソノミ・インスタンスを検証することができるかを判定します。
	 */
	public boolean canValidate(TaxonomySet taxSet, Instance instance) {
		// Only an instance is needed; the taxonomy set is ignored.
		if (instance != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 指定したタクソノミ・インスタンスを検証します。
	 */
	public synchronized ValidationSummaryInfo validate(TaxonomySet taxSet, Instance instance) {
		// A null instance yields no summary at all rather than an empty one.
		if (instance == null) {
			return null;
		}

		// Clear option
		option.setDefaultLanguage(null);
		option.setFilenamePattern(null);
		option.setIdentifierPattern(null);
		option.setSchemePattern(null);
		option.setReportingPeriod(null, null);
		option.setStandardTaxonomyManager(null);
		option.setSubmittedDocumentRecognizer(null);
		option.setTextBlockValidator(null);

		// Because the option fields were just cleared, values set by a function for an earlier
		// instance cannot carry over to an instance that the function does not accept.
		for (int i = 0; i < optionFunctions.size(); i++) {
			GFMValidatorOptionFunction optFunc = (GFMValidatorOptionFunction)optionFunctions.get(i);
			if (optFunc.isAvailable(instance)) {
				// The target sections are saved before the function runs and restored afterwards,
				// so any section changes it makes are discarded and the user's sections win.
				String[] targets = option.getTargetSections();
				optFunc.setupValidationOption(instance, option);
				option.removeAllTargetSections();
				option.addTargetSections(targets);
			}
		}
		
		testSysid = instance.getSystemId();
		// Cleared before the run so counts and groups reflect only this instance.
		gfmExceptionList.clear();
		validator.setEntityResolver(entityResolver);
		// A fresh handler is installed each run, but it writes into the shared gfmExceptionList.
		DefaultValidationHandler validationHandler = new DefaultValidationHandler();
		validator.setValidationHandler(validationHandler);
		// Validator exceptions are printed and swallowed; the summary is still built from whatever
		// was collected before the failure.
		try {
			validator.validate(instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ValidationSummaryInfo validationSummaryInfo = new ValidationSummaryInfo(getName());
		validationSummaryInfo.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Error", gfmExceptionList.getErrorCount()));
		validationSummaryInfo.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Warning", gfmExceptionList.getWarningCount()));
		
		addErrorInfo(validationSummaryInfo, gfmExceptionList);
		
		return validationSummaryInfo;
	}
	
	/**
	 *  指定したValidationTargetを検証することができるかを判定します。 
	 */
	public boolean canValidate(TaxonomySet taxSet, Instance instance, ValidationTarget validationTarget) {
		// Only plain instances and inline XBRL targets are accepted; other target types return
		// false.
		if (validationTarget.getType() == ValidationTarget.TYPE_INSTANCE ||
				validationTarget.getType() == ValidationTarget.TYPE_INLINE_XBRL) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 指定したValidationTargetを検証します。
	 */
	public ValidationSummaryInfo validate(TaxonomySet taxSet, Instance instance, ValidationTarget validationTarget) {
		// Plain instances go through the synchronized two-argument validate; the inline path below
		// repeats the same option reset and function handling.
		if (validationTarget.getType() == ValidationTarget.TYPE_INSTANCE) {
			return validate(taxSet, instance);
		}

		// Clear option
		option.setDefaultLanguage(null);
		option.setFilenamePattern(null);
		option.setIdentifierPattern(null);
		option.setSchemePattern(null);
		option.setReportingPeriod(null, null);
		option.setStandardTaxonomyManager(null);
		option.setSubmittedDocumentRecognizer(null);
		option.setTextBlockValidator(null);
		
		for (int i = 0; i < optionFunctions.size(); i++) {
			GFMValidatorOptionFunction optFunc = (GFMValidatorOptionFunction)optionFunctions.get(i);
			if (optFunc.isAvailable(instance)) {
				String[] targets = option.getTargetSections();
				optFunc.setupValidationOption(instance, option);
				option.removeAllTargetSections();
				option.addTargetSections(targets);
			}
		}
		StringBuffer sBuf = new StringBuffer();
		// One StreamSource is built per system id. With no ids the array is empty and testSysid
		// becomes "".
		Source[] sources = new Source[validationTarget.getSystemIdCount()];
		for (int i = 0, len = sources.length; i < len; i++) {
			String systemId = validationTarget.getSystemId(i);
			if (i == 0) {
				sBuf.append(URIUtils.getUnescapedSystemId(systemId));
			} else {
				sBuf.append(", ");
				sBuf.append(URIUtils.getFileName(URIUtils.getUnescapedSystemId(systemId)));
			}
			sources[i] = new StreamSource(systemId);
		}
		
		testSysid = sBuf.toString();
		gfmExceptionList.clear();
		validator.setEntityResolver(entityResolver);
		DefaultValidationHandler validationHandler = new DefaultValidationHandler();
		validator.setValidationHandler(validationHandler);
		try {
			// The inline sources are validated together with the instance.
			validator.validate(sources, instance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ValidationSummaryInfo validationSummaryInfo = new ValidationSummaryInfo(getName());
		validationSummaryInfo.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Error", gfmExceptionList.getErrorCount()));
		validationSummaryInfo.add(new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo("Warning", gfmExceptionList.getWarningCount()));
		
		addErrorInfo(validationSummaryInfo, gfmExceptionList);
		
		return validationSummaryInfo;
	}

	/**
	 *  例外リストの内容をエラー情報としてサマリ情報に設定します。
	 */
	private void addErrorInfo(ValidationSummaryInfo validationSummaryInfo, GFMValidationExceptionList gfmValidationExceptionList) {
		// Builds one group per error key and one per warning key; keys whose list is null or empty
		// produce no group.
		List exceptionInfoList = new ArrayList();
		
		for (Iterator it = gfmValidationExceptionList.getErrorKeys(); it.hasNext();) {
			String key = (String)it.next();
			List errorList = gfmValidationExceptionList.getErrorExcepitons(key);
			if (errorList != null && errorList.size() > 0) {
				ValidationSummaryErrorInfo errInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Error", key);
				errInfo.addExceptions(errorList);
				exceptionInfoList.add(errInfo);
			}
		}
		for (Iterator it = gfmValidationExceptionList.getWarningKeys(); it.hasNext();) {
			String key = (String)it.next();
			List warningList = gfmValidationExceptionList.getWarningExceptions(key);
			if (warningList != null && warningList.size() > 0) {
				ValidationSummaryErrorInfo errInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo("Warning", key);
				errInfo.addExceptions(warningList);
				exceptionInfoList.add(errInfo);
			}
		}
		// Sorts by level string first, and "Error" precedes "Warning", so all error groups come
		// first; within a level, groups follow compareSection order.
		Collections.sort(exceptionInfoList, new Comparator() {
			public int compare(Object o1, Object o2) {
				ValidationSummaryErrorInfo err1 = (ValidationSummaryErrorInfo)o1;
				ValidationSummaryErrorInfo err2 = (ValidationSummaryErrorInfo)o2;
				int result = err1.getLevel().compareTo(err2.getLevel()); //レベル判断
				if (result != 0) return result;
				return compareSection(err1.getCode(), err2.getCode());
			}
		});
		
		for (int i=0, len=exceptionInfoList.size(); i<len; i++) {
			validationSummaryInfo.add((ValidationSummaryErrorInfo)exceptionInfoList.get(i));
		}
		
	}

	public ValidationModuleDetailComponent getDetailComponent() {
		return detailComponent;
	}

	/**
	 * Sections are passed only when the option is the internal implementation, otherwise null; the
	 * writer reflects the last run's testSysid and exception list.
	 */
	public ReportCreationEventHandler getReportCreaterEventHandler() {
		GFMValidationSectionInfo[] sections = null;
		if (option instanceof GFMValidationOptionInternal) {
			sections = ((GFMValidationOptionInternal)option).getAllSections();
		}
		return new GFMValidationExceptionListLogWriter(testSysid, sections, gfmExceptionList, messageMapper);
	}

	/**
	 * Returns null when the document does not load into a GFM mapper, so the caller gets no
	 * extension.
	 */
	public ExceptionMessageMapperExtension loadMessageMapper(Document document) {
		GFMExceptionMessageMapper gfmMapper = new GFMExceptionMessageMapper();
		if (gfmMapper.loadMessageMapper(document)) {
			return gfmMapper;
		} else {
			return null;
		}
	}

	/**
	 *  この地域・業種でタクソノミ自身に対する検証が利用可能かどうかを返します。
	 */
	public boolean isTaxonomyValidationAvailable() { return false; }
	
	private int compareSection(String sectionId1, String sectionId2) {
		return getSectionStringForCompare(sectionId1).compareTo(getSectionStringForCompare(sectionId2));
	}
	
	/**
	 * Splits the section id on dots and left-pads one-character parts with "0" before joining. For
	 * example, "2.9" becomes "0209" and "2.10.3" becomes "021003"; comparing them at the third
	 * character ('0' against '1') puts 2.9 first, as in numeric order.
	 */
	private String getSectionStringForCompare(String sectionId) {
		StringBuffer sbuf = new StringBuffer();
		StringTokenizer tk = new StringTokenizer(sectionId, ".");
		while (tk.hasMoreTokens()) {
			String str = tk.nextToken();
			// Pad single-character parts so sections sort numerically
			if (str.length() < 2) {
				str = "0" + str;
			}
			sbuf.append(str);
		}
		return sbuf.toString();
	}

	/**
	 * Maps GFM exceptions by their section id, so messages in the mapping document are keyed by
	 * section.
	 */
	private static class GFMExceptionMessageMapper extends
			ExceptionMessageMapperExtensionBase {
			public GFMExceptionMessageMapper() {
				super(ELEM_EXCEPTION, GFMValidationException.class);
			}

			protected String getKey(Exception exception) {
				return ((GFMValidationException)exception).getSection();
			}
		}
		
	/**
	 * Settings panel shown for this module; strictMode comes from the host option and, when set,
	 * disallows empty panel values.
	 */
	private static class ValidationModuleDetailComponentImpl extends
			ValidationModuleDetailComponent {
			GFMValidationSettingPanel panel = new GFMValidationSettingPanel(false);
			FormValidationEvent event;
			GFMValidationOption option;
			boolean strictMode = true;
			boolean editable = true;

			public ValidationModuleDetailComponentImpl() {
				setLayout(new BorderLayout());
				add(panel, BorderLayout.NORTH);
				
				// The handler keeps the latest event and re-sends it through validateForms, so the
				// host is notified with the panel's most recent result.
				panel.addFormValidationHandler(new FormValidationHandler() {
					public void formValidated(FormValidationEvent event) {
						ValidationModuleDetailComponentImpl.this.event = event;
						validateForms();
					}
				});
				
				panel.validateForms();
			}

			public boolean isEditable() {
				return editable ;
			}
			
			public void setEditable(boolean editable) {
				this.editable = editable;
				panel.setEditable(editable);
			}
			
			/**
			 * Binds the panel to the option of the first GFMValidatorAddOn found in the manager.
			 * If none is registered, this.option keeps its previous value.
			 */
			public void setOption(ValidationOption option) {
				strictMode = option.isStrictOptionMode();
				panel.setEmptyValueAllowed(!strictMode);
				CustomValidationModuleManager manager = option.getCustomValidationModuleManager();
				int count = manager.getCustomValidationModuleCount();
				for (int i = 0; i < count; i++) {
					CustomValidationModule module = manager.getCustomValidationModule(i);
					if (module instanceof GFMValidatorAddOn) {
						this.option = ((GFMValidatorAddOn)module).getOption();
						panel.setValidationOption(this.option);
						break;
					}
				}
			}
			
			/**
			 * Copies panel values into the bound option; nothing happens until setOption has found
			 * a module.
			 */
			public void updateOption() {
				if (option != null) {
					panel.updateOption(option);
				}
			}
			
			/**
			 * Before the panel has produced any event, nothing is reported to the host.
			 */
			public void validateForms() {
				if (event != null)
					notifyValidationResult(event);
			}
		}
		
	/**
	 * An inner class, so each callback can reach the enclosing handler and gfmExceptionList. Every
	 * severity is recorded in the list, and is also forwarded to the message handler with a
	 * bracketed prefix when one is set.
	 */
	class DefaultValidationHandler implements GFMValidationHandler {
			/**
			 *  致命的エラーが発生したときに呼び出されます。 
			 */
			public void fatalError(GFMValidationException ex) {
				if (handler != null) {
					handler.fatalError("[Fatal Error] " + ex.getMessage());
				}
				gfmExceptionList.addException(ex);
			}

			/**
			 *  エラーが発生したときに呼び出されます。
			 */
			public void error(GFMValidationException ex) {
				if (handler != null) {
					handler.error("[Error] " + ex.getMessage());
				}
				gfmExceptionList.addException(ex);
			}

			/**
			 *  警告が発生したときに呼び出されます。
			 */
			public void warning(GFMValidationException ex) {
				if (handler != null) {
					handler.warning("[Warning] " + ex.getMessage());
				}
				gfmExceptionList.addException(ex);
			}

			public void message(GFMValidationException ex) {
				if (handler != null) {
					handler.message("[Message] " + ex.getMessage());
				}
				gfmExceptionList.addException(ex);
			}
		}
}

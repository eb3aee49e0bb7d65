/*
 * Wraps an EDGAR manual validator as a custom validation module for a host framework. The host
 * passes in a message mapper and entity resolver through initialize, copies settings between a
 * config store and the validator's option through loadProperties and saveProperties, then calls
 * validate. During validation an inner handler forwards each reported exception to the optional
 * message handler and collects it in a shared exception list. That list and the document system id
 * are later given to a report log writer. clean nulls every field, so validate, the property
 * methods and getReportCreaterEventHandler must not run after it.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.service;

import com.belnonex.xml.xbrl.lrr.LinkRoleRegistryDataModel;
import com.belnonex.xml.xbrl.service.ServiceMessageHandler;
import com.belnonex.xml.xbrl.service.conf.PropertyOrganizer;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.ValidationOption;
import com.belnonex.xml.xbrl.service.validation.ValidationSummaryInfo;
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
	public static final String ADDON_NAME = "EDGAR Manual Validation" ;
	public static final String ADDON_ID = "EDGAR_Manual_Validation" ;
	public static final String ADDON_DESCRIPTION = "EDGAR Manual Validation. Rules are defined in " ;

	private ServiceMessageHandler messageHandler = null ;
	/**
	 * Shared by validate, DefaultValidationHandler and the report writer; cleared at the start of
	 * each validate, so it holds only the latest run's findings.
	 */
	private EDGARManualValidationExceptionList exceptionList = new EDGARManualValidationExceptionList() ;
	/**
	 * Stays "" until the first validate sets it from the instance's system id.
	 */
	private String documentSystemId = "" ;
	private EDGARManualValidator validator = EDGARManualValidatorFactory.newInstance().newValidator() ;
	/**
	 * Captured once at construction; the property methods use this field, while getOption reads
	 * the validator's option again on each call.
	 */
	private EDGARManualValidationOption option = validator.getValidationOption() ;
	private ValidationModuleDetailComponent detailComponent ;

	private ExceptionMessageMapper messageMapper ;
	private XBRLEntityResolver entityResolver ;

	private boolean enabled ;

	/**
	 * Any Throwable from building the Swing settings component is swallowed, leaving
	 * detailComponent null so getDetailComponent returns null.
	 */
	public EDGARManualValidatorAddOn() {
		try {
			detailComponent = new ValidationModuleDetailComponentImpl() ;
		} catch ( Throwable t ) {
			//No error handling is required.
		}
	}

	public EDGARManualValidator getValidator() {
		return validator ;
	}

	public EDGARManualValidationOption getOption() {
		return validator.getValidationOption() ;
	}

	public String getName() {
		return ADDON_NAME ;
	}

	public String getId() {
		return ADDON_ID ;
	}

	/**
	 * After clean the validator is null and only the fixed description text is returned.
	 */
	public String getDescription() {
		StringBuffer sb = new StringBuffer() ;
		sb.append( ADDON_DESCRIPTION ) ;
		sb.append( validator != null ? validator.getDocumentLocation() : "" ) ;

		return sb.toString() ;
	}

	public static CustomValidationModule newAddOn() {
		return new EDGARManualValidatorAddOn() ;
	}

	/**
	 * Only the property organizer is used; the validation option argument is ignored.
	 */
	public void initialize( PropertyOrganizer propertyOrganizer, ValidationOption vOption ) {
		this.messageMapper = propertyOrganizer.getMessageMap() ;
		this.entityResolver = propertyOrganizer.getEntityResolver() ;
	}

	public void clean() {
		this.messageMapper = null ;
		this.messageHandler = null ;
		this.exceptionList = null ;
		this.documentSystemId = null ;
		this.validator = null ;
		this.option = null ;
		this.detailComponent = null ;
		this.entityResolver = null ;
	}

	public void setMessageHandler( ServiceMessageHandler messageHandler ) {
		this.messageHandler = messageHandler ;
	}

	public void setLRR(LinkRoleRegistryDataModel lrr) {
	}
	
	public boolean isEnabled() {
		return enabled ;
	}

	public void setEnabled( boolean enabled ) {
		this.enabled = enabled ;
	}

	/**
	 * A missing processEDGARManual key enables the module; any value other than "true"
	 * (case-insensitive) disables it.
	 */
	public void loadProperties( ConfigProperties config ) {
		String s = config.getProperty( "processEDGARManual" ) ;
		this.enabled = ( s == null || "true".equalsIgnoreCase( s ) ) ;

		String v = config.getProperty( "EDGARTaxonomyFileListLocation" ) ;
		if ( v != null ) {
			// "-" explicitly clears the taxonomy list location to null, while an absent key leaves
			// the option's current value untouched.
			if ( "-".equals( v ) ) {
				option.setTaxonomyFileListLocation( null ) ;
			} else {
				option.setTaxonomyFileListLocation( v ) ;
			}
		}

		// The setters run in order, so if one throws, the later ones are skipped and keep their
		// previous values.
		try {
			option.setOfficialRegistrantName( config.getProperty( "EDGARManualRegistrantName" ) ) ;
			option.setCIKCode( config.getProperty( "EDGARManualCIKCode" ) ) ;
			option.setReportingPeriod( config.getProperty( "EDGARManualReportStartDate" ),
				config.getProperty( "EDGARManualReportEndDate" ) ) ;
		} catch ( Exception e ) {
			//We needn't consider this situation.
		}
	}

	/**
	 * The taxonomy location is written only when it differs from the SEC default URL, and empty or
	 * null text settings are not written at all.
	 */
	public void saveProperties( ConfigProperties config ) {
		config.setProperty( "processEDGARManual", this.enabled ) ;
		if ( ! "http://www.sec.gov/info/edgar/edgartaxonomies.xml".equals( option.getTaxonomyFileListLocation() ) ) {
			config.setProperty( "EDGARTaxonomyFileListLocation", option.getTaxonomyFileListLocation() ) ;
		}

		if ( option.getOfficialRegistrantName() != null && option.getOfficialRegistrantName().length() > 0 )
			config.setProperty( "EDGARManualRegistrantName", option.getOfficialRegistrantName() ) ;
		if ( option.getCIKCode() != null && option.getCIKCode().length() > 0 )
			config.setProperty( "EDGARManualCIKCode", option.getCIKCode() ) ;
		if ( option.getReportingPeriodStart() != null && option.getReportingPeriodStart().length() > 0 )
			config.setProperty( "EDGARManualReportStartDate", option.getReportingPeriodStart() ) ;
		if ( option.getReportingPeriodEnd() != null && option.getReportingPeriodEnd().length() > 0 )
			config.setProperty( "EDGARManualReportEndDate", option.getReportingPeriodEnd() ) ;
	}

	/**
	 * Only the instance is checked; the taxonomy set plays no part.
	 */
	public boolean canValidate( TaxonomySet taxonomies, Instance instance ) {
		return ( instance != null ) ;
	}

	/**
	 * Synchronized because each run reconfigures the shared validator and refills the shared
	 * exception list that later calls read.
	 */
	public synchronized ValidationSummaryInfo validate( TaxonomySet taxonomies, Instance instance ) {
		if ( instance == null ) {
			return null ;
		}

		this.documentSystemId = instance.getSystemId() ;
		this.exceptionList.clear() ;
		this.validator.setEntityResolver( entityResolver ) ;

		// A fresh handler is installed on every run, so findings always go into this addon's
		// current exception list.
		DefaultValidationHandler handler = new DefaultValidationHandler() ;
		validator.setValidationHandler( handler ) ;
		validator.validate( instance ) ;

		// The two count entries are added first, followed by one detail entry per error or warning
		// code.
		ValidationSummaryInfo summaryInfo = new ValidationSummaryInfo( getName() ) ;
		summaryInfo.add( new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo(
			"Error", this.exceptionList.getErrorCount() ) ) ;
		summaryInfo.add( new ValidationSummaryInfo.ErrorCountValidationSummarySubInfo(
			"Warning", this.exceptionList.getWarningCount() ) ) ;

		// Add errors
		addErrorInfos( summaryInfo, exceptionList ) ;

		return summaryInfo ;
	}

	/**
	 * Builds one detail entry per code that has at least one exception, errors first and then
	 * warnings. All entries are then sorted together before being appended to the summary.
	 */
	private void addErrorInfos( ValidationSummaryInfo summaryInfo, EDGARManualValidationExceptionList exList ) {
		List infoList = new ArrayList() ;
		Iterator it = exList.getErrorKeys() ;
		while ( it.hasNext() ) {
			String code = ( String )it.next() ;
			List exList1 = exList.getErrorExcepitons( code ) ;
			if ( exList1 != null && exList1.size() > 0 ) {
				ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo(
					"Error", code ) ;
				errorInfo.addExceptions( exList1 ) ;
				infoList.add( errorInfo ) ;
			}
		}

		it = exList.getWarningKeys() ;
		while ( it.hasNext() ) {
			String code = ( String )it.next() ;
			List exList1 = exList.getWarningExceptions( code ) ;
			if ( exList1 != null && exList1.size() > 0 ) {
				ValidationSummaryInfo.ValidationSummaryErrorInfo errorInfo = new ValidationSummaryInfo.ValidationSummaryErrorInfo(
					"Warning", code ) ;
				errorInfo.addExceptions( exList1 ) ;
				infoList.add( errorInfo ) ;
			}
		}

		// Sorts by level string first ("Error" sorts before "Warning") and then by the padded
		// numeric form of the code.
		Collections.sort( infoList, new Comparator() {
			public int compare( Object o1, Object o2 ) {
				ValidationSummaryInfo.ValidationSummaryErrorInfo info1 = ( ValidationSummaryInfo.ValidationSummaryErrorInfo )o1 ;
				ValidationSummaryInfo.ValidationSummaryErrorInfo info2 = ( ValidationSummaryInfo.ValidationSummaryErrorInfo )o2 ;
				int value = info1.getLevel().compareTo( info2.getLevel() ) ;
				if ( value != 0 ) {
					return value ;
				}

				return compareCodes( info1.getCode(), info2.getCode() ) ;
			}
		} ) ;

		for ( int i = 0, count = infoList.size(); i < count; i++ ) {
			summaryInfo.add( ( ValidationSummaryInfo.ValidationSummaryErrorInfo )infoList.get( i ) ) ;
		}
	}

	/**
	 * Codes are compared by their padded form, so a code with no dots compares like a single
	 * padded part.
	 */
	private int compareCodes( String code1, String code2 ) {
		return toSortableCode( code1 ).compareTo( toSortableCode( code2 ) ) ;
	}

	// Pads each dot-separated part to two characters so codes sort numerically.
	private String toSortableCode( String code ) {
		// Example: "6.5.12" becomes "060512" and "6.10" becomes "0610"; comparing the third
		// character ('0' < '1') puts 6.5.12 before 6.10. Parts of three or more characters are not
		// padded, and StringTokenizer skips empty parts, so "6..5" becomes "0605".
		StringBuffer sb = new StringBuffer() ;
		StringTokenizer tokenizer = new StringTokenizer( code, "." ) ;
		while ( tokenizer.hasMoreTokens() ) {
			String num = tokenizer.nextToken() ;
			if ( num.length() < 2 ) {
				num = "0" + num ;
			}

			sb.append( num ) ;
		}

		return sb.toString() ;
	}

	public ValidationModuleDetailComponent getDetailComponent() {
		return detailComponent ;
	}
	
	/**
	 * Section info is passed only when the option is the internal implementation; otherwise the
	 * writer receives null sections along with the last run's exceptions and system id.
	 */
	public ReportCreationEventHandler getReportCreaterEventHandler() {
		EDGARManualValidationSectionInfo[] allSections = null ;
		if ( option instanceof EDGARManualValidationOptionInternal ) {
			allSections = ( ( EDGARManualValidationOptionInternal )option ).getAllSections() ;
		}

		return new EDGARManualValidationExceptionListLogWriter( this.documentSystemId,
			allSections, exceptionList, messageMapper ) ;
	}
	
	/**
	 * Returns null when the mapper cannot load its entries from the given document.
	 */
	public ExceptionMessageMapperExtension
		loadMessageMapper( Document doc ) {
		EDGARManualExceptionMessageMapper m = new EDGARManualExceptionMessageMapper() ;
		if ( m.loadMessageMapper( doc ) ) {
			return m ;
		} else {
			return null ;
		}
	}
	
	public boolean isTaxonomyValidationAvailable() {
	    //We don't provide taxonomy validation feature for EDGAR validation.
	    return false ;
	}

	/**
	 * Swing settings panel for reporting period, CIK and registrant name, bound to the option of
	 * the first EDGAR addon found in the host's module manager.
	 */
	private static class ValidationModuleDetailComponentImpl
		extends ValidationModuleDetailComponent {
		EDGARManualValidationSettingPanel panel =
			new EDGARManualValidationSettingPanel( false ) ;
		/**
		 * Last form validation event from the panel, replayed to listeners by validateForms; null
		 * until the panel first reports.
		 */
		FormValidationEvent event ;
		EDGARManualValidationOption option ;

		/**
		 * Set from the host's strict option mode; when true, the panel rejects empty values.
		 */
		boolean strictMode = true ;

		public ValidationModuleDetailComponentImpl() {
			super() ;
			setLayout( new BorderLayout() ) ;
			add( panel, BorderLayout.NORTH ) ;

			// Stores the panel's latest event and re-notifies this component's own listeners with
			// it.
			panel.addFormValidationHandler( new FormValidationHandler() {
				public void formValidated( FormValidationEvent e ) {
					event = e ;
					validateForms() ;
				}
			} ) ;

			// Validates once at construction so an event is normally available before the host
			// calls validateForms.
			panel.validateForms() ;
		}

		public boolean isEditable() {
			return true ;
		}

		public void setEditable( boolean editable ) {
			//Nop
		}

		/**
		 * Only the first EDGARManualValidatorAddOn in the manager is used. If none is found,
		 * option stays null and updateOption does nothing.
		 */
		public void setOption( ValidationOption voption ) {
			strictMode = voption.isStrictOptionMode() ;
			panel.setEmptyValueAllowed( ! strictMode ) ;
			CustomValidationModuleManager manager =
				voption.getCustomValidationModuleManager() ;

			for ( int i = 0, count = manager.getCustomValidationModuleCount(); i < count; i++ ) {
				CustomValidationModule m = manager.getCustomValidationModule( i ) ;
				if ( ! ( m instanceof EDGARManualValidatorAddOn ) ) {
					continue ;
				}

				EDGARManualValidatorAddOn edgarValidator =
					( EDGARManualValidatorAddOn )m ;

				this.option = edgarValidator.getOption() ;

				panel.setStartDate( option.getReportingPeriodStart() ) ;
				panel.setEndDate( option.getReportingPeriodEnd() ) ;
				panel.setCIK( option.getCIKCode() ) ;
				panel.setRegistrantName( option.getOfficialRegistrantName() ) ;
				break ;
			}
		}

		/**
		 * Writes the panel values back into the bound option; the registrant name is passed as
		 * entered, without the getNonEmptyString conversion applied to the other fields.
		 */
		public void updateOption() {
			if ( option != null ) {
				option.setReportingPeriod( StringUtils.getNonEmptyString( panel.getStartDate() ),
					StringUtils.getNonEmptyString( panel.getEndDate() ) ) ;
				option.setCIKCode( StringUtils.getNonEmptyString( panel.getCIK() ) ) ;
				option.setOfficialRegistrantName( panel.getRegistrantName() ) ;
			}
		}

		public void validateForms() {
			if ( event != null ) {
				notifyValidationResult( event ) ;
			}
		}
	}

	/**
	 * Message mapper for EDGARManualValidationException, keyed by each exception's section.
	 */
	private static class EDGARManualExceptionMessageMapper
		extends ExceptionMessageMapperExtensionBase {
		public EDGARManualExceptionMessageMapper() {
			// The exception class is loaded by name on first construction and cached in the static
			// field for later instances.
			super( "EDGARManualException",
				( exceptionClass == null ) ?
					( exceptionClass =
							loadClass( "com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException" ) ) : exceptionClass) ;
		}

		@Override
		protected String getKey( Exception e ) {
			// The cast assumes the base class only passes exceptions of the loaded exception
			// class.
			return ( ( EDGARManualValidationException )e ).getSection() ;
		}
	}

	static Class exceptionClass ;
	/**
	 * Turns a ClassNotFoundException into a NoClassDefFoundError with the original exception as
	 * its cause.
	 */
	static Class loadClass( String s ) {
		try {
			return Class.forName( s ) ;
		} catch ( java.lang.ClassNotFoundException e ) {
			throw( ( java.lang.NoClassDefFoundError )new java.lang.NoClassDefFoundError().initCause( e ) ) ;
		}
	}

	/**
	 * Inner, non-static class, so it writes into the enclosing addon's current exceptionList.
	 * Every level, including plain messages, is added to the list, and forwarding to the message
	 * handler happens only when one has been set.
	 */
	class DefaultValidationHandler implements EDGARManualValidationHandler {
		public void fatalError( EDGARManualValidationException e ) {
			if ( messageHandler != null ) {
				messageHandler.fatalError( "[Fatal Error] " + e.getMessage() ) ;
			}

			exceptionList.addException( e ) ;
		}

		public void error( EDGARManualValidationException e ) {
			if ( messageHandler != null ) {
				messageHandler.error( "[Error] " + e.getMessage() ) ;
			}

			exceptionList.addException( e ) ;
		}

		public void warning( EDGARManualValidationException e ) {
			if ( messageHandler != null ) {
				messageHandler.warning( "[Warning] " + e.getMessage() ) ;
			}

			exceptionList.addException( e ) ;
		}

		public void message( EDGARManualValidationException e ) {
			if ( messageHandler != null ) {
				messageHandler.message( "[Message] " + e.getMessage() ) ;
			}

			exceptionList.addException( e ) ;
		}
	}
}

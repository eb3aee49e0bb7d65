/*
 * Generates an Excel input form and its mapping file for a taxonomy set by running the
 * table-linkbase instance creation job. The constructor builds an empty instance from the
 * taxonomy, fills a shared TablelinkTemplateInstanceInfo and MappingFileHandler with defaults, and
 * prepares numeric value handlers. Callers then change that shared state through setProperty and
 * setInputOption, and finally call exportExcelForm, which reads all of it in one run. Settings
 * changed after an export take effect only on the next export.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
import com.belnonex.xml.xbrl.inscrt2.table.value.InstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.PredefinedValueHandlerManager;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.MonetaryTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.NumericTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.PureTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.inscrt2.table.value.filter.SharesTypeInstanceSheetValueFilter;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultFactCreationResultHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultTableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultXBRLDimErrorHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL.TLInstanceCreateThread;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.resolver.DefaultAspectResolver;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingFileBuilder;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingFileHandler;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.TablelinkTemplateInstanceInfo;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

import java.text.DecimalFormat;

/**
 * ExcelFormGenerator
 */
public class ExcelFormGenerator {
	private TaxonomySet taxonomySet;
	private Instance instance;
	/**
	 * Created when the field is initialised, so it already exists when the constructor calls
	 * newInstance on it; the same processor is handed to the creation job in exportExcelForm.
	 */
	private XBRLProcessor processor = new XBRLProcessor();
	private DefaultAspectResolver aspectResolver;
	private TablelinkTemplateInstanceInfo templateInstanceInfo;
	/**
	 * Holds the default measure and, after setInputOption, the option's value handlers. It is
	 * package-visible and is created in initDefaults rather than here.
	 */
	MappingFileHandler mappingFileHandler;
	protected PredefinedValueHandlerManager valueHandlerManager;

	public ExcelFormGenerator(TaxonomySet taxonomySet){
		this.taxonomySet = taxonomySet;
		templateInstanceInfo = new TablelinkTemplateInstanceInfo();
		try {
			// Currency measures are created from this instance, both in initDefaults and in
			// setProperty.
			instance = processor.newInstance(taxonomySet);
		} catch (XBRLProcessorException e) {
			e.printStackTrace();
		}
		
		// Basic default parameters values are set
		initDefaults();
		// Set InstanceSheetValueFilter and then cells are recognized as numeric type.
		configureValueHandlers();
	}
	
	/**
	 * 
	 * @param outputDirectory
	 */
	public void exportExcelForm(String outputDirectory){
		// A new resolver wrapping the current template info is built on each export.
		aspectResolver = new DefaultAspectResolver( templateInstanceInfo );
		templateInstanceInfo.setOutputDirectory(outputDirectory);
		
		XBRLDimensionProcessor xbrlDimensionProcessor = new XBRLDimensionProcessor();
		DefaultXBRLDimErrorHandler xbrlDimErrorHandler = new DefaultXBRLDimErrorHandler();
		DefaultFactCreationResultHandler factCreationResultHandler = new DefaultFactCreationResultHandler();
		MappingFileBuilder mappingFileBuilder = new MappingFileBuilder();
		DefaultTableLinkbaseProcessErrorHandler tlErrorHandler = new DefaultTableLinkbaseProcessErrorHandler();
		
		TLInstanceCreateThread runnable = new TLInstanceCreateThread(processor, xbrlDimensionProcessor, aspectResolver, 
				null, mappingFileBuilder, null, factCreationResultHandler, taxonomySet,
				templateInstanceInfo, null, mappingFileHandler, tlErrorHandler, xbrlDimErrorHandler);
		// run is called directly rather than start, so the whole generation happens on the calling
		// thread and this method returns only when it has finished.
		runnable.run();
	}
	
	/**
	 * Routes a value to one template setting by comparing name with the ExcelFormProperties
	 * constants. An unknown name is silently ignored, and a null name throws NullPointerException.
	 */
	public void setProperty(String name, String value){
		
		if(name.equals(ExcelFormProperties.CURRENCY)){
			templateInstanceInfo.setCurrency(value);
			// Configure monetary unit
			String prefixedUnitName = value;
			// The currency is expected as prefix:localname. For example, "iso4217:USD" splits into
			// ["iso4217", "USD"] and yields an ISO 4217 measure named USD.
			String[] arr = prefixedUnitName.split( ":" );
			// A value without a colon, or with nothing after it such as "iso4217:", only updates
			// the currency string and leaves the previous measure (JPY by default) in place.
			if ( arr.length > 1 && arr[ 1 ].length() > 0 ) {
				Measure measure = instance.createMeasure(
						"http://www.xbrl.org/2003/iso4217", arr[ 1 ] );
				templateInstanceInfo.setMeasure(measure);
				// The measure is set on both the template info and the mapping handler so the two
				// stay consistent, as in initDefaults.
				mappingFileHandler.setMeasure( measure );
			}
		}else if(name.equals(ExcelFormProperties.ENDDATE)){
			templateInstanceInfo.setEndDate(value);
		}else if(name.equals(ExcelFormProperties.EXCEL_FILENAME)){
			templateInstanceInfo.setTableFileName(value);
		}else if(name.equals(ExcelFormProperties.IDENTIFIER)){
			templateInstanceInfo.setIdentifier(value);
		}else if(name.equals(ExcelFormProperties.MAPPING_FILENAME)){
			templateInstanceInfo.setMappingFileName(value);
		}else if(name.equals(ExcelFormProperties.SCHEME)){
			templateInstanceInfo.setScheme(value);
		}else if(name.equals(ExcelFormProperties.STARTDATE)){
			templateInstanceInfo.setStartDate(value);
		}else if(name.equals(ExcelFormProperties.TEMPLATE_INSTANCE_FILENAME)){
			templateInstanceInfo.setInstanceFileName(value);
		}
	}
	
	public void setInputOption(InputOption option){
		// Replaces the mapping handler's value handlers with those configured in the option, not
		// with the ones built by configureValueHandlers.
		mappingFileHandler.setValueHandlerManager(option.getPredefinedValueHandlerManager());
	}
	
	public InputOption createInputOption(){
		// InputOption's constructor is protected, so this factory is how callers outside the
		// package obtain one.
		return new InputOption();
	}
	
    /**
	 * Initialize default values for the test operation
	 */
	private void initDefaults() {
		// Must run after instance is assigned, since it creates the default measure from it.
		mappingFileHandler = new MappingFileHandler();
		// Scheme
		templateInstanceInfo.setScheme( "www.test.scheme" );
		// Identifier
		templateInstanceInfo.setIdentifier( "testid" );
		// Context date
		templateInstanceInfo.setDate( "2013-06-20" );
		templateInstanceInfo.setStartDate( "2013-06-20" );
		templateInstanceInfo.setEndDate( "2013-06-30" );
		// This currency string and the JPY measure below describe the same currency; a later
		// CURRENCY property overrides both.
		templateInstanceInfo.setCurrency( "iso4217:JPY" );
		// Configure default measure
		Measure measure = instance
		.createMeasure( "http://www.xbrl.org/2003/iso4217", "JPY" );
		templateInstanceInfo.setMeasure( measure );
		mappingFileHandler.setMeasure( measure );
	}
	
	/**
	 * Configure PredefinedValueHandlerManager with handlers for the numeric types. 
	 */
	private void configureValueHandlers(){
		// Configure value handler manager
		valueHandlerManager = new PredefinedValueHandlerManager();
		FormattedNumericValueHandler numericValueHandler;
		InstanceSheetValueFilter filter;
		// Monetary
		numericValueHandler = new FormattedNumericValueHandler();
		filter = new MonetaryTypeInstanceSheetValueFilter();
		valueHandlerManager.add( filter, numericValueHandler );
		// Shares
		numericValueHandler = new FormattedNumericValueHandler();
		filter = new SharesTypeInstanceSheetValueFilter();
		valueHandlerManager.add( filter, numericValueHandler );
		// Pure
		numericValueHandler = new FormattedNumericValueHandler();
		// The percent pattern multiplies by 100 when formatting, so 0.1234 renders as 12.34%.
		numericValueHandler
				.setDecimalFormat( new DecimalFormat( "###.##%" ) );
		// Registered with enabled set to false, like the other-numeric handler below.
		numericValueHandler.setEnabled( false );
		filter = new PureTypeInstanceSheetValueFilter();
		valueHandlerManager.add( filter, numericValueHandler );
		// Other numeric
		numericValueHandler = new FormattedNumericValueHandler();
		numericValueHandler.setEnabled( false );
		filter = new NumericTypeInstanceSheetValueFilter();
		valueHandlerManager.add( filter, numericValueHandler );
	}
}

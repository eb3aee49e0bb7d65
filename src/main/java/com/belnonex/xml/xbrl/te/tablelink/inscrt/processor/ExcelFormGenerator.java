package com.belnonex.xml.xbrl.te.tablelink.inscrt.processor;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.inscrt2.table.value.FormattedNumericValueHandler;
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
 * Process the XBRL taxonomy to generate an Excel form including Table Linkbase elements.
 * 
 *
 */
public class ExcelFormGenerator 
{
	private TaxonomySet taxonomySet;
	private Instance instance;
	private XBRLProcessor xbrlProcessor = new XBRLProcessor();
	private DefaultAspectResolver aspectResolver;
	private TablelinkTemplateInstanceInfo templateInstanceInfo;
	MappingFileHandler mappingFileHandler;
	protected PredefinedValueHandlerManager valueHandlerManager;
	
  /**
   * Create a new processor.
   * @param taxonomySet XBRL taxonomy.
   */
  public ExcelFormGenerator( TaxonomySet taxonomySet )
  {
    this.taxonomySet = taxonomySet;
    templateInstanceInfo = new TablelinkTemplateInstanceInfo();
    try {
	    // The instance must exist before initInstanceDefaults runs, because that method builds the
	    // default measure from it.
	    instance = xbrlProcessor.newInstance( taxonomySet );
	} catch ( XBRLProcessorException ex ) {
	    ex.printStackTrace();
	}
    // Creates mappingFileHandler, which the currency branch of setProperty needs. Also sets the
    // defaults that setProperty may later replace.
    initInstanceDefaults();
    initValueHandlers();
  }
  
  /**
   * Generate an Excel form to the specified output directory pathway.
   * @param outputDirectory Output directory name.
   */
  public void exportExcelForm( String outputDirectory )
  {
	  exportExcelForm( null, outputDirectory );
  }

  /**
   * Generate the Excel form from the specified Excel file name, to the specified output directory pathway name.
   * @param existingExcelFile Input file name.
   * @param outputDirectory Output directory name.
   */
  public void exportExcelForm( String existingExcelFile, String outputDirectory )
  { 
		// Rebuilt on each export so that it reads the current template settings.
		aspectResolver = new DefaultAspectResolver(templateInstanceInfo);
		
		templateInstanceInfo.setOutputDirectory( outputDirectory );
		// A null file name leaves the existing-Excel flag and path as they were set through
		// setProperty.
		if ( existingExcelFile != null ) {
		  templateInstanceInfo.getDefinitionFilesInfo().setExistingExcel( true );
		  templateInstanceInfo.getDefinitionFilesInfo().setExistingTableFileName( existingExcelFile );
		}

		XBRLDimensionProcessor dimProcessor = new XBRLDimensionProcessor();
		DefaultXBRLDimErrorHandler dimErrorHandler = new DefaultXBRLDimErrorHandler();
		DefaultFactCreationResultHandler handler = new DefaultFactCreationResultHandler();

		//提供されてきた情報を元に一時ファイルを作り出す
	
		MappingFileBuilder mappingFileBuilder = new MappingFileBuilder();
		
		
		DefaultTableLinkbaseProcessErrorHandler errorHandler = new DefaultTableLinkbaseProcessErrorHandler();
		TLInstanceCreateThread thread = new TLInstanceCreateThread(xbrlProcessor, dimProcessor, aspectResolver, null, mappingFileBuilder, null, handler, taxonomySet, 
							templateInstanceInfo, null, mappingFileHandler,errorHandler,dimErrorHandler);
		// Runs on the calling thread, so the export finishes before this method returns.
		thread.run();
  }
  
  /**
   * Set a property for this process. The name parameter specifies the property URI, and the value parameter
   * specifies the property value.
   * @param name Property URI.
   * @param value Property value.
   */
  public void setProperty( String name, String value )
  {
    // A null name throws NullPointerException. Names not matched below are ignored without error.
    if ( name.equals( "http://www.belnonex.com/xml/xwand/currency" ) ) {
    	templateInstanceInfo.setCurrency( value );
		  
    	// For example, "iso4217:USD" splits into "iso4217" and "USD" and yields an ISO 4217 USD
    	// measure. A value with no colon, or nothing after it, still updates the currency text but
    	// keeps the previous measure, which is JPY by default.
    	String[] values = value.split(":");
    	
    	if(values.length>1 && values[1].length()>0){
    		Measure measure=instance.createMeasure("http://www.xbrl.org/2003/iso4217", values[1]);
    		templateInstanceInfo.setMeasure(measure);
    		// Kept in step with templateInstanceInfo so that both hold the same measure.
    		mappingFileHandler.setMeasure(measure);
    	}
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/enddate" ) ) {
		  templateInstanceInfo.setEndDate( value );
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/excel-filename" ) ) {
		  templateInstanceInfo.setTableFileName( value );
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/identifier" ) ) {
		  templateInstanceInfo.setIdentifier( value );
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/mapping-filename" ) ) {
		  templateInstanceInfo.setMappingFileName( value );
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/scheme" ) ) {
		  templateInstanceInfo.setScheme( value );
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/startdate" ) ) {
		  templateInstanceInfo.setStartDate( value );
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/instance-filename" ) ) {
		  templateInstanceInfo.setInstanceFileName( value );
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/existing-excel-filepath" ) ) {
		  // Sets only the path. Using the file also needs the use-exist-excel property or the
		  // two-argument export.
		  templateInstanceInfo.getDefinitionFilesInfo().setExistingTableFileName( value );
		} else if ( name.equals( "http://www.belnonex.com/xml/xwand/use-exist-excel" ) ) {
		  // Only the exact YES URI turns the flag on; NO or any other value turns it off.
		  if ( value.equals( "http://www.belnonex.com/xml/xwand/yes" ) ) {
			templateInstanceInfo.getDefinitionFilesInfo().setExistingExcel( true );
		  } else {      
			templateInstanceInfo.getDefinitionFilesInfo().setExistingExcel( false );
		  }
		}
  }
  
  /**
   * Create an object describing mappings between dimension axes members and units.
   * @return Object for unit mapping.
   */
  public ExcelFormUnitMapping createExcelFormUnitMapping()
  {
    // Each call returns a new object. The constructor is protected, so code outside this package
    // obtains instances through this method.
    return ( new ExcelFormUnitMapping() );
  }
  
  /**
   * Set the object describing mappings between dimension axes members and units. 
   * @param unitMapping Object for unit mapping.
   */
  public void setUnitMapping( ExcelFormUnitMapping unitMapping )
  {
  }
  
  /**
   * Create an object describing mappings between dimension axes members and scaling factors.
   * @return Object for scale mapping.
   */
  public ExcelFormScaleMapping createExcelFormScaleMapping()
  {
    return ( new ExcelFormScaleMapping() );
  }
  
  /**
   * Set the object describing mappings between dimension axes members and scaling factors. 
   * @param scaleMapping Object for scale mapping.
   */
  public void setScaleMapping( ExcelFormScaleMapping scaleMapping )
  {
  }
  
  /**
   * Create an object describing mappings between dimension axes members and decimals.
   * @return Object for decimals mapping.
   */
  public ExcelFormDecimalsMapping createExcelFormDecimalsMapping()
  {
    return ( new ExcelFormDecimalsMapping() );
  }
  
  /**
   * Set the object describing mappings between dimension axes members and decimals. 
   * @param decimalsMapping Object for decimals mapping.
   */
  public void setDecimalsMapping( ExcelFormDecimalsMapping decimalsMapping )
  {
  }
  
  private void initInstanceDefaults() {
	  mappingFileHandler=new MappingFileHandler();
		
		templateInstanceInfo.setScheme( "www.test.scheme" );
	      templateInstanceInfo.setIdentifier( "testid" );
	      // No property key in setProperty sets this date, so it keeps this value.
	      templateInstanceInfo.setDate( "2013-06-20" );
	      templateInstanceInfo.setStartDate( "2013-06-20" );
	      templateInstanceInfo.setEndDate( "2013-06-30" );
	      // The currency text and the measure both name JPY and must be changed together.
	      templateInstanceInfo.setCurrency( "iso4217:JPY" );
	      Measure measure=instance.createMeasure("http://www.xbrl.org/2003/iso4217", "JPY");
	      templateInstanceInfo.setMeasure(measure);
	      mappingFileHandler.setMeasure(measure);
  }
  
  private void initValueHandlers() {
	  
      // 値マネージャ (monetary, shares, pure, 及びinteger)
      this.valueHandlerManager = new PredefinedValueHandlerManager();
      {
        // monetary
    	  FormattedNumericValueHandler handler = new FormattedNumericValueHandler();
    	  MonetaryTypeInstanceSheetValueFilter filter= new MonetaryTypeInstanceSheetValueFilter();
      	  valueHandlerManager.add(filter, handler);
      }
      {
          // shares
    	  FormattedNumericValueHandler handler = new FormattedNumericValueHandler();
    	  SharesTypeInstanceSheetValueFilter filter = new SharesTypeInstanceSheetValueFilter();
      	  valueHandlerManager.add(filter, handler);
      }
      
      {
          // pure
    	  FormattedNumericValueHandler handler = new FormattedNumericValueHandler();
          // The % suffix multiplies by 100, so 0.1234 is shown as "12.34%". This handler is
          // disabled below, so the pattern applies only if it is enabled.
          handler.setDecimalFormat(new DecimalFormat("###.##%"));
          handler.setEnabled(false);
          
          PureTypeInstanceSheetValueFilter filter = new PureTypeInstanceSheetValueFilter();
      	  valueHandlerManager.add(filter, handler);
      }
      
      {
          // integer (sharesでない)
    	  FormattedNumericValueHandler handler = new FormattedNumericValueHandler();
          // Numeric values that are not shares are registered with a disabled handler. Only the
          // monetary and shares handlers stay enabled.
          handler.setEnabled(false);
          
          NumericTypeInstanceSheetValueFilter filter = new NumericTypeInstanceSheetValueFilter();
      	  valueHandlerManager.add(filter, handler);
      }
  }
}

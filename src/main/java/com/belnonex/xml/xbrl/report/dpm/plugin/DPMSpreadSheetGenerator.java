/*
 * Builds a spreadsheet report of an XBRL taxonomy set as data-point-model sheets and writes it as
 * XML Spreadsheet, or as an xlsx workbook through Apache POI when the target path contains
 * ".xlsx". A createReport or createTemplate call records the linkbase-to-schema map, then process
 * builds the sheets the option object enables, in a fixed order: schemas, linkbases, dts,
 * concepts, dataType, then per-schema dim, cal, pre, ref and lab sheets. Earlier sheets fill
 * instance maps that later ones read: schema and linkbase codes, schema parents, linkbases per
 * schema, concept labels by id and data type namespaces. In template mode each sheet gets only its
 * header, columns and view settings. Outside template mode, sheets holding only a header are
 * dropped, the rest are reordered so related sheets follow each concepts sheet, and fatal errors
 * are rethrown as exceptions.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin;

import com.belnonex.xml.xbrl.convert.dpm.DataPointModelConstants;
import com.belnonex.xml.xbrl.report.dpm.plugin.style.ColumnStyle;
import com.belnonex.xml.xbrl.report.dpm.plugin.style.DPMColumnConstants;
import com.belnonex.xml.xbrl.report.dpm.plugin.style.DPMSheetStyleConstants;
import com.belnonex.xml.xbrl.report.dpm.plugin.style.SheetAutoFilterInfo;
import com.belnonex.xml.xbrl.report.dpm.plugin.style.SheetSplitInfo;
import com.belnonex.xml.xbrl.report.dpm.plugin.style.SheetStyle;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportErrorHandler;
import com.belnonex.xml.xbrl.report.taxonomy.SpreadSheetTaxonomyReportException;
import com.belnonex.xml.xbrl.report.taxonomy.TaxonomyReportProgressEventHandler;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.common.AnchorList;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.LinkModel;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.w3c.dom.Document;

/**
 * The maps below are filled while sheets are built and no method here clears them, so the state of
 * one run stays on the instance and is seen by the next run on it.
 */
public class DPMSpreadSheetGenerator {

    /**
     * Dimension arcrole URIs compared in getItemTypeByArcRole and, for dimension-default, in
     * createDefinitionLinkContentLine to set the default flag column.
     */
    private static final String XBRLDT_DOMAIN_MEMBER = "http://xbrl.org/int/dim/arcrole/domain-member"; 
    private static final String XBRLDT_NOTALL = "http://xbrl.org/int/dim/arcrole/notAll"; 
    private static final String XBRLDT_ALL = "http://xbrl.org/int/dim/arcrole/all";
    private static final String XBRLDT_DIMENSION_DOMAIN = "http://xbrl.org/int/dim/arcrole/dimension-domain";
    private static final String XBRLDT_HYPERCUBE_DIMENSION = "http://xbrl.org/int/dim/arcrole/hypercube-dimension";
    private static final String XBRLDT_DIMENSION_DEFAULT = "http://xbrl.org/int/dim/arcrole/dimension-default";

    /**
     * Created lazily by initialize; createStyles, pickupOrMakeStyle and both writers use this same
     * workbook, so indented styles made for one sheet are shared by every sheet.
     */
    private Workbook workbook = null;

    /**
     * Supplies the DOM document and serializer that outputReport uses for the XML Spreadsheet
     * format.
     */
    private XMLServiceManager xmlservice = new XMLServiceManager();

    /**
     * Template mode flag; createReportSub overwrites it at the start of each run with the mode of
     * the public method that was called.
     */
    private boolean template_f = false;

    /**
     * Decides which sheets process builds and whether language codes match case-sensitively; the
     * constructor and setOption replace null with a default option object.
     */
    private DataPointModelReportOption option = null;

    private TaxonomySetAccessSupport taxonomySetSupport = null;

    /**
     * The default prints progress to standard output; setProgressEventHandler ignores null, while
     * setTaxonomyReportProgressEventHandler stores whatever it is given.
     */
    private TaxonomyReportProgressEventHandler progressEventHandler = new DefaultProgressEventHandler();

    /**
     * Key: each non-standard schema written to the schemas sheet; value: the schema that led to
     * it, or null for a primary schema. Its key set drives the linkbases, dts and concepts sheets
     * and stops processXMLSchema from visiting a schema twice; as a HashMap its iteration order is
     * unspecified.
     */
    private HashMap outputSchemaParentMap = new HashMap();

    /**
     * Schema to the list of its linkbases, filled by processLinkbases. The dts sheet lists these
     * under each schema, and its key set decides which schemas get dim, cal, pre, ref and lab
     * sheets, so those sheets depend on the linkbases sheet having been built in the same run.
     */
    private HashMap schemaReferencedLinkbasesMap = new HashMap();

    /**
     * Schema or linkbase object to the code shown on the schemas and linkbases sheets; the dts
     * rows and the concepts sheet names read codes back through getCodeBySchemaLinkbase.
     */
    private HashMap schemaLinkbaseCodeMap = new HashMap();

    // type QName string, namespaceURI
    private HashMap typeQNameNsURIMap = new HashMap();

    /**
     * Concept id to the label found by getLabelForConcepts, filled while concepts sheets are
     * built; dim, cal and pre rows look labels up here, so without concepts sheets in the same run
     * those cells get null.
     */
    private HashMap elemIdLabelMap = new HashMap();

    /**
     * Set by createReportSub from the taxonomy set passed to the run; processLabelLink and
     * processReferenceLink compute a local map of their own instead of reading this field.
     */
    private Hashtable linkbaseAndBaseSchemaMap = null;
    
    /**
     * Every code handed out so far, for schemas and linkbases alike, so getUpdatedCode can pick a
     * numbered variant no other schema or linkbase holds.
     */
    private List codeList = new ArrayList();

    /**
     * Language used by the label lookups in presentation and reference rows; setDefaultLabel
     * changes it.
     */
    private String defaultLang = "en";

    private String defaultRole = "http://www.xbrl.org/2003/role/label";

    /**
     * Workbook document properties; createDocumentProperties copies each one only when it is not
     * null.
     */
    private String author = null;
    private String created = null;
    private String company = null;
    private String version = null;
    /**
     * Set only by createReport(TaxonomySet, String) when the path contains ".xlsx" and cleared in
     * its finally block, so the OutputStream overloads write XML Spreadsheet output.
     */
    private boolean excel_f = false;

    /**
     * The default handler prints to standard output; the wrapper makes fatalError throw after
     * printing, and setErrorHandler keeps that wrapping for any handler passed in.
     */
    private SpreadSheetTaxonomyReportErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

    /**
     * The support object is stored as given and later supplies the taxonomy set, language list,
     * resource roles and reference part names read by the sheet builders.
     */
    public DPMSpreadSheetGenerator(DataPointModelReportOption option, TaxonomySetAccessSupport taxonomySetSupport) {
        this.option = (option != null) ? option : new DataPointModelReportOption();
        this.taxonomySetSupport = taxonomySetSupport;
    }

    /**
     * Creates the workbook only on the first run; a later run on the same instance keeps adding
     * worksheets to the same workbook.
     */
    private void initialize() {
        if (workbook == null) {
            workbook = new Workbook();
        }
    }

    public void setOption(DataPointModelReportOption option) {
        this.option = (option != null) ? option : new DataPointModelReportOption();
    }

    /**
     * 
     * @param handler
     *            May be null; a null handler is ignored.
     */
    public void setProgressEventHandler(TaxonomyReportProgressEventHandler handler) {
        if (handler != null)
            progressEventHandler = handler;
    }

    /**
     * A null handler leaves the current one in place; any other is wrapped so fatalError still
     * throws after the handler has seen the exception.
     */
    public void setErrorHandler(SpreadSheetTaxonomyReportErrorHandler errorHandler) {
        if (errorHandler != null) { 
            this.errorHandler = new ErrorHandlerThrowExceptionWhenFatal(errorHandler);
        }
    }

    /**
     * Stores both values as given; defaultLang becomes the language for the presentation and
     * reference label lookups.
     */
    public void setDefaultLabel(String lang, String role) {
        this.defaultLang = lang;
        this.defaultRole = role;
    }
    
    public void setTemplateOption(boolean f) {
        template_f = f;
    }

    private void setWorkbook(Workbook wb) {
        workbook = wb;
    }

    /**
     * Any occurrence of ".xlsx" in the system id selects xlsx output. The flag is cleared when
     * this call ends, so later calls on this instance are not affected.
     */
    public boolean createReport(TaxonomySet taxonomySet, java.lang.String systemId) throws FileNotFoundException {
        // indexOf matches anywhere in the path, so a name such as "a.xlsx.xml" also selects xlsx
        // output.
        if( systemId.indexOf(".xlsx") != -1 ){
            excel_f = true;
        }
       
        OutputStream os = null;
        // The stream is opened before the try block, so FileNotFoundException reaches the caller
        // with nothing to close; once the stream exists the finally block closes it.
        os = new FileOutputStream(systemId);

        boolean result = false;
        try {
            result = createReport(taxonomySet, os);
        } finally {
            excel_f = false;
            try {
                os.close();
            } catch (IOException e) {
                // A failure while closing turns the result into false even when the report itself
                // was written.
                result = false;
            }
        }
        return result;
    }

    /**
     * Whether the output is xlsx depends on excel_f, which only the path overload sets.
     */
    public boolean createReport(TaxonomySet taxonomySet, OutputStream os ) {
        return  createReportSub( taxonomySet, os, false );
    }
    
    /**
     * Runs one generation: stores the template flag, records the linkbase-to-schema map, builds
     * all sheets through process and writes them in the selected format. The sheet builders read
     * the taxonomy through taxonomySetSupport, not through this argument, so a support object for
     * another set yields sheets for that other set. It returns false only for a null set; fatal
     * problems surface as SpreadSheetTaxonomyReportException thrown by the error handler, which
     * propagates since the method declares no checked exceptions.
     */
    public boolean createReportSub(TaxonomySet taxonomySet, OutputStream os,boolean f ) {
        template_f = f;
        
        if( taxonomySet == null ) return false;
        try {
            progressEventHandler.process(5, "Analyzing Taxonomy.");
            linkbaseAndBaseSchemaMap = TaxonomySetAccessSupport.getLinkbaseAndBaseSchemaMap(taxonomySet);

            initialize();
            process();
            progressEventHandler.process(95, "Saving Information.");
            if( excel_f ){
                outputReportExcelFormat(os);
            } else {
                outputReport(os);
            }
        } catch (SpreadSheetTaxonomyReportException e) {
            throw e;
        } 

        return true;
    }

    /**
     * Same stream handling as the createReport path overload, but excel_f is never set, so
     * templates are written as XML Spreadsheet whatever the file name.
     */
    public boolean createTemplate(TaxonomySet taxonomySet, String systemId) throws FileNotFoundException  {
        OutputStream os = null;
        os = new FileOutputStream(systemId);

        boolean result = false;
        try {
            result = createTemplate(taxonomySet, os);
        } finally {
            try {
                os.close();
            } catch (IOException e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Template mode writes header rows, column settings, splits and filters only, and
     * getValidSheets keeps even header-only sheets, including the placeholders named with "xxx".
     */
    public boolean createTemplate(TaxonomySet taxonomySet, OutputStream os ) {
        return  createReportSub( taxonomySet, os, true );
    }

    
    /**
     * Serialises the workbook into a fresh DOM document and then onto the stream; any exception
     * becomes a fatal report error, which the wrapping handler rethrows, so a write failure ends
     * the run with an exception rather than a false result.
     */
    private void outputReport(OutputStream os) {
        try {
            Document doc = xmlservice.newDocument();
            XMLSpreadSheetDOMWriter.write(doc, workbook);
            xmlservice.output(os, doc);
        } catch (Exception e) {
            errorHandler.fatalError( new SpreadSheetTaxonomyReportException( "Output", -1, -1, "The report could not be written. " + e.getMessage() ) );
        }
    }

    /**
     * Converts the in-memory XML Spreadsheet model into a POI XSSFWorkbook and writes it; only the
     * IOException from writing goes to the error handler, and exceptions from the conversion step
     * are not caught here.
     */
    private void outputReportExcelFormat(OutputStream os) {
        WorkbookConverter wbConverter = new WorkbookConverter();
        XSSFWorkbook xssfWorkbook = wbConverter.XMLSSToXSSF(workbook);
     
        // Write xlsx
        try {
            xssfWorkbook.write( os );
        } catch (IOException e) {
            errorHandler.fatalError( new SpreadSheetTaxonomyReportException( "Output", -1, -1, "The report could not be written. " + e.getMessage() ) );
        }
    }

    //
    //+++++++++++++++++++++++++++++++++++++ Process +++++++++++++++++++++++++++++++++++//
    //

    public void process() {
        // Sheets are built in dependency order: the schemas sheet fills outputSchemaParentMap and
        // the codes, the linkbases sheet fills schemaReferencedLinkbasesMap, dts reads both, the
        // concepts sheets fill elemIdLabelMap and typeQNameNsURIMap, and the dataType and link
        // sheets read those. Reordering these blocks, or disabling an earlier sheet, leaves later
        // sheets without their data.
        int stepCount = 0;

        // One extra step covers the properties stage. With a sheet count of 10, totalCount is 11
        // and the progress values run 6, 14, 22 and so on, never above 95.
        int totalCount = option.getProcessSheetCount() + 1;
        progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Setting Properties." );
        WorkbookProperties wbProperties = workbook.getWorkbookProperties();
        createDocumentProperties( wbProperties );

        StyleTable styleTable = workbook.getStyles();
        // Styles must be loaded before any sheet is built, because pickupOrMakeStyle derives
        // indented styles from loaded ones by id.
        createStyles( styleTable );
        WorksheetList wsList = workbook.getWorksheets();

        List targetSheetList = new ArrayList();

        // Sheets go into targetSheetList, not the workbook; they reach the workbook only after
        // filtering and sorting at the end.
        if( option.outputSchemas() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing schemas sheet." );
            Worksheet worksheet = new Worksheet();
            targetSheetList.add( worksheet );
            createSchamesSheet(worksheet);
        }
        
        if( option.outputLinkbases() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing linkbases sheet." );
            Worksheet worksheet = new Worksheet();
            targetSheetList.add( worksheet );
            createLinkbasesSheet(worksheet);
        }

        if( option.outputDTS() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing dts sheet." );
            Worksheet worksheet = new Worksheet();
            targetSheetList.add( worksheet );
            createDTSSheet(worksheet);
        }

        if( option.outputConcepts() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing concepts sheet." );
            // createConceptsSheets adds its own sheets, one per schema plus a placeholder, to the
            // list.
            createConceptsSheets( targetSheetList );
        }

        if( option.outputDataTypes() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing dataTypes sheet." );
            Worksheet worksheet = new Worksheet();
            targetSheetList.add( worksheet );
            createDataTypesSheet(worksheet);
        }

        if( option.outputDimension() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing definition link sheet." );
            Worksheet worksheet = new Worksheet();
            // Not add sheet because one sheet will be created for each schemas.
            createDefinitionLinkSheet( targetSheetList );
        }

        if( option.outputCalLink() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing calculation link sheet." );
            Worksheet worksheet = new Worksheet();
            // Not add sheet because one sheet will be created for each schemas.
            createCalculationLinkSheet( targetSheetList );
        }
        if( option.outputPreLink() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing presentation link sheet." );
            Worksheet worksheet = new Worksheet();
            // Not add sheet because one sheet will be created for each schemas.
            createPresentationLinkSheet( targetSheetList );
        }
        if( option.outputPreLink() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing reference link sheet." );
            Worksheet worksheet = new Worksheet();
            // Not add sheet because one sheet will be created for each schemas.
            createReferenceLinkSheet( targetSheetList );
        }
        if( option.outputLabLink() ){
            progressEventHandler.process(getProcessStatusRatio(stepCount++,totalCount), "Processing label link sheet." );
            Worksheet worksheet = new Worksheet();
            // Not add sheet because one sheet will be created for each schemas.
            createLabelLinkSheet( targetSheetList );
        }

        // Sort sheets
        List sortedSheetList = sortSheetsForDPM( getValidSheets( targetSheetList));  
        // getValidSheets drops header-only sheets first and sortSheetsForDPM reorders the rest;
        // only sheets in the sorted list are appended to the workbook.
        for( int i = 0; i < sortedSheetList.size(); i++ ){
            wsList.add( (Worksheet)sortedSheetList.get(i) );
        }
    }

    /**
     * In template mode every sheet is kept, since templates hold only headers. Otherwise a sheet
     * whose table has fewer than two rows is removed from the passed list in place, and the index
     * steps back after each removal so the element shifted into that slot is still checked. A link
     * sheet with a role flag row but no data rows has two rows and is kept.
     */
    private List getValidSheets( List sheets ){
     if( template_f ){
         return sheets;
     }
 
     for( int i = 0; i < sheets.size(); i++ ){
         Worksheet sheet = (Worksheet)sheets.get(i);
         
         Table table = sheet.getTable();
         if( table.getRows().size() < 2 ){
             sheets.remove(sheet);
             i--;
         }
     }
     
     return sheets;
    }
    
    /**
     * Walks the master names in LIST_SHEET_NAME order and appends each sheet whose name contains
     * that name, pulling related sheets in behind concepts sheets. A sheet already placed is not
     * placed again, and a sheet that matches no master name and is not pulled in as related is
     * left out of the result.
     */
    private List sortSheetsForDPM( List sheets ){
        ArrayList sortedList = new ArrayList();
        
        String[] masterSheetNameList = DataPointModelConstants.LIST_SHEET_NAME;

        for( int i = 0; i < masterSheetNameList.length; i++ ){
            String masterSheetName = masterSheetNameList[i];
            WorksheetList wsList = getWorksheetsBySheetName( sheets, masterSheetName );
            sortSheetsForDPM_sub( sheets, sortedList, wsList, masterSheetName );
        }

        return sortedList;
    }
    
    /**
     * Appends the matched sheets in list order. For the "concepts" master name it takes the text
     * before the last underscore of the sheet name as a prefix and then appends, in
     * LIST_RELATION_SHEET_NAME order, the sheet matching that prefix and each relation name; for
     * "abc_concepts" the prefix is "abc", so a sheet named "abc_dim" follows it when "dim" is one
     * of those names.
     */
    private void sortSheetsForDPM_sub( List sheets, List sortedList, WorksheetList targetList, String masterSheetName ){
        
        String[] relationSheetNameList = DataPointModelConstants.LIST_RELATION_SHEET_NAME;

        for( int i = 0; i < targetList.size(); i++ ){
            Worksheet sheet = targetList.get(i);

            if( sheet == null ) continue;
            if( sortedList.contains(sheet)) continue;
            sortedList.add( sheet );

            // Put the related sheets right after each concepts sheet.
            if( masterSheetName.equals("concepts")){
                String prefix = getPrefixOfWorksheet(sheet.getName());
                
                for( int k = 0; k < relationSheetNameList.length; k++ ){
                    Worksheet ws = getTargetWorksheet( sheets, prefix, relationSheetNameList[k] );
                    if( ws == null ) continue;
                    if( sortedList.contains(ws)) continue;
                    sortedList.add( ws );
                }
            } 
        }
    }
     
    /**
     * Matches by substring, so "concepts" selects both "xxx_concepts" and "abc_concepts"; the
     * result keeps the input order.
     */
    private WorksheetList getWorksheetsBySheetName( List sheets, String nameStr ){ 
        
        WorksheetList targetList = new WorksheetList();
        
        for( int i = 0; i < sheets.size(); i++ ){
            Worksheet sheet = (Worksheet)sheets.get(i);
            if( sheet.getName().indexOf(nameStr) != -1 ){
                targetList.add( sheet );
            } 
        }

        return targetList;
    }

    /**
     * Both the prefix and the name must occur somewhere in the sheet name; when several sheets
     * match, the loop runs on and the last match wins. Returns null when none match.
     */
    private Worksheet getTargetWorksheet( List sheets, String prefix, String nameStr ){ 
        
        Worksheet sht = null;
        
        for( int i = 0; i < sheets.size(); i++ ){
            Worksheet sheet = (Worksheet)sheets.get(i);
            if( sheet.getName().indexOf(prefix) != -1 && sheet.getName().indexOf(nameStr) != -1 ){
                sht = sheet;
            } 
        }

        return sht;
    }
    
    
    /**
     * Cuts at the last underscore, so "a_b_concepts" yields "a_b"; a name without an underscore
     * yields null.
     */
    private String getPrefixOfWorksheet( String sheetName ){
        String prefix = null;
        if (sheetName.lastIndexOf("_") != -1 ) {
            prefix = sheetName.substring(0,sheetName.lastIndexOf("_"));
        }
        return prefix;
    }

    /**
     * Creates the worksheet named "schemas".
     * @param worksheet
     */
    private void createSchamesSheet(Worksheet worksheet) {
        
        worksheet.setName("schemas");
        Table table = worksheet.getTable();

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_SCHEMAS;

        // The fixed column set comes from SHEET_SCHEMAS; in template mode only the header,
        // columns, split and filter are written.
        addHeader(headerStyle, table);

        if( ! template_f ){
            // Only the primary schemas are starting points; processXMLSchema reaches the rest
            // through getIncludedSchemas and getBaseSchemas, and lno threads through the recursion
            // so numbering continues across trees.
            XBRLDocumentList baseSchemas = taxonomySetSupport.getTaxonomySet().getPrimarySchemas();

            int lno = 1;
            for (int index = 0; index < baseSchemas.size(); index++) {
                XMLSchema baseSchema = (XMLSchema) baseSchemas.get(index);
                lno = processXMLSchema(headerStyle, baseSchema, null, table, lno);
            }
        }
        
        addColumn(headerStyle, table);
        
        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }

    /**
     * Depth first, pre-order: a schema's row precedes its included schemas, which precede its base
     * schemas. Returns the next free line number, unchanged when the schema is skipped as standard
     * or already listed.
     */
    private int processXMLSchema(SheetStyle headerStyle, XMLSchema schema, XMLSchema parentSchema, Table table, int lno) {

        // Exclude the standard schemas. 
        if (isStandardSchema( schema )) 
            return lno;
        // Avoid duplication
        if (outputSchemaParentMap.containsKey(schema))
            return lno;

        String[] cellValues = headerStyle.newContents();
        cellValues[0] = String.valueOf(lno);
        String prefix = schema.getNamespacePrefix(schema.getTargetNamespace());
        // The code is the namespace prefix, or a numbered variant when that text is already a
        // code; a second schema with prefix "abc" gets "abc1" if that is free.
        cellValues[1] = this.codeList.contains(prefix) ? getUpdatedCode(prefix) : prefix;
        cellValues[2] = "";
        cellValues[3] = schema.getNamespacePrefix(schema.getTargetNamespace());
        cellValues[4] = "";
        cellValues[5] = TaxonomySetAccessSupport.getShortId(getSystemId(schema));
        cellValues[6] = schema.getTargetNamespace();
        cellValues[7] = "";
        cellValues[8] = "";
        cellValues[9] = "";
        cellValues[10] = "";
        cellValues[11] = "";
        cellValues[12] = "";
        cellValues[13] = "";
        cellValues[14] = "";
        // The code is registered before recursing, so later schemas sharing the prefix receive
        // numbered variants, and the dts and concepts sheets can look it up by schema object.
        this.codeList.add(cellValues[1]);
        this.schemaLinkbaseCodeMap.put(schema, cellValues[1]);
        // Marking the schema here, before its children, also stops include or base-schema cycles
        // from recursing without end, because the containsKey check above returns early.
        outputSchemaParentMap.put(schema, parentSchema);
        addRow(headerStyle, cellValues, table);
        lno++;

        
        XBRLDocumentList referenceSchemas = schema.getIncludedSchemas();
        for (int index = 0; index < referenceSchemas.size(); index++) {
            XMLSchema refSchema = (XMLSchema) referenceSchemas.get(index);
            lno = processXMLSchema(headerStyle, refSchema, schema, table, lno);
        }
        
        XBRLDocumentList baseSchemas = schema.getBaseSchemas();
        for (int index = 0; index < baseSchemas.size(); index++) {
            XMLSchema baseSchema = (XMLSchema) baseSchemas.get(index);
            // The core instance, linkbase and XLink schemas are skipped as base schemas; other
            // standard namespaces are caught by isStandardSchema at the next level.
            if ("http://www.xbrl.org/2003/instance".equals(baseSchema.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/linkbase".equals(baseSchema.getTargetNamespace()) ||
                    "http://www.xbrl.org/2003/XLink".equals(baseSchema.getTargetNamespace()) ||
                    "http://www.w3.org/1999/xlink".equals(baseSchema.getTargetNamespace())
            )
                continue;
            lno = processXMLSchema(headerStyle, baseSchema, schema, table, lno);
        }

        return lno;
    }

    /**
     * The two listed reference schemas keep their full URL, but only when the system id is exactly
     * that URL; every other schema is shortened through getShortId.
     */
    private String getSystemId( XMLSchema conditionSchema ){
        // The standard reference schemas keep their full system id.
        String systemid = conditionSchema.getSystemId();
        if( "http://www.xbrl.org/2006/ref".equals(conditionSchema.getTargetNamespace()) && 
                "http://www.xbrl.org/2006/ref-2006-02-27.xsd".equals(conditionSchema.getSystemId()) ){
            systemid = "http://www.xbrl.org/2006/ref-2006-02-27.xsd";
        } else if( "http://www.xbrl.org/2004/ref".equals(conditionSchema.getTargetNamespace()) && 
                "http://www.xbrl.org/2004/ref-2004-08-10.xsd".equals(conditionSchema.getSystemId()) ){
            systemid = "http://www.xbrl.org/2004/ref-2004-08-10.xsd";
        } else {
            systemid = TaxonomySetAccessSupport.getShortId(conditionSchema.getSystemId()); 
        }            
        return systemid;
    }

    /**
     * Lists the linkbases of each schema in outputSchemaParentMap, then those held directly by the
     * taxonomy set. It depends on the schemas sheet having filled outputSchemaParentMap in the
     * same run; without it only the primary linkbases appear.
     */
    private void createLinkbasesSheet(Worksheet worksheet) {

        worksheet.setName("linkbases");

        Table table = worksheet.getTable();

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_LINKBASES;

        addHeader(headerStyle, table);
        
        if( ! template_f ){
            int lno = 1;
            for (Iterator iter = outputSchemaParentMap.keySet().iterator(); iter.hasNext();) {
                XMLSchema schema = (XMLSchema) iter.next();
                lno = processLinkbases(headerStyle, schema, table, lno);
            }

            TaxonomySet taxonomySet = taxonomySetSupport.getTaxonomySet();
            lno = processPrimaryLinkbases(headerStyle, taxonomySet, table, lno);
        }
        
        addColumn(headerStyle, table);
        
        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }

    /**
     * Writes one row per linkbase, grouped by the short codes passed to getLinkbases, each group
     * labelled with the type string given beside it; the last group takes its type string from
     * getLinkbaseTypeString. The same linkbases are collected in that order into
     * schemaReferencedLinkbasesMap for the dts sheet and the per-schema link sheets.
     */
    private int processLinkbases(SheetStyle headerStyle, XMLSchema schema, Table table, int lno) {
        String ownerSystemId = (schema != null) ? schema.getSystemId() : "";
        String parentLinkbaseCode = null;
        String linkbaseType = null;

        List referencedLinkBases = new ArrayList();

        XBRLDocumentList linkBases;
        linkBases = schema.getLinkbases((short) 3);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            // lno++ gives the current number to this row and advances the counter, which is
            // returned so numbering continues with the next schema.
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "definition", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);

            referencedLinkBases.add(linkBase);
        }
        linkBases = schema.getLinkbases((short) 1);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "presentation", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);

            referencedLinkBases.add(linkBase);
        }
        linkBases = schema.getLinkbases((short) 2);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "calculation", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);

            referencedLinkBases.add(linkBase);
        }
        linkBases = schema.getLinkbases((short) 4);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "label", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);

            referencedLinkBases.add(linkBase);
        }
        linkBases = schema.getLinkbases((short) 5);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "reference", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);

            referencedLinkBases.add(linkBase);
        }
        linkBases = schema.getLinkbases((short) 0);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            linkbaseType = taxonomySetSupport.getLinkbaseTypeString(linkBase);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, linkbaseType, ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);

            referencedLinkBases.add(linkBase);
        }

        schemaReferencedLinkbasesMap.put(schema, referencedLinkBases);
        
        return lno;
    }

    /**
     * Same grouping as processLinkbases, for linkbases attached to the taxonomy set itself. These
     * rows have an empty owner and are not recorded in schemaReferencedLinkbasesMap, so they
     * produce no dts rows and no link sheets.
     */
    private int processPrimaryLinkbases(SheetStyle headerStyle, TaxonomySet set, Table table, int lno) {
        String ownerSystemId = null;
        String parentLinkbaseCode = null;
        String linkbaseType = null;
        ownerSystemId = "";

        XBRLDocumentList linkBases;
        linkBases = set.getPrimaryLinkbases((short) 3);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "definition", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);
        }
        linkBases = set.getPrimaryLinkbases((short) 1);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "presentation", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);
        }
        linkBases = set.getPrimaryLinkbases((short) 2);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "calculation", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);
        }
        linkBases = set.getPrimaryLinkbases((short) 4);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "label", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);
        }
        linkBases = set.getPrimaryLinkbases((short) 5);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, "reference", ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);
        }
        linkBases = set.getPrimaryLinkbases((short) 0);
        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);
            linkbaseType = taxonomySetSupport.getLinkbaseTypeString(linkBase);
            String[] cellValues = createLinkbaseContentData(headerStyle, linkBase, linkbaseType, ownerSystemId, lno++);
            addRow(headerStyle, cellValues, table);
        }
        return lno;
    }

    /**
     * Builds the row and registers the code: the short system id passed through
     * URIUtils.withoutExtention, or a numbered variant when a schema or linkbase already holds
     * that code. Registering here keeps codes unique across both sheets and lets the dts sheet
     * find each linkbase's code. Column 5 keeps the short system id as it is.
     */
    private String[] createLinkbaseContentData(SheetStyle headerStyle, Linkbase info, String linkbaseType, String ownerSystemId, int lno) {
        String[] cellValues = headerStyle.newContents();
        cellValues[0] = String.valueOf(lno);
        String systemId = URIUtils.withoutExtention(TaxonomySetAccessSupport.getShortId(info.getSystemId()));
        cellValues[1] = codeList.contains(systemId) ? getUpdatedCode(systemId) : systemId;
        cellValues[2] = linkbaseType;
        cellValues[3] = "";
        cellValues[4] = "";
        cellValues[5] = TaxonomySetAccessSupport.getShortId(info.getSystemId());
        cellValues[6] = "";
        this.codeList.add(cellValues[1]);
        this.schemaLinkbaseCodeMap.put(info, cellValues[1]);
        return cellValues;
    }
    
    /**
     * Tries prefix + 1, prefix + 2 and so on, returning the first not in codeList; with "abc" and
     * "abc1" taken it returns "abc2". The result is not added to codeList here; the callers add
     * it.
     */
    private String getUpdatedCode( String prefix ){
        String code = null;
        
        for( int i = 1; ;i++ ){
            code = prefix + i;
            if( codeList.contains(code))
                continue;
            
            return code;
        }
    }

    private String createLinkbaseCode(Linkbase info, String linkbaseType) {
        return null;
    }

    /**
     * Needs outputSchemaParentMap, schemaLinkbaseCodeMap and schemaReferencedLinkbasesMap from the
     * schemas and linkbases sheets of the same run.
     */
    private void createDTSSheet(Worksheet worksheet) {

        worksheet.setName("dts");
        Table table = worksheet.getTable();

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_DTS;
        
        addHeader(headerStyle, table);
        
        if( ! template_f ){
            processDTS(headerStyle, table);
        }
        
        addColumn(headerStyle, table);

        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }

    /**
     * schemaLabelMap holds each schema's level as text; a schema already placed, for example as
     * the parent of an earlier one, is skipped so each schema appears once.
     */
    private void processDTS(SheetStyle headerStyle, Table table) {

        int lno = 1;
        HashMap schemaLabelMap = new HashMap();
        for (Iterator iter = outputSchemaParentMap.keySet().iterator(); iter.hasNext();) {
            XMLSchema schema = (XMLSchema) iter.next();
            if (schemaLabelMap.containsKey(schema)) {
                continue;
            }
            processDTS_sub(headerStyle, schema, schemaLabelMap, table, lno);
        }
    }

    /**
     * Places the parent chain first by recursing upward, so a schema's row follows its parent's. A
     * schema without a parent is level 0, any other is one more than its parent, and its linkbases
     * sit one level below it; a primary schema is 0, a schema it includes is 1 and that schema's
     * linkbases are 2.
     */
    private void processDTS_sub(SheetStyle headerStyle, XMLSchema schema, HashMap schemaLabelMap, Table table, int lno) {
        XMLSchema parentSchema = (XMLSchema) outputSchemaParentMap.get(schema);

        if (parentSchema != null && !schemaLabelMap.containsKey(parentSchema)) {
            processDTS_sub(headerStyle, parentSchema, schemaLabelMap, table, lno);

        }

        String label = null;
        if (parentSchema == null) {
            label = "0";
        } else {
            label = getLevelByParentSchema(parentSchema, schemaLabelMap);
        }
        schemaLabelMap.put(schema, label);

        // Add the schema.
        createDTSContentData(headerStyle, schema, label, table, lno++);

        ArrayList childLinkbases = (ArrayList) this.schemaReferencedLinkbasesMap.get(schema);

        if (childLinkbases != null) {
            // Add child linkbases.
            for (int index = 0; index < childLinkbases.size(); index++) {

                Linkbase linkbase = (Linkbase) childLinkbases.get(index);
                createDTSContentData(headerStyle, linkbase, increaseLevel(label, 1), table, lno++);
            }
        }
    }

    /**
     * Column 1 carries the code, indented by the level through a derived style, and column 2 shows
     * the same level as text; level must parse as an integer.
     */
    private void createDTSContentData(SheetStyle headerStyle, Object schemaOrLinkbase, String level, Table table, int lno) {
        String[] cellValues = headerStyle.newContents();
        cellValues[0] = String.valueOf(lno);
        SheetStyle style = getUpdatedStyleForIndent( headerStyle, 1, Integer.parseInt(level));
        cellValues[1] = getCodeBySchemaLinkbase(schemaOrLinkbase);
        cellValues[2] = level;
        cellValues[3] = "";
        cellValues[4] = "";
        addRow(style, cellValues, table);
    }

    /**
     * Returns a new SheetStyle whose content styles equal the base ones except at index, which
     * gets the style for the given indent level; content types come from the base. It carries no
     * header styles, so it is meant for addRow only. For level 0 or below the base style stays at
     * index.
     */
    private SheetStyle getUpdatedStyleForIndent( SheetStyle baseStyle, int index, int level ){
        SheetStyle newStyle = new SheetStyle();

        Style[] newContentStyles = new Style[baseStyle.getHeaderSize()];
        Style targetStyle = null;

        for( int i = 0; i < baseStyle.getHeaderSize(); i++ ){
            if( i != index ){
                newContentStyles[i] = baseStyle.getContentStyle(i);
            }
        }

        targetStyle = baseStyle.getContentStyles()[index];;
        targetStyle = pickupOrMakeStyle(targetStyle, level ); 
        newContentStyles[index] = targetStyle;
        newStyle.setContentStyles(newContentStyles);
        
        newStyle.setContentTypes(baseStyle.getContentTypes());
        
        return newStyle;
    }

    /**
     * Returns the parent's level plus one, so "1" becomes "2"; a parent with no level recorded
     * gives "1".
     */
    private String getLevelByParentSchema(XMLSchema parentSchema, HashMap schemaLabelMap) {
        String lbl = "1";

        Object parentLevel = schemaLabelMap.get(parentSchema);
        if (parentLevel instanceof String) {
            lbl = increaseLevel((String) parentLevel, 1);
        }
        return lbl;
    }

    /**
     * Returns null for an object that was never given a code.
     */
    private String getCodeBySchemaLinkbase(Object schema) {
        return (String) this.schemaLinkbaseCodeMap.get(schema);
    }

    /**
     * Parses the text level and adds value, so "2" with 1 gives "3"; text that is not an integer
     * throws NumberFormatException.
     */
    private String increaseLevel(String baseLevel, int value) {
        return String.valueOf(Integer.parseInt(baseLevel) + value);
    }


    /**
     * Lists the type QNames collected while concepts sheets were built, so it has no rows unless
     * those sheets ran earlier in the same run.
     */
    private void createDataTypesSheet(Worksheet worksheet) {
        
        worksheet.setName("dataType");
        
        Table table = worksheet.getTable();

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_DATA_TYPE;
        
        addHeader(headerStyle, table);
        
        if( ! template_f ){
            processDataType(headerStyle, table);
        }
        
        addColumn(headerStyle, table);
        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }

    private void processDataType(SheetStyle headerStyle, Table table ){
        int lno = 1;

        // typeQNameNsURIMap is a HashMap, so rows come out in unspecified order.
        for (Iterator iter = typeQNameNsURIMap.keySet().iterator(); iter.hasNext();) {
            String qName = (String) iter.next();
            String[] cellValues = headerStyle.newContents();
            cellValues[0] = String.valueOf(lno++);
            cellValues[1] = getDataTypeCode(qName); 
            cellValues[2] = getLocalNameOfQName(qName);
            cellValues[3] = getPrefixOfQName(qName);
            // Column 5 is filled first because column 4, the schema location, is looked up from
            // that namespace.
            cellValues[5] = (String) typeQNameNsURIMap.get(qName);
            cellValues[4] = getSchemaLocationByNamespace(cellValues[5]);
            addRow(headerStyle, cellValues, table);
        }
     } 

    /**
     * Splits at the first colon: "xbrli:monetaryItemType" yields "monetaryItemType"; text without
     * a colon is returned whole.
     */
    private String getLocalNameOfQName(String targetQName) {
        String localName = targetQName;
        if (targetQName.indexOf(":") != -1) {
            localName = targetQName.substring(targetQName.indexOf(":") + 1);
        }
        return localName;
    }

    /**
     * Text before the first colon, "xbrli" for "xbrli:monetaryItemType"; text without a colon is
     * returned whole, as with getLocalNameOfQName.
     */
    private String getPrefixOfQName(String targetQName) {
        String prefix = targetQName;
        if (targetQName.indexOf(":") != -1) {
            prefix = prefix.substring(0, targetQName.indexOf(":"));
        }
        return prefix;
    }

    /**
     * Returns the system id of the schema registered for the namespace, or an empty string for a
     * null namespace or one with no schema in the set.
     */
    private String getSchemaLocationByNamespace(String namespaceURI) {
        String location = "";
        if (namespaceURI != null) {
            XMLSchema xsd = taxonomySetSupport.getTaxonomySet().getXMLSchema(namespaceURI);
            location = (xsd != null) ? xsd.getSystemId() : "";
        }
        return location;
    }

    /**
     * Creates one concepts sheet per non-standard schema.
     * @param sheets
     */
    private void createConceptsSheets( List sheets ) {

        // Sheet used as the template; left empty otherwise.
        Worksheet worksheet = new Worksheet();
        // The placeholder gets no rows outside template mode, so getValidSheets removes it there
        // once its table holds fewer than two rows.
        sheets.add( worksheet );

        if( template_f ){
            createTemplateConceptsSheet(worksheet);
            return;
        }
        
        for (Iterator iter = this.outputSchemaParentMap.keySet().iterator(); iter.hasNext();) {
            XMLSchema schema = (XMLSchema) iter.next();

            // processXMLSchema already keeps standard schemas out of outputSchemaParentMap; this
            // check repeats the rule for the key set.
            if (isStandardSchema( schema)) 
                continue;
            
            Worksheet ws = new Worksheet();
            sheets.add( ws );
            
            createConceptsSheet(ws, schema);
        }
    }

    /**
     * Create only sheet. No contents.
     * @param worksheet
     */
    private void createTemplateConceptsSheet(Worksheet worksheet) {
        // Template sheets use the fixed prefix "xxx"; the "_concepts" suffix still lets
        // sortSheetsForDPM place the sheet.
        worksheet.setName("xxx" + "_" + "concepts");

        Table table = worksheet.getTable();

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_CONCEPTS;
        addHeader(headerStyle, table);
        
        addColumn(headerStyle, table);

        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }
    
    
    private void createConceptsSheet(Worksheet worksheet, XMLSchema schema) {
        // The name uses the schema's code from the schemas sheet, for example "abc1_concepts" for
        // a renamed prefix, while link sheets are named from the namespace prefix itself.
        worksheet.setName(getCodeBySchemaLinkbase(schema) + "_" + "concepts");

        Table table = worksheet.getTable();

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_CONCEPTS;
        
        addHeader(headerStyle, table);

        int lno = 1;
        
        if( ! template_f ){
            processConcepts(headerStyle, schema, table, lno++);
        }
        
        addColumn(headerStyle, table);

        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }


    /**
     * lno advances for every element declaration, including ones that produce no row, so the line
     * numbers count declarations rather than rows.
     */
    private int processConcepts(SheetStyle headerStyle, XMLSchema schema, Table table, int lno) {
        ElementDeclList decls = schema.getElementDecls();
        for (int i = 0; i < decls.size(); i++) {
            ElementDecl decl = decls.get(i);
            processConceptsForElementDecl( headerStyle, decl, table, lno++);
        }
        return lno;
    }

    /**
     * @param decl
     */
    private void processConceptsForElementDecl( SheetStyle headerStyle, ElementDecl decl, Table table, int lno ) {
        // Only item and tuple declarations produce a row; tuples fill just the number, label, name
        // and id columns. Items also fill period type, data type, item type, balance, abstract,
        // nillable, typed domain and the extensible-enumeration attributes.
        String[] cellValues = headerStyle.newContents();
        if (decl.isItemDecl() || decl.isTupleDecl()) {
            cellValues[0] = String.valueOf(lno);
            cellValues[1] = getLabelForConcepts(decl);
            cellValues[3] = decl.getName(); 
            cellValues[4] = decl.getId();
            // Stored under the element id, which is how dim, cal and pre rows later show labels.
            elemIdLabelMap.put( cellValues[4], cellValues[1]);
            cellValues[14] = "";
            if (decl.isItemDecl()) {
                cellValues[5] = (decl.getPeriodType() != null ? decl.getPeriodType() : "");
                String type = TaxonomySetAccessSupport.createTypeString(decl);
                // Only prefixed type names are recorded; the first declaration seen with a given
                // QName decides its namespace.
                if (type.indexOf(":") != -1) {
                    if (!typeQNameNsURIMap.containsKey(type)) {
                        typeQNameNsURIMap.put(type, decl.getTypeNamespaceURI());
                    }
                }
                cellValues[6] = getDataTypeCode(type);
                String substitutionGroup = TaxonomySetAccessSupport.createSubstitutionGroup(decl);
                
                cellValues[2] = getItemType( type, substitutionGroup );
                cellValues[7] = (decl.getBalance() != null ? decl.getBalance() : "");
                String abst = "";
                // Abstract and nillable cells stay empty when the attribute is not written in the
                // schema, rather than showing a default.
                if (decl.isAbstractSpecified()) {
                    abst = decl.isAbstract() ? "true" : "false";
                }
                cellValues[8] = abst;
                String nillable = "";
                if (decl.isNillableSpecified()) {
                    nillable = decl.isNillable() ? "true" : "false";
                }
                cellValues[9] = nillable;
                cellValues[10] = TaxonomySetAccessSupport.getTypedDomainRef( decl );
                
                // Extensible enumeration attributes
                String domain = TaxonomySetAccessSupport.getUserAttrValue( decl, "http://xbrl.org/2014/extensible-enumerations", "domain");
                // A missing extensible-enumeration attribute becomes an empty cell.
                cellValues[11] = domain == null? "" : domain;
                String linkrole = TaxonomySetAccessSupport.getUserAttrValue( decl, "http://xbrl.org/2014/extensible-enumerations", "linkrole");
                cellValues[12] = linkrole == null? "" : linkrole;
                String headUsable = TaxonomySetAccessSupport.getUserAttrValue( decl, "http://xbrl.org/2014/extensible-enumerations", "headUsable");
                cellValues[13] = headUsable == null? "" : headUsable;
                cellValues[14] = "";
            }
            addRow(headerStyle, cellValues, table);
            }
    }
    
    /**
     * A substitution group containing "xbrldt:dimensionItem" wins over the type; otherwise a type
     * containing "domainItemType" is a member and any other type is a primary item. Type
     * "nonnum:domainItemType" gives "member", while "xbrli:monetaryItemType" with group
     * "xbrli:item" gives "primary item". These are substring checks on the prefixed strings.
     */
    private String getItemType( String type, String substitutionGroup ){
        // Map the type and substitution group to a DPM item type.
        String itemType = "member";
        if (substitutionGroup.indexOf("xbrldt:dimensionItem") != -1) {
            itemType = "explicit dimension";
        } else {
            if (type.indexOf("domainItemType") != -1) {
                itemType = "member";
            } else {
                itemType = "primary item";
            }
        }
        return itemType;
    }

    /**
     * Returns "explicit dimension" for the dimension-domain and dimension-default arcroles and
     * "member" for every other arcrole, including all, notAll and hypercube-dimension.
     */
    private String getItemTypeByArcRole( String arcRole ){
        // Map the arcrole to a DPM item type.
        String itemType = "member";
        if( arcRole.equals(XBRLDT_DOMAIN_MEMBER) ){
            itemType = "member";
        } else if( arcRole.equals(XBRLDT_NOTALL) ){
            
        } else if( arcRole.equals(XBRLDT_ALL) ){
            
        } else if( arcRole.equals(XBRLDT_DIMENSION_DOMAIN) ){
            itemType = "explicit dimension";
        } else if( arcRole.equals(XBRLDT_HYPERCUBE_DIMENSION) ){
            
        } else if( arcRole.equals(XBRLDT_DIMENSION_DEFAULT) ){
            itemType = "explicit dimension";
        }

        return itemType;
    }
    
    /**
     * Drops the prefix and keeps the text before the first "ItemType": "xbrli:monetaryItemType"
     * gives "monetary", while an unprefixed name or one without "ItemType" gives "string".
     */
    private String getDataTypeCode(String type) {
        
        // Removed prefix: 「^([a-zA-Z]+):」
        // substring: 「^(.+)ItemType$」
        String code = "string";
        if (type.indexOf(":") != -1) {
            String value = type.substring(type.indexOf(":") + 1);
            if (value.indexOf("ItemType") != -1) {
                code = value.substring(0, value.indexOf("ItemType"));
            }
        }
        return code;
    }

    /**
     * As with the other link sheets, the loop runs over schemaReferencedLinkbasesMap, so label
     * sheets exist only for schemas listed on the linkbases sheet.
     */
    private void createLabelLinkSheet( List sheets ) {

        SheetStyle headerStyle = newLabelSheetStyle();

        // Sheet used as the template; left empty otherwise.
        Worksheet worksheet = new Worksheet();
        sheets.add( worksheet );

        if( template_f ){
            createTemplateLinkbaseSheet( worksheet, headerStyle, "lab" );
            return;
        }
        
        // Create Sheet per each schemas.
        for( Iterator iter = schemaReferencedLinkbasesMap.keySet().iterator(); iter.hasNext(); ){
            XMLSchema schema = (XMLSchema)iter.next();
            Worksheet ws = new Worksheet();
            sheets.add( ws );
            // Each sheet gets its own style, because the label columns are appended to it.
            createLabelLinkSheet_sub( ws, newLabelSheetStyle(), schema );
        }
    }
    
    /**
     * Four fixed columns: role flag, relation id, specific value and definition. Language and role
     * columns are appended per sheet, which is why each call builds a new style object.
     */
    private SheetStyle newLabelSheetStyle() {
        return new SheetStyle( new ColumnStyle[] { DPMColumnConstants.COLUMN_ROLE_FLAG, DPMColumnConstants.COLUMN_RELATION_ID,
                DPMColumnConstants.COLUMN_SPECIFIC_VALUE, DPMColumnConstants.COLUMN_DEFINITION},
                new SheetSplitInfo(3,1), 6 );
    }

    private void createLabelLinkSheet_sub( Worksheet worksheet, SheetStyle headerStyle, XMLSchema schema ){

        // Named from the namespace prefix of the schema, not from its code on the schemas sheet.
        worksheet.setName(schema.getNamespacePrefix( schema.getTargetNamespace() ) + "_" + "lab");
        Table table = worksheet.getTable();

        processLabelLink(headerStyle, schema, table);
        
        addColumn(headerStyle, table);
        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }
     
    /**
     * The label columns are appended before the header row is written, one per language and
     * resource role pair, so header and data rows have the same width. Each distinct extended link
     * role gets a role flag row, role in column 3 and definition in column 2, followed by the
     * label rows; existingRoles is reset for each linkbase.
     */
    private void processLabelLink(SheetStyle headerStyle, XMLSchema schema, Table table) {
        TaxonomySet taxonomySet = taxonomySetSupport.getTaxonomySet();
        LabelLink labLink = taxonomySet.getLabelLink();
        Hashtable linkbaseAndBaseSchemaMap = TaxonomySetAccessSupport.getLinkbaseAndBaseSchemaMap( taxonomySet );

        XBRLDocumentList linkBases = schema.getLinkbases((short) 4);
        
        XMLSchema targetSchema = schema;

        // getLangAndRoles crosses every language with every label resource role, giving the column
        // order used by both the header and the data rows.
        String[][] langAndRoles = getLangAndRoles( taxonomySetSupport.getLanguageList(option.isLanguageCodeCaseSensitive()), taxonomySetSupport.getResourceRoles( (short) 4 ));
        updatedSheetStyleForLabelSheetAndReferenceSheet( headerStyle, langAndRoles ); 
        addHeader(headerStyle, table);

        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);

            // Get extended link elements and arcs for the linkbase.
            XLinkDeclList xlinks = linkBase.getXLinkDecls();

            // Set existing roles. This is needed for avoiding multiple call
            // of extended link for the same role.
            HashSet existingRoles = new HashSet();
            for (int ex = 0; ex < xlinks.size(); ex++) {
                
                XLinkDecl xlinkEx = xlinks.get(ex);

                //*** declaring the role of the extended link ***//
                String extendedLinkId = xlinkEx.getId();
                String extendedLinkRole = xlinkEx.getRole();
                if (!existingRoles.contains(extendedLinkRole)) {
                    existingRoles.add(extendedLinkRole);
                    
                    String definition = (XWandUtils.getDefinition( taxonomySet, extendedLinkRole ) == null)? "" : XWandUtils.getDefinition( taxonomySet, extendedLinkRole ).getValue();
                    // Data value
                    createRoleFlag( headerStyle, extendedLinkId, extendedLinkRole, definition, 1, 0, 3, 2, table );
                
    
                    processLabelLink_sub( headerStyle, labLink, langAndRoles, extendedLinkRole, linkbaseAndBaseSchemaMap, targetSchema, table );
                }
            }
        }
    }
    
    /**
     * For each label-link anchor declared in targetSchema and each base schema returned for it,
     * writes at least one row: id in column 1, name in column 2 and, from column 4 on, one label
     * per language and role pair. When a column has several labels, rows are added until the
     * longest column is used up, and shorter columns show empty cells.
     */
    private void processLabelLink_sub( SheetStyle headerStyle, LabelLink labLink, String[][] langAndRoles, String role, Hashtable linkbaseAndBaseSchemaMap, XMLSchema targetSchema, Table table ){
        
        String[] rowContents = headerStyle.newContents();
        int lno = 1;
        int cno = 1;
        // Get elements in the role, but not always get resources.
        AnchorList anchors = labLink.getAnchors();
        for (int anchno = 0; anchno < anchors.size(); anchno++) {
            ElementDecl anchor = (ElementDecl) anchors.get(anchno);
            if (anchor.getOwnerXMLSchema() != targetSchema) 
                continue;
            
            // One row group is written per base schema returned here; an anchor with no base
            // schemas gets no rows.
            ArrayList linkBases = TaxonomySetAccessSupport.getLinkbasesUsedInLabelLink(anchor, linkbaseAndBaseSchemaMap);
            for( int lb = 0; lb < linkBases.size(); lb++ ) { 

                rowContents[1] = anchor.getId();
                rowContents[2] = anchor.getName();

                // The resources fetched next cover the anchor, role and concept-label arcrole;
                // getLabels then splits them by language and resource role and limits them to this
                // base schema.
                XMLSchema baseSchema = (XMLSchema) linkBases.get(lb); 
                
                // Get resources.
                LinkModelList lml1 = labLink.getResourceModels(anchor, ResourceLink.FILTER_RESOLVING_AND_ORDERING, role, "http://www.xbrl.org/2003/arcrole/concept-label" );

                int maxRowCount = 0; // Largest label count among the columns

                ArrayList styleList = new ArrayList();
                // lmlCounts[i] is the number of labels found for column i; rows beyond that count
                // leave the column empty.
                int[] lmlCounts = new int[langAndRoles[0].length];
                
                for( int i = 0; i < langAndRoles[0].length; i++ ){
                    String lang = langAndRoles[0][i];
                    String resourceRole = langAndRoles[1][i];

                    String[] labels = TaxonomySetAccessSupport.getLabels( lml1, lang, resourceRole, baseSchema, option.isLanguageCodeCaseSensitive(), linkbaseAndBaseSchemaMap );

                    
                    // For the standard label role, labels fetched with a null role are appended
                    // after the standard-role labels, so one of each gives two entries in that
                    // column.
                    if( "http://www.xbrl.org/2003/role/label".equals(resourceRole) ){
                        String[] labels2 = TaxonomySetAccessSupport.getLabels( lml1, lang, null, baseSchema, option.isLanguageCodeCaseSensitive(), linkbaseAndBaseSchemaMap );
                        
                        if( labels2.length > 0 ){
                            for( int j = 0; j < labels2.length; j++ ){
                                if( labels2.length > 0 ){
                                }
                            }

                            ArrayList list = new ArrayList();
                            for( int j = 0; j < labels.length; j++ ){
                                list.add( labels[j] );
                            }
                            for( int j = 0; j < labels2.length; j++ ){
                                list.add( labels2[j] );
                            }

                            // The array is sized for both lists so toArray fills it in place.
                            labels = new String[labels.length + labels2.length];
                            list.toArray(labels);
                        }
                    }
                    
                    styleList.add( labels );
                    
                    lmlCounts[i] = labels.length;

                    // Re-set max row count
                    if( maxRowCount < labels.length ){
                        maxRowCount = labels.length;
                    }
                }
                
                // row == 0 forces one row even when no column has a label, so each anchor and base
                // schema pair still gets a line with its id and name. With two English labels and
                // one Japanese label, maxRowCount is 2 and the second row leaves the Japanese
                // column empty.
                for( int row = 0; row < maxRowCount || row == 0; row++ ){
                    
                    // styleIndex starts at 3 and is incremented before use, so the first label
                    // lands in column 4, right after the four fixed columns.
                    int styleIndex = 3;
                    for( int col = 0; col < langAndRoles[0].length; col++ ){
                        String label = "";
                        if( lmlCounts[col] > row ){
                            label = ((String[])styleList.get(col))[row];
                        }
                        styleIndex++;
                        rowContents[styleIndex] = label;    
                    }
                    addRow( headerStyle, rowContents, table );
                }
            }
        }
    }
    
    /**
     * Returns two parallel rows: [0][i] is a language and [1][i] a role, language outer and role
     * inner. Languages en, ja with roles label, terseLabel give the columns en/label,
     * en/terseLabel, ja/label, ja/terseLabel; an empty list on either side gives zero columns.
     */
    private String[][] getLangAndRoles( List langList, List roleList ){
        String[][] specifications = new String[2][langList.size() * roleList.size()];
        
        String lang = "";
        String role = "";
        
        int x = 0;
        for( int i = 0; i < langList.size(); i++ ){
            lang = (String)langList.get(i);
            
            for( int k = 0; k < roleList.size(); k++ ){
                role = (String)roleList.get(k);

                specifications[0][x] = lang;
                specifications[1][x] = role;
                x++;
            }
        }

        return specifications;
    }
    
    /**
     * Create only sheet. No contents.
     * @param worksheet
     */
    private void createTemplateLinkbaseSheet(Worksheet worksheet, SheetStyle headerStyle, String sheetNameSuffix) {
        // The sheet is named "xxx_" plus the suffix and gets only what the given style defines, so
        // label and reference templates carry just their fixed columns.
        worksheet.setName("xxx" + "_" + sheetNameSuffix);

        Table table = worksheet.getTable();

        addHeader(headerStyle, table);
        
        addColumn(headerStyle, table);

        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }
    

    /**
     * The shared SHEET_DEFINITION style is used as it is because no columns are appended to it;
     * indentation goes through derived styles made per row.
     */
    private void createDefinitionLinkSheet( List sheets ) {

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_DEFINITION; 

        // Sheet used as the template; left empty otherwise.
        Worksheet worksheet = new Worksheet();
        sheets.add( worksheet );

        if( template_f ){
            createTemplateLinkbaseSheet( worksheet, headerStyle, "dim" );
            return;
        }
        
        // Create Sheet per each schemas.
        for( Iterator iter = schemaReferencedLinkbasesMap.keySet().iterator(); iter.hasNext(); ){
            XMLSchema schema = (XMLSchema)iter.next();
            Worksheet ws = new Worksheet();
            sheets.add( ws );
            createDefinitionLinkSheet_sub( ws, headerStyle, schema );
        }
    }
    
    private void createDefinitionLinkSheet_sub( Worksheet worksheet, SheetStyle headerStyle, XMLSchema schema ){

        // Create sheet to output contents per each schema.
        
        worksheet.setName(schema.getNamespacePrefix( schema.getTargetNamespace() ) + "_" + "dim");
        Table table = worksheet.getTable();

        addHeader(headerStyle, table);
    
        processDefinitionLink(headerStyle, schema, table);
        
        addColumn(headerStyle, table);
        
        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }
    

    
    
    /**
     * Uses the linkbases listed under the short code that the linkbases sheet labels "definition".
     * Each distinct extended link role across them gets one role flag row, with the role in column
     * 7, followed by every root tree for that role. The root lookup takes only the role, not the
     * schema.
     */
    private void processDefinitionLink( SheetStyle headerStyle, XMLSchema schema, Table table ){
        
        TaxonomySet taxonomySet = taxonomySetSupport.getTaxonomySet();
        
        DefinitionLink link = null;
        String linkbaseId = null;
        String linkbaseType = null;
        XBRLDocumentList linkBases = schema.getLinkbases( (short) 3 );
        
        // Set existing roles. This is needed for avoiding multiple call
        // of extended link for the same role.
        HashSet existingRoles = new HashSet();
        for( int Kl = 0; Kl < linkBases.size(); Kl++ ){
            Linkbase linkBase = (Linkbase) linkBases.get(Kl);
            XLinkDeclList xlinks = linkBase.getXLinkDecls();
            for (int ex = 0; ex < xlinks.size(); ex++) {
                XLinkDecl xlinkEx = xlinks.get(ex);
    
                //*** declaring the role of the extended link ***//
                String roleRef = xlinkEx.getId();
                String extendedLinkRole = xlinkEx.getRole();
                if (!existingRoles.contains(extendedLinkRole)) {
                    existingRoles.add(extendedLinkRole);
                    
                    String definition = (XWandUtils.getDefinition( taxonomySet, extendedLinkRole ) == null)? "" : XWandUtils.getDefinition( taxonomySet,extendedLinkRole ).getValue();
                    // Data value
                    createRoleFlag( headerStyle, roleRef, extendedLinkRole, definition, 1, 0, 7, 2, table );
   
                    // Each root starts at level 0 with no arc model, a fresh cycle stack and an
                    // empty set of excluded documents, so its row has empty arc columns.
                    LinkList roots = taxonomySet.getRootDefinitionLinks( RelationLink.FILTER_RESOLVING_AND_ORDERING, extendedLinkRole, null );
    
                    for (int i = 0; i < roots.size(); i++) {
                        link = (DefinitionLink)roots.get(i);
                        traverseRelationLink( headerStyle, link, null, "", extendedLinkRole, definition, 0, "", table, new Stack(), new HashSet() );
                    }
                }
            }
        }
    }

    // Recursive call
    private void traverseRelationLink(SheetStyle headerStyle, RelationLink link, RelationLinkModel lm, String parentQName, String extendedLinkRole, String definition, int level, String systemId, Table table,
            Stack callingTrace, HashSet existingSystemIds) {
        // callingTrace holds the links on the current path; a child already on it is not entered
        // again, which stops cycles. The pop at the end lets a node reached on another branch
        // appear again there.
        callingTrace.push( link );
        
        // The link's class picks the row writer; a link that is neither calculation nor definition
        // is cast to PresentationLink.
        if( link instanceof CalculationLink ){
            createCalculationLinkContentLine( headerStyle, (CalculationLink)link, lm, level, parentQName, extendedLinkRole, definition, systemId, table );
        } else if( link instanceof DefinitionLink ){
            createDefinitionLinkContentLine( headerStyle, (DefinitionLink)link, lm, level, parentQName, extendedLinkRole, definition, systemId, table );
        } else {
            createPresentationtionLinkContentLine( headerStyle, (PresentationLink)link, lm, level, parentQName, extendedLinkRole, definition, systemId, table );
        }
        
        LinkModelList cmlistFA = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, extendedLinkRole, null);

        for (int i = 0; i < cmlistFA.size(); i++) {
            RelationLinkModel cm = (RelationLinkModel) cmlistFA.get(i);

            RelationLink childLink = cm.getChildRelationLink();

            LinkInformation li = cm.getLinkInformation();
            // getMultiSysids groups the arcs equivalent to this one by the document holding them,
            // one entry per document whose winning arc is not prohibited.
            ArrayList sysIds = getMultiSysids(link.getLinkInformationList(childLink, extendedLinkRole, li.getArc().getArcrole()), cm.getLinkInformation());
            ArrayList allSysIds = null;
            if( sysIds.size() > 0 ){
                allSysIds = new ArrayList();
                for( int y = 0; y < sysIds.size(); y++ ){
                    allSysIds.add( ((Object[])sysIds.get(y))[0]);
                }
            }

            // Every child is written one level below its parent.
            int recursionLevel = 1;
            for (int x = 0; x < sysIds.size(); x++) {
                // Do a recursive call to all linkbases the arc exists.

                Object[] objs = (Object[])sysIds.get(x);
                systemId = (String)objs[0];
                LinkInformation lix = (LinkInformation)objs[1];
                
                // existingSystemIds lists the documents excluded for this branch; an arc from one
                // of them is not followed.
                if (existingSystemIds.contains(systemId))
                    continue;

                ElementDecl anchor = (ElementDecl)link.getAnchor();
                parentQName = TaxonomySetAccessSupport.createQNameString(anchor);

                // For a child whose arc sits in documents A and B, the branch through A excludes B
                // below it and the branch through B excludes A, so the child is written once per
                // document and below each copy the other documents of this arc are skipped.
                if (!callingTrace.contains(childLink)) {
                    HashSet childSystemIds = new HashSet(existingSystemIds);
                    HashSet set = new HashSet( allSysIds );
                    set.remove(systemId);
                    childSystemIds.addAll( set );
                    traverseRelationLink( headerStyle, childLink, (RelationLinkModel)lix.getOwnerLinkModel(), parentQName, extendedLinkRole, definition, level + recursionLevel , systemId, table, callingTrace,
                            childSystemIds);
                }
            }
        }
        callingTrace.pop();
    }
    
    /**
     * Columns: 1 id indented by level, 2 name, 3 level, 4 arc order, 5 concept label from
     * elemIdLabelMap, 6 TRUE for a dimension-default arc, 8 priority, and 9 to 12 the xbrldt
     * targetRole, usable, closed and contextElement attributes. A root row, with lm null, leaves
     * every arc column empty.
     */
    private void createDefinitionLinkContentLine(SheetStyle headerStyle, DefinitionLink link, RelationLinkModel lm, int level, String parentQName, String extendedLinkRole,
            String definition, String systemId, Table table) {

        // Cell values for the row
        String[] cellValues = headerStyle.newContents();
        ElementDecl anchor = (ElementDecl)link.getAnchor();
        cellValues[0] = "";
        cellValues[7] = "";
        cellValues[2] = anchor.getName();
        SheetStyle style = getUpdatedStyleForIndent( headerStyle, 1, level );
        cellValues[1] = anchor.getId();
        cellValues[5] = (String)elemIdLabelMap.get(cellValues[1]);
        cellValues[3] = String.valueOf(level);
        ElementDecl targetElm = null;
        
        if (lm == null) {
            cellValues[4] = "";
            cellValues[8] = "";
            cellValues[6] = "";
            cellValues[9] = "";
            cellValues[10] = "";
            cellValues[11] = "";
            cellValues[12] = "";
        } else {
            DefinitionArc arc = (DefinitionArc)lm.getLinkInformation().getArc();
            // Double.toString prints the order as a decimal, so order 1 appears as "1.0".
            cellValues[4] = Double.toString(arc.getOrder());
            cellValues[8] = Integer.toString(arc.getPriority());
            String arcrole = arc.getArcrole();
            
            String targetRole = "";
            String usable = "";
            String closed = "";
            String contextElement = "";
            UserAttrList list = arc.getUserAttrs();
            // Only attributes in the xbrldt namespace are read; any that are absent stay empty
            // strings.
            for( int i = 0; i < list.getLength(); i++ ){
                String uri = list.getNamespaceURI(i);
                String lname = list.getLocalName(i);
                if( uri.equals("http://xbrl.org/2005/xbrldt")){
                    if("targetRole".equals(lname)) {
                        targetRole = list.getValue(i);
                    } else if("usable".equals(lname)){
                        usable = list.getValue(i);
                    } else if("closed".equals(lname)){
                        closed = list.getValue(i);
                    } else if("contextElement".equals(lname)){
                        contextElement = list.getValue(i);
                    }
                }                
            }               
            
            cellValues[6] = (arcrole.equals(XBRLDT_DIMENSION_DEFAULT)? "TRUE" : "");
            cellValues[9] = targetRole;
            cellValues[10] = usable;
            cellValues[11] = closed;
            cellValues[12] = contextElement;
            cellValues[13] = "";
        }
        addRow(style, cellValues, table);
        
    }
    
    /**
     * Shares SHEET_CALCULATION across all calculation sheets, since no columns are appended to it.
     */
    private void createCalculationLinkSheet( List sheets ) {

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_CALCULATION; 

        // Sheet used as the template; left empty otherwise.
        Worksheet worksheet = new Worksheet();
        sheets.add( worksheet );

        if( template_f ){
            createTemplateLinkbaseSheet( worksheet, headerStyle, "cal" );
            return;
        }
        
        // Create Sheet per each schemas.
        for( Iterator iter = schemaReferencedLinkbasesMap.keySet().iterator(); iter.hasNext(); ){
            XMLSchema schema = (XMLSchema)iter.next();
            Worksheet ws = new Worksheet();
            sheets.add( ws );
            createCalculationLinkSheet_sub( ws, headerStyle, schema );
        }
    }
    
    private void createCalculationLinkSheet_sub( Worksheet worksheet, SheetStyle headerStyle, XMLSchema schema ){
        
        // Create sheet to output contents per each schema.
        
        worksheet.setName(schema.getNamespacePrefix( schema.getTargetNamespace() ) + "_" + "cal");
        Table table = worksheet.getTable();

        addHeader(headerStyle, table);
    
        processCalculationLink(headerStyle, schema, table);
        
        addColumn(headerStyle, table);
        
        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }  
    
    /**
     * Same role and root walk as processDefinitionLink, over the linkbases labelled "calculation"
     * on the linkbases sheet, with the role written to column 5.
     */
    private void processCalculationLink( SheetStyle headerStyle, XMLSchema schema, Table table ){
        
        TaxonomySet taxonomySet = taxonomySetSupport.getTaxonomySet();
        
        CalculationLink link = null;
        String linkbaseId = null;
        String linkbaseType = null;
        XBRLDocumentList linkBases = schema.getLinkbases( (short) 2 );
        
        // Set existing roles. This is needed for avoiding multiple call
        // of extended link for the same role.
        HashSet existingRoles = new HashSet();
        for( int Kl = 0; Kl < linkBases.size(); Kl++ ){
            Linkbase linkBase = (Linkbase) linkBases.get(Kl);
            XLinkDeclList xlinks = linkBase.getXLinkDecls();
            for (int ex = 0; ex < xlinks.size(); ex++) {
                XLinkDecl xlinkEx = xlinks.get(ex);
    
                //*** declaring the role of the extended link ***//
                String roleRef = xlinkEx.getId();
                String extendedLinkRole = xlinkEx.getRole();
                if (!existingRoles.contains(extendedLinkRole)) {
                    existingRoles.add(extendedLinkRole);
                    
                    String definition = (XWandUtils.getDefinition( taxonomySet, extendedLinkRole ) == null)? "" : XWandUtils.getDefinition( taxonomySet, extendedLinkRole ).getValue();
                    // Data value
                    createRoleFlag( headerStyle, roleRef, extendedLinkRole, definition, 1, 0, 5, 2, table );
   
                    LinkList roots = taxonomySet.getRootCalculationLinks( RelationLink.FILTER_RESOLVING_AND_ORDERING, extendedLinkRole, null );
    
                    for (int i = 0; i < roots.size(); i++) {
                        link = (CalculationLink)roots.get(i);
                        traverseRelationLink( headerStyle, link, null, "", extendedLinkRole, definition, 0, "", table, new Stack(), new HashSet() );
                    }
                }
            }
        }
    }

    /**
     * Columns: 1 id indented by level, 2 name, 3 level, 4 concept label from elemIdLabelMap, 6
     * order, 7 priority, 8 arcrole and 9 the weight as printed by its toString; a root row leaves
     * columns 6 to 9 empty.
     */
    private void createCalculationLinkContentLine(SheetStyle headerStyle, CalculationLink link, RelationLinkModel lm, int level, String parentQName, String extendedLinkRole,
            String definition, String systemId, Table table) {

        // Cell values for the row
        String[] cellValues = headerStyle.newContents();
        ElementDecl anchor = (ElementDecl)link.getAnchor();
        cellValues[0] = "";
        cellValues[7] = "";
        cellValues[2] = anchor.getName();
        SheetStyle style = getUpdatedStyleForIndent( headerStyle, 1, level );
        cellValues[1] = anchor.getId();
        cellValues[4] = (String)elemIdLabelMap.get(cellValues[1]);
        cellValues[3] = String.valueOf(level);
        if (lm == null) {
            cellValues[6] = "";
            cellValues[7] = "";
            cellValues[8] = "";
            cellValues[9] = "";
        } else {
            CalculationArc arc = (CalculationArc)lm.getLinkInformation().getArc();
            cellValues[6] = Double.toString(arc.getOrder());
            cellValues[7] = Integer.toString(arc.getPriority());
            cellValues[8] = arc.getArcrole();
            cellValues[9] = arc.getWeight().toString();
        }
        cellValues[10] = "";
        addRow(style, cellValues, table);
    }
    
    /**
     * Shares SHEET_PRESENTATION across all presentation sheets, since no columns are appended to
     * it.
     */
    private void createPresentationLinkSheet( List sheets ) {

        SheetStyle headerStyle = DPMSheetStyleConstants.SHEET_PRESENTATION; 

        // Sheet used as the template; left empty otherwise.
        Worksheet worksheet = new Worksheet();
        sheets.add( worksheet );

        if( template_f ){
            createTemplateLinkbaseSheet( worksheet, headerStyle, "pre" );
            return;
        }
        
        // Create Sheet per each schemas.
        for( Iterator iter = schemaReferencedLinkbasesMap.keySet().iterator(); iter.hasNext(); ){
            XMLSchema schema = (XMLSchema)iter.next();
            Worksheet ws = new Worksheet();
            sheets.add( ws );
            createPresentationLinkSheet_sub( ws, headerStyle, schema );
        }
    }

    private void createPresentationLinkSheet_sub( Worksheet worksheet, SheetStyle headerStyle, XMLSchema schema ){
        
        // Create sheet to output contents per each schema.
        
        worksheet.setName(schema.getNamespacePrefix( schema.getTargetNamespace() ) + "_" + "pre");
        Table table = worksheet.getTable();

        addHeader(headerStyle, table);
    
        processPresentationLink(headerStyle, schema, table);
        
        addColumn(headerStyle, table);
        
        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }  
    
    /**
     * Same role and root walk as processDefinitionLink, over the linkbases labelled "presentation"
     * on the linkbases sheet, with the role written to column 5.
     */
    private void processPresentationLink( SheetStyle headerStyle, XMLSchema schema, Table table ){
        
        TaxonomySet taxonomySet = taxonomySetSupport.getTaxonomySet();
        
        PresentationLink link = null;
        String linkbaseId = null;
        String linkbaseType = null;
        XBRLDocumentList linkBases = schema.getLinkbases( (short) 1 );
        
        // Set existing roles. This is needed for avoiding multiple call
        // of extended link for the same role.
        HashSet existingRoles = new HashSet();
        for( int Kl = 0; Kl < linkBases.size(); Kl++ ){
            Linkbase linkBase = (Linkbase) linkBases.get(Kl);
            XLinkDeclList xlinks = linkBase.getXLinkDecls();
            for (int ex = 0; ex < xlinks.size(); ex++) {
                XLinkDecl xlinkEx = xlinks.get(ex);
    
                //*** declaring the role of the extended link ***//
                String roleRef = xlinkEx.getId();
                String extendedLinkRole = xlinkEx.getRole();
                if (!existingRoles.contains(extendedLinkRole)) {
                    existingRoles.add(extendedLinkRole);
                    
                    String definition = (XWandUtils.getDefinition( taxonomySet, extendedLinkRole ) == null)? "" : XWandUtils.getDefinition( taxonomySet, extendedLinkRole ).getValue();
                    // Data value
                    createRoleFlag( headerStyle, roleRef, extendedLinkRole, definition, 1, 0, 5, 2, table );
   
                    LinkList roots = taxonomySet.getRootPresentationLinks( RelationLink.FILTER_RESOLVING_AND_ORDERING, extendedLinkRole, null );
    
                    for (int i = 0; i < roots.size(); i++) {
                        link = (PresentationLink)roots.get(i);
                        traverseRelationLink( headerStyle, link, null, "", extendedLinkRole, definition, 0, "", table, new Stack(), new HashSet() );
                    }
                }
            }
        }
    }

    /**
     * Same layout as calculation rows, except column 9 holds a label in defaultLang: the arc's
     * preferred label role when set, otherwise the standard label role, falling back to a label
     * fetched with a null role when that result is empty.
     */
    private void createPresentationtionLinkContentLine(SheetStyle headerStyle, PresentationLink link, RelationLinkModel lm, int level, String parentQName, String extendedLinkRole,
            String definition, String systemId, Table table) {

        // Cell values for the row
        String[] cellValues = headerStyle.newContents();
        ElementDecl anchor = (ElementDecl)link.getAnchor();
        cellValues[0] = "";
        cellValues[5] = "";
        cellValues[2] = anchor.getName();
        SheetStyle style = getUpdatedStyleForIndent( headerStyle, 1, level );
        cellValues[1] = anchor.getId();
        cellValues[4] = (String)elemIdLabelMap.get(cellValues[1]);
        cellValues[3] = String.valueOf(level);
        if (lm == null) {
            cellValues[6] = "";
            cellValues[7] = "";
            cellValues[8] = "";
            cellValues[9] = "";
        } else {
            PresentationArc arc = (PresentationArc)lm.getLinkInformation().getArc();
            cellValues[6] = Double.toString(arc.getOrder());
            cellValues[7] = Integer.toString(arc.getPriority());
            cellValues[8] = arc.getArcrole();
            
            String preferredLabel = arc.getPreferredLabel();
            if( preferredLabel == null || preferredLabel.length() == 0 ){
                String role = "http://www.xbrl.org/2003/role/label";
                String defaultLabel = "";
                cellValues[9] = TaxonomySetAccessSupport.getLabel( anchor, defaultLang, role, option.isLanguageCodeCaseSensitive());
                
                if( cellValues[9] == null || cellValues[9].length() == 0){
                    cellValues[9] = TaxonomySetAccessSupport.getLabel( anchor, defaultLang, null, option.isLanguageCodeCaseSensitive());
                }
            } else {
                cellValues[9] = TaxonomySetAccessSupport.getLabel( anchor, defaultLang, preferredLabel, option.isLanguageCodeCaseSensitive());
            }
        }
        cellValues[10] = "";
        addRow(style, cellValues, table);
        
    }
    
    /**
     * Reference sheets exist only for schemas in schemaReferencedLinkbasesMap; the template
     * carries only the seven fixed columns.
     */
    private void createReferenceLinkSheet( List sheets ) {
        
        // Columns 0 to 6 are fixed. The reference part columns are appended per sheet by
        // updatedSheetStyleForLabelSheetAndReferenceSheet.
        SheetStyle headerStyle = newReferenceSheetStyle();

        // Sheet used as the template; left empty otherwise.
        Worksheet worksheet = new Worksheet();
        sheets.add( worksheet );

        if( template_f ){
            createTemplateLinkbaseSheet( worksheet, headerStyle, "ref" );
            return;
        }
        
        // Create Sheet per each schemas.
        for( Iterator iter = schemaReferencedLinkbasesMap.keySet().iterator(); iter.hasNext(); ){
            XMLSchema schema = (XMLSchema)iter.next();
            Worksheet ws = new Worksheet();
            sheets.add( ws );
            createReferenceLinkSheet_sub( ws, newReferenceSheetStyle(), schema );
        }
    }
    
    /**
     * Seven fixed columns, 0 to 6: role flag, relation id, specific value, label, verbose label,
     * definition and role; part columns start at 7.
     */
    private SheetStyle newReferenceSheetStyle() {
        return new SheetStyle( new ColumnStyle[] { DPMColumnConstants.COLUMN_ROLE_FLAG, DPMColumnConstants.COLUMN_RELATION_ID,
                                DPMColumnConstants.COLUMN_SPECIFIC_VALUE, DPMColumnConstants.COLUMN_LABEL, DPMColumnConstants.COLUMN_VERBOSE_LABEL, DPMColumnConstants.COLUMN_DEFINITION, DPMColumnConstants.COLUMN_ROLE },
                                new SheetSplitInfo(3,1), 7 );
    }

    private void createReferenceLinkSheet_sub( Worksheet worksheet, SheetStyle headerStyle, XMLSchema schema ){
        // Create sheet to output contents per each schema.

        worksheet.setName(schema.getNamespacePrefix( schema.getTargetNamespace() ) + "_" + "ref");
        Table table = worksheet.getTable();
        
        processReferenceLink(headerStyle, schema, table);
        
        addColumn(headerStyle, table);
        setSheetSplit( worksheet, headerStyle );
        setSheetAutoFilter( worksheet, headerStyle );
    }
    
    /**
     * Part columns are appended, one per part namespace and local name, before the header row is
     * written. The linkbases are those labelled "reference" on the linkbases sheet; as on the
     * label sheet, roles are de-duplicated per linkbase, and each role flag row puts the role in
     * column 5.
     */
    private void processReferenceLink( SheetStyle headerStyle, XMLSchema schema, Table table ){
        TaxonomySet taxonomySet = taxonomySetSupport.getTaxonomySet();
        ReferenceLink refLink = taxonomySet.getReferenceLink();
        Hashtable linkbaseAndBaseSchemaMap = TaxonomySetAccessSupport.getLinkbaseAndBaseSchemaMap( taxonomySet );

        XBRLDocumentList linkBases = schema.getLinkbases((short) 5);
        
        XMLSchema targetSchema = schema; 
        
        String[][] referenceSheetUriAndLocals = getReferenceSheetUriAndLocals();
        updatedSheetStyleForLabelSheetAndReferenceSheet( headerStyle, referenceSheetUriAndLocals );
        addHeader(headerStyle, table);

        for (int index = 0; index < linkBases.size(); index++) {
            Linkbase linkBase = (Linkbase) linkBases.get(index);

            // Get extended link elements and arcs for the linkbase.
            XLinkDeclList xlinks = linkBase.getXLinkDecls();

            // Set existing roles. This is needed for avoiding multiple call
            // of extended link for the same role.
            HashSet existingRoles = new HashSet();
            for (int ex = 0; ex < xlinks.size(); ex++) {
                
                XLinkDecl xlinkEx = xlinks.get(ex);

                //*** declaring the role of the extended link ***//
                String extendedLinkId = xlinkEx.getId();
                String extendedLinkRole = xlinkEx.getRole();
                if (!existingRoles.contains(extendedLinkRole)) {
                    existingRoles.add(extendedLinkRole);
                    
                    String definition = (XWandUtils.getDefinition( taxonomySet, extendedLinkRole ) == null)? "" : XWandUtils.getDefinition( taxonomySet, extendedLinkRole ).getValue();
                    // Data value
                    createRoleFlag( headerStyle, extendedLinkId, extendedLinkRole, definition, 1, 0, 5, 2, table );
                
    
                    processReferenceLink_sub( headerStyle, refLink, referenceSheetUriAndLocals, extendedLinkRole, linkbaseAndBaseSchemaMap, targetSchema, table );
                }
            }
        }
    }
    
    /**
     * Flattens every part namespace with each of its local names into two parallel rows, namespace
     * outer: namespace N with parts A and B gives the columns N/A then N/B.
     */
    private String[][] getReferenceSheetUriAndLocals(){
        List namespaces = taxonomySetSupport.getPartNamespaces();
        
        String[] objs = new String[2];
        List list = new ArrayList();

        String uri = "";
        String lname = "";
        
        for( int i = 0; i < namespaces.size(); i++ ){
            uri = (String)namespaces.get(i); 
            
            List localNames = taxonomySetSupport.getPartLocalName( uri );
            
            for( int k = 0; k < localNames.size(); k++ ){
                lname = (String)localNames.get(k);
                objs = new String[2];
                objs[0] = uri;
                objs[1] = lname;
                list.add( objs );
            }
        }

        // Split into a namespace row and a local name row.
        String[][] uriAndLocal = new String[2][list.size()];
        for( int i = 0; i < list.size(); i++ ){
            objs = (String[])list.get(i);
            uriAndLocal[0][i] = objs[0];
            uriAndLocal[1][i] = objs[1];
        }
        
        return uriAndLocal;
    }
    
    /**
     * Appends one String column per pair, headed "first:second", such as a language and role or a
     * part namespace and local name. It changes the given style, so each call needs a style used
     * by one sheet only.
     */
    private void updatedSheetStyleForLabelSheetAndReferenceSheet( SheetStyle headerStyle, String[][] referenceSheetUriAndLocals ){
        for( int i = 0; i < referenceSheetUriAndLocals[0].length; i++ ){
            headerStyle.addColumnStyle( new ColumnStyle( com.belnonex.xml.xbrl.report.xmlss.model.util.Constants.STYLE_COLUMN_HEADB, (referenceSheetUriAndLocals[0][i]) + ":" + 
                                                                                            (referenceSheetUriAndLocals[1][i]), "String", 
                                                                                            com.belnonex.xml.xbrl.report.xmlss.model.util.Constants.STYLE_NOBORDER_CELL, "177", 
                                                                                            com.belnonex.xml.xbrl.report.xmlss.model.util.Constants.STYLE_NOBORDER_CELL, "String" ));
            }
    }
                                                                            
    /**
     * For each reference-link anchor declared in targetSchema and each base schema returned for
     * it, writes one row: id, name, the standard and verbose labels in defaultLang, then the role
     * and part values of references whose arc sits in a document that linkbaseAndBaseSchemaMap
     * ties to that base schema.
     */
    private void processReferenceLink_sub( SheetStyle headerStyle, ReferenceLink refLink, String[][] referenceSheetUriAndLocals, String role, Hashtable linkbaseAndBaseSchemaMap, XMLSchema targetSchema, Table table ){
        
        String[] rowContents = headerStyle.newContents();
        int lno = 1;
        int cno = 1;
        // Get elements in the role, but not always get resources.
        AnchorList anchors = refLink.getAnchors();
        for (int anchno = 0; anchno < anchors.size(); anchno++) {
            ElementDecl anchor = (ElementDecl) anchors.get(anchno);
            if (anchor.getOwnerXMLSchema() != targetSchema) 
                continue;
            
            ArrayList linkBases = TaxonomySetAccessSupport.getLinkbasesUsedInReferenceLink(anchor, linkbaseAndBaseSchemaMap);
            for( int lb = 0; lb < linkBases.size(); lb++ ) { 

                rowContents[1] = anchor.getId();
                rowContents[2] = anchor.getName();
                rowContents[3] = TaxonomySetAccessSupport.getLabel( anchor, defaultLang, "http://www.xbrl.org/2003/role/label", option.isLanguageCodeCaseSensitive());
                rowContents[4] = TaxonomySetAccessSupport.getLabel( anchor, defaultLang, "http://www.xbrl.org/2003/role/verboseLabel", option.isLanguageCodeCaseSensitive());


                XMLSchema baseSchema = (XMLSchema) linkBases.get(lb); 
                
                // Get resources.
                LinkModelList labels = refLink.getResourceModels(anchor, ResourceLink.FILTER_RESOLVING_AND_ORDERING, role, "http://www.xbrl.org/2003/arcrole/concept-reference" );
                
                for( int i = 0; i < labels.size(); i++ ){
                    ResourceLinkModel rlm = (ResourceLinkModel)labels.get(i);
                    LinkInformation lix = rlm.getLinkInformation();
                    XLinkDecl xdec = lix.getArc().getOwnerXLinkDecl();
               
                    Object doc = xdec.getOwnerDocument();
                    // Identity comparison: the reference's document must map to this exact base
                    // schema object.
                    if( linkbaseAndBaseSchemaMap.get(doc) == baseSchema ){
                        Reference ref = (Reference)rlm.getResource();
                        rowContents[6] = lix.getDestLocator().getRole();
                        // A locator without a role is reported as a warning and shown with the
                        // standard reference role.
                        if( rowContents[6] == null || rowContents[6].length() == 0 ){
                            rowContents[6] = "http://www.xbrl.org/2003/role/reference"; 
                            errorHandler.warning( new SpreadSheetTaxonomyReportException( "Reference Link", -1, -1, "The reference with no role is found. " +
                                                                                            "It is processed as having the role 'http://www.xbrl.org/2003/role/reference'. " + 
                                                                                            " Check reference linkbase. concept:" + anchor.toString() + ", extended link role:" + role ));
                        }
                        // cellIndex is advanced before each write, so parts land in column 7
                        // onward; a part missing from the reference gives a null cell.
                        int cellIndex = 6;
                        for( int x = 0; x < referenceSheetUriAndLocals[0].length; x++ ){
                            String uri = referenceSheetUriAndLocals[0][x];
                            String lname = referenceSheetUriAndLocals[1][x];
                            TaxonomySetAccessSupport.ReferenceValue refValue = TaxonomySetAccessSupport.getReferenceValue( ref, uri, lname );
                            String value = null; 
                            if( refValue != null ){
                                value = refValue.value;
                                if( refValue.hasError ){
                                    // rno + 1 is the 1-based row the pending row will take, since
                                    // the header and earlier rows are already in the table.
                                    int rno = table.getRows().size();
                                     
                                    errorHandler.error( new SpreadSheetTaxonomyReportException( "Reference Linkbase", 
                                                                                                                rno + 1, 
                                                                                                                cellIndex + 1, 
                                                                                                                "Duplicate part elements found in the same reference. " + 
                                                                                                                "Put all values into a cell. " + 
                                                                                                                    "Check taxonomy. concept:" + anchor.toString() + ", part:{" + uri + "}" + lname ) );
                                }
                            }
                            cellIndex++;
                            rowContents[cellIndex] = value;    
                        }
                    }
                }

                addRow(headerStyle, rowContents, table);
            }
        }
    }
    
    
    /**
     * Takes the first concept-label resource under the standard link role, whatever its language
     * or label role, and returns its text; an empty string when there is none.
     */
    private String getLabelForConcepts( ElementDecl decl ){
        TaxonomySet taxonomySet = taxonomySetSupport.getTaxonomySet();
        LabelLink labLink = taxonomySet.getLabelLink();
        LinkModelList lml1 = labLink.getResourceModels(decl, ResourceLink.FILTER_RESOLVING_AND_ORDERING,"http://www.xbrl.org/2003/role/link","http://www.xbrl.org/2003/arcrole/concept-label" );
        LinkModel lm = null;
        Label label = null;
        if( lml1 != null && lml1.size() > 0 ){
            lm = lml1.get(0);
            if( lm != null ) {
                label = (Label)((ResourceLinkModel)lm.getLinkInformation().getOwnerLinkModel()).getResource();
            }
        }
        return (label != null)? label.getLabelElementsAsString() : ""; 
    }
    
    /**
     * Keeps arcs that arc_equal treats as the same as lin, grouped by the system id of the
     * document holding them. Per document the highest priority wins, the earliest on a tie, and a
     * document whose winner has use "prohibited" is dropped. Returns {systemId, LinkInformation}
     * pairs in order of first appearance; arcs of priority 0 and 1 in one document, the latter
     * prohibited, remove that document.
     */
    private ArrayList getMultiSysids(LinkInformationList list, LinkInformation lin) {
        HashMap map = new HashMap();
        ArrayList sysIdList = new ArrayList();
        ArrayList endList = new ArrayList();
        for (int y = 0; y < list.size(); y++) {
            LinkInformation li = list.get(y);
            if (arc_equal(li.getArc(), lin.getArc())) {
                String sysId = li.getArc().getOwnerXLinkDecl().getOwnerDocument().getSystemId();
                if( ! sysIdList.contains(sysId)) {
                    sysIdList.add(sysId);
                }
                LinkInformation cn = (LinkInformation) map.get(sysId);
                if (cn == null || (cn != null && cn.getArc().getPriority() < li.getArc().getPriority())) {
                    map.put(sysId, li);
                }
            }
        }

        for (int y = 0; y < sysIdList.size(); y++) {
            String sysId = (String) sysIdList.get(y);
            LinkInformation li = (LinkInformation) map.get(sysId);
            if( "prohibited".equals(li.getArc().getUse())) {
                continue;
            }
            Object[] objs = new Object[2];
            objs[0] = sysId;
            objs[1] = li;
            endList.add( objs );
        }
        
        return endList;
    }
    
    /**
     * Arcs match when their orders are equal and, for presentation arcs, their preferred labels
     * are equal, null matching null, or, for calculation arcs, their weights compare equal. Other
     * arcs, such as definition arcs, are compared on order alone. arc2 is cast to the kind of
     * arc1, so both must be the same kind.
     */
    private boolean arc_equal( Arc arc1, Arc arc2 ){
        boolean f = true;
        if(arc1.getOrder() != arc2.getOrder()){
            f = false;
        } else if(arc1 instanceof PresentationArc ){
            String pLabel1 = ((PresentationArc)arc1).getPreferredLabel();
            String pLabel2 = ((PresentationArc)arc2).getPreferredLabel();
            
            if( pLabel1 == null ){
                if( pLabel2 != null ){
                    f = false;
                }
            } else if( ! pLabel1.equals(pLabel2) ){
                f = false;
            }
        } else if(arc1 instanceof CalculationArc ){
            if( ((CalculationArc)arc1).getWeight().compareTo(((CalculationArc)arc2).getWeight()) != 0 ){
                f = false;
            }
        }

        return f;
    }
    
    /**
     * Writes a role header row: TRUE in column no_role, the extended link id in no_idx, the
     * definition in no_definition and the role URI in no_linkRole; the callers here pass 0, 1 and
     * 2 for the first three and vary only the role column.
     */
    private void createRoleFlag(SheetStyle headerStyle, String ex_roleValue, String extendedLinkValue, String definition, int no_idx, int no_role, int no_linkRole, int no_definition, Table table ){
        String[] rowContents = headerStyle.newContents();
        rowContents[no_role]       = "TRUE";
        rowContents[no_idx]        = ex_roleValue;
        rowContents[no_definition] = definition;
        rowContents[no_linkRole]   = extendedLinkValue;

        addRow(headerStyle, rowContents, table);
    }
    
    /**
     * Returns true for the standard schemas that are not output.
     * 
     * @param xsd
     */
    private boolean isStandardSchema( XMLSchema xsd ) {
         
        // Compares the target namespace with nine fixed XBRL and DTR namespaces; any other
        // namespace, null included, gives false.
        boolean f = false;

        if ("http://www.xbrl.org/2003/instance".equals(xsd.getTargetNamespace())) {
            f = true; 
        } else if ("http://www.xbrl.org/2003/linkbase".equals(xsd.getTargetNamespace())) {
            f = true; 
        } else if ("http://xbrl.org/2005/xbrldt".equals(xsd.getTargetNamespace())) {
            f = true; 
        } else if ("http://xbrl.org/2006/xbrldi".equals(xsd.getTargetNamespace())) {
            f = true; 
        }else if ("http://www.xbrl.org/dtr/type/numeric".equals(xsd.getTargetNamespace())) {
            f = true;
        }else if ("http://www.xbrl.org/dtr/type/non-numeric".equals(xsd.getTargetNamespace())) {
            f = true;
            
        } else if ("http://xbrl.org/2008/label".equals(xsd.getTargetNamespace())) {
            f = true; 
        } else if ("http://xbrl.org/2008/reference".equals(xsd.getTargetNamespace())) {
            f = true; 
        }else if ("http://xbrl.org/2008/generic".equals(xsd.getTargetNamespace())) {
            f = true;
        }

        return f;
    }
    
    // 
    //++++++++++++++++++++ Util methods of xmlss ++++++++++++++++++++//
    //
    
    private void addHeader(SheetStyle headerStyle, Table table) {
        // Header values, styles and types come from the style, so columns appended to it
        // beforehand appear in the header.
        XMLSpreadSheetDataManager.addRow(headerStyle.getHeaderStyles(), headerStyle.getHeaderValues(), headerStyle.getHeaderTypes(), table);
    }

    private void addRow(SheetStyle style, String[] values, Table table) {
        // Reads only content styles and types, so a style from getUpdatedStyleForIndent works
        // here.
        XMLSpreadSheetDataManager.addRow(style.getContentStyles(), values, style.getContentTypes(), table);
    }

    private void addColumn(SheetStyle headerStyle, Table table) {
        // Column styles and widths come from the style's constant settings.
        XMLSpreadSheetDataManager.addColumn(headerStyle.getConstantStyles(), headerStyle.getConstantWidths(), table);
    }

    private void setSheetSplit( Worksheet worksheet, SheetStyle headerStyle ){
        WorksheetOptions opt = worksheet.getWorksheetOptions();
        // Split positions come from the style's SheetSplitInfo.
        opt.setSplitVertical( headerStyle.getSheetSplitInfo().getIndexOfVertical());
        opt.setSplitHorizontal( headerStyle.getSheetSplitInfo().getIndexOfHorizontal());
    }

    private void setSheetAutoFilter( Worksheet worksheet, SheetStyle headerStyle ){
        SheetAutoFilterInfo info = headerStyle.getSheetAutoFilterInfo();
        // The autofilter range comes from the style's SheetAutoFilterInfo.
        worksheet.createAutoFilter().setWindowLocation(info.getStartRow(), info.getEndRow(), info.getStartColumn(), info.getEndColumn());
    }

    /**
     * Finds or creates the style for an indent level in the workbook style table. The candidate id
     * is the parent id followed by the level; when a style with that id exists with another
     * indent, the level is appended again, so for parent "s1" and level 2 it checks "s12", then
     * "s122", and so on. Level 0 or less returns the parent. New styles go into the shared table,
     * so later rows and sheets reuse them.
     */
    private Style pickupOrMakeStyle( Style parentStyle, int level ){
         
        Style newStyle = parentStyle;
        if( level <= 0 )
            return newStyle; 
         
        StyleTable table = workbook.getStyles();
        String parentId = parentStyle.getID();
        String id = parentId + Integer.toString(level);

        // Pick up style with specified level.
        while(true){
            Style style = table.getStyle(id);
            if(style == null )
                break;

            if( style.gethIndent() == level ){
                return style;
            } 
            id = id + Integer.toString(level);
        }
        
        // Make and set
        newStyle = new Style( null, id, parentStyle);
        newStyle.sethIndent(level);
        table.putStyle( id, newStyle );

        return newStyle;
    }
    
    //
    //++++++++++++++++++++ Util methods of xmlss (end) ++++++++++++++++++++//
    //

    public void setTaxonomySetAccessSupport(TaxonomySetAccessSupport taxonomySetAccessSupport) {
        // Replaces the object every sheet builder reads the taxonomy from; it takes effect for the
        // next run.
        this.taxonomySetSupport = taxonomySetAccessSupport;
    }

    public void setDataPointModelReportOptionOption(DataPointModelReportOption dataPointModelReportOption) {
        // Stores the option as given; unlike setOption it does not replace null.
        this.option = dataPointModelReportOption;
    }

    public void setTaxonomyReportProgressEventHandler(TaxonomyReportProgressEventHandler progressEventHandler) {
        // Stores the handler as given; unlike setProgressEventHandler it does not ignore null.
        this.progressEventHandler = progressEventHandler;
    }

    /**
     * Prints the message and percentage to standard output.
     */
    private class DefaultProgressEventHandler implements TaxonomyReportProgressEventHandler {
        public void process(int progressRatio, String message) {
            System.out.println("[Message] " + message + ",  [Progress] " + progressRatio + "%");
        }
    }
    
    /**
     * Prints every report message to standard output with a severity tag and never throws; the
     * errorHandler field wraps it so fatal errors still stop the run.
     */
    private class DefaultErrorHandler implements SpreadSheetTaxonomyReportErrorHandler {
        public void fatalError( SpreadSheetTaxonomyReportException e ){
            System.out.println("[FATAL ERROR] " + e.getMessage());
        }

        public void error(SpreadSheetTaxonomyReportException e) {
            System.out.println("[ERROR      ] " + e.getMessage());
        }

        public void warning(SpreadSheetTaxonomyReportException e){
            System.out.println("[WARNING    ] " + e.getMessage());
        }

        public void information(SpreadSheetTaxonomyReportException e) {
            System.out.println("[INFORMATION] " + e.getMessage());
        }
    }
    
    /**
     * Forwards each message to the wrapped handler when there is one, and after forwarding a fatal
     * error throws the same exception, so fatal errors end the run. Errors, warnings and
     * information pass through without throwing.
     */
    private class ErrorHandlerThrowExceptionWhenFatal implements SpreadSheetTaxonomyReportErrorHandler {
        SpreadSheetTaxonomyReportErrorHandler wrappedErrorHandler = null; 
        ErrorHandlerThrowExceptionWhenFatal(SpreadSheetTaxonomyReportErrorHandler handler){
            this.wrappedErrorHandler = handler;
        }
        public void fatalError( SpreadSheetTaxonomyReportException e ){
            if( wrappedErrorHandler != null )
                wrappedErrorHandler.fatalError( e ); 
            throw e;
        }

        public void error(SpreadSheetTaxonomyReportException e) {
            if( wrappedErrorHandler != null )
                wrappedErrorHandler.error( e ); 
        }

        public void warning(SpreadSheetTaxonomyReportException e){
            if( wrappedErrorHandler != null )
                wrappedErrorHandler.warning( e ); 
        }

        public void information(SpreadSheetTaxonomyReportException e) {
            if( wrappedErrorHandler != null )
                wrappedErrorHandler.information( e ); 
        }
    }

    /**
     * Maps a step to a percentage from 6 to 95: 6 + step * 90 / total in integer arithmetic,
     * capped at 95. With total 11, step 5 gives 6 + 450 / 11 = 46; a total of 0 gives 90.
     */
    private int getProcessStatusRatio( int progressCount, int totalCount ){
        if( totalCount == 0 ) 
            return 90;
        
        int i = 6 + (progressCount * 90 / totalCount);
        return (i > 95)? 95 : i;
    }

    /**
     * Copies only non-null fields, so properties left null keep what the workbook model already
     * holds.
     */
    private void createDocumentProperties(WorkbookProperties properties) {
        if (this.author != null) {
            properties.setAuthor(this.author);
        }
        if (this.created != null) {
            properties.setCreated(this.created);
        }
        if (this.version != null) {
            properties.setVersion(this.version);
        }
        if (this.company != null) {
            properties.setCompany(this.company);
        }
    }

    /**
     * Loads the base styles into the workbook's table; pickupOrMakeStyle later derives indented
     * variants from their ids.
     */
    private void createStyles(StyleTable styleTable){
        XMLSpreadSheetDataManager.loadStyles(styleTable);
    }
    
}

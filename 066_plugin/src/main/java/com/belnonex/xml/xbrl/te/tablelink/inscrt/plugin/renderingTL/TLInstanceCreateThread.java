/*
 * Builds, on a background thread, a spreadsheet input form, a template XBRL instance and a mapping
 * file from the table linkbase definitions of a taxonomy or of an existing instance. run() creates
 * a dimensional instance and asks the layout builder for every table definition. For each table
 * without open filter or selection root nodes, it lays the table out, walks every z-axis header
 * selection to collect TableStyleSheet grids into one worksheet, and creates template facts. The
 * worksheets go into a Book, and their sheet and table positions go into an ExcelFormBook that
 * feeds the mapping file; a table-of-contents sheet is inserted first when enabled. Errors are
 * stored in createException and are not thrown, and the progress dialog is disposed when run ends.
 */
package com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionErrorHandler;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.XBRLDimensionProcessor;
import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionDomainRelationshipList;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMember;
import com.belnonex.xml.xbrl.dimension.taxonomy.DomainMemberList;
import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.filter.model.dimension.FLArcroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLAxisInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLExplicitDimensionFilter;
import com.belnonex.xml.xbrl.filter.model.dimension.FLLinkroleInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberInfo;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModel;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberModelList;
import com.belnonex.xml.xbrl.filter.model.dimension.FLMemberQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameInfo;
import com.belnonex.xml.xbrl.formula.model.common.FLQNameType;
import com.belnonex.xml.xbrl.function.XBRLFunctionUtils;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIStyledSheetExporter;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellHyperlink;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLAspectNodeImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.EditableZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleCorner;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeader;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorder;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorderBottom;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorderSpanLeg;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleTableBlank;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleTableTitle;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueLeft;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueLeftColor;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueNotAll;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueRight;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueRightColor;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.ValueGridCell;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultFactCreationResultHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.resolver.DefaultAspectResolver;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTablelinkTemplateInstanceProgress;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResourceManager;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.ExcelFormBook;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.ExcelFormSheet;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingFileBuilder;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingFileHandler;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.MappingTableInfo;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.TablelinkTemplateInstanceInfo;
import com.belnonex.xml.xbrl.tool.sheeticTL.config.ConfigFileBuilder;
import com.belnonex.xml.xbrl.tool.sheeticTL.config.ConfigFileMessageHandler;
import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.csv.Book;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.instance.Divide;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Identifier;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Measure;
import com.belnonex.xml.xbrl.xwand.instance.MeasureList;
import com.belnonex.xml.xbrl.xwand.instance.Multiply;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xpath2.dm.AtomicQNameValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;

/**
 * Worker thread whose run() does all generation. The setters change fields that run() reads, so
 * they only take effect when called before the thread starts. Callers read getCreateException and
 * the timing getters after the thread finishes.
 */
public class TLInstanceCreateThread 
    extends Thread 
{
	private XBRLProcessor xbrlProcessor;
    private XBRLDimensionProcessor dimensionProcessor;

	
    private DefaultAspectResolver aspectResolver;
    private DefaultFactCreationResultHandler factCreationResultHandler;
	private TaxonomySet taxonomySet;
	private Instance instance;
	/**
	 * Supplies the output directory, the output file names, the existing-workbook settings, and
	 * the period dates, identifier and scheme shown on the table-of-contents sheet.
	 */
	private TablelinkTemplateInstanceInfo templateInfo;
    private ConfigFileBuilder configBuilder;
    private ConfigFileMessageHandler configMessageHandler;
    private MappingFileBuilder mappingFileBuilder;

    // An error happened during instance generation is here.
    private Exception createException = null;
    
    // Tables whose sheets have already been collected.
	private List processedTables = new ArrayList();

	/**
	 * Taken from templateInfo in both constructors; the form, the instance and the mapping file
	 * are written here.
	 */
	private File outputDirectory;
	private DialogTablelinkTemplateInstanceProgress progressDialog;
    private MappingFileHandler mappingFileHandler;
    
    /**
     * Name of the contents sheet. Every table title links back to cell A1 of this sheet. An
     * existing workbook that already has a sheet with this name stops run() with an
     * IllegalArgumentException.
     */
    private String tocSheetName = "TOC";
    /**
     * Separator placed between a table key and its repeat number in the keys of open-table copies;
     * writeTableTitle cuts the key at this text again.
     */
    private String indexPrefix = "index_";
    /**
     * Number of copies of each open table on a sheet. The TABLE_NUM system property overrides it
     * when it parses to a positive integer.
     */
    private int repeatCount = 10;
    /**
     * Number of visible sheets in an existing workbook; passed to excelFormBook so mapped sheet
     * positions start after them.
     */
    private int sheetOffset = 0;
    private TableLinkbaseProcessErrorHandler linkbaseErrorHandler;
    private XBRLDimensionErrorHandler dimensionErrorHandler;
    /**
     * Holds lower-cased sheet names already given out, so sanitizeSheetName can make names unique
     * without regard to case.
     */
    private HashSet usedSheetNames = new HashSet();
    /**
     * Collects one ExcelFormSheet per generated worksheet, plus the contents sheet at index 0;
     * this is the structure handed to the mapping file builder.
     */
    private ExcelFormBook excelFormBook = new ExcelFormBook();
    /**
     * Per-table map from table name to layout grid, rebuilt at the start of each
     * collectTableSheets call. Insertion order is the top-to-bottom order of the tables on the
     * worksheet.
     */
    private LinkedHashMap tableStyleSheets = new LinkedHashMap();
    /**
     * Per-table map for grids whose name contains "Open"; each entry is copied repeatCount times
     * into tableStyleSheets.
     */
    private LinkedHashMap openStyleSheets = new LinkedHashMap();
    
    private boolean excelOutput = true;
    private boolean mappingOutput = true;
    private boolean indexSheetOutput = true;
	/**
	 * Cleared by the instance-based constructor, so header aspect placeholder cells are only added
	 * when generating from a taxonomy.
	 */
	private boolean aspectCellsEnabled = true;
	private boolean technicalLabels = true;
	/**
	 * Set by getTableLabels as soon as any table carries a filing-indicator-code label. When true,
	 * the contents sheet gets a fourth "required" column.
	 */
	private boolean filingIndicatorPresent=false;
	
	/**
	 * Counts every cell copied by copyTableCells across all tables; it is printed only in the
	 * timing debug output.
	 */
	int cellCount = 0 ;
	/**
	 * Running counter for generated test values, shared by all tables so successive cells get
	 * different values.
	 */
	int testValueIndex = 0;
	/**
	 * Numbers that replace "Open" in table titles (openCounter) and in header cells
	 * (embeddedOpenCounter) while test values are embedded.
	 */
	int openCounter = 0;
	int embeddedOpenCounter = 0;
	
	private boolean embedTestValue = false;
	/**
	 * System property that turns on embedded test values when its value is exactly "yes".
	 */
	private static String testModeProperty = 
			"com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL.test";

	private static String tableNumProperty = 
			"TABLE_NUM";

	private long mappingTimeMs = 0L;
	private long excelTimeMs = 0L;

	/**
	 * System property that prints processing times and the cell count to standard output when set
	 * to "yes".
	 */
	private static String measureDebugProperty = 
			"com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL.measure";

    
	/**
	 * Taxonomy-based constructor. The instance field stays null until createDimensionalInstance
	 * builds a new instance from the taxonomy.
	 */
	public TLInstanceCreateThread(
        XBRLProcessor xbrlProcessor,
        XBRLDimensionProcessor dimensionProcessor,
		DefaultAspectResolver aspectResolver,
        ConfigFileBuilder configBuilder,
        MappingFileBuilder mappingFileBuilder,
        ConfigFileMessageHandler configMessageHandler,
        DefaultFactCreationResultHandler factCreationResultHandler,
        TaxonomySet ts, 
		TablelinkTemplateInstanceInfo templateInfo,
		DialogTablelinkTemplateInstanceProgress progressDialog,
		MappingFileHandler mappingFileHandler,
        TableLinkbaseProcessErrorHandler tableLinkbaseProcessErrorHandler,
        XBRLDimensionErrorHandler dimensionErrorHandler
     )
	{
        this.xbrlProcessor = xbrlProcessor;
        this.dimensionProcessor= dimensionProcessor;
        this.aspectResolver = aspectResolver;
        this.factCreationResultHandler = factCreationResultHandler;
		this.taxonomySet = ts;
		this.templateInfo = templateInfo;
		// Wrapping the path in a File does not create the directory; the writes in run() need it
		// to exist.
		this.outputDirectory = new File(templateInfo.getOutputDirectory());
        this.configBuilder = configBuilder;
        this.mappingFileBuilder = mappingFileBuilder;
        this.configMessageHandler = configMessageHandler;
        this.progressDialog = progressDialog;
        this.mappingFileHandler = mappingFileHandler;
        // Points the aspect resolver at the same value handler manager that the mapping file
        // handler uses, so fact values and mapping entries are handled alike.
        this.aspectResolver.setValueHandlerManager(mappingFileHandler.getValueHandlerManager());
        this.linkbaseErrorHandler = tableLinkbaseProcessErrorHandler;
        this.dimensionErrorHandler = dimensionErrorHandler;
        embedTestValue = isTestModeEnabled();
	}

	
	/**
	 * Instance-based constructor. taxonomySet stays null and is later taken from the instance, and
	 * the new facts are added to this given instance.
	 */
	public TLInstanceCreateThread(
			XBRLProcessor xbrlProcessor,
			XBRLDimensionProcessor dimensionProcessor,
			DefaultAspectResolver aspectResolver,
			ConfigFileBuilder configBuilder,
	        MappingFileBuilder mappingFileBuilder,			
			ConfigFileMessageHandler configMessageHandler,
	        DefaultFactCreationResultHandler factCreationResultHandler,
			Instance instance, 
			TablelinkTemplateInstanceInfo templateInfo,
			DialogTablelinkTemplateInstanceProgress progressDialog,
			MappingFileHandler mappingFileHandler,
			TableLinkbaseProcessErrorHandler tableLinkbaseProcessErrorHandler,
			XBRLDimensionErrorHandler dimensionErrorHandler
	     )
	{
		this.xbrlProcessor = xbrlProcessor;
		this.dimensionProcessor= dimensionProcessor;
		this.aspectResolver = aspectResolver;
		this.factCreationResultHandler = factCreationResultHandler;
		this.instance = instance;
		this.templateInfo = templateInfo;
		this.outputDirectory = new File(templateInfo.getOutputDirectory());
		this.configBuilder = configBuilder;
		this.mappingFileBuilder = mappingFileBuilder;
		this.configMessageHandler = configMessageHandler;
		this.progressDialog = progressDialog;
		this.mappingFileHandler = mappingFileHandler;
		this.aspectResolver.setValueHandlerManager(mappingFileHandler.getValueHandlerManager());
		this.linkbaseErrorHandler = tableLinkbaseProcessErrorHandler;
		this.dimensionErrorHandler = dimensionErrorHandler;
		// With an existing instance, collectTableSheets skips addHeaderAspects, so no placeholder
		// member or typed values are added to the headers.
		aspectCellsEnabled = false;
        embedTestValue = isTestModeEnabled();
	}

    /**
     * Returns false when the property is unset or holds any value other than the exact,
     * case-sensitive "yes".
     */
    private boolean isTestModeEnabled()
    {
        String test = System.getProperty(testModeProperty);        
        if ( test != null && test.equals("yes") ) {
            return true;
        } else {
            return false;
        }
    }
	
    public void setExcelOutput (boolean excelOutput)
    {
        this.excelOutput = excelOutput;
    }
	
    public void setMappingOutput (boolean mappingOutput)
    {
        this.mappingOutput = mappingOutput;
    }

    public void setIndexSheetOutput (boolean indexSheetOutput)
    {
        this.indexSheetOutput = indexSheetOutput;
    }
    

	
	// The taxonomy used to generate an instance is obtained here. 
	public TaxonomySet getTaxonomySet()
	{
		return this.taxonomySet;
	}

    public Exception getCreateException()
    {
        return this.createException;
    }
	
	/**
	 * The taxonomy is built first because a missing instance is created on that dimensional
	 * taxonomy's set; an instance given to the constructor is reused as it is.
	 */
	private DimensionalInstance createDimensionalInstance()
	throws XBRLDimensionException, XBRLProcessorException
	{
	    DimensionalTaxonomy dt = null;
	    dt = createDimensionalTaxonomy();
	    if ( this.instance == null ) {
	        this.instance = xbrlProcessor.newInstance(dt.getTaxonomySet());
	    }
	    return this.dimensionProcessor.createDimensionalInstance(dt, this.instance);
	}
	
	/**
	 * In instance mode this fills the taxonomySet field from the instance. copyNamespacePrefixes
	 * later depends on that field being non-null.
	 */
	private DimensionalTaxonomy createDimensionalTaxonomy()
	throws XBRLDimensionException
	{
		if(taxonomySet == null)
			taxonomySet = instance.getTaxonomySet();
        return this.dimensionProcessor.createDimensionalTaxonomy(taxonomySet);
	}
	
	
	/**
	 * Runs the whole generation. Every return path, including early exits and caught exceptions,
	 * goes through the finally block that disposes the progress dialog.
	 */
	public void run(){

	 
        EditableTable table = null;
		Instance instance = null;
		DimensionalInstance di = null;
		TableResourceInformationList trl = null;
		TableOption option = null;
		TableResourceInformation tinfo = null;

		// REPEAT_COUNTのための処理
		String tableNumStr = System.getProperty(tableNumProperty);
		if (    tableNumStr    != null &&
				tableNumStr.length()  > 0    ) {
			// For example, TABLE_NUM=3 gives three copies of each open table; a value of 0 or
			// below keeps the default of 10.
			int tmp = Integer.parseInt(tableNumStr);
			if (tmp > 0) {
				this.repeatCount = tmp;
			}
		}
		
		// This start time is also used for excelTimeMs, so that figure includes dimensional
		// processing and table layout, not only the workbook write.
		long startTimeMs = System.currentTimeMillis();
		
        try
        {
            di = this.createDimensionalInstance();
            this.dimensionProcessor.setErrorHandler(
                this.dimensionErrorHandler
            );
			
            Book book = new Book();
            Workbook xls = null;
			File fileWithExcel = null;
			// Without an existing workbook, the form is written as a new file under the output
			// directory using the configured table file name.
			if(!templateInfo.getDefinitionFilesInfo().isExistingExcel()){
				fileWithExcel = new File(outputDirectory, templateInfo.getTableFileName());
			}
			else
				// Get the number of sheets of the existing excel
				{ 
					File preTable =new File(templateInfo.getDefinitionFilesInfo().getExistingTableFileName());
					// If the configured existing file is missing, its own path becomes the output
					// path and xls stays null.
					if( preTable.exists() ){
						 // The output file gets the name of the existing Excel file
						fileWithExcel =new File(outputDirectory ,preTable.getName());
						 // Load the existing excel workbook
						FileInputStream fis =  new FileInputStream(preTable.getAbsoluteFile());
						// The whole workbook is read into memory, so the input stream can be
						// closed right after it is created; a close failure is ignored.
						xls =  WorkbookFactory.create(fis);
						if(fis!=null){
							try{
								fis.close();}
							catch(IOException e){};
						}
						// Hidden sheet is not count as a part of sheet offset
						for(int i=0; i<xls.getNumberOfSheets(); i++)
						{
							// Sheet name "TOC" is not allowed to be used in this thread
							if(tocSheetName.equals(xls.getSheetName(i)))
							{
								// Stored rather than thrown; returning here skips all output, and
								// the dialog is still disposed.
								createException = new IllegalArgumentException("The excel file already contains a sheet of Excel Form.");
								return;
							}
							if(!xls.isSheetHidden(i))
							{
								// Only visible sheets are counted, so hidden sheets do not shift
								// the mapped sheet positions.
								sheetOffset++;
							}
						}	
						// Must be set before any ExcelFormSheet is added, so that the mapping
						// positions take the existing sheets into account.
						excelFormBook.setOffset(sheetOffset);
					}
					else
						fileWithExcel =preTable;
				} 

			// Factory for creating editable model from the table linkbase
			TableLinkbaseLayoutModelBuilderFactory factory =
				TableLinkbaseLayoutModelBuilderFactory.newInstance();
			// The factory and the builder share one error handler, so table linkbase problems from
			// both go to the same place.
			factory.setErrorHandler(
				this.linkbaseErrorHandler
			);
			TableLinkbaseLayoutModelBuilder builder =
				factory.createTableLinkbaseLayoutModelBuilder(
					di
				);
			builder.setErrorHandler(
				this.linkbaseErrorHandler
			);
			// The instance is always written to this path, overwriting any file already there.
			File fileWithXBRL = new File(outputDirectory, templateInfo.getInstanceFileName());

			
			// This method detects tables defined by Table Linkbase
			trl = builder.getResourceInformations();
			// With no table definitions, no workbook, instance or mapping file is written, and
			// createException stays null.
			if ( trl.size() == 0 ) {
				System.out.println("Skipping the table because there is no table definition in it.");
				return;
			}
			
			for ( int i = 0; i < trl.size(); i++ ) {
	
				tinfo = trl.get(i);
				// Each table gets its own option; row and column optimization is turned on before
				// the builder completes the option.
				option = builder.createOption(tinfo);
				((TableOptionImpl)option).setOptimizeColumn(true);
				((TableOptionImpl)option).setOptimizeRow(true);
				// テーブルまたはルートノードのラベルやテーブルの右辺に付けるラベルの選択など
				// 多数の情報を含むオプションを設定する
				builder.setUpTableOption(tinfo, option);
	
				// The casts reach the underlying table resource and its generic link; the link is
				// passed on to every TableStyleSheet built for this table.
				TLTableImpl gnltr = (TLTableImpl)((TableResourceInformationImpl)tinfo).getGNLResource();
				TLTableLink tableLing = (TLTableLink)gnltr.getGNLGenericLink();
				// Technical labels add the rc-code header labels to the option before createTable
				// uses it.
				if (technicalLabels) {
					addRcCodeHeaderLabels(builder, tinfo, option);
				}
				
				// 未解決のオープンノードが含まれていたら、インスタンスの生成はスキップする
				if ( !hasOpenNodes(gnltr) ) {

					// オプションを設定するとEditableTableが作成される。
					option.setRenderingInvisibleCell(true);
					// Invisible cells are rendered, so the grid keeps every cell position the
					// definition produces.
					table = builder.createTable(tinfo, option);
					
					// Collect information of sheets for excel generation from EditableTable
					collectTableSheets(di, table, tableLing, table.getEditableZAxisHeaders(), book, 0);
		
					// Collecting sheets comes first; afterwards the template facts are created by
					// walking the z-axis selections again.
					instance = createTableInstance(table, tableLing);
					copyNamespacePrefixes(instance);
				}
	
				// The loop index is used as the progress step, not a fraction of the table count.
				updateProgress(i, "Creating files");
			}
	

			// Take Table Of Content Sheet(First sheet of Excel)
			if ( this.indexSheetOutput ) {
				// Turning on the contents sheet also forces the mapping file on, and turning it
				// off forces it off, so this overrides whatever setMappingOutput set.
				mappingOutput = true;
				// Inserted at index 0 after all tables are collected, because
				// createTableOfContentsSheet lists every sheet already in excelFormBook.
				book.addSheet(0, tocSheetName, createTableOfContentsSheet());
				ExcelFormSheet eftSheet = excelFormBook.createSheet();
				eftSheet. setSheetName (tocSheetName);
				eftSheet.addTableInfo(new MappingTableInfo(null, tocSheetName, 9, 3));
				excelFormBook.addSheet(0, eftSheet);
			} else {
				mappingOutput = false;
			}
			
			// excelOutputが設定されているとExcelファイルを出力する
			if ( excelOutput ) {
	            // The stream is opened before the try so that the finally block can always close
	            // it, including when export throws.
	            FileOutputStream fileWriter = new FileOutputStream(fileWithExcel);
	            try {
	            		// The collected Book is exported together with the loaded workbook, if
	            		// there is one. An IllegalArgumentException is recorded, but run() still
	            		// goes on to save the instance and the mapping file.
	            		POIStyledSheetExporter.insertToExcel(book, xls).write(fileWriter);
	            } catch (IllegalArgumentException iae) {
	            		System.out.println(iae.getMessage());
	            		createException = iae;
	            	
	            } finally {
	                fileWriter.close();
	            }
			}
	            
		    excelTimeMs = System.currentTimeMillis() - startTimeMs;
			// instanceにシステムIDを設定
	        if ( instance == null ) {
	            // Reached when no table produced an instance, for example when every table had
	            // open nodes; the instance from createDimensionalInstance is then saved instead.
	            instance = this.instance;
	            copyNamespacePrefixes(instance);
	        }
	        // The system ID doubles as the save target in the StreamResult below.
	        instance.setSystemId(fileWithXBRL.getAbsolutePath());

	        // 生成したインスタンスを（上書きして）保存する
	        this.xbrlProcessor.saveInstance(instance,
	                           new StreamResult(instance.getSystemId()));
	        
	        if(mappingOutput){
	        	// マッピングファイルを生成
		        startTimeMs = System.currentTimeMillis();
		        // The handler is set right before the build so that the builder uses the same
		        // value handlers as the aspect resolver.
		        mappingFileBuilder.setMappingFileHandler(mappingFileHandler);
		        mappingFileBuilder.createMappingFile(this.outputDirectory.getAbsolutePath(),
		        									templateInfo.getMappingFileName(),
		        									excelFormBook,
		        									templateInfo);
	        	// Stays 0 when no mapping file is written.
	        	mappingTimeMs = System.currentTimeMillis() - startTimeMs;
	        }
	    
	        // Divisions are in integer seconds, so 1999 ms prints as 1[s].
	        if ("yes".equals(System.getProperty(measureDebugProperty))) {
	        	System.out.println("<<<<<<      Processing Time of Excel Form and Mapping Definition     >>>>>>");
	        	System.out.println("Processing Mapping: " + mappingTimeMs/1000 + "[s]" + " - "  + mappingTimeMs + "[ms]");
	        	System.out.println("processing Excel: " + excelTimeMs/1000 + "[s]" + " - "  + excelTimeMs + "[ms]");
	        	System.out.println("processing Output(Mapping+Excel): " + (excelTimeMs+mappingTimeMs)/1000 + "[s]" + " - "  + (excelTimeMs+mappingTimeMs) + "[ms]");
	        	System.out.println("Number of Cells in the Table: " + cellCount);
	        }
	        
		}
        catch (FileNotFoundException fnfe)
        {
            // A missing file is recorded without a stack trace; any other exception is printed and
            // recorded.
            createException = fnfe;
            return;
        }
        catch (Exception x)
        {
            x.printStackTrace();
            createException = x;
            return;
        }
        finally
        {
			// Runs on every exit path, so the dialog closes even after an early return or a
			// failure.
			if ( this.progressDialog != null ) {
				this.progressDialog.dispose();
			}            
        }
	}
	
	
	/**
	 * Adds one additional header label entry, using the rc-code resource role and the
	 * element-label arcrole, for every label information of the table whose resource role is
	 * rc-code.
	 */
	private void addRcCodeHeaderLabels(TableLinkbaseLayoutModelBuilder builder, TableResourceInformation tinfo, TableOption option ) {
		
		// get label info
		TableLabelInformationList tlilist = builder.getLabelInformations(tinfo);
		
		String rccode = "http://www.eurofiling.info/xbrl/role/rc-code";
		String link = "http://www.xbrl.org/2003/role/link";
		String elementlabel = "http://xbrl.org/arcrole/2008/element-label";
		
		// add header label
		for ( int k = 0; k < tlilist.size(); k++ ) {
			if ( tlilist.get(k).getResRole().equals(rccode) ) {
				option.addAdditionalHeaderLabelInformation(null, LabelType.GENERIC_LABEL, link, elementlabel, rccode, null);
			}
		}
		
	}


	public void setTechnicalLabels(boolean tech) {
		this.technicalLabels = tech;
	}

	/**
	 * Writes one row of single-cell values in columns 0 to n-1. Header rows use the header style
	 * with a bottom-border variant in the last column; data rows use left-aligned value styles.
	 * For data rows with split 0, the last column is formatted as text. When com is given, it must
	 * be at least as long as str, and only non-empty entries become cell comments.
	 */
	private void addStyledRow(DefaultStyledSheet sheet, int rowIndex, String[] str, String[] com, boolean header, int split)
	{
		GridCellStyle cellStyleKey = new GridCellStyleValueLeft();
		// A single style object is shared by every last-column cell of this row, so the text
		// format set below applies to all of them.
		GridCellStyle cellStyleKeyLast = new GridCellStyleValueLeft();
		GridCellStyle cellStyleHeader = new GridCellStyleHeader();
		GridCellStyle cellStyleHeaderLast = new GridCellStyleHeaderXBorderBottom();
		GridCell cell = null;
		GridCellStyle cellStyle = null;
		for( int i = 0; i < str.length; i++ ){

			if ( i == str.length -1 ){
				if ( header == true ) {
					cellStyle = cellStyleHeaderLast;
				}else{
					cellStyle = cellStyleKeyLast;
					if( split == 0 )
						cellStyle.setFormat(new MessageFormat("text"));
				}
			}
			else{
				if ( header == true ) {
					cellStyle = cellStyleHeader;
				}else{
					cellStyle = cellStyleKey;
				}
			}
			cell = new ValueGridCell(rowIndex, i, 1, 1, cellStyle, 1, 1, null, null);
			if(com!=null && com.length>0 && com[i].length()>0){
				((ValueGridCell) cell).setComment(com[i]);
			}
			((ValueGridCell) cell).setText(str[i]);
			sheet.addCell(cell);
		}
	}
	
	
	/**
	 * Lays out the contents sheet: the title in row 0, a category/value header in row 1, period
	 * start, period end, identifier and scheme in rows 2–5, a blank row, the "Table of Contents"
	 * title in row 7, the list header in row 8, and one row per table sheet from row 9. Must run
	 * after all tables are collected and before the contents sheet is added to excelFormBook, so
	 * that indexes line up.
	 */
	private DefaultStyledSheet createTableOfContentsSheet(){
		
		int numberOfSheet = this.excelFormBook.getNumberOfSheet();
		// Nine fixed rows plus one per sheet; for example, 3 sheets give 12 rows, 0 to 11.
		int maxRow = numberOfSheet + 2 +7;

		int row = 0;
		DefaultStyledSheet sheet = new DefaultStyledSheet( maxRow , 4);
		GridCell cell = null;
		GridCellStyle cellStyleHeader = new GridCellStyleHeader();
		GridCellStyle cellStyleHeaderLast = new GridCellStyleHeaderXBorderBottom();
		// Used for the linked table-name cells of the sheet rows; cellStyleLabel is used for their
		// number cells.
		GridCellStyle cellStyleNumeric = new GridCellHyperLinkStyle();
		GridCellStyle cellStyleLabel = new GridCellStyleNumericValueLeft();
		// Style of the "required" column; a plain value style from the first table row on
		GridCellStyle cellStyle = cellStyleHeaderLast;

		// Widens the table-name and description columns; column 0 keeps its default width.
		sheet.setColumnWidth(1, 100);
		sheet.setColumnWidth(2, 500);
		
		// Title in TOC Sheet
		cell = new ValueGridCell(row++, 0, 1, 1, new GridCellStyleTableTitle(), 1, 1, null, null);
		((ValueGridCell) cell).setText(TLResourceManager.getMsg( 500, null ));
		// The two header comments and the comment of each list header cell come from localized
		// messages in TLResourceManager.
		sheet.addCell(cell);
		
		String[] names = {"category","value"};
		String[] comments = {TLResourceManager.getMsg( 501, null ),
							 TLResourceManager.getMsg( 502, null )};
		addStyledRow(sheet, row++, names, comments, true, 0);
		names = new String[] {"Period Start", templateInfo.getStartDate()};
		addStyledRow(sheet, row++, names, null, false, 0);
		names = new String[] {"Period End", templateInfo.getEndDate()};
		addStyledRow(sheet, row++, names, null, false, 0);
		names = new String[] {"Identifier", templateInfo.getIdentifier()};
		addStyledRow(sheet, row++, names, null, false, 0);
		names = new String[] {"Scheme", templateInfo.getScheme()};
		addStyledRow(sheet, row++, names, null, false, 0);
		
		// Leaves one empty row between the context values and the contents list.
		row++;
		cell = new ValueGridCell(row++, 0, 1, 1, new GridCellStyleTableTitle(), 1, 1, null, null);
		((ValueGridCell) cell).setText("Table of Contents");
		sheet.addCell(cell);
		
		
		// Each sheet rows and columns
		// NO. ,Table Name,Description, Periodとか(if filingIndicatorPresent==true)
		for(int i=0; i<numberOfSheet+1; i++ )
		{
			// Row 0 is the list header. Its description cell uses the plain header style when
			// filing indicators are present; otherwise it uses the bottom-border style.
			GridCellStyle descriptionStyle = filingIndicatorPresent ? cellStyleHeader : cellStyle;
			GridCellStyle nameStyle = cellStyleHeader;
			GridCellStyle numberStyle = cellStyleHeader;
			String labelbros = "No.";
			String name = "table";
			String description = "description";
			String period ="required";
			boolean isDuplicate = false;
			ExcelFormSheet efsheet = null;
			int rangey = 1;
			
			// Row i describes excelFormBook sheet i-1. The offset is right because the contents
			// sheet is not yet in the book.
			if(i!=0){
				descriptionStyle = new GridCellStyleValueLeft();
				cellStyle = new GridCellStyleValueLeft();
				nameStyle = cellStyleNumeric;
				numberStyle = cellStyleLabel;
						
				efsheet = excelFormBook.getSheet(i-1);
				labelbros = Integer.toString(i);
				name = efsheet.getSheetName();
				description=efsheet.getVerboseLabel();
				// In test mode the "required" cell is filled with "x", so the generated form
				// counts as selected.
				if (embedTestValue) {
					period = "x";
				} else {
					period = "Enter 'x'";
				}
				
				// Groups consecutive sheets that share a filing indicator code. For codes A, A, B:
				// the row of the first A spans 2 rows, the second A is marked as a duplicate and
				// gets no cell, and B spans 1 row.
				if ( efsheet.getFICode().length() > 0 ){
					String currentCode = efsheet.getFICode();
					if(i>1){
						// Compares only with the sheet just before it, so only adjacent sheets
						// with the same code are merged.
						if ( currentCode.equals(excelFormBook.getSheet(i - 2).getFICode()) ){
							isDuplicate = true;
							efsheet.setDuplicateFI(true);
						}
					}
					// The "required" cell spans all following sheets with the same filing indicator
					int t = 0;
					// Counts the following sheets, starting at excelFormBook index i (the next
					// sheet), that have the same code; each one adds a row to the span.
					while ((i + t < numberOfSheet) && 
							(currentCode.equals(excelFormBook.getSheet(i + t).getFICode()))) {
						t++;
					}
					rangey += t;
				}
			}

			ValueGridCell numberCell = new ValueGridCell(row, 0, 1, 1, numberStyle, 1, 1, null, null);
			ValueGridCell nameCell = new ValueGridCell(row, 1, 1, 1, nameStyle, 1, 1, null, null);
			ValueGridCell descriptionCell = new ValueGridCell(row, 2, 1, 1, descriptionStyle, 1, 1, null, null);
			numberCell.setText(labelbros);
			nameCell.setText(name);
			descriptionCell.setText(description);
			// Links the name to cell A1 of that sheet; the name is quoted so that spaces and other
			// characters stay valid in the reference.
			if(i!=0)
				nameCell.setHyperlink(new GridCellHyperlink(GridCellHyperlink.LINK_DOCUMENT, "'" + efsheet.getSheetName() + "'!A1"));
			if(i==0){
				numberCell.setComment(TLResourceManager.getMsg( 503, null ));
				nameCell.setComment(TLResourceManager.getMsg( 504, null ));
				descriptionCell.setComment(TLResourceManager.getMsg( 505, null ));
			}
			sheet.addCell(numberCell);
			sheet.addCell(nameCell);
			sheet.addCell(descriptionCell);
			// Duplicate rows get no cell because the first row of their group already spans them.
			if ( !isDuplicate && filingIndicatorPresent ) {
				cell = new ValueGridCell(row, 3, rangey, 1, cellStyle, 1, 1, null, null);
				((ValueGridCell) cell).setText(period);
				if(i==0){
					((ValueGridCell) cell).setComment(TLResourceManager.getMsg( 506, null ));
				}
				sheet.addCell(cell);
			}
			row++;
		}
		
		
		return sheet;

	}

	/**
	 * Copies every namespace/prefix pair in which both parts are non-empty, taken from all schemas
	 * of taxonomySet, into the instance so that the saved document declares them.
	 */
	private void copyNamespacePrefixes(Instance instance)
	{
		// すべてのスキーマドキュメントからnsプレフィックスを収集する
		XBRLDocumentList doclist = this.taxonomySet.getAllSchemas();
		for ( int i = 0; i < doclist.size(); i++ ) {
			XMLSchema xs = (XMLSchema)doclist.get(i);
			Enumeration nsenum = xs.getNamespaceURIs();
			while ( nsenum.hasMoreElements() ) {
				String namespace = (String)nsenum.nextElement();
				String prefix = xs.getNamespacePrefix(namespace);
				if (    namespace != null &&
						namespace.length() > 0 &&
						prefix    != null &&
						prefix.length()    > 0    ) {
					instance.putNamespacePrefix(namespace, prefix);
				}
			}
		}
	}
	/**
	 * A table without z-axis headers produces one template unit; otherwise every combination of
	 * z-axis selections does.
	 */
	private Instance createTableInstance(EditableTable table, TLTableLink tableLink) {
		
		Instance instance = null;
		ZAxisHeaderList zHeaderList = table.getZAxisHeaders();
		if ( zHeaderList == null || zHeaderList.size() == 0 ) {
			instance = ((EditableTableImpl)table).createTemplateInstanceUnit(this.aspectResolver, this.factCreationResultHandler);
		} else {
			instance = createInstanceForHeaders(table, zHeaderList, 0);
		}
		
		return instance;
	}
	
	/**
	 * Selects each row of header index in turn, recursing into the next header and creating a
	 * template unit at the last one. For z headers with 2 and 3 rows this makes 6
	 * createTemplateInstanceUnit calls. It returns the result of the final combination and leaves
	 * the last row of each header selected.
	 */
	private Instance createInstanceForHeaders(EditableTable table, ZAxisHeaderList zHeaderList, int index) {
		ZAxisHeader zh = (ZAxisHeader)zHeaderList.get(index);
		Instance i = null;
		int len = zh.getRowCount();
		for ( int k = 0; k < len; k++ ) {
			zh.select(k);
			if ( index < zHeaderList.size()-1 ) {
				i = createInstanceForHeaders(table, zHeaderList, index+1);
			} else {
				i = ((EditableTableImpl)table).createTemplateInstanceUnit(this.aspectResolver, this.factCreationResultHandler);
			}
		}
		return i;
	}
	
	/**
	 * Builds one worksheet for one table: it collects a grid per z-axis selection, adds repeated
	 * copies of open grids, stacks all grids vertically with a title row each, and registers the
	 * sheet under a unique name in both the Book and excelFormBook.
	 */
	private void collectTableSheets(
            DimensionalInstance DL,
			EditableTable table,
			TLTableLink tableLink,
			EditableZAxisHeaderList headers,
			Book book,
			int index
	)
	{
		// Both maps are rebuilt per table, so grids never leak from one table's sheet into the
		// next.
		tableStyleSheets = new LinkedHashMap();
		openStyleSheets = new LinkedHashMap();
		ExcelFormSheet efsheet = excelFormBook.createSheet();

		// Aspects are not contained in Table Layout Model,
		// so we need here to insert aspects information as text cells.
		if (aspectCellsEnabled) {
		    // Must run before the selections are walked, because it adds header cells that the
		    // grids are then built from.
		    addHeaderAspects( DL, table, headers );
		}
		collectHeaderSelections(DL, table, tableLink, (ZAxisHeaderList)headers, book, index);
		efsheet.setRepeatNumber(repeatCount);

		// Open tables are repeated, each copy keyed with an index suffix
		for ( int i = 0; i < repeatCount; i++ ) {
			for ( Map.Entry entry : (Set<Map.Entry>)openStyleSheets.entrySet() ) {
				TableStyleSheet ss = (TableStyleSheet)entry.getValue();
				String key = (String)entry.getKey();
				tableStyleSheets.put(key + indexPrefix + i, ss);
			}
		}

		int tableCount = 0;
		int rowCount = 0;
		int maxColumns = 0;
		for ( Map.Entry entry : (Set<Map.Entry>)tableStyleSheets.entrySet() ) {
			TableStyleSheet ss = (TableStyleSheet)entry.getValue();
			// The sheet is as wide as the widest grid.
			maxColumns = ss.getColumnCount() > maxColumns ? ss.getColumnCount() : maxColumns;
			rowCount++;
			rowCount += ss.getRowCount();
			tableCount++;
		}
		// Each grid takes one title row plus its own rows, with a blank row between grids. For
		// grids of 5 and 7 rows this gives 14 + 1 = 15 rows.
		int maxRow = rowCount + (tableStyleSheets.size() - 1);
		// Row grouping is used only when the sheet holds more than one grid.
		boolean useGroup = tableCount > 1;
		DefaultStyledSheet sheet = new DefaultStyledSheet(maxRow, maxColumns);
		int row = 0;
		int col = 0;
		for ( Map.Entry entry : (Set<Map.Entry>)tableStyleSheets.entrySet() ) {
			String key = (String)entry.getKey();
			TableStyleSheet ss = (TableStyleSheet)entry.getValue();
			// The title goes in the current row. The recorded table position is the row after it,
			// where copyTableCells starts the grid.
			String title = writeTableTitle(sheet, key, row++, col);
			efsheet.addTableInfo(new MappingTableInfo(table, key, title, row, col));
			copyTableCells(sheet, ss, row, col, useGroup);
			// Moves past the grid plus one blank separator row.
			row += ss.getRowCount() + 1;
		}

		// labels holds the standard label, the verbose label and the filing indicator code, in
		// that order.
		String[] labels = getTableLabels(table);
		String sheetName = sanitizeSheetName(labels[0]);
		efsheet.setSheetName(sheetName);
		efsheet.setVerboseLabel(labels[1]);
		efsheet.setFICode(labels[2]);
		// Recorded lower-cased, so later names are checked for uniqueness without regard to case.
		usedSheetNames.add(sheetName.toLowerCase());
		book.addSheet(sheetName, sheet);
		excelFormBook.addSheet(efsheet);
	}
	
	/**
	 * Walks every combination of z-axis header selections depth-first. When index reaches the
	 * number of headers, it builds a grid for the current selection. With no z headers, exactly
	 * one grid is built. The grid name comes from the selected header labels, then the verbose
	 * table label, then the standard table label, and finally "Table".
	 */
	private void collectHeaderSelections(
            DimensionalInstance DL,
			EditableTable table,
			TLTableLink tableLink,
			ZAxisHeaderList headers,
			Book book,
			int index
	)
	{
		if ( headers.size() <= index ) {
			if ( headers.size() > 0 ) {
				// Only the deepest header is checked here; putStyleSheet also drops the grid when
				// any selected header is abstract.
				ZAxisHeader zh = (ZAxisHeader)headers.get(index-1);
				if ( zh.getSelectedZAxis().isAbstract() ) {
					return;
				}
			}

            // Built while the current z selection is active, so the grid reflects that selection.
            TableStyleSheet ss = new TableStyleSheet(DL, table, tableLink);

			String currentTableName = this.buildHeaderLabel((ZAxisHeaderList)table.getZAxisHeaders());
			if ( currentTableName == null || currentTableName.length() < 1 ) {
				currentTableName = getVerboseTableLabel(table);
			}
			
			if ( currentTableName == null || currentTableName.length() < 1 ) {
				String[] labels = getTableLabels(table);
				currentTableName = labels[0];
				if ( currentTableName == null || currentTableName.length() < 1 ) {
					currentTableName = "Table";
				}
			}
		
			// A grid with the same name as an earlier one replaces it in the map.
			putStyleSheet(currentTableName, ss, hasAbstractHeader((EditableZAxisHeaderList)headers));
			
			if (!processedTables.contains(table)) {
				processedTables.add(table);
			}
		} else {
			// Selecting each entry and recursing visits the full cross product of all header
			// entries.
			ZAxisHeader zHeader = (ZAxisHeader)headers.get(index);
			int len = zHeader.length();
			for ( int i = 0; i < len; i++ )
			{
				zHeader.select(i);
				collectHeaderSelections(DL, table, tableLink, headers, book, index+1);
			}
		}
	}
	
	
	/**
	 * True when the current selection of any z-axis header is abstract.
	 */
	private boolean hasAbstractHeader(EditableZAxisHeaderList headers) {
		int len = headers.size();
		for ( int i = 0; i < len; i++ ) {
			ZAxisHeader zh = (ZAxisHeader)headers.get(i);
			if ( zh.getSelectedZAxis().isAbstract() ) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Drops grids that belong to an abstract selection. Names containing "Open" (case-sensitive)
	 * go to the open map so they can be repeated; all others are laid out once.
	 */
	private void putStyleSheet(String currentTableName, TableStyleSheet ss, boolean isAbstract) {

		if ( isAbstract ) {
			return;
		}
		
		if ( currentTableName.indexOf("Open") != -1 && !isAbstract ) {
			openStyleSheets.put(currentTableName, ss);
		} else {
			tableStyleSheets.put(currentTableName, ss);
		}
	}
	
	/**
	 * Writes a title row and returns the text of its first cell. Open titles are split on commas
	 * into one cell per part in consecutive columns, and any part containing "Open" is shown as
	 * "Open" or, in test mode, as the next openCounter number. The first cell, or the single title
	 * cell, links back to the contents sheet.
	 */
	private String writeTableTitle(DefaultStyledSheet sheet, String label, int row, int startCol) {

		String result = "";
		GridCell cell = null;
		String[] sublabels = null;
		
		// Removes the repeat suffix: "Open, Xindex_3" becomes "Open, X".
		if ( label.indexOf(indexPrefix) != -1 ) {
			label = label.substring(0, label.indexOf(indexPrefix));
		}
		if ( label.indexOf("Open") != -1 ) {
			sublabels = StringUtils.split(label, ",");
			for ( int j = 0; j < sublabels.length; j++ ) {
				GridCellStyle cs = new GridCellStyleZHeader();
				String l = sublabels[j];
				if ( sublabels[j].indexOf("Open") != -1 ) {
					cs = new GridCellStyleZHeader();
					l = embedTestValue ? Integer.toString(++openCounter) : "Open";
				}
				cell = new ValueGridCell(row, startCol+j, 1, 1, cs, 1, 1, null, null);
				((ValueGridCell) cell).setText(l);
				sheet.addCell(cell);
				if ( j == 0 ) {
					((ValueGridCell) cell).setHyperlink(new GridCellHyperlink(GridCellHyperlink.LINK_DOCUMENT, "'" + tocSheetName + "'!A1"));
					result = l;
				}
			}
		} else {
			cell = new ValueGridCell(row, startCol, 1, 1, new GridCellStyleTableTitle(), 1, 1, null, null);
			((ValueGridCell) cell).setText(label);
			sheet.addCell(cell);
			((ValueGridCell) cell).setHyperlink(new GridCellHyperlink(GridCellHyperlink.LINK_DOCUMENT, "'" + tocSheetName + "'!A1"));
			result = label;
		}

		return result;
	}
	
	/**
	 * Copies a grid cell by cell into the sheet, shifted by rowIndex and colIndex. Corner cells
	 * become blank; value cells get fresh style instances, so that later format changes affect
	 * only that cell. Long header texts widen columns and make rows taller. In test mode, empty
	 * value cells are filled with generated values.
	 */
	private void copyTableCells(DefaultStyledSheet sheet, TableStyleSheet ss, int rowIndex, int colIndex, boolean useGroup) {

		boolean[] lklang = new boolean[ss.getColumnCount()];
		Arrays.fill( lklang, false );
		// Header texts longer than 20 characters mark their column for widening.
		int lklen = 20;
		
		for ( int i = 0; i < ss.getRowCount(); i++ ) {
			int ncR = 0;
			
			for ( int j = 0; j < ss.getColumnCount(); j++ ) {
				
				cellCount++;
				GridCell cell = ss.getCell(i, j);
				GridCellStyle cellStyle = cell.getCellStyle();
				// A fresh style instance is needed because generateTestValue sets a format on the
				// copied cell's style; a shared style would carry that format to every cell using
				// it.
				if ( cell.getCellStyle() instanceof GridCellStyleCorner ) {
					cellStyle = new GridCellStyleTableBlank();
				} else if ( cell.getCellStyle() instanceof GridCellStyleValueNotAll ) {
					cellStyle = new GridCellStyleValueNotAll();
				} else if ( cell.getCellStyle() instanceof GridCellStyleValueLeft ) {
					cellStyle = new GridCellStyleValueLeft();
				} else if ( cell.getCellStyle() instanceof GridCellStyleValueRight ) {
					cellStyle = new GridCellStyleValueRight();
				} else if ( cell.getCellStyle() instanceof GridCellStyleValueLeftColor ) {
					cellStyle = new GridCellStyleValueLeftColor();
				} else if ( cell.getCellStyle() instanceof GridCellStyleValueRightColor ) {
					cellStyle = new GridCellStyleValueRightColor();
				} else if ( cell.getCellStyle() instanceof GridCellStyleHeaderXBorder ) {
					// Header border styles keep their original style object but widen the column
					// by half; for example, width 80 becomes 120.
					sheet.setColumnWidth(j, ss.getColumnWidth(j) * 3 / 2 );
				} else if ( cell.getCellStyle() instanceof GridCellStyleHeaderXBorderSpanLeg ) {
					sheet.setColumnWidth(j, ss.getColumnWidth(j) * 3 / 2 );
				} else if ( cell.getCellStyle() instanceof GridCellStyleHeaderXBorderBottom ) {
					sheet.setColumnWidth(j, ss.getColumnWidth(j) * 3 / 2 );
				}

				GridCell c = cell;

				c = new ValueGridCell(
 
                    c.getRow() + rowIndex,
                    c.getColumn() + colIndex,
                    c.getRowSpan(),
                    c.getColumnSpan(),
 					cellStyle,
					1,
					1,
					null,
					null
				);
				
				// Long header texts widen the column and heighten the row
				if ( cellStyle instanceof GridCellStyleHeader ) {
					String str = cell.getText();
					int len = str.length();
					// Characters per header cell over 20 per spanned cell give extra lines. A
					// 45-character text in a 1×1 cell gives 2, so the row height becomes 3 times
					// that of row 0.
					int nnx = len / (
						lklen * c.getRowSpan() * c.getColumnSpan());
					if ( ncR < nnx ) {
						ncR = nnx;
					}
					if ( len > lklen ) {
						lklang[j] = true;
					}
				}
				
				String cltext = "";
				String text = cell.getText();
				// "new Cell" placeholder text is shown as empty.
				if ( "new Cell".equals(cell.getText()) ) {
					text = "";
				}
				
			
				// A header reading "0", the value addAspectCells gives typed dimensions, is shown
				// as "Open" or, in test mode, as the next embeddedOpenCounter number.
				if ( "0".equals(cell.getText()) && cell.getCellStyle() instanceof GridCellStyleHeader ) {
					text = embedTestValue ? Integer.toString(++embeddedOpenCounter) : "Open";
				} else if ( text.indexOf(",") != -1 ) {
					String tmpStr = text.substring(text.indexOf(",") + 1).trim();
					if ( tmpStr.indexOf(":") != -1 && tmpStr.indexOf(" ") == -1 && cell.getCellStyle() instanceof GridCellStyleHeader ) {
						text = tmpStr;
					} else if (cell.getCellStyle() instanceof GridCellStyleTableTitle ){
						text = tmpStr;
					}
				}
				
				
				
				// 仮の値を生成して設定する
				cellStyle = cell.getCellStyle();
				// A generated value is used only when the cell would otherwise be empty.
				if (embedTestValue && !(cellStyle instanceof GridCellStyleValueNotAll)) {
					String testValue = generateTestValue(cell, (ValueGridCell)c);
					if ( testValue.length() != 0 && text.length() == 0 ) {
						cltext = testValue;
					} else {
						cltext = text;
					}
				} else {
					cltext = text;
				}

				((ValueGridCell) c).setText(cltext);
				
				sheet.addCell(c);
			}
			// Only rows that contain at least one long header are made taller.
			if ( ncR > 0 ) {
				sheet.setRowHeight(i + 1, sheet.getRowHeight(0) * (ncR + 1));
			}
		}
		
		for( int j = 0; j < ss.getColumnCount(); j++ ) {
			if( lklang[j] == true) {
				sheet.setColumnWidth(j, ss.getColumnWidth(j) * 3 / 2 );
			}
		}
		if ( useGroup ) {
			// Groups the grid rows together with the blank row that follows them.
			sheet.addGroupRow(rowIndex, rowIndex+ss.getRowCount(),true);
		}
	}
	
	
	
	 
	/**
	 * Builds a sample value from the concept aspect of the source cell, using the concept's type
	 * local name, and sets a matching format on the copied cell's style. With testValueIndex 5: a
	 * QName type gives "prefix:test5", decimal gives "5.777" formatted as 0.000, and monetary
	 * gives "5" without grouping. Dates are fixed, and booleans do not advance the counter. Cells
	 * without a concept aspect get "".
	 */
	private String generateTestValue(Object base, ValueGridCell c) {

		String value = "";
		
		if ( base instanceof ValueGridCell ) {
			AspectInformationList ail = ((ValueGridCell)base).getValueCell().getAspectInformations();
			for ( int k = 0; k < ail.size(); k++ ) {
				AspectInformation ai = ail.get(k);
				Object obj = ai.getAspect();
				if ( ai.getType().equals(AspectType.CONCEPT) ) {
					ElementDecl ed = (ElementDecl)obj;
					String prefix = ed.getPrefix();
					String elementName = "";
					String tagname = "";
					if ( prefix == null || prefix.length() == 0 ) {
						elementName = ed.getName();
					}
					tagname = "{" + ed.getNamespace() + "}";
					String typeName = ed.getTypeLocalName();
					if ( typeName.equals("QNameItemType") || typeName.equals("enumerationItemType")) {
						prefix = ed.getPrefix();
						value = prefix + ":" + "test" + Integer.toString(testValueIndex);
						testValueIndex++;
					} else if ( typeName.equals("stringItemType") ) {
						value = "test" + Integer.toString(testValueIndex);
						((GridCellStyle)c.getCellStyle()).setFormat(new MessageFormat("text"));
						testValueIndex++;
					} else if ( typeName.equals("dateItemType") ) {
						value = "2014-03-12";	// sample
						((GridCellStyle)c.getCellStyle()).setFormat(new MessageFormat("text"));
					} else if ( typeName.equals("booleanItemType")) {
						value = (testValueIndex % 2 == 0) ? "true" : "false";
					} else if ( typeName.equals("decimalItemType") ) {
						value = Double.toString(testValueIndex + 0.777);
						((GridCellStyle)c.getCellStyle()).setFormat(new DecimalFormat("0.000"));
						testValueIndex++;
					} else if ( typeName.equals("monetaryItemType") ) {
						value = Integer.toString(testValueIndex);
						GridCellStyle style = ((GridCellStyle)c.getCellStyle());
						NumberFormat formatter = NumberFormat.getIntegerInstance();
						formatter.setGroupingUsed(false);
						style.setFormat(formatter);
						testValueIndex++;
					} else {
						value = Integer.toString(testValueIndex);
						testValueIndex++;
					}
				}
			}
		}  
		
		return value;
	}
	 

	/**
	 * Joins the selected z-axis header cells with ", ", using the parent of any rollup cell. A
	 * cell without label information is described by its aspects, typed dimensions excluded,
	 * separated by spaces. Example: a labelled cell "Region" and an unlabelled concept cell give
	 * "Region, Sales amount".
	 */
	private String buildHeaderLabel(ZAxisHeaderList headerList) {
		
		TableCellList tcl = headerList.getAllSelectedZHeaderCell();
		
		StringBuffer sbuf = new StringBuffer();
		
		int tcllen = tcl.size();
		for ( int i = 0; i < tcllen; i++ ) {
			
			HeaderCell hc = (HeaderCell)tcl.get(i);
			
			if ( hc.isRollup() ) {
				hc = hc.getParent();
			}
			
			String segment = hc.getLabel();
			
			if ( hc.getLabelInformation() == null ) {
				
				AspectInformationList ail = hc.getAspectInformations();
				
				int len = ail.size();
				
				StringBuffer tmp = new StringBuffer();
				for ( int j = 0; j < len; j++ ) {
					
					AspectInformation ai = (AspectInformation)ail.get(j);
					
					if ( !ai.getType().equals(AspectType.TYPED_DIMENSION) ) {
						tmp.append(describeAspect(ai, false));
						if ( j < len-1 ) {
							tmp.append(" ");
						}
					}
					
				}
				
				if ( tmp.length() > 0 ) {
					segment = tmp.toString();
				}
			}
			
			sbuf.append(segment);
			
			if ( i < tcllen - 1 ) {
				sbuf.append(", ");
			}
			
		}
		
		return sbuf.toString();
		
	}

	/**
	 * A table counts as open when any root node on the X, Y or Z axis is an open filter or
	 * selection node; such tables get no sheet and no facts. Z breakdowns are null-checked because
	 * a table may have none.
	 */
	private boolean hasOpenNodes(TLTable table) {
		
		if ( hasOpenSelectionNodes(table.getBreakdowns(TLAxisType.X)) ) {
			return true;
		}
		
		if ( hasOpenSelectionNodes(table.getBreakdowns(TLAxisType.Y)) ) {
			return true;
		}
		
		GNLLinkObjectList zBreakdowns = table.getBreakdowns(TLAxisType.Z);
		if ( zBreakdowns != null && zBreakdowns.size() > 0 ) {
			if ( hasOpenSelectionNodes(zBreakdowns) ) {
				return true;
			}
		}
		
		return false;
		
	}
	
	
	/**
	 * Only root nodes are checked, and only the filter and selection open node types count.
	 */
	private boolean hasOpenSelectionNodes(GNLLinkObjectList breakdowns) {
		
		int len = breakdowns.size();
		for ( int i = 0; i < len; i++ ) {
			TLBreakdown bd = (TLBreakdown)breakdowns.get(i);
			GNLLinkObjectList rootNodes = bd.getRootNodes();
			for ( int j = 0; j < rootNodes.size(); j++ ) {
				TLDefinitionNode node = (TLDefinitionNode)rootNodes.get(j);
				if ( node.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE) ) {
					TLOpenDefinitionNode op = (TLOpenDefinitionNode)node;
					if ( op.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.FILTER_NODE) ||
							op.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.SELECTION_NODE) ) {
						return true;
					}
				}
			}
		}

		return false;
		
	}
	/**
	 * Maps the table index to 5–95 percent in steps of 9. Index 3 gives 5 + 270/10 = 32, and index
	 * 10 or above is capped at 95.
	 */
	private void updateProgress(int currentIndex, String message){
		int progress = 5 + (int)(90 * currentIndex/10);
		if(progress > 95){
			progress = 95;
		}
		if(progressDialog!=null){
			progressDialog.process(progress, message);
		}
	}

	/**
	 * Returns the standard label, the verbose label and the filing indicator code, matched by
	 * resource role; a later match for the same role overwrites an earlier one. A missing standard
	 * label stays null or empty, while missing entries 1 and 2 get a placeholder text. Also sets
	 * the filing-indicator flags as a side effect.
	 */
	private String[] getTableLabels(EditableTable et){
		String verboseURI = "http://www.xbrl.org/2008/role/verboseLabel";
		String labelURI = "http://www.xbrl.org/2008/role/label";
		String lreg = "http://www.eurofiling.info/xbrl/role/filing-indicator-code";
		  
		String[] labelURIs ={labelURI, verboseURI, lreg};
		String[] labels = new String[labelURIs.length]; 
		TableLabelInformationList labelInfos = et.getLabelInformations();
		for(int i=0; i<labelInfos.size(); i++){
			//labelInfos.get(i) corresponds to the label info for a specific table.
			if(lreg.equals(labelInfos.get(i).getResRole())){
				filingIndicatorPresent=true;
				excelFormBook.setFilingIndicator_f(true);
			}
			for(int j=0; j<labelURIs.length; j++){
				if ( labelInfos.get(i).getResRole()!=null && labelInfos.get(i).getResRole().equals(labelURIs[j]) ) {
					labels[j] = et.getTableLabel(labelInfos.get(i));
				}
			}
		}
		
		for(int i=0; i<labels.length; i++)
		{
			if ( labels[i] ==null || labels[i].length() < 1) {
				if(i!=0){
					labels[i] = "no lable";
				}
			}
		}
		return labels; 
	}

	/**
	 * Reads the English verbose label of the underlying table definition in the standard link
	 * role.
	 */
	private String getVerboseTableLabel(EditableTable table) {

		String uri = "http://www.xbrl.org/2008/role/verboseLabel";
		String result = "";

		EditableTableImpl eit = (EditableTableImpl)table;
		TLTable ttable = eit.getTLTable();
		result = ttable.getLabel("http://www.xbrl.org/2003/role/link", uri, "en");
		
		return result;
	}
	/**
	 * Makes a name fit the sheet name rules: tabs and line breaks become spaces, ASCII and
	 * full-width forbidden characters are removed, the name is cut to 31 characters, and an empty
	 * result becomes "Table (1)". A name already used, in any case, gets "_2", "_3" and so on,
	 * with the base cut so the total stays at 31; "Balance" becomes "Balance_2".
	 * collectTableSheets records the returned name.
	 */
	private String sanitizeSheetName(String sheetName)
	{
		final int MAX_NAME_LENGTH = 31;
		// Characters that are removed, not replaced.
		final String VALID_CHARS_TO_REM = ":\\/?*[]\"'：￥／？＊［］”’";
		int untitledCount = 1;

		//If it is empty already, may be an untitled table
	    if (sheetName == null || sheetName.length() < 1)
	    {
			sheetName = "Table (" + untitledCount + ")";;
			untitledCount++;
		}
	  
	    //	process the name to remove any invalid characters
	    StringBuffer fixedName = new StringBuffer();
	    for (int i = 0; i < sheetName.length(); i++)
	    {
	    	//also, replace tabs and line breaks by spaces
	    	char currentChar = sheetName.charAt(i);
	    	if (currentChar == '\t' || currentChar == '\r' || currentChar == '\n')
	    	{
	    		fixedName.append(' ');
	    	}
	 		else if (VALID_CHARS_TO_REM.indexOf(currentChar) == -1)
	 		{
	 			fixedName.append(currentChar);
	 		}
	    }
	    sheetName = fixedName.toString();
	  
	    //	 new HSSF api to restrict name to 31 chars max.
	    if (sheetName.length() > 31)
	    {
	    	sheetName = sheetName.substring(0, MAX_NAME_LENGTH);
	    }
	  
	  //in case sheetname is empty, assign one
	  if (sheetName.length() == 0)
	  {
	    sheetName = "Table (" + untitledCount+")";
	  }
	    
	  //	process duplicate names by adding counter
	  if (usedSheetNames.contains(sheetName.toLowerCase()))
	  {
	      //sheet name already in use, attempt to find alt name
		  int tempNum = 2;
		  String newCheckName = null;
		  // Ends at the first free suffix, which must exist because the set of used names is
		  // finite.
		  while (true)
		  {
		    newCheckName = "_" + tempNum;
		    String newShortName = sheetName;
		    if (newShortName.length() + newCheckName.length() > MAX_NAME_LENGTH)
		    {
		    	newShortName = newShortName.substring(0,
		    			MAX_NAME_LENGTH - newCheckName.length());
		    }
		    newCheckName = newShortName + newCheckName;
		    //Stop looking as soon as found one not in use
		    if (usedSheetNames.contains(newCheckName.toLowerCase()) == false)
		    {
		    	// Returned as soon as it is free; the caller then records it lower-cased.
		    	return newCheckName;
		    }
		    tempNum++;
		  }
	  }
	  usedSheetNames.add(sheetName);
	  return sheetName;
	}
	
	
	/**
	 * Renders an aspect as short text, prefixed with its aspect name when withTag is true. Dates
	 * use yyyy/MM/dd. Labels fall back to prefix:name, and an explicit dimension becomes
	 * "axis/member", for example "Region/North". Aspect types not handled here give "".
	 */
	private static String describeAspect(AspectInformation ai, boolean withTag) {
		
		AspectType type = ai.getType();
		Object obj = ai.getAspect();
		String val = "";
		
		if ( type.equals(AspectType.IDENTIFIER) ) {
			Identifier id = (Identifier)obj;
			String scheme = id.getScheme();
			String value = id.getValue();
			val = scheme + "=" + value;
			if ( withTag ) {
				val = "identifier: " + val;
			}
		} else if ( type.equals(AspectType.IDENTIFIER_SCHEME) ) {
			val = (String)obj;
			if ( withTag ) {
				val = "identifier-scheme: " + val;
			}
		} else if ( type.equals(AspectType.IDENTIFIER_VALUE) ) {
			val = (String)obj;
			if ( withTag ) {
				val = "identifier-value: " + val;
			}
		} else if ( type.equals(AspectType.PERIOD_DURATION) ) {
			Duration duration = (Duration)obj;
			Date start = duration.getStartDateAsDateObject();
			Date end = duration.getEndDateAsDateObject();
			// A new formatter is made per call, using the default time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			String startstr = sdf.format(start);
			String endstr = sdf.format(end);
			val = startstr + "-" + endstr;
			if ( withTag ) {
				val = "period-duration: " + val;
			}
		} else if ( type.equals(AspectType.PERIOD_DURATION_START) ) {
			Date date = (Date)obj;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			val = sdf.format(date);
			if ( withTag ) {
				val = "period-duration-start: " + val;
			}
		} else if ( type.equals(AspectType.PERIOD_DURATION_END) ) {
			Date date = (Date)obj;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			val = sdf.format(date);
			if ( withTag ) {
				val = "period-duration-end: " + val;
			}
		} else if ( type.equals(AspectType.PERIOD_INSTANT) ) {
			Instant ins = (Instant)obj;
			Date date = ins.getDateAsDateObject();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			val = sdf.format(date);
			if ( withTag ) {
				val = "period-instant: " + val;
			}
		} else if ( type.equals(AspectType.UNIT) ) {
			Unit unit = (Unit)obj;
			// unit type 1 is a multiply unit, anything else a divide unit
			if ( unit.getUnitType() == 1 ) {
				Multiply m = (Multiply)unit;
				MeasureList measures = m.getMeasures();
				val += formatMeasures(measures);
			} else {
				Divide d = (Divide)unit;
				MeasureList numList = d.getNumeratorMeasures();
				MeasureList denList = d.getDenominatorMeasures();
				val += formatMeasures(numList) + " / ";
				val += formatMeasures(denList);
			}
			if ( withTag ) {
				val = "unit: " + val;
			}
		} else if ( type.equals(AspectType.EXPLICIT_DIMENSION) ) {
			AspectExplicitDimension ed = (AspectExplicitDimension)ai;
			ElementDecl axis = ed.getExplicitDimensionItemDecl();
			String axisLabel = "";
			// Uses the standard label for a null language; when there is none, the qualified name
			// is shown.
			Label l = axis.getStandardLabel(null);
			if ( l != null ) {
				axisLabel = l.getLabelElementsAsString();
			} else {
				axisLabel = axis.getPrefix() + ":" + axis.getName();
			}
			String memberLabel = "";
			ElementDecl member = (ElementDecl)obj;
			l = member.getStandardLabel(null);
			if ( l != null ) {
				memberLabel = l.getLabelElementsAsString();
			} else {
				memberLabel = member.getPrefix() + ":" + member.getName();
			}
			val = axisLabel + "/" + memberLabel;
			if ( withTag ) {
				val = "explicit-dimension: " + val;
			}
		} else if ( type.equals(AspectType.TYPED_DIMENSION) ) {
			AspectTypedDimension td = (AspectTypedDimension)ai;
			ElementDecl axis = td.getTypedDimensionItemDecl();
			Label l = axis.getStandardLabel(null);
			if ( l != null ) {
				val = l.getLabelElementsAsString();
			} else {
				val = axis.getPrefix() + ":" + axis.getName();
			}
			if ( withTag ) {
				val = "typed-dimension: " + val;
			}
		} else if ( type.equals(AspectType.CONCEPT) ) {
			ElementDecl ed = (ElementDecl)obj;
			Label l = ed.getStandardLabel(null);
			if ( l != null ) {
				val = l.getLabelElementsAsString();
			} else {
				val = ed.getPrefix() + ":" + ed.getName();
			}
			if ( withTag ) {
				val = "concept: " + val;
			}
		}
		
		
		return val;
		
	}




	/**
	 * Writes each measure as "{namespace}:local", joined by " * "; two measures give "{ns1}:a *
	 * {ns2}:b", and an empty list gives "".
	 */
	private static String formatMeasures(MeasureList measureList) {

		String mstr = "";
		
		int len = measureList.size();
		for ( int i = 0; i < len; i++ ) {
			Measure m = measureList.get(i);
			String ns = m.getNamespaceURI();
			String ln = m.getLocalName();
			mstr = mstr + "{" + ns + "}" + ":" + ln;
			if ( i < len-1 ) {
				mstr = mstr + " * ";
			}
		}
		
		return mstr;
	}

    /**
     * Adds placeholder header cells so the aspects of aspect nodes show up in the grid. Row and
     * column headers get one cell holding a chosen member per dimension. Each z-axis header with
     * aspect nodes gets one cell per member of its dimension.
     */
    private void addHeaderAspects(
            DimensionalInstance aThread,
            EditableTable table, 
            ZAxisHeaderList zHeaders ) 
    {
            
    	TableHeader rowHeader = table.getRowHeader();
    	TableHeader colHeader = table.getColumnHeader();

    	// Row Aspect Cells
    	boolean columnAspectExists = hasAspectTypes(colHeader);
    	if ( hasAspectTypes(rowHeader) ) {
            applyRowAspects(
                aThread,
                table, 
                rowHeader
            );
    	}

    	// Column Aspect
    	if ( columnAspectExists ) {
            applyColumnAspects(
                aThread,
                table,
                colHeader
            );
    	}

    	// Table List Aspect
    	int len = zHeaders.size();
    	for ( int i = 0; i < len; i++ ) {
    		TableHeader header = (TableHeader)zHeaders.get(i);
    		if ( hasAspectTypes(header) ) {
                applyZAspects(
                    aThread,
                    table,
                    header
                );
    		}
    	}

    }

   
    /**
     * True when the header defines at least one aspect node aspect type.
     */
    private static boolean hasAspectTypes(TableHeader header) {
    	return ((EditableTableHeader)header).getAspectNodeAspectTypes().length >= 1;
    }

    
    
    /**
     * Returns the header's column count after the cells are added.
     */
    private static int applyRowAspects(
        DimensionalInstance aThread,
        EditableTable table,
        TableHeader header
    ) {
        addAspectCells(
            aThread,
            table, 
            header 
        );
        return header.getColumnCount();
    }
    
    
    
    /**
     * Returns the header's row count after the cells are added.
     */
    private static int applyColumnAspects(
		DimensionalInstance aThread,
		EditableTable table,
		TableHeader header 
	) {
        addAspectCells(
            aThread,
            table, 
            header
        );
        return header.getRowCount();
    }
    
    
    
    /**
     * Returns the header's row count after the repeated cells are added.
     */
    private static int applyZAspects(
    	    DimensionalInstance aThread,
    	    EditableTable table,
    	    TableHeader header 
    	) {
        addRepeatedAspectCells(
            aThread,
            table, 
            header 
        );
        return header.getRowCount();
    }
    
    
    
    /**
     * Builds one aspect per aspect node type and adds them all as a single cell. An explicit
     * dimension gets the first member allowed by the node's filter, or else the first domain
     * member of the dimension. A typed dimension gets the value "0".
     */
    private static void addAspectCells(
        DimensionalInstance aThread,
        EditableTable table, 
        TableHeader header
    ) {
    	    	
        EditableTableHeader h = (EditableTableHeader)header;
        AspectInformation[] aspects = h.getAspectNodeAspectTypes();
        int len = aspects.length;
        if ( len == 0 ) {
            return;
        }
        AspectInformation[] newAspects = new AspectInformation[len]; 

        for ( int i = 0; i < len; i++ ) {
        	
            AspectInformation aspect = aspects[i];
            AspectType type = aspect.getType();        	
            
            if ( type.equals(AspectType.EXPLICIT_DIMENSION) ) {
                
            	AspectExplicitDimension dimension = (AspectExplicitDimension)aspect;
                
            	ElementDecl dim = dimension.getExplicitDimensionItemDecl();
                
            	
                ElementDecl[] members = 
                	findExplicitDimensionDecls(
                		aThread.getDimensionalTaxonomy().getTaxonomySet(),
                		(AspectExplicitDimensionImpl) dimension,
                		dim, 
                		((EditableTableHeaderImpl)h).getAllAspectNodes()
                	);
                

                // 有効な次元メンバが見つからない場合は、全メンバの中から一つだけ選ぶ。
                if ( members == null || members.length == 0 ) {
                	// No member could be taken from the filters, so the whole domain of the
                	// dimension is used and its first member picked.
                	members = collectExplicitDimensionMembers(aThread, dimension);
                }
                
                
                AspectExplicitDimensionImpl d = new AspectExplicitDimensionImpl(
						members[0],
						dim,
						null,
						null
					);
                newAspects[i] = d;
                
            } else if ( type.equals(AspectType.TYPED_DIMENSION) ) {
                AspectTypedDimension dimension = table.createTypedDimension(
                        ((AspectTypedDimension)aspects[i]).getTypedDimensionItemDecl(),
                        "0"
                    );
                newAspects[i] = dimension;
            }
        }
        
        h.addCells(newAspects);
    }


    
    /**
     * Looks only at the first aspect type. An explicit dimension adds one cell per member, so 4
     * members give 4 cells. A typed dimension adds a single cell with the value "Open", which
     * makes the table name contain "Open" so the grid is repeated.
     */
    private static void addRepeatedAspectCells(
        DimensionalInstance aThread,
        EditableTable  table, 
        TableHeader    header 
    ) {
        
        EditableTableHeader h = (EditableTableHeader)header;
        AspectInformation[] aspects = h.getAspectNodeAspectTypes();
        int len = aspects.length;
        if ( len == 0 ) {
            return;
        }
        AspectType type = aspects[0].getType();
        if ( type.equals(AspectType.EXPLICIT_DIMENSION) ) {
            AspectExplicitDimension dimension = (AspectExplicitDimension)aspects[0];
            ElementDecl dim = dimension.getExplicitDimensionItemDecl();

            ElementDecl[] allMembers =
        		findExplicitDimensionDecls(
	        		aThread.getDimensionalTaxonomy().getTaxonomySet(),
	        		(AspectExplicitDimensionImpl) dimension,
	        		dim, 
	        		((EditableTableHeaderImpl)h).getAllAspectNodes()
        		);
            
            // Only a null result falls back to the full domain; an empty array adds no cells.
            if ( allMembers == null ) {
            	allMembers = collectExplicitDimensionMembers(aThread, dimension);
            }
            
            int allMembersLength = allMembers.length;
            for ( int i = 0; i < allMembersLength; i++ ) {
                AspectExplicitDimension d = (AspectExplicitDimension)table.createExplicitDimension(dim, allMembers[i]);
                h.addCells(new AspectInformation[]{d});
            }
        } else if ( type.equals(AspectType.TYPED_DIMENSION) ) {
            AspectTypedDimension dimension = (AspectTypedDimension)table.createTypedDimension(
                ((AspectTypedDimension)aspects[0]).getTypedDimensionItemDecl(),
                "Open"
            );
            h.addCells(new AspectInformation[]{dimension});
        }
    }

    
    // 同じElementDeclを持つExplicitDimensionが同時に指定された場合の処理を
    // どう扱うか決めること。
    private static ElementDecl[] findExplicitDimensionDecls(TaxonomySet ts,
    														AspectExplicitDimensionImpl ed,
    														ElementDecl dim,
    														Set<TLAspectNode> aspects) {
        
    	// 指定されたアスペクトの中に、指定した次元に対応するものがあるか調べる        
        if ( aspects.size() == 0 ) {
            // With no aspect nodes, the caller falls back to the full domain.
            return null;
        }
    	
        // The first aspect node whose dimension QName matches dim by namespace and local name
        // decides the result; if it has no filters, the result is null.
        for ( TLAspectNode an : aspects ) {
        	
            QNameValue qn = ((TLAspectNodeImpl)an).getChildElement().getDimensionQName();
            if ( qn != null ) {
            	String ln = qn.getLocalName();
            	if ( qn.getNamespaceURI().equals(dim.getNamespace()) &&
            		 ln.equals(dim.getName()) ) {
            		
		        	GNLLinkObjectList filters = an.getFilters();
		        	int len = filters.size();
		        	if ( len == 0 ) {
		        		return null;
		        	}
		        	
		        	// The first explicit dimension filter that yields a member model for this
		        	// dimension is resolved; later filters are not consulted.
		        	for ( int i = 0; i < len; i++ ) {
		        		GNLLinkObject obj = filters.get(i);
		        		if ( obj instanceof FLExplicitDimensionFilter ) {
		        			FLExplicitDimensionFilter f = (FLExplicitDimensionFilter)obj;
		        			FLMemberModel m = findFilterMemberModel(ts, f, dim);
		        			if ( m != null ) {
		        				return resolveDimensionMembers(ts, dim, m);
		
		        			}
		        		}
		        	}
            	}
            }
        }
        
        return null;
    }

    
    /**
     * Resolves the filter's dimension QName in the taxonomy set and compares it with dim by
     * reference. Only QName dimensions (info type 0) are handled, and only the first member model
     * is returned.
     */
    private static FLMemberModel findFilterMemberModel(TaxonomySet ts, FLExplicitDimensionFilter f, ElementDecl dim) {
    	
    	// 指定した次元とこのフィルタとの対応を調べる。
    	// 対応があれば、このフィルタのメンバモデルを返す。
    	// もし、フィルタがこの次元に対応していなかったり、
    	// この次元に対応したフィルタのメンバモデルが存在しない場合は、nullを返す。
    	
    	FLQNameInfo qi = f.getDimension().getQNameInfo();
    	// info type 0 is a QName
    	if ( qi.getInfoType() == 0 ) {
    		QNameValue vqn = ((FLQNameType)qi).getQNameValue();
    		ElementDecl elDim = ts.getElementDecl(vqn.getNamespaceURI(), vqn.getLocalName());
    		if ( elDim == dim ) {
    			FLMemberModelList mlist = f.getMembers();
    			if ( mlist.size() > 0 ) {
    				return mlist.get(0);
    			}
    		}
    	}

    	return null;
    	
    }
   
    
    /**
     * Expands a filter member model into member declarations. Arcrole, link role and axis are
     * optional and passed as null when absent. Only members given by QName are handled. Any
     * exception from the lookup gives null, so the caller falls back to the full domain.
     */
    private static ElementDecl[] resolveDimensionMembers(TaxonomySet ts, 
			    					ElementDecl dim,
			    					FLMemberModel mm) {
    	

    	String arcrole = null;
    	FLArcroleInfo af = mm.getArcrole();
    	if ( af != null ) {
    		arcrole = af.getValue();
    	}
    	
    	String linkrole = null;
    	FLLinkroleInfo lf = mm.getLinkrole();
    	if ( lf != null ) {
    		linkrole = lf.getValue();
    	}

    	String axis = null;
    	FLAxisInfo ai = mm.getAxis();
    	if ( ai != null ) {
    		axis = ai.getValue();
    	}
    	
    	FLMemberInfo memberInfo = mm.getMemberInfo();
    	// info type 1 is a member given by QName
    	if ( memberInfo != null && memberInfo.getInfoType() == 1 ) {
    		
    		QNameValue membernameQn = ((FLMemberQNameInfo)memberInfo).getQNameValue();

    		try {
    			
    			String pns = dim.getNamespace();
    			String pln = dim.getName();
    			// AtomicQNameValue takes the local name first and the namespace second.
    			AtomicQNameValue definitionNodeQName = new AtomicQNameValue(pln, pns);
    			
    			String cns = membernameQn.getNamespaceURI();
    			String cln = membernameQn.getLocalName();
    			AtomicQNameValue memberQName = new AtomicQNameValue(cln, cns);
    			
		    	return (ElementDecl[])XBRLFunctionUtils.getDimensionMemberDeclList(
		    			definitionNodeQName,
		    			memberQName,
		    			linkrole, 
		    			arcrole,
		    			axis,
		    			ts
		    		).toArray(new ElementDecl[0]);

		    } catch (Exception ex) {
		    	return null;
		    }
    		
    	}
    	
    	return null;
    	

    }
    

    /**
     * Adds the descendants of parent depth-first in pre-order; the set drops members reached by
     * more than one path.
     */
    private static void collectDomainMembers(Set<ElementDecl> members, DomainMember parent) {

    	DomainMemberList dml = parent.getChildren();
    	int len = dml.size();
    	for ( int i = 0; i < len; i++ ) {
    		DomainMember dm = dml.get(i);
    		members.add(dm.getElementDecl());
    		collectDomainMembers(members, dm);
    	}
    	
    }
    
    
    /**
     * Collects every domain root of the dimension, each followed by its descendants. The
     * LinkedHashSet keeps discovery order, so element 0 is the first domain root, which
     * addAspectCells uses as its default member.
     */
    private static ElementDecl[] collectExplicitDimensionMembers(
    		DimensionalInstance aThread,
    		AspectInformation ai
	){

	    AspectExplicitDimension ed = (AspectExplicitDimension)ai;
	    DimensionalTaxonomy dt = aThread.getDimensionalTaxonomy();
	    // Looks up the dimension item with a null first argument and the dimension's declaration.
	    ExplicitDimensionItem edi = dt.getDimensionItemSet().getExplicitDimensionItem(
	                                    null,
	                                    ed.getExplicitDimensionItemDecl() );
	    
	    Set<ElementDecl> decls = new LinkedHashSet<ElementDecl>();

	    DomainMember parent = null;
	    DimensionDomainRelationshipList relationships = edi.getDimensionDomainRelationships();
	    for ( int i = 0, iLen = relationships.size(); i < iLen; i++ ) {
	    	
	    	parent = relationships.get(i).getDomainMember();
	    	
	    	decls.add(parent.getElementDecl());
	    	collectDomainMembers(decls, parent);
	    	
	    }
	    
	    return decls.toArray(new ElementDecl[]{});
	    
	}
    
    
	/**
	 * Overrides the test mode read from the system property; it affects only work done after the
	 * call.
	 */
	public void setEmbedTestValue_f(boolean embedTestValue) {
		this.embedTestValue = embedTestValue;
	}
	/**
	 * Milliseconds from the start of run() to the end of the workbook write; 0 until then.
	 */
	public long getProcessTimeOfExcelForm()
	{
		return this.excelTimeMs;
	}
	/**
	 * Milliseconds spent building the mapping file; 0 when none was written.
	 */
	public long getProcessTimeOfMapping()
	{
		return this.mappingTimeMs;
	}


}

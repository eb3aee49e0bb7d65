/*
 * Runs as a background thread that turns the table linkbases of a taxonomy, or of a given
 * instance, into an Excel input form, a saved template XBRL instance and, when the index sheet is
 * produced, a mapping definition. run() builds a dimensional instance and asks a layout model
 * builder for every table resource. For each table without open filter or selection roots, it lays
 * out every Z-header combination in one styled sheet and creates template instance units. Sheets
 * go into a Book, while an ExcelFormBook records the same sheets for the table of contents and the
 * mapping file. Fields carry counters, name sets and member maps across tables, and failures are
 * stored in createException rather than thrown.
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
import com.belnonex.xml.xbrl.dimension.taxonomy.TypedDimensionItem;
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
import com.belnonex.xml.xbrl.gnl.model.GNLLinkModelList;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.mapping.common.sheet.POIStyledSheetExporter;
import com.belnonex.xml.xbrl.swing.grid.DefaultStyledSheet;
import com.belnonex.xml.xbrl.swing.grid.GridCell;
import com.belnonex.xml.xbrl.swing.grid.GridCellDropDownList;
import com.belnonex.xml.xbrl.swing.grid.GridCellHyperlink;
import com.belnonex.xml.xbrl.swing.grid.GridCellStyle;
import com.belnonex.xml.xbrl.swing.grid.StyledSheetProtection;
import com.belnonex.xml.xbrl.swing.xwand.EditorView;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilder;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseLayoutModelBuilderFactory;
import com.belnonex.xml.xbrl.table.builder.TableLinkbaseProcessErrorHandler;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAspectNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLAxisType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLBreakdown;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLClosedDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLOpenDefinitionNodeType;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLRuleNode;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTable;
import com.belnonex.xml.xbrl.table.model.definition.latest.TLTableLink;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLAspectNodeImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.impl.TLTableImpl;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLBreakdownTreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLDefinitionNodeSubtreeLinkModel;
import com.belnonex.xml.xbrl.table.model.definition.latest.relation.TLTableBreakdownLinkModel;
import com.belnonex.xml.xbrl.table.model.layout.AspectConcept;
import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectIdentifier;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectPeriodDuration;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectUnit;
import com.belnonex.xml.xbrl.table.model.layout.EditableTable;
import com.belnonex.xml.xbrl.table.model.layout.EditableTableHeader;
import com.belnonex.xml.xbrl.table.model.layout.EditableZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.HeaderCell;
import com.belnonex.xml.xbrl.table.model.layout.HeaderType;
import com.belnonex.xml.xbrl.table.model.layout.LabelType;
import com.belnonex.xml.xbrl.table.model.layout.NodeType;
import com.belnonex.xml.xbrl.table.model.layout.TableCellList;
import com.belnonex.xml.xbrl.table.model.layout.TableHeader;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableLabelInformationList;
import com.belnonex.xml.xbrl.table.model.layout.TableOption;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformation;
import com.belnonex.xml.xbrl.table.model.layout.TableResourceInformationList;
import com.belnonex.xml.xbrl.table.model.layout.ValueCell;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeader;
import com.belnonex.xml.xbrl.table.model.layout.ZAxisHeaderList;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.DefaultAspectNodeLabelResolverExImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableHeaderImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.EditableTableImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableOptionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.TableResourceInformationImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectExplicitDimensionImpl;
import com.belnonex.xml.xbrl.table.model.layout.latest.impl.aspect.AspectTypedDimensionImpl;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.TableStyleSheet;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleCorner;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeader;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderBorderNumber;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorder;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorderBottom;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleHeaderXBorderSpanLeg;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleTableBlank;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleTableTitle;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueLeft;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.GridCellStyleValueNotAll;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.HeaderGridCell;
import com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer.grid.ValueGridCell;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.handler.DefaultFactCreationResultHandler;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.resolver.DefaultAspectResolver;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.DialogTablelinkTemplateInstanceProgress;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.ExcelFormGenerateOption;
import com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.swing.TLResourceManager;
import com.belnonex.xml.xbrl.te.utils.MyRelationshipNodeLabelResolver;
import com.belnonex.xml.xbrl.te.utils.MyRuleNodeLabelResolver;
import com.belnonex.xml.xbrl.te.utils.TLUtils;
import com.belnonex.xml.xbrl.tool.renderingTL.mapping.DefinitionFilesInfo;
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
import com.belnonex.xml.xbrl.util.csv.CustomProperties;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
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
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDeclList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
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
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamResult;

import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Started by the caller as a thread; once it has ended, getCreateException, getTaxonomySet and the
 * timing getters report the outcome. The progress dialog, if any, is disposed whichever way run()
 * leaves.
 */
public class TLInstanceCreateThread extends Thread {

	/**
	 * Name/value pairs written as custom document properties of the generated workbook;
	 * productVersion starts with the default value, and run() may replace it from the PRODUCT_NAME
	 * system property.
	 */
	private static String toolVersionKey = "Tool Version";
	private static String defaultVersion = "V13.4.0";
	private static String libraryVersionKey = "Library Version";
	private static String libraryVersionValue = "B0012";
	private String productVersion = defaultVersion;

	/** The XBRL Processor */
	private XBRLProcessor	 xbrlProcessor;
	
	/** The Dimension Processor */
	private XBRLDimensionProcessor dimensionProcessor;
	
	/** The default aspect resolver */
	private DefaultAspectResolver aspectResolver;
	
	/** The default fact creation handler */
	private DefaultFactCreationResultHandler factCreationHandler;
	
	/** The taxonomy set */
	private TaxonomySet taxonomySet;
	
	/** The instance */
	private Instance instance;

	/** The output information */
	private TablelinkTemplateInstanceInfo outputInfo;
	
	/** The config file builder */
	private ConfigFileBuilder configBuilder;
	
	/** The mapping file builder */
	private MappingFileBuilder mappingBuilder;
	
	/** The message handler */
	private ConfigFileMessageHandler configMessageHandler;

	/** The output directory */
	private File outputDirectory;

	/** Stored exception */
	private Exception createException = null;

	/**
	 * Editable tables whose style sheets were collected; collectTableStyles adds a table only
	 * once, checking membership first.
	 */
	private List processedTables = new ArrayList();

	/** Process dialog */
	private DialogTablelinkTemplateInstanceProgress	progressDialog;

	/**
	 * Supplies the value handler manager that both constructors pass to the aspect resolver, and
	 * is handed to the mapping builder just before the mapping file is created.
	 */
	private MappingFileHandler mappingFileHandler;

	/**
	 * Name of the table-of-contents sheet inserted first in the book; run() rejects an existing
	 * workbook that already has a sheet with this name, and back-links from table sheets target
	 * it.
	 */
	private String tocSheetName = "TOC";
	/**
	 * Joined between a base table key and a repeat index to make unique keys for repeated open
	 * tables, e.g. key 'X' and index 2 give 'Xindex_2'; writeHeaderLabels cuts the text off again
	 * at this prefix.
	 */
	private String indexSheetPrefix = "index_";
	/**
	 * Upper bound on the table copies placed in one sheet, used both to spread repeats over open
	 * tables and to limit explicit Z members; default 10, replaced in run() by the TABLE_NUM
	 * property or the form options when positive.
	 */
	private int maxTableCount = 10;
	/**
	 * r keeps the repeat count chosen by the latest createTableSheet call for writeHeaderLabels;
	 * tableCounter is reset to 1 per table resource and grows in addHeaderAspectsFirst;
	 * sheetOffset counts the visible sheets of a loaded workbook.
	 */
	private int r, tableCounter = 1, sheetOffset = 0;
	/**
	 * Excel row number targeted by back-links to the TOC sheet. addHeaderCell increments it before
	 * use for each sheet's first title row, so the first sheet links to row 12, which is row index
	 * 11, where createTableOfContents writes the first table entry.
	 */
	private int hyperlinkRow = 11;

	private TableOption tableOption;

	private String targetNamespace;

	private TableLinkbaseProcessErrorHandler errorHandler;

	private XBRLDimensionErrorHandler dimensionErrorHandler;

	/**
	 * Lower-cased sheet names already used, consulted by sanitizeSheetName to append numeric
	 * suffixes to duplicates.
	 */
	private HashSet sheetNames = new HashSet();
	/**
	 * Mirrors the generated sheets (names, labels, filing indicator codes, table positions).
	 * createTableOfContents reads it and the mapping builder consumes it; the TOC entry is
	 * inserted at index 0 last.
	 */
	private ExcelFormBook excelFormBook = new ExcelFormBook();

	/**
	 * Replaced for each table by createTableSheet; holds the table variants written into the
	 * sheet, in insertion order, keyed by their Z header text.
	 */
	private StyleTableList styleTables = new StyleTableList();
    /**
     * Variants whose Z header has a typed label; createTableSheet copies each into styleTables up
     * to r times under indexed keys, giving one block per repeat.
     */
    private StyleTableList openStyleTables = new StyleTableList();
	/**
	 * Maps an explicit dimension declaration to the member declarations chosen for it; filled
	 * while aspect cells are added, and read for member drop-downs, label lookups and Z header
	 * value lists.
	 */
	private HashMap domainDeclMap = new HashMap();

	/**
	 * Optional form options; they supply sheet locking in the constructor and a table count that
	 * run() prefers over the TABLE_NUM property.
	 */
	private ExcelFormGenerateOption excelFormOptions;

	private EditorView editorView;

	/**
	 * Output switches set before start(); run() overwrites mappingOutput from indexSheetOutput, so
	 * the two end up equal.
	 */
	private boolean excelOutput = true;
	private boolean mappingOutput = true;
	private boolean indexSheetOutput = true;
	private boolean addAspectCells = true;
	/**
	 * When true, run() adds rc-code labels as extra header lines.
	 */
	private boolean technicalLabels = true;
	/**
	 * Set by createTableLabels once any table has a filing indicator label; it adds the required
	 * column to the TOC and stays set for the rest of the run.
	 */
	private boolean filingIndicator = false;
	/**
	 * Only the form options set sheetLocked; applySheetProtection does nothing without it.
	 */
	private boolean sheetLocked = false;
	/**
	 * Set by the instance-based constructor; it forces one repeat per open table and makes
	 * setCellValue replace enumeration QNames by labels.
	 */
	private boolean templateMode = false;
	/**
	 * Open-header flags for the current table, recomputed by configureAspectHeaders or
	 * configureHeaderFlags; they shrink corner cells in copyTableCells and appear in the timing
	 * printout.
	 */
	private boolean openRowHeader = false;
	private boolean openColumnHeader = false;
	private boolean openZHeader = false;
	private boolean zHeaderSelected = false;

	/**
	 * Label resolvers created once in run() and shared by the options of every table.
	 */
	private MyRuleNodeLabelResolver ruleNodeLabelResolver = null;

	private MyAspectNodeLabelResolverForExcelform aspectNodeLabelResolver = null;

	private MyRelationshipNodeLabelResolver relationshipNodeLabelResolver = null;

	/**
	 * Totals the cells copied by copyTableCells; printed with the timings.
	 */
	int cellCount = 0;
	/**
	 * sampleValueIndex advances as generateSampleValue hands out sample values, so consecutive
	 * cells get distinct values; rowCounter is advanced by writeHeaderLabels.
	 */
	int sampleValueIndex = 0, rowCounter = 1;
	/**
	 * Numbers the placeholders of open headers in test mode, e.g. the third open cell shows 3.
	 */
	int openValueCounter = 0;
	int unusedCounter = 0;
	private boolean unusedFlag = false;
	private boolean embedTestValue = false;
	/**
	 * System property that turns on test mode when it equals 'yes'; test mode embeds sample values
	 * in the form and uses one repeat per open table.
	 */
	private static String testPropertyKey = "com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL.test";

	/**
	 * Name of the system property that can override maxTableCount.
	 */
	private static String tableNumPropertyKey = "TABLE_NUM";
	/**
	 * Durations measured in run(), available through the timing getters once the thread has ended.
	 */
	private long mappingTimeMs = 0L;
	private long excelTimeMs = 0L;
	/**
	 * When this system property equals 'yes', run() prints the timings and header flags to
	 * standard output.
	 */
	private static String timingPropertyKey = "com.belnonex.xml.xbrl.te.tablelink.inscrt.plugin.renderingTL.measure";


	/**
	 * Taxonomy-based variant without form options; it delegates with null options, so sheet
	 * locking stays off and the table count comes only from TABLE_NUM.
	 */
	public TLInstanceCreateThread(  XBRLProcessor xbrlProcessor
									, XBRLDimensionProcessor dimensionProcessor
									, DefaultAspectResolver aspectResolver
									, ConfigFileBuilder configBuilder
									, MappingFileBuilder mappingBuilder 
									, ConfigFileMessageHandler configMessageHandler
									, DefaultFactCreationResultHandler factCreationHandler
									, TaxonomySet taxonomySet	
									, TablelinkTemplateInstanceInfo outputInfo
									, DialogTablelinkTemplateInstanceProgress  progress
									, MappingFileHandler mappingFileHandler
									, TableLinkbaseProcessErrorHandler errorHandler
									, XBRLDimensionErrorHandler dimensionErrorHandler
								) {
		this( xbrlProcessor,  dimensionProcessor, aspectResolver
    		    , configBuilder, mappingBuilder, configMessageHandler, factCreationHandler
    		    , taxonomySet, outputInfo, progress, mappingFileHandler, errorHandler
				, dimensionErrorHandler
		, null);
    }
	
	/**
	 * Taxonomy-based constructor: no instance is given, so createDimensionalInstance creates an
	 * empty one from the taxonomy in run().
	 */
	public TLInstanceCreateThread(  XBRLProcessor xbrlProcessor
									, XBRLDimensionProcessor dimensionProcessor
									, DefaultAspectResolver aspectResolver
									, ConfigFileBuilder configBuilder
									, MappingFileBuilder mappingBuilder 
									, ConfigFileMessageHandler configMessageHandler
									, DefaultFactCreationResultHandler factCreationHandler
									, TaxonomySet taxonomySet	
									, TablelinkTemplateInstanceInfo outputInfo
									, DialogTablelinkTemplateInstanceProgress  progress
									, MappingFileHandler mappingFileHandler
									, TableLinkbaseProcessErrorHandler errorHandler
									, XBRLDimensionErrorHandler dimensionErrorHandler
									, ExcelFormGenerateOption excelFormOptions
								) {
        this.xbrlProcessor = xbrlProcessor;
        this.dimensionProcessor = dimensionProcessor;
        this.aspectResolver = aspectResolver;
        this.factCreationHandler = factCreationHandler;
        this.taxonomySet = taxonomySet;
        this.outputInfo   = outputInfo; 
        // Needs taxonomySet and outputInfo assigned above; it also sets targetNamespace, which the
        // TOC sheet shows later.
        this.outputDirectory	= resolveOutputDirectory();
        this.configBuilder = configBuilder;
        this.mappingBuilder = mappingBuilder;
        this.configMessageHandler = configMessageHandler;
        this.progressDialog = progress;
        this.mappingFileHandler = mappingFileHandler;
        // Both aspectResolver and mappingFileHandler must be non-null here; the resolver receives
        // the handler's value handler manager.
        this.aspectResolver.setValueHandlerManager(  this.mappingFileHandler.getValueHandlerManager() );
        this.errorHandler = errorHandler;
        this.dimensionErrorHandler = dimensionErrorHandler;
        
        this.excelFormOptions = excelFormOptions;
        
        if (excelFormOptions != null) {
        	this.sheetLocked = excelFormOptions.isSheetLocked();
        }
        
        // Test mode is read once from the system property; setEmbedTestValue_f can still change it
        // before start().
        embedTestValue = isTestMode();
	}
	
	/**
	 * Returns the output directory from outputInfo. When subfolders are requested, it returns
	 * instead a subfolder named after the target namespace with every run of non-alphanumeric
	 * characters removed, creating it if missing; e.g. 'urn:a:b-1' yields 'urnab1'.
	 */
	private File resolveOutputDirectory() {
		targetNamespace =  getPrimaryNamespace();
		DefinitionFilesInfo defInfo = outputInfo.getDefinitionFilesInfo();
		if ( defInfo != null && defInfo.isCreateSubfolder()) {
			File out = new File( outputInfo.getOutputDirectory()+File.separator+stripNonAlphanumeric(targetNamespace));
			if ( ! out.exists()) {
				out.mkdir();
			}
			return out;
		} else {
			return new File( outputInfo.getOutputDirectory());
		}
	}

	private String stripNonAlphanumeric(String targetNamespace) {
		return targetNamespace.replaceAll("[^A-Za-z0-9]+","");
	}

	/**
	 * Target namespace of the first primary schema, or null when the taxonomy set has no primary
	 * schema.
	 */
	private String getPrimaryNamespace() {
		String result = null;
		XBRLDocumentList  schemas = taxonomySet.getPrimarySchemas();
		if (schemas.size() > 0 ) {
			result = ((XMLSchema)schemas.get(0)).getTargetNamespace();
		}
		return result;
	}

	/**
	 * Constructor
	 */
	public TLInstanceCreateThread(  XBRLProcessor xbrlProcessor
									, XBRLDimensionProcessor dimensionProcessor
									, DefaultAspectResolver aspectResolver
									, ConfigFileBuilder configBuilder
									, MappingFileBuilder mappingBuilder 
									, ConfigFileMessageHandler configMessageHandler
									, DefaultFactCreationResultHandler factCreationHandler
									, Instance instance	
									, TablelinkTemplateInstanceInfo outputInfo
									, DialogTablelinkTemplateInstanceProgress  progress
									, MappingFileHandler mappingFileHandler
									, TableLinkbaseProcessErrorHandler errorHandler
									, XBRLDimensionErrorHandler dimensionErrorHandler
									) {
		// Instance-based constructor: the taxonomy comes from the given instance and must be set
		// before resolveOutputDirectory runs. It switches off added aspect cells and switches on
		// template mode, so headers only get their open flags and each open table gets a single
		// repeat.
		this.xbrlProcessor = xbrlProcessor;
		this.dimensionProcessor = dimensionProcessor;
		this.aspectResolver = aspectResolver;
		this.factCreationHandler = factCreationHandler;
		this.instance = instance;
		this.taxonomySet = this.instance.getTaxonomySet();
		this.outputInfo   = outputInfo;
        this.outputDirectory	= resolveOutputDirectory();
		this.configBuilder = configBuilder;
		this.mappingBuilder = mappingBuilder;
		this.configMessageHandler = configMessageHandler;
		this.progressDialog = progress;
		this.mappingFileHandler = mappingFileHandler; 
		this.aspectResolver.setValueHandlerManager(  this.mappingFileHandler.getValueHandlerManager() );
		this.errorHandler = errorHandler;
		this.dimensionErrorHandler = dimensionErrorHandler;
		this.addAspectCells = false;
		
		this.embedTestValue = isTestMode();
		
		this.templateMode = true;
	}	

	/**
	 * Optional; when set before start(), its language and label roles drive the header labels in
	 * run() and the language used by createTableLabels and getTableTitle.
	 */
	public void setEditorView(EditorView editor) {
		this.editorView = editor;
	}

	private boolean isTestMode() {
		return "yes".equals(System.getProperty(testPropertyKey));
	}

	public void setExcelOutput(boolean output) {
		
		this.excelOutput = output;
	}
	
	public void setMappingOutput(boolean output) {
		
		this.mappingOutput = output;
	}
	
	public void setIndexSheetOutput(boolean output) {
		
		this.indexSheetOutput = output;
	}
	
	public TaxonomySet getTaxonomySet() {
		return this.taxonomySet;
	}
	
	/**
	 * Returns the thrown creation exception.
	 * 
	 * @return The exception
	 */
	public Exception getCreateException() {
		// Stays null unless run() failed; read it after the thread has ended.
		return createException;
	}

	/**
	 * Creates the dimensional instance.
	 * 
	 * @return The dimensional instance
	 * @throws XBRLDimensionException 
	 * @throws XBRLProcessorException 
	 */
	private DimensionalInstance createDimensionalInstance() throws XBRLDimensionException, XBRLProcessorException {
		
		// The dimensional taxonomy is built first because a missing instance is created from its
		// taxonomy set.
		DimensionalInstance dimensionalInstance = null;

		// create the dimensional taxonomy
		
		DimensionalTaxonomy dimensionalTaxonomy = createDimensionalTaxonomy();
		
		// create the instance if necessary
		
		if ( instance == null ) {
			
			// Only the taxonomy-based constructors reach this; later in the run the new instance
			// receives units and namespace prefixes.
			this.instance = xbrlProcessor.newInstance( dimensionalTaxonomy.getTaxonomySet() );
		}
		
		// create a DimensionalInstance object
		dimensionalInstance = dimensionProcessor.createDimensionalInstance( dimensionalTaxonomy, instance ) ;
		
		return dimensionalInstance;
	}


	/**
	 * Falls back to the instance's taxonomy set when none was stored; the dimension processor
	 * builds the dimensional view from it.
	 */
	private DimensionalTaxonomy createDimensionalTaxonomy() throws XBRLDimensionException {
		
		DimensionalTaxonomy dimensionalTaxonomy = null;
		
		if ( taxonomySet == null ) {
			taxonomySet = instance.getTaxonomySet();
		} 
		
		// create a DimensionalTaxonomy object
		dimensionalTaxonomy = 
				dimensionProcessor.createDimensionalTaxonomy( taxonomySet ) ;
		
		return dimensionalTaxonomy;
	}


	/**
	 * Steps in order: read the version and table count settings, build the dimensional instance,
	 * prepare the output workbook, render each table, add the TOC, write the workbook, save the
	 * instance, write the mapping file and print the timings.
	 */
	@Override
	public void run() {
    	
		// When PRODUCT_NAME contains the fixed product marker, everything after the marker and one
		// following character becomes the tool version stored in the workbook properties; e.g. the
		// marker followed by ' 9.0' gives '9.0'.
		String product_name = System.getProperty("PRODUCT_NAME");
		if ( product_name != null && product_name.length() > 0 ) {
			if (  product_name.indexOf("Interstage XWand")  != -1) {
				this.productVersion = product_name.substring("Interstage XWand".length()+1);
			}
		}

		// 1 create the dimensional instance
		
		DimensionalInstance dimensionalInstance = null;
		// TABLE_NUM is applied first and the form options second, so a positive options value
		// wins; non-numeric or non-positive values leave the previous count.
		String tableNumStr = System.getProperty(tableNumPropertyKey);
		if ( tableNumStr != null && tableNumStr.length() > 0 ) {
			try {
				int num = Integer.parseInt(tableNumStr);
				if ( num > 0 ) {
					this.maxTableCount = num;
				}
			} catch (NumberFormatException e) {
			}
		}
		if (this.excelFormOptions != null) {
			int num = this.excelFormOptions.getTableNum();
			if ( num > 0 ) {
				maxTableCount = num;
			}
		}
		// excelTimeMs is measured from here, so it covers dimensional instance creation, every
		// table and the workbook write.
		long sTime = System.currentTimeMillis();
		
	    try {
	    	
	    	// create the dimensional instance
		    dimensionalInstance = createDimensionalInstance();
		    
		    // set the error handler
		    dimensionProcessor.setErrorHandler( dimensionErrorHandler );
		    
			// timeInstance ends up as the instance to save. wb stays null unless an existing
			// workbook is loaded below, in which case the new sheets are merged into it.
			Instance timeInstance = null;
			Book newBook = new Book();
			Workbook wb = null;
			File outFile = null;
			
			// A new form goes to the output directory under the table file name. When extending a
			// workbook, a path that does not exist becomes the output file and nothing is loaded;
			// an existing one is loaded, and the result is written to the output directory under
			// the same name.
			if (!this.outputInfo.getDefinitionFilesInfo().isExistingExcel()) {
				outFile = new File( this.outputDirectory, this.outputInfo.getTableFileName());
			} else {
				File excelFile = new File(this.outputInfo.getDefinitionFilesInfo().getExistingTableFileName());

				if (!excelFile.exists()) {
					outFile = excelFile;
				} else {
					outFile = new File( this.outputDirectory, excelFile.getName());
					
					FileInputStream fis = new FileInputStream(excelFile.getAbsoluteFile());
					if (fis == null) {
						this.createException = new IllegalArgumentException(TLResourceManager.getMsg(701, null));
						return;
					}
					
					try {
						// A workbook that cannot be parsed ends the run with createException set;
						// the finally block still disposes the progress dialog.
						wb = WorkbookFactory.create(fis);
					} catch (Exception e) {
						this.createException = new IllegalArgumentException(TLResourceManager.getMsg(701, null));
						return;
					}

					if (fis != null) {
						try {
							fis.close();
						} catch (IOException e) {}
					}

					// Visible sheets are counted into sheetOffset and handed to the ExcelFormBook,
					// so that the positions of the new sheets follow the existing ones; hidden
					// sheets are not counted.
					int sc = wb.getNumberOfSheets();
					for (int i = 0; i < sc; i++) {
						// A workbook that already has a sheet named like the TOC is rejected,
						// because the TOC sheet is added later under that name.
						if (tocSheetName.equals(wb.getSheetName(i))) {
							this.createException = new IllegalArgumentException(TLResourceManager.getMsg(702, null));
							return;
						}
						
						if (!wb.isSheetHidden(i)) {
							this.sheetOffset++;
						}
					}
					
					this.excelFormBook.setOffset(this.sheetOffset);
				}
			}
	    	
	    	// create the table linkbase layout model builder
		    TableLinkbaseLayoutModelBuilderFactory factory = 
		            TableLinkbaseLayoutModelBuilderFactory.newInstance() ;
		    
		    // set the error handler
		    factory.setErrorHandler( this.errorHandler ) ;

		    // create an instance of TableLinkbaseLayoutModelBuilder
		    TableLinkbaseLayoutModelBuilder builder = 
		            factory.createTableLinkbaseLayoutModelBuilder( dimensionalInstance ) ;
	    	
		    // set the error handler
		    builder.setErrorHandler( this.errorHandler ) ;

		    // get the instance file instance
		    File instanceFile = new File( this.outputDirectory, this.outputInfo.getInstanceFileName() );

		    // 2 get the table resource informations
		    TableResourceInformationList resourceInfoList = 
		            	builder.getResourceInformations() ;
	    	
		    // Nothing is written when the taxonomy has no table definitions; the finally block
		    // still disposes the dialog.
		    if(resourceInfoList.size()==0){
		    	System.out.println("Skipping the table because there is no table definition in it.");
		    	return;
		    }
			
		    // for each table resource information
		    for( int i=0; i<resourceInfoList.size(); i++ ) {
		    	
		    	// Reset per table resource, so addHeaderAspectsFirst starts limiting explicit Z
		    	// members afresh.
		    	tableCounter = 1;
		    	
		        // get the table resource information
		    	TableResourceInformation resourceInfo = resourceInfoList.get(i) ;
		    	
		    	// 3 create a table option
		    	this.tableOption = builder.createOption( resourceInfo ) ;
		    	
		    	// Formula link parameters from the output settings are passed to each table's
		    	// option.
		    	if (this.outputInfo.getFormulaLinkParameterList() != null) {
		    		this.tableOption.setFormulaLinkParameterList(outputInfo.getFormulaLinkParameterList());
		    	}
		    	
		    	// optimize columns and rows
		    	( (TableOptionImpl) this.tableOption ).setOptimizeColumn( true ) ;
		    	( (TableOptionImpl) this.tableOption ).setOptimizeRow( true ) ;
		    	
		    	// set up the option
		    	builder.setUpTableOption( resourceInfo, tableOption ) ;
		    	
		    	// The table's definition model is needed both for the rc-code label check and to
		    	// decide whether the table has open roots.
		    	TLTableImpl GNLTable2 = null;
		    	GNLTable2 = (TLTableImpl)((TableResourceInformationImpl)resourceInfo).getGNLResource();
		    	TLTableLink tableLink2 = (TLTableLink)GNLTable2.getGNLGenericLink();
		    	
		    	// Adds the rc-code header lines before the option is used to build the table.
		    	if (this.technicalLabels) {
		    		addAdditionalRcCodeLabels( GNLTable2, builder, resourceInfo, tableOption);
		    	}
		    	
				if (this.ruleNodeLabelResolver == null) {
					this.ruleNodeLabelResolver = new MyRuleNodeLabelResolver();
				}

				if (this.aspectNodeLabelResolver == null) {
					this.aspectNodeLabelResolver = new MyAspectNodeLabelResolverForExcelform();
				}

				if (this.relationshipNodeLabelResolver == null) {
					this.relationshipNodeLabelResolver = new MyRelationshipNodeLabelResolver();
				}

		    	// With an editor view, rule nodes use generic labels in the view's role and
		    	// language. Relationship nodes use element labels with the first label role of the
		    	// view, or null when that list is empty or its first entry is empty.
		    	if (this.editorView != null) {
		    		this.ruleNodeLabelResolver.setEditorView(editorView);
		    		this.relationshipNodeLabelResolver.setEditorView(editorView);
		    		String lang = editorView.getLanguage();
		    		String gnlRole = editorView.getGNLXLinkRole();
		    		String gnlArcrole = "http://xbrl.org/arcrole/2008/element-label";
		    		String gnlLabelrole = editorView.getGNLLabelRole();
		    		tableOption.setHeaderLabelInformation( NodeType.RULE_NODE, null, LabelType.GENERIC_LABEL,  gnlRole, gnlArcrole,gnlLabelrole, lang);
		    		String xLinkRole = editorView.getXLinkRole();
		    		String arcrole = editorView.getArcrole();
		    		List labelRoleList = this.editorView.getLabelRoleList();

		    		String labelRole = ( labelRoleList.size() <= 0 || labelRoleList.get(0) == null || ((String)labelRoleList.get(0)).length()==0 ) ? null : (String)labelRoleList.get(0) ;
		    		tableOption.setHeaderLabelInformation( NodeType.DIMENSION_RELATIONSHIP_NODE,  null, LabelType.ELEMENT_LABEL, xLinkRole, arcrole,labelRole, lang);
		    		tableOption.setHeaderLabelInformation( NodeType.CONCEPT_RELATIONSHIP_NODE,  null, LabelType.ELEMENT_LABEL, xLinkRole, arcrole,labelRole, lang);
		    	}

				// The resolvers are set on each table's option every time, whether or not an
				// editor view is present.
				tableOption.setRuleNodeLabelResolver(this.ruleNodeLabelResolver);
				tableOption.setAspectNodeLabelResolver(this.aspectNodeLabelResolver);
				tableOption.setRelationshipNodeLabelResolver(this.relationshipNodeLabelResolver);

				// Tables with an open filter or selection node at a breakdown root are skipped: no
				// sheet and no instance. For the others, one sheet is written and template units
				// are created; timeInstance keeps the instance returned for the last such table.
				if (!hasOpenAspect(GNLTable2)) {
					tableOption.setRenderingInvisibleCell(true);
					// just using header model, create the editable table
					EditableTable table = builder.createTable( resourceInfo, tableOption) ;
					createTableSheet(dimensionalInstance, table, tableLink2, table.getEditableZAxisHeaders(), newBook, 0);
					timeInstance = createInstanceForTable( table, tableLink2);
					copyNamespacePrefixes(timeInstance);
				}
				
				// Progress follows the resource index; see reportProgress.
				this.reportProgress( i, "Creating files");
			}
		    
		    // The TOC is built after all table sheets because it reads their entries from
		    // excelFormBook. Its own entry is inserted at index 0 only afterwards, so the TOC loop
		    // sees table sheets only. The mapping file is produced exactly when the index sheet
		    // is.
		    if (this.indexSheetOutput) {
		    	this.mappingOutput = true;
				newBook.addSheet(0, this.tocSheetName, createTableOfContents());
				ExcelFormSheet excelFormSheet = this.excelFormBook.createSheet();
				excelFormSheet.setSheetName(this.tocSheetName);
				// The values 11 and 3 coincide with the row index of the first table entry and the
				// column index of the required cell laid out by createTableOfContents.
				excelFormSheet.addTableInfo(new MappingTableInfo(null, this.tocSheetName, 11, 3));
				this.excelFormBook.addSheet( 0, excelFormSheet);
			}else{
				this.mappingOutput=false;
			}
			
			CustomProperties customProps = new CustomProperties();
			customProps.addProperty(toolVersionKey, this.productVersion);
			customProps.addProperty(libraryVersionKey, libraryVersionValue);
			newBook.getProperties().setCustomProperties(customProps);

			// Writes the book, merged into the loaded workbook when one exists. An
			// IllegalArgumentException from the export becomes createException, while an
			// IOException propagates to the outer handler.
			if (this.excelOutput == true) {
				
				FileOutputStream os = null;
				try {
			    	os = new FileOutputStream(outFile);
			    	Workbook wb2 = POIStyledSheetExporter.insertToExcel(newBook, wb);
			    	wb2.write(os);
				} catch (IllegalArgumentException e) {
					this.createException = new IllegalArgumentException(TLResourceManager.getMsg(701, null));
					return;
				} finally {
					if (os != null) {
						os.close();
					}
				}
			}

			long eTime = System.currentTimeMillis();
			this.excelTimeMs = eTime - sTime;
			
			// set the system id
			if (timeInstance == null) {
				// When no table was rendered, the thread's own instance is saved, so an instance
				// file is written even when every table was skipped.
				timeInstance = this.instance;
				copyNamespacePrefixes(timeInstance);
			}
			// The system id is set to the instance file path, and saveInstance writes to that id.
			timeInstance.setSystemId( instanceFile.getAbsolutePath() );
		    
		    // save the created instance
		    xbrlProcessor.saveInstance( timeInstance, new StreamResult( timeInstance.getSystemId() ) );
	    	
		    // Mapping time is measured separately, and the mapping builder gets the handler before
		    // it writes the file.
		    if (this.mappingOutput == true) {
			    sTime = System.currentTimeMillis();
				// create mapping file
			    this.mappingBuilder.setMappingFileHandler(this.mappingFileHandler);
				this.mappingBuilder.createMappingFile(this.outputDirectory.getAbsolutePath(), this.outputInfo.getMappingFileName(),
								this.excelFormBook, this.outputInfo);
			    eTime = System.currentTimeMillis();
				this.mappingTimeMs = eTime - sTime;
		    }

		    // Seconds use integer division, e.g. 2500 ms prints as 2[s] - 2500[ms].
		    if ("yes".equals(System.getProperty(timingPropertyKey))) {
				System.out.println("<<<<<<      Processing Time of Excel Form and Mapping Definition     >>>>>>");
				System.out.println("Processing Mapping: " + (this.mappingTimeMs/1000) + "[s]" + " - " + this.mappingTimeMs + "[ms]");
 				System.out.println("processing Excel: " + (this.excelTimeMs/1000) + "[s]" + " - " + this.excelTimeMs + "[ms]");
				System.out.println("processing Output(Mapping+Excel): " + ((this.excelTimeMs + this.mappingTimeMs)/1000) + "[s]" + " - " + (this.excelTimeMs + this.mappingTimeMs) + "[ms]");
		    	System.out.println("Number of Cells in the Table: " + this.cellCount);
		    	System.out.println("Open Row Header is " + this.openRowHeader);
		    	System.out.println("Open Column Header is " + this.openColumnHeader);
		    	System.out.println("Open Z Header is " + this.openZHeader);
		    }

		} catch (FileNotFoundException e) {
			// A missing file is stored without a stack trace; other failures are stored and
			// printed. Every path, including the early returns above, passes through the finally
			// block.
			this.createException = e;
			return;
		} catch ( Exception e ) {

			// remember the exception
			this.createException = e;
			e.printStackTrace();
			return;
		} finally {
			
			if ( this.progressDialog != null ) {
				this.progressDialog.dispose();
			}
		}
		return;
	}

	/**
	 * For each label information of the table whose resource role is the rc-code role, adds that
	 * role as an extra generic-label header line on the column axis and on the row axis. Each axis
	 * gets it only when it carries rc-code labels and has no aspect node. Label informations with
	 * other roles are skipped.
	 */
	private void addAdditionalRcCodeLabels(TLTableImpl t, TableLinkbaseLayoutModelBuilder builder, TableResourceInformation resourceInfo, TableOption tableOption) {

		String role = null;
		String arcrole = null;
		String resRole = null;
		TableLabelInformationList labelInfos = builder.getLabelInformations(resourceInfo);

		for ( int i = 0 ; i < labelInfos.size() ; i++ ) {
			TableLabelInformation labelInfo= labelInfos.get(i);
			resRole = labelInfo.getResRole();
			if (resRole.equals("http://www.eurofiling.info/xbrl/role/rc-code")) {
				role = labelInfo.getRole();
				arcrole = labelInfo.getArcrole();
			} else {
				continue;
			}
			
			if (!hasAspectNode(t, TLAxisType.X) && TLUtils.hasRCCode(t, TLAxisType.X)) {
				tableOption.addAdditionalHeaderLabelInformation(HeaderType.COLUMN, LabelType.GENERIC_LABEL,  role, arcrole, "http://www.eurofiling.info/xbrl/role/rc-code", null);
			}

			if (!hasAspectNode(t, TLAxisType.Y) && TLUtils.hasRCCode(t, TLAxisType.Y)) {
				tableOption.addAdditionalHeaderLabelInformation(HeaderType.ROW, LabelType.GENERIC_LABEL,  role, arcrole, "http://www.eurofiling.info/xbrl/role/rc-code", null);
			}
		}
		
	}

	public void setTechnicalLabels(boolean b) {
		this.technicalLabels = b;
	}

	/**
	 * Writes one row of texts into columns 0 to n-1. Header rows (isOdd) use header styles, with a
	 * bottom-border style in the last cell. Data rows use left-aligned value styles, with the last
	 * cell date-formatted when dateFormatType is 1. Every style except the last data cell's is
	 * explicitly locked. Comments, when given, need one entry per text; empty entries are skipped.
	 */
	private void addValueRow(DefaultStyledSheet sheet, int row, String[] texts, String[] comments, boolean isOdd, int dateFormatType) {
		
		GridCellStyle style = new GridCellStyleValueLeft();
		
		style.setLocked(true);

		GridCellStyle valueStyle = new GridCellStyleValueLeft();
		GridCellStyle headerstyle = new GridCellStyleHeader();
		headerstyle.setLocked(true);

		GridCellStyle headerstyle2 = new GridCellStyleHeaderXBorderBottom();
		headerstyle2.setLocked(true);

		for (int i = 0; i < texts.length; i++) {
			GridCellStyle cellStyle = null;
			// The last column holds the value; the columns before it are captions.
			if (i == texts.length -1) {
				if (isOdd) {
					cellStyle = headerstyle2;
				} else {
					cellStyle = valueStyle;
					if (dateFormatType == 1) {
						cellStyle.setFormat(new SimpleDateFormat("yyyy\\-mm\\-dd;@"));
					}
				}
			} else {
				if (isOdd) {
					cellStyle = headerstyle;
				} else {
					cellStyle = style;
				}
			}
			ValueGridCell cell = new ValueGridCell(row, i, 1, 1, cellStyle, 1, 1, null, null);
			if (comments != null && comments.length > 0) {
				if (comments[i].length() > 0) {
					cell.setComment(comments[i]);
				}
			}
			cell.setText(texts[i]);
			sheet.addCell(cell);
		}
	}

	/**
	 * Builds the TOC sheet from excelFormBook. Rows 0 to 10 are fixed: namespace in row 0, a title
	 * in row 2, the category/value block in rows 3 to 7, the contents title in row 9 and column
	 * headings in row 10; table entries follow from row 11. With 3 table sheets the sheet has 3 +
	 * 11 = 14 rows, the last entry in row 13.
	 */
	private DefaultStyledSheet createTableOfContents() {

		int ic = this.excelFormBook.getNumberOfSheet();
		int rc = ic + 2 + 7 + 2;
		int cc = 4;
		int idx = 0;
		DefaultStyledSheet index = new DefaultStyledSheet(rc, cc);
		index.setColumnWidth(1, 100);
		index.setColumnWidth(2, 500);
		index.setColumnWidth(3, 150);

		GridCellStyle cellStyle0, cellStyle1, cellStyle2, cellStyle3, cellStyle4;
		
		cellStyle0 = new GridCellStyleHeader();
		cellStyle1 = new GridCellStyleHeaderXBorderBottom();
		cellStyle1.setLocked(true);
		cellStyle2 = new GridCellHyperLinkStyle();
		cellStyle2.setLocked(true);
		cellStyle3 = new GridCellStyleNumericValueLeft();
		cellStyle3.setLocked(true);
		cellStyle4 = new GridCellStyleTableTitle2();
		cellStyle4.setLocked(true);

        // The target namespace also goes into excelFormBook, which the mapping builder receives.
        ValueGridCell cell = new ValueGridCell(idx++, 0, 1, 1, cellStyle4, 1, 1, null, null);
        cell.setText(targetNamespace);
        index.addCell(cell);
        
        excelFormBook.setTargetNamespace(targetNamespace);

        idx++;

		cellStyle4 = new GridCellStyleTableTitle();
		cellStyle4.setLocked(true);
        cell = new ValueGridCell(idx++, 0, 1, 1, cellStyle4, 1, 1, null, null);
        cell.setText(TLResourceManager.getMsg(500, null));
        index.addCell(cell);
        
        String[] info = new String[2];
        info[0] = "category";
        info[1] = "value";
        String[] comments = new String[2];
        comments[0] = TLResourceManager.getMsg(501, null);
        comments[1] = TLResourceManager.getMsg(502, null);
        addValueRow(index, idx++, info, comments, true, 0);

        info = new String[2];
        info[0] = "Period Start";
        info[1] = this.outputInfo.getStartDate();
        addValueRow(index, idx++, info, null, false, 1);

        info = new String[2];
        info[0] = "Period End";
        info[1] = this.outputInfo.getEndDate();
        addValueRow(index, idx++, info, null, false, 1);

        info = new String[2];
        info[0] = "Identifier";
        info[1] = this.outputInfo.getIdentifier();
        addValueRow(index, idx++, info, null, false, 0);
        
        info = new String[2];
        info[0] = "Scheme";
        info[1] = this.outputInfo.getScheme();
        addValueRow(index, idx++, info, null, false, 0);

		idx++;

		cellStyle4 = new GridCellStyleTableTitle();
		cellStyle4.setLocked(true);
        cell = new ValueGridCell(idx++, 0, 1, 1, cellStyle4, 1, 1, null, null);
        cell.setText("Table of Contents");
        index.addCell(cell);

        ValueGridCell cellNo = null;
        ValueGridCell cellTable = null;
        ValueGridCell cellDescription = null;
        ValueGridCell cellRequired = null;
        
        // Iteration 0 writes the headings with explanatory comments; iteration i writes sheet i-1
        // with its number, a hyperlink to its cell A1 and its description.
        for (int i = 0; i < ic + 1; i++) {
        	
        	GridCellStyle descriptionStyle = this.filingIndicator ? cellStyle0 : cellStyle1;
        	descriptionStyle.setLocked(true);

        	GridCellStyle sheetStyle = cellStyle0;
        	cellStyle0.setLocked(true);

        	GridCellStyle noStyle = cellStyle0;
        	noStyle.setLocked(true);
			
            String no = "No.";
            String table = "table";
            String description = "description";
            String required = "required";
            
            ExcelFormSheet excelFormSheet = null;
            int rc2 = 1, t = 0;
            // Data rows replace the heading styles: a value style for the description, a centred
            // style for the required column, a hyperlink style for the name and a numeric style
            // for the number.
            if (i != 0) {

				descriptionStyle = new GridCellStyleValueLeft();
				descriptionStyle.setLocked(true);

				// the "required" column of the data rows
				cellStyle1 = new GridCellStyleValueLeft();
				cellStyle1.setHorizontalAlignment(GridCellStyle.CENTER);
				cellStyle1.setVerticalAlignment(0);

				sheetStyle = cellStyle2;
				noStyle = cellStyle3;

				excelFormSheet = this.excelFormBook.getSheet(i - 1);
            	no = Integer.toString(i);
            	table = excelFormSheet.getSheetName();
            	description = excelFormSheet.getDiscription();
    			// Test mode prefills the required column with an accepted answer; otherwise it
    			// shows an instruction.
    			if (embedTestValue) {
    				required = "positive";
    			} else {
    				required = "Enter 'positive' or 'negative'";
    			}

            	// Consecutive sheets sharing a filing indicator code share one required cell. The
            	// first of a run gets a cell spanning rc2 rows; later ones are marked duplicate (t
            	// = 1) and get none. E.g. codes A, A, B on sheets 1 to 3: sheet 1 counts one
            	// follower, so rc2 = 2; sheet 2 matches its predecessor and is skipped; sheet 3
            	// gets rc2 = 1.
            	String fi = excelFormSheet.getFICode();
                if (!(fi == null || fi.length() <= 0)) {
	                
	                if (i > 1) {
	                	String pre_fi = this.excelFormBook.getSheet(i-2).getFICode();
	                	if (fi.equals(pre_fi)) {
	                		t = 1;
	                		excelFormSheet.setDuplicateFI(true);
	                	}
	                }
                    
                    int j = 0;
                    while (i + j < ic) {
                    	if (fi.equals(this.excelFormBook.getSheet(i + j).getFICode())) {
                    		j++;
                    	} else {
                    		break;
                    	}
                    }
                    rc2 = 1 + j;
                }
            }
            
            cellNo = new ValueGridCell(idx, 0, 1, 1, noStyle, 1, 1, null, null);
            cellTable = new ValueGridCell(idx, 1, 1, 1, sheetStyle, 1, 1, null, null);
            cellDescription = new ValueGridCell(idx, 2, 1, 1, descriptionStyle, 1, 1, null, null);
            cellNo.setText(no);
            cellTable.setText(table);
			cellDescription.setText(description);


			if (i != 0) {
				// The sheet name is quoted in the reference so that names containing spaces
				// resolve.
				cellTable.setHyperlink(new GridCellHyperlink(GridCellHyperlink.LINK_DOCUMENT, "'"+ excelFormSheet.getSheetName() + "'!A1"));
			}
            
            if (i == 0) {
            	cellNo.setComment(TLResourceManager.getMsg(503, null));
            	cellTable.setComment(TLResourceManager.getMsg(504, null));
            	cellDescription.setComment(TLResourceManager.getMsg(505, null));
            }

            index.addCell(cellNo);
            index.addCell(cellTable);
            index.addCell(cellDescription);
			
			// The required column appears only once some table has had a filing indicator label;
			// data cells get a positive/negative drop-down whose prompt names the code.
			if (t == 0 && this.filingIndicator) {
	            cellRequired = new ValueGridCell(idx, 3, rc2, 1, cellStyle1, 1, 1, null, null);
	            cellRequired.setText(required);

				if (i == 0) {
					cellRequired.setComment(TLResourceManager.getMsg(506, null));
				} else {
					String[] items = new String[2];
					items[0] = "positive";
					items[1] = "negative";
					GridCellDropDownList positive_negative = new GridCellDropDownList(items);
					cellRequired.setDropDownList(positive_negative);
					MessageBox mBox = createFilingIndicatorBox(excelFormSheet.getFICode());
					positive_negative.createPromptBox(mBox.getText(), mBox.getTitle());
					positive_negative.setPromptbox(true);
				}

	            index.addCell(cellRequired);
			}
            
            idx++;
        }

		// sheet protection
		applySheetProtection(index);
		
		return index;
	}

	/**
	 * Applies only when sheetLocked is set: every listed permission is turned off, including
	 * selecting locked and unlocked cells, before locking is enabled.
	 */
	private void applySheetProtection(DefaultStyledSheet index) {
		if (this.sheetLocked ) {
			StyledSheetProtection protection = index.getSheetProtection();
			protection.setSelectLockedCells(false);
			protection.setSelectUnlockedCells(false);
			protection.setFormatCells(false);
			protection.setFormatColumns(false);
			protection.setFormatRows(false);
			protection.setInsertColumns(false);
			protection.setInsertRows(false);
			protection.setDeleteColumns(false);
			protection.setDeleteRows(false);
			protection.setSort(false);
			protection.setAutoFilter(false);
			protection.setPivotTables(false);
			protection.setObjects(false);
			protection.setScenarios(false);
			index.enableLocking();
		}
	}


	/**
	 * Copies every namespace/prefix pair with non-empty values declared by any schema of the
	 * taxonomy set into the instance, so the saved instance uses the taxonomy's prefixes.
	 */
	private void copyNamespacePrefixes(Instance timeInstance) {
		
		XBRLDocumentList schemas = taxonomySet.getAllSchemas();
		
		for ( int i = 0; i < schemas.size(); i++ ) {
			XMLSchema schema = (XMLSchema)schemas.get(i);
			Enumeration e = schema.getNamespaceURIs();
			while ( e.hasMoreElements() ) {
				String uri = (String)e.nextElement();
				String prefix = schema.getNamespacePrefix( uri );
				if ( uri != null && uri.length() > 0 && prefix != null && prefix.length() > 0 ) {
					timeInstance.putNamespacePrefix( uri, prefix );
				}
			}
		}
	}

	/**
	 * Create a XBRL instance for a TLTable table.
	 * 
	 * @param table The editable table
	 * @param tableLink The table link model
	 * @return The created Instance
	 */
	private Instance createInstanceForTable( EditableTable table, TLTableLink tableLink) {
		
		// Without Z headers a single template unit is created; otherwise createInstanceForHeaders
		// walks every Z combination.
		Instance instance = null;
		
		ZAxisHeaderList zAxisHeaders = table.getZAxisHeaders();
		if ( zAxisHeaders == null || zAxisHeaders.size() == 0 ) {
			instance = ((EditableTableImpl)table).createTemplateInstanceUnit( aspectResolver, factCreationHandler );
			
		} else {
			instance = createInstanceForHeaders( table, zAxisHeaders, 0 );
		}
		return instance;
	}


	/**
	 * Create a XBRL instance for selected Z axis headers.
	 * 
	 * @param table The editable table
	 * @param zAxisHeaders The editable Z axis headers
	 * @param depth The depth to be selected
	 * @return The created Instance
	 */
	private Instance createInstanceForHeaders( EditableTable table, ZAxisHeaderList zAxisHeaders, int depth ) { 
		
		// Depth-first over the Z headers: each row of the header at depth is selected and the
		// deeper headers are iterated, so row counts 2 and 3 create 6 units. Returns the instance
		// from the last combination, or null when a header has no rows, and leaves each header on
		// its last row.
		Instance instance = null;
		
		ZAxisHeader header = (ZAxisHeader)zAxisHeaders.get( depth );
		int rowCount = header.getRowCount();
		for ( int r=0; r<rowCount; r++ ) {
			header.select( r );
			if ( depth < zAxisHeaders.size() - 1 ) {
				instance = createInstanceForHeaders( table, zAxisHeaders, depth+1 );
			} else {
				instance = ((EditableTableImpl)table).createTemplateInstanceUnit( aspectResolver, factCreationHandler );
			}
		}

		return instance;
	}


	/**
	 * Generate an Excel sheet from an editable table.
	 * 
	 * @param dimensionalInstance The dimensional instance.
	 * @param table The editable table.
	 * @param tableLink The table link.
	 * @param zAxisHeaders The editable Z axis headers.
	 * @param book The added book.
	 * @param depth The current depth of Z headers.
	 */
	private void createTableSheet( DimensionalInstance dimensionalInstance, EditableTable table
										, TLTableLink tableLink, EditableZAxisHeaderList zAxisHeaders
										, Book book, int depth) {

		// Fresh lists per table, so only this table's variants reach its sheet.
		this.styleTables = new StyleTableList();
		this.openStyleTables = new StyleTableList();

		ExcelFormSheet excelFormSheet = this.excelFormBook.createSheet();

		// With aspect cells on, placeholder aspect cells are added to open headers; in template
		// mode only the open flags are computed.
		if (this.addAspectCells) {
			configureAspectHeaders(dimensionalInstance, table, zAxisHeaders);
		} else {		
			configureHeaderFlags(table, zAxisHeaders);
		}		

		// Fills styleTables and openStyleTables with one style sheet per Z combination.
		collectTableStyles( dimensionalInstance, table, tableLink, zAxisHeaders, book, depth );

		// sc counts the open variants, and the repeat count r spreads maxTableCount over them,
		// rounded up. E.g. 10 over 3 gives 3 remainder 1, so r = 4. 10 over 12 gives 0, so r keeps
		// 10 and the cap below limits the copies.
		int sc = 0;
        Iterator<Map.Entry<String, TableStyleSheet>> sit = this.openStyleTables.getSheetMap().entrySet().iterator();
        int r = this.maxTableCount;
        while (sit.hasNext()) {
        	sit.next();
        	sc++;
        }
        
        // spread the maximum table count over the open tables
        if (!(sc == 0)) {
        	int perTable = this.maxTableCount / sc;
        	int rest = this.maxTableCount % sc;
        	if (perTable > 0) {
        		r = perTable;
				if (!(rest == 0)) r++;
        	}
        }

        // Test and template modes use a single repeat.
        if (embedTestValue || templateMode) {
        	r = 1;
		}
        
        excelFormSheet.setRepeatNumber(r);
        this.r = r;
        
        // Each open variant is copied r times under keys built from its name, indexSheetPrefix and
        // the repeat index; copying stops altogether once maxTableCount copies exist.
        int sCount = 0;
        boolean bool = true;
        sit = this.openStyleTables.getSheetMap().entrySet().iterator();
        while (sit.hasNext() && bool) {
        	Map.Entry<String, TableStyleSheet> sEntry = sit.next();
        	TableStyleSheet sSheet = sEntry.getValue();
        	String sName = sEntry.getKey();

        	for (int i = 0; i < r; i++) {
            	String indexXY = sName + this.indexSheetPrefix + i;
        		// The new label info splits the key at commas. Keys built by getLabelString join
        		// labels with ', ', so this gives one label per original one, with leading spaces
        		// and with the index suffix on the last one. copyTo then carries over the flags,
        		// values and boxes, but not the text.
        		ZHeaderLabelInfo oldZH = this.openStyleTables.getTable(sName).getLabelInfo();
        		ZHeaderLabelInfo newZH = new ZHeaderLabelInfo(indexXY);
        		for (int j = 0; j < oldZH.size2(); j++) {
        			oldZH.getLabelAt(j).copyTo(newZH.getLabelAt(j));
        		}
    			this.styleTables.putTable(new StyleTable(indexXY, sSheet, newZH));
                sCount++;
                if (sCount >= this.maxTableCount) {
                	bool = false;
                	break;
                }
            }
        }

        // Sheet size: columns are the widest of each variant's columns and title cells; rows are a
        // title row plus the body per variant, plus one blank row between variants. E.g. two
        // variants of 5 rows need 2 × 6 + 1 = 13 rows.
        int tableMax = 0, rowCount = 0, columnCount = 0;
        for (Map.Entry<String, TableStyleSheet> sEntry : this.styleTables.getSheetMap().entrySet()) {
        	TableStyleSheet sSheet = sEntry.getValue();
        	int SCC = sSheet.getColumnCount();
        	columnCount = SCC > columnCount ? SCC : columnCount;
			int LCC = this.styleTables.getTable(sEntry.getKey()).getLabelInfo().countLabels();
        	columnCount = LCC > columnCount ? LCC : columnCount;
        	rowCount++;
			rowCount += sSheet.getRowCount();
			tableMax++;
		}
        excelFormSheet.setTableMaxNumber(tableMax);
        rowCount += this.styleTables.getSheetMap().size() - 1;
        
        // With more than one variant, copyTableCells groups each body's rows and leaves the sheet
        // unprotected.
        boolean zHeaderBool = tableMax > 1;

		if (!(rowCount < 0 || columnCount < 0)) {
	        DefaultStyledSheet bigSheet = new DefaultStyledSheet(rowCount, columnCount);
	        int row = 0, column = 0, tableCount = 1;
	        for (Map.Entry<String, TableStyleSheet> sEntry : this.styleTables.getSheetMap().entrySet()) {
	        	String tableKey = sEntry.getKey();
	        	StyleTable styleTable = this.styleTables.getTable(tableKey);
	        	TableStyleSheet sSheet = sEntry.getValue();
				// Writes the title row and advances row, so the mapping info records the first
				// body row; the body follows, and row then jumps past it and one blank row.
				String zHStr = writeHeaderLabels(bigSheet, styleTable, row++, column, tableCount++);
				excelFormSheet.addTableInfo(new MappingTableInfo(table, tableKey, zHStr, row, column));
				copyTableCells(bigSheet, sSheet, row, column, zHeaderBool);
				row += sSheet.getRowCount() + 1;
			}

			// The sheet name comes from the table's rc-code label, cleaned and made unique; the
			// final name is recorded lower-cased for later duplicate checks.
			TableLabels tableLabels = createTableLabels(table);

			String sheetName = sanitizeSheetName( tableLabels.getRcCodeLabel() );
			excelFormSheet.setSheetName(sheetName);
			excelFormSheet.setVerboseLabel(tableLabels.getVerboseLabel());
			excelFormSheet.setFICode(tableLabels.getFilingIndicatorLabel());
			excelFormSheet.setDiscription(tableLabels.getDisplayLabel());
			sheetNames.add( sheetName.toLowerCase() );
			book.addSheet( sheetName, bigSheet );
			this.excelFormBook.addSheet(excelFormSheet);
		} else {
			throw new IndexOutOfBoundsException();
		}
	}


	/**
	 * Recursively selects each position of every Z header, depth first. At the leaf it builds a
	 * style sheet for the current selection and registers it under its Z header text. Fallback
	 * keys are the verbose table title, then the rc-code label, then 'Table'. Variants with equal
	 * keys replace each other while keeping the first position.
	 */
	private void collectTableStyles(DimensionalInstance dimensionalInstance
										, EditableTable table, TLTableLink tableLink, ZAxisHeaderList zAxisHeaders
										, Book book, int depth) {
		
		if ( zAxisHeaders.size() <= depth ) {

			// A leaf whose last Z selection is abstract is dropped here; registerStyleTable also
			// drops leaves with any abstract selection.
			if (zAxisHeaders.size() > 0 && ((ZAxisHeader)zAxisHeaders.get( depth-1 )).getSelectedZAxis().isAbstract()) {
				return;
			}

			TableStyleSheet tableStyleSheet = new TableStyleSheet( dimensionalInstance, table, tableLink );
			ZHeaderLabelInfo zHeaderLabelInfo = buildHeaderLabelInfo(table.getZAxisHeaders(), table);
			String zHeaderStr = zHeaderLabelInfo.getLabelString();
			if (zHeaderStr == null || zHeaderStr.length() < 1) {
				zHeaderStr = getTableTitle(table);
			}
			if (zHeaderStr == null || zHeaderStr.length() < 1) {
				TableLabels tableLabels = createTableLabels(table);
				zHeaderStr = tableLabels.getRcCodeLabel();
				if (zHeaderStr == null || zHeaderStr.length() < 1) {
					zHeaderStr = "Table";
				}		
			}

			registerStyleTable(zHeaderStr, tableStyleSheet, zHeaderLabelInfo, hasAbstractHeader((EditableZAxisHeaderList) zAxisHeaders));
			
			// Each table is recorded once, even though it produces several leaves.
			if ( ! this.processedTables.contains( table ) ) {
				this.processedTables.add( table );
			}
			return;
		}
		
		ZAxisHeader header = (ZAxisHeader)zAxisHeaders.get( depth );
		int c = header.length();
		
		// header.length() positions are visited, and the selection stays on the last one
		// afterwards.
		for ( int i=0; i<c; i++ ) {
			header.select( i );
			collectTableStyles( dimensionalInstance, table, tableLink, zAxisHeaders, book, depth+1 );
		}
	}

	/**
	 * True when the current selection of any Z header is abstract.
	 */
	private boolean hasAbstractHeader(EditableZAxisHeaderList zAxisHeaders) {
		int size = zAxisHeaders.size();

		for (int i = 0; i < size; i++) {
			if (((ZAxisHeader)zAxisHeaders.get( i )).getSelectedZAxis().isAbstract()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Variants with a typed Z label go to openStyleTables for repetition; the rest go to
	 * styleTables. Without Z labels, the label info is built from the key by splitting it at
	 * commas.
	 */
	private void registerStyleTable(String key, TableStyleSheet sheet, ZHeaderLabelInfo label, boolean abs) {

		if (abs) return;

		if (label.hasTyped() && abs == false){
			if (label.size2() > 0) {
				this.openStyleTables.putTable(new StyleTable(key, sheet, label));
			} else {
				this.openStyleTables.putTable(new StyleTable(key, sheet, new ZHeaderLabelInfo(key)));
			}
		} else {
			if (label.size2() > 0) {
				this.styleTables.putTable(new StyleTable(key, sheet, label));
			} else {
				this.styleTables.putTable(new StyleTable(key, sheet, new ZHeaderLabelInfo(key)));
			}
		}
		
		return;
	}

	/**
	 * Writes the title row of one variant from column onwards. Typed or explicit labels take two
	 * cells: the text before the first colon plus ':', and the value cell with its drop-down.
	 * Other labels take one cell with their full text. Returns the first label's text (its prefix
	 * and colon when typed or explicit), which createTableSheet stores as the table's Z header
	 * string.
	 */
	private String writeHeaderLabels(DefaultStyledSheet bigSheet, StyleTable styleTable, int row, int column, int tableCount) {
		
		String label = "";
		String labels = "";
        String validStr = styleTable.getName2();
        ZHeaderLabelInfo labelInfo = styleTable.getLabelInfo();

        // Repeated copies carry indexSheetPrefix and a number; only the part before the prefix is
        // shown.
        if (validStr.indexOf(this.indexSheetPrefix) != -1) {
        	validStr = validStr.substring(0, validStr.indexOf(this.indexSheetPrefix));
        }

        boolean t = true, t2;
        
        for (int i = 0; i < labelInfo.size2(); i++) {
            GridCellStyle zHeaderStyle = new GridCellStyleTableTitle();
            HeaderLabelInfo info = labelInfo.getLabelAt(i);

            if (info.isTyped() || info.isExplicit()) {
            	String prefix = info.getPrefix() + ":";
            	labels = prefix;
            	addHeaderCell(bigSheet, new GridCellStyleTableTitle(), prefix, null, row, column++, i == 0);
            	zHeaderStyle = new GridCellStyleZHeader();
            	// In test mode, a label without value options shows ((tableCount - 1) % r) + 1
            	// instead of its value; otherwise the text after the first colon is shown.
            	validStr = embedTestValue && info.getValues().size() < 1
					? Integer.toString(((tableCount - 1) % this.r) + 1) : info.getValueLabel();
            	if (i == labelInfo.size2() - 1) {
            		this.rowCounter++;
            	} else {
            		if (tableCount % 2 == 0 && t == true) {
            			this.rowCounter++;
            			t = false;
            		}
            	}
            } else {
                labels = info.getLabel2();
                validStr = labels;
            }

            // The first cell of the row links back to the TOC: the prefix cell when the first
            // label is typed or explicit, otherwise the label cell itself.
            t2 = false;
            if (i == 0) {
            	label = labels;
            	if (info.isTyped() || info.isExplicit()) {
            		t2 = false;
            	} else {
            		t2 = true;
            	}
            }

            if (validStr.indexOf(this.indexSheetPrefix) != -1) {
            	validStr = validStr.substring(0, validStr.indexOf(this.indexSheetPrefix));
            }

            addHeaderCell(bigSheet, zHeaderStyle, validStr, info, row, column++, t2);
		}

		return label;
	}

	/**
	 * Adds one title cell. When the label has value options, a drop-down is attached: declarations
	 * show their label or prefix:name, strings appear as they are and nulls as empty text. Outside
	 * test mode, the first option also becomes the cell text. In that case, date labels get the
	 * date format, and the label's prompt and error boxes are attached.
	 */
	private void addHeaderCell(DefaultStyledSheet bigSheet, GridCellStyle GCStyle, String validStr, HeaderLabelInfo label, int row, int column, boolean t) {
		ValueGridCell bigSheetCell = new ValueGridCell(row, column, 1, 1, GCStyle, 1, 1, null, null);
        bigSheetCell.setText(validStr);
		bigSheet.addCell(bigSheetCell);

		if (label != null) {
	        String descriptions[];
	        List values = label.getValues();
	        if (values != null && values.size() > 0) {
				if (label.getDateFormatType() == 1) {
					GCStyle.setFormat(new SimpleDateFormat("yyyy\\-mm\\-dd;@"));
				}

	            int valueSize = values.size();
	            descriptions = new String[valueSize];
	            for (int i = 0; i < valueSize; i++) {
	            	Object val = values.get(i);
	            	if (val != null) {
	            		if (val instanceof ElementDecl) {
	            			ElementDecl decl = (ElementDecl)val;
	        				String p = decl.getPrefix();
	        				String l = decl.getName();
        					Label elementLabel = decl.getLabel(null, null);
        					if (elementLabel != null) {
        						descriptions[i] = elementLabel.getLabelElementsAsString();
        					} else {
        						descriptions[i] = p + ":" + l;
        					}
	            		} else {
		            		descriptions[i] = (String)val;
	            		}
	            	} else {
	            		descriptions[i] = "";
	            	}
	            }
				if (!embedTestValue && descriptions[0] != null) {
					bigSheetCell.setText(descriptions[0]);
				}
	            GridCellDropDownList dropDownList = new GridCellDropDownList(descriptions);

				MessageBox mBox = label.getPromptBox();
				if (mBox != null) {
					dropDownList.createPromptBox(mBox.getText(), mBox.getTitle());
					dropDownList.setPromptbox(true);
				}
				mBox = label.getErrorBox();
				if (mBox != null) {
					dropDownList.createErrorBox(mBox.getText(), mBox.getTitle());
					dropDownList.setErrorBox(true);
				}

	            bigSheetCell.setDropDownList(dropDownList);
	        }
		}

		// Back-links target the TOC row in hyperlinkRow, which advances only for titles written at
		// sheet row 0, so once per sheet.
		if (t) {
			if (row == 0) this.hyperlinkRow++;
			String str = "'!A" + Integer.toString(this.hyperlinkRow);
			bigSheetCell.setHyperlink(new GridCellHyperlink(GridCellHyperlink.LINK_DOCUMENT, "'"+ this.tocSheetName + str));
		}
	}

	/**
	 * Copies every cell of a variant into the big sheet at the given offset. Each copy gets a new
	 * instance of its style's class, so later locking and format changes do not touch the source
	 * styles; when instantiation fails, the source style is reused. Afterwards, open Y-axis
	 * headers receive dimension labels, flagged columns are widened, and the block is either
	 * grouped or the sheet protected.
	 */
	private void copyTableCells(DefaultStyledSheet bigSheet, TableStyleSheet sSheet, int row, int column, boolean zH) {
		int rowHeight;
		boolean[] bArray = new boolean[sSheet.getColumnCount()];
		Arrays.fill(bArray, false);
		int idx = 0, cellHeight = 20;
		HashMap lLabel = new HashMap();

		for (int i = 0; i < sSheet.getRowCount(); i++) {
			int zR2 = 0, k = 0;
            for (int j = 0; j < sSheet.getColumnCount(); j++) {
            	k++;
            	this.cellCount++;
            	GridCell sheetCell = null;
            	sheetCell = sSheet.getCell(i, j);
            	GridCell gCell2 = null;
            	gCell2 = sheetCell;
            	GridCellStyle style = gCell2.getCellStyle();
            	int rs = gCell2.getRowSpan();
        		int cs = gCell2.getColumnSpan();

				if (style instanceof GridCellStyleCorner) {
					style = new GridCellStyleTableBlank();
					// With an open row or column header, the blank corner is reduced to a single
					// cell instead of keeping its original span.
					if (openRowHeader || openColumnHeader) {
						rs = 1;
						cs = 1;
					}
				} else {
					// use a fresh style instance of the same class
					String className = style.getClass().getName();
					try {
						Class cls = Class.forName(className);
						if(cls != null) {
							style = (GridCellStyle) cls.newInstance();
						}
					} catch (ClassNotFoundException e) {
					} catch (InstantiationException e) {
					} catch (IllegalAccessException e) {
					}
				}

				if (style instanceof GridCellStyleValueNotAll) {
					style.setLocked(true);
				}

				// Bordered header styles widen the column by half, e.g. width 100 becomes 150; k -
				// 1 equals the column index j.
				if (style instanceof GridCellStyleHeaderXBorder || style instanceof GridCellStyleHeaderXBorderSpanLeg || style instanceof GridCellStyleHeaderXBorderBottom) {
					bigSheet.setColumnWidth(k-1,  sSheet.getColumnWidth(k-1) * 3/2);
				}

				int rowCount = gCell2.getRow(),  cellCount2 = gCell2.getColumn();
                ValueGridCell bigSheetCell = new ValueGridCell(rowCount + row, cellCount2 + column, rs, cs, style, 1, 1, null, null);
                
                // Header cells are locked and measured. Text longer than 20 characters marks the
                // column for widening, and the text length divided by 20 × row span × column span
                // gives extra lines. E.g. 45 characters in a 1 × 1 cell give 2, so row i + 1 of
                // the big sheet becomes three times as high as row 0.
                if (style instanceof GridCellStyleHeader) {
					String str4 = gCell2.getText();
					int strLen = str4.length();
                	int cellLen = (cellHeight * gCell2.getRowSpan()) * gCell2.getColumnSpan();
                	int zR3 = (strLen / cellLen);
                	if (zR2 < zR3) zR2 = zR3;
                	if (strLen > cellHeight) bArray[k-1] = true;
					style.setLocked(true);
                }

                // setCellValue receives the source cell twice, once typed as GridCell and once as
                // Object for the type checks.
                setCellValue(bigSheetCell, gCell2, sheetCell, lLabel);

				bigSheet.addCell(bigSheetCell);
            }

        	if (zR2 > 0) {
        		rowHeight = bigSheet.getRowHeight(0) * (zR2 + 1);
	            bigSheet.setRowHeight(i + 1,  rowHeight);
        	}
		}

		// lLabel maps the value cells of open Y-axis headers to their source header cells. For
		// each one, the code walks up (Y) or left (X) until it reaches a missing cell, a
		// blank-styled cell or a filler added earlier, and places the dimension's label there. If
		// the label already appears on that path, nothing is added. Otherwise empty fillers
		// continue to the right (Y) or downwards (X) until an occupied cell.
		List vCells = new ArrayList();
		Iterator it = lLabel.keySet().iterator();

		while (it.hasNext()) {
			String colLabel = "";
			ValueGridCell vCell = (ValueGridCell) it.next();
			Object valObj = lLabel.get(vCell);
			TLAxisType axisType = TLAxisType.Y;
			// Cells that do not come from a header keep the Y direction and an empty label.
			if (valObj instanceof HeaderGridCell) {
				HeaderGridCell hCell = (HeaderGridCell) valObj;
				axisType = hCell.getAxisType();
				hCell.getAspectInfo();
				ElementDecl decl = findDimensionDecl(hCell);
				if (decl != null) {
					Label label = decl.getLabel(null, null);
					if (label != null) {
						colLabel = label.getLabelElementsAsString();
					} else {
						colLabel = decl.getPrefix() + ":" + decl.getName();
					}
				}
			}

			int cellC = vCell.getColumn(), cellR = vCell.getRow();
			GridCellStyleHeaderXBorder borderStyle = new GridCellStyleHeaderXBorder();
			List pathStrings = new ArrayList();

			// walk back along the axis until the header area ends
			while (true) {
				if (axisType.equals(TLAxisType.Y)) {
					cellR--;
				} else if (axisType.equals(TLAxisType.X)) {
					cellC--;
				}

				GridCell sheetCell = bigSheet.getCell(cellR, cellC);

				if (sheetCell == null) {
					break;
				} else if (sheetCell.getCellStyle() instanceof GridCellStyleTableBlank
					|| (sheetCell instanceof ValueGridCell && sheetCell.getText().equals("") && vCells.contains(sheetCell))) {
					break;
				} else {
					pathStrings.add(sheetCell.getText());
				}
			}			
			// Nothing is placed when the path already shows the label.
			if (pathStrings.contains(colLabel)) continue;
			ValueGridCell borderStyleCell = new ValueGridCell(cellR, cellC, vCell.getRowSpan(), vCell.getColumnSpan(), borderStyle, vCell.getXPos(), vCell.getYPos(), null, null);
			borderStyleCell.setText(colLabel);
			bigSheet.addCell(borderStyleCell);
			if (axisType.equals(TLAxisType.Y)) {
				cellC++;
			} else if (axisType.equals(TLAxisType.X)) {
				cellR++;
			}

			ValueGridCell sCell = (ValueGridCell) bigSheet.getCell(cellR, cellC);

			// Fillers are remembered in vCells, so later walks stop at them.
			while (sCell == null) {
				GridCellStyleHeaderBorderNumber hbStyle = new GridCellStyleHeaderBorderNumber();
				ValueGridCell borValueCell = new ValueGridCell(cellR, cellC, vCell.getRowSpan(), vCell.getColumnSpan(), hbStyle, vCell.getXPos(), vCell.getYPos(), null, null);
				borValueCell.setText("");
				bigSheet.addCell(borValueCell);
				vCells.add(borValueCell);
				if (axisType.equals(TLAxisType.Y)) {
					cellC++;
				} else if (axisType.equals(TLAxisType.X)) {
					cellR++;
				}
				sCell = (ValueGridCell) bigSheet.getCell(cellR, cellC);
			}
		}

		// Columns marked for long header text are widened by half.
		for (int t = 0; t < sSheet.getColumnCount(); t++) {
			if (bArray[t]) {
                bigSheet.setColumnWidth(t,  sSheet.getColumnWidth(t)*3/2);
			}
		}
		
		// With several variants, each body is grouped; with a single variant, the sheet is
		// protected when sheetLocked is set.
		if (zH) {
			bigSheet.addGroupRow(row,  row + sSheet.getRowCount(),  true);
		}

		if (!zH) {
			applySheetProtection(bigSheet);
		}
		
		return;
	}

	/**
	 * Standard label text of the declaration, or null when it has none, so setCellValue may end up
	 * with a null text.
	 */
	private String getStandardLabelText(ElementDecl memberDecl) {
		String labeltext = null;
		if (memberDecl != null) {
			Label label = memberDecl.getStandardLabel(null);
			if (label != null) {
				labeltext = label.getLabelElementsAsString();
			}
		}
		return labeltext;
	}

	/**
	 * Resolves 'prefix:name' through the taxonomy's prefix mapping. Text without a colon gives
	 * null, and only the first two colon-separated parts are used, e.g. 'a:b:c' looks up prefix a
	 * and name b.
	 */
	private ElementDecl findElementDecl(String elementStr) {
		ElementDecl elementDecl = null;
		if ( elementStr.indexOf(":") == -1  ) {
			return elementDecl;
		}
		
		String elemntArray[] = elementStr.split(":");
		if (elemntArray.length < 2) {
			return elementDecl;
		}
		String prefix = elemntArray[0].trim();
		String nameStr = elemntArray[1].trim();
		String namespace = XWandUtils.getNamespaceURI(this.taxonomySet, prefix);
		elementDecl = XWandUtils.getElementDecl(this.taxonomySet, namespace, nameStr);
		
		return elementDecl;
	}


	/**
	 * Finds the explicit dimension in domainDeclMap whose standard label, in the default locale's
	 * language or in any language, equals the text, and takes its QName from XWandUtils. When none
	 * matches, the text itself is parsed. The parsing expects '{namespace}local', and text without
	 * '}' gives null.
	 */
	private ElementDecl findElementDeclByLabel(String value) {

		String qname = value ;
    	
    	Iterator it = domainDeclMap.keySet().iterator() ; 
    	
    	while( it.hasNext() ) {
    		
    		ElementDecl decl = (ElementDecl)it.next() ;
    		
    		String labelStr = "";
    		Label label = decl.getStandardLabel( Locale.getDefault().getLanguage());
    		if (label == null) {
    			label = decl.getStandardLabel(null);
    		}
    		labelStr = label != null ? label.getLabelElementsAsString() : "";
    		
    		if ( labelStr != null && labelStr.equals(value)) {
    			qname = XWandUtils.getQName( this.instance, decl );
        		break;
    		}
    	}   	
    	
    	int pos = qname.indexOf("}") ;
    	
    	if ( pos == -1 ) {
    		return null;
       	} 
    	String namespace = qname.substring(  1, qname.lastIndexOf("}") ) ;
    	String localName = qname.substring(  qname.lastIndexOf("}") + 1) ;
    	return XWandUtils.getElementDecl( this.taxonomySet, namespace, localName );
	}

	/**
	 * Standard label, else prefix:name; empty text for a null declaration.
	 */
	private String getDisplayLabel(ElementDecl decl) {
		String labeltext = "";
		if (decl != null) {
			String prefix = decl.getPrefix();
			String nameStr = decl.getName();
			String elementQName = prefix + ":" + nameStr;
			Label label = decl.getStandardLabel(null);
			if (label != null) {
				labeltext = label.getLabelElementsAsString();
			} else {
				labeltext = elementQName;
			}
		}
		return labeltext;
	}

	/**
	 * Chooses the text of one output cell and sets its drop-downs, locking and formats. Header
	 * cells turn placeholder aspect values into prompts, and 'dimension, member' texts become
	 * member labels with member drop-downs. Template mode shows enumeration labels, and test mode
	 * fills empty value cells with sample values.
	 */
	private void setCellValue(ValueGridCell vCell, GridCell sCell, Object cellObj, HashMap cellLabels) {
		String memberLabel = "", vStr;
		vStr = sCell.getText();
		ElementDecl decl = null;
		// Value cells carry a concept, whose type decides the sample value and drop-downs.
		if ( cellObj instanceof ValueGridCell) {
			decl = findCellConceptDecl((ValueGridCell) cellObj);
		}

		// The layout's text for an empty new cell is blanked.
		if ("new Cell".equals(sCell.getText())) {
			vStr = "";
		}

		if ( cellObj instanceof HeaderGridCell) {
			HeaderGridCell hCell = (HeaderGridCell) cellObj;
			HeaderCell headerCell = hCell.getCell();
			AspectInformationList aList = null;
			if (headerCell != null) {
				aList = headerCell.getAspectInformations();
			}
			int i, aLength = 0;
			if (aList != null && aList.size() > 0) {
				aLength = aList.size();
				for (i = 0; i < aLength; i++) {
					AspectInformation aspectInfo = aList.get(i);
					// The first typed dimension decides the cell. The placeholder '0', or a text
					// containing both a comma and a 0, becomes 'Open' or, in test mode, a running
					// number. The cell is unlocked, and its domain drives the sample value. Y-axis
					// cells are recorded so that copyTableCells can label the dimension.
					if (aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)) {
						if (vStr.equals("0") || (vStr.indexOf(",") != -1 && vStr.indexOf("0") != -1)) {
							vStr = embedTestValue ? Integer.toString(++openValueCounter) : "Open";
						}
						decl = ((AspectTypedDimensionImpl) aspectInfo).getDomainElementDecl();
						vCell.getCellStyle().setLocked(false);
						if (hCell.getAxisType() == TLAxisType.Y) {
							cellLabels.put(vCell, cellObj);
						}
						break;
					} else if (aspectInfo.getType().equals(AspectType.UNIT)) {
						// The EUR placeholder made by createEurUnit, as formatMeasures prints it,
						// becomes an open currency prompt.
						if (vStr.equals("{http://www.xbrl.org/2003/iso4217}:EUR")) {
							vStr = embedTestValue ? Integer.toString(++openValueCounter) : "Open Currency (e.g. EUR)";
						}
					} else if (aspectInfo.getType().equals(AspectType.PERIOD_DURATION)) {
						// The placeholder period text becomes 'enter date', with a date drop-down,
						// a prompt and the date format.
						String str = vStr.replaceAll("1984/01/01-1984/12/31", "enter date");
						vStr = str;
						vCell.getCellStyle().setFormat(new SimpleDateFormat("yyyy\\-mm\\-dd;@"));
						List dateList = createDateOptions();
						String dateStrArray[] = (String[])dateList.toArray(new String[0]);
						GridCellDropDownList dateDropDownList = new GridCellDropDownList(dateStrArray);
						MessageBox mBox = createPeriodBox();
						dateDropDownList.createPromptBox(mBox.getText(), mBox.getTitle());
						dateDropDownList.setPromptbox(true);
						vCell.setDropDownList(dateDropDownList);
					}
					// Identifier placeholders get a fixed prompt text and an 'identifier, scheme'
					// drop-down.
					if (aspectInfo.getType().equals(AspectType.IDENTIFIER)) {
						String str = "identifier/scheme:enter entity";
						vStr = str;
						List identifierList = createIdentifierOptions();
						String identifierStrArray[] = (String[])identifierList.toArray(new String[0]);
						GridCellDropDownList identifierDropDownList = new GridCellDropDownList(identifierStrArray);
						MessageBox mBox = createIdentifierBox();
						identifierDropDownList.createPromptBox(mBox.getText(), mBox.getTitle());
						identifierDropDownList.setPromptbox(true);
						vCell.setDropDownList(identifierDropDownList);
				 	}
				}
			}

		}
		
		// A text ending in ', prefix:name' is a 'dimension, member' label from the aspect node
		// resolver. In a header cell it becomes the member's standard label. The dimension is
		// found by QName or by label, its members from domainDeclMap fill a drop-down, and the
		// cell is unlocked. E.g. 'p:D, p:M' shows the label of p:M with D's member labels.
		int lastCommaIndex = -1;
		if ((lastCommaIndex = vStr.lastIndexOf(",")) != -1) {
			String lastStr = vStr.substring(lastCommaIndex+1).trim();
			ElementDecl d3 = findConceptDecl(lastStr);

			if (d3 != null && sCell.getCellStyle() instanceof GridCellStyleHeader) {
				String firstStr = vStr.substring(0, lastCommaIndex).trim(); 
				vStr =  getStandardLabelText(d3);

				ElementDecl d2 = findElementDecl(firstStr);
				if (d2 == null) {
					d2 = findElementDeclByLabel(firstStr);
				}

				String[] valNamesArray;
				ElementDecl[] valueDecls;
				if (d2 != null && null != (valueDecls = (ElementDecl[]) domainDeclMap.get(d2))) {
					valNamesArray = new String[valueDecls.length];
					for (int i = 0; i < valueDecls.length; i++) {
						String l = getDisplayLabel(valueDecls[i]);
						valNamesArray[i] = l;
					}
					GridCellDropDownList valueList = new GridCellDropDownList(valNamesArray);
					vCell.setDropDownList(valueList);
				}
				vCell.getCellStyle().setLocked(false);
				// Y-axis cells of open definition nodes are recorded for dimension labelling in
				// copyTableCells.
				if (cellObj instanceof HeaderGridCell) {
					HeaderGridCell hCell = (HeaderGridCell) cellObj;
					TLDefinitionNode tNode = hCell.getAxis();
					if (hCell != null && hCell.getAxisType() == TLAxisType.Y
							&& tNode.getDefinitionNodeType() == TLDefinitionNodeType.OPEN_DEFINITION_NODE) {
						cellLabels.put(vCell, cellObj);
					}
				}
			} else {
				// Title cells keep only the text after the last comma and become editable.
				if (sCell.getCellStyle() instanceof GridCellStyleTableTitle) {
					vStr = lastStr;
					vCell.getCellStyle().setLocked(false);
				}
			}
		}

		GridCellStyle style = sCell.getCellStyle();

		// In template mode, an enumeration value written as prefix:name is shown by its member's
		// label, trying the default locale language first.
		if (templateMode && vStr != null && vStr.length() != 0) {
			if (vStr.indexOf(":") != -1 && decl != null) {
				if (decl.isExtEnumerationItemType()) {
					String elements[] = StringUtils.split(vStr, ":");
					String prefix = elements[0];
					String namespace = XWandUtils.getNamespaceURI(this.taxonomySet, prefix);
					String localName = elements[1];
					ElementDecl elementDecl = XWandUtils.getElementDecl(this.taxonomySet, namespace, localName);
					Label label = elementDecl != null ? elementDecl.getStandardLabel( Locale.getDefault().getLanguage() ) : null;
					if (label == null && elementDecl != null) {
						label = elementDecl.getStandardLabel(null);
					}
					String labelStr = label != null ? label.getLabelElementsAsString() : "";
					if (labelStr != null && labelStr.length() > 0) {
						vStr = labelStr;
					}
				}
			}
		}

		// Called for every cell, so enumeration drop-downs and number formats are attached even
		// outside test mode. The sample text is used only in test mode, for empty cells whose
		// style is not GridCellStyleValueNotAll.
		String sampleStr = generateSampleValue(vCell, decl);

		if (embedTestValue && !(style instanceof GridCellStyleValueNotAll) && sampleStr.length() != 0 && vStr != null && vStr.length() ==  0) {
			vStr = sampleStr;
		}

		vCell.setText(vStr);
	}

	private ElementDecl findConceptDecl(String lastStr) {
		ElementDecl d3 = null;
		if ((lastStr.indexOf(":") != -1) && (lastStr.indexOf(" ") == -1)) {
			d3 = findElementDecl(lastStr);
		}
		return d3;
	}

	/**
	 * Derives a sample value from the first matching type of the concept and attaches drop-downs
	 * or formats to the cell; without a concept it returns empty text. sampleValueIndex advances
	 * for most types, so sample values vary from cell to cell; the date and boolean branches leave
	 * it unchanged.
	 */
	private String generateSampleValue(ValueGridCell vCell, ElementDecl decl) {
		if (decl == null) return "";
		String eString = "";
		ElementDecl d5 = decl;
		String p = d5.getPrefix();
		if (p == null || p.length() == 0) {
			String l = d5.getName();
		}

		String namespace = "{" + d5.getNamespace() + "}";

		// Enumerated extension items offer their members' labels (with a QName fallback) and
		// rotate through them, e.g. 3 members at index 4 give the member at position 1.
		if (d5.isExtEnumerationItemType()) {
			ElementDeclList edl = d5.getExtEnumerations();
			String enumNamesArray[];
			if (edl.size() == 0) {
				enumNamesArray = new String[1];
				enumNamesArray[0] = "";
			} else {
				enumNamesArray = new String[edl.size()];
				for (int i = 0; i < edl.size(); i++) {
					Label label = edl.get(i).getStandardLabel( Locale.getDefault().getLanguage());
					if (label == null) {
						label = edl.get(i).getStandardLabel(null);
					}
					enumNamesArray[i] = label != null ? label.getLabelElementsAsString() : XWandUtils.getQName(this.instance, edl.get(i));
				}
			}
			GridCellDropDownList enumList = new GridCellDropDownList(enumNamesArray);
			vCell.setDropDownList(enumList);
			eString = enumNamesArray.length > 0 ? enumNamesArray[sampleValueIndex % enumNamesArray.length] : d5.getPrefix() + ":" + "test" + Integer.toString(sampleValueIndex);
			sampleValueIndex++;
		} else if (getEnumerationValues(decl) != null && getEnumerationValues(decl).size() > 0) {
			// Facet enumerations become a drop-down with no preset sample.
			String enumNamesArray[];
			List enumList = getEnumerationValues(decl);
			enumNamesArray = (String[])enumList.toArray(new String[0]);
			GridCellDropDownList eList = new GridCellDropDownList(enumNamesArray);
			vCell.setDropDownList(eList);
			eString = "";
			sampleValueIndex++;
		} else if (d5.isQNameItemDecl()) {
			String pr = d5.getPrefix();
			eString = pr + ":" + "test" + Integer.toString(sampleValueIndex);
			sampleValueIndex++;
		} else if (d5.hasDescendantOrSelfTypeOf("http://www.xbrl.org/2003/instance", "stringItemType")) {
			eString = "test" + Integer.toString(sampleValueIndex);
			vCell.getCellStyle().setFormat(new MessageFormat("text"));
			sampleValueIndex++;
		} else if (d5.hasDescendantOrSelfTypeOf("http://www.xbrl.org/2003/instance", "dateItemType") 
						|| d5.hasDescendantOrSelfTypeOf("http://www.w3.org/2001/XMLSchema", "date")) {
			eString = "2014-03-12";
			vCell.getCellStyle().setFormat(new SimpleDateFormat("yyyy\\-mm\\-dd;@"));
		} else if (d5.hasDescendantOrSelfTypeOf("http://www.xbrl.org/2003/instance", "booleanItemType")) {
			eString = (sampleValueIndex % 2 == 0) ? "true" : "false";
		} else if (d5.hasDescendantOrSelfTypeOf("http://www.xbrl.org/2003/instance", "decimalItemType")) {
			// Decimals show the index + 0.777 to four places, e.g. index 2 gives '2.777'.
			double dec = sampleValueIndex + 0.777;
			eString = Double.toString(dec);
			vCell.getCellStyle().setFormat(new DecimalFormat("0.0000"));
			sampleValueIndex++;
		} else if (d5.isMonetaryItemDecl()) {
			// Monetary values are the index, shown with two fraction digits and no grouping.
			int intV = sampleValueIndex;
			eString = Integer.toString(intV);
			GridCellStyle gStyle = vCell.getCellStyle();
			NumberFormat nFormat = NumberFormat.getIntegerInstance();
			nFormat.setGroupingUsed(false);
			nFormat.setMinimumFractionDigits(2);
			gStyle.setFormat(nFormat);
			sampleValueIndex++;
		} else if (d5.hasDescendantOrSelfTypeOf("http://www.xbrl.org/dtr/type/numeric", "percentItemType")) {
			// Percent items use a fixed sample shown as a percentage.
			eString = "0.55";
			GridCellStyle gStyle = vCell.getCellStyle();
			NumberFormat nFormat = NumberFormat.getPercentInstance();
			nFormat.setGroupingUsed(false);
			nFormat.setMinimumFractionDigits(2);
			gStyle.setFormat(nFormat);
			sampleValueIndex++;
		} else {
			eString = Integer.toString(sampleValueIndex);
			sampleValueIndex++;
		}

		return eString;
	}

	/**
	 * Declaration of the first typed or explicit dimension among the header cell's aspects; null
	 * when there is none.
	 */
	private ElementDecl findDimensionDecl(HeaderGridCell hCell) {
		ElementDecl elementDecl = null;
		AspectInformationList aList = hCell.getCell().getAspectInformations();
		int i, aLength = 0;
		aLength = aList.size();
		for (i = 0; i < aLength; i++) {
			AspectInformation aspectInfo = aList.get(i);
			if (aspectInfo != null) {
				AspectType aspectType = aspectInfo.getType();
				if (aspectType.equals(AspectType.TYPED_DIMENSION)) {
					return ((AspectTypedDimension) aspectInfo).getTypedDimensionItemDecl();
				} else if (aspectType.equals(AspectType.EXPLICIT_DIMENSION)) {
					return ((AspectExplicitDimension) aspectInfo).getExplicitDimensionItemDecl();
				}
			}
		}
		return elementDecl;
	}

	private ElementDecl findCellConceptDecl(ValueGridCell vCell) {
		ValueCell valueCell;
		ElementDecl decl = null;
		if ( vCell instanceof ValueGridCell) {
			valueCell = vCell.getValueCell();
			decl = getConceptDecl(valueCell);
		}
		return decl;
	}

	/**
	 * Declaration of the first concept aspect of the value cell, or null.
	 */
	private ElementDecl getConceptDecl(ValueCell valueCell) {
		ElementDecl decl = null;
		AspectInformationList aList;
		Object aspectObj;
		aList = valueCell.getAspectInformations();
		for (int i = 0; i < aList.size(); i++) {
			AspectInformation aInfo = aList.get(i);
			aspectObj = aInfo.getAspect();
			if (aInfo.getType().equals(AspectType.CONCEPT)) {
				decl = (ElementDecl) aspectObj;
				break;
			}
		}
		return decl;
	}

    /**
     * Builds one HeaderLabelInfo per selected Z header cell, with a roll-up cell standing for its
     * parent. A cell with label information keeps its label. Otherwise the label is rebuilt from
     * its aspects, joined with '/', and flags, value options and prompts are set for open aspects.
     */
    private ZHeaderLabelInfo buildHeaderLabelInfo(ZAxisHeaderList zList, EditableTable table) {

        TableCellList selectedHeaderList = zList.getAllSelectedZHeaderCell();

        StringBuffer aspectLabel_p = new StringBuffer();

        int selectedSize = selectedHeaderList.size();
        
        ZHeaderLabelInfo zHeaderLabelInfo = new ZHeaderLabelInfo();

        for (int i = 0; i < selectedSize; i++) {
        	this.zHeaderSelected = true;

            StringBuffer aspectLabel_c;
            HeaderCell headerCell = (HeaderCell) selectedHeaderList.get(i);
            if (headerCell.isRollup()) {
                headerCell = headerCell.getParent();
            }
            String selectedLabel = headerCell.getLabel();
            if (selectedLabel == null || selectedLabel.length() == 0) {
            	selectedLabel = "(no label)";
            }

    		TableLabelInformation tLabelInfo = headerCell.getLabelInformation();
    		boolean typed = false;
    		boolean explicit = false;
    		int dateF = 0;
    		List values = new LinkedList();
    		MessageBox mBox = null;
            if (tLabelInfo == null) {
	            AspectInformationList aspectInformationList = headerCell.getAspectInformations();
                int aLength = aspectInformationList.size();
                aspectLabel_c = new StringBuffer();
                for (int j = 0; j < aLength; j++) {
                	AspectInformation aspectInfo = aspectInformationList.get(j);
					// Typed dimension: the label becomes 'dimension label:cell label' and is
					// marked typed; later aspects are ignored.
					if (aspectInfo.getType().equals(AspectType.TYPED_DIMENSION)) {
						String d = describeAspect(aspectInfo, false);
						aspectLabel_c.append(d + ":" + selectedLabel);
						typed = true;
						break;
					} else if (aspectInfo.getType().equals(AspectType.EXPLICIT_DIMENSION)) {
						// Explicit dimension with a cell label like 'p:D, p:M': it becomes
						// 'dimension label:member label', is marked explicit, and D's members from
						// domainDeclMap become its options. E.g. labels 'Basis' and 'Audited' give
						// 'Basis:Audited'; a missing dimension label leaves ':Audited'.
						String a1 = describeAspect(aspectInfo, false);
						if (selectedLabel != null) {
							int pos = selectedLabel.indexOf(",");
							if (pos != -1) {
								String[] sLabel = selectedLabel.split(",");
								String fLabel = sLabel[0].trim();
								String eLabel = sLabel[1].trim();
								
								if (fLabel != null) {
									pos = fLabel.indexOf(":");
									if (pos != -1) {
										String[] showLabel = fLabel.split(":");
										String prefix = showLabel[0].trim();
										String name = showLabel[1].trim();
										
										String namespace = XWandUtils.getNamespaceURI(this.taxonomySet, prefix);
										 ElementDecl elementDecl = XWandUtils.getElementDecl(this.taxonomySet, namespace, name);
										 
										 String dimensionLabel = "";
										 if (elementDecl != null) {
												 Label label = elementDecl.getStandardLabel(null);
												 if (label != null) {
													 dimensionLabel = label.getLabelElementsAsString();
												 }
												
												 ElementDecl[] members = (ElementDecl[])this.domainDeclMap.get(elementDecl);
												 if (members != null && members.length > 0) {
													 List list = Arrays.asList(members);
													 values = list;
												 }
											 }				
										
										if (eLabel != null) {
											pos = eLabel.indexOf(":");
											if (pos != -1) {
												String[] sArray = eLabel.split(":");
												String d = sArray[0].trim();
												String n = sArray[1].trim();
												
												String ns = XWandUtils.getNamespaceURI(this.taxonomySet, d);
												ElementDecl edecl = XWandUtils.getElementDecl(this.taxonomySet, ns, n);
												
												if (edecl != null) {
														Label label = edecl.getStandardLabel(null);
														if (label != null) {
															eLabel = label != null ? label.getLabelElementsAsString() : "";
														}
												}
											}
										}

										a1 = dimensionLabel + ":" + eLabel; 
										explicit = true;
									}
								}
							}
						}
						aspectLabel_c.append(a1);
					} else if (aspectInfo.getType().equals(AspectType.UNIT) && headerCell.getNodeType() == NodeType.ASPECT_NODE) {
						// Unit, period and identifier on aspect nodes count as both typed and
						// explicit, so writeHeaderLabels gives them a prefix cell and a value cell
						// with options. Unit labels replace 'iso4217' by 'Unit', e.g.
						// 'iso4217:EUR' gives 'Unit:EUR', and get the currency codes as options.
						aspectLabel_c.append(selectedLabel.replaceAll("iso4217", "Unit"));
						values = createCurrencyOptions();
						typed = true;
						explicit = true;
					} else if (aspectInfo.getType().equals(AspectType.PERIOD_DURATION) && headerCell.getNodeType() == NodeType.ASPECT_NODE) {
						String str = selectedLabel.replaceAll("1984/01/01-1984/12/31", "enter date");
						aspectLabel_c.append("Period:" + str);
						values = createDateOptions();
						dateF = 1;
						typed = true;
						explicit = true;
						mBox = createPeriodBox();
					} else if (aspectInfo.getType().equals(AspectType.IDENTIFIER) && headerCell.getNodeType() == NodeType.ASPECT_NODE) {
						String str = "identifier/scheme:enter entity";
						aspectLabel_c.append(str);
						values = createIdentifierOptions();
						typed = true;
						explicit = true;
						mBox = createIdentifierBox();
					} else {
                    	aspectLabel_c.append(describeAspect(aspectInfo, false));
                    }

					// Aspects are separated by '/', e.g. 'A/B'.
					if (j != aLength - 1) {
                    	aspectLabel_c.append("/");
              		}
				}
                if (aspectLabel_c.length() > 0) {
                	selectedLabel = aspectLabel_c.toString();
                }
            }
            HeaderLabelInfo hLabel = new HeaderLabelInfo(selectedLabel);
            hLabel.setTyped(typed);
    		hLabel.setExplicit(explicit);
    		hLabel.setValues(values);
    		if (mBox != null) {
    			hLabel.setPromptBox(mBox);
        	}
    		hLabel.setDateFormatType(dateF);
			zHeaderLabelInfo.addLabel(hLabel);
        }
        
        return zHeaderLabelInfo;
        
    }

	/**
	 * Prompt of a filing indicator drop-down: the code followed by a colon as text, and a resource
	 * message as title.
	 */
	private MessageBox createFilingIndicatorBox(String fiCode) {
        String s = fiCode + ":";
        String a = TLResourceManager.getMsg(703, null);
        return new MessageBox(s, a);
    }

	/**
	 * The period and identifier prompts share their text message and differ in title.
	 */
	private MessageBox createPeriodBox() {
        return new MessageBox(TLResourceManager.getMsg(704, null), TLResourceManager.getMsg(705, null));
    }

	private MessageBox createIdentifierBox() {
        return new MessageBox(TLResourceManager.getMsg(704, null), TLResourceManager.getMsg(706, null));
    }

    /**
     * True when a root node of any X, Y or Z breakdown is an open filter or selection node; deeper
     * nodes are not checked.
     */
    private boolean hasOpenAspect(TLTable table) {
    	if (hasOpenFilterNode(table.getBreakdowns(TLAxisType.X))) return true;
    	if (hasOpenFilterNode(table.getBreakdowns(TLAxisType.Y))) return true;

    	GNLLinkObjectList zBreakdownList = table.getBreakdowns(TLAxisType.Z);
    	if (zBreakdownList != null && zBreakdownList.size() > 0) {
    		if (hasOpenFilterNode(zBreakdownList)) {
    			return true;
    		}
    	}

    	return false;
    }

    private boolean hasOpenFilterNode(GNLLinkObjectList breakdowns) {
    	int size = breakdowns.size();
		
		for (int i = 0; i < size; i++) {

			TLBreakdown breakdown = (TLBreakdown)breakdowns.get( i );
			GNLLinkObjectList rootDefinitionNodes = breakdown.getRootNodes();
			
			for ( int j = 0; j < rootDefinitionNodes.size(); j++ ) {
				
				TLDefinitionNode rootDefinitionNode = 
						(TLDefinitionNode)rootDefinitionNodes.get( j );
				
				if (rootDefinitionNode.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
					TLOpenDefinitionNode oNode = (TLOpenDefinitionNode)rootDefinitionNode;
					if (oNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.FILTER_NODE) 
							|| oNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.SELECTION_NODE)) {
						return true;
					}
				}
			}
		}

    	return false;
    }

    /**
     * Maps a resource index to 5 plus 9 per index, capped at 95; e.g. index 3 gives 5 + 90 × 3 /
     * 10 = 32.
     */
    private void reportProgress(int current, String message) {

		int completed = 5 + 90 * current / 10;
		if (completed > 95) {
			completed = 95;
		}
		
		if ( this.progressDialog != null ) {
			this.progressDialog.process(completed, message);
		}
    }

	/**
	 * Reads the table labels in the view language (default 'en'), with a secondary language from a
	 * system property. A filing indicator label switches filing indicator mode on for the book and
	 * the TOC, and it stays on for later tables.
	 */
	private TableLabels createTableLabels(EditableTable table) {
		String language = null;
		if (this.editorView != null) {
			language = this.editorView.getLanguage();
		}
		if (language == null) {
			language = "en";
		}

		String protectedLanguage = "en";
		String lang = System.getProperty("excelform.secondary.language");
		if (lang != null && lang.length() > 0) {
			protectedLanguage = lang;
		}

		TableLabels labels = new TableLabels(table, language, protectedLanguage);
		if (labels == null || labels.getFilingIndicatorLabel() == null) {
			return labels;
		}
		this.filingIndicator = true;
		this.excelFormBook.setFilingIndicator_f(true);
		return labels;
	}

	/**
	 * Verbose table label in the view language, falling back to English; null or empty when
	 * neither exists.
	 */
	private String getTableTitle(EditableTable table) {
		String language = this.editorView != null ? this.editorView.getLanguage() : "en";
		String label = ((EditableTableImpl)table).getTLTable()
				.getLabel("http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2008/role/verboseLabel", language);
		if (label == null || label.length() < 1) {
			label = ((EditableTableImpl)table).getTLTable()
					.getLabel("http://www.xbrl.org/2003/role/link", "http://www.xbrl.org/2008/role/verboseLabel", "en");
		}
		return label;
	}

/**
 * Groups a table's labels by resource role into maps keyed by language. Filing indicator, rc-code
 * and verbose labels feed sheet naming and the TOC; standard labels serve as a fallback
 * description.
 */
class TableLabels {
	private HashMap filingIndicatorLabels;
	private HashMap rcCodeLabels;
	private HashMap verboseLabels;
	private HashMap referenceLabels;
	private String language = "en";
	private String secondaryLanguage = "en";

	/**
	 * Languages shorter than two characters are ignored, leaving 'en'.
	 */
	public TableLabels(EditableTable table, String language, String language2) {
		if ( language != null && language.length() > 1) {
			this.language = language;
		}
		if ( language2 != null && language2.length() > 1)
		this.secondaryLanguage = language2;
		
		collectLabels(table);
	}
	
	
	private void collectLabels(EditableTable table) {
		
		String lang = null;
		String res_role = null;

		String res_verboseLabel = "http://www.xbrl.org/2008/role/verboseLabel";
		String res_rcCode = "http://www.eurofiling.info/xbrl/role/rc-code";
		String res_filingIndicator = "http://www.eurofiling.info/xbrl/role/filing-indicator-code";
		String res_label = "http://www.xbrl.org/2008/role/label";

    	TableLabelInformationList labelInfoList = table.getLabelInformations();

		for ( int j = 0; j < labelInfoList.size(); j++) {
			
			TableLabelInformation labelInfo = labelInfoList.get( j );
			lang= labelInfo.getLang();
			res_role = labelInfo.getResRole();
			
        	// Empty labels are skipped; a later label with the same role and language replaces an
        	// earlier one.
        	String label = table.getTableLabel(labelInfo);
        	if (label == null || label.length() < 1) {
        		continue;
        	}
        	
        	if (res_filingIndicator.equals(res_role)) {
            	if (this.filingIndicatorLabels == null) {
            		this.filingIndicatorLabels = new HashMap();
            	}
				this.filingIndicatorLabels.put(lang, label);
				continue;
        	}

        	if (res_verboseLabel.equals(res_role)) {
        		if (this.verboseLabels == null) {
        			this.verboseLabels = new HashMap();
	        	}
				this.verboseLabels.put(lang, label);
				continue;
        	}

        	if (res_rcCode.equals(res_role)) {
        		if (this.rcCodeLabels == null) {
        			this.rcCodeLabels = new HashMap();
	        	}
				this.rcCodeLabels.put(lang, label);
				continue;
        	}

        	if (res_label.equals(res_role)) {
        		if (this.referenceLabels == null) {
        			this.referenceLabels = new HashMap();
	        	}
				this.referenceLabels.put(lang, label);
				continue;
        	}
    	}
	}

	public String getRcCodeLabel() {
		return lookupLabel(this.rcCodeLabels);
	}

	public String getVerboseLabel() {
		return lookupLabel(this.verboseLabels);
	}

	public String getFilingIndicatorLabel() {
		return lookupLabel(this.filingIndicatorLabels);
	}

	/**
	 * Tries the primary language first, then the secondary; returns null when the role had no
	 * labels.
	 */
	private String lookupLabel(HashMap labels) {
		if (labels == null) {
			return null;
		}

		String label;
		label = (String)labels.get(this.language);
		if (label == null || label.length() < 1) {
			label = (String)labels.get(this.secondaryLanguage);
		}
		return label;
	}

	/**
	 * Description order: verbose label in the primary language, standard label in the primary,
	 * verbose in the secondary, standard in the secondary, else 'no label'. E.g. with primary
	 * 'de', a German standard label wins over an English-only verbose label.
	 */
	public String getDisplayLabel() {
		String string1, string2, string3, string4;
		string1 = string2 = string3 = string4 = null;
		if (this.verboseLabels != null) {
			string1 = (String)this.verboseLabels.get(this.language);
			string2 = (String)this.verboseLabels.get(this.secondaryLanguage);
		}
		if (this.referenceLabels != null) {
			string3 = (String)this.referenceLabels.get(this.language);
			string4 = (String)this.referenceLabels.get(this.secondaryLanguage);
		}
		if (string1 != null) {
			return string1;
		} else if (string3 != null) {
			return string3;
		} else if (string2 != null) {
			return string2;
		} else if (string4 != null) {
			return string4;
		} else {
			return "no label";
		}
	}
}

/**
 * Cleans an rc-code label for use as an Excel sheet name: removes the listed characters (ASCII,
 * full-width and typographic forms), turns tabs and line breaks into spaces, cuts at 31 characters
 * and falls back to 'Table'. When the lower-cased result is taken, suffixes _2, _3 and so on are
 * tried, shortening the base to stay within 31 characters; e.g. a taken 31-character name becomes
 * its first 29 characters plus '_2'.
 */
private String sanitizeSheetName(String rcCodeLabel) {
	
	String PROHIBITED_CHARS_IN_SHEET_NAME = ":\\/?*[]\"'\uff1a\uffe5\uff0f\uff1f\uff0a\uff3b\uff3d\u201d\u2019";
	int MAX_SHEET_NAME_LENGTH = 31;
	StringBuffer buffer;
	String result = rcCodeLabel;
	int suffix_number = 1;

	if (result == null || result.length() < 1) {
		result = "Table";
		suffix_number++;
	}
	buffer = new StringBuffer();
	for ( int x = 0; x < result.length(); x++ ) {
		char c = result.charAt( x );
		if ( c != '\t' && c != '\r' && c != '\n' ) {
			if ( PROHIBITED_CHARS_IN_SHEET_NAME.indexOf( c ) == -1) {
				buffer.append( c );
			}
		} else {
			// replace white space characters with blank letter
			buffer.append( ' ' );
		}
	}
	result = buffer.toString();
	if ( result.length() > MAX_SHEET_NAME_LENGTH ) {
		result = result.substring( 0, MAX_SHEET_NAME_LENGTH );
	}
	if ( result.length() == 0 ) {
		result = "Table";
	}

	if ( this.sheetNames.contains( result.toLowerCase() )) {
		int i = 2;
		for (;; i++ ) {
			String suffix = "_" + i;
			String tmpResult = result;
			if (tmpResult.length() + suffix.length() > MAX_SHEET_NAME_LENGTH) {
				tmpResult = tmpResult.substring(0, MAX_SHEET_NAME_LENGTH - suffix.length());
			}
			tmpResult = tmpResult + suffix;
			if ( !this.sheetNames.contains(tmpResult.toLowerCase())) {
				result = tmpResult;
				break;
			}
		}
	} else {
		this.sheetNames.add( result );
	}
	
	return result;
}

	/**
	 * Readable text for an aspect, with a type prefix when detail is set. Identifiers give
	 * 'scheme=value', dates use the cell date pattern and units list their measures. Explicit
	 * dimensions give 'dimension:member' from standard labels or prefix:name, typed dimensions
	 * only the dimension, and concepts their label; other types give empty text.
	 */
	private static String describeAspect(AspectInformation aspectInfo, boolean detail) {

		AspectType aspectType = aspectInfo.getType();
		Object aspect = aspectInfo.getAspect();
		String label = "";
	
		if ( aspectType.equals( AspectType.IDENTIFIER ) ) {
			Identifier identifier = (Identifier)aspect;
			String scheme = identifier.getScheme();
			String value = identifier.getValue();
			label = scheme + "=" + value;
			if ( detail ) {
				label = "identifier: " + label;
			}
		} else if ( aspectType.equals( AspectType.IDENTIFIER_SCHEME ) ) {
			String scheme = (String)aspect;
			label = scheme;
			if ( detail ) {
				label = "identifier-scheme: " + label;
			}
		} else if ( aspectType.equals( AspectType.IDENTIFIER_VALUE ) ) {
			String value = (String)aspect;
			label = value;
			if ( detail ) {
				label = "identifier-value: " + label;
			}
		} else if ( aspectType.equals( AspectType.PERIOD_DURATION ) ) {
			Duration duration = (Duration)aspect;
			Date startDate = duration.getStartDateAsDateObject();
			Date endDate = duration.getEndDateAsDateObject();
			
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy\\-mm\\-dd;@" );
			String startDateStr = dateFormat.format( startDate );
			String endDateStr = dateFormat.format( endDate );
	
			label = startDateStr + "-" + endDateStr;
			if ( detail ) {
				label = "period-duration: " + label;
			}
		} else if ( aspectType.equals( AspectType.PERIOD_DURATION_START ) ) {
			Date date = (Date)aspect;
			
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy\\-mm\\-dd;@" );
			label = dateFormat.format( date );
			if ( detail ) {
				label = "period-duration-start: " + label;
			}
		} else if ( aspectType.equals( AspectType.PERIOD_DURATION_END ) ) {
			Date date = (Date)aspect;
			
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy\\-mm\\-dd;@" );
			label = dateFormat.format( date );
			if ( detail ) {
				label = "period-duration-end: " + label;
			}
		} else if ( aspectType.equals( AspectType.PERIOD_INSTANT ) ) {
			Instant instant = (Instant)aspect;
			Date date = instant.getDateAsDateObject();
			
			SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy\\-mm\\-dd;@" );
			label = dateFormat.format( date );
			if ( detail ) {
				label = "period-instant: " + label;
			}
		} else if ( aspectType.equals( AspectType.UNIT ) ) {
			Unit unit = (Unit)aspect;
			// Units that are not multiplications are treated as divisions and shown as 'numerator
			// / denominator'.
			if ( unit.getUnitType() == Unit.UNIT_TYPE_MULTIPLY ) {
				MeasureList measures = ((Multiply)unit).getMeasures();
				label += formatMeasures( measures );
			} else {
				Divide divide = (Divide)unit;
				MeasureList numeratorMeasures = divide.getNumeratorMeasures();
				MeasureList denominatorMeasures = divide.getDenominatorMeasures();
				label += formatMeasures( numeratorMeasures ) + " / "; 
				label += formatMeasures( denominatorMeasures );
			}
			if ( detail ) {
				label = "unit: " + label;
			}
		} else if ( aspectType.equals( AspectType.EXPLICIT_DIMENSION ) ) {
			ElementDecl d = ((AspectExplicitDimension)aspectInfo).getExplicitDimensionItemDecl();
			String label1 = "";
			Label a = d.getStandardLabel(null);
			if (a != null) {
				label1 = a.getLabelElementsAsString();
			} else {
				label1 = d.getPrefix() + ":" + d.getName();
			}

			String label2 = "";
			ElementDecl dd = (ElementDecl)aspect;
			a = dd.getStandardLabel(null);
			if (a != null) {
				label2 = a.getLabelElementsAsString();
			} else {
				label2 = dd.getPrefix() + ":" + dd.getName();
			}
			
			label = label1 + ":" + label2;
			if ( detail ) {
				label = "explicit-dimension: " + label;
			}
		} else if ( aspectType.equals( AspectType.TYPED_DIMENSION ) ) {
			ElementDecl d = ((AspectTypedDimension)aspectInfo).getTypedDimensionItemDecl();
			String label1 = "";
			Label a = d.getStandardLabel(null);
			if (a != null) {
				label1 = a.getLabelElementsAsString();
			} else {
				label1 = d.getPrefix() + ":" + d.getName();
			}

			label = label1;
			if ( detail ) {
				label = "typed-dimension: " + label;
			}
		} else if ( aspectType.equals( AspectType.CONCEPT ) ) {
			ElementDecl d = (ElementDecl)aspect;
			Label a = d.getStandardLabel(null);
			if (a != null) {
				label = a.getLabelElementsAsString();
			} else {
				label = d.getPrefix() + ":" + d.getName();
			}
			if ( detail ) {
				label = "concept: " + label;
			}
		}

		return label;
	}

	/**
	 * Measures as '{namespace}:local' joined by ' * ', e.g. two measures give '{a}:x * {b}:y'; an
	 * empty list gives empty text.
	 */
	private static String formatMeasures( MeasureList measures ) {
		
		String output = "";
		int size = measures.size();
		
		for ( int i=0; i<size; i++ ) {
			
			Measure measure = measures.get( i );
			String namespaceURI = measure.getNamespaceURI();
			String localName = measure.getLocalName();
			output += "{" + namespaceURI + "}"   + ":" + localName;
			if ( i < size - 1 ) {
				output += " * ";
			}
		}
		
		return output;
	}


	/**
	 * Sets the open flags and adds placeholder aspect cells: all aspect types to the row and
	 * column headers, and only the first one to each open Z header. openZHeader ends as the flag
	 * of the last Z header.
	 */
	private void configureAspectHeaders(DimensionalInstance dInstance, EditableTable table, ZAxisHeaderList zAxisHeaders) {
		
		TableHeader rowHeader = table.getRowHeader();
		TableHeader columnHeader = table.getColumnHeader();
		
		this.openColumnHeader = hasAspectNodes(columnHeader);
		this.openRowHeader = hasAspectNodes(rowHeader);

		if (this.openRowHeader) {
			addHeaderAspects( dInstance, table, rowHeader );		
		}

		if (this.openColumnHeader) {
			addHeaderAspectsByRow( dInstance, table, columnHeader );
		}

		this.openZHeader = false;

		int size = zAxisHeaders.size();
		for (int i = 0; i < size; i++) {
			TableHeader zHeader = zAxisHeaders.get(i);
			this.openZHeader = hasAspectNodes(zHeader);
			if (this.openZHeader) {
				addHeaderAspectsRepeated( dInstance, table, zHeader );		
			}			
		}
	}

	/**
	 * Computes the same flags as configureAspectHeaders without changing the headers.
	 */
	private void configureHeaderFlags(EditableTable table, ZAxisHeaderList zAxisHeaders) {
		this.openRowHeader = hasAspectNodes(table.getRowHeader());
		this.openColumnHeader = hasAspectNodes(table.getColumnHeader());
		this.openZHeader = false;
		int size = zAxisHeaders.size();
		for (int i = 0; i < size; i++) {
			TableHeader zHeader = zAxisHeaders.get(i);
			this.openZHeader = hasAspectNodes(zHeader);
		}
	}

	/**
	 * A header is open when its aspect nodes have at least one aspect type; the header must be an
	 * EditableTableHeader.
	 */
	private static boolean hasAspectNodes(TableHeader header) {
		return ((EditableTableHeader)header).getAspectNodeAspectTypes().length >= 1;
	}

	/**
	 * Adds the aspect cells and returns the header's column count; the variant below returns the
	 * row count instead.
	 */
	private int addHeaderAspects(DimensionalInstance dInstance, EditableTable table, TableHeader header) {
		int size;

		addHeaderAspectCells(dInstance, table, header);
		size = header.getColumnCount();

		return size;
	}

	private int addHeaderAspectsByRow(DimensionalInstance dInstance, EditableTable table, TableHeader header) {
		int size;

		addHeaderAspectCells(dInstance, table, header);
		size = header.getRowCount();

		return size;
	}
	
	/**
	 * Expands only the first aspect type, via addHeaderAspectsFirst, and returns the row count.
	 */
	private int addHeaderAspectsRepeated(DimensionalInstance dInstance, EditableTable table, TableHeader header) {
		int size;

		addHeaderAspectsFirst(dInstance, table, header);
		size = header.getRowCount();

		return size;
	}


	/**
	 * Builds one placeholder aspect per aspect type of the header's aspect nodes and, when
	 * addAspectCells is set, adds them together as one set of cells. Types other than the five
	 * handled here leave a null slot.
	 */
	private void addHeaderAspectCells(DimensionalInstance dInstance, EditableTable table, TableHeader header) {

		EditableTableHeader eTableHeader= (EditableTableHeader) header;
		AspectInformation[] types = eTableHeader.getAspectNodeAspectTypes();
		
		int size = types.length;

		if ( size == 0 ) {
			return;
		}

		AspectInformation[] aspectInfoList = new AspectInformation[ size ];
		for (int r = 0; r < size; r++) {
			AspectInformation aspectInfo = types[ r ];
			AspectType type = aspectInfo.getType() ;
		
			if ( type.equals( AspectType.EXPLICIT_DIMENSION ) ) {

				AspectExplicitDimension explicitDimension = (AspectExplicitDimension)aspectInfo;
				ElementDecl qn2 = explicitDimension.getExplicitDimensionItemDecl();
				
				// Explicit dimension: the member list comes from the aspect node's filter when it
				// has one, else from the whole domain. The first member becomes the placeholder,
				// and the list is kept in domainDeclMap.
				ElementDecl[] elementDecls = findExplicitMembers( dInstance.getDimensionalTaxonomy().getTaxonomySet()
						, (AspectExplicitDimensionImpl)explicitDimension
						, qn2
						, ((EditableTableHeaderImpl)eTableHeader).getAllAspectNodes()
				);

				// null or empty means there is no filtered member list, so all domain members are
				// used; elementDecls[0] then needs at least one member.
				if ( elementDecls == null || elementDecls.length == 0 ) {
					elementDecls = getExplicitDomainMembers( dInstance, explicitDimension );
				}

				explicitDimension = new AspectExplicitDimensionImpl( elementDecls[ 0 ], qn2, null, null );

				aspectInfoList[ r ] = explicitDimension;
				this.domainDeclMap.put(qn2, elementDecls);
			} else if ( type.equals( AspectType.TYPED_DIMENSION ) ) {
				AspectTypedDimension typedDimension = (AspectTypedDimension)aspectInfo;
				ElementDecl dim = typedDimension.getTypedDimensionItemDecl();
				TypedDimensionItem templateTypedDimensionItem =
							dInstance.getDimensionalTaxonomy().getDimensionItemSet().getTypedDimensionItem( dim );
				// Typed dimension: the value is '0' unless the domain type yields a sample, and
				// complex domains get an element holding '0'. setCellValue later turns the '0'
				// into 'Open'.
				String value = "0";
				ElementDecl domainDecl = null;
				if ( templateTypedDimensionItem != null ) {
					domainDecl = templateTypedDimensionItem.getDomainElementDecl();
					if ( domainDecl != null ) {
						value = sampleValueFor( domainDecl );
					}
				}
				if ( domainDecl != null && ! table.isSimpleType( domainDecl ) ) {

					Document doc =
								XMLUtils.createDocumentBuilder().newDocument();
					Element domain = doc.createElementNS( domainDecl.getNamespace(), domainDecl.getName() );
					domain.appendChild( doc.createTextNode( "0" ) );
					typedDimension = table.createTypedDimension( dim, domain );
				} else {
					typedDimension = table.createTypedDimension( dim, value );
				}
				aspectInfoList[ r ] = typedDimension;
			} else if ( type.equals( AspectType.UNIT ) ) {
				// Unit, period and identifier placeholders are fixed values that setCellValue
				// recognises and replaces with prompts.
				Unit unit = createEurUnit();
				AspectUnit aspectUnit = table.createUnit( unit );
				aspectInfoList[ r ] = aspectUnit;
			} else if ( type.equals( AspectType.PERIOD ) ) {
				AspectPeriodDuration aspectPeriodDuration = table.createPeriodDuration( "1984-01-01", "1984-12-31" );
				aspectInfoList[ r ] = aspectPeriodDuration;
			} else if (type.equals( AspectType.IDENTIFIER )) {
				AspectIdentifier aspectIdentifier = table.createIdentifier( "identifier", "scheme" );
				aspectInfoList[ r ] = aspectIdentifier;
			}
		}
		
		if (this.addAspectCells) {
			eTableHeader.addCells( aspectInfoList );
		}
	}

	/**
	 * Sample typed-dimension value for the first matching XML Schema type of the domain, checked
	 * in the order shown; otherwise the first enumeration facet, else '0'.
	 */
	private static String sampleValueFor( ElementDecl domainDecl ) {
		String value = "0";
		if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "date" ) ) {
			value = "2015-04-01";
		} else if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "boolean" ) ) {
			value = "true";
		} else if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "dateTime" ) ) {
			value = "2002-10-10T12:00:00-05:00";
		} else if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "gDay" ) ) {
			value = "24";
		} else if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "gMonthDay" ) ) {
			value = "12-31";
		} else if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "gYear" ) ) {
			value = "2005";
		} else if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "gYearMonth" ) ) {
			value = "2004-11";
		} else if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "gMonth" ) ) {
			value = "03";
		} else if ( domainDecl.hasDescendantOrSelfTypeOf( "http://www.w3.org/2001/XMLSchema", "positiveInteger" ) ) {
			value = "1";
		} else {
			value = firstEnumerationValue( domainDecl );
		}
		return value;
	}
	private static String firstEnumerationValue( ElementDecl domainDecl ) {
		
		String value = "0";
		
		List enumerations = getEnumerationValues( domainDecl );
		
		if ( enumerations != null && enumerations.size() > 0 ) {
			value = (String)enumerations.get( 0 );
		}
		
		return value;
	}


	/**
	 * Enumeration facet values of the declaration, in facet order; an empty list, not null, when
	 * there are none.
	 */
	private static List getEnumerationValues( ElementDecl domainDecl ) {
		
		List enumerations = new ArrayList();
	    FacetList facetList = XWandUtils.getFacetList( domainDecl );
	    if ( facetList != null && facetList.size() > 0 ) {
		    int fc = facetList.size();
	    	for ( int i=0; i<fc; i++ ) {
				Facet facet = facetList.get( i );
				// facet type 11: enumeration
				if ( facet.getFacetType() == Facet.FACET_TYPE_ENUMERATION ) {
					String value = ((com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration)facet).getValue();
					enumerations.add( value );
				}
	    	}
	    }
	   
	    return enumerations;
	}

	/**
	 * Expands only the first aspect type of a Z header. For an explicit dimension, one cell per
	 * member is added while tableCounter × (j + 1) stays within maxTableCount, and the first
	 * member always. tableCounter then holds the last product, which limits later Z headers. E.g.
	 * with maxTableCount 10 and tableCounter 1, 4 members are all added, leaving 4; a next header
	 * with 5 members adds two (4, 8), stops at 12 and leaves 12.
	 */
	private void addHeaderAspectsFirst(DimensionalInstance dInstance, EditableTable table, TableHeader header) {
		
		EditableTableHeader eTableHeader= (EditableTableHeader) header;
		
		AspectInformation[] types = eTableHeader.getAspectNodeAspectTypes();
		
		if ( types.length == 0 ) {
			return;
		}

		AspectType type = types[0].getType() ;
	
		if ( type.equals( AspectType.EXPLICIT_DIMENSION ) ) {

			AspectExplicitDimension explicitDimension = (AspectExplicitDimension)types[0];
			ElementDecl qn2 = explicitDimension.getExplicitDimensionItemDecl();
			
			ElementDecl[] elementDecls = findExplicitMembers( dInstance.getDimensionalTaxonomy().getTaxonomySet(), (AspectExplicitDimensionImpl)explicitDimension
					, qn2
					, ((EditableTableHeaderImpl)eTableHeader).getAllAspectNodes()
			);

			// Only null falls back to the whole domain; an empty filter result adds no cells and
			// sets tableCounter to 0.
			if ( elementDecls == null ) {
				elementDecls = getExplicitDomainMembers( dInstance, explicitDimension );
			}
			
			int len = maxTableCount < elementDecls.length ? maxTableCount : elementDecls.length;
			int t = 0;

			for ( int j=0; j < len; j++ ) {
				t = tableCounter * (j + 1);
				if (t <= maxTableCount || j == 0) {
					explicitDimension = table.createExplicitDimension( qn2, elementDecls[ j ] );
					eTableHeader.addCells( new AspectInformation[] { explicitDimension } );
				}else{
					break;
				}
			}
			
			tableCounter = t;

			this.domainDeclMap.put(qn2, elementDecls);
		} else if ( type.equals( AspectType.TYPED_DIMENSION ) ) {
			
			// Typed dimensions get one 'Open' cell; unit, period and identifier get one fixed
			// placeholder each.
			AspectTypedDimension typedDimension = (AspectTypedDimension)types[0];
			
			ElementDecl dim = typedDimension.getTypedDimensionItemDecl();
			String defaultValue = "Open";
			typedDimension = table.createTypedDimension( dim, defaultValue );
			if (this.addAspectCells) {
				eTableHeader.addCells( new AspectInformation[] { typedDimension } );
			}
		} else if ( type.equals( AspectType.UNIT ) ) {
			Unit unit = createEurUnit();
			AspectUnit aspectUnit = table.createUnit( unit );
			if (this.addAspectCells) {
				eTableHeader.addCells( new AspectInformation[] { aspectUnit } );
			}
		} else if ( type.equals( AspectType.PERIOD ) ) {
			AspectPeriodDuration aspectPeriodDuration = table.createPeriodDuration( "1984-01-01", "1984-12-31" );
			if (this.addAspectCells) {
				eTableHeader.addCells( new AspectInformation[] { aspectPeriodDuration } );
			}
		} else if (type.equals( AspectType.IDENTIFIER )) {
			AspectIdentifier aspectIdentifier = table.createIdentifier( "identifier", "scheme" );
			if (this.addAspectCells) {
				eTableHeader.addCells( new AspectInformation[] { aspectIdentifier } );
			}
		}
	}

	/**
	 * Placeholder EUR unit with id 'u'. It needs this.instance, so it runs only after
	 * createDimensionalInstance, and it registers the iso4217 prefix on that instance.
	 */
	private Unit createEurUnit() {
		Multiply multiply = this.instance.createMultiply();
		multiply.addMeasure( this.instance.createMeasure( "http://www.xbrl.org/2003/iso4217", "EUR" ) );
		this.instance.putNamespacePrefix( "http://www.xbrl.org/2003/iso4217", "iso4217");
		multiply.setId( "u" );
		return multiply;
	}


	/**
	 * Finds the aspect node for the dimension (same namespace and local name) and returns the
	 * members selected by its first explicit dimension filter that names the same declaration.
	 * Returns null when no node matches, when the matching node has no filters, when no filter
	 * gives a member model, or when member resolution fails; callers then use the whole domain.
	 */
	private static ElementDecl[] findExplicitMembers(TaxonomySet taxonomySet, AspectExplicitDimensionImpl explicitDimension
			, ElementDecl qn2, Set<TLAspectNode> aspectNodes) {

		if ( aspectNodes.size() == 0 ) {
			return null;
		}

		Iterator<TLAspectNode> ait = aspectNodes.iterator();

		while ( ait.hasNext() ) {

			TLAspectNode aspectNode = ait.next();

			QNameValue dimension =
    				((TLAspectNodeImpl)aspectNode).getChildElement().getDimensionQName();

			if ( dimension == null ) {
				continue;
			}

    		String name = dimension.getLocalName();

    		if (   ! dimension.getNamespaceURI().equals(qn2.getNamespace())
   		        || ! name.equals(qn2.getName()) ) {
    			continue;
    		}

    		GNLLinkObjectList filters = aspectNode.getFilters();
    		int lc = filters.size();

    		if ( lc == 0 ) {
    			return null;
    		}

    		for ( int i=0; i<lc; i++ ) {

    			GNLLinkObject filter = filters.get( i );

    			if ( filter instanceof FLExplicitDimensionFilter ) {

    				FLMemberModel model = findFilterModel( taxonomySet, (FLExplicitDimensionFilter)filter, qn2);
    	    		if ( model != null ) {

    	    			return resolveMemberDecls( taxonomySet, qn2, model );
    	    		}
    			}
    		}
		}

		return null;
	}


    /**
     * Only a dimension given as a QName is matched, by declaration identity; the first member
     * model is used.
     */
    private static FLMemberModel findFilterModel(TaxonomySet taxonomySet, FLExplicitDimensionFilter filter, ElementDecl dimension) {
    	FLQNameInfo dimensionQNameInfo = filter.getDimension().getQNameInfo();
    	// info type 0: the dimension is given as a QName
    	if ( dimensionQNameInfo.getInfoType() == FLQNameInfo.INFO_TYPE_QNAME_TYPE ) {
    		QNameValue dimensionQName = ((FLQNameType)dimensionQNameInfo).getQNameValue();
    		ElementDecl dimensionDecl = taxonomySet.getElementDecl( dimensionQName.getNamespaceURI(), dimensionQName.getLocalName() );
    		if ( dimensionDecl == dimension ) {
    			FLMemberModelList members = filter.getMembers();
    			if ( members.size() > 0 ) {
        			return members.get( 0 );
    			}
    		}
    	}
    	return null;
    }


    /**
     * Passes the dimension and member QNames, with the model's linkrole, arcrole and axis (each
     * null when absent), to the library's member lookup. Only the QName member form is handled,
     * and any exception yields null.
     */
    private static ElementDecl[] resolveMemberDecls(TaxonomySet taxonomySet, ElementDecl dimension, FLMemberModel model) {
		
    	String arcrole = null;
    	FLArcroleInfo arcroleInfo = model.getArcrole();
    	if ( arcroleInfo != null ) {
    		arcrole = arcroleInfo.getValue();
    	}
    	
    	String linkrole = null;
    	FLLinkroleInfo linkroleInfo = model.getLinkrole();
    	if ( linkroleInfo != null ) {
    		linkrole = linkroleInfo.getValue();
    	}
    	
    	String axis = null;
    	FLAxisInfo axisInfo = model.getAxis();
    	if ( axisInfo != null ) {
    		axis = axisInfo.getValue();
    	}
    	
    	FLMemberInfo memberInfo = model.getMemberInfo();
		if ( memberInfo != null && memberInfo.getInfoType() == FLMemberInfo.INFO_TYPE_QNAME_TYPE ) {
			FLMemberQNameInfo memberQNameInfo = (FLMemberQNameInfo)memberInfo;
			QNameValue memberQName = memberQNameInfo.getQNameValue();
			try {
				List elementDecls = XBRLFunctionUtils.getDimensionMemberDeclList(
									  new AtomicQNameValue( dimension.getName(), dimension.getNamespace() )
									, new AtomicQNameValue(memberQName.getLocalName(), memberQName.getNamespaceURI() )
									, linkrole, arcrole, axis
									, taxonomySet
							    );
				return (ElementDecl[])elementDecls.toArray( new ElementDecl[0] );
			} catch (Exception e) {
				return null;
			}
		}
		
		return null;
    }


	/**
	 * Adds the member's descendants depth-first, parent before children; the set drops repeats.
	 */
	private static void collectDomainMembers(Set<ElementDecl> members, DomainMember member) {

		DomainMemberList children = member.getChildren();
		int size = children.size();
		
		for ( int i=0; i<size; i++ ) {
			
			DomainMember child = children.get( i );
			
			members.add( child.getElementDecl() );
			collectDomainMembers( members, child );
		}
	}


	/**
	 * All members of the dimension's domains: each domain member followed by its descendants. E.g.
	 * domain D with children A (which has child A1) and B gives D, A, A1, B; the LinkedHashSet
	 * keeps first-seen order.
	 */
	private static ElementDecl[] getExplicitDomainMembers( DimensionalInstance dInstance, AspectInformation aspectInfo ) {

		AspectExplicitDimension explicitDimension = (AspectExplicitDimension)aspectInfo;

		ExplicitDimensionItem explicitDimensionItem = 
			dInstance.getDimensionalTaxonomy().getDimensionItemSet()
				.getExplicitDimensionItem(  
						  null, explicitDimension.getExplicitDimensionItemDecl() );

		Set<ElementDecl> members = new LinkedHashSet();
		
		DimensionDomainRelationshipList domainRelationships = explicitDimensionItem.getDimensionDomainRelationships();
		int size = domainRelationships.size();
		for ( int i=0; i<size; i++ ) {

			DomainMember domainMember =
				domainRelationships.get( i ).getDomainMember();
			
			members.add( domainMember.getElementDecl() );
			collectDomainMembers( members, domainMember );
		}

		return members.toArray( new ElementDecl[0] );
	}
    
    /**
     * True when any breakdown on the axis reaches an aspect node through its root nodes and
     * rule-node children; other closed node kinds are not entered.
     */
    public static boolean hasAspectNode(TLTable gnl, TLAxisType axisType) {
    	TLTable table = gnl;
    	TLAxisType type = axisType;
    	
    	GNLLinkModelList list = gnl.getBreakdownLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING, type);
    	if (list != null) {
    		for (int i = 0, c = list.size(); i < c; i++) {
    			TLTableBreakdownLinkModel model = (TLTableBreakdownLinkModel)list.get(i);
    			if (analize(table, type, model)) {
    				return true;
    			}
    		}
    	}
    	
    	return false;
    }
    
    /**
     * Checks each root node of the breakdown.
     */
    public static boolean analize(TLTable table, TLAxisType type, TLTableBreakdownLinkModel link) {
    	TLTableBreakdownLinkModel model = link;
    	TLBreakdown breakdown = (TLBreakdown)model.getDestinationLinkObject();
        GNLLinkModelList list = breakdown.getRootNodeLinkModels( GNLLinkObject.FILTER_RESOLVING_AND_ORDERING );
        for ( int i=0, c=list.size(); i<c; i++ ) {
        	TLBreakdownTreeLinkModel child = (TLBreakdownTreeLinkModel)list.get( i );
        	if (analize(table, type, child)) {
        		return true;
        	}
        }
        
    	return false;
    }
    
    /**
     * Rule nodes recurse into their children, and an open aspect node answers true.
     */
    public static boolean analize(TLTable table, TLAxisType type, TLBreakdownTreeLinkModel link) {
    	TLBreakdownTreeLinkModel model = link;
    	TLDefinitionNode tNode = (TLDefinitionNode) model.getDestinationLinkObject();
    	GNLLinkModelList list;
    	if (tNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
        	TLClosedDefinitionNode cNode = (TLClosedDefinitionNode)tNode;
	        if (cNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
	        	TLRuleNode rNode = (TLRuleNode)cNode;
	        	list = rNode.getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		        for (int i = 0, c = list.size(); i < c; i++) {
		        	TLDefinitionNodeSubtreeLinkModel child = (TLDefinitionNodeSubtreeLinkModel)list.get(i);
		        	if (analize(table, type, child)) {
		        		return true;
		        	}
		        }
			}	        
    	} else if (tNode.getDefinitionNodeType().equals(TLDefinitionNodeType.OPEN_DEFINITION_NODE)) {
        	TLOpenDefinitionNode oNode = (TLOpenDefinitionNode)tNode;
	        if (oNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
		        return true;
			}	        
    	}
    	
    	return false;
    }

    /**
     * Applies the same test one level down, to the child subtrees of rule nodes.
     */
    public static boolean analize(TLTable table, TLAxisType type, TLDefinitionNodeSubtreeLinkModel link) {
    	TLDefinitionNodeSubtreeLinkModel model = link;
    	TLDefinitionNode tNode = (TLDefinitionNode) model.getDestinationLinkObject();
    	GNLLinkModelList list;
    	if (tNode.getDefinitionNodeType().equals(TLDefinitionNodeType.CLOSED_DEFINITION_NODE)) {
        	TLClosedDefinitionNode cNode = (TLClosedDefinitionNode)tNode;
	        if (cNode.getClosedDefinitionNodeType().equals(TLClosedDefinitionNodeType.RULE_NODE)) {
	        	TLRuleNode rNode = (TLRuleNode)cNode;
	        	list = rNode.getChildAxisLinkModels(GNLLinkObject.FILTER_RESOLVING_AND_ORDERING);
		        for (int i = 0, c = list.size(); i < c; i++) {
		        	TLDefinitionNodeSubtreeLinkModel child = (TLDefinitionNodeSubtreeLinkModel)list.get(i);
		        	if (analize(table, type, child)) {
		        		return true;
		        	}
		        }
			}	        
    	} else if (tNode.getDefinitionNodeType().equals( TLDefinitionNodeType.OPEN_DEFINITION_NODE )) {
        	TLOpenDefinitionNode oNode = (TLOpenDefinitionNode)tNode;
	        if (oNode.getOpenDefinitionNodeType().equals(TLOpenDefinitionNodeType.ASPECT_NODE)) {
		        return true;
			}	        
    	}
    	
    	return false;
    }

	/**
	 * Fixed format hints offered in period drop-downs.
	 */
	private List createDateOptions() {
        List list = new LinkedList();
        String s1 = "yyyy-mm-dd, yyyy-mm-dd";
        String s2 = "yyyy-mm-dd";
        list.add(s1);
        list.add(s2);
        return list;
    }

	private List createIdentifierOptions() {
		List list = new LinkedList();
        String s1 = "identifier, scheme";
        list.add(s1);
        return list;
    }


	/**
	 * ISO 4217 codes of all installed locales, deduplicated and sorted; locales that
	 * Currency.getInstance rejects with IllegalArgumentException are skipped.
	 */
	private List createCurrencyOptions() {
        List list = new LinkedList();
        Locale locale[] = Locale.getAvailableLocales();
        for (int i = 0; i < locale.length; i++) {
            Locale localeDetail = locale[i];
            try {
                Currency currency = Currency.getInstance(localeDetail);
                String c = currency.getCurrencyCode();
                if (!list.contains(c)) list.add(c);
            } catch (IllegalArgumentException e) {
            }
        }
        Collections.sort(list);
        return list;
    }

	/**
	 * Overrides the choice made from the system property; it must be called before start() to
	 * affect the run.
	 */
	public void setEmbedTestValue_f(boolean b) {
		this.embedTestValue = b;
	}

	/**
	 * Valid after run() has ended.
	 */
	public long getProcessTimeOfExcelForm() {
		return this.excelTimeMs;
	}
	
	public long getProcessTimeOfMapping() {
		return this.mappingTimeMs;
	}

    /**
     * Returns prefix:name, or the bare name when there is no prefix; null for null.
     */
    public String resolveElementLabel2(ElementDecl decl) {
		if (decl == null) return null;
		
		String prefix = decl.getPrefix();
		if ( prefix != null && prefix.length()>0 ) {
			return decl.getPrefix() + ":" + decl.getName();
		}

		return decl.getName() ;
	}

	/**
	 * Label resolver for the form's aspect nodes. Concepts get their label, typed dimensions their
	 * value text, and explicit dimensions 'dimension, member' as prefixed names, the form that
	 * setCellValue and buildHeaderLabelInfo split at the comma. Other aspects use the default
	 * resolver.
	 */
	class MyAspectNodeLabelResolverForExcelform extends DefaultAspectNodeLabelResolverExImpl {
		private EditorView editor = null;

		@Override
		public String resolve(DimensionalInstance dimensionalInstance
				, AspectInformation aspectInformation) {

			String label = "";
			AspectType type = aspectInformation.getType();
			
			if ( type.equals( AspectType.CONCEPT ) ) {

				ElementDecl concept = ((AspectConcept)aspectInformation).getElementDecl();
				if (concept != null) {
					label = resolveElementLabel(concept);
				} else {
					label = "CONCEPT";
				}
			} else if ( type.equals( AspectType.TYPED_DIMENSION ) ) {
				
				AspectTypedDimension aspect = (AspectTypedDimension)aspectInformation;
				if ( aspect.getAspect() != null ) {
					if ( aspect.isSimpleType() ) {						
						Element el = aspect.getElement();
						
						// Simple typed values are the element's child nodes rendered as text.
						if ( el != null) {
							label = XMLUtils.nodeListToString(el.getChildNodes());
						}
					} else {
						
						Element el = aspect.getElement();

						// A complex value with exactly one element child is returned serialized;
						// otherwise the aspect's value text is used.
						if ( el != null ) {

							NodeList children = el.getChildNodes();

							int selectNodeCount = 0;
							for (int i=0, count = children.getLength(); i<count; i++) {
								Node node = children.item( i );
								if (node.getNodeType() == Node.ELEMENT_NODE) {
									selectNodeCount++;
								}
							}

							if (selectNodeCount == 1) {
								for (int i = 0, count = children.getLength(); i < count; i++) {
									Node node = children.item( i );
									if (node.getNodeType() == Node.ELEMENT_NODE) {
										return XMLUtils.nodeToString(node);
									}
								}
							} else {
								label = aspect.getValue();
							}
						}
					}
				}
			} else if (type.equals(AspectType.EXPLICIT_DIMENSION)) {
				AspectExplicitDimension explicitDimension = (AspectExplicitDimension) aspectInformation;
				ElementDecl dimension = explicitDimension.getExplicitDimensionItemDecl();
				ElementDecl member = explicitDimension.getMemberDecl();
				if (member != null ) {
					label = TLInstanceCreateThread.this.resolveElementLabel2(dimension) + ", " + TLInstanceCreateThread.this.resolveElementLabel2(member);
				} else {
					label = TLInstanceCreateThread.this.resolveElementLabel2(dimension);
				}
			} else {
				return super.resolve( dimensionalInstance, aspectInformation );
			}
			
			return label;
		}

		/**
		 * Tries the standard label in the default locale's language-country, its language, en-US,
		 * en and no language; then a lookup with no roles and no language; then prefix:name. E.g.
		 * a de_DE locale tries 'de-DE' and then 'de'.
		 */
		public String resolveElementLabel(ElementDecl decl) {
			
			if ( decl == null ) {
				return null;
			}
			
			if (this.editor != null) {
				return this.editor.getLabelString(decl);
			}

			Locale locale = Locale.getDefault();
			
			String language1 = locale.getLanguage()+ "-" +  locale.getCountry();
			String language2 = locale.getLanguage();
			String language3 = "en-US";
			String language4 = "en";
			String[] langArray = { language1, language2, language3, language4, null };

			for (int i = 0, c = langArray.length; i<c; i++) {
				
				String l = langArray[ i ];

				// Resolve label
				String label = 
					getLabel( decl
							  , "http://www.xbrl.org/2003/role/link"
							  , "http://www.xbrl.org/2003/arcrole/concept-label"
							  , "http://www.xbrl.org/2003/role/label"
							  , l);

				if ( label != null ) {
					return label;
				}				
			}

			// Element definition 
			String label = 
				getLabel( decl
						  , null
						  , null
						  , null
						  , null);

			if ( label != null ) {
				return label;
			}

			String prefix = decl.getPrefix();
			
			if ( prefix != null && prefix.length() > 0 ) {
				return decl.getPrefix() + ":" + decl.getName();
			}

			return decl.getName() ;
		}
	};

	/**
	 * Pairs a variant's key with its style sheet and its Z header labels.
	 */
	class StyleTable {
        String name;
        TableStyleSheet sheet;
        ZHeaderLabelInfo labelInfo;

        StyleTable(String name, TableStyleSheet sheet, ZHeaderLabelInfo labelInfo) {
            this.name = name;
            this.sheet = sheet;
            this.labelInfo = labelInfo;
        }

        public String getName2() {
            return this.name;
        }

        public TableStyleSheet getSheet() {
            return this.sheet;
        }

        public ZHeaderLabelInfo getLabelInfo() {
            return this.labelInfo;
        }
    }

	/**
	 * Two insertion-ordered maps kept in step by name; putting an existing name replaces both
	 * values but keeps the first position.
	 */
	class StyleTableList {
        LinkedHashMap<String, TableStyleSheet> sheets;
        LinkedHashMap tables;

        StyleTableList() {
        	sheets = new LinkedHashMap<String, TableStyleSheet>();
        	tables = new LinkedHashMap();
        }

        public void putTable(StyleTable table) {
        	sheets.put(table.getName2(), table.getSheet());
        	tables.put(table.getName2(), table);
        }

        public LinkedHashMap<String, TableStyleSheet> getSheetMap() {
            return this.sheets;
        }

        public StyleTable getTable(String name) {
            return (StyleTable)this.tables.get(name);
        }
    }

    class ZHeaderLabelInfo {
    	List labels = new LinkedList();

    	public ZHeaderLabelInfo() {
    	}

    	/**
    	 * Splits at commas without trimming, e.g. 'A, B' gives 'A' and ' B'; empty text gives one
    	 * empty label.
    	 */
    	public ZHeaderLabelInfo(String zHeaderLabel) {
    		String[] headerLabelArray = zHeaderLabel.split(",");
    		for (int i = 0; i < headerLabelArray.length; i++) {
        		this.labels.add(new HeaderLabelInfo(headerLabelArray[i]));
    		}
    	}

    	public void addLabel(HeaderLabelInfo hLabel) {
    		labels.add(hLabel);
    	}

    	public HeaderLabelInfo getLabelAt(int i) {
    		return (HeaderLabelInfo)labels.get(i);
    	}

    	/**
    	 * Joins the label texts with ', '; createTableSheet and collectTableStyles use the result
    	 * as the variant key.
    	 */
    	public String getLabelString() {
    		StringBuffer toLabel = new StringBuffer();
    		for (int i = 0; i < this.labels.size(); i++) {
    			HeaderLabelInfo hl = (HeaderLabelInfo)this.labels.get(i);
        		toLabel.append(hl.getLabel2());
        		if (!(i == this.labels.size() - 1)) {
        			toLabel.append(", ");
        		}
    		}
    		return toLabel.toString();
    	}

    	public int size2() {
    		return this.labels.size();
    	}

    	/**
    	 * Number of title cells writeHeaderLabels needs: one per label plus a prefix cell per
    	 * typed or explicit label; e.g. 3 labels with 2 typed give 5.
    	 */
    	public int countLabels() {
    		int c = 0;
    		for (int i = 0; i < this.labels.size(); i++) {
    			HeaderLabelInfo hl = (HeaderLabelInfo)this.labels.get(i);
    			if (hl.isTyped() || hl.isExplicit()) {
    				c++;
    			}
    		}
    		return this.labels.size() + c;
    	}

    	public boolean hasTyped() {
    		for (int i = 0; i < this.labels.size(); i++) {
    			HeaderLabelInfo hl = (HeaderLabelInfo)this.labels.get(i);
    			if (hl.isTyped()) {
    				return true;
    			}
    		}
    		return false;
    	}
    }

    /**
     * One Z header label with its kind flags, drop-down values, message boxes and date format type
     * (1 for dates).
     */
    class HeaderLabelInfo {
    	String label;
    	MessageBox promptBox;
    	MessageBox errorBox;
    	boolean typed = false;
    	boolean explicit = false;
    	List values;
        int dateFormatType = 0;

    	HeaderLabelInfo(String label) {
    		this.label = label;
    	}

    	public String getLabel2() {
    		return this.label;
    	}

    	/**
    	 * Text after the first colon, e.g. 'Period:enter date' gives 'enter date', or the whole
    	 * label when there is no colon; getPrefix gives the part before the colon, or null.
    	 */
    	public String getValueLabel() {
    		String labelv = this.label;
    		if (label.indexOf(":") != -1) {
    			labelv = label.substring(label.indexOf(":") + 1);
    		}
    		return labelv;
    	}

        public String getPrefix() {
    		String pre = null;
    		if (label.indexOf(":") != -1) {
    			pre = label.substring(0, label.indexOf(":"));
    		}
        return pre;
    	}

        public void setTyped(boolean f) {
    		this.typed = f;
    	}

    	public boolean isTyped() {
            return this.typed;
    	}

        public void setExplicit(boolean f) {
    		this.explicit = f;
    	}

    	public boolean isExplicit() {
            return this.explicit;
    	}

        public void setValues(List values) {
    		this.values = values;
    	}

    	public List getValues() {
            return this.values;
    	}

        public void setPromptBox(MessageBox box) {
    		this.promptBox = box;
    	}

        public MessageBox getPromptBox() {
    		return this.promptBox;
    	}

        public void setErrorBox(MessageBox box) {
    		this.errorBox = box;
    	}

        public MessageBox getErrorBox() {
    		return this.errorBox;
    	}

        public void setDateFormatType(int t) {
    		this.dateFormatType = t;
    	}

        public int getDateFormatType() {
    		return this.dateFormatType;
    	}

        /**
         * Copies everything except the label text; the values list is shared, not duplicated.
         */
        public void copyTo(HeaderLabelInfo dlabel) {
        	dlabel.setTyped(this.isTyped());
        	dlabel.setExplicit(this.isExplicit());
        	dlabel.setValues(this.getValues());
        	dlabel.setPromptBox(this.getPromptBox());
        	dlabel.setErrorBox(this.getErrorBox());
        	dlabel.setDateFormatType(this.getDateFormatType());
        }
    }

    /**
     * Text and title of a drop-down prompt or error box.
     */
    class MessageBox {
    	String text;
    	String title;

    	MessageBox(String text, String title) {
    		this.text = text;
    		this.title = title;
    	}

    	public String getText() {
    		return this.text;
    	}

    	public String getTitle() {
    		return this.title;
    	}
    }
}

package com.belnonex.xml.xbrl.report.taxonomy;
import com.belnonex.xml.xbrl.convert.XMLSSConverter;
import com.belnonex.xml.xbrl.convert.XMLSSConverterFactory;
import com.belnonex.xml.xbrl.report.taxonomy.csv.XMLSpreadSheetCSVReader;
import com.belnonex.xml.xbrl.report.taxonomy.csv.XMLSpreadSheetCSVWriter;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.swing.res.SwingCommonResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.model.DefaultValueOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.frta.LabelLC3Converter;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.xml.transform.TransformerException;
import org.w3c.dom.Document;
import com.belnonex.xml.xbrl.report.util.TaxonomySetAccessSupport;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMReader;
import com.belnonex.xml.xbrl.xmlss.model.convert.WorkbookConverter;
import com.belnonex.xml.xbrl.xwand.common.Documentation;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import java.io.InputStream;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import com.belnonex.xml.xbrl.report.taxonomy.util.DTSLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.taxeditor2.util.LinkbaseUtils;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.XLinkDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLocator;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import com.belnonex.xml.xbrl.report.taxonomy.util.OverviewLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.common.LinkInformation;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocumentList;
import com.belnonex.xml.xbrl.xwand.common.XLinkDeclList;
import com.belnonex.xml.xbrl.xwand.processor.common.RefToQNameMap;
import com.belnonex.xml.xbrl.xwand.processor.common.XBRLDocToDupPrefixSetMap;
import com.belnonex.xml.xbrl.xwand.processor.taxonomy.XMLSchemaProcessor;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.LabelLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.ReferenceLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ComplexContent;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ContentType;
import java.util.HashMap;
import org.w3c.dom.Element;
import com.belnonex.xml.xbrl.xwand.common.Arc;
import com.belnonex.xml.xbrl.xwand.common.LinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkModelList;
import com.belnonex.xml.xbrl.xwand.common.Locator;
import com.belnonex.xml.xbrl.xwand.common.ResourceLink;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import java.util.Map;
import javax.xml.XMLConstants;
import org.w3c.dom.DocumentFragment;
import org.xml.sax.SAXException;
import com.belnonex.xml.xbrl.util.xwand.common.DType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.FacetList;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleContent;
import com.belnonex.xml.xbrl.report.taxonomy.util.DataTypeLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.LinkRoleLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.ArcroleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.Definition;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.UsedOn;
import java.io.UnsupportedEncodingException;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import java.util.Stack;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.DefinitionLocator;
import com.belnonex.xml.xbrl.xwand.taxonomy.role.RoleTypeList;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.PresentationLocator;
import com.belnonex.xml.xbrl.xwand.common.RelationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationArc;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLink;
import com.belnonex.xml.xbrl.xwand.taxonomy.CalculationLocator;
import java.math.BigDecimal;
import com.belnonex.xml.xbrl.report.taxonomy.util.LabelLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.GenericLabelLoadColumnInfo;
import com.belnonex.xml.xbrl.taxeditor2.util.TaxonomyUtils;
import com.belnonex.xml.xbrl.xwand.common.Anchor;
import com.belnonex.xml.xbrl.xwand.common.IsolatedLinkInformationList;
import com.belnonex.xml.xbrl.xwand.common.LinkList;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceAnchor;
import com.belnonex.xml.xbrl.xwand.user.UserLocator;
import com.belnonex.xml.xbrl.xwand.user.UserNode;
import com.belnonex.xml.xbrl.xwand.user.UserRelationLink;
import com.belnonex.xml.xbrl.xwand.user.UserResource;
import com.belnonex.xml.xbrl.xwand.user.UserXLinkDecl;
import java.util.List;
import java.util.Set;
import org.w3c.dom.Node;
import com.belnonex.xml.xbrl.report.taxonomy.util.ReferenceLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.AttrDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ElementRef;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ModelGroup;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Particle;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.ParticleList;

public class SpreadSheetTaxonomyLoad {


/**
 * Discards every processor event, including fatal ones.
 */
public static class SilentErrorHandler implements com.belnonex.xml.xbrl.xwand.processor.XBRLErrorHandler {

	public void fatalError(
			com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException xpe)
			throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException {

	}

	public void error(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException xpe) 
	
	throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException {

	}

	public void warning(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException xpe)
			throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException {

	}

	public void message(com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException xpe)
			throws com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException {
		
	}
	
  }
	
	/**
	 * Passes every report to the delegate, if there is one. A fatal report is then also thrown, so
	 * that the load stops. SpreadSheetTaxonomyLoadException must be unchecked, because fatalError
	 * declares no exception.
	 */
	private class ErrorHandlerThrowExceptionWhenFatal implements SpreadSheetTaxonomyLoadErrorHandler {
		
		@Override
		public void fatalError(SpreadSheetTaxonomyLoadException e) {
			if (delegate != null)
				delegate.fatalError(e);
			throw e;
		}
		
		@Override
		public void error(SpreadSheetTaxonomyLoadException e) {
			if (delegate != null)
				delegate.error(e);
		}

		@Override
		public void warning(SpreadSheetTaxonomyLoadException e) {
			if (delegate != null)
				delegate.warning(e);
		}
		
		@Override
		public void information(SpreadSheetTaxonomyLoadException e) {
			if (delegate != null)
				delegate.information(e);
		}
		
		SpreadSheetTaxonomyLoadErrorHandler delegate;
		
		ErrorHandlerThrowExceptionWhenFatal(SpreadSheetTaxonomyLoadErrorHandler delegate) {
			this.delegate = delegate;
		}
	}
  
  private class DefaultProgressEventHandler implements TaxonomyReportProgressEventHandler {
	  @Override
	  public void process(int progress, String message) {
		  System.out.println("[Message] " + message + ",  [Progress] " + progress + "%");
	  }
  }

	private TaxonomyReportProgressEventHandler progressHandler = new DefaultProgressEventHandler();

    /** 現在のエラーハンドラ */
    private SpreadSheetTaxonomyLoadErrorHandler errorHandler =
        new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

	private Hashtable schemaTable;

    private ArrayList headerList = null;

	private ArrayList pendingSchemaGroups;

	private Hashtable defLinkbaseTable;

	private Hashtable defLinkTable;

	private Hashtable locTable;

	private Hashtable elementRoleTable;

	private Hashtable elementgrpTable;

	private Hashtable elementnameTable;

	private Hashtable pendingNameTable;

	private Hashtable presentationLinkbaseTable;

	private Hashtable presentationParentsMap;

	private Hashtable nameTable;

	private Hashtable refTable;

	private Hashtable reflinkTable;

	private Hashtable resTable;

	private Hashtable linkTable;

	private Hashtable loc2Table;

	private Hashtable arcfromTable;

	private HashSet pendingLabelResources;

	private Hashtable arctoTable;

    private Hashtable arcTable = null;

	private HashSet pendingGroupParents;

	private LabelLC3Converter lc3Converter = new LabelLC3Converter();

	SpreadSheetTaxonomyLoadOption options = 
		new SpreadSheetTaxonomyLoadOption();

	private String defaultLang = "en";

	private String baseUri = null;

	private String basePath = null;

	private Hashtable contextTable;

	private Hashtable entityTable;

	private Hashtable generalLabelLinkbaseTable;

	private Hashtable labelLinkbaseTable;

	private Hashtable sysIdTable;

	private boolean dpmEnabled = false;

	private boolean dpmSave = false;

	private Hashtable keyTable;

	private Hashtable parseCache;

	private XBRLEntityResolver entityResolver = null;
	
	private boolean excelWorkbook = false;
  
  private DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();

	static {
		MessageCreator.addResourceBundle(SwingCommonResourceKeys.RESOURCE_NAME);
	}

	public SpreadSheetTaxonomyLoad() {
		lc3Converter.setLC3ConnectiveWordDrop(false);
		lc3Converter.setOnlyAlphaNumericChar(true);
		// Overrides the field's initial "en".
		defaultLang = "ja";

		String usedefaultnsstr = System.getProperty("com.belnonex.xml.xbrl.report.taxonomy.useDefaultNamespace");
		if ("no".equals(usedefaultnsstr))
			this.useDefaultNamespace = false;

		String dpmenablestr = System.getProperty("com.belnonex.xml.xbrl.convert.dpm");
		if ("yes".equals(dpmenablestr))
			this.dpmEnabled = true;
		
		String dpmsavestr = System.getProperty("com.belnonex.xml.xbrl.convert.dpm.save");
		if ("yes".equals(dpmsavestr))
			this.dpmSave = true;
	}

	/**
	 * Field initializers run before the constructor body, even though this one is written after
	 * it. The "no" property check therefore is not overwritten.
	 */
	private boolean useDefaultNamespace = true;

	public void setOption(SpreadSheetTaxonomyLoadOption options) {
		this.options = options;
		// Replaces the converter that was set up in the constructor, so those two settings no
		// longer apply after this call.
		this.lc3Converter = this.options.getElementNameFormat();
		this.defaultLang = this.options.getKeyLanguageCode();
		// DPM that was switched on by a system property stays on, whatever the option says.
		this.dpmEnabled = this.dpmEnabled ? this.dpmEnabled : this.options.isLoadDataPointModel();
		this.entityResolver = this.options.getXBRLEntityResolver();
	}

	public void setProgressEventHandler(TaxonomyReportProgressEventHandler progressHandler) {
		// Null is ignored, and the current handler is kept.
		if (progressHandler == null)
			return;
		this.progressHandler = progressHandler;
	}

	public void setErrorHandler(SpreadSheetTaxonomyLoadErrorHandler errorHandler) {
		if (errorHandler == null)
			return;
		// The handler is wrapped so that fatal errors still stop the load.
		this.errorHandler = new ErrorHandlerThrowExceptionWhenFatal(errorHandler);
	}

	public TaxonomySet loadReport(String reportpath) {
		// Picks the reader from the extension found anywhere in the path. Any other file is read
		// as XML Spreadsheet.
		if(reportpath.indexOf(".xlsx") != -1 || reportpath.indexOf(".xlsm") != -1)
			excelWorkbook = true;
		try {
			reportProgress(0, "Loading XML SS file.");
			XBRLProcessor processor = XWandUtils.createXBRLProcessor();
			processor.setErrorHandler(new SilentErrorHandler());
			TaxonomySet ts = processor.newTaxonomySet();
			// All tables are recreated for each load, so one instance can be reused without
			// keeping state from an earlier report.
			initMaps();
			FileInputStream fis = new FileInputStream(reportpath);
			Workbook revdata = null;
			if(this.excelWorkbook)
				revdata = readXlsxWorkbook(fis);
			else
				revdata = readWorkbook(fis);
			if (revdata == null)
				return null;

			try {
				baseUri = URIUtils.toAbsoluteURLString(reportpath);
				// With no output path set, output goes relative to the report's own location.
				basePath = this.options.getOutputPath() != null && this.options.getOutputPath().length() != 0 ? URIUtils.toAbsoluteURIString(this.options.getOutputPath())
						: baseUri;
			}
			catch (Exception e) {
				return null;
			}

			// Without an explicit setting, a worksheet named "schemas" turns on Data Point Model
			// conversion.
			if (!this.dpmEnabled)	// if Data Point Model is not enabled yet, check the setting and use DPM if there is "schemas" worksheet. 
				this.dpmEnabled = hasSchemasSheet(revdata);

			if (this.dpmEnabled) {
				XMLSSConverter conv = XMLSSConverterFactory.newInstance().newXMLSSConverter("DataPointModel");
				if (conv == null) {
					return null;
				}
				// The conversion must happen before loadWorkbook, which only sees the converted
				// workbook.
				revdata = conv.convertToXMLSS(revdata);
				if (this.dpmSave) {
					String outputPath = getConvertedOutputPath(reportpath);
					saveWorkbook(revdata, outputPath);
				}
			}

			loadWorkbook(ts, revdata);

			return ts;
		} catch (FileNotFoundException e) {
			errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(null, -1, -1, e.getMessage()));
			return null;
		}
	}

	private boolean hasSchemasSheet(Workbook data) {
		boolean result = false;
		WorksheetList worksheets = data.getWorksheets();
		if (worksheets == null || worksheets.size() <= 0)
			return result;
		// Only sheet positions 0 through 9 are checked, and the name must match "schemas" exactly.
		for (int wink = 0; wink < 10 && wink < worksheets.size(); wink++) {
			Worksheet ws = worksheets.get(wink);
			if (ws != null && ws.getName().equals("schemas")) {
				result = true;
				break;
			}
		}
		return result;
	}

	private void saveWorkbook(Workbook data, String outputPath) {
		try {
			FileOutputStream fos = null;
			fos = new FileOutputStream(outputPath);

			XMLServiceManager xsm = new XMLServiceManager();
			Document doc = xsm.newDocument();

			XMLSpreadSheetDOMWriter.write(doc, data);
			try {
				xsm.output(fos, doc);
			} catch (TransformerException e) {
				e.printStackTrace();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		} catch (FileNotFoundException fnfe) {
			errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(null, -1, -1, fnfe.getMessage()));
		}
	}

	private String getConvertedOutputPath(String reportpath) {
		String dir = URIUtils.getFolderPath(reportpath);
		// Uses a fixed file name in the report's folder, so each save replaces the one before.
		File out = new File(dir, "convertedXMLSS.xml");
		return out.getPath();
	}

	public TaxonomySet loadReportFromCSV(String reportpath) {
		try {
			reportProgress(0, "Loading XML SS file.");
			XBRLProcessor processor = XWandUtils.createXBRLProcessor();
			processor.setErrorHandler(new SilentErrorHandler());
			TaxonomySet ts = processor.newTaxonomySet();
			initMaps();
			File path = new File(reportpath);
			if (!path.exists()) {
				errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(null, -1, -1,
						MessageCreator.createMessage("swing.errFolderNotFound", new String[] { reportpath })));
				return null;
			}
			XMLSpreadSheetCSVReader csvreader = new XMLSpreadSheetCSVReader();
			Workbook revdata = null;
			revdata = csvreader.read(path);
			if (revdata == null)
				return null;
			try {
				baseUri = URIUtils.toAbsoluteURLString(reportpath);
				basePath = this.options.getOutputPath() != null && this.options.getOutputPath().length() != 0 ? URIUtils.toAbsoluteURIString(this.options.getOutputPath())
						: baseUri;
			}
			catch (Exception e) {
				return null;
			}
			loadWorkbook(ts, revdata);

			return ts;
		} catch (SpreadSheetTaxonomyLoadException e) {
			throw e;
		} catch (Exception e) {
			errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(null, -1, -1, e.getMessage()));
			return null;
		}
	}

	public boolean loadReportToCSV(File path, String reportfile) {
		try {
			reportProgress(0, "Loading XML SS file.");
			XBRLProcessor processor = XWandUtils.createXBRLProcessor();
			processor.setErrorHandler(new SilentErrorHandler());
			processor.newTaxonomySet();
			initMaps();
			FileInputStream fis = new FileInputStream(reportfile);
			Workbook revdata = null;
			// Always reads XML Spreadsheet, whatever the file extension is.
			revdata = readWorkbook(fis);
			if (revdata == null) {
				return false;
			}
			XMLSpreadSheetCSVWriter csvwriter = new XMLSpreadSheetCSVWriter();
			csvwriter.createCSV(path, revdata);
			return true;
		} catch (FileNotFoundException e) {
			errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(null, -1, -1, e.getMessage()));
			return false;
		}		
	}

	private void initMaps() {
		schemaTable = new Hashtable();
		headerList = new ArrayList();
		pendingSchemaGroups = new ArrayList();
		defLinkbaseTable = new Hashtable();
		defLinkTable = new Hashtable();
		locTable = new Hashtable();
		elementRoleTable = new Hashtable();
		elementgrpTable = new Hashtable();
		elementnameTable = new Hashtable();
		pendingNameTable = new Hashtable();
		presentationLinkbaseTable = new Hashtable();
		presentationParentsMap = new Hashtable();
		nameTable = new Hashtable();
		refTable = new Hashtable();
		reflinkTable = new Hashtable();
		resTable = new Hashtable();
		pendingLabelResources = new HashSet();
		linkTable = new Hashtable();
		loc2Table = new Hashtable();
		arcfromTable = new Hashtable();
		arctoTable = new Hashtable();
		arcTable = new Hashtable();
		pendingGroupParents = new HashSet();

		contextTable = new Hashtable();

		generalLabelLinkbaseTable = new Hashtable();

		labelLinkbaseTable = new Hashtable();

		sysIdTable = new Hashtable();

		keyTable = new Hashtable();

		entityTable = new Hashtable();

		parseCache = new Hashtable();

		schemasByPrefix = new Hashtable<String, XMLSchema>();
		pendingEntries = new ArrayList();
		groupKeyMap = new Hashtable<String, Linkbase>();
		conceptNames = new Hashtable<ElementDecl,PresentationLink>();
		resourceCache = new Hashtable();
		arcCache = new Hashtable();
		mapping = new Hashtable();
		labelLocatorMap = new Hashtable();
		elementTable = new Hashtable();
		labelLinkbases = new Hashtable();
		keyedMap = new Hashtable();
		definitionLinkbases = new Hashtable();
		calculationLinkbases = new Hashtable();
		existDocList = new HashSet();
		contextMap = new Hashtable();
		entityMap = new Hashtable();
		genericLabelLinkbases = new Hashtable();
		columnIndexes = new Hashtable();
		linkbasesBySysId = new Hashtable();
		locatorsByXLinkDecl = new Hashtable();
		fileMap = new Hashtable();
		labelMapBySchema = new Hashtable();
		definitionMap = new Hashtable();
		elementPrefixByName = new Hashtable();
		definitionLinksByDecl = new Hashtable();
		locatorsByLinkDecl = new Hashtable();
		keyMap = new Hashtable<XLinkDecl, Hashtable<ElementDecl,PresentationLocator>>();
		processedSet = new HashSet<String>();
	}

	/**
	 * Maps stages 0 to 15 onto 5% to 95%. Stage 0 gives 5, stage 8 gives 53, and stage 15 gives
	 * 95. Any later stage is held at 95.
	 */
	private void reportProgress(int stage, String reportprogress) {
		final int maxState = 15;
		int progress = 5 + 90 * stage / maxState;
		if (progress > 95)
			progress = 95;
		progressHandler.process(progress, reportprogress);
	}

	/**
	 * Returns the 0-based column of the first cell whose text equals any of the headers, or -1 if
	 * none does. Index gaps and MergeAcross spans are counted. Example: a matching cell with index
	 * 3 gives 2.
	 */
	public static int getHorizontalOffset(Row row, String[] headers) {
		int preindex = 0;
		for (int j = 0; j < row.size(); j++) {
			Cell cell = row.get(j);
			String value = cell.getValue();
			int index = cell.getIndex() - 1;
			if (index > preindex) 
				preindex = index;
			for (int k = 0; k < headers.length; k++) {
				if (headers[k].equals(value)) {
					return preindex;
				}
			}
			int mergeAcross = cell.getMergeAcross();	
			if (mergeAcross > 0)
				preindex = preindex + mergeAcross;
			preindex++;
		}
		return -1;
	}

	/**
	 * Returns the style of the first column whose running 0-based index reaches cellIndex, or ""
	 * when no column does.
	 */
	private static String getStyleIdForColumn(Table worksheetData, int cellIndex) {
		String styleId = "";
		ColumnList cols = worksheetData.getCols();
		int index = 0;
		for (int i = 0; i < cols.size(); i++) {
			Column col = cols.get(i);
			int colIndex = col.getIndex() - 1;
			if (colIndex > index)
				index = colIndex;
			if (index >= cellIndex) {
				styleId = col.getStyleID();
				break;
			}
		}
		return styleId;
	}
	
	private String[] readStringArray(int horzoffset, int ncolumns, Row row, Table worksheetData, StyleTable styles, String sheetname, int rownum ) {
		return getStringArrayFromRow(horzoffset, ncolumns, row, worksheetData, styles, sheetname, rownum, options, errorHandler);
	}
	
    /**
     * Splits a row into exactly ncolumns strings, with the column at horzoffset as slot 0. Cell
     * indexes are 1-based and may jump over blank cells. Skipped slots become "", and a merged
     * cell's value is copied into every column it spans. Returns null when no cell in range has a
     * non-empty value. Example: horzoffset 2, ncolumns 3, first cell at index 4 gives value[0]=""
     * and puts the cell into value[1].
     */
    public static String[] getStringArrayFromRow(int horzoffset, int ncolumns, Row row, Table worksheetData, StyleTable styles, String sheetname, int rownum, SpreadSheetTaxonomyLoadOption options, SpreadSheetTaxonomyLoadErrorHandler errorHandler) {
		String[] value = new String[ncolumns];
		// cellIndex starts negative so that cells left of the offset move the position forward but
		// are never stored.
		int cellIndex = 0 - horzoffset;
		int size = row.size();
		boolean isEmptyRow = true;
		for (int i = 0; i < size; i++) {
			Cell cell = row.get(i);
			String cellvalueorg = cell.getValue();
			String cellvalue = cellvalueorg;
			if("DateTime".equals(cell.getType())){
				String styleid = cell.getStyleID();
				// A cell with no style of its own falls back to the style of its column.
				if( styleid.length() == 0 )
					styleid = getStyleIdForColumn(worksheetData, i);
				Style style = styles.getStyle(styleid);
				// Only dates whose style pattern is exactly yyyy-mm-dd are cut to their first 10
				// characters, dropping any time part. Other DateTime cells are kept unchanged.
				if( style != null && style.isNumberFormat() && style.getNumberFormatPattern().equals("yyyy\\-mm\\-dd") ){
					cellvalue = cellvalueorg.length() <= 10 ? cellvalueorg : cellvalueorg.substring(0, 10); 
				}
			}
			// Relative 1-based position. Example: index 4 with offset 2 gives 2, which is slot 1.
			int tempIndex = cell.getIndex() - horzoffset;
			// A cell past the last expected column ends the row. A warning is raised only when
			// detailed warnings are on, and the remaining slots are padded with "".
			if (tempIndex > ncolumns) {
				if( options.isOutputDetailedWarning() )
					errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(sheetname, rownum, -1, "Exceed number of columns. Expected=" + ncolumns + ", index=" + (tempIndex + horzoffset) + ". Ignore value. value = " + cellvalue )
						);
				for (int j = (cellIndex >= 0 ? cellIndex : 0); j < ncolumns; j++)
					value[j] = "";
				if (isEmptyRow)
					return null;
				else
					return value;
			}
			if (tempIndex > cellIndex) {
				int start = cellIndex >= 0 ? cellIndex : 0;
				for (int j = start; j < tempIndex - 1; j++) {
					value[j] = "";
				}
				cellIndex = tempIndex - 1;
			}
			if ( cellIndex >= ncolumns) {
				if( options.isOutputDetailedWarning() )
					errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(sheetname, rownum, -1, "Exceed number of columns. Expected=" + ncolumns + ". Ignored following value. value = " + cellvalue )
						);
				if (isEmptyRow)
					return null;
				else
					return value;
			}
			if (cellIndex >= 0) {
				if (cellvalue != null && cellvalue.length() > 0)
					isEmptyRow = false;
				value[cellIndex] = cellvalue;
			}
			cellIndex++;
			// Each merged column gets the same value, but only until ncolumns is reached.
			int mergeAcross = row.get(i).getMergeAcross();
			if (mergeAcross > 0) {
				for (int j = 0; j < mergeAcross; j++) {
					if (cellIndex >= ncolumns) {
						if( options.isOutputDetailedWarning() )
							errorHandler.warning(
								new SpreadSheetTaxonomyLoadException(sheetname, rownum, -1,
										"Exceed number of columns. Expected=" + ncolumns + ". Ignored following value. value = " + cellvalue )
								);
						if (isEmptyRow)
							return null;
						else
							return value;
					}
					if (cellIndex >= 0) {
						value[cellIndex] = cellvalue;
					}
					cellIndex++;
				}
			}
		}
		// A row whose in-range cells are all empty yields null rather than an array of blanks.
		if (isEmptyRow)
			return null;
		// rest is empty
		for (int i = cellIndex; i < ncolumns; i++)
			value[i] = "";
		return value;
	}

	/**
	 * Returns {namespace, localName}, or null when the colon is first or last or the prefix is
	 * unknown. No prefix, xs and xsd all mean XML Schema. Prefixes that are not built in are
	 * looked up in schemaTable. Only the first colon splits the name, so "a:b:c" has local name
	 * "b:c".
	 */
	private String[] parseQName(String qname) {
		String ns = "";
		String localname = "";
		String preq = "";
		String[] result = new String[2];
		int sepPos = qname.indexOf(':');
		if (sepPos == 0 || sepPos == qname.length() - 1)
			return null;
		if (sepPos < 0) {
			localname = qname;
		}
		else {
			preq = qname.substring(0, sepPos);
			localname = qname.substring(sepPos + 1);
		}
		if ("".equals(preq) || "xsd".equals(preq) || "xs".equals(preq))
			ns = "http://www.w3.org/2001/XMLSchema";
		else if ("link".equals(preq) || "xbrll".equals(preq))
			ns = "http://www.xbrl.org/2003/linkbase";
		else if ("xbrli".equals(preq))
			ns = "http://www.xbrl.org/2003/instance";
		else if ("xbrldt".equals(preq))
			ns = "http://xbrl.org/2005/xbrldt";
		else if ("gen".equals(preq))
			ns = "http://xbrl.org/2008/generic";
		else if ("label".equals(preq))
			ns = "http://xbrl.org/2008/label";
		else if ("reference".equals(preq))
			ns = "http://xbrl.org/2008/reference";
		else {
			XMLSchema schema = (XMLSchema) schemaTable.get(preq);
			if (schema == null)
				return null;
			ns = schema.getTargetNamespace();
		}
		result[0] = ns;
		result[1] = localname;
		return result;
	}

	/**
	 * Collects the text inside parentheses and ignores all text outside them. An inner "(" is kept
	 * as a character, and the first ")" closes the group. Empty groups are dropped. Example:
	 * "(a)()(b(c)d)" gives {"a", "b(c"}.
	 */
	private String[] extractParenthesizedValues(String str) {
		if (str.length() <= 0)
			return new String[0];
		boolean isInsideParen = false;
		String buffer = "";
		ArrayList array = new ArrayList();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '(') {
				if (!isInsideParen)
					isInsideParen = true;
				else
					buffer += c;
			} else if (c == ')') {
				if (isInsideParen) {
					isInsideParen = false;
					if (buffer.length() > 0)
						array.add(buffer);
					buffer = "";
				}
			} else {
				if (isInsideParen)
					buffer += c;
			}
		}
		String[] result = new String[array.size()];
		for (int i = 0; i < array.size(); i++) {
			result[i] = (String) array.get(i);
		}
		return result;
	}

	// helper methods

	private XMLSchema findSchemaBySystemId(String uri) {
		if (uri == null)
			return null;
		Enumeration em = schemaTable.elements();
		while (em.hasMoreElements()) {
			XMLSchema schema = (XMLSchema) em.nextElement();
			if (uri.equals(schema.getSystemId()))
				return schema;
		}
		return null;
	}

	/**
	 * With several matching schemas, the one returned depends on Hashtable enumeration order.
	 */
	private XMLSchema findSchemaByNamespace(String ns) {
		if (ns == null)
			return null;
		Enumeration em = schemaTable.elements();
		while (em.hasMoreElements()) {
			XMLSchema schema = (XMLSchema) em.nextElement();
			if (ns.equals(schema.getTargetNamespace()))
				return schema;
		}
		return null;
	}

	/**
	 * The string is split on whitespace into QNames. A QName that cannot be resolved is reported
	 * as an error and left out, so the result can be shorter than the token count.
	 */
	private String[][] parseUsedOn(String str, String sheet, int i, int j) {
		StringTokenizer st = new StringTokenizer(str);
		ArrayList array = new ArrayList();
		while (st.hasMoreTokens()) {
			String role = st.nextToken();
			String[] tmp = parseQName(role);
			if (tmp == null) {
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(sheet, i, j, "One of the qnames could not be parsed correctly. Skip putting QName to UsedOn. QName = " + role)
					);
				continue;
			}
			array.add(tmp);
		}
		String[][] returned = new String[array.size()][2];
		for (int k = 0; k < array.size(); k++) {
			returned[k] = (String[]) array.get(k);
		}
		return returned;
	}

	private boolean isValidWorkbook(Workbook workbook) {
		return true;
	}

	/**
	 * Matching is case-sensitive, and sheets are returned in workbook order.
	 */
	private ArrayList findWorksheetsByPrefix(String prefix, Workbook workBook) {
		ArrayList dest = new ArrayList();
		if (workBook != null) {
			WorksheetList worksheets = workBook.getWorksheets();
			for (int i = 0; i < worksheets.size(); i++) {
				Worksheet ws = worksheets.get(i);
				if (ws.getName().startsWith(prefix))
					dest.add(ws);
			}
		}
		return dest;
	}

	private Worksheet findWorksheetByName(String name, Workbook workBook) {
		if (workBook == null)
			return null;
		WorksheetList worksheets = workBook.getWorksheets();
		for (int i = 0; i < worksheets.size(); i++) {
			Worksheet ws = worksheets.get(i);
			if (name.equals(ws.getName()))
				return ws;
		}
		return null;
	}

	private Hashtable<String, XMLSchema> schemasByPrefix = null;

    private ArrayList pendingEntries = null;
	private Hashtable<String, Linkbase> groupKeyMap = null;
	private Hashtable<ElementDecl,PresentationLink> conceptNames = null;
    private Hashtable resourceCache = null, arcCache = null, mapping = null;

    private Hashtable labelLocatorMap = null;

    private Hashtable elementTable = null, labelLinkbases = null;

    private Hashtable keyedMap = null;

    /**
     * Reads an XML spreadsheet document from the specified input stream into a workbook.
     * Returns null when the stream is null or the document could not be read.
     */
    private Workbook readWorkbook(InputStream in){
        XMLServiceManager sm = new XMLServiceManager();
        org.w3c.dom.Document xbrlDoc = null;
        try {
            if(in != null){
                // The stream is parsed into a DOM first. Any failure in parsing or reading is
                // mapped to a single fatal error without row or column.
                xbrlDoc = sm.parse(in);
                return XMLSpreadSheetDOMReader.read(xbrlDoc);
            }else{
                return null;
            }
        } catch (Exception e){
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(null, -1, -1, "Could not load specified XML file."));
        }
        // Reached only when the error handler returns instead of throwing.
        return null;
    }

    private Workbook readXlsxWorkbook(InputStream in){
        Workbook wb = null;

        XSSFWorkbook xssfWb = null;
        try{
            xssfWb = new XSSFWorkbook(in);

            WorkbookConverter converter = new WorkbookConverter();
            // Style conversion is switched on so the converted workbook carries a style table,
            // which loadWorkbook passes to every sheet loader.
            converter.setProperty("com.belnonex.xml.xbrl.xmlss.model.convert.style_convert", "yes");
            wb = converter.XSSFToXMLSS(xssfWb);

            xssfWb = null;
        }catch(IOException ioe){
        }

        return wb;
    }


    /**
     * Load taxonomy from workbook document.
     */
    private boolean loadWorkbook(TaxonomySet taxonomySet, Workbook wb){
        // An invalid workbook stops the load before any sheet is read, so the taxonomy set is left
        // untouched.
        if(isValidWorkbook(wb) == false){
            return false;
        }

        StyleTable styleTable = wb.getStyles();

        Worksheet worksheet = null;
        ArrayList worksheets = null;

        // Each step takes the next number whether or not its sheet exists, so a given step always
        // reports the same number. DTS is 1, Parts 2, and so on. Only the early returns cut the
        // sequence short.
        int i = 1;
        reportProgress(i++, "Processing DTS Sheet Information");
        // DTS is the one sheet that is always required. Every other step runs inside this branch,
        // so nothing is loaded without it.
        worksheet = findWorksheetByName("DTS", wb);
        if(worksheet != null){
            loadWorksheet(worksheet, taxonomySet, styleTable);

            reportProgress(i++, "Processing Parts Sheet Information");
            worksheet = findWorksheetByName("Parts", wb);
            if(worksheet != null){
                loadParts(worksheet, taxonomySet, styleTable);
            }else{
                // A missing Parts sheet is reported as an error, not a fatal one, and loading goes
                // on without part information.
                errorHandler.error(new SpreadSheetTaxonomyLoadException("Parts", -1, -1,
                    "No sheet found. No part information created. This may cause difficulty of reference link load process."));
            }

            reportProgress(i++, "Processing Other Global Definitions Sheet Information");
            worksheet = findWorksheetByName("Other Global Definitions", wb);
            if(worksheet != null){
                warnOtherGlobalDefinitions(worksheet, taxonomySet);
            }

            // Sheets are loaded in a fixed order. Arcrole, role and simple types come before the
            // linkbase sheets, which the messages below say depend on these definitions.
            reportProgress(i++, "Processing ArcroleTypes Sheet Information");
            worksheet = findWorksheetByName("ArcroleTypes", wb);
            if(worksheet != null){
                loadArcroleTypes(worksheet, taxonomySet, styleTable);
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("ArcroleTypes", -1, -1,
                    "No sheet found. ArcroleType definition will not be created. This affects linkbase load process."));
            }


            reportProgress(i++, "Processing RoleTypes Sheet Information");
            worksheet = findWorksheetByName("RoleTypes", wb);
            if(worksheet != null){
                loadRoleTypes(worksheet, taxonomySet, styleTable);

                // These two lists are filled only when a RoleTypes sheet exists. Otherwise they
                // keep their earlier value, which is null on a fresh instance.
                headerList = TaxonomySetAccessSupport.getRoleUsedInLabelLink(taxonomySet);
                pendingEntries = TaxonomySetAccessSupport.getRoleUsedInGenericLabel(taxonomySet);

            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("RoleTypes", -1, -1,
                    "No sheet found. RoleType definition will not be created. This affects linkbase load process."));
            }

            reportProgress(i++, "Processing SimpleTypes Sheet Information");
            worksheet = findWorksheetByName("SimpleTypes", wb);
            if(worksheet != null){
                loadSimpleTypes(worksheet, taxonomySet, styleTable);
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("SimpleTypes", -1, -1,
                    "No sheet found. SimpleTypes definition will not be created. This affects linkbase load process."));
            }

            reportProgress(i++, "Processing Other Element Declaration Sheet Information");
            worksheet = findWorksheetByName("Other Element Decls", wb);
            if(worksheet != null){
                loadOtherElementDecls(worksheet, taxonomySet, styleTable);
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Other Element Decls", -1, -1,
                    "No sheet found. If element declarations other than item/tuple/part is required, create the sheet or define later."));
            }

            // The Concepts sheet may be absent only when an Overview sheet was loaded. The same
            // flag is passed on to the concept, label and reference loaders.
            boolean hasOverview = false;
            reportProgress(i++, "Processing Overview Sheet Information");
            worksheet = findWorksheetByName("Overview", wb);
            if(worksheet != null){
                loadOverviewSheet(worksheet, taxonomySet, styleTable);
                hasOverview = true;
            }

            reportProgress(i++, "Processing Concepts Sheet Information");
            worksheet = findWorksheetByName("Concepts", wb);
            if(worksheet != null){
                loadWorksheet(worksheet, taxonomySet, styleTable, hasOverview);
            }else{

                if(hasOverview == false){
                    // This is the only required sheet besides DTS. When both it and Overview are
                    // missing, the load stops and false is returned.
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("Concepts", -1, -1,
                        "This required sheet can not be  found. Stop loading."));
                    return false;
                }
            }

            reportProgress(i++, "Processing ComplexTypes Sheet Information");
            worksheet = findWorksheetByName("ComplexTypes", wb);
            if(worksheet != null){
                loadComplexTypes(worksheet, taxonomySet, styleTable);
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("ComplexTypes", -1, -1,
                    "No sheet found. ComplexTypes definition will not be created. This affects linkbase load process."));
            }

            reportProgress(i++, "Processing Linkbase Summary Sheet Information");
            worksheet = findWorksheetByName("Linkbase Summary", wb);
            if(worksheet != null){
                skipLinkbaseSummary(worksheet, taxonomySet);
            }

            reportProgress(i++, "Processing Definition Link Sheet Information");
            // Several sheets can share a prefix. Each one found is loaded in the order returned,
            // and an empty list only produces an information message.
            worksheets = findWorksheetsByPrefix("Definition Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadDefinitionLinks((Worksheet)worksheets.get(ns), taxonomySet, styleTable);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Definition Link", -1, -1,
                    "No sheet found. No definition link information is created."));
            }

            reportProgress(i++, "Processing Presentation Link Sheet Information");
            worksheets = findWorksheetsByPrefix("Presentation Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadPresentationSheet((Worksheet)worksheets.get(ns), taxonomySet, styleTable);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Presentation Link", -1, -1,
                    "No sheet found. No presentation link information is created."));
            }

            reportProgress(i++, "Processing Calculation Link Sheet Information");
            worksheets = findWorksheetsByPrefix("Calculation Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadCalculationSheet((Worksheet)worksheets.get(ns), taxonomySet, styleTable);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Calculation Link", -1, -1,
                    "No sheet found. No calculation link information is created."));
            }


            reportProgress(i++, "Processing Label Link Sheet Information");
            worksheets = findWorksheetsByPrefix("Label Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadLabels((Worksheet)worksheets.get(ns), taxonomySet, styleTable, hasOverview);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Label Link", -1, -1,
                    "No sheet found. No label link information is created."));
            }


            reportProgress(i++, "Processing Reference Link Sheet Information");
            worksheets = findWorksheetsByPrefix("Reference Link", wb);
            if(worksheets.size() > 0){
                for(int ns = 0; ns < worksheets.size(); ns++){
                    loadReferenceLinks((Worksheet)worksheets.get(ns), taxonomySet, styleTable, hasOverview);
                }
            }else{
                errorHandler.information(new SpreadSheetTaxonomyLoadException("Reference Link", -1, -1,
                    "No sheet found. No reference link information is created."));
            }

            // Tuple content is built from presentation links, so it must come after the
            // presentation sheets are loaded. The step is still numbered when the option is off.
            reportProgress(i++, "Generating Tuple Content Model From Presentation Link");
            if(options.isCreateTupleContentFromPresentation()){
                processRootPresentationLinks(taxonomySet);
            }


            reportProgress(i++, "Processing Generic Label Sheet Information");
            // A missing Generic Label sheet is silently skipped.
            worksheet = findWorksheetByName("Generic Label", wb);
            if(worksheet != null){
                loadLabelSheet(worksheet, taxonomySet, styleTable);
            }
        }else{
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("DTS", -1, -1,
                "This required sheet can not be  found. Stop loading."));
            return false;
        }


        return true;

    }


    private void addDocumentations(Linkbase linkbase, String[][] docs, String type, int rowIndex){

        // docs[0] holds languages and docs[1] the matching values, one column per entry. The count
        // comes from the language row, so the value row must be at least as long.
        int length = docs[0].length;
        for(int ns = 0; ns < length; ns++){
            String lang = docs[0][ns];
            String value = docs[1][ns];
            // Null or empty values add no documentation, so blank columns are skipped.
            if(value != null && value.length() > 0){
                Documentation doc = linkbase.createDocumentation();
                // "(unspecified)", an empty string or null leaves the language unset on the
                // documentation.
                if(lang != null && lang.equals("(unspecified)") == false && lang.length() != 0){
                    doc.setLanguage(lang);
                }
                doc.setValue(value);
                linkbase.addDocumentation(doc);
            }
        }
    }
    private Hashtable definitionLinkbases = null;
    private Hashtable calculationLinkbases = null;
    private HashSet existDocList = null;
    private Hashtable contextMap = null;
    private Hashtable entityMap = null;
    private Hashtable genericLabelLinkbases = null;
    private Hashtable columnIndexes = null;
    private Hashtable linkbasesBySysId = null;

    private void loadWorksheet(Worksheet sheet, TaxonomySet taxonomySet, StyleTable styleTable) {
        Table table = sheet.getTable();
        RowList rows = table.getRows();

        ArrayList schemaRefs = new ArrayList();
        ArrayList definitionRefs = new ArrayList();
        ArrayList presentationRefs = new ArrayList();
        ArrayList calcAndGenericRefs = new ArrayList();
        ArrayList labelRefs = new ArrayList();
        ArrayList referenceRefs = new ArrayList();
        ArrayList formulaRefs = new ArrayList();
        Hashtable schemasBySystemId = new Hashtable();

        final String sheetName = "DTS";

        DTSLoadColumnInfo columnInfo = new DTSLoadColumnInfo();
        String[][] documentationInformation;

        int columnCount = 0;

        int lineNumber = 0;
        String[] cells = null;
        Row headerRow = null;
        int i, ii, j;
        boolean headerFinal = false;
        int horizontalOffset = -1;
        // First pass only finds the column where the header keywords start. -1 means no row
        // matched.
        for (i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            horizontalOffset = getHorizontalOffset(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_DTS);
            if (horizontalOffset >= 0) break;
        }
        if (horizontalOffset < 0) {
            //Could not find out offset of header. Check the sheet.
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            // Without a header offset no column can be located, so the sheet is skipped with only
            // a warning.
            return;
        }
        for (i = 0; i < rows.size(); i++) {
            Row row = rows.get(i);
            ++lineNumber;
            //Follow the row's own index where rows were skipped
            if (lineNumber < row.getIndex()) {
                // Rows can be missing from the list, so the line number jumps to the row's own
                // index; i only counts list positions. Example: rows stored at sheet lines 1, 2
                // and 5 give i = 2 but lineNumber = 5 for the third row.
                lineNumber = row.getIndex(); //DO NOT use i!!
            }
            //Ignore empty row
            if (row.size() < 1) continue;

            // The header may take one row or two. A row returning -2 or -1 is held in headerRow
            // and the next row is parsed together with it. Once the result is 0 the header is
            // closed and columnCount is fixed for every data row after it.
            if (!headerFinal) {
                if (headerRow == null) {
                    switch (columnInfo.parseHeader(row, horizontalOffset, sheetName, lineNumber)) {
                        case 0:
                        // Any code not listed below is treated like 0 and closes the header.
                        default:
                            headerFinal = true;
                            columnCount = columnInfo.getColumnCount();
                            break;
                        case -1: //Has documentation language header but no language name header found
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Header with documentation column found but NO language header. Skip this line."));
                            headerRow = row;
                            break;
                        case -2: //Normal header line found
                            headerRow = row;
                            break;
                        case -3: //Duplicate header line found
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Duplicate header column found. Check the sheet."));
                            return;
                    }
                } else {
                    // Two-row parse. A -3 aborts the sheet. Any other nonzero result drops the
                    // held row and parses the current row alone, so it can become the new first
                    // header row.
                    switch (columnInfo.parseHeader(headerRow, row, horizontalOffset, sheetName, lineNumber)) {
                        case 0:
                            headerFinal = true;
                            columnCount = columnInfo.getColumnCount();
                            break;
                        case -3: //Duplicate header line found
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Duplicate header column found. Check the sheet."));
                            return;
                        default:
                            switch (columnInfo.parseHeader(row, horizontalOffset, sheetName, lineNumber)) {
                                case -3: //Duplicate header line found
                                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Duplicate header column found. Check the sheet."));
                                    return;
                                case -1: //Has documentation language header but no language name header found
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Header with documentation column found but NO language header. Skip this line."));
                                    headerRow = row;
                                    break;
                                case -2: //Normal header line found
                                    headerRow = row;
                                    break;
                                default:
                                    headerFinal = true;
                                    columnCount = columnInfo.getColumnCount();
                                    break;
                            }
                    }
                }
                // Header rows never reach the data handling below.
                continue;
            }

            // A null result means the row could not be read into cells and is skipped.
            cells = readStringArray(horizontalOffset, columnCount, row, table, styleTable, sheetName, i);
            if (cells == null)
                continue;

            //Check exist column is specified
            boolean existSpecified = columnInfo.isExistSpecified(cells);

            //Process ignore comment line. If existSpecified is true, skip this procedure
            if (!existSpecified) {
                if (columnInfo.isSkipLine(cells)) {
                    continue;
                }
            }

            //Read definition file line
            String[] defaultValues = columnInfo.getDTSDefintion(cells);
            documentationInformation = columnInfo.getDocumentationInformation(cells);

            // Fixed positions in the definition array: 1 file type, 2 target namespace, 3 prefix,
            // 4 system id, 5 reference-from list, 6 elementFormDefault, 7 attributeFormDefault.
            String filetype = defaultValues[1];
            String systemId = defaultValues[4];
            String referenceFrom = defaultValues[5];
            // Splits on commas and spaces. "a.xsd, b.xsd" gives two entries, and an empty string
            // gives a zero-length array.
            StringTokenizer st = new StringTokenizer(referenceFrom, ", ");
            String[] referenceFromList = new String[st.countTokens()];
            j = 0;
            while (st.hasMoreTokens()) {
                String temp = st.nextToken();
                referenceFromList[j++] = temp.trim();
            }

            if ("XML Schema".equals(filetype)) {
                String targetnamespace = defaultValues[2];
                String prefix = defaultValues[3];
                String elementFormDefault = defaultValues[6];
                // Blank form-default cells fall back to "qualified" for elements and "unqualified"
                // for attributes.
                if (elementFormDefault == null) elementFormDefault = "qualified";
                String attributeFormDefault = defaultValues[7];
                if (attributeFormDefault == null) attributeFormDefault = "unqualified";

                if (systemId == null || systemId.length() == 0) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, horizontalOffset + columnInfo.getSystemIdColPos() + 1, "No systemid is set. Please specify."));
                }
                boolean isSameExist = false;
                XMLSchema theSchema = null;
                // A prefix seen before is reused only if namespace, absolute system id, both form
                // defaults and the exist state all match. In that case only the reference-from
                // wiring below is done for this row. Example: "a.xsd" and "./a.xsd" resolve to the
                // same URL against baseUri, so they count as equal.
                if ((theSchema = (schemasByPrefix.get(prefix))) != null) {
                    String originalNamespace = theSchema.getTargetNamespace();
                    String originalSysId = theSchema.getSystemId();
                    String originalAttrFormDefault = theSchema.getAttributeFormDefault();
                    String originalEleFormDefault = theSchema.getElementFormDefault();
                    if (isConsistentWithSpecified(theSchema, existSpecified)
                            && targetnamespace.equals(originalNamespace)
                            && URIUtils.toAbsoluteURLString(baseUri, systemId).equals(URIUtils.toAbsoluteURLString(baseUri, originalSysId))
                            && elementFormDefault.equals(originalEleFormDefault)
                            && attributeFormDefault.equals(originalAttrFormDefault)) {
                        isSameExist = true;
                    } else {
                        // Any mismatch with the earlier schema skips the whole row.
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same target namespace or prefix schema already exists. Skip. Prefix = " + prefix + ", TargetNamespace = " + targetnamespace + ", Sysid = " + systemId));
                        continue;
                    }
                }
                // A reused schema skips the loading and creation block.
                XMLSchema schema = isSameExist ? theSchema : null;
                if (schema == null) {
                    boolean isLocal = false;
                    // For these namespaces the schema comes from the processor's built-in copy.
                    // systemId is then replaced with the canonical URL, which becomes the key
                    // later rows must use in their reference-from column. If loading fails, the
                    // row falls back to a locally defined schema.
                    if ("http://www.xbrl.org/2006/ref".equals(targetnamespace)) {
                        //Load XBRL International Reference Schema provided
                        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                        // Diagnostics from this processor are discarded. A failure shows up only
                        // as an exception.
                        processor.setErrorHandler(new SilentErrorHandler());
                        try {
                            schema = processor.getXBRLRef2006Schema(taxonomySet);
                            systemId = "http://www.xbrl.org/2006/ref-2006-02-27.xsd";
                        } catch (Exception ex) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespace = " + targetnamespace));
                            isLocal = true;
                        }
                    } else if ("http://www.xbrl.org/2004/ref".equals(targetnamespace)) {
                        //Reference 2004
                        //Load XBRL International Reference Schema provided
                        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                        processor.setErrorHandler(new SilentErrorHandler());
                        try {
                            schema = processor.getXBRLRefSchema(taxonomySet);
                            systemId = "http://www.xbrl.org/2004/ref-2004-08-10.xsd";
                        } catch (Exception ex) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespace = " + targetnamespace));
                            isLocal = true;
                        }
                    } else if ("http://xbrl.org/2005/xbrldt".equals(targetnamespace)) {
                        //Load XBRL International provided dimension schema
                        XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                        processor.setErrorHandler(new SilentErrorHandler());
                        try {
                            schema = processor.getXBRLDimensionT2005Schema(taxonomySet);
                            systemId = "http://www.xbrl.org/2005/xbrldt-2005.xsd";
                        } catch (Exception ex) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load XBRL International Provided Reference Schema. Process as locally defined schema. Namespace = " + targetnamespace));
                            isLocal = true;
                        }
                    } else {
                        isLocal = true;
                    }

                    // With the exist column set, the schema is read from its location rather than
                    // built empty.
                    if (existSpecified) {
                        try {
                            // Skipped when a built-in schema was already obtained above.
                            if (schema == null) {
                                String absoluteSystemId = URIUtils.toAbsoluteURLString(baseUri, systemId);
                                Source source = null;
                                if (entityResolver != null) {
                                    source = entityResolver.resolveInputEntity(null, absoluteSystemId);
                                }
                                // Falls back to opening the URL directly when there is no resolver
                                // or it returns nothing.
                                if (source == null) {
                                    source = new StreamSource(absoluteSystemId);
                                }
                                Source ss[] = new Source[1];
                                ss[0] = XMLUtils.getDOMSource(source);
                                // The system id is set again on the DOM source so that relative
                                // includes and imports inside the file resolve against its
                                // absolute location.
                                ss[0].setSystemId(absoluteSystemId);
                                XBRLProcessor processor = XWandUtils.createXBRLProcessor();
                                processor.setErrorHandler(new SilentErrorHandler());
                                processor.setEntityResolver(this.entityResolver);
                                processor.importTaxonomySet(taxonomySet, processor.loadTaxonomySet(ss));
                                // The schema is looked up by the namespace from the row. If the
                                // file declares another namespace, nothing is found and the row is
                                // skipped below.
                                schema = taxonomySet.getXMLSchema(targetnamespace);
                                if (schema != null) {
                                    //Remove from primary schema list
                                    taxonomySet.removePrimarySchema(schema);
                                } else {
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Namespace and system id are unmatched. Namespace = " + targetnamespace + ", System Id = " + systemId));
                                }
                            }
                        } catch (Exception ex) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load Schema. Namespace = " + targetnamespace));
                        }
                        if (schema == null) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Missed to load Schema. Namespace = " + targetnamespace));
                            continue;
                        }
                        // Keeps a loaded schema from being replaced by an empty local one in the
                        // block below.
                        isLocal = false;
                        existDocList.add(schema);
                    }

                    // Locally defined schemas start empty, with the form defaults taken from the
                    // row.
                    if (schema == null || isLocal) {
                        try {
                            schema = createSchema(taxonomySet, systemId, targetnamespace);
                            schema.setElementFormDefault(elementFormDefault);
                            schema.setAttributeFormDefault(attributeFormDefault);
                        } catch (Exception ex) {
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                        }
                    }
                    // A new schema is rejected if its prefix is taken or its namespace already
                    // belongs to a registered schema.
                    isSameExist = (schemasByPrefix.get(prefix) != null || findSchemaByNamespace(targetnamespace) != null);
                    if (isSameExist) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same target namespace or prefix schema already exists. Skip. Prefix = " + prefix + ", TargetNamespace = " + targetnamespace + ", Sysid = " + systemId));
                        continue;
                    }
                    try {
                        schema.putNamespacePrefix(targetnamespace, prefix);
                    } catch (XBRLDataException ex) {
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, horizontalOffset + columnInfo.getPrefixColPos() + 1, ex.getMessage()));
                    }
                    // Reference-from lookups use schemasBySystemId, keyed by the system id text as
                    // written in the row. For built-in schemas the key is the canonical URL. The
                    // first schema stored under a system id keeps the entry.
                    schemasByPrefix.put(prefix, schema);
                    if (schemasBySystemId.get(systemId) == null) {
                        schemasBySystemId.put(systemId, schema);
                    }

                }

                // If the referencing schema appeared earlier on the sheet, the link is made now.
                // Otherwise it is queued and settled after all rows are read. A blank column makes
                // the document primary.
                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = schema;
                            o[1] = referencing;
                            schemaRefs.add(o);
                        } else {
                            ref.addBaseSchema(schema);
                        }
                    }
                } else {
                    taxonomySet.addPrimarySchema(schema);
                }

                // Documentation cells are not stored for schemas. One non-empty entry is enough
                // for a single error on the row.
                for (j = 0; j < documentationInformation[0].length; j++) {
                    if (documentationInformation[1][j] != null && documentationInformation[1][j].length() > 0) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Found documentation for XML Schema file. These documentations are ignored."));
                        break;
                    }
                }

            } else if ("Definition Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    // loadLinkbase returns null only when this system id was seen before with the
                    // opposite exist state. With the same state it returns the earlier linkbase,
                    // and this row adds to it.
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                // Each linkbase kind has its own table keyed by system id. A later row with the
                // same id overwrites the entry.
                definitionLinkbases.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            definitionRefs.add(o);
                        } else {
                            // The type code used here must match the one used for the same kind in
                            // the deferred pass after the loop.
                            ref.addLinkbase((short) 3, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 3, linkbase);
                }
            } else if ("Presentation Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                groupKeyMap.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            presentationRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 1, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 1, linkbase);
                }

            } else if ("Calculation Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                calculationLinkbases.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            calcAndGenericRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 2, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 2, linkbase);
                }
            } else if ("Generic Label".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                genericLabelLinkbases.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            calcAndGenericRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 0, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 0, linkbase);
                    // Only generic label linkbases without a reference-from entry are recorded in
                    // entityMap.
                    entityMap.put(systemId, linkbase);
                }
            } else if ("Label Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                labelLinkbases.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            labelRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 4, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 4, linkbase);
                    // Only label linkbases without a reference-from entry are recorded in
                    // contextMap.
                    contextMap.put(systemId, linkbase);
                }
            } else if ("Reference Linkbase".equals(filetype)) {
                Linkbase linkbase = null;
                try {
                    linkbase = loadLinkbase(taxonomySet, systemId, existSpecified);
                    if (linkbase == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Same linkbase already exists. Skip. systemid='" + systemId + "'"));
                        continue;
                    }
                } catch (XBRLDataException ex) {
                    //systemid is invalid
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage() + " Invalid systemid='" + systemId + "'"));
                }
                try {
                    addDocumentations(linkbase, documentationInformation, sheetName, lineNumber);
                } catch (XBRLDataException ex) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, ex.getMessage()));
                }
                linkbasesBySysId.put(systemId, linkbase);

                if (referenceFrom != null && referenceFrom.length() > 0) {
                    for (ii = 0; ii < referenceFromList.length; ii++) {
                        String referencing = referenceFromList[ii];
                        XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
                        if (ref == null) {
                            Object[] o = new Object[2];
                            o[0] = linkbase;
                            o[1] = referencing;
                            referenceRefs.add(o);
                        } else {
                            ref.addLinkbase((short) 5, linkbase);
                        }
                    }
                } else {
                    taxonomySet.addPrimaryLinkbase((short) 5, linkbase);
                    // Only reference linkbases without a reference-from entry are recorded in
                    // columnIndexes.
                    columnIndexes.put(systemId, linkbase);
                }
            } else {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, i + 1, -1, "Unknown/Not recommended file type found. Skip process. Specified file type=" + filetype));
            }
        }
        // Reached when every non-empty row was consumed as a header row, so no data row was
        // processed.
        if (!headerFinal) {
            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
        }
        // Second pass for forward references, once every schema on the sheet is known. A target
        // that is still unknown is reported, and the document becomes primary so it stays in the
        // taxonomy set.
        for (i = 0; i < schemaRefs.size(); i++) {
            Object[] o = (Object[]) (schemaRefs.get(i));
            XMLSchema s = (XMLSchema) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the schema file as primary schema. Schema sysid = " + s.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimarySchema(s);
            } else {
                ref.addBaseSchema(s);
            }
        }
        for (i = 0; i < definitionRefs.size(); i++) {
            Object[] o = (Object[]) (definitionRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the definition linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 3, l);
            } else {
                ref.addLinkbase((short) 3, l);
            }
        }
        for (i = 0; i < presentationRefs.size(); i++) {
            Object[] o = (Object[]) (presentationRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the presentation linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 1, l);
            } else {
                ref.addLinkbase((short) 1, l);
            }
        }
        for (i = 0; i < calcAndGenericRefs.size(); i++) {
            Object[] o = (Object[]) (calcAndGenericRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the calculation linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 2, l);
            } else {
                ref.addLinkbase((short) 2, l);
            }
        }
        for (i = 0; i < labelRefs.size(); i++) {
            Object[] o = (Object[]) (labelRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the label linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 4, l);
            } else {
                ref.addLinkbase((short) 4, l);
            }
        }
        for (i = 0; i < referenceRefs.size(); i++) {
            Object[] o = (Object[]) (referenceRefs.get(i));
            Linkbase l = (Linkbase) o[0];
            String referencing = (String) o[1];
            XMLSchema ref = (XMLSchema) schemasBySystemId.get(referencing);
            if (ref == null) {
                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Reference From must be schema file list in this application. Set the reference linkbase as primary linkbase. linkbaseSys = " + l.getSystemId() + ", referencing sysid = " + referencing));
                taxonomySet.addPrimaryLinkbase((short) 5, l);
            } else {
                ref.addLinkbase((short) 5, l);
            }
        }
    }

    /**
     * Find out or create new linkbase and return.
     * @param taxonomySet TaxonomySet instance to use
     * @param systemId system id of linkbase
     * @param specified true if the exist column is specified
     * @return loaded or created linkbase, or null if an existing linkbase does not match the flag
     */
    private Linkbase loadLinkbase(TaxonomySet taxonomySet, String systemId, boolean specified) {
        // keyedMap is shared by every linkbase kind and keyed by raw system id. Two rows of
        // different kinds with the same system id get the same Linkbase object.
        Linkbase linkbase = null;
        linkbase = (Linkbase) (keyedMap.get(systemId));
        if (linkbase == null) {
            //Create new linkbase
            linkbase = createLinkbase(taxonomySet, systemId);
            keyedMap.put(systemId, linkbase);
            // Recording the exist state on first creation is what later rows with this system id
            // are checked against.
            if (specified) {
                //Register to loaded list
                existDocList.add(linkbase);
            }
        } else if (!isConsistentWithSpecified(linkbase, specified)) {
            return null;
        }
        return linkbase;
    }

    /**
     * Checks whether the document's presence in the existing document list agrees with the exist flag.
     * @param document taxonomy XMLSchema or Linkbase to compare
     * @param specified true if the exist column is specified, otherwise false
     */
    private boolean isConsistentWithSpecified(XBRLDocument document, boolean specified) {
        // Returns true when the exist flag agrees with membership in existDocList: present and
        // flagged, or absent and not flagged. A null document always agrees.
        if (document == null) {
            return true;
        } else if (existDocList.contains(document) && specified) {
            return true;
        } else if (!existDocList.contains(document) && !specified) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates a new label locator under parent whose label is unique within that parent. Labels
     * used so far are kept per parent in arcCache.
     */
    private LabelLocator createUniqueLabelLocator(XLinkDecl parent, Label resource, ElementDecl element) {
        Hashtable map = (Hashtable) (arcCache.get(parent));
        if (map == null) {
            map = new Hashtable();
            arcCache.put(parent, map);
        }
        String str = LinkbaseUtils.createLocatorLabel((short) 4, parent, null, element, resource, null, defaultValueResolver, null);
        String lbl = str;
        LabelLocator label = (LabelLocator)(map.get(lbl));
        // On a clash, suffixes are tried from 2 upward until a free label is found. Example: with
        // "x" and "x_2" taken, the new label is "x_3".
        if(label != null) {
            int j = 2;
            while(label != null) {
                lbl = new StringBuffer().append(str).append('_').append(j++).toString();
                label = (LabelLocator)(map.get(lbl));
            }
        }
        // A new locator is always created; an existing locator with the same base label is never
        // returned.
        label = parent.createLabelLocator();
        label.setLabel(lbl);
        map.put(lbl, label);
        return label;
    }

    /**
     * Same scheme as createUniqueLabelLocator, but for reference locators, with the per-parent
     * labels kept in mapping.
     */
    private ReferenceLocator createUniqueReferenceLocator(XLinkDecl parent, Reference resource, ElementDecl element) {
        Hashtable map = (Hashtable) (mapping.get(parent));
        if (map == null) {
            map = new Hashtable();
            mapping.put(parent, map);
        }
        String str = LinkbaseUtils.createLocatorLabel((short) 5, parent, null, element, resource, null, defaultValueResolver, null);
        String lbl = str;
        ReferenceLocator reference = (ReferenceLocator)(map.get(lbl));
        // Tries "_2", "_3" and so on after the base label until one is unused under this parent.
        if(reference != null) {
            int j = 2;
            while(reference != null) {
                lbl = new StringBuffer().append(str).append('_').append(j++).toString();
                reference = (ReferenceLocator)(map.get(lbl));
            }
        }
        reference = parent.createReferenceLocator();
        reference.setLabel(lbl);
        map.put(lbl, reference);
        return reference;
    }
    
    /** XLinkDeclごとの要素とReferenceLocatorのテーブル */
    private Hashtable locatorsByXLinkDecl = null;

    /** schemaのprefixごとに元のnameとLC3変換後のnameを格納 */
    private Hashtable fileMap = null;
    
    /** XMLSchemaごとの言語とラベルLinkbaseの対応 */
    private Hashtable labelMapBySchema = null;
    
    private void loadOverviewSheet(Worksheet ovSheet, TaxonomySet taxonomySet, StyleTable styleTable) {
    	Table table = ovSheet.getTable();

    	RowList rows = table.getRows();
    	
    	OverviewLoadColumnInfo colInfo = new OverviewLoadColumnInfo();

    	LabelLink labelLink = taxonomySet.getLabelLink();
    	ReferenceLink referenceLink = taxonomySet.getReferenceLink();
    	HashSet processedSchemas = new HashSet();
    	String sheetName = ovSheet.getName();

    	int rowNumber = 0;
    	final Row currentRow = null;
		int columnCount = 0;
		// ヘッダ解析済みなら1
		int skipLineNumber = 0;
	
		Row headerFirstRow = null;

	     // 適切なoffsetを求める.
     	boolean found = false;
     	int offset = -1;
     	//offset判定用の文字列
     	String[] checkCells = {"List View" , "LinkRole"}; 
     	// All columns are read relative to the first row where one of the marker strings is found.
     	// If no row has one, the sheet is left unchanged apart from the warning.
     	for (int i = 0; i < rows.size(); i++) {
     		Row row = rows.get(i);
     		offset = SpreadSheetTaxonomyLoad.getHorizontalOffset(row, checkCells);
     		if (offset >= 0) {
     			found = true;
     			break;
     		}
     	}
     	if (!found) {
     		errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName ,-1 ,-1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
     		return;
     	}

		// The instance schema is created once per sheet, before any rows are read, so it is ready
		// as a base schema for each schema that gets elements.
		XMLSchema instanceSchema =  createSchema(taxonomySet, "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd", "http://www.xbrl.org/2003/instance");

		// These maps collect the references made from content models across all rows. They are
		// resolved once, after the loop.
		RefToQNameMap refToQNameMap = new RefToQNameMap();
		HashMap nameToDeclMap = new HashMap();
		XBRLDocToDupPrefixSetMap docToDupPrefixes = new XBRLDocToDupPrefixSetMap();
		XMLSchemaProcessor processor = new XMLSchemaProcessor(null, null, null, null, null, null, null);

     	for (int i = 0; i < rows.size(); i++) {
     		Row row = rows.get(i);
     		// Rows can be sparse, and Row.getIndex then jumps ahead of the running count, so
     		// rowNumber is raised to the sheet's own row index. For rows with indexes 1, 2 and 5,
     		// rowNumber becomes 1, 2 and 5.
     		rowNumber++;
     		if (rowNumber  < row.getIndex()) {
     			rowNumber = row.getIndex();
     		}

    		//ヘッダ指定文字の場合は実際に保存してはいけない
    		String cellLiteral = getCellValueAt(row, offset);
    		// Marker rows reset the header state, so the two rows that follow are parsed as a
    		// fresh header for the next block.
    		if ("List View".equals(cellLiteral)) {
    			headerFirstRow = null;
    			skipLineNumber = 0;
    		} else if ("LinkRole".equals(cellLiteral)) {
    			headerFirstRow = null;
    			skipLineNumber = 0;
    		} else if ("Arcrole".equals(cellLiteral)) {
    			headerFirstRow = null;
    			skipLineNumber = 0;
    		} else if ("Ref. Role".equals(cellLiteral)) {
    			if (row.size() > 1) {
    				String refRole =  getCellValueAt(row, offset + 1);
    				// "(Output All References)" cannot be loaded, so the rest of the sheet is
    				// abandoned. Any other value becomes the reference role for later rows.
    				if ("(Output All References)".equals(refRole)) {
    	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
    	                		, rowNumber , -1,  "'Ref. Role' has a value '(Output All References)'.  No support of loading with the option. Skip loading overview sheet."));
    	                return;  //処理を中止し全く保存しない
    				}
    				colInfo.setReferenceRole(refRole);
    			}

    			headerFirstRow = null;
    			skipLineNumber = 0;
    		} else if (skipLineNumber == 0) {
    			if (headerFirstRow == null) {
    				headerFirstRow = row;
    			} else {
    				// A header pair needs at least four cells to the right of the offset. With
    				// offset 2 the row needs six cells, and a shorter row becomes the new first
    				// header row instead.
    				if (row.size() >= offset + 4 ) {//最小４カラムの内容が存在している場合のみ
	    	 			int rtnHeaderParse = colInfo.parseHeader(headerFirstRow,row,this.schemasByPrefix,headerList,offset, sheetName, rowNumber);
	    	 			// A result of -3 means the header repeats a column, and it is reported as
	    	 			// fatal.
	    	 			if (rtnHeaderParse == OverviewLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
	    	                errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName
	    	                		, rowNumber , -1,  "Duplicate header column found. Check the sheet."));
	    	 			}
	        			skipLineNumber = rtnHeaderParse == OverviewLoadColumnInfo.PARSE_OK ? 1 : 0;
	    	 			if (skipLineNumber == 0) {
	        				headerFirstRow = row;
	        			} else {
	        				columnCount = colInfo.getColumnCount();
	        			}
    				} else {
    					//カラムが不足している場合は、適切なヘッダの定義ではない。
    					headerFirstRow = row;
    				}
    			}
    		} else {
    	 		// The check runs on each data row. Rows already loaded stay loaded, and the rest
    	 		// of the sheet is not read.
    	 		if (colInfo.isSkipOverviewSheetProcessByExtendedLinkRoleCellExist()) {
    	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
    	                		, rowNumber , -1,  "Overview sheet has a column(s) which output extended link roles in use.  No support of loading with the option. Skip loading overview sheet."));
    	                return;  //処理を中止し全く保存しない
    	 		}
    	 		
				// Rows that cannot be read, or that the column info marks to skip, are passed over
				// without a message.
				String[] readStrings = readStringArray(offset, columnCount , row , table, styleTable, sheetName, rowNumber);
				if (readStrings == null ||  colInfo.isSkipLine(readStrings) ) {
					continue; //次の行
				}

				
				String prefix = colInfo.getPrefix( readStrings );
				String name = colInfo.getName( readStrings );
			
				boolean isEmptyPrefix = true;
				boolean isEmptyName = true;
			
				String[] conceptDef = colInfo.getConceptDefintion(readStrings);
				String[][] labelInfos = colInfo.getLabelInformation( readStrings );
				String[][] referenceInfos = colInfo.getReferenceInformation( readStrings );
						
				boolean isEmptyConcept = isBlankArray(conceptDef);
						
				boolean isEmptyLabel = true;
				boolean isEmptyReference = true;
				if (prefix != null) {
					prefix = prefix.trim();
					if (prefix.length() > 0) {
						isEmptyPrefix = false;
					}
				}
				if (name != null) {
					name = name.trim();
					if (name.length() > 0) {
						isEmptyName = false;
					}
				}
				
				// In labelInfos, [0] holds the languages, [1] the roles, [2] the label texts and
				// [3] the values used in the ID suffix. They are parallel arrays indexed by label
				// column.
				int size = labelInfos[0].length;
				for (int i1 = 0; i1 < size; i1++) {
					String label = labelInfos[2][i1];
					if (label != null && label.length() > 0) {
						isEmptyLabel = false;
						break;
					}
				}
				size = referenceInfos[0].length;
				for (int j = 0; j < size; j++) {
					String refectence = referenceInfos[2][j];
					if (refectence != null && refectence.length() > 0) {
						isEmptyReference = false;
						break;
					}
				}
												
				// A row with no prefix, name, concept data, label or reference is treated as blank
				// and skipped silently.
				if (isEmptyPrefix && isEmptyName && isEmptyConcept && isEmptyLabel && isEmptyReference) {
					// 空行
					continue;
				}
				// 要素の定義に従ってXMLSchemaと要素の生成が可能か判断する.
				// XMLSchemaが存在しない場合は中断.
				
				XMLSchema xmlSchema = schemasByPrefix.get(prefix);
				
				// Rows whose prefix has no schema are skipped. This includes rows with an empty
				// prefix but other content.
				if (xmlSchema == null) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
	                		, i + 1, -1,  new StringBuffer()
	                .append("Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=").append(prefix).toString()));
					
					continue;
				}
				name = name.trim();
				// With LC3 conversion, fileMap keeps original name to converted name per prefix,
				// so a second row with the same original name is rejected before conversion.
				// elementTable keeps the converted names already taken under the prefix and is
				// handed to createLC3Name with them.
				if (options.isLC3NameConversion()) {
					HashMap beforeToAfterNameMap = (HashMap)fileMap.get(prefix);
					if (beforeToAfterNameMap == null) {
						beforeToAfterNameMap = new HashMap();
						//lc3ルール後の値
						fileMap.put(prefix ,  beforeToAfterNameMap);
					}

					String lc3Name = (String)beforeToAfterNameMap.get(name); 
					if (lc3Name != null) {
		                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
				                		, i + 1, offset + colInfo.getNameColPos() + 1,  new StringBuffer()
		                .append("Detected same name's elements declaration. Skip loading the line. name=").append(name).toString()));
						
						continue;
					}
					HashSet names = (HashSet)elementTable.get(prefix);
					if (names == null) {
						names = new HashSet();
						elementTable.put(prefix, names);
					}
					
					lc3Name = this.lc3Converter.createLC3Name(name, names);
					if (lc3Name == null || lc3Name.length() == 0) {
		                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
				                		, i + 1 ,offset + colInfo.getNameColPos() + 1, new StringBuffer()
		                .append("Missed to create LC3 satisfied element name. Skip loading the line. name=").append(name).toString()));
						
						continue;
					} else {
						
						beforeToAfterNameMap.put(name, lc3Name);
						if (!name.equals(lc3Name)) {
							errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName
				            		, i + 1 , offset + colInfo.getNameColPos() + 1, new StringBuffer()
				            .append("Name is edited along with LC3 naming rule. Original name = ").append(name).append(",  LC3 name=").append(lc3Name).toString()));
						}

						names.add(lc3Name);
						name = lc3Name;
					}
					
				}
				
				// The comparison uses the name after any LC3 conversion.
				ElementDecl elementDecl =  xmlSchema.getElementDeclByName(name);
				if (elementDecl != null) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1 , offset + colInfo.getNameColPos() + 1, new StringBuffer()
	                .append("XMLSchema already has same name's element declaration. Skip loading the line. name=").append(name).toString()));
					
					continue;
				}
				
				// createElementDecl does not put the declaration into the schema; that happens
				// only at addElementDecl further down. Every continue before that point leaves the
				// schema without the element, while a continue after it only skips the rest of the
				// row's labels or references.
				elementDecl = xmlSchema.createElementDecl();
				try {
					elementDecl.setName( name );
				} catch (Exception e) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1 , offset + colInfo.getNameColPos() + 1, new StringBuffer()
	                .append(e.getMessage()).append("   Error in name of concept. Skip loading the line. name='").append(name).append("'").toString()));
					continue;
				}
					
				// ElementDecl要素の生成実行
				String id = conceptDef[0];
				// An empty ID is generated as prefix, underscore and name, so prefix "abc" and
				// name "Sales" give "abc_Sales". With FRTA ID conversion, a given ID that differs
				// from that form is replaced by it as well.
				if (id == null || id.length() == 0) {
	                errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1 , -1, new StringBuffer()
	                .append("No ID is set. generate from prefix and name. id=").append(prefix).append('_').append(name).toString()));

	                id = new StringBuffer().append(prefix).append('_').append(name).toString();
					
				} else {
					if (options.isFRTAIDConversion()) {
						String createdId = new StringBuffer().append(prefix).append('_').append(name).toString();
						if (!id.equals(createdId)) {
							if (xmlSchema.getElementDeclById(id) != null) {
				                errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName ,
				                		i + 1 , offset + colInfo.getIDColPos() + 1, 
				                		 "XMLSchema already has same id's element declaration. FRTA rule applied ID will be created."));
							}
							id = createdId;
						}
					}
				}

				// This is the final uniqueness check on the ID, whatever path produced it. Rows
				// whose ID is already used in the schema are skipped.
				if (xmlSchema.getElementDeclById(id) != null) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
		                		i + 1 , offset + colInfo.getIDColPos() + 1, new StringBuffer()
		                .append("XMLSchema already has same id's element declaration. Skip loading the line. name=").append(name).append(", id=").append(id).toString()));
						
					continue;
				}
				try {
					elementDecl.setId(id);
				} catch (Exception e) {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1 , offset + colInfo.getIDColPos() + 1, new StringBuffer()
	                .append(e.getMessage()).append("   Error in id of concept. Skip loading the line. id='").append(id).append("'").toString()));
					continue;
				}
				
				//初回のみ実行
				if (!processedSchemas.contains(xmlSchema)) {
					XBRLDocumentList list =xmlSchema.getBaseSchemas();
					if (list.size() > 0){
						xmlSchema.insertBaseSchema(instanceSchema,(XMLSchema) list.get(0));
					} else {
						xmlSchema.addBaseSchema( instanceSchema );						
					}
					processedSchemas.add(xmlSchema);
					
				}
							
				// The substitution group and type are applied before the tuple and item checks
				// below, so those checks see the declaration with both set. Only the presence of a
				// period type is passed on, as a boolean.
				String substitutionGroup = conceptDef[3];
				String periodType = conceptDef[5];

				// parseQName gives null for a value it cannot split. An empty cell is skipped
				// quietly, while a non-empty one is reported.
				String [] sgQname = parseQName(substitutionGroup);
				if (sgQname != null) {
					applySubstitutionGroup(sheetName,
							sgQname[0],
							sgQname[1],
							elementDecl,
							taxonomySet,
							(periodType != null && periodType.length() > 0),
							i + 1,
							colInfo.getSubstitutionGroupColPos() + 1);
				 } else {
					 if (substitutionGroup != null && substitutionGroup.length() > 0) {
							
			                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
				                		i + 1 , offset + colInfo.getSubstitutionGroupColPos() + 1, new StringBuffer()
		                .append( "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = ").append(name).append(
						",  QName = ").append(substitutionGroup).toString()));
					 }
				}
					
				String typeStr = conceptDef[1];
				String [] typeQname = parseQName(typeStr);
								
				if (typeQname != null) {
					// The level is 2 when the enumeration column has a value and 1 when it is
					// empty. This relies on conceptDef[2] being non-null.
					short level = 2;
					if (conceptDef[2].length() == 0) {
						level =  1;
					}
					applyDeclaredType(sheetName,
									 typeQname[0],
									 typeQname[1], 
									 taxonomySet,
									 elementDecl,
									 level,
									 i + 1,
									 offset + colInfo.getTypeColPos() + 1);
				} else {
					if (typeStr != null && typeStr.length() > 0) {
			                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
		                		i + 1 , offset + colInfo.getTypeColPos() + 1, new StringBuffer()
		                .append("Type value could not be parsed correctly. Skip putting type. Element Name = ").append(name).append(
						",  QName = ").append(typeStr).toString()));
					}
				}
					
				// A tuple with no type given gets an id attribute added to it.
				if (elementDecl.isTupleDecl()) {
					if (typeStr == null || typeStr.length() == 0) {
						this.addIdAttribute(elementDecl, xmlSchema);
					}
				}
					
				this.addEnumerationFacets(sheetName,
											i + 1,
											offset + colInfo.getEnumerationColPos() + 1,
					 						conceptDef[2],
					 						elementDecl,
					 						xmlSchema,
					 						prefix,
					 						name);
					
				// Balance is accepted only on monetary items. Items always end up with a period
				// type, and a missing or rejected value falls back to "instant".
				if (elementDecl.isItemDecl()) {
					String balance = conceptDef[4];
					if (balance != null && balance.length() > 0) {
						if (elementDecl.isMonetaryItemDecl()) {
							try {
								elementDecl.setBalance( balance );
							} catch (IllegalArgumentException e) {
				                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
				                		i + 1, offset + colInfo.getBalanceColPos() + 1, 
				                		new StringBuffer().append(e.getMessage())
				                		.append("  Skip putting balance attribute. Please edit later.")
				                		.toString()));
							}
						} else {
			                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
			                		i + 1, offset + colInfo.getBalanceColPos() + 1, 
			                		"Balance attribute can only be set to an item which type is monetaryItemType. "
		                		+ "Skip putting balance attribute. Otherwise change type as xbrli:monetaryItemType."));
						}
					}
						
					periodType = conceptDef[5];
					if (periodType != null && periodType.length() > 0) {
						try {
							elementDecl.setPeriodType( periodType );
						} catch (IllegalArgumentException e) {
	
			                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
			                		i + 1, offset + colInfo.getPeriodTypeColPos() + 1, 
			                		new StringBuffer()
			                		.append("Period Type is invalid even though it is item declaration. Set as instant. QName=")
			                		.append(prefix).append(prefix == null || prefix.length() == 0 ? "" : ":").append(name)
			                		.append(", period type=")
			                		.append(periodType).toString()));
							elementDecl.setPeriodType("instant");
						}
					} else {
	                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
	                		i + 1, offset + colInfo.getPeriodTypeColPos() + 1, 
	                		new StringBuffer().append("Period Type is not set even though it is item declaration. Set as instant. QName=")
	                		.append(prefix).append(prefix == null || prefix.length() == 0 ? "" : ":").append(name)
	                		.toString()));
						elementDecl.setPeriodType( "instant");
					}
				}
					
				// Only "true" or "1" in any case sets true. Any other non-empty value sets false,
				// and an empty cell leaves the default.
				String isAbstract = conceptDef[6];
				if (isAbstract != null && isAbstract.length() > 0) {
					elementDecl.setAbstract(
						"true".equalsIgnoreCase(isAbstract) || "1".equalsIgnoreCase(isAbstract)
						);
				}
					
				String isNillable = conceptDef[7];
				if (isNillable != null && isNillable.length() > 0) {
					elementDecl.setNillable(
						"true".equalsIgnoreCase(isNillable) || "1".equalsIgnoreCase(isNillable)
						);
				}
				
				String typedDomain = conceptDef[8];
				if (typedDomain != null && typedDomain.length() > 0) {
					try {
						 // The value must have the form "prefix:name". A missing colon, or an
						 // unknown name in the target schema, throws and is caught below, so only
						 // the attribute is dropped. An unknown prefix instead skips the whole
						 // row, because the element has not been added yet.
						 String[] split = typedDomain.split(":");//名前空間部分指定前提
						 String targetPrefix = split[0];
						 String targetName = split[1];

						 XMLSchema tagetSchema = schemasByPrefix.get(targetPrefix);
						 
						 if (tagetSchema == null) {
								errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName ,
		                		i + 1 , -1, new StringBuffer()
		                		.append("Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=").append(prefix).toString()));
	
								continue;
						 }
						
						 // defaultPath stays empty when the target is this same schema, and
						 // otherwise holds the target schema's system ID. It is then turned into a
						 // relative URL from this schema, and the target element's ID is appended
						 // after "#".
						 String defaultPath = "";
						 if (xmlSchema != tagetSchema) {
							 defaultPath = tagetSchema.getSystemId();
						 }
						 String targetBaseId = tagetSchema.getElementDeclByName(targetName).getId();
						 String relativeSystemId = URIUtils.toAbsoluteURLString(basePath, xmlSchema.getSystemId());
						 relativeSystemId = URIUtils.toEscapedRelativeURLString(relativeSystemId, defaultPath);
						 
						 defaultPath = new StringBuffer().append(relativeSystemId).append("#").append(targetBaseId).toString();
						 elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2005/xbrldt", "typedDomainRef",defaultPath );
	
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getTypedDomainRefColPos() + 1
								 ,"Could not set the value to typedDomainRef attribute. Check the value. Skip setting typedDomainRef attribute."
								));
					}
				}
				// Content models of one character or less are ignored. This relies on
				// conceptDef[9] being non-null.
				String cntttype = conceptDef[9].trim();
				if (cntttype.length() > 1) {
					
					try {
						Element complexTypeElement = this.parseElement(cntttype);

						// Every known prefix is declared on the parsed fragment, so QNames inside
						// the content model resolve against the DTS schemas.
						Enumeration prefixes =  schemasByPrefix.keys();
						while (prefixes.hasMoreElements()) {
							String prefixKey =   (String)prefixes.nextElement();
							String tmpns = schemasByPrefix.get(prefixKey).getTargetNamespace();
							complexTypeElement.setAttributeNS( "http://www.w3.org/2000/xmlns/",
									new StringBuffer().append("xmlns:").append(prefixKey).toString(),
									tmpns);
						}
						ContentType contentType = processor.createContentType(xmlSchema, null, null,
								complexTypeElement , refToQNameMap, nameToDeclMap, docToDupPrefixes);
						if (contentType == null) {
							errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
									 ,i + 1
									 ,offset + colInfo.getContentModelPos() + 1
									 ,"Could not set the value to Content Model. Check the value. Skip setting Content Model."
									 ));
						} else { 
							// A content type that is not ComplexContent throws here, and the catch
							// below reports it. The element is still added, just without a content
							// model.
							ComplexContent cnt = (ComplexContent)contentType;
							if (cnt.getModelGroup() == null) {
								xmlSchema.createSequence();
							}
							elementDecl.setContentType(cnt);
						}
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getContentModelPos() + 1
								 ,"Could not set the value to Content Model. Check the value. Skip setting Content Model."
								 ));
					}
				} 
            	String extensibleEnumerationsDomain = conceptDef[10].trim();
            	String extensibleEnumerationsLinkrole  = conceptDef[11].trim();
            	String extensibleEnumerationsheadUsable = conceptDef[12].trim();
            	
            	if (extensibleEnumerationsDomain.length() > 0) {
            		try {
            			elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations","domain" ,extensibleEnumerationsDomain);
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getExtEnumDomainColPos() + 1
		                 				 ,"Could not set the value to {http://xbrl.org/2014/extensible-enumerations}domain attribute. Check the value. Skip setting this attribute."
		                 				 ));
					}
            	}
            	if (extensibleEnumerationsLinkrole.length() > 0) {
            		try {
            			elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations","linkrole" ,extensibleEnumerationsLinkrole);
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getExtEnumLinkroleColPos() + 1
		                 				 ,"Could not set the value to {http://xbrl.org/2014/extensible-enumerations}linkrole attribute. Check the value. Skip setting this attribute."
		                 				 ));
					}
            	}
            	// "1" and "true" are written as "true", and "0" and "false" as "false", in any
            	// case. Any other non-empty value is written unchanged.
            	if (extensibleEnumerationsheadUsable.length() > 0) {
            		if ("1".equalsIgnoreCase(extensibleEnumerationsheadUsable) || "true".equalsIgnoreCase(extensibleEnumerationsheadUsable)) {
            			extensibleEnumerationsheadUsable = "true"; //1ではなくtrueで設定する
            		} else if ("0".equalsIgnoreCase(extensibleEnumerationsheadUsable) || "false".equalsIgnoreCase(extensibleEnumerationsheadUsable)) {
            			extensibleEnumerationsheadUsable = "false";//0ではなくfalseで設定する
            		}
            		
            		try {
            			elementDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations","headUsable" ,extensibleEnumerationsheadUsable);
					} catch (Exception e) {
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
								 ,i + 1
								 ,offset + colInfo.getExtEnumHeadUsableColPos() + 1
		                 				 ,"Could not set the value to {http://xbrl.org/2014/extensible-enumerations}headUsable attribute. Check the value. Skip setting this attribute."
		                 				 ));
					}
            	}
					
				// The declaration joins the schema only here, once all of its attributes have been
				// set.
				xmlSchema.addElementDecl(elementDecl);
					
				//ラベルファイルと要素の関連付けを行う.
				//可能な限りLinkbaseは再利用するため、言語ごとにLinkbaseをキャッシュ
				int lang_size = labelInfos[0].length;
				Linkbase langLinkbase = null;
				// Label linkbases are cached per schema and language, so each language reuses one
				// linkbase across rows. The lookup order is the cache, then an existing linkbase
				// found for the schema, then the table for the row's languages, and finally a new
				// or existing one from getOrCreateLabelLinkbase.
				Hashtable localeLabelMap = (Hashtable) labelMapBySchema.get(xmlSchema);
				if (localeLabelMap == null) {
					localeLabelMap = new Hashtable();
					labelMapBySchema.put(xmlSchema , localeLabelMap);
				}
				Hashtable applyLabelLinkbase = getLinkbasesForLanguages(labelInfos[0]);
				for (int j = 0; j < lang_size; j++) {
					String label = labelInfos[2][j];
					if (label == null || label.length() == 0) {
						continue;
					}
					langLinkbase = (Linkbase) localeLabelMap.get(labelInfos[0][j]);
					if (langLinkbase == null) {
						langLinkbase = findLabelLinkbase( labelInfos[0][j], xmlSchema, sheetName, rowNumber, localeLabelMap);
						if (langLinkbase == null && applyLabelLinkbase != null) {
							langLinkbase = (Linkbase) applyLabelLinkbase.get(labelInfos[0][j]);
						}
						if (langLinkbase == null) {
							langLinkbase = getOrCreateLabelLinkbase( labelInfos[0][j], xmlSchema, sheetName, rowNumber, localeLabelMap);
						}
						localeLabelMap.put(labelInfos[0][j], langLinkbase);
					}
					// A label with the same text, role, language and linkbase is not added twice.
					// The duplicate is reported, and the element's other labels still go ahead.
					if (null == findLabel(labelLink, elementDecl,label 
							, "http://www.xbrl.org/2003/role/link" ,"http://www.xbrl.org/2003/arcrole/concept-label"
							, labelInfos[1][j]
							,labelInfos[0][j]
							,langLinkbase.getSystemId())) {
						XLinkDeclList decls = langLinkbase.getXLinkDecls();
	
						XLinkDecl decl = null;
						//標準ロールの最初のXLinkDeclを使用する
						for (int k = 0; k < decls.size(); k++) {
							XLinkDecl decl2 = decls.get(k);
							if (("http://www.xbrl.org/2003/role/link".equals(decl2.getRole()))) {
								decl = decl2;
								break;
							}
						}
		
						if (decl == null) {
							decl = langLinkbase.createXLinkDecl();
							langLinkbase.addXLinkDecl(decl);
							decl.setRole("http://www.xbrl.org/2003/role/link");
						}
	
			   			// There is one concept locator per element per XLinkDecl, shared by all of
			   			// that element's labels in every language.
			   			Hashtable localeMap = (Hashtable)labelLocatorMap.get(decl);
			   			if (localeMap == null) {
			   				localeMap = new Hashtable();
			    			labelLocatorMap.put(decl, localeMap);
			   			}
			   			LabelLocator locator = (LabelLocator)localeMap.get(elementDecl);
			   			if (locator == null) {
			   				locator = decl.createLabelLocator();
			   				String locatorLabel  = LinkbaseUtils.createLocatorLabel((short)4
			   		    		, decl, null, elementDecl, defaultValueResolver, null);
			   				locator.setLabel(locatorLabel);
			   				if (options.isCreateTitleOnLocator()) {
						    	locator.setTitle(defaultValueResolver.getLocTitle((short)4 , elementDecl));
			   				}
			    			localeMap.put(elementDecl, locator);
			   			}
						Label xLabel = taxonomySet.createLabel();
						try {
							xLabel.setLanguage(labelInfos[0][j]);
						} catch (XBRLDataException nve) {
							int errorColPoint = offset + colInfo.getLabelColumnCellPosition(j) + 1;
							errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, errorColPoint, nve.getMessage()));//シート処理を中止
						}
						xLabel.setLabelElementsAsString(label);
						String roleValue =  labelInfos[1][j];
						String idValue = new StringBuffer().append(elementDecl.getId())
						.append("_lbl_").append(labelInfos[0][j])
						.append("_").append(labelInfos[3][j].replace('/','_')).toString();
						
						LabelLocator arc1LabelLocator = createUniqueLabelLocator(decl, xLabel,elementDecl);

						if (roleValue != null) {
							arc1LabelLocator.setRole(roleValue); //non required
						}
						if (options.isCreateTitleOnLocator()) {
							arc1LabelLocator.setTitle(defaultValueResolver.getLocTitleRes((short)4 , elementDecl, xLabel));
						}
						// The locator ID starts from the locator label. If that is taken in the
						// linkbase, it becomes label_2, then label_3, and so on, until an unused
						// one is found.
						if (options.isCreateIDforLabelResource()) {
							String locatorId = arc1LabelLocator.getLabel();
							int seq = 2;
							while(langLinkbase.isIdUsed(locatorId)) {
			    		    	locatorId = new StringBuffer().append(arc1LabelLocator.getLabel()).append("_").append(seq++).toString();
							}
							arc1LabelLocator.setId(locatorId);
						}
			    		    	

			    		LabelArc arc = decl.createLabelArc();
			    		arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-label");

						if (options.isCreateTitleOnArc()) {
							arc.setTitle(defaultValueResolver.getArcTitleRes((short)4 , elementDecl, xLabel));
						}

			    		LinkInformation linkInfom = decl.createLinkInformation(locator, arc1LabelLocator, arc);
			    		decl.addLinkInformation(linkInfom);

			    		labelLink.addLabel(elementDecl, xLabel);
			    		labelLink.addLinkInformation(elementDecl, xLabel, linkInfom);
			    		
				   } else {
						int errorColPoint = offset + colInfo.getLabelColumnCellPosition(j) + 5;
		                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber
		                		, errorColPoint, new StringBuffer()
				        		.append("Same label already exists. Skip processing the cell. label: ")
				        		.append(label).toString()));
				   }
			   }
							
				// References are written only when at least one reference value is non-empty. The
				// role comes from the last "Ref. Role" row read.
				if (!isEmptyReference) {
					String referenceRole = colInfo.getReferenceRole();
					//リファレンスのアーク格納用Linkbaseを設定
					XBRLDocumentList list = xmlSchema.getLinkbases( (short) 5 );
					//最初のLinkbaseを使用
					Linkbase linkbase = null;
					if (list.size() > 0) {
						linkbase = (Linkbase)list.get(0);
						if (list.size() > 1) {
							errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, 
							new StringBuffer()
							.append("Multiple Linkbase files are found. Use first linkbase. Sysid =")
							.append(linkbase.getSystemId())
							.toString()));
						}
					}
					
					// Hashtable iteration order is not insertion order, so "first" here means
					// whichever linkbase the iterator returns first.
					if (linkbase == null && columnIndexes.size() > 0) {
						linkbase = (Linkbase) columnIndexes.values().iterator().next();
						if (columnIndexes.size() > 1) {
							errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, new StringBuffer()
							.append("Multiple Linkbase files are found. Use first linkbase. Sysid =")
							.append(linkbase.getSystemId())
							.toString()));
						}
					}

					if (linkbase == null) {
						//既にLinkbaseファイルが作成されている場合は作成しない
						String schemaSystemId = xmlSchema.getSystemId();
						// The new linkbase path is the schema system ID with its last extension
						// replaced, so "a/b.xsd" becomes "a/b-reference.xml".
						String linkbaseId = 
							new StringBuffer().append(schemaSystemId.substring(0, schemaSystemId.lastIndexOf('.')))
							.append("-reference.xml").toString();
						linkbase = createLinkbase(taxonomySet, linkbaseId);
						xmlSchema.addLinkbase((short) 5, linkbase);
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, new StringBuffer()
								.append( "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =")
								.append(linkbaseId).toString()));
					}

					// A duplicate reference skips only the rest of the row. The element and its
					// labels have already been added.
					if (null != findReference(referenceLink, elementDecl, referenceInfos, "http://www.xbrl.org/2003/role/link"
							, "http://www.xbrl.org/2003/arcrole/concept-reference", referenceRole, linkbase.getSystemId())) {
						
				        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, rowNumber, -1, new StringBuffer()
						.append("Same Reference already exists. Skip processing the line.").toString()));
							
						continue;
					}
								

					XLinkDeclList decls = linkbase.getXLinkDecls();
					 
					XLinkDecl decl = null;
					
					for (int k = 0; k < decls.size(); k++) {
						XLinkDecl decl2 = decls.get(k);
						if (("http://www.xbrl.org/2003/role/link".equals(decl2.getRole()))) {
							decl = decl2;
							break;
						}
					}
					if (decl == null) {
						decl = linkbase.createXLinkDecl();
						linkbase.addXLinkDecl(decl);
						decl.setRole("http://www.xbrl.org/2003/role/link");
					}
					
		   			Hashtable localeMap = (Hashtable)locatorsByXLinkDecl.get(decl);
		   			if (localeMap == null) {
		   				localeMap = new Hashtable();
		       			locatorsByXLinkDecl.put(decl , localeMap);
		   			}
		   			// There is one reference locator per element per XLinkDecl, reused across
		   			// rows.
		   			ReferenceLocator catalogLoc = (ReferenceLocator)localeMap.get(elementDecl);
		   			
		   			if (catalogLoc == null) {
		   				catalogLoc = decl.createReferenceLocator();
						String locatorLabel  = LinkbaseUtils.createLocatorLabel((short)5
		   		    		, decl, null, elementDecl, defaultValueResolver, null);
						catalogLoc.setLabel(locatorLabel);
						if (options.isCreateTitleOnLocator()) {
							catalogLoc.setTitle(defaultValueResolver.getLocTitle((short)5, elementDecl));
						}

		   				localeMap.put(elementDecl, catalogLoc);
		   			}
		   			
					String idValue = new StringBuffer().append(elementDecl.getId()).append("_ref").toString();
					Reference refLink = taxonomySet.createReference();
					ReferenceLocator arc1 = createUniqueReferenceLocator(decl, refLink,elementDecl);
					if (referenceRole != null && referenceRole.length() > 0) {
						try {
							arc1.setRole( referenceRole );
						} catch (IllegalArgumentException e) {

			                errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, new StringBuffer()
				        		.append("Invalid or undefined role. Ref.Role=")
				        		.append(referenceRole).toString()));
						}
					}
		    		if (options.isCreateTitleOnLocator()) {
	                	arc1.setTitle(defaultValueResolver.getLocTitleRes((short)5, elementDecl, refLink));
					}
		    		

					int length = referenceInfos[0].length;

					ReferenceArc arc = decl.createReferenceArc();
				    arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-reference");
				    if (options.isCreateTitleOnArc()) {
						arc.setTitle(defaultValueResolver.getArcTitleRes((short)5, elementDecl, refLink));
				    }

				    LinkInformation linkInfom = decl.createLinkInformation(catalogLoc, arc1, arc);
				    decl.addLinkInformation(linkInfom);

				    referenceLink.addReference(elementDecl, refLink);
				    referenceLink.addLinkInformation(elementDecl, refLink, linkInfom);

				    // In referenceInfos, [1] is the part name, [2] the value and [3] the prefix.
				    // Empty values are skipped, and the parts are added to a reference that is
				    // already linked.
				    for (int k = 0; k < length; k++) {
				    	String value = referenceInfos[2][k];
				    	if (value == null || value.length() == 0) {
				    		continue;
				    	}
	        			linkbase.putNamespacePrefix( referenceInfos[0][k], referenceInfos[3][k]);
				    	Part part  = null;
				    	try {
				    		part = taxonomySet.createPart( referenceInfos[0][k],
				    				referenceInfos[1][k],
				    				value);
				    	} catch (XBRLDataException e) {

			                errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, new StringBuffer()
				        		.append(e.getMessage())
				        		.append("  Check the part header column. prefix=")
				        		.append(referenceInfos[3][k])
				        		.append(", name=")
				        		.append(referenceInfos[1][k]).toString()));
				    	}
					    refLink.addPart( part );
					}
				}
			    }
			}

        // References gathered from every row's content model are resolved together here, and any
        // failure is reported once for the sheet.
        try { 
        	processor.embedReferencedElementDecls(taxonomySet, refToQNameMap, nameToDeclMap, new HashMap());

        } catch (XBRLProcessorException  e) { 
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName
                    ,-1
                   ,offset + colInfo.getContentModelPos() + 1
                  ,"Could not set the value to Content Model. Check the value. Skip setting Content Model."
                   ));
        }
    }
	
	// Finds label with the specified role and lang.
	private ResourceLinkModel findLabel(LabelLink link, ElementDecl decl, String labelText, String arcRole, String linkRole, String label, String lang, String use) {
		return findLabelModel(link, decl, labelText, arcRole, linkRole, label, lang, use, false);
	}
	
	private ResourceLinkModel findLabelWithEquivalents(LabelLink link, ElementDecl decl, String labelText, String arcRole, String linkRole, String label, String lang, String use) {
		return findLabelModel(link, decl, labelText, arcRole, linkRole, label, lang, use, true);
	}

	private ResourceLinkModel findLabelModel(LabelLink link, ElementDecl decl, String labelText, String arcRole, String linkRole, String label, String lang, String use, boolean equivalents){
		ResourceLinkModel newModel = null;
		LinkModelList models = link.getResourceModels(decl, ResourceLink.FILTER_DO_NOTHING, arcRole, linkRole);
		for(int i=0;i<models.size();i++){
			ResourceLinkModel model = (ResourceLinkModel)models.get(i);
			Label xlabel = (Label)model.getResource();
			if(labelText.equals(xlabel.getLabelElementsAsString())){
				if(lang.equals(xlabel.getLanguage())){
					LinkInformation[] ls;
					// With equivalents, a label reached through an equivalent arc also matches,
					// not only through the model's own arc.
					if(equivalents == true){
						LinkInformationList lsl = model.getEquivalentAndSelfLinkInformationList();
						ls=new LinkInformation[lsl.size()];
						for(int j=0;j<lsl.size();j++){
							ls[j]=lsl.get(j);
						}
					}else{
						ls=new LinkInformation[1];
						ls[0]=model.getLinkInformation();
					}
					for(int j=0;j<ls.length;j++){
						LinkInformation l = ls[j];
						LabelArc larc = (LabelArc)l.getArc();
						LabelLocator linfo = (LabelLocator)l.getDestLocator();
						// Prohibited arcs never match. The destination locator's role must equal
						// the requested label role.
						if(!"prohibited".equals(larc.getUse()))if(label.equals(linfo.getRole())){
							newModel = model;
							// This only leaves the arc loop; the check below ends the model loop,
							// so the first matching model wins.
							break;
						}
					}
				}
				if(newModel!=null){
					break;
				}
			}
		}

		return newModel;
	}
	
	// Finds reference with the specified parts and role.
	private ResourceLinkModel findReference(ReferenceLink link, ElementDecl decl, String[][] parts, String arcRole, String linkRole, String use, String lang) {
		ResourceLinkModel newModel = null;
		LinkModelList models = link.getResourceModels(decl, ResourceLink.FILTER_DO_NOTHING, arcRole, linkRole);
		for(int i=0;i<models.size();i++){
			ResourceLinkModel model = (ResourceLinkModel)models.get(i);
			Reference r = (Reference)model.getResource();
			if(matchesReferenceParts(r, parts)){
				LinkInformation li = model.getLinkInformation();
				Arc arc = li.getArc();
				Locator linfo = li.getDestLocator();
				if(!"prohibited".equals(arc.getUse())){
					// A locator with no role matches only an empty use string. Any other role must
					// equal use exactly.
					if((linfo.getRole()==null&&use.length()==0)||use.equals(linfo.getRole())){
						newModel = model;
						break;
					}
				}
			}
		}
		return newModel;
	}

	/**
	 * parts holds three parallel rows, namespace URIs in parts[0], local names in parts[1] and
	 * values in parts[2], with the column count taken from parts[0]. Only columns with a non-empty
	 * value take part in the match.
	 */
	private boolean matchesReferenceParts(Reference r, String[][] parts){
		PartList pl = r.getParts();
		int matchedCount = 0;
		int pcount = parts[0].length;
		int rcount = pl.size();
		for(int i=0;i<pcount;i++){
			String pvalue = parts[2][i];
			if(pvalue!=null && pvalue.length()!=0){
				matchedCount++;
				String purl = parts[0][i];
				String pname = parts[1][i];
				boolean foundMatched = false;
				for(int j=0;j<rcount;j++){
					Part part = pl.get(j);
					if(pname.equals(part.getLocalName()) && purl.equals(part.getNamespaceURI())){
						if(pvalue.equals(part.getValue())){
							foundMatched = true;
							break;
						}
					}
				}
				if(!foundMatched){
					return false;
				}
			}
		}
		// Each non-empty column must match a part of the reference, and the reference must have no
		// other parts. Two filled columns against a reference with three parts gives 2 != 3, so
		// the match fails.
		if(matchedCount!=rcount){
			return false;
		}
		return true;
	}

	private void applyDeclaredType(String sheetName, String namespace,
			String type, TaxonomySet taxonomy, ElementDecl elementDecl,
			short periodType, int row, int column) {

		// Only a known non-instance schema gets a placeholder type. If the schema is missing,
		// nothing is created here, but setType is still attempted below.
		if(!"http://www.xbrl.org/2003/instance".equals(namespace)){
			XMLSchema xs0 = taxonomy.getXMLSchema(namespace);
			if(xs0!=null){
				ContentType ct = xs0.getContentTypeByName(type);
				if(ct==null){
					if(elementDecl.isItemDecl()){
						// Create new SimpleContent
						switch(periodType){
						// When periodType is 1 the placeholder is monetaryItemType; every other
						// value gives stringItemType.
						case 1:
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(
								sheetName, row, column,
								"Unknown ComplexType for SimpleContent is specified. Created as xbrli:monetaryItemType SimpleContent. Please edit later. name = "+type));
							ct = xs0.createSimpleContent();
							ct.setBase("http://www.xbrl.org/2003/instance", "monetaryItemType");
							break;
						default:
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(
								sheetName, row, column,
								"Unknown ComplexType for SimpleContent is specified. Created as xbrli:stringItemType SimpleContent. Please edit later. name = "+type));
							ct = xs0.createSimpleContent();
							ct.setBase("http://www.xbrl.org/2003/instance", "stringItemType");
							break;
						}
					}else{
						if(options.isCreateTupleContentFromPresentation()){
							errorHandler.information(new SpreadSheetTaxonomyLoadException(
								sheetName, row, column,
								"Unknown ComplexType for ComplexContent is specified. Created a ComplexContent from Presentation Link. name = "+type));
						}else{
							errorHandler.warning(new SpreadSheetTaxonomyLoadException(
								sheetName, row, column,
								"Unknown ComplexType for ComplexContent is specified. Created an empty ComplexContent. Please edit later. name = "+type));
						}
						ct = xs0.createComplexContent();
					}
					
					// Setting the type and addition
					ct.setName(type);
					xs0.addContentType(ct);
				}
			}
		}
		try{
			// setType
			elementDecl.setType(namespace,type);
		}catch(Exception ex){
			// An item falls back to stringItemType, while a tuple is left without a type. The
			// fallback setType is outside the try, so a failure there propagates.
			if(elementDecl.isItemDecl()){
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column,
					ex.getMessage() + "  Set type as xbrli:stringItemType. Please edit later."));
				elementDecl.setType("http://www.xbrl.org/2003/instance", "stringItemType");
			}else{
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column,
					ex.getMessage() + "  This tuple type won't be specified. Please edit later."));
			}
		}
	}

	private void applySubstitutionGroup(String sheetName,
			String namespace, String name, ElementDecl elementDecl,
			TaxonomySet taxonomy, boolean item, int row, int column) {

		// A substitution group in the dimension namespace needs the dimension schema among the
		// owner schema's base schemas. It is added only when no base schema already has that
		// target namespace.
		if("http://xbrl.org/2005/xbrldt".equals(namespace)){ // for import
			XMLSchema xs1 = elementDecl.getOwnerXMLSchema();
			if(xs1!=null){
				XBRLDocumentList schemas = xs1.getBaseSchemas();
				boolean importFlag = false;
				for(int i=0;i<schemas.size();i++){
					XMLSchema xs2 = (XMLSchema)schemas.get(i);
					if("http://xbrl.org/2005/xbrldt".equals(xs2.getTargetNamespace())){
						importFlag = true;
						break;
					}
				}
				// If the import flag is off
				if(importFlag==false){
					try{
						XBRLProcessor processor = XWandUtils.createXBRLProcessor();
						// The helper processor's own reports are dropped. Any failure in loading
						// or adding the schema is reported once below as an error.
						processor.setErrorHandler(new SilentErrorHandler());
						XMLSchema dimschema = processor.getXBRLDimensionT2005Schema(taxonomy);
						xs1.addBaseSchema(dimschema);
					}
					catch(Exception e){
						errorHandler.error(new SpreadSheetTaxonomyLoadException(
							sheetName, row, column, "Missed to import xbrldt schema (dimensional schema for taxonomy).  Name = "+name));
					}
				}
			}
			else{
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column, "No XML Schema for Specified type. The appropriate definition must appear before the line. URI = "+namespace));
			}
		}
		else if(!"http://www.xbrl.org/2003/instance".equals(namespace)){ // for imported elements
			// Rows are read in order, so the schema and the element used as substitution group
			// must be defined on an earlier row. These errors do not stop the method, and
			// setSubstitutionGroup is still attempted.
			XMLSchema xs0 = taxonomy.getXMLSchema(namespace);
			if(xs0==null){
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column, "No XML Schema for Specified type. The appropriate definition must appear before the line. URI = "+namespace));
			}
			else{
				ElementDecl ed = xs0.getElementDeclByName(name);
				if(ed==null){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(
						sheetName, row, column,
						"Unknown substitutionGroup is specified. The appropriate definition must appear before the line. Name = "+name));
				}
			}
		}
		try{
			elementDecl.setSubstitutionGroup(namespace,name);
		}catch(Exception ex){
			// On failure an item falls back to xbrli:item and anything else falls back to
			// xbrli:tuple.
			if(item){
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column,
					ex.getMessage() + "  Set substitutionGroup as xbrli:item. Please edit later."));
				elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "item");
			}else{
				errorHandler.error(new SpreadSheetTaxonomyLoadException(
					sheetName, row, column,
					ex.getMessage() + "  Set substitutionGroup as xbrli:tuple. Please edit later."));
				elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/instance", "tuple");
			}
		}
	}

    private ArrayList entryList = null;

    private Hashtable entryTable = null;

    /**
     * Maps a prefix to a HashMap from the original name to the LC3 name.
     */
    private Hashtable definitionMap = null;

    private boolean processed = false;

    /**
     * Loads one worksheet into dts. Rows up to the concept header are parsed as the header. Each
     * later row becomes one element declaration. A row with a fatal problem is reported and
     * skipped, and loading continues with the next row.
     */
    private void loadWorksheet(Worksheet wsh, TaxonomySet dts, StyleTable styleTable, boolean isOverviewSheet)
    {
        String sheetName = wsh.getName();

        Table table = wsh.getTable();
        RowList rows = table.getRows();

        XMLSchemaProcessor xsdProcessor = new XMLSchemaProcessor(null, null, null, null, null, null, null);
        RefToQNameMap refMap = new RefToQNameMap();
        HashMap refNames = new HashMap();
        XBRLDocToDupPrefixSetMap dupPrefixes = new XBRLDocToDupPrefixSetMap();

        ArrayList checkList = new ArrayList();

        SchemaLoadColumnInfo columnInfo = new SchemaLoadColumnInfo();

        int lastCellPosIn = 0;
        // Stays -1 until a row containing the concept header keywords is found. After that it is
        // the horizontal offset added to every reported column position.
        int header_offset_ip1 = -1;

        //get offset to find out header concept line.
        for (int r = 0; r < rows.size(); r++) {
            Row row = rows.get(r);
            header_offset_ip1 = getHorizontalOffset(row, SpreadSheetTaxonomyConstants.HEADERKEYWORDS_CONCEPTS);
            if (header_offset_ip1 >= 0) {
                break;
            }
        }
        // Without a header row nothing is created for this sheet, not even the instance schema
        // below.
        if (header_offset_ip1 < 0) {
            //if there is no header concept line, this may be broken or empty sheet.
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }
        XMLSchema instSchema = createSchema(dts, "http://www.xbrl.org/2003/xbrl-instance-2003-12-31.xsd","http://www.xbrl.org/2003/instance");

        HashSet baseAppliedSchema = new HashSet();

        boolean isHeaderBlock = true;
        for (int r = 0; r < rows.size(); r++) {
            Row row = rows.get(r);
            if (isHeaderBlock) {
                // A return of 0 ends the header block. -3 means a duplicate column. Any other
                // value keeps the following rows in the header block.
                int ret = columnInfo.parseConceptHeader(row, header_offset_ip1, sheetName, r);
                if (ret == 0) {
                    isHeaderBlock = false;
                    // The header's column count sets how many cells are read from each later row.
                    lastCellPosIn = columnInfo.getColumnCount();
                } else if (ret == -3) {
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Duplicate header column found. Check the sheet."));
                }
            } else {
                String arrayString[] = readStringArray(header_offset_ip1, lastCellPosIn, row, table, styleTable, sheetName, r);
                if (arrayString == null) {
                  continue;
                }

                if (columnInfo.isSkipLine(arrayString)) {
                    continue;
                }

                // Indexes used below: 1 prefix, 2 name, 3 id, 4 type, 5 enumeration, 6
                // substitutionGroup, 7 balance, 8 period type, 9 abstract, 10 nillable, 11
                // typedDomainRef, 12 content model, 13 domain, 14 linkrole, 15 headUsable. Entries
                // 2, 5 and 12 to 15 are dereferenced without a null check, so they must be
                // non-null.
                String array[] = columnInfo.getConceptDefintion(arrayString);
                if (isBlankArray(array)) {
                    continue;
                }

                String prefix = array[1];

                // schemasByPrefix must be filled before any sheet is loaded.
                XMLSchema xsd = schemasByPrefix.get(prefix);
                if (xsd == null) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
                    continue;
                }

                //make sure name is meet XML NCName
                String name = array[2].trim();

                // With LC3 conversion on, definitionMap, elementTable and, for the overview sheet,
                // fileMap must be non-null.
                if (this.options.isLC3NameConversion()) {
                    //overwrite name as LC3 standardized name

                    HashMap tmpDefMap = (HashMap) this.definitionMap.get(prefix);
                    if (tmpDefMap == null) {
                        tmpDefMap = new HashMap();
                        this.definitionMap.put(prefix, tmpDefMap);
                    }
                    // definitionMap lives in a field, so a repeated original name is rejected
                    // across every sheet loaded by this instance, not only this one. Names taken
                    // from fileMap below are never recorded here.
                    String lc3Name = (String) tmpDefMap.get(name);// find LC3 name for same definition case
                    if (lc3Name != null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                header_offset_ip1 +
                                columnInfo.getNameColPos() + 1,
                                "Detected same name's elements declaration. Skip loading the line. name="+
                                name));
                        continue;
                    }

                    String tmpName = null;
                    if (isOverviewSheet) {
                        HashMap nameTable = (HashMap) this.fileMap.get(prefix);
                        if (nameTable != null) {
                            tmpName = (String) nameTable.get(name);
                        }
                    }

                    if (tmpName != null) {
                        //keep overview file element naming rule.
                        name = tmpName;
                    } else {

                        // elementSet holds the LC3 names already issued for this prefix, so
                        // createLC3Name can avoid producing one twice. Like definitionMap, it
                        // persists across sheets.
                        HashSet elementSet = (HashSet) this.elementTable.get(prefix);
                        if (elementSet == null) {
                            elementSet = new HashSet();
                            this.elementTable.put(prefix, elementSet);
                        }

                        lc3Name = this.lc3Converter.createLC3Name(name, elementSet);
                        if (lc3Name == null || lc3Name.length() == 0) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getNameColPos() + 1,
                                    "Missed to create LC3 satisfied element name. Skip loading the line. name="+
                                    name));
                            continue;
                        }
                        tmpDefMap.put(name, lc3Name);
                        if (!name.equals(lc3Name)) {
                            errorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getNameColPos() + 1,
                                    "Name is edited along with LC3 naming rule. Original name = " +
                                    name + ",  LC3 name=" + lc3Name));
                        }

                        elementSet.add(lc3Name);
                        name = lc3Name;
                    }
                }

                String conceptName = new StringBuffer().append(prefix).append(":").append(name).toString();
                // checkList is local to this call, so it only catches duplicates within one sheet.
                // Duplicates from earlier sheets are caught by the getElementDeclByName check
                // below.
                if (checkList.contains(conceptName)) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                            header_offset_ip1 +
                            columnInfo.getNameColPos() + 1,
                            "XMLSchema already has same name's element declaration. Skip loading the line. name="+
                            name));
                    continue;

                }
                //make sure no same name concept exists at one dts.
                checkList.add(conceptName.toString());


                //make sure no same name concept exists at one xsd.
                if (xsd.getElementDeclByName(name) != null) {

                    // On the overview sheet an existing declaration is expected, so the row is
                    // skipped quietly. A warning is shown only when detailed warnings are enabled.
                    if (isOverviewSheet) {

                        if (this.options.isOutputDetailedWarning()) {
                            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getNameColPos() + 1,
                                    "XMLSchema already has same name's element declaration. The element declaration must be defined in overview sheet. Skip loading the line. name="+
                                    name));
                        }
                        continue;
                    }

                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                            header_offset_ip1 +
                            columnInfo.getNameColPos() + 1,
                            "XMLSchema already has same name's element declaration. Skip loading the line. name="+
                            name));
                    continue;

                }

                // elDecl is added to xsd only at the end of this row. Every continue before that
                // discards it, including the one in the typedDomainRef block after most attributes
                // are already set.
                ElementDecl elDecl = xsd.createElementDecl();
                try {
                    elDecl.setName(name);
                } catch (Exception e) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getNameColPos() + 1,
                            e.getMessage() + "   Error in name of concept. Skip loading the line. name='" + name + "'"));
                    continue;
                }

                String id = array[3];
                if (id == null || id.length() == 0) {
                    errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1,
                            "No ID is set. generate from prefix and name. id="+prefix+'_' + name));
                    // For example, prefix "abc" and name "Sales" give the id "abc_Sales".
                    id = new StringBuffer().append(prefix).append('_').append(name).toString();
                } else {

                    // With FRTA conversion on, any id that differs from prefix_name is replaced by
                    // prefix_name. The warning is only shown when the supplied id already exists.
                    // The duplicate check below applies to the final id.
                    if (this.options.isFRTAIDConversion()) {
                        //FRTA 提案版 ID命名規則ベースのトレーサビリティ確保案
                        String convertedId = new StringBuffer().append(prefix).append('_').append(name).toString();
                        if (!id.equals(convertedId)) {
                            if (xsd.getElementDeclById(id) != null) {
                                errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                                        columnInfo.getIDColPos() + 1,
                                        "XMLSchema already has same id's element declaration. FRTA rule applied ID will be created."));
                            }  
                            id = convertedId;
                        }
                    }

                }

                //make sure no same id concept exists at one xsd.
                if (xsd.getElementDeclById(id) != null) {

                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getIDColPos() + 1,
                            "XMLSchema already has same id's element declaration. Skip loading the line. name="+
                            name+", id="+id));
                    continue;

                }

                try {
                    elDecl.setId(id);
                } catch (Exception e) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getIDColPos() + 1,
                            e.getMessage() + "   Error in id of concept. Skip loading the line. id='" + id + "'"));
                    continue;
                }

                // The instance schema is made a base of each target schema once per call. It goes
                // before the existing first base schema, or is added if there is none. This
                // happens even if the row is dropped later.
                if (!baseAppliedSchema.contains(xsd)) {
                    //add base XMLSchema
                    XBRLDocumentList baseList = xsd.getBaseSchemas();
                    if (baseList.size() > 0) {
                        xsd.insertBaseSchema(instSchema, (XMLSchema) baseList.get(0));
                    } else {
                        xsd.addBaseSchema(instSchema);
                    }
                    baseAppliedSchema.add(xsd);
                }

                String substitutionGroup = array[6];
                String[] result = parseQName(substitutionGroup);
                if (result != null) {
                    applySubstitutionGroup(sheetName, result[0], result[1], elDecl, dts,
                                           (array[8] != null && array[8].length() > 0)?true:false,
                                           r+1, columnInfo.getSubstitutionGroupColPos() +1);
                } else {
                    if (substitutionGroup != null && substitutionGroup.length() > 0){
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getSubstitutionGroupColPos() + 1,
                            "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = " + name + ",  QName = " + substitutionGroup));
                    }
                }

                String type = array[4];
                String[] tt = parseQName(type);
                if (tt != null) {
                    // The mode is 2 when the enumeration column has a value and 1 when it is
                    // empty.
                    short mode = 2;
                    if (array[5].length() == 0) {
                        mode = 1;
                    }
                    applyDeclaredType(sheetName, tt[0], tt[1], dts, elDecl, mode, r+1, header_offset_ip1 +
                            columnInfo.getTypeColPos() + 1);

                } else {
                    if (type != null && type.length() > 0){
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, header_offset_ip1 +
                            columnInfo.getTypeColPos() + 1,
                            "Type value could not be parsed correctly. Skip putting type. Element Name = " + name + ",  QName = " + type));
                    }
                }

                // Checked only after the substitution group and type have been applied to elDecl.
                if (elDecl.isTupleDecl() && (type == null || type.length() == 0)) {
                    addIdAttribute(elDecl, xsd);
                }

                addEnumerationFacets(sheetName, r+1, header_offset_ip1 +
                        columnInfo.getEnumerationColPos() + 1, array[5], elDecl, xsd, prefix, name);

                // Only item declarations receive a balance and a period type. A missing or invalid
                // period type is reported for every such row and falls back to "instant".
                if (elDecl.isItemDecl()) {
                    String balance = array[7];
                    if (balance != null && balance.length() > 0) {
                        if (elDecl.isMonetaryItemDecl()) {
                            try {
                                elDecl.setBalance(balance);
                            } catch (IllegalArgumentException e) {
                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                        header_offset_ip1 +
                                        columnInfo.getBalanceColPos() +
                                        1, e.getMessage() + "  Skip putting balance attribute. Please edit later."));
                            }
                        } else {
                            //if balance attribute is set at non monetaryItemType, should output error message.
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getBalanceColPos() +
                                    1,
                                    "Balance attribute can only be set to an item which type is monetaryItemType. Skip putting balance attribute. Otherwise change type as xbrli:monetaryItemType."));
                        }
                    }

                    String periodType = array[8];
                    if (periodType != null && periodType.length() > 0) {
                        try {
                            elDecl.setPeriodType(periodType);
                        } catch (IllegalArgumentException e) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getPeriodTypeColPos() +
                                    1, "Period Type is invalid even though it is item declaration. Set as instant. QName=" + prefix + (prefix == null || prefix.length() == 0 ? "" : ":") + name + ", period type=" + periodType));
                            elDecl.setPeriodType("instant");
                        }
                    } else {
                        // output error message at every item declaration if period type is not set.
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                header_offset_ip1 +
                                columnInfo.getPeriodTypeColPos() +
                                1,
                                "Period Type is not set even though it is item declaration. Set as instant. QName=" + prefix + (prefix == null || prefix.length() == 0 ? "" : ":") + name));
                        elDecl.setPeriodType("instant");
                    }
                }

                String isAbstract = array[9];
                if (isAbstract != null && isAbstract.length() > 0) {
                    // A value of "true" or "1" in any case gives true. Any other non-empty value
                    // gives false. An empty cell leaves the declaration unchanged.
                    boolean res = ("true".equalsIgnoreCase(isAbstract) || "1".equalsIgnoreCase(isAbstract))?true:false;
                    elDecl.setAbstract(res);
                }

                String nillable = array[10];
                if (nillable != null && nillable.length() > 0) {
                    boolean res = ("true".equalsIgnoreCase(nillable) || "1".equalsIgnoreCase(nillable))?true:false;
                    elDecl.setNillable(res);
                }
                //Set typedDomainRef attribute

                String typedDomainRef = array[11];
                    // The value must have the form prefix:domain. A value without a colon, or a
                    // domain name not declared in that schema, throws inside the try, so only the
                    // attribute is skipped.
                    if (typedDomainRef != null && typedDomainRef.length() > 0) {
                        try {
                            String[] temp = typedDomainRef.split(":");
                            String tprefix = temp[0];
                            String domain = temp[1];
                            XMLSchema xsd2 = this.schemasByPrefix.get(tprefix);
                            if (xsd2 == null) {
                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + tprefix));
                                // An unknown typedDomainRef prefix drops the whole row. Other
                                // typedDomainRef failures only skip the attribute.
                                continue;
                            }
                            //a domain declared in the same schema is referred without a location
                            String schemaLocation = xsd == xsd2 ? "" : xsd2.getSystemId();
                            String domainId = xsd2.getElementDeclByName(domain).getId();
                            // Both schema locations are made absolute against basePath before
                            // being made relative to each other. The result is the relative
                            // location, then '#', then the domain's id.
                            String relativeLocation = URIUtils.toEscapedRelativeURLString(URIUtils.toAbsoluteURLString(this.basePath,
                                    xsd.getSystemId()),
                                    URIUtils.toAbsoluteURLString(this.basePath, schemaLocation));
                            typedDomainRef = new StringBuffer().append(relativeLocation).append("#").append(domainId).toString();
                            elDecl.getUserAttrs().setAttribute("http://xbrl.org/2005/xbrldt", "typedDomainRef",
                                    typedDomainRef);
                        } catch (Exception e) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1,
                                    header_offset_ip1 +
                                    columnInfo.getTypedDomainRefColPos() +
                                    1, "Could not set the value to typedDomainRef attribute. Check the value. Skip setting typedDomainRef attribute."));
                        }
                    }

                // A content model of one character or less is ignored.
                String content = array[12].trim();
                if (content.length() > 1) {

                    try {

                        Element contentElement = parseElement(content);
                        contentElement.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
                                                      "xmlns:xsd", XMLConstants.W3C_XML_SCHEMA_NS_URI);
                        //add xmlns:PREFIXStr="namespace" to this contentElement, collecting all declared namespaces in XBRL document.
                        Enumeration en = this.schemasByPrefix.keys();
                        String prefixStr = null;
                        String namespaceStr = null;
                        while (en.hasMoreElements()) {
                            prefixStr = (String) en.nextElement();
                            XMLSchema xsdStr = this.schemasByPrefix.get(prefixStr);
                            // If schemasByPrefix has the key "xsd", that binding replaces the XML
                            // Schema namespace set just above.
                            namespaceStr = xsdStr.getTargetNamespace();
                            contentElement.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI,
                                                          "xmlns:" + prefixStr, namespaceStr);
                        }

                        // refMap, refNames and dupPrefixes build up over all rows of the sheet.
                        // They are resolved only once, by embedReferencedElementDecls after the
                        // loop.
                        ContentType contentType = xsdProcessor.createContentType(xsd, null, null, contentElement, refMap,
                                refNames, dupPrefixes);

                        if (contentType == null) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                    1, header_offset_ip1 +
                                    columnInfo.getContentModelPos() + 1,
                                    "Could not set the value to Content Model. Check the value. Skip setting Content Model."));
                        } else {
                            // A ContentType that is not ComplexContent fails this cast. The catch
                            // below reports it and skips the content model.
                            ComplexContent cc = (ComplexContent) contentType;
                            if (cc.getModelGroup() == null) {
                                xsd.createSequence();
                            }
                            elDecl.setContentType(cc);
                        }

                    } catch (Exception e) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                1, header_offset_ip1 +
                                columnInfo.getContentModelPos() + 1,
                                "Could not set the value to Content Model. Check the value. Skip setting Content Model."));

                    }
                }

                String domainValue = array[13].trim();
                String linkroleValue = array[14].trim();
                String headUsableValue = array[15].trim();

                if (domainValue.length() > 0) {
                    try {
                        elDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations",
                                                           "domain", domainValue);
                    } catch (Exception e) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                1, header_offset_ip1 +
                                columnInfo.getExtEnumDomainColPos() + 1,
                                "Could not set the value to {http://xbrl.org/2014/extensible-enumerations}domain attribute. Check the value. Skip setting this attribute."));

                    }
                }
                
                if (linkroleValue.length() > 0) {
                    try {
                        elDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations",
                                                           "linkrole", linkroleValue);
                    } catch (Exception e) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                1, header_offset_ip1 +
                                columnInfo.getExtEnumLinkroleColPos() + 1,
                                "Could not set the value to {http://xbrl.org/2014/extensible-enumerations}linkrole attribute. Check the value. Skip setting this attribute."));

                    }
                }

                // 1/true and 0/false are normalised to "true"/"false". Any other value is written
                // as given.
                if (headUsableValue.length() > 0) {
                    if ("1".equalsIgnoreCase(headUsableValue) || "true".equalsIgnoreCase(headUsableValue)) {
                        headUsableValue = "true";
                    } else if ("0".equalsIgnoreCase(headUsableValue) || "false".equalsIgnoreCase(headUsableValue)) {
                        headUsableValue = "false";
                    }

                    try {
                        elDecl.getUserAttrs().setAttribute("http://xbrl.org/2014/extensible-enumerations",
                                                           "headUsable", headUsableValue);
                    } catch (Exception e) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r +
                                1, header_offset_ip1 +
                                columnInfo.getExtEnumHeadUsableColPos() + 1,
                                "Could not set the value to {http://xbrl.org/2014/extensible-enumerations}headUsable attribute. Check the value. Skip setting this attribute."));

                    }
                }
                
                xsd.addElementDecl(elDecl);
            }
        }

        // If this fails, the method returns before the missing-header check below is reached.
        try {
            xsdProcessor.embedReferencedElementDecls(dts, refMap, refNames, new HashMap());
        } catch (XBRLProcessorException e) {
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, header_offset_ip1 +
                   columnInfo.getContentModelPos() + 1,
                   "Could not set the value to Content Model. Check the value. Skip setting Content Model."));
           return;
        }
        // The header keywords were found, but parseConceptHeader never returned 0, so no row was
        // loaded.
        if (isHeaderBlock) {
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
        }
    }

    /**
     * The XML Schema namespace is bound to the prefix "xsd", or to the default namespace when that
     * option is set. The first child must be an Element, otherwise the cast fails.
     */
    private Element parseElement(String src) throws SAXException
    {
        String namespaces = null;
        Map prefixMap = new HashMap();
        
        if (!this.options.isUseDefaultNamespace()) {
            prefixMap.put(XMLConstants.W3C_XML_SCHEMA_NS_URI, "xsd");
        } else {
            prefixMap.put(XMLConstants.W3C_XML_SCHEMA_NS_URI, "");
        }
        DocumentFragment df = XMLUtils.stringToDocumentFragment(src, prefixMap);
        return (Element) df.getFirstChild();

    }

    /**
     * prefix holds a namespace URI here. For any namespace other than the instance or XML Schema
     * namespace, an unknown simple type is created empty in that schema. That schema must exist in
     * dts.
     */
    private void resolveType(String prefix, String name, TaxonomySet dts, ElementDecl decl, int lineNum) {
        if (!"http://www.xbrl.org/2003/instance".equals(prefix) && !"http://www.w3.org/2001/XMLSchema".equals(prefix)) {
            XMLSchema baseSchema = dts.getXMLSchema(prefix);
            SimpleType base = baseSchema.getSimpleTypeByName(name);
            if (base == null) {
                errorHandler.warning(new SpreadSheetTaxonomyLoadException("Parts", lineNum, -1, "Unknown SimpleType is specified. Created empty SimpleType. Please edit later. name = " + name));
                base = baseSchema.createSimpleType();
                base.setName(name);
                baseSchema.addSimpleType(base);
            }
        }
        try {
            decl.setType(prefix, name);
        } catch (Exception e) {
            // Messages from here always name the sheet "Parts". If setType fails, the type falls
            // back to xs:string.
            errorHandler.error(new SpreadSheetTaxonomyLoadException("Parts", lineNum, -1, e.getMessage() + "  Set type as xs:string. Please edit later."));
            decl.setType("http://www.w3.org/2001/XMLSchema", "string");
        }
    }
    // element name -> prefix of the schema which defines it.
    private Hashtable elementPrefixByName = null;

    private void loadParts(Worksheet worksheet, TaxonomySet tset, StyleTable styleTable){
        // Get Table Model
        Table table = worksheet.getTable();
        RowList rows = table.getRows();
        int rc = rows.size();
        final String sheetName = "Parts";
        SchemaLoadColumnInfo columnInfo = new SchemaLoadColumnInfo();
        int columnCount = 0;

        // The first row that contains the header keywords fixes the horizontal offset of every
        // column on this sheet. -1 means no row matched.
        int horizontalOffset = -1;
        for(int i = 0; i < rc; i++){
            horizontalOffset = getHorizontalOffset(rows.get(i), SpreadSheetTaxonomyConstants.HEADERKEYWORDS_PARTS);
            if(horizontalOffset >= 0)break;
        }
        if(horizontalOffset < 0){
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }


        // Created up front even if no part row turns out valid. It is only attached to schemas
        // that receive at least one part.
        XMLSchema dumSchema = createSchema(tset, "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd",  "http://www.xbrl.org/2003/linkbase");;
        HashSet usedSchemas = new HashSet();
        // Header Processing
        boolean isHeader = true;
        // The header search starts again from the first row, using the offset found above. Rows
        // are tried as header candidates until parsePartHeader returns 0. A result of -3 marks a
        // duplicated header column; other non-zero results just move on to the next row.
        for(int l = 0; l < rc; l++){
            Row row = rows.get(l);
            if(isHeader){
                int headerParseResult = columnInfo.parsePartHeader(row, horizontalOffset, sheetName, l);
                if(headerParseResult == 0){
                    isHeader = false;
                    columnCount = columnInfo.getColumnCount();
                }else if(headerParseResult == -3){
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, -1, "Duplicate header column found. Check the sheet."));
                }
            }else{
                // A null row array is skipped, as are rows the column info marks as skip lines.
                String[] rvalue= readStringArray(horizontalOffset, columnCount, row, table, styleTable, sheetName, l);
                if(rvalue != null && !columnInfo.isSkipLine(rvalue)){
                    String[] definition = columnInfo.getPartDefintion(rvalue);
                    // definition holds the prefix at 1, name at 2, id at 3, type at 4 and
                    // enumeration at 5. Index 0 is not read here.
                    if(!isBlankArray(definition)){
                        // skip blank lines.
                        String prefix = definition[1];
                        // schemasByPrefix must already be filled before any sheet is loaded,
                        // because it is read without a null check.
                        XMLSchema schema = schemasByPrefix.get(prefix);
                        if(schema == null){
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
                        }else{
                            // Rows that target either XBRL reference namespace are refused,
                            // whatever the element name.
                            if("http://www.xbrl.org/2006/ref".equals(schema.getTargetNamespace())
                                    || "http://www.xbrl.org/2004/ref".equals(schema.getTargetNamespace())
                                    ){
                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, -1, "XBRL International Reference Schema Namespace parts can not be modified.. Skip loading the line. prefix=" + prefix));
                            }else{
                                String name = definition[2];
                                // A name the schema already declares is rejected, so a repeated
                                // row keeps the first declaration.
                                if(schema.getElementDeclByName(name) != null){
                                    // Column numbers in reports are 1-based. Offset 2 plus column
                                    // position 1 plus 1 gives column 4. Row numbers likewise use l
                                    // + 1.
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getNameColPos() + 1, "XMLSchema already has same name's element declaration. Skip loading the line. name=" + name));
                                }else{
                                    ElementDecl elementDecl = schema.createElementDecl();
                                    try{
                                        elementDecl.setName(name);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getNameColPos() + 1, e.getMessage() + "   "+ "Error in name of part. Skip loading the line. name='" + name + "'"));
                                        // continue drops the row, so the created declaration is
                                        // never added to the schema.
                                        continue;
                                    }

                                    String id = definition[3];
                                    if(id != null && id.length() > 0){
                                        try{
                                            elementDecl.setId(id);
                                        }catch(Exception e){
                                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getIDColPos() + 1, e.getMessage() + "   "+ "Error in id of part. Skip loading the line. id='" + id + "'"));
                                            continue;
                                        }
                                    }else if(options.isCreateIDforPart()){
                                        errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, l+1, -1, "No ID is set. generate from prefix and name. id=" + prefix + '_' + name));
                                        elementDecl.setId(prefix + '_' + name);
                                    }

                                    String type = definition[4];
                                    String[] qname = parseQName(type);
                                    if(qname != null){
                                        // Type resolution gets the 1-based row number for its own
                                        // reports.
                                        resolveType(qname[0], qname[1], tset, elementDecl, l+1);
                                    }else if(type != null && type.length() > 0){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getTypeColPos() + 1, "Type value could not be parsed correctly. Skip putting type. Element Name = " + name+ ",  QName = " + type));
                                    }
                                    String enumeration = definition[5];
                                    // An empty array means the enumeration cell gave no values.
                                    // The length check relies on a non-null array.
                                    String[] array = extractParenthesizedValues(enumeration);
                                    if(array.length > 0){
                                        // Enumeration pattern;
                                        SimpleType straightSimpleType = TaxonomySetAccessSupport.getSimpleTypeOfElementDecl(elementDecl);
                                        // Only an element without its own anonymous simple type is
                                        // converted. A named type from the XBRL instance or XML
                                        // Schema namespace becomes the base of a new anonymous
                                        // simple type. The named type is cleared first, so the
                                        // element carries only the anonymous one.
                                        if(straightSimpleType == null ){
                                            straightSimpleType  = schema.createSimpleType();
                                            String builtinName = elementDecl.getTypeLocalName();
                                            String builtinNSuri = elementDecl.getTypeNamespaceURI();
                                            if(("http://www.xbrl.org/2003/instance".equals(builtinNSuri) || "http://www.w3.org/2001/XMLSchema".equals(builtinNSuri)) && builtinNSuri != null){
                                                straightSimpleType.setBase(builtinNSuri, builtinName);
                                                elementDecl.setType(null, null);  // reset type here.
                                                elementDecl.setSimpleType(straightSimpleType);
                                            }else{
                                                // Any other type, including none, gets an anonymous
                                                // simple type with no base. The row is reported as
                                                // an error, but the enumeration values are still
                                                // added.
                                                elementDecl.setSimpleType(straightSimpleType);
                                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getTypeColPos() + 1, "Enumeration with xsd:anyType is generated because type column has no value. Set correct type. (Enumeration value = " + enumeration + ")"));
                                            }
                                        }
                                        // Facets are read again for every value, so a value
                                        // repeated in the cell, or already on the type, is added
                                        // only once. For example, values A, B, A give two facets.
                                        // The match is exact and case-sensitive.
                                        for(int i = 0; i < array.length; i++){
                                            String value = array[i];
                                            FacetList fl = straightSimpleType.getFacets();
                                            boolean isContains = false;
                                            for(int f = 0; f < fl.size(); f++){
                                                if(fl.get(f).getValue().equals(value)){
                                                    isContains = true;
                                                    break;
                                                }
                                            }
                                            if(!isContains){
                                                com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enum_d =  schema.createEnumeration(value);
                                                try{
                                                    straightSimpleType.addFacet(enum_d);
                                                }catch(XBRLDataException xe){
                                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getEnumerationColPos() + 1, xe.getMessage() + "Incorrect enumeration item is set. Ignored the value. value=" + value));
                                                }
                                            }
                                        }
                                    }
                                    // The linkbase schema is attached as a base schema at most
                                    // once per schema during this call; without usedSchemas every
                                    // part row would attach it again. When the schema already has
                                    // base schemas it is inserted relative to the first one,
                                    // otherwise it is appended.
                                    if(!usedSchemas.contains(schema)){
                                        // Add linkbase schema as base schema, once per schema.
                                        XBRLDocumentList baseSchemas = schema.getBaseSchemas();
                                        if(baseSchemas.size() > 0){
                                            XMLSchema insertPoint = (XMLSchema)baseSchemas.get(0);
                                            schema.insertBaseSchema(dumSchema, insertPoint);
                                        }else{
                                            schema.addBaseSchema(dumSchema);
                                        }
                                        usedSchemas.add(schema);
                                    }
                                    // Add basic Information at last.
                                    elementDecl.setSubstitutionGroup("http://www.xbrl.org/2003/linkbase", "part");
                                    try{
                                        schema.addElementDecl(elementDecl);
                                    }catch(XBRLDataException e){
                                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, l+1, -1,  e.getMessage()));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when a row matched the header keywords but no row ever parsed as a complete
        // header, so no part was loaded.
        if(isHeader){
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
        }
    }

    private void loadOtherElementDecls(Worksheet worksheet, TaxonomySet tset, StyleTable styleTable){
        // Get Table Model
        Table table = worksheet.getTable();
        RowList rows = table.getRows();
        int rc = rows.size();
        SchemaLoadColumnInfo columnInfo = new  SchemaLoadColumnInfo();
        int columnCount = 0;
        String[] names = null;
        int[] offsets = null;
        String sheetName = "Other Element Decls";

        int horizontalOffset = -1;
        for(int i = 0; i < rc; i++){
            horizontalOffset = getHorizontalOffset(rows.get(i), SpreadSheetTaxonomyConstants.HEADERKEYWORDS_OEDECLS);
            if(horizontalOffset >= 0)break;
        }
        if(horizontalOffset < 0){
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }

        // Header Processing
        boolean isHeader = true;
        // Same header scan as the Parts sheet, using parseOtherElementDeclHeader.
        for(int l = 0; l < rc; l++){
            Row row = rows.get(l);
            if(isHeader){
                int headerParseResult = columnInfo.parseOtherElementDeclHeader(row, horizontalOffset, sheetName, l);
                if(headerParseResult == 0){
                    isHeader = false;
                    columnCount = columnInfo.getColumnCount();
                }else if(headerParseResult == -3){
                    errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, -1, "Duplicate header column found. Check the sheet."));
                }
            }else{
                String[] rvalue2= readStringArray(horizontalOffset, columnCount, row, table, styleTable, sheetName, l);
                if(rvalue2 != null && !columnInfo.isSkipLine(rvalue2)){
                    // Beyond the Parts layout, definition holds the substitution group at 6,
                    // abstract at 7, nillable at 8, block at 9, final at 10, default at 11 and
                    // fixed at 12.
                    String[] definition = columnInfo.getOtherElementDeclDefintion(rvalue2);
                    if(!isBlankArray(definition)){
                        // skip blank lines.
                        String prefix = definition[1];
                        XMLSchema schema = schemasByPrefix.get(prefix);
                        if(schema == null){
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l +1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
                        }else{
                            String name = definition[2];
                            if(schema.getElementDeclByName(name) != null){
                                errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getNameColPos() + 1, "XMLSchema already has same name's element declaration. Skip loading the line. name=" + name));
                            }else{
                                ElementDecl elementDecl = schema.createElementDecl();
                                try{
                                    elementDecl.setName(name);
                                }catch(Exception e){
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getNameColPos() + 1, e.getMessage() + "   "+ "Error in name of part. Skip loading the line. name='" + name + "'"));
                                    continue;
                                }

                                String id = definition[3];
                                if(id != null && id.length() > 0){
                                    try{
                                        elementDecl.setId(id);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getIDColPos() + 1, e.getMessage() + "   "+ "Error in id of part. Skip loading the line. id='" + id + "'"));
                                        continue;
                                    }
                                }
                                String type = definition[4];

                                String[] qname = parseQName(type);
                                if(qname != null){
                                    try{
                                        // Here the QName is set directly. The Parts sheet instead
                                        // resolves it through resolveType.
                                        elementDecl.setType(qname[0], qname[1]);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getTypeColPos() + 1, e.getMessage() + " Skip putting type. Element Name = " +name+ ",  QName = " + type));
                                    }
                                }else if(type != null && type.length() > 0){
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l+1, horizontalOffset + columnInfo.getTypeColPos() + 1, "Type value could not be parsed correctly. Skip putting type. Element Name = " +name+ ",  QName = " + type));
                                }
                                String enumeration = definition[5];
                                String[] array = extractParenthesizedValues(enumeration);
                                if(array.length > 0){
                                    // Enumeration pattern;
                                    SimpleContent straightSimpleContent = (SimpleContent)TaxonomySetAccessSupport.getContentTypeOfElementDecl(elementDecl);
                                    SimpleType straightSimpleType = TaxonomySetAccessSupport.getSimpleTypeOfElementDecl(elementDecl);
                                    if(straightSimpleContent == null && straightSimpleType == null){
                                        // Check type's nature.
                                        String builtinName = elementDecl.getTypeLocalName();
                                        String builtinNSuri = elementDecl.getTypeNamespaceURI();
                                        DType type_d = new DType(builtinNSuri, builtinName);
                                        // Simple content is tested before simple type, so a type
                                        // that is both takes the simple content branch. In either
                                        // branch the named type is cleared and replaced by an
                                        // anonymous one based on it.
                                        if(type_d.isSimpleContent()){
                                            straightSimpleContent = schema.createSimpleContent();
                                            straightSimpleContent.setBase(builtinNSuri, builtinName);
                                            elementDecl.setType(null, null);  // reset type here.
                                            elementDecl.setContentType(straightSimpleContent);
                                        }else if(type_d.isSimpleType()){
                                            straightSimpleType  = schema.createSimpleType();
                                            straightSimpleType.setBase(builtinNSuri, builtinName);
                                            elementDecl.setType(null, null);  // reset type here.
                                            elementDecl.setSimpleType(straightSimpleType);
                                        }else{
                                            // When the type is neither, an empty simple content
                                            // with no base is attached, and the enumeration values
                                            // are still added to it.
                                            straightSimpleContent = schema.createSimpleContent();
                                            elementDecl.setContentType(straightSimpleContent);
                                            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getTypeColPos() + 1, "Enumeration with xsd:anyType is generated because type column has no value. Set correct type. (Enumeration value = " + enumeration + ")"));
                                        }
                                    }
                                    if(straightSimpleContent != null || straightSimpleType != null){
                                        FacetList fl = null;
                                        for(int i = 0; i < array.length; i++){
                                            String value = array[i];
                                            // If both a simple content and a simple type exist,
                                            // facets go only to the simple content.
                                            if(straightSimpleContent != null)
                                                fl = straightSimpleContent.getFacets();
                                            else if(straightSimpleType != null)
                                                fl = straightSimpleType.getFacets();
                                            boolean isContains = false;
                                            for(int f = 0; f < fl.size(); f++){
                                                if(fl.get(f).getValue().equals(value)){
                                                    isContains = true;
                                                    break;
                                                }
                                            }
                                            if(!isContains){
                                                com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enum_d =  schema.createEnumeration(value);
                                                try{
                                                    if(straightSimpleContent != null)
                                                        straightSimpleContent.addFacet(enum_d);
                                                    else if(straightSimpleType != null)
                                                        straightSimpleType.addFacet(enum_d);
                                                }catch(XBRLDataException xe){
                                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l +1, horizontalOffset + columnInfo.getEnumerationColPos() + 1, xe.getMessage() + "Incorrect enumeration item is set. Ignored the value. value=" + value));
                                                }
                                            }
                                        }
                                    }
                                }
                                String substitutionGroup = definition[6];
                                String[] sgqname = parseQName(substitutionGroup);
                                if(sgqname != null){
                                    try{
                                        elementDecl.setSubstitutionGroup(sgqname[0], sgqname[1]);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getSubstitutionGroupColPos() + 1, e.getMessage() + "  Skip putting substituionGroup. Element Name = " + name+ ",  QName = " + substitutionGroup));
                                    }
                                }else if(substitutionGroup != null && substitutionGroup.length() > 0){
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getSubstitutionGroupColPos() + 1, "SubstitutionGroup value could not be parsed correctly. Skip putting substituionGroup. Element Name = " + name+ ",  QName = " + substitutionGroup));
                                }
                                String abstract_s = definition[7];
                                if(abstract_s != null && abstract_s.length() > 0){
                                    // Only "true" or "1", in any case, gives true. Any other
                                    // non-empty text, e.g. "yes", sets false. An empty cell leaves
                                    // the attribute untouched.
                                    elementDecl.setAbstract("true".equalsIgnoreCase(abstract_s) || "1".equalsIgnoreCase(abstract_s));
                                 }
                                String nillable = definition[8];
                                if(nillable != null && nillable.length() > 0){
                                   // Same rule as abstract.
                                   elementDecl.setNillable("true".equalsIgnoreCase(nillable) || "1".equalsIgnoreCase(nillable));
                                 }
                                String block = definition[9];
                                if(block != null && block.length() > 0){
                                    try{
                                        elementDecl.setBlock(block);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l +1, horizontalOffset + columnInfo.getBlockColPos()+ 1, "Could not set the value to block attribute. Check the value. Skip setting block attribute."));
                                    }
                                 }
                                String final_s = definition[10];
                                if(final_s != null && final_s.length() > 0){
                                    try{
                                        elementDecl.setFinal(final_s);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getFinalColPos() + 1, "Could not set the value to final attribute. Check the value. Skip setting final attribute."));
                                    }
                                 }
                                String default_s = definition[11];
                                if(default_s != null && default_s.length() > 0){
                                    try{
                                        elementDecl.setDefault(default_s);
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getDefaultColPos() + 1, "Could not set the value to default attribute. Can not exist with fixed attribute. Skip setting default attribute."));
                                    }
                                 }
                                String fixed = definition[12];
                                if(fixed != null && fixed.length() > 0){
                                    try{
                                        // Default is applied before fixed, so when a row gives
                                        // both, the default stays and this branch reports the
                                        // fixed value as rejected. The IllegalStateException catch
                                        // has to stay ahead of the general Exception catch, since
                                        // Java rejects a catch already covered by an earlier
                                        // broader one.
                                        elementDecl.setFixed(fixed);
                                    }catch(IllegalStateException e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getFixedColPos() + 1, "Could not set the value to fixed attribute. Can not exist with default attribute. Skip setting fixed attribute."));
                                    }catch(Exception e){
                                        errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, l + 1, horizontalOffset + columnInfo.getFixedColPos() + 1, e.getMessage() + "  Skip setting fixed attribute."));
                                    }
                                 }
                                // Unlike the Parts sheet, this add is not wrapped, so an
                                // XBRLDataException here leaves the method and stops the rest of
                                // the sheet instead of going to the error handler.
                                schema.addElementDecl(elementDecl);
                                // Only the first prefix seen for a name is kept. A later row
                                // declaring the same name under another prefix does not replace
                                // it. Parts are never recorded in this map.
                                if(elementPrefixByName.get(name) == null){
                                    // Store elements defined schema's prefix.
                                    elementPrefixByName.put(name, prefix);
                                }
                            }
                        }
                    }
                }
            }
        }
        if(isHeader){
            errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find header line. Check the sheet."));
        }
    }

    private void warnOtherGlobalDefinitions(Worksheet worksheet, TaxonomySet tset){
        // Get Table Model
        Table table = worksheet.getTable();
        RowList rows = table.getRows();
        int rc = rows.size();
        // A sheet with only its first row raises no warning. Any further row means definitions
        // exist that are not loaded.
        if(rc > 1){
            errorHandler.warning(new SpreadSheetTaxonomyLoadException("Other Global Definitions", -1, -1, "Other Global Definition is set. But the loading process won't handle. Please add these definitions manually."));
        }
    }

    private void skipLinkbaseSummary(Worksheet worksheet, TaxonomySet tset){
        // Nothing on this sheet is read; only an information message is issued.
        errorHandler.information(new SpreadSheetTaxonomyLoadException("Linkbase Summary", -1, -1, "Skip loading Linkbase Summary Sheet. This sheet is not used to construct taxonomy."));
    }
    private Hashtable schemasByNamespace = null;
    private Hashtable elementsByName = null;
    private Hashtable linksByRole = null;
    private Hashtable resourcesByKey = null;
    private boolean loadFinished = false;

    
    private void loadArcroleTypes( Worksheet sheet, TaxonomySet set, StyleTable styleTable ){
        
        Table table = sheet.getTable();
        String worksheetName = "ArcroleTypes";
        
        
        RowList rows = table.getRows();
    	String[] array1 = null;
        LinkRoleLoadColumnInfo info = new LinkRoleLoadColumnInfo();
        boolean isHeaderLine = true;
        int numOfColumns = 0;
        int horizontalOffset = -1 ;
        

		// The first row that yields a non-negative offset fixes the starting column for the whole
		// sheet. Reported column numbers add this offset and 1, because sheet columns are 1-based.
		for( int i = 0; i < rows.size(); i++ ){
			horizontalOffset = SpreadSheetTaxonomyLoad.getHorizontalOffset(rows.get(i) , SpreadSheetTaxonomyConstants.HEADERKEYWORDS_ARCROLES  );
			if ( horizontalOffset >= 0 ){
				break;
			}
		}

		if ( horizontalOffset < 0 ){
			errorHandler.warning( new SpreadSheetTaxonomyLoadException(worksheetName, -1 , -1 , "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.") );
			return;
		}
        int rowPosition = 0;
        while (rowPosition < rows.size()){
        	Row row = rows.get(rowPosition);
			// Rows are tested as headers from row 0. Any status other than 0 or -3 leaves the row
			// ignored and the search continues on the next row.
			if ( isHeaderLine ){
				int status = info.parseArcroleTypeHeader(row, horizontalOffset , worksheetName, rowPosition);
		        if ( status == 0  ){
		            isHeaderLine = false;
		            numOfColumns = info.getColumnCount();
		        }else if (status == -3 ){
		            // A duplicated header column stops the whole sheet, since column positions
		            // would be ambiguous; no row of this sheet is loaded.
		            errorHandler.fatalError( new SpreadSheetTaxonomyLoadException( worksheetName, rowPosition+1 , -1 , "Duplicate header column found. Check the sheet.") );
		            return;
		        }
			}else {
				 // read content line
		        array1 = readStringArray(horizontalOffset , numOfColumns, row, table, styleTable, worksheetName, rowPosition );

		        // if array is null, it means parse error. Skip this line ( error procedure includes displaying error message )
		        if ( array1 == null ) {
		            rowPosition++;
		            continue;
		        }
		        
		        // Is the line a 'to be skipped' line?
		        if ( info.isSkipLine(array1) ){
		            rowPosition++;
		            continue;
		        }
		        
		        // Layout of the returned array: 0 status, 1 id, 2 arcroleURI, 3 cyclesAllowed, 4
		        // usedOn, 5 definition, 6 systemids.
		        String[] arcroleTypeDefintion = info.getArcroleTypeDefintion( array1 );
		        // if we have empty line , skip it.
		        if ( isBlankArray(arcroleTypeDefintion) ){
		            rowPosition++;
		            continue;
		        }

		        String status = arcroleTypeDefintion[ 0 ];
		        String arcroleTypeId = arcroleTypeDefintion[ 1 ];
		        String arcroleURI = arcroleTypeDefintion[ 2 ];
		        if ( arcroleURI == null || arcroleURI.length() == 0 ){
		            // Row and column in messages are 1-based, hence rowPosition+1 and the +1 after
		            // the offset.
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getArcRoleURIColPos() +1 , "Empty string is set for arcroleURI. Skip processing the line." ) );
		            rowPosition++;
		            continue;
		        }

		        String cyclesAllowed = arcroleTypeDefintion[ 3 ];
		        String usedOnStr = arcroleTypeDefintion[ 4 ];
		        String definition = arcroleTypeDefintion[ 5 ];
		        String sysid = arcroleTypeDefintion[ 6 ];

		        String[][] usedOn = parseUsedOn( usedOnStr , worksheetName , rowPosition , horizontalOffset + info.getUsedOnColPos() + 1 );

		        // StringTokenizer splits on whitespace, so one cell may list several systemids;
		        // the arcroleType is added once to each listed schema. A blank cell gives no
		        // tokens and the row is reported and dropped.
		        StringTokenizer st = new StringTokenizer( sysid );
		        if ( st.hasMoreTokens() == false ){
		            // if no systemid set for the arcroleType,  data registration is skipped.
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "No systemid is set for 'Defined Schema Systemid'. Skip processing the line." ) );
		        }else{
		            while ( st.hasMoreTokens()){
		                String temp_systemid = st.nextToken();

		                XMLSchema schema = findSchemaBySystemId( temp_systemid );
		                if (schema == null ) {
		                	String temp_namespaceURI = "http://www.temporary.com/MISSING/"+temp_systemid;
		                	String tempPrefix = "missing_xsd_";
		                	int count =0;
		                    // find a temporary prefix that is not used yet
		                    XMLSchema existing = schemasByPrefix.get(tempPrefix+ count );
		                    while ( existing != null ){
		                        count ++;
		                        existing = schemasByPrefix.get( tempPrefix + count  );
		                    }

		                    errorHandler.error( new SpreadSheetTaxonomyLoadException(worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "XMLSchema with specified systemid could not found in the DTS. Create Temporary XMLSchema. Please specify more details. Temporary target namespace = " + temp_namespaceURI + ",  systemid = " + temp_systemid ));

		                    try{
		                        schema = createSchema( set , temp_systemid , temp_namespaceURI );
		                    }catch( XBRLDataException x){
		                        errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "Invalid systemid is found. Skip putting systemid. systemid=" + temp_systemid ));
		                        // This continue moves to the next systemid token in the same cell,
		                        // not to the next row, so other listed schemas still get the
		                        // arcroleType.
		                        continue;
		                    }

		                    schema.putNamespacePrefix( temp_namespaceURI , tempPrefix + count  );
		                    schemasByPrefix.put( tempPrefix + count , schema );
		                    set.addPrimarySchema( schema );
		                }
		                addArcroleType( arcroleTypeId , arcroleURI , cyclesAllowed , usedOn , definition , schema , rowPosition+1);
		            }
		        }
			}
            rowPosition++;
        }
        
        // If no header row was ever accepted, no content row was read, and the sheet loads
        // nothing.
        if ( isHeaderLine ){
            // Could not find column header line. Indicating sheet format is different.
            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName, -1 , -1 , "Could not find header line. Check the sheet." ) );
        }
    }

	private void addArcroleType( String arcroleTypeId, String arcroleURI, String cyclesAllowed, String[][] usedOn, String definitionText, XMLSchema schema, int lineNumber ){
		try{
			// Each schema keeps at most one arcroleType per arcroleURI; a second row for the same
			// URI is reported and ignored.
			if ( schema.getArcroleTypeByArcroleURI( arcroleURI ) != null ){
				errorHandler.error( new SpreadSheetTaxonomyLoadException( "ArcroleTypes" , lineNumber , -1 , "XMLSchema already defined roleType for specified arcroleURI. Skipped the line. arcroleURI = " + arcroleURI + ", systemid = " + schema.getSystemId() ) );
				return;
			}
			ArcroleType arcroleType = schema.createArcroleType();
			String newId = arcroleTypeId;
			// generate an unused id when the given one is empty or already used
			if ( arcroleTypeId == null || arcroleTypeId.length() == 0 || schema.isIdUsed( arcroleTypeId ) ){
				String idPrefix = "AT_";
				int count = 1;
				do{
					newId = idPrefix + count++;
				}while ( schema.isIdUsed( newId ) );
				errorHandler.warning( new SpreadSheetTaxonomyLoadException( "ArcroleTypes" , lineNumber , -1 , "Empty ID is set for arcroleType id attribute. arcroleURI = " + arcroleURI + ", New id attribute value is set as:" + newId + ", old id is '" + arcroleTypeId + "'" ) );
			}
			arcroleType.setId( newId );
			arcroleType.setArcroleURI( arcroleURI );
			arcroleType.setCyclesAllowed( cyclesAllowed );
			// Each usedOn entry is a pair whose two parts are passed to setValue in order.
			for ( int i = 0; i < usedOn.length; i++ ){
				UsedOn on = schema.createUsedOn();
				on.setValue( usedOn[i][0] , usedOn[i][1] );
				arcroleType.addUsedOn( on );
			}
			// A null or empty definition cell produces no Definition element.
			if ( definitionText != null && definitionText.length() > 0 ){
				Definition definition = schema.createDefinition();
				definition.setValue( definitionText );
				arcroleType.setDefinition( definition );
			}
			// Adding to the schema is the last step, so an exception from any setter above reaches
			// the catch before this runs.
			schema.addArcroleType( arcroleType );
		}catch( Exception e ){
			errorHandler.error( new SpreadSheetTaxonomyLoadException( "ArcroleTypes" , lineNumber , -1 , "Illegal value set. Skipped the line. arcroleURI = " + arcroleURI + ", systemid = " + schema.getSystemId() + " detail: " + e.getMessage() ) );
		}
	}

	/**
	 * Same row handling as loadArcroleTypes, but role types have no cyclesAllowed column.
	 */
	private void loadRoleTypes( Worksheet sheet, TaxonomySet set, StyleTable styleTable ){
	    Table table = sheet.getTable();
	    String worksheetName = "RoleTypes";
	    
	    RowList rows = table.getRows();
		String[] array1 = null;
	    LinkRoleLoadColumnInfo info = new LinkRoleLoadColumnInfo();
	    boolean isHeaderLine = true;
	    int numOfColumns = 0;
	    int horizontalOffset = -1 ;
	    
		for( int i = 0; i < rows.size(); i++ ){
			horizontalOffset = SpreadSheetTaxonomyLoad.getHorizontalOffset(rows.get(i) , SpreadSheetTaxonomyConstants.HEADERKEYWORDS_ROLES  );
			if ( horizontalOffset >= 0 ){
				break;
			}
		}
		if ( horizontalOffset < 0 ){
			errorHandler.warning( new SpreadSheetTaxonomyLoadException(worksheetName, -1 , -1 , "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.") );
			return;
		}
		int rowPosition = 0;
	    while (rowPosition < rows.size()){
	    	Row row = rows.get(rowPosition);
			if ( isHeaderLine ){
				int status = info.parseRoleTypeHeader(row, horizontalOffset , worksheetName, rowPosition);
		        if ( status == 0  ){
		            isHeaderLine = false;
		            numOfColumns = info.getColumnCount();
		        }else if (status == -3 ){
		            errorHandler.fatalError( new SpreadSheetTaxonomyLoadException( worksheetName, rowPosition+1 , -1 , "Duplicate header column found. Check the sheet.") );
		            return;
		        }
			}else {
		        array1 = readStringArray(horizontalOffset , numOfColumns, row, table, styleTable, worksheetName, rowPosition );

		        // if array is null, it means parse error. Skip this line ( error procedure includes displaying error message )
		        if ( array1 == null ) {
		            rowPosition++;
		            continue;
		        }
		        
		        // Is the line a 'to be skipped' line?
		        if ( info.isSkipLine(array1) ){
		            rowPosition++;
		            continue;
		        }
		        
		        // Layout of the returned array: 0 status, 1 id, 2 roleURI, 3 usedOn, 4 definition,
		        // 5 systemids.
		        String[] roleTypeDefintion = info.getRoleTypeDefintion( array1 );
		        // if we have empty line , skip it.
		        if ( isBlankArray(roleTypeDefintion) ){
		            rowPosition++;
		            continue;
		        }

		        String status = roleTypeDefintion[ 0 ];
		        String roletypeId = roleTypeDefintion[ 1 ];
		        String roleURI = roleTypeDefintion[ 2 ];
		        if ( roleURI == null || roleURI.length() == 0 ){
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getRoleURIColPos() +1 , "Empty string is set for roleURI. Skip processing the line." ) );
		            rowPosition++;
		            continue;
		        }
		        
		        String usedOnStr = roleTypeDefintion[ 3 ];
		        String definition = roleTypeDefintion[ 4 ];
		        String sysid = roleTypeDefintion[ 5 ];
		        String[][] usedOn = parseUsedOn( usedOnStr , worksheetName , rowPosition , horizontalOffset + info.getUsedOnColPos() + 1 );

		        StringTokenizer st = new StringTokenizer( sysid );
		        if ( st.hasMoreTokens() == false ){
		            // if no systemid set for the roleType,  data registration is skipped.
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "No systemid is set for 'Defined Schema Systemid'. Skip processing the line." ) );
		        }else{
		            while ( st.hasMoreTokens()){
		                String temp_systemid = st.nextToken();
		                XMLSchema schema = findSchemaBySystemId( temp_systemid );
		                if (schema == null ) {
		                	String temp_namespaceURI = "http://www.temporary.com/MISSING/"+temp_systemid;

		                	String tempPrefix = "missing_xsd_";
		                	int count =0;
		                    // find a temporary prefix that is not used yet
		                    XMLSchema existing = schemasByPrefix.get( tempPrefix+ count );
		                    while ( existing != null ){
		                        count ++;
		                        existing = schemasByPrefix.get( tempPrefix + count  );
		                    }

		                    errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "XMLSchema with specified systemid could not found in the DTS. Create Temporary XMLSchema. Please specify more details. Temporary target namespace = " + temp_namespaceURI + ",  systemid = " + temp_systemid ));

		                    try{
		                        schema = createSchema( set , temp_systemid , temp_namespaceURI );
		                    }catch( XBRLDataException x){
		                        errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , horizontalOffset + info.getDefinedSchemaSysidColPos() +1  , "Invalid systemid is found. Skip putting systemid. systemid=" + temp_systemid ));
		                        continue;
		                    }

	                		schema.putNamespacePrefix( temp_namespaceURI , tempPrefix + count  );
		                    schemasByPrefix.put( tempPrefix + count , schema );
		                    set.addPrimarySchema( schema );
		                }

		                addRoleType( roletypeId , roleURI , usedOn , definition , schema , rowPosition + 1 );
		            }
		        }
			}
            rowPosition++;
        }
        
        if ( isHeaderLine ){
            // Could not find column header line. Indicating sheet format is different.
            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName, -1 , -1 , "Could not find header line. Check the sheet." ) );
        }
    }

	private void addRoleType( String roleTypeId, String roleURI, String[][] usedOn, String definitionText, XMLSchema schema, int lineNumber ){
		try{
			// Each schema keeps at most one roleType per roleURI; a second row for the same URI is
			// reported and ignored.
			if ( schema.getRoleTypeByRoleURI( roleURI ) != null ){
				errorHandler.error( new SpreadSheetTaxonomyLoadException( "RoleTypes" , lineNumber , -1 , "XMLSchema already defined roleType for specified roleURI. Skipped the line. roleURI = " + roleURI + ", systemid = " + schema.getSystemId() ) );
				return;
			}
			RoleType roleType = schema.createRoleType();
			String newId = roleTypeId;
			// generate an unused id when the given one is empty or already used
			if ( roleTypeId == null || roleTypeId.length() == 0 || schema.isIdUsed( roleTypeId ) ){
				String idPrefix = "RT_";
				int count = 1;
				do{
					newId = idPrefix + count++;
				}while ( schema.isIdUsed( newId ) );
				errorHandler.warning( new SpreadSheetTaxonomyLoadException( "RoleTypes" , lineNumber , -1 , "Empty ID or duplicated is set for RoleType id attribute. roleURI = " + roleURI + ", New id attribute value is set as:" + newId + ", old id is '" + roleTypeId + "'" ) );
			}
			roleType.setId( newId );
			roleType.setRoleURI( roleURI );
			for ( int i = 0; i < usedOn.length; i++ ){
				UsedOn on = schema.createUsedOn();
				on.setValue( usedOn[i][0] , usedOn[i][1] );
				roleType.addUsedOn( on );
			}
			if ( definitionText != null && definitionText.length() > 0 ){
				Definition definition = schema.createDefinition();
				definition.setValue( definitionText );
				roleType.setDefinition( definition );
			}
			// Adding to the schema is the last step, so an exception from any setter above reaches
			// the catch before this runs.
			schema.addRoleType( roleType );
		}catch( Exception e ){
			errorHandler.error( new SpreadSheetTaxonomyLoadException( "RoleTypes" , lineNumber , -1 , "Illegal value set. Skipped the line. roleURI = " + roleURI + ", systemid = " + schema.getSystemId() + " detail: " + e.getMessage() ) );
		}
	}

	/**
	 * Each content row names a schema by prefix and gives an XML content model that is parsed into
	 * a SimpleType.
	 */
	private void loadSimpleTypes( Worksheet sheet, TaxonomySet set, StyleTable styleTable ){
        String worksheetName = sheet.getName();
        Table table = sheet.getTable();
        RowList rows = table.getRows();
        String[] array1 = null;
        DataTypeLoadColumnInfo info = new DataTypeLoadColumnInfo();
        boolean isHeaderLine = true;
        int numOfColumns = 0;

        int horizontalOffset = -1 ;
    	int rowPosition = 0;

		for( int i = 0; i < rows.size(); i++ ){
			horizontalOffset = SpreadSheetTaxonomyLoad.getHorizontalOffset(rows.get(i) , SpreadSheetTaxonomyConstants.HEADERKEYWORDS_SIMPLES  );
			if ( horizontalOffset >= 0 ){
				break;
			}
		}
		// Messages in this method use the fixed label "SimpleTypes", while some later ones use the
		// sheet's own name.
		if ( horizontalOffset < 0 ){
			errorHandler.warning( new SpreadSheetTaxonomyLoadException("SimpleTypes", -1 , -1 , "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.") );
			return;
		}

        // One duplicate-prefix map is shared by every createSimpleType call on this sheet, not one
        // per row.
        XBRLDocToDupPrefixSetMap xdToDPset = new XBRLDocToDupPrefixSetMap();
        while (rowPosition < rows.size()){
        	Row row = rows.get(rowPosition);
			if ( isHeaderLine ){
				int status = info.parseHeader( row, horizontalOffset , "SimpleTypes", rowPosition);
		        if ( status == DataTypeLoadColumnInfo.PARSE_OK  ){
		            isHeaderLine = false;
		            numOfColumns = info.getColumnCount();
		        }else if (status == DataTypeLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER ){
		            errorHandler.fatalError( new SpreadSheetTaxonomyLoadException( "SimpleTypes", rowPosition+1 , -1 , "Duplicate header column found. Check the sheet.") );
		            return;
		        }
			}else {
		        array1 = readStringArray(horizontalOffset , numOfColumns, row, table, styleTable, "SimpleTypes", rowPosition );

		        // if array is null, it means parse error. Skip this line ( error procedure includes displaying error message )
		        if ( array1 == null ) {
		            rowPosition++;
		            continue;
		        }
		        
		        // Is the line a 'to be skipped' line?
		        if ( info.isSkipLine(array1) ){
		            rowPosition++;
		            continue;
		        }
		        
		        String[] simpleTypesDefintion = info.getSimpleTypesDefintion( array1 );
		        // if we have empty line , skip it.
		        if ( isBlankArray(simpleTypesDefintion) ){
		            rowPosition++;
		            continue;
		        }
		        
		        String status = simpleTypesDefintion[ 0 ];
		        String namespacePrefix = simpleTypesDefintion[ 1 ];
		        // The prefix must already be in schemasByPrefix. That includes any missing_xsd_N
		        // prefix registered earlier by loadArcroleTypes or loadRoleTypes.
		        XMLSchema schema = schemasByPrefix.get( namespacePrefix  );
		        if ( schema == null ) {
		            // Found prefix which is not defined in this DTS
		            // report the error. load procedure continues.
		            errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , - 1 , "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + namespacePrefix ) );
		        }else{
		
		            String dataTypeName = simpleTypesDefintion[ 2 ];
		            String contentModel = simpleTypesDefintion[ 3 ];
		
		            // Surrounding whitespace is removed before the cell text is parsed as an XML
		            // fragment.
		            contentModel = contentModel.trim();
		            
		            SimpleType dataType = null;
		            try{
			            Element element = parseElement( contentModel );
			            // The xsd prefix is declared on the parsed root element with the DOM xmlns
			            // namespace, so XMLSchemaProcessor sees it bound to the XML Schema
			            // namespace even when the cell text does not declare it.
			            element.setAttributeNS( "http://www.w3.org/2000/xmlns/","xmlns:xsd","http://www.w3.org/2001/XMLSchema");
			            XMLSchemaProcessor processor = new XMLSchemaProcessor( null , null, null, null, null, null, null );
			            dataType = processor.createSimpleType( schema, element , xdToDPset );
		            }catch( SAXException s ){
		                dataType = null;
		            } catch (NumberFormatException ne){
		                dataType = null;
		            } catch ( UnsupportedEncodingException ue ){
		                dataType = null;
		            } catch (XBRLProcessorException e) {
		                dataType = null;
					}
		
		            if (dataType == null ) {
		            	errorHandler.error( new SpreadSheetTaxonomyLoadException( worksheetName , rowPosition+1 , - 1 , "Content model could not be parsed. Skip loading the data type. Data type Name = " + dataTypeName ) );
		            }else{
		        	    // The name from the sheet column is set after processing, so it replaces
		        	    // any name carried by the content model.
		        	    dataType.setName( dataTypeName );
		        	    schema.addSimpleType(dataType);
		            }
		        }
			}
	        rowPosition++;
        }


    }
	private void loadComplexTypes(Worksheet sheet,TaxonomySet ts,StyleTable styleTable){
		String sheetName = sheet.getName();
		Table table = sheet.getTable();
		RowList rows = table.getRows();

		int hOffset = -1;
		DataTypeLoadColumnInfo colInfo = new DataTypeLoadColumnInfo();
		int colCount = 0;
		boolean needHeader = true;
		
		//Find row index of header.
		for(int r = 0; r < rows.size(); r++){
			hOffset = getHorizontalOffset(rows.get(r), SpreadSheetTaxonomyConstants.HEADERKEYWORDS_COMPLEXS);
			if(hOffset >= 0){
				break;
			}
		}
		
		if(hOffset < 0){
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException("ComplexTypes", -1, -1,"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.");
			errorHandler.warning(ex);
			return;
		}
		final XMLSchemaProcessor slp = new XMLSchemaProcessor(null,null,null,
			null,null,null,null);
		final RefToQNameMap map = new RefToQNameMap();
		final HashMap refl = new HashMap();
		final XBRLDocToDupPrefixSetMap prefMap = new XBRLDocToDupPrefixSetMap();

		// Scanning starts again from row 0. Rows are offered to parseHeader until it returns 0,
		// and only rows after that are read as data.
		for(int r = 0; r < rows.size(); r++){
			Row row = rows.get(r);
			if(needHeader){
				int retVal = colInfo.parseHeader(row, hOffset, "ComplexTypes", r);
				
				if(retVal == DataTypeLoadColumnInfo.PARSE_OK){
					needHeader = false;
					colCount = colInfo.getColumnCount();
				}else if(retVal == DataTypeLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER){
					// A duplicate header stops the whole sheet here, unlike the definition-link
					// sheet, which goes on to the next row.
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException("ComplexTypes", r + 1, -1, "Duplicate header column found. Check the sheet."));
					return;
				}
			}else{
				String[] headers = readStringArray(hOffset, colCount, row, table, styleTable, "ComplexTypes", r);
				if(headers == null){
					continue;
				}
				if(colInfo.isSkipLine(headers)) continue;
				String[] rec = colInfo.getSimpleTypesDefintion(headers);

				if(isBlankArray(rec)) continue;

				String name = rec[0];
				String prefix = rec[1];
				// schemasByPrefix must be filled before this method runs. A row whose prefix is
				// unknown is skipped.
				XMLSchema xSchema = schemasByPrefix.get(prefix);
				if(xSchema == null){
					
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=" + prefix));
					continue;
				}
				String typeName = rec[2];
				String text = rec[3].trim();

				try{
					Element elem = parseElement(text);

								// Declares xsd and every known schema prefix on the fragment so
								// that QNames inside it resolve to each schema's target namespace
								// before the content model is built.
								elem.setAttributeNS("http://www.w3.org/2000/xmlns/",
                                   "xmlns:xsd","http://www.w3.org/2001/XMLSchema");

               Enumeration enumer = schemasByPrefix.keys();
               while(enumer.hasMoreElements()){
                   String prefixKey = (String)enumer.nextElement();
                   XMLSchema schema = schemasByPrefix.get(prefixKey);
                   String targetNamespace = schema.getTargetNamespace();
                   elem.setAttributeNS("http://www.w3.org/2000/xmlns/","xmlns:" + prefixKey,targetNamespace);
               }
					// map and refl are shared by all rows. Element references are collected here
					// and resolved once after the loop.
					ContentType con = slp.createContentType(xSchema,null,
						null,elem,map,refl,prefMap);
					if(con == null){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
						continue;
					}
					con.setName(typeName);
					xSchema.addContentType(con);
					
				}catch(UnsupportedEncodingException e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
					continue;
				}catch(SAXException e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
					continue;
				}catch(NumberFormatException e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
					continue;
				}catch(XBRLProcessorException e){
					errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, r + 1, -1, "Content model could not be parsed. Skip loading the data type. Data type Name = " + typeName));
					continue;
				}
			}//end parse data
		}

		try{
			// Runs after every row so that references can point to types or elements from any row.
			// A failure here stops the sheet, but the content types added above remain.
			slp.embedReferencedElementDecls(ts,map,refl,new HashMap());
		}catch(XBRLProcessorException e){
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException("ComplexTypes", -1, -1,"Content model could not be parsed. Stop processing this Sheet.");
			errorHandler.error(ex);
			return;
		}
		
		return;
	}

	/**
	 * Returns 0 when there is no cell, no style ID or an unknown style. The caller treats 0 as the
	 * root level.
	 */
	private int getCellIndent(Row row, StyleTable styleTable, int cell){
		Cell c = getCellAt(row,cell);
		if(c == null){
			return 0;
		}
		String styleID = c.getStyleID();
		if(styleID == null || styleID.length() == 0){
			return 0;
		}
		Style s = styleTable.getStyle(styleID);
		if(s == null){
			return 0;
		}
		return s.gethIndent();
	}
	
	/**
	 * Maps a 0-based column position to the cell covering it in a sparse row. Cell indices are
	 * 1-based, and an explicit index can jump forward. A merged cell covers mergeAcross extra
	 * positions. Example: A (index 1, mergeAcross 2) and B (index 5) give A for 0 to 2, B for 4,
	 * and null for 3.
	 */
	private Cell getCellAt(Row row, int cellPos){
		Cell result = null;
		int idx = 0;
		for(int i = 0; i < row.size(); i++){
			Cell c = row.get(i);
			// An index of 0 gives -1 here, so a cell without an explicit index simply follows the
			// previous one.
			int tIdx = c.getIndex() - 1;
			if(tIdx > idx){
				idx = tIdx;
			}
			if(idx == cellPos){
				result = c;
				break;
			}
			idx++;
			int mAcr = c.getMergeAcross();
			if(mAcr > 0){
				for(int j = 0; j < mAcr; j++){
					if(idx == cellPos){
						return c;
					}
					idx++;
				}
			}
		}
		return result;
	}
	
	private void loadDefinitionLinks(Worksheet sheet, TaxonomySet ts, StyleTable styleTable){
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		String sName = sheet.getName();
		
		String role = "";
		ArrayList stack = new ArrayList();
		Stack indentStack = new Stack();
		//True while a LinkRole line has been read but its header line has not been parsed yet.
		boolean headerPending = false;
		
		int rowPos = 0;
		int hOffset = -1;
		RelationLinkLoadColumnInfo colInfo = new RelationLinkLoadColumnInfo();
		boolean needHeader = true;
		// Before any header is parsed, 13 columns are read, which matches rec[0] to rec[12] below.
		int colCount = 13;
		
		String[] keywords = {"LinkRole"};
		for(int r = 0; r < rows.size(); r++){
			hOffset = getHorizontalOffset(rows.get(r), keywords);
			if(hOffset >= 0){
				break;
			}
		}
		
		if(hOffset < 0){
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName, -1, -1,"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.");
			errorHandler.warning(ex);
			return;
		}
		
		// rowPos is the 1-based sheet row used in messages. It jumps ahead when a row's index
		// skips empty rows, and otherwise counts one per row.
		for(int r = 0; r < rows.size(); r++){
			Row row = rows.get(r);
			rowPos ++;
			if(rowPos < row.getIndex()) rowPos = row.getIndex();
			
			//Parse Row data
			String[] headers = readStringArray(hOffset, colCount, row, table, styleTable, "Definition Link", r);
			if(headers == null){
				continue;
			}
			//skip line
			if(colInfo.isSkipLine(headers)) continue;

			// A LinkRole line starts a new extended link and may bring a new column layout. The
			// parent stacks and column info are reset, and the next line must be its header.
			if("LinkRole".equals(headers[0])){
				// A second LinkRole arrived before the previous one got a header, so the previous
				// role's lines were never read.
				if(headerPending){
					SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName, rowPos, -1, "No header found for an extended link role. Check the header line. role: " + role);
					errorHandler.error(ex);
				}
				role = headers[1];
				stack.clear();
				indentStack.clear();
				colInfo.clear();
				needHeader = true;	//新しくLinkRoleが出ているので新しい列構成のはず. そのため、再びヘッダーを取得しなければならない。
				headerPending = true;
				continue;
			}else if(needHeader == true){
				int retVal = colInfo.parseDefinitionLinkHeader(row, hOffset,sName, r);
				if(retVal == 0){
					needHeader = false;
					headerPending = false;
					colCount = colInfo.getColumnCount();
				}else if(retVal == -3){
					errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sName, rowPos, -1, "Duplicate header column found. Check the sheet."));
					continue;
				}
				continue;
			}
			String[] rec = colInfo.getDefinitionLinkDefintion(headers);

			//Blank line
			if(isBlankArray(rec)) continue;
			
			//parse line
			String prefix = rec[0];
			String name = rec[1].trim();
			XMLSchema xSchema = findSchemaByPrefix(prefix,sName,rowPos);
			
			if(xSchema == null){
				//Prefix definition error
				errorHandler.error(new SpreadSheetTaxonomyLoadException(sName, rowPos, hOffset + colInfo.getPrefixColPos() + 1, "Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = " + prefix));
				continue;
			}
			if(options.isLC3NameConversion()){
				name = convertName(prefix,name);
			}
			ElementDecl eDecl = findElementDecl(xSchema,name,sName,rowPos);
			if(eDecl == null){
				//Ref Name error
				errorHandler.error(new SpreadSheetTaxonomyLoadException(sName, rowPos, hOffset + colInfo.getNameColPos() + 1, "Undefined local name is set. Check Concept definition. Skip processing this line. parent = " + name));
				continue;
			}
			ElementDecl pDecl = null;
			boolean clearStack = true;

			//Parse parent column value
			pDecl = parseQName(rec[6],sName,rowPos,hOffset + colInfo.getParentColPos()+1);
			

			// Order is parsed as an int, then as a truncated double, and defaults to 0. For
			// example, "2.0" gives 2. Only values above 1 keep the relationship stack.
			String orderVal = rec[3];
			int orderIntVal = 0;
			try{
				orderIntVal = Integer.parseInt(orderVal);
			}catch(Exception ex){
				try{
					orderIntVal = (int)Double.parseDouble(orderVal);
				}catch(Exception ex2){}
			}
			if(orderIntVal > 1){
				clearStack = false;
			}

			//check cell indent
			int re = getCellIndent(row,styleTable,hOffset + colInfo.getNameColPos());

			if(re > 0){
				// indentStack holds one element per depth, so entry re-1 is the element one level
				// shallower. A deeper indent than the stack holds has no ancestor to use, so the
				// parent column must supply one.
				if(indentStack.size() < re){
					//Indent increased. Push the element onto the hierarchy.
					if(pDecl == null){
						// The line is pushed as a new root with no relationship, because the
						// continue skips the relationship step.
						errorHandler.error(new SpreadSheetTaxonomyLoadException(sName, rowPos, -1, "Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root."));
						indentStack.clear();
						indentStack.push(eDecl);
						continue;
					}else{
						indentStack.push(eDecl);
					}
				}else{
					ElementDecl tPDecl = (ElementDecl)indentStack.get(re-1);
					// The parent column wins. The indent parent is used only when that column did
					// not resolve. A depth of 1 clears the stack as for a first child.
					if(pDecl == null){
						pDecl = tPDecl;
						clearStack = re == 1;
						if(options.isOutputDetailedWarning()){
							SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName,rowPos,-1,"Could not find appropriate Parent by checking parent column value. Try to create relationships by indent.");
							errorHandler.warning(ex);
						}
					}

					//Indent decreased. Decrease the stack count.
					while(indentStack.size() > re){
						indentStack.pop();
					}
					indentStack.push(eDecl);										

				}
			}else{
				indentStack.clear();
				indentStack.push(eDecl);
			}
			
			if(pDecl != null){
				String orderStr = rec[4];
				double orderDouble = -1;
				boolean hasOrder = false;
				if((orderStr != null) && orderStr.length() > 0){
					try{
						orderDouble = Double.parseDouble(orderStr);
						hasOrder = true;
					}catch(Exception ex){
					}
				}
				if(hasOrder == false){
					if(options.isOutputDetailedWarning()){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName,rowPos,(hOffset + colInfo.getOrderColPos() + 1),"Could not get appropriate order value. Check or put the order value. Put order value automatically.");
						errorHandler.warning(ex);
					}
				}
				boolean hasPriority = false;
				int priority = -1;
				String priorityStr = rec[5];
				if(priorityStr != null && priorityStr.length() > 0){
					try{
						priority = Integer.parseInt(priorityStr);
						hasPriority = true;
					}catch(Exception ex){}
					if(hasPriority == false){
						try{
							// A priority such as "1.5" is truncated to 1.
							double doublePriority = Double.parseDouble(priorityStr);
							priority = (int)doublePriority;
							hasPriority = true;
						}catch(Exception ex){}
					}
				}
				if(!hasPriority){
					if(options.isOutputDetailedWarning()){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName,rowPos,(hOffset + colInfo.getPriroityColPos() + 1),"Could not get appropriate priority value. Check or put the priority value. Put priority value automatically.");
						errorHandler.warning(ex);
					}
				}

				String arcRole = rec[7];
				if(arcRole == null || arcRole.length() == 0){
					if(options.isOutputDetailedWarning()){
						SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName,rowPos,(hOffset + colInfo.getArcroleColPos() + 1),"Empty arcorle value is specified. Check or put the appropriate value. Set the value as general-special.");
						errorHandler.warning(ex);
					}
					// An empty arcrole defaults to general-special.
					arcRole = "http://www.xbrl.org/2003/arcrole/general-special";
				}

				String use = rec[8];
				String weight = rec[9];
				String pref = rec[10];
				String toPref = rec[11];
				String targetRole = rec[12];							
				addDefinitionRelationship(xSchema,role,pDecl,eDecl,arcRole,
										   hasOrder,
										   orderDouble,hasPriority,priority,
										   use,weight,pref,toPref,targetRole,clearStack,stack,sName,rowPos,colInfo,ts,hOffset);

			}//if(pDecl != null)
		}//end of loop row in list of rows
		// Also catches the last LinkRole, or no LinkRole at all, never getting a header. Earlier
		// roles are reported when the next LinkRole appears.
		if(needHeader == true){
			SpreadSheetTaxonomyLoadException ex = new SpreadSheetTaxonomyLoadException(sName, rowPos, -1, "No header found for an extended link role. Check the header line. role: " + role);
			errorHandler.error(ex);
		}
		
	}

	private static final String XBRLDT_NS = "http://xbrl.org/2005/xbrldt";
	private Hashtable definitionLinksByDecl = null;
	private Hashtable locatorsByLinkDecl = null;

	/**
	 * Adds one parent-to-child definition relationship taken from a spreadsheet row. parentLink is
	 * registered as a root and recorded in addedRelations before the duplicate check, so a row
	 * that repeats an existing relationship still does both and then returns without creating an
	 * arc.
	 */
	private void addDefinitionRelationship(XMLSchema parentSchema, String linkRole, ElementDecl parentDecl, ElementDecl decl, String arcRole, boolean isOrderSpecified, double order, boolean isPrioritySpecified, int priority, String targetRole, String usable, String closed, String contextElement, String xlinkDeclFile, boolean isRoot, ArrayList addedRelations, String excelFile, int row, RelationLinkLoadColumnInfo colInfo, TaxonomySet taxonomySet, int colOffset) {
		// One DefinitionLink is kept per element declaration, so every row that names the same
		// element shares one node.
		Hashtable tmpDefLinks = definitionLinksByDecl;

		// get parent DefinitonLink and its relating DefinitonLinks.
		DefinitionLink parentLink = (DefinitionLink)tmpDefLinks.get(parentDecl);
		if (parentLink == null) {
			parentLink = taxonomySet.createDefinitionLink();
			parentLink.setElementDecl(parentDecl);
			tmpDefLinks.put(parentDecl, parentLink);
		}
		DefinitionLink link = (DefinitionLink)tmpDefLinks.get(decl);
		if (link == null) {
			link = taxonomySet.createDefinitionLink();
			link.setElementDecl(decl);
			tmpDefLinks.put(decl, link);
		}

		if (isRoot) {
			taxonomySet.addRootDefinitionLink(parentLink);
		}

		// indexOf keeps addedRelations free of duplicates even when many rows share a parent.
		if (addedRelations.indexOf(parentLink) < 0) {
			addedRelations.add(parentLink);
		}

		// check for created more than once.
		if (!isNewRelationship(parentLink, link, linkRole, arcRole, isOrderSpecified, order, isPrioritySpecified, priority, targetRole, usable, closed, contextElement, xlinkDeclFile)) {
			return;
		}

		// search Linkbase by file name
		Linkbase linkbase = null;
		// A null or empty file name skips the lookup and goes straight to the fallback search
		// below.
		if (xlinkDeclFile != null && xlinkDeclFile.length() > 0) {
			linkbase = (Linkbase)definitionLinkbases.get(xlinkDeclFile);
		}
		if (linkbase == null) {
			errorHandler.information(new SpreadSheetTaxonomyLoadException(excelFile, row, -1, "Unknown linkbase file sytemid is found. Try to find appropriate linkbase. Unknown linkbase sysid =" + xlinkDeclFile));

			XBRLDocumentList list = parentSchema.getLinkbases((short) 3);
			if (list.size() > 0) {
				linkbase = (Linkbase)list.get(0);
				if (list.size() > 1) {
					errorHandler.information(new SpreadSheetTaxonomyLoadException(excelFile, row, -1, "Multiple Linkbase files are found. Use first linkbase. Sysid =" + linkbase.getSystemId()));
				}
			} else {
				// no appropriate definition linkbase is found, create new and use it.
				String sysid = parentSchema.getSystemId();
				// The new file name is derived from the schema file name, for example
				// "dir/abc.xsd" becomes "dir/abc-definition.xml".
				String newLinkbaseFile = sysid.substring(0, sysid.lastIndexOf('.')) + "-definition.xml";
				linkbase = createLinkbase(taxonomySet, newLinkbaseFile);
				parentSchema.addLinkbase((short) 3, linkbase);
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, -1, "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =" + newLinkbaseFile));
			}
		}

		// get appropriate XLinkDecl
		XLinkDeclList xlinkDecls = linkbase.getXLinkDecls();
		XLinkDecl xlinkDecl = null;
		// The first extended link whose role equals linkRole is reused, so all arcs for one role
		// go into a single link. linkRole must not be null here.
		for (int i = 0; i < xlinkDecls.size(); i++) {
			XLinkDecl tmpDecl = xlinkDecls.get(i);
			if (linkRole.equals(tmpDecl.getRole())) {
				xlinkDecl = tmpDecl;
				break;
			}
		}
		if (xlinkDecl == null) {
			// create XLinkDecl
			xlinkDecl = linkbase.createXLinkDecl();
			try {
				xlinkDecl.setRole(linkRole);
			} catch (IllegalArgumentException e) {
				// The row is given as -1 because a bad role belongs to the link as a whole rather
				// than to one cell.
				errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(excelFile, -1, -1, "Invalid or undefined role. LinkRole=" + linkRole));
			}
			linkbase.addXLinkDecl(xlinkDecl);
		}

		// Only a parent locator created in this call adds its label here, so a child locator
		// created next cannot get the same label in the same link.
		HashSet locLabelSet = new HashSet();
		// Locators are cached per extended link and per element, so an element normally gets one
		// locator per link.
		Hashtable locByDecl = (Hashtable)locatorsByLinkDecl.get(xlinkDecl);
		if (locByDecl == null) {
			locByDecl = new Hashtable();
			locatorsByLinkDecl.put(xlinkDecl, locByDecl);
		}
		// create locator for parent DefinitionLink
		DefinitionLocator parentLoc = (DefinitionLocator)locByDecl.get(parentDecl);
		if (parentLoc == null) {
			parentLoc = xlinkDecl.createDefinitionLocator();
			String tmpLocLabel = LinkbaseUtils.createLocatorLabel((short) 3, xlinkDecl, null, parentDecl, defaultValueResolver, null);
			parentLoc.setLabel(tmpLocLabel);
			locLabelSet.add(tmpLocLabel);
			if (options.isCreateTitleOnLocator()) {
				parentLoc.setTitle(defaultValueResolver.getLocTitle((short) 3, parentDecl));
			}
			locByDecl.put(parentDecl, parentLoc);
		}
		DefinitionLocator loc = (DefinitionLocator)locByDecl.get(decl);
		if (loc == null) {
			loc = xlinkDecl.createDefinitionLocator();
			String tmpLocLabel = LinkbaseUtils.createLocatorLabel((short) 3, xlinkDecl, null, decl, defaultValueResolver, locLabelSet);
			loc.setLabel(tmpLocLabel);
			if (options.isCreateTitleOnLocator()) {
				loc.setTitle(defaultValueResolver.getLocTitle((short) 3, decl));
			}
			locByDecl.put(decl, loc);
		}
		// create definition arc
		DefinitionArc arc = xlinkDecl.createDefinitionArc();
		if (isPrioritySpecified) {
			arc.setPriority(priority);
		}
		if (isOrderSpecified) {
			arc.setOrder(order);
		} else {
			// With no order in the row, the order is derived from parentLink's existing
			// relationships with the same link role and arcrole.
			double newOrder = getNextOrder(parentLink, linkRole, arcRole);
			if (options.isOutputDetailedWarning()) {
				errorHandler.warning(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getOrderColPos() + 1, "Create order value along with current existing relationships. Created order: " + newOrder));
			}
			arc.setOrder(newOrder);
		}

		// An arcrole that setArcrole rejects is reported and replaced with general-special, so the
		// arc is still written.
		try {
			arc.setArcrole(arcRole);
		} catch (IllegalArgumentException e) {
			// settting arcrole 'general-special' which is default value.
			errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getArcroleColPos() + 1, "Illegal arcorle value is specified. Check or put the appropriate value. Set the value as general-special. Original: " + arcRole));
			arc.setArcrole("http://www.xbrl.org/2003/arcrole/general-special");
		}
		if (options.isCreateTitleOnArc()) {
			arc.setTitle(defaultValueResolver.getArcTitle((short) 3, parentDecl, decl));
		}
		// For each dimensional arcrole, only the xbrldt attributes it accepts are written, and the
		// others are reported and dropped. The 'all' and 'notAll' arcroles require contextElement
		// and fall back to "segment". Any other arcrole gets no xbrldt attributes and no checks.
		UserAttrList attrs = arc.getUserAttrs();
		if ("http://xbrl.org/int/dim/arcrole/domain-member".equals(arcRole)) {
			// The prefix is declared on the owning document before any attribute in this namespace
			// is set on the arc.
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is set for attribute 'contextElement' in 'domain-member' relationships. Drop the data. contextElement=" + contextElement));
			}
			if (closed != null && closed.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getClosedColPos() + 1, "A value is set for attribute 'closed' in 'domain-member' relationships. Drop the data. closed=" + closed));
			}
			if (usable != null && usable.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "usable", usable);
			}
		} else if ("http://xbrl.org/int/dim/arcrole/notAll".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "contextElement", contextElement);
			} else {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is missing for attribute 'contextElement' in 'notAll' relationships. Set the data as segment"));
				attrs.setAttribute(XBRLDT_NS, "contextElement", "segment");
			}
			if (closed != null && closed.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "closed", closed);
			}
			if (usable != null && usable.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getUsableColPos() + 1, "A value is set for attribute 'usable' in 'notAll' relationships. Drop the data. usable=" + usable));
			}
		} else if ("http://xbrl.org/int/dim/arcrole/all".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "contextElement", contextElement);
			} else {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is missing for attribute 'contextElement' in 'all' relationships. Set the data as segment"));
				attrs.setAttribute(XBRLDT_NS, "contextElement", "segment");
			}
			if (closed != null && closed.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "closed", closed);
			}
			if (usable != null && usable.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getUsableColPos() + 1, "A value is set for attribute 'usable' in 'all' relationships. Drop the data. usable=" + usable));
			}
		} else if ("http://xbrl.org/int/dim/arcrole/dimension-domain".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is set for attribute 'contextElement' in 'dimension-domain' relationships. Drop the data. contextElement=" + contextElement));
			}
			if (closed != null && closed.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getClosedColPos() + 1, "A value is set for attribute 'closed' in 'dimension-domain' relationships. Drop the data. closed=" + closed));
			}
			if (usable != null && usable.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "usable", usable);
			}
		} else if ("http://xbrl.org/int/dim/arcrole/hypercube-dimension".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				attrs.setAttribute(XBRLDT_NS, "targetRole", targetRole);
				ensureTargetRoleReferenced(targetRole, linkbase, taxonomySet, excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1);
			}
			if (contextElement != null && contextElement.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is set for attribute 'contextElement' in 'hypercube-dimension' relationships. Drop the data. contextElement=" + contextElement));
			}
			if (closed != null && closed.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getClosedColPos() + 1, "A value is set for attribute 'closed' in 'hypercube-dimension' relationships. Drop the data. closed=" + closed));
			}
			if (usable != null && usable.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getUsableColPos() + 1, "A value is set for attribute 'usable' in 'hypercube-dimension' relationships. Drop the data. usable=" + usable));
			}
		} else if ("http://xbrl.org/int/dim/arcrole/dimension-default".equals(arcRole)) {
			xlinkDecl.getOwnerDocument().putNamespacePrefix(XBRLDT_NS, "xbrldt");
			if (targetRole != null && targetRole.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getTargetRoleColPos() + 1, "A value is set for attribute 'targetRole' in 'dimension-default' relationships. Drop the data. targetRole=" + targetRole));
			}
			if (contextElement != null && contextElement.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getContextElementColPos() + 1, "A value is set for attribute 'contextElement' in 'dimension-default' relationships. Drop the data. contextElement=" + contextElement));
			}
			if (closed != null && closed.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getClosedColPos() + 1, "A value is set for attribute 'closed' in 'dimension-default' relationships. Drop the data. closed=" + closed));
			}
			if (usable != null && usable.length() > 0) {
				errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, colOffset+colInfo.getUsableColPos() + 1, "A value is set for attribute 'usable' in 'dimension-default' relationships. Drop the data. usable=" + usable));
			}
		}

		Object sameLabel = null;
		// give the child locator a unique label if its label is already used in this link
		LinkInformationList list = xlinkDecl.getLinkInformationList();
		if (list.size() > 0) {
			HashSet labelSet = new HashSet();
			for (int i = 0; i < list.size(); i++) {
				LinkInformation tmp = list.get(i);
				labelSet.add(tmp.getSrcLocator().getLabel());
				labelSet.add(tmp.getDestLocator().getLabel());
			}
			int suffix = 2;
			String prefix = loc.getLabel();
			String locLabel = loc.getLabel();
			boolean isRelabeled = false;
			while (labelSet.contains(locLabel)) {
				locLabel = prefix + "_" + suffix++;
				isRelabeled = true;
			}
			// The renamed locator is a new object that keeps only the title. locByDecl still maps
			// decl to the earlier locator.
			if (isRelabeled) {
				String tmpTitle = loc.getTitle();
				loc = xlinkDecl.createDefinitionLocator();
				loc.setTitle(tmpTitle);
				loc.setLabel(locLabel);
			}
		}

		LinkInformation linkInfo = xlinkDecl.createLinkInformation(parentLoc, loc, arc);
		xlinkDecl.addLinkInformation(linkInfo);
		parentLink.addChild(link);
		parentLink.addLinkInformation(link, linkInfo);
		xlinkDecl.addLinkInformation(linkInfo);
		parentLink.addChild(link);
		parentLink.addLinkInformation(link, linkInfo);
	}

	/**
	 * Returns false when parentLink already has an arc to toLink with the same link role and
	 * arcrole, in the same linkbase file, with equal order, priority and the four xbrldt
	 * attributes. A specified order or priority never matches an unspecified one. Orders are
	 * compared as doubles, so 1 and 1.0 count as equal.
	 */
	private boolean isNewRelationship(DefinitionLink parentLink, DefinitionLink toLink, String linkRole, String arcRole, boolean isOrderSpecified, double order, boolean isPrioritySpecified, int priority, String targetRole, String usable, String closed, String contextElement, String linkbaseHref) {
		LinkInformationList list = parentLink.getResolvedLinkInformationList(toLink, linkRole, arcRole);
		for (int i = 0; i < list.size(); i++) {
			LinkInformation info = list.get(i);
			DefinitionArc arc = (DefinitionArc)info.getArc();
			if (arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals(linkbaseHref)) {
				if (((!isOrderSpecified && !arc.isOrderSpecified()) || (isOrderSpecified && order == arc.getOrder()))
					&& ((!isPrioritySpecified && !arc.isPrioritySpecified()) || (isPrioritySpecified && priority == arc.getPriority()))
					&& hasMatchingAttribute(arc, "targetRole", targetRole)
					&& hasMatchingAttribute(arc, "usable", usable)
					&& hasMatchingAttribute(arc, "closed", closed)
					&& hasMatchingAttribute(arc, "contextElement", contextElement)) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * An absent attribute matches a null or empty value. Otherwise the stored string must equal
	 * value exactly.
	 */
	private boolean hasMatchingAttribute(DefinitionArc arc, String attributeName, String value) {
		String tmpUsable = arc.getUserAttrs().getValue(null, attributeName);
		if ((tmpUsable == null && (value == null || value.length() == 0)) || (tmpUsable != null && tmpUsable.equals(value))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Makes linkbase reference the role type for targetRole, so the targetRole value can be
	 * resolved from this linkbase. Nothing is done if it is already referenced. If no role type
	 * with that URI can be found, an error is reported and nothing is added.
	 */
	private void ensureTargetRoleReferenced(String targetRole, Linkbase linkbase, TaxonomySet taxonomySet, String excelFile, int row, int col) {
		RoleTypeList roleTypes;
		RoleType roleType;

		roleTypes = linkbase.getReferencedRoleTypes();
		for (int i = 0; i < roleTypes.size(); i++) {
			if (targetRole.equals(roleTypes.get(i).getRoleURI())) {
				// already referenced roleType
				return;
			}
		}
		roleTypes = taxonomySet.getRoleTypesByRoleURI(targetRole);
		// Several schemas may define the same role URI, so one of them is chosen by how closely it
		// relates to the linkbase.
		roleType = selectRoleType(roleTypes, linkbase);
		if (roleType != null) {
			linkbase.addReferencedRoleType(roleType);
		} else {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(excelFile, row, col, "An appropriate roleType does not seem to be defined as extended linkrole. Add roleType. targetRole URI=" + targetRole));
		}
	}

	/**
	 * Among role types that share a URI, prefers the one whose owning schema is nearest to
	 * linkbase. On a tie the earlier one is kept, since only a strictly smaller distance replaces
	 * it. A related role type always wins over unrelated ones. If none is related, the first in
	 * the list is returned, and an empty list gives null.
	 */
	private RoleType selectRoleType(RoleTypeList roleTypes, Linkbase linkbase) {
		RoleType res = null;
		int distance = -1;
		for (int i = 0; i < roleTypes.size(); i++) {
			RoleType tmp = roleTypes.get(i);
			int dist = linkbaseDistance(tmp.getOwnerXMLSchema(), linkbase, 0);
			if (dist >= 0) {
				if (distance < 0 || dist < distance) {
					distance = dist;
					res = tmp;
				}
			} else {
				if (res == null) {
					res = tmp;
				}
			}
		}
		return res;
	}

	/**
	 * Returns the given distance when schema itself lists linkbase. Otherwise it searches the
	 * schemas returned by getBaseSchemas, passing distance + 1. Returns -1 when neither schema nor
	 * any schema reached this way lists linkbase.
	 */
	private int linkbaseDistance(XMLSchema schema, Linkbase linkbase, int distance) {
		XBRLDocumentList linkbases = schema.getLinkbases((short) 3);
		for (int i = 0; i < linkbases.size(); i++) {
			// Identity comparison: the linkbase object itself must be listed, not just one with
			// the same system id.
			if ((Linkbase)linkbases.get(i) == linkbase) {
				return distance;
			}
		}
		XBRLDocumentList schemas = schema.getBaseSchemas();
		for (int i = 0; i < schemas.size(); i++) {
			if (linkbaseDistance((XMLSchema)schemas.get(i), linkbase, distance + 1) >= 0) {
				return distance;
			}
		}
		return -1;
	}
	private Hashtable<XLinkDecl, Hashtable<ElementDecl,PresentationLocator>> keyMap = null;
	private Hashtable auxiliaryTable = null;
	private Hashtable secondaryTable = null;

	private HashSet<String> processedSet = null;

	/**
	 * Loads a presentation link sheet.
	 *
	 * @param sheet
	 * @param taxonomy
	 * @param styleTable
	 */
	private void loadPresentationSheet(Worksheet sheet, TaxonomySet taxonomy, StyleTable styleTable) {

		Table table = sheet.getTable();
		RowList rows = table.getRows();
		String sheetname = sheet.getName();

		String currentRole = "";
		ArrayList<PresentationLink> addedLink = new ArrayList<PresentationLink>();

		Stack<ElementDecl> parentStack = new Stack<ElementDecl>();


		int lineNoBase = 1;

		int currentLineNo = 0;
		RelationLinkLoadColumnInfo columnInfo = new RelationLinkLoadColumnInfo();



		int columnArrayLen = 10;
		int offset = -1;
		String[] testString = {"LinkRole"};

		// The first row holding "LinkRole" fixes the horizontal offset. Every later column read on
		// the sheet is relative to it.
		for(int idx=0; idx<rows.size(); idx++) {
			Row row = rows.get(idx);

			offset = getHorizontalOffset(row, testString);

			if(offset < 0) {
				continue;
			}

			break;
		}

		if(offset < 0) {
			// Could not find out appropriate role definition.
			errorHandler.warning(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							-1,
							-1,
							"Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet.")
					);
			return;
		}


		boolean needHeaderLocation = true;
		boolean needFirstRow = false;
		for(int idx=0; idx<rows.size(); idx++) {
			Row row = rows.get(idx);

			// Line numbers used in messages follow the sheet's own row index, which can skip blank
			// rows. For example, rows indexed 1, 2, 5 are reported as lines 1, 2, 5.
			currentLineNo++;
			if(currentLineNo < row.getIndex()) {
				currentLineNo = row.getIndex();
			}

			String[] s = readStringArray(offset, columnArrayLen, row, table, styleTable, "Presentation Link", idx);


			if(s == null) {
				continue;
			}
			if(columnInfo.isSkipLine(s)) {
				continue;
			}


			// A LinkRole row starts a new extended link role, with column 1 holding the role.
			// Per-role state is reset, and the next row that is not skipped must be that role's
			// header.
			if ("LinkRole".equals(s[0])) {

				// Still true here means the previous LinkRole row never got a parsed header.
				if(needFirstRow) {
					errorHandler.error(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									-1,
									new StringBuffer()
										.append("No header found for an extended link role. Check the header line. role: ")
										.append(currentRole)
										.toString())
							);
				}


				currentRole = s[1];
				addedLink.clear();
				parentStack.clear();

				int roleLineNo = 1;
				columnInfo.clear();

				needHeaderLocation = true;
				needFirstRow = true;
				continue;
			}

			if (needHeaderLocation) {

				// Any status other than 0 keeps looking for the header on the following rows. Only
				// -3 is reported.
				int status = columnInfo.parsePresentationLinkHeader(row, offset, sheetname, idx);

				if (status == 0) {
					needHeaderLocation = false;
					needFirstRow = false;
					// From here on, rows are read with the header's column count instead of the
					// initial 10.
					columnArrayLen = columnInfo.getColumnCount();
				} else {
					// -3: duplicated header column
					if(status == -3) {
						errorHandler.fatalError(
								new SpreadSheetTaxonomyLoadException(
										sheetname,
										currentLineNo,
										-1,
										"Duplicate header column found. Check the sheet.")
								);
						continue;
					}
				}
				continue;
			}


			String[] info = columnInfo.getPresentationLinkDefintion(s);
			if(isBlankArray(info)) {
				continue;
			}

			// Slots used from info: 0 prefix, 1 name, 3 multiplicity, 4 order, 5 priority, 6
			// parent QName, 7 arcrole, 8 preferred label, 9 linkbase system id.
			String parentPrefix = info[0];
			String parentName = info[1].trim();

			// search parent
			XMLSchema parentSchema = findSchemaByPrefix(parentPrefix, sheetname, currentLineNo);
			if(parentSchema == null) {
				errorHandler.error(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								offset + columnInfo.getPrefixColPos() + 1,
								new StringBuffer()
									.append("Undefined prefix is set. Check DTS definition. Skip processing this line. prefix = ")
									.append(parentPrefix)
									.toString())
						);
				continue;
			}


			// Name conversion
			if(options.isLC3NameConversion()) {
				parentName = convertName(parentPrefix, parentName);
			}


			ElementDecl parent = findElementDecl(parentSchema, parentName, sheetname, currentLineNo);

			if(parent == null) {
				errorHandler.error(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								offset + columnInfo.getNameColPos() + 1,
								new StringBuffer()
									.append("Undefined local name is set. Check Concept definition. Skip processing this line. parent = ")
									.append(parentName)
									.toString())
						);
				continue;
			}

			ElementDecl newParent = null;
			ElementDecl child = null;

			boolean isRoot = true;

			ElementDecl childDecl = parent;
			ElementDecl parentDecl = parseQName(info[6], sheetname, currentLineNo, offset + columnInfo.getParentColPos() + 1);

			// Decimal text is truncated, so "2.0" gives 2 and "1.9" gives 1. Unparsable text keeps
			// 1. Any value above 1 keeps the row from being marked as root.
			int multiplicity = 1;
			String multiplicityStr = info[3];
			try {
				multiplicity = Integer.parseInt(multiplicityStr);
			} catch(Exception ne) {
				try {
					double d = Double.parseDouble(multiplicityStr);
					multiplicity = (int) d;

				} catch(Exception d) {
				}
			}

			if(multiplicity > 1) {
				isRoot = false;
			}


			// The indent of the name cell sets the hierarchy. parentStack index k holds the last
			// concept seen at indent k, and a row at indent n takes entry n-1 as its parent.
			// Example: A(0), B(1), C(2), D(1) gives D the parent A and leaves the stack as [A, D].
			int indent = getCellIndent(row, styleTable, offset + columnInfo.getNameColPos());


			if(indent > 0) {

				// The indent skips a level, so the stack cannot supply a parent. Only the parent
				// column can, and the row is pushed without trimming the stack.
				if(parentStack.size() < indent) {
					if(parentDecl == null) {
						errorHandler.error(
								new SpreadSheetTaxonomyLoadException(
										sheetname,
										currentLineNo,
										-1,
										"Could not find appropriate Parent. Check Indent and parent of the cell. Set the line as root.")
								);
						// With neither indent nor parent column to go on, this row becomes the
						// only stack entry and no arc is made for it.
						parentStack.clear();
						parentStack.push(childDecl);
						continue;
					}

					parentStack.push(childDecl);

				} else {
					newParent = parentStack.get(indent - 1);

					// An explicit parent column always wins over the indent. The indent fills in
					// only when that column is empty, and only then does indent 1 decide isRoot.
					if(parentDecl == null) {
						parentDecl = newParent;

						if (indent == 1) {
							isRoot = true;
						} else {
							isRoot = false;
						}

						if(options.isOutputDetailedWarning()) {
							errorHandler.warning(
									new SpreadSheetTaxonomyLoadException(
											sheetname,
											currentLineNo,
											-1,
											"Could not find appropriate Parent by checking parent column value. Try to create relationships by indent.")
									);
						}
					}

					while(parentStack.size() > indent) {
						parentStack.pop();
					}
					parentStack.push(childDecl);
				}

			} else {
				parentStack.clear();
				parentStack.push(childDecl);

			}


			// Rows with no parent, such as indent 0 with an empty parent column, only seed the
			// stack.
			if(parentDecl == null) {
				continue;
			}

			String orderStr = info[4];
			double order = -1;

			boolean isOrderSpecifiedExplicitly = false;

			// Order accepts any double. When it is blank or unparsable, an order is generated from
			// existing relationships when the arc is built.
			if(orderStr != null && orderStr.length() > 0) {
				try {
					order = Double.parseDouble(orderStr);
					isOrderSpecifiedExplicitly = true;
				} catch(Exception e) {
				}
			}
			if(!isOrderSpecifiedExplicitly) {
				if(options.isOutputDetailedWarning()) {
					errorHandler.warning(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									offset + columnInfo.getOrderColPos() + 1,
									"Could not get appropriate order value. Check or put the order value. Put order value automatically."));
				}
			}

			String priorityStr = info[5];
			int priority = -1;
			boolean isPrioritySpecified = false;

			// Priority accepts an integer or a truncated decimal. Otherwise the arc gets no
			// priority.
			if(priorityStr != null && priorityStr.length() > 0) {
				try {
					priority = Integer.parseInt(priorityStr);
					isPrioritySpecified = true;
				} catch(Exception ne) {
					try {
						double d = Double.parseDouble(priorityStr);
						priority = (int) d;
						isPrioritySpecified = true;

					} catch(Exception d) {
					}
				}
			}

			if(!isPrioritySpecified) {
				if(options.isOutputDetailedWarning()) {
					errorHandler.warning(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									offset + columnInfo.getPriroityColPos() + 1,
									"Could not get appropriate priority value. Check or put the priority value. Put priority value automatically.")
							);
				}
			}

			String arcrole = info[7];
			if(arcrole == null || arcrole.length() == 0) {
				if(options.isOutputDetailedWarning()) {
					errorHandler.warning(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									offset + columnInfo.getArcroleColPos() + 1,
									"Empty arcorle value is specified. Check or put the appropriate value. Set the value as parent-child.")
							);
				}
				// An empty arcrole defaults to the XBRL 2003 parent-child arcrole.
				arcrole = "http://www.xbrl.org/2003/arcrole/parent-child";
			}


			if(parentDecl != null) {
				addPresentationRelation(parentSchema,
										currentRole,
										parentDecl,
										childDecl,
										arcrole,
										isOrderSpecifiedExplicitly,
										order,
										isPrioritySpecified,
										priority,
										info[8],
										info[9],
										isRoot,
										addedLink,
										sheetname,
										currentLineNo,
										columnInfo,
										taxonomy,
										offset);
			}
		}

		// Reports a role whose header line never appeared before the end of the sheet.
		if(needHeaderLocation) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							-1,
							new StringBuffer()
								.append("No header found for an extended link role. Check the header line. role: ")
								.append(currentRole)
								.toString())
					);
		}
	}

	private void addPresentationRelation(XMLSchema parentSchema,
			String currentRole,
			ElementDecl parentDecl,
			ElementDecl childDecl,
			String arcrole,
			boolean isOrderSpecifiedExplicitly,
			double order,
			boolean isPrioritySpecified,
			int priority,
			String arc_label,
			String fileurl,
			boolean isRoot,
			ArrayList<PresentationLink> addedLink,
			String sheetname,
			int currentLineNo,
			RelationLinkLoadColumnInfo columnInfo,
			TaxonomySet taxonomy,
			int offset
			) {

		// conceptNames keeps one PresentationLink per concept, so a concept seen first as a child
		// and later as a parent stays a single node.
		PresentationLink parent = conceptNames.get(parentDecl);
		if(parent == null) {
			parent = taxonomy.createPresentationLink();
			parent.setElementDecl(parentDecl);

			conceptNames.put(parentDecl, parent);
		}

		PresentationLink child = conceptNames.get(childDecl);
		if(child == null) {
			child = taxonomy.createPresentationLink();
			child.setElementDecl(childDecl);

			conceptNames.put(childDecl, child);
		}

		if(isRoot) {
			taxonomy.addRootPresentationLink(parent);
		}

		if(addedLink.indexOf(parent) < 0) {
			addedLink.add(parent);
		}

		if(!isDuplicateArc(parent, child, currentRole, arcrole, isOrderSpecifiedExplicitly, order, isPrioritySpecified, priority, arc_label, fileurl)) {
			return;
		}

		Linkbase target_linkbase = null;
		// The linkbase is picked by the system id column first. Failing that, the first
		// presentation linkbase of the parent's schema is used. Failing that, a new one is created
		// beside the schema.
		if(fileurl != null && fileurl.length() > 0) {
			target_linkbase = groupKeyMap.get(fileurl);
		}
		if(target_linkbase == null) {
			errorHandler.information(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							-1,
							new StringBuffer()
								.append("Unknown linkbase file sytemid is found. Try to find appropriate linkbase. Unknown linkbase sysid =")
								.append(fileurl)
								.toString())
					);

			XBRLDocumentList linkbases = parentSchema.getLinkbases((short) 1);
			if(linkbases.size() > 0) {
				target_linkbase = (Linkbase)linkbases.get(0);

				if(linkbases.size() > 1) {
					errorHandler.information(
							new SpreadSheetTaxonomyLoadException(
									sheetname,
									currentLineNo,
									-1,
									new StringBuffer()
										.append("Multiple Linkbase files are found. Use first linkbase. Sysid =")
										.append(target_linkbase.getSystemId())
										.toString())
							);
				}

			} else {

				// The schema system id must contain a '.'. For example, "dir/x.xsd" becomes
				// "dir/x-presentation.xml".
				String systemid = parentSchema.getSystemId();

				String linkbaseSysid = new StringBuffer()
					.append(systemid.substring(0, systemid.lastIndexOf('.')))
					.append("-presentation.xml").toString();
				target_linkbase = createLinkbase(taxonomy, linkbaseSysid);

				parentSchema.addLinkbase((short) 1, target_linkbase);

				errorHandler.error(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								-1,
								new StringBuffer()
									.append("Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =")
									.append(linkbaseSysid)
									.toString())
						);
			}
		}

		// Check currentRole of linkbase
		XLinkDeclList decls = target_linkbase.getXLinkDecls();
		XLinkDecl link = null;

		// An extended link with the same role in this linkbase is reused. A new one is created
		// only when none exists.
		for(int i=0; i<decls.size(); i++) {
			XLinkDecl d = decls.get(i);

			if(currentRole.equals(d.getRole())) {
				link = d;
				break;
			}
		}

		if(link == null) {
			link = target_linkbase.createXLinkDecl();
			try {
				link.setRole(currentRole);
			} catch(IllegalArgumentException iae) {
				errorHandler.fatalError(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								-1,
								-1,
								new StringBuffer()
									.append("Invalid or undefined role. LinkRole=")
									.append(currentRole)
									.toString())
						);
			}

			target_linkbase.addXLinkDecl(link);
		}

		// This per-link map gives each concept one locator per extended link.
		Hashtable<ElementDecl, PresentationLocator> locator_table = keyMap.get(link);
		if(locator_table == null) {
			locator_table = new Hashtable<ElementDecl, PresentationLocator>();

			keyMap.put(link, locator_table);
		}


		HashSet<String> label_table = new HashSet<String>();


		PresentationLocator locator = locator_table.get(parentDecl);
		if(locator == null) {
			locator = link.createPresentationLocator();
			String label = LinkbaseUtils.createLocatorLabel((short) 1, link, null, parentDecl, defaultValueResolver, null);
			locator.setLabel(label);
			label_table.add(label);

			if(options.isCreateTitleOnLocator()) {
				locator.setTitle(defaultValueResolver.getLocTitle((short) 1, parentDecl));
			}

			locator_table.put(parentDecl, locator);
		}

		PresentationLocator child_locator = locator_table.get(childDecl);
		if(child_locator == null) {
			child_locator = link.createPresentationLocator();
			child_locator.setLabel(LinkbaseUtils.createLocatorLabel((short) 1, link, null, childDecl, defaultValueResolver, label_table));


			if(options.isCreateTitleOnLocator()) {
				child_locator.setTitle(defaultValueResolver.getLocTitle((short) 1, childDecl));
			}

			locator_table.put(childDecl, child_locator);

		} else {
			// The child already had a locator in this link, and its id is recorded.
			processedSet.add(childDecl.getId());
		}


		PresentationArc arc = link.createPresentationArc();
		if(isPrioritySpecified) {
			arc.setPriority(priority);
		}

		if(isOrderSpecifiedExplicitly) {
			arc.setOrder(order);
		} else {
			// The order is derived from the parent's existing relationships in this role and
			// arcrole.
			double nextOrder = getNextOrder(parent, currentRole, arcrole);
			if(options.isOutputDetailedWarning()) {
				errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								offset + columnInfo.getOrderColPos() + 1,
								new StringBuffer()
									.append("Create order value along with current existing relationships. Created order: ")
									.append(nextOrder)
									.toString())
						);
			}
			arc.setOrder(nextOrder);
		}

		try {
			arc.setArcrole(arcrole);
		} catch(IllegalArgumentException iae) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							offset + columnInfo.getArcroleColPos() + 1,
							new StringBuffer()
								.append("Illegal arcorle value is specified. Check or put the appropriate value. Set the value as parent-child. Original: ")
								.append(arcrole)
								.toString())
					);
			// A rejected arcrole falls back to parent-child.
			arc.setArcrole("http://www.xbrl.org/2003/arcrole/parent-child");
		}

		if(arc_label != null && arc_label.length() > 0) {
			try {
				arc.setPreferredLabel(arc_label);
			} catch(IllegalArgumentException iae) {
				errorHandler.error(
						new SpreadSheetTaxonomyLoadException(
								sheetname,
								currentLineNo,
								offset + columnInfo.getPreferredLabelColPos() + 1,
								new StringBuffer()
									.append("Illegal arcorle value is specified for preferredLabel. Check or put the appropriate value. Skip setting preferredLabel. Original: ")
									.append(arc_label)
									.toString())
						);

			}
		}

		if(options.isCreateTitleOnArc()) {
			arc.setTitle(defaultValueResolver.getArcTitle((short) 1, parentDecl, childDecl));
		}


		// Collects the labels already used as arc endpoints in this link.
		HashSet<String> arerLocatorLabelTable = null;
		// check LinkInformation
		LinkInformationList list = link.getLinkInformationList();
		if(list.size() > 0 ) {
			arerLocatorLabelTable = new HashSet<String>();

			for(int i=0; i<list.size(); i++) {
				LinkInformation li = list.get(i);

				arerLocatorLabelTable.add(li.getSrcLocator().getLabel());
				arerLocatorLabelTable.add(li.getDestLocator().getLabel());
			}


		}

		// from or to is already used
		// define new locator and change it
		if(arerLocatorLabelTable != null) {
			String prevLabel = child_locator.getLabel();
			String chileLocatorLabel = child_locator.getLabel();
			int counter = 2;

			boolean hasSameLabel = false;
			// If the child's label is already an endpoint, a new locator is made with a numeric
			// suffix. For example, if "loc" and "loc_2" are taken, the result is "loc_3". It keeps
			// the title but is not stored in locator_table.
			while(arerLocatorLabelTable.contains(chileLocatorLabel)) {
				chileLocatorLabel = new StringBuffer()
						.append(prevLabel)
						.append("_")
						.append(counter++)
						.toString();
				hasSameLabel = true;
			}

			if(hasSameLabel) {
				String title = child_locator.getTitle();
				child_locator = link.createPresentationLocator();
				child_locator.setTitle(title);
				child_locator.setLabel(chileLocatorLabel);
			}
		}

		LinkInformation info = link.createLinkInformation(locator, child_locator, arc);
		link.addLinkInformation(info);

		parent.addChild(child);
		parent.addLinkInformation(child, info);


		if(processedSet.contains(childDecl.getId())) {
		}


		link.addLinkInformation(info);

		parent.addChild(child);
		parent.addLinkInformation(child, info);

	}

	/**
	 * Returns false when the parent already has an arc to the child with the same role and
	 * arcrole, in the linkbase whose system id equals fileurl. The order must match (both unset,
	 * or equal) and so must the priority, and the preferred label must be equal or absent on both.
	 * Otherwise it returns true, and the caller only adds the arc on true. A null fileurl never
	 * matches, so the result is then always true.
	 */
	private boolean isDuplicateArc(PresentationLink parent, PresentationLink child, String currentRole, String arcrole, boolean isOrderSpecifiedExplicitly, double order, boolean isPrioritySpecified, int priority, String preferredLabel, String fileurl) {

		LinkInformationList list = parent.getResolvedLinkInformationList(child, currentRole, arcrole);

		for(int idx=0; idx<list.size(); idx++) {
			LinkInformation link = list.get(idx);
			PresentationArc pa = (PresentationArc)link.getArc();

			if(pa.getOwnerXLinkDecl().getOwnerDocument().getSystemId().equals(fileurl)) {

				if(!isOrderSpecifiedExplicitly && !pa.isOrderSpecified()) {

				} else if(isOrderSpecifiedExplicitly && order == pa.getOrder()) {

				} else {
					continue;
				}


				if(!isPrioritySpecified && !pa.isPrioritySpecified()) {

				} else if(isPrioritySpecified && priority == pa.getPriority()) {

				} else {
					continue;
				}

				if(preferredLabel != null && preferredLabel.length() != 0) {
					if(preferredLabel.equals(pa.getPreferredLabel())) {
						return false;
					}
				} else {
					if(pa.getPreferredLabel() == null) {
						return false;
					}
				}
			}
		}
		return true;
	}


	private XMLSchema findSchemaByPrefix(String schemaPrefix, String sheetname, int currentLineNo) {
		// search parent
		XMLSchema s = schemasByPrefix.get(schemaPrefix);

		if(s == null) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							-1,
							new StringBuffer()
								.append("Appropriate XMLSchema is not defined at DTS schema. Skip loading the line. prefix=")
								.append(schemaPrefix)
								.toString()
							)
					);

			return null;
		}
		return s;
	}

	private ElementDecl findElementDecl(XMLSchema schema, String name, String sheetname, int currentLineNo) {
		// search parent
		ElementDecl d = schema.getElementDeclByName(name);

		if(d == null) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							-1,
							new StringBuffer()
								.append("Appropriate Element Declaration is not defined in XMLSchema. Skip loading the line. name=")
								.append(name)
								.toString()
							)
					);
			return null;
		}

		return d;
	}

	private ElementDecl parseQName(String str, String sheetname, int currentLineNo, int currentColNo) {
		// An empty value returns null without an error, so the caller falls back to the indent.
		if(str == null || str.length() == 0) {
			return null;
		}

		String prefix = "";
		String name = "";

		String ns = "";
		int idx = str.indexOf(":");
		// A colon at the first or last position leaves no prefix or no name to look up.
		if(idx == 0 || idx == str.length() - 1) {
			errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
							sheetname,
							currentLineNo,
							currentColNo,
							new StringBuffer()
								.append("Illegal QName is set. value=")
								.append(str)
								.toString())
					);
			return null;
		}

		if(idx < 0) {
			String defaultPrefix = "";
			prefix = str;

		} else {
			prefix = str.substring(0, idx);
			name = str.substring(idx + 1);
		}

		XMLSchema s = findSchemaByPrefix(prefix, sheetname, currentLineNo);
		if(s == null) {
			return null;
		}

		// Name conversion
		if(options.isLC3NameConversion()) {
			name = convertName(prefix, name);
		}

		return findElementDecl(s, name, sheetname, currentLineNo);
	}
	
	/**
	 * Reads one calculation sheet. Each block is a LinkRole row, then a header row, then relation
	 * rows. Definition columns used: 0 prefix, 1 name, 3 root order, 4 arc order, 5 priority, 6
	 * weight, 7 parent, 8 arcrole, 9 organization code.
	 */
	private void loadCalculationSheet(Worksheet sheet, TaxonomySet taxonomy, StyleTable styleTable) {
		Table table = sheet.getTable();
		
		RowList rows = table.getRows();
		
		String sheetName = sheet.getName();
		
		String linkRole = "";
		
		ArrayList arcList = new ArrayList();
		
		Stack sortStack = new Stack();
		
		int currentLine = 1;
		
		int unknownLineNo = 0;
		
		RelationLinkLoadColumnInfo colInfo = new RelationLinkLoadColumnInfo();
		
		int headerWidth = 10;
		
		// Scan header
		int hOffset = -1;

		// The first row containing LinkRole fixes the horizontal offset for the whole sheet.
		// Reported columns are hOffset plus the column position plus 1, so they are 1-based.
		String[] headerDef = {"LinkRole"};
		for (int i = 0; i < rows.size(); i++) {
			hOffset = getHorizontalOffset(rows.get(i), headerDef);
			if (hOffset >= 0) {
				break;
			}
		}
		
		if (hOffset < 0) {
			errorHandler.warning(
				new SpreadSheetTaxonomyLoadException(
					sheetName,
					-1,
					-1,
					"Could not find out appropriate offset. Sheet format must be broken or empty. "+
						"Stop processing this Sheet."));
			return;
		}
		
		boolean needHeader = true;
		boolean headerBefore = false;
		for (int i = 0; i < rows.size(); i++) {
			Row row = rows.get(i);
			// line number used in messages; follows the row index when rows are skipped
			unknownLineNo++;
			if (unknownLineNo < row.getIndex()) {
				unknownLineNo = row.getIndex();
			}
			
			// convert raw strings values at the row to array of String
			String[] cellStrings = readStringArray(hOffset, headerWidth, row, table, styleTable, sheetName, i);

			if (cellStrings == null) {
				continue;
			}
			
			if (colInfo.isSkipLine(cellStrings)) {
				continue;
			}
			
			// A LinkRole row starts a new block. It resets the arcs, the indent stack and the
			// column info, and the next row that is not skipped is read as the header.
			if ("LinkRole".equals(cellStrings[0])) {
				// headerBefore is still set when a LinkRole row never got a valid header. This is
				// reported at the next LinkRole row or at the end of the sheet.
				if (headerBefore) {
					errorHandler.error(new SpreadSheetTaxonomyLoadException(
						sheetName, unknownLineNo, -1,
						"No header found for an extended link role. Check the header line. role: " + linkRole));
				}
				linkRole = cellStrings[1];
				
				arcList.clear();
				sortStack.clear();

				// reset column info
				int extUsableIndex = 1;
				colInfo.clear();
				
				needHeader = true;
				headerBefore = true;

				continue;
			}

			if (needHeader) {
				// Header errors other than -3 are not reported; the next row is tried as the
				// header.
				int errorCount = colInfo.parseCalculationLinkHeader(row, hOffset, sheetName, i);
				if (errorCount == 0) {
					needHeader = false;
					headerBefore = false;
					// Later rows are read with the header's column count instead of the initial
					// 10.
					headerWidth = colInfo.getColumnCount();
				} else if (errorCount == -3) {
					// duplicate header column
					errorHandler.fatalError(
						new SpreadSheetTaxonomyLoadException(
							sheetName, unknownLineNo, -1,
							"Duplicate header column found. Check the sheet."));
				}
				continue;
			}
			
			String[] def = colInfo.getCalculationLinkDefintion(cellStrings);
			
			if (isBlankArray(def)) {
				continue;
			}
			
			// Load Schema
			String prefix = def[0];
			String name = def[1].trim();
			
			XMLSchema targetSchema = this.findSchemaByPrefix(prefix, sheetName, unknownLineNo);
			if (targetSchema == null) {
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						unknownLineNo,
						hOffset+colInfo.getPrefixColPos()+1,
						"Undefined prefix is set. Check DTS definition. "+
							"Skip processing this line. prefix = "+prefix));
				continue;
			}
			
			// The name is converted after the prefix has resolved a schema and before the element
			// lookup.
			if (options.isLC3NameConversion()) {
				name = convertName(prefix, name);
			}
			
			ElementDecl desc = this.findElementDecl(targetSchema, name, sheetName, unknownLineNo);
			if (desc == null) {
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						unknownLineNo,
						hOffset+colInfo.getNameColPos()+1,
						"Undefined local name is set. Check Concept definition. "+
							"Skip processing this line. name = "+name));
				continue;					
			}
			
			// Only numeric items may take part in calculation relations.
			if (!desc.isNumericItemDecl()) {
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						unknownLineNo,
						hOffset+colInfo.getNameColPos()+1,
						"Non numeric item / tuple is used in the sheet. They must not be used. "+
							"Check Concept definition. "+
							"Skip processing this line. name = "+name));
				continue;					
			}

			Object cand = null;
			
			boolean isRootConcept = true;
			// parent given in the parent column
			ElementDecl parentDecl = parseQName(def[7], sheetName, unknownLineNo, hOffset+colInfo.getParentColPos()+1);
			String orderValue = def[3];
			int order = 0;
			// Try an integer first, then a double truncated toward zero, e.g. "2.7" gives 2.
			try {
				order = Integer.parseInt(orderValue);
			} catch (Exception ex2) {
				try {
					order = (int)Double.parseDouble(orderValue);
				} catch (Exception ex) {}
			}
			
			// A value of 1 or less, or one that did not parse and stayed 0, keeps the line as a
			// root concept.
			if (order <= 1) {
			} else {
				isRootConcept = false;
			}
			
			int cellWidth = this.getCellIndent(row, styleTable, hOffset+colInfo.getNameColPos());
			if (cellWidth > 0) {
				// The indent is deeper than any earlier line, so no parent can come from the
				// stack; only the parent column can supply one.
				if (sortStack.size() < cellWidth) {
					if (parentDecl == null) {
						errorHandler.error(
							new SpreadSheetTaxonomyLoadException(
								sheetName,
								unknownLineNo,
								-1,
								"Could not find appropriate Parent. Check Indent and parent of the "+
									"cell. Set the line as root."));
						sortStack.clear();
						sortStack.push(desc);
						continue;
					} else {
						sortStack.push(desc);
					}
				} else {
					// get parent Decl by previous line
					ElementDecl cand2 = (ElementDecl)sortStack.get(cellWidth-1);
					
					if (parentDecl == null) {
						if (options.isOutputDetailedWarning()) {
							errorHandler.warning(
								new SpreadSheetTaxonomyLoadException(
									sheetName,
									unknownLineNo,
									-1,
									"Could not find appropriate Parent by checking parent "+
										"column value. Try to create relationships by indent."));
						}
						parentDecl = cand2;
						// An indent of 1 takes its parent from the bottom entry, which is a
						// zero-indent line, so the relation is treated as a root one.
						isRootConcept = (cellWidth == 1);
					}

					// Trim the stack down to this depth, then push, so entry cellWidth holds this
					// line for deeper lines that follow.
					while (sortStack.size() > cellWidth) {
						sortStack.pop();
					}
					sortStack.push(desc);
				}
			} else {
				// A zero indent starts a new tree, with this line as the only stack entry.
				sortStack.clear();
				sortStack.push(desc);
			}
			
			// A line with no parent from either the parent column or the indent only updates the
			// stack; it creates no arc.
			if (parentDecl != null) {
				String orderStr = def[4];
				boolean orderOk = true;
				double orderDec = -1;
				if (orderStr != null && orderStr.length() > 0) {
					try {
						orderDec = Double.parseDouble(orderStr);
					} catch (Exception ex) {						
						orderOk = false;
					}
				} else {
					orderOk = false;
				}

				if (!orderOk && options.isOutputDetailedWarning()) {
					errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(
							sheetName,
							unknownLineNo,
							hOffset+colInfo.getOrderColPos()+1,
							"Could not get appropriate order value. Check or put the order value. "+
								"Put order value automatically."));
				}
				
				String priorityStr = def[5];
				int priorityIntValue = -1;
				boolean priorityOk = true;
				if (priorityStr != null && priorityStr.length() > 0) {
					try {
						priorityIntValue = Integer.parseInt(priorityStr);
					} catch (Exception ex) {
						try {
							priorityIntValue = (int)Double.parseDouble(priorityStr);
						} catch (Exception ex2) {
							priorityOk = false;
						}
					}
				} else {
					priorityOk = false;
				}
				if (!priorityOk && options.isOutputDetailedWarning()) {
					errorHandler.warning(
						new SpreadSheetTaxonomyLoadException(
							sheetName,
							unknownLineNo,
							hOffset+colInfo.getPriroityColPos()+1,
							"Could not get appropriate priority value. Check or put the priority value. "+
								"Put priority value automatically."));
				}

				// Weight
				BigDecimal weight = null;
				String weightStr = def[6];
				boolean weightOk = false;
				if (weightStr != null && weightStr.length() > 0) {
					try {
						// Built from the double, so the BigDecimal carries the double's exact
						// binary value; "0.1" does not become exactly 0.1.
						weight = new BigDecimal(Double.parseDouble(weightStr));
						weightOk = true;
					} catch (Exception ex) {
						errorHandler.error(
							new SpreadSheetTaxonomyLoadException(
								sheetName,
								unknownLineNo,
								hOffset+colInfo.getWeightColPos()+1,
								"Inappropriate weight value. '"+weightStr+"' is specified. "+
									"Ignore the value. "));
					}
				}
				
				String sign1 = parentDecl.getBalance();
				String sign2 = desc.getBalance();

				// Weight sign follows the balances. Equal balances require a non-negative weight,
				// and a negative one is flipped. Different balances require a negative weight, and
				// a missing or zero weight becomes -1. If either balance is null, the weight is
				// kept as given.
				if (sign1 != null && sign2 != null) {
					if (desc.getBalance().equals(parentDecl.getBalance())) {
						// same 
						if (weightOk) {
							if (weight.signum() < 0) {
								String orig = weight.toString();
								weight = weight.negate();
								errorHandler.error(
									new SpreadSheetTaxonomyLoadException(
										sheetName,
										unknownLineNo,
										hOffset+colInfo.getWeightColPos()+1,
										"Inappropriate weight value. '"+orig+"' is specified. "+
											"Weight must be positive. Set new weight = "+
											weight.toString()));
							}
						}
					} else {
						// diff
						if (!weightOk) {
							weight = new BigDecimal(-1);
							errorHandler.error(
								new SpreadSheetTaxonomyLoadException(
									sheetName,
									unknownLineNo,
									hOffset+colInfo.getWeightColPos()+1,
									"Inappropriate weight value. No weight is specified. "+
										"Weight must be negative. Set new weight = "+
										weight.toString()));
						} else if (weight.signum() == 0) {
							weight = new BigDecimal(-1);
							errorHandler.error(
								new SpreadSheetTaxonomyLoadException(
									sheetName,
									unknownLineNo,
									hOffset+colInfo.getWeightColPos()+1,
									"Inappropriate weight value. '0' is specified. "+
										"Weight must be negative. Set new weight = "+
										weight.toString()));
						} else if (weight.signum() > 0) {
							String orig = weight.toString();
							weight = weight.negate();
							errorHandler.error(
								new SpreadSheetTaxonomyLoadException(
									sheetName,
									unknownLineNo,
									hOffset+colInfo.getWeightColPos()+1,
									"Inappropriate weight value. '"+orig+"' is specified. "+
										"Weight must be negative. Set new weight = "+
										weight.toString()));
						}
					}
				}

				String arcrole = def[8];
				boolean checkArcrole = true;
				if (arcrole == null || arcrole.length() == 0) {
					checkArcrole = false;
				} 
				if (!checkArcrole) {
					if (options.isOutputDetailedWarning()) {
						errorHandler.warning(
							new SpreadSheetTaxonomyLoadException(
								sheetName,
								unknownLineNo,
								hOffset+colInfo.getArcroleColPos()+1,
								"Empty arcorle value is specified. Check or put the appropriate value. "+
									"Set the value as summation-item."));
					}
					// An empty arcrole defaults to summation-item.
					arcrole = "http://www.xbrl.org/2003/arcrole/summation-item";					
				}
				
				String organizationCode = def[9];

				this.addCalculationRelation(targetSchema, linkRole, parentDecl, desc, arcrole,
					orderOk,
					orderDec,
					priorityOk,
					priorityIntValue,
					weightOk,
					weight,
					organizationCode,
					isRootConcept,
					arcList,
					sheetName,
					unknownLineNo,
					colInfo,
					taxonomy,
					hOffset);
			}
		}
		
		if (headerBefore) {
			errorHandler.error(new SpreadSheetTaxonomyLoadException(
				sheetName, unknownLineNo, -1,
				"No header found for an extended link role. Check the header line. role: " + linkRole));
		}
	}
	
	/**
	 * Finds or creates the concept links, the linkbase, the extended link for the role, the
	 * locators and the arc, then registers the relation.
	 */
	private void addCalculationRelation(
		XMLSchema targetSchema,
		String linkRole,
		ElementDecl parentDecl,
		ElementDecl desc,
		String arcrole,
		boolean isOrderSpecifind,
		double orderDec,
		boolean isPriioityOk,
		int priorityIntValue,
		boolean isWeightOk,
		BigDecimal weight,
		String organizationCode,
		boolean isRootConcept,
		ArrayList arcList,
		String sheetName,
		int currentLine,
		RelationLinkLoadColumnInfo colInfo,
		TaxonomySet taxonomy,
		int hOffset) {
		
		Hashtable cache = resourceCache;
		
		// resourceCache is declared null and must be assigned before loading. It keeps one
		// CalculationLink per concept, shared across lines and link roles.
		CalculationLink currentParentLink = (CalculationLink)cache.get(parentDecl);
		if (currentParentLink == null) {
			currentParentLink = taxonomy.createCalculationLink();
			currentParentLink.setElementDecl(parentDecl);
			cache.put(parentDecl, currentParentLink);
		}
		
		CalculationLink currentChildLink = (CalculationLink)cache.get(desc);
		if (currentChildLink == null) {
			currentChildLink = taxonomy.createCalculationLink();
			currentChildLink.setElementDecl(desc);
			cache.put(desc, currentChildLink);
		}
		
		if (isRootConcept) {
			taxonomy.addRootCalculationLink(currentParentLink);
		}

		if (arcList.indexOf(currentParentLink) < 0) {
			arcList.add(currentParentLink);
		}
		
		// Root registration and caching of the links above happen even when the relation turns out
		// to be a duplicate.
		if (!this.isNewArc(
			currentParentLink,
			currentChildLink,
			linkRole,
			arcrole,
			isOrderSpecifind,
			orderDec,
			isPriioityOk,
			priorityIntValue,
			isWeightOk,
			weight,
			organizationCode)) {
			return; 
		}

		Linkbase linkb = null;
		// An empty organization code skips the lookup and falls through to the schema's own
		// calculation linkbases.
		if (organizationCode != null && organizationCode.length() > 0) {
			linkb = (Linkbase)this.calculationLinkbases.get(organizationCode);
		}
						
		if (linkb == null) {
			errorHandler.information(
				new SpreadSheetTaxonomyLoadException(
					sheetName,
					currentLine,
					-1,
					"Unknown linkbase file sytemid is found. Try to find appropriate linkbase. "+
						"Unknown linkbase sysid ="+organizationCode));
			// 2: calculation linkbase
			XBRLDocumentList linkbases = targetSchema.getLinkbases((short) 2);
			
			// With several calculation linkbases, the first one is used.
			if (linkbases.size() > 0) {
				linkb = (Linkbase)linkbases.get(0);
				if (linkbases.size() > 1) {
					errorHandler.information(
						new SpreadSheetTaxonomyLoadException(
							sheetName,
							currentLine,
							-1,
							"Multiple Linkbase files are found. "+
								"Use first linkbase. Sysid ="+linkb.getSystemId()));					
				}
			} else {
				
				// createa new linkbase
				String baseSysId = targetSchema.getSystemId();
				// The schema system id must contain a '.'. For example, "a/b.xsd" gives
				// "a/b-calculation.xml".
				int lastIndex = baseSysId.lastIndexOf('.');
				String sysId = baseSysId.substring(0, lastIndex)+"-calculation.xml";
				linkb = this.createLinkbase(taxonomy, sysId);
				targetSchema.addLinkbase((short) 2, linkb);
				errorHandler.error(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						currentLine,
						-1,
						"Missed to select appropriate Linkbase file to save the relationship. "+
							"Created new linkbase file. New linkbase sysid ="+sysId));
			}
		}
		
		XLinkDeclList xlinkDecls = linkb.getXLinkDecls();
		
		XLinkDecl roleDecl = null;
		// One extended link per role in a linkbase; an existing one is reused.
		for (int j = 0; j < xlinkDecls.size(); j++) {
			XLinkDecl decl = xlinkDecls.get(j);
			if (linkRole.equals(decl.getRole())) {
				roleDecl = decl;
				break;
			}
		}
		
		if (roleDecl == null) {
			roleDecl = linkb.createXLinkDecl();
			try {
				roleDecl.setRole(linkRole);
			} catch (IllegalArgumentException ex) {
				errorHandler.fatalError(
					new SpreadSheetTaxonomyLoadException(
						sheetName,
						-1,
						-1,
						"Invalid or undefined role. LinkRole="+linkRole));
			}
			linkb.addXLinkDecl(roleDecl);
		}

		// Holds the parent label made in this call; it is passed in when the child label is
		// created.
		HashSet allLabels = new HashSet();

		// arcTable is declared null and must be assigned before loading. It maps each extended
		// link to its concept-to-locator table, so a concept gets one locator per extended link.
		Hashtable arcCache = (Hashtable)this.arcTable.get(roleDecl);
		if (arcCache == null) {
			arcCache = new Hashtable();
			this.arcTable.put(roleDecl, arcCache);
		}
		
		CalculationLocator pLoc = (CalculationLocator)arcCache.get(parentDecl);
		if (pLoc == null) {
			pLoc = roleDecl.createCalculationLocator();
			String pLabel = LinkbaseUtils.createLocatorLabel(
					(short) 2,
					roleDecl,
					null,
					parentDecl,
					defaultValueResolver,
					null);
			pLoc.setLabel(pLabel);
			allLabels.add(pLabel);
			if (options.isCreateTitleOnLocator()) {
				pLoc.setTitle(defaultValueResolver.getLocTitle(
						(short) 2, parentDecl));				
			}
			arcCache.put(parentDecl, pLoc);						
		}
		
		CalculationLocator cLoc = (CalculationLocator)arcCache.get(desc);
		if (cLoc == null) {
			cLoc = roleDecl.createCalculationLocator();
			String cLabel = LinkbaseUtils.createLocatorLabel(
					(short) 2,
					roleDecl,
					null,
					desc,
					defaultValueResolver,
					allLabels);
			cLoc.setLabel(cLabel);
			if (options.isCreateTitleOnLocator()) {
				cLoc.setTitle(defaultValueResolver.getLocTitle(
						(short) 2, desc));				
			}
			arcCache.put(desc, cLoc);						
		}

		CalculationArc arc = roleDecl.createCalculationArc();
		
		if (isPriioityOk) {
			arc.setPriority(priorityIntValue);
		}
		// Without an order, the arc goes after the last existing child in the same role and
		// arcrole.
		if (isOrderSpecifind) {
			arc.setOrder(orderDec);
		} else {
			// calculate order
			double ovalue = getNextOrder(currentParentLink, linkRole, arcrole);
			if (options.isOutputDetailedWarning()) {
				errorHandler.warning(
					new SpreadSheetTaxonomyLoadException(
							sheetName,
							currentLine,
							hOffset+colInfo.getOrderColPos()+1,
							"Create order value along with current existing relationships. "+
								"Created order: "+ovalue));
				}
			arc.setOrder(ovalue);
		}
		
		if (weight != null) {
			arc.setWeight(weight);
		}
		
		// An arcrole that is rejected falls back to summation-item.
		try {
			arc.setArcrole(arcrole);
		} catch (IllegalArgumentException ex) {
			errorHandler.error(
				new SpreadSheetTaxonomyLoadException(
						sheetName,
						currentLine,
						hOffset+colInfo.getArcroleColPos()+1,
						"Illegal arcorle value is specified. Check or put the appropriate value. "+
							"Set the value as summation-item. Original: "+arcrole));
			arc.setArcrole("http://www.xbrl.org/2003/arcrole/summation-item");
		}

		if (options.isCreateTitleOnArc()) {
			arc.setTitle(defaultValueResolver.getArcTitle((short) 2, parentDecl, desc));
		}

		Object tmpLabel = null;
		LinkInformationList linfos = roleDecl.getLinkInformationList();
		if (linfos.size() > 0) {
			HashSet locLabels = new HashSet();

			for (int j = 0; j < linfos.size(); j++) {
				LinkInformation linfo = linfos.get(j);
				
				locLabels.add(linfo.getSrcLocator().getLabel());
				locLabels.add(linfo.getDestLocator().getLabel());
			}
			
			// make the child locator label unique within the extended link
			int labelIndex = 2;
			String labelCore = cLoc.getLabel();
			String label = cLoc.getLabel();
			boolean changeLabel = false;
			// Append a counter until the label is unused, e.g. "x" taken gives "x_2", then "x_3".
			while (locLabels.contains(label)) {
				label = labelCore + "_"+labelIndex++;
				changeLabel = true;
			}
			
			// The renamed locator is new and is not put into arcCache; the cached locator keeps
			// its old label.
			if (changeLabel) {

				String title = cLoc.getTitle();
				cLoc = roleDecl.createCalculationLocator();
				cLoc.setTitle(title);
				cLoc.setLabel(label);
			}
		}
		
		LinkInformation lInfo = roleDecl.createLinkInformation(pLoc, cLoc, arc);
		roleDecl.addLinkInformation(lInfo);
		
		currentParentLink.addChild(currentChildLink);
		currentParentLink.addLinkInformation(currentChildLink, lInfo);
		
		roleDecl.addLinkInformation(lInfo);
		
		currentParentLink.addChild(currentChildLink);
		currentParentLink.addLinkInformation(currentChildLink, lInfo);

		return;
	}
	
	/**
	 * Returns false when the parent already has an arc to this child with the same role and
	 * arcrole, in a document whose system id equals organizationCode, and the order, priority and
	 * weight checks below all hold.
	 */
	private boolean isNewArc(
		CalculationLink currentParentLink,
		CalculationLink currentChildLink,
		String linkRole,
		String arcrole,
		boolean isOrderSpecifind,
		double orderDec,
		boolean isPriioityOk,
		int priorityIntValue,
		boolean isWeightOk,
		BigDecimal weight,
		String organizationCode) {

		// check existing arcs
		LinkInformationList filteredInfos = currentParentLink.getResolvedLinkInformationList(
			currentChildLink,
			linkRole,
			arcrole);
		
		for (int j = 0; j < filteredInfos.size(); j++) {
			LinkInformation info = filteredInfos.get(j);
			CalculationArc arc = (CalculationArc)info.getArc();
			String sysId = arc.getOwnerXLinkDecl().getOwnerDocument().getSystemId();
			if (sysId.equals(organizationCode)) {
				
				boolean ok = true;
				
				ok = ok &&
					(
						(!isOrderSpecifind && !arc.isOrderSpecified()) ||
						(isOrderSpecifind && (orderDec == arc.getOrder()))
					);
				
				ok = ok &&
					(
						(!isPriioityOk && !arc.isPrioritySpecified()) ||
						(isPriioityOk && (priorityIntValue == arc.getPriority()))
					);
				
				ok = ok &&
					(
						(isWeightOk == arc.isWeightSpecified()) ||
						(isWeightOk && (weight.compareTo(arc.getWeight()) == 0))
					);				
					
				if (ok) {
					// same relation is found. Stop to register this arc.
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Returns 1 when the link has no children in this role and arcrole; otherwise it returns the
	 * last child's order plus 1. For example, a last order of 3.0 gives 4.0.
	 */
	private double getNextOrder(RelationLink link, String linkrole, String arcrole) {

		LinkModelList childLMs = link.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING,
			linkrole, arcrole);
		
		int size = childLMs.size();
		
		if (size == 0) {
			return 1;
		} else {
			return childLMs.get(size-1).getLinkInformation().getArc().getOrder()+1;
		}
	}
    /**
     * Key is a linkbase system id, value is the Linkbase.
     */
    
    
	/** default language */
    private String defaultLanguage = "en";
    
    private String baseName = null;
    
    
    /**
     * Reads one label sheet into the label link of the taxonomy. Errors on a row or cell skip only
     * that row or cell, unless a fatal error ends the sheet.
     */
    private void loadLabels(Worksheet workSheet, TaxonomySet taxonomy, StyleTable styleTable, boolean existComplexLC3) {
        Table curTable = workSheet.getTable();
        RowList list = curTable.getRows();
        String sheetName = workSheet.getName();
        
        LabelLink labelLink = taxonomy.getLabelLink();
        ElementDecl curElementDecl = null;
        
        String role = "";
        
        Hashtable labelLangMap = null;
        
        // First header row of the current extended link role section
        Row curRow = null;
        Row headerRow = null;
        LabelLinkLoadColumnInfo labelLinkColumnInfo = new LabelLinkLoadColumnInfo();
        
        int labelColumn = 0;
        int lineCount = 0;
        int offset = -1;
        
        String[] searchStr = new String[] { "LinkRole" };
        
        // Find horizontal offset of the LinkRole column
        for(int rowCount = 0; rowCount < list.size(); rowCount++) {
            curRow = list.get(rowCount);
            offset = getHorizontalOffset(curRow, searchStr);
            
            if( offset >= 0 ) {
                break;
            }
        }
        
        // Without that column the sheet is only warned about and nothing is loaded from it.
        if( offset < 0 ) {
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }
        
        Hashtable locatorTable = new Hashtable();
        boolean isFindBaseInfo = true;
        boolean isRoleDefFound = false;
        
        for(int rowCount = 0; rowCount < list.size(); rowCount++) {
            curRow = list.get(rowCount);
            lineCount++;
            
            // Sparse rows can carry an explicit index, so lineCount jumps to it and messages
            // report the sheet row. For example rows with indices 1, 2, 7 give lineCount 1, 2, 7.
            if (lineCount < curRow.getIndex()) {
                lineCount = curRow.getIndex();
            }
            
            if (curRow.size() < 1) {
                continue;
            }
            
            // A LinkRole row opens a new extended link role section. It resets the header, the
            // column info and the current element, so rows never carry over into the next role. If
            // the previous role never got a complete header, that is reported first.
            if ("LinkRole".equals(getCellValueAt(curRow, offset))) {
                if( isRoleDefFound ) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException( 
                        sheetName, lineCount, -1, "No header found for an extended link role. Check the header line. role: " + role) );
                }
                
                role = getCellValueAt(curRow, offset + 1);
                headerRow = null;
                curElementDecl = null;
                labelLinkColumnInfo.clear();
                
                isFindBaseInfo = true;
                isRoleDefFound = true;
            } else if( isFindBaseInfo ) {
                // A header is two consecutive rows. The first row is kept and then parsed together
                // with the next one.
                if( headerRow == null ) {
                    headerRow = curRow;
                } else{
                    int result = labelLinkColumnInfo.parseHeader(headerRow, curRow, headerList, offset, sheetName, lineCount);
                    
                    if( result == LabelLinkLoadColumnInfo.PARSE_OK ) {
                        isFindBaseInfo = false;
                        isRoleDefFound = false;
                        
                        labelColumn = labelLinkColumnInfo.getColumnCount();
                        labelLangMap = getLinkbasesForLanguages(labelLinkColumnInfo.getLabelLangs());
                    } else if( result == LabelLinkLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER ) {
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                            sheetName, lineCount, -1, "Duplicate header column found. Check the sheet."));
                        
                        return;
                    } else {
                        headerRow = curRow;
                    }
                }
            } else{
                String[] values = readStringArray(offset, labelColumn, curRow, curTable, styleTable, "Label Link", rowCount);
                
                if (values == null || labelLinkColumnInfo.isSkipLine(values) ) {
                    continue;
                }
                
                boolean prohibited = labelLinkColumnInfo.isProhibited(values);
                
                String[] labelLinkdefinition = labelLinkColumnInfo.getBaseLabelLinkDefintion(values);
                
                String labelLinkbasekind = labelLinkdefinition[0];
                String prefix = labelLinkdefinition[1];
                String elementName = labelLinkdefinition[2];
                String elementPrefix = labelLinkdefinition[3];
                String systemIdByLoc = labelLinkdefinition[4];
                
                if( options.isLC3NameConversion() ) {
                    elementName = convertName(prefix, elementName);
                }
                
                XMLSchema curSchema = null;
                
                // Decide Schema
                if( prefix.length() > 0 && elementName.length() > 0 ) {
                    curSchema = schemasByPrefix.get(prefix);
                    
                    if( curSchema == null ) {
                        // Clearing the current element on each error keeps following continuation
                        // rows from attaching to an earlier element.
                        curElementDecl = null;
                        
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName, lineCount, -1, "Appropriate XMLSchema is not defined at DTS sheet. Skip loading the line. prefix=" + prefix));
                        
                        continue;
                    }
                } else if ( prefix.length() > 0 && elementName.length() == 0 ) {
                    curElementDecl = null;
                    
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                        sheetName, lineCount, -1, "Empty name is set even though there is a prefix. Skip loading the line."));
                    
                    continue;
                } else if ( prefix.length() == 0 && elementName.length() > 0 ) {
                    curElementDecl = null;
                    
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                        sheetName, lineCount, -1, "Empty prefix is set even though there is a name. Skip loading the line."));
                    
                    continue;
                } else if( curElementDecl == null ) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                        sheetName, lineCount, -1, "Empty prefix / name is set. Skip loading the line."
                    ));
                    
                    // Skip the next process. Not forwards next element declaration 
                    continue;
                } else {
                    curSchema = curElementDecl.getOwnerXMLSchema();
                }
                
                ElementDecl colElementDecl = curElementDecl;
                // Retrieval of element
                if (elementName != null && elementName.length() != 0) {
                    colElementDecl = curSchema.getElementDeclByName(elementName);
                    // This is set before the null check, so a failed lookup also stops later
                    // continuation rows.
                    curElementDecl = colElementDecl; 
                    
                    if( colElementDecl == null ){
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName, lineCount, -1, "Appropriate item/tuple is not defined at Concepts sheet. Skip loading the line. Element Name =" + elementName
                        ));
                        
                        // Skip the next process. Not forwards next element declaration 
                        continue;
                    }
                }
                
                /** Governing schema: given by its own prefix, else curSchema */
                XMLSchema colElementSchema = null;
                
                
                // Decide Schema
                if ( elementPrefix != null && elementPrefix.length() > 0 ) {
                    colElementSchema = schemasByPrefix.get(elementPrefix);
                    
                    if (colElementSchema == null) {
                        errorHandler.error(new SpreadSheetTaxonomyLoadException(
                            sheetName, lineCount, -1, "Appropriate governing XMLSchema is not defined at DTS sheet. Skip loading the line. prefix=" + elementPrefix
                        ));
                        continue;
                    }
                } else{
                    colElementSchema = curSchema;
                }
                
                ArrayList curLinkModelList = new ArrayList();
                
                // The existing label resources of an element are cached on its first row in this
                // sheet. So labels present before the sheet was read can be told apart from labels
                // added by earlier rows of the same sheet. Without existComplexLC3 the list stays
                // empty and every duplicate is reported as an error.
                if( existComplexLC3 ){
                    ArrayList cachedModelList = (ArrayList) locatorTable.get(colElementDecl);
                    
                    if (cachedModelList != null) {
                        curLinkModelList = cachedModelList;
                    } else {
                        LinkModelList list2 = labelLink.getResourceModels(colElementDecl, ResourceLink.FILTER_DO_NOTHING, null, null);
                        
                        for (int rowCount2 = 0; rowCount2 < list2.size(); rowCount2++) {
                            curLinkModelList.add((ResourceLinkModel) list2.get(rowCount2));
                        } 
                        
                        locatorTable.put(colElementDecl, curLinkModelList);   
                    }
                } 
                
                
                //////////////////////////////// Link base file handling --- start
                
                // An explicit linkbase system id selects the target linkbase;
                // empty means it is chosen or created per language below.
                Linkbase specLinkbase = null;
                if( systemIdByLoc != null && systemIdByLoc.length() > 0 ) {
                    specLinkbase = (Linkbase) labelLinkbases.get(systemIdByLoc);
                    
                    if( specLinkbase == null ) {
                        errorHandler.error( new SpreadSheetTaxonomyLoadException( 
                            sheetName, lineCount, -1, "Unknown linkbase file sytemid is found. Missed to select appropriate Linkbase file to save the relationship. Unknown linkbase sysid =" + systemIdByLoc));
                        
                        continue;
                    }
                }
                
                //////////////////////////////// Link base file handling --- end
                
                
                String[][] labelValues = labelLinkColumnInfo.getLabelInformation(values);
                
                /**
                 * [0] language identifier, [1] label role, 
                 * [2] label text, [3] part of the label resource id
                 */
                int labelInfoCount = labelValues[0].length;
                
                // Relay linkbase object is decided for each schema.
                Hashtable relayLinkbaseByLang = (Hashtable) labelMapBySchema.get(colElementSchema);
                
                // Each governing schema keeps a language-to-linkbase map that persists across rows
                // and calls. A linkbase is resolved once per schema and language.
                if( relayLinkbaseByLang == null ) {
                    relayLinkbaseByLang = new Hashtable();
                    labelMapBySchema.put(colElementSchema, relayLinkbaseByLang);
                }
                
                for (int j = 0; j < labelInfoCount; j++) {
                    String labelText = labelValues[2][j];
                    
                    if (labelText == null || labelText.length() == 0) {
                        continue;
                    }
                    
                    Object location = null;
                    Linkbase linkbase = specLinkbase;
                    
                    // Lookup order: explicit system id, the cached choice, a matching existing
                    // linkbase of the schema, the language map from contextMap, and finally a new
                    // file.
                    if( linkbase == null ) {
                        linkbase = (Linkbase) relayLinkbaseByLang.get(labelValues[0][j]);
                        
                        if( linkbase == null ) {
                            linkbase = findLabelLinkbase(labelValues[0][j], colElementSchema, sheetName, lineCount, relayLinkbaseByLang);
                            
                            if( linkbase == null
                             && labelLangMap != null ) {
                                linkbase = (Linkbase) labelLangMap.get(labelValues[0][j]);
                            }
                            
                            if( linkbase == null ) {
                                linkbase = getOrCreateLabelLinkbase(labelValues[0][j], colElementSchema, sheetName, lineCount, relayLinkbaseByLang);
                            }
                            
                            relayLinkbaseByLang.put(labelValues[0][j], linkbase);
                        }
                    }
                    
                    ResourceLinkModel link = findLabelWithEquivalents(labelLink, colElementDecl, labelText, role,
                         "http://www.xbrl.org/2003/arcrole/concept-label", labelValues[1][j], labelValues[0][j],
                         linkbase.getSystemId());
                    
                    
                    if( prohibited ) {
                        // prohibitLabel   
                        if( null == link ) {
                            errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                sheetName, lineCount, -1, "There are no target label for prohibiting. Skip processing the cell. label: " + labelText));
                            
                            continue;
                        }
                    } else {
                        if( link != null ) {
                            ResourceLinkModel curLink = link;
                            
                            boolean isDupuLocationAccepted = false;
                            
                            // A duplicate is accepted only when the existing label lives in a
                            // different linkbase document than the target one.
                            if( options.isAllowDuplicateLabel() ) {
                                LabelLocator locator = (LabelLocator) curLink.getLinkInformation().getDestLocator();
                                
                                if( !linkbase.getSystemId().equals(locator.getOwnerXLinkDecl().getOwnerDocument().getSystemId()) ) {
                                    isDupuLocationAccepted = true;
                                }
                            }
                            
                            if( !isDupuLocationAccepted ) {
                                // This is the sheet column of the label cell. For example offset 2
                                // and cell position 3 give column 6.
                                int columnCount = offset + labelLinkColumnInfo.getLabelColumnCellPosition(j) +1;
                                
                                // A label that existed before this sheet only gets an optional
                                // warning. A duplicate added earlier in this sheet is an error.
                                // Either way the cell is skipped.
                                if( curLinkModelList.contains(curLink) ) {
                                    // exist same resource 
                                    if( options.isOutputDetailedWarning() ) {
                                        errorHandler.warning( new SpreadSheetTaxonomyLoadException(
                                            sheetName, lineCount, columnCount,
                                            "Same label already exists. The label must be defined in overview sheet. Skip processing the cell. label: " + labelText));
                                    }
                                } else {
                                    errorHandler.error(new SpreadSheetTaxonomyLoadException(
                                        sheetName, lineCount, columnCount,
                                        "Same label already exists. Skip processing the cell. label: " + labelText));
                                    
                                    continue;
                                }
                                
                                continue;
                            } 
                        }
                    }
                    
                    
                    
                    XLinkDeclList linkList = linkbase.getXLinkDecls();
                    XLinkDecl curLink = null;
                    
                    // The loop resets curLink on every mismatch, so it ends null when no extended
                    // link has this role.
                    for (int i2 = 0; i2 < linkList.size(); i2++) {
                        curLink = linkList.get(i2);
                        if (role.equals(curLink.getRole())) {
                            break;
                        }
                        
                        curLink = null;
                    }
                    
                    if (curLink == null) {
                        curLink = linkbase.createXLinkDecl();     
                        linkbase.addXLinkDecl(curLink);
                        
                        try {
                            curLink.setRole(role);
                        } catch(IllegalArgumentException e) {
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                                sheetName, -1, -1, "Invalid or undefined role. LinkRole=" + role ));
                        }
                    }
                    
                    
                    if( prohibited ) {
                        link.prohibitLink(curLink);
                        
                    } else {
                        // One concept locator is kept per extended link and element, so several
                        // labels of an element share it.
                        Hashtable locatorsByElement = (Hashtable) labelLocatorMap.get(curLink);
                        
                        if( locatorsByElement == null ) {
                            locatorsByElement = new Hashtable();
                            labelLocatorMap.put(curLink, locatorsByElement);
                        }
                        
                        LabelLocator locator = (LabelLocator) locatorsByElement.get(colElementDecl);
                        
                        if( locator == null ) {
                            locator = curLink.createLabelLocator();
                            
                            locator.setLabel(LinkbaseUtils.createLocatorLabel(
                                (short) 4, curLink, null, colElementDecl, defaultValueResolver, null ));
                            
                            
                            if( options.isCreateTitleOnLocator() ) {
                                locator.setTitle(defaultValueResolver.getLocTitle((short) 4, colElementDecl));
                            }
                            
                            locatorsByElement.put(colElementDecl, locator);
                        }
                        
                        
                        Label label = taxonomy.createLabel();
                        
                        try {
                            label.setLanguage(labelValues[0][j]);
                        } catch (XBRLDataException e1) {
                            int column = offset + labelLinkColumnInfo.getLabelColumnCellPosition(j) +1;
                            
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(
                                sheetName, lineCount, column, e1.getMessage()));
                        }
                        
                        label.setLabelElementsAsString(labelText);
                        
                        /** ID String for label resource */
                        StringBuffer sb = new StringBuffer();
                        sb.append(colElementDecl.getId())
                          .append("_lbl_")
                          .append(labelValues[0][j])
                          .append("_")
                          .append(labelValues[3][j].replace('/', '_'));
                        
                        String labelStr = sb.toString();
                        
                        LabelLocator newLocator = createUniqueLabelLocator(curLink, label, colElementDecl );
                        
                        if( labelValues[1][j] != null ) {
                            newLocator.setRole(labelValues[1][j]);
                        }
                        
                        
                        if( options.isCreateTitleOnLocator() ) {
                            newLocator.setTitle(defaultValueResolver.getLocTitleRes((short) 4, colElementDecl, label));
                        }
                        
                        if( options.isCreateIDforLabelResource() ) {
                            String id = newLocator.getLabel();
                            
                            // Ids are made unique within the linkbase. For example "loc" is tried
                            // first, then "loc_2", then "loc_3".
                            int count = 2;
                            while( linkbase.isIdUsed(id) ) {
                                id = newLocator.getLabel() + "_" + count++;
                            }
                            
                            newLocator.setId(id);
                        }
                        
                        LabelArc arc = curLink.createLabelArc();            
                        arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-label");
                        
                        if( options.isCreateTitleOnArc() ) {
                            arc.setTitle(defaultValueResolver.getArcTitleRes((short) 4, colElementDecl, label));
                        }
                        
                        LinkInformation linkinfo = curLink.createLinkInformation(locator, newLocator, arc);         
                        curLink.addLinkInformation(linkinfo);
                        
                        // The label is also registered on the label link model, so
                        // findLabelWithEquivalents sees it for later cells and rows.
                        labelLink.addLabel(colElementDecl, label);
                        labelLink.addLinkInformation(colElementDecl, label, linkinfo);
                    }
                }
            }
        }
        
        // The sheet ended while a role section still expected its header rows.
        if( isFindBaseInfo ) {
            errorHandler.error( new SpreadSheetTaxonomyLoadException( 
                sheetName, lineCount, -1, "No header found for an extended link role. Check the header line. role: " + role) );
        }
    }
    
    /**
     * Same as findLabelLinkbase, but creates and registers a new linkbase when nothing suitable
     * exists.
     */
    private Linkbase getOrCreateLabelLinkbase(String lang, XMLSchema schema, String sheetName, int rowIndex, Hashtable ex){
        return resolveLabelLinkbase(lang, schema, sheetName, rowIndex, ex, true);
    }
    
    private Linkbase findLabelLinkbase(String lang, XMLSchema schema, String sheetName, int rowIndex, Hashtable ex) {
        return resolveLabelLinkbase(lang, schema, sheetName, rowIndex, ex, false);
    }
    
    
    private Linkbase resolveLabelLinkbase(
        String lang, XMLSchema schema, String sheetName, int rowIndex, Hashtable ex, boolean isCreated
     ) {
        // The language is matched as a "-" + lang substring of the system id. For example lang
        // "ja" gives "-ja", which matches "x-label-ja.xml".
        String filePrefix = new StringBuffer().append('-').append(lang).toString(); 
        boolean isDefLang = false;
        
        if( defaultLanguage.equals(lang) ) {
            isDefLang = true;
        }
        
        XMLSchema relayLinkbaseSchema = schema;
        XBRLDocumentList list = relayLinkbaseSchema.getLinkbases((short) 4);
        Linkbase baseLabelLinkbase = null;
        Linkbase linkbase = null;
        
        for (int i = 0; i < list.size(); i++) {
            Linkbase curLB = (Linkbase) list.get(i);
            
            // Linkbases already assigned to another language of this schema are skipped, so each
            // language of a schema resolves to its own file.
            if( ex.containsValue(curLB) ) {
                    continue;       
            }
            
            String linkbaseName = curLB.getSystemId();
            boolean isHit = false;
            
            if( linkbaseName.indexOf(filePrefix) > -1 ) {
                isHit = true;   
            }
            
            // For the default language every remaining linkbase becomes a candidate, but one whose
            // system id contains the language suffix is kept separately and wins over the rest.
            if( isDefLang ) {
                if( isHit ) {
                    if( baseLabelLinkbase == null ) {
                        baseLabelLinkbase = curLB;
                    } else {
                        if (baseLabelLinkbase.getSystemId().length() > linkbaseName.length()) {
                            baseLabelLinkbase = curLB;
                        }
                    }
                }
                
                isHit = true;
            }
            
            // Among the candidates the shortest system id wins. For example "x-label-en.xml" is
            // chosen over "x-label-en-old.xml".
            if( isHit ) {
                if( linkbase == null ) {
                    linkbase =curLB;
                } else if (linkbase.getSystemId().length() > linkbaseName.length()) {
                    linkbase = curLB;
                }
            }
        }
        
        
        Linkbase retValue = linkbase;
        
        if( baseLabelLinkbase != null ) {
            retValue = baseLabelLinkbase;
        }
        
        // Only getOrCreateLabelLinkbase reaches this branch; findLabelLinkbase may return null.
        if( retValue == null && isCreated ) {
            // With this option set, the first linkbase in the schema's list is returned instead of
            // creating a new file.
            if( options.isUseExistingLabelLinkbase() && list.size() > 0 ) {
                retValue = (Linkbase) list.get(0);
                
                errorHandler.information( new SpreadSheetTaxonomyLoadException(
                    sheetName, rowIndex, -1,
                    "Missed to select appropriate Linkbase file to save the relationship. Use first linkbase. lang=" 
                        + lang + ", Selected existing linkbase sysid =" 
                        + retValue.getSystemId()));
                
                return retValue;
            }
            
            String paramLang = "";
            
            if( ! defaultLanguage.equals(lang) ) {
                paramLang = filePrefix;
            }
            
            // The new system id is built from the schema's system id with its extension replaced.
            // For example "a/b.xsd" becomes "a/b-label.xml" for the default language and
            // "a/b-label-ja.xml" for "ja". The schema system id must contain a '.'.
            String sysId = schema.getSystemId();
            sysId = sysId.substring(0, sysId.lastIndexOf('.'));
            sysId = sysId + "-label" + paramLang + ".xml";
            
            retValue = createLinkbase(relayLinkbaseSchema.getOwnerTaxonomySet(), sysId);
            
            int count = 1;
            // While the name is taken, a counter goes before ".xml". For example "a/b-label.xml"
            // becomes "a/b-label1.xml".
            while( containsSystemId(list, sysId) ) {
                sysId = sysId.substring(0, sysId.lastIndexOf('.'));
                sysId = sysId + count++ + ".xml";
            }
            
            retValue.setSystemId(sysId);        
            // Registering the new linkbase on the schema lets later lookups for this schema find
            // it in its linkbase list.
            relayLinkbaseSchema.addLinkbase((short) 4, retValue);
            
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(
                sheetName, rowIndex,
                -1, "Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. lang=" 
                + lang + ", New linkbase sysid =" + sysId
            ));
        }
        
        return retValue;
    }
    
    
    /**
     * Returns null when contextMap is empty or lang is null. Otherwise duplicate and empty
     * languages are dropped before mapping.
     */
    private Hashtable getLinkbasesForLanguages(String[] lang){
        if( contextMap.size() > 0
         && lang != null   ) {
            HashSet langSet = new HashSet();
            
            for(String curLang : lang) {
                if( curLang != null
                 && curLang.length() != 0 ) {
                    langSet.add(curLang);
                }
            }
            
            lang = (String[]) langSet.toArray(new String[0]);
            
            return mapLinkbasesToLanguages(contextMap, lang);
        }
        
        return null;    
    }
    
    /**
     * Assigns each language the one linkbase whose system id contains "-" + language. Returns null
     * when either input is empty.
     */
    private Hashtable mapLinkbasesToLanguages(Hashtable linkbaseMasterMap, String[] langs) {
        if( linkbaseMasterMap.size() == 0 ) {
            return null;
        }
        
        if( langs == null 
         || langs.length == 0 ) {
            return null;
        }
        
        Hashtable linkbaseMap = new Hashtable();
        
        ArrayList linkbaseList = new ArrayList(linkbaseMasterMap.values());
        
        // A linkbase is mapped to a language only when exactly one
        // remaining linkbase matches that language.
        
        for(String curLang : langs) {
            ArrayList curLinkbaseList = new ArrayList();
            
            String checkStr = new StringBuffer().append('-').append(curLang).toString();
            int listsize = linkbaseList.size();
            
            // Every linkbase matching the language leaves the pool, even when more than one
            // matched and none was assigned. So a later language cannot claim it.
            for (int i = 0; i < listsize; i++) {
                Linkbase linkbase = (Linkbase) linkbaseList.get(i);         
                String keyName = linkbase.getSystemId();
                
                if( keyName.indexOf(checkStr) > -1 ) { 
                    curLinkbaseList.add(linkbase);
                }
            }
            
            if( curLinkbaseList.size() == 1 ) {
                linkbaseMap.put(curLang, (Linkbase) curLinkbaseList.get(0));
            }
            
            listsize = curLinkbaseList.size() ;
            
            for(int i=0; i<listsize; i++) {
                linkbaseList.remove( curLinkbaseList.get(i) );
            }       
        }
        
        if( langs.length == linkbaseMap.size() ) {
        }
        
        // If no linkbase is mapped to the default language, only that one
        // language is unmapped and exactly one linkbase is left over,
        // the leftover linkbase is used for the default language.
        
        if( null != linkbaseMap.get(defaultLanguage) ) {
            // A linkbase for the default language is already mapped.
            
        } else if( linkbaseMap.size() == langs.length -1 
                && linkbaseList.size() == 1 ) {
            // One of them is default linkbase 
            linkbaseMap.put( defaultLanguage, linkbaseList.get(0) );
        }
        
        return linkbaseMap;
    }
    
    /**
     * Returns true if the specified systemId exists in specified Document List.
     * 
     * @param docList   Document List of XBRLDocument class
     * @param sysid     SystemId of linkbase you want to search
     * @return          Result of search
     */
    private boolean containsSystemId(XBRLDocumentList docList, String sysid){
        for (int j = 0; j < docList.size(); j++) {
            if ( docList.get(j).getSystemId().equals(sysid) ) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * ジェネリックラベルシートの情報を読み込み、タクソノミへ登録する。
     * @param aWorksheet テーブルの読み込みに必要なオブジェクト
     * @param aTaxonomySet XBRL文書情報を読み込むtaxonomy set
     * @param aStyleTable セルのスタイル情報
     */
    private void loadLabelSheet(
            Worksheet aWorksheet,
            TaxonomySet aTaxonomySet,
            StyleTable aStyleTable) {
        Table table = aWorksheet.getTable();
        RowList rows = table.getRows();
        String sheetID = aWorksheet.getName();
        Row tmpColumn01 = null;
        int rowPos;
        RoleType roleType;
        int labelCount;
        String[] labelLangs;
        String[] labelKinds;
        String[] labels;
        String linkRole = "";
        Row column = null;
        Linkbase linkbase;
        UserXLinkDecl gLink;
        Linkbase grLinkbase;
        XMLSchema schema;
        int line = 0;
        int columnPos = -1;
        boolean collectColumn = true; // 列名を収集中であることを示すフラグ
        int refListSize;
        GenericLabelLoadColumnInfo labelLoadColumnInfo = new GenericLabelLoadColumnInfo();
        int columnNumber = 0;
        String systemID;
        String linkbaseID;
        String role;
        String heading;
        int position;
        int res;
        String[] params;

        String[] columnKeyValue = new String[]{
                 "LinkRole"
        };
        // LinkRole列の位置を探す
        for (rowPos = 0; rowPos < rows.size(); rowPos++) {
            // The first row that holds a LinkRole cell fixes the column offset used for every row
            // of the sheet.
            columnPos = getHorizontalOffset(rows.get(rowPos), columnKeyValue);
            if (columnPos >= 0) {
                break;
            }
        }
        if (columnPos < 0) {
            errorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetID, -1, -1, 
            "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }
        collectColumn = true;
        boolean needToStoreLinkInfo = false;
        for (rowPos = 0; rowPos < rows.size(); rowPos++) {
            Row row = rows.get(rowPos);
            line++;
            // Rows may skip indexes, so line jumps to the row's own index to keep reported
            // positions matching the sheet.
            if (line < row.getIndex()) {
                line = row.getIndex();
            }
            if (row.size() < 1) {
                continue;
            }

            if ("LinkRole".equals(getCellValueAt(row, columnPos))) {
                // The flag is still set only if the previous LinkRole row never got a parsed
                // header before this one.
                if (needToStoreLinkInfo) {
                    // ヘッダーが見つからないまま次のリンクロールに達した
                    errorHandler.error(
                            new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "No header found for an extended link role. Check the header line. role: " + linkRole));
                }
                // リンクロールを読み込み、変数に保持し、ヘッダー判別フラグを再設定する
                linkRole = getCellValueAt(row, columnPos + 1);
                column = null;
                HashSet roleTypeIDHash = null;
                labelLoadColumnInfo.clear();
                collectColumn = true;
                // ヘッダー未検出の判定に利用する
                needToStoreLinkInfo = true;
            } else if (collectColumn) {
                // カラム列を読み込み中の場合の処理
                if (column == null) {
                    column = row;
                } else {
                    // カラム一覧を読み込み済みの場合の処理
                    res = labelLoadColumnInfo.parseHeader(column, row, 
                    pendingEntries, columnPos, sheetID, line);
                    if (res != 0) {
                        if (res == -3) {
                            // A duplicate header column stops the whole sheet, not just this link
                            // role.
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "Duplicate header column found. Check the sheet."));
                            return;
                        }
                        // 必須要素の不足などの場合
                        // ヘッダーデータの読み出し
                        column = row;
                    } else {
                        // カラム解析成功した場合の処理
                        collectColumn = false;
                        needToStoreLinkInfo = false;

                        columnNumber = labelLoadColumnInfo.getColumnCount();
                    }
                }
            } else {
                
                // カラム解析で得られたカラム数で調整した配列を取得する
                params =readStringArray(columnPos,columnNumber, row, table, aStyleTable, sheetID, rowPos);

                if ((params == null) || labelLoadColumnInfo.isSkipLine(params)) {
                    // データが無い行だったり、スキップ対象の行の場合
                    continue;
                }
                // ロール定義の設定
                String[] roleInfo = labelLoadColumnInfo.getBaseGenericLabelDefintion(params);

                String roleID = roleInfo[0];
                String roleTypeID = roleInfo[1];
                // スキーマとの紐づけ
                systemID = roleInfo[2];
                linkbaseID = roleInfo[3];
                if ((systemID == null) || (systemID.length() == 0)) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetID, rowPos + 1, columnPos + labelLoadColumnInfo.getSystemIDColPos() + 1, "No systemid is set for 'Target Systemid'. Skip processing the line."));
                    continue;
                }
                // 読み込むスキーマ文書を検索する。
                schema = findSchemaBySystemId(systemID);
                linkbase = null;
                // 読み込みを行うlinkbase指定があれば、linkbase指定を探す
                if ((linkbaseID != null) && (linkbaseID.length() > 0)) {
                    // 登録するgeneric label linkbaseを決定する。
                    
                    linkbase = (Linkbase) this.genericLabelLinkbases.get(linkbaseID);
                    if (linkbase == null) {
                        // 指定されたlinkbaseファイルが見つからない場合はエラーにする
                        errorHandler.error(
                                new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "Unknown linkbase file sytemid is found. Missed to select appropriate Linkbase file to save the relationship. Unknown linkbase sysid =" + linkbaseID));
                        continue;
                    }
                }

                grLinkbase = null;
                if (linkbase != null) {
                    // linkbase指定があればそのまま利用する。
                    grLinkbase = linkbase;
                } else {
                    // linkbase未指定の場合はテーブルに保持していたものを探す
                    if (entityMap.size() > 0) {
                        // Hashtable gives no insertion order, so the linkbase used here is
                        // whichever one the table yields first, not the first one declared.
                        grLinkbase = (Linkbase) entityMap.values().iterator().next();
                        if (entityMap.size() > 1) {
                            errorHandler.information(
                                    new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "Multiple Linkbase files are found. Use first linkbase. Sysid ="
                                    + grLinkbase.getSystemId()));
                        }
                    }
                }
                if (grLinkbase == null) {
                    errorHandler.error(new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "Appropriate Generic label linkbase is not specified or defined at DTS sheet. Skip loading the line."));
                    continue;
                }
                // The same schemaLocation is written again for every data row that reaches this
                // point.
                grLinkbase.setSchemaLocation(
                        "http://www.xbrl.org/2003/linkbase\t"
                                + "http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd " + "http://xbrl.org/2008/label" + " "
                                + "http://www.xbrl.org/2008/generic-label.xsd " + "http://xbrl.org/2008/generic" + " "
                                + "http://www.xbrl.org/2008/generic-link.xsd " + "http://www.w3.org/1999/xlink" + " "
                                + "http://www.xbrl.org/2003/xlink-2003-12-31.xsd");
                
                String[][] labelInfo = labelLoadColumnInfo.getLabelInformation(params);
                labelLangs = labelInfo[0];
                labelKinds = labelInfo[1];
                labels = labelInfo[2];
                labelCount = labelLangs.length;
                // ロール情報からRoleType情報を抜き取り、ラベル情報を登録する
                for (position = 0; position < labelCount; position++) {
                    heading = labels[position];
                    String lang = labelLangs[position];
                    role = labelKinds[position];
                    // A label is registered only when its text, language and role are all present.
                    // Partial label columns are skipped silently.
                    if ((heading == null) || (heading.length() == 0) || (lang == null) || (lang.length() == 0) || (role == null) || (role.length() == 0)) {
                        // 未設定が存在する場合は登録しない
                        continue;
                    }
                    roleType = null;
                    RoleTypeList roleTypes = schema.getRoleTypes();
                    for (int rolePos = 0, roleLen = roleTypes.size(); rolePos < roleLen; rolePos++) {
                        RoleType tempRole = roleTypes.get(rolePos);
                        if (roleTypeID.equals(tempRole.getId())) {
                            roleType = tempRole;
                            break;
                        }
                    }
                    // Labels whose role type id is not declared in the target schema are skipped
                    // without an error.
                    if (roleType == null) {
                        continue;
                    }

                    gLink = null;
                    XLinkDeclList xlinkDecls = grLinkbase.getXLinkDecls();
                    // 既にリンク軸が設定されているかチェックして、あった場合はそのまま登録できるようにする
                    for (refListSize = 0; refListSize < xlinkDecls.size(); refListSize++) {
                        XLinkDecl decl = xlinkDecls.get(refListSize);
                        if ((decl instanceof UserXLinkDecl) && linkRole.equals(decl.getRole())) {
                            gLink = (UserXLinkDecl) decl;
                            break;
                        }
                    }
                    // 対象のロール軸を持っていない場合は新規作成する
                    if (gLink == null) {
                        try {
                            gLink = createRoleXLinkDecl(grLinkbase, linkRole);
                        } catch (IllegalArgumentException ill) {
                            // If the handler returns, gLink stays null and this label is not
                            // added.
                            errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetID, -1, -1, "Invalid or undefined role. LinkRole=" + linkRole));
                        }
                    }
                    try {
                        // generic labelを登録する
                        if (gLink != null) {
                            addGenericLabel(roleType, heading, lang, gLink, role);
                        }
                    } catch (XBRLDataException ex) {
                        // 登録失敗位置の検索
                        int labelPos = columnPos + labelLoadColumnInfo.getLabelColumnCellPosition(position) + 1;
                        errorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetID, line, labelPos, ex.getMessage()));
                        continue;
                    }
                }
            }
        }
        // Reached when the sheet ends while a header is still being collected, including after the
        // last LinkRole.
        if (collectColumn) {
            // ヘッダーを読み込み終えないままシートの終端に達した
            errorHandler.error(
                    new SpreadSheetTaxonomyLoadException(sheetID, line, -1, "No header found for an extended link role. Check the header line. role: " + linkRole));
        }
        return;
    }

    /**
     * The new link is added to the linkbase at once, so later rows with the same role find it
     * through getXLinkDecls.
     */
    private static UserXLinkDecl createRoleXLinkDecl(Linkbase linkbase, String role) {
        UserXLinkDecl gLink;
        gLink = linkbase.createUserXLinkDecl("http://xbrl.org/2008/generic", "link");
        gLink.setRole(role);
        linkbase.addXLinkDecl(gLink);
        return gLink;
    }

    public static final void addGenericLabel(RoleType role, String label,
            String lang, UserXLinkDecl gLink, String labelRole) {
        UserRelationLink gRelLink;
        // 参照を構築する
        TaxonomySet taxonomySet1 =
                role.getOwnerXMLSchema().getOwnerTaxonomySet();
        // Only one relation link per role type is kept. It is created and registered as a root
        // only when no existing one is found.
        gRelLink = getRelationLinkByRoleType(taxonomySet1, role);
        if (gRelLink == null) {
            gRelLink = createRoleTypeRelationLink(taxonomySet1, role);
            taxonomySet1.addRootUserRelationLink(gRelLink);
        }
        // 参照の関係付けを行う
        XBRLDocument aXbrlDoc = gLink.getOwnerDocument();
        UserResource aResource =
                createGenericLabel(taxonomySet1, label);
        aResource.setLanguage(lang);
        UserLocator aLinkLocator =
                gLink.createUserLocator(aResource.getNamespaceURI(),
                aResource.getLocalName());
        aLinkLocator.setRole(labelRole);
        aLinkLocator.setLabel(createLocatorLabel(gLink, "roleLabel"));
        ResourceAnchor aResAnchor =
                aXbrlDoc.createResourceAnchor(aLinkLocator);
        aResAnchor.setResource(aResource);
        // The arc links the role type's node to the label resource using the element-label
        // arcrole.
        RelationLinkModel aLinkModel =
                gRelLink.addChild(aResAnchor, gLink,
                "http://xbrl.org/2008/generic", "arc",
                "http://xbrl.org/arcrole/2008/element-label");
        // 基準となるロケーターを生成して、それと子要素の間のRelationLink情報からLinkInformationを抜き取る。
        // addChildで子要素を登録すると、必ずLinkInformationがあるはず。
        RelationLink acrossElemLink = aLinkModel.getParentRelationLink();
        RelationLink resRelLink = aLinkModel.getChildRelationLink();
        LinkInformation labelLinkInfo = aLinkModel.getLinkInformation();
        // 一度削除する。
        acrossElemLink.removeLinkInformation(resRelLink, labelLinkInfo);
        // ラベルのlink informationを再生成し、リンクを繋ぎ直す。
        gLink.removeLinkInformation(labelLinkInfo);
        labelLinkInfo = gLink.createLinkInformation(
                labelLinkInfo.getSrcLocator(), aLinkLocator, labelLinkInfo.getArc());
        LinkbaseUtils.changeLinkInformation(
                labelLinkInfo, gRelLink.getAnchor());
        gLink.addLinkInformation(labelLinkInfo);
        // 貼り替えたリンクインフォメーションを親リレーションリンクで再登録する。
        acrossElemLink.addLinkInformation(resRelLink, labelLinkInfo);
    }

    public static final UserRelationLink getRelationLinkByRoleType(
            TaxonomySet taxonomySet,
            RoleType role) {
        XMLSchema srcSchema =
                role.getOwnerXMLSchema();
        String id = role.getId();
        // Returns null when the role belongs to a schema of another taxonomy set or has no id.
        if ((srcSchema.getOwnerTaxonomySet() != taxonomySet)
                || (id == null)) {
            return null;
        }
        List roleRefs = getRoleTypeRelationLinks(taxonomySet);
        for (int i = 0, limit = roleRefs.size(); i < limit; i++) {
            UserRelationLink aLink = (UserRelationLink) roleRefs.get(i);
            UserNode node = (UserNode) aLink.getAnchor();
            org.w3c.dom.Node aNode = node.getNode();
            String elemID = node.getFragmentIdentifier();
            // When the node has no fragment identifier, its element's id attribute is used to
            // match the role id.
            if ((elemID == null)
                    && (aNode.getNodeType() == Node.ELEMENT_NODE)) {
                elemID =
                        ((Element) aNode).getAttribute("id");
            }
            // A match needs both the same schema document and the same id, because ids are only
            // unique within one document.
            if ((node.getOwnerDocument() == srcSchema) && id.equals(elemID)) {
                return aLink;
            }
        }
        return null;
    }

    public static final UserRelationLink createRoleTypeRelationLink(
            TaxonomySet taxonomySet,
            RoleType role) {
        return taxonomySet.createUserRelationLink(role.getOwnerXMLSchema()
                .createUserNode(role.getId()));
    }

    public static final UserResource createGenericLabel(
            TaxonomySet taxonomySet,
            String label) {
        // The resource is a generic label element, and its content is set from the label string.
        UserResource resource =
                taxonomySet.createUserResource("http://xbrl.org/2008/label",
                "label");
        resource.setChildNodesAsString(label);
        return resource;
    }

    public static final List getRoleTypeRelationLinks(
            TaxonomySet taxonomySet) {
        return collectRoleTypeRelationLinks(taxonomySet, true);
    }

    // collectRolesがtrueならroleType、falseならarcroleTypeを指すリンクを集める
    private static final List collectRoleTypeRelationLinks(
            TaxonomySet taxonomySet, boolean collectRoles) {
        ArrayList answer = new ArrayList();
        // Each root gets a fresh visited set. A link reachable from several roots can therefore
        // appear more than once in the result.
        LinkList links = taxonomySet.getRootUserRelationLinks();
        for (int i = 0, limit = links.size(); i < limit; i++) {
            collectRoleTypeRelationLink((UserRelationLink) links.get(i),
                    answer, collectRoles, new HashSet());
        }
        return answer;
    }

    private static final void collectRoleTypeRelationLink(
            UserRelationLink link, List collectedLinks, boolean collectRoles,
            Set visited) {
        // The visited set stops endless recursion when relation links form a cycle under one root.
        if (visited.contains(link)) {
            return;
        }
        visited.add(link);
        Anchor anchor = link.getAnchor();
        if (anchor instanceof UserNode) {
            UserNode node = (UserNode) anchor;
            XBRLDocument doc = node.getOwnerDocument();
            // 2: スキーマ文書
            if (doc.getDocumentType() == XBRLDocument.DOCUMENT_TYPE_XML_SCHEMA) {
                XMLSchema schema = (XMLSchema) doc;
                Node uNode = node.getNode();
                String fragmentID = node.getFragmentIdentifier();
                // The DOM node is checked first. The fragment identifier lookup in the schema is
                // used only when the node is absent or is not a matching element.
                if ((uNode != null) && isRoleTypeNode(uNode, collectRoles)) {
                    collectedLinks.add(link);
                } else if (fragmentID != null) {
                    if (collectRoles) {
                        if (TaxonomyUtils.getRoleTypeById(schema, fragmentID) != null) {
                            collectedLinks.add(link);
                        }
                    } else {
                        if (TaxonomyUtils.getArcroleTypeById(schema, fragmentID) != null) {
                            collectedLinks.add(link);
                        }
                    }
                }
            }
        }
        LinkList children = link.getChildren();
        for (int i = 0, limit = children.size(); i < limit; i++) {
            collectRoleTypeRelationLink(
                    (UserRelationLink) children.get(i),
                    collectedLinks, collectRoles, visited);
        }
    }
    
    private static final boolean isRoleTypeNode(Node node, boolean collectRoles) {
        String localName;
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return false;
        }
        String ns = node.getNamespaceURI();
        localName = node.getLocalName();
        // Only roleType or arcroleType elements in the XBRL 2003 linkbase namespace count. An
        // element with the same local name in another namespace does not.
        return ((collectRoles && "roleType".equals(
                localName))
                || ((!collectRoles)
                   && "arcroleType".equals(localName)))
                && "http://www.xbrl.org/2003/linkbase".equals(ns);
    }

    /**
     * Builds a label unused by any locator in the link by adding "_2", "_3" and so on. Labels are
     * gathered from both ends of every arc and from isolated locators. If "roleLabel" and
     * "roleLabel_2" are taken, this returns "roleLabel_3".
     */
    public static String createLocatorLabel(XLinkDecl link, String label) {
        Set labels = new HashSet();
        LinkInformationList infoList = link.getLinkInformationList();
        for (int i = 0, size = infoList.size(); i < size; i++) {
            LinkInformation linkInfo = infoList.get(i);
            labels.add(linkInfo.getSrcLocator().getLabel());
            labels.add(linkInfo.getDestLocator().getLabel());
        }
        IsolatedLinkInformationList isoInfoList =link.getIsolatedLinkInformationList();
        for (int i = 0, size = isoInfoList.size(); i < size; i++) {
            labels.add(isoInfoList.get(i).getLocator().getLabel());
        }
        String base = label;
        String answer = base;
        int i = 2;
        while (labels.contains(answer)) {
            answer = base + "_" + i;
            i++;
        }
        return answer;
    }
    
    /**
     * Returns the text of the cell covering the zero-based column index, or "" when no cell covers
     * it. Cell indexes are one-based and may skip columns, and a merged cell also covers its
     * MergeAcross extra columns. For example, with cells at Index 1 (MergeAcross 2) and Index 5,
     * column 2 gives the first cell's value and column 3 gives "".
     */
    private String getCellValueAt(Row row, int index) {
        String value;
        int exist;
        int pos = 0;
        for (int i = 0, size = row.size(); i < size; i++) {
            Cell cell = row.get(i);
            value = cell.getValue();
            exist = cell.getIndex() - 1;
            if (exist > index) {
                return "";
            }
            // A cell with an explicit Index can jump past empty columns, so the position moves
            // forward to it before comparing.
            if (exist > pos) {
                pos = exist;
            }
            if (pos == index) {
                return value;
            } else {
                pos++;
                int mergeAcross = row.get(i).getMergeAcross();
                if (mergeAcross > 0) {
                    for (int j = 0; j < mergeAcross; j++) {
                        if (pos == index) {
                            return value;
                        }
                        pos++;
                    }
                }
            }
        }
        return "";
    }

    /**
     * The handler wraps DefaultErrorHandler, and every problem found while loading is reported
     * through it.
     */
    private SpreadSheetTaxonomyLoadErrorHandler dllErrorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

    SpreadSheetTaxonomyLoadOption option = new SpreadSheetTaxonomyLoadOption();

    DefaultValueResolver resolver = new DefaultValueOptionModel();

    /**
	 * Load reference link sheet.
	 */
    private void loadReferenceLinks(Worksheet sheet, TaxonomySet taxSet, StyleTable styleTable, boolean ignoreExistingResource) {

        Table table = sheet.getTable();
        RowList rows = table.getRows();
        String sheetName = sheet.getName();

        ReferenceLink referenceLink = taxSet.getReferenceLink();
        ElementDecl lastElementDecl = null;
        String lastExtendedLinkRole = "";
        Row headerNameRow = null;
        ReferenceLinkLoadColumnInfo columnInfo = new ReferenceLinkLoadColumnInfo();
        int columnNum = 0;
        int line = 0;
        int horizontalOffset = -1;

        // Find the row that indicates the horizontal offset.
        String[] offsetIndicator = { "LinkRole" };

        // The sheet's column offset is taken from the first row holding "LinkRole". All cells are
        // then read relative to that column, with the role value one column to its right.
        for (int i = 0; i < rows.size(); i++) {
            horizontalOffset = getHorizontalOffset(rows.get(i), offsetIndicator);
            if (horizontalOffset >= 0) {
                break;
            }
        }

        if (horizontalOffset < 0) {
            dllErrorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, "Could not find out appropriate offset. Sheet format must be broken or empty. Stop processing this Sheet."));
            return;
        }

        Hashtable resourceCache = new Hashtable();
        boolean isHeader = true;
        boolean isLinkRole = false;
        for (int row = 0; row < rows.size(); row++) {
            Row nowRow = rows.get(row);
            line++;
            // Rows may be left out of the row list, so line jumps to the row's own index. This
            // keeps messages pointing at the sheet row and not at the list position.
            if (line < nowRow.getIndex()) {
                line = nowRow.getIndex();
            }
            // empty row - skip
            if (nowRow.size() < 1) {
                continue;
            }

            // new Extended Link role - start new Extended Link
            String labelName = getCellValueAt(nowRow, horizontalOffset);
            if ("LinkRole".equals(labelName)) {
                if (isLinkRole) {
                    dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("No header found for an extended link role. Check the header line. role: ").append(lastExtendedLinkRole).toString()));
                }

                headerNameRow = null;
                // Each LinkRole row starts a new area with its own header. The previous concept
                // and column setup must not carry over into it.
                lastExtendedLinkRole = getCellValueAt(nowRow, horizontalOffset + 1);
                lastElementDecl = null;
                columnInfo.clear();// clear Column configuration for each area.
                isHeader = true;
                continue;
            }
            if (isHeader) {
                if (headerNameRow == null) {
                    headerNameRow = nowRow;
                    continue;
                } else {
                    // Header rows are read in pairs. If parseHeader does not accept the pair, the
                    // current row becomes the first row of the next pair, so the header may be
                    // preceded by any number of other rows.
                    int ret = columnInfo.parseHeader(headerNameRow, nowRow, this.schemasByPrefix, horizontalOffset, sheetName, line);
                    if (ret == ReferenceLinkLoadColumnInfo.PARSE_OK) {
                        isHeader = false;
                        isLinkRole = false;
                        columnNum = columnInfo.getColumnCount();
                        continue;
                    } else if (ret == ReferenceLinkLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
                        dllErrorHandler.fatalError(new SpreadSheetTaxonomyLoadException("Reference Link", line, -1, "Duplicate header column found. Check the sheet."));
                        return;
                    } else {
                        headerNameRow = nowRow;
                        continue;
                    }
                }
            } else {
                // ignore parse error
                String[] t = readStringArray(horizontalOffset, columnNum, nowRow, table, styleTable, "Reference Link", row);
                if (t == null) {
                    continue;
                }
                // skip line
                if (columnInfo.isSkipLine(t)) {
                    continue;
                }

                String[] referenceLink1stDefintions = columnInfo.getBaseReferenceLinkDefintion(t);
                String[][] referenceInformations = columnInfo.getReferenceInformation(t);

                boolean isNoReferenceInformation = true;

                // The check uses the part text, row [2]. A row with no part text is skipped before
                // its prefix and name are looked at, so it does not change the concept that
                // continuation rows reuse.
                for (int i = 0; i < referenceInformations[0].length; i++) {
                    if (referenceInformations[2][i] != null && referenceInformations[2][i].length() > 0) {
                        isNoReferenceInformation = false;
                        break;
                    }
                }
                if (isNoReferenceInformation) {
                    // if there is no information , skip.
                    continue;
                }

                String prefix = referenceLink1stDefintions[1];
                String name = referenceLink1stDefintions[2];
                String role = referenceLink1stDefintions[5];
                String governingPefix = referenceLink1stDefintions[6];
                String linkbaseSysid = referenceLink1stDefintions[7];

                XMLSchema ownerXMLSchema = null;
                // if process LC3Name-formatted resource.

                if (option.isLC3NameConversion()) {
                    name = convertName(prefix, name);
                }

                // resolve elementDecl
                if (prefix.length() > 0 && name.length() > 0) {
                    ownerXMLSchema = schemasByPrefix.get(prefix);
                    if (ownerXMLSchema == null) {
                        lastElementDecl = null;
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Appropriate XMLSchema is not defined at DTS sheet. Skip loading the line. prefix=").append(prefix).toString()));
                        continue;
                    }
                } else if (prefix.length() > 0 && name.length() == 0) {
                    lastElementDecl = null;
                    dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Empty name is set even though there is a prefix. Skip loading the line."));
                    continue;
                } else if (prefix.length() == 0 && name.length() > 0) {
                    lastElementDecl = null;
                    dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Empty prefix is set even though there is a name. Skip loading the line."));
                    continue;
                } else {
                    // Both prefix and name empty marks a continuation row that adds another
                    // reference to the previous row's concept. Every row rejected above sets
                    // lastElementDecl to null, so continuation rows after a rejected row are
                    // rejected too.
                    if (lastElementDecl == null) {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Empty prefix / name is set. Skip loading the line."));
                        continue;
                    }
                    ownerXMLSchema = lastElementDecl.getOwnerXMLSchema();
                }

                XMLSchema governingXMLSchema = null;
                // With no governing prefix the owner schema governs, and its linkbases are the
                // ones searched below.
                if (governingPefix != null && governingPefix.length() > 0) {
                    governingXMLSchema = schemasByPrefix.get(governingPefix);
                    if (governingXMLSchema == null) {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Appropriate governing XMLSchema is not defined at DTS sheet. Skip loading the line. prefix=").append(governingPefix).toString()));
                        continue;
                    }
                } else {
                    governingXMLSchema = ownerXMLSchema;
                }

                ElementDecl elementDecl = lastElementDecl;
                if (name == null || name.length() == 0) {
                    // reuse
                } else {
                    elementDecl = ownerXMLSchema.getElementDeclByName(name);
                    // This assignment comes before the null check, so an unknown name also clears
                    // the concept that continuation rows would reuse.
                    lastElementDecl = elementDecl;
                    if (elementDecl == null) {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Appropriate item/tuple is not defined at Concepts sheet. Skip loading the line. Element Name =").append(name).toString()));
                        continue;
                    }
                }

                ArrayList rris = new ArrayList();
                // Only when ignoreExistingResource is set, rris holds the references the taxonomy
                // already had for this concept, cached on the first row that names it. References
                // this sheet adds afterwards are not in that list, so a later duplicate of one of
                // them is reported as an error rather than a warning. When the flag is off, rris
                // stays empty and every duplicate is an error.
                if (ignoreExistingResource) {
                    // reuse cached resources
                    ArrayList cached = (ArrayList) resourceCache.get(elementDecl);
                    if (cached != null) {
                        rris = cached;
                    } else {
                        // create the cache from the taxonomy.
                        LinkModelList resourceModels = referenceLink.getResourceModels(elementDecl, ResourceLink.FILTER_DO_NOTHING, null, null);
                        for (int i = 0; i < resourceModels.size(); i++) {
                            rris.add((ResourceLinkModel) resourceModels.get(i));
                        }
                        resourceCache.put(elementDecl, rris);
                    }
                }
                Linkbase targetLinkbase = null;
                if (linkbaseSysid != null && linkbaseSysid.length() > 0) {
                    targetLinkbase = (Linkbase) this.linkbasesBySysId.get(linkbaseSysid);
                    if (targetLinkbase == null) {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Unknown linkbase file sytemid is found. Missed to select appropriate Linkbase file to save the relationship. Unknown linkbase sysid =").append(linkbaseSysid).toString()));
                        continue;// if the linkbase specified but can not be found.
                    }
                }

                // The target linkbase is chosen in this order: the linkbase named in the sysid
                // column, then the governing schema's first linkbase of this kind, then a
                // column-index linkbase, then a newly created one.
                XBRLDocumentList taxLinkbases = null;
                if (targetLinkbase != null) {
                    // reuse specify
                } else {
                    // get linkbase from governingXMLSchema
                    taxLinkbases = governingXMLSchema.getLinkbases((short) 5);
                    targetLinkbase = taxLinkbases.size() > 0 ? (Linkbase) taxLinkbases.get(0) : null;
                    if (taxLinkbases.size() > 1) {
                        dllErrorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Multiple Linkbase files are found. Use first linkbase. sysid =").append(targetLinkbase.getSystemId()).toString()));
                    }

                    // This is only the fallback when the governing schema has no linkbase of this
                    // kind. Hashtable iteration order is not defined, so "first" here is whichever
                    // value the table yields first.
                    if (targetLinkbase == null && this.columnIndexes.size() > 0) {
                        // get linkbase from first column indexes.
                        targetLinkbase = (Linkbase) this.columnIndexes.values().iterator().next();

                        if (this.columnIndexes.size() > 1) {
                            dllErrorHandler.information(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Multiple Linkbase files are found. Use first linkbase. Sysid =").append(targetLinkbase.getSystemId()).toString()));
                        }
                    }
                    if (targetLinkbase == null) {
                        // create a new linkbase if none is found.
                        String schemaSysid = governingXMLSchema.getSystemId();
                        // The new sysid is the schema sysid with its last extension replaced, e.g.
                        // "tax.xsd" becomes "tax-reference.xml". The schema sysid must contain a
                        // '.'.
                        String linkbaseSysid1 = new StringBuffer().append(schemaSysid.substring(0, schemaSysid.lastIndexOf('.'))).append("-reference.xml").toString();
                        targetLinkbase = this.createLinkbase(taxSet, linkbaseSysid1);
                        // add linkbase
                        governingXMLSchema.addLinkbase((short) 5, targetLinkbase);
                        // Reported as an error, but the line goes on loading into the new
                        // linkbase.
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("Missed to select appropriate Linkbase file to save the relationship. Created new linkbase file. New linkbase sysid =").append(linkbaseSysid1).toString()));
                    }
                }
                // check that the same reference is not already defined
                ResourceLinkModel existingResource = findReference(referenceLink, elementDecl, referenceInformations, lastExtendedLinkRole, "http://www.xbrl.org/2003/arcrole/concept-reference", role, targetLinkbase.getSystemId());

                if (existingResource != null) {
                    // if the same reference is among the existing resources
                    if (rris.contains(existingResource)) {
                        if (option.isOutputDetailedWarning()) {
                            dllErrorHandler.warning(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Same reference already exists. The reference must be defined in overview sheet. Skip processing the line."));
                        }
                    } else {
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, "Same Reference already exists. Skip processing the line."));
                    }

                    continue;
                }

                // search Extended Link With same Extended Link Role
                XLinkDeclList xlinkDecls = targetLinkbase.getXLinkDecls();
                XLinkDecl targetXLinkDecl = null;
                // Extended links are matched by role only, so every row in an area shares one
                // extended link per target linkbase.
                for (int i = 0; i < xlinkDecls.size(); i++) {
                    XLinkDecl xlinkDecl = xlinkDecls.get(i);
                    if (lastExtendedLinkRole.equals(xlinkDecl.getRole()) == false) {
                        continue;
                    }
                    targetXLinkDecl = xlinkDecl;
                    break;
                }

                // if there is no Extended Link with same LinkRole, create a new ReferenceXLinkDecl.
                if (targetXLinkDecl == null) {
                    targetXLinkDecl = targetLinkbase.createXLinkDecl();
                    // add ReferenceXLinkDecl to target Linkbase.
                    targetLinkbase.addXLinkDecl(targetXLinkDecl);
                    try {
                        targetXLinkDecl.setRole(lastExtendedLinkRole);
                    } catch (IllegalArgumentException e) {
                        dllErrorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, new StringBuffer().append("Invalid or undefined role. LinkRole=").append(lastExtendedLinkRole).toString()));
                    }
                }

                // find locator
                Hashtable hash = (Hashtable) this.locatorsByXLinkDecl.get(targetXLinkDecl);
                if (hash == null) {
                    hash = new Hashtable();
                    this.locatorsByXLinkDecl.put(targetXLinkDecl, hash);
                }

                // create Locator
                ReferenceLocator locator = (ReferenceLocator) hash.get(elementDecl);
                if (locator == null) {
                    locator = targetXLinkDecl.createReferenceLocator();

                    // create locator label
                    locator.setLabel(LinkbaseUtils.createLocatorLabel((short) 5, targetXLinkDecl, null, elementDecl, this.resolver, null));
                    if (option.isCreateTitleOnLocator()) {
                        locator.setTitle(resolver.getLocTitle((short) 5, elementDecl));
                    }
                    hash.put(elementDecl, locator);
                }
                // create a new Reference.
                Reference reference = taxSet.createReference();

                // create locator
                ReferenceLocator refLocator = this.createUniqueReferenceLocator(targetXLinkDecl, reference, elementDecl);
                if (role != null && role.length() > 0) {
                    // put role
                    try {
                        refLocator.setRole(role);
                    } catch (IllegalArgumentException e) {
                        // The column is reported 1-based from the offset. The reference is still
                        // created, without the role.
                        int posRole = horizontalOffset + columnInfo.getRoleColPos() + 1;
                        dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, posRole, new StringBuffer().append("Invalid role is defined. Skip putting role. ").append(" role=").append(role).toString()));
                    }
                }
                if (option.isCreateTitleOnLocator()) {
                    // put default value of title.
                    refLocator.setTitle(resolver.getLocTitleRes((short) 5, elementDecl, reference));
                }

                // put arc
                ReferenceArc arc = targetXLinkDecl.createReferenceArc();
                arc.setArcrole("http://www.xbrl.org/2003/arcrole/concept-reference");
                if (option.isCreateTitleOnArc()) {
                    // put default value of title.
                    arc.setTitle(resolver.getArcTitleRes((short) 5, elementDecl, reference));
                }
                LinkInformation linkinfo = targetXLinkDecl.createLinkInformation(locator, refLocator, arc);
                targetXLinkDecl.addLinkInformation(linkinfo);

                referenceLink.addReference(elementDecl, reference);
                referenceLink.addLinkInformation(elementDecl, reference, linkinfo);

                // add a part for each non-empty reference cell
                for (int i = 0; i < referenceInformations[0].length; i++) {
                    String text = referenceInformations[2][i];
                    if (text == null || text.length() == 0) {
                        continue;
                    }
                    // create part
                    targetLinkbase.putNamespacePrefix(referenceInformations[0][i], referenceInformations[3][i]);
                    // namespace, element name
                    Part part = null;
                    try {
                        part = taxSet.createPart(referenceInformations[0][i], referenceInformations[1][i], text);
                    } catch (XBRLDataException e) {
                        dllErrorHandler.fatalError(new SpreadSheetTaxonomyLoadException(sheetName, -1, -1, new StringBuffer().append(e.getMessage()).append("  Check the part header column. prefix=").append(referenceInformations[3][i]).append(", name=").append(referenceInformations[1][i]).toString()));
                    }
                    reference.addPart(part);
                }
            }
        }

        // isHeader is still true only when the last LinkRole area never got a header row pair that
        // parseHeader accepted.
        if (isHeader) {
            // only header processeing is not completed.
            dllErrorHandler.error(new SpreadSheetTaxonomyLoadException(sheetName, line, -1, new StringBuffer().append("No header found for an extended link role. Check the header line. role: ").append(lastExtendedLinkRole).toString()));
        }
    }

    /**
	 * build contentModel
	 */
    private void processRootPresentationLinks(TaxonomySet taxSet) {
        // Roots are only the starting points, with a null parent, so no root is added to any
        // content model.
        LinkList prsRoots = taxSet.getRootPresentationLinks(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);

        int size = prsRoots.size();
        for (int i = 0; i < size; i++) {
            RelationLink root = (RelationLink) prsRoots.get(i);
            // A fresh set for each root, so an arc reachable from two roots is walked once under
            // each.
            HashSet idSet = new HashSet();
            buildContentModel(root, null, idSet);
        }
    }

    /**
     * theParentElement is the nearest enclosing tuple, or null above the first tuple. Items are
     * not containers: their children are passed on to the same tuple, so item subtrees flatten
     * into that tuple's sequence.
     */
    private void buildContentModel(RelationLink theRelationLink, ElementDecl theParentElement, HashSet idSet) {
        ElementDecl anchorAsElementDecl = (ElementDecl) theRelationLink.getAnchor();

        LinkModelList relationLinModels = theRelationLink.getChildModels(RelationLink.FILTER_RESOLVING_AND_ORDERING, null, null);

        if (theParentElement != null) {

            XMLSchema ownerSchema = theParentElement.getOwnerXMLSchema();

            // The complex content and its sequence are created only when the tuple has none yet,
            // so particles from earlier passes are kept.
            ComplexContent contentModel = (ComplexContent) TaxonomySetAccessSupport.getContentTypeOfElementDecl(theParentElement);
            if (contentModel == null) {
                contentModel = ownerSchema.createComplexContent();
                theParentElement.setContentType(contentModel);
            }

            ModelGroup group = contentModel.getModelGroup();
            if (group == null) {
                group = ownerSchema.createSequence();
                contentModel.setModelGroup(group);
            }

            // Lookup is by identity and also searches nested groups. A concept reached by several
            // arcs appears only once in the tuple.
            if (!containsParticle(group, anchorAsElementDecl)) {
                ElementRef particleElement = ownerSchema.createElementRef(anchorAsElementDecl);
                group.addParticle(particleElement);

                if (anchorAsElementDecl.isTupleDecl()) {
                    // tuple elements may occur unbounded times
                    particleElement.setMaxOccurs(-1);
                    particleElement.setMinOccurs(0);
                } else {
                    // If it is a concept element
                    particleElement.setMaxOccurs(1);
                    particleElement.setMinOccurs(0);
                }
            }
        }

        if (anchorAsElementDecl.isTupleDecl()) {
        }

        int channelCount = relationLinModels.size();
        for (int k = 0; k < channelCount; k++) {
            RelationLinkModel childRelationModel = (RelationLinkModel) relationLinModels.get(k);
            RelationLink model = childRelationModel.getChildRelationLink();

            LinkInformation linkinfo = childRelationModel.getLinkInformation();

            // idSet holds the arcs already walked from the current root. Each arc is followed at
            // most once, which stops cycles in the presentation tree from recursing forever.
            if (idSet.contains(linkinfo)) {
                continue;
            }
            idSet.add(linkinfo);

            // A tuple becomes the parent of its own subtree; any other element hands on the
            // current parent.
            if (anchorAsElementDecl.isTupleDecl()) {
                buildContentModel(model, anchorAsElementDecl, idSet);
            } else {
                buildContentModel(model, theParentElement, idSet);
            }
        }
    }

    /**
     * Compares the declaration objects by identity. Particles of type 4 hold a reference to a
     * declaration, and type 5 particles are the declaration itself. Every other type except 7 is
     * searched as a nested model group.
     */
    private boolean containsParticle(ModelGroup group, ElementDecl eDecl) {
        ParticleList list = group.getParticles();

        for (int i = 0; i < list.size(); i++) {
            boolean returnValue = false;

            Particle particle = list.get(i);

            if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_REF) {
                ElementRef element = (ElementRef) particle;
                if (element.getElementDecl() == eDecl) {
                    return true;
                }
            } else if (particle.getParticleType() == Particle.PARTICLE_TYPE_ELEMENT_DECL) {
                ElementDecl element = (ElementDecl) particle;
                if (element == eDecl) {
                    return true;
                }
            } else if (particle.getParticleType() == Particle.PARTICLE_TYPE_GROUP_REF) {
                // Reaching this type ends the search with false, and later particles in the group
                // are not examined.
                return false;
            } else {
                returnValue = this.containsParticle((ModelGroup) particle, eDecl);
                if (returnValue) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
	 * Add id attribute to expressed tuples.
	 * @param tupleElement
	 * @param xsd xsd to which added an id attribute.
	 */
    private void addIdAttribute(ElementDecl tupleElement, XMLSchema xsd) {
        // Any content type set earlier is replaced, so particles already added to this tuple are
        // dropped.
        ComplexContent context = xsd.createComplexContent();
        tupleElement.setContentType(context);

        // id attribute
        AttrDecl attrIdDecl = xsd.createAttrDecl();
        attrIdDecl.setName("id");
        // The attribute is typed xs:ID from the XML Schema namespace.
        attrIdDecl.setType("http://www.w3.org/2001/XMLSchema", "ID");
        context.addAttrDecl(attrIdDecl);
    }
  
  private void addEnumerationFacets(String sffile, int link, int col, String cell, ElementDecl elementDecl, XMLSchema xsdForITemDecls, String nsPrefix, String label) 
  {
    if (elementDecl.isItemDecl()) {
    	String[] items = extractParenthesizedValues(cell);
    	// An empty parenthesized list changes nothing and reports nothing, even when the cell has
    	// text.
    	if (items.length <= 0) return;
    	
    	SimpleContent sCntent = (SimpleContent)TaxonomySetAccessSupport.getContentTypeOfElementDecl(elementDecl);
    	// Existing content is reused, so enumeration facets add up across repeated calls for the
    	// same element.
    	if (sCntent == null) {
    		sCntent = xsdForITemDecls.createSimpleContent();
     	   String typeLocalName = elementDecl.getTypeLocalName();
     	   String typeNameSpace = elementDecl.getTypeNamespaceURI();
     	   // Only a type in the XBRL instance namespace becomes the base of the new content. Any
     	   // other namespace, or none, falls back to stringItemType with a warning.
     	   if (("http://www.xbrl.org/2003/instance".equals(typeNameSpace)) && (typeNameSpace != null)) {
     		   sCntent.setBase(typeNameSpace ,typeLocalName);
     		   // The named type is cleared so that the anonymous simple content becomes the
     		   // element's only type definition.
     		   elementDecl.setType(null, null);
     		   elementDecl.setContentType(sCntent);
     	   } else {
     	    	  sCntent.setBase("http://www.xbrl.org/2003/instance", "stringItemType");
     	    	  elementDecl.setContentType(sCntent);
     	    	  errorHandler.warning(new SpreadSheetTaxonomyLoadException
     	    			  (sffile, link, col, "Enumeration with xbrli:stringItemType is generated because type column has no value. Set correct type. (Enumeration value = " + cell + ")"));
     	   }
     	}
    
     	for(int i=0; i< items.length; i++) {
     		
     		String itemValue = items[i];
     		// Facets are read again for each item, so a value repeated within one cell is also
     		// caught. Duplicates are an exact, case-sensitive match and are skipped silently.
     		FacetList facets = sCntent.getFacets();
     		boolean isAlreadyExist = false;
     		
     		for(int f = 0; f < facets.size(); f++) {
     			if(facets.get(f).getValue().equals(itemValue)) {
     				isAlreadyExist = true;
     				break;
     			}
     		}

     		if (isAlreadyExist == false)  
     		{
     			com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration enumElement = xsdForITemDecls.createEnumeration(itemValue);
     			try {
     				sCntent.addFacet(enumElement);
     			} catch (Exception e) {
     				errorHandler.error(new SpreadSheetTaxonomyLoadException(sffile, link, col, "Incorrect enumeration item is set. Ignored the value. value=" + itemValue ));
     			}
     		}
    	}
    } else {
    	// Not an item declaration and cell has value. Write error message.
    	if ((cell != null) &&  (cell.length() > 0))
    		errorHandler.error(new SpreadSheetTaxonomyLoadException(sffile, link, col, 
    				"Enumeration is set even though it is not item declaration. Ignored the enumeration value. QName=" + nsPrefix + ((nsPrefix == null || nsPrefix.length() == 0)?"":":") + label));
    }
  }
  
  public void setDefaultValueResolver(DefaultValueResolver dv) {
	  // A null resolver keeps the current one.
	  if (dv != null) {
		  this.defaultValueResolver = dv;
	  }
  }

  
  
  
  /**
   * The file mapping wins over the definition mapping, and unmapped names come back unchanged.
   * Both maps must be filled before this runs with the option on.
   */
  private String convertName(String ns, String originalName) {
	  if(!options.isLC3NameConversion()) return originalName;

	  HashMap map = (HashMap)fileMap.get(ns);
	  if(map != null) {
		  String newName = (String)map.get(originalName);
		  if(newName != null) return newName;
	  }
	  
	  map = (HashMap)definitionMap.get(ns);
	  if(map != null) {
		  String newName = (String)map.get(originalName);
		  if(newName != null) return newName;
	  }
	  
	  return originalName;
  }
  
  /**
   * Only null or all-"" arrays count as blank. {"", ""} is blank, while {" "} or a null element is
   * not.
   */
  private static boolean isBlankArray(String[] al) 
  {
    if(al == null) return true;
    for(int i=0; i< al.length; i++){
      if(!"".equals(al[i])) return false;
    }
    return true;
  } 
  
  
  public HashSet getExistDocList() {
	 return existDocList; 
  }
  
  
  
  
  
  private XMLSchema createSchema(TaxonomySet ts, String nameSpace, String sffile) {
		XMLSchema xmlSchema = ts.createXMLSchema(nameSpace, sffile);
		// The xsd prefix is declared only when the default namespace is not used.
		if(!options.isUseDefaultNamespace()) {
			xmlSchema.putNamespacePrefix("http://www.w3.org/2001/XMLSchema", "xsd");
		}
		
	return xmlSchema;
  	}

  private Linkbase createLinkbase(TaxonomySet ts, String sffile) {
		Linkbase linkbase= ts.createLinkbase(sffile);      	
		// Pairs the linkbase namespace with its schema location.
		linkbase.setSchemaLocation("http://www.xbrl.org/2003/linkbase http://www.xbrl.org/2003/xbrl-linkbase-2003-12-31.xsd");
		if(!options.isUseDefaultNamespace()) {
			linkbase.putNamespacePrefix("http://www.xbrl.org/2003/linkbase", "link");
		}
		
		return linkbase;
  	}
  
  private class DefaultErrorHandler implements SpreadSheetTaxonomyLoadErrorHandler {

	@Override
	public void fatalError(SpreadSheetTaxonomyLoadException e) {
		System.out.println("[FATAL ERROR] " + e.getMessage());
		
	}

	@Override
	public void error(SpreadSheetTaxonomyLoadException e) {
		System.out.println("[ERROR      ] " + e.getMessage());
	}

	@Override
	public void warning(SpreadSheetTaxonomyLoadException e) {
		System.out.println("[WARNING    ] " + e.getMessage());		
	}

	@Override
	public void information(SpreadSheetTaxonomyLoadException e) {
		System.out.println("[INFORMATION] " + e.getMessage());
	}
  }
}

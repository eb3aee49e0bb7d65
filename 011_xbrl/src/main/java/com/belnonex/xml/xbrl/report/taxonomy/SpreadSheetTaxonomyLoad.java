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

public class SpreadSheetTaxonomyLoad {

	/**
	 * Discards every processor diagnostic, so problems are reported only through this class's own
	 * error handler.
	 */
	public static class SilentErrorHandler implements XBRLErrorHandler {
		public void error(XBRLProcessorException exception) throws XBRLProcessorException {
		}

		public void fatalError(XBRLProcessorException exception) throws XBRLProcessorException {
		}

		public void warning(XBRLProcessorException exception) throws XBRLProcessorException {
		}

		public void message(XBRLProcessorException exception) throws XBRLProcessorException {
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
		public void process(int reportprogress, String message) {
			System.out.println( "[Message] " + message + ",  [Progress] " + reportprogress + "%" );
		}
	}

	private TaxonomyReportProgressEventHandler progressHandler = new DefaultProgressEventHandler();

	private SpreadSheetTaxonomyLoadErrorHandler errorHandler = new ErrorHandlerThrowExceptionWhenFatal(new DefaultErrorHandler());

	private Hashtable schemaTable;

	private ArrayList headerList;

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

	private Hashtable arcTable;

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

	DefaultValueResolver defaultValueResolver = new DefaultValueOptionModel();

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
		for (int wink = 0; wink < 10; wink++) {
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
		int offset = -1;
		int preindex = 0;
		for (int j = 0; j < row.size(); j++) {
			Cell cell = (Cell) row.get(j);
			String value = (String) cell.getValue();
			int index = cell.getIndex() - 1;
			if (index > preindex) 
				preindex = index;
			for (int k = 0; k < headers.length; k++) {
				if (headers[k].equals(value)) {
					offset = preindex;
					return offset;
				}
			}
			int mergeAcross = cell.getMergeAcross();	
			if (mergeAcross > 0)
				preindex = preindex + mergeAcross;
			preindex++;
		}
		return offset;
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
			Cell cell = (Cell) row.get(i);
			String cellvalueorg = (String) cell.getValue();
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

}

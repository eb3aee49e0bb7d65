/*
 * Renders the results held in an EDGARManualValidationExceptionList as plain text, CSV, HTML or an
 * XML Spreadsheet workbook. Each format walks the list's error, warning and message groups in that
 * order, one rule key at a time. For each key it prints the first exception's description, the
 * group size and one entry per exception, taken from the inherited
 * concatUserMessageAndDefaultMessage. The file variants build the whole output as one string and
 * pass it to output, while the stream variants write that string to a writer the caller supplies.
 * The workbook path fills a details sheet and, when section info was given, a per-section summary
 * sheet with totals; the constructor's three values are only read afterward.
 */
package com.belnonex.xml.xbrl.validation.custom.edgarmanual.service;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetOptions;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.service.util.report.CSVUtils;
import com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.util.AbstractLogWriter;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSUtils;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.EDGARManualValidationException;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.impl.EDGARManualValidationSectionInfo;
import com.belnonex.xml.xbrl.validation.custom.edgarmanual.util.EDGARManualValidationExceptionList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public class EDGARManualValidationExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler {

	/**
	 * Taken from the running platform, so the same results produce CRLF line ends on Windows and
	 * LF elsewhere, in every text, CSV and HTML output.
	 */
	private final static String LINE_SEPARATOR = System.getProperty("line.separator");
	/**
	 * Base file name shared by the .txt, .csv and .html outputs, so all three land side by side in
	 * the chosen directory.
	 */
	private final static String LOG_FILE_BODY_SECRULE = "edgarmanual";
	/**
	 * Label under which the HTML page is registered with the frame info, separate from the file
	 * name.
	 */
	private final static String LOG_NAME_SECRULE = "edgar manual";

	/**
	 * Document identifier shown in titles and headings; the HTML paths escape it, while the text
	 * and workbook paths use it as given.
	 */
	private String testedSysid;
	/**
	 * Source of every count, key and exception the formatters read; each format method uses it
	 * without a null check, so it must be set.
	 */
	private EDGARManualValidationExceptionList secExceptionList;
	/**
	 * Section rows for the summary sheet; when null, outputSectionSheet returns before adding that
	 * sheet.
	 */
	private EDGARManualValidationSectionInfo[] allSections;


	/**
	 * Stores the arguments as given, with no checks or copies; the mapper goes to the superclass.
	 */
	public EDGARManualValidationExceptionListLogWriter(String sysid, EDGARManualValidationSectionInfo[] als, EDGARManualValidationExceptionList list, ExceptionMessageMapper mapper){
		super(mapper);
		testedSysid = sysid;
		secExceptionList = list;
		allSections = als;
	}

	/**
	 * Writes the text rendering to <dirname>/edgarmanual.txt, replacing any file already there.
	 */
	public void writeToText(String dirname) throws IOException{

		File firstFile = new File(dirname,LOG_FILE_BODY_SECRULE + ".txt");

		output(formatExceptionListToText(),firstFile);
	}

	/**
	 * Writes to the caller's writer without flushing or closing it, so the caller owns the stream
	 * and must flush it.
	 */
	public void writeToText(OutputStreamWriter streamWriter) throws IOException{
		streamWriter.write(formatExceptionListToText());
	}

	/**
	 * Same as the text file variant but with the CSV rendering and a .csv extension; the file gets
	 * no header row.
	 */
	public void writeToCSV(String dirname) throws IOException{

		File firstFile = new File(dirname,LOG_FILE_BODY_SECRULE + ".csv");

		output(formatExceptionListToCSV(),firstFile);
	}

	/**
	 * Like the text stream variant, this leaves flushing and closing to the caller.
	 */
	public void writeToCSV(OutputStreamWriter streamWriter) throws IOException{
		streamWriter.write(formatExceptionListToCSV());
	}


	/**
	 * Registers the page with frameInfo before the file is written, so the frame entry exists even
	 * if output then throws; the page holds the detail rendering.
	 */
	public void writeToHTML(String dirname, HTMLFrameInfo frameInfo) throws IOException{

		String fileName = LOG_FILE_BODY_SECRULE + ".html";
		frameInfo.addPage(LOG_NAME_SECRULE,fileName);

		File file = new File(dirname,fileName);

		output(formatExceptionListToHTML(),file);
	}

	/**
	 * Appends this validator's sheets to a workbook the caller may share with other writers;
	 * nothing is serialized here.
	 */
	public void writeToXMLSS(Workbook workbook) {
		formatExceptionListToWorkBook(workbook);
	}


	/**
	 * Builds a new workbook, fills it, turns it into a DOM and copies that DOM to the named file.
	 * Missing parent directories are created first. Failures surface as exceptions, so the true
	 * result only marks success.
	 */
	public boolean createXMLSSReport(String outputFileName) throws TransformerException, IOException {

		File outputFile = new File(outputFileName);
		File parent = outputFile.getParentFile();
		// A bare file name has no parent, so the null check skips directory creation and the file
		// is written relative to the working directory.
		if (parent != null && !parent.exists())parent.mkdirs();

		Date now = new Date();
		// Hyphens stand in for colons in the time part, so the stamp uses only characters that are
		// valid in file names.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss");
		String timeStamp = sdf.format(now);

		Workbook workbook = XMLSSUtils.createWorkbook();
		workbook.getWorkbookProperties().setCreated(timeStamp);

		// Must come before the DOM write, because XMLSpreadSheetDOMWriter serializes the workbook
		// as it stands at that point.
		writeToXMLSS(workbook);

		Document document = XMLUtils.createDocumentBuilder().newDocument();
		XMLSpreadSheetDOMWriter.write(document, workbook);

		// An identity copy transformer streams the DOM unchanged to the file, so the spreadsheet
		// XML comes straight from XMLSpreadSheetDOMWriter.
		Transformer trans = XMLUtils.createCopyTransformer();
		Source inputDOMSource = new DOMSource(document);
		Result resultStream = new StreamResult(outputFileName);

		trans.transform(inputDOMSource,resultStream);

		return true;
	}

	/**
	 * Opening the FileOutputStream throws FileNotFoundException, an IOException, when the file
	 * can't be created. PrintWriter itself reports no write errors and encodes with the platform's
	 * default charset.
	 */
	public void output(String data, File file) throws IOException{
		PrintWriter w = new PrintWriter(new FileOutputStream(file));
		w.write(data);
		w.flush();
		w.close();
	}

	/**
	 * Replaces the five HTML-special characters with entities, so text fits safely in element
	 * content and quoted attributes. For example "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
	 * Null returns null, which string concatenation then prints as "null".
	 */
	private static String escapeHTML(String s){
		if(s == null)
			return null;
		StringBuffer sb = new StringBuffer(s.length());
		for(int i = 0;i < s.length();i++){
			char c = s.charAt(i);
			switch(c){
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Looks only at the error group for the section. A null or empty list gives "OK", any entries
	 * give "ERROR", and warnings for the section don't change the result.
	 */
	private String getResultFromErrorList(String section){
		String result = "-";
		List errors = secExceptionList.getErrorExcepitons(section);
		if(errors == null || errors.size() == 0){
			result = "OK";
		}else if(errors.size() > 0){
			result = "ERROR";
		}

		return result;
	}

	/**
	 * Builds a summary page whose heading total adds warnings to errors. For example, 3 errors and
	 * 2 warnings print TOTAL ERROR/WARNING COUNT: 5.
	 */
	private String formatExceptionSummaryToHTML(){

		String val = "";
		val = val + "<html>" + LINE_SEPARATOR;
		val = val + "<header>" + LINE_SEPARATOR;
		val = val + "<title>" + "EDGAR Manual Validation Result Summary- " + escapeHTML(testedSysid) + "</title>" + LINE_SEPARATOR;
		val = val + "</header>" + LINE_SEPARATOR;

		val = val + "<body>" + LINE_SEPARATOR;

		val = val + "<h1>EDGAR Manual Validation Result Summary</h1>" + LINE_SEPARATOR;
		val = val + "<h3>Document: " + escapeHTML(testedSysid) + "</h3>" + LINE_SEPARATOR;

		int errorCount = secExceptionList.getErrorCount() + secExceptionList.getWarningCount();
		val = val + "<h2>TOTAL ERROR/WARNING COUNT: " + errorCount + "</h2>" + LINE_SEPARATOR;


		val = val + "<center><table>" + LINE_SEPARATOR;
		val = val + "<tr><th>#</th><th>type</th><th>description</th><th>result</th></tr>" + LINE_SEPARATOR;

		String ruleId = "rule_02a";
		String ruleId2 = "rule_02b";
		String ruleId3 = "rule_02c";
		String ruleId4 = "rule_02d";
		String ruleId5 = "rule_02e";
		String ruleId6 = "rule_02f";
		String ruleId7 = "rule_02g";
		String ruleId8 = "rule_02h";
		String ruleId9 = "rule_02i";
		String ruleId10 = "rule_02j";
		String ruleId11 = "rule_02k";
		String ruleId12 = "rule_02l";
		String ruleId13 = "rule_02m";


		String ruleId14 = "rule_08";
		String ruleId15 = "rule_09";
		String ruleId16 = "rule_10";
		String ruleId17 = "rule_11";
		String ruleId18 = "rule_12";
		String ruleId19 = "rule_13";
		String ruleId20 = "rule_14";
		String ruleId21 = "rule_14";
		String ruleId22 = "rule_15";
		String ruleId23 = "rule_16";
		String ruleId24 = "rule_17";
		String ruleId25 = "rule_18";
		String ruleId26 = "rule_19";
		String ruleId27 = "rule_20";
		String ruleId28 = "rule_21";
		String ruleId29 = "rule_22";
		String ruleId30 = "rule_23";
		String ruleId31 = "rule_24";
		String ruleId32 = "rule_25";
		String ruleId33 = "rule_26";

		String ruleId34 = "rule_extra";


		String msgid0 = "2 Filers shall use tags from the Document Entity Information (DEI) taxonomy to tag required company information as described below:";
		String msgid01 = "2 a. Filers shall use the DEI EntityRegistrantName element to enter the company's name.";
		String msgid02 = "2 b. Filers shall use the DEI EntityCentralIndexKey element to identify the company's CIK (central index key) code.";
		String msgid03 = "2 c. Filers shall use the DEI DocumentType element to identify the document (form) type that is represented by this document.";
		String msgid04= "2 d. Filers shall use the DEI DocumentPeriodEndDate element to tag the document's end date of report or period of filing.";
		String msgid05 = "2 e. Filers shall use the DEI AmendmentFlag element to indicate the whether the document is an amendment.";
		String msgid06 = "2 f. The filer shall use the DEI AmendmentDescription element to give a reason for the amendment.";
		String msgid07= "2 g. Filers shall use the DEI CurrentFiscalYearEndDate element to identify the company's fiscal year end date.";
		String msgid08 = "2 h. Filers shall use the DEI EntityWellKnownSeasonedIssuer element to indicate whether the company meets the well-known seasoned issuer criteria noted in Rule 405 of Regulation C under the Securities Act of 1933 [17 CFR 230.405].";
		String msgid09 = "2 i. Filers shall use the DEI EntityVoluntaryFilers element to indicate whether the company is not required to file reports pursuant to Section 13 or 15(d) of the Securities Exchange Act of 1934.";
		String msgid10= "2 j. Filers shall use the DEI EntityCurrentReportingStatus element to indicate whether the company has filed all reports required to be filed by Section 13 or 15(d) during the preceding 12 months and has been subject to such filing requirements for the past 90 days.";
		String msgid11= "2 k. Filers shall use the DEI EntityFilerCategory element to identify whether the filer is a large accelerated filer, accelerated filer, non-accelerated filer, or a smaller reporting company.";
		String msgid12= "2 l. Filers shall use the DEI EntityPublicFloat element to disclose the company's public float amount.";
		String msgid13 = "2 m. Filers shall use the DEI EntityCommonStockSharesOutstanding element to disclose the number of shares outstanding for each of the registrant's classes of common stock.";
		String msgid14= "8. The entire 10-digit Central Index Key (CIK) code assigned by the SEC as the unique company identifier shall be used as the company identifier in the following way: <identifier scheme='http://www.sec.gov/CIK'>xxxxxxxxxx</identifier>.";
		String msgid15= "9. Instance document contexts shall use the decimal attribute instead of the precision attribute.";
		String msgid16= "10. Ensure there are no documentation labels (definitions) in the extension taxonomy which were added to existing elements in the standard taxonomy.";
		String msgid17= "11. Ensure there are no references in the extension taxonomy which were added to existing elements in the standard taxonomy.";
		String msgid18= "12. Ensure that every new extension element should contain at a minimum a presentation link and a standard label.";
		String msgid19= "13. Ensure there are no elements with the Tuple type in instance documents or in extension taxonomies.";
		String msgid20= "14. Companies shall provide absolute paths for references to base taxonomies and relative paths for extension taxonomies.";
		String msgid21= "15 Taxonomy extensions shall not reference the statement-dis-all entry point in the base taxonomies.";
		String msgid22= "16. Ensure there are no duplicate elements (same value) in the instance document (same taxonomy concept, same context, same units, same value)";
		String msgid23= "17. Ensure there are no duplicate elements (different values) in the instance document (same taxonomy concept, same context, same units, different value)";
		String msgid24= "18. An element in an extension taxonomy shall not have the same name as an element in the base taxonomy.";
		String msgid25= "19. The namespace of elements declared in the submission must match http://{authority}/{versiondate} where {versionDate} matches CCYYMMDD and the {authority} is a name identifying the registrant, preferably an Internet Domain Name controlled by the filer.";
		String msgid26= "20. Element declarations for concepts shall contain an 'id' attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.";
		String msgid27= "21. Taxonomy schemas shall not contain embedded link bases.";
		String msgid28= "22. Dimensions shall only be used within segment and not scenario of contexts";
		String msgid29= "23. Typed members shall not be used in extension taxonomies";
		String msgid30= "24. Active Content (Actions, embedded JavaScript, etc.) in XBRL documents shall not be accepted.";
		String msgid31= "25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC’s Information for EDGAR Filers webpage — http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual - http://www.sec.gov/info/edgar/edmanuals.htm).";
		String msgid32= "26. All extended-type links in a single link base shall have the same namespace and local name ";

		String msgid33= "Text Block Fact does not have correct HTML.";

		// Computed once and reused on every row below, so each row shows the same status.
		String result33 = getResultFromErrorList(ruleId34);

		// Rows alternate shading, with odd-numbered rows tinted and even-numbered rows left plain.
		val = val + "<tr  bgcolor='#e0e0ff'><td>1</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>2</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>3</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>4</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>5</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>6</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>7</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>8</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>9</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>10</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>11</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>12</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>13</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>14</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>15</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>16</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>17</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>18</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>19</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>20</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>21</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>22</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>23</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>24</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>25</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>26</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>27</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>28</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>29</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>30</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>31</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>32</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>33</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>34</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>35</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>36</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>37</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>38</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr  bgcolor='#e0e0ff'><td>39</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "<tr><td>40</td><td>" + ruleId34 + "</td><td>" + msgid33 + "</td><td>" + result33 + "</td></tr>" + LINE_SEPARATOR;
		val = val + "</table></center>";

		val = val + "</body>" + LINE_SEPARATOR;
		val = val + "</html>";

		return val;
	}

	/**
	 * Emits one heading and table per key in each of the three groups, in the list's key order.
	 * The per-group count printed in each h2 comes from the list's own counter, not from adding up
	 * the table sizes.
	 */
	private String formatExceptionListToHTML(){
		String val = "";
		val = val + "<html>" + LINE_SEPARATOR;
		val = val + "<header>" + LINE_SEPARATOR;
		val = val + "<title>" + "EDGAR Manual Validation Result - " + escapeHTML(testedSysid) + "</title>" + LINE_SEPARATOR;
		val = val + "</header>" + LINE_SEPARATOR;

		val = val + "<body>" + LINE_SEPARATOR;

		val = val + "<h1>EDGAR Manual Validation Result</h1>" + LINE_SEPARATOR;
		val = val + "<h3>Document: " + escapeHTML(testedSysid) + "</h3>" + LINE_SEPARATOR;


		int errorCount = secExceptionList.getErrorCount();
		val = val + "<h2>Error Details  Count=" + errorCount + "</h2>" + LINE_SEPARATOR;

		Iterator keys = secExceptionList.getErrorKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List errors = secExceptionList.getErrorExcepitons(key);
			// Keys whose list is null are skipped. A non-null list must hold at least one entry,
			// because get(0) supplies the heading description.
			if(errors != null){
				val = val + "<h3>" + escapeHTML(key) + " " + escapeHTML(((EDGARManualValidationException)errors.get(0)).getDescription()) + "   count=" + errors.size() + "</h3>" + LINE_SEPARATOR;
				val = val + "<center><table width='80%'>" + LINE_SEPARATOR;

				boolean bg = false;
				for(int i = 0;i < errors.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)errors.get(i);

					// Toggling before the first row means row 1 gets the tinted colour; three
					// entries come out tinted, white, tinted.
					bg = !bg;
					if(bg){
						val = val + "<tr><td bgcolor='#e0e0ff'>";
					}else{
						val = val + "<tr><td bgcolor='#FFFFFF'>";
					}
					// The combined message is escaped as a whole, so any markup inside exception
					// details shows as literal text.
					val = val + escapeHTML(concatUserMessageAndDefaultMessage(exception, exception.getDetail())) + "</td></tr>" + LINE_SEPARATOR;
				}
				val = val + "</table></center>" + LINE_SEPARATOR;
			}
		}

		int warningCount = secExceptionList.getWarningCount();
		val = val + "<h2>Warning Details  Count=" + warningCount + "</h2>" + LINE_SEPARATOR;
		keys = secExceptionList.getWarningKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List warnings = secExceptionList.getWarningExceptions(key);
			if(warnings != null){
				// Same layout as the error block; a non-empty list is again needed for get(0).
				val = val + "<h3>" + escapeHTML(key) + " " + escapeHTML(((EDGARManualValidationException)warnings.get(0)).getDescription()) + "   count=" + warnings.size() + "</h3>" + LINE_SEPARATOR;
				val = val + "<center><table width='80%'>" + LINE_SEPARATOR;

				boolean bg = false;
				for(int i = 0;i < warnings.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)warnings.get(i);
					bg = !bg;
					if(bg){
						val = val + "<tr><td bgcolor='#e0e0ff'>";
					}else{
						val = val + "<tr><td bgcolor='#FFFFFF'>";
					}
					val = val + escapeHTML(concatUserMessageAndDefaultMessage(exception, exception.getDetail())) + "</td></tr>" + LINE_SEPARATOR;
				}
				val = val + "</table></center>" + LINE_SEPARATOR;
			}
		}


		// Messages are the third group and use the same per-key heading and striped table as
		// errors and warnings.
		int messageCount = secExceptionList.getMessageCount();
		val = val + "<h2>Message Details  Count=" + messageCount + "</h2>" + LINE_SEPARATOR;
		keys = secExceptionList.getMessageKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List messages = secExceptionList.getMessages(key);
			if(messages != null){
				val = val + "<h3>" + escapeHTML(key) + " " + escapeHTML(((EDGARManualValidationException)messages.get(0)).getDescription()) + "   count=" + messages.size() + "</h3>" + LINE_SEPARATOR;
				val = val + "<center><table width='80%'>" + LINE_SEPARATOR;

				boolean bg = false;
				for(int i = 0;i < messages.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)messages.get(i);
					bg = !bg;
					if(bg){
						val = val + "<tr><td bgcolor='#e0e0ff'>";
					}else{
						val = val + "<tr><td bgcolor='#FFFFFF'>";
					}
					val = val + escapeHTML(concatUserMessageAndDefaultMessage(exception, exception.getDetail())) + "</td></tr>" + LINE_SEPARATOR;
				}
				val = val + "</table></center>" + LINE_SEPARATOR;
			}
		}

		val = val + "</body>" + LINE_SEPARATOR;
		val = val + "</html>";
		return val;
	}

	/**
	 * Plain-text form of the same walk: a banner with each group's count, then per key a boxed
	 * header with the key, the first exception's description and the count, then one indented line
	 * per exception. Nothing is escaped here.
	 */
	private String formatExceptionListToText(){
		String val = "";
		int errorCount = secExceptionList.getErrorCount();
		val = val + "================================================================" + LINE_SEPARATOR;
		val = val + "Error Count=" + errorCount + LINE_SEPARATOR;
		val = val + "================================================================" + LINE_SEPARATOR;

		Iterator keys = secExceptionList.getErrorKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List errors = secExceptionList.getErrorExcepitons(key);
			if(errors != null){
				val = val + "  ----------------------------------------------------" + LINE_SEPARATOR;
				val = val + "  " + key + LINE_SEPARATOR;
				// The first exception's description stands for the whole key, so a list of
				// exceptions with different descriptions shows only the first one.
				val = val + "  " + ((EDGARManualValidationException)errors.get(0)).getDescription() + LINE_SEPARATOR;
				val = val + "  " + "count=" + errors.size() + LINE_SEPARATOR;
				val = val + "  ----------------------------------------------------" + LINE_SEPARATOR;

				for(int i = 0;i < errors.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)errors.get(i);
					val = val + "    - " + concatUserMessageAndDefaultMessage(exception, exception.getDetail()) + LINE_SEPARATOR;
				}
			}
		}

		int warningCount = secExceptionList.getWarningCount();
		val = val + "================================================================" + LINE_SEPARATOR;
		val = val + "Warning Count=" + warningCount + LINE_SEPARATOR;
		val = val + "================================================================" + LINE_SEPARATOR;

		keys = secExceptionList.getWarningKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List warnings = secExceptionList.getWarningExceptions(key);
			if(warnings != null){
				val = val + "  ----------------------------------------------------" + LINE_SEPARATOR;
				val = val + "  " + key + LINE_SEPARATOR;
				val = val + "  " + ((EDGARManualValidationException)warnings.get(0)).getDescription() + LINE_SEPARATOR;
				val = val + "  " + "count=" + warnings.size() + LINE_SEPARATOR;
				val = val + "  ----------------------------------------------------" + LINE_SEPARATOR;

				for(int i = 0;i < warnings.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)warnings.get(i);
					val = val + "    - " + concatUserMessageAndDefaultMessage(exception, exception.getDetail()) + LINE_SEPARATOR;
				}
			}
		}

		int messageCount = secExceptionList.getMessageCount();
		val = val + "================================================================" + LINE_SEPARATOR;
		val = val + "Message Count=" + messageCount + LINE_SEPARATOR;
		val = val + "================================================================" + LINE_SEPARATOR;

		keys = secExceptionList.getMessageKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List messages = secExceptionList.getMessages(key);
			if(messages != null){
				val = val + "  ----------------------------------------------------" + LINE_SEPARATOR;
				val = val + "  " + key + LINE_SEPARATOR;
				val = val + "  " + ((EDGARManualValidationException)messages.get(0)).getDescription() + LINE_SEPARATOR;
				val = val + "  " + "count=" + messages.size() + LINE_SEPARATOR;
				val = val + "  ----------------------------------------------------" + LINE_SEPARATOR;

				for(int i = 0;i < messages.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)messages.get(i);
					val = val + "    - " + concatUserMessageAndDefaultMessage(exception, exception.getDetail()) + LINE_SEPARATOR;
				}
			}
		}



		return val;
	}

	/**
	 * Produces one CSV line per exception, with four fields: severity word ("error", "warning" or
	 * "message"), rule key, description and combined message. Rows follow the same group and key
	 * order as the other formats. With no exceptions at all the result is an empty string.
	 */
	private String formatExceptionListToCSV(){
		String val = "";

		Iterator keys = secExceptionList.getErrorKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List messages = secExceptionList.getErrorExcepitons(key);
			if(messages != null){
				for(int i = 0;i < messages.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)messages.get(i);
					// CSVUtils.escapeCSVLine receives the line separator, so each line ends the
					// way the platform does.
					val = val + CSVUtils.escapeCSVLine(new String[]{"error", key, exception.getDescription(), concatUserMessageAndDefaultMessage(exception, exception.getDetail())}, LINE_SEPARATOR);
				}
			}
		}

		keys = secExceptionList.getWarningKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List warnings = secExceptionList.getWarningExceptions(key);
			if(warnings != null){
				for(int i = 0;i < warnings.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)warnings.get(i);
					val = val + CSVUtils.escapeCSVLine(new String[]{"warning", key, exception.getDescription(), concatUserMessageAndDefaultMessage(exception, exception.getDetail())}, LINE_SEPARATOR);
				}
			}
		}

		keys = secExceptionList.getMessageKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List messages = secExceptionList.getMessages(key);
			if(messages != null){
				for(int i = 0;i < messages.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)messages.get(i);
					val = val + CSVUtils.escapeCSVLine(new String[]{"message", key, exception.getDescription(), concatUserMessageAndDefaultMessage(exception, exception.getDetail())}, LINE_SEPARATOR);
				}
			}
		}

		return val;
	}

	/**
	 * Adds the "EDGAR_Manual" details sheet with one text column: a title and document line, then
	 * for each group a coloured two-line banner and per-key section blocks. The section sheet is
	 * appended last, so it follows this sheet in the workbook.
	 */
	private void formatExceptionListToWorkBook(Workbook workbook){

		Worksheet worksheet = new Worksheet();
		worksheet.setName("EDGAR_Manual");
		workbook.getWorksheets().add(worksheet);

		Table table = worksheet.getTable();
		// Passing null clears the default row height.
		table.setDefaultRowHeight(null);

		XMLSSUtils.putSingleColumnSheetColumnInfo(table);

		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE, "EDGAR Manual Validation Result Details", table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, "Document: " + testedSysid, table);



		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE,
				"Error Details", table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE,
				"Count=" + secExceptionList.getErrorCount(), table);

		Iterator keys = secExceptionList.getErrorKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List errors = secExceptionList.getErrorExcepitons(key);
			if(errors != null){
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
						((EDGARManualValidationException)errors.get(0)).getDescription(), table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
						"count=" + errors.size(), table);

				// Striping restarts at the ODD style for each key, so every key's first detail row
				// looks the same whatever the previous key's count was.
				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for(int i = 0;i < errors.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)errors.get(i);
					XMLSSUtils.putSingleColumnLine(style,
							concatUserMessageAndDefaultMessage(exception, exception.getDetail()), table);
					// Identity comparison is enough here because the style always holds one of the
					// two shared XMLSSUtils constants.
					if(style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					else
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				}
			}
		}


		// One blank row separates the error block from the warning banner; the same gap comes
		// before the message banner below.
		XMLSSUtils.addEmptyLines(table,1);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE,
				"Warning Details", table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE,
				"Count=" + secExceptionList.getWarningCount(), table);

		keys = secExceptionList.getWarningKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List warnings = secExceptionList.getWarningExceptions(key);
			if(warnings != null){
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
						((EDGARManualValidationException)warnings.get(0)).getDescription(), table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
						"count=" + warnings.size(), table);

				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for(int i = 0;i < warnings.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)warnings.get(i);
					XMLSSUtils.putSingleColumnLine(style,
							concatUserMessageAndDefaultMessage(exception, exception.getDetail()), table);
					if(style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					else
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				}
			}
		}

		XMLSSUtils.addEmptyLines(table,1);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE,
				"Message Details", table);
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE,
				"Count=" + secExceptionList.getMessageCount(), table);

		// Message groups follow the same top/mid/bottom header and striping pattern as errors and
		// warnings.
		keys = secExceptionList.getMessageKeys();
		while(keys.hasNext()){
			String key = (String)keys.next();
			List messages = secExceptionList.getMessages(key);
			if(messages != null){
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
						((EDGARManualValidationException)messages.get(0)).getDescription(), table);
				XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
						"count=" + messages.size(), table);
				Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				for(int i = 0;i < messages.size();i++){
					EDGARManualValidationException exception = (EDGARManualValidationException)messages.get(i);
					XMLSSUtils.putSingleColumnLine(style,
							concatUserMessageAndDefaultMessage(exception, exception.getDetail()), table);
					if(style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD)
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
					else
						style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
				}
			}
		}

		outputSectionSheet(secExceptionList, workbook);
	}

	/**
	 * Adds the "EDGAR_Manual_Sections" sheet: a frozen, filterable heading row, then one row per
	 * entry of allSections in array order, then a Total row. Auto sections show numeric warning
	 * and error counts and feed the totals. Other sections show "-" unless warnings exist for
	 * them, and they never feed the totals.
	 */
	private void outputSectionSheet(EDGARManualValidationExceptionList list, Workbook workbook){

		if(allSections == null)
			return;

		StyleTable styles = workbook.getStyles();

		// The three Constants styles are entered into the workbook's style table, keyed by their
		// IDs, so the cells below that refer to them have matching definitions.
		styles.putStyle(Constants.STYLE_BORDER_CELL.getID(), Constants.STYLE_BORDER_CELL);
		styles.putStyle(Constants.STYLE_NOBORDER_CELL.getID(), Constants.STYLE_NOBORDER_CELL);
		styles.putStyle(Constants.STYLE_COLUMN_HEAD.getID(), Constants.STYLE_COLUMN_HEAD);

		Worksheet worksheet = new Worksheet();
		workbook.getWorksheets().add(worksheet);

		worksheet.setName("EDGAR_Manual_Sections");
		Table table = worksheet.getTable();
		table.setDefaultRowHeight(null);

		XMLSpreadSheetDataManager.addRow(
				new Style[] { Constants.STYLE_COLUMN_HEAD,Constants.STYLE_COLUMN_HEAD,Constants.STYLE_COLUMN_HEAD,Constants.STYLE_COLUMN_HEAD,Constants.STYLE_COLUMN_HEAD }
		,new String[] { "Section", "Title", "Approach", "Warnings", "Errors" }, "String", table);
		// Sets the five column widths in heading order, leaving the Title column much wider than
		// the others.
		XMLSpreadSheetDataManager.addColumn(
				new Style[] { Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL,Constants.STYLE_NOBORDER_CELL }
		,new String[] { "60","400","65","65","65" }, table);

		WorksheetOptions options = worksheet.getWorksheetOptions();
		// A split of one row and one column keeps the heading row and the Section column in view
		// while scrolling.
		options.setSplitVertical((int)1);
		options.setSplitHorizontal((int)1);

		// The autofilter is placed on the heading row; the 5 matches the five columns.
		worksheet.createAutoFilter().setWindowLocation(1,1,1,5);

		// Per-column styles: centred Section and Approach, plain Title, right-aligned counts.
		// Entries 3 and 4 are overwritten inside the loop, so these arrays are shared, changing
		// state.
		Style[] oddStyles = new Style[]{
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER,
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD,
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER,
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT,
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT
		};

		Style[] evenStyles = new Style[]{
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER,
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN,
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER,
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT,
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT
		};

		String[] textTypes = new String[]{
				"String",
				"String",
				"String",
				"String",
				"String"
		};

		String[] countTypes = new String[]{
				"String",
				"String",
				"String",
				"Number",
				"Number"
		};

		// Used for a non-auto section that has warnings: the warning count is numeric, while the
		// Errors cell stays the text "-".
		String[] warningCountTypes = new String[]{
				"String",
				"String",
				"String",
				"Number",
				"String"
		};

		// Reused for every row and sized to the five columns; each branch below sets all five
		// entries before the row is added.
		String[] values = new String[oddStyles.length];
		Style[] styles2;
		String[] types;
		EDGARManualValidationSectionInfo info;
		List warningExceptions;
		List errorExceptions;
		int totalWarning = 0;
		int totalError = 0;

		for (int i = 0; i < allSections.length; i++) {
			// Parity comes from the rows already in the table, heading included, so with one
			// heading row the first section row uses the odd styles and the stripes alternate from
			// there.
			if(0x01 == (table.getRows().size() % 2)){
				styles2 = oddStyles;
			}else{
				styles2 = evenStyles;
			}
			info = allSections[i];

			values[0] = info.getSection();
			values[1] = info.getText();
			values[2] = info.getApproach();

			// For auto sections, missing lists count as zero, and both counts go into the totals.
			if(info.isAuto()){
				warningExceptions = list.getWarningExceptions(info.getSection());
				errorExceptions = list.getErrorExcepitons(info.getSection());

				int warningCount = warningExceptions != null ? warningExceptions.size() : 0;
				int errorCount = errorExceptions != null ? errorExceptions.size() : 0;

				totalWarning += warningCount;
				totalError += errorCount;

				values[3] = String.valueOf(warningCount);
				values[4] = String.valueOf(errorCount);

				types = countTypes;
				// No row is added between this check and the one at the top of the loop, so it
				// picks the same parity as styles2.
				if(0x01 == (table.getRows().size() % 2)){
					styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
				}else{
					styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
				}
			}else{
				// manual sections show "-" placeholders unless warnings were reported for them
				if(0x01 == (table.getRows().size() % 2)){
					// Both count cells are reset to centred styles first, clearing any right
					// alignment a previous row left in the shared array.
					styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER;
				}else{
					styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER;
				}
				types = textTypes;
				warningExceptions = list.getWarningExceptions(info.getSection());
				// Warnings reported for a manual section are shown but not added to totalWarning.
				// For example, auto sections with 1 and 0 warnings plus a manual one with 4 give a
				// Total of 1.
				if(warningExceptions != null && warningExceptions.size() > 0){
					types = warningCountTypes;
					values[3] = String.valueOf(warningExceptions.size());
					if(0x01 == (table.getRows().size() % 2)){
						styles2[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
					}else{
						styles2[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
					}
				}else{
					values[3] = "-";
				}
				values[4] = "-";
			}

			// setAutoFitHeight("1") asks for the row height to fit its content, so long section
			// titles in the wide Title column aren't cut off.
			XMLSpreadSheetDataManager.addRow(styles2,values, types, table).setAutoFitHeight("1");
		}

		// The Total row reuses the values array and picks its stripe from the current row count,
		// like the section rows.
		values[0] = "Total";
		values[1] = "";
		values[2] = "";
		values[3] = String.valueOf(totalWarning);
		values[4] = String.valueOf(totalError);
		if(0x01 == (table.getRows().size() % 2)){
			styles2 = oddStyles;
			// Both count cells are right-aligned numbers here, because countTypes is used even
			// when the previous row left text types or centred styles behind.
			styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
		}else{
			styles2 = evenStyles;
			styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
		}

		XMLSpreadSheetDataManager.addRow(styles2,values, countTypes, table);
	}

}

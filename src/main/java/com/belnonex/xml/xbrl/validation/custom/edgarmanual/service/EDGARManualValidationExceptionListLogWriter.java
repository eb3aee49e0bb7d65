/*
 * Renders one validation result list, grouped by key into errors, warnings and messages, as a
 * plain text report, a CSV file, an HTML page and an XML spreadsheet workbook. The system id, the
 * result list and the optional section table are stored by the constructor and read by every
 * formatter. Each format walks the error, warning and message keys in iterator order. For each key
 * it shows the first exception's description, the group size, and every exception's detail merged
 * through the inherited concatUserMessageAndDefaultMessage. File variants build the whole report
 * as one string in memory and hand it to output; the spreadsheet path fills a workbook model and
 * then serializes it.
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

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Writes the EDGAR manual validation results as text, CSV, HTML and XML spreadsheet reports.
 * 
 */
public class EDGARManualValidationExceptionListLogWriter extends AbstractLogWriter
	implements ReportCreationEventHandler
{

    /**
     * Platform line separator that ends every line of the text, CSV and HTML output, so line
     * endings in the files depend on the system that writes them.
     */
    private static final String LINE_SEPARATOR = 
    	System.getProperty("line.separator");

   
    /**
     * SEC Rule log file name's body
     */
    private static final String LOG_FILE_BODY_SECRULE
    	= "edgarmanual";
        
    /**
     * SEC Rule log name
     */
    private static final String LOG_NAME_SECRULE
    	= "edgar manual";
    
    /**
     * the checked instance's system id
     */
    private String testedSysid;
   
    /**
     * SECValidationException List
     */
    private EDGARManualValidationExceptionList  secExceptionList; 

    /**
     * All Section Information
     */
    private EDGARManualValidationSectionInfo[] allSections;

    /**
     * Constructs EDGARManualValidationExceptionListLogWriter
     * @param testedSysid testedSysid
     * @param allSections all Sections
     * @param secExceptionList SECValidationExceptionList
     * @param mapper			Exception Message Mapper
     */
    public EDGARManualValidationExceptionListLogWriter(String testedSysid, 
    		EDGARManualValidationSectionInfo[] allSections,
    		EDGARManualValidationExceptionList  secExceptionList,
			ExceptionMessageMapper mapper		
    ) {
		// The mapper goes to the base class; the merged messages that every formatter below prints
		// come from the inherited concatUserMessageAndDefaultMessage.
		super(mapper);
        // The system id is printed as given in titles and headings; the HTML formatters escape it,
        // while the text and spreadsheet outputs use it raw.
        this.testedSysid = testedSysid;
        // Only the reference is stored, so reports reflect the list's contents at the moment each
        // write method runs, not at construction time.
        this.secExceptionList = secExceptionList;
        // May be null; outputSectionSheet then returns early and the workbook gets only the detail
        // sheet.
        this.allSections = allSections;
    }

    /**
     * Output text to txt file
     * @param sePath directory path of the outputing file
     */
    public void writeToText( String sePath )
    	throws IOException
    {
    	// Fixed name under the given directory, so repeated calls overwrite the same
    	// edgarmanual.txt instead of creating new files.
    	String fileName = LOG_FILE_BODY_SECRULE + ".txt";
    	File thisFile = new File( sePath, fileName );
    	// The complete report is built in memory first, so nothing is written if formatting
    	// throws.
    	output( formatExceptionListToText(), thisFile );
    }
    
	/**
	 * Output text to OutputStreamWriter
	 * @param osw OutputStreamWriter
	 */
    public void writeToText(OutputStreamWriter osw) throws IOException 
    {
    	// Writes the same text as the file variant but leaves flushing and closing to the caller,
    	// who owns the stream.
    	osw.write( formatExceptionListToText() );
    }
    
    /**
     * Output CSV to csv file
     * @param sePath directory path of the outputing file
     */
    public void writeToCSV(String sePath)
    		throws IOException
	{
    	// Same fixed-name scheme as the text report, with a .csv extension; an existing file is
    	// replaced.
    	String fileName = LOG_FILE_BODY_SECRULE + ".csv";
    	File thisFile = new File( sePath, fileName );
    	// The CSV string has no header row; each record carries its own severity column, so the
    	// file can be read without one.
    	output( formatExceptionListToCSV(), thisFile );
	}

	/**
	 * Output CSV to OutputStreamWriter
	 * @param osw OutputStreamWriter
	 */
    public void writeToCSV(OutputStreamWriter osw) throws IOException 
    {
    	// As with the text variant, the stream is neither flushed nor closed here.
    	osw.write( formatExceptionListToCSV() );
    }
    
    /**
     * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToHTML(java.lang.String, com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo)
     */
    public void writeToHTML( String outputPath, HTMLFrameInfo frameInfo )
    	throws IOException
    {
    	// add to log file list in HTML frame
    	String fileName = LOG_FILE_BODY_SECRULE + ".html";
    	// The page is registered under its display name and relative file name before the file is
    	// written, so it is already in the frame list even if the write below throws.
    	frameInfo.addPage( LOG_NAME_SECRULE, fileName );
    	
    	// The HTML file goes in outputPath under the same relative name that was just registered
    	// with the frame info.
    	File thisFile = new File( outputPath, fileName );
    	output( formatExceptionListToHTML(), thisFile );
    }
    
    /**
     * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#writeToXMLSS(com.belnonex.xml.xbrl.report.xmlss.model.Workbook)
     */
    public void writeToXMLSS( Workbook workbook )
    {
        // Only adds sheets to the caller's workbook; serializing it is left to the caller, or to
        // createXMLSSReport.
        formatExceptionListToWorkBook( workbook );
    }
    
    /**
	 * @param outputPath path of the XML spreadsheet file to create
	 * @return true
	 * @throws TransformerException when the spreadsheet cannot be serialized
	 * @throws IOException when an I/O error occurs
	 * @see com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler#createXMLSSReport(java.lang.String)
	 */
	public boolean createXMLSSReport( String outputPath ) throws TransformerException, IOException 
    {
		   // outputPath names the report file itself, not a directory as in the other write
		   // methods.
		   File report = new File( outputPath );
	       File reportDir = report.getParentFile();
	       // Missing parent directories are created first. A bare file name has a null parent and
	       // is written relative to the working directory; the result of mkdirs is not checked.
	       if( reportDir != null && ! reportDir.exists() ) reportDir.mkdirs();
	        
	       Date now = new Date();
	       // The time part uses hyphens instead of colons, so 14:05:09 becomes T14-05-09 in the
	       // workbook's created property.
	       String nowString = (new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss")).format(now);
	        
	       Workbook workbook = XMLSSUtils.createWorkbook();
	       // The creation stamp is set before any sheets are added and does not depend on the
	       // report's contents.
	       workbook.getWorkbookProperties().setCreated( nowString );
	       
	       // Uses the same sheet-building path as an external caller of writeToXMLSS, so both give
	       // identical sheets.
	       writeToXMLSS(workbook);
	
	       Document xmlssDoc = XMLUtils.createDocumentBuilder().newDocument();
	       // Converts the workbook model into a fresh, empty DOM document that exists only for
	       // this serialization.
	       XMLSpreadSheetDOMWriter.write(xmlssDoc, workbook);
	
	       Transformer toFile = XMLUtils.createCopyTransformer();
	       // The copy transformer writes the DOM unchanged to the path, which StreamResult treats
	       // as a system id. Failures surface as TransformerException rather than through the
	       // return value.
	       toFile.transform( new DOMSource(xmlssDoc), new StreamResult(outputPath) );
	       
	       // Returns true whenever no exception was thrown; there is no false path.
	       return true;	
	}


    
	/**
     * @param strOut String
     * @param file Log File to save the string
     * @throws IOException when an I/O error occurs
     */
    public void output( String strOut, File file )
    	throws IOException
    {
        // FileOutputStream creates the file or truncates an existing one. PrintWriter encodes the
        // string with the platform default charset.
        PrintWriter outStream =
              new PrintWriter( new FileOutputStream( file ) );

        // PrintWriter records write errors internally instead of throwing them, so the declared
        // IOException can only come from opening the FileOutputStream.
        outStream.write( strOut );
        outStream.flush();
        // Closing releases the file handle; flush before it makes the buffered text reach the
        // stream.
        outStream.close();
    }

    /**
     * Encodes text for inclusion in an HTML page.
     * @param text text to encode
     * @return the encoded text
     */
    private static String escapeHTML(String text) {
        // String.valueOf maps null to the four characters null, so a missing system id prints as
        // that word instead of throwing.
        String s = String.valueOf(text);
        // Initial capacity equals the input length; the buffer grows on its own when entities make
        // the output longer.
        StringBuffer sb = new StringBuffer(s.length());
        // Each character is replaced independently. For example, a<b & 'c' becomes a&lt;b &amp;
        // &#39;c&#39;, while every other character is copied unchanged.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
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
     * get Result From Error List
     * @param errorListKey error List Key
     * @return String
     */
    private String getResultFromErrorList(String errorListKey){
		// The value is always overwritten below: a null or empty list gives OK, and a list with at
		// least one entry gives ERROR.
		String result = "-";
		// Looks only at errors for the key; warnings and messages under the same key do not change
		// the result.
		List errorList = secExceptionList.getErrorExcepitons(errorListKey);
	    // The inner size test is always true once the outer one passes, so any non-empty list
	    // gives ERROR, and null or empty gives OK.
	    if ((errorList != null) && (errorList.size() != 0)) {
			if (errorList.size() > 0) result = "ERROR";
        } else {
		    result = "OK";
	    } 
	    return result;
    }

    /**
     * Format Exception Summary To HTML
     * @return Exception Summary to HTML
     */
    private String formatExceptionSummaryToHTML() {
		// rule keys
		String Rule_02a = "rule_02a";
		String Rule_02b = "rule_02b";
		String Rule_02c = "rule_02c";
		String Rule_02d = "rule_02d";
		String Rule_02e = "rule_02e";
		String Rule_02f = "rule_02f";
		String Rule_02g = "rule_02g";
		String Rule_02h = "rule_02h";
		String Rule_02i = "rule_02i";
		String Rule_02j = "rule_02j";
		String Rule_02k = "rule_02k";
		String Rule_02l = "rule_02l";
		String Rule_02m = "rule_02m";
        String Rule_08 = "rule_08";
        String Rule_09 = "rule_09";
        String Rule_10 = "rule_10";
        String Rule_11 = "rule_11";
        String Rule_12 = "rule_12";
        String Rule_13 = "rule_13";
        String Rule_14 = "rule_14";
        String Rule_14b = "rule_14";
        String Rule_15 = "rule_15";
        String Rule_16 = "rule_16";
        String Rule_17 = "rule_17";
        String Rule_18 = "rule_18";
        String Rule_19 = "rule_19";
        String Rule_20 = "rule_20";
        String Rule_21 = "rule_21";
        String Rule_22 = "rule_22";
        String Rule_23 = "rule_23";
        String Rule_24 = "rule_24";
        String Rule_25 = "rule_25";
		String Rule_26 = "rule_26";
        String Rule_extra = "rule_extra";
		// rule descriptions
		String Rule_02a_desc = "2 Filers shall use tags from the Document Entity Information (DEI) taxonomy to tag required company information as described below:";
 		String Rule_02b_desc = "2 a. Filers shall use the DEI EntityRegistrantName element to enter the company's name.";
 		String Rule_02c_desc = "2 b. Filers shall use the DEI EntityCentralIndexKey element to identify the company's CIK (central index key) code.";
 		String Rule_02d_desc = "2 c. Filers shall use the DEI DocumentType element to identify the document (form) type that is represented by this document.";
 		String Rule_02e_desc = "2 d. Filers shall use the DEI DocumentPeriodEndDate element to tag the document's end date of report or period of filing.";
 		String Rule_02f_desc = "2 e. Filers shall use the DEI AmendmentFlag element to indicate the whether the document is an amendment.";
 		String Rule_02g_desc = "2 f. The filer shall use the DEI AmendmentDescription element to give a reason for the amendment.";
		String Rule_02h_desc = "2 g. Filers shall use the DEI CurrentFiscalYearEndDate element to identify the company's fiscal year end date.";
		String Rule_02i_desc = "2 h. Filers shall use the DEI EntityWellKnownSeasonedIssuer element to indicate whether the company meets the well-known seasoned issuer criteria noted in Rule 405 of Regulation C under the Securities Act of 1933 [17 CFR 230.405].";
		String Rule_02j_desc = "2 i. Filers shall use the DEI EntityVoluntaryFilers element to indicate whether the company is not required to file reports pursuant to Section 13 or 15(d) of the Securities Exchange Act of 1934.";
		String Rule_02k_desc = "2 j. Filers shall use the DEI EntityCurrentReportingStatus element to indicate whether the company has filed all reports required to be filed by Section 13 or 15(d) during the preceding 12 months and has been subject to such filing requirements for the past 90 days.";
		String Rule_02l_desc = "2 k. Filers shall use the DEI EntityFilerCategory element to identify whether the filer is a large accelerated filer, accelerated filer, non-accelerated filer, or a smaller reporting company.";
		String Rule_02m_desc = "2 l. Filers shall use the DEI EntityPublicFloat element to disclose the company's public float amount.";
		String Rule_08_desc = "2 m. Filers shall use the DEI EntityCommonStockSharesOutstanding element to disclose the number of shares outstanding for each of the registrant's classes of common stock.";
		String Rule_09_desc = "8. The entire 10-digit Central Index Key (CIK) code assigned by the SEC as the unique company identifier shall be used as the company identifier in the following way: <identifier scheme='http://www.sec.gov/CIK'>xxxxxxxxxx</identifier>.";
		String Rule_10_desc = "9. Instance document contexts shall use the decimal attribute instead of the precision attribute.";
		String Rule_11_desc = "10. Ensure there are no documentation labels (definitions) in the extension taxonomy which were added to existing elements in the standard taxonomy.";
		String Rule_12_desc = "11. Ensure there are no references in the extension taxonomy which were added to existing elements in the standard taxonomy.";
		String Rule_13_desc = "12. Ensure that every new extension element should contain at a minimum a presentation link and a standard label.";
		String Rule_14_desc = "13. Ensure there are no elements with the Tuple type in instance documents or in extension taxonomies.";
		String Rule_14b_desc = "14. Companies shall provide absolute paths for references to base taxonomies and relative paths for extension taxonomies.";
		String Rule_15_desc = "15 Taxonomy extensions shall not reference the statement-dis-all entry point in the base taxonomies.";
		String Rule_16_desc = "16. Ensure there are no duplicate elements (same value) in the instance document (same taxonomy concept, same context, same units, same value)";
		String Rule_17_desc = "17. Ensure there are no duplicate elements (different values) in the instance document (same taxonomy concept, same context, same units, different value)";
		String Rule_18_desc = "18. An element in an extension taxonomy shall not have the same name as an element in the base taxonomy.";
		String Rule_19_desc = "19. The namespace of elements declared in the submission must match http://{authority}/{versiondate} where {versionDate} matches CCYYMMDD and the {authority} is a name identifying the registrant, preferably an Internet Domain Name controlled by the filer.";
		String Rule_20_desc = "20. Element declarations for concepts shall contain an 'id' attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.";
		String Rule_21_desc = "21. Taxonomy schemas shall not contain embedded link bases.";
		String Rule_22_desc = "22. Dimensions shall only be used within segment and not scenario of contexts";
		String Rule_23_desc = "23. Typed members shall not be used in extension taxonomies";
		String Rule_24_desc = "24. Active Content (Actions, embedded JavaScript, etc.) in XBRL documents shall not be accepted.";
		String Rule_25_desc = "25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC’s Information for EDGAR Filers webpage — http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual - http://www.sec.gov/info/edgar/edmanuals.htm).";
		String Rule_26_desc = "26. All extended-type links in a single link base shall have the same namespace and local name ";
		String Rule_text_block_desc = "Text Block Fact does not have correct HTML.";
		// Only the rule_extra key is looked up, and this single result fills the result column of
		// every row in the table below.
		String extraResult = getResultFromErrorList(Rule_extra);

		String result;
		String head = "<html>"+LINE_SEPARATOR;
		head += "<header>"+LINE_SEPARATOR;
		head += "<title>";
		// The system id is escaped before it goes into the title and heading, because it may
		// contain markup characters.
		head += "EDGAR Manual Validation Result Summary- "+escapeHTML(testedSysid);
		head += "</title>"+LINE_SEPARATOR;
		head += "</header>"+LINE_SEPARATOR;
		String body = "<body>"+LINE_SEPARATOR;
	    body += "<h1>EDGAR Manual Validation Result Summary</h1>"+LINE_SEPARATOR;
	    body += "<h3>Document: "+ escapeHTML(testedSysid) +"</h3>"+LINE_SEPARATOR;
	    // The headline total counts errors plus warnings and excludes messages. For example, 3
	    // errors and 2 warnings give 5.
	    int total_count  = secExceptionList.getErrorCount() + secExceptionList.getWarningCount();
	    body += "<h2>TOTAL ERROR/WARNING COUNT: " + total_count +"</h2>"+LINE_SEPARATOR;
	    body += "<center><table>"+LINE_SEPARATOR;
  	    body += "<tr><th>#</th><th>type</th><th>description</th><th>result</th></tr>"+LINE_SEPARATOR;


	    // Rows alternate between a light blue background on odd numbers and the default on even
	    // numbers. The key and description are fixed strings and go in unescaped.
	    body += "<tr  bgcolor='#e0e0ff'><td>1</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>2</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>3</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>4</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>5</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>6</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>7</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>8</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>9</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>10</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>11</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>12</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>13</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>14</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>15</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>16</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>17</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>18</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>19</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>20</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>21</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>22</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>23</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>24</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>25</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>26</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>27</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>28</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>29</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>30</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>31</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>32</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>33</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>34</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>35</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>36</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>37</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>38</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr  bgcolor='#e0e0ff'><td>39</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;
	    body += "<tr><td>40</td><td>" + Rule_extra + "</td><td>" + Rule_text_block_desc + "</td><td>" + extraResult + "</td></tr>" + LINE_SEPARATOR;

	    // The table is closed before the body, so the resulting page is well nested.
	    body += "</table></center>";
		body += "</body>"+LINE_SEPARATOR;
		// Head, body and the closing tag are joined only once at the end; the whole page is
		// returned as one string.
		result = head + body + "</html>";

		return result;
	}


    /**
	 * @return the exception list as an HTML page
	 */
	private String formatExceptionListToHTML()
    {
        
        String header = "<html>"+LINE_SEPARATOR;
        header += "<header>"+LINE_SEPARATOR;
        header += "<title>";
        // The title shares its escaping with the heading below, for the same reason as in the
        // summary page.
        header += "EDGAR Manual Validation Result - "+escapeHTML(testedSysid);
        header += "</title>"+LINE_SEPARATOR;
        header += "</header>"+LINE_SEPARATOR;
        String body = "<body>"+LINE_SEPARATOR;
        body += "<h1>EDGAR Manual Validation Result</h1>"+LINE_SEPARATOR;
        body += "<h3>Document: "+ escapeHTML(testedSysid) +"</h3>"+LINE_SEPARATOR;
        
        
        // Error Details
        int cnt = secExceptionList.getErrorCount();
        // The section count comes from the list's overall error count, while each key heading
        // below shows only the size of that key's own list.
        body += "<h2>Error Details "+" Count="+cnt+"</h2>"+LINE_SEPARATOR;
        // Keys appear in the order the list's iterator yields them; nothing here sorts them.
        Iterator it = secExceptionList.getErrorKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List errorList = secExceptionList.getErrorExcepitons(key);
            // A key whose list is null gets no heading and no table at all.
            if(errorList!=null){
                // The heading takes its description from the first exception only, so every
                // exception in a group is shown under that one text.
                body += "<h3>" + escapeHTML(key) + " "+escapeHTML(((EDGARManualValidationException)errorList.get(0)).getDescription())+"   count="+(errorList.size())+"</h3>"+LINE_SEPARATOR;
                body += "<center><table width='80%'>"+LINE_SEPARATOR;
                // The flag flips before each row, so the first row of every group is shaded, then
                // rows 3, 5 and so on; each new group restarts with a shaded row.
                boolean bgChanger = false;
                for( int i = 0; i < errorList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)errorList.get(i);
                    bgChanger = !bgChanger;
                    if(bgChanger) {
                        body += "<tr><td bgcolor='#e0e0ff'>";
                    } else {
                        body += "<tr><td bgcolor='#FFFFFF'>";
                    }
                    // The exception and its detail are merged first and the result is escaped, so
                    // markup inside messages shows as text instead of breaking the table.
                    body +=  escapeHTML(concatUserMessageAndDefaultMessage(errEx, errEx.getDetail())) + "</td></tr>"+LINE_SEPARATOR;
                    
                }
               
                body += "</table></center>"+LINE_SEPARATOR;
            }
        }

        // Warning Details
        cnt = secExceptionList.getWarningCount();
        // Same layout as the error section, but the count is the warning count and the lists come
        // from getWarningExceptions.
        body += "<h2>Warning Details "+" Count="+cnt+"</h2>"+LINE_SEPARATOR;
        it = secExceptionList.getWarningKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List exList = secExceptionList.getWarningExceptions(key);
            if(exList!=null){
                // As for errors, the group heading uses the first warning's description.
                body += "<h3>" + escapeHTML(key) + " "+escapeHTML(((EDGARManualValidationException)exList.get(0)).getDescription())+"   count="+(exList.size())+"</h3>"+LINE_SEPARATOR;
                body += "<center><table width='80%'>"+LINE_SEPARATOR;
                boolean bgChanger = false;
                for( int i = 0; i < exList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)exList.get(i);
                    bgChanger = !bgChanger;
                    if(bgChanger) {
                        body += "<tr><td bgcolor='#e0e0ff'>";
                    } else {
                        body += "<tr><td bgcolor='#FFFFFF'>";
                    }
                    // Merged and escaped the same way as error rows, so all three sections render
                    // identically.
                    body +=  escapeHTML(concatUserMessageAndDefaultMessage(errEx, errEx.getDetail())) + "</td></tr>"+LINE_SEPARATOR;
                }
               
                body += "</table></center>"+LINE_SEPARATOR;
            }
        }

        // Message Details
        cnt  = secExceptionList.getMessageCount();
        // Messages follow the same grouping and shading scheme; the count is the message count.
        body += "<h2>Message Details "+" Count="+cnt+"</h2>"+LINE_SEPARATOR;
        it = secExceptionList.getMessageKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List errorList = secExceptionList.getMessages(key);
            if(errorList!=null){
                // The heading again uses only the first entry's description.
                body += "<h3>" + escapeHTML(key) + " "+escapeHTML(((EDGARManualValidationException)errorList.get(0)).getDescription())+"   count="+(errorList.size())+"</h3>"+LINE_SEPARATOR;
                body += "<center><table width='80%'>"+LINE_SEPARATOR;
                boolean bgChanger = false;
                for( int i = 0; i < errorList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)errorList.get(i);
                    bgChanger = !bgChanger;
                    if(bgChanger) {
                        body += "<tr><td bgcolor='#e0e0ff'>";
                    } else {
                        body += "<tr><td bgcolor='#FFFFFF'>";
                    }
                    body +=  escapeHTML(concatUserMessageAndDefaultMessage(errEx, errEx.getDetail())) + "</td></tr>"+LINE_SEPARATOR;
                }
                
                body += "</table></center>"+LINE_SEPARATOR;
            }
        }
        
        body += "</body>"+LINE_SEPARATOR;
        // The body is closed before the html tag, and the page is returned without being written
        // anywhere.
        return header + body + "</html>";
    }

    /**
	 * @return the exception list as plain text
	 */
	private String formatExceptionListToText()
    {
        
        // The text is built by repeated concatenation; the sections are always written in the
        // order errors, warnings, messages.
        String txtMsg = "";
        
        // Error Details
        int  cnt = secExceptionList.getErrorCount();
        // Each section opens with a count banner. It is printed even when the count is zero, and
        // then no groups follow it.
        txtMsg += "================================================================" + LINE_SEPARATOR;
        txtMsg += "Error Count=" + cnt + LINE_SEPARATOR;
        txtMsg += "================================================================" + LINE_SEPARATOR;
        Iterator it = secExceptionList.getErrorKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List exList = secExceptionList.getErrorExcepitons(key);
            if(exList!=null){
                txtMsg += "  ----------------------------------------------------" + LINE_SEPARATOR;
                // Every group shows key, first description and size, each on its own line indented
                // by two spaces between dashed rules. For example, a key with 2 errors prints
                // count=2 and then two detail lines.
                txtMsg += "  " + key + LINE_SEPARATOR;
                txtMsg += "  " + ((EDGARManualValidationException)exList.get(0)).getDescription() + LINE_SEPARATOR;
                txtMsg += "  count="+(exList.size()) + LINE_SEPARATOR;
                txtMsg += "  ----------------------------------------------------" + LINE_SEPARATOR;
                
                
                for( int i = 0; i < exList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)exList.get(i);
                    // Detail lines are indented four spaces and start with a dash, so they can be
                    // told apart from the group header lines.
                    txtMsg +=  "    - " + concatUserMessageAndDefaultMessage(errEx, errEx.getDetail())+  LINE_SEPARATOR;
                }
            }
        }

        // Warning Details
        cnt = secExceptionList.getWarningCount();
        txtMsg += "================================================================" + LINE_SEPARATOR;
        // The warning banner uses the same format as the error banner, with the warning count.
        txtMsg += "Warning Count=" + cnt + LINE_SEPARATOR;
        txtMsg += "================================================================" + LINE_SEPARATOR;
        it = secExceptionList.getWarningKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List exList = secExceptionList.getWarningExceptions(key);
            if(exList!=null){
                txtMsg += "  ----------------------------------------------------" + LINE_SEPARATOR;
                // The warning group header matches the error one: key, first description, then
                // count=.
                txtMsg += "  " + key  + LINE_SEPARATOR;
                txtMsg += "  " + ((EDGARManualValidationException)exList.get(0)).getDescription()+ LINE_SEPARATOR;
                txtMsg += "  count="+(exList.size())+ LINE_SEPARATOR;
                txtMsg += "  ----------------------------------------------------"+ LINE_SEPARATOR;
                for( int i = 0; i < exList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)exList.get(i);
                    // Warning detail lines use the same four-space dash prefix.
                    txtMsg +=  "    - " +  concatUserMessageAndDefaultMessage(errEx, errEx.getDetail())+ LINE_SEPARATOR;
                }
            }
        }

        // Message Details
        cnt  = secExceptionList.getMessageCount();
        txtMsg += "================================================================" + LINE_SEPARATOR;
        // Message banner and groups follow the same layout as the two sections above.
        txtMsg += "Message Count=" + cnt + LINE_SEPARATOR;
        txtMsg += "================================================================" + LINE_SEPARATOR;
        it = secExceptionList.getMessageKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List exList = secExceptionList.getMessages(key);
            if(exList!=null){
                txtMsg += "  ----------------------------------------------------"+ LINE_SEPARATOR;
                txtMsg += "  " + key+ LINE_SEPARATOR;
                // The message group header uses the first message's description, like the other
                // sections.
                txtMsg += "  " + ((EDGARManualValidationException)exList.get(0)).getDescription()+ LINE_SEPARATOR;
                txtMsg += "  count="+(exList.size()) + LINE_SEPARATOR;
                txtMsg += "  ----------------------------------------------------"+ LINE_SEPARATOR;
                for( int i = 0; i < exList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)exList.get(i);
                    // Message details are merged the same way as errors and warnings.
                    txtMsg +=  "    - " +  concatUserMessageAndDefaultMessage(errEx, errEx.getDetail())+ LINE_SEPARATOR;
                }
            }
        }
        
        return txtMsg;
    }

    /**
     * make the CSV lines of the exception list
	 * @return the exception list as CSV
	 */
	private String formatExceptionListToCSV()
    {
        
        // There is no header row and no count lines; every record is a single exception, with its
        // group description repeated on each row.
        String csvMsg = "";
        
        // Error Details
        Iterator it = secExceptionList.getErrorKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List errorList = secExceptionList.getErrorExcepitons(key);
            if(errorList!=null){
                for( int i = 0; i < errorList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)errorList.get(i);
                    // Four fields are passed, a literal severity, the key, the description and the
                    // merged message, together with the line separator; the string
                    // CSVUtils.escapeCSVLine returns is appended as one record.
                    csvMsg += CSVUtils.escapeCSVLine(
                    new String[]{
                        "error", 
                        key, 
                        errEx.getDescription(), 
                        concatUserMessageAndDefaultMessage( errEx, errEx.getDetail() )
                    },
                    LINE_SEPARATOR
                     );
                }
            }
        }

        // Warning Details
        it = secExceptionList.getWarningKeys(); 
        // Warnings follow the errors in the same file, told apart only by the first field.
        while( it.hasNext() ) {
            String key = (String)it.next();
            List exList = secExceptionList.getWarningExceptions(key);
            if(exList!=null){
                for( int i = 0; i < exList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)exList.get(i);
                    // The record layout is the same as for errors, with warning as the severity
                    // value.
                    csvMsg += CSVUtils.escapeCSVLine(
                                new String[]{
                                    "warning", 
                                    key, 
                                    errEx.getDescription(), 
                                    concatUserMessageAndDefaultMessage( errEx, errEx.getDetail() )
                                },
                                LINE_SEPARATOR
                             );
                }
            }
        }

        // Message Details
        it = secExceptionList.getMessageKeys(); 
        // Messages come last and use message as the severity value.
        while( it.hasNext() ) {
            String key = (String)it.next();
            List errorList = secExceptionList.getMessages(key);
            if(errorList!=null){
                for( int i = 0; i < errorList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)errorList.get(i);
                    // The description and merged text are built exactly as in the other two
                    // sections.
                    csvMsg += CSVUtils.escapeCSVLine(
                    new String[]{
                        "message", 
                        key, 
                        errEx.getDescription(), 
                        concatUserMessageAndDefaultMessage( errEx, errEx.getDetail() )
                    },
                    LINE_SEPARATOR
                     );
                }
            }
        }
        // An empty result list yields an empty string, and output then writes an empty file.
        return csvMsg;
    }

    /**
     * @param workbook The workbook to which we add the worksheets containing EDGAR_Manual validation output.
     */
    private void formatExceptionListToWorkBook( Workbook workbook )
    {
    	// The sheet is appended to the workbook before it is filled; the filling below changes
    	// this same object through its table.
    	Worksheet sheet = new Worksheet();
		
		// The detail sheet name is fixed, so calling this twice on one workbook adds two sheets
		// with the same name.
		sheet.setName("EDGAR_Manual");
		workbook.getWorksheets().add(sheet);
		
		// All lines of this sheet go into the sheet's single table, one cell per line.
		Table t = sheet.getTable();
		
		// no height needed for the empty lines
		t.setDefaultRowHeight(null);
		
		// create columns with the sizes needed
		XMLSSUtils.putSingleColumnSheetColumnInfo(t);

		// create single column page title
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE, 
				"EDGAR Manual Validation Result Details", 
				t);
		
		// report target
		String xbrlLine = "Document: " + testedSysid;
		// The system id goes into the spreadsheet as given; unlike the HTML output, it is not
		// escaped here.
		XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE,
				xbrlLine, t);
		

		// Each section starts with a two-line colored banner, a top title and a bottom count line:
		// red for errors, orange for warnings, green for messages.
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE,
				"Error Details", t);


		// Error Details
		String blockLine = "Count=" + secExceptionList.getErrorCount();
		
		// The banner count is the overall error count, not the sum of the group sizes shown below.
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE,
				blockLine, t);

        // Groups are written in iterator order, as in the other formats.
        Iterator it = secExceptionList.getErrorKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List errorList = secExceptionList.getErrorExcepitons(key);
            if(errorList!=null){
            	// Each group gets three header lines, key then first description then count, using
            	// the top, middle and bottom section styles.
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP,
        				key,
        				t);

            	String desc = ((EDGARManualValidationException)errorList.get(0)).getDescription();
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
        				desc,
        				t);
            	            	
            	blockLine = "count=" + errorList.size();
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
        				blockLine,
        				t);
            	
                // Row shading restarts at the odd style for every group, so each group's first
                // detail line looks the same.
                Style evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            	
                for( int i = 0; i < errorList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)errorList.get(i);                    
                    String msg = concatUserMessageAndDefaultMessage(errEx, errEx.getDetail() );
                    // Every merged message takes one line in the single column, in the style
                    // current at that moment.
                    XMLSSUtils.putSingleColumnLine(evenOrOdd ,msg, t );                    
                    // The comparison is by reference, which works because the styles are shared
                    // constants in XMLSSUtils.
                    if ( evenOrOdd == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD )
                		evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
            		else
                		evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;                    
                }
            }
        }
        
        // One empty line separates the error block from the warning banner.
        XMLSSUtils.addEmptyLines(t,1);        
                
        // Warning Details
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE,
				"Warning Details", t);

		// The warning banner count comes from getWarningCount.
		blockLine = "Count=" + secExceptionList.getWarningCount();
        
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE,
				blockLine, t);
        
        // Warning groups reuse the same three header styles as the error groups.
        it = secExceptionList.getWarningKeys(); 
        while( it.hasNext() ) {
            String key = (String)it.next();
            List exList = secExceptionList.getWarningExceptions(key);
            if(exList!=null){
            	
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP,
        				key, t);
            	
            	// tmp holds the description first, then the count line, then each message in turn.
            	String tmp = ((EDGARManualValidationException)exList.get(0)).getDescription();
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
        				tmp, t);

            	tmp="count="+(exList.size());
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
        				tmp, t);
            	
                // Shading restarts at odd for every warning group.
                Style evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            	
                for( int i = 0; i < exList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)exList.get(i);
                    tmp =  concatUserMessageAndDefaultMessage(errEx, errEx.getDetail());
                    // Each warning message is written as one line before the style toggles.
                    XMLSSUtils.putSingleColumnLine(evenOrOdd, tmp, t);
                    if ( evenOrOdd == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD )
                		evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
            		else
                		evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                }
            }
        }
        
        // One empty line separates the warning block from the message banner.
        XMLSSUtils.addEmptyLines(t,1);
        
        // Message Details
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE,
				"Message Details", t);

		// The message banner count comes from getMessageCount.
		blockLine = "Count=" + secExceptionList.getMessageCount();
        
		XMLSSUtils.putSingleColumnLine(
				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE,
				blockLine, t);

        it = secExceptionList.getMessageKeys();
        while( it.hasNext() ) {
            String key = (String)it.next();
            List errorList = secExceptionList.getMessages(key);
            if(errorList!=null){
            	
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP,
        				key, t);
            	
            	// msg is reused for the description, the count line and each detail line.
            	String msg = ((EDGARManualValidationException)errorList.get(0)).getDescription();
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
        				msg, t);            	

            	msg="count="+(errorList.size());
            	XMLSSUtils.putSingleColumnLine(
        				XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
        				msg, t);        	
            	
                // Shading restarts at odd for every message group.
                Style evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
        
                for( int i = 0; i < errorList.size(); i++ ){
                    EDGARManualValidationException errEx = (EDGARManualValidationException)errorList.get(i);
                    msg =  concatUserMessageAndDefaultMessage(errEx, errEx.getDetail());
                    XMLSSUtils.putSingleColumnLine(evenOrOdd ,msg, t );
                    if ( evenOrOdd == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD )
                		evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
            		else
                		evenOrOdd = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;                    
                }
            }
        }
        
        // The section sheet is added after the detail sheet, so it follows it in the workbook's
        // sheet order.
        outputSectionSheet( secExceptionList, workbook );
    }


    /**
     * @param list exception list to count the warnings and errors from
     * @param workbook workbook to which the section sheet is added
     */
    private void outputSectionSheet(
        EDGARManualValidationExceptionList list,
            Workbook workbook )
    {        
    	// Without a section table there is no second sheet and no style registration.
    	if ( allSections == null ) return;
        
        StyleTable styleTable = workbook.getStyles();
        
        // The three column styles are registered in the workbook's style table under their own
        // ids, so the cells below can refer to them by id.
        styleTable.putStyle( Constants.STYLE_BORDER_CELL.getID() , Constants.STYLE_BORDER_CELL );
        styleTable.putStyle( Constants.STYLE_NOBORDER_CELL.getID() , Constants.STYLE_NOBORDER_CELL );
        styleTable.putStyle( Constants.STYLE_COLUMN_HEAD.getID() , Constants.STYLE_COLUMN_HEAD );
        
        
        
        Worksheet sheet = new Worksheet();
        // As with the detail sheet, the sheet is attached before being filled.
        workbook.getWorksheets().add( sheet );
        
        
		sheet.setName("EDGAR_Manual_Sections");
		
		
        // One style per column; the header, style, width and value arrays all have five entries
        // that line up by index.
        Style colTitle[] = {
        		Constants.STYLE_COLUMN_HEAD,
        		Constants.STYLE_COLUMN_HEAD,
        		Constants.STYLE_COLUMN_HEAD,
        		Constants.STYLE_COLUMN_HEAD,
        		Constants.STYLE_COLUMN_HEAD
        	};
        
        String names[] = {
    			"Section", 
    			"Title",
    			"Approach",
    			"Warnings",
    			"Errors"
        	};
        
        Table t = sheet.getTable();
        
        t.setDefaultRowHeight( null );
        
        // The header is the table's first row, and all its cells are strings.
        XMLSpreadSheetDataManager.addRow(colTitle, names, "String", t);
        
        Style columnStyle[] = {
        		Constants.STYLE_NOBORDER_CELL,
        		Constants.STYLE_NOBORDER_CELL,
        		Constants.STYLE_NOBORDER_CELL,
        		Constants.STYLE_NOBORDER_CELL,
        		Constants.STYLE_NOBORDER_CELL,
        	};
 
        // Title is the widest column because it holds the section text; the three short columns
        // share one width.
        String columnWidth[] = {
    			"60",
    			"400",
    			"65",
    			"65",
    			"65"
        	};

        XMLSpreadSheetDataManager.addColumn(columnStyle, columnWidth, t);
        
        WorksheetOptions wo = sheet.getWorksheetOptions();
        
        // The window is split after the first row and the first column.
        wo.setSplitVertical( 1 );
        wo.setSplitHorizontal( 1 );
		
        sheet.createAutoFilter().setWindowLocation( 1, 1, 1, 5 );        

        
        // Index 3 and 4 of these arrays are rewritten for every row before addRow, so a value set
        // for one row does not carry over to the next.
        Style[] oddStyles = {
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT
        	};        

        Style[] evenStyles = {
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT
        	};
        
        // All strings, for non-automatic sections with no warnings, whose count cells hold dash
        // placeholders.
        String[] outTypeSection = {
        		"String",
        		"String",
        		"String",
        		"String",
        		"String"
        	};
        
        // Used for automatic sections and the total row, where both counts are real numbers.
        String[] outTypeCounts = {
        		"String",
        		"String",
        		"String",
        		"Number",
        		"Number"
        	};
        
        // For non-automatic sections that do have warnings: the warning count is a number, and the
        // error cell keeps its dash.
        String[] outTypeWarningCount = {
        		"String",
        		"String",
        		"String",
        		"Number",
        		"String"
        	};        
        
        // One value array is refilled and passed to addRow for every row, including the total row.
        String[] outValues = new String[ oddStyles.length ];
        
        /*
         * Total the number of warnings and errors found.
         */
        int wCount = 0;
        // Only automatic sections add to these totals; warnings shown for non-automatic sections
        // are not counted in the Total row.
        int eCount = 0;

        for (int i = 0; i < allSections.length; i++ ) {
        	Style[] rowStyles;
        	String[] types;
        	// Parity is taken from the rows already in the table, header included, so shading
        	// alternates across section rows.
        	if ( t.getRows().size() % 2 == 1 ) {
        		rowStyles = oddStyles;
        	} else {
        		rowStyles = evenStyles;
        	}

        	EDGARManualValidationSectionInfo section = allSections[i];
        	
        	// The section id shown in column one is also the key used to look up its warnings and
        	// errors.
        	outValues[0] = section.getSection();
        	outValues[1] = section.getText();
        	outValues[2] = section.getApproach();
        	// For automatic sections a missing list counts as zero. For example, 2 warnings and a
        	// null error list give 2 and 0, and add 2 to wCount.
        	if ( section.isAuto() ) {
        		types = outTypeCounts;

        		List warnings = list.getWarningExceptions(section.getSection());
        		List errors = list.getErrorExcepitons(section.getSection());
        		
        		int wC = (warnings!=null) ? warnings.size() : 0;
        		int eC = (errors!=null) ? errors.size() : 0;
        		wCount += wC;
        		eCount += eC;
        		outValues[3] = String.valueOf( wC );
        		outValues[4] = String.valueOf( eC );
        		
            	// Count cells are right aligned in the row's parity, which suits the numeric type.
            	if ( t.getRows().size() % 2 == 1 ) {
            		rowStyles[3] = rowStyles[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
            	} else {
                    rowStyles[3] = rowStyles[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
            	}
        	} else {
            	// Non-automatic sections start with centered count cells, since they normally hold
            	// dash placeholders.
            	if ( t.getRows().size() % 2 == 1 ) {
            		rowStyles[3] = rowStyles[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER;
            	} else {
                    rowStyles[3] = rowStyles[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER;
            	}
        		types = outTypeSection;

        		List warnings = list.getWarningExceptions(section.getSection());
        		// Warnings recorded for a non-automatic section are still shown, right aligned as
        		// a number, but are not added to wCount.
        		if ( warnings != null && warnings.size() > 0 ) {
        			types = outTypeWarningCount;
            		outValues[3] = String.valueOf(warnings.size());            		
                	if ( t.getRows().size() % 2 == 1 ) {
                		rowStyles[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
                	} else {
                        rowStyles[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
                	}        			
        		} else {
        			outValues[3] = "-";
        		}
        		// A non-automatic section always shows a dash for errors, even if errors exist
        		// under its key.
        		outValues[4] = "-";
        	}
        	
        	// Each section row asks for auto-fit height so longer titles can take more vertical
        	// space.
        	XMLSpreadSheetDataManager.addRow(rowStyles, outValues, types, t).setAutoFitHeight("1");
        }

        // The total row labels column one and leaves the title and approach columns empty strings.
        // For example, automatic sections with 1 and 2 warnings and 0 and 3 errors give 3 and 3.
        outValues[0] = "Total";
        outValues[1] = "";
        outValues[2] = "";
        outValues[3] = String.valueOf(wCount);
        outValues[4] = String.valueOf(eCount);
     	Style[] rowStyles;
    	// The total row follows the same parity rule as the section rows, with both count cells
    	// right aligned.
    	if ( t.getRows().size() % 2 == 1 ) {
    		rowStyles = oddStyles;
    		rowStyles[3] = rowStyles[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
    	} else {
    		rowStyles = evenStyles;
    		rowStyles[3] = rowStyles[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
    	}
    	// Numeric types are used here, so both totals are written as numbers.
    	XMLSpreadSheetDataManager.addRow(rowStyles, outValues, outTypeCounts, t);

    }
}

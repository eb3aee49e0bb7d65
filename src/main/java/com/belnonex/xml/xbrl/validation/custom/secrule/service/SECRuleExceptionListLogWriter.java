/*
 * Renders one SECRuleExceptionList as plain text, CSV, HTML or an XML Spreadsheet worksheet, with
 * entries grouped as errors, warnings and messages and keyed by rule name. The constructor fixes
 * the list and the tested document name. Each writeTo method passes them to a private formatter
 * that walks errors, then warnings, then messages, reading each key's exception list in
 * enumeration order. Text, CSV and HTML come back as one string that output writes to a file named
 * secrule with the matching extension; text and CSV can instead go to a caller's writer.
 * createXMLSSReport fills a new Workbook through writeToXMLSS, copies it into a DOM and serializes
 * that to the named file. Every detail line is the inherited concatUserMessageAndDefaultMessage
 * applied to an exception and its detail.
 */
package com.belnonex.xml.xbrl.validation.custom.secrule.service;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.service.util.report.CSVUtils;
import com.belnonex.xml.xbrl.service.util.report.HTMLFrameInfo;
import com.belnonex.xml.xbrl.service.util.report.ReportCreationEventHandler;
import com.belnonex.xml.xbrl.service.validation.util.AbstractLogWriter;
import com.belnonex.xml.xbrl.service.validation.util.XMLSSUtils;
import com.belnonex.xml.xbrl.util.message.ExceptionMessageMapper;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleException;
import com.belnonex.xml.xbrl.validation.custom.secrule.SECRuleExceptionList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * <p>SEC Rule Exception List writer to a file</p>
 *
 * */

public class SECRuleExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler
{
    /**
     * Platform line separator used for every line break in the text, CSV and HTML output, so the
     * same list gives CRLF endings on Windows and LF elsewhere.
     */
    private static final String LINE_SEPARATOR=System.getProperty("line.separator");
    /**
     * Base name shared by the text, CSV and HTML files; each writer appends its own extension,
     * giving secrule.txt, secrule.csv or secrule.html in the target directory.
     */
    private static final String LOG_FILE_BODY_SECRULE="secrule";
    private static final String LOG_NAME_SECRULE="sec rule";
    /**
     * Page title that writeToHTML registers in the HTML frame alongside the secrule.html file
     * name.
     */
    private static final String REPORT_TITLE_SECRULE="SEC Public Validation";

    /**
     * Name of the tested document. It appears in the HTML titles and headings (escaped) and in the
     * workbook sub-title (unescaped); the text and CSV outputs do not include it.
     */
    private String testedSysid;
    /**
     * Source of every row written. It is only read here, through its error, warning and message
     * key enumerations, the per-key lists and the three counts.
     */
    private SECRuleExceptionList secExceptionList;

    /**
     * コンストラクタ
     * @param   testedSysid Name of the file to test
     * @param   secExceptionList Exception List to be displayed
     * @param   exceptionMapper message converter 
     */
    public SECRuleExceptionListLogWriter( String testedSysid , SECRuleExceptionList secExceptionList, ExceptionMessageMapper exceptionMapper ) {
        // The mapper goes only to the superclass and is not referenced again in this class, which
        // calls the inherited concatUserMessageAndDefaultMessage for each detail line.
        super( exceptionMapper );
        this.testedSysid=testedSysid;
        this.secExceptionList=secExceptionList;
    }


    /**
     * 渡されたディレクトリにSEC Rule Validationの結果出力用Textファイルを出力する 
     * @param outputDir Directory to write
     */
    public void writeToText(String outputDir) throws IOException
    {
        // For outputDir reports this gives reports/secrule.txt. The name is fixed, so each call
        // replaces the file from the previous run in that directory.
        String fileName = new StringBuffer().append(LOG_FILE_BODY_SECRULE).append(".txt").toString();
        File outputFile = new File(outputDir, fileName);
        // The whole report is built in memory first; the file is opened only afterwards, inside
        // output.
        String text = formatExceptionListToText();
        output(text, outputFile);
    }

    /**
     * 指定したOutputStreamWriterに対して書きこみを行う
     * @param outWriter OutputStreamWriter to which this method writes 
     */
    public void writeToText(OutputStreamWriter outWriter) throws IOException
    {
        // Writes the same text as the file variant but neither flushes nor closes outWriter. The
        // caller owns the writer and must flush it before the characters reach the underlying
        // stream.
        outWriter.write(formatExceptionListToText());
    }

    /**
     * 渡されたワークディレクトリにSEC Rule Validationの結果出力用CSVファイルを出力する 
     * @param outputDir Directory to write
     */
    public void writeToCSV(String outputDir) throws IOException
    {
        // Same fixed-name rule as the text file: reports/secrule.csv for outputDir reports,
        // overwritten on each call.
        String fileName = new StringBuffer().append(LOG_FILE_BODY_SECRULE).append(".csv").toString();
        File outputFile = new File(outputDir, fileName);
        String csv = formatExceptionListToCSV();
        output(csv, outputFile);
    }

    /**
     * 指定したOutputStreamWriterに対して書きこみを行う
     * @param outWriter OutputStreamWriter to which this method writes 
     */
    public void writeToCSV(OutputStreamWriter outWriter) throws IOException
    {
        // As with the text variant, the writer is left open and unflushed for the caller.
        outWriter.write(formatExceptionListToCSV());
    }

    /**
     * 渡されたワークディレクトリにSEC Rule Validationの結果出力用HTMLファイルを出力する 
     * @param outputDir Directory to write
     * @param htmlFrameInfo Info for HTML Frame
     */
    public void writeToHTML(String outputDir, HTMLFrameInfo htmlFrameInfo) throws IOException
    {
        String htmlFileBody = LOG_FILE_BODY_SECRULE;
        // htmlFileBody is the same base name as the other outputs, so the page is always
        // secrule.html.
        String fileName = new StringBuffer().append(htmlFileBody).append(".html").toString();
        //Add it to HtmlFrameInfo
        htmlFrameInfo.addPage(REPORT_TITLE_SECRULE, fileName);
        //Create HTML file
        File outputFile = new File(outputDir, fileName);
        // The page is registered in htmlFrameInfo before this file is written. If output throws,
        // the frame already lists secrule.html under the report title.
        String html = formatExceptionListToHTML();
        output(html, outputFile);
    }

    /**
     * Write Validation Result to Workbook.
     * @param book - XMLSS WorkBook
     */
    public void writeToXMLSS(Workbook book)
    {
        // Each call appends a new SEC_Rule worksheet to the caller's book, so calling it twice on
        // one book produces two sheets with the same name.
        formatExceptionListToWorkBook(book);
    }

    /**
     * Create an XMLSS report of the SEC rule validation result.
     * @param fileName - file name of the report
     * @return true  - the report was created
     */
    public boolean createXMLSSReport(String fileName) throws TransformerException, IOException
    {
        // getParentFile returns null for a bare name, and then there is no directory to create.
        // Missing directories are created first, since writing to the StreamResult path does
        // not create them.
        File file = new File(fileName).getParentFile();
        if (file != null && !file.exists()) {
            file.mkdirs();
        }

        Date date=new Date();
        // The creation stamp separates hours, minutes and seconds with hyphens rather than colons.
        // It uses the JVM's default time zone because the formatter is given none.
        String xmlssDate = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss").format(date);
        // Order matters here: writeToXMLSS must fill the workbook before XMLSpreadSheetDOMWriter
        // copies it into the DOM, or the sheet would be missing from the file.
        Workbook book = XMLSSUtils.createWorkbook();
        book.getWorkbookProperties().setCreated(xmlssDate);
        writeToXMLSS(book);
        // A fresh, empty DOM document receives the whole workbook and then serves as the transform
        // source.
        DocumentBuilder docBuilder=XMLUtils.createDocumentBuilder();
        Document document=docBuilder.newDocument();
        XMLSpreadSheetDOMWriter.write(document,book);

        // The copy transformer serializes the DOM as built. The StreamResult constructor used here
        // takes fileName as a system identifier.
        Transformer transformer = XMLUtils.createCopyTransformer();
        DOMSource source = new DOMSource(document);
        StreamResult result =  new StreamResult(fileName);
        transformer.transform(source, result);

        // Every normal return yields true. A failed build or write surfaces as
        // TransformerException or IOException instead of a false result.
        return true;

    }

    /**
     * アウトプットファイルにテキストを出力する
     * @param text 出力するテキスト
     * @param outputFile 出力先ファイル
     */
    public void output(String text, File outputFile) throws IOException
    {
        // FileOutputStream truncates an existing file, and because no charset is given, characters
        // are encoded with the platform default. Only a failure to open the file throws here,
        // since PrintWriter records later write errors internally instead of throwing them.
        PrintWriter writer = new PrintWriter(new FileOutputStream(outputFile));
        writer.write(text);
        writer.flush();
        // Closing the PrintWriter also closes the FileOutputStream beneath it, releasing the file.
        writer.close();
    }

    // ERRORが1件以上あればERROR、なければOK
    private String getResultFromErrorList(String ruleName)
    {
        // Only error entries decide the outcome; warnings and messages stored for the same rule
        // have no effect.
        String result="-";
        List errServiceList=secExceptionList.getErrorExcepitons(ruleName);
        // A rule with 3 error entries has a non-empty list, so the result is ERROR. A rule with no
        // entry (null list) or an empty list gives OK.
        if (errServiceList!=null && errServiceList.size()!=0) {
            if (errServiceList.size()>0) result="ERROR";
        } else {
            result="OK";
        }
        return result;
    }


    // HTML本文用に文字をエスケープする
    private static String escapeHTML(String value)
    {
        // String.valueOf turns a null argument into the four characters null, so a null value is
        // rendered as that word instead of failing.
        String text = String.valueOf(value);
        // Capacity starts at the input length and grows whenever entities make the text longer.
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // All five characters are escaped, so the text cannot open a tag or close a single- or
            // double-quoted attribute. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
            switch (c) {
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '&': buf.append("&amp;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /*
     HTMLで書き出し
     */
    private String formatExceptionSummaryToHTML()
    {
        // Built by plain concatenation, with LINE_SEPARATOR after each structural tag. The tested
        // name is escaped before it goes into the title and the heading.
        String html="<html>"+LINE_SEPARATOR;
        html=html+"<header>"+LINE_SEPARATOR;
        html=html+"<title>";
        html=html+"SEC Public Validation Result Summary- "+escapeHTML(testedSysid);
        html=html+"</title>"+LINE_SEPARATOR;
        html=html+"</header>"+LINE_SEPARATOR;
        html=html+"<body>"+LINE_SEPARATOR;

        // Row counter printed in the first column. The post-increment prints the current value and
        // then advances, so the rows read 1, 2, 3 in order.
        int rowNum=1;
        html=html+"<h1>SEC Public Validation Result Summary</h1>"+LINE_SEPARATOR;
        html=html+"<h3>Document: "+escapeHTML(testedSysid)+"</h3>"+LINE_SEPARATOR;
        // The total adds errors and warnings only; messages are not counted. With 4 errors and 2
        // warnings the heading shows 6.
        int totalCount=secExceptionList.getErrorCount()+secExceptionList.getWarningCount();

        html=html+"<h2>TOTAL ERROR/WARNING COUNT: "+totalCount+"</h2>"+LINE_SEPARATOR;
        html=html+"<center><table>"+LINE_SEPARATOR;
        // The header row fixes the four columns that every data row below fills: number, rule
        // type, description and result.
        html=html+"<tr><th>#</th><th>type</th><th>description</th><th>result</th></tr>"+LINE_SEPARATOR;
        String rule02a="rule_02a";
        String rule02b="rule_02b";
        String rule02c="rule_02c";
        String rule02d="rule_02d";
        String rule02e="rule_02e";
        String rule02f="rule_02f";
        String rule02g="rule_02g";
        String rule02h="rule_02h";
        String rule02i="rule_02i";
        String rule02j="rule_02j";
        String rule02k="rule_02k";
        String rule02l="rule_02l";
        String rule02m="rule_02m";
        String rule08="rule_08";
        String rule09="rule_09";
        String rule10="rule_10";
        String rule11="rule_11";
        String rule12="rule_12";
        String rule13="rule_13";
        String rule14="rule_14";
        String rule14duplicate="rule_14";
        String rule15="rule_15";
        String rule16="rule_16";
        String rule17="rule_17";
        String rule18="rule_18";
        String rule19="rule_19";
        String rule20="rule_20";
        String rule21="rule_21";
        String rule22="rule_22";
        String rule23="rule_23";
        String rule24="rule_24";
        String rule25="rule_25";
        String rule26="rule_26";
        String ruleExtra="rule_extra";
        String rule_02a="2 Filers shall use tags from the Document Entity Information (DEI) taxonomy to tag required company information as described below:";
        String rule_02a_01="2 a. Filers shall use the DEI EntityRegistrantName element to enter the company's name.";
        String rule_02b="2 b. Filers shall use the DEI EntityCentralIndexKey element to identify the company's CIK (central index key) code.";
        String rule_02c="2 c. Filers shall use the DEI DocumentType element to identify the document (form) type that is represented by this document.";
        String rule_02d="2 d. Filers shall use the DEI DocumentPeriodEndDate element to tag the document's end date of report or period of filing.";
        String rule_02e="2 e. Filers shall use the DEI AmendmentFlag element to indicate the whether the document is an amendment.";
        String rule_02f="2 f. The filer shall use the DEI AmendmentDescription element to give a reason for the amendment.";
        String rule_02g="2 g. Filers shall use the DEI CurrentFiscalYearEndDate element to identify the company's fiscal year end date.";
        String rule_02h="2 h. Filers shall use the DEI EntityWellKnownSeasonedIssuer element to indicate whether the company meets the well-known seasoned issuer criteria noted in Rule 405 of Regulation C under the Securities Act of 1933 [17 CFR 230.405].";
        String rule_02i="2 i. Filers shall use the DEI EntityVoluntaryFilers element to indicate whether the company is not required to file reports pursuant to Section 13 or 15(d) of the Securities Exchange Act of 1934.";
        String rule_02j="2 j. Filers shall use the DEI EntityCurrentReportingStatus element to indicate whether the company has filed all reports required to be filed by Section 13 or 15(d) during the preceding 12 months and has been subject to such filing requirements for the past 90 days.";
        String rule_02k="2 k. Filers shall use the DEI EntityFilerCategory element to identify whether the filer is a large accelerated filer, accelerated filer, non-accelerated filer, or a smaller reporting company.";
        String rule_02l="2 l. Filers shall use the DEI EntityPublicFloat element to disclose the company's public float amount.";
        String rule_02m="2 m. Filers shall use the DEI EntityCommonStockSharesOutstanding element to disclose the number of shares outstanding for each of the registrant's classes of common stock.";
        String rule_08="8. The entire 10-digit Central Index Key (CIK) code assigned by the SEC as the unique company identifier shall be used as the company identifier in the following way: <identifier scheme='http://www.sec.gov/CIK'>xxxxxxxxxx</identifier>.";
        String rule_09="9. Instance document contexts shall use the decimal attribute instead of the precision attribute.";
        String rule_10="10. Ensure there are no documentation labels (definitions) in the extension taxonomy which were added to existing elements in the standard taxonomy.";
        String rule_11="11. Ensure there are no references in the extension taxonomy which were added to existing elements in the standard taxonomy.";
        String rule_12="12. Ensure that every new extension element should contain at a minimum a presentation link and a standard label.";
        String rule_13="13. Ensure there are no elements with the Tuple type in instance documents or in extension taxonomies.";
        String rule_14="14. Companies shall provide absolute paths for references to base taxonomies and relative paths for extension taxonomies.";
        String rule_15="15 Taxonomy extensions shall not reference the statement-dis-all entry point in the base taxonomies.";
        String rule_16="16. Ensure there are no duplicate elements (same value) in the instance document (same taxonomy concept, same context, same units, same value)";
        String rule_17="17. Ensure there are no duplicate elements (different values) in the instance document (same taxonomy concept, same context, same units, different value)";
        String rule_18="18. An element in an extension taxonomy shall not have the same name as an element in the base taxonomy.";
        String rule_19="19. The namespace of elements declared in the submission must match http://{authority}/{versiondate} where {versionDate} matches CCYYMMDD and the {authority} is a name identifying the registrant, preferably an Internet Domain Name controlled by the filer.";
        String rule_20="20. Element declarations for concepts shall contain an 'id' attribute whose value begins with the recommended namespace prefix of the taxonomy, followed by an underscore, followed by the element name.";
        String rule_21="21. Taxonomy schemas shall not contain embedded link bases.";
        String rule_22="22. Dimensions shall only be used within segment and not scenario of contexts";
        String rule_23="23. Typed members shall not be used in extension taxonomies";
        String rule_24="24. Active Content (Actions, embedded JavaScript, etc.) in XBRL documents shall not be accepted.";
        String rule_25="25. External References (Destinations, Hyperlinks, etc.) shall not be included in instance documents or linkbases except for references to approved XBRL taxonomies (that can be found by going to the SEC\u2019s Information for EDGAR Filers webpage \u2014 http://www.sec.gov/info/edgar.shtml) and core XBRL files (that are listed in Volume II of the EDGAR filing manual - http://www.sec.gov/info/edgar/edmanuals.htm).";
        String rule_26="26. All extended-type links in a single link base shall have the same namespace and local name ";
        String rule_ExtraXHTML="Text Block Fact does not have correct HTML.";
        String result;
        // The result is looked up once, and the same value is written into every row below.
        result=getResultFromErrorList(ruleExtra);

        // Shaded rows carry bgcolor #e0e0ff and alternate with plain ones, starting shaded. Rows
        // 1, 3, 5 and so on are shaded; the even-numbered rows are plain.
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr  bgcolor='#e0e0ff'><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;
        html=html+"<tr><td>"+(rowNum++)+"</td><td>"+ruleExtra+"</td><td>"+rule_ExtraXHTML+"</td><td>"+result+"</td></tr>"+LINE_SEPARATOR;

        // The table and body close the summary. The method returns the page as one string without
        // writing it anywhere.
        html=html+"</table></center>";
        html=html+"</body>"+LINE_SEPARATOR;
        html=html+"</html>";

            return html;
    }

    /*
     HTMLで書き出し
     */
    private String formatExceptionListToHTML()
    {
        // Page layout: an escaped title, a heading with the document name, then three sections in
        // fixed order (errors, warnings, messages), each with a count heading and one table per
        // key.
        String html="<html>"+LINE_SEPARATOR;
        html=html+"<header>"+LINE_SEPARATOR;
        html=html+"<title>";
        html=html+"SEC Public Validation Result - "+escapeHTML(testedSysid);
        html=html+"</title>"+LINE_SEPARATOR;
        html=html+"</header>"+LINE_SEPARATOR;
        html=html+"<body>"+LINE_SEPARATOR;

        //HTML TITLE
        html=html+"<h1>SEC Public Validation Result</h1>"+LINE_SEPARATOR;
        html=html+"<h3>Document: "+escapeHTML(testedSysid)+"</h3>"+LINE_SEPARATOR;
        // The section count comes from getErrorCount, not from summing the list sizes shown below
        // it.
        int errorCount=secExceptionList.getErrorCount();
        html=html+"<h2>Error Details  Count="+errorCount+"</h2>"+LINE_SEPARATOR;
        // Keys are taken in whatever order the enumeration returns them; no sorting happens here.
        Enumeration e = secExceptionList.getErrorKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getErrorExcepitons(key);
            // Keys whose list is null are skipped entirely. A non-null list must hold at least one
            // exception, because its first element supplies the group heading.
            if(list!=null) {
                // The group heading shows the escaped key, the escaped description of the first
                // exception and the list size.
                html=html+"<h3>"+escapeHTML(key)+" "+escapeHTML(((SECRuleException)list.get(0)).getDescription())+"   count="+list.size()+"</h3>"+LINE_SEPARATOR;
                html=html+"<center><table width='80%'>"+LINE_SEPARATOR;
                // i flips before each row, so the first row gets 1 and the shaded #e0e0ff cell,
                // and the second gets 0 and white. For three exceptions the colours run shaded,
                // white, shaded, and the pattern restarts for each key.
                int i=0;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    i=(i==0)?1:0;
                    if (i!=0)
                      html=html+"<tr><td bgcolor='#e0e0ff'>";
                    else 
                      html=html+"<tr><td bgcolor='#FFFFFF'>";
                
                    // Each detail is the inherited combination of the exception and its detail,
                    // escaped so that any markup in a message shows as text.
                    html=html+escapeHTML(concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail()));
                    html=html+"</td></tr>"+LINE_SEPARATOR;
                }
                html=html+"</table></center>"+LINE_SEPARATOR;
            
            }
        }
        // Warnings repeat the error layout exactly, using the warning keys, warning lists and
        // warning count.
        int warningCount=secExceptionList.getWarningCount();
        html=html+"<h2>Warning Details  Count="+warningCount+"</h2>"+LINE_SEPARATOR;
        e = secExceptionList.getWarningKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getWarningExceptions(key);
            if(list!=null) {
                // Same heading rule as for errors: escaped key, first exception's escaped
                // description, then the list size.
                html=html+"<h3>"+escapeHTML(key)+" "+escapeHTML(((SECRuleException)list.get(0)).getDescription())+"   count="+list.size()+"</h3>"+LINE_SEPARATOR;
                html=html+"<center><table width='80%'>"+LINE_SEPARATOR;
                int i=0;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    // Shading restarts at the shaded colour for each warning key, as it does for
                    // errors.
                    i=(i==0)?1:0;
                    if (i!=0) 
                      html=html+"<tr><td bgcolor='#e0e0ff'>";
                    else 
                      html=html+"<tr><td bgcolor='#FFFFFF'>";
                    html=html+escapeHTML(concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail()));
                    html=html+"</td></tr>"+LINE_SEPARATOR;
                }
                html=html+"</table></center>"+LINE_SEPARATOR;
            
            }
        }

        // Messages form the third and last section, with the same layout as errors and warnings.
        int messageCount=secExceptionList.getMessageCount();
        html=html+"<h2>Message Details  Count="+messageCount+"</h2>"+LINE_SEPARATOR;
        e = secExceptionList.getMessageKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getMessages(key);
            if(list!=null) {
                html=html+"<h3>"+escapeHTML(key)+" "+escapeHTML(((SECRuleException)list.get(0)).getDescription())+"   count="+list.size()+"</h3>"+LINE_SEPARATOR;
                html=html+"<center><table width='80%'>"+LINE_SEPARATOR;
                int i=0;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    i=(i==0)?1:0;
                    if (i!=0)
                      html=html+"<tr><td bgcolor='#e0e0ff'>";
                    else 
                      html=html+"<tr><td bgcolor='#FFFFFF'>";
                    // Message details are escaped the same way as error and warning details.
                    html=html+escapeHTML(concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail()));
                    html=html+"</td></tr>"+LINE_SEPARATOR;
                }
                html=html+"</table></center>"+LINE_SEPARATOR;
            
            }
        }
        // The body closes after the message section. When no keys exist, the page still carries
        // all three count headings.
        html=html+"</body>"+LINE_SEPARATOR;
        html=html+"</html>";

        return html;
    }

    /*
     Textに書き出し
     */
    private String formatExceptionListToText()
    {
        // Layout per category: a banner of = lines around the count, then for each key a block of
        // dashed lines around the key, description and count, followed by one dash line per
        // exception. Nothing is escaped in this format.
        String text="";
        int errorCount=secExceptionList.getErrorCount();
        text=text+"================================================================"+LINE_SEPARATOR;
        text=text+"Error Count="+errorCount+LINE_SEPARATOR;
        text=text+"================================================================"+LINE_SEPARATOR;
        Enumeration e = secExceptionList.getErrorKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getErrorExcepitons(key);
            // Null lists are skipped, and non-null lists need at least one element for
            // list.get(0).
            if(list!=null) {
                text=text+"  ----------------------------------------------------"+LINE_SEPARATOR;
                text=text+"  "+key+LINE_SEPARATOR;
                // The block description is the first exception's description, shown once for the
                // whole list under that key.
                text=text+"  "+((SECRuleException)list.get(0)).getDescription()+LINE_SEPARATOR;
                text=text+"  count="+list.size()+LINE_SEPARATOR;
                text=text+"  ----------------------------------------------------"+LINE_SEPARATOR;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    // Detail lines are indented four spaces with a dash, so they sit below the
                    // two-space block header.
                    text=text+"    - "+concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail())+LINE_SEPARATOR;
                }
            }
        }
        // Warnings follow the errors with an identical banner and block structure.
        int warningCount=secExceptionList.getWarningCount();
        text=text+"================================================================"+LINE_SEPARATOR;
        text=text+"Warning Count="+warningCount+LINE_SEPARATOR;
        text=text+"================================================================"+LINE_SEPARATOR;
        e = secExceptionList.getWarningKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getWarningExceptions(key);
            if(list!=null) {
                text=text+"  ----------------------------------------------------"+LINE_SEPARATOR;
                text=text+"  "+key+LINE_SEPARATOR;
                text=text+"  "+((SECRuleException)list.get(0)).getDescription()+LINE_SEPARATOR;
                text=text+"  count="+list.size()+LINE_SEPARATOR;
                text=text+"  ----------------------------------------------------"+LINE_SEPARATOR;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    text=text+"    - "+concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail())+LINE_SEPARATOR;
                }
            }
        }
        // Messages close the report. A category with no keys still prints its banner and count.
        int messageCount=secExceptionList.getMessageCount();
        text=text+"================================================================"+LINE_SEPARATOR;
        text=text+"Message Count="+messageCount+LINE_SEPARATOR;
        text=text+"================================================================"+LINE_SEPARATOR;
        e = secExceptionList.getMessageKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getMessages(key);
            if(list!=null) {
                text=text+"  ----------------------------------------------------"+LINE_SEPARATOR;
                text=text+"  "+key+LINE_SEPARATOR;
                text=text+"  "+((SECRuleException)list.get(0)).getDescription()+LINE_SEPARATOR;
                text=text+"  count="+list.size()+LINE_SEPARATOR;
                text=text+"  ----------------------------------------------------"+LINE_SEPARATOR;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    text=text+"    - "+concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail())+LINE_SEPARATOR;
              }
            }
        }
        // The result always ends with LINE_SEPARATOR, since the banners are always written and
        // every appended line carries one.
        return text;
    }

    /*
     CSVに書き出し
     */
    private String formatExceptionListToCSV()
    {
        // There is no header row: records start at once, errors first, then warnings, then
        // messages, one record per exception.
        String text="";
        Enumeration e = secExceptionList.getErrorKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getErrorExcepitons(key);
            if(list!=null) {
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    // Each record has four fields: the category word, the rule key, the
                    // exception's own description and the combined detail message.
                    String [] record = {
                        "error",
                        key,
                        secRuleException.getDescription(),
                        concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail())
                    };
                    // LINE_SEPARATOR is passed to escapeCSVLine, and nothing is added between
                    // records here, so any record ending comes from that helper's output.
                    text=text+CSVUtils.escapeCSVLine(record,LINE_SEPARATOR);
                }
            }
        }
        e = secExceptionList.getWarningKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getWarningExceptions(key);
            if(list!=null) {
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    // Warning records differ from error records only in the first field, which is
                    // warning.
                    String [] record = {
                        "warning",
                        key,
                        secRuleException.getDescription(),
                        concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail())
                    };
                    text=text+CSVUtils.escapeCSVLine(record,LINE_SEPARATOR);
                }
            }
        }
        e = secExceptionList.getMessageKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getMessages(key);
            if(list!=null) {
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    // Message records use message as the first field. If every category is empty,
                    // the method returns an empty string.
                    String [] record = {
                        "message",
                        key,
                        secRuleException.getDescription(),
                        concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail())
                    };
                    text=text+CSVUtils.escapeCSVLine(record,LINE_SEPARATOR);
                }
            }
        }
        // For a list with 2 errors under one key and 1 warning under another, the string holds 3
        // records in that order.
        return text;
    }

    /*
     WorkBookを出力
     */
    private void formatExceptionListToWorkBook(Workbook book)
    {
        // The SEC_Rule sheet is added to the book before any row is written, and every later line
        // is appended to its table.
        Worksheet worksheet = new Worksheet();
        worksheet.setName("SEC_Rule");
        book.getWorksheets().add(worksheet);
        Table table = worksheet.getTable();
        // Passing null clears the table's default row height instead of setting a value.
        table.setDefaultRowHeight(null);
        // Column layout for a one-column sheet is set once here. Every line below goes into that
        // column through putSingleColumnLine.
        XMLSSUtils.putSingleColumnSheetColumnInfo(table);

        // A title and the document sub-title lead the sheet; the document name is not escaped in
        // this output.
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE, "SEC Public Validation Result Details", table);
        String content="Document: "+testedSysid;
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, content, table);

        //Error
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE, "ERRORS", table);
        // A red title pair frames the error section: the word ERRORS above and the count below.
        content="Count="+secExceptionList.getErrorCount();
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE, content, table);
        Enumeration e = secExceptionList.getErrorKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getErrorExcepitons(key);
            if(list!=null) {
                // Each key gets a three-line section header, styled top, middle and bottom: the
                // key, the first exception's description, then the count. A non-null list
                // therefore needs at least one element.
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
                content=((SECRuleException)list.get(0)).getDescription();
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, content, table);
                content="count="+list.size();
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, content, table);
                // The style starts at ODD for every key, so the first detail line of each group
                // always looks the same.
                Style style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    XMLSSUtils.putSingleColumnLine(style, concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail()), table);
                    // Reference comparison works because the styles are the shared XMLSSUtils
                    // constants. For three exceptions the lines run ODD, EVEN, ODD.
                    if (style==XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                    else style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                }
            }
        }
        // Warning
        XMLSSUtils.addEmptyLines(table, 1);
        // An empty line separates the sections. Warnings use the orange title pair and the same
        // per-key layout.
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE, "WARNINGS", table);
        content="Count="+secExceptionList.getWarningCount();
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE, content, table);
        e = secExceptionList.getWarningKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getWarningExceptions(key);
            if(list!=null) {
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
                content=((SECRuleException)list.get(0)).getDescription();
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, content, table);
                content="count="+list.size();
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, content, table);
                // Warning groups also restart at ODD for each key.
                Style style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    XMLSSUtils.putSingleColumnLine(style, concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail()), table);
                    if (style==XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                    else style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                }
            }
        }

        // MESSAGE
        XMLSSUtils.addEmptyLines(table, 1);
        // Messages use the green title pair and the same layout. No empty line follows, so the
        // table ends with the last message row.
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE, "MESSAGES", table);
        content="Count="+secExceptionList.getMessageCount();
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE, content, table);
        e = secExceptionList.getMessageKeys();
        while (e.hasMoreElements()) {
            String key = (String)e.nextElement();
            List list=secExceptionList.getMessages(key);
            if(list!=null) {
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
                content=((SECRuleException)list.get(0)).getDescription();
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, content, table);
                content="count="+list.size();
                XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, content, table);
                Style style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                for(int k=0;k<list.size();k++) {
                    SECRuleException secRuleException=(SECRuleException) list.get(k);
                    XMLSSUtils.putSingleColumnLine(style, concatUserMessageAndDefaultMessage(secRuleException, secRuleException.getDetail()), table);
                    if (style==XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                    else style=XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                }
            }
        }
        
    }
    
}

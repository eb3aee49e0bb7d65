/*
 * Turns one EDGAR manual validation exception list into a report as plain text, CSV, HTML or an
 * XML Spreadsheet workbook. The list holds three groups, errors, warnings and messages, each
 * reached by iterating string keys and fetching a list of EDGARManualValidationException per key,
 * and the text, CSV, HTML and detail-sheet builders all walk the groups in that order. Text, CSV
 * and HTML are built as one whole string, then either handed to output for a file or written to a
 * caller's writer. The workbook path adds a detail sheet and, when section infos were given, a
 * per-section summary sheet whose counts look up the same lists by section key. The document name,
 * section infos and list are set in the constructor and only read afterwards.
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

import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * EDGARマニュアル検証例外リストのログ出力writer
 */
public class EDGARManualValidationExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler {

    /**
     * 行区切り文字
     */
    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * 対象文書名
     */
    private String documentName;

    /**
     * 検証例外リスト
     */
    private EDGARManualValidationExceptionList exceptionList;

    /**
     * セクション情報
     */
    private EDGARManualValidationSectionInfo[] sectionInfos;

    /**
     * @param documentName 対象文書名
     * @param sectionInfos セクション情報
     * @param exceptionList 検証例外リスト
     * @param mapper 例外メッセージマッパー
     */
    public EDGARManualValidationExceptionListLogWriter(
    	  String documentName
    	, EDGARManualValidationSectionInfo[] sectionInfos
        , EDGARManualValidationExceptionList exceptionList
        , ExceptionMessageMapper mapper) {
        // The mapper is passed to the base class AbstractLogWriter and kept there; this class
        // never uses it directly.
        super(mapper);

        // All three references are stored as given, with no null check; a null sectionInfos only
        // makes addSectionSheet skip its sheet, while a null exceptionList fails at the first
        // builder call.
        this.documentName = documentName;
        this.exceptionList = exceptionList;
        this.sectionInfos = sectionInfos;
    }
    
    /**
     * Writes the text report to the fixed name edgarmanual.txt inside directoryPath, replacing any
     * file of that name; the whole report is built in memory before the file is opened.
     */
    public void writeToText( String directoryPath )  throws IOException {
    	File report = new File( directoryPath, "edgarmanual.txt" );
    	output( buildTextReport(), report );
    }

	/**
	 * Writes the same text into the caller's writer without flushing or closing it, so the caller
	 * must flush and close it.
	 */
	public void writeToText( OutputStreamWriter writer)   throws IOException {
		writer.write( buildTextReport() );
	}
	
    /**
     * Same pattern as the text variant, with the file name edgarmanual.csv and the records from
     * buildCsvReport.
     */
    public void writeToCSV( String directoryPath )  throws IOException {
    	File report = new File( directoryPath, "edgarmanual.csv" );
    	output( buildCsvReport(), report );
    }

	/**
	 * As with the text writer variant, the caller keeps ownership of the writer and must flush and
	 * close it.
	 */
	public void writeToCSV( OutputStreamWriter writer)   throws IOException {
		writer.write( buildCsvReport() );
	}

	/**
	 * The page is registered in htmlFrameInfo under the label "edgar manual" before the file is
	 * written, so if output throws, the frame info still lists a page whose file may be missing or
	 * partial.
	 */
	public void writeToHTML( String directoryPath, HTMLFrameInfo htmlFrameInfo)  throws IOException {
    	String fileName = "edgarmanual.html";
    	htmlFrameInfo.addPage( "edgar manual", fileName );
    	File report = new File( directoryPath, fileName );
    	output( buildHtmlReport(), report );
    }
    
    /**
     * Only adds sheets to the given workbook; serialization is left to the caller, as
     * createXMLSSReport does after this call.
     */
    public void writeToXMLSS( com.belnonex.xml.xbrl.report.xmlss.model.Workbook workbook ) {
       addDetailSheet( workbook );
    }
    
    /**
     * Builds a fresh workbook, fills it through writeToXMLSS and serializes it to filename; it
     * returns true whenever it finishes, and failures reach the caller as TransformerException or
     * IOException.
     */
    public boolean createXMLSSReport( String filename ) throws TransformerException, IOException {

		boolean ret = true;
		
		File outputFile = new File( filename );

    	// getParentFile is null for a bare file name such as "report.xml", in which case no
    	// directory is created and the file goes to the working directory.
    	File outputDir = outputFile.getParentFile();
    	if( outputDir != null && !outputDir.exists() ) {
    		outputDir.mkdirs();
    	}

		Date now = new Date();
		// The pattern separates hours, minutes and seconds with hyphens instead of colons, and the
		// value comes from the local clock and time zone at call time.
		String time = ( new SimpleDateFormat( "yyyy-MM-dd'T'HH-mm-ss")).format( now );

		Workbook book = XMLSSUtils.createWorkbook();
		
		// The creation time is set on the workbook properties before the DOM is written, so it is
		// part of the serialized document.
		book.getWorkbookProperties().setCreated( time );
		
		writeToXMLSS( book );
		
		Document doc = XMLUtils.createDocumentBuilder().newDocument();
		   
		// The workbook model is converted into the empty DOM document here; this must happen
		// before the transformer copies the document to the file.
		XMLSpreadSheetDOMWriter.write( doc, book );
		
		DOMSource domSource = new DOMSource( doc );
		StreamResult result = new StreamResult( filename );
		
		// An identity copy of the DOM is streamed to filename; a StreamResult built from a string
		// treats it as a system ID.
		XMLUtils.createCopyTransformer().transform( domSource, result );

	    return ret;

    }
    
    /**
     * @inheritDoc
     */
    public void output(String report, File reportFile) throws IOException {
        // The PrintWriter writes with the platform default character set and truncates any
        // existing file; flush and close complete the write.
        PrintWriter writer = new PrintWriter(new FileOutputStream(reportFile));
        writer.write(report);
        writer.flush();
        writer.close();
    }

    /**
     * レポートのHTMLを生成する。
     *
     * @return レポート
     */
    private String buildHtmlReport() {
        // Builds the page by repeated string concatenation in three blocks: errors, then warnings,
        // then messages. Each block has an h2 with the group's total count, then per key an h3
        // heading and a centered table with one row per entry. Keys whose list is null are
        // skipped. Each heading takes the description from the first entry, so a non-null empty
        // list would make get(0) throw IndexOutOfBoundsException.
        String reportBuffer = "";

        //レポートヘッダの作成
        reportBuffer = reportBuffer + "<html>" + lineSeparator;
        reportBuffer = reportBuffer + "<header>" + lineSeparator;
        reportBuffer = reportBuffer + "<title>";
        reportBuffer = reportBuffer + "EDGAR Manual Validation Result - ";
        // escapeHtml returns null for a null name, and string concatenation then writes the four
        // characters "null".
        reportBuffer = reportBuffer + escapeHtml(this.documentName);
        reportBuffer = reportBuffer + "</title>" + lineSeparator;
        reportBuffer = reportBuffer + "</header>" + lineSeparator;
        reportBuffer = reportBuffer + "<body>" + lineSeparator;
        reportBuffer = reportBuffer + "<h1>EDGAR Manual Validation Result</h1>"  + lineSeparator;
        reportBuffer = reportBuffer + "<h3>";
        reportBuffer = reportBuffer + "Document: " + escapeHtml(this.documentName);
        reportBuffer = reportBuffer + "</h3>" + lineSeparator;

        //エラーリポートの作成
        int errorCnt = this.exceptionList.getErrorCount();
        reportBuffer = reportBuffer + "<h2>";
        // The count comes from getErrorCount, read separately from the per-key lists walked below.
        reportBuffer = reportBuffer + "Error Details " + " Count=" + errorCnt;
        reportBuffer = reportBuffer + "</h2>" + lineSeparator;

        Iterator errorKeySet = this.exceptionList.getErrorKeys();
        while (errorKeySet.hasNext()) {
            String key = (String) errorKeySet.next();
            List errors = this.exceptionList.getErrorExcepitons(key);
            if (errors == null) {
                continue;
            }
            reportBuffer = reportBuffer + "<h3>";
            // Only the first entry's description is used for the whole key, so every entry under
            // one key shares that heading text; size() gives the per-key count shown after it.
            reportBuffer = reportBuffer + escapeHtml(key) + " " + escapeHtml(((EDGARManualValidationException) errors.get(0)).getDescription()) +
                    "   count=" + errors.size();
            reportBuffer = reportBuffer + "</h3>" + lineSeparator;

            reportBuffer = reportBuffer + "<center>";
            reportBuffer = reportBuffer + "<table width='80%'>" + lineSeparator;


            // Reset for each key, so every table starts on the tinted colour.
            boolean alternate = false;
            for (int i = 0; i < errors.size(); i++) {
                EDGARManualValidationException error = (EDGARManualValidationException) errors.get(i);
                // alternate flips before the test, so for i=0 it is true and the row is #e0e0ff,
                // i=1 gives white, and i=2 is tinted again.
                alternate = !alternate;
                // 偶数行と奇数行で背景色を変える。
                if (alternate) {
                	reportBuffer = reportBuffer + "<tr><td bgcolor='#e0e0ff'>";
                } else {
                    reportBuffer = reportBuffer + "<tr><td bgcolor='#FFFFFF'>";
                }
                // Each cell holds the inherited concatUserMessageAndDefaultMessage result for the
                // entry and its detail, escaped so that markup characters in messages show as
                // text.
                reportBuffer = reportBuffer + escapeHtml(this.concatUserMessageAndDefaultMessage(error, error.getDetail()));
                reportBuffer = reportBuffer + "</td></tr>" + lineSeparator;
            }
            reportBuffer = reportBuffer + "</table>";
            reportBuffer = reportBuffer + "</center>" + lineSeparator;
        }

        //警告リポートの作成
        int warningCnt = this.exceptionList.getWarningCount();
        reportBuffer = reportBuffer + "<h2>";
        reportBuffer = reportBuffer + "Warning Details " + " Count=" + warningCnt;
        reportBuffer = reportBuffer + "</h2>" + lineSeparator;

        Iterator warningKeySet = this.exceptionList.getWarningKeys();
        while (warningKeySet.hasNext()) {
            String key = (String) warningKeySet.next();
            // Same layout as the error block, fed from the warning keys and getWarningExceptions,
            // with the same null skipping and row colours.
            List warnings = this.exceptionList.getWarningExceptions(key);
            if (warnings == null) {
                continue;
            }
            reportBuffer = reportBuffer + "<h3>";
            reportBuffer = reportBuffer + escapeHtml(key) + " " + escapeHtml(((EDGARManualValidationException) warnings.get(0)).getDescription()) +
                    "   count=" + warnings.size();
            reportBuffer = reportBuffer + "</h3>" + lineSeparator;

            reportBuffer = reportBuffer + "<center>";
            reportBuffer = reportBuffer + "<table width='80%'>" + lineSeparator;

            boolean alternate = false;
            for (int i = 0; i < warnings.size(); i++) {
                EDGARManualValidationException warning = (EDGARManualValidationException) warnings.get(i);
                alternate = !alternate;
                // 偶数行と奇数行で背景色を変える。
                if (alternate) {
                	reportBuffer = reportBuffer + "<tr><td bgcolor='#e0e0ff'>";
                } else {
                    reportBuffer = reportBuffer + "<tr><td bgcolor='#FFFFFF'>";
                }
                reportBuffer = reportBuffer + escapeHtml(this.concatUserMessageAndDefaultMessage(warning, warning.getDetail()));
                reportBuffer = reportBuffer + "</td></tr>" + lineSeparator;
            }
            reportBuffer = reportBuffer + "</table>";
            reportBuffer = reportBuffer + "</center>" + lineSeparator;
        }

        //メッセージリポートの作成
        int messageCnt = this.exceptionList.getMessageCount();
        reportBuffer = reportBuffer + "<h2>";
        reportBuffer = reportBuffer + "Message Details " + " Count=" + messageCnt;
        reportBuffer = reportBuffer + "</h2>" + lineSeparator;

        Iterator messageKeySet = this.exceptionList.getMessageKeys();
        while (messageKeySet.hasNext()) {
            String key = (String) messageKeySet.next();
            // Messages use getMessages for the per-key lists and otherwise repeat the error
            // block's headings, row colours and null skipping.
            List messages = this.exceptionList.getMessages(key);
            if (messages == null) {
                continue;
            }
            reportBuffer = reportBuffer + "<h3>";
            reportBuffer = reportBuffer + escapeHtml(key) + " " + escapeHtml(((EDGARManualValidationException) messages.get(0)).getDescription()) +
                    "   count=" + messages.size();
            reportBuffer = reportBuffer + "</h3>" + lineSeparator;

            reportBuffer = reportBuffer + "<center>";
            reportBuffer = reportBuffer + "<table width='80%'>" + lineSeparator;

            boolean alternate = false;
            for (int i = 0; i < messages.size(); i++) {
                EDGARManualValidationException message = (EDGARManualValidationException) messages.get(i);
                alternate = !alternate;
                // 偶数行と奇数行で背景色を変える。
                if (alternate) {
                	reportBuffer = reportBuffer + "<tr><td bgcolor='#e0e0ff'>";
                } else {
                    reportBuffer = reportBuffer + "<tr><td bgcolor='#FFFFFF'>";
                }
                reportBuffer = reportBuffer + escapeHtml(this.concatUserMessageAndDefaultMessage(message, message.getDetail()));
                reportBuffer = reportBuffer + "</td></tr>" + lineSeparator;
            }
            reportBuffer = reportBuffer + "</table>";
            reportBuffer = reportBuffer + "</center>" + lineSeparator;
        }

        //レポートフッタの作成
        reportBuffer = reportBuffer + "</body>" + lineSeparator;
        reportBuffer = reportBuffer + "</html>";

        return reportBuffer;
    }

    private static String escapeHtml(String text) {
        // Null passes through as null rather than an empty string, which callers concatenate as
        // "null".
        if (text == null) {
            return null;
        }
        // The length is only the initial capacity; each escaped character adds up to five more,
        // and the buffer grows as needed.
        StringBuffer buf = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Escapes the five characters that matter in element text and quoted attributes. For
            // example, "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;".
            switch (c) {
                case '&': buf.append("&amp;"); break;
                case '<': buf.append("&lt;"); break;
                case '>': buf.append("&gt;"); break;
                case '"': buf.append("&quot;"); break;
                case '\'': buf.append("&#39;"); break;
                default: buf.append(c);
            }
        }
        return buf.toString();
    }

    /**
     * レポートのテキストを生成する。
     *
     * @return レポート
     */
    private String buildTextReport() {
        // Plain-text layout: per group a banner of equals signs around the count, then per
        // non-null key a dashed box with the key, the first entry's description and the list size,
        // followed by one "    - " line per entry. Nothing is escaped, and a non-null empty list
        // fails at get(0) as in the HTML builder.
        String reportBuffer = "";
        // This local shadows the static field of the same name and reads the same system property,
        // so the output is identical either way.
        final String lineSeparator = System.getProperty("line.separator");

        //エラーリポートの作成
        int errorCnt = this.exceptionList.getErrorCount();
        reportBuffer = reportBuffer +
                "================================================================" + lineSeparator;
        reportBuffer = reportBuffer + "Error Count=" + errorCnt + lineSeparator;
        reportBuffer = reportBuffer +
                "================================================================" + lineSeparator;

        Iterator errorKeySet = this.exceptionList.getErrorKeys();
        while (errorKeySet.hasNext()) {
            String key = (String) errorKeySet.next();
            List errors = this.exceptionList.getErrorExcepitons(key);
            if (errors == null) {
                continue;
            }
            reportBuffer = reportBuffer +
                    "  ----------------------------------------------------" + lineSeparator;
            // Key, description and count each sit on their own line indented by two spaces, and
            // the entries below are indented by four.
            reportBuffer = reportBuffer + "  " + key + lineSeparator;
            reportBuffer = reportBuffer +
            		"  " + ((EDGARManualValidationException) errors.get(0)).getDescription() + lineSeparator;
            reportBuffer = reportBuffer + "  count=" + errors.size() + lineSeparator;
            reportBuffer = reportBuffer +
                    "  ----------------------------------------------------" + lineSeparator;

            for (int i = 0; i < errors.size(); i++) {
            	EDGARManualValidationException error = (EDGARManualValidationException) errors.get(i);
                reportBuffer = reportBuffer + "    - " +
                		this.concatUserMessageAndDefaultMessage(error, error.getDetail()) + lineSeparator;
            }
        }

        //警告リポートの作成
        int warningCnt = this.exceptionList.getWarningCount();
        reportBuffer = reportBuffer +
                "================================================================" + lineSeparator;
        reportBuffer = reportBuffer + "Warning Count=" + warningCnt + lineSeparator;
        reportBuffer = reportBuffer +
                "================================================================" + lineSeparator;

        // Warnings follow errors in the same text layout, with their own banner and the count from
        // getWarningCount.
        Iterator warningKeySet = this.exceptionList.getWarningKeys();
        while (warningKeySet.hasNext()) {
            String key = (String) warningKeySet.next();
            List warnings = this.exceptionList.getWarningExceptions(key);
            if (warnings == null) {
                continue;
            }
            reportBuffer = reportBuffer +
                    "  ----------------------------------------------------" + lineSeparator;
            reportBuffer = reportBuffer + "  " + key + lineSeparator;
            reportBuffer = reportBuffer +
            		"  " + ((EDGARManualValidationException) warnings.get(0)).getDescription() + lineSeparator;
            reportBuffer = reportBuffer + "  count=" + warnings.size() + lineSeparator;
            reportBuffer = reportBuffer +
                    "  ----------------------------------------------------" + lineSeparator;

            for (int i = 0; i < warnings.size(); i++) {
                EDGARManualValidationException warning = (EDGARManualValidationException) warnings.get(i);
                reportBuffer = reportBuffer + "    - " +
                		this.concatUserMessageAndDefaultMessage(warning, warning.getDetail()) + lineSeparator;
            }
        }

        //メッセージリポートの作成
        int messageCnt = this.exceptionList.getMessageCount();
        reportBuffer = reportBuffer +
                "================================================================" + lineSeparator;
        reportBuffer = reportBuffer + "Message Count=" + messageCnt + lineSeparator;
        reportBuffer = reportBuffer +
                "================================================================" + lineSeparator;

        // Messages come last, keyed by getMessageKeys and fetched through getMessages.
        Iterator messageKeySet = this.exceptionList.getMessageKeys();
        while (messageKeySet.hasNext()) {
            String key = (String) messageKeySet.next();
            List messages = this.exceptionList.getMessages(key);
            if (messages == null) {
                continue;
            }
            reportBuffer = reportBuffer +
                    "  ----------------------------------------------------" + lineSeparator;
            reportBuffer = reportBuffer + "  " + key + lineSeparator;
            reportBuffer = reportBuffer +
            		"  " + ((EDGARManualValidationException) messages.get(0)).getDescription() + lineSeparator;
            reportBuffer = reportBuffer + "  count=" + messages.size() + lineSeparator;
            reportBuffer = reportBuffer +
                    "  ----------------------------------------------------" + lineSeparator;

            for (int i = 0; i < messages.size(); i++) {
                EDGARManualValidationException message = (EDGARManualValidationException) messages.get(i);
                reportBuffer = reportBuffer + "    - " +
                		this.concatUserMessageAndDefaultMessage(message, message.getDetail()) + lineSeparator;
            }
        }

        return reportBuffer;
    }
    
    private String buildCsvReport() {
    	// No header row is written; each entry becomes one CSV record of four fields: the group
    	// name, the key, the entry's own description and the combined message. Unlike the other
    	// builders, the description is taken per entry rather than from the first one, and empty
    	// lists simply add nothing.
    	String reportBuffer = "";
    	final String lineSeparator = System.getProperty( "line.separator" );

    	//検証エラーのリストを走査
        Iterator errorKeySet = this.exceptionList.getErrorKeys();
        while( errorKeySet.hasNext() ) {
        	String key = ( String )errorKeySet.next();
            List errors = this.exceptionList.getErrorExcepitons( key );
            if( errors != null ) {
            	for( int i = 0; i < errors.size(); i++ ){
                	EDGARManualValidationException error = ( EDGARManualValidationException )errors.get( i );
                	String[] reportLine = {"error", key, error.getDescription(), this.concatUserMessageAndDefaultMessage(error, error.getDetail())};
                	// escapeCSVLine is handed the platform line separator for the record ending;
                	// for an error under key K the fields are "error", K, the description and the
                	// message.
                	reportBuffer = reportBuffer + CSVUtils.escapeCSVLine( reportLine, lineSeparator );
                }
            }
        }

        //検証警告のリストを走査
        Iterator warningKeySet = this.exceptionList.getWarningKeys();
        // Warning records carry the literal "warning" in the first field and follow all error
        // records.
        while( warningKeySet.hasNext() ) {
        	String key = ( String )warningKeySet.next();
            List warnings = this.exceptionList.getWarningExceptions( key );
            if( warnings != null) {
            	for( int i = 0; i < warnings.size(); i++ ){
                	EDGARManualValidationException warning = ( EDGARManualValidationException )warnings.get( i );
                	String[] reportLine = {"warning", key, warning.getDescription(), this.concatUserMessageAndDefaultMessage(warning, warning.getDetail())};
                	reportBuffer = reportBuffer + CSVUtils.escapeCSVLine( reportLine, lineSeparator );
                }
            }
       }
        
        //検証メッセージのリストを走査
        Iterator messageKeySet = this.exceptionList.getMessageKeys();
        // Message records come last, tagged "message".
        while( messageKeySet.hasNext() ) {
        	String key = ( String )messageKeySet.next();
            List messages = this.exceptionList.getMessages( key );
            if( messages != null ) {
            	for( int i = 0; i < messages.size(); i++ ){
                	EDGARManualValidationException message = ( EDGARManualValidationException )messages.get( i );
                	String[] reportLine = {"message", key, message.getDescription(), this.concatUserMessageAndDefaultMessage(message, message.getDetail())};
                	reportBuffer = reportBuffer + CSVUtils.escapeCSVLine( reportLine, lineSeparator );
                }
            }
        }

    	return reportBuffer;
    }
    
    /**
     * Builds a one-column sheet named EDGAR_Manual: a title line and a document line, then for
     * each group a two-row title block with its own style pair and the group total, then per key
     * three section rows (key, first description, count) and one row per entry. One empty line
     * separates the groups, and the section summary sheet is added at the end.
     */
    private void addDetailSheet( Workbook wb ) {

        Worksheet sheet = new Worksheet();
    	sheet.setName("EDGAR_Manual");

    	// The sheet is added to the workbook before it is filled, and its table is then filled in
    	// place through getTable.
    	wb.getWorksheets().add( sheet );

    	Table table = sheet.getTable();
    	table.setDefaultRowHeight(null);
    	
        XMLSSUtils.putSingleColumnSheetColumnInfo(table);

        // Excel List Title Area
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE, "EDGAR Manual Validation Result Details", table);
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE, "Document: " + this.documentName, table);

        // Error Title Area
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE, "Error Details", table);
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE, "Count=" + this.exceptionList.getErrorCount(), table);

        Iterator errorKeySet = this.exceptionList.getErrorKeys();
        while (errorKeySet.hasNext()) {
            String key = (String) errorKeySet.next();
            List errors = this.exceptionList.getErrorExcepitons(key);
            // Null lists are skipped; a non-null empty list would fail on get(0) just below.
            if (errors == null) continue;

            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((EDGARManualValidationException) errors.get(0)).getDescription(), table);
            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + errors.size(), table);

            // The style restarts at ODD for each key, so the first entry of every key gets the
            // same style.
            Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            for (int i = 0; i < errors.size(); i++) {
                EDGARManualValidationException error = (EDGARManualValidationException) errors.get(i);
                XMLSSUtils.putSingleColumnLine(style, this.concatUserMessageAndDefaultMessage(error, error.getDetail()), table);
                // The identity comparison toggles between the two shared style constants; with
                // three entries the styles are ODD, EVEN, ODD.
                if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                else style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            }
        }


        // Warning Title Area
        XMLSSUtils.addEmptyLines(table, 1);
        
        // Warnings follow one blank row with their own title style pair and the getWarningCount
        // total, and repeat the per-key layout used for errors.
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE, "Warning Details", table);
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE, "Count=" + this.exceptionList.getWarningCount(), table);

        Iterator warningKeySet = this.exceptionList.getWarningKeys();
        while (warningKeySet.hasNext()) {
            String key = (String) warningKeySet.next();
            List warnings = this.exceptionList.getWarningExceptions(key);
            if (warnings == null) continue;

            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((EDGARManualValidationException) warnings.get(0)).getDescription(), table);
            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + warnings.size(), table);

            Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            for (int i = 0; i < warnings.size(); i++) {
                EDGARManualValidationException warning = (EDGARManualValidationException) warnings.get(i);
                XMLSSUtils.putSingleColumnLine(style, this.concatUserMessageAndDefaultMessage(warning, warning.getDetail()), table);
                if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                else style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            }
        }

        // Message Title Area
        XMLSSUtils.addEmptyLines(table, 1);
        
        // Messages follow one more blank row, with the total from getMessageCount.
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE, "Message Details", table);
        XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE, "Count=" + this.exceptionList.getMessageCount(), table);

        Iterator messageKeySet = this.exceptionList.getMessageKeys();
        while (messageKeySet.hasNext()) {
            String key = (String) messageKeySet.next();
            List messages = this.exceptionList.getMessages(key);
            if (messages == null) continue;

            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP, key, table);
            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID, ((EDGARManualValidationException) messages.get(0)).getDescription(), table);
            XMLSSUtils.putSingleColumnLine(XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM, "count=" + messages.size(), table);

            Style style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            for (int i = 0; i < messages.size(); i++) {
                EDGARManualValidationException message = (EDGARManualValidationException) messages.get(i);
                XMLSSUtils.putSingleColumnLine(style, this.concatUserMessageAndDefaultMessage(message, message.getDetail()), table);
                if (style == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                else style = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
            }
        }

        
        // Called last, so when the section sheet is added it comes after the detail sheet in the
        // workbook's sheet list.
        addSectionSheet(exceptionList, wb);
    
    }

   /**
    * Builds the EDGAR_Manual_Sections summary: a header row of five columns, one row per section
    * info in array order, and a Total row. Auto sections show numeric warning and error counts
    * looked up under their section key; other sections show a warning count only when warnings
    * exist and "-" otherwise. Only auto sections feed the totals. errList is the same list held in
    * the field.
    */
   private void addSectionSheet( EDGARManualValidationExceptionList errList, Workbook wb ) {
	   
	    if ( this.sectionInfos == null ) {
	    	return;
	    }
	   
	   	// The three Constants styles are registered in the workbook style table under their IDs,
	   	// since the header row and column settings below refer to them.
	   	StyleTable styleTable = wb.getStyles();

	   	styleTable.putStyle(Constants.STYLE_BORDER_CELL.getID() , Constants.STYLE_BORDER_CELL);
        styleTable.putStyle(Constants.STYLE_NOBORDER_CELL.getID() , Constants.STYLE_NOBORDER_CELL);
        styleTable.putStyle(Constants.STYLE_COLUMN_HEAD.getID() , Constants.STYLE_COLUMN_HEAD);
	   
        Worksheet sheet = new Worksheet();

        wb.getWorksheets().add( sheet );
        
        sheet.setName("EDGAR_Manual_Sections");

 		Table table = sheet.getTable();

 		table.setDefaultRowHeight( null );

        // The header row is typed String in every cell; after it the table holds one row, which
        // the parity checks below rely on.
        XMLSpreadSheetDataManager.addRow(
        		new Style[] {
        				Constants.STYLE_COLUMN_HEAD,
        				Constants.STYLE_COLUMN_HEAD,
        				Constants.STYLE_COLUMN_HEAD,
        				Constants.STYLE_COLUMN_HEAD,
        				Constants.STYLE_COLUMN_HEAD },
        		new String[] { "Section", "Title", "Approach", "Warnings", "Errors" },
        		"String",
        		table);

        // The column entries 60, 400, 65, 65 and 65 line up with the Section, Title, Approach,
        // Warnings and Errors headings.
        XMLSpreadSheetDataManager.addColumn(
        		new Style[] {
        				Constants.STYLE_NOBORDER_CELL,
        				Constants.STYLE_NOBORDER_CELL,
        				Constants.STYLE_NOBORDER_CELL,
        				Constants.STYLE_NOBORDER_CELL,
        				Constants.STYLE_NOBORDER_CELL },
        		new String[] { "60", "400", "65", "65", "65" },
        		table);

        WorksheetOptions options = sheet.getWorksheetOptions();
        // Split positions of 1 in both directions match the single header row and the first
        // column.
        options.setSplitVertical(1);
        options.setSplitHorizontal(1);

        // The auto filter spans row 1 from column 1 to column 5, exactly the five header cells.
        sheet.createAutoFilter().setWindowLocation( 1, 1, 1, 5 );
        
        // These style arrays are shared across rows, and entries 3 and 4 are overwritten per row
        // below, so every branch must set both before addRow; the first three entries never
        // change.
        Style[] oddLine = new Style[] {
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT
        };
        
        Style[] evenLine = new Style[] {
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT,
        		XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT
        };

        // Cell types: typeLine for a section whose two count cells both hold "-", numLine when
        // both counts are numbers, and warnLine when only the warning count is a number and the
        // error cell holds "-".
        String[] typeLine = new String[] {
        		"String",
        		"String",
        		"String",
        		"String",
        		"String"
        };
        
        String[] numLine = new String[] {
        		"String",
        		"String",
        		"String",
        		"Number",
        		"Number"
        };
        
        String[] warnLine = new String[] {
        		"String",
        		"String",
        		"String",
        		"Number",
        		"String"
        };
        
        // One value array is refilled for every row; each path below assigns all five entries
        // before addRow, so no value carries over from a previous section.
        String[] value = new String[oddLine.length];

        List warnings;
        List errors;
        
        // Running sums over auto sections only.
        int totalWarnings = 0;
        int totalErrors = 0;

        for (int counter = 0; counter < this.sectionInfos.length; counter++) {
        	
        	Style[] line;
        	
        	// After the header the row count is 1, so the first data row gets oddLine; once it is
        	// added the count is 2 and the next row uses evenLine, which alternates the styles
        	// across sections.
        	if ( table.getRows().size() % 2 == 1 ) {
        		line = oddLine;
        	} else {
        		line = evenLine;
        	}

            EDGARManualValidationSectionInfo sectionInfo = this.sectionInfos[counter];

            int warnCount;
            int errorCount;
            
            // Section, title text and approach fill the first three columns in every case.
            value[0] = sectionInfo.getSection();
            value[1] = sectionInfo.getText();
            value[2] = sectionInfo.getApproach();

            String[] type;
            
            // For an auto section both counts come from the lists under the section key, and a key
            // with no list counts as 0. Example: 2 warnings and no error list give Warnings 2,
            // Errors 0, and add 2 to totalWarnings.
            if ( sectionInfo.isAuto() ) {
        		type = numLine;
            	warnings = errList.getWarningExceptions( sectionInfo.getSection() );
            	errors = errList.getErrorExcepitons( sectionInfo.getSection() );
            	
            	warnCount = (warnings != null ? warnings.size() : 0);
            	errorCount = (errors != null ? errors.size() : 0);
            	
            	totalWarnings+= warnCount;
            	totalErrors+= errorCount;
            	
            	value[3] = String.valueOf(warnCount);
            	value[4] = String.valueOf(errorCount);
            	
            	// This parity test matches the one that chose line, so both count cells
            	// right-align in the same odd or even style.
            	if ( table.getRows().size() % 2 == 1 ) {
            		line[3] = line[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
            	} else {
            		line[3] = line[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
            	}
            	
            } else {
            	
            	// Both count cells start centered for the "-" placeholders; line[3] may be
            	// switched to right alignment below.
            	if ( table.getRows().size() % 2 == 1 ) {
            		line[3] = line[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER;
            	} else {
            		line[3] = line[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER;
            	}
            	
            	type = typeLine;
            	warnings = errList.getWarningExceptions( sectionInfo.getSection() );
            	
            	// Only warnings are looked up for a non-auto section; its errors are never counted
            	// and its Errors cell is always "-". Warnings shown here are not added to
            	// totalWarnings.
            	if ( warnings != null && warnings.size() > 0 ) {
            		type = warnLine;
            		
                	warnCount = warnings.size();
                	value[3] = String.valueOf(warnCount);
                	
            		if ( table.getRows().size() % 2 == 1 ) {
                		line[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
                	} else {
                		line[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
                	}
            		
            	} else {
            		// With no warnings, typeLine keeps both placeholder cells typed String.
            		value[3] = "-";
            	}

            	value[4] = "-";

            }
            
            // Section rows get auto-fit height; the Total row below does not.
            XMLSpreadSheetDataManager.addRow(
                line,
                value,
                type,
                table ).setAutoFitHeight( "1" );
        }
        
        // The Total row leaves title and approach as empty strings and puts the auto-only sums in
        // the count columns. Example: an auto section with 1 warning and 2 errors plus a non-auto
        // section with 3 warnings gives totals of 1 and 2.
        value[0] = "Total";
        value[1] = "";
        value[2] = "";
    	value[3] = String.valueOf( totalWarnings );
    	value[4] = String.valueOf( totalErrors );

    	Style[] totalLine;
    	
    	// totalLine is the same shared array as oddLine or evenLine, chosen by the same parity
    	// rule, with both count cells reset to right alignment.
    	if ( table.getRows().size() % 2 == 1 ) {
    		totalLine = oddLine;
    		totalLine[3] = totalLine[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
    	} else {
    		totalLine = evenLine;
    		totalLine[3] = totalLine[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
    	}
        
        // numLine types the two sums as numbers, while the first three cells stay String.
        XMLSpreadSheetDataManager.addRow(
                totalLine,
                value,
                numLine,
                table );
        
   }
   
}

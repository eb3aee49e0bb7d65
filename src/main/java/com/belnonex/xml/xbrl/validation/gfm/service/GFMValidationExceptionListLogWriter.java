/*
 * Turns one GFMValidationExceptionList, which holds error, warning and message entries keyed by
 * section number, into a report as plain text, CSV, an HTML page or XMLSS spreadsheet sheets. Each
 * public writer calls a private formatter that walks the three key iterators in the same order
 * (errors, then warnings, then messages) and renders every entry row through the inherited
 * concatUserMessageAndDefaultMessage, so all formats show the same message text. Text, CSV and
 * HTML are first built as one String, then handed to output for a GFM-named file or written to a
 * caller's writer. The XMLSS path fills a Workbook model with a GFM detail sheet and, when section
 * information was given, a GFM_Sections summary sheet, and createXMLSSReport serialises that model
 * through a DOM into a file. Apart from what the parent keeps, the only state is the three
 * constructor arguments, which every formatter reads afresh on each call.
 */
package com.belnonex.xml.xbrl.validation.gfm.service;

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
import com.belnonex.xml.xbrl.validation.gfm.GFMValidationException;
import com.belnonex.xml.xbrl.validation.gfm.impl.GFMValidationSectionInfo;
import com.belnonex.xml.xbrl.validation.gfm.plugin.gui.GFMValidationExceptionList;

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
 * Renders one GFM validation result as text, CSV, HTML or XMLSS workbook sheets. Every format
 * lists errors, then warnings, then messages, grouped by section number.
 */
public class GFMValidationExceptionListLogWriter extends AbstractLogWriter implements ReportCreationEventHandler {

    /**
     * Read once when the class loads, and used for every line break in the text, CSV and HTML
     * output, so the line endings of each generated file follow the platform that runs the report.
     */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Base name shared by the files GFM.txt, GFM.csv and GFM.html and by the workbook sheets GFM
     * and GFM_Sections.
     */
    private static final String LOG_FILE_BODY_GFM = "GFM";

    /**
     * Page name under which writeToHTML registers GFM.html with the frame info.
     */
    private static final String LOG_NAME_GFM = "gfm";

    /**
     * Identifier of the checked document, shown in the HTML title and h3 heading and in the
     * workbook sub-title; a null value appears there as the text null.
     */
    private String testedSysid;

    /**
     * Source of every count and entry list; nothing is cached, so each output reflects the list's
     * contents at the moment it is formatted.
     */
    private GFMValidationExceptionList secExceptionList;

    /**
     * Section catalogue for the summary sheet, one row per element in array order; only the XMLS
     * path reads it.
     */
    private GFMValidationSectionInfo[] allSections;

    /**
     * コンストラクタ
     * @param testedSysid 対象SYSID
     * @param allSections すべてのセクション情報
     * @param secExceptionList セクション全体の例外一覧
     * @param messageMapper メッセージマッパー
     */
    public GFMValidationExceptionListLogWriter(String testedSysid, GFMValidationSectionInfo[] allSections, GFMValidationExceptionList secExceptionList, ExceptionMessageMapper messageMapper) {
        // Keeps the given references as they are; secExceptionList must not be null for any
        // writer. allSections may be null, which only suppresses the section sheet.
        super(messageMapper);
        this.testedSysid = testedSysid;
        this.secExceptionList = secExceptionList;
        this.allSections = allSections;
    }

    /**
     * テキスト出力
     * @param tmpdir 出力先ディレクトリ
     * @throws IOException
     */
    public void writeToText(String tmpdir) throws IOException {

        // The output file is always tmpdir/GFM.txt, replacing any earlier log.
        File file = new File(tmpdir, LOG_FILE_BODY_GFM + ".txt");
        // formatExceptionListToText builds the whole log before output opens the file, so an
        // exception while formatting leaves any existing GFM.txt as it was.
        output(formatExceptionListToText(), file);
    }

    /**
     * テキスト出力
     * @param out 出力先
     * @throws IOException
     */
    public void writeToText(OutputStreamWriter out) throws IOException {
        // Only writes the text; flushing and closing stay with the caller, and the writer's own
        // charset decides the bytes that result.
        out.write(formatExceptionListToText());
    }

    /**
     * CSV出力
     * @param tmpdir 出力先ディレクトリ
     * @throws IOException
     */
    public void writeToCSV(String tmpdir) throws IOException {

        // The output file is always tmpdir/GFM.csv, replacing any earlier log.
        File file = new File(tmpdir, LOG_FILE_BODY_GFM + ".csv");
        // As with the text log, the complete CSV string exists before the file is opened, so a
        // formatting failure does not truncate an earlier GFM.csv.
        output(formatExceptionListToCSV(), file);
    }

    /**
     * Writes the CSV text to a caller-supplied writer. The caller owns flushing and closing it.
     */
    public void writeToCSV(OutputStreamWriter out) throws IOException {

        out.write(formatExceptionListToCSV());
    }

    /**
     * HTML出力
     * @param tmpdir 出力先ディレクトリ
     * @param frameInfo ページを登録するフレーム情報
     * @throws IOException
     */
    public void writeToHTML(String tmpdir, HTMLFrameInfo frameInfo) throws IOException {

        String htmlFile;

        htmlFile = LOG_FILE_BODY_GFM + ".html";
        // The page is registered with the frame under the name "gfm" before the file is written.
        // This happens even if writing GFM.html then fails.
        frameInfo.addPage(LOG_NAME_GFM, htmlFile);

        File file = new File(tmpdir, htmlFile);
        // The page file name is the same one passed to addPage just above, so the frame entry and
        // the written file always match.
        output(formatExceptionListToHTML(), file);
    }

    /**
     * EXCEL出力
     * @param workbook
     */
    public void writeToXMLSS(Workbook workbook) {

        // Writes into the caller's workbook: the GFM detail sheet goes in first and the
        // GFM_Sections summary sheet, when allSections is set, after it.
        formatExceptionListToWorkBook(workbook);
    }

    /**
     * XML形式のレポートを作成する
     * @param targetfile
     * @return 常にtrue
     * @throws TransformerException
     * @throws IOException
     */
    public boolean createXMLSSReport(String targetfile) throws TransformerException, IOException {

        //Excel（XMLSS形式）出力
        File outputdir = new File(targetfile).getParentFile();
        // Creates any missing parent directories so the transformer can open targetfile.
        if (outputdir != null && !outputdir.exists()) {
            outputdir.mkdirs();
        }

        // The creation time is the local time of this call, taken once; the pattern uses hyphens
        // rather than colons between hours, minutes and seconds, and the value only goes into the
        // workbook properties.
        Date date = new Date();

        //作成日時
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH-mm-ss");
        String created = sdf.format(date);

        //ワークブック作成
        Workbook workbook = XMLSSUtils.createWorkbook();
        // Set before any sheet is added, so the property is in place whatever writeToXMLSS does
        // afterwards.
        workbook.getWorkbookProperties().setCreated(created);

        //データ書き込み
        writeToXMLSS(workbook);

        //DOMに書き込み
        Document doc = XMLUtils.createDocumentBuilder().newDocument();
        // XMLSpreadSheetDOMWriter turns the filled model into DOM nodes of the new document; the
        // copy transformer then serialises that DOM unchanged to targetfile, which StreamResult
        // takes as a system identifier.
        XMLSpreadSheetDOMWriter.write(doc, workbook);

        //ファイル書き込み
        XMLUtils.createCopyTransformer().transform(new DOMSource(doc), new StreamResult(targetfile));

        // Every failure surfaces as an exception, so the method never returns false.
        return true;
    }

    /**
     * 文字列をファイルに書き込む
     * @param text ログ文字列
     * @param outputFile 出力先ファイル
     * @throws IOException ファイルが作成できない場合
     */
    public void output(String text, File outputFile) throws IOException {

        //ファイルに書き込み
        PrintWriter htmlWriter = new PrintWriter(new FileOutputStream(outputFile));
        // The PrintWriter built just above encodes characters with the platform default charset,
        // and creating its FileOutputStream has already created the file or emptied an existing
        // one of the same name.
        htmlWriter.write(text);
        htmlWriter.flush();
        htmlWriter.close();
    }

    /**
     * HTML特殊文字を実体参照に変換する
     * @param s 文字列
     * @return 変換後の文字列
     */
    private static String escapeHTML(String s) {
        // Null in gives null out rather than an empty string, which is why the HTML concatenations
        // can show the word null.
        if (s == null) {
            return null;
        }
        // The input length is only a starting capacity; each replaced character adds between three
        // and five more, from &gt; up to &quot;.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Each of the five HTML special characters becomes an entity and every other character
            // is copied as it is, so a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;; because & is
            // replaced too, text that already holds &lt; comes out as &amp;lt;.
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
     * @param sectionNum セクション番号
     * @return エラーがあれば"ERROR"、なければ"OK"
     */
    private String getResultFromErrorList(String sectionNum) {

        String errCountCol = "-";
        // Only the error list of the given section decides the result; warnings and messages never
        // affect it. A missing or empty list gives OK and any other list gives ERROR, so one of
        // the two branches always replaces the initial dash.
        List errorList = secExceptionList.getErrorExcepitons(sectionNum);
        if (errorList == null || errorList.size() == 0) {
            errCountCol = "OK";
        } else {
            if (errorList.size() > 0) {
                errCountCol = "ERROR";
            }
        }

        return errCountCol;
    }

    /**
     * Exceptionリストを HTML 文字列に整形する
     * @return HTML文字列
     */
    private String formatExceptionListToHTML() {

        // The page is assembled in memory by repeated String concatenation and returned whole;
        // nothing reaches a file until output runs.
        String text = "";
        text += "<html>" + LINE_SEPARATOR;
        text += "<header>" + LINE_SEPARATOR;
        // escapeHTML returns null for null input, and string concatenation then writes the literal
        // text "null".
        text += "<title>" + "Global Filing Manual Validation Result - " + escapeHTML(testedSysid) + "</title>" + LINE_SEPARATOR;
        text += "</header>" + LINE_SEPARATOR;
        text += "<body>" + LINE_SEPARATOR;

        text += "<h1>Global Filing Manual Validation Result</h1>" + LINE_SEPARATOR;
        text += "<h3>Document: " + escapeHTML(this.testedSysid) + "</h3>" + LINE_SEPARATOR;

        //error
        int errorCount = secExceptionList.getErrorCount();
        // The h2 count is the list's own total from getErrorCount, while each h3 count is the size
        // of one section's list; the two are obtained independently and are not added up here.
        text += "<h2>" + "Error Details " + " Count=" + errorCount + "</h2>" + LINE_SEPARATOR;

        // Sections appear in the order the key iterator returns them; a key whose lookup gives
        // null is skipped with no heading and no table.
        Iterator itrError = secExceptionList.getErrorKeys();
        while (itrError.hasNext()) {
            String locationSectionNum = (String) itrError.next();

            List errorExceptionList = secExceptionList.getErrorExcepitons(locationSectionNum);
            if (errorExceptionList != null) {
                // The group heading takes its description from the first entry only. A non-null
                // but empty list would make get(0) throw here.
                text += "<h3>" + escapeHTML(locationSectionNum) + " " + escapeHTML(((GFMValidationException) errorExceptionList.get(0)).getDescription()) + "   count=" + errorExceptionList.size() + "</h3>" + LINE_SEPARATOR;
                // Each section gets its own centred table at 80% of the page width, holding one
                // single-cell row per entry.
                text += "<center><table width='80%'>" + LINE_SEPARATOR;
                boolean pickup = false;
                for (int i = 0; i < errorExceptionList.size(); i++) {
                    // The row text comes from concatUserMessageAndDefaultMessage, given the entry
                    // and its detail; the section description appears only once, in the group
                    // heading.
                    GFMValidationException GFMExpception = (GFMValidationException) errorExceptionList.get(i);

                    // The stripe restarts for each section, so the first row of every table is
                    // shaded #e0e0ff and the following rows alternate with white.
                    pickup = !pickup;
                    if (pickup) {
                        text += "<tr><td bgcolor='#e0e0ff'>";
                    } else {
                        text += "<tr><td bgcolor='#FFFFFF'>";
                    }
                    // Message text is escaped, so characters such as < in validation details show
                    // as text rather than markup.
                    text += escapeHTML(concatUserMessageAndDefaultMessage(GFMExpception, GFMExpception.getDetail()));
                    text += "</td></tr>" + LINE_SEPARATOR;
                }
                text += "</table></center>" + LINE_SEPARATOR;
            }
        }

        //warning
        int warningCount = secExceptionList.getWarningCount();
        text += "<h2>" + "Warning Details " + " Count=" + warningCount + "</h2>" + LINE_SEPARATOR;

        // Warnings repeat the error layout, taking their lists from getWarningExceptions; the
        // heading again reads get(0), so the same empty-list rule holds.
        Iterator itrWarning = secExceptionList.getWarningKeys();
        while (itrWarning.hasNext()) {
            String locationSectionNum = (String) itrWarning.next();

            List warningExceptionList = secExceptionList.getWarningExceptions(locationSectionNum);
            if (warningExceptionList != null) {
                text += "<h3>" + escapeHTML(locationSectionNum) + " " + escapeHTML(((GFMValidationException) warningExceptionList.get(0)).getDescription()) + "   count=" + warningExceptionList.size() + "</h3>" + LINE_SEPARATOR;
                text += "<center><table width='80%'>" + LINE_SEPARATOR;
                // The stripe flag is declared inside the section block, so the shading of one
                // table never depends on how many rows the previous section had.
                boolean pickup = false;
                for (int i = 0; i < warningExceptionList.size(); i++) {
                    GFMValidationException expection = (GFMValidationException) warningExceptionList.get(i);

                    pickup = !pickup;
                    if (pickup) {
                        text += "<tr><td bgcolor='#e0e0ff'>";
                    } else {
                        text += "<tr><td bgcolor='#FFFFFF'>";
                    }
                    text += escapeHTML(concatUserMessageAndDefaultMessage(expection, expection.getDetail()));
                    text += "</td></tr>" + LINE_SEPARATOR;
                }
                text += "</table></center>" + LINE_SEPARATOR;
            }
        }

        //message
        int messageCount = secExceptionList.getMessageCount();
        text += "<h2>" + "Message Details " + " Count=" + messageCount + "</h2>" + LINE_SEPARATOR;

        // Messages use the third list kind through getMessageKeys and getMessages, with the same
        // heading and striping as errors and warnings.
        Iterator itrMessage = secExceptionList.getMessageKeys();
        while (itrMessage.hasNext()) {
            String locationSectionNum = (String) itrMessage.next();

            List messageExceptionList = secExceptionList.getMessages(locationSectionNum);
            if (messageExceptionList != null) {
                text += "<h3>" + escapeHTML(locationSectionNum) + " " + escapeHTML(((GFMValidationException) messageExceptionList.get(0)).getDescription()) + "   count=" + messageExceptionList.size() + "</h3>" + LINE_SEPARATOR;
                text += "<center><table width='80%'>" + LINE_SEPARATOR;
                boolean pickup = false;
                for (int i = 0; i < messageExceptionList.size(); i++) {
                    GFMValidationException expection = (GFMValidationException) messageExceptionList.get(i);

                    pickup = !pickup;
                    if (pickup) {
                        text += "<tr><td bgcolor='#e0e0ff'>";
                    } else {
                        text += "<tr><td bgcolor='#FFFFFF'>";
                    }
                    text += escapeHTML(concatUserMessageAndDefaultMessage(expection, expection.getDetail()));
                    text += "</td></tr>" + LINE_SEPARATOR;
                }
                text += "</table></center>" + LINE_SEPARATOR;
            }
        }

        // The closing tags end the page without a trailing line separator.
        text += "</body>" + LINE_SEPARATOR;
        text += "</html>";

        return text;
    }

    /**
     * Builds the plain-text log in the same group order as the HTML. Each section block shows its
     * number, the first entry's description and its count, followed by one "- " line per entry.
     */
    private String formatExceptionListToText() {

        String text = "";

        //error
        int errorCount = secExceptionList.getErrorCount();
        // Each group starts with a banner of equals signs around its total, printed even when the
        // count is 0, so the log always holds three banners; section blocks below it are indented
        // two spaces and their entries four.
        text += "================================================================" + LINE_SEPARATOR;
        text += "Error Count=" + errorCount + LINE_SEPARATOR;
        text += "================================================================" + LINE_SEPARATOR;

        Iterator itrError = secExceptionList.getErrorKeys();
        while (itrError.hasNext()) {
            String locationSectionNum = (String) itrError.next();

            List errorExceptionList = secExceptionList.getErrorExcepitons(locationSectionNum);
            if (errorExceptionList != null) {
                text += "  ----------------------------------------------------" + LINE_SEPARATOR;
                // Nothing is escaped in the text log, so section numbers, descriptions and
                // messages appear exactly as returned, and a null shows as the word null. For a
                // section key S holding two errors the block reads: a dashed rule, S, the first
                // entry's description, count=2, another dashed rule, then two lines starting with
                // "    - ".
                text += "  " + locationSectionNum + LINE_SEPARATOR;
                // As in the HTML, a non-null but empty list would make get(0) throw.
                text += "  " + ((GFMValidationException) errorExceptionList.get(0)).getDescription() + LINE_SEPARATOR;
                text += "  count=" + errorExceptionList.size() + LINE_SEPARATOR;
                text += "  ----------------------------------------------------" + LINE_SEPARATOR;
                for (int i = 0; i < errorExceptionList.size(); i++) {
                    GFMValidationException GFMExpection = (GFMValidationException) errorExceptionList.get(i);
                    text += "    - " + concatUserMessageAndDefaultMessage(GFMExpection, GFMExpection.getDetail()) + LINE_SEPARATOR;
                }
            }
        }

        //warning
        int warningCount = secExceptionList.getWarningCount();
        text += "================================================================" + LINE_SEPARATOR;
        text += "Warning Count=" + warningCount + LINE_SEPARATOR;
        text += "================================================================" + LINE_SEPARATOR;

        // Warnings and then messages follow with the same banner and block layout; a kind with no
        // keys prints only its banner and count.
        Iterator itrWarning = secExceptionList.getWarningKeys();
        while (itrWarning.hasNext()) {
            String locationSectionNum = (String) itrWarning.next();

            List warningExceptionList = secExceptionList.getWarningExceptions(locationSectionNum);
            if (warningExceptionList != null) {
                text += "  ----------------------------------------------------" + LINE_SEPARATOR;
                text += "  " + locationSectionNum + LINE_SEPARATOR;
                text += "  " + ((GFMValidationException) warningExceptionList.get(0)).getDescription() + LINE_SEPARATOR;
                text += "  count=" + warningExceptionList.size() + LINE_SEPARATOR;
                text += "  ----------------------------------------------------" + LINE_SEPARATOR;
                for (int i = 0; i < warningExceptionList.size(); i++) {
                    GFMValidationException expection = (GFMValidationException) warningExceptionList.get(i);
                    text += "    - " + concatUserMessageAndDefaultMessage(expection, expection.getDetail()) + LINE_SEPARATOR;
                }
            }
        }

        //message
        int messageCount = secExceptionList.getMessageCount();
        text += "================================================================" + LINE_SEPARATOR;
        text += "Message Count=" + messageCount + LINE_SEPARATOR;
        text += "================================================================" + LINE_SEPARATOR;

        Iterator itrMessage = secExceptionList.getMessageKeys();
        while (itrMessage.hasNext()) {
            String locationSectionNum = (String) itrMessage.next();

            List messageExceptionList = secExceptionList.getMessages(locationSectionNum);
            if (messageExceptionList != null) {
                text += "  ----------------------------------------------------" + LINE_SEPARATOR;
                text += "  " + locationSectionNum + LINE_SEPARATOR;
                text += "  " + ((GFMValidationException) messageExceptionList.get(0)).getDescription() + LINE_SEPARATOR;
                text += "  count=" + messageExceptionList.size() + LINE_SEPARATOR;
                text += "  ----------------------------------------------------" + LINE_SEPARATOR;
                for (int i = 0; i < messageExceptionList.size(); i++) {
                    GFMValidationException e = (GFMValidationException) messageExceptionList.get(i);
                    text += "    - " + concatUserMessageAndDefaultMessage(e, e.getDetail()) + LINE_SEPARATOR;
                }
            }
        }

        return text;
    }

    /**
     * Exceptionリストを CSV 文字列に整形する
     * @return CSV文字列
     */
    private String formatExceptionListToCSV() {

        List errorList;

        // The CSV has no header row and no totals: each line is kind, section number, description
        // and message, with kind one of error, warning or message.
        String text = "";

        // Unlike the text and HTML formats the CSV never reads get(0), so an empty list just adds
        // no lines, and with no entries at all the result is an empty string.
        Iterator itrError = secExceptionList.getErrorKeys();
        while (itrError.hasNext()) {
            String locationSectionNum = (String) itrError.next();
            errorList = secExceptionList.getErrorExcepitons(locationSectionNum);
            if (errorList != null) {
                for (int i = 0; i < errorList.size(); i++) {
                    // The section number and description are repeated on every line, so each line
                    // stands on its own when the file is sorted or filtered.
                    GFMValidationException expection = (GFMValidationException) errorList.get(i);

                    // CSVUtils escapes each field and ends the line with the platform line
                    // separator.
                    text += CSVUtils.escapeCSVLine(new String[] { "error", locationSectionNum, expection.getDescription(), concatUserMessageAndDefaultMessage(expection, expection.getDetail()) }, LINE_SEPARATOR);
                }
            }
        }

        // All warning lines follow all error lines and message lines come last, so the kind column
        // changes at most twice down the file.
        Iterator itrWarning = secExceptionList.getWarningKeys();
        while (itrWarning.hasNext()) {
            String locationSectionNum = (String) itrWarning.next();
            List warningList = secExceptionList.getWarningExceptions(locationSectionNum);
            if (warningList != null) {
                for (int i = 0; i < warningList.size(); i++) {
                    GFMValidationException expection = (GFMValidationException) warningList.get(i);

                    text += CSVUtils.escapeCSVLine(new String[] { "warning", locationSectionNum, expection.getDescription(), concatUserMessageAndDefaultMessage(expection, expection.getDetail()) }, LINE_SEPARATOR);
                }
            }
        }

        Iterator itrMessage = secExceptionList.getMessageKeys();
        while (itrMessage.hasNext()) {
            String locationSectionNum = (String) itrMessage.next();
            List messageList = secExceptionList.getMessages(locationSectionNum);
            if (messageList != null) {
                for (int i = 0; i < messageList.size(); i++) {
                    GFMValidationException expection = (GFMValidationException) messageList.get(i);

                    text += CSVUtils.escapeCSVLine(new String[] { "message", locationSectionNum, expection.getDescription(), concatUserMessageAndDefaultMessage(expection, expection.getDetail()) }, LINE_SEPARATOR);
                }
            }
        }

        return text;
    }

    /**
     * Exceptionリストをワークブックに書き込む
     * @param workbook 書き込み先ワークブック
     */
    private void formatExceptionListToWorkBook(Workbook workbook) {

        Worksheet worksheet;
        Table table;

        // GFMシート
        worksheet = new Worksheet();
        // The summary sheet added later takes its name from the same base, giving GFM_Sections.
        worksheet.setName(LOG_FILE_BODY_GFM);
        // The sheet is added to the workbook first and filled through its table afterwards.
        workbook.getWorksheets().add(worksheet);
        table = worksheet.getTable();
        table.setDefaultRowHeight(null);

        //列設定
        XMLSSUtils.putSingleColumnSheetColumnInfo(table);

        // タイトル行追加
        XMLSSUtils.putSingleColumnLine(
                        XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_TITLE,
                        "Global Filing Manual Validation Result Details",
                        table);
        // After the title and document rows each kind opens with a two-row banner in a TOP_TITLE
        // and BOTTOM_TITLE style pair, RED for errors, ORANGE for warnings and GREEN for messages
        // by their names.
        XMLSSUtils.putSingleColumnLine(
                        XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE,
                        "Document: " + this.testedSysid,
                        table);

        //error
        XMLSSUtils.putSingleColumnLine(
                        XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE,
                        "Error Details",
                        table);
        // The banner count is the list's total from getErrorCount, written as Count= text in a
        // single string cell rather than as a number.
        int errorCount = secExceptionList.getErrorCount();
        XMLSSUtils.putSingleColumnLine(
                        XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE,
                        "Count=" + errorCount,
                        table);

        // Each section block takes three header rows (number, first description, size) in the
        // SECTION_TOP, SECTION_MID and SECTION_BOTTOM styles, then one row per entry; a null list
        // adds nothing, while an empty one fails at get(0).
        Iterator itrError = secExceptionList.getErrorKeys();
        while (itrError.hasNext()) {
            String locationSectionNum = (String) itrError.next();

            List errorExceptionList = secExceptionList.getErrorExcepitons(locationSectionNum);
            if (errorExceptionList != null) {

                //タイトル行
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP,
                                locationSectionNum,
                                table);
                String description = ((GFMValidationException) errorExceptionList.get(0)).getDescription();
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
                                description,
                                table);
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
                                "count=" + errorExceptionList.size(),
                                table);

                // The stripe resets to the odd style at the start of each section, matching the
                // HTML, where each table starts shaded.
                Style ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;

                //指摘事項
                for (int i = 0; i < errorExceptionList.size(); i++) {
                    GFMValidationException expection = (GFMValidationException) errorExceptionList.get(i);

                    XMLSSUtils.putSingleColumnLine(
                                    ruledStyle,
                                    concatUserMessageAndDefaultMessage(expection, expection.getDetail()),
                                    table);

                    //スタイル交互
                    if (ruledStyle == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) {
                        // The identity check works because ruledStyle only ever holds one of the
                        // two shared constants; three entries therefore get ODD, EVEN, ODD.
                        ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                    } else {
                        ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                    }
                }
            }
        }

        //スペース行
        XMLSSUtils.addEmptyLines(table, 1);

        //warning
        XMLSSUtils.putSingleColumnLine(
                        XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE,
                        "Warning Details",
                        table);
        // One blank row separates the error block from the warning banner and another separates
        // warnings from messages; no blank row follows the messages.
        int warningCount = secExceptionList.getWarningCount();
        XMLSSUtils.putSingleColumnLine(
                        XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE,
                        "Count=" + warningCount,
                        table);

        // The warning and message loops repeat the error loop with their own list getters, and
        // each section again restarts the stripe at ODD.
        Iterator itrWarning = secExceptionList.getWarningKeys();
        while (itrWarning.hasNext()) {
            String locationSectionNum = (String) itrWarning.next();

            List warningExceptionList = secExceptionList.getWarningExceptions(locationSectionNum);
            if (warningExceptionList != null) {
                //タイトル行
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP,
                                locationSectionNum,
                                table);
                String description = ((GFMValidationException) warningExceptionList.get(0)).getDescription();
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
                                description,
                                table);
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
                                "count=" + warningExceptionList.size(),
                                table);

                Style ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;

                //指摘事項
                for (int i = 0; i < warningExceptionList.size(); i++) {
                    GFMValidationException expection = (GFMValidationException) warningExceptionList.get(i);

                    XMLSSUtils.putSingleColumnLine(
                                    ruledStyle,
                                    concatUserMessageAndDefaultMessage(expection, expection.getDetail()),
                                    table);

                    //スタイル交互
                    if (ruledStyle == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) {
                        ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                    } else {
                        ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                    }
                }
            }
        }

        //スペース行
        XMLSSUtils.addEmptyLines(table, 1);

        //message
        XMLSSUtils.putSingleColumnLine(
                        XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE,
                        "Message Details",
                        table);
        int messageCount = secExceptionList.getMessageCount();
        XMLSSUtils.putSingleColumnLine(
                        XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE,
                        "Count=" + messageCount,
                        table);

        Iterator itrMessage = secExceptionList.getMessageKeys();
        while (itrMessage.hasNext()) {
            String locationSectionNum = (String) itrMessage.next();

            List messageExceptionList = secExceptionList.getMessages(locationSectionNum);
            if (messageExceptionList != null) {
                //タイトル行
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP,
                                locationSectionNum,
                                table);
                String description = ((GFMValidationException) messageExceptionList.get(0)).getDescription();
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID,
                                description,
                                table);
                XMLSSUtils.putSingleColumnLine(
                                XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM,
                                "count=" + messageExceptionList.size(),
                                table);

                Style ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;

                //指摘事項
                for (int i = 0; i < messageExceptionList.size(); i++) {
                    GFMValidationException expection = (GFMValidationException) messageExceptionList.get(i);

                    XMLSSUtils.putSingleColumnLine(
                                    ruledStyle,
                                    concatUserMessageAndDefaultMessage(expection, expection.getDetail()),
                                    table);

                    //スタイル交互
                    if (ruledStyle == XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD) {
                        ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN;
                    } else {
                        ruledStyle = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD;
                    }
                }
            }
        }

        //セクションシートを付ける
        outputSectionSheet(secExceptionList, workbook);
    }

    /**
     * セクション一覧シートの作成
     * @param exceptions 例外一覧
     * @param workbook 書き込み先ワークブック
     */
    private void outputSectionSheet(GFMValidationExceptionList exceptions, Workbook workbook) {

        //セクション情報がなければ作成しない
        if (allSections == null) { return; }

        // The three Constants styles are put into the workbook's style table under their own IDs
        // before the header row and column settings below use them.
        StyleTable styles = workbook.getStyles();

        //スタイル追加
        styles.putStyle(Constants.STYLE_BORDER_CELL.getID(), Constants.STYLE_BORDER_CELL);
        styles.putStyle(Constants.STYLE_NOBORDER_CELL.getID(), Constants.STYLE_NOBORDER_CELL);
        styles.putStyle(Constants.STYLE_COLUMN_HEAD.getID(), Constants.STYLE_COLUMN_HEAD);

        //ワークシート作成
        Worksheet worksheet = new Worksheet();
        // Added after the GFM sheet, so it comes second in the workbook's sheet list.
        workbook.getWorksheets().add(worksheet);
        worksheet.setName(LOG_FILE_BODY_GFM + "_Sections");

        Table table = worksheet.getTable();
        // Row 1 is the five-column header (Section, Title, Approach, Warnings, Errors) added next,
        // and the column widths after it are passed as strings: 60 for Section, 400 for Title and
        // 65 for each of the rest.
        table.setDefaultRowHeight(null);

        //ヘッダ
        XMLSpreadSheetDataManager.addRow(
                        new Style[] {
                            Constants.STYLE_COLUMN_HEAD,
                            Constants.STYLE_COLUMN_HEAD,
                            Constants.STYLE_COLUMN_HEAD,
                            Constants.STYLE_COLUMN_HEAD,
                            Constants.STYLE_COLUMN_HEAD
                        },
                        new String[] { "Section", "Title", "Approach", "Warnings", "Errors" },
                        "String",
                        table);

        //列設定
        XMLSpreadSheetDataManager.addColumn(
                        new Style[] {
                            Constants.STYLE_NOBORDER_CELL,
                            Constants.STYLE_NOBORDER_CELL,
                            Constants.STYLE_NOBORDER_CELL,
                            Constants.STYLE_NOBORDER_CELL,
                            Constants.STYLE_NOBORDER_CELL
                        },
                        new String[] { "60", "400", "65", "65", "65" },
                        table);

        //ウインドウ分割オプション
        WorksheetOptions worksheetOpts = worksheet.getWorksheetOptions();
        // Splits the window after the first row and the first column, so the header and the
        // Section column stay visible while scrolling.
        worksheetOpts.setSplitVertical(1);
        worksheetOpts.setSplitHorizontal(1);

        //オートフィルタ設定
        worksheet.createAutoFilter().setWindowLocation(1, 1, 1, 5);

        //スタイル設定
        Style[] ruledStyle = { XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER,
                               XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD,
                               XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER,
                               XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT,
                               XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT };
        // Two style sets, one per row parity: ruledStyle uses the ODD styles and incidentStyle the
        // EVEN ones, each with Section and Approach centred, Title plain and both count columns
        // right-aligned until a row changes them.
        Style[] incidentStyle = { XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER,
                                  XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN,
                                  XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER,
                                  XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT,
                                  XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT };
        // Cell types per column: defaultType makes all five cells strings, autoType makes Warnings
        // and Errors numbers, and warningType makes only Warnings a number.
        String[] defaultType = { "String", "String", "String", "String", "String" };
        String[] autoType = { "String", "String", "String", "Number", "Number" };
        String[] warningType = { "String", "String", "String", "Number", "String" };


        // One fields array is filled for each row in turn; every branch sets all five entries
        // before addRow, so no value carries over from the previous section.
        String[] fields = new String[ruledStyle.length];
        // Only automatically checked sections add to these totals; warnings on manual sections
        // show in their own row but never in Total.
        int totalWarnings = 0;
        int totalErrors = 0;
        // These start at -1 but are assigned before every read, inside the auto branch only.
        int warningCount = -1;
        int errorCount = -1;

        //データ
        for (int i = 0; i < allSections.length; i++) {
            //スタイル選択
            Style[] styles2;
            // Row parity decides the stripe. The header row is already in the table, so the first
            // section row sees a size of 1 and takes the odd styles; the stripes then alternate as
            // each row is added.
            if (table.getRows().size() % 2 == 1) {
                styles2 = ruledStyle;
            } else {
                styles2 = incidentStyle;
            }
            String type[];

            //指摘事項リストより
            GFMValidationSectionInfo section = allSections[i];
            // Section, title and approach text come straight from the section info, with no
            // escaping and no default for missing values.
            fields[0] = section.getSection();
            fields[1] = section.getText();
            fields[2] = section.getApproach();

            // Automatically checked sections always show numeric warning and error counts,
            // including 0. Only these counts feed the Total row.
            if (section.isAuto()) {
                //自動検証
                type = autoType;
                // Counts are looked up by the section's own number, so entries under a key that
                // matches no section info never reach this sheet, and a section listed twice in
                // allSections is counted into the totals twice.
                List warningList = exceptions.getWarningExceptions(section.getSection());
                List errorList = exceptions.getErrorExcepitons(section.getSection());

                // A section with no list under its number counts as 0, not "-".
                warningCount = (warningList != null) ? warningList.size() : 0;
                errorCount = (errorList != null) ? errorList.size() : 0;

                // Example: an auto section with a 2-entry warning list and no error list writes 2
                // and 0 as Number cells and raises totalWarnings by 2 and totalErrors by 0.
                totalWarnings += warningCount;
                totalErrors += errorCount;

                fields[3] = String.valueOf(warningCount);
                fields[4] = String.valueOf(errorCount);

                //数値セルのスタイル
                if (table.getRows().size() % 2 == 1) {
                    // ruledStyle and incidentStyle are reused for every row and changed in place.
                    // Every branch must therefore set both entries 3 and 4, or a row inherits the
                    // alignment left by an earlier row of the same parity.
                    styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
                } else {
                    styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
                }
            } else {
                //目視検証：常にエラー数はない
                if (table.getRows().size() % 2 == 1) {
                    // Manual sections centre both count cells by default, since they hold the dash
                    // placeholder unless warnings exist.
                    styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER;
                } else {
                    styles2[3] = styles2[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER;
                }

                type = defaultType;
                List warningList = exceptions.getWarningExceptions(section.getSection());
                if (warningList == null || warningList.size() <= 0) {
                    fields[3] = "-";
                } else {
                    // With warnings present, column 3 becomes a Number cell aligned right, while
                    // column 4 stays a centred "-" string. Together these make up warningType.
                    type = warningType;
                    // Example: a manual section with 3 warnings writes 3 right-aligned as a Number
                    // cell while Errors stays a centred dash string; the 3 is not added to
                    // totalWarnings.
                    fields[3] = String.valueOf(warningList.size());
                    //数値セルのスタイル
                    if (table.getRows().size() % 2 == 1) {
                        styles2[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
                    } else {
                        styles2[3] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
                    }
                }

                // Errors are never looked up for a manual section, so entries in its error list do
                // not show on this sheet.
                fields[4] = "-";
            }

            //行追加、行高さ自動調整
            XMLSpreadSheetDataManager.addRow(styles2, fields, type, table).setAutoFitHeight("1");
        }

        //Total行
        fields[0] = "Total";
        fields[1] = "";
        fields[2] = "";
        // The totals cover only auto sections; one auto section with 2 warnings plus a manual
        // section with 3 gives a Total of 2 warnings.
        fields[3] = String.valueOf(totalWarnings);
        fields[4] = String.valueOf(totalErrors);

        Style[] totalStyle;
        // The Total row continues the stripe using the row count after the last section. It reuses
        // and changes the same arrays as the section rows, which is harmless here because no row
        // follows it.
        if (table.getRows().size() % 2 == 1) {
            totalStyle = ruledStyle;
            totalStyle[3] = totalStyle[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT;
        } else {
            // Example: the header plus three section rows gives a size of 4, so the Total row
            // takes the even incidentStyle set with right-aligned counts.
            totalStyle = incidentStyle;
            totalStyle[3] = totalStyle[4] = XMLSSUtils.STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT;
        }

        // autoType makes both totals Number cells, whatever the type of the last section row.
        XMLSpreadSheetDataManager.addRow(totalStyle, fields, autoType, table);

    }
}

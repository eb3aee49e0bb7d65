/*
 * Turns an XBRL instance into HTML pages without a hand-written report definition. report reads
 * the presentation linkbase, loads the instance, derives document information, and builds a report
 * definition DOM from the first presentation instance entry. It then optionally applies extra
 * table properties from a CSV file, saves the DOM as reportDef.xml, renders one .htm per role,
 * writes the index pages and opens index.htm in a browser. The processors created in the
 * constructor all log to one shared logger, and after each stage a logged error ends the run.
 * Before each return, report writes the collected log to logPath as TSV and clears the logger, so
 * the boolean result only signals success while the details are in the log file.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.app.report.UserProperties;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.res.HTMLReporterMessageCreator;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.SheetWriter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * XBRLインスタンスをHTMLにレポートするreportDef.xmlの設定を省略し自動実行
 * 　＋ ブラウザが利用できる場合は生成されたHTMLを自動的にブラウザで開く
 *
 */
public class NoReportDefConfigHTMLReporter {

    //- Class -------------------------------------------------------------
    /**
     * レポート結果を出力フォルダ上のファイルに解決する
     */
    private static class MyInstanceReportResultResolver
        implements InstanceReportResultResolver {

        /**
         * outputFolder is the folder passed to report; each rendered role is written directly
         * inside it.
         */
        MyInstanceReportResultResolver(String outputFolder) {
            this.outputFolder = outputFolder;
        }

        //-----------------------------------------------------------------
        //
        // API
        //
        //-----------------------------------------------------------------
        /*
         *  レポート出力先
         */
        public Result resolveReportResult(Instance instance,
                                          String roleURI,
                                          UserProperties properties) {
          // The role URI is used unchanged as the file name, so folder "out" and role "r1" give
          // "out" + separator + "r1.htm".
          return new StreamResult(outputFolder + File.separator + roleURI + ".htm");
        }

        //-----------------------------------------------------------------
        //
        // フィールド
        //
        //-----------------------------------------------------------------
        private String outputFolder;

    }

    //-----------------------------------------------------------------
    //
    // コンストラクタ
    //
    //-----------------------------------------------------------------
    public NoReportDefConfigHTMLReporter() {
        // XBRLプロセッサ
        xbrlProcessor = new XBRLProcessor();
        // Sets the processor's check-calculation property to "no" before any instance is loaded;
        // if the processor rejects the property, the exception is swallowed and construction
        // continues.
        try {
            xbrlProcessor.setProperty(
                "http://www.belnonex.com/xml/xwand/check-calculation",
                "no");
        }
        catch (XBRLProcessorException ex) {
        }

        // The XBRL processor, the report definition processor and the instance reporter all use
        // this same logger, which is what lets report call logger.containsError() after each stage
        // no matter which component logged the problem.
        xbrlProcessor.setErrorHandler(logger);

        // Report definitionプロセッサ
        reportDefinitionProcessor = new ReportDefinitionProcessor();

        reportDefinitionProcessor.setErrorHandler(logger);

        // Instance Reporter
        instanceReporter = new InstanceReporter();

        instanceReporter.setErrorHandler(logger);

        // Transformer
        transformer = XMLUtils.createCopyTransformer();
        // This copy transformer is used only to save reportDef.xml, and indenting keeps that file
        // readable.
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
    }

    //-----------------------------------------------------------------
    //
    // API
    //
    //-----------------------------------------------------------------
    /**
     * XBRLインスタンスをレポートする
     *
     * @param instancePath 入力するXBRLインスタンスパス
     * @param presentationPath 入力するPresentation Linkbaseパス
     * @param outputFolder 出力先フォルダ
     * @param logPath ログファイルパス
     * @param additionalPropertiesPath 追加プロパティファイルパス（nullの場合は設定しない）
     *
     * @return 成功 or 失敗
     */
    public boolean report(String instancePath,
                          String presentationPath,
                          String outputFolder,
                          String logPath,
                          String additionalPropertiesPath) {
        // ロガーをクリア
        logger.clear();

        // 出力フォルダ作成
        File folder = new File(outputFolder);

        // mkdirs also creates missing parent folders; if creation fails, code 1001 is logged and
        // the run ends before any input is read.
        if (!folder.exists() && !folder.mkdirs()) {
            logger.addLogEntry(
                2,
                6,
                String.valueOf(1001),
                new StringBuffer().
                    append(HTMLReporterMessageCreator.
                           createMessage("htmlReporter.ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER")).
                    append(" : ").
                    append(outputFolder).toString());

            outputLogs(logPath);

            return false;
        }

        // Presentationファイル読込
        PresentationInformation presInfo = null;

        try {
            // No entry is added here when the parse throws; the method returns false with whatever
            // the processor has already put into the shared logger.
            presInfo = reportDefinitionProcessor.parsePresentationInformation(
                new StreamSource(presentationPath));
        }
        catch (ReportDefinitionException ex) {
            outputLogs(logPath);

            return false;
        }

        // A stage can finish without throwing yet still have logged errors through the shared
        // handler, so the logger is checked as well as the exception.
        if (logger.containsError()) {
            outputLogs(logPath);

            return false;
        }

        // Instanceファイル読込
        Instance instance = null;

        try {
            // IOException and SAXException messages are logged under code "100001", while
            // XBRLProcessorException adds no entry here and relies on what the processor logged.
            instance = xbrlProcessor.loadInstance(
                new StreamSource(instancePath));
        }
        catch (IOException ex) {
            logger.addLogEntry(
                2,
                1,
                "100001",
                ex.getMessage());

            outputLogs(logPath);

            return false;
        }
        catch (SAXException ex) {
            logger.addLogEntry(
                2,
                1,
                "100001",
                ex.getMessage());

            outputLogs(logPath);

            return false;
        }
        catch (XBRLProcessorException ex) {
            outputLogs(logPath);

            return false;
        }

        if (logger.containsError()) {
            outputLogs(logPath);

            return false;
        }

        // Document informaion作成
        DocumentInformation docInfo = null;

        try {
            // Builds document information from the loaded instance, passing null as the second
            // argument.
            docInfo = reportDefinitionProcessor.
                      createDocumentInformation(instance, null);
        }
        catch (ReportDefinitionException ex) {
            outputLogs(logPath);

            return false;
        }

        if (logger.containsError()) {
            outputLogs(logPath);

            return false;
        }

        // Report Definition作成
        Document reportDef = null;

        try {
            // Only presentation instance entry 0 is used here and again for the optional
            // configuration below, so the definition is built for the first entry alone.
            reportDef = reportDefinitionProcessor.createReportDefinition(
                presInfo.getInstanceInformation(0),
                docInfo);
        }
        catch (ReportDefinitionException ex) {
            outputLogs(logPath);

            return false;
        }

        if (logger.containsError()) {
            outputLogs(logPath);

            return false;
        }

        // With a properties path, the CSV-backed provider feeds ReportDefinitionConfigurator,
        // which edits reportDef in place before it is saved or rendered; reading the CSV can raise
        // IOException, which is logged with code 1100.
        if (additionalPropertiesPath != null) {
            try {
                ReportDefinitionAdditionalPropertiesProvider provider =
                    new CSVReportDefinitionAdditionalPropertiesProvider(
                        additionalPropertiesPath);

                new ReportDefinitionConfigurator(provider).
                    configureReportDefinition(
                        reportDef,
                        presInfo.getInstanceInformation(0),
                        docInfo);
            }
            catch (IOException ex) {
                logger.addLogEntry(
                    2,
                    6,
                    String.valueOf(1100),
                    new StringBuffer().
                        append(HTMLReporterMessageCreator.
                               createMessage("htmlReporter.ERROR_REPORTDEF_CONFIG_ERROR")).
                        append(" : ").
                        append(ex.getMessage()).toString());

                outputLogs(logPath);

                return false;
            }
        }

        // デバッグ用にreportDef.xmlを出力
        try {
            // Saved for inspection before rendering, so the file exists even if rendering later
            // fails; any error writing it is ignored and never changes the result.
            transformer.transform(
                new DOMSource(reportDef),
                new StreamResult(
                    new StringBuffer().
                        append(outputFolder).
                        append(File.separator).
                        append("reportDef.xml").toString()));
        }
        catch (Exception ex) {
            // 無視する
        }

        // レポート実行
        try {
            // Renders the instance with the generated definition, and the resolver sends each
            // role's output to its own .htm in outputFolder.
            instanceReporter.report(instance,
                new DOMSource(reportDef),
                new MyInstanceReportResultResolver(outputFolder));
        }
        catch (InstanceReportDefinitionException ex) {
            // Only definition exceptions have their message logged here (code "100001"); process
            // exceptions rely on entries already logged.
            logger.addLogEntry(
                2,
                4,
                "100001",
                ex.getMessage());

            outputLogs(logPath);

            return false;
        }
        catch (InstanceReportProcessException ex) {
            outputLogs(logPath);

            return false;
        }

        if (logger.containsError()) {
            outputLogs(logPath);

            return false;
        }

        // index.htmの出力
        HTMLIndexCreator creator = new HTMLIndexCreator();

        try {
            // Index pages are built from the presentation information and written into the same
            // folder as the role pages; an IOException is logged with code 1002.
            creator.outputIndexFiles(presInfo, outputFolder);
        }
        catch (IOException ex) {
            logger.addLogEntry(
                2,
                6,
                String.valueOf(1002),
                ex.getMessage());

            outputLogs(logPath);

            return false;
        }

        // ブラウザでindex.htmを開く
        try {
            // An absolute path is passed so the browser gets a full path whatever the working
            // folder is; a launch failure is logged with code 1003 and makes report return false
            // even though all HTML has already been written.
            openInBrowser(new File(outputFolder +
                File.separator +
                "index.htm").getAbsolutePath());
        }
        catch (IOException ex) {
            logger.addLogEntry(
                2,
                6,
                String.valueOf(1003),
                ex.getMessage());

            outputLogs(logPath);

            return false;
        }

        // ログ出力
        outputLogs(logPath);

        return true;
    }

    // ブラウザでファイルを開く
    private void openInBrowser(String path) throws IOException {
        // With no browser path set, this method does nothing and raises no error, so opening the
        // browser is optional.
        if (browserPath != null) {
            String browser = new StringBuffer().
                                 append("\"").append(browserPath).append("\"").
                                 toString();
            String filePath = new StringBuffer().
                                 append("\"").append(path).append("\"").
                                 toString();

            String tmpBrowserArgs = browserArgs;

            // A null argument string becomes empty, which leaves two spaces between the quoted
            // browser and the quoted file.
            if (browserArgs == null) {
                tmpBrowserArgs = "";
            }

            // For browser C:\b.exe, arguments "-new" and file C:\out\index.htm, the command is
            // "C:\b.exe" -new "C:\out\index.htm"; the process is started and not waited for.
            Runtime.getRuntime().exec(
                new StringBuffer().
                    append(browser).
                    append(" ").
                    append(tmpBrowserArgs).
                    append(" ").
                    append(filePath).toString());
        }
    }

    /**
     * ロガーに蓄えられたログをロガーをクリアしつつファイルに出力する
     *
     * @param logPath ログ出力先パス
     */
    public void outputLogs(String logPath) {
        // Each log entry becomes one row of five columns: timestamp, level, category, code and
        // message.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SequentialSheet sheet = new SequentialSheet();

        int count = logger.getLogEntryCount();

        for (int i = 0; i < count; i++) {
            HTMLReporterLogEntry entry = logger.getLogEntry(i);

            // 日付
            sheet.addValue(formatter.format(entry.getDate()));

            // エラーレベル
            switch (entry.getErrorLevel()) {
            // Levels other than the warning and error constants are written as UNKNOWN.
            case HTMLReporterLogEntry.ERROR_LEVEL_WARNING:
                sheet.addValue("WARNING");
                break;
            case HTMLReporterLogEntry.ERROR_LEVEL_ERROR:
                sheet.addValue("ERROR");
                break;
            default:
                sheet.addValue("UNKNOWN");
                break;
            }

            // エラーカテゴリ
            switch (entry.getErrorCategory()) {
            // Categories are mapped to fixed labels, and any other value is written as UNKNOWN.
            case HTMLReporterLogEntry.ERROR_CATEGORY_XBRL:
                sheet.addValue("XBRL");
                break;
            case HTMLReporterLogEntry.ERROR_CATEGORY_PRESINFO:
                sheet.addValue("PRESINFO");
                break;
            case HTMLReporterLogEntry.ERROR_CATEGORY_DOCINFO:
                sheet.addValue("DOCINFO");
                break;
            case HTMLReporterLogEntry.ERROR_CATEGORY_REPORTDEF:
                sheet.addValue("REPORTDEF");
                break;
            case HTMLReporterLogEntry.ERROR_CATEGORY_HTML:
                sheet.addValue("HTML");
                break;
            case HTMLReporterLogEntry.ERROR_CATEGORY_SYSTEM:
                sheet.addValue("SYSTEM");
                break;
            default:
                sheet.addValue("UNKNOWN");
                break;
            }

            // エラーコード
            sheet.addValue(entry.getErrorCode());

            // エラーメッセージ
            sheet.addValue(entry.getMessage());

            sheet.nextRow();
        }

        // FileWriter is opened without append, so each call replaces the file with only the
        // current entries; write errors are printed to standard error and not reported to the
        // caller.
        try {
            FileWriter fileWriter = new FileWriter(logPath);

            SheetWriter.writeTSV(sheet, fileWriter, false);

            fileWriter.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }

        // ロガークリア
        logger.clear();
    }

    /**
     * ログを追加する
     *
     * @param entry ログ
     */
    public void addLogEntry(HTMLReporterLogEntry entry) {
        // Lets a caller add entries from outside report; they are written by the next outputLogs
        // call.
        logger.addLogEntry(entry);
    }

    //-----------------------------------------------------------------
    //
    // 公開API
    //
    //-----------------------------------------------------------------

    /**
     * ブラウザ引数を取得する
     *
     * @return ブラウザ引数
     */
    public String getBrowserArgs() {
        return browserArgs;
    }

    /**
     * ブラウザ引数をセットする
     *
     * @param args ブラウザ引数
     */
    public void setBrowserArgs(String args) {
        // Null is allowed and is treated as no arguments when the browser is launched.
        this.browserArgs = args;
    }

    /**
     * ブラウザパスを取得する
     *
     * @return ブラウザパス
     */
    public String getBrowserPath() {
        return browserPath;
    }

    /**
     * ブラウザパスをセットする
     *
     * @param path ブラウザパス
     */
    public void setBrowserPath(String path) {
        // Must be set before report to have any effect; null turns off opening the browser.
        browserPath = path;
    }

    /**
     * The resolver is installed only on the XBRL processor, so it must be set before report to
     * affect how the instance is loaded.
     */
    public void setEntityResolver(URIMapEntityResolver entityResolver) {
        xbrlProcessor.setEntityResolver(entityResolver);
    }

    /**
     * Returns whatever resolver the XBRL processor currently holds, typed as the broader
     * interface.
     */
    public XBRLEntityResolver getEntityResolver() {
        return xbrlProcessor.getEntityResolver();
    }

    //-----------------------------------------------------------------
    //
    // フィールド
    //
    //-----------------------------------------------------------------
    /**
     * XBRL プロセッサ
     */
    private XBRLProcessor xbrlProcessor;

    /**
     * Report Definition プロセッサ
     */
    private ReportDefinitionProcessor reportDefinitionProcessor;

    /**
     * インスタンスレポーター
     */
    private InstanceReporter instanceReporter;

    /**
     * 誤りログ出力
     */
    private HTMLReporterLogger logger = new HTMLReporterLogger();
    

    /**
     * ブラウザパス
     */
    private String browserPath;

    /**
     * ブラウザ引数
     */
    private String browserArgs;

    /**
     * Transformer
     */
    private Transformer transformer;

}

/*
 * Command-line entry point that takes the instance, presentation, output folder and log file
 * paths. It reads browser and URI map options from a toolconf.xml under the user's home folder and
 * applies them to a NoReportDefConfigHTMLReporter. It then runs the reporter with no additional
 * properties file and exits with status 0 on success and 1 otherwise. Any Throwable raised after
 * the reporter is created is flattened into one log entry, written to the log file, and the
 * process exits with 1.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.edinet2008.htmlreporter.res.HTMLReporterMessageCreator;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

/**
 * XBRLインスタンスをHTMLにレポートするmain class
 *
 */
public class NoReportDefConfigHTMLReporterMain {

    //-----------------------------------------------------------------
    //
    // 定数
    //
    //-----------------------------------------------------------------
    /**
     * デフォルトブラウザパス
     */
    private static String defaultBrowserPath =
        "C:\\Program Files\\Internet Explorer\\iexplore.exe";
    private static String defaultConfigPath =
        "reportconfig/config.csv";

    //-----------------------------------------------------------------
    //
    // スタティックAPI
    //
    //-----------------------------------------------------------------
    /**
     * スタティックエントリ
     */
    public static void main(String[] args) {
        // With fewer than four arguments the usage line is printed and the process exits with 1;
        // extra arguments are ignored.
        if (args.length < 4) {
            System.err.println(
                "java HTMLReporterMain <Instance File> <Presentation Info File> <Output Folder> <Log File>");
            System.exit(1);
        }

        String instancePath = args[0];
        String presInfoPath = args[1];
        String outputFolder = args[2];
        String logFilePath = args[3];
        
        // Reporterインスタンス作成
        NoReportDefConfigHTMLReporter reporter = new NoReportDefConfigHTMLReporter();
        
        try {
            // toolconf.xmlの設定読み込み
            String toolConfPath = System.getProperty("user.home");

            // ユーザーディレクトリ指定なし
            if (toolConfPath == null) {
                // Without a user.home property the configuration is looked for as toolconf.xml
                // relative to the working folder.
                toolConfPath = "toolconf.xml";
            }
            // ユーザーディレクトリ指定あり
            else {
                // For home /home/u the path becomes /home/u, then the tool folder, then
                // TaxonomyEditor_InstanceCreator, then toolconf.xml, joined with the platform
                // separator.
                toolConfPath = new StringBuffer().
                               append(toolConfPath).
                               append(File.separator).
                               append("FujitsuXBRLTools").
                               append(File.separator).
                               append("TaxonomyEditor_InstanceCreator").
                               append(File.separator).
                               append("toolconf.xml").
                               toString();
            }

            FileXMLConfigPropertiesMarshaler marshaler =
                new FileXMLConfigPropertiesMarshaler(toolConfPath);

            try {
                ConfigProperties toolProp = marshaler.unmarshal();
                // If the options section is missing, nothing is applied: no browser is opened and
                // no URI map is used.
                ConfigProperties optionsProp = toolProp.getChild("options");

                if (optionsProp != null) {
                    //ブラウザ設定
                    ConfigProperties prop =
                        optionsProp.getChild(BrowserOptionModel.ID);

                    if (prop != null) {
                        BrowserOptionModel model = new BrowserOptionModel();

                        model.loadProperties(prop);

                        BrowserSetting bs = model.getBrowserSetting();

                        // The browser is configured only when the setting enables it; otherwise
                        // browserPath stays null and openInBrowser does nothing.
                        if (bs.isUseBrowser()) {
                            reporter.setBrowserPath(bs.getBrowserPath());
                            reporter.setBrowserArgs(bs.getBrowserArgs());
                        }
                    }

                    // URIMap設定
                    prop = optionsProp.getChild(URIMapOptionModel.ID);

                    if (prop != null) {
                        URIMapOptionModel model = new URIMapOptionModel();

                        model.loadProperties(prop);

                        // When enabled, the URI map is wrapped in a resolver and handed to the
                        // reporter's XBRL processor before report runs.
                        if (model.isURIMapEnabled()) {
                            URIMap map = model.getURIMap();

                            URIMapEntityResolver resolver =
                                new URIMapEntityResolver();

                            resolver.setURIMap(map);

                            reporter.setEntityResolver(resolver);
                        }
                    }
                }
            }
            catch (MarshalException ex) {
                // Only when the configuration cannot be unmarshalled does the reporter fall back
                // to the default browser path, with no arguments and no URI map.
                reporter.setBrowserPath(defaultBrowserPath);
            }
            
            // レポート実行
            boolean result = reporter.report(
                instancePath, 
                presInfoPath, 
                outputFolder,
                logFilePath,
                null);
            
            // 終了
            if (result) {
                // The exit status comes from report's boolean result; details are in the log file
                // it has already written.
                System.exit(0);
            }
            else {
                System.exit(1);
            }
        }
        catch (Throwable ex) {
            // The stack trace is printed to a string so it can be logged instead of printed.
            StringWriter stringWriter = new StringWriter();
            PrintWriter writer = new PrintWriter(stringWriter);
            ex.printStackTrace(writer);

            // The trace is split on whitespace and rejoined with ", " so it fits on one TSV line,
            // e.g. "java.lang.X: msg" then "at A.b(A.java:1)" on the next line becomes
            // "java.lang.X:, msg, at, A.b(A.java:1), ".
            StringTokenizer tokenizer = new StringTokenizer(
                stringWriter.toString());
            StringBuffer buffer = new StringBuffer();

            while (tokenizer.hasMoreTokens()) {
                buffer.append(tokenizer.nextToken());
                buffer.append(", ");
            }

            reporter.addLogEntry(new HTMLReporterLogEntry(
                2,
                6,
                String.valueOf(2000),
                new StringBuffer().
                    append(HTMLReporterMessageCreator.createMessage(
                        "htmlReporter.ERROR_INTERNAL_ERROR")).
                    append(" : ").
                    append(buffer).
                    toString()));

            // report clears the logger whenever it writes the log, so this rewrite of the file
            // usually holds only the internal-error entry.
            reporter.outputLogs(logFilePath);

            System.exit(1);
        }
    }
}

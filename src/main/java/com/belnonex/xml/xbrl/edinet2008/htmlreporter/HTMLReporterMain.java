/*
 * Command-line entry point. It takes four arguments and builds an HTMLReporter with a single-file
 * instance resolver and a CSV log listener. It applies optional browser, URI-map and proxy
 * settings from a per-user toolconf.xml, loads a CSV file of additional report-definition
 * properties, runs report, and exits with 0 on success or 1 otherwise. The log file is opened
 * before anything else so that later failures can be written to it, and logOutput is closed before
 * each System.exit that follows. Any Throwable thrown during configuration or the run becomes a
 * single log entry with code ERROR_INTERNAL_ERROR.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.edinet2008.htmlreporter.res.HTMLReporterMessageCreator;
import com.belnonex.xml.xbrl.taxeditor2.model.BrowserOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.ProxyOptionModel;
import com.belnonex.xml.xbrl.taxeditor2.model.URIMapOptionModel;
import com.belnonex.xml.xbrl.util.BrowserSetting;
import com.belnonex.xml.xbrl.util.HTTPProxySetting;
import com.belnonex.xml.xbrl.util.property.ConfigProperties;
import com.belnonex.xml.xbrl.util.property.FileXMLConfigPropertiesMarshaler;
import com.belnonex.xml.xbrl.util.property.MarshalException;
import com.belnonex.xml.xbrl.util.urimap.URIMap;
import com.belnonex.xml.xbrl.util.xwand.urimap.URIMapEntityResolver;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

/**
 * HTMLReporterのエントリーポイントとなるクラス
 *
 */
public class HTMLReporterMain {
	
	/** Windows(IE)の場合のデフォルトブラウザのパス */
	private static String defaultBrowserPath = "C:\\Program Files\\Internet Explorer\\iexplore.exe";
	
	/** 設定ファイルの場所(CSV) */
	private static String configFilePath = "reportconfig/config.csv";
	
	/**
	 * 正常終了時は終了コード0、エラー時は1で終了する。
	 * @param args args[0]: インスタンスファイルパス, args[1]: 帳票表示情報ファイルパス, args[2]: 出力フォルダパス, args[3]: ログ出力先ファイルパス
	 */
	public static void main(String[] args) {
		// With fewer than four arguments, usage is printed and the process exits with 1. Extra
		// arguments are ignored.
		if (args.length < 4) {
			System.err.println("java HTMLReporterMain <Instance File> <Presentation Info File> <Output Folder> <Log File>");
			System.exit(1);
		}
		
		// 引数の取得
		String filePath = args[0];
		String presentationFile = args[1];
		String outputFolderFile = args[2];
		String logFile = args[3];
		
		// HTMLレポータの取得
		HTMLReporter reporter = new HTMLReporter();
		
		// インスタンスリゾルバの取得
		SingleFileInstanceResolver instanceResolver = new SingleFileInstanceResolver(filePath);
		
		// ログ出力先の設定
		CSVHTMLReporterLogOutput logOutput = null;
		try {
			// If the log file cannot be opened, there is nowhere to log, so the stack trace goes
			// to stderr and the process exits with 1.
			logOutput = new CSVHTMLReporterLogOutput(logFile, false);
			reporter.setLogOutput(logOutput);
			
		} catch (IOException e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		try {
			// toolconf.xmlの処理
			{
				// すべての設定ファイルのベースとなっているディレクトリ
				String baseDirName = System.getProperty("user.home");
				
				// 設定ファイルのパス
				String optionPropertiesFileName;
				if (baseDirName != null) {
					// Resolves to <user.home>/<tool
					// folder>/TaxonomyEditor_InstanceCreator/toolconf.xml, built with the platform
					// separator.
					optionPropertiesFileName = new StringBuffer().append(baseDirName).append(File.separator).append("FujitsuXBRLTools").append(File.separator).append("TaxonomyEditor_InstanceCreator").append(File.separator).append("toolconf.xml").toString();
				} else {
					// Without user.home, the file is looked up relative to the working directory.
					optionPropertiesFileName = "toolconf.xml";
				}
				
				FileXMLConfigPropertiesMarshaler marshaler = new FileXMLConfigPropertiesMarshaler(optionPropertiesFileName);
				try {
					// If unmarshal throws MarshalException, the catch below sets only the default
					// browser path, and URI mapping and proxy stay unset. If the file loads but
					// has no "options" child, nothing is set at all, browserPath stays null and no
					// browser is launched.
					ConfigProperties options = marshaler.unmarshal().getChild("options");
					
					if (options != null) {
						// ブラウザオプションをロード
						ConfigProperties browserOptionsECP = options.getChild(BrowserOptionModel.ID);
						if (browserOptionsECP != null) {
							BrowserOptionModel browserOptionsModel = new BrowserOptionModel();
							browserOptionsModel.loadProperties(browserOptionsECP);
							
							BrowserSetting browserSetting = browserOptionsModel.getBrowserSetting();
							// When the setting is disabled, browserPath stays null, and report
							// skips the launch.
							if (browserSetting.isUseBrowser()) {
								reporter.setBrowserPath(browserSetting.getBrowserPath());
								reporter.setBrowserArgs(browserSetting.getBrowserArgs());
							}
						}
						
						// URIマップの設定
						ConfigProperties URIMapOptionECP = options.getChild(URIMapOptionModel.ID);
						if (URIMapOptionECP != null) {
							URIMapOptionModel uriMapOptionModel = new URIMapOptionModel();
							uriMapOptionModel.loadProperties(URIMapOptionECP);
							
							if (uriMapOptionModel.isURIMapEnabled()) {
								URIMap uriMap = uriMapOptionModel.getURIMap();
								URIMapEntityResolver entityResolver = new URIMapEntityResolver();
								entityResolver.setURIMap(uriMap);
								// The entity resolver is installed on the resolver's own
								// processor, so entity lookups made while loading the instance go
								// through the URI map.
								instanceResolver.getXBRLProcessor().setEntityResolver(entityResolver);
							}
						}
						
						// プロキシの設定
						ConfigProperties ProxyOptionECP = options.getChild(ProxyOptionModel.ID);
						if (ProxyOptionECP != null) {
							ProxyOptionModel proxyOptionModel = new ProxyOptionModel();
							proxyOptionModel.loadProperties(ProxyOptionECP);
							
							HTTPProxySetting proxySetting = proxyOptionModel.getProxySetting();
							// Proxy settings are applied only when the option enables a proxy.
							if (proxySetting.useProxy()) {
								proxySetting.updateProxySetting();
							}
						}
					}
				} catch (MarshalException e) {
					/*
					 * toolconf.xmlが取得できなかった場合はデフォルト設定で実行する
					 */
					reporter.setBrowserPath(defaultBrowserPath);
				}
			}
			
			// 帳票定義の追加情報提供者の取得
			{
				ReportDefinitionAdditionalPropertiesProvider provider = null;
				
				// 設定ファイルから情報を取得
				try {
					// configFilePath is relative to the working directory. Unlike a missing
					// toolconf.xml, failing to read it ends the process.
					provider = new CSVReportDefinitionAdditionalPropertiesProvider(configFilePath);
					reporter.setPropertiesProvider(provider);
				} catch (IOException e) {
					// The entry is written straight to the listener because no report run exists
					// yet to flush the reporter's buffer.
					logOutput.outputLogEntry(
							new HTMLReporterLogEntry(
									HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
									HTMLReporterLogEntry.ERROR_CATEGORY_SYSTEM,
									String.valueOf(HTMLReporterSystemException.ERROR_REPORTDEF_CONFIG_ERROR),
									new StringBuffer()
										.append(HTMLReporterMessageCreator.createMessage("htmlReporter.ERROR_REPORTDEF_CONFIG_ERROR"))
										.append(" : ")
										.append(e.getMessage())
										.toString()));
					logOutput.close();
					System.exit(1);
				}
			}
			
			// 実行
			boolean result = reporter.report(presentationFile, instanceResolver, outputFolderFile);
			
			// The log is closed before System.exit, which does not return.
			logOutput.close();
			if (result) {
				System.exit(0);
			} else {
				System.exit(1);
			}
		} catch (Throwable e) {
			StringWriter writer = new StringWriter();
			e.printStackTrace(new PrintWriter(writer));
			// The stack trace is split on whitespace and rejoined with ", " so it fits into one
			// log message. For example, "java.lang.X: m" followed by a newline and "\tat
			// a.B(B.java:1)" becomes "java.lang.X:, m, at, a.B(B.java:1), ".
			StringTokenizer tokenizer = new StringTokenizer(writer.toString());
			StringBuffer buffer = new StringBuffer();
			while (tokenizer.hasMoreTokens()) {
				buffer.append(tokenizer.nextToken());
				buffer.append(", ");
			}
			
			logOutput.outputLogEntry(
					new HTMLReporterLogEntry(
							HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
							HTMLReporterLogEntry.ERROR_CATEGORY_SYSTEM,
							String.valueOf(HTMLReporterSystemException.ERROR_INTERNAL_ERROR),
							new StringBuffer()
								.append(HTMLReporterMessageCreator.createMessage("htmlReporter.ERROR_INTERNAL_ERROR"))
								.append(" : ")
								.append(buffer)
								.toString()));
			logOutput.close();
			System.exit(1);
		}
	}
}

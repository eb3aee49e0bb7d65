/*
 * Produces HTML reports for a presentation-information file. It parses the file, resolves each
 * instance it lists through the given InstanceResolver, builds a report definition DOM for each
 * instance it finds, and renders that definition into the output folder. It then writes index
 * files from all the definitions and can launch a browser on index.htm. One HTMLReporterLogger
 * acts as error handler for the definition processor and the instance reporter, and it is also
 * passed to the resolver, so problems reported through callbacks collect in one buffer. report
 * checks containsError after each stage and stops at the first error-level entry. Every exit path
 * calls outputLogs, which forwards the buffered entries to the listener and then empties the
 * buffer.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.app.report.InstanceReportDefinitionException;
import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.edinet2008.htmlreporter.res.HTMLReporterMessageCreator;
import com.belnonex.xml.xbrl.edinet2008.report.DocumentInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInformation;
import com.belnonex.xml.xbrl.edinet2008.report.PresentationInstanceInformation;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionException;
import com.belnonex.xml.xbrl.edinet2008.report.ReportDefinitionProcessor;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

/**
 * XBRLインスタンスと帳票定義(帳票表示情報)から、帳票表示情報に含まれる各情報のHTMLフォーマットを生成する。
 */
public class HTMLReporter {
	
	/** 帳票定義処理 */
	private ReportDefinitionProcessor reportDefinitionProcessor;
	
	/** インスタンスレポート出力 */
	private InstanceReporter instanceReporter;
	
	/** ブラウザのフルパス */
	private String browserPath;
	
	/** ブラウザ起動時の引数 */
	private String browserArgs;
	
	/** アプリケーションログ */
	private HTMLReporterLogger logger = new HTMLReporterLogger();
	
	/** ログリスナ */
	private HTMLReporterLogOutput logOutput;
	
	/** 帳票定義の追加情報提供 */
	private ReportDefinitionAdditionalPropertiesProvider propertiesProvider;
	
	/**
	 * コンストラクタ
	 */
	public HTMLReporter() {
		// Both processors report into the same logger that report inspects, so a failure that
		// arrives only as a callback, with no exception thrown, is still caught by the
		// containsError checks.
		this.reportDefinitionProcessor = new ReportDefinitionProcessor();
		this.reportDefinitionProcessor.setErrorHandler(this.logger);
		
		this.instanceReporter = new InstanceReporter();
		this.instanceReporter.setErrorHandler(this.logger);
	}
	
	/**
	 * インスタンスの帳票出力を行う。<br>
	 * 出力先指定のフォルダは存在しない場合は自動的に作成される。<br>
	 * 
	 * @param presentationInformationPath 帳票表示情報パス
	 * @param resolver 帳票表示情報に対応するインスタンスを取得するリゾルバ
	 * @param outputFolderPath HTML出力先のフォルダパス
	 * @return 出力の結果処理が正常終了した場合、trueを返す。
	 */
	public boolean report(String presentationInformationPath, InstanceResolver resolver, String outputFolderPath) {
		// ログをクリアする
		this.logger.clear();
		
		// 出力先のフォルダが存在しない場合は作成する
		File outputFolderFile = new File(outputFolderPath);
		// mkdirs is attempted only when the path does not exist. A failure is logged as code
		// ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER, with a message of the form "<localized text> :
		// <outputFolderPath>".
		if (!outputFolderFile.exists() && !outputFolderFile.mkdirs()) {
			this.logger.addLogEntry(
					HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
					HTMLReporterLogEntry.ERROR_CATEGORY_SYSTEM,
					String.valueOf(HTMLReporterSystemException.ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER),
					new StringBuffer()
						.append(HTMLReporterMessageCreator.createMessage("htmlReporter.ERROR_FAILED_TO_CREATE_OUTPUT_FOLDER"))
						.append(" : ")
						.append(outputFolderPath)
						.toString());
			this.outputLogs();
			
			return false;
		}
		
		// 帳票表示情報を取得
		PresentationInformation presInfo;
		try {
			// The path string is used as the StreamSource system id. When the exception is thrown,
			// the handler has already recorded the cause, so only a flush is needed.
			presInfo = this.reportDefinitionProcessor.parsePresentationInformation(new StreamSource(presentationInformationPath));
		} catch (ReportDefinitionException e) {
			// ロガーに登録済み
			
			this.outputLogs();
			return false;
		}
		
		// Errors reported to the handler without an exception still end the run here.
		// Warning-level entries do not.
		if (this.logger.containsError()) {
			// 帳票表示情報が処理出来ないエラーを含む場合
			
			this.outputLogs();
			return false;
		}
		
		// 帳票表示情報に対するインスタンスファイルが見つかれば出力
		boolean instanceInformationFound = false;
		List reportDefs = new ArrayList();
		// Entries are processed in presentation order, and each rendered one is appended to
		// reportDefs, so the index sees definitions in that same order.
		int instanceCount = presInfo.getInstanceInformationCount();
		for (int i = 0; i < instanceCount; i++) {
			PresentationInstanceInformation pii = presInfo.getInstanceInformation(i);
			
			// インスタンスを取得
			Instance instance = resolver.getInstance(presentationInformationPath, pii.getInstanceFilename(), this.logger);
			
			// A resolver that hits a parse problem logs it and returns null, so the error check
			// comes before the null check.
			if (this.logger.containsError()) {
				// インスタンスが取得できなかった
				
				this.outputLogs();
				return false;
			}
			
			if (instance != null) {
				instanceInformationFound = true;
				
				// 帳票定義を生成
				DocumentInformation docInfo;
				try {
					// The document information is built from the resolved instance alone. Any
					// exception or logged error stops the whole run, not just this entry.
					docInfo = this.reportDefinitionProcessor.createDocumentInformation(instance, null);
				} catch (ReportDefinitionException e) {
					// ロガーに登録済み
					
					this.outputLogs();
					return false;
				}
				
				if (this.logger.containsError()) {
					// 帳票定義の生成に関するエラー出力があった場合
					
					this.outputLogs();
					return false;
				}
				
				Document reportDefElem;
				try {
					// Combines the presentation entry with the document information into a DOM
					// document that is used both for rendering and, later, for the index.
					reportDefElem = this.reportDefinitionProcessor.createReportDefinition(pii, docInfo);
				} catch (ReportDefinitionException e) {
					// ロガーに登録済み
					
					this.outputLogs();
					return false;
				}
				
				if (this.logger.containsError()) {
					// 帳票定義の生成に関するエラー出力があった場合
					
					this.outputLogs();
					return false;
				}
				
				// インスタンスの帳票レポートを出力
				if (this.propertiesProvider != null) {
					// 帳票定義の追加情報を設定する
					ReportDefinitionConfigurator configurator = new ReportDefinitionConfigurator(this.propertiesProvider);
					configurator.configureReportDefinition(reportDefElem, pii, docInfo);
				}
				try {
					// The result resolver is tied to this definition and the output folder.
					// outputEmptyHTML runs only after report returns without an exception.
					EdinetInstanceReportResultResolver resultResolver = new EdinetInstanceReportResultResolver(outputFolderPath, reportDefElem);
					this.instanceReporter.report(instance, new DOMSource(reportDefElem), resultResolver);
					resultResolver.outputEmptyHTML();
				} catch (InstanceReportDefinitionException e) {
					// Definition exceptions from the instance reporter do not go through the
					// handler. They are logged here in the REPORTDEF category with code "100001".
					this.logger.addLogEntry(HTMLReporterLogEntry.ERROR_LEVEL_ERROR, HTMLReporterLogEntry.ERROR_CATEGORY_REPORTDEF, "100001", e.getMessage());
					
					this.outputLogs();
					return false;
				} catch (InstanceReportProcessException e) {
					// ロガーに登録済み
					
					this.outputLogs();
					return false;
				}
				
				if (this.logger.containsError()) {
					// インスタンスの帳票レポート出力に関してエラー出力があった場合
					
					this.outputLogs();
					return false;
				}
				
				// Only definitions that rendered with no error-level entry reach the index list.
				reportDefs.add(reportDefElem);
			}
		}
		
		// This covers a presentation file with zero instance entries as well as one where every
		// entry resolved to null. Both end with code 2901.
		if (instanceInformationFound == false) {
			// 帳票表示情報に対するインスタンスが１つも見つからない場合
			
			this.logger.addLogEntry(
					HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
					HTMLReporterLogEntry.ERROR_CATEGORY_PRESINFO,
					String.valueOf(HTMLReporterLogEntry.ERROR_CODE_PRESINFO_INSTANCE_INFORMATION_NOT_FOUND),
					HTMLReporterMessageCreator.createMessage("htmlReporter.ERROR_PRESINFO_INSTANCE_INFORMATION_NOT_FOUND"));
			this.outputLogs();
			
			return false;
		}
		
		// 索引ファイルをHTMLフォーマットで出力
		HTMLIndexCreator indexCreator = new HTMLIndexCreator();
		try {
			// The index is written once, after the loop, from all collected definitions. The raw
			// List is copied into a Document[] of exactly its size.
			indexCreator.outputIndexFiles((Document[])reportDefs.toArray(new Document[reportDefs.size()]), outputFolderPath);
		} catch (IOException e) {
			this.logger.addLogEntry(
					HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
					HTMLReporterLogEntry.ERROR_CATEGORY_SYSTEM,
					String.valueOf(HTMLReporterSystemException.ERROR_FAILED_TO_OUTPUT_HTML),
					e.getMessage());
			this.outputLogs();
			
			return false;
		}
		
		
		// ファイル出力に成功した場合はブラウザを立ち上げる
		try {
			// The browser target is the absolute form of outputFolderPath + separator +
			// "index.htm".
			File indexFile = new File(new StringBuffer().append(outputFolderPath).append(File.separator).append("index.htm").toString());
			// When browserPath is null this does nothing and the run still succeeds.
			this.openInBrowser(indexFile.getAbsolutePath());
		} catch (IOException e) {
			this.logger.addLogEntry(
					HTMLReporterLogEntry.ERROR_LEVEL_ERROR,
					HTMLReporterLogEntry.ERROR_CATEGORY_SYSTEM,
					String.valueOf(HTMLReporterSystemException.ERROR_FAILED_TO_OPEN_BROWSER),
					e.getMessage());
			this.outputLogs();
			
			return false;
		}
		
		// The success path also flushes, so warnings collected during the run reach the listener.
		this.outputLogs();
		return true;
	}
	
	/**
	 * Builds one command string: the quoted browser path, the arguments (empty when null) and the
	 * quoted target. For example, browser /opt/b, args "-n" and target /out/index.htm give
	 * "/opt/b" -n "/out/index.htm". The process is started without waiting for it, and an
	 * IOException from exec propagates to report.
	 */
	private void openInBrowser(String path) throws IOException {
		if (this.browserPath != null) {
			String browserExecFilePath = new StringBuffer().append("\"").append(this.browserPath).append("\"").toString();
			String targetPath = new StringBuffer().append("\"").append(path).append("\"").toString();
			String browserArgs = this.browserArgs;
			if (this.browserArgs == null) {
				browserArgs = "";
			}
			
			Runtime.getRuntime().exec(new StringBuffer().append(browserExecFilePath).append(" ").append(browserArgs).append(" ").append(targetPath).toString());
		}
	}
	
	/**
	 * ログを出力する
	 */
	public void outputLogs() {
		// Without a listener, the entries are dropped. The buffer is cleared either way, so no
		// entry is delivered twice.
		if (this.logOutput != null) {
			int logCount = this.logger.getLogEntryCount();
			for (int i = 0; i < logCount; i++) {
				this.logOutput.outputLogEntry(this.logger.getLogEntry(i));
			}
		}
		
		this.logger.clear();
	}
	
	/**
	 * ログを追加する
	 * @param entry ログエントリ
	 */
	public void addLogEntry(HTMLReporterLogEntry entry) {
		// report clears the buffer when it starts, so entries added before a run reach the
		// listener only if outputLogs is called first.
		this.logger.addLogEntry(entry);
	}
	
	/**
	 * ブラウザ立ち上げ時の引数を取得する。
	 * @return ブラウザ立ち上げ時の引数
	 */
	public String getBrowserArgs() {
		return browserArgs;
	}
	
	/**
	 * ブラウザ立ち上げ時の引数を設定する。
	 * @param browserArgs ブラウザ立ち上げ時の引数
	 */
	public void setBrowserArgs(String browserArgs) {
		this.browserArgs = browserArgs;
	}
	
	/**
	 * ブラウザのフルパスを取得する。<br>
	 * 値がnullの場合は、ブラウザを起動しない。
	 * @return ブラウザのフルパス
	 */
	public String getBrowserPath() {
		return browserPath;
	}
	
	/**
	 * ブラウザのフルパスを設定する。<br>
	 * 値がnullの場合は、ブラウザを起動しない。
	 * @param browserPath ブラウザのフルパス
	 */
	public void setBrowserPath(String browserPath) {
		// A null value makes openInBrowser a no-op.
		this.browserPath = browserPath;
	}
	
	/**
	 * ログリスナを取得する。
	 * @return ログリスナ
	 */
	public HTMLReporterLogOutput getLogOutput() {
		return logOutput;
	}
	
	/**
	 * ログリスナを設定する。
	 * @param logOutput ログリスナ
	 */
	public void setLogOutput(HTMLReporterLogOutput logOutput) {
		this.logOutput = logOutput;
	}
	
	/**
	 * 帳票定義の追加情報プロバイダを取得する。
	 * @return 帳票定義の追加情報プロバイダ
	 */
	public ReportDefinitionAdditionalPropertiesProvider getPropertiesProvider() {
		return propertiesProvider;
	}
	
	/**
	 * 帳票定義の追加情報プロバイダを設定する。
	 * @param propertiesProvider 帳票定義の追加情報プロバイダ
	 */
	public void setPropertiesProvider(ReportDefinitionAdditionalPropertiesProvider propertiesProvider) {
		this.propertiesProvider = propertiesProvider;
	}

	/**
	 * 帳票表示情報に含まれるインスタンス情報から、出力対象のインスタンス情報を取得するためのインターフェース
	 */
	public interface PresentationInstanceInformationSelector {
		
		/**
		 * 出力対象のインスタンス情報を取得する
		 * @param presentationInformation 帳票表示情報
		 * @param instance インスタンス
		 * @return 出力対象のインスタンスに対するインスタンス情報。対象が存在しない場合はnullを返す。
		 */
		public abstract PresentationInstanceInformation getPresentationInstanceInformation(
				PresentationInformation presentationInformation, Instance instance);
		
	}
}

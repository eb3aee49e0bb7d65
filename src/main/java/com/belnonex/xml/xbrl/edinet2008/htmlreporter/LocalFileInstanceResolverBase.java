/*
 * Loads an instance file for a presentation entry with one XBRLProcessor per resolver, created
 * with calculation checking switched off. A subclass computes the file path from the presentation
 * path and the file name. getInstance rebinds the processor's error handler to the caller's logger
 * on every call, so processor callbacks land in the log the reporter checks. A load failure
 * returns null: IO and SAX failures are logged here with code "100001", and processor errors are
 * left to the handler.
 */
package com.belnonex.xml.xbrl.edinet2008.htmlreporter;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;

import java.io.IOException;

import javax.xml.transform.stream.StreamSource;

import org.xml.sax.SAXException;

/**
 * インスタンスファイルをローカルファイル／URIから取得するベースのインスタンスリゾルバ
 */
public abstract class LocalFileInstanceResolverBase implements InstanceResolver {
	
	/**
	 * This processor is exposed through getXBRLProcessor so callers can configure it, as the entry
	 * point does with an entity resolver, before getInstance is called.
	 */
	private XBRLProcessor xbrlProcessor;
	
	/**
	 * コンストラクタ
	 */
	protected LocalFileInstanceResolverBase() {
		this.xbrlProcessor = new XBRLProcessor();
		
		/*
		 * 計算リンクチェックをしないように設定する。
		 */
		try {
			// If the property is rejected, the exception is swallowed and the processor keeps its
			// default behaviour.
			xbrlProcessor.setProperty("http://www.belnonex.com/xml/xwand/check-calculation", "no");
		} catch (XBRLProcessorException e) {
		}
	}
	
	/* (非 Javadoc)
	 * @see InstanceResolver#getInstance(String, String, HTMLReporterLogger)
	 */
	public Instance getInstance(String presentationInformationPath, String instanceFileName, HTMLReporterLogger logger) {
		/*
		 * XBRLプロセッサにエラーハンドラを設定し、XWandインスタンスを取得する。
		 */
		this.xbrlProcessor.setErrorHandler(logger);
		
		String instanceFilePath = this.getInstancePath(presentationInformationPath, instanceFileName, logger);
		// A null path returns null without logging here. Unless the subclass logged an error,
		// report treats the entry as not found and skips it.
		if (instanceFilePath == null) {
			return null;
		} else {
			try {
				return this.xbrlProcessor.loadInstance(new StreamSource(instanceFilePath));
			} catch (IOException e) {
				logger.addLogEntry(HTMLReporterLogEntry.ERROR_LEVEL_ERROR, HTMLReporterLogEntry.ERROR_CATEGORY_XBRL, "100001", e.getMessage());
			} catch (SAXException e) {
				logger.addLogEntry(HTMLReporterLogEntry.ERROR_LEVEL_ERROR, HTMLReporterLogEntry.ERROR_CATEGORY_XBRL, "100001", e.getMessage());
			} catch (XBRLProcessorException e) {
				// プロセッサのエラーハンドラにより、エラーは既にロガーに出力されているので何もしない
			}
			
			// This is reached only after one of the caught exceptions.
			return null;
		}
	}
	
	/**
	 * XBRLプロセッサを取得する。
	 * @return XBRLプロセッサ
	 */
	public XBRLProcessor getXBRLProcessor() {
		return this.xbrlProcessor;
	}
	
	/**
	 * インスタンスファイルパスを取得する。<br>
	 * 
	 * @param presentationInformationPath 帳票表示情報パス
	 * @param instanceFileName インスタンスファイル名
	 * @param logger アプリケーションロガー
	 * @return インスタンスファイルパス
	 */
	protected abstract String getInstancePath(String presentationInformationPath, String instanceFileName, HTMLReporterLogger logger);
}

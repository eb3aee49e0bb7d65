/*
 * Turns report runtime information into an HTML or XHTML file. initialize must supply the reporter
 * and instance first, because the strategies and the output settings read those fields. report
 * chooses a strategy by table type. The strategy builds a fresh reporter, sets XHTML mode, table
 * splitting and CSS, and returns the DOM document. report then obtains a Result from the caller's
 * resolver, configures one shared Transformer and serializes the document. Finally clear drops the
 * reporter and instance.
 */
package com.belnonex.xml.xbrl.app.report.runtime.html;

import com.belnonex.xml.xbrl.app.report.InstanceReportProcessException;
import com.belnonex.xml.xbrl.app.report.InstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.InstanceReporter;
import com.belnonex.xml.xbrl.app.report.model.AbstractTableDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfo;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfoProcessor;
import com.belnonex.xml.xbrl.app.report.runtime.ReportRuntimeUtils;
import com.belnonex.xml.xbrl.app.report.runtime.ss.ColumnSizeReportHeaderTableSplitter;
import com.belnonex.xml.xbrl.inscrt2.res.InstanceCreatorResourceKeys;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;

/**
 * 帳票ランタイム情報からHTMLレポートの生成を行うクラス.
 */
public class HTMLInstanceReporterInfoProcessor implements
		InstanceReporterInfoProcessor {

	static {
		
		// Runs once when the class loads, registering the message bundle used for messages.
		MessageCreator.addResourceBundle(InstanceCreatorResourceKeys.RESOURCE_NAME);
	}
	
	private InstanceReporter reporter;
	
	private Instance instance;
	
	private DocumentBuilder documentBuilder;
	
	private Transformer transformer;
	
	private InstanceReportStrategy normalStrategy;
	
	private InstanceReportStrategy ssStrategy;
	
	private InstanceReportStrategy strategy;
	
	/**
	 * コンストラクタ.
	 * 
	 * @param newBuilder DocumentBuilderのインスタンス.
	 */
	public HTMLInstanceReporterInfoProcessor(DocumentBuilder newBuilder) {
		documentBuilder = newBuilder;
		//htmlファイル出力用transformerの初期化
		transformer = XMLUtils.createCopyTransformer(); 
		// The transformer is created once and reused by every report call; its encoding and method
		// are reset on each call.
		transformer.setOutputProperty(OutputKeys.INDENT, "yes"); 
		
		normalStrategy = new NormalInstanceReportStrategy();
		ssStrategy = new SSInstanceReportStrategy();
		
	}

	
	public void initialize(InstanceReporter newReporter, Instance newInstance) {
		reporter = newReporter;
		instance = newInstance;
	}

	
	/**
	 * report calls this at its end, but not after the early return for a null document or when an
	 * exception leaves report.
	 */
	public void clear() {
		instance = null;
		reporter = null;
	}

	
	public void report(InstanceReporterInfo reportInfo,
			InstanceReportResultResolver resultRosolver)
			throws InstanceReportProcessException {
		//表の種類によってstrategyを切り替える.
		if(reportInfo.getTableDefinition().getTableType() == AbstractTableDefinitionInfo.TYPE_MATRIX) {
			strategy = ssStrategy;
		} else {
			strategy = normalStrategy;
		}
		
		Document doc = strategy.createDocument(reportInfo);
		// ドキュメントが無い場合は出力無し
		if (doc == null) return;

		//doc出力
		Result result=null;
		try {
			// Any Throwable from the caller's resolver, Errors included, is wrapped as a
			// processing exception with code 301.
			result = resultRosolver.resolveReportResult(instance, reportInfo
					.getTableDefinition().getName(), reportInfo);
		} catch (Throwable t) {
			//ユーザープログラム側の例外.
			throw ReportRuntimeUtils.createInstanceReportProcessException(reportInfo.getTableDefinition(), 
					301, 
					InstanceReporterMessageCreator.createMessage("report.process_errorExceptionOccurredInUserProgram"), 
					t
					);
		}
		// A null Result means nothing is written, but clear still runs.
		if(result!=null){
			//結果出力.
			try {
				//charsetの設定.
				String encoding = (String)reportInfo.getProperty("encoding");
				// Encoding comes from the report info first, then the reporter, and defaults to
				// UTF-8. It is set every time so that a previous call's value on the shared
				// transformer does not carry over.
				if(encoding == null){
					encoding = (String)reporter.getProperty("encoding");
				}
				if(encoding != null){
					transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
				} else {
					transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				}

				//xhtmlの指定がある場合はxmlで出力.
				String outputType = (String)reportInfo.getProperty("outputType");
				if(outputType == null){
					outputType = (String)reporter.getProperty("outputType");
				}
				// Only the exact value "xhtml" selects XML serialization; null or any other value
				// gives HTML.
				if("xhtml".equals(outputType)){
					transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				} else {
					transformer.setOutputProperty(OutputKeys.METHOD, "html");
				}
				
				//変換.
				transformer.transform(new DOMSource(doc),result);
			} catch (TransformerException e) {
				//保存エラー.
				ReportRuntimeUtils.outputError(
						reporter.getErrorHandler(),
						reportInfo.getTableDefinition(),
						206, 
						InstanceReporterMessageCreator.createMessage("report.process_errorSaveError") + e.getMessage()
				);
			}
		}
		//クリア.
		clear();
	}

	
	/**
	 * 指定されたInstanceReporterInfoのプロパティcssまたはcssFileに対応するCSSの読み込みを行う。
	 * @param newReporter CSSを適用するリポータオブジェクト
	 * @param reportInfo CSSを取り出すための元となる帳票実行情報
	 */
	private void loadCss(AbstractHTMLInstanceReporter newReporter,InstanceReporterInfo reportInfo) throws InstanceReportProcessException{
		// Reset first so that the reporter gets no CSS when neither property yields one or the
		// file cannot be read.
		newReporter.setCSSString(null);
		//css取得.
		String css = (String)reportInfo.getProperty("css");
		//プロパティCSSが設定されていたら.
		if(css != null && css.trim().length() > 0){
			newReporter.setCSSString(css);
		}else{
			String cssFile = (String)reportInfo.getProperty("cssFile");
			String orgCssFile = cssFile;
			if (cssFile != null) {
				// A relative path is resolved against the report definition's location. For
				// example, system id /defs/report.xml and css style.css give /defs/style.css. An
				// http(s) system id uses URI resolution instead.
				if (!(cssFile.matches("https?://.*")) && !((new File(cssFile)).isAbsolute())
						&& (reportInfo.getReportDefinition().getSystemId() != null)) {
					// 相対パスの場合は帳票定義の位置を基準にCSSファイルのパスを補正する。
					String systemId = reportInfo.getReportDefinition().getSystemId();
					if (systemId.matches("https?://.*")) {
						cssFile = URIUtils.toAbsoluteURIString(systemId, cssFile);
					} else {
						File temp = new File(reportInfo.getReportDefinition().getSystemId())
								.getAbsoluteFile().getParentFile();
						if ((temp != null) && temp.exists()) {
							cssFile = temp.getAbsolutePath() + File.separator + cssFile;
						}
					}
				}
				try {
					// The CSS file is decoded with the report info's encoding property only,
					// defaulting to utf-8; the reporter's encoding is not consulted here.
					String encode = (String)reportInfo.getProperty("encoding");
					if(encode == null){
						encode = "utf-8";
					}
					BufferedReader reader = new BufferedReader( 
					            new InputStreamReader(new FileInputStream(cssFile),  encode) );
					// The text starts with a newline and every line is re-terminated with \n,
					// whatever the file's own line endings.
					StringBuffer buf = new StringBuffer("\n");
					String tmp;
					while((tmp = reader.readLine()) != null){
						//BOM 除去処理.
						if(tmp.length() > 0 && tmp.charAt(0) == '\uFEFF') {
							tmp = tmp.substring(1);
						}
						buf.append(tmp).append("\n");
					}
					newReporter.setCSSString( buf.toString()  );
					reader.close();
				} catch (IOException e) {
					// Read failures, including a missing file or unknown encoding, are reported
					// with code 205 and the path as given, not thrown; the CSS stays null.
					ReportRuntimeUtils.outputError(
							reporter.getErrorHandler(),
							reportInfo.getTableDefinition(),
							205, 
							InstanceReporterMessageCreator.createMessage("report.process_errorFailedToLoadCSS",new Object[]{orgCssFile}) );
				}
			}
		}
	}
	
	/**
	 *html通常表用StrategyクラスInnerクラス.
	 *
	 */
	private class NormalInstanceReportStrategy implements InstanceReportStrategy {
		
		public Document createDocument(final InstanceReporterInfo reportInfo)
				throws InstanceReportProcessException {
			//html出力用reporter.
			NormalHTMLInstanceReporter newReporter =
				new  NormalHTMLInstanceReporter(documentBuilder);
			//xhtmlの指定がある場合はxhtmlモードでレポートの生成を行う.
			newReporter.setXHTMLMode("xhtml".equals(reportInfo.getProperty("outputType")));
			//テーブルの分割.
			newReporter.setTableSplitter(
					ReportRuntimeUtils.createTableSplitter(reporter, instance, reportInfo));
			//css設定.
			loadCss(newReporter, reportInfo);
			//出力.
			newReporter.outputReport(reportInfo, reportInfo.getReportModel());
			return newReporter.getHTMLDocument();
		}
	}
	
	/**
	 *株主資本変動計算書用Strategyクラスinnerクラス.
	 *	
	 */
	private class SSInstanceReportStrategy implements InstanceReportStrategy {
		public Document createDocument(InstanceReporterInfo reportInfo)
				throws InstanceReportProcessException {
			//html出力用reporter.
			ChangesInNetAssetsHTMLInstanceReporter newReporter = 
				new ChangesInNetAssetsHTMLInstanceReporter(documentBuilder);
			//xhtmlの指定がある場合はxhtmlモードでレポートの生成を行う.
			newReporter.setXHTMLMode("xhtml".equals(reportInfo.getProperty("outputType")));
			
			//既定ではテーブル分割を行わない.
			newReporter.setTableSplitter(null);

			//コンフィグからパラメータ値の取得.
			String cfgValue = (String)reportInfo.getProperty("splitMaxSize");
			cfgValue = ReportRuntimeUtils.resolveParameters(cfgValue, instance, 
					reportInfo.getTableDefinition(), reportInfo.getParameterProvider(),reportInfo,
					reporter.getErrorHandler()
					);
			//最大サイズが指定されている場合は分割の設定を行う.
			if(cfgValue != null){
				try{
					// A non-numeric value jumps to the outer catch, and zero or a negative value
					// skips splitting; in both cases the table is not split.
					int maxSize = Integer.parseInt(cfgValue);
					if(maxSize > 0){
						
						//コンフィグからパラメータ値の取得.
						cfgValue = (String)reportInfo.getProperty("splitMinSize");
						cfgValue = ReportRuntimeUtils.resolveParameters(cfgValue, instance, 
								reportInfo.getTableDefinition(), reporter.getParameterProvider(), 
								reportInfo,
								reporter.getErrorHandler()
								);
						String keepCSizeVal = cfgValue;
						
						String diffBasedDepth = (String) reportInfo.getProperty("splitDepth");
						diffBasedDepth = ReportRuntimeUtils.resolveParameters(diffBasedDepth, instance, 
								reportInfo.getTableDefinition(), reporter.getParameterProvider(), 
								reportInfo,
								reporter.getErrorHandler()
								);
						
						//数値に解釈.
						int HKeepSize = -1;
						int VKeepSize = -1;
						try{
							// Integer.parseInt throws NumberFormatException on null, so a missing
							// or non-numeric value leaves -1.
							HKeepSize = Integer.parseInt(keepCSizeVal);
						}catch(NumberFormatException ignore){
						}
						try{
							VKeepSize = Integer.parseInt(diffBasedDepth);
						}catch(NumberFormatException ignore){
						}
						newReporter.setTableSplitter(
								new ColumnSizeReportHeaderTableSplitter(maxSize, HKeepSize, VKeepSize));
					}
				}catch(NumberFormatException ignore){
					//数値に変換できない場合は分割処理を行わない.
				}
			}
			//cssの適用.
			loadCss(newReporter,reportInfo);
			//出力.
			newReporter.outputReport(reportInfo, reportInfo.getReportModel());
			return newReporter.getHTMLDocument();
		}
	}
	/**
	 *Strategyクラス用インターフェース.
	 *	
	 */
	private interface InstanceReportStrategy{

		/**
		 * Document作成.
		 * @param reportInfo 帳票実行情報.
		 * @return 作成されたドキュメント.
		 * @throws InstanceReportProcessException レポート生成時の例外.
		 */
		public abstract Document createDocument(final InstanceReporterInfo reportInfo)throws InstanceReportProcessException;
	}
}

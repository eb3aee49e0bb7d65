/*
 * Turns an instance into reports in two steps: parseReportDefinition schema-validates the report
 * definition and parses it into a ReportDefinitionInfo, and the protected report method then hands
 * that info, an InstanceReporterInfoProcessor and a result resolver to a new
 * InstanceReporterInternal. The public report methods pick the HTML processor or one set through
 * the "reporterInfoProcessor" property and write through a resolver. createReportModels instead
 * gathers the models, split into tables, in memory. The document builder and copy transformer are
 * built once per reporter and shared by parsing, validation and processing. Failures other than
 * the two checked exception types are wrapped as ERROR_INTERNAL_ERROR.
 */
package com.belnonex.xml.xbrl.app.report;

import com.belnonex.xml.xbrl.app.report.datamodel.ReportHeaderTable;
import com.belnonex.xml.xbrl.app.report.datamodel.ReportModel;
import com.belnonex.xml.xbrl.app.report.datamodel.impl.ReportModelImpl;
import com.belnonex.xml.xbrl.app.report.model.ReportDefinitionInfo;
import com.belnonex.xml.xbrl.app.report.parse.ReportDefinitionParser;
import com.belnonex.xml.xbrl.app.report.parse.validation.SchemaValidation;
import com.belnonex.xml.xbrl.app.report.res.InstanceReporterMessageCreator;
import com.belnonex.xml.xbrl.app.report.runtime.DefaultInstanceReportResultResolver;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfo;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInfoProcessor;
import com.belnonex.xml.xbrl.app.report.runtime.InstanceReporterInternal;
import com.belnonex.xml.xbrl.app.report.runtime.ReportHeaderTableSplitter;
import com.belnonex.xml.xbrl.app.report.runtime.ReportRuntimeUtils;
import com.belnonex.xml.xbrl.app.report.runtime.html.HTMLInstanceReporterInfoProcessor;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * インスタンスを帳票化します。<br>
 * 帳票定義に従い、インスタンス内のコンテキストやファクトから帳票を生成します。<br>
 * 出力先は<code>InstanceReportResultResolver</code>により決定されます。<br>
 * @see com.belnonex.xml.xbrl.xwand.instance.Instance
 * @see com.belnonex.xml.xbrl.app.report.ContextGroupHandler
 */
public class InstanceReporter {
	/**
	 * エラーハンドラ
	 */
	private InstanceReportErrorHandler errorHandler;

	/**
	 * デフォルトのエラーハンドラ
	 */
	private InstanceReportErrorHandler defaultErrorHandler = new DefaultInstanceReportErrorHandler();

	/**
	 * コンテキストグループハンドラ
	 */
	private ContextGroupHandler contextGroupHandler;

	/**
	 * 帳票パラメータの取得手段
	 */
	private ParameterProvider parameterProvider;

	/**
	 * Per-reporter property values; setProperty validates every entry first, and getProperty reads
	 * only this map, so a name that was never set returns null.
	 */
	private Map properties;

	private DocumentBuilder documentBuilder;

	private Transformer copyTransformer;

	/**
	 * Its error handler is replaced at the start of each parseReportDefinition call.
	 */
	private SchemaValidation schemaValidation;

	private ReportDefinitionParser reportDefinitionParser;

	/**
	 * Static; its keys, together with "reporterInfoProcessor", are the only property names
	 * checkPropertyName accepts.
	 */
	private static final Map defaultProperties = new HashMap();

	static {
		// These two entries are what make "outputType" and "encoding" legal property names.
		defaultProperties.put(InstanceReporterPropertyKeys.OUTPUT_TYPE, "html"); //$NON-NLS-1$
		defaultProperties.put(InstanceReporterPropertyKeys.ENCODING, "utf-8"); //$NON-NLS-1$
	}

	/**
	 * コンストラクタです。<br>
	 */
	public InstanceReporter() {
		// errorHandler starts as the default and setErrorHandler swaps null for the default, so
		// getErrorHandler never returns null.
		this.errorHandler = defaultErrorHandler;
		this.properties = new HashMap();
		this.documentBuilder = XMLUtils.createDocumentBuilder();
		this.copyTransformer = XMLUtils.createCopyTransformer();
		this.schemaValidation = new SchemaValidation(copyTransformer);
		this.reportDefinitionParser = new ReportDefinitionParser();
	}

	/**
	 * インスタンス帳票を生成し、<code>DefaultInstanceReportResultResolver</code>を使って出力します。<br>
	 *
	 *@param instance 生成元のインスタンス
	 *@param reportDefinition インスタンス帳票定義
	 *@param xLinkRole <code>DefaultInstanceReportResultResolver</code>に渡す文字列
	 *@exception InstanceReportDefinitionException 帳票定義が不正な場合
	 *@exception InstanceReportProcessException 帳票生成処理でエラーが発生した場合
	 */
	public void report(Instance instance, Source reportDefinition, String xLinkRole) throws InstanceReportDefinitionException, InstanceReportProcessException {
		// Arguments are checked here, before a DefaultInstanceReportResultResolver is built from
		// the role.
		if (instance == null) {
			throw new NullPointerException();
		}
		if (reportDefinition == null) {
			throw new NullPointerException();
		}
		if (xLinkRole == null) {
			throw new NullPointerException();
		}

		report(instance, reportDefinition, new DefaultInstanceReportResultResolver(xLinkRole));
	}

	/**
	 * インスタンス帳票を生成し、指定されたResolverの戻すResultへ出力します。<br>
	 * @param instance 生成元のインスタンス
	 * @param reportDefinition インスタンス帳票定義
	 * @param instanceReportResultResolver インスタンス帳票のResultを作り出すResolver
	 * @exception InstanceReportDefinitionException 帳票定義が不正な場合
	 * @exception InstanceReportProcessException 帳票生成処理でエラーが発生した場合
	 */
	public void report(Instance instance, Source reportDefinition, InstanceReportResultResolver instanceReportResultResolver)
		throws InstanceReportDefinitionException, InstanceReportProcessException {
		if (instance == null) {
			throw new NullPointerException();
		}
		if (reportDefinition == null) {
			throw new NullPointerException();
		}
		if (instanceReportResultResolver == null) {
			throw new NullPointerException();
		}

		try {
		    // Progress is reported through the error handler's message channel before parsing
		    // starts.
		    ReportRuntimeUtils.outputMessage(getErrorHandler(), null, InstanceReporterMessageCreator.createMessage("report.parse_loadReportDefinition")); //$NON-NLS-1$
			ReportDefinitionInfo reportDefinitionInfo = parseReportDefinition(reportDefinition);

			InstanceReporterInfoProcessor reporterInfoProcessor = null;
			// The instanceof test also sends an unset (null) property to the HTML default;
			// setProperty already accepts only InstanceReporterInfoProcessor values for this key.
			if (getProperty("reporterInfoProcessor") instanceof InstanceReporterInfoProcessor) { //$NON-NLS-1$
			    reporterInfoProcessor = (InstanceReporterInfoProcessor) getProperty("reporterInfoProcessor"); //$NON-NLS-1$
			}

			if (reporterInfoProcessor == null) {
			    reporterInfoProcessor = new HTMLInstanceReporterInfoProcessor(documentBuilder);
			}

			report(instance, reportDefinitionInfo, reporterInfoProcessor, instanceReportResultResolver);

			ReportRuntimeUtils.outputMessage(getErrorHandler(), null, InstanceReporterMessageCreator.createMessage("report.process_completed")); //$NON-NLS-1$
		} catch (InstanceReportDefinitionException e) {
			throw e;
		} catch (InstanceReportProcessException irpe) {
			throw irpe;
		} catch (Throwable t) {
			throw new InstanceReportProcessException(InstanceReportProcessException.ERROR_INTERNAL_ERROR, "", new StringBuffer().append(InstanceReporterMessageCreator.createMessage("report.process_errorInternalError")).append(" ").append(t.getMessage()) //$NON-NLS-1$ //$NON-NLS-2$
					.toString(), t);

		}
	}

	/**
	 * 帳票定義から帳票モデルオブジェクトを生成します。<br>
	 * テーブルの分割が必要な場合、分割されたテーブルを持つ帳票モデルオブジェクトが戻されます。<br>
	 *
	 * @param instance インスタンス
	 * @param reportDefinition 帳票定義
	 * @return 帳票モデルオブジェクト
	 */
	public ReportModel[] createReportModels(Instance instance, Source reportDefinition)
		throws InstanceReportDefinitionException, InstanceReportProcessException {
		if (instance == null) {
			throw new NullPointerException();
		}
		if (reportDefinition == null) {
			throw new NullPointerException();
		}
		try {
		    ReportRuntimeUtils.outputMessage(getErrorHandler(), null, InstanceReporterMessageCreator.createMessage("report.parse_loadReportDefinition")); //$NON-NLS-1$
			ReportDefinitionInfo reportDefinitionInfo = parseReportDefinition(reportDefinition);

			// This processor only collects models, and its report method never reads the resolver,
			// so null is passed.
			SplitReportModelInstanceReporterInfoProcessor reporterInfoProcessor = new SplitReportModelInstanceReporterInfoProcessor();
			report(instance, reportDefinitionInfo, reporterInfoProcessor, null);

			ReportRuntimeUtils.outputMessage(getErrorHandler(), null, InstanceReporterMessageCreator.createMessage("report.process_completed")); //$NON-NLS-1$

			// Models come back in the order the processor received them.
			return reporterInfoProcessor.getReportModels();
		} catch (InstanceReportDefinitionException e) {
			throw e;
		} catch (InstanceReportProcessException irpe) {
			throw irpe;
		} catch (Throwable t) {
			throw new InstanceReportProcessException(InstanceReportProcessException.ERROR_INTERNAL_ERROR, "", new StringBuffer().append(InstanceReporterMessageCreator.createMessage("report.process_errorInternalError")).append(" ").append(t.getMessage()) //$NON-NLS-1$ //$NON-NLS-2$
					.toString(), t);

		}
	}

	/**
	 * 帳票定義をスキーマ検証した上で解析します。<br>
	 * ストリームは検証と解析で二度読むため、一旦メモリ上に読み込みます。<br>
	 */
	protected ReportDefinitionInfo parseReportDefinition(Source reportDefinition) throws InstanceReportDefinitionException {
		Document reportDefinitionDocument = null;

		// A new handler is made for each call, so errors from an earlier definition do not carry
		// over into this check.
		InstanceReportParseErrorHandler errorHandler = new InstanceReportParseErrorHandler();
		schemaValidation.setErrorHandler(errorHandler);

		try {
			// A stream can be read only once, but it is needed for both validation and parsing, so
			// its content is copied into memory first.
			if (reportDefinition instanceof StreamSource) {
				StreamSource ss = (StreamSource) reportDefinition;

				if (ss.getInputStream() != null) {
					// The copy goes byte by byte; the caller's stream is closed in the finally
					// block even if reading fails.
					BufferedInputStream bis = new BufferedInputStream(ss.getInputStream());
					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					int temp;
					try {
					while ((temp = bis.read()) != -1) {
						baos.write(temp);
					}
					} finally {
					    bis.close();
					}
					baos.flush();
					baos.close();
					byte[] content = baos.toByteArray();

					// The system ID is copied to each in-memory source so relative references
					// resolve as they would for the original.
					StreamSource schemaValidationSource = new StreamSource(new ByteArrayInputStream(content));
					schemaValidationSource.setSystemId(reportDefinition.getSystemId());
					schemaValidation.validate(schemaValidationSource);

					// Parsing stops here if validation reported any error or fatal error; every
					// collected message goes into the exception.
					if (errorHandler.hasErrors()) {
						throw new InstanceReportDefinitionException(errorHandler.getErrorMessages());
					}

					// A second, independent stream over the same bytes is used for DOM parsing.
					StreamSource reportDefinitionSource = new StreamSource(new ByteArrayInputStream(content));
					reportDefinitionSource.setSystemId(reportDefinition.getSystemId());
					DOMSource reportDefinitionDOMSource = toDomSource(reportDefinitionSource);
					reportDefinitionDocument = (Document) reportDefinitionDOMSource.getNode();

					ReportDefinitionInfo reportDefinitionInfo = reportDefinitionParser.parse(reportDefinitionDocument);
					reportDefinitionInfo.setSystemId(reportDefinitionSource.getSystemId());
					return reportDefinitionInfo;

				} else if (ss.getReader() != null) {
					// The same two-pass scheme as the byte-stream branch, buffering characters
					// instead of bytes.
					BufferedReader br = new BufferedReader(ss.getReader());
					CharArrayWriter cwm = new CharArrayWriter();

					int temp;
					try {
					while ((temp = br.read()) != -1) {
						cwm.write(temp);
					}
					} finally {
					    br.close();
					}
					cwm.flush();
					cwm.close();

					char[] content = cwm.toCharArray();

					StreamSource schemaValidationSource = new StreamSource(new CharArrayReader(content));
					schemaValidationSource.setSystemId(reportDefinition.getSystemId());
					schemaValidation.validate(schemaValidationSource);

					if (errorHandler.hasErrors()) {
						throw new InstanceReportDefinitionException(errorHandler.getErrorMessages());
					}

					StreamSource reportDefinitionSource = new StreamSource(new CharArrayReader(content));
					reportDefinitionSource.setSystemId(reportDefinition.getSystemId());
					DOMSource reportDefinitionDOMSource = toDomSource(reportDefinitionSource);
					reportDefinitionDocument = (Document) reportDefinitionDOMSource.getNode();

					ReportDefinitionInfo reportDefinitionInfo = reportDefinitionParser.parse(reportDefinitionDocument);
					reportDefinitionInfo.setSystemId(reportDefinitionSource.getSystemId());
					return reportDefinitionInfo;
				} else {
					// This branch covers a StreamSource with neither a stream nor a reader (for
					// example one with only a system ID); it is validated as is and then parsed
					// below.
					schemaValidation.validate(reportDefinition);

					if (errorHandler.hasErrors()) {
						throw new InstanceReportDefinitionException(errorHandler.getErrorMessages());
					}
				}

				// Only the stream-less StreamSource branch reaches this point; the other two
				// branches return earlier.
				DOMSource reportDefinitionDOMSource = toDomSource(reportDefinition);
				reportDefinitionDocument = (Document) reportDefinitionDOMSource.getNode();

				ReportDefinitionInfo reportDefinitionInfo = reportDefinitionParser.parse(reportDefinitionDocument);
				reportDefinitionInfo.setSystemId(reportDefinition.getSystemId());
				return reportDefinitionInfo;
			} else {
				// Non-stream sources are turned into a DOM first and that DOM is validated,
				// because a DOM can be read twice without buffering.
				DOMSource reportDefinitionDOMSource = toDomSource(reportDefinition);
				reportDefinitionDocument = (Document) reportDefinitionDOMSource.getNode();

				schemaValidation.validate(reportDefinitionDOMSource);

				if (errorHandler.hasErrors()) {
					throw new InstanceReportDefinitionException(errorHandler.getErrorMessages());
				}

				ReportDefinitionInfo reportDefinitionInfo = reportDefinitionParser.parse(reportDefinitionDocument);
				reportDefinitionInfo.setSystemId(reportDefinition.getSystemId());

				return reportDefinitionInfo;
			}
		} catch (IOException e) {
			wrapLoadError(e);
		} catch (TransformerException e) {
			wrapLoadError(e);
		} catch (SAXException e) {
			wrapLoadError(e);
		}

		// Never reached; Java still needs a return here because it cannot see that wrapLoadError
		// always throws.
		return null;
	}

	/**
	 * A new InstanceReporterInternal is made for each call; the processor decides whether output
	 * goes to the resolver or stays in memory.
	 */
	protected void report(Instance instance, ReportDefinitionInfo reportDefinitionInfo, InstanceReporterInfoProcessor reporterInfoProcessor, InstanceReportResultResolver instanceReportResultResolver)
		throws InstanceReportProcessException {
	    try {
		    InstanceReporterInternal ri = new InstanceReporterInternal(this, documentBuilder);

			ri.outputReport(instance, reportDefinitionInfo, reporterInfoProcessor, instanceReportResultResolver);
		} catch (InstanceReportProcessException irpe) {
			// A fatal error is reported to the handler here, and the public callers rethrow it
			// without reporting it again.
			ReportRuntimeUtils.outputFatalError(getErrorHandler(), irpe);
			throw irpe;
		} catch (Throwable t) {
			InstanceReportProcessException ex = new InstanceReportProcessException(InstanceReportProcessException.ERROR_INTERNAL_ERROR, "", new StringBuffer().append(InstanceReporterMessageCreator.createMessage("report.process_errorInternalError")).append(" ").append(t.getMessage()) //$NON-NLS-1$ //$NON-NLS-2$
					.toString(),
				t);

			ReportRuntimeUtils.outputFatalError(getErrorHandler(), ex);

			throw ex;
		}
	}

	/**
	 * コンテキストグループハンドラを取得します。<br>
	 * @return コンテキストグループハンドラ
	 */
	public ContextGroupHandler getContextGroupHandler() {
		return this.contextGroupHandler;
	}

	/**
	 * コンテキストグループハンドラを設定します。<br>
	 * @param h コンテキストグループハンドラ
	 */
	public void setContextGroupHandler(ContextGroupHandler h) {
		this.contextGroupHandler = h;
	}

	/**
	 * 現在設定されているエラーハンドラを取得します。<br>
	 * @return エラーハンドラ
	 */
	public InstanceReportErrorHandler getErrorHandler() {
		return this.errorHandler;
	}

	/**
	 * エラーハンドラを設定します。<br>
	 * <code>null</code>を設定した場合、デフォルトのエラーハンドラを設定します。<br>
	 * @param h エラーハンドラ
	 */
	public void setErrorHandler(InstanceReportErrorHandler h) {
		if (h != null) {
			this.errorHandler = h;
		} else {
			this.errorHandler = defaultErrorHandler;
		}
	}

	/**
	 * ParameterProviderを取得します。<br>
	 * @return ParameterProvider
	 */
	public ParameterProvider getParameterProvider() {
		return this.parameterProvider;
	}

	/**
	 * ParameterProviderを設定します。
	 * @param pp ParameterProvider
	 */
	public void setParameterProvider(ParameterProvider pp) {
		this.parameterProvider = pp;
	}

	/**
	 * プロパティの設定値を取得します。<br>
	 * @param name プロパティ名
	 * @return 指定されたプロパティ名に対応する値
	 * @throws IllegalArgumentException nameにnullまたは未定義の値が与えられた場合
	 */
	public Object getProperty(String name) {
		// The name is checked even when reading, so an unknown name throws instead of returning
		// null.
		checkPropertyName(name);
		return properties.get(name);
	}

	/**
	 * プロパティに値を設定します。
	 * @param name プロパティ名
	 * @param value 設定値
	 * @throws IllegalArgumentException nameにnullまたは未定義の値が与えられた場合、またはプロパティに不正な値が与えられた場合
	 */

	public void setProperty(String name, Object value) {
		// The value is validated before the put, so the map never holds a rejected value.
		checkPropertyValue(name, value);
		properties.put(name, value);
	}

	/**
	 * ロード動作時のエラーをラッピングします。<br>
	 * @param e 元となる例外
	 * @throws InstanceReportDefinitionException ロード時のエラー
	 */
	private void wrapLoadError(Exception e) throws InstanceReportDefinitionException {
		// The exception message is added straight after the prefix, with no separator.
		StringBuffer message = new StringBuffer(InstanceReporterMessageCreator.createMessage("report.parse_loadError")); //$NON-NLS-1$
		message.append(e.getMessage());
		throw new InstanceReportDefinitionException(message.toString(), e);
	}

	/**
	 * A null name fails both tests (equals(null) is false, and the map holds no null key), so it
	 * throws like any unknown name.
	 */
	static synchronized void checkPropertyName(String name) throws IllegalArgumentException {
		if ("reporterInfoProcessor".equals(name) || defaultProperties.containsKey(name)) { //$NON-NLS-1$
			return;
		}

		throw new IllegalArgumentException("Invalid property name : " + name); //$NON-NLS-1$
	}

	/**
	 * The accepted values are "html" or "xhtml" for outputType, a String naming a supported
	 * charset for encoding (e.g. "UTF-8"), and an InstanceReporterInfoProcessor for
	 * reporterInfoProcessor.
	 */
	static synchronized void checkPropertyValue(String name, Object value) throws IllegalArgumentException {
		checkPropertyName(name);

		if (InstanceReporterPropertyKeys.OUTPUT_TYPE.equals(name)) {
			if ("html".equals(value) || "xhtml".equals(value)) { //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}

		} else if (InstanceReporterPropertyKeys.ENCODING.equals(name)) {
			if (value instanceof String) {
				// A syntactically illegal name makes Charset.isSupported throw
				// IllegalCharsetNameException, itself an IllegalArgumentException; a supported but
				// unknown value falls through to the throw below.
				if (Charset.isSupported((String) value)) {
					return;
				}
			}

		} else if ("reporterInfoProcessor".equals(name)) { //$NON-NLS-1$
			if (value instanceof InstanceReporterInfoProcessor) {
				return;
			}
		}

		// Every rejected value ends here, including null for any key.
		throw new IllegalArgumentException("Invalid property value : " + value); //$NON-NLS-1$
	}

	/**
	 * A stream source is parsed by the document builder with both its byte and character streams
	 * set (under SAX rules the character stream wins); any other source is copied into a new
	 * document by the identity transformer.
	 */
	private DOMSource toDomSource(Source source) throws TransformerException, SAXException, IOException {
		String systemId = source.getSystemId();

		Document document = null;
		if (source instanceof StreamSource) {
			StreamSource streamSource = (StreamSource) source;
			InputSource input = new InputSource();
			input.setByteStream(streamSource.getInputStream());
			input.setCharacterStream(streamSource.getReader());
			input.setPublicId(streamSource.getPublicId());
			input.setSystemId(systemId);

			document = documentBuilder.parse(input);
		} else {
			document = documentBuilder.newDocument();
			DOMResult result = new DOMResult(document, systemId);
			copyTransformer.transform(source, result);
		}

		return new DOMSource(document, systemId);
	}

	/**
	 * Collects validation problems: error and fatalError set the flag and append a line each, and
	 * warnings are dropped.
	 */
	private static class InstanceReportParseErrorHandler implements ErrorHandler {

		private StringBuffer messages;

		private boolean hasErrors;

		private InstanceReportParseErrorHandler() {
			this.messages = new StringBuffer();
		}

		public boolean hasErrors() {
			return hasErrors;
		}

		public String getErrorMessages() {
			return messages.toString();
		}

		public void error(SAXParseException exception) throws SAXException {
			this.hasErrors = true;
			messages.append(exception.getMessage());
			messages.append(" : "); //$NON-NLS-1$
			messages.append(describePosition(exception));
			messages.append("\n"); //$NON-NLS-1$
		}

		/**
		 * This does not rethrow, so a fatal problem is recorded like an ordinary error and shows
		 * up through hasErrors.
		 */
		public void fatalError(SAXParseException exception) throws SAXException {
			error(exception);
		}

		public void warning(SAXParseException exception) throws SAXException {
		}

		private String describePosition(SAXParseException exception) {
			StringBuffer position = new StringBuffer(" "); //$NON-NLS-1$

			int line = exception.getLineNumber();
			int column = exception.getColumnNumber();

			if (line != -1) {
				position.append("line "); //$NON-NLS-1$
				position.append(line + 1);
				position.append(", "); //$NON-NLS-1$
			}
			if (column != -1) {
				position.append("column "); //$NON-NLS-1$
				position.append(column + 1);
				position.append(" "); //$NON-NLS-1$
			}
			return position.toString();
		}
	}

	/**
	 * Used by createReportModels. report reads the reporter and instance set by initialize, and
	 * clear resets them while keeping the models already collected.
	 */
	private static class SplitReportModelInstanceReporterInfoProcessor implements InstanceReporterInfoProcessor {

		private List reportModels;

		private InstanceReporter reporter;

		private Instance instance;

		private SplitReportModelInstanceReporterInfoProcessor() {
			this.reportModels = new ArrayList();
		}

		public void clear() {
			this.reporter = null;
			this.instance = null;
		}

		public void initialize(InstanceReporter reporter, Instance instance) {
			this.reporter = reporter;
			this.instance = instance;
		}

		public void report(InstanceReporterInfo info, InstanceReportResultResolver instanceReportResultResolver) throws InstanceReportProcessException {
			ReportModel reportModel = info.getReportModel();

			// A null splitter means the model is kept as is.
			ReportHeaderTableSplitter splitter = ReportRuntimeUtils.createTableSplitter(reporter, instance, info);

			if (splitter != null) {
				// The rebuilt model copies the title, header, caption and footer, then holds each
				// table's split parts in place of the table.
				ReportModelImpl splitReportModel = new ReportModelImpl(reportModel.getTableName());
				splitReportModel.setTitle(reportModel.getTitle());
				splitReportModel.setHeader(reportModel.getHeader());
				splitReportModel.setCaption(reportModel.getCaption());
				splitReportModel.setFooter(reportModel.getFooter());

				int tableCount = reportModel.getTableCount();
				for (int i = 0; i < tableCount; i++) {
					ReportHeaderTable table = reportModel.getTable(i);
					ReportHeaderTable[] splitTables = splitter.splitTable(table);

					// Order is kept: two tables that each split into three give six tables, all
					// parts of the first coming before those of the second.
					for (int j = 0; j < splitTables.length; j++) {
						splitReportModel.addTable(splitTables[j]);
					}
				}

				reportModel = splitReportModel;
			}

			reportModels.add(reportModel);
		}

		public ReportModel[] getReportModels() {
			return (ReportModel[]) reportModels.toArray(new ReportModel[reportModels.size()]);
		}
	}
}

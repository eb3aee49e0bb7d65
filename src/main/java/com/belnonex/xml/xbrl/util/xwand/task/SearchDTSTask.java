/*
 * Collects the XML documents under the configured folders and files, loads them into a
 * MinXBRLProcessor as schemas, linkbases and instances, and then reports referenced local files
 * that are missing or lie outside the scanned folders. performTask runs the phases in a fixed
 * order. searchDocuments sorts system IDs into three Source arrays and fills m_exSysIdSet and
 * m_fileList, and the processor loads each array. An optional SAX pass follows xlink:href and
 * schemaLocation references to extend the resolver, checkExistence compares every known system ID
 * against m_exSysIdSet, and resolveFileSelectors offers each collected path to the registered
 * FileSelectors. Progress uses one counter that initCount resets for each phase, and updating it
 * also checks for cancellation. The reference pass can reuse a serializable
 * LocatorReferencesCache, keyed by source system ID and modification time, so unchanged local
 * files are not parsed again.
 */
package com.belnonex.xml.xbrl.util.xwand.task;

import com.belnonex.xml.xbrl.util.StringUtils;
import com.belnonex.xml.xbrl.util.URIStringCache;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.error.ClassifiedError;
import com.belnonex.xml.xbrl.util.res.CommonResourceKeys;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.util.task.Task;
import com.belnonex.xml.xbrl.util.task.TaskCanceledException;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.util.xwand.XWandUtils;
import com.belnonex.xml.xbrl.util.xwand.common.QName;
import com.belnonex.xml.xbrl.util.xwand.dts.ContentHandlerMap;
import com.belnonex.xml.xbrl.util.xwand.dts.DTSFileNotFoundException;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelector;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.FileSelectorResolverImpl;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLErrorHandler;
import com.belnonex.xml.xbrl.util.xwand.dts.MinXBRLProcessor;
import com.belnonex.xml.xbrl.util.xwand.dts.OtherSystemIdResolver;
import com.belnonex.xml.xbrl.util.xwand.dts.ReferencedFileNotFoundException;
import com.belnonex.xml.xbrl.util.xwand.dts.XMLParseException;
import com.belnonex.xml.xbrl.util.xwand.res.CommonXWandResourceKeys;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessor;
import com.belnonex.xml.xbrl.xwand.processor.XBRLProcessorException;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.impl.TaxonomySetImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SearchDTSTask extends Task {

	// メッセージ用のリソースバンドルを登録する。
	static {
		// Both bundles are added once, when the class loads, before the constructor asks
		// MessageCreator for the task name.
		MessageCreator.addResourceBundle(CommonResourceKeys.RESOURCE_NAME);
		MessageCreator.addResourceBundle(CommonXWandResourceKeys.RESOURCE_NAME);
	}

	// 本タスクの処理対象プロセッサ。
	private MinXBRLProcessor m_xbrlProc;
	// マップ先のエントリーポイントのディレクトリの場所。
	private String[] m_dirPaths = new String[0];
	// マップ先のファイルの場所。
	private String[] m_filePaths = new String[0];
	// 既存の（存在していた）システムIDの集合。
	private Set m_exSysIdSet;
	// DTS中に分権標準スキーマが存在したかどうか。
	private boolean m_taxonomyExists;
	// DTS中にインスタンスが存在したかどうか。
	private boolean m_instanceExists;
	// FileSelectorInterfaceに受け渡すべきファイルが存在したかどうか。
	private boolean m_otherFileExists;
	// 分権標準スキーマXMLのソースのリスト。
	private Source[] m_xsSources;
	// リンクベースXMLのソースのリスト。
	private Source[] m_lbSources;
	// インスタンスXMLのソースのリスト。
	private Source[] m_insSources;
	// loc要素及びxlink:href属性が参照するファイルの内容の解析の有無。
	private boolean m_procLocRefs;
	// プリミティブな隠しファイルのスキップの有無。
	private boolean m_skipHidden;
	// XMLを解析するアダプタ。null可。
	private SAXParser m_parser;
	/**
	 * Second parser, created and dropped together with m_parser; getTargetNamespace uses it
	 * because it runs from inside a handler callback of a parse that m_parser is already doing.
	 */
	private SAXParser m_parser2;
	// 収集した文書を絶対システムIDの形式で保持しているリスト。
	private List m_fileList;
	// 外部ファイル解析インタフェースのリスト。
	private FileSelector[] m_selectors;
	// 外部ファイル解析インタフェース処理結果。
	private FileSelectorResolverImpl m_foResolver;
	// 文書の型を設定するときのマッピングテーブル。
	private Map m_sysIdToDocTypeMap;
	// 文字列とURIとの変換のキャッシュ保持クラス。
	protected URIStringCache m_uriStrCache = new URIStringCache();
	// loc要素及びxlink:href属性が参照するファイルの内容の解析結果のキャッシュ。
	protected LocatorReferencesCache m_locRefCache = null;
	// 進捗状況の最大値。
	private int m_totalCount = 1;
	// 進捗状況の現在値。
	private int m_count = 0;
	// 進捗表示間隔。進捗状況の最大値÷進捗状況表示最大数（100%）。
	private int m_tim = 1;
	// システムIDマッピングテーブル。キー：マップ先のシステムID、値：マップ元のシステムIDの集合。
	private Map m_tgtSysIdToSrcSysIdMap;
	// 参照関係の解析中に使用するリゾルバ。
	private ContentHandlerMap m_resolver;

	/**
	 * 指定プロセッサとマップ先のディレクトリを指定して、本タスクを構築する。
	 * @param xbrlProc			処理対象プロセッサ
	 * @param dirPaths			マップ先のディレクトリの場所
	 */
	public SearchDTSTask(MinXBRLProcessor xbrlProc, String[] dirPaths) {
		// Delegates with an empty file list, so only the folders are scanned.
		this(xbrlProc, dirPaths, new String[0]);
	}

	/**
	 * 指定プロセッサとマップ先のディレクトリ及びファイルを指定して、本タスクを構築する。
	 * @param xbrlProc			処理対象プロセッサ
	 * @param dirPaths			マップ先のディレクトリの場所
	 * @param filePaths			マップ先のファイルの場所
	 */
	public SearchDTSTask(MinXBRLProcessor xbrlProc, String[] dirPaths, String[] filePaths) {
		// タスクの名前を設定する。
		setName(MessageCreator.createMessage("common_xwand.msgSearchingDTS"));
		// 本タスクの処理対象プロセッサを入力する。
		setProcessor(xbrlProc);
		// マップ先の入力ディレクトリのパスを設定する。
		setDirectories(dirPaths);
		// マップ先の入力ファイルのパスを設定する。
		setFiles(filePaths);
		// 既存システムIDの集合クリア。
		setExistingSystemIdSet(null);
		// FileSelectorの処理結果を初期化する。
		setFileSelectorResolver(null);
		// 外部ファイルの解析インタフェースを設定する。
		setFileSelectors(null);
		// 各プロパティーを設定する。
		// 収集した文書を絶対システムIDの形式で保持しているリストを生成する。
		m_fileList = new ArrayList();
		// loc要素及びxlink:href属性が参照するファイルの内容の解析の有無はno。
		m_procLocRefs = false;
		// プリミティブな隠しファイルのスキップの有無はyes。
		m_skipHidden = true;
		// システムIDマッピングテーブル生成。
		m_tgtSysIdToSrcSysIdMap = new HashMap();
		// SAXパーサはloc要素参照の解析を有効にしたときに生成する。
		m_parser = null;
		// Both parsers stay null until setProcessLocatorReferencesEnabled(true) creates them, and
		// performTask skips the reference pass while m_parser is null.
		m_parser2 = null;
	}

	/**
	 * タスクを実行する。
	 * @throws Exception
	 */
	protected void performTask() throws Exception {
		// Start time in milliseconds; its difference to the end time is logged as the load
		// duration.
		long st = System.currentTimeMillis();

		// 各フラグ初期化。
		m_taxonomyExists = false;
		// Flags are reset on each run, so taxonomyExists, instanceExists and otherExists describe
		// only the latest run.
		m_instanceExists = false;
		m_otherFileExists = false;

		// dtsのロード開始。
		getStatusHandler().setIndeterminate(true);
		String text0 = MessageCreator.createMessage("common_xwand.msgDetectingFolders");
		message(text0);

		// マップ先のディレクトリとファイル、及びそれらの子孫の下にある分権標準文書とリンクベースXMLとインスタンスXMLを再帰的に探し、それらのソースを取得・保持する。
		searchDocuments();

		// 文書のロード。
		String text1 = MessageCreator.createMessage("common_xwand.msgLoadingFiles");
		message(text1);
		// The load phase counts one step per source. An .xml file found without a type map entry
		// sits in both the linkbase and the instance arrays, so it counts twice.
		initCount(m_xsSources.length + m_lbSources.length + m_insSources.length);
		getStatusHandler().setProgressValue(0);
		getStatusHandler().setIndeterminate(false);
		TaxonomySet taxo = m_xbrlProc.getTaxonomySet();
		// While the set is a TaxonomySetImpl it is flagged as loading for the schema and linkbase
		// phase; the finally block clears the flag even when a load throws.
		if (taxo instanceof TaxonomySetImpl) {
			((TaxonomySetImpl)taxo).setLoading(true);
		}
		try {
			// 分権標準スキーマのロード。
			for (int i = 0, cnt = m_xsSources.length; i < cnt; i++) {
				// A non-null result from either load call marks that a taxonomy was found; null
				// results are still counted but change nothing else.
				if (m_xbrlProc.loadTaxonomySet(m_xsSources[i]) != null) {
					m_taxonomyExists = true;
				}
				incCount();
			}
			// リンクベースのロード。
			for (int i = 0, cnt = m_lbSources.length; i < cnt; i++) {
				if (m_xbrlProc.loadTaxonomySetFromLinkbase(m_lbSources[i]) != null) {
					m_taxonomyExists = true;
				}
				incCount();
			}
			// 分権標準スキーマの最上位のxsd, linkbaseの補正。
			if (taxo != null) {
				// Primary schemas and linkbases are adjusted only after every schema and linkbase
				// source has loaded, and this step is skipped if a FileNotFoundException ended the
				// loops early.
				XWandUtils.fixPrimarySchemas(taxo);
				XWandUtils.fixPrimaryLinkbases(taxo);
			}
		} catch (FileNotFoundException ex) {
			// A FileNotFoundException ends the whole phase: the remaining schema and linkbase
			// sources are not loaded and the exception is handed to URIUtils.fixException. Other
			// exceptions leave performTask.
			URIUtils.fixException(ex);
		} finally {
			if (taxo instanceof TaxonomySetImpl) {
				((TaxonomySetImpl)taxo).setLoading(false);
			}
		}
		// The set is marked unmodified once loading is over, so the loading itself is not left
		// counted as a change.
		if (taxo instanceof TaxonomySetImpl) {
			((TaxonomySetImpl)taxo).setModified(false);
		}

		try {
			// インスタンスのロード。
			for (int i = 0, cnt = m_insSources.length; i < cnt; i++) {
				// Instances load after the taxonomy phase; a FileNotFoundException here likewise
				// stops the remaining instances.
				Instance inst = m_xbrlProc.loadInstance(m_insSources[i]);
				if (inst != null) {
					m_instanceExists = true;
				}
				incCount();
			}
		} catch (FileNotFoundException e) {
			URIUtils.fixException(e);
		}
		// The reference pass runs only when it is enabled and parser creation succeeded. It may
		// add schemas, linkbases and references to the resolver before the existence check reads
		// them.
		if (m_procLocRefs && m_parser != null) {
			message(MessageCreator.createMessage(
				"common_xwand.msgProcessingLocatorReferences"));
			// loc要素及びxlink:href属性が参照するファイルの内容の解析。
			processLocatorReferences();
		}

		// その他ファイルチェック処理開始。
		String text3 = MessageCreator.createMessage("common_xwand.msgCheckingFiles");
		message(text3);
		// System IDs are read after the reference pass, so references it added are checked too.
		// One counter spans all three arrays, so checkExistence keeps counting across its three
		// calls.
		OtherSystemIdResolver resolver = getOtherSystemIdResolver();
		String[] sysIds1 = resolver.getAllSchemaSystemIds();
		String[] sysIds2 = resolver.getAllLinkbaseSystemIds();
		String[] sysIds3 = resolver.getAllInstanceSystemIds();
		initCount(sysIds1.length + sysIds2.length + sysIds3.length);
		// 存在しないファイルのチェック。
		checkExistence(sysIds1);
		checkExistence(sysIds2);
		checkExistence(sysIds3);

		// 外部ファイルの解析インタフェースのコールバック処理開始。
		String text2 = MessageCreator.createMessage("common_xwand.msgCallingPlugins");
		message(text2);

		// FileSelectors run last, after every document has loaded, and see each entry of
		// m_fileList.
		resolveFileSelectors();

		// 処理時間のログ出力。
		long end = System.currentTimeMillis();
		// Elapsed milliseconds fill the completion message; for example, a start of 1000 and an
		// end of 3500 give 2500.
		Long ed = new Long(end - st);
		Object[] parameter = new Object[]{ed};
		getLogHandler().log(0, MessageCreator.createMessage("common.message.loadCompleted", parameter));
	}

	/**
	 * 進捗状況管理用カウンタを初期化する。
	 * @param total 初期化の最大値
	 */
	protected void initCount(int total) {
		// A zero total is raised to 1, so the percentage division in updateProgress never divides
		// by zero.
		if (total == 0) {
			total = 1;
		}
		m_totalCount = total;
		m_count = 0;
		// m_tim is the number of steps per percent. A total of 250 gives 2, so the bar is redrawn
		// on every second step; a total of 50 gives 0, which is raised to 1, so every step
		// redraws.
		m_tim = m_totalCount / 100;
		if (m_tim == 0) {
			m_tim = 1;
		}
		// Runs with a count of 0, so each phase starts with the bar at 0% and a cancellation
		// check.
		updateProgress();
	}

	/**
	 * 進捗状況管理用カウンタをインクリメントする。
	 */
	protected void incCount() {
		// Steps past the total are ignored, so the bar never exceeds 100%, and such extra calls
		// skip the cancellation check.
		if (m_count < m_totalCount) {
			m_count++;
			updateProgress();
		}
	}

	/**
	 * Redraws only when the count is a multiple of m_tim; for example, a total of 250 and a count
	 * of 125 give 125*100/250 = 50%. The cancellation check runs on every call, whether or not the
	 * bar is redrawn.
	 */
	private void updateProgress() {
		if (m_count % m_tim == 0) {
			getStatusHandler().setProgressValue(m_count * 100 / m_totalCount);
		}
		checkCancel();
	}

	/**
	 * 既存のシステムIDの集合に含まれないローカルファイルを調べ、範囲外または存在しない場合に報告する。
	 * @param sysIds システムID文字列配列
	 * @throws XBRLProcessorException
	 */
	private void checkExistence(String[] sysIds) throws XBRLProcessorException {
		// IDs already in m_exSysIdSet, and IDs that are not local files, are not examined, but
		// they still advance the counter.
		for (int i = 0, cnt = sysIds.length; i < cnt; i++) {
			String sysId = sysIds[i];
			if (!m_exSysIdSet.contains(sysId) && URIUtils.isLocalFile(sysId)) {
				// sysIdが既存のシステムIDの集合に含まれていない。
				String path = getUnescapedSystemId(sysId);
				File file = new File(path);
				// sysIdを参照している要素が記述されているファイルのシステムIDを取得する。
				String sourceId = getSourceSystemId(sysId);
				// メッセージの置換パターンに埋め込む引数リスト。
				Object[] parameters = new Object[]{path, sourceId == null ? "UNKNOWN" : getUnescapedSystemId(sourceId)};
				// existsCanonical decides the outcome. A file that is present but outside the
				// scanned folders gives a warning. An absent file gives an error, or a warning if
				// it is an XBRL standard schema. The message gets the unescaped path and the first
				// referencing document, or UNKNOWN when none is recorded.
				if (URIUtils.existsCanonical(file)) {
					// ファイルが存在するが、マップ先ディレクトリの範囲外だった。
					embedAncestorAndSelfPaths(file, false);
					// Before the warning, the file and all its folders are added to m_exSysIdSet,
					// so later lookups treat them as existing.
					String msg = MessageCreator.createMessage("common_xwand.wrnRefFileOutOfScope", parameters);
					warning(new ReferencedFileNotFoundException(msg, sysId, sourceId));
				} else {
					// ファイルが見つからない。
					String msg = MessageCreator.createMessage("common_xwand.errRefFileNotFound", parameters);
					ReferencedFileNotFoundException ex = new ReferencedFileNotFoundException(msg, sysId, sourceId);
					// isXbrlSchema needs the resolver to hold an XMLSchema object for this ID; an
					// ID without one is reported as an error.
					if (isXbrlSchema(sysId)) {
						// sysIdはXBRL標準スキーマファイルなので、警告とする。
						warning(ex);
					} else {
						// sysIdはXBRL標準スキーマファイル以外なので、エラーとして報告する。
						error(ex);
					}
				}
			}
			incCount();
		}
	}

	/**
	 * 各FileSelectorに対するコールバック処理。
	 * マップ先フォルダ内の各ファイルに対しfileSelectorを起動する。
	 */
	private void resolveFileSelectors() {
		// FileSelectorの検索結果を受け渡す。
		OtherSystemIdResolver rsv = getOtherSystemIdResolver();
		// The selectors are registered with m_foResolver before the loop, and containsFileSelector
		// and addFileSelector then record which selector accepted which system ID.
		FileSelector[] selectors = getFileSelectors();
		m_foResolver.registFileSelectors(selectors);

		// One step per collected entry, folders included.
		initCount(m_fileList.size());

		// マップ先フォルダ内のすべてのファイルに対しXMLスキーマか、リンクベースか、
		// インスタンスか、それ以外か、に応じて対応するFileSelectorのacceptメソッドを起動する。
		for (int i = 0, cnt = m_fileList.size(); i < cnt; i++) {
			String sysId = (String)m_fileList.get(i);
			XMLSchema xmls = rsv.getXMLSchema(sysId);
			Linkbase lb = rsv.getLinkbase(sysId);
			Instance inst = rsv.getInstance(sysId);
			// Codes passed to accept: 0 when the resolver knows none of the three kinds, 1 for a
			// schema, the getFileSelectorType value for a linkbase, 7 for an instance, and 9 for a
			// local folder, which overrides the others. When one ID is known as several kinds,
			// schema wins over linkbase and linkbase wins over instance.
			short type = 0;
			String tns = null;
			if (xmls != null) {
				// スキーマに対して。
				type = 1;
				// tns is set only for schemas; it stays null for every other type.
				tns = xmls.getTargetNamespaceOfIncludingSchema();
			} else if (lb != null) {
				// リンクベースに対して。
				short linkType = rsv.getLinkType(sysId);
				type = getFileSelectorType(linkType);
			} else if (inst != null) {
				// インスタンスに対して。
				type = 7;
			}
			// The folder test reads the disk, so it is made only for local IDs; remote IDs keep
			// their document type.
			if (URIUtils.isLocalFile(sysId)) {
				// ファイルがローカルに存在している場合のみ、ディレクトリ判定を行う。
				String path = getUnescapedSystemId(sysId);
				if (new File(path).isDirectory()) {
					// ディレクトリに対して。
					type = 9;
				}
			}
			// すべてのfileSelectorに対しacceptメソッドを呼び出す。
			for (int n = 0, cnt2 = selectors.length; n < cnt2; n++) {
				FileSelector fs = selectors[n];
				// A selector is asked only if extractFiles() is true and it is not already
				// recorded for this ID, so a reused FileSelectorResolverImpl does not get accept
				// called twice for the same pair.
				if (fs.extractFiles()) {
					if (!m_foResolver.containsFileSelector(sysId, fs)) {
						if (fs.accept(type, tns, sysId)) {
							m_foResolver.addFileSelector(sysId, fs);
							// Accepted folders are recorded, but they do not by themselves make
							// otherExists true.
							if (type != 9) {
								// ディレクトリ以外が受け付けられた場合はotherExistsをTRUEにする。
								m_otherFileExists = true;
							}
						}
					}
				}
			}
			incCount();
		}
	}

	/**
	 * 指定のファイルがXBRL標準スキーマであるか否かを返す。
	 * @param sysId スキーマファイルのシステムID
	 * @return スキーマがXBRL標準スキーマであるか否か
	 */
	private boolean isXbrlSchema(String sysId) {
		// True only when the resolver holds a schema for sysId and XWandUtils classifies it as an
		// XBRL standard schema.
		OtherSystemIdResolver resolver = this.getOtherSystemIdResolver();
		XMLSchema xs = resolver.getXMLSchema(sysId);
		return xs != null && XWandUtils.isXbrlStdXMLSchema(xs);
	}

	/**
	 * 指定のリンクベースのリンクの種類を、ファイルセレクタのためのタイプ値に変換する。
	 * @param type リンクの種類
	 * @return ファイルセレクタのためのタイプ値に変換された、指定のリンクベースのリンクの種類の値
	 */
	private short getFileSelectorType(short type) {
		// Unlisted link types map to 0, the same code resolveFileSelectors uses when no document
		// kind is known. For example, link type 3 gives 2 and link type 0 gives 8.
		short res = 0;
		switch (type) {
		case 0:
			res = 8;
			break;
		case 1:
			res = 3;
			break;
		case 2:
			res = 4;
			break;
		case 3:
			res = 2;
			break;
		case 4:
			res = 5;
			break;
		case 5:
			res = 6;
			break;
		}
		return res;
	}

	/**
	 * 指定のファイルを参照する文書の存在するシステムIDのうち、最初に見つかったシステムIDを返す。
	 * @param sysId 対象のファイルのシステムID
	 * @return 見つかったシステムID、または見つからない場合はnull
	 */
	private String getSourceSystemId(String sysId) {
		// Takes the first of the referencing documents the resolver returns, or null when it
		// returns an empty array.
		OtherSystemIdResolver resolver = getOtherSystemIdResolver();
		String[] sysIds = resolver.getSourceSystemIds(sysId);
		return sysIds.length > 0 ? sysIds[0] : null;
	}

	/**
	 * このタスクが処理対象としているXBRLプロセッサインタフェースを返す。
	 * @return 本タスクの処理対象プロセッサ
	 */
	public MinXBRLProcessor getProcessor() {
		return m_xbrlProc;
	}
	/**
	 * このタスクが処理対象とするXBRLプロセッサインタフェースを設定する。
	 * @param proc 本タスクで処理対象とするXBRLプロセッサ
	 */
	private void setProcessor(MinXBRLProcessor proc) {
		// A null processor is replaced by a new MinXBRLProcessor, so m_xbrlProc is not null after
		// construction. Its error handler is wrapped, so processor warnings and errors reach this
		// task's reporting as well as the previous handler.
		if (proc == null) {
			proc = new MinXBRLProcessor();
		}
		m_xbrlProc = proc;
		// 既存のエラーハンドラを包んだ独自のエラーハンドラを設定する。
		m_xbrlProc.setErrorHandler( new MyTaskXBRLErrorHandler(m_xbrlProc.getErrorHandler()) );
	}

	/**
	 * 本XBRLプロセッサインスタンスにマップさせようとするディレクトリの場所を返す。
	 * @return マップ先ディレクトリの場所指定の配列
	 */
	public String[] getDirectories() {
		return m_dirPaths;
	}
	/**
	 * 本XBRLプロセッサインスタンスにマップさせようとするディレクトリの場所を指定する。
	 * @param dirPaths マップ先ディレクトリの場所指定の配列
	 */
	public void setDirectories(String[] dirPaths) {
		// Null becomes an empty array, so the scan loops need no null check on the array; null
		// elements inside it are skipped in searchDocuments.
		if (dirPaths == null) {
			dirPaths = new String[0];
		}
		m_dirPaths = dirPaths;
	}

	/**
	 * 本XBRLプロセッサインスタンスにマップさせようとするファイルの場所を返す。
	 * @return マップ先ファイルの場所指定の配列
	 */
	public String[] getFiles() {
		return m_filePaths;
	}
	/**
	 * 本XBRLプロセッサインスタンスにマップさせようとするファイルの場所を指定する。
	 * @param filePaths マップ先ファイルの場所指定の配列
	 */
	public void setFiles(String[] filePaths) {
		// Same null rule as setDirectories; null entries are skipped in searchDocuments but still
		// advance the file counter.
		if (filePaths == null) {
			filePaths = new String[0];
		}
		m_filePaths = filePaths;
	}

	/**
	 * DTSのタクソノミーが取得できたかどうかを返す。
	 * @return DTSのタクソノミーが取得できたかどうか
	 */
	public boolean taxonomyExists() {
		return m_taxonomyExists;
	}
	/**
	 * DTSのインスタンスが取得できたかどうかを返す。
	 * @return DTSのインスタンスが取得できたかどうか
	 */
	public boolean instanceExists() {
		return m_instanceExists;
	}

	/**
	 * FileSelectorに受け付けられたファイルが存在したかどうかを返す。
	 * @return FileSelectorに受け付けられたファイルが存在したかどうか
	 */
	public boolean otherExists() {
		return m_otherFileExists;
	}

	/**
	 * ファイルが1つでも存在するかどうかを返す。
	 * @return ファイルが1つでも存在するかどうか
	 */
	public boolean fileExists() {
		// Meaningful only after performTask, which sets the flags; before a run, all three are
		// false.
		return taxonomyExists() || instanceExists() || otherExists();
	}

	/**
	 * DTSのタクソノミーを取得する。
	 * @return DTSのタクソノミー
	 */
	public TaxonomySet getTaxonomySet() {
		return m_xbrlProc.getTaxonomySet();
	}
	/**
	 * DTSのインタンスを取得する。
	 * @return DTSのインスタンス
	 */
	public Instance[] getInstances() {
		// One slot per instance system ID the resolver lists, in its order, each holding what
		// getInstance returns for that ID.
		OtherSystemIdResolver resolver = getOtherSystemIdResolver();
		String[] sysIds = resolver.getAllInstanceSystemIds();
		Instance[] instances = new Instance[sysIds.length];
		for (int i = 0, cnt = sysIds.length; i < cnt; i++) {
			instances[i] = resolver.getInstance(sysIds[i]);
		}
		return instances;
	}

	/**
	 * プロセッサのシステムIDリゾルバを取得する。
	 * @return プロセッサのシステムIDリゾルバ
	 */
	public OtherSystemIdResolver getOtherSystemIdResolver() {
		return m_xbrlProc.getOtherSystemIdResolver();
	}

	/**
	 * 現存のシステムIDのセットを返す。
	 * @return 現存のシステムIDのセット
	 */
	public Set getExistingSystemIdSet() {
		return m_exSysIdSet;
	}
	/**
	 * 現存のシステムIDを設定する。
	 * null指定時は空のセットを生成する。
	 * @param exSysIdSet 現存のシステムIDのセット
	 */
	public void setExistingSystemIdSet(Set exSysIdSet) {
		// The set is stored as given, so the caller's set receives the IDs added during a run;
		// null gives an empty insertion-ordered set.
		if (exSysIdSet == null) {
			exSysIdSet = new LinkedHashSet();
		}
		m_exSysIdSet = exSysIdSet;
	}

	/**
	 * DTSのタクソノミー以外のファイルに対する外部FileSelectorを取得する。
	 * @return DTSのタクソノミー以外のファイルに対する外部FileSelector
	 */
	public FileSelector[] getFileSelectors() {
		return m_selectors;
	}

	/**
	 * DTSのタクソノミー以外のファイルに対する外部FileSelectorを設定する。
	 * @param selectors DTSのタクソノミー以外のファイルに対する外部FileSelector
	 */
	public void setFileSelectors(FileSelector[] selectors) {
		// An empty array lets resolveFileSelectors run its loops without a null check.
		if (selectors == null) {
			selectors = new FileSelector[0];
		}
		m_selectors = selectors;
	}
	/**
	 * FileSelectorResolverの取得。
	 * @return FileSelector処理結果
	 */
	public FileSelectorResolver getFileSelectorResolver() {
		return m_foResolver;
	}
	/**
	 * FileSelectorResolverの設定。
	 * @param foResolver FileSelector処理結果
	 */
	public void setFileSelectorResolver(FileSelectorResolverImpl foResolver) {
		// Null gives a new resolver; a resolver passed in keeps whatever it already holds.
		if (foResolver == null) {
			foResolver = new FileSelectorResolverImpl();
		}
		m_foResolver = foResolver;
	}

	/**
	 * loc要素及びxlink:href属性が参照するファイルの内容の解析の有無を返す。
	 * 戻り値がtrueなら、loc要素及びxlink:href属性が参照するファイルの内容を解析する。
	 * 戻り値がfalseなら、loc要素及びxlink:href属性が参照するファイルの内容を解析しない。
	 * @return loc要素及びxlink:href属性が参照するファイルの内容の解析の有無
	 */
	public boolean isProcessLocatorReferencesEnabled() {
		return m_procLocRefs;
	}

	/**
	 * loc要素及びxlink:href属性が参照するファイルの内容の解析の有効性を設定する。
	 * enabledがtrueなら、loc要素及びxlink:href属性が参照するファイルの内容を解析する。
	 * enabledがfalseなら、loc要素及びxlink:href属性が参照するファイルの内容を解析しない。
	 * @param enabled loc要素及びxlink:href属性が参照するファイルの内容の解析の有効性
	 */
	public void setProcessLocatorReferencesEnabled(boolean enabled) {
		// Parsers are built once and kept while the pass is enabled. They are namespace-aware,
		// with external general and parameter entities turned off. If a feature cannot be set, the
		// error is ignored; if parser creation fails, m_parser stays null and performTask skips
		// the reference pass. Disabling drops both parsers.
		m_procLocRefs = enabled;
		if (enabled) {
			// 解析にSAXアダプタを使用するので生成しておく。
			if (m_parser == null) {
				SAXParserFactory factory = SAXParserFactory.newInstance();
				factory.setNamespaceAware(true);
				// 外部エンティティは解決しない。
				try {
					factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				}
				try {
					m_parser = factory.newSAXParser();
					m_parser2 = factory.newSAXParser();
				} catch (ParserConfigurationException e) {
				} catch (SAXException e) {
				}
			}
		} else {
			m_parser = null;
			m_parser2 = null;
		}
	}

	/**
	 * プリミティブな隠しファイルのスキップの有無を返す。
	 * 戻り値がtrueなら、プリミティブファイルの隠しファイルがマップ先ディレクトリに見つかった場合、スキップする。
	 * 戻り値がfalseなら、プリミティブファイルの隠しファイルがマップ先ディレクトリに見つかった場合は処理する。
	 * @return プリミティブな隠しファイルのスキップの有無
	 */
	public boolean isSkipHiddenEnabled() {
		return m_skipHidden;
	}

	/**
	 * プリミティブな隠しファイルのスキップの有効性を設定する。
	 * @param enabled プリミティブな隠しファイルのスキップの有効性
	 * @see #isSkipHiddenEnabled()
	 */
	public void setSkipHiddenEnabled(boolean enabled) {
		m_skipHidden = enabled;
	}

	/**
	 * The cache object is used directly: the reference pass reads it, adds to it and removes from
	 * it, so a caller can keep it between runs. Null turns caching off.
	 */
	public void setLocatorReferencesCache(LocatorReferencesCache cache) {
		m_locRefCache = cache;
	}
	/**
	 * Values must be Short objects. A value of 1 sends the system ID to the instance list, 2 to
	 * the schema list and 3 to the linkbase list. A listed ID overrides the suffix rule in
	 * embedDocument.
	 */
	public void setDocumentTypeMap(Map map) {
		m_sysIdToDocTypeMap = map;
	}

	/**
	 * マップ先のディレクトリとファイル、及びそれらの子孫の下にある分権標準文書とリンクベースXMLとインスタンスXMLを再帰的に探し、それらのソースを取得・保持する。
	 */
	private void searchDocuments() {

		// m_fileList is rebuilt on every run, while m_exSysIdSet keeps IDs from earlier runs and
		// from the caller.
		m_fileList.clear();

		// 分権標準スキーマXMLのソースのリスト。
		List xsList = new ArrayList();
		// リンクベースXMLのソースのリスト。
		List lbList = new ArrayList();
		// インスタンスXMLのソースのリスト。
		List insList = new ArrayList();

		// ディレクトリを探す処理。
		for (int i = 0, cnt = m_dirPaths.length; i < cnt; i++) {
			String dirPath = m_dirPaths[i];
			if (dirPath != null) {
				// 入力文書が存在するフォルダ。
				File dir = new File(dirPath);
				// A missing folder is reported with its absolute path and ID, and the scan goes on
				// with the next folder.
				if (dir.exists()) {
					// エントリーポイントのあるディレクトリのすべての上位ディレクトリを既存ディレクトリ集合に埋め込む。
					embedAncestorAndSelfPaths(dir, true);
					// 分権標準スキーマXMLのソースリスト、リンクベースXMLのソースのリスト及びインスタンスXMLのソースのリストを実現する。
					embedDocuments(dir, xsList, lbList, insList);
				} else {
					String path = dir.getAbsolutePath();
					String sysId = toEscapedAbsoluteURIString(path);
					String msg = MessageCreator.createMessage("common_xwand.errFolderNotFound", new Object[]{path});
					error(new DTSFileNotFoundException(msg, sysId));
				}
			}
		}

		// Only the explicit files are counted; the folder scan above runs without a step count.
		initCount(m_filePaths.length);
		getStatusHandler().setProgressValue(0);
		getStatusHandler().setIndeterminate(false);

		// ファイルを探す処理。
		for (int i = 0, cnt = m_filePaths.length; i < cnt; i++) {
			String filePath = m_filePaths[i];
			if (filePath != null) {
				String sysId = toEscapedAbsoluteURIString(filePath);
				// ファイルの存在チェック処理。
				boolean isFile = false;
				// Only local IDs can be checked on disk. A remote ID is assumed to exist and is
				// passed on, but it is not added to m_exSysIdSet.
				boolean isLocalFile = URIUtils.isLocalFile(sysId);

				if(isLocalFile) {
					String path = URIUtils.getUnescapedSystemId(sysId);
					File f = new File(path);
					isFile = f.exists();
				} else {
					// ローカル以外は存在するものとして扱う。
					isFile = true;
				}
				// Cancellation is checked per file here as well as through incCount.
				checkCancel();
				if (isFile) {
					embedDocument(sysId, xsList, lbList, insList, isLocalFile);
				} else {
					String path = URIUtils.getUnescapedSystemId(sysId);
					String msg = MessageCreator.createMessage("common_xwand.errFileNotFound", new Object[]{path});
					error(new DTSFileNotFoundException(msg, sysId));
				}
			}
			incCount();
		}

		// 分権標準スキーマXMLのソースのリストをソース配列に入れる。
		m_xsSources = new Source[xsList.size()];
		xsList.toArray(m_xsSources);
		// リンクベースXMLのソースのリストをソース配列に入れる。
		m_lbSources = new Source[lbList.size()];
		lbList.toArray(m_lbSources);
		// インスタンスXMLのソースのリストをソース配列に入れる。
		m_insSources = new Source[insList.size()];
		insList.toArray(m_insSources);
	}

	/**
	 * 指定のファイルまたはディレクトリ及びそのすべての上位ディレクトリを既存のシステムIDの集合に埋め込む(再帰的)。
	 *
	 * @param fileOrDir ファイルまたはディレクトリ
	 * @param asDirectory ディレクトリとして扱う場合trueを指定する。
	 */
	private void embedAncestorAndSelfPaths(File fileOrDir, boolean asDirectory) {
		// Recursion reaches the file system root first, so the set gets the outermost folder
		// before its children; for folder /a/b/c it adds the root, /a, /a/b and then /a/b/c. Every
		// ancestor is stored with a trailing slash; asDirectory applies only to the starting
		// entry.
		File parent = fileOrDir.getParentFile();
		if (parent != null) {
			embedAncestorAndSelfPaths(parent, true);
		}
		String sysId = toEscapedAbsoluteURIString(fileOrDir, asDirectory);
		if (!m_exSysIdSet.contains(sysId)) {
			m_exSysIdSet.add(sysId);
		}
	}

	/**
	 * ディレクトリ以下のファイルを再帰的に抽出し、ファイル名に基づき、正しいリストに格納する。
	 * @param dir ルートディレクトリ
	 * @param xsList 分権標準スキーマファイルのリスト
	 * @param lbList リンクベースファイルのリスト
	 * @param insList インスタンスファイルのリスト
	 *
	 */
	private void embedDocuments(File dir, List xsList, List lbList, List insList) {

		// When skipping is on, a hidden folder or file is skipped along with all its contents. A
		// path with no parent is not skipped.
		if (m_skipHidden && dir.isHidden() && dir.getParent() != null) {
			return;
		}

		if (dir.isDirectory()) {
			// Cancellation is checked once per folder, before its entries are listed.
			checkCancel();
			// Folders are stored with a trailing slash in both m_exSysIdSet and m_fileList, so
			// FileSelectors also see folders.
			String sysId = toEscapedAbsoluteURIString(dir, true);
			m_exSysIdSet.add(sysId);
			m_fileList.add(sysId);
			File[] files = dir.listFiles();
			// listFiles returns null when the folder cannot be read; the folder is then treated as
			// empty.
			if (files == null) {
				files = new File[0];
			}
			for (int i = 0, cnt = files.length; i < cnt; i++) {
				embedDocuments(files[i], xsList, lbList, insList);
			}
		} else {
			// ファイルとして処理する。
			embedDocument(toEscapedAbsoluteURIString(dir, false), xsList, lbList, insList, true);
		}
	}

	/**
	 * ファイルを各リストに埋め込む。
	 * @param sysId 対象ファイルのシステムID
	 * @param xsList 分権標準スキーマXMLファイルのソースのリスト
	 * @param lbList リンクベースXMLファイルのソースのリスト
	 * @param insList インスタンスXMLファイルのソースのリスト
	 * @param addToExistingSet 既存のシステムIDの集合に登録するかどうか
	 */
	private void embedDocument(String sysId, List xsList, List lbList, List insList, boolean addToExistingSet) {
		// The type map is consulted first: a value of 1, 2 or 3 picks one list, and any other
		// value picks none. Without a map entry the suffix decides: .xml goes to both the linkbase
		// and instance lists, .xsd to schemas, .xbrl to instances, and anything else to no list.
		StreamSource src = new StreamSource(sysId);
		if (m_sysIdToDocTypeMap != null && m_sysIdToDocTypeMap.containsKey(sysId)) {
			short type = ((Short)m_sysIdToDocTypeMap.get(sysId)).shortValue();
			if (type == 1) {
				insList.add(src);
			} else if (type == 2) {
				xsList.add(src);
			} else if (type == 3){
				lbList.add(src);
			}
		} else {
			if (URIUtils.hasSuffix(sysId, "xml")) {
				lbList.add(src);
				insList.add(src);
			} else if (URIUtils.hasSuffix(sysId, "xsd")) {
				xsList.add(src);
			} else if (URIUtils.hasSuffix(sysId, "xbrl")) {
				insList.add(src);
			}
		}
		// Every ID reaches m_fileList, whether or not it went to a list, so FileSelectors see it;
		// it joins m_exSysIdSet only when the caller asks for that.
		if (addToExistingSet) {
			m_exSysIdSet.add(sysId);
		}
		m_fileList.add(sysId);
	}

	/*----------------------------------------------------------------------*/
	/* メソッド：loc要素及びxlink:href属性が参照するファイルの内容の解析。           */
	/*----------------------------------------------------------------------*/
	/**
	 * 読み込まれたスキーマ、リンクベース及びインスタンスの内容をSAXアダプタを使用して解析し、
	 * loc要素及びxlink:href属性、schemaLocation属性が参照するファイルを参照関係に追加する。
	 * リゾルバがContentHandlerMapでない場合は何もしない。
	 *
	 * @see #setLocatorReferencesCache(LocatorReferencesCache)
	 */
	protected void processLocatorReferences() throws IOException, SAXException {

		// The map is cleared before and after, and m_resolver is set only during the pass, so
		// nothing carries over between runs. A resolver that is not a ContentHandlerMap skips the
		// pass.
		m_tgtSysIdToSrcSysIdMap.clear();
		OtherSystemIdResolver tmp = getOtherSystemIdResolver();
		if(tmp instanceof ContentHandlerMap) {
			m_resolver = (ContentHandlerMap)tmp;

			String[] tgtSysIds1 = tmp.getAllSchemaSystemIds();
			String[] tgtSysIds2 = tmp.getAllLinkbaseSystemIds();
			String[] tgtSysIds3 = tmp.getAllInstanceSystemIds();
			// One step per known document across all three kinds.
			initCount(tgtSysIds1.length + tgtSysIds2.length + tgtSysIds3.length);

			// The map is seeded with the resolver's existing references first, so addReference_int
			// treats every already-listed document as known: it builds no data model for it and
			// does not re-register pairs already present.
			initReferences(tgtSysIds1, tgtSysIds2, tgtSysIds3);
			processLocatorReferences(tgtSysIds1, tgtSysIds2, tgtSysIds3);
		}
		m_tgtSysIdToSrcSysIdMap.clear();
		m_resolver = null;
	}

	/**
	 * 分権標準スキーマファイルのリスト、 リンクベースファイルのリスト、 インスタンスファイルのリストの各システムIDについて、
	 * リゾルバに登録済みの参照関係をマッピングテーブルに取り込む。
	 *
	 * @param tgtSysIds1 分権標準スキーマファイルのリスト
	 * @param tgtSysIds2 リンクベースファイルのリスト
	 * @param tgtSysIds3 インスタンスファイルのリスト
	 */
	protected void initReferences(String[] tgtSysIds1, String[] tgtSysIds2, String[] tgtSysIds3) {
		// Each call only adds keys and sources to the shared map, so the order of the three calls
		// does not change the result.
		initReferences(tgtSysIds1);
		initReferences(tgtSysIds2);
		initReferences(tgtSysIds3);
	}

	/**
	 * 分権標準スキーマファイルのリスト、リンクベースファイルのリスト、及びインスタンスファイルのリストの内容について、
	 * loc要素及びxlink:href属性が参照するファイルまたはスキーマの解析を行う。
	 *
	 * @param tgtSysIds1 対象ファイルの配列。
	 * @param tgtSysIds2 対象ファイルの配列。
	 * @param tgtSysIds3 対象ファイルの配列。
	 */
	protected void processLocatorReferences(String[] tgtSysIds1, String[] tgtSysIds2, String[] tgtSysIds3)
		throws SAXException, IOException {

		// Each kind is parsed with the code handed to its handler: 2 for schemas, 3 for linkbases
		// and 1 for instances, the same numbering embedDocument uses for the type map. All three
		// kinds use m_parser.
		processLocatorReferences((short) 2, tgtSysIds1, m_parser);
		processLocatorReferences((short) 3, tgtSysIds2, m_parser);
		processLocatorReferences((short) 1, tgtSysIds3, m_parser);
	}

	/**
	 * 各引数の各URIが持つ一意のシステムIDを調べ、 DTS要素ファイル間の参照関係をセットに追加する。
	 *
	 * @param tgtSysIds 対象ファイルの配列。
	 */
	protected void initReferences(String[] tgtSysIds) {

		// Every target gets a map entry, even one with no sources, so addReference_int will not
		// treat it as new.
		for (int i = 0, cnt = tgtSysIds.length; i < cnt; i++) {
			String tgtSysId = tgtSysIds[i];
			Set srcSysIds = (Set)m_tgtSysIdToSrcSysIdMap.get(tgtSysId);
			if (srcSysIds == null) {
				srcSysIds = new HashSet();
				m_tgtSysIdToSrcSysIdMap.put(tgtSysId, srcSysIds);
			}
			String[] tmp = m_resolver.getSourceSystemIds(tgtSysId);
			for (int k = 0, cnt2 = tmp.length; k < cnt2; k++) {
				String srcSysId = tmp[k];
				if (!srcSysIds.contains(srcSysId)) {
					srcSysIds.add(srcSysId);
				}
			}
		}
	}

	/**
	 * 参照関係をセットに追加し、キャッシュに登録する。必要に応じてデータモデルの作成も行う。
	 *
	 * @param tgtNamespaceName 追加の拡張機能セットファイルのスキーマ（XMLスキーマ）のターゲットネームスペース。
	 *		無指定（null）なら必要に応じ検出。
	 * @param tgtSysId target内のロケーション指定。<br>
	 *		schemaLocationの値か、xlink:href属性値。
	 * @param srcSysId tgtSysIdが書かれているスキーマファイルやリンクベースファイルのURI（システムID）指定。
	 * @param lastModified srcSysIdのlastModified値。
	 */
	private void addReference(String tgtNamespaceName, String tgtSysId, String srcSysId, long lastModified) {
		// 参照関係を追加する。
		addReference_int(tgtNamespaceName, tgtSysId, srcSysId);
		// キャッシュに追加する。
		addCache(srcSysId, lastModified, tgtNamespaceName, tgtSysId);
	}

	/**
	 * 参照関係をセットに追加する。必要に応じ、データモデルを作成する。
	 *
	 * @param tgtNamespaceName 追加の拡張機能セットファイルのスキーマ（XMLスキーマ）のターゲットネームスペース。
	 *		無指定（null）なら必要に応じ検出。
	 * @param tgtSysId target内のロケーション指定。<br>
	 *		schemaLocationの値か、xlink:href属性値。
	 * @param srcSysId tgtSysIdが書かれているスキーマファイルやリンクベースファイルのURI（システムID）指定。
	 */
	protected void addReference_int(String tgtNamespaceName, String tgtSysId, String srcSysId) {

		// A target seen for the first time in this pass may lack a data model, so one is created
		// before its first source is recorded. A new source-target pair goes into both the map and
		// the resolver; a repeated pair is dropped.
		Set srcSysIds = (Set)m_tgtSysIdToSrcSysIdMap.get(tgtSysId);
		if (srcSysIds == null) {
			// 新規。
			srcSysIds = new HashSet();
			m_tgtSysIdToSrcSysIdMap.put(tgtSysId, srcSysIds);
			// データモデルを作成。必要ない場合には何もしない。
			addLackingDataModel(tgtNamespaceName, tgtSysId, srcSysId);
		}

		if (!srcSysIds.contains(srcSysId)) {
			srcSysIds.add(srcSysId);
			// リゾルバにも登録する。
			m_resolver.addReference(tgtSysId, srcSysId);
		}
	}

	/**
	 * 不足データモデルの追加処理。必要に応じデータモデルを追加する。
	 *
	 * @param tgtNamespaceName 追加の拡張機能セットファイルのスキーマ（XMLスキーマ）のターゲットネームスペース。
	 * 無指定（null）ならファイルの中身から補う。
	 * @param tgtSysId target内のロケーション指定。
	 * schemaLocationの値か、xlink:href属性値。
	 * @param srcSysId tgtSysIdが書かれているスキーマファイルやリンクベースファイルのURI（システムID）指定。
	 */
	protected void addLackingDataModel(String tgtNamespaceName, String tgtSysId, String srcSysId) {

		// Returns without change when there is no taxonomy set, or when the resolver already knows
		// the target as a schema, a linkbase, an instance or by its root element name.
		TaxonomySet xbrlTaxo = m_xbrlProc.getTaxonomySet();
		XMLSchema xmls = m_resolver.getXMLSchema(tgtSysId);
		Linkbase lb = m_resolver.getLinkbase(tgtSysId);
		Instance inst = m_resolver.getInstance(tgtSysId);
		QName qname = m_resolver.getRootElementName(tgtSysId);
		if (xbrlTaxo == null || xmls != null || lb != null || inst != null || qname != null) { // すでに作成済み。
			return;
		}

		// The suffix picks the kind. An .xsd target becomes a primary schema. An .xml target is
		// opened to test for a linkbase or an instance root. An .xbrl target is built as an
		// instance. Other suffixes are left alone.
		if (URIUtils.hasSuffix(tgtSysId, "xsd")) {
			// スキーマ。
			if (tgtNamespaceName == null) {
				// ターゲットネームスペースが指定されていなければファイルから探し出す。
				tgtNamespaceName = getTargetNamespace(tgtSysId);
			}

			// The namespace comes from the schemaLocation pair when one was given; otherwise it is
			// read from the file's root element, and for a remote file it stays null.
			xmls = m_resolver.createXMLSchema(tgtNamespaceName, tgtSysId, false, srcSysId);

			xbrlTaxo.addPrimarySchema(xmls);

		} else if (URIUtils.hasSuffix(tgtSysId, "xml")) {
			// リンクベースまたはインスタンス。
			if (!URIUtils.isLocalFile(tgtSysId) && (isOnlyLocalFile() || XWandUtils.isXbrlIgnorableSysId(tgtSysId))) {
				return;
			}
			if (XMLUtils.isTarget(tgtSysId, "http://www.xbrl.org/2003/linkbase", "linkbase")) {
				// リンクベースを作成して、TaxonomySetに追加。
				lb = m_resolver.createLinkbase(tgtSysId);

				// The new linkbase joins the taxonomy as a primary linkbase with code 0.
				xbrlTaxo.addPrimaryLinkbase((short) 0, lb);

			} else if (XMLUtils.isTarget(tgtSysId, "http://www.xbrl.org/2003/instance", "xbrl")) {
				// インスタンスは新しいTaxonomySetで作成する。

				XBRLProcessor xbrlProc = m_xbrlProc.getXBRLProcessor();
				// An instance found this way gets its own new taxonomy set, and any failure to
				// build it is ignored.
				TaxonomySet tmpSet = xbrlProc.newTaxonomySet();
				try {
					m_resolver.createInstance(xbrlProc, tmpSet, tgtSysId);
				} catch (Exception e) {
					// 作成に失敗した場合は無視する。
				}
			}
		} else if (URIUtils.hasSuffix(tgtSysId, "xbrl")) {
			// インスタンス。新しいTaxonomySetで作成する。

			XBRLProcessor xbrlProc = m_xbrlProc.getXBRLProcessor();
			TaxonomySet tmpSet = xbrlProc.newTaxonomySet();
			try {
				m_resolver.createInstance(xbrlProc, tmpSet, tgtSysId);
			} catch (Exception e) {
				// 作成に失敗した場合は無視する。
			}
		}
	}

	/**
	 * 対象となる拡張機能セットファイルのターゲットネームスペースを取得する。
	 *
	 * @param tgtSysId 対象となる拡張機能セットファイルのシステムID
	 * @return 対象となる拡張機能セットファイルのターゲットネームスペース。
	 * 不明な場合はnullを返す。
	 */
	private String getTargetNamespace(String tgtSysId) {
		// Only local files are read; for any other ID the result is null. The result is also null
		// when the root is not an XML Schema schema element or has no non-empty targetNamespace.
		String res = null;
		if(URIUtils.isLocalFile(tgtSysId)) {
			MyHandler2 h = new MyHandler2();
			try {
				// The handler ends the parse after the first element by throwing, so the caught
				// SAXException is the normal way out. m_parser2 is used because this runs inside a
				// handler callback of the parse m_parser is doing.
				m_parser2.parse(tgtSysId, h);
			} catch (SAXException ex) {
			} catch (IOException ex) {
			}
			res = h.getTargetNamespace();
		}
		return res;
	}

	/**
	 * A local document is parsed when it is listed in m_exSysIdSet or present on disk, with its
	 * modification time as the cache key; a local document that is neither has its cache entry
	 * removed. A remote document passes 0 as its time and is parsed only when the processor is not
	 * limited to local files and the ID is not ignorable.
	 */
	protected void processLocatorReferences(short type, String[] tgtSysIds, SAXParser parser)
		throws SAXException, IOException {

		for (int i = 0, cnt = tgtSysIds.length; i < cnt; i++) {
			String tgtSysId = tgtSysIds[i];
			if (URIUtils.isLocalFile(tgtSysId)) {
				String sysId = getUnescapedSystemId(tgtSysId);
				File f = new File(sysId);
				if (m_exSysIdSet.contains(tgtSysId) || URIUtils.existsCanonical(f)) {
					processLocatorReferences_sub(type, tgtSysId, parser, f.lastModified());
				} else {
					removeCache(tgtSysId);
				}
			} else if (!isOnlyLocalFile() && !XWandUtils.isXbrlIgnorableSysId(tgtSysId)) {
				// ローカル以外のファイルは、処理対象の場合のみ解析する。
				processLocatorReferences_sub(type, tgtSysId, parser, 0);
			}
			incCount();
		}
	}

	/**
	 * A cache hit replays the stored references without parsing. A parse that throws is reported,
	 * and its cache entry, which startDocument has already opened, is removed so a half-filled
	 * entry cannot be reused.
	 */
	private void processLocatorReferences_sub(short type, String tgtSysId, SAXParser parser, long lastModified) {
		if (checkAndProcessCache(tgtSysId, lastModified)) {
			return;
		}
		boolean res = false;
		try {
			processLocatorReferences(type, tgtSysId, lastModified, parser);
			res = true;
		} catch (SAXException ex) {
			parseError(ex, tgtSysId);
		} catch (IOException ex) {
			parseError(ex, tgtSysId);
		}
		if (!res) {
			removeCache(tgtSysId);
		}
	}

	/**
	 * True when the property is exactly yes; when the property cannot be read, the method also
	 * returns true, so remote files are skipped.
	 */
	private boolean isOnlyLocalFile() {
		try {
			return "yes".equals(m_xbrlProc.getProperty("http://www.belnonex.com/xml/minxwand/process-only-local-file"));
		} catch (XBRLProcessorException ex) {
		}
		return true;
	}

	/**
	 * 指定ファイルのキャッシュを調べる。
	 * キャッシュがlastModifiedと同じ場合はキャッシュを使用し、戻り値にtrueを返す。
	 * キャッシュがlastModifiedと違う場合または存在しない場合は何もしないで、戻り値にfalseを返す。
	 * @param srcSysId 対象ファイルのURI（システムID）指定
	 * @param lastModified srcSysIdファイルの最終更新時刻
	 * @return キャッシュ存在有無
	 */
	protected boolean checkAndProcessCache(String srcSysId, long lastModified) {
		// A hit needs a cached time equal to lastModified, and addTgtSystemId stores no time for
		// remote IDs, so they miss. Replayed targets go through addReference_int, not
		// addReference, so the cache is not written to while it is being read.
		boolean res = false;
		if (m_locRefCache != null) {
			Set cacheSet = m_locRefCache.getTgtSystemIds(srcSysId, lastModified);
			if (cacheSet != null) {
				res = true;
				for (Iterator itr = cacheSet.iterator(); itr.hasNext(); ) {
					String tgtSysId = (String)itr.next();
					String ns = m_locRefCache.getTgtNamespaceURI(tgtSysId);
					// セットのみ追加するメソッドを呼び出す。
					addReference_int(ns, tgtSysId, srcSysId);
				}
			}
		}
		return res;
	}
	/**
	 * 指定ファイルのキャッシュを削除する。
	 * @param srcSysId 対象ファイルのURI（システムID）指定
	 * @return 前にキャッシュに登録されていたset内容物
	 */
	protected Set removeCache(String srcSysId) {
		// Returns the removed target set, or null when caching is off or nothing was stored.
		Set res = null;
		if (m_locRefCache != null) {
			res = m_locRefCache.removeTgtSystemIds(srcSysId);
		}
		return res;
	}
	/**
	 * srcSysIdキャッシュにnamespace及びtgtSysId値を追加する。
	 * srcSysIdに対するキャッシュ内容の更新日付時刻はlastModifiedである。
	 * @param srcSysId 対象ファイルのURI（システムID）指定
	 * @param lastModified srcSysIdファイルの最終更新時刻
	 * @param namespace tgtSysIdのターゲットネームスペース値
	 * @param tgtSysId ロケータまたはlocのxlink:href値
	 */
	protected void addCache(String srcSysId, long lastModified, String namespace, String tgtSysId) {
		// Does nothing while no cache is set.
		if (m_locRefCache != null) {
			m_locRefCache.addTgtSystemId(srcSysId, lastModified, namespace, tgtSysId);
		}
	}

	// 指定の文書をSAXで解析し、参照関係を収集する。
	private void processLocatorReferences(short type, String srcSysId, long lastModified, SAXParser parser)
		throws SAXException, IOException {
		// A new handler per document keeps its base URI and documentation state separate from
		// other documents.
		MyHandler h = new MyHandler(type, srcSysId, lastModified);
		parser.parse(getInputSource(srcSysId), h);
	}

	// エンティティリゾルバがあればそれを使って入力ソースを取得し、なければシステムIDから生成する。
	private InputSource getInputSource(String sysId) throws IOException {
		// With an entity resolver, XWandUtils is asked for a source using the document's target
		// namespace; a null result, or no resolver at all, falls back to opening the system ID
		// directly.
		InputSource src = null;
		XBRLEntityResolver entityResolver = m_xbrlProc.getEntityResolver();
		if (entityResolver != null) {
			src = XWandUtils.getInputSource(XWandUtils.getTargetNamespace(sysId, getOtherSystemIdResolver()), sysId,
				entityResolver);
		}
		if (src == null) {
			src = new InputSource(sysId);
		}
		return src;
	}
	/*----------------------------------------------------------------------*/
	/* 内部クラス：loc要素及びxlink:href属性が参照するファイルの内容の解析。         */
	/*----------------------------------------------------------------------*/
	/**
	 * loc要素及びxlink:href属性が参照するファイルの内容の解析結果のキャッシュ。
	 */
	public static class LocatorReferencesCache implements Serializable {
		/**
		 * Fixed value, so serialized caches are read back by this class as long as its fields keep
		 * their shape.
		 */
		private static final long serialVersionUID = 8704629100763421535L;
		// 参照元文書システムID（キー）と日付（値：Long型）のマッピングテーブル。
		public Map m_srcSysIdToTimeMap;
		// 参照元文書システムID（キー）とtarget値（値：Set型）のマッピングテーブル。
		public Map m_srcSysIdToTgtSysIdMap;
		// targetシステムID（キー）とターゲットネームスペースURI（値：String型）のマッピングテーブル。
		public Map m_tgtSysIdToTgtNsURIMap;
		/**
		 * The time map holds a Long per local source and the target map an ordered set per source.
		 * The namespace map holds one namespace per target, shared by all sources.
		 */
		public LocatorReferencesCache() {
			m_srcSysIdToTimeMap = new HashMap();
			m_srcSysIdToTgtSysIdMap = new HashMap();
			m_tgtSysIdToTgtNsURIMap = new HashMap();
		}

		/**
		 * 指定のキャッシュの内容を内部キャッシュに加える。
		 * @param cache loc要素及びxlink:href属性が参照するファイルの内容の解析結果のキャッシュ
		 */
		public void addAll(LocatorReferencesCache cache) {
			// キャッシュ集約処理開始。

			for (Iterator itr1 = cache.m_srcSysIdToTimeMap.entrySet().iterator(); itr1.hasNext(); ) {
				// Times from the other cache overwrite ours for the same source.
				Map.Entry ent = (Map.Entry)itr1.next();
				String sys = (String)ent.getKey();
				Long date = (Long)ent.getValue();
				m_srcSysIdToTimeMap.put(sys, date);
			}

			for (Iterator itr1 = cache.m_srcSysIdToTgtSysIdMap.entrySet().iterator(); itr1.hasNext(); ) {
				Map.Entry ent = (Map.Entry)itr1.next();
				String sys = (String)ent.getKey();
				Set set = (Set)ent.getValue();

				// Target sets are merged, not replaced, even when the times differ; for example,
				// ours at time 5 with {a} and theirs at time 7 with {b} give time 7 with {a, b}. A
				// namespace is copied only when the other cache has one.
				Set set2 = (Set)m_srcSysIdToTgtSysIdMap.get(sys);
				if (set2 == null) {
					set2 = new LinkedHashSet();
					m_srcSysIdToTgtSysIdMap.put(sys, set2);
				}

				for (Iterator itr2 = set.iterator(); itr2.hasNext(); ) {
					String tgtSysId = (String)itr2.next();
					String tgtNs = cache.getTgtNamespaceURI(tgtSysId);
					set2.add(tgtSysId);
					if (tgtNs != null) {
						m_tgtSysIdToTgtNsURIMap.put(tgtSysId, tgtNs);
					}
				}
			}
		}

		/**
		 * srcSysIdキャッシュのセット内の、tgt値セットを取得する。
		 * srcSysIdのキャッシュがlastModifiedと同じ場合はキャッシュを使用し、srcSysIdに対するキャッシュセットを返す。
		 * @param srcSysId 対象ファイルのURI（システムID）指定
		 * @param lastModified srcSysIdのファイルの最終更新時刻
		 * @return srcSysId内のキャッシュセット
		 */
		public Set getTgtSystemIds(String srcSysId, long lastModified) {
			// Returns null when the stored time is absent or differs, even if targets are stored;
			// for example, stored 1000 and asked with 1001 gives null.
			Set set = null;
			if (hasSameLastModified(srcSysId, lastModified)) {
				set = (Set)m_srcSysIdToTgtSysIdMap.get(srcSysId);
			}
			return set;
		}

		/**
		 * 指定ターゲットのネームスペースURIの値を取得する。tgtSysIdのターゲットネームスペース値を返す。
		 * @param tgtSysId loc要素エントリのxlink:href属性値
		 * @return tgtSysId内のキャッシュセットのネームスペースURI値
		 */
		public String getTgtNamespaceURI(String tgtSysId) {
			return (String)m_tgtSysIdToTgtNsURIMap.get(tgtSysId);
		}

		/**
		 * srcSysIdキャッシュにnamespace及びtgtSysId値を追加する。
		 * srcSysIdに対するキャッシュ内容の更新日付時刻はlastModifiedである。
		 * @param srcSysId キャッシュ更新対象ファイルのシステムID
		 * @param lastModified srcSysIdファイルの最終更新日付時刻
		 * @param namespace srcSysId内のtgtSysIdキャッシュセットのネームスペースURI値
		 * @param tgtSysId srcSysIdファイル内のloc要素のxlink:href属性値
		 */
		protected void addTgtSystemId(String srcSysId, long lastModified, String namespace, String tgtSysId) {
			// A missing or stale entry is replaced by a new empty set, which drops its old
			// targets, and only local sources store a time. startDocument calls this with a null
			// target and namespace just to open the entry, so a document without references is
			// still cached as having none.
			Set set = getTgtSystemIds(srcSysId, lastModified);
			if (set == null) {
				set = new LinkedHashSet();
				m_srcSysIdToTgtSysIdMap.put(srcSysId, set);
				if (URIUtils.isLocalFile(srcSysId)) {
					Long date = new Long(lastModified);
					m_srcSysIdToTimeMap.put(srcSysId, date);
				}
			}
			if (tgtSysId != null && !set.contains(tgtSysId)) {
				set.add(tgtSysId);
			}
			// Namespaces are kept per target, so the last source to name one for a target wins.
			if (namespace != null) {
				m_tgtSysIdToTgtNsURIMap.put(tgtSysId, namespace);
			}
		}
		/**
		 * 指定ファイルのキャッシュ部分を削除する。
		 * @param srcSysId 対象ファイルのURI（システムID）指定
		 * @return 前にsrcSysId内のキャッシュに登録されていたset内容物
		 */
		protected Set removeTgtSystemIds(String srcSysId) {
			// Removes both the time and the targets of the source; the namespace map is left as it
			// is.
			m_srcSysIdToTimeMap.remove(srcSysId);
			return (Set)m_srcSysIdToTgtSysIdMap.remove(srcSysId);
		}

		/**
		 * 指定のファイルが変更されていないか判定する。
		 * srcSysIdに対するキャッシュがlastModifiedと同じ場合はキャッシュを使用する（trueを返す）。
		 * @param srcSysId キャッシュ更新対象ファイルのシステムID
		 * @param lastModified srcSysIdファイルの最終更新日付時刻
		 * @return 変更されていない場合はtrue、それ以外の場合はfalse
		 */
		public boolean hasSameLastModified(String srcSysId, long lastModified) {
			// Only an exact match counts as unchanged; a missing entry counts as changed.
			Long date = (Long)m_srcSysIdToTimeMap.get(srcSysId);
			return date != null && lastModified == date.longValue();
		}

		// 存在しないファイルのエントリを除いてから直列化する。
		private void writeObject(ObjectOutputStream str) throws IOException {
			// Entries whose files no longer exist are removed from the live maps before default
			// serialization, so writing also prunes this object. Namespace entries are kept.
			Set removeSet = new HashSet();
			Set procSet = new HashSet();
			writeObject_sub(m_srcSysIdToTimeMap, removeSet, procSet);
			writeObject_sub(m_srcSysIdToTgtSysIdMap, removeSet, procSet);
			for (Iterator itr = removeSet.iterator(); itr.hasNext(); ) {
				String sysId = (String)itr.next();
				m_srcSysIdToTimeMap.remove(sysId);
				m_srcSysIdToTgtSysIdMap.remove(sysId);
			}
			str.defaultWriteObject();
		}

		/**
		 * procSet makes each system ID get checked on disk only once, even when it appears in both
		 * maps. A key whose unescaped path is not an existing file is marked for removal.
		 */
		private void writeObject_sub(Map map, Set removeSet, Set procSet) {
			for (Iterator ite = map.keySet().iterator(); ite.hasNext(); ) {
				String sysId = (String)ite.next();
				if (!procSet.contains(sysId)) {
					String path = URIUtils.getUnescapedSystemId(sysId);
					if (!new File(path).exists()) {
						removeSet.add(sysId);
					}
					procSet.add(sysId);
				}
			}
		}
	}
	/**
	 * Reads only the root element: it records the targetNamespace when the root is an XML Schema
	 * schema element, then ends the parse.
	 */
	private static class MyHandler2 extends DefaultHandler {
		private String m_namespace;
		public String getTargetNamespace() {
			return m_namespace;
		}
		public MyHandler2() {
		}

		// 最初の要素でtargetNamespaceを取得し、解析を打ち切る。
		public void startElement(String ns, String ln, String qn, Attributes atts) throws SAXException {
			// The exception is thrown for whatever the first element is, so parsing does not go
			// past the root.
			if(XBRLStringManager.isXmlSchemaNsURI(ns)
				&& "schema".equals(ln)) {
				String uri = atts.getValue("", "targetNamespace");
				if(uri != null && uri.length() > 0) {
					m_namespace = uri;
				}
			}
			throw new SAXException("stop");
		}
	}
	/**
	 * SAX handler for one document. It turns each xlink:href and each xsi:schemaLocation pair into
	 * a reference from this document, tracks xml:base for resolving hrefs, and copies the first
	 * linkbase documentation text into a linkbase that has none.
	 */
	private class MyHandler extends DefaultHandler {
		private short m_docType;
		private String m_docSysId;
		private long m_lastModified;
		private String m_baseURI;
		private Stack m_baseURIStack;
		private boolean m_isDocElem;
		private StringBuffer m_docStr;
		private String m_docLang;
		private Boolean m_isParentLinkbase;

		public MyHandler(short docType, String docSysId, long lastModified) {
			super();
			m_docType = docType;
			m_docSysId = docSysId;
			m_lastModified = lastModified;
			m_baseURI = null;
			m_baseURIStack = null;
		}
		public void startDocument() throws SAXException {
			// 解析開始時に文書のキャッシュ項目を登録する。
			m_baseURI = m_docSysId;
			// State is reset for each document, and the cache entry is opened before any reference
			// is found.
			m_isDocElem = false;
			m_docStr = new StringBuffer();
			m_docLang = null;
			m_isParentLinkbase = null;
			addCache(m_docSysId, m_lastModified, null, null);
		}
		public void endDocument() throws SAXException {
			m_baseURI = null;
			m_baseURIStack = null;
		}
		public void startElement(String ns, String ln, String qn, Attributes atts) throws SAXException {
			// The base stack is created at the first xml:base; from then on each element pushes on
			// start and pops on end, and the stack is dropped when it empties. For example, a root
			// without xml:base pushes nothing, while a child with xml:base sub/ pushes the
			// document ID and later hrefs resolve against sub/ until its end pops the ID back.
			if (m_baseURIStack != null) {
				m_baseURIStack.push(m_baseURI);
			}
			String base = atts.getValue("http://www.w3.org/XML/1998/namespace", "base");
			if (base != null && base.length() > 0) {
				if (m_baseURIStack == null) {
					m_baseURIStack = new Stack();
					m_baseURIStack.push(m_baseURI);
				}
				m_baseURI = toEscapedAbsoluteURIString(m_baseURI, base);
			}
			String href = atts.getValue("http://www.w3.org/1999/xlink", "href");
			if (href != null && href.length() > 0) {
				// The fragment is cut off; an href that is only a fragment, such as #id, refers to
				// this document itself.
				int p = href.indexOf('#');
				String hf = p >= 0 ? href.substring(0, p) : href;
				String targetSysId = null;
				if (hf.length() <= 0) {
					targetSysId = m_docSysId;
				} else {
					targetSysId = toEscapedAbsoluteURIString(m_baseURI, hf);
				}
				if (targetSysId != null) {
					addReference(null, targetSysId, m_docSysId, m_lastModified);
				}
			}
			// schemaLocation holds namespace-location pairs resolved against the document's own
			// ID, not against xml:base. An odd last token is ignored; for example, three tokens
			// give one pair.
			String loc = atts.getValue("http://www.w3.org/2001/XMLSchema-instance", "schemaLocation");
			if (loc != null && loc.length() > 0) {
				String[] strs = StringUtils.split(loc);
				for (int i = 0, cnt = strs.length / 2; i < cnt; i++) {
					String ns2 = strs[i * 2];
					String loc2 = strs[i * 2 + 1];
					String targetSysId = toEscapedAbsoluteURIString(m_docSysId, loc2);
					addReference(ns2, targetSysId, m_docSysId, m_lastModified);
				}
			}
			// m_isParentLinkbase is null until the first element in the linkbase namespace, and
			// then records whether that element is named linkbase. Under a linkbase root, the
			// first documentation element in that namespace starts text capture and sets the flag
			// to false, so later documentation elements are not captured.
			if (m_isParentLinkbase != null && m_isParentLinkbase.booleanValue() &&
				XBRLStringManager.isXbrlLinkbaseNsURI(ns) && "documentation".equals(ln)) {
				m_isDocElem = true;
				m_docLang = atts.getValue("http://www.w3.org/XML/1998/namespace", "lang");
				m_isParentLinkbase = new Boolean(false);
			} else if (m_isParentLinkbase == null && XBRLStringManager.isXbrlLinkbaseNsURI(ns)) {
				m_isParentLinkbase = new Boolean("linkbase".equals(ln));
			}
		}
		public void endElement(String ns, String ln, String qn) throws SAXException {
			// Pops in step with startElement, restoring the base of the enclosing element.
			if (m_baseURIStack != null) {
				m_baseURI = (String)m_baseURIStack.pop();
				if (m_baseURIStack.isEmpty()) {
					m_baseURIStack = null;
				}
			}
			// Text is added only if the resolver has a linkbase for this document and that
			// linkbase has no documentation yet; the capture state is reset only when such a
			// linkbase exists.
			if (m_isDocElem && XBRLStringManager.isXbrlLinkbaseNsURI(ns) && "documentation".equals(ln)) {
				Linkbase lb = getLinkbase();
				if (lb != null) {
					if (lb.getDocumentations().size() == 0) {
						lb.addDocumentation(lb.createDocumentation(m_docLang, m_docStr.toString()));
					}
					m_isDocElem = false;
					m_docStr = new StringBuffer();
					m_docLang = null;
				}
			}
		}
		public void characters(char[] chars, int s, int l) throws SAXException {
			// Text can arrive in several chunks, so each chunk is appended until the element ends.
			if (m_isDocElem && getLinkbase() != null) {
				m_docStr.append(chars, s, l);
			}
		}
		/**
		 * Reads m_resolver, which is set only while processLocatorReferences runs.
		 */
		private Linkbase getLinkbase() {
			return m_resolver.getLinkbase(m_docSysId);
		}
	}

	// 独自のXBRLエラーハンドラクラス。
	private class MyTaskXBRLErrorHandler implements MinXBRLErrorHandler {

		/**
		 * The handler that was on the processor before wrapping; it may be null.
		 */
		private MinXBRLErrorHandler m_orgErrHandler;
		public MyTaskXBRLErrorHandler() {}

		public MyTaskXBRLErrorHandler(MinXBRLErrorHandler orgErrHandler){
			m_orgErrHandler = orgErrHandler;
		}

		// 情報メッセージは呼び出し先へ単に通知。
		public void message(String message){
			// Plain messages go only to the wrapped handler, and exceptions it throws are ignored.
			if (m_orgErrHandler != null) {
				try {m_orgErrHandler.message(message);} catch(Exception e){}
			}
		}
		public void warning(Exception wrn){
			// The task reports the warning first and then forwards it; a failing wrapped handler
			// cannot interrupt processing.
			SearchDTSTask.this.warning(wrn);
			if (m_orgErrHandler != null) {
				try {m_orgErrHandler.warning(wrn);} catch(Exception e){}
			}
		}

		public void error(Exception err){
			// Same order as warning: the task reports the error first, then the wrapped handler
			// gets it, with its exceptions ignored.
			SearchDTSTask.this.error(err);
			if (m_orgErrHandler != null) {
				try {m_orgErrHandler.error(err);} catch(Exception e){}
			}
		}
	}

	// 与えられたsysIdの、escape、absolute文字列に変換する。
	protected String toEscapedAbsoluteURIString(String sysId) {
		// Every system ID conversion in this task goes through m_uriStrCache.
		return m_uriStrCache.toEscapedAbsoluteURIString(sysId);
	}
	// 与えられたbaseSysIdに対しての与えられたrelativeIdの、escape、absolute文字列に変換する。
	protected String toEscapedAbsoluteURIString(String baseSysId, String relativeId) {
		return m_uriStrCache.toEscapedAbsoluteURIString(baseSysId, relativeId);
	}
	// 与えられたsysIdの、unescapeした文字列に変換する。
	protected String getUnescapedSystemId(String sysId) {
		return m_uriStrCache.getUnescapedSystemId(sysId);
	}
	// 与えられたFileのURL化した文字列を取得する。
	protected String toEscapedAbsoluteURIString(File file, boolean isDir) {
		// Folder IDs get one trailing slash, the form stored for folders in m_exSysIdSet and
		// m_fileList; a path that already ends in a slash is left as it is.
		String sysId = toEscapedAbsoluteURIString(file.getAbsolutePath());
		if(isDir && !URIUtils.endsWith(sysId, '/')) {
			sysId = sysId + "/";
		}
		return sysId;
	}
	/**
	 * 解析エラー処理。
	 * @param ex 発生例外
	 * @param tgtSysId 解析対象ファイルのシステムID
	 */
	protected void parseError(Exception ex, String tgtSysId) {
		// UnknownHostException messages are wrapped in a host-not-found message, and the error
		// carries the target's re-escaped ID.
		String mess = ex.getMessage();
		if(ex instanceof UnknownHostException) {
			mess = MessageCreator.createMessage("common.errUnknownHost",
				new String[]{mess});
		}
		error(new XMLParseException(mess, toEscapedAbsoluteURIString(tgtSysId)));
	}

	/** タスクが取り消されていれば例外を投げる。 */
	private void checkCancel() {
		// Throws an unchecked TaskCanceledException, which ends whichever phase is running.
		if (isCanceled()) {
			throw new TaskCanceledException();
		}
	}

	/**
	 * メッセージの先頭部分を現在の状態として表示し、全文をログに出力する。
	 * @param message ログメッセージ
	 */
	private void message(String message) {
		// The status line shows the text up to the first period, full-width period or opening
		// parenthesis; for example, Loading files (3 items) shows Loading files followed by a
		// space. The log gets the whole text. An empty message, or one made only of these
		// delimiters, makes nextToken throw.
		StringTokenizer tokens = new StringTokenizer(message, ".．(");
		String taskMessage = tokens.nextToken();
		getStatusHandler().setCurrentStatus(taskMessage);
		getLogHandler().log(0, message);
	}

	/** 警告を報告する。
	 * @param ex 警告例外
	 */
	private void warning(Exception ex) {
		// Warnings are logged at level 1 and sent to the task's error handler as a ClassifiedError
		// at warning level.
		ClassifiedError ce = new ClassifiedError(
			ClassifiedError.LEVEL_WARNING, ex);
		getLogHandler().log(1, ex.getMessage());
		getErrorHandler().error(ce);
	}

	/** エラーを報告する。
	 * @param ex エラー例外
	 */
	private void error(Exception ex) {
		// Same path as warning, but logged at level 2 with the error level.
		ClassifiedError ce = new ClassifiedError(
			ClassifiedError.LEVEL_ERROR, ex);
		getLogHandler().log(2, ex.getMessage());
		getErrorHandler().error(ce);
	}
}

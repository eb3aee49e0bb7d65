package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.res.MessageCreator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;

/**
 * Taxonomy Editor用CSV Importerの抽象スーパークラス
 */
public abstract class TECSVImporter implements CSVImporter {
	/** 使用可否(可=true) */
	protected boolean _enabled;
	/** CSVファイル */
	protected File _csvFile;
	/** 上書き使用可否(可=true) */
	private boolean m_isOverrideEnabled;
	/** Link関連：言語別に関連設定を変えるか */
	private boolean m_divLbByLang;
	/** Link関連：言語無指定をデフォルト言語とみなす設定に変えるか */
	private boolean m_defLangToDefLb;
	private DefaultValueResolver m_dvr;				// DefaultValueResolver
	private boolean m_reuseArc;	// 既存ARCを再利用可能か
	private File m_curDir;	// デフォルトのカレントディレクトリ

	static {
		// Registered once when the class loads, so the CSV message keys resolve before
		// getBundleString builds any error text.
		MessageCreator.addResourceBundle(
			CSVResourceKeys.RESOURCE_NAME
		);
	}

	/**
	 * constructor
	 */
	public TECSVImporter() {
		// A null current directory is allowed. Default directory lookup then falls back to the
		// user.dir system property.
		this(null);
	}

	/**
	 * constructor
	 */
	public TECSVImporter(File curDir) {
		m_curDir		= curDir;
		_enabled		= true;
		m_isOverrideEnabled	= false;
		m_divLbByLang	= false;		// デフォルトはfalse(言語別に設定を変えない)
		m_defLangToDefLb	= false;	// デフォルトはfalse(言語無指定をデフォルト言語とみなす設定に変えない)
		m_reuseArc		= false;	// デフォルトはfalse（既存ARCを再利用しない）
		m_dvr			= null;		// setDefaultValueResolverで設定変更
	}

	/**
	 * Importerの状態を初期化する。
	 */
	public void initialize() {
		_csvFile = null;
	}

	public void finalize() {
	}

	public abstract void saveProperties(Properties props);

	public abstract void loadProperties(Properties props);

	/**
	 * saveProperties用のヘルパー
	 * 
	 * @param props Properties
	 * @param enabledKey String
	 * @param overrideEnabledKey String
	 */
	protected void saveProperties(Properties props, String enabledKey, String overrideEnabledKey) {
		// Flags are stored as "true" or "false" under caller-supplied keys, so each subclass keeps
		// its own entries in a shared Properties.
		props.setProperty(enabledKey,			String.valueOf(_enabled));
		props.setProperty(overrideEnabledKey,	String.valueOf(m_isOverrideEnabled));
	}

	/**
	 *	loadProperties用のヘルパー
	 * 
	 * @param props Properties
	 * @param enabledKey String
	 * @param overrideEnabledKey String
	 */
	protected void loadProperties(Properties props, String enabledKey, String overrideEnabledKey) {
		// A missing key keeps the current value. Boolean.valueOf treats anything other than "true"
		// (case-insensitive) as false, so "yes" or "1" disables the flag.
		try {
			String tmp = props.getProperty(enabledKey);
			if (tmp != null) {
				_enabled = Boolean.valueOf(tmp).booleanValue();
			}
		}
		catch (Exception ignored) {
		}

		try {
			String tmp = props.getProperty(overrideEnabledKey);
			if (tmp != null) {
				m_isOverrideEnabled = Boolean.valueOf(tmp).booleanValue();
			}
		}
		catch (Exception ignored) {
		}
	}

	// From CSVImporter
	public abstract String getImporterTitle();

	// From CSVImporter
	public boolean isImportEnabled() {
		return _enabled;
	}

	// From CSVImporter
	public void setImportEnabled(boolean enabled) {
		_enabled = enabled;
	}

	/**
	 *	IfNecessary使用可否を返す。
	 * 
	 * @return 可否
	 */
	public boolean isOverrideEnabled() {
		return m_isOverrideEnabled;
	}

	/**
	 *	IfNecessary使用可否を設定する。
	 * 
	 * @param enabled 可否
	 */
	public void setOverrideEnabled(boolean enabled) {
		m_isOverrideEnabled = enabled;
	}

	// From CSVImporter
	public File getDefaultImportCSVFile() {
		return _csvFile;
	}

	// From CSVImporter
	public File getImportCSVFile() {
		return _csvFile;
	}

	// From CSVImporter
	public void setImportCSVFile(File csvFile)
		throws CSVToolException {

		_csvFile = csvFile;
	}

	// From CSVImporter
	public File getCurrentDirectory() {
		return m_curDir;
	}

	// From CSVImporter
	public void setCurrentDirectory(File curDir) {
		m_curDir = curDir;
	}

	// From CSVImporter
	public abstract CSVColumn[] getAllCSVColumns();

	/**
	 * StringをCaseIgnoreで比較する。
	 * 
	 * @param str1 比較対象
	 * @param str2 比較対象
	 * @return 比較結果(同じ=true)
	 */
	protected boolean isSameString(String str1, String str2) {
		// Both null counts as equal. Exactly one null counts as different. Otherwise the
		// comparison ignores surrounding whitespace and case, so " ABC " matches "abc".
		if (str1 == null) {
			if (str2 == null) {
				return true;
			}
			else {
				return false;
			}
		}
		else {
			if (str2 == null) {
				return false;
			}
			str1 = str1.trim().toLowerCase();
			str2 = str2.trim().toLowerCase();
			return str1.equals(str2);
		}
	}

	/**
	 * Stringが有効か判定する。
	 * 
	 * @param str 判定対象
	 * @return 判定結果(無効時=true)
	 */
	protected boolean isEmptyString(String str) {
		// Returns true for null or "". A whitespace-only string such as " " has length 1 and is
		// not treated as empty.
		return (str == null || str.length() <= 0);
	}

	/**
	 * CSVRecordから指定CSVColumnのStringを読み取る。
	 * <p>
	 * 読み取ったStringのTRIMは行わない。
	 * <p>
	 * 必須入力項目の場合、必須入力されていないとエラーとする。
	 * 
	 * @param record CSVRecord
	 * @param column 読み取り対象CSVColumn
	 * @param optional 任意入力項目の場合true
	 * @return CSVColumnのString
	 * @exception CSVToolException 必須入力チェックエラー時
	 */
	protected String getCSVColumnValue(
		CSVRecord record,
		CSVColumn column,
		boolean optional
	) throws CSVToolException {
		// The value is returned untrimmed. An optional column returns null or "" as is. A required
		// column throws only for null or "", so a cell holding just spaces passes.
		String text = record.getValue(column);
		if (optional || ! isEmptyString(text)) {
			return text;
		}
		// valueはnullか空文字ならexception
		throw createValueNotFilledInException(record, column);
	}

	/**
	 * 指定CSVColumnに対する必須入力エラーのCSVToolExceptionを生成する。
	 * 
	 * @param record 対象CSVRecord
	 * @param column 対象CSVColumn
	 * @return CSVToolException
	 */
	protected CSVToolException createValueNotFilledInException(
		CSVRecord record,
		CSVColumn column
	) {
		// The message carries the column name, the record number and the raw cell value. The
		// column is also attached to the exception so the handler can point at it.
		String msg = getBundleString("RBKEY_MESSAGE_VALUE_NOT_FILLED_IN", record, column);
		CSVToolException exception = new CSVToolException(msg, record);
		exception.addCSVColumn(column);
		return exception;
	}

	/**
	 * 指定CSVColumnに対する不正なValue用のCSVToolExceptionを生成する。
	 * 
	 * @param record 対象CSVRecord
	 * @param column 対象CSVColumn
	 * @return CSVToolException
	 */
	protected CSVToolException createInvalidValueException(
		CSVRecord record,
		CSVColumn column
	) {
		String msg = getBundleString("RBKEY_MESSAGE_INVALID_VALUE", record, column);
		CSVToolException exception = new CSVToolException(msg, record);
		exception.addCSVColumn(column);
		return exception;
	}

	/**
	 * Message arguments are always passed in this order: column name, record number as text, raw
	 * cell value.
	 */
	private static String getBundleString(
		String key,
		CSVRecord record,
		CSVColumn column
	) {
		return MessageCreator.createMessage(
			key, new Object[] { 
				column.getName(),
				String.valueOf(record.getRecordNo()),
				record.getValue(column)
			}
		);
	}

	/**
	 * 指定TaxonomySchemaXMLのDefault出力Fileを返す。
	 * 
	 * @param schema TaxonomySchemaXML
	 * @param systemId TaxonomySchemaXMLのDocument.getSystemId()
	 * @return Default出力File(生成失敗時はnull)
	 */
	protected File getDefaultImportCSVFile(XMLSchema schema, String systemId) {
		// getDefaultImportCSVDirectory never returns null, so in practice a null result here means
		// no file name could be derived from the system id.
		File dir = getDefaultImportCSVDirectory(schema);
		String csvFileName = getCSVFileName(systemId);
		if (dir == null || csvFileName == null) {
			return null;
		}
		else {
			return new File(dir, csvFileName);
		}
	}

	/**
	 * 指定TaxonomySchemaXMLのDefault出力DirectoryのFileを返す。
	 * 
	 * @param schema TaxonomySchemaXML
	 * @return dir Default出力Directory
	 */
	protected File getDefaultImportCSVDirectory(XMLSchema schema) {
		File parentDir = null;
		try {
			String systemId = schema.getSystemId();
			// A colon at index 2 or later is taken as a URI scheme (for example "file:/x.xsd",
			// colon at 4), which maps to user.dir. A colon at index 1, as in "C:\tax\a.xsd", or no
			// colon at all is read as a file path. A null system id throws here and drops into the
			// fallback.
			if (systemId.indexOf(':') >= 2) {	// ":"が後ろの場合だけ判断
				parentDir = new File(System.getProperty("user.dir"));
			}
			else {
				parentDir = (new File(systemId)).getParentFile();
			}
		}
		catch (Exception ignored) {
		}

		// Fallback order: the schema's parent directory, then the configured current directory,
		// then user.dir.
		if (parentDir == null) {
			if (m_curDir != null) {
				parentDir = m_curDir;
			}
			else {
				parentDir = new File(System.getProperty("user.dir"));
			}
		}

		return parentDir;
	}

	/**
	 * 指定TaxonomySchemaXMLのDefault出力CSV拡張子付ファイル名を返す。
	 * 
	 * @param systemId TaxonomySchemaXMLのDocument.getSystemId()
	 * @return Default出力CSV拡張子付ファイル名(生成失敗時はnull)
	 */
	protected String getCSVFileName(String systemId) {
		if (systemId != null) {
			// Returns null if no base file name can be derived. Otherwise the name gets ".csv"
			// appended.
			String fname	= URIUtils.withoutExtention(URIUtils.getFileName(systemId));
			if (fname != null) {
				return new StringBuffer()
					.append(fname)
					.append(".csv")
					.toString();
			}
		}
		return null;
	}
	
	/**
	 * Link関連：言語別に関連設定を変えるかを取得する。
	 * 
	 * @return 言語別に関連設定を変えるかどうか
	 */
	public boolean isDivLbByLang() {
		return m_divLbByLang;
	}
	
	/**
	 * Link関連：言語別に関連設定を変えるかを設定する。
	 * 
	 * @param divLbByLang 言語別に関連設定を変えるかどうか
	 */
	public void setDivLbByLang(boolean divLbByLang) {
		m_divLbByLang = divLbByLang;
	}
	
	/**
	 * Link関連：言語無指定をデフォルト言語とみなす設定に変えるかを取得する。
	 * 
	 * @return 言語無指定をデフォルト言語とみなす設定に変えるかどうか
	 */
	public boolean isDefLangToDefLb() {
		return m_defLangToDefLb;
	}
	
	/**
	 * Link関連：言語無指定をデフォルト言語とみなす設定に変えるかを設定する。
	 * 
	 * @param defLangToDefLb 言語無指定をデフォルト言語とみなす設定に変えるかどうか
	 */
	public void setDefLangToDefLb(boolean defLangToDefLb) {
		m_defLangToDefLb = defLangToDefLb;
	}
	
	/**
	 * 既存ARCを再利用するかを取得する。
	 * 
	 * @return 既存ARCを再利用するかどうか
	 */
	public boolean isReuseArc() {
		return m_reuseArc;
	}
	
	/**
	 * 既存ARCを再利用するかを設定する。
	 * 
	 * @param reuseArc 既存ARCを再利用するかどうか
	 */
	public void setReuseArc(boolean reuseArc) {
		m_reuseArc = reuseArc;
	}
	
	/**
	 * DefaultValueResolverを取得する。
	 * 
	 * @return DefaultValueResolver(未設定時はnull)
	 */
	public DefaultValueResolver getDefaultValueResolver() {
		return m_dvr;
	}
	
	/**
	 * DefaultValueResolverを設定する。
	 * 
	 * @param dvr DefaultValueResolver
	 */
	public void setDefaultValueResolver(DefaultValueResolver dvr) {
		m_dvr = dvr;
	}
}

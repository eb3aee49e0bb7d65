package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.net.URI;
import java.util.Properties;
import java.util.Vector;

/**
 * CSVエクスポートを実装する抽象クラス
 * 
 * <h4>このクラスのオーバーライドについて</h4>
 * 
 * CSVExporterインターフェイスのメソッドのうち、
 * {@link #initialize()}, {@link #finalize()},
 * {@link #startExport()}, {@link #endExport()}については
 * このクラスでは空実装が提供されている。
 * エクスポート対象スキーマの指定を受けて何らかの前後処理を
 * 実装する場合は、これらのAPIをオーバーライドする。
 * 
 * {@link #saveProperties(Properties)}, {@link #loadProperties(Properties)}は
 * abstractメソッドのため、継承は必須である。このとき、必要に応じて
 * 基底クラスの{@link #saveProperties(Properties, String, String)},
 * {@link #loadProperties(Properties, String, String)}を利用することができる。
 * また、{@link #getExporterTitle()}, {@link #getDefaultExportCSVFile()},
 * {@link #getAllCSVColumns()}もabstractであるため継承は必須である。
 */
public abstract class TECSVExporter implements CSVExporter {
	/** CSV出力の有効/無効 */
	protected boolean _enabled;

	/** 出力先CSVファイル */
	protected File _csvFile;

	/**
	 * 出力カラムの定義 要素の順番は左から右への出力順を示す
	 */
	protected CSVColumn[] _exportColumns;
        /**
         * Fallback directory, used only when the schema's location cannot be resolved. If it is
         * null, the JVM start directory is used instead.
         */
        private File m_curDir;

	public TECSVExporter() {
           this(null);
	}
        /**
         * _exportColumns stays null until loadProperties or setExportCSVColumns assigns it.
         * saveProperties needs it set.
         */
        public TECSVExporter(File curDir) {
           m_curDir = curDir;
           _enabled = true;
           _csvFile = null;
	}

	/**
	 * Replaces any file set earlier with the default for the current target.
	 */
	public void initialize() {
		_csvFile = getDefaultExportCSVFile();
	}

	public void finalize() {

	}

	public void startExport() {

	}

	public void endExport() {

	}

	public abstract void saveProperties(Properties properties);

	public abstract void loadProperties(Properties properties);

	protected void saveProperties(Properties properties,
			String enablePropertKey, String columnsPropertyKey) {
		// 有効/無効
		properties.setProperty(enablePropertKey, String.valueOf(_enabled));

		// 出力カラム
		CSVLine line = new CSVLine();
		for (int i = 0; i < _exportColumns.length; i++) {
			// カラムの名前のみ
			line.addString(_exportColumns[i].getName());
		}
		// Columns are stored as one comma-joined line of names, for example
		// "ElementName,ElementId". loadProperties parses this line back with CSVReader.
		properties.setProperty(columnsPropertyKey, line.getLine(","));
	}

	protected void loadProperties(Properties properties,
			String enablePropertKey, String columnsPropertyKey) {
		String values = null;

		// 有効/無効
		try {
			// If anything fails here, _enabled keeps its previous value. Boolean.valueOf gives
			// false for any text other than "true", ignoring case.
			values = properties.getProperty(enablePropertKey);
			if (values != null) {
				_enabled = Boolean.valueOf(values).booleanValue();
			}
		} catch (Exception ex) {
		}

		// 出力カラム
		try {
			values = properties.getProperty(columnsPropertyKey);
			if (values != null) {
				CSVReader reader = new CSVReader(values);
				CSVLine line = reader.readLine();

				// A missing, empty or unreadable value leaves the current column list unchanged.
				if (line != null && line.getCount() > 0) {
					_exportColumns = getExportCSVColumnsByNames(line.getItems());
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Keeps the saved order and drops unknown names. A name that appears twice is added twice.
	 * Required columns that are missing are appended at the end, in getAllCSVColumns order.
	 * Example: names "B,X", where X is unknown and A is required, gives [B, A].
	 */
	private CSVColumn[] getExportCSVColumnsByNames(String[] names) {
		Vector columns = new Vector();
		for (int i = 0; i < names.length; i++) {
			CSVColumn column = getCSVColumnByName(names[i]);

			// 該当カラムが見つかれば追加し、見つからなければ無視する
			if (column != null) {
				columns.add(column);
			}
		}

		// 必須カラムが含まれていなければ追加する
		CSVColumn[] allColumns = getAllCSVColumns();
		for (int i = 0; i < allColumns.length; i++) {
			CSVColumn column = allColumns[i];

			if (column.isRequired()) {
				if (!columns.contains(column)) {
					columns.add(column);
				}
			}
		}

		// 戻り値の型に変換
		CSVColumn[] columnArray = new CSVColumn[columns.size()];
		for (int i = 0; i < columns.size(); i++) {
			columnArray[i] = (CSVColumn) columns.get(i);
		}

		return columnArray;
	}

	private CSVColumn getCSVColumnByName(String name) {
		CSVColumn[] allColumns = getAllCSVColumns();

		for (int i = 0; i < allColumns.length; i++) {
			CSVColumn column = allColumns[i];

			// The first match in getAllCSVColumns order wins.
			if (column.isSameName(name)) {
				return column;
			}
		}

		// 見つからなかった場合
		return null;
	}

	public abstract String getExporterTitle();

	public boolean isExportEnabled() {
		return _enabled;
	}

	public void setExportEnabled(boolean enabled) {
		_enabled = enabled;
	}

	public abstract File getDefaultExportCSVFile();

	public File getExportCSVFile() {
		return _csvFile;
	}

	/**
	 * No check is made here, so null is accepted.
	 */
	public void setExportCSVFile(File file) throws CSVToolException {
		_csvFile = file;
	}

	public abstract CSVColumn[] getAllCSVColumns();

	public CSVColumn[] getExportCSVColumns() {
		return _exportColumns;
	}

	public void setExportCSVColumns(CSVColumn[] columns) throws CSVToolException {
		_exportColumns = columns;
	}

	/**
	 * 出力CSVファイルのデフォルトのパスを取得する
	 * 
	 * @param schema
	 *            対象スキーマ
	 * @param linkRole
	 *            対象リンクのロール
	 * @return デフォルトのCSVファイルのパス
	 */
	protected File getDefaultExportCSVFile(XMLSchema schema, String linkRole) {
		// スキーマファイルと同じ場所を指す
		File dir = getDefaultExportCSVDirectory(schema);
		// リンクロールおよびファイル拡張子を付けたファイル名
		String fileName = getCSVFileName(linkRole);

		File csv = null;
		// Returns null if either the directory or the file name cannot be determined.
		if (dir != null && fileName != null) {
			csv = new File(dir, fileName);
		}

		return csv;
	}

	/**
	 * 出力CSVファイルのデフォルトのディレクトリを取得する
	 * 
	 * @param schema
	 *            対象スキーマ
	 * @return スキーマが存在するディレクトリ。取得できなかった場合は、
	 *         指定されたカレントディレクトリ（未指定の場合はjvm起動ディレクトリ）
	 */
	protected File getDefaultExportCSVDirectory(XMLSchema schema) {
		File dir;
                dir = null;
                try {
                    // スキーマファイルと同じ場所を指す
                    String systemId = schema.getSystemId();
                    // A colon at index 2 or later, as in a "file:" or "http:" URI, is read as a
                    // URI. A "file:" URI resolves to its parent folder; any other scheme leaves dir
                    // null, so the fallback below applies. "C:\tax\a.xsd" has its colon at
                    // index 1, so it resolves to C:\tax. A bare file name has no parent and leaves
                    // dir null.
                    dir = (systemId.indexOf(':') >= 2) ? new File(new URI(systemId)).getParentFile()
                            : new File(systemId).getParentFile();
                } catch (Exception e) {
                }
		// Reached when an exception occurred (for example a null schema or systemId) or when no
		// parent directory exists.
		if (dir == null) {
                    if(m_curDir != null) {
                        dir = m_curDir;
                    }else{
                     // 取得できなかった場合は、jvm起動ディレクトリを指す
                        dir = new File(System.getProperty("user.dir"));
                    }
                }
		return dir;
	}

	/**
	 * 出力CSVファイル名を取得する
	 * 
	 * @param linkRole
	 *            対象リンクのロール
	 * @return 出力CSVファイル名
	 */
	protected String getCSVFileName(String linkRole) {
		// ロールのファイル名から拡張子を除き、".csv"を付けたものを指す
		String fileName = null;

		if (linkRole != null) {
			fileName = URIUtils.withoutExtention(URIUtils.getFileName(linkRole));

			// If the helper returns null, the whole name is null, and getDefaultExportCSVFile then
			// returns null.
			if (fileName != null) {
				fileName = fileName + ".csv";
			}
		}

		return fileName;
	}
}

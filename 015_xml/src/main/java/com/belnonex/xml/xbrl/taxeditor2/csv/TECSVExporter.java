/*
 * Holds the settings shared by CSV exporters: an enabled flag, the target CSV file and the chosen
 * export columns. Subclasses supply the title, the full column set and the default file, and
 * initialize sets the file from that default. The property helpers store the flag and the column
 * names under keys the subclass chooses. Loading rebuilds the column list by matching names
 * against getAllCSVColumns and appending any required column left out. The protected file helpers
 * place a default CSV beside a schema, named from its location with a .csv suffix.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

public abstract class TECSVExporter
	implements CSVExporter
{
	/**
	 * Subclass constructors set _exportColumns. saveProperties reads its length, so it must be
	 * non-null before saving.
	 */
	protected boolean _enabled = true;
	protected File	_csvFile = null;
	protected CSVColumn[]	_exportColumns = null;

	private File defaultDirectory = null;

	/**
	 * デフォルトのディレクトリは、カレントディレクトリ
	 */
	public TECSVExporter() {
		this(null);
	}

	/**
	 * ＣＳＶファイルのデフォルトディレクトリを指定する。
	 */
	public TECSVExporter(File defaultDirectory) {
		super();
		this.defaultDirectory = defaultDirectory;
	}


	/**
	 * Overwrites any file set earlier with the subclass default.
	 */
	public void initialize() {

		// Default CSV file name
		_csvFile = getDefaultExportCSVFile();
	}

	public void finalize() {

	}

	public void startExport() {
	}

	public void endExport() {
	}

	/*
	 * Save/Load properties
	 */
	public abstract void saveProperties(Properties p);
	public abstract void loadProperties(Properties p);

	protected void saveProperties(
		Properties p,
		String exportEnabledName,
		String exportColumnNamesName
	) {
		p.setProperty(
			exportEnabledName,
			String.valueOf(_enabled));

		// The names are joined with commas into one property value, which loadProperties splits
		// back with CSVReader.
		CSVLine exportColumnNames = new CSVLine();
		for (int i = 0; i < _exportColumns.length; i++)
			exportColumnNames.addString(_exportColumns[i].getName());

		p.setProperty(
			exportColumnNamesName,
			exportColumnNames.getLine(","));
	}

	protected void loadProperties(
		Properties p,
		String exportEnabledName,
		String exportColumnNamesName
	) {
		// Each property is read in its own try block, so a bad column list does not undo the
		// enabled flag already read. Any failure keeps the previous value. Boolean.valueOf gives
		// true only for "true" in any letter case, so other text disables export.
		try {
			String exportEnabled =
				p.getProperty(exportEnabledName);
			if (exportEnabled != null)
				_enabled = Boolean.valueOf(exportEnabled).booleanValue();
		} catch (Exception e) {
			// Ignore
		}

		try {
			String exportColumnLine =
				p.getProperty(exportColumnNamesName);
			if (exportColumnLine != null) {
				CSVLine exportColumnNames =
					(new CSVReader(exportColumnLine)).readLine();
				// An absent or empty list keeps the current columns.
				if (exportColumnNames != null && exportColumnNames.getCount() > 0)
					_exportColumns = parseColumns(exportColumnNames.getItems());
			}
		} catch (Exception e) {
			// Ignore
		}
	}

	// Read columns from input line, auto-complete required columns
	private CSVColumn[] parseColumns(String[] exportColumnNames) {

		// Named columns keep their input order, and names matching no column are dropped. Required
		// columns are then appended in getAllCSVColumns order. Example: input "B,X", where X is
		// unknown and required column A is not named, gives B, A.
		Vector uniqueColumns = new Vector();
		for (int i = 0; i < exportColumnNames.length; i++) {
			CSVColumn column = findColumn(exportColumnNames[i]);
			if (column != null)
				uniqueColumns.add(column);
		}

		// Add required columns
		CSVColumn[] allColumns = getAllCSVColumns();
		for (int i = 0; i < allColumns.length; i++) {
			CSVColumn column = allColumns[i];
			if (column.isRequired() && !uniqueColumns.contains(column))
				uniqueColumns.add(column);
		}

		CSVColumn[] columns = new CSVColumn[uniqueColumns.size()];
		for (int i = 0; i < uniqueColumns.size(); i++)
			columns[i] = (CSVColumn)uniqueColumns.get(i);
		return columns;
	}

	// Find by name from allColumns
	private CSVColumn findColumn(String name) {
		CSVColumn[] allColumns = getAllCSVColumns();
		for (int i = 0; i < allColumns.length; i++) {
			CSVColumn column = allColumns[i];
			if (column.isSameName(name))
				return column;
		}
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

	public void setExportCSVFile(File csvFile) throws CSVToolException {
		_csvFile = csvFile;
	}

	public abstract CSVColumn[] getAllCSVColumns();

	public CSVColumn[] getExportCSVColumns() {
		return _exportColumns;
	}

	public void setExportCSVColumns(CSVColumn[] exportColumns) throws CSVToolException {
		_exportColumns = exportColumns;
	}

	/**
	 * スキーマのＣＳＶファイルを取得する。
	 */
	protected File getDefaultExportCSVFile(XMLSchema schema, String schemaLocation) {
		// The directory is never null, so a null result comes only from a file name that could not
		// be derived.
		File csvDir = getDefaultExportCSVDirectory(schema);
		String csvFileName = getCSVFileName(schemaLocation);
		return (csvDir != null && csvFileName != null) ? new File(csvDir, csvFileName) : null;
	}

	protected File getDefaultExportCSVDirectory(XMLSchema firstSchema) {
		File csvDir = null;
		// A null schema or system id throws and is caught. That case, or a bare file name with no
		// parent, leaves csvDir null and falls back below, so the result is never null. A colon at
		// index 1, as in a drive path like C:\x.xsd, still counts as a file path.
		try {
			String firstSchemaSystemId = firstSchema.getSystemId();
			// A system id with a URI scheme falls back to the working directory
			csvDir = firstSchemaSystemId.indexOf(':') >= 2 ?
				new File(System.getProperty("user.dir")) :
				(new File(firstSchemaSystemId)).getParentFile();
		} catch (Exception e) { // Ignore
		}
		if (csvDir == null) {
			if (defaultDirectory != null) {
				csvDir = defaultDirectory;
			} else {
				csvDir = new File(System.getProperty("user.dir"));
			}
		}
		return csvDir;
	}

	protected String getCSVFileName(String schemaLocation) {
		String csvFileName = null;
		// A null location, or a null result from the URIUtils calls, gives null.
		if (schemaLocation != null) {
			String noExt = URIUtils.withoutExtention(URIUtils.getFileName(schemaLocation));
			if (noExt != null)
				csvFileName = noExt + ".csv";
		}
		return csvFileName;
	}
}

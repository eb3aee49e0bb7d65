/*
 * Runs CSV export and import for a list of registered exporters and importers, and reports
 * progress and errors through a CSVToolHandler. Both directions walk their list in the order
 * entries were added and skip disabled entries. Export writes a header row from the exporter's
 * columns and then hands the exporter a record writer. Import maps the file's header row onto the
 * importer's columns, checks that required columns are present, and then feeds each data row to
 * the importer. The caller's handler is wrapped, so a null handler falls back to printing on
 * standard error.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import com.belnonex.xml.xbrl.taxeditor2.csv.res.CSVResourceKeys;
import com.belnonex.xml.xbrl.taxeditor2.util.DefaultValueResolver;
import com.belnonex.xml.xbrl.util.res.MessageCreator;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Tool of CSV
 *<p>
 */
public class CSVTool
{

	static {
		// Runs once when the class loads, before any createMessage call below needs the CSV keys.
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	/**
	 * Kept in add order, which is the order that export, import, initialize and finalize visit
	 * them; elements are cast on read, so only objects added through addExporter and addImporter
	 * belong here.
	 */
	protected Vector _exporters = new Vector();
	protected Vector _importers = new Vector();

	/**
	 * These flags have no effect in this class except that importCSV copies them onto every
	 * enabled importer just before that importer starts.
	 */
	private boolean	 divLbByLang;
	private boolean  defLangToDefLb;
	private boolean  reuseArc;

	/**
	 * Passed to each enabled importer together with the flags; if it was never set, importers
	 * receive null.
	 */
	private DefaultValueResolver defaultValueResolver;

	/**
	 * Add CSV Exporter
	 * @param exporter CSV Exporter
	 */
	public void addExporter(CSVExporter exporter)
	{
		_exporters.add(exporter);
	}

	/**
	 * Get CSV Exporters
	 * @return CSV Exporters
	 */
	public CSVExporter[] getCSVExporters()
	{
		// Copies into a new array, so changing the returned array leaves the registered list
		// unchanged; an empty list gives a zero-length array.
		CSVExporter[] e = new CSVExporter[_exporters.size()];
		for (int i = 0; i < _exporters.size(); i++) {
			e[i] = (CSVExporter)_exporters.get(i);
		}
		return e;
	}

	/**
	 * Invoke initialize method of each CSV Exporters
	 */
	public void initializeExporters()
	{
		for (int i = 0; i < _exporters.size(); i++) {
			((CSVExporter)_exporters.get(i)).initialize();
		}
	}

	/**
	 * Invoke finalize method of each CSV Exporters
	 */
	public void finalizeExporters()
	{
		for (int i = 0; i < _exporters.size(); i++) {
			((CSVExporter)_exporters.get(i)).finalize();
		}
	}

	/**
	 * Judge whether one of the CSV Exporters is enabled
	 * @return Does export process exec
	 */
	public boolean isExportEnabled()
	{
		// Returns true as soon as one exporter is enabled; returns false when none is registered.
		for (int i = 0; i < _exporters.size(); i++) {
			if (((CSVExporter)_exporters.get(i)).isExportEnabled())
				return true;
		}
		return false;
	}

	/**
	 * Exec export process
	 * @param handler Handler to notify message
	 */
	public void exportCSV(CSVToolHandler handler)
	{

		// The wrapper lets the rest of the export call the handler without null checks even when
		// the caller passed null.
		CSVToolHandlerWrapper handlerW = new CSVToolHandlerWrapper(handler);

		for (int i = 0; i < _exporters.size(); i++) {

			CSVExporter exporter = (CSVExporter)_exporters.get(i);

			// Disabled exporters get no start or end calls. For an enabled exporter, any failure
			// is reported as a fatal error and swallowed, so the next exporter still runs. The
			// finally block ends the exporter first and then notifies the handler, even after a
			// failure.
			if (exporter.isExportEnabled()) {
				try {
					handlerW.startExport(exporter);
					exporter.startExport();

					exportToFile(handlerW, exporter);

				} catch(CSVToolException e) {
					handlerW.fatalError(e);
				} catch(Throwable e) {
					// Wrapping other failures, such as I/O errors, means the handler only ever
					// receives CSVToolException.
					handlerW.fatalError(new CSVToolException(e));
				} finally {
					exporter.endExport();
					handlerW.endExport(exporter);
				}
			}
		}
	}

	private void exportToFile(CSVToolHandler handler, CSVExporter exporter) throws Exception
	{

		CSVWriter w = null;

		try{
			// The target file is created or overwritten before any row is written; if opening
			// fails, w stays null and the finally block has nothing to close.
			File exportCSVFile = exporter.getExportCSVFile();
			BufferedOutputStream bo = new BufferedOutputStream(new FileOutputStream(exportCSVFile));
			w = new CSVWriter(bo);
			w.setDelimiter(",");

			exportRecords(handler, exporter, w);

			// On success, the flush pushes buffered rows out; on failure, close still runs in
			// finally and the partly written file stays on disk.
			w.flush();

		} finally {
			if (w != null) {
				w.close();
			}
		}
	}
	private void exportRecords(CSVToolHandler handler, CSVExporter exporter, CSVWriter w) throws Exception
	{
		// The header row takes each column's getName in the exporter's order, and the same cols
		// array is passed to CSVExportRecord below.
		CSVColumn[] cols = exporter.getExportCSVColumns();

		//
		// *** export header
		//

		String[] header = new String[cols.length];
		for (int i = 0; i < cols.length; i++) {
			header[i] = cols[i].getName();
		}
		w.writeLine(new CSVLine(header));


		//
		// *** export records
		//

		exporter.export(handler, new CSVExportRecord(1, cols, w));
	}


	/**
	 * Add CSV Importer
	 * @param importer CSV Importer
	 */
	public void addImporter(CSVImporter importer)
	{
		_importers.add(importer);
	}


	/**
	 * Get CSV Importers
	 * @return CSV Importers
	 */
	public CSVImporter[] getCSVImporters()
	{
		// Like getCSVExporters, this returns a fresh array that callers may change freely.
		CSVImporter[] i = new CSVImporter[_importers.size()];
		for (int k = 0; k < _importers.size(); k++) {
			i[k] = (CSVImporter)_importers.get(k);
		}
		return i;
	}

	/**
	 * Invoke initialize method of each CSV Importers
	 */
	public void initializeImporters()
	{
		for (int i = 0; i < _importers.size(); i++) {
			((CSVImporter)_importers.get(i)).initialize();
		}
	}

	/**
	 * Invoke finalize method of each CSV Importers
	 */
	public void finalizeImporters()
	{
		for (int i = 0; i < _importers.size(); i++) {
			((CSVImporter)_importers.get(i)).finalize();
		}
	}

	/**
	 *
	 * Judge whether one of the CSV Importers is enabled
	 * @return Does import process exec
	 */
	public boolean isImportEnabled()
	{
		for (int i = 0; i < _importers.size(); i++) {
			if (((CSVImporter)_importers.get(i)).isImportEnabled()) {
				return true;
			}
		}
		return false;
	}


	public boolean isDivLbByLang() {
		return divLbByLang;
	}
	public void setDivLbByLang(boolean divLbByLang) {
		this.divLbByLang = divLbByLang;
	}

	public boolean isDefLangToDefLb() {
		return defLangToDefLb;
	}
	public void setDefLangToDefLb(boolean defLangToDefLb) {
		this.defLangToDefLb = defLangToDefLb;
	}

	public boolean isReuseArc() {
		return reuseArc;
	}
	public void setReuseArc(boolean reuseArc) {
		this.reuseArc = reuseArc;
	}

	/**
	 * DefaultValueResolverを取得する
	 * @return DefaultValueResolver
	 */
	public DefaultValueResolver  getDefaultValueResolver() {
		return defaultValueResolver;
	}

	/**
	 * DefaultValueResolverを設定する
	 * @param defaultValueResolver	DefaultValueResolver
	 */
	public void  setDefaultValueResolver(DefaultValueResolver  defaultValueResolver) {
		this.defaultValueResolver = defaultValueResolver;
	}

	/**
	 * Exec import process
	 * @param handler Handler to notify message
	 * @throws CSVToolException Error in import process
	 */
	public void importCSV(CSVToolHandler handler) throws CSVToolException
	{
		CSVToolHandlerWrapper handlerW = new CSVToolHandlerWrapper(handler);

		for (int i = 0; i < _importers.size(); i++) {

			CSVImporter importer = (CSVImporter)_importers.get(i);
			// The flags and the resolver are pushed before startImport. A CSVToolException is
			// rethrown as it is, with no fatalError call at this level. Any other throwable is
			// wrapped, reported as fatal and rethrown. In both cases the finally block ends the
			// current importer, and the importers after it do not run.
			if (importer.isImportEnabled()) {
				try {

					importer.setDivLbByLang(divLbByLang	);
					importer.setDefLangToDefLb( defLangToDefLb	);
					importer.setReuseArc(reuseArc );

					importer.setDefaultValueResolver(defaultValueResolver);

					handlerW.startImport(importer);
					importer.startImport();
					importFromFile(handlerW, importer);

				} catch(CSVToolException e) {
					throw e;
				} catch(Throwable e) {
					CSVToolException te = new CSVToolException(e);
					handlerW.fatalError(te);
					throw te;
				} finally {
					importer.endImport();
					handlerW.endImport(importer);
				}
			}
		}
	}

	private void importFromFile(CSVToolHandler handler, CSVImporter importer) throws Exception
	{

		CSVReader r = null;

		try {

			File importCSVFile = importer.getImportCSVFile();
			BufferedInputStream bi = new BufferedInputStream(new FileInputStream(importCSVFile));

			r = new CSVReader(bi);
			r.setDelimiter(',');

			importRecords(handler, importer, r);

		} finally {
			if (r != null) {
				r.close();
			}
		}
	}

	private void importRecords(CSVToolHandler handler, CSVImporter importer, CSVReader r) throws Exception
	{

		//
		// *** read header
		//

		int lineNo = 0;

		// An empty file returns here, before the required-column check, so it produces no error at
		// all.
		CSVLine line = r.readLine();
		if (line == null) {
			return;
		}

		String[] headerItems = line.getItems();
		CSVColumn[] headerCols = new CSVColumn[headerItems.length];

		// Holds every recognised header column in header order and leaves out unknown names; it
		// serves both to detect duplicates and as the set of present columns for the required
		// check.
		Vector duplicatedColumns = new Vector();

		for (int i = 0; i < headerItems.length; i++) {

			// An unknown header name maps to null in headerCols, so the values at that position
			// reach CSVRecord with a null column.
			CSVColumn col = findColumn(importer, headerItems[i]);
			headerCols[i] = col;
			if (col != null) {
				if (duplicatedColumns.contains(col)) {
					// The first number is the 1-based position among recognised columns only, and
					// the second is the 1-based header position. For the header X,A,A with X
					// unknown, the list is [A] when the third item arrives, so index 0 gives 1 and
					// i 2 gives 3. A duplicate is reported as an error and reading continues.
					int index = duplicatedColumns.indexOf(col);
					String msg = MessageCreator.createMessage(
									"RBKEY_MESSAGE_COLUMN_DUPLICATION",
									new Object[]{col.getName(), new Integer(index+1), new Integer(i+1)});
					CSVToolException te = new CSVToolException(msg);
					handler.error(te);
				}
				duplicatedColumns.add(col);
			}
		}

		//
		// *** check required columns
		//

		CSVColumn[] allCols = importer.getAllCSVColumns();
		// A required column missing from the header ends the import: it is reported as fatal here
		// and thrown, and importCSV then rethrows it without reporting it again.
		for (int i = 0; i < allCols.length; i++) {
			CSVColumn col = allCols[i];
			if (col.isRequired()) {
				if (!duplicatedColumns.contains(col)) {
					String msg = MessageCreator.createMessage(
									"RBKEY_MESSAGE_REQUIRED_COLUMN_NOT_EXIST",
									new Object[]{col.getName()});
					CSVToolException te = new CSVToolException(msg);
					handler.fatalError(te);
					throw te;
				}
			}
		}

		//
		// *** read values
		//

		while (true) {

			// Incremented before each read, so the first data row after the header is record 1.
			lineNo++;

			line = r.readLine();
			if (line == null) {
				break;
			}

			String[] dataItems = line.getItems();

			CSVRecord rec = new CSVRecord(lineNo, headerCols, dataItems);
			// A failing row is reported as an error and skipped, and the loop moves on to the next
			// row; other failures are wrapped together with the record that caused them.
			try {
				importer.importCSVRecord(handler, rec);
			} catch (CSVToolException te) {
				handler.error(te);
			} catch (Throwable t) {
				CSVToolException te = new CSVToolException(t, rec);
				handler.error(te);
			}
		}
	}

	private CSVColumn findColumn(CSVImporter importer, String name)
	{
		// Returns the first column, in the importer's order, whose isSameName accepts the header
		// text, or null when no column does.
		CSVColumn[] cols = importer.getAllCSVColumns();
		for (int i = 0; i < cols.length; i++) {
			CSVColumn col= cols[i];
			if (col.isSameName(name)) {
				return col;
			}
		}
		return null;
	}

	/**
	 * CSV Tool Handler Wrapper
	 * <p>
	 */
	public class CSVToolHandlerWrapper implements CSVToolHandler
	{
		/**
		 * May be null; every method below then prints to standard error instead, and
		 * getOwnerComponent returns null.
		 */
		private CSVToolHandler handler;

		/**
		 * 指定したインスタンスを所有するCSVToolHandlerWrapperを構築する。
		 * @param handler	Handler to notify message
		 */
		public CSVToolHandlerWrapper(CSVToolHandler handler)
		{
			this.handler = handler;
		}

		public Component getOwnerComponent()
		{
			if (handler == null) {
				return null;
			} else {
				return handler.getOwnerComponent();
			}
		}

		public void startExport(CSVExporter exporter)
		{
			if (handler == null) {
				System.err.println(">> startExport:" + exporter.getExporterTitle());
			} else {
				handler.startExport(exporter);
			}
		}

		public void endExport(CSVExporter exporter)
		{
			if (handler == null) {
				System.err.println(">> endExport:" + exporter.getExporterTitle());
			} else {
				handler.endExport(exporter);
			}
		}

		public void recordExported()
		{
			if (handler == null) {
				System.err.println(">> recordExported:");
			} else {
				handler.recordExported();
			}
		}

		public void startImport(CSVImporter importer)
		{
			if (handler == null) {
				System.err.println(">> startImport:" + importer.getImporterTitle());
			} else {
				handler.startImport(importer);
			}
		}

		public void endImport(CSVImporter importer)
		{
			if (handler == null) {
				System.err.println(">> endImport:" + importer.getImporterTitle());
			} else {
				handler.endImport(importer);
			}
		}

		public void recordImported()
		{
			if (handler == null) {
				System.err.println(">> recordImported:");
			} else {
				handler.recordImported();
			}
		}


		public void fatalError(CSVToolException e)
		{
			if (handler == null) {
				System.err.println(e.getMessage());
			} else {
				handler.fatalError(e);
			}
		}

		public void error(CSVToolException e)
		{
			if (handler == null) {
				System.err.println(e.getMessage());
			} else {
				handler.error(e);
			}
		}

		public void warning(CSVToolException e)
		{
			if (handler == null) {
				System.err.println(e.getMessage());
			} else {
				handler.warning(e);
			}
		}

		public void message(CSVToolException e)
		{
			if (handler == null) {
				System.err.println(e.getMessage());
			} else {
				handler.message(e);
			}
		}

	}

}

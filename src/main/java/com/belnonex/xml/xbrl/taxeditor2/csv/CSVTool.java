/*
 * Runs CSV export and import for lists of registered exporters and importers. On export, each
 * enabled exporter gets its file opened and a header row of its column names written, then writes
 * its own rows through a record bound to the same writer. On import, each enabled importer first
 * receives the tool's four settings. Its file's header row is then matched to the importer's
 * columns and checked for duplicate and missing required columns, and each later row is passed to
 * the importer as a record. Every event and error goes through a wrapper that falls back to
 * standard error when no handler is given.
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

public class CSVTool
{
	/**
	 * These hold CSVExporter and CSVImporter objects in the order they were added, and that order
	 * is the order of the export and import runs.
	 */
	protected Vector _exporters;
	protected Vector _importers;

	/**
	 * Registers the CSV resource bundle when the class loads, so the message keys used by the
	 * import checks below can be resolved.
	 */
	static
	{
		MessageCreator.addResourceBundle(CSVResourceKeys.RESOURCE_NAME);
	}

	public CSVTool()
	{
		_exporters = new Vector();
		_importers = new Vector();
	}

	public void addExporter(CSVExporter exporter)
	{
		_exporters.add(exporter);
	}

	/**
	 * Builds a new array on each call, so a caller can reorder or clear it without touching the
	 * registered list; the exporter objects themselves are shared.
	 */
	public CSVExporter[] getCSVExporters()
	{
		CSVExporter[] exporters = new CSVExporter[_exporters.size()];
		for(int i=0; i < _exporters.size(); i++)
		{
			exporters[i] = (CSVExporter)_exporters.get(i);
		}
		return exporters;
	}

	public void initializeExporters()
	{
		for(int i=0; i < _exporters.size(); i++)
		{
			((CSVExporter)_exporters.get(i)).initialize();
		}
	}

	public void finalizeExporters()
	{
		for(int i=0; i < _exporters.size(); i++)
		{
			((CSVExporter)_exporters.get(i)).finalize();
		}
	}

	/**
	 * True as soon as one exporter is enabled; an empty list gives false.
	 */
	public boolean isExportEnabled()
	{
		for(int i=0; i < _exporters.size(); i++)
		{
			if(((CSVExporter)_exporters.get(i)).isExportEnabled())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * An export failure is reported as a fatal error but does not stop the loop, so the next
	 * enabled exporter still runs. The finally block pairs each start with exporter.endExport and
	 * then the handler's endExport, even when opening the file fails.
	 */
	public void exportCSV(CSVToolHandler handler)
	{
		CSVToolHandlerWrapper wrapper = new CSVToolHandlerWrapper(handler);
		for (int i=0; i < _exporters.size(); i++)
		{
			CSVExporter exporter = (CSVExporter)_exporters.get(i);
			if(exporter.isExportEnabled())
			{
				try
				{
					wrapper.startExport(exporter);
					exporter.startExport();
					exportImpl(wrapper, exporter);
				}catch(CSVToolException ctex)
				{
					wrapper.fatalError(ctex);
				}catch(Throwable t)
				{
					wrapper.fatalError(new CSVToolException(t));
				}finally
				{
					exporter.endExport();
					wrapper.endExport(exporter);
				}
			}
		}
	}

	/**
	 * The writer is created only after the file stream opens, so if opening fails it stays null
	 * and the finally block closes nothing.
	 */
	private void exportImpl(CSVToolHandler handler, CSVExporter exporter) throws Exception
	{
		CSVWriter writer = null;
		try
		{
			File exportCSVFile = exporter.getExportCSVFile();
			BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(exportCSVFile));
			writer = new CSVWriter(os);
			writer.setDelimiter(",");

			exportImpl(handler, exporter, writer);
			writer.flush();
		}finally
		{
			if(writer != null) writer.close();
		}
	}

	/**
	 * Writes one header row holding each export column's name in the exporter's column order, then
	 * hands the exporter a record that starts numbering at 1 and writes through the same writer.
	 */
	private void exportImpl(CSVToolHandler handler, CSVExporter exporter, CSVWriter writer) throws Exception
	{
		CSVColumn[] allCSVColumn = exporter.getExportCSVColumns();

		String[] heads = new String[allCSVColumn.length];
		for(int i=0; i<allCSVColumn.length; i++)
		{
			heads[i] = allCSVColumn[i].getName();
		}
		writer.writeLine(new CSVLine(heads));

		CSVExportRecord record = new CSVExportRecord(1, allCSVColumn, writer);
		exporter.export(handler, record);
	}

	public void addImporter(CSVImporter importer)
	{
		_importers.add(importer);
	}

	public CSVImporter[] getCSVImporters()
	{
		CSVImporter[] importers = new CSVImporter[_importers.size()];
		for(int i=0; i < _importers.size(); i++)
		{
			importers[i] = (CSVImporter)_importers.get(i);
		}
		return importers;
	}

	public void initializeImporters()
	{
		for(int i=0; i < _importers.size(); i++)
		{
			((CSVImporter)_importers.get(i)).initialize();
		}
	}

	public void finalizeImporters()
	{
		for(int i=0; i < _importers.size(); i++)
		{
			((CSVImporter)_importers.get(i)).finalize();
		}
	}

	/**
	 * True as soon as one importer is enabled; an empty list gives false.
	 */
	public boolean isImportEnabled()
	{
		for(int i=0; i < _importers.size(); i++)
		{
			if(((CSVImporter)_importers.get(i)).isImportEnabled())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * These are copied onto each importer at the start of importCSV, so a change affects only
	 * later imports; a null resolver is passed on as is.
	 */
	private boolean m_divLbByLang;
	private boolean m_defLangToDefLb;
	private boolean m_reuseArc;
	private DefaultValueResolver m_dvr;

	public boolean isDivLbByLang()
	{
		return m_divLbByLang;
	}

	public void setDivLbByLang(boolean divLbByLang)
	{
		this.m_divLbByLang = divLbByLang;
	}

	public boolean isDefLangToDefLb()
	{
		return m_defLangToDefLb;
	}

	public void setDefLangToDefLb(boolean defLangToDefLb)
	{
		this.m_defLangToDefLb = defLangToDefLb;
	}

	public boolean isReuseArc()
	{
		return m_reuseArc;
	}

	public void setReuseArc(boolean reuseArc)
	{
		this.m_reuseArc = reuseArc;
	}

	public DefaultValueResolver getDefaultValueResolver()
	{
		return m_dvr;
	}

	public void setDefaultValueResolver(DefaultValueResolver dvr)
	{
		this.m_dvr = dvr;
	}

	/**
	 * Unlike export, the first failure ends the whole run: the exception is rethrown and later
	 * importers are skipped. A CSVToolException is rethrown without a report at this level, while
	 * the required-column check in importCSVImpl reports before it throws. Any other throwable is
	 * wrapped, reported as fatal, then thrown. endImport still runs for the failing importer.
	 */
	public void importCSV(CSVToolHandler handler) throws CSVToolException
	{
		CSVToolHandlerWrapper wrapper = new CSVToolHandlerWrapper(handler);
		for (int i=0; i < _importers.size(); i++)
		{
			CSVImporter importer = (CSVImporter)_importers.get(i);
			if(importer.isImportEnabled())
			{
				try
				{
					importer.setDivLbByLang(m_divLbByLang);
					importer.setDefLangToDefLb(m_defLangToDefLb);
					importer.setReuseArc(m_reuseArc);
					importer.setDefaultValueResolver(m_dvr);
					wrapper.startImport(importer);
					importer.startImport();
					importCSVImpl(wrapper, importer);
				}catch(CSVToolException ctex)
				{
					throw ctex;
				}catch(Throwable t)
				{
					CSVToolException newExp = new CSVToolException(t);
					wrapper.fatalError(newExp);
					throw newExp;
				}finally
				{
					importer.endImport();
					wrapper.endImport(importer);
				}
			}
		}
	}

	/**
	 * The reader stays null if the file cannot be opened, so the finally block then closes
	 * nothing.
	 */
	private void importCSVImpl(CSVToolHandler handler, CSVImporter importer) throws Exception
	{
		CSVReader reader = null;
		try
		{
			File importCSVFile = importer.getImportCSVFile();
			BufferedInputStream is = new BufferedInputStream(new FileInputStream(importCSVFile));
			reader = new CSVReader(is);
			reader.setDelimiter(',');

			importCSVImpl(handler, importer, reader);
		}finally
		{
			if(reader != null) reader.close();
		}
	}

	private void importCSVImpl(CSVToolHandler handler, CSVImporter importer, CSVReader reader) throws Exception
	{
		// Counts data rows only, so the first row after the header is record 1.
		int recordNumber = 0;
		CSVLine headerLine = reader.readLine();
		// An empty file yields no records and no error, not even for missing required columns.
		if(headerLine == null)
		{
			return;
		}
		String[] headers = headerLine.getItems();
		// Keeps one slot per header position, holding null for a header that matches no column, so
		// each record's values stay aligned with their headers by index.
		CSVColumn[] foundColumn = new CSVColumn[headers.length];

		Vector headerNameCheck = new Vector();
		for(int i=0; i<headers.length; i++)
		{
			CSVColumn column = getCSVColumnByName(importer, headers[i]);
			foundColumn[i] = column;

			if(column != null)
			{
				// A second header matching the same column is a non-fatal error and the import
				// goes on. The first number in the message is the column's place among recognised
				// headers and the second is the header position, both counted from 1; with two
				// headers that both match one column, they are 1 and 2.
				if(headerNameCheck.contains(column))
				{
					int pos = headerNameCheck.indexOf(column);
					String resMsgCode =
							MessageCreator.createMessage("RBKEY_MESSAGE_COLUMN_DUPLICATION",
					                                     new Object[] {
						                                     column.getName(), new Integer(pos + 1),
						                                     new Integer(i + 1)
					                                     });

					CSVToolException ex = new CSVToolException(resMsgCode);
					handler.error(ex);
				}

				headerNameCheck.add(column);
			}
		}

		CSVColumn[] allColumns = importer.getAllCSVColumns();
		for(int i=0; i<allColumns.length; i++)
		{
			CSVColumn column = allColumns[i];
			// A required column absent from the header is fatal: it is reported, then thrown
			// before any data row is read, so nothing is imported.
			if(column.isRequired() && !headerNameCheck.contains(column))
			{
				String resMsgCode =
						MessageCreator.createMessage("RBKEY_MESSAGE_REQUIRED_COLUMN_NOT_EXIST",
				                                     new Object[] { column.getName() });

				CSVToolException ex = new CSVToolException(resMsgCode);

				handler.fatalError(ex);
				throw ex;
			}
		}

		CSVLine dataLine;
		while((dataLine = reader.readLine()) != null)
		{
			recordNumber++;
			String[] dataStrs = dataLine.getItems();
			CSVRecord record = new CSVRecord(recordNumber, foundColumn, dataStrs);

			try
			{
				// A failing row is reported as an error and the loop moves to the next row; any
				// other throwable is wrapped together with the record, so the report can point to
				// that row.
				importer.importCSVRecord(handler, record);
			}catch(CSVToolException ctex)
			{
				handler.error(ctex);
			}catch(Throwable t)
			{
				handler.error(new CSVToolException(t, record));
			}
		}
	}

	/**
	 * Returns the first of the importer's columns whose isSameName accepts the header text, or
	 * null when none does; getAllCSVColumns is fetched again for each header.
	 */
	private CSVColumn getCSVColumnByName(CSVImporter importer, String name)
	{
		CSVColumn[] allColumns = importer.getAllCSVColumns();
		for(int i=0; i<allColumns.length; i++)
		{
			CSVColumn column = allColumns[i];
			if(column.isSameName(name))
			{
				return column;
			}
		}
		return null;
	}

	// Delegates to the given handler, or reports to stderr when there is none.
	public class CSVToolHandlerWrapper implements CSVToolHandler
	{
		/**
		 * May be null, so every method checks it on each call.
		 */
		private CSVToolHandler _handler;

		public CSVToolHandlerWrapper(CSVToolHandler handler)
		{
			_handler = handler;
		}

		public Component getOwnerComponent()
		{
			if(_handler == null)
			{
				return null;
			}else
			{
				return _handler.getOwnerComponent();
			}
		}

		public void startExport(CSVExporter exporter)
		{
			if(_handler == null)
			{
				System.err.println(">> startExport:" + exporter.getExporterTitle());
			}else
			{
				_handler.startExport(exporter);
			}
		}

		public void endExport(CSVExporter exporter)
		{
			if(_handler == null)
			{
				System.err.println(">> endExport:" + exporter.getExporterTitle());
			}else
			{
				_handler.endExport(exporter);
			}
		}

		public void recordExported()
		{
			if(_handler == null)
			{
				System.err.println(">> recordExported:");
			}else
			{
				_handler.recordExported();
			}
		}

		public void startImport(CSVImporter importer)
		{
			if(_handler == null)
			{
				System.err.println(">> startImport:" + importer.getImporterTitle());
			}else
			{
				_handler.startImport(importer);
			}
		}

		public void endImport(CSVImporter importer)
		{
			if(_handler == null)
			{
				System.err.println(">> endImport:" + importer.getImporterTitle());
			}else
			{
				_handler.endImport(importer);
			}
		}

		public void recordImported()
		{
			if(_handler == null)
			{
				System.err.println(">> recordImported:");
			}else
			{
				_handler.recordImported();
			}
		}

		public void fatalError(CSVToolException exception)
		{
			if(_handler == null)
			{
				System.err.println(exception.getMessage());
			}else
			{
				_handler.fatalError(exception);
			}
		}

		public void error(CSVToolException exception)
		{
			if(_handler == null)
			{
				System.err.println(exception.getMessage());
			}else
			{
				_handler.error(exception);
			}
		}

		public void warning(CSVToolException exception)
		{
			if(_handler == null)
			{
				System.err.println(exception.getMessage());
			}else
			{
				_handler.warning(exception);
			}
		}

		public void message(CSVToolException exception)
		{
			if(_handler == null)
			{
				System.err.println(exception.getMessage());
			}else
			{
				_handler.message(exception);
			}
		}
	}
}

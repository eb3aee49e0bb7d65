/*
 * CSVTool reports to these callbacks through its wrapper: a start and end pair around each
 * exporter or importer run, errors at four levels, and an owner component that the wrapper returns
 * as null when no handler is set.
 */
package com.belnonex.xml.xbrl.taxeditor2.csv;

import java.awt.Component;

public interface CSVToolHandler
{
	public void startExport(CSVExporter exporter);

	public void endExport(CSVExporter exporter);

	public void recordExported();

	public void startImport(CSVImporter importer);

	public void endImport(CSVImporter importer);

	public void recordImported();

	public void fatalError(CSVToolException exception);

	public void error(CSVToolException exception);

	public void warning(CSVToolException exception);

	public void message(CSVToolException exception);

	public Component getOwnerComponent();
}

/*
 * Runs one query against a single XBRL instance or schema file and copies the result rows into a
 * sequential sheet. Each export clears the shared analyzer, loads the file, updates concept
 * labels, then executes the query through an SQL accessor over the analyzer's table manager, using
 * the shared query context. Label settings change both the analyzer's schema option and the query
 * context, so they should be set before exporting. The header flag can be changed between calls,
 * which lets a caller write the header for the first file only.
 */
package com.belnonex.xml.xbrl.analyzer.batch;

import com.belnonex.xml.xbrl.access.QueryParseException;
import com.belnonex.xml.xbrl.access.QueryRuntimeException;
import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.XBRLResultSet;
import com.belnonex.xml.xbrl.access.sql.SQLAccessor;
import com.belnonex.xml.xbrl.access.sql.SQLTableManager;
import com.belnonex.xml.xbrl.analyzer.XBRLAnalyzer;
import com.belnonex.xml.xbrl.analyzer.schema.SchemaAnalyzerOption;
import com.belnonex.xml.xbrl.util.URIUtils;
import com.belnonex.xml.xbrl.util.csv.SequentialSheet;
import com.belnonex.xml.xbrl.util.csv.Sheet;
import com.belnonex.xml.xbrl.xwand.processor.XBRLEntityResolver;

import java.util.Locale;

public class QueryExecutor {
	
	boolean outputHeader;
	boolean includeFileName;
	/**
	 * One analyzer is reused for every export; each export calls clearAll first so the data of the
	 * previous file is dropped before the next one loads.
	 */
	XBRLAnalyzer analyzer = new XBRLAnalyzer();
	XBRLQueryContext queryContext;
	
	public QueryExecutor(boolean outputHeader, boolean includeFileName) {
		this.outputHeader = outputHeader;
		this.includeFileName = includeFileName;
		this.queryContext = new XBRLQueryContext();
		// Default query context properties; the label language comes from the JVM default locale,
		// for example "en" for an English locale.
		this.queryContext.setProperty("labelXLinkRole", "http://www.xbrl.org/2003/role/link");
		this.queryContext.setProperty("labelLocatorRole", "http://www.xbrl.org/2003/role/label");
		this.queryContext.setProperty("labelLanguage", Locale.getDefault().getLanguage());
	}
	
	public void setEntityResolver(XBRLEntityResolver resolver) {
		analyzer.setEntityResolver(resolver);
	}
	
	
	/**
	 * Replaces the analyzer's schema option with a new one that carries only this role and
	 * language, and overwrites the matching context properties; labelXLinkRole keeps its default.
	 */
	public void setLabelSetting(String labelRole, String labelLang) {
		SchemaAnalyzerOption option = new SchemaAnalyzerOption();
		option.setLabelRole(labelRole);
		option.setLabelLanguage(labelLang);
		analyzer.getOption().setSchemaOption(option);
		this.queryContext.setProperty("labelLocatorRole", labelRole);
		this.queryContext.setProperty("labelLanguage", labelLang);
	}
	
	
	/**
	 * Convenience overload that collects the rows into a new sheet and returns it.
	 */
	public Sheet exportInstance(String instanceFile, String query) throws QueryParseException, QueryRuntimeException {
		SequentialSheet output = new SequentialSheet();
		this.exportInstance(instanceFile, query, output);
		return output;
	}
	
	
	public Sheet exportTaxonomy(String schemaFile, String query) throws QueryParseException, QueryRuntimeException {
		SequentialSheet output = new SequentialSheet();
		this.exportTaxonomy(schemaFile, query, output);
		return output;		
	}

	
	public void exportInstance(String instanceFile, String query, SequentialSheet sheet) throws QueryParseException, QueryRuntimeException {
		// The unescaped file name is written as the first cell of each row when includeFileName is
		// set.
		String instanceFileName = URIUtils.getFileName(URIUtils.getUnescapedSystemId(instanceFile));
		analyzer.clearAll();
		analyzer.getInstanceButler().work(instanceFile);
		// The label update runs after the file is loaded and before the query is executed.
		analyzer.getLinkbaseButler().updateConceptLabels();
		SQLTableManager manager = analyzer.getTableManager();
		SQLAccessor accessor = new SQLAccessor(manager);
		XBRLResultSet resultSet = accessor.executeQuery(query,this.queryContext);
		// Header row: an optional "Instance" cell, then one cell per result column; with two
		// columns and the file name enabled the row has three cells.
		if (this.outputHeader) {
			if (this.includeFileName) sheet.addValue("Instance");
			for (int i=0, columnCount = resultSet.getColumnCount(); i < columnCount; i++) {
				sheet.addValue(resultSet.getColumn(i).getName());
			}
			sheet.nextRow();
		}
		// One sheet row per result row, with the cells in column order, so data rows line up with
		// the header.
		while (resultSet.next()) {
			if (this.includeFileName) sheet.addValue(instanceFileName);
			for (int i=0, columnCount = resultSet.getColumnCount(); i < columnCount; i++) {
				sheet.addValue(resultSet.getString(i));
			}
			sheet.nextRow();			
		}
	}
	
	
	
	
	/**
	 * Same steps as exportInstance, except that the file is loaded through the schema butler and
	 * the header's file column is "Schema".
	 */
	public void exportTaxonomy(String schemaFile, String query, SequentialSheet sheet) throws QueryParseException, QueryRuntimeException {
		String schemaFileName = URIUtils.getFileName(URIUtils.getUnescapedSystemId(schemaFile));
		analyzer.clearAll();
		analyzer.getSchemaButler().work(schemaFile);
		analyzer.getLinkbaseButler().updateConceptLabels();
		SQLTableManager manager = analyzer.getTableManager();
		SQLAccessor accessor = new SQLAccessor(manager);
		XBRLResultSet resultSet = accessor.executeQuery(query,this.queryContext);
		if (this.outputHeader) {
			if (this.includeFileName) sheet.addValue("Schema");
			for (int i=0, columnCount = resultSet.getColumnCount(); i < columnCount; i++) {
				sheet.addValue(resultSet.getColumn(i).getName());
			}
			sheet.nextRow();
		}
		while (resultSet.next()) {
			if (this.includeFileName) sheet.addValue(schemaFileName);
			for (int i=0, columnCount = resultSet.getColumnCount(); i < columnCount; i++) {
				sheet.addValue(resultSet.getString(i));
			}
			sheet.nextRow();			
		}
	}
	public boolean isOutputHeader() {
		return outputHeader;
	}
	/**
	 * Merge mode turns this off after the first file so that appended output gets no repeated
	 * header.
	 */
	public void setOutputHeader(boolean outputHeader) {
		this.outputHeader = outputHeader;
	}
}

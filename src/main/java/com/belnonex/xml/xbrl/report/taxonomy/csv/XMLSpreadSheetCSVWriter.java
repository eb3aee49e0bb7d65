/*
 * Converts a parsed XML spreadsheet workbook into CSV files written into a parent directory, one
 * file per taxonomy component. createCSV visits worksheets in a fixed order and hands each one to
 * a matching write method. Each write method skips rows until a column-info helper accepts a
 * header, turns each later row into a string array with readRowCells, and emits it through
 * writeCsvLine, which quotes every field. Two shared fields carry data between sheets: writeDts
 * fills prefixByNamespace for writeReferenceLinks, and writeRoleTypes fills labelRoles for
 * writeLabelLinks, so the DTS and RoleTypes sheets must be handled before the link sheets.
 */
package com.belnonex.xml.xbrl.report.taxonomy.csv;

import com.belnonex.xml.xbrl.report.taxonomy.util.DTSLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.LabelLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.LinkRoleLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.ReferenceLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.RelationLinkLoadColumnInfo;
import com.belnonex.xml.xbrl.report.taxonomy.util.SchemaLoadColumnInfo;
import com.belnonex.xml.xbrl.report.xmlss.model.Cell;
import com.belnonex.xml.xbrl.report.xmlss.model.Column;
import com.belnonex.xml.xbrl.report.xmlss.model.ColumnList;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.RowList;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Hashtable;

public class XMLSpreadSheetCSVWriter {
	/**
	 * Field separator and quote character used by writeCsvLine and quoteCsvField.
	 */
	public final static char CSVSEPCHAR = ',';
	public final static char ESCAPECHAR = '"';
	/**
	 * Output file names inside the parent directory; each relation, label and reference file
	 * collects every worksheet whose name starts with the matching prefix.
	 */
	public static final String FILE_NAME_DTS = "DTS.csv";
	public static final String FILE_NAME_CONCEPTS = "Concepts.csv";
	public static final String FILE_NAME_PARTS = "Parts.csv";
	public static final String FILE_NAME_OTHEREDECLS = "OtherElementDecls.csv";
	public static final String FILE_NAME_ARCROLES = "ArcroleTypes.csv";
	public static final String FILE_NAME_ROLES = "RoleTypes.csv";
	public static final String FILE_NAME_DEF = "DefinitionLink.csv";
	public static final String FILE_NAME_PRE = "PresentationLink.csv";
	public static final String FILE_NAME_CAL = "CalculationLink.csv";
	public static final String FILE_NAME_REF = "ReferenceLink.csv";
	public static final String FILE_NAME_LAB = "LabelLink.csv";
	/**
	 * Role URIs collected by writeRoleTypes and passed to the label header parser; entries are
	 * only added, never cleared, so reusing one writer for a second workbook keeps the first
	 * workbook's roles.
	 */
	ArrayList labelRoles = null;
	/**
	 * Namespace to prefix map filled by writeDts and passed to the reference header parser; the
	 * first prefix seen for a namespace is kept and later ones are ignored.
	 */
	Hashtable prefixByNamespace = null;

	public XMLSpreadSheetCSVWriter() {
		labelRoles = new ArrayList();
		prefixByNamespace = new Hashtable();
	}

	/**
	 * Opens a file for writing with the platform default charset; on any failure it prints the
	 * stack trace and returns null, which every caller checks before writing.
	 */
	private OutputStreamWriter openWriter(File parent, String fileName) {
		OutputStreamWriter writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(new File(
					parent, fileName)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return writer;
	}

	/**
	 * Flushes and closes the writer, printing rather than rethrowing any exception, so a failed
	 * close does not stop the remaining files.
	 */
	private void closeWriter(OutputStreamWriter writer) {
		try {
			writer.flush();
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when the DTS or Concepts sheet is missing or its file cannot be opened;
	 * the other sheets are optional and are skipped silently when absent. Files already written
	 * before a false return stay on disk.
	 */
	public boolean createCSV(File parent, Workbook workbook) {
		// 1. check vaild workbook
		if (!isValidWorkbook(workbook)) {
			return false;
		}

		// 2. holding style
		StyleTable styles = workbook.getStyles();
		OutputStreamWriter writer = null;

		// 3. parse dts
		Worksheet xsdSheet = null;
		// schema : DTS
		xsdSheet = findWorksheetByName("DTS", workbook);
		writer = openWriter(parent, FILE_NAME_DTS);
		// DTS is processed first because writeDts fills prefixByNamespace, which
		// writeReferenceLinks needs at the end.
		if (xsdSheet == null || writer == null) {
			return false;
		}
		// read worksheet to write csv
		writeDts(writer, xsdSheet, styles);
		closeWriter(writer);

		// schema : Parts
		xsdSheet = findWorksheetByName("Parts", workbook);
		if (xsdSheet != null
				&& (writer = openWriter(parent, FILE_NAME_PARTS)) != null) {
			// read worksheet to write csv
			writeParts(writer, xsdSheet, styles);
			closeWriter(writer);
		}

		// schema : Other Element Decls
		xsdSheet = findWorksheetByName("Other Element Decls", workbook);
		if (xsdSheet != null
				&& (writer = openWriter(parent, FILE_NAME_OTHEREDECLS)) != null) {
			// read worksheet to write csv
			writeOtherElementDecls(writer, xsdSheet, styles);
			closeWriter(writer);
		}

		// linkbase : Arcrole Types
		xsdSheet = findWorksheetByName("ArcroleTypes", workbook);
		if (xsdSheet != null
				&& (writer = openWriter(parent, FILE_NAME_ARCROLES)) != null) {
			// read worksheet to write csv
			writeArcroleTypes(writer, xsdSheet, styles);
			closeWriter(writer);
		}

		// linkbase : Role Types
		xsdSheet = findWorksheetByName("RoleTypes", workbook);
		if (xsdSheet != null
				&& (writer = openWriter(parent, FILE_NAME_ROLES)) != null) {
			// read worksheet to write csv
			writeRoleTypes(writer, xsdSheet, styles);
			closeWriter(writer);
		}

		// schema : Concepts
		xsdSheet = findWorksheetByName("Concepts", workbook);
		// The Concepts file is opened before the sheet check, so a missing Concepts sheet still
		// leaves an empty Concepts.csv behind.
		writer = openWriter(parent, FILE_NAME_CONCEPTS);
		if (xsdSheet == null || writer == null) {
			return false;
		}
		// read worksheet to write csv
		writeConcepts(writer, xsdSheet, styles);
		closeWriter(writer);

		// linkbase : Definition Linkbase
		ArrayList definitionSheetList = findWorksheetsByPrefix(
				"Definition Link", workbook);
		// All matching sheets share one writer, so their lines are appended into a single file in
		// workbook order.
		if (definitionSheetList.size() > 0
				&& (writer = openWriter(parent, FILE_NAME_DEF)) != null) {
			// read worksheet(s) to write csv
			for (int i = 0; i < definitionSheetList.size(); i++) {
				xsdSheet = (Worksheet) definitionSheetList.get(i);
				writeDefinitionLinks(writer, xsdSheet, styles);
			}
			closeWriter(writer);
		}

		// linkbase : Presentation Linkbase
		ArrayList prsentSheetList = findWorksheetsByPrefix("Presentation Link",
				workbook);
		if (prsentSheetList.size() > 0
				&& (writer = openWriter(parent, FILE_NAME_PRE)) != null) {
			// read worksheet(s) to write csv
			for (int i = 0; i < prsentSheetList.size(); i++) {
				xsdSheet = (Worksheet) prsentSheetList.get(i);
				writePresentationLinks(writer, xsdSheet, styles);
			}
			closeWriter(writer);
		}

		// linkbase : Calculation Linkbase
		ArrayList calculationSheetList = findWorksheetsByPrefix(
				"Calculation Link", workbook);
		if (calculationSheetList.size() > 0
				&& (writer = openWriter(parent, FILE_NAME_CAL)) != null) {
			// read worksheet(s) to write csv
			for (int i = 0; i < calculationSheetList.size(); i++) {
				xsdSheet = (Worksheet) calculationSheetList.get(i);
				writeCalculationLinks(writer, xsdSheet, styles);
			}
			closeWriter(writer);
		}

		// linkbase : Label Linkbase
		ArrayList labelSheetList = findWorksheetsByPrefix("Label Link",
				workbook);
		// Label sheets are handled after RoleTypes so labelRoles is complete when their headers
		// are parsed.
		if (labelSheetList.size() > 0
				&& (writer = openWriter(parent, FILE_NAME_LAB)) != null) {
			// read worksheet(s) to write csv
			for (int i = 0; i < labelSheetList.size(); i++) {
				xsdSheet = (Worksheet) labelSheetList.get(i);
				writeLabelLinks(writer, xsdSheet, styles);
			}
			closeWriter(writer);
		}

		// linkbase : Reference Linkbase
		ArrayList referenceSheetList = findWorksheetsByPrefix("Reference Link",
				workbook);
		// Reference sheets come last and rely on the prefixByNamespace map built from the DTS
		// sheet.
		if (referenceSheetList.size() > 0
				&& (writer = openWriter(parent, FILE_NAME_REF)) != null) {
			// read worksheet(s) to write csv
			for (int i = 0; i < referenceSheetList.size(); i++) {
				xsdSheet = (Worksheet) referenceSheetList.get(i);
				writeReferenceLinks(writer, xsdSheet, styles);
			}
			closeWriter(writer);
		}
		// True here even when some optional sheets were missing or their files failed to open.
		return true;
	}

	/**
	 * Finds the DTS header, which may span one or two rows, then writes each data row with its
	 * documentation columns and records XML Schema prefixes in prefixByNamespace.
	 */
	private void writeDts(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		// Advances by one per row but jumps to a row's own index when that is larger, so it
		// follows the spreadsheet row number; after row 2, a row indexed 6 sets it to 6 and the
		// next row gives 7.
		int csvRecurrentRowIdx = 0;
		final String COMPO_NAME = "DTS";
		DTSLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		int col = 0;
		int cols = 0;
		// headerRow temporary holding first header row
		// because we need merge process and a header may be across two rows
		Row headerRow = null;

		rowInfo = new DTSLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			Row row = rows.get(i);
			csvRecurrentRowIdx++;
			if (csvRecurrentRowIdx < row.getIndex()) {
				csvRecurrentRowIdx = row.getIndex();
			}
			// Rows with no cells are skipped, though the row counter above has already advanced.
			if (row.size() < 1) {
				continue;
			}
			if (isSkip) {

				// loop for Header line
				if (headerRow == null) {
					// A single-row parse returning -2 or -1 keeps the row as a possible first half
					// of a two-row header; -3 ignores the row; any other result means the header
					// is complete in this row.
					if ((col = rowInfo.parseHeader(row, 0, COMPO_NAME,
							csvRecurrentRowIdx)) == -2) {
						headerRow = row;
					} else if (col == -3) {
						;
					} else if (col == -1) {
						headerRow = row;
					} else {
						isSkip = false;
						cols = rowInfo.getColumnCount();
					}
				} else {
					// With a first header row held, the helper tries to merge it with the current
					// row; 0 means the two rows form the header.
					if ((col = rowInfo.parseHeader(headerRow, row, 0,
							COMPO_NAME, csvRecurrentRowIdx)) == 0) {
						isSkip = false;
						cols = rowInfo.getColumnCount();
					} else {
						// If the two-row merge fails, the current row is parsed alone so it can
						// start a new candidate header.
						if ((col = rowInfo.parseHeader(row, 0, COMPO_NAME,
								csvRecurrentRowIdx)) == -2) {
							headerRow = row;
						} else if (col == -3) {
							// Unlike the first-row case, a -3 here abandons the whole DTS sheet.
							return;
						} else if (col == -1) {
							headerRow = row;
						} else {
							isSkip = false;
							cols = rowInfo.getColumnCount();
						}
					}
				}
			} else {
				// Data rows are cut or padded to the column count the header parser reported.
				String[] value = readRowCells(cols, row, table, styles);
				if (value == null) {// empty row
					continue;

				}
				if (rowInfo.isSkipLine(value) == true) {
					// line to be skipped
				} else {
					String[] def = rowInfo.getDTSDefintion(value);
					writeCsvLine(writer, null, def, rowInfo
							.getDocumentationInformation(value));
					// Only rows whose second definition column reads "XML Schema" contribute a
					// prefix (column 2) for a namespace (column 3).
					if ("XML Schema".equals(def[1])) {
						String prefix = def[2];
						String namespace = def[3];
						if (prefixByNamespace.get(namespace) == null) {
							prefixByNamespace.put(namespace, prefix);
						}
					}
				}
			}
		}
	}
	/**
	 * Skips rows until the concept header is recognised, then writes each non-empty, non-skipped
	 * row as one CSV line; if no header is found the file stays empty.
	 */
	private void writeConcepts(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		final String COMPO_NAME = "Concepts";
		Row row = null;
		SchemaLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		int cols = 0;

		rowInfo = new SchemaLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			row = rows.get(i);
			if (isSkip) {

				// loop for Header line
				if (rowInfo.parseConceptHeader(row, 0, COMPO_NAME, i) == 0) {
					isSkip = false;
					cols = rowInfo.getColumnCount();
				}
			} else {
				String[] value = readRowCells(cols, row, table, styles);
				if (value == null) {// empty row
					continue;

				}
				if (rowInfo.isSkipLine(value) == true) {
					// line to be skipped
				} else {
					writeCsvLine(writer, null, rowInfo
							.getConceptDefintion(value), (String[][]) null);
				}
			}
		}
	}
	/**
	 * Same header-then-data scan as writeConcepts, using the part header and part definition of
	 * the helper.
	 */
	private void writeParts(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		final String COMPO_NAME = "Parts";
		Row row = null;
		SchemaLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		int cols = 0;

		rowInfo = new SchemaLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			row = rows.get(i);
			if (isSkip) {

				// loop for Header line
				if (rowInfo.parsePartHeader(row, 0, COMPO_NAME, i) == 0) {
					isSkip = false;
					cols = rowInfo.getColumnCount();
				}
			} else {
				String[] value = readRowCells(cols, row, table, styles);
				if (value == null) {// empty row
					continue;

				}
				if (rowInfo.isSkipLine(value) == true) {
					// line to be skipped
				} else {
					writeCsvLine(writer, null, rowInfo
							.getPartDefintion(value), (String[][]) null);
				}
			}
		}
	}
	/**
	 * Same header-then-data scan as writeConcepts, using the other element declaration header and
	 * definition.
	 */
	private void writeOtherElementDecls(OutputStreamWriter writer,
			Worksheet sheet, StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		final String COMPO_NAME = "Other Element Decls";
		Row row = null;
		SchemaLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		int cols = 0;

		rowInfo = new SchemaLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			row = rows.get(i);
			if (isSkip) {

				// loop for Header line
				if (rowInfo.parseOtherElementDeclHeader(row, 0, COMPO_NAME, i) == 0) {
					isSkip = false;
					cols = rowInfo.getColumnCount();
				}
			} else {
				String[] value = readRowCells(cols, row, table, styles);
				if (value == null) {// empty row
					continue;

				}
				if (rowInfo.isSkipLine(value) == true) {
					// line to be skipped
				} else {
					writeCsvLine(
							writer,
							null,
							rowInfo.getOtherElementDeclDefintion(value),
							(String[][]) null);
				}
			}
		}
	}

	/**
	 * Scans for the arcrole type header and writes each data row; a header result of -3 stops the
	 * sheet before any data is written.
	 */
	private void writeArcroleTypes(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		final String COMPO_NAME = "ArcroleTypes";
		Row row = null;
		LinkRoleLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		int col = 0;
		int cols = 0;

		rowInfo = new LinkRoleLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			row = rows.get(i);
			if (isSkip) {

				// loop for Header line
				if ((col = rowInfo.parseArcroleTypeHeader(row, 0, COMPO_NAME,
						i)) == 0) {
					isSkip = false;
					cols = rowInfo.getColumnCount();
				} else if (col == -3) {
					break;
				}
			} else {
				String[] value = readRowCells(cols, row, table, styles);
				if (value == null) {// empty row
					continue;

				}
				if (rowInfo.isSkipLine(value) == true) {
					// line to be skipped
				} else {
					writeCsvLine(writer, null, rowInfo
							.getArcroleTypeDefintion(value),
							(String[][]) null);
				}
			}
		}
	}
	/**
	 * Writes role type rows like writeArcroleTypes and also collects role URIs whose fourth column
	 * mentions a label element, for later label header parsing.
	 */
	private void writeRoleTypes(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		final String COMPO_NAME = "RoleTypes";
		Row row = null;
		LinkRoleLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		int col = 0;
		int cols = 0;

		rowInfo = new LinkRoleLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			row = rows.get(i);
			if (isSkip) {

				// loop for Header line
				if ((col = rowInfo.parseRoleTypeHeader(row, 0, COMPO_NAME,
						i)) == 0) {
					isSkip = false;
					cols = rowInfo.getColumnCount();
				} else if (col == -3) {
					break;
				}
			} else {
				String[] value = readRowCells(cols, row, table, styles);
				if (value == null) {// empty row
					continue;

				}
				if (rowInfo.isSkipLine(value) == true) {
					// line to be skipped
				} else {
					String[] roleTypeDefintion = rowInfo
							.getRoleTypeDefintion(value);
					writeCsvLine(writer, null, roleTypeDefintion, (String[][]) null);
					// Column 2 holds the role URI; empty or null URIs are never recorded.
					String roleUri = roleTypeDefintion[2];
					if (roleUri != null && roleUri.length() != 0) {
						// remember roles that are used on label elements
						String namespace = roleTypeDefintion[3];
						// A substring match, so any value containing "xbrll:label" or "link:label"
						// among other text also qualifies; repeated URIs are added again.
						if (namespace.indexOf("xbrll:label") >= 0
								|| namespace.indexOf("link:label") >= 0) {
							labelRoles.add(roleUri);
						}
					}
				}
			}
		}
	}

	/**
	 * A sheet may hold several link-role sections, each a "LinkRole" row followed by its own
	 * header and data rows; every data line is prefixed with the current role.
	 */
	private void writeDefinitionLinks(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		String title = sheet.getName();
		String role = "";
		
		// csvRecurrentRowIdx follows the sheet row number, including explicit row indexes
		int csvRecurrentRowIdx = 0;
		RelationLinkLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		// Width used to read rows before a header is parsed, so the LinkRole and header rows can
		// be read; once a header is accepted it is replaced by the helper's column count.
		int cols = 13;
		boolean isRoleRefLine = false;

		rowInfo = new RelationLinkLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			Row row = rows.get(i);
			csvRecurrentRowIdx++;
			if (csvRecurrentRowIdx < row.getIndex()) {
				csvRecurrentRowIdx = row.getIndex();
			}
			String[] value = readRowCells(cols, row, table, styles);
			if (value == null) {// empty row
				continue;

			}
			// Skip lines are dropped before the LinkRole test, so a skip line never changes the
			// role or header state.
			if (rowInfo.isSkipLine(value) == true) {
				// line to be skipped
				continue;
			}

			// Takes the role from the second cell and resets the helper so the next section needs
			// a fresh header.
			if ("LinkRole".equals(value[0])) {
				role = value[1];
				rowInfo.clear();
				isSkip = true;
				isRoleRefLine = true;
				continue;
			}

			if (isSkip) {
				// The loop index is passed as the header row position.
				if (rowInfo.parseDefinitionLinkHeader(row, 0, title, i) == 0) {
					isSkip = false;
					cols = rowInfo.getColumnCount();
					isRoleRefLine = false;
				}
			} else {
				// The role is written as a bare leading field, not quoted; before any LinkRole row
				// it is empty, giving a line that starts with a comma.
				writeCsvLine(
						writer,
						role,
						rowInfo.getDefinitionLinkDefintion(value),
						(String[][]) null);
			}
		}
	}
	/**
	 * Same LinkRole-section scan as writeDefinitionLinks, using the presentation header and
	 * definition of the helper.
	 */
	private void writePresentationLinks(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		String title = sheet.getName();
		String role = "";
		
		// csvRecurrentRowIdx follows the sheet row number, including explicit row indexes
		int csvRecurrentRowIdx = 0;
		RelationLinkLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		// Starting read width before a presentation header is accepted.
		int cols = 10;
		boolean isRoleRefLine = false;

		rowInfo = new RelationLinkLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			Row row = rows.get(i);
			csvRecurrentRowIdx++;
			if (csvRecurrentRowIdx < row.getIndex()) {
				csvRecurrentRowIdx = row.getIndex();
			}
			String[] value = readRowCells(cols, row, table, styles);
			if (value == null) {// empty row
				continue;

			}
			if (rowInfo.isSkipLine(value) == true) {
				// line to be skipped
				continue;
			}
			if ("LinkRole".equals(value[0])) {
				role = value[1];
				rowInfo.clear();
				isSkip = true;
				isRoleRefLine = true;
				continue;
			}
			if (isSkip) {
				if (rowInfo.parsePresentationLinkHeader(row, 0, title, i) == 0) {
					isSkip = false;
					cols = rowInfo.getColumnCount();
					isRoleRefLine = false;
				}
			} else {
				writeCsvLine(
						writer,
						role,
						rowInfo.getPresentationLinkDefintion(value),
								(String[][]) null);
			}
		}
	}
	/**
	 * Same LinkRole-section scan as writeDefinitionLinks, using the calculation header and
	 * definition of the helper.
	 */
	private void writeCalculationLinks(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		String title = sheet.getName();
		String role = "";
		
		// csvRecurrentRowIdx follows the sheet row number, including explicit row indexes
		int csvRecurrentRowIdx = 0;
		RelationLinkLoadColumnInfo rowInfo = null;
		boolean isSkip = true;
		int cols = 10;
		boolean isRoleRefLine = false;

		rowInfo = new RelationLinkLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			Row row = rows.get(i);
			csvRecurrentRowIdx++;
			if (csvRecurrentRowIdx < row.getIndex()) {
				csvRecurrentRowIdx = row.getIndex();
			}
			String[] value = readRowCells(cols, row, table, styles);
			if (value == null) {// empty row
				continue;

			}
			if (rowInfo.isSkipLine(value) == true) {
				// line to be skipped
				continue;
			}
			if ("LinkRole".equals(value[0])) {
				role = value[1];
				rowInfo.clear();
				isSkip = true;
				isRoleRefLine = true;
				continue;
			}
			if (isSkip) {
				if (rowInfo.parseCalculationLinkHeader(row, 0, title, i) == 0) {
					isSkip = false;
					cols = rowInfo.getColumnCount();
					isRoleRefLine = false;
				}
			} else {
				writeCsvLine(
						writer,
						role,
						rowInfo.getCalculationLinkDefintion(value),
								(String[][]) null);
			}
		}
	}
	/**
	 * Reads LinkRole sections whose header always spans two consecutive rows, then writes each
	 * data row as base columns followed by per-label columns interleaved by writeCsvLine.
	 */
	private void writeLabelLinks(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		String title = sheet.getName();
		String role = "";
		
		// headerRow temporary holding first header row
		// because we need merge process and a header may be across two rows
		Row headerRow = null;

		LabelLinkLoadColumnInfo rowInfo = null;
		// Column count reported by the helper once the header is accepted; it sets the width of
		// every data row.
		int prefixNamespaceCount = 0;
		boolean isHeaderFinish = false;
		boolean isRoleRefLine = false;
		int csvRecurrentRowIdx = 0;
		int col = 0;

		rowInfo = new LabelLinkLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			Row row = rows.get(i);
			csvRecurrentRowIdx++;
			if (csvRecurrentRowIdx < row.getIndex()) {
				csvRecurrentRowIdx = row.getIndex();
			}
			if (row.size() < 1) {
				continue;
			}
			// The LinkRole test reads the first column directly, accounting for explicit indexes
			// and merges, and applies even after a header is finished, so a new section restarts
			// header detection.
			if ("LinkRole".equals(getCellValueAtColumn(row, col))) {

				role = getCellValueAtColumn(row, col + 1);
								
				headerRow = null;
				rowInfo.clear();
				isHeaderFinish = false;
				isRoleRefLine = true;
				continue;
			} else if (isHeaderFinish) {
				// Data rows use the header's column count, so extra cells are dropped and short
				// rows are padded with empty strings.
				String[] value = readRowCells(prefixNamespaceCount, row, table, styles);
				if (value == null) {// empty row
					continue;

				}
				if (rowInfo.isSkipLine(value) == true) {
					// line to be skipped
				} else {
					writeCsvLine(
							writer,
							role,
							rowInfo
									.getBaseLabelLinkDefintion(value),
									rowInfo
											.getLabelInformation(value));
				}
			} else {
				// loop for Header line
				if (headerRow == null) {
					// The first non-empty row after a LinkRole row is held as the upper half of
					// the header.
					headerRow = row;
				} else {
					// labelRoles from the RoleTypes sheet is handed to the parser together with
					// both header rows.
					int result = rowInfo.parseHeader(
							headerRow, row, labelRoles, col, title,
							csvRecurrentRowIdx);
					if (result == LabelLinkLoadColumnInfo.PARSE_OK) {
						isHeaderFinish = true;
						isRoleRefLine = false;
						prefixNamespaceCount = rowInfo.getColumnCount();
					} else if (result == LabelLinkLoadColumnInfo.PARSE_ERR_DUPLICATE_HEADER) {
						// A duplicate header abandons the rest of this sheet; lines already
						// written stay in the file.
						break;
					} else {
						// On any other failure the window slides down one row, so the current row
						// becomes the new upper half.
						headerRow = row;
					}
				}
			}
		}
	}

	/**
	 * Returns the value covering the 0-based column aCol, or "" when no cell reaches it; explicit
	 * cell indexes move the position forward and merged cells cover the columns they span. For
	 * cells at indexes 1 and 2 and aCol 1, the first cell sets the position to 1, and the second
	 * cell, at position 1, is returned.
	 */
	private String getCellValueAtColumn( Row aRow, int aCol ){
		String ret = "";
		int idx = 0, j, mergeAcross, cellCol;
		Cell cell;
		String value;
		for (j = 0; j < aRow.size(); j++) {
			cell = aRow.get(j);
			value = cell.getValue();
			cellCol = cell.getIndex() - 1;

			/* a cell that starts beyond the column means the column is empty */
			if (cellCol > aCol) {
				// Cells are in column order, so once one starts past aCol no later cell can cover
				// it.
				break;
			}
			else if (cellCol > idx) {
				idx = cellCol;
			}
			
			/* get the column data */
			if (idx == aCol) {
				ret = value;
				break;
			}
			idx++;

			/* check if the cell data is merge-cell or not */
			mergeAcross = aRow.get(j).getMergeAcross();
			// A cell merged across two more columns also answers for those two columns, returning
			// its own value.
			if (mergeAcross > 0) {
				for (int k = 0; k < mergeAcross; k++) {
					/* the merged cell covers the column */
					if (idx == aCol) {
						return value;
					}
					idx++;
				}
			}
		}
		return ret;
	}

	/**
	 * Same two-row header and LinkRole handling as writeLabelLinks, but the header parser receives
	 * prefixByNamespace from the DTS sheet, and a failed header never ends the sheet.
	 */
	private void writeReferenceLinks(OutputStreamWriter writer, Worksheet sheet,
			StyleTable styles) {
		Table table = sheet.getTable();
		RowList rows = table.getRows();
		int rowCount = rows.size();
		String title = sheet.getName();
		String role = "";

		// headerRow temporary holding first header row
		// because we need merge process and a header may be across two rows
		Row headerRow = null;

		ReferenceLinkLoadColumnInfo rowInfo = null;
		int prefixNamespaceCount = 0;
		boolean isHeaderFinish = false;
		boolean isRoleRefLine = false;
		int csvRecurrentRowIdx = 0;
		int col = 0;

		rowInfo = new ReferenceLinkLoadColumnInfo();
		for (int i = 0; i < rowCount; i++) {
			Row row = rows.get(i);
			csvRecurrentRowIdx++;
			if (csvRecurrentRowIdx < row.getIndex()) {
				csvRecurrentRowIdx = row.getIndex();
			}
			if (row.size() < 1) {
				continue;
			}
			// The role cell is read from the column after the LinkRole marker.
			if ("LinkRole".equals(getCellValueAtColumn(row, col))) {
				headerRow = null;

				role = getCellValueAtColumn(row, col +1);

				rowInfo.clear();
				isHeaderFinish = false;
				continue;
			} else if (isHeaderFinish) {
				String[] value = readRowCells(prefixNamespaceCount, row,table, styles);
				if (value == null) {// empty row
					continue;

				}
				if (rowInfo.isSkipLine(value) == true) {
					// line to be skipped
				} else {
					writeCsvLine(
							writer,
							role,
							rowInfo
									.getBaseReferenceLinkDefintion(value),
									rowInfo
											.getReferenceInformation(value));
				}
			} else {
				// loop for Header line
				if (headerRow == null) {
					headerRow = row;
				} else {
					// 0 means the held row and this row together form the header.
					if (rowInfo
							.parseHeader(headerRow, row, prefixByNamespace, col,
									title, csvRecurrentRowIdx) == 0) {
						isHeaderFinish = true;
						isRoleRefLine = false;
						prefixNamespaceCount = rowInfo.getColumnCount();
					} else {
						// Otherwise the window slides down so the current row becomes the upper
						// header row.
						headerRow = row;
					}
				}
			}
		}
	}
	/**
	 * Exact, case-sensitive name match returning the first matching sheet, or null when none
	 * matches or the workbook is null.
	 */
	private Worksheet findWorksheetByName(String name, Workbook workbook) {
		if (workbook == null) {
			return null;
		}
		WorksheetList sheets = workbook.getWorksheets();

		for (int i = 0; i < sheets.size(); i++) {
			Worksheet sheet = sheets.get(i);
			if (name.equals(sheet.getName())) {
				return sheet;
			}
		}
		return null;
	}

	/**
	 * check valid Workbook constitution; every workbook is accepted
	 * 
	 * @param workbook
	 * @return true --- OK
	 */
	private boolean isValidWorkbook(Workbook workbook) {
		return true;
	}

	/**
	 * Collects every sheet whose name starts with the prefix, in workbook order, so "Label Link 2"
	 * matches "Label Link"; an empty list is returned for a null workbook.
	 */
	private ArrayList findWorksheetsByPrefix(String title, Workbook workbook) {
		ArrayList retList = new ArrayList();
		if (workbook == null) {
			return retList;
		}
		WorksheetList sheets = workbook.getWorksheets();

		for (int i = 0; i < sheets.size(); i++) {
			Worksheet tempSheet = sheets.get(i);
			if (tempSheet.getName().startsWith(title)) {
				retList.add(tempSheet);
			}
		}
		return retList;
	}
	
	/**
	 * Walks the table's column definitions, tracking a 0-based position moved only by explicit
	 * column indexes, and returns the style ID of the first column whose position reaches aColNo,
	 * or "" if none does.
	 */
	private String getColumnStyleId(Table aTable, int aColNo){
		String ret = "";
		int idx = 0;
		ColumnList colList = aTable.getCols();
		for( int i=0; i<colList.size(); i++ ){
			Column col = colList.get(i);
			int tempIdx = col.getIndex() - 1;
			// With columns at indexes 1 and 3, aColNo 1 gives positions 0 then 2, so the second
			// column's style is returned.
			if ( tempIdx > idx ){
				idx = tempIdx;
			}
			if ( idx >= aColNo ){
				ret = col.getStyleID();
				break;
			}
		}
		return ret;
	}

	/**
	 * readRowCells reads the cells of a row into an array of the given
	 * column count, spreading merged cells and filling gaps with "".
	 * 
	 * @return the cell values, or null if the row holds no value
	 */
	private String[] readRowCells(int cols, Row row, Table table,
			StyleTable styles) {
		// Example with cols 3: a cell at index 1 holding A merged across one column and a cell at
		// index 3 holding B give A, A, B. A single cell at index 3 holding X gives "", "", X. A
		// cell index at or below the current position leaves the cell in the next free slot.
		String[] value = new String[cols];
		int columnCount = 0;
		int idx = 0;
		boolean isEmptyRow = true;

		for (int j = 0; j < row.size(); j++) {
			Cell cell = row.get(j);
			String val = cell.getValue();
			
			String style;
			// Date cells with no own style fall back to a column style looked up by the cell's
			// position in the row.
			if ("DateTime".equals(cell.getType())) {
				// for a yyyy-mm-dd number format keep only the date part
				style = cell.getStyleID();
				if ( style.length() == 0 ){
					style = getColumnStyleId( table, j );
				}
				Style st = styles.getStyle(style);
				if ( st != null && st.isNumberFormat()){
					// Only this exact escaped pattern trims the value to its first ten characters;
					// other date formats keep the full value.
					if ( st.getNumberFormatPattern().equals( "yyyy\\-mm\\-dd")){
						val = (val.length()<=10) ? val : val.substring( 0, 10 ); 
					}
				}
			}

			// a cell beyond the column count ends the row;
			// skipped columns are filled with empty values
			idx = cell.getIndex();
			// A cell past the last column pads the remaining slots and returns at once, without
			// the empty-row check, so such a row is never reported as empty.
			if (idx > cols) {
				for (int k = (columnCount >= 0 ? columnCount : 0); k < cols; k++) {
					value[k] = "";
				}
				return value;
			} else if (idx > columnCount) {
				// Fills skipped columns with empty strings and moves the write position to the
				// cell's 0-based column.
				for (int k = (columnCount >= 0 ? columnCount : 0); k < idx - 1; k++) {
					value[k] = "";
				}
				columnCount = idx - 1;
			}

			// Stops once every slot is filled, dropping later cells.
			if (columnCount >= cols) {
				return value;
			} else if (columnCount >= 0) {
				if (val != null && val.length() > 0) {
					isEmptyRow = false;
				}
				value[columnCount] = val;
			}

			columnCount++;

			// check merged-cell
			int num = row.get(j).getMergeAcross();
			// A merged cell copies its value into each column it spans, stopping at the array's
			// end.
			if (num > 0) {
				for (int k = 0; k < num; k++) {
					if (columnCount >= cols) {
						return value;
					} else if (columnCount >= 0) {
						value[columnCount] = val;
					}
					columnCount++;
				}
			}
		}
		// A row whose cells are all null or empty counts as empty, so callers skip it entirely.
		if (isEmptyRow) {
			return null;
		}
		for (int j = columnCount; j < cols; j++) {
			value[j] = "";
		}
		return value;
	}

	/**
	 * writeCsvLine writes one CSV line: the optional leading value, the
	 * quoted values, then the extra columns taken position by position from
	 * each array of namespaces.
	 */
	private void writeCsvLine(OutputStreamWriter writer, String exValue,
			String[] values, String[][] namespaces) {
		// For exValue "R", values {"a"} and namespaces {{"x","y"},{"p","q"}}, the line is
		// R,"a","x","p","y","q" ending in CR LF.
		String elem = "";
		if (exValue != null) {
			elem = new StringBuffer().append(exValue).append(CSVSEPCHAR)
					.toString();
		}

		for (int i = 0; i < values.length; i++) {
			if (i != 0) {
				elem = new StringBuffer().append(elem).append(CSVSEPCHAR)
						.toString();
			}
			elem = new StringBuffer().append(elem).append(
					quoteCsvField(values[i])).toString();
		}
		if (namespaces != null) {
			// The first inner array sets how many positions are read, so every inner array must be
			// at least that long; values itself must not be null.
			int cnt = namespaces[0].length;
			for (int j = 0; j < cnt; j++) {
				for (int i = 0; i < namespaces.length; i++) {
					elem = new StringBuffer().append(elem).append(CSVSEPCHAR)
							.append(quoteCsvField(namespaces[i][j]))
							.toString();
				}
			}
		}
		try {
			// A write failure is printed and that line is lost; writing continues with later rows.
			writer.write(new StringBuffer().append(elem).append("\r\n")
					.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * create quated string as a field of CSV file
	 * 
	 * @param s
	 *            String
	 * @return String
	 */
	private static String quoteCsvField(String s) {
		// A null field becomes two quote characters; embedded quotes are doubled, so He said "hi"
		// becomes "He said ""hi""" with outer quotes added.
		if (s == null) {
			s = "";
		}
		String temp = XMLSpreadSheetCSVWriter.ESCAPECHAR + "";
		char ch;
		for (int i = 0; i < s.length(); i++) {
			ch = s.charAt(i);
			if (ch == XMLSpreadSheetCSVWriter.ESCAPECHAR) {
				// escape double quated as '"'->'""'
				temp = new StringBuffer().append(temp).append(
						XMLSpreadSheetCSVWriter.ESCAPECHAR).toString();
			}
			temp = new StringBuffer().append(temp).append(ch).toString();
		}
		return new StringBuffer().append(temp).append(
				XMLSpreadSheetCSVWriter.ESCAPECHAR).toString();
	}
}

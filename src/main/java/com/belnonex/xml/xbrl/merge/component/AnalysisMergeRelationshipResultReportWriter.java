/*
 * Renders the result of a merge-relationship analysis as a spreadsheet-XML workbook with a single
 * sheet named "Diff". createReport builds a fresh Workbook in the workbook field and applies the
 * author, company, version and created properties. It then registers the library styles plus six
 * local ones, fills the sheet, and serialises the workbook through a DOM document to the caller's
 * stream. The input is a two-slot array: report[0] lists base element declarations, and report[1]
 * holds, at the same index, an ArrayList[] whose column 0 lists row headings and whose later
 * columns each start with a compared declaration followed by label or reference entries. Each base
 * declaration gets a title row, a column-name row, one row per heading and two blank spacer rows.
 * Rows 0-8 show declaration properties and later rows show labels or references.
 */
package com.belnonex.xml.xbrl.merge.component;

import com.belnonex.xml.xbrl.diff.common.DiffOption;
import com.belnonex.xml.xbrl.diff.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.ElementDeclDiffInfoImpl;
import com.belnonex.xml.xbrl.diff.taxonomy.impl.TaxonomySetDiffInfoImpl;
import com.belnonex.xml.xbrl.report.util.XMLServiceManager;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDOMWriter;
import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.Worksheet;
import com.belnonex.xml.xbrl.report.xmlss.model.WorksheetList;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;
import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.Label;
import com.belnonex.xml.xbrl.xwand.taxonomy.Part;
import com.belnonex.xml.xbrl.xwand.taxonomy.PartList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Reference;

import java.io.OutputStream;
import java.util.ArrayList;

import org.w3c.dom.Document;

public class AnalysisMergeRelationshipResultReportWriter {
	
	/* ***** Properties for writing a Diff Document START ***** */
	/**
	 * Author for workbook author property :
	 * This option can be modified.
	 * The default is "XWand Merge Plugin Module".
	 */
	private String author = "XWand Merge Plugin Module";
	/**
	 * Company for workbook company property :
	 * This option can be modified.
	 */
	private String company = "Example Company Ltd.";
	/**
	 * Version for workbook version property :
	 * This option can be modified.
	 * The default is "0.5".
	 */
	private String version = "0.5";
	/**
	 * Created for workbook created property :
	 * This option can be modified.
	 */
	private String created = null;

	/**
	 * Replaced by each createReport call and read by buildDiffWorksheet and writeWorkbook, so
	 * those helpers only work after createReport has set it.
	 */
	private Workbook workbook = null;
	
	/**
	 * Supplies the empty DOM document the workbook is written into, and serialises that document
	 * to the output stream.
	 */
	private XMLServiceManager xmlServiceManager = new XMLServiceManager();
	/* ***** Properties for writing a Diff Document END ***** */
	
	/* ***** Constants for writing a Diff Document START ***** */
	public static final Style
	STYLE_ROW_HEAD_EDECL = new Style(null          // ID
											, "RowHeadEdecl"        // NAME
											, true                  // ALIGNMENT
											  , "Center"              // alignment-Horizontal
											  , null                  // alignment-Vertical
											  , null                  // alignment-WrapText
											  , 0                     // alignment-Rotate
											, true                  // FONT
											  , "Verdana"             // Font-FontName
											  , null                  // Font-CharSet
											  , "Swiss"               // Font-Family
											  , "8"                   // Font-Size
											  , null                  // Font-Color
											  , false                 // Font-Bold
											  , false                 // Font-Italic
											  , true                   // INTERIOR
											  , "#ffff99"                  // Interior-Color (light yellow)
											  , "Solid"               // Interior-Pattern
											, true                  // BORDER-LEFT
											  , "Continuous"          // Border-Left-LineStyle
											  , "1"                   // Border-Left-Weight
											, true                  // BORDER-TOP
											  , "Continuous"          // Border-Top-LineStyle
											  , "1"                   // Border-Top-Weight
											, true                  // BORDER-RIGHT
											  , "Continuous"          // Border-Right-LineStyle
											  , "1"                   // Border-Right-Weight
											, true                  // BORDER-BOTTOM
											  , "Continuous"          // border-Bottom-LineStyle
											  , "1"                   // Border-Bottom-Weight
											, false                 // PROTECTION
											  , null                  // Protection-Protected
											, true );               // WRAP
	/**
	 * Heading style for rows from index 9 on whose heading text starts with "Label".
	 */
	public static final Style
	STYLE_ROW_HEAD_LABEL = new Style(null          // ID
											, "RowHeadLabel"        // NAME
											, true                  // ALIGNMENT
											  , "Center"              // alignment-Horizontal
											  , null                  // alignment-Vertical
											  , null                  // alignment-WrapText
											  , 0                     // alignment-Rotate
											, true                  // FONT
											  , "Verdana"             // Font-FontName
											  , null                  // Font-CharSet
											  , "Swiss"               // Font-Family
											  , "8"                   // Font-Size
											  , null                  // Font-Color
											  , false                 // Font-Bold
											  , false                 // Font-Italic
											  , true                   // INTERIOR
											  , "#ccff99"             // Interior-Color (light green)
											  , "Solid"               // Interior-Pattern
											, true                  // BORDER-LEFT
											  , "Continuous"          // Border-Left-LineStyle
											  , "1"                   // Border-Left-Weight
											, true                  // BORDER-TOP
											  , "Continuous"          // Border-Top-LineStyle
											  , "1"                   // Border-Top-Weight
											, true                  // BORDER-RIGHT
											  , "Continuous"          // Border-Right-LineStyle
											  , "1"                   // Border-Right-Weight
											, true                  // BORDER-BOTTOM
											  , "Continuous"          // border-Bottom-LineStyle
											  , "1"                   // Border-Bottom-Weight
											, false                 // PROTECTION
											  , null                  // Protection-Protected
											, true );               // WRAP
	/**
	 * Heading style for rows from index 9 on whose heading text starts with "Reference".
	 */
	public static final Style
	STYLE_ROW_HEAD_REFERENCE = new Style(null          // ID
											, "RowHeadReference"        // NAME
											, true                  // ALIGNMENT
											  , "Center"              // alignment-Horizontal
											  , null                  // alignment-Vertical
											  , null                  // alignment-WrapText
											  , 0                     // alignment-Rotate
											, true                  // FONT
											  , "Verdana"             // Font-FontName
											  , null                  // Font-CharSet
											  , "Swiss"               // Font-Family
											  , "8"                   // Font-Size
											  , null                  // Font-Color
											  , false                 // Font-Bold
											  , false                 // Font-Italic
											  , true                   // INTERIOR
											  , "#add8e6"             // Interior-Color (light blue)
											  , "Solid"               // Interior-Pattern
											, true                  // BORDER-LEFT
											  , "Continuous"          // Border-Left-LineStyle
											  , "1"                   // Border-Left-Weight
											, true                  // BORDER-TOP
											  , "Continuous"          // Border-Top-LineStyle
											  , "1"                   // Border-Top-Weight
											, true                  // BORDER-RIGHT
											  , "Continuous"          // Border-Right-LineStyle
											  , "1"                   // Border-Right-Weight
											, true                  // BORDER-BOTTOM
											  , "Continuous"          // border-Bottom-LineStyle
											  , "1"                   // Border-Bottom-Weight
											, false                 // PROTECTION
											  , null                  // Protection-Protected
											, true );               // WRAP
	
	/**
	 * Marks a declaration-property cell (rows 0-8) whose value differs from the same property of
	 * the first compared declaration, as decided by getStyleAt.
	 */
	public static final Style
	STYLE_COLUMN_PINK = new Style(null          // ID
											  , "ColumnPINK"        // NAME
											  , true                  // ALIGNMENT
											  , "Center"              // alignment-Horizontal
											  , null                  // alignment-Vertical
											  , null                  // alignment-WrapText
											  , 0                     // alignment-Rotate
											  , true                  // FONT
											  , "Verdana"             // Font-FontName
											  , null                  // Font-CharSet
											  , "Swiss"               // Font-Family
											  , "8"                   // Font-Size
											  , null                  // Font-Color
											  , false                 // Font-Bold
											  , false                 // Font-Italic
											  , true                  // INTERIOR
											  , "pink"                  // Interior-Color (pink)
											  , "Solid"               // Interior-Pattern
											  , true                  // BORDER-LEFT
											  , "Continuous"          // Border-Left-LineStyle
											  , "1"                   // Border-Left-Weight
											  , true                  // BORDER-TOP
											  , "Continuous"          // Border-Top-LineStyle
											  , "1"                   // Border-Top-Weight
											  , true                  // BORDER-RIGHT
											  , "Continuous"          // Border-Right-LineStyle
											  , "1"                   // Border-Right-Weight
											  , true                  // BORDER-BOTTOM
											  , "Continuous"          // border-Bottom-LineStyle
											  , "1"                   // Border-Bottom-Weight
											  , false                 // PROTECTION
											  , null                  // Protection-Protected
											  , true );               // WRAP
	/**
	 * Wrapping style for a label or reference cell whose accompanying Boolean flag is false.
	 */
	public static final Style
	STYLE_COLUMN_WRAP_PINK = new Style(null          // ID
												   , "ColumnWrapPINK"        // NAME
												   , true                  // ALIGNMENT
												   , "Center"              // alignment-Horizontal
												   , "Left"                // alignment-Vertical
												   , "1"                   // alignment-WrapText
												   , 0                     // alignment-Rotate
												   , true                  // FONT
												   , "Verdana"             // Font-FontName
												   , null                  // Font-CharSet
												   , "Swiss"               // Font-Family
												   , "8"                   // Font-Size
												   , null                  // Font-Color
												   , false                 // Font-Bold
												   , false                 // Font-Italic
												   , true                  // INTERIOR
												   , "pink"                  // Interior-Color (pink)
												   , "Solid"               // Interior-Pattern
												   , true                  // BORDER-LEFT
												   , "Continuous"          // Border-Left-LineStyle
												   , "1"                   // Border-Left-Weight
												   , true                  // BORDER-TOP
												   , "Continuous"          // Border-Top-LineStyle
												   , "1"                   // Border-Top-Weight
												   , true                  // BORDER-RIGHT
												   , "Continuous"          // Border-Right-LineStyle
												   , "1"                   // Border-Right-Weight
												   , true                  // BORDER-BOTTOM
												   , "Continuous"          // border-Bottom-LineStyle
												   , "1"                   // Border-Bottom-Weight
												   , false                 // PROTECTION
												   , null                  // Protection-Protected
												   , true );               // WRAP
	/**
	 * Wrapping style with no fill, used for a label or reference cell whose flag is true and for
	 * Object[] entries of any other length.
	 */
	public static final Style
	STYLE_BORDER_WRAP_CELL = new Style(null          // ID
												   , "BorderWrapCell"        // NAME
												   , true                  // ALIGNMENT
												   , "Center"              // alignment-Horizontal
												   , "Left"                // alignment-Vertical
												   , "1"                   // alignment-WrapText
												   , 0                     // alignment-Rotate
												   , true                  // FONT
												   , "Verdana"             // Font-FontName
												   , null                  // Font-CharSet
												   , "Swiss"               // Font-Family
												   , "8"                   // Font-Size
												   , null                  // Font-Color
												   , false                 // Font-Bold
												   , false                 // Font-Italic
												   , false                  // INTERIOR
												   , null                  // Interior-Color
												   , null               // Interior-Pattern
												   , true                  // BORDER-LEFT
												   , "Continuous"          // Border-Left-LineStyle
												   , "1"                   // Border-Left-Weight
												   , true                  // BORDER-TOP
												   , "Continuous"          // Border-Top-LineStyle
												   , "1"                   // Border-Top-Weight
												   , true                  // BORDER-RIGHT
												   , "Continuous"          // Border-Right-LineStyle
												   , "1"                   // Border-Right-Weight
												   , true                  // BORDER-BOTTOM
												   , "Continuous"          // border-Bottom-LineStyle
												   , "1"                   // Border-Bottom-Weight
												   , false                 // PROTECTION
												   , null                  // Protection-Protected
												   , true );               // WRAP
	/* ***** Constants for writing a Diff Document END ***** */
	
	public void setDocumentProperties(String author_, String company_, String version_, String created_) {
		// A null argument leaves that property unset, because applyWorkbookProperties skips null
		// fields and the workbook keeps its own default.
		author = author_;
		company = company_;
		version = version_;
		created = created_;
	}
	
	/**
	 * Returns false only for a null report. Otherwise it returns true once writing has been
	 * attempted, because writeWorkbook prints and swallows any exception. Each call discards the
	 * previous workbook.
	 */
	public boolean createReport(ArrayList[] report, OutputStream output) {
		if (report == null) {
			return false;
		}
		
		// Generate Workbook.
		workbook = new Workbook();
		
		// Create Workbook Properties.
		WorkbookProperties workbookProperties = workbook.getWorkbookProperties();
		applyWorkbookProperties(workbookProperties);

		// Create styles.
		StyleTable styleTable = workbook.getStyles();
		// Library styles are loaded first and the six local styles are added after them; all must
		// be in the table before rows refer to them.
		registerStyles(styleTable);
		
		// Fill new workbook with diff information
		fillWorksheet(report);

		// Writing comes last because the DOM writer walks the finished workbook, including the
		// column widths and split added at the end of buildDiffWorksheet.
		writeWorkbook(output);
		return true;
	}

	private void fillWorksheet(ArrayList[] report){
		buildDiffWorksheet(report);
	}
	
	private void applyWorkbookProperties(WorkbookProperties properties) {
		if(author != null) {
			properties.setAuthor(author);
		}
		if(created != null) {
			properties.setCreated(created);
		}
		if(version != null) {
			properties.setVersion(version);
		}
		if(company != null) {
			properties.setCompany(company);
		}
	}
	
	private void registerStyles(StyleTable table){
		// Create styles.
		XMLSpreadSheetDataManager.loadStyles(table);
		table.putStyle(STYLE_ROW_HEAD_EDECL.getID(), STYLE_ROW_HEAD_EDECL);
		table.putStyle(STYLE_ROW_HEAD_LABEL.getID(), STYLE_ROW_HEAD_LABEL);
		table.putStyle(STYLE_ROW_HEAD_REFERENCE.getID(), STYLE_ROW_HEAD_REFERENCE);
		table.putStyle(STYLE_COLUMN_PINK.getID(), STYLE_COLUMN_PINK);
		table.putStyle(STYLE_COLUMN_WRAP_PINK.getID(), STYLE_COLUMN_WRAP_PINK);
		table.putStyle(STYLE_BORDER_WRAP_CELL.getID(), STYLE_BORDER_WRAP_CELL);
		
	}
	
	/**
	 * Any failure while building or serialising the DOM is printed and not rethrown, so the caller
	 * only sees missing or partial output.
	 */
	private void writeWorkbook(OutputStream ostream){
		try {
			// Write Workbook to a XML document.
			Document document = xmlServiceManager.newDocument();
			XMLSpreadSheetDOMWriter.write(document, workbook);
			
			// Write a XML document to a stream.
			xmlServiceManager.output(ostream, document);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects report[0] and report[1] to have the same length, with report[1].get(i) an
	 * ArrayList[] describing report[0].get(i). An empty report[0] yields an empty sheet with no
	 * column widths.
	 */
	private void buildDiffWorksheet(ArrayList[] report) {
		WorksheetList worksheetList = workbook.getWorksheets();
		//create diff worksheet.
		Worksheet diffWorksheet = new Worksheet();
		worksheetList.add(diffWorksheet);
		diffWorksheet.setName("Diff");
		
		//get diff worksheet.
		Table diffTable = diffWorksheet.getTable();
		// Tracks the widest pair array across all blocks so the width row covers every column. For
		// example, blocks with 3 and 4 columns give 4 widths.
		int columnCount = 0;
		
		// add component elementDecl to worksheet
		for(int i=0; i<report[0].size(); i++){
			ElementDecl referencedElementDecl = (ElementDecl) report[0].get(i);
			String baseEDeclName = referencedElementDecl.getName();
			ArrayList[] edeclsPair = (ArrayList[]) report[1].get(i);
			
			if(edeclsPair.length > columnCount){
				columnCount = edeclsPair.length;
			}
			// add ElementDecl header row
			addElementHeaderRow(baseEDeclName, diffTable);
			
			// add ElementDecl column header row
			addColumnHeaderRow(edeclsPair, diffTable);
				
			// add ElementDecl property rows
			addDataRows(edeclsPair, diffTable);
			
			// add spacer
			addSpacerRows(diffTable);
		}
		
		//add column header
		addColumnWidths(columnCount, diffTable);
		
		// The split is applied once after all rows exist, so it covers every block.
		splitWorksheetVertically(diffWorksheet);
	}
	
	private void addSpacerRows(Table table){
		Style[] styles = new Style[1];
		String[] values = new String[1];
		// Two rows holding a single empty unbordered cell separate one element's block from the
		// next.
		styles[0] = Constants.STYLE_NOBORDER_CELL;
		values[0] = "";
		XMLSpreadSheetDataManager.addRow(styles, values, "String", table);
		XMLSpreadSheetDataManager.addRow(styles, values, "String", table);
	}
	
	private void addElementHeaderRow(String name, Table table){
		Style[] styles = new Style[2];
		String[] values = new String[2];
		
		styles[0] = Constants.STYLE_COLUMN_HEAD2BL;
		styles[1] = Constants.STYLE_NOBORDER_CELL;
		
		values[0] = "Base Element Declaration";
		values[1] = name;
		// The title row pairs a fixed caption with the base declaration's name and is made taller
		// than the data rows.
		Row row = XMLSpreadSheetDataManager.addRow(styles, values, "String", table);
		row.setHeight("50");
	}
	
	/**
	 * Column 0 is left blank above the heading column. Each later column is titled with the name
	 * of the declaration stored at index 0 of its list, so an empty column list throws.
	 */
	private void addColumnHeaderRow(ArrayList[] edeclsPair, Table table){
		int COL_DIMENSION = edeclsPair.length;
		Style[] styles = new Style[COL_DIMENSION];
		String[] values = new String[COL_DIMENSION];
		
		for(int i=0; i<styles.length; i++){
			styles[i] = Constants.STYLE_COLUMN_HEAD;
			if(i == 0){
				values[0] = "";
			}
			else{
				values[i] = ((ElementDecl)edeclsPair[i].get(0)).getName();
			}
		}
		Row row = XMLSpreadSheetDataManager.addRow(styles, values, "String", table);
		row.setHeight("35");
	}
	
	private void addDataRows(ArrayList[] edeclsPair, Table table){
		int COL_DIMENSION = edeclsPair.length;
		// With no compared column there is nothing to tabulate, and edeclsPair[1] below would not
		// exist.
		if(COL_DIMENSION < 2){
			return;
		}
		
		// parameters for writing rows
		Style[] styles = new Style[COL_DIMENSION];
		String[] values = new String[COL_DIMENSION];
		
		// initialize getting data at (rowIndex, col) in matrix.
		int ROW_DIMENSION = edeclsPair[0].size();
		Object result = null;
		// The first compared column is the baseline for highlighting. Comparing it with itself in
		// getStyleAt gives the plain bordered style, so only the other columns can turn pink.
		ElementDecl origElementDecl = (ElementDecl)edeclsPair[1].get(0);
		String rowhead = null;
		// Declared outside the row loop, so a heading from row 9 on that starts with neither
		// "Label" nor "Reference" reuses the style chosen for the previous row.
		Style headerStyle = STYLE_ROW_HEAD_EDECL;
		
		for(int i=0; i<ROW_DIMENSION; i++){
			// Set when any cell in the row is a label or reference array, which makes the row 80
			// high instead of 20 to fit wrapped text.
			boolean totalTallyFlag = false;
			for(int col=0; col<COL_DIMENSION; col++){
				//get data at (i,col) in matrix.
				result = getDataAt(edeclsPair, i, col);
				
				if(result instanceof String){
					rowhead = (String)result;
					values[col] = rowhead;
					if(col == 0){
						
						// Rows 0-8 are the nine declaration properties and always use the
						// declaration heading style.
						if(i<9){
							headerStyle = STYLE_ROW_HEAD_EDECL;
						}
						else if(rowhead.startsWith("Label")){
							headerStyle = STYLE_ROW_HEAD_LABEL;
						}
						else if(rowhead.startsWith("Reference")){
							headerStyle = STYLE_ROW_HEAD_REFERENCE;
						}
						
						styles[col] = headerStyle;
					}
					else{
						styles[col] = Constants.STYLE_BORDER_CELL;
					}
				}
				else if(result instanceof ElementDecl){
					values[col] = getValueAt((ElementDecl)result, i);
					styles[col] = getStyleAt(origElementDecl, (ElementDecl)result, i);
				}
				else if(result instanceof Object[]){
					// The array length tells the kinds apart: 2 means a Label and a Boolean, 3
					// means a Reference, its XBRLDocument and a Boolean. The Boolean is unboxed,
					// so it must not be null.
					Object[] array = (Object[])result;
					totalTallyFlag = true;
					
					switch(array.length){
					case 2: //Label
						values[col] = ((Label)array[0]).getLabelElementsAsString();
						if((Boolean)array[1]){
							styles[col] = STYLE_BORDER_WRAP_CELL;
						}
						else{
							styles[col] = STYLE_COLUMN_WRAP_PINK;
						}
						break;
					case 3: //Reference
						// The document supplies the namespace prefixes used when naming each
						// reference part.
						values[col] = referenceText((Reference)array[0], (XBRLDocument)array[1]);
						if((Boolean)array[2]){
							styles[col] = STYLE_BORDER_WRAP_CELL;
						}
						else{
							styles[col] = STYLE_COLUMN_WRAP_PINK;
						}
						break;
						// An array of any other length still counts as a label/reference row but
						// shows a blank wrapped cell.
						default:
							values[col] = "";
							styles[col] = STYLE_BORDER_WRAP_CELL;
							break;
					}
				}
				else{
					// Null or any other type becomes a blank cell. Column 0 keeps the current
					// heading style so the heading band stays coloured.
					values[col] = "";
					if(col == 0){
						styles[col] = headerStyle;
					}
					else{
						styles[col] = Constants.STYLE_BORDER_CELL;
					}
				}
			}		
			// The styles and values arrays are reused across rows. Every slot is reassigned on
			// each pass, so no value leaks from the previous row.
			Row row = XMLSpreadSheetDataManager.addRow(styles, values, "String", table);
			if(totalTallyFlag){
				row.setHeight("80");
			}
			else{
				row.setHeight("20");				
			}
		}
	}
	
	/**
	 * Column 0 is indexed directly. For other columns, rows 0-8 all return entry 0 (the
	 * declaration) and later rows shift down by 8. For example, rowIndex 9 gives entry 1 and
	 * rowIndex 12 gives entry 4.
	 */
	public Object getDataAt(ArrayList[] report, int rowIndex, int col){
		ArrayList columnData = report[col];
		
		if(col == 0){
			return columnData.get(rowIndex);
		}
		
		// the first nine rows are element declaration properties, all read from the first entry
		if(rowIndex < 9){
			return columnData.get(0);
		}
		else{
			return columnData.get(rowIndex-8);
		}
	}
	
	/**
	 * Maps row 0 to the target namespace, 1 to the name, 2 to the id, 3 and 4 to qualified type
	 * and substitution-group names, then period type, balance, abstract and nillable. Any other
	 * row gives "".
	 */
	public String getValueAt(ElementDecl edecl, int rowIndex){
		String value = "";
		switch(rowIndex){
		case 0 : 
			value = edecl.getOwnerXMLSchema().getTargetNamespace();
			break;
		case 1 : 
			value = edecl.getName();
			break;
		case 2 : 
			value = edecl.getId();
			break;
		case 3 : 
			value = qualifiedName(edecl.getTypeNamespaceURI(), edecl.getTypeLocalName(), edecl.getOwnerXMLSchema());
			break;
		case 4 : 
			value = qualifiedName(edecl.getSubstitutionGroupNamespaceURI(), edecl.getSubstitutionGroupLocalName(), edecl.getOwnerXMLSchema());
			break;
		case 5 : 
			// Period type is shown only for item declarations. Abstract and nillable are shown
			// only when explicitly specified, otherwise the cell is blank.
			value = edecl.isItemDecl()? edecl.getPeriodType():"";
			break;
		case 6 : 
			value = edecl.getBalance() != null ? edecl.getBalance():"";
			break;
		case 7 : 
			value = edecl.isAbstractSpecified()? String.valueOf(edecl.isAbstract()):"";
			break;
		case 8 : 
			value = edecl.isNillableSpecified()? String.valueOf(edecl.isNillable()):"";
			break;
		}
		return value;
	}
	
	/**
	 * Returns the pink style when the property shown in rowIndex differs between the baseline and
	 * this declaration, and the plain bordered style otherwise.
	 */
	public Style getStyleAt(ElementDecl origEDecl, ElementDecl version, int rowIndex){
		// Reference identity, not equality: the baseline column itself is never highlighted.
		if(origEDecl == version){
			return Constants.STYLE_BORDER_CELL;
		}
		
		boolean isModified = false;
		origEDecl.getOwnerXMLSchema().getOwnerTaxonomySet();
		TaxonomySetDiffInfoImpl dummyInfo = new TaxonomySetDiffInfoImpl(null, null, new InnerInformation(), new DiffOption());
		// The diff info is built fresh for every cell and compares the two declarations'
		// properties. Rows 1-8 each read one of its modified flags.
		ElementDeclDiffInfo diffInfo = new ElementDeclDiffInfoImpl(dummyInfo, origEDecl, version, new InnerInformation(), new DiffOption());
		switch(rowIndex){
		case 0 : 
			// Row 0 compares the owning schemas' target namespaces directly; a null namespace on
			// the baseline would throw here.
			isModified = !origEDecl.getOwnerXMLSchema().getTargetNamespace().equals(version.getOwnerXMLSchema().getTargetNamespace());
			break;
		case 1 : 
			isModified = diffInfo.isNameModified();
			break;
		case 2 : 
			isModified = diffInfo.isIdModified();
			break;
		case 3 : 
			isModified = diffInfo.isTypeModified();
			break;
		case 4 : 
			isModified = diffInfo.isSubstitutionGroupModified();
			break;
		case 5 : 
			isModified = diffInfo.isPeriodTypeModified();
			break;
		case 6 : 
			isModified = diffInfo.isBalanceModified();
			break;
		case 7 : 
			isModified = diffInfo.isAbstractModified();
			break;
		case 8 : 
			isModified = diffInfo.isNillableModified();
			break;
		}
		
		if(isModified){
			return STYLE_COLUMN_PINK;
		}
		return Constants.STYLE_BORDER_CELL;
	}
	
	/**
	 * Returns "" when either part is missing, and the bare local name when the document has no
	 * prefix, or an empty one, for the namespace.
	 */
	String qualifiedName(String namespaceURI, String localName, XBRLDocument doc){
		if(namespaceURI == null || localName == null){
			return "";
		}
		
		String prefix = doc.getNamespacePrefix(namespaceURI);
		if((prefix == null) || (prefix.length() == 0)){
			return localName;
		}
		// For example, a prefix of "xbrli" and a local name of "monetaryItemType" give
		// "xbrli:monetaryItemType".
		return new StringBuffer().append(prefix).append(":").append(localName).toString();
	}
	
	/**
	 * Concatenates every part as " [qualified name] value" in list order. For example, two parts
	 * give " [ref:Name] IAS [ref:Number] 1", and an empty part list gives "".
	 */
	String referenceText(Reference ref, XBRLDocument doc){
		String refText = "";
		PartList pList = ref.getParts();
		for(int i=0; i<pList.size(); i++){
			Part part = pList.get(i);
			refText = new StringBuffer().append(refText)
			.append(" [").append(qualifiedName(part.getNamespaceURI(), part.getLocalName(), doc)).append("] ")
			.append(part.getValue()).toString();
		}
		return refText;
	}
	
	/**
	 * The first column holds row headings and gets width 150; every compared column gets 250. For
	 * example, len 3 gives 150, 250, 250.
	 */
	private void addColumnWidths(int len, Table table){
		if(len < 1){
			return;
		}
		
		Style[] styles = new Style[len];
		String[] values = new String[len];
		styles[0] = Constants.STYLE_NOBORDER_CELL;
		values[0] = "150";
		for(int i=1; i<len; i++){
			styles[i] = Constants.STYLE_NOBORDER_CELL;
			values[i] = "250";
		}
		XMLSpreadSheetDataManager.addColumn(styles, values, table);
	}
	
	private void splitWorksheetVertically(Worksheet worksheet) {
		// Passes 2 to the worksheet options' vertical split setting.
		worksheet.getWorksheetOptions().setSplitVertical(2);
	}
}

/*
 * Builds the spreadsheet workbooks for validation reports. A fixed set of shared Style constants
 * is defined, registered into a workbook's style table, and then used by helper methods that
 * append rows and columns to a table. createWorkbook is the entry point: it fills in document
 * properties and calls loadValidationStyles, so each style the helpers pass is present in the new
 * workbook. The constants are static, mutable objects, so the static initializer's adjustments,
 * and any later setter call on them, reach every workbook built from them. Row and column creation
 * is left to XMLSpreadSheetDataManager; the helpers here only choose styles, cell values and the
 * type string.
 */
package com.belnonex.xml.xbrl.service.validation.util;

import com.belnonex.xml.xbrl.report.xmlss.XMLSpreadSheetDataManager;
import com.belnonex.xml.xbrl.report.xmlss.model.Row;
import com.belnonex.xml.xbrl.report.xmlss.model.Style;
import com.belnonex.xml.xbrl.report.xmlss.model.StyleTable;
import com.belnonex.xml.xbrl.report.xmlss.model.Table;
import com.belnonex.xml.xbrl.report.xmlss.model.Workbook;
import com.belnonex.xml.xbrl.report.xmlss.model.WorkbookProperties;
import com.belnonex.xml.xbrl.report.xmlss.model.util.Constants;

/**
 * Declared abstract and holding only static members, so it acts as a holder of constants and
 * helpers rather than something to instantiate.
 */
public abstract class XMLSSUtils {

	/**
	 * Read only by applyWorkbookProperties, which sets the creation property just when this value
	 * is non-null.
	 */
	private static final String createdDate = null;

	/**
	 * Each Style is built from a long positional argument list; the second argument is the name
	 * that loadValidationStyles later reads back through getID and uses as the style-table key, so
	 * these names must stay distinct.
	 */
	public static final Style STYLE_VALIDATION_DETAIL_SHEET_TITLE = new Style(null,
			"validationSheetTitle", true, "Center", "Center", null, 0, true,
			"Tahoma", null, "Swiss", "16", null, true, false, false,
			null, null, false, null, null, false, null, null, false, null,
			null, false, null, null, false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE = new Style(null,
			"validationSheetSubTitle", true, "Center", "Center", "1", 0,
			true, "Tahoma", null, "Swiss", "11", null, true, false, false, null,
			null, false, null, null, false, null, null, false, null, null, false, null,
			null, false, null, true);

	/**
	 * The TOP, BOTTOM and plain variants of a colour differ only in which flag/"Continuous"/"1"
	 * triplets are switched on: TOP turns off the second triplet, BOTTOM the first, and the plain
	 * red title keeps all four on.
	 */
	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE = new Style(null,
			"detailSheetTitleRedTop", true, "Center", null, null, 0, true,
			"Tahoma", null, "Swiss", "14", null, true, false, true,
			"#FF0000", "Solid", true, "Continuous", "1", false, null, null, true, "Continuous",
			"1", true, "Continuous", "1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE = new Style(null,
			"detailSheetTitleRedBottom", true, "Center", null, null, 0, true,
			"Tahoma", null, "Swiss", "14", null, true, false, true,
			"#FF0000", "Solid", false, null, null, true, "Continuous",
			"1", true, "Continuous", "1", true, "Continuous", "1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TITLE = new Style(null,
			"detailSheetTitleRed", true, "Center", null, null, 0, true,
			"Tahoma", null, "Swiss", "14", null, true, false, true,
			"#FF0000", "Solid", true, "Continuous", "1", true, "Continuous",
			"1", true, "Continuous", "1", true, "Continuous", "1", false, null, true);

	/**
	 * Same triplet layout as the red TOP style, with only the ID and the colour string changed;
	 * the BOTTOM partner below mirrors the red BOTTOM style in the same way.
	 */
	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE = new Style(null,
			"detailSheetTitleOrangeTop", true, "Center", null, null, 0,
			true, "Tahoma", null, "Swiss", "14", null, true, false,
			true, "#FF9900", "Solid", true, "Continuous", "1", false, null, null, true,
			"Continuous", "1", true, "Continuous", "1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE = new Style(null,
			"detailSheetTitleOrangeBottom", true, "Center", null,
			null, 0, true, "Tahoma", null, "Swiss", "14", null, true,
			false, true, "#FF9900", "Solid", false, null, null, true,
			"Continuous", "1", true, "Continuous", "1", true, "Continuous",
			"1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_YELLOW_TOP_TITLE = new Style(null,
			"detailSheetTitleYellowTop", true, "Center", null, null, 0,
			true, "Tahoma", null, "Swiss", "14", null, true, false,
			true, "#FFFF00", "Solid", true, "Continuous", "1", false, null, null, true,
			"Continuous", "1", true, "Continuous", "1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_YELLOW_BOTTOM_TITLE = new Style(null,
			"detailSheetTitleYellowBottom", true, "Center", null,
			null, 0, true, "Tahoma", null, "Swiss", "14", null, true,
			false, true, "#FFFF00", "Solid", false, null, null, true,
			"Continuous", "1", true, "Continuous", "1", true, "Continuous",
			"1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE = new Style(null,
			"detailSheetTitleGreenTop", true, "Center", null, null, 0,
			true, "Tahoma", null, "Swiss", "14", null, true, false,
			true, "#00FF00", "Solid", true, "Continuous", "1", false, null, null, true,
			"Continuous", "1", true, "Continuous", "1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE = new Style(null,
			"detailSheetTitleGreenBottom", true, "Center", null,
			null, 0, true, "Tahoma", null, "Swiss", "14", null, true,
			false, true, "#00FF00", "Solid", false, null, null, true,
			"Continuous", "1", true, "Continuous", "1", true, "Continuous",
			"1", false, null, true);

	/**
	 * The section styles repeat the TOP/BOTTOM triplet pattern at font size "11"; the MID style
	 * between them turns off both of the first two triplets.
	 */
	public static final Style STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP = new Style(null,
			"detailSheetSectionTop", true, "Center", null, null, 0, true,
			"Tahoma", null, "Swiss", "11", null, true, false, true,
			"#CCCCFF", "Solid", true, "Continuous", "1", false, null, null, true, "Continuous",
			"1", true, "Continuous", "1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID = new Style(null,
			"detailSheetSectionMid", true, "Center", "Left", "1", 0, true,
			"Tahoma", null, "Swiss", "11", null, false, false, true,
			"#CCCCFF", "Solid", false, null, null, false, null, null, true, "Continuous",
			"1", true, "Continuous", "1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM = new Style(null,
			"detailSheetSectionBottom", true, "Center", null, null, 0,
			true, "Tahoma", null, "Swiss", "11", null, true, false,
			true, "#CCCCFF", "Solid", false, null, null, true, "Continuous",
			"1", true, "Continuous", "1", true, "Continuous", "1", false, null, true);

	/**
	 * EVEN and ODD share their layout and keep all four triplets on; they differ in that EVEN
	 * switches on the fill flag with "#FFFFCC" and "Solid", while ODD leaves that flag false with
	 * nulls.
	 */
	public static final Style STYLE_VALIDATION_DETAIL_SHEET_EVEN = new Style(null,
			"detailSheetEven", true, "Center", "Left", "1", 0, true,
			"Tahoma", null, "Swiss", "9", null, false, false, true,
			"#FFFFCC", "Solid", true, "Continuous", "1", true, "Continuous",
			"1", true, "Continuous", "1", true, "Continuous", "1", false, null, true);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_ODD = new Style(null,
			"detailSheetODD", true, "Center", "Left", "1", 0, true,
			"Tahoma", null, "Swiss", "9", null, false, false, false,
			null, null, true, "Continuous", "1", true, "Continuous",
			"1", true, "Continuous", "1", true, "Continuous", "1", false, null, true);

	/**
	 * Derived styles take the base style as their third argument and append a suffix to its ID,
	 * e.g. "detailSheetEven" becomes "detailSheetEvenCenter". They must stay below their base
	 * constant, because static fields initialize in textual order and the base must already exist
	 * when getID is called on it.
	 */
	public static final Style STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER = new Style(null,
			STYLE_VALIDATION_DETAIL_SHEET_EVEN.getID() + "Center",
			STYLE_VALIDATION_DETAIL_SHEET_EVEN);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER = new Style(null,
			STYLE_VALIDATION_DETAIL_SHEET_ODD.getID() + "Center",
			STYLE_VALIDATION_DETAIL_SHEET_ODD);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT = new Style(null,
			STYLE_VALIDATION_DETAIL_SHEET_EVEN.getID() + "Right",
			STYLE_VALIDATION_DETAIL_SHEET_EVEN);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT = new Style(null,
			STYLE_VALIDATION_DETAIL_SHEET_ODD.getID() + "Right",
			STYLE_VALIDATION_DETAIL_SHEET_ODD);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_EVEN_NONWRAP = new Style(null,
			STYLE_VALIDATION_DETAIL_SHEET_EVEN.getID() + "NonWrap",
			STYLE_VALIDATION_DETAIL_SHEET_EVEN);

	public static final Style STYLE_VALIDATION_DETAIL_SHEET_ODD_NONWRAP = new Style(null,
			STYLE_VALIDATION_DETAIL_SHEET_ODD.getID() + "NonWrap",
			STYLE_VALIDATION_DETAIL_SHEET_ODD);
	
	static{
		
		// This block runs after every field initializer above it, so all derived styles already
		// exist. It sets the horizontal alignment that makes each CENTER and RIGHT variant differ
		// from its base.
		STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER.sethAlignment("Center");

		STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT.sethAlignment("Right");

		STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER.sethAlignment("Center");

		STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT.sethAlignment("Right");

		// The NONWRAP variants pass null to setWrapText and drop the font size from the base's "9"
		// to "8".
		STYLE_VALIDATION_DETAIL_SHEET_EVEN_NONWRAP.setWrapText(null);
		STYLE_VALIDATION_DETAIL_SHEET_EVEN_NONWRAP.setFontSize("8");

		STYLE_VALIDATION_DETAIL_SHEET_ODD_NONWRAP.setWrapText(null);
		STYLE_VALIDATION_DETAIL_SHEET_ODD_NONWRAP.setFontSize("8");
	}

	/**
	 * Registers each constant above under its own ID, then adds four shared styles from Constants.
	 * The same Style instances go into every table passed in, so they are shared across workbooks.
	 * A null styles argument throws NullPointerException on the first call.
	 */
	public static void loadValidationStyles(StyleTable styles){
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_SUB_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TOP_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_RED_BOTTOM_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_RED_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_TOP_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_ORANGE_BOTTOM_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_YELLOW_TOP_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_YELLOW_TOP_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_YELLOW_BOTTOM_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_YELLOW_BOTTOM_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_TOP_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_BG_GREEN_BOTTOM_TITLE);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_SECTION_TOP);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_SECTION_MID);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_SECTION_BOTTOM);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_EVEN.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_EVEN);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_ODD.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_ODD);

		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_EVEN_CENTER);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_ODD_CENTER);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_EVEN_RIGHT);
		
		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_ODD_RIGHT);

		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_EVEN_NONWRAP.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_EVEN_NONWRAP);

		styles.putStyle(STYLE_VALIDATION_DETAIL_SHEET_ODD_NONWRAP.getID(),
				STYLE_VALIDATION_DETAIL_SHEET_ODD_NONWRAP);

		// These shared styles are the ones the row and column helpers below pass, e.g.
		// STYLE_NOBORDER_CELL in addEmptyLines, so a workbook made by createWorkbook already holds
		// them.
		styles.putStyle(Constants.STYLE_COLUMN_HEAD.getID(),
				Constants.STYLE_COLUMN_HEAD);

		styles.putStyle(Constants.STYLE_NOBORDER_CELL.getID(),
				Constants.STYLE_NOBORDER_CELL);

		styles.putStyle(Constants.STYLE_NOBORDER_WRAP_CELL.getID(),
				Constants.STYLE_NOBORDER_WRAP_CELL);

		styles.putStyle(Constants.STYLE_BORDER_CELL.getID(),
				Constants.STYLE_BORDER_CELL);
	}
	
	/**
	 * The properties are filled in first and the styles loaded second. The two steps touch
	 * separate objects owned by the new Workbook, so the order carries no dependency.
	 */
	public static final Workbook createWorkbook(){

		Workbook workBook = new Workbook();

		applyWorkbookProperties(workBook.getWorkbookProperties());

		loadValidationStyles(workBook.getStyles());

		return workBook;
	}

	/**
	 * A string literal is never null, so the author, version and company checks always pass and
	 * those three properties are always set. Only the creation property depends on a runtime
	 * value.
	 */
	private static final void applyWorkbookProperties(WorkbookProperties properties){
		
		if("XWand Service Module" != null){
			properties.setAuthor("XWand Service Module");
		}
		
		if(createdDate != null){
			properties.setCreated(createdDate);
		}
		
		if("0.7" != null){
			properties.setVersion("0.7");
		}
		
		if("Example Systems Ltd." != null){
			properties.setCompany("Example Systems Ltd.");
		}
	}

	/**
	 * Appends one single-cell row per iteration, each holding an empty string of type "String" in
	 * STYLE_NOBORDER_CELL. A zero or negative count adds no rows.
	 */
	public static final void addEmptyLines(Table table, int numberOfLines){

		for(int index = 0; index < numberOfLines; index++){
			XMLSpreadSheetDataManager.addRow(new Style[]{Constants.STYLE_NOBORDER_CELL},
					new String[]{""}, "String",table);
		}
	}
	
	/**
	 * Adds a one-cell row holding cellValue in the given style and of type "String", then adjusts
	 * the returned row's height settings.
	 */
	public static final void putSingleColumnLine(Style style, String cellValue, Table table){
		
		Row row = XMLSpreadSheetDataManager.addRow(new Style[]{style},
				new String[]{cellValue}, "String", table);
		// Auto-fit is turned on and the explicit height is passed as null, so the row does not
		// keep a fixed height from addRow.
		row.setAutoFitHeight("1");
		row.setHeight(null);
	}
	
	
	/**
	 * Adds a single column entry to the table in STYLE_NOBORDER_CELL, passing "640" as its only
	 * value, for sheets built from single-column lines.
	 */
	public static final void putSingleColumnSheetColumnInfo(Table table){

		XMLSpreadSheetDataManager.addColumn(new Style[]{Constants.STYLE_NOBORDER_CELL},
				new String[]{"640"}, table);
	}
}

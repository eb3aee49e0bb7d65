/*
 * Defines, for each sheet of the DPM output workbook, a shared SheetStyle and a set of integer
 * column indexes into it. Each IDX_ constant equals the position of the matching ColumnStyle in
 * that sheet's array, so a row from SheetStyle.newContents() can be filled as row[IDX_...] = value
 * and the value lands under the right header. Each SheetStyle also gets a SheetSplitInfo for its
 * fixed rows and columns, and a sheet position number. These styles are static instances held by
 * the interface, so changing one through its setters or addColumnStyle changes it for every user.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.style;

/**
 * Implementing this interface brings the constants into scope unqualified; it declares no methods.
 */
public interface DPMSheetStyleConstants
{
	// 出力物
	public static final int IDX_SCHEMAS_NUMBER = 0;
	public static final int IDX_SCHEMAS_CODE = 1;
	public static final int IDX_SCHEMAS_NAME = 2;
	public static final int IDX_SCHEMAS_PREFIX = 3;
	public static final int IDX_SCHEMAS_FILENAME = 4;
	public static final int IDX_SCHEMAS_NAMESPACE = 5;
	public static final int IDX_SCHEMAS_ITEM = 6;
	public static final int IDX_SCHEMAS_TUPLE = 7;
	public static final int IDX_SCHEMAS_HYPERCUBE = 8;
	public static final int IDX_SCHEMAS_DIMENSION = 9;
	public static final int IDX_SCHEMAS_MEMBER = 10;
	public static final int IDX_SCHEMAS_TYPE = 11;
	public static final int IDX_SCHEMAS_OTHER = 12;
	public static final int IDX_SCHEMAS_COMMENT = 13;
	/**
	 * Fourteen columns, NUMBER through COMMENT, matching indexes 0 to 13 above, so a row for this
	 * sheet is a String[14]. Reordering either list without the other puts values under the wrong
	 * header. Split at (5, 1) and placed at sheet position 1.
	 */
	public static final SheetStyle SHEET_SCHEMAS = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_CODE,
			DPMColumnConstants.COLUMN_NAME,
			DPMColumnConstants.COLUMN_PREFIX,
			DPMColumnConstants.COLUMN_FILENAME,
			DPMColumnConstants.COLUMN_NAMESPACE,
			DPMColumnConstants.COLUMN_ITEM,
			DPMColumnConstants.COLUMN_TUPLE,
			DPMColumnConstants.COLUMN_HYPERCUBE,
			DPMColumnConstants.COLUMN_DIMENSION,
			DPMColumnConstants.COLUMN_MEMBER,
			DPMColumnConstants.COLUMN_TYPE,
			DPMColumnConstants.COLUMN_OTHER,
			DPMColumnConstants.COLUMN_COMMENT
	}, new SheetSplitInfo(5, 1), 1);

	// 出力物(Linkbases)
	public static final int IDX_LINKBASES_NUMBER = 0;
	public static final int IDX_LINKBASES_CODE = 1;
	/**
	 * Slot 2 is filled into COLUMN_LINKBASE_TYPE, not the COLUMN_TYPE that the schemas sheet uses
	 * at index 11.
	 */
	public static final int IDX_LINKBASES_TYPE = 2;
	public static final int IDX_LINKBASES_NAME = 3;
	public static final int IDX_LINKBASES_FILENAME = 4;
	public static final int IDX_LINKBASES_COMMENT = 5;
	/**
	 * Six columns matching indexes 0 to 5, with the same (5, 1) split as the schemas sheet, at
	 * sheet position 2.
	 */
	public static final SheetStyle SHEET_LINKBASES = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_CODE,
			DPMColumnConstants.COLUMN_LINKBASE_TYPE,
			DPMColumnConstants.COLUMN_NAME,
			DPMColumnConstants.COLUMN_FILENAME,
			DPMColumnConstants.COLUMN_COMMENT
	}, new SheetSplitInfo(5, 1), 2);

	// 出力物(DTS)
	public static final int IDX_DTS_NUMBER = 0;
	/**
	 * Slot 1 uses COLUMN_DTS_CODE rather than the COLUMN_CODE shared by the other listing sheets.
	 */
	public static final int IDX_DTS_CODE = 1;
	public static final int IDX_DTS_LEVEL = 2;
	public static final int IDX_DTS_NAME = 3;
	public static final int IDX_DTS_COMMENT = 4;
	/**
	 * Five columns matching indexes 0 to 4; split at (4, 1), sheet position 3.
	 */
	public static final SheetStyle SHEET_DTS = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_DTS_CODE,
			DPMColumnConstants.COLUMN_LEVEL,
			DPMColumnConstants.COLUMN_NAME,
			DPMColumnConstants.COLUMN_COMMENT
	}, new SheetSplitInfo(4, 1), 3);

	// 出力物(DTs)
	public static final int IDX_DT_NUMBER = 0;
	public static final int IDX_DT_CODE = 1;
	public static final int IDX_DT_LOCAL = 2;
	public static final int IDX_DT_PREFIX = 3;
	public static final int IDX_DT_SCHEMA_LOCATION = 4;
	public static final int IDX_DT_NAMESPACE = 5;
	public static final int IDX_DT_ABBREVIATION = 6;
	/**
	 * Seven columns matching indexes 0 to 6, with no comment column; split at (6, 1), sheet
	 * position 4.
	 */
	public static final SheetStyle SHEET_DATA_TYPE = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_CODE,
			DPMColumnConstants.COLUMN_LOCAL,
			DPMColumnConstants.COLUMN_PREFIX,
			DPMColumnConstants.COLUMN_SCHEMA_LOCATION,
			DPMColumnConstants.COLUMN_NAMESPACE,
			DPMColumnConstants.COLUMN_ABBREVIATION
	}, new SheetSplitInfo(6, 1), 4);

	// 出力物(Concepts)
	public static final int IDX_CONCEPTS_NUMBER = 0;
	public static final int IDX_CONCEPTS_LABEL = 1;
	public static final int IDX_CONCEPTS_ITEM_TYPE = 2;
	public static final int IDX_CONCEPTS_NAME = 3;
	/**
	 * Filled into COLUMN_CONCEPT_ID, the fifth column.
	 */
	public static final int IDX_CONCEPTS_ID = 4;
	public static final int IDX_CONCEPTS_PERIOD = 5;
	public static final int IDX_CONCEPTS_DATA_TYPE = 6;
	public static final int IDX_CONCEPTS_BALANCE = 7;
	public static final int IDX_CONCEPTS_ABSTRACT = 8;
	public static final int IDX_CONCEPTS_NILLABLE = 9;
	public static final int IDX_CONCEPTS_COMMENT = 10;
	/**
	 * Eleven columns matching indexes 0 to 10; split at (5, 1), sheet position 5.
	 */
	public static final SheetStyle SHEET_CONCEPTS = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_LABEL,
			DPMColumnConstants.COLUMN_ITEM_TYPE,
			DPMColumnConstants.COLUMN_NAME,
			DPMColumnConstants.COLUMN_CONCEPT_ID,
			DPMColumnConstants.COLUMN_PERIOD,
			DPMColumnConstants.COLUMN_DATA_TYPE,
			DPMColumnConstants.COLUMN_BALANCE,
			DPMColumnConstants.COLUMN_ABSTRACT,
			DPMColumnConstants.COLUMN_NILLABLE,
			DPMColumnConstants.COLUMN_COMMENT
	}, new SheetSplitInfo(5, 1), 5);

	// 定義リンクベース
	public static final int IDX_DEFINITION_ROLE_FLAG = 0;
	/**
	 * On every linkbase sheet the ID index maps to COLUMN_RELATION_ID.
	 */
	public static final int IDX_DEFINITION_ID = 1;
	public static final int IDX_DEFINITION_SPECIFIC_VALUE = 2;
	public static final int IDX_DEFINITION_LEVEL = 3;
	/**
	 * ORDER sits at index 4 here but at 6 on the calculation and presentation sheets, so code
	 * shared across linkbase sheets must use each sheet's own constant.
	 */
	public static final int IDX_DEFINITION_ORDER = 4;
	public static final int IDX_DEFINITION_STANDARD_LABEL = 5;
	public static final int IDX_DEFINITION_DEFAULT = 6;
	public static final int IDX_DEFINITION_DEFINITION = 7;
	public static final int IDX_DEFINITION_PRIORITY = 8;
	public static final int IDX_DEFINITION_TARGETROLE = 9;
	public static final int IDX_DEFINITION_USABLE = 10;
	public static final int IDX_DEFINITION_CLOSED = 11;
	public static final int IDX_DEFINITION_CONTEXT_ELEMENT = 12;
	public static final int IDX_DEFINITION_COMMENT = 13;
	/**
	 * Fourteen columns matching indexes 0 to 13, at sheet position 6. Every linkbase sheet, this
	 * one included, uses a (3, 1) split.
	 */
	public static final SheetStyle SHEET_DEFINITION = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_ROLE_FLAG,
			DPMColumnConstants.COLUMN_RELATION_ID,
			DPMColumnConstants.COLUMN_SPECIFIC_VALUE,
			DPMColumnConstants.COLUMN_LEVEL,
			DPMColumnConstants.COLUMN_ORDER,
			DPMColumnConstants.COLUMN_STANDARD_LABEL,
			DPMColumnConstants.COLUMN_DEFAULT,
			DPMColumnConstants.COLUMN_DEFINITION,
			DPMColumnConstants.COLUMN_PRIORITY,
			DPMColumnConstants.COLUMN_TARGETROLE,
			DPMColumnConstants.COLUMN_USABLE,
			DPMColumnConstants.COLUMN_CLOSED,
			DPMColumnConstants.COLUMN_CONTEXT_ELEMENT,
			DPMColumnConstants.COLUMN_COMMENT
	}, new SheetSplitInfo(3, 1), 6);

	// 計算リンクベース
	public static final int IDX_CALCULATION_ROLE_FLAG = 0;
	public static final int IDX_CALCULATION_ID = 1;
	public static final int IDX_CALCULATION_SPECIFIC_VALUE = 2;
	public static final int IDX_CALCULATION_LEVEL = 3;
	public static final int IDX_CALCULATION_STANDARD_LABEL = 4;
	public static final int IDX_CALCULATION_DEFINITION = 5;
	public static final int IDX_CALCULATION_ORDER = 6;
	public static final int IDX_CALCULATION_PRIORITY = 7;
	public static final int IDX_CALCULATION_ARCROLE = 8;
	/**
	 * Indexes 0 to 8 match the presentation sheet one for one; only slot 9 differs, WEIGHT here
	 * and PREFERRED_LABEL there.
	 */
	public static final int IDX_CALCULATION_WEIGHT = 9;
	public static final int IDX_CALCULATION_COMMENT = 10;
	/**
	 * Eleven columns matching indexes 0 to 10; sheet position 8.
	 */
	public static final SheetStyle SHEET_CALCULATION = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_ROLE_FLAG,
			DPMColumnConstants.COLUMN_RELATION_ID,
			DPMColumnConstants.COLUMN_SPECIFIC_VALUE,
			DPMColumnConstants.COLUMN_LEVEL,
			DPMColumnConstants.COLUMN_STANDARD_LABEL,
			DPMColumnConstants.COLUMN_DEFINITION,
			DPMColumnConstants.COLUMN_ORDER,
			DPMColumnConstants.COLUMN_PRIORITY,
			DPMColumnConstants.COLUMN_ARCROLE,
			DPMColumnConstants.COLUMN_WEIGHT,
			DPMColumnConstants.COLUMN_COMMENT
	}, new SheetSplitInfo(3, 1), 8);

	// プレゼンテーションリンクベース
	public static final int IDX_PRESENTATION_ROLE_FLAG = 0;
	public static final int IDX_PRESENTATION_ID = 1;
	public static final int IDX_PRESENTATION_SPECIFIC_VALUE = 2;
	public static final int IDX_PRESENTATION_LEVEL = 3;
	public static final int IDX_PRESENTATION_STANDARD_LABEL = 4;
	public static final int IDX_PRESENTATION_DEFINITION = 5;
	public static final int IDX_PRESENTATION_ORDER = 6;
	public static final int IDX_PRESENTATION_PRIORITY = 7;
	public static final int IDX_PRESENTATION_ARCROLE = 8;
	public static final int IDX_PRESENTATION_PREFERRED_LABEL = 9;
	public static final int IDX_PRESENTATION_COMMENT = 10;
	/**
	 * Eleven columns matching indexes 0 to 10; sheet position 9.
	 */
	public static final SheetStyle SHEET_PRESENTATION = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_ROLE_FLAG,
			DPMColumnConstants.COLUMN_RELATION_ID,
			DPMColumnConstants.COLUMN_SPECIFIC_VALUE,
			DPMColumnConstants.COLUMN_LEVEL,
			DPMColumnConstants.COLUMN_STANDARD_LABEL,
			DPMColumnConstants.COLUMN_DEFINITION,
			DPMColumnConstants.COLUMN_ORDER,
			DPMColumnConstants.COLUMN_PRIORITY,
			DPMColumnConstants.COLUMN_ARCROLE,
			DPMColumnConstants.COLUMN_PREFERRED_LABEL,
			DPMColumnConstants.COLUMN_COMMENT
	}, new SheetSplitInfo(3, 1), 9);

	// ラベルリンクベース
	public static final int IDX_LABEL_ROLE_FLAG = 0;
	public static final int IDX_LABEL_ID = 1;
	public static final int IDX_LABEL_SPECIFIC_VALUE = 2;
	public static final int IDX_LABEL_DEFINITION = 3;
	/**
	 * Only four columns (role flag, relation id, specific value and definition), with no comment
	 * column; sheet position 7.
	 */
	public static final SheetStyle SHEET_LABEL = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_ROLE_FLAG,
			DPMColumnConstants.COLUMN_RELATION_ID,
			DPMColumnConstants.COLUMN_SPECIFIC_VALUE,
			DPMColumnConstants.COLUMN_DEFINITION
	}, new SheetSplitInfo(3, 1), 7);

	// 参照リンクベース
	public static final int IDX_REFERENCE_ROLE_FLAG = 0;
	public static final int IDX_REFERENCE_ID = 1;
	public static final int IDX_REFERENCE_SPECIFIC_VALUE = 2;
	/**
	 * Index 3 is a label column here, whereas on the definition, calculation and presentation
	 * sheets index 3 is LEVEL.
	 */
	public static final int IDX_REFERENCE_LABEL = 3;
	public static final int IDX_REFERENCE_VERBOSE_LABEL = 4;
	public static final int IDX_REFERENCE_DEFINITION = 5;
	public static final int IDX_REFERENCE_ROLE = 6;
	/**
	 * Seven columns matching indexes 0 to 6, ending in COLUMN_ROLE with no comment column; sheet
	 * position 7.
	 */
	public static final SheetStyle SHEET_REFERENCE = new SheetStyle(new ColumnStyle[] {
			DPMColumnConstants.COLUMN_ROLE_FLAG,
			DPMColumnConstants.COLUMN_RELATION_ID,
			DPMColumnConstants.COLUMN_SPECIFIC_VALUE,
			DPMColumnConstants.COLUMN_LABEL,
			DPMColumnConstants.COLUMN_VERBOSE_LABEL,
			DPMColumnConstants.COLUMN_DEFINITION,
			DPMColumnConstants.COLUMN_ROLE
	}, new SheetSplitInfo(3, 1), 7);

}

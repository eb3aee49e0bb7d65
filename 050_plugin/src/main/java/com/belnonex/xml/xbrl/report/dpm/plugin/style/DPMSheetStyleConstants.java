/*
 * Defines, for ten spreadsheet sheets (Schemas, Linkbases, DTS Rules, Data Type, Concepts,
 * Definition, Calculation, Presentation, Labels and Reference), a set of zero-based column index
 * constants and a SheetStyle built from a ColumnStyle array, a SheetSplitInfo and an integer. The
 * index constants and the arrays are tied only by position: each IDX value equals the place of its
 * column in that sheet's array. One constant therefore gives both a column's place in a row and
 * its entry in the style array, and the two lists must always be edited together.
 */
package com.belnonex.xml.xbrl.report.dpm.plugin.style;

/**
 * Every field here is implicitly public, static and final. The int fields are compile-time
 * constants, so callers get their values inlined when they are compiled and must be recompiled if
 * an index changes. The SheetStyle fields are built when the interface is first initialized.
 */
public interface DPMSheetStyleConstants {
	/**
	 * Column indexes and style of the Schemas sheet
	 */
	public static final int IDX_SCHEMAS_NUMBER = 0;
	/**
	 * Indexes 0 to 14 follow the order of the SHEET_SCHEMAS array. For example,
	 * IDX_SCHEMAS_NAMESPACE = 6 points at COLUMN_NAMESPACE, the seventh entry, so inserting a
	 * column means shifting every later index by one.
	 */
	public static final int IDX_SCHEMAS_CODE = 1;
	public static final int IDX_SCHEMAS_NAME = 2;
	public static final int IDX_SCHEMAS_PREFIX = 3;
	public static final int IDX_SCHEMAS_TARGET_DIRECTORY = 4;
	public static final int IDX_SCHEMAS_SCHEMA_FILENAME = 5;
	public static final int IDX_SCHEMAS_NAMESPACE = 6;
	public static final int IDX_SCHEMAS_ITEM = 7;
	public static final int IDX_SCHEMAS_TUPLE = 8;
	public static final int IDX_SCHEMAS_HYPERCUBE = 9;
	public static final int IDX_SCHEMAS_DIMENSION = 10;
	public static final int IDX_SCHEMAS_MEMBER = 11;
	public static final int IDX_SCHEMAS_TYPE = 12;
	public static final int IDX_SCHEMAS_OTHER = 13;
	public static final int IDX_SCHEMAS_COMMENT = 14;
	
	/**
	 * Fifteen columns, matching IDX_SCHEMAS_NUMBER through IDX_SCHEMAS_COMMENT, with split info
	 * (5, 1) and the integer 1.
	 */
	public static final SheetStyle SHEET_SCHEMAS = new SheetStyle(
		new ColumnStyle[]{
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_CODE,
			DPMColumnConstants.COLUMN_NAME,
			DPMColumnConstants.COLUMN_PREFIX,
			DPMColumnConstants.COLUMN_TARGET_DIRECTORY,
			DPMColumnConstants.COLUMN_SCHEMA_FILENAME,
			DPMColumnConstants.COLUMN_NAMESPACE,
			DPMColumnConstants.COLUMN_ITEM,
			DPMColumnConstants.COLUMN_TUPLE,
			DPMColumnConstants.COLUMN_HYPERCUBE,
			DPMColumnConstants.COLUMN_DIMENSION,
			DPMColumnConstants.COLUMN_MEMBER,
			DPMColumnConstants.COLUMN_TYPE,
			DPMColumnConstants.COLUMN_OTHER,
			DPMColumnConstants.COLUMN_COMMENT
		},
		new SheetSplitInfo(5, 1),
		1
	);
	
	/**
	 * Column indexes and style of the Linkbases sheet
	 */
	public static final int IDX_LINKBASES_NUMBER = 0;
	public static final int IDX_LINKBASES_CODE = 1;
	/**
	 * TYPE at 2 maps to COLUMN_LINKBASE_TYPE, not the COLUMN_TYPE used at index 12 on the Schemas
	 * sheet, so one name suffix can stand for different column styles on different sheets.
	 */
	public static final int IDX_LINKBASES_TYPE = 2;
	public static final int IDX_LINKBASES_NAME = 3;
	public static final int IDX_LINKBASES_TARGET_DIRECTORY = 4;
	public static final int IDX_LINKBASES_FILENAME = 5;
	public static final int IDX_LINKBASES_COMMENT = 6;
	
	/**
	 * Seven columns matching indexes 0 to 6, with the same (5, 1) split info as the Schemas sheet
	 * and the integer 2.
	 */
	public static final SheetStyle SHEET_LINKBASES = new SheetStyle(
		new ColumnStyle[]{
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_CODE,
			DPMColumnConstants.COLUMN_LINKBASE_TYPE,
			DPMColumnConstants.COLUMN_NAME,
			DPMColumnConstants.COLUMN_TARGET_DIRECTORY,
			DPMColumnConstants.COLUMN_FILENAME,
			DPMColumnConstants.COLUMN_COMMENT
		},
		new SheetSplitInfo(5, 1),
		2
	);
	
	/**
	 * Column indexes and style of the DTS Rules sheet
	 */
	public static final int IDX_DTS_NUMBER = 0;
	/**
	 * CODE at 1 maps to COLUMN_DTS_CODE rather than the shared COLUMN_CODE used by the Schemas,
	 * Linkbases and Data Type sheets.
	 */
	public static final int IDX_DTS_CODE = 1;
	public static final int IDX_DTS_LEVEL = 2;
	public static final int IDX_DTS_NAME = 3;
	public static final int IDX_DTS_COMMENT = 4;
	
	/**
	 * Five columns matching indexes 0 to 4, with split info (4, 1) and the integer 3.
	 */
	public static final SheetStyle SHEET_DTS = new SheetStyle(
		new ColumnStyle[]{
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_DTS_CODE,
			DPMColumnConstants.COLUMN_LEVEL,
			DPMColumnConstants.COLUMN_NAME,
			DPMColumnConstants.COLUMN_COMMENT
		},
		new SheetSplitInfo(4, 1),
		3
	);
	
	/**
	 * Column indexes and style of the Data Type sheet
	 */
	public static final int IDX_DT_NUMBER = 0;
	/**
	 * Seven indexes, 0 to 6; LOCAL at 2, SCHEMA_LOCATION at 4 and ABBREVIATION at 6 occur only on
	 * this sheet.
	 */
	public static final int IDX_DT_CODE = 1;
	public static final int IDX_DT_LOCAL = 2;
	public static final int IDX_DT_PREFIX = 3;
	public static final int IDX_DT_SCHEMA_LOCATION = 4;
	public static final int IDX_DT_NAMESPACE = 5;
	public static final int IDX_DT_ABBREVIATION = 6;
	
	/**
	 * Split info (6, 1), the largest first value among these sheets, and the integer 4.
	 */
	public static final SheetStyle SHEET_DATA_TYPE = new SheetStyle(
		new ColumnStyle[]{
			DPMColumnConstants.COLUMN_NUMBER,
			DPMColumnConstants.COLUMN_CODE,
			DPMColumnConstants.COLUMN_LOCAL,
			DPMColumnConstants.COLUMN_PREFIX,
			DPMColumnConstants.COLUMN_SCHEMA_LOCATION,
			DPMColumnConstants.COLUMN_NAMESPACE,
			DPMColumnConstants.COLUMN_ABBREVIATION
		},
		new SheetSplitInfo(6, 1),
		4
	);
	
	/**
	 * Column indexes and style of the Concepts sheet
	 */
	public static final int IDX_CONCEPTS_NUMBER = 0;
	public static final int IDX_CONCEPTS_LABEL = 1;
	public static final int IDX_CONCEPTS_ITEM_TYPE = 2;
	public static final int IDX_CONCEPTS_NAME = 3;
	/**
	 * ID at 4 maps to COLUMN_CONCEPT_ID, while the ID index of the relationship sheets maps to
	 * COLUMN_RELATION_ID.
	 */
	public static final int IDX_CONCEPTS_ID = 4;
	public static final int IDX_CONCEPTS_PERIOD = 5;
	public static final int IDX_CONCEPTS_DATA_TYPE = 6;
	public static final int IDX_CONCEPTS_BALANCE = 7;
	public static final int IDX_CONCEPTS_ABSTRACT = 8;
	public static final int IDX_CONCEPTS_NILLABLE = 9;
	public static final int IDX_CONCEPTS_TYPEDDOMAINREF = 10;
	public static final int IDX_CONCEPTS_ENUM_DOMAIN = 11;
	public static final int IDX_CONCEPTS_ENUM_LINKROLE = 12;
	public static final int IDX_CONCEPTS_ENUM_HEADUSABLE = 13;
	public static final int IDX_CONCEPTS_COMMENT = 14;
	
	/**
	 * Fifteen columns matching indexes 0 to 14, with split info (5, 1) and the integer 5.
	 */
	public static final SheetStyle SHEET_CONCEPTS = new SheetStyle(
		new ColumnStyle[]{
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
			DPMColumnConstants.COLUMN_TYPEDDOMAINREF,
			DPMColumnConstants.COLUMN_ENUM_DOMAIN,
			DPMColumnConstants.COLUMN_ENUM_LINKROLE,
			DPMColumnConstants.COLUMN_ENUM_HEADUSABLE,
			DPMColumnConstants.COLUMN_COMMENT
		},
		new SheetSplitInfo(5, 1),
		5
	);
	
	/**
	 * Column indexes and style of the Definition sheet
	 */
	public static final int IDX_DEFINITION_ROLE_FLAG = 0;
	/**
	 * The relationship sheets start with ROLE_FLAG at 0 and ID at 1 instead of NUMBER and CODE.
	 * Definition places ORDER at 4, ahead of STANDARD_LABEL at 5 and DEFINITION at 7.
	 */
	public static final int IDX_DEFINITION_ID = 1;
	public static final int IDX_DEFINITION_SPECIFIC_VALUE = 2;
	public static final int IDX_DEFINITION_LEVEL = 3;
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
	 * Fourteen columns matching indexes 0 to 13, with split info (3, 1) and the integer 6.
	 */
	public static final SheetStyle SHEET_DEFINITION = new SheetStyle(
		new ColumnStyle[]{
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
		},
		new SheetSplitInfo(3, 1),
		6
	);
	
	/**
	 * Column indexes and style of the Calculation sheet
	 */
	public static final int IDX_CALCULATION_ROLE_FLAG = 0;
	public static final int IDX_CALCULATION_ID = 1;
	public static final int IDX_CALCULATION_SPECIFIC_VALUE = 2;
	public static final int IDX_CALCULATION_LEVEL = 3;
	/**
	 * Calculation places STANDARD_LABEL at 4, DEFINITION at 5 and ORDER at 6, whereas Definition
	 * has ORDER at 4, so an index from one sheet cannot be used on another even when the names
	 * match.
	 */
	public static final int IDX_CALCULATION_STANDARD_LABEL = 4;
	public static final int IDX_CALCULATION_DEFINITION = 5;
	public static final int IDX_CALCULATION_ORDER = 6;
	public static final int IDX_CALCULATION_PRIORITY = 7;
	public static final int IDX_CALCULATION_ARCROLE = 8;
	public static final int IDX_CALCULATION_WEIGHT = 9;
	public static final int IDX_CALCULATION_COMMENT = 10;
	
	/**
	 * Eleven columns matching indexes 0 to 10, with split info (3, 1) and the integer 8. That
	 * integer is larger than the 7 used by the Labels and Reference sheets, which are declared
	 * after this one.
	 */
	public static final SheetStyle SHEET_CALCULATION = new SheetStyle(
		new ColumnStyle[]{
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
		},
		new SheetSplitInfo(3, 1),
		8
	);
	
	/**
	 * Column indexes and style of the Presentation sheet
	 */
	public static final int IDX_PRESENTATION_ROLE_FLAG = 0;
	/**
	 * Indexes 0 to 8 match the Calculation layout exactly; only index 9 differs, holding
	 * PREFERRED_LABEL here where Calculation has WEIGHT.
	 */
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
	 * Eleven columns matching indexes 0 to 10, with split info (3, 1) and the integer 9.
	 */
	public static final SheetStyle SHEET_PRESENTATION = new SheetStyle(
		new ColumnStyle[]{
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
		},
		new SheetSplitInfo(3, 1),
		9
	);
	
	/**
	 * Column indexes and style of the Labels sheet
	 */
	public static final int IDX_LABEL_ROLE_FLAG = 0;
	/**
	 * Four indexes, 0 to 3. The first three are shared with the other relationship sheets, and
	 * DEFINITION sits at 3 here instead of 5 or 7 as on those sheets.
	 */
	public static final int IDX_LABEL_ID = 1;
	public static final int IDX_LABEL_SPECIFIC_VALUE = 2;
	public static final int IDX_LABEL_DEFINITION = 3;
	
	/**
	 * Split info (3, 1) and the integer 7, the same integer that SHEET_REFERENCE passes.
	 */
	public static final SheetStyle SHEET_LABEL = new SheetStyle(
		new ColumnStyle[]{
			DPMColumnConstants.COLUMN_ROLE_FLAG,
			DPMColumnConstants.COLUMN_RELATION_ID,
			DPMColumnConstants.COLUMN_SPECIFIC_VALUE,
			DPMColumnConstants.COLUMN_DEFINITION
		},
		new SheetSplitInfo(3, 1),
		7
	);
	
	/**
	 * Column indexes and style of the Reference sheet
	 */
	public static final int IDX_REFERENCE_ROLE_FLAG = 0;
	public static final int IDX_REFERENCE_ID = 1;
	public static final int IDX_REFERENCE_SPECIFIC_VALUE = 2;
	/**
	 * LABEL at 3 and VERBOSE_LABEL at 4 follow the three shared leading columns. ROLE at 6 is the
	 * last column, and unlike most sheets this one has no COMMENT index.
	 */
	public static final int IDX_REFERENCE_LABEL = 3;
	public static final int IDX_REFERENCE_VERBOSE_LABEL = 4;
	public static final int IDX_REFERENCE_DEFINITION = 5;
	public static final int IDX_REFERENCE_ROLE = 6;
	
	/**
	 * Seven columns matching indexes 0 to 6, with the same split info and integer as SHEET_LABEL.
	 */
	public static final SheetStyle SHEET_REFERENCE = new SheetStyle(
		new ColumnStyle[]{
			DPMColumnConstants.COLUMN_ROLE_FLAG,
			DPMColumnConstants.COLUMN_RELATION_ID,
			DPMColumnConstants.COLUMN_SPECIFIC_VALUE,
			DPMColumnConstants.COLUMN_LABEL,
			DPMColumnConstants.COLUMN_VERBOSE_LABEL,
			DPMColumnConstants.COLUMN_DEFINITION,
			DPMColumnConstants.COLUMN_ROLE
		},
		new SheetSplitInfo(3, 1),
		7
	);
}

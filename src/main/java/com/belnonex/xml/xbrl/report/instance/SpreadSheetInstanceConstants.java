package com.belnonex.xml.xbrl.report.instance;

/*
 * Spreadsheet Instance Constants 
 *
 */
public class SpreadSheetInstanceConstants {
    /** sheet name constant */
    public static final String SHEET_NAME_FILES = "Files"; 
    public static final String SHEET_NAME_EXTENSION = "Extension"; 
    public static final String SHEET_NAME_DETAILS = "Details"; 
    public static final String SHEET_NAME_CALCULATION = "Calculation";
    public static final String SHEET_NAME_CONTEXT = "Context";
    public static final String SHEET_NAME_UNIT = "Unit";
    public static final String SHEET_NAME_FOOTNOTE = "Footnote";

    /** sheet head values */
    public static final String SHEET_HEAD_VAL_LIST_INSTANCE = "(Order in instance)";
    /**
     * These two strings are also the saved value of the factOrder option. Loading compares against
     * SHEET_HEAD_VAL_LIST_INSTANCE, so changing its text makes earlier saved settings fall back to
     * presentation order.
     */
    public static final String SHEET_HEAD_VAL_LIST_PRESENTATION = "(Order in presentation link)";

    /** sheet head value for Files sheet and Details sheet. */
    public static final String HEAD_NUMBER = "#";
    public static final String HEAD_ID = "id";
    public static final String HEAD_OBSERVATIONS = "observations";
    
    /** The column count for Files sheet. */
    public static final int COLUMN_COUNT_FILES = 6;
    /** The column index for HEAD_DTS_NUMBER in Files sheet. */
    public static final int IDX_DTS_NUMBER = 0;
    /** The column index for HEAD_DTS_TYPE in Files sheet. */
    public static final int IDX_DTS_TYPE = 1;
    /** The column index for HEAD_DTS_TARGET_NS in Files sheet. */
    public static final int IDX_DTS_TARGET_NS = 2;
    /** The column index for HEAD_DTS_PREFIX in Files sheet. */
    public static final int IDX_DTS_PREFIX = 3;
    /** The column index for HEAD_DTS_SYSTEMID in Files sheet. */
    public static final int IDX_DTS_SYSTEMID = 4;
    /** The column index for HEAD_DTS_REFERENCEDFROM in Files sheet. */
    public static final int IDX_DTS_REFERENCEDFROM = 5;

    /**
     * Same text as HEAD_NUMBER, so the Files and Details sheets share the "#" heading. The six
     * HEAD_DTS_* headings pair with IDX_* 0 to 5, and COLUMN_COUNT_FILES must stay equal to their
     * number.
     */
    public static final String HEAD_DTS_NUMBER =  SpreadSheetInstanceConstants.HEAD_NUMBER;
    public static final String HEAD_DTS_TYPE = "type";
    public static final String HEAD_DTS_TARGET_NS = "targetNamespace";
    public static final String HEAD_DTS_PREFIX = "prefix";
    public static final String HEAD_DTS_SYSTEMID = "system id";
    public static final String HEAD_DTS_REFERENCEDFROM = "referenced from";

    /**
     * Not one of the six counted Files columns, and it has no IDX_* position.
     */
    public static final String HEAD_DTS_DOCUMENTATION = "documentation";
    
    /** sheet head values for element columns */
    public static final String HEAD_COMMENT = "comment";
    public static final String HEAD_URI = "namespace";
    /**
     * Repeats the text of HEAD_DTS_PREFIX, just as HEAD_TYPE repeats HEAD_DTS_TYPE. Changing one
     * constant does not change the other.
     */
    public static final String HEAD_PREFIX = "prefix";
    public static final String HEAD_NAME = "name";
    public static final String HEAD_TYPE = "type";
    public static final String HEAD_SUBSTITUTIONGROUP = "substitutionGroup";
    public static final String HEAD_PERIODTYPE = "periodType";
    public static final String HEAD_BALANCE = "balance";
    public static final String HEAD_ABSTRACT = "abstract";
    public static final String HEAD_NILLABLE = "nillable";
    public static final String HEAD_PREINUSE = "presentation roles in use";
    public static final String HEAD_CALINUSE = "calculation roles in use";
    public static final String HEAD_DEFINUSE = "definition roles in use";
    public static final String HEAD_APPEAR = "appear in instance";

    /** sheet head value for Overview sheets. */
    public static final String SHEET_HEAD_NAME_EXTROLE = "Link Role: ";
    public static final String SHEET_HEAD_NAME_DEFINITION = "Definition: ";
    public static final String SHEET_HEAD_NAME_ORDER = "Order";
    /**
     * These headings end with ": ", and the space is part of the text.
     */
    public static final String SHEET_HEAD_NAME_CONTEXT = "Context: ";
    public static final String SHEET_HEAD_NAME_UNIT = "Unit: ";

    /** XBRL origin columns */
    public static final String HEAD_PERIOD = "period";
    public static final String HEAD_IDENTIFIER = "identifier";
    public static final String HEAD_SCHEME = "scheme";
    public static final String HEAD_SEGMENT = "segment";
    public static final String HEAD_SCENARIO = "scenario";
    public static final String HEAD_DETAIL = "detail";
    public static final String HEAD_LABEL = "label";
    public static final String HEAD_VALUE = "value";
    /**
     * Lowercase, unlike SHEET_NAME_CONTEXT and SHEET_NAME_UNIT, so column headings and sheet names
     * differ in case.
     */
    public static final String HEAD_CONTEXT = "context";
    public static final String HEAD_UNIT = "unit";
    public static final String HEAD_LINKROLE = "linkrole";
    public static final String HEAD_ARCROLE = "arcrole";
    public static final String HEAD_ROLE = "role";
    public static final String HEAD_LANG = "lang";
    public static final String HEAD_FOOTNOTE = "footnote";
}

/*
 * Holds the fixed strings, lists and numbers used to read a DataPointModel Excel workbook: sheet
 * names, groupings of those sheets, expected column counts, header keyword texts, column positions
 * for each sheet, linkbase type names and concept type values. The interface has no methods and no
 * mutable fields of its own, so nothing here changes at run time except through the public arrays.
 * HEAD_ strings are collected into one HEADERKEYWORDS_ array per sheet, and the IDX_ integers give
 * column positions within a row of that sheet. The sheet name constants are gathered into a
 * standard list, a relation list and one combined list.
 */
package com.belnonex.xml.xbrl.convert.dpm;

/**
 *Class to hold constants used for DataPointModel Model Excel 
 */
public interface DataPointModelConstants {
    /**
     * Every field in this interface is implicitly public, static and final, so the modifiers
     * written on each declaration add nothing.
     */
    public static final String MIDDLE_CHARACTER = "_";

    public static final String SHEET_NAME_SCHEMAS = "schemas";

    public static final String SHEET_NAME_LINKBASES = "linkbases";

    public static final String SHEET_NAME_DTS = "dts";

    /**
     * There are two data type sheet names, "DT" here and "dataType" below, and both appear in
     * LIST_STANDARD_SHEET_NAME and LIST_SHEET_NAME, so a sheet under either name matches those
     * lists.
     */
    public static final String SHEET_NAME_DATATYPE = "DT";

    public static final String SHEET_NAME_DATATYPE2 = "dataType";

    public static final String SHEET_NAME_SIMPLES = "simpleTypes";

    public static final String SHEET_NAME_COMPLEXS = "complexTypes";

    public static final String SHEET_NAME_CONCEPTS = "concepts";

    public static final String SHEET_NAME_DIMENSION = "dim";

    public static final String SHEET_NAME_DEFINITION = "def";

    public static final String SHEET_NAME_PRESENTATION = "pre";

    public static final String SHEET_NAME_CALCULATION = "cal";

    public static final String SHEET_NAME_LABEL = "lab";

    public static final String SHEET_NAME_REFERENCE = "ref";

    public static final String SHEET_NAME_LINKBASENAME = "linkbasesNamingConvention";

    /**
     * The standard list holds eight names, and the concepts sheet is in neither this list nor the
     * relation list. The final modifier fixes only the array reference, not its elements. Every
     * user shares this one instance, so a change to an element by any caller is seen by all the
     * others.
     */
    public static final String[] LIST_STANDARD_SHEET_NAME = new String[] { SHEET_NAME_SCHEMAS, SHEET_NAME_LINKBASENAME, SHEET_NAME_LINKBASES, SHEET_NAME_DTS,
            SHEET_NAME_DATATYPE, SHEET_NAME_DATATYPE2, SHEET_NAME_SIMPLES, SHEET_NAME_COMPLEXS };

    /**
     * The six relation sheets are listed as dim, def, lab, pre, cal, ref, which is not the order
     * in which their SHEET_NAME constants are declared (pre and cal come before lab there).
     */
    public static final String[] LIST_RELATION_SHEET_NAME = new String[] { SHEET_NAME_DIMENSION, SHEET_NAME_DEFINITION,
            SHEET_NAME_LABEL, SHEET_NAME_PRESENTATION, SHEET_NAME_CALCULATION, SHEET_NAME_REFERENCE };

    /**
     * This list is the standard list's eight names in the same order, then concepts, then the
     * relation list's six names in the same order, for 8 + 1 + 6 = 15 entries. It repeats the
     * names instead of being built from the two smaller arrays, so a change to either of them must
     * be copied here by hand.
     */
    public static final String[] LIST_SHEET_NAME = new String[] { SHEET_NAME_SCHEMAS, SHEET_NAME_LINKBASENAME, SHEET_NAME_LINKBASES, SHEET_NAME_DTS,
            SHEET_NAME_DATATYPE, SHEET_NAME_DATATYPE2, SHEET_NAME_SIMPLES, SHEET_NAME_COMPLEXS, SHEET_NAME_CONCEPTS, SHEET_NAME_DIMENSION, SHEET_NAME_DEFINITION,
            SHEET_NAME_LABEL, SHEET_NAME_PRESENTATION, SHEET_NAME_CALCULATION, SHEET_NAME_REFERENCE };

    /**
     * Each column count is a literal kept by hand and is not computed from the length of the
     * matching HEADERKEYWORDS array, so adding a header keyword does not change it.
     */
    public static final int COLUMN_COUNT_SCHEMAS = 9;

    public static final int COLUMN_COUNT_LINKBASES = 7;

    public static final int COLUMN_COUNT_DTS = 5;

    public static final int COLUMN_COUNT_DATATYPE = 7;

    /**
     * The 17 here matches the 17 entries of HEADERKEYWORDS_CONCEPTS and the concept indices 0
     * through 16.
     */
    public static final int COLUMN_COUNT_CONCEPTS = 17;

    public static final int COLUMN_COUNT_DIMENSION = 16;

    public static final int COLUMN_COUNT_DEFINITION = 12;

    public static final int COLUMN_COUNT_PRESENTATION = 13;

    public static final int COLUMN_COUNT_CALCULATION = 13;

    public static final int COLUMN_COUNT_LABEL = 4;

    public static final int COLUMN_COUNT_REFERENCE = 7;

    public static final int COLUMN_COUNT_SIMPLES = 5;

    public static final int COLUMN_COUNT_COMPLEXS = 5;

    public static final int COLUMN_COUNT_LINKBASENAME = 3;

    /**
     * Several HEAD_ texts are equal to other constants. HEAD_LINKTYPE and HEAD_TYPE are both
     * "type", HEAD_LABEL equals LINKBASE_TYPE_LABLINK, HEAD_DEFINITION equals
     * LINKBASE_TYPE_DEFLINK, and HEAD_MEMBER, HEAD_TUPLE and HEAD_HYPERCUBE equal TYPE_MEMBER,
     * TYPE_TUPLE and TYPE_HYPERCUBE. Because of this, equals() on a string cannot tell which
     * constant it came from.
     */
    public static final String HEAD_NUMBER = "#";

    public static final String HEAD_CODE = "code";

    public static final String HEAD_NAME = "name";

    public static final String HEAD_PREFIX = "prefix";

    public static final String HEAD_TARGET_DIRECTORY = "target directory";

    public static final String HEAD_FILENAME = "filename";

    public static final String HEAD_SCHEMA_FILENAME = "schema filename";

    public static final String HEAD_LINKBASE_FILENAME = "referenced linkbase filename";

    public static final String HEAD_NAMESPACE = "namespace";

    public static final String HEAD_COMMENT = "comment";

    public static final String HEAD_LINKTYPE = "type";

    public static final String HEAD_LABEL = "label";

    public static final String HEAD_VERBOSE = "verbose";

    public static final String HEAD_ITEMTYPE = "item type";

    public static final String HEAD_ID = "id";

    public static final String HEAD_PERIOD = "period";

    public static final String HEAD_DATATYPE = "data type";

    public static final String HEAD_BALANCE = "balance";

    public static final String HEAD_ABSTRACT = "abstract";

    public static final String HEAD_NILLABLE = "nillable";

    /**
     * HEAD_DIFFERENT_TARGET is shared by the concepts, dimension, definition, presentation and
     * calculation header arrays.
     */
    public static final String HEAD_DIFFERENT_TARGET = "different target";

    public static final String HEAD_LOCAL = "local";

    public static final String HEAD_LOCATION = "schema location";

    public static final String HEAD_ABBREVIATION = "abbreviation";

    public static final String HEAD_ROLE = "role";

    public static final String HEAD_ROLEFLAG = "role flag";

    public static final String HEAD_VALUE = "specific value";

    public static final String HEAD_LEVEL = "level";

    public static final String HEAD_STDLABEL = "standard label";

    public static final String HEAD_DEFAULT = "default";

    public static final String HEAD_CHECKPOINT = "checkpoint";

    public static final String HEAD_DEFINITION = "definition";

    public static final String HEAD_ORDER = "order";

    public static final String HEAD_PRIORITY = "priority";

    /**
     * Header texts mix lower case with spaces ("schema filename", "ext. enum domain") and camel
     * case ("targetRole", "typedDomainRef"). A case-sensitive String.equals against a header cell
     * therefore needs this exact spelling, including spaces and the dots.
     */
    public static final String HEAD_TARGETROLE = "targetRole";

    public static final String HEAD_USABLE = "usable";

    public static final String HEAD_CLOSED = "closed";

    public static final String HEAD_CONTEXTELEMENT = "contextElement";

    public static final String HEAD_ARCROLE = "arcrole";

    public static final String HEAD_PREFERRED_LABEL = "preferredLabel";

    public static final String HEAD_WEIGHT = "weight";

    public static final String HEAD_CONTENT_MODEL = "content model";

    public static final String HEAD_LINKBASE_TYPE = "linkbase type";

    public static final String HEAD_LINKBASE_CODE = "linkbase code";

    public static final String HEAD_SKIP = "skip";

    public static final String HEAD_TYPED_DOMAIN_REF = "typedDomainRef";

    public static final String HEAD_ENUMERATIONS = "enumerations";

    public static final String HEAD_ITEM = "item";

    public static final String HEAD_TUPLE = "tuple";

    public static final String HEAD_HYPERCUBE = "hypercube";

    public static final String HEAD_DIMENSION = "dimension";

    public static final String HEAD_MEMBER = "member";

    public static final String HEAD_TYPE = "type";

    public static final String HEAD_OTHER = "other";

    public static final String HEAD_ENUM_DOMAIN = "ext. enum domain";

    public static final String HEAD_ENUM_LINKROLE = "ext. enum linkrole";

    public static final String HEAD_ENUM_HEADUSABLE = "ext. enum headUsable";

    //schemas header indices
    public static final int IDX_SCHEMAS_NUMBER = 0;

    /**
     * Schema column positions run from 0 to 9, ten in all, with the comment column last at 9.
     */
    public static final int IDX_SCHEMAS_CODE = 1;

    public static final int IDX_SCHEMAS_NAME = 2;

    public static final int IDX_SCHEMAS_PREFIX = 3;

    public static final int IDX_SCHEMAS_TARGET_DIRECTORY = 4;

    public static final int IDX_SCHEMAS_SCHEMA_FILENAME = 5;

    public static final int IDX_SCHEMAS_NAMESPACE = 6;

    public static final int IDX_SCHEMAS_LINKBASE_FILENAME = 7;

    public static final int IDX_SCHEMAS_SKIP = 8;

    public static final int IDX_SCHEMAS_COMMENT = 9;

    public static final String[] HEADERKEYWORDS_SCHEMAS = { HEAD_NUMBER, HEAD_CODE, HEAD_NAME, HEAD_PREFIX, HEAD_TARGET_DIRECTORY, HEAD_SCHEMA_FILENAME,
            HEAD_NAMESPACE, HEAD_LINKBASE_FILENAME, HEAD_SKIP, HEAD_COMMENT };

    //dts header indices
    public static final int IDX_DTS_NUMBER = 0;

    /**
     * The dts sheet uses three positions, 0 to 2, and its keyword array has the same three entries
     * in the same order.
     */
    public static final int IDX_DTS_CODE = 1;

    public static final int IDX_DTS_LEVEL = 2;

    public static final String[] HEADERKEYWORDS_DTS = { HEAD_NUMBER, HEAD_CODE, HEAD_LEVEL };

    //linkbases header indices
    public static final int IDX_LINKBASES_NUMBER = 0;

    /**
     * Linkbase positions run from 0 to 6, which is seven positions and equals
     * COLUMN_COUNT_LINKBASES.
     */
    public static final int IDX_LINKBASES_CODE = 1;

    public static final int IDX_LINKBASES_TYPE = 2;

    public static final int IDX_LINKBASES_NAME = 3;

    public static final int IDX_LINKBASES_FILENAME = 4;

    public static final int IDX_LINKBASES_COMMENT = 5;

    public static final int IDX_LINKBASES_TARGET_DIRECTORY = 6;

    public static final String[] HEADERKEYWORDS_LINKBASES = { HEAD_NUMBER, HEAD_CODE, HEAD_LINKTYPE, HEAD_NAME, HEAD_TARGET_DIRECTORY, HEAD_FILENAME, HEAD_COMMENT };

    /**
     * There are eight linkbase type names. Six of them pair with relation sheets (lab, ref, pre,
     * def, cal, dim), while formula and rendering have no sheet name constant here.
     */
    public static final String LINKBASE_TYPE_LABLINK = "label";

    public static final String LINKBASE_TYPE_REFLINK = "reference";

    public static final String LINKBASE_TYPE_PRELINK = "presentation";

    public static final String LINKBASE_TYPE_DEFLINK = "definition";

    public static final String LINKBASE_TYPE_CALLINK = "calculation";

    public static final String LINKBASE_TYPE_DIMLINK = "dimension";

    public static final String LINKBASE_TYPE_FORLINK = "formula";

    public static final String LINKBASE_TYPE_RENLINK = "rendering";

    //linkbase naming convention header indices
    public static final int IDX_LINKBASENAME_NUMBER = 0;

    /**
     * The naming convention sheet has number at 0, type at 1 and code at 2. This is the same order
     * as HEADERKEYWORDS_LINKBASENAME, and its three entries equal COLUMN_COUNT_LINKBASENAME.
     */
    public static final int IDX_LINKBASENAME_TYPE = 1;

    public static final int IDX_LINKBASENAME_CODE = 2;

    public static final String[] HEADERKEYWORDS_LINKBASENAME = { HEAD_NUMBER, HEAD_LINKBASE_TYPE, HEAD_LINKBASE_CODE };

    // Data Type header indices
    public static final int IDX_DATATYPE_NUMBER = 0;

    /**
     * Data type positions 0 to 6 follow the keyword array order, and their count of seven equals
     * COLUMN_COUNT_DATATYPE. For example, IDX_DATATYPE_ABBREVIATION = 6 selects
     * HEADERKEYWORDS_DATATYPE[6], which is "abbreviation".
     */
    public static final int IDX_DATATYPE_CODE = 1;

    public static final int IDX_DATATYPE_LOCAL = 2;

    public static final int IDX_DATATYPE_PREFIX = 3;

    public static final int IDX_DATATYPE_LOCATION = 4;

    public static final int IDX_DATATYPE_NAMESPACE = 5;

    public static final int IDX_DATATYPE_ABBREVIATION = 6;

    public static final String[] HEADERKEYWORDS_DATATYPE = { HEAD_NUMBER, HEAD_CODE, HEAD_LOCAL, HEAD_PREFIX, HEAD_LOCATION, HEAD_NAMESPACE, HEAD_ABBREVIATION };

    // Simples header indices
    public static final int IDX_SIMPLES_NUMBER = 0;

    /**
     * The simple type and complex type sheets share one five-column layout. Both keyword arrays
     * hold the same five strings, and both counts are 5.
     */
    public static final int IDX_SIMPLES_CODE = 1;

    public static final int IDX_SIMPLES_NAME = 2;

    public static final int IDX_SIMPLES_CONTENT = 3;

    public static final int IDX_SIMPLES_SKIP = 4;

    public static final String[] HEADERKEYWORDS_SIMPLES = { HEAD_NUMBER, HEAD_CODE, HEAD_NAME, HEAD_CONTENT_MODEL, HEAD_SKIP };

    //complexs header indices
    public static final int IDX_COMPLEXS_NUMBER = 0;

    public static final int IDX_COMPLEXS_CODE = 1;

    public static final int IDX_COMPLEXS_NAME = 2;

    public static final int IDX_COMPLEXS_CONTENT = 3;

    public static final int IDX_COMPLEXS_SKIP = 4;

    public static final String[] HEADERKEYWORDS_COMPLEXS = { HEAD_NUMBER, HEAD_CODE, HEAD_NAME, HEAD_CONTENT_MODEL, HEAD_SKIP };

    // Concepts header indices
    public static final int IDX_CONCEPTS_NUMBER = 0;

    /**
     * Concept positions run from 0 to 16, seventeen in all, with the three "ext. enum" columns
     * last at 14, 15 and 16.
     */
    public static final int IDX_CONCEPTS_LABEL = 1;

    public static final int IDX_CONCEPTS_ITEMTYPE = 2;

    public static final int IDX_CONCEPTS_NAME = 3;

    public static final int IDX_CONCEPTS_ID = 4;

    public static final int IDX_CONCEPTS_PERIOD = 5;

    public static final int IDX_CONCEPTS_DATATYPE = 6;

    public static final int IDX_CONCEPTS_BALANCE = 7;

    public static final int IDX_CONCEPTS_ABSTRACT = 8;

    public static final int IDX_CONCEPTS_NILLABLE = 9;

    public static final int IDX_CONCEPTS_DIFFERENT_TARGET = 10;

    public static final int IDX_CONCEPTS_COMMENT = 11;

    public static final int IDX_CONCEPTS_TYPED_DOMAIN_REF = 12;

    public static final int IDX_CONCEPTS_ENUMERATIONS = 13;

    public static final int IDX_CONCEPTS_ENUM_DOMAIN = 14;

    public static final int IDX_CONCEPTS_ENUM_LINKROLE = 15;

    public static final int IDX_CONCEPTS_ENUM_HEADUSABLE = 16;

    public static final String[] HEADERKEYWORDS_CONCEPTS = { HEAD_NUMBER, HEAD_LABEL, HEAD_ITEMTYPE, HEAD_NAME, HEAD_ID, HEAD_PERIOD, HEAD_DATATYPE, HEAD_ENUMERATIONS,
            HEAD_BALANCE, HEAD_ABSTRACT, HEAD_NILLABLE, HEAD_DIFFERENT_TARGET, HEAD_COMMENT, HEAD_TYPED_DOMAIN_REF, HEAD_ENUM_DOMAIN, HEAD_ENUM_LINKROLE,
            HEAD_ENUM_HEADUSABLE };

    // Dimension header indices
    public static final int IDX_DIMENSION_ROLEFLAG = 0;

    /**
     * The dimension positions follow HEADERKEYWORDS_DIMENSION entry for entry. For example,
     * HEAD_CLOSED is entry 14 and IDX_DIMENSION_CLOSED is 14.
     */
    public static final int IDX_DIMENSION_ID = 1;

    public static final int IDX_DIMENSION_VALUE = 2;

    public static final int IDX_DIMENSION_LEVEL = 3;

    public static final int IDX_DIMENSION_LABEL = 4;

    /**
     * Dimension rows differ from definition rows by having default, targetRole, usable, closed and
     * contextElement columns and no arcrole column. That gives 12 − 1 + 5 = 16 columns, the value
     * of COLUMN_COUNT_DIMENSION.
     */
    public static final int IDX_DIMENSION_DEFAULT = 5;

    public static final int IDX_DIMENSION_CHKPOINT = 6;

    public static final int IDX_DIMENSION_COMMENTS = 7;

    public static final int IDX_DIMENSION_DEFINITION = 8;

    public static final int IDX_DIMENSION_ORDER = 9;

    public static final int IDX_DIMENSION_PRIORITY = 10;

    public static final int IDX_DIMENSION_DEFFERENT_TARGET = 11;

    public static final int IDX_DIMENSION_TARGETROLE = 12;

    public static final int IDX_DIMENSION_USABLE = 13;

    public static final int IDX_DIMENSION_CLOSED = 14;

    public static final int IDX_DIMENSION_CONTEXT_ELEMENT = 15;

    public static final String[] HEADERKEYWORDS_DIMENSION = { HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LEVEL, HEAD_LABEL, HEAD_DEFAULT, HEAD_CHECKPOINT, HEAD_COMMENT,
            HEAD_DEFINITION, HEAD_ORDER, HEAD_PRIORITY, HEAD_DIFFERENT_TARGET, HEAD_TARGETROLE, HEAD_USABLE, HEAD_CLOSED, HEAD_CONTEXTELEMENT };

    //definition header indices
    public static final int IDX_DEFINITION_ROLEFLAG = 0;

    /**
     * Definition positions 0 to 11 follow HEADERKEYWORDS_DEFINITION entry for entry, with arcrole
     * at 10 and different target last at 11, which gives the 12 columns of
     * COLUMN_COUNT_DEFINITION.
     */
    public static final int IDX_DEFINITION_ID = 1;

    public static final int IDX_DEFINITION_VALUE = 2;

    public static final int IDX_DEFINITION_LEVEL = 3;

    public static final int IDX_DEFINITION_LABEL = 4;

    public static final int IDX_DEFINITION_CHKPOINT = 5;

    public static final int IDX_DEFINITION_COMMENTS = 6;

    public static final int IDX_DEFINITION_DEFINITION = 7;

    public static final int IDX_DEFINITION_ORDER = 8;

    public static final int IDX_DEFINITION_PRIORITY = 9;

    public static final int IDX_DEFINITION_ARCROLE = 10;

    public static final int IDX_DEFINITION_DEFFERENT_TARGET = 11;

    public static final String[] HEADERKEYWORDS_DEFINITION = { HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LEVEL, HEAD_LABEL, HEAD_CHECKPOINT, HEAD_COMMENT, HEAD_DEFINITION,
            HEAD_ORDER, HEAD_PRIORITY, HEAD_ARCROLE, HEAD_DIFFERENT_TARGET };

    //presentation header indices
    public static final int IDX_PRESENTATION_ROLEFLAG = 0;

    /**
     * Presentation uses the definition layout with preferredLabel inserted at 11. This moves
     * different target from 11 to 12 and gives 13 columns.
     */
    public static final int IDX_PRESENTATION_ID = 1;

    public static final int IDX_PRESENTATION_VALUE = 2;

    public static final int IDX_PRESENTATION_LEVEL = 3;

    public static final int IDX_PRESENTATION_LABEL = 4;

    public static final int IDX_PRESENTATION_CHKPOINT = 5;

    public static final int IDX_PRESENTATION_COMMENTS = 6;

    public static final int IDX_PRESENTATION_DEFINITION = 7;

    public static final int IDX_PRESENTATION_ORDER = 8;

    public static final int IDX_PRESENTATION_PRIORITY = 9;

    public static final int IDX_PRESENTATION_ARCROLE = 10;

    public static final int IDX_PRESENTATION_PREFERRED_LABEL = 11;

    public static final int IDX_PRESENTATION_DEFFERENT_TARGET = 12;

    public static final String[] HEADERKEYWORDS_PRESENTATION = { HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LEVEL, HEAD_LABEL, HEAD_CHECKPOINT, HEAD_COMMENT, HEAD_DEFINITION,
            HEAD_ORDER, HEAD_PRIORITY, HEAD_ARCROLE, HEAD_PREFERRED_LABEL, HEAD_DIFFERENT_TARGET };

    //calculation header indices
    public static final int IDX_CALCULATION_ROLEFLAG = 0;

    /**
     * Calculation uses the same layout as presentation but puts weight at 11 in place of
     * preferredLabel, again with different target at 12 and 13 columns in total.
     */
    public static final int IDX_CALCULATION_ID = 1;

    public static final int IDX_CALCULATION_VALUE = 2;

    public static final int IDX_CALCULATION_LEVEL = 3;

    public static final int IDX_CALCULATION_LABEL = 4;

    public static final int IDX_CALCULATION_CHKPOINT = 5;

    public static final int IDX_CALCULATION_COMMENTS = 6;

    public static final int IDX_CALCULATION_DEFINITION = 7;

    public static final int IDX_CALCULATION_ORDER = 8;

    public static final int IDX_CALCULATION_PRIORITY = 9;

    public static final int IDX_CALCULATION_ARCROLE = 10;

    public static final int IDX_CALCULATION_WEIGHT = 11;

    public static final int IDX_CALCULATION_DEFFERENT_TARGET = 12;

    public static final String[] HEADERKEYWORDS_CALCULATION = { HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LEVEL, HEAD_LABEL, HEAD_CHECKPOINT, HEAD_COMMENT, HEAD_DEFINITION,
            HEAD_ORDER, HEAD_PRIORITY, HEAD_ARCROLE, HEAD_WEIGHT, HEAD_DIFFERENT_TARGET };

    //Label header indices
    public static final int IDX_LABEL_ROLEFLAG = 0;

    /**
     * Label rows have only four columns (role flag, id, value, definition) and no level or order
     * column, matching COLUMN_COUNT_LABEL = 4.
     */
    public static final int IDX_LABEL_ID = 1;

    public static final int IDX_LABEL_VALUE = 2;

    public static final int IDX_LABEL_DEFINITION = 3;

    public static final String[] HEADERKEYWORDS_LABEL = { HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_DEFINITION };

    //Reference header indices
    public static final int IDX_REFERENCE_ROLEFLAG = 0;

    /**
     * Reference positions 0 to 6 follow HEADERKEYWORDS_REFERENCE, with label at 3, verbose at 4,
     * definition at 5 and role last at 6, for seven columns.
     */
    public static final int IDX_REFERENCE_ID = 1;

    public static final int IDX_REFERENCE_VALUE = 2;

    public static final int IDX_REFERENCE_LABEL = 3;

    public static final int IDX_REFERENCE_VERBOSE = 4;

    public static final int IDX_REFERENCE_DEFINITION = 5;

    public static final int IDX_REFERENCE_ROLE = 6;

    public static final String[] HEADERKEYWORDS_REFERENCE = { HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LABEL, HEAD_VERBOSE, HEAD_DEFINITION, HEAD_ROLE };

    // constants value
    public static final String TYPE_PRIMARY_ITEM = "primary item";

    /**
     * TYPE_MEMBER, TYPE_TUPLE and TYPE_HYPERCUBE share their text with HEAD_MEMBER, HEAD_TUPLE and
     * HEAD_HYPERCUBE, so a string check matches both constants of each pair.
     */
    public static final String TYPE_MEMBER = "member";

    public static final String TYPE_TUPLE = "tuple";

    public static final String TYPE_HYPERCUBE = "hypercube";

    /**
     * "hypercube not all" starts with the text of TYPE_HYPERCUBE, so a startsWith test against
     * "hypercube" also accepts this value. Only an exact comparison tells the two apart.
     */
    public static final String TYPE_HYPERCUBE_NOT_ALL = "hypercube not all";

    public static final String TYPE_EXPLICIT_DIMENSION = "explicit dimension";

    /**
     * "typed dimension" and "typed domain" share the prefix "typed d", so only a full comparison
     * separates these two values.
     */
    public static final String TYPE_TYPED_DIMENSION = "typed dimension";

    public static final String TYPE_TYPED_DOMAIN = "typed domain";

}

/*
 * Holds the fixed strings and numbers that describe a data point model workbook: the names of its
 * sheets, grouped into lists, the column count and header keywords for each sheet, the zero-based
 * column index of each field in a row, and the cell values that name linkbase kinds and element
 * kinds. The type is an interface with only constants, so any class that implements it can use
 * these names without qualification. Each IDX_ group goes with the HEADERKEYWORDS_ array of the
 * same sheet, and for most sheets the keyword at position n is the header of the column whose
 * index is n.
 */
package com.belnonex.xml.xbrl.convert.dpm;

public interface DataPointModelConstants
{

    public final static java.lang.String MIDDLE_CHARACTER = "_";

    /**
     * Fifteen sheet names are declared here, and each of them appears exactly once in
     * LIST_SHEET_NAME below.
     */
    public final static java.lang.String SHEET_NAME_SCHEMAS = "schemas";
    public final static java.lang.String SHEET_NAME_LINKBASES = "linkbases";
    public final static java.lang.String SHEET_NAME_DTS = "dts";
    /**
     * SHEET_NAME_DATATYPE and SHEET_NAME_DATATYPE2 are two different names, and both are in the
     * standard list and the full list, so a sheet named either one is covered by them.
     */
    public final static java.lang.String SHEET_NAME_DATATYPE = "DT";
    public final static java.lang.String SHEET_NAME_DATATYPE2 = "dataType";
    public final static java.lang.String SHEET_NAME_SIMPLES = "simpleTypes";
    public final static java.lang.String SHEET_NAME_COMPLEXS = "complexTypes";
    public final static java.lang.String SHEET_NAME_CONCEPTS = "concepts";
    public final static java.lang.String SHEET_NAME_DIMENSION = "dim";
    public final static java.lang.String SHEET_NAME_DEFINITION = "def";
    public final static java.lang.String SHEET_NAME_PRESENTATION = "pre";
    public final static java.lang.String SHEET_NAME_CALCULATION = "cal";
    public final static java.lang.String SHEET_NAME_LABEL = "lab";
    public final static java.lang.String SHEET_NAME_REFERENCE = "ref";
    /**
     * This name is declared last but placed second in the lists below, right after schemas.
     */
    public final static java.lang.String SHEET_NAME_LINKBASENAME = "linkbasesNamingConvention";

    /**
     * These are the eight sheets that are neither concepts nor relation sheets. Together with
     * concepts and the six names of LIST_RELATION_SHEET_NAME, they make up exactly the fifteen
     * names of LIST_SHEET_NAME.
     */
    public final static java.lang.String [] LIST_STANDARD_SHEET_NAME = {
        SHEET_NAME_SCHEMAS, SHEET_NAME_LINKBASENAME, SHEET_NAME_LINKBASES, SHEET_NAME_DTS
        ,SHEET_NAME_DATATYPE, SHEET_NAME_DATATYPE2, SHEET_NAME_SIMPLES, SHEET_NAME_COMPLEXS
    };
    /**
     * Each of these six sheets has a row layout that starts with role flag at 0 and id at 1, not
     * the "#" number column that the other sheets start with.
     */
    public final static java.lang.String [] LIST_RELATION_SHEET_NAME = {
        SHEET_NAME_DIMENSION, SHEET_NAME_DEFINITION, SHEET_NAME_LABEL, SHEET_NAME_PRESENTATION, SHEET_NAME_CALCULATION, SHEET_NAME_REFERENCE
    };

    /**
     * The order is LIST_STANDARD_SHEET_NAME, then concepts, then LIST_RELATION_SHEET_NAME, and
     * each group keeps its own order. A loop over this array therefore reaches concepts after
     * every standard sheet and before any relation sheet.
     */
    public final static java.lang.String [] LIST_SHEET_NAME = {
        SHEET_NAME_SCHEMAS, SHEET_NAME_LINKBASENAME, SHEET_NAME_LINKBASES, SHEET_NAME_DTS
        ,SHEET_NAME_DATATYPE, SHEET_NAME_DATATYPE2, SHEET_NAME_SIMPLES, SHEET_NAME_COMPLEXS, SHEET_NAME_CONCEPTS
        ,SHEET_NAME_DIMENSION, SHEET_NAME_DEFINITION, SHEET_NAME_LABEL, SHEET_NAME_PRESENTATION, SHEET_NAME_CALCULATION, SHEET_NAME_REFERENCE
    };

    /**
     * These are the expected widths of the sheets. For the linkbases, datatype, concepts, simple
     * type, complex type and linkbase naming sheets, the count equals the length of that sheet's
     * HEADERKEYWORDS_ array, for example 14 for concepts.
     */
    public final static int COLUMN_COUNT_SCHEMAS = 9;
    public final static int COLUMN_COUNT_LINKBASES = 7;
    public final static int COLUMN_COUNT_DTS = 5;
    public final static int COLUMN_COUNT_DATATYPE = 7;
    public final static int COLUMN_COUNT_CONCEPTS = 14;

    /**
     * Each relation sheet width equals the length of its HEADERKEYWORDS_ array. The dimension
     * sheet counts 16 because it takes the twelve definition headers, adds default, targetRole,
     * usable, closed and contextElement, and drops arcrole: 12 + 5 - 1 = 16.
     */
    public final static int COLUMN_COUNT_DIMENSION = 16;
    public final static int COLUMN_COUNT_DEFINITION = 12;
    public final static int COLUMN_COUNT_PRESENTATION = 13;
    public final static int COLUMN_COUNT_CALCULATION = 13;
    /**
     * The label sheet needs only four columns: role flag, id, value and definition.
     */
    public final static int COLUMN_COUNT_LABEL = 4;
    public final static int COLUMN_COUNT_REFERENCE = 7;

    public final static int COLUMN_COUNT_SIMPLES = 5;
    public final static int COLUMN_COUNT_COMPLEXS = 5;

    public final static int COLUMN_COUNT_LINKBASENAME = 3;

    /**
     * The HEADERKEYWORDS_ arrays below are built from these header texts. Changing a value here
     * therefore changes the header expected on every sheet whose array uses it.
     */
    public final static java.lang.String HEAD_NUMBER = "#";                         // "#"
    public final static java.lang.String HEAD_CODE = "code";                        // "code"
    public final static java.lang.String HEAD_NAME = "name";                        // "name"
    public final static java.lang.String HEAD_PREFIX = "prefix";                    // "prefix"
    public final static java.lang.String HEAD_TARGET_DIRECTORY = "target directory";// "target directory"
    public final static java.lang.String HEAD_FILENAME = "filename";                // "filename"
    /**
     * The schemas sheet uses these two filename headers. The linkbases sheet uses the plain
     * HEAD_FILENAME instead.
     */
    public final static java.lang.String HEAD_SCHEMA_FILENAME = "schema filename";                // "schema filename"
    public final static java.lang.String HEAD_LINKBASE_FILENAME = "referenced linkbase filename";                // "referenced linkbase filename"
    public final static java.lang.String HEAD_NAMESPACE = "namespace";               // "namespace"
    public final static java.lang.String HEAD_COMMENT = "comment";                  // "comment"

    /**
     * This holds the same text as HEAD_TYPE further down, so the two cannot be told apart when
     * compared by value. HEADERKEYWORDS_LINKBASES uses this one.
     */
    public final static java.lang.String HEAD_LINKTYPE = "type";                // "type"
    /**
     * The value equals LINKBASE_TYPE_LABLINK. As a header it appears in the concepts sheet and in
     * five relation sheets, but not in the label sheet.
     */
    public final static java.lang.String HEAD_LABEL = "label";                      // "label"
    public final static java.lang.String HEAD_VERBOSE = "verbose";                  // "verbose"
    public final static java.lang.String HEAD_ITEMTYPE = "item type";               // "item type"
    public final static java.lang.String HEAD_ID = "id";                            // "id"
    public final static java.lang.String HEAD_PERIOD = "period";                    // "period"
    public final static java.lang.String HEAD_DATATYPE = "data type";               // "data type"
    public final static java.lang.String HEAD_BALANCE = "balance";                  // "balance"
    public final static java.lang.String HEAD_ABSTRACT = "abstract";                // "abstract"
    public final static java.lang.String HEAD_NILLABLE = "nillable";                // "nillable"
    /**
     * Both the concepts sheet and four relation sheets carry this header. In the relation sheets
     * its column index is 11 for dimension and definition and 12 for presentation and calculation.
     */
    public final static java.lang.String HEAD_DIFFERENT_TARGET = "different target";// "different target"
    public final static java.lang.String HEAD_LOCAL = "local";                      // "local"
    public final static java.lang.String HEAD_LOCATION = "schema location";         // "schema location"
    public final static java.lang.String HEAD_ABBREVIATION = "abbreviation";// "abbreviation"
    public final static java.lang.String HEAD_ROLE = "role";                        // "role"
    public final static java.lang.String HEAD_ROLEFLAG = "role flag";               // "role flag"
    /**
     * The header text does not match the constant name. This text heads the VALUE column, which is
     * at index 2 in all six relation sheets.
     */
    public final static java.lang.String HEAD_VALUE = "specific value";             // "specific value"
    public final static java.lang.String HEAD_LEVEL = "level";                      // "level"
    public final static java.lang.String HEAD_STDLABEL = "standard label";          // "standard label"
    public final static java.lang.String HEAD_DEFAULT = "default";                  // "default"
    public final static java.lang.String HEAD_CHECKPOINT = "checkpoint";            // "checkpoint"
    /**
     * The value equals LINKBASE_TYPE_DEFLINK. As a header it appears in all six relation sheets.
     */
    public final static java.lang.String HEAD_DEFINITION = "definition";            // "definition"
    public final static java.lang.String HEAD_ORDER = "order";                      // "order"
    public final static java.lang.String HEAD_PRIORITY = "priority";                // "priority"
    /**
     * targetRole, usable, closed and contextElement appear only in the dimension header array, at
     * indices 12 to 15.
     */
    public final static java.lang.String HEAD_TARGETROLE = "targetRole";            // "targetRole"
    public final static java.lang.String HEAD_USABLE = "usable";                    // "usable"
    public final static java.lang.String HEAD_CLOSED = "closed";                    // "closed"
    public final static java.lang.String HEAD_CONTEXTELEMENT = "contextElement";    // "contextElement"
    /**
     * arcrole is at index 10 in the definition, presentation and calculation sheets.
     */
    public final static java.lang.String HEAD_ARCROLE = "arcrole";                  // "arcrole"
    /**
     * preferredLabel belongs only to the presentation sheet and weight only to the calculation
     * sheet, and both take index 11 there.
     */
    public final static java.lang.String HEAD_PREFERRED_LABEL = "preferredLabel";   // "preferredLabel"
    public final static java.lang.String HEAD_WEIGHT = "weight";                    // "weight"
    public final static java.lang.String HEAD_CONTENT_MODEL = "content model";      // "content model"
    /**
     * These are the two data columns of the linkbase naming sheet, after "#".
     */
    public final static java.lang.String HEAD_LINKBASE_TYPE = "linkbase type";      // "linkbase type"
    public final static java.lang.String HEAD_LINKBASE_CODE = "linkbase code";      // "linkbase code"

    /**
     * skip is a header of the schemas sheet at index 8 and of the simple type and complex type
     * sheets at index 4.
     */
    public final static java.lang.String HEAD_SKIP = "skip";                      // "skip"
    /**
     * This header and HEAD_ENUMERATIONS belong only to the concepts header array.
     */
    public final static java.lang.String HEAD_TYPED_DOMAIN_REF = "typedDomainRef";  // "typedDomainRef"

    public final static java.lang.String HEAD_ENUMERATIONS = "enumerations";  // "enumerations"

    /**
     * Several of these equal values declared elsewhere: member, tuple and hypercube match the
     * TYPE_ constants at the end, and HEAD_DIMENSION matches LINKBASE_TYPE_DIMLINK.
     */
    public final static java.lang.String HEAD_ITEM = "item";                        // "item"
    public final static java.lang.String HEAD_TUPLE = "tuple";                      // "tuple"
    public final static java.lang.String HEAD_HYPERCUBE = "hypercube";              // "hypercube"
    public final static java.lang.String HEAD_DIMENSION = "dimension";              // "dimension"
    public final static java.lang.String HEAD_MEMBER = "member";                    // "member"
    public final static java.lang.String HEAD_TYPE = "type";                        // "type"
    public final static java.lang.String HEAD_OTHER = "other";                  // "other"

    /**
     * These are zero-based positions in a schemas row, following the order of
     * HEADERKEYWORDS_SCHEMAS. For example, namespace is the seventh keyword, so
     * IDX_SCHEMAS_NAMESPACE is 6.
     */
    public final static int IDX_SCHEMAS_NUMBER = 0;
    public final static int IDX_SCHEMAS_CODE = 1;
    public final static int IDX_SCHEMAS_NAME = 2;
    public final static int IDX_SCHEMAS_PREFIX = 3;
    public final static int IDX_SCHEMAS_TARGET_DIRECTORY = 4;
    public final static int IDX_SCHEMAS_SCHEMA_FILENAME = 5;
    public final static int IDX_SCHEMAS_NAMESPACE = 6;
    public final static int IDX_SCHEMAS_LINKBASE_FILENAME = 7;
    public final static int IDX_SCHEMAS_SKIP = 8;
    public final static int IDX_SCHEMAS_COMMENT = 9;
    public final static java.lang.String [] HEADERKEYWORDS_SCHEMAS = {
        HEAD_NUMBER, HEAD_CODE, HEAD_NAME, HEAD_PREFIX, HEAD_TARGET_DIRECTORY, HEAD_SCHEMA_FILENAME, HEAD_NAMESPACE, HEAD_LINKBASE_FILENAME, HEAD_SKIP, HEAD_COMMENT
    };

    /**
     * A DTS row has number at 0, code at 1 and level at 2, the same order as HEADERKEYWORDS_DTS.
     */
    public final static int IDX_DTS_NUMBER = 0;
    public final static int IDX_DTS_CODE = 1;
    public final static int IDX_DTS_LEVEL = 2;
    public final static java.lang.String [] HEADERKEYWORDS_DTS = {
        HEAD_NUMBER, HEAD_CODE, HEAD_LEVEL
    };

    /**
     * These are zero-based positions in a linkbases row, from the "#" column at 0 to the target
     * directory at 6.
     */
    public final static int IDX_LINKBASES_NUMBER = 0;
    public final static int IDX_LINKBASES_CODE = 1;
    public final static int IDX_LINKBASES_TYPE = 2;
    public final static int IDX_LINKBASES_NAME = 3;
    public final static int IDX_LINKBASES_FILENAME = 4;
    public final static int IDX_LINKBASES_COMMENT = 5;
    public final static int IDX_LINKBASES_TARGET_DIRECTORY = 6;
    public final static java.lang.String [] HEADERKEYWORDS_LINKBASES = {
        HEAD_NUMBER, HEAD_CODE, HEAD_LINKTYPE, HEAD_NAME, HEAD_TARGET_DIRECTORY, HEAD_FILENAME, HEAD_COMMENT
    };

    /**
     * There are eight linkbase kind values. LABLINK, DEFLINK and DIMLINK equal HEAD_LABEL,
     * HEAD_DEFINITION and HEAD_DIMENSION, so a comparison by value treats each pair as the same
     * string.
     */
    public final static java.lang.String LINKBASE_TYPE_LABLINK = "label";
    public final static java.lang.String LINKBASE_TYPE_REFLINK = "reference";
    public final static java.lang.String LINKBASE_TYPE_PRELINK = "presentation";
    public final static java.lang.String LINKBASE_TYPE_DEFLINK = "definition";
    public final static java.lang.String LINKBASE_TYPE_CALLINK = "calculation";
    public final static java.lang.String LINKBASE_TYPE_DIMLINK = "dimension";
    public final static java.lang.String LINKBASE_TYPE_FORLINK = "formula";
    public final static java.lang.String LINKBASE_TYPE_RENLINK = "rendering";

    /**
     * A linkbase naming row has "#" at 0, linkbase type at 1 and linkbase code at 2, in the same
     * order as HEADERKEYWORDS_LINKBASENAME.
     */
    public final static int IDX_LINKBASENAME_NUMBER = 0;
    public final static int IDX_LINKBASENAME_TYPE = 1;
    public final static int IDX_LINKBASENAME_CODE = 2;
    public final static java.lang.String [] HEADERKEYWORDS_LINKBASENAME = {
        HEAD_NUMBER, HEAD_LINKBASE_TYPE, HEAD_LINKBASE_CODE
    };

    /**
     * These positions follow the order of HEADERKEYWORDS_DATATYPE. The "schema location" header,
     * HEAD_LOCATION, sits at index 4.
     */
    public final static int IDX_DATATYPE_NUMBER = 0;
    public final static int IDX_DATATYPE_CODE = 1;
    public final static int IDX_DATATYPE_LOCAL = 2;
    public final static int IDX_DATATYPE_PREFIX = 3;
    public final static int IDX_DATATYPE_LOCATION = 4;
    public final static int IDX_DATATYPE_NAMESPACE = 5;
    public final static int IDX_DATATYPE_ABBREVIATION = 6;
    public final static java.lang.String [] HEADERKEYWORDS_DATATYPE = {
        HEAD_NUMBER, HEAD_CODE, HEAD_LOCAL, HEAD_PREFIX, HEAD_LOCATION, HEAD_NAMESPACE, HEAD_ABBREVIATION
    };

    /**
     * The simple type sheet and the complex type sheet share the same five-column layout: # at 0,
     * code at 1, name at 2, content model at 3 and skip at 4.
     */
    public final static int IDX_SIMPLES_NUMBER = 0;
    public final static int IDX_SIMPLES_CODE = 1;
    public final static int IDX_SIMPLES_NAME = 2;
    public final static int IDX_SIMPLES_CONTENT = 3;
    public final static int IDX_SIMPLES_SKIP = 4;
    public final static java.lang.String [] HEADERKEYWORDS_SIMPLES = {
        HEAD_NUMBER, HEAD_CODE, HEAD_NAME, HEAD_CONTENT_MODEL, HEAD_SKIP
    };

    public final static int IDX_COMPLEXS_NUMBER = 0;
    public final static int IDX_COMPLEXS_CODE = 1;
    public final static int IDX_COMPLEXS_NAME = 2;
    public final static int IDX_COMPLEXS_CONTENT = 3;
    public final static int IDX_COMPLEXS_SKIP = 4;
    public final static java.lang.String [] HEADERKEYWORDS_COMPLEXS = {
        HEAD_NUMBER, HEAD_CODE, HEAD_NAME, HEAD_CONTENT_MODEL, HEAD_SKIP
    };

    /**
     * Concept positions run from 0 to 13, which fits the COLUMN_COUNT_CONCEPTS value of 14.
     */
    public final static int IDX_CONCEPTS_NUMBER = 0;
    public final static int IDX_CONCEPTS_LABEL = 1;
    public final static int IDX_CONCEPTS_ITEMTYPE = 2;
    public final static int IDX_CONCEPTS_NAME = 3;
    public final static int IDX_CONCEPTS_ID = 4;
    public final static int IDX_CONCEPTS_PERIOD = 5;
    public final static int IDX_CONCEPTS_DATATYPE = 6;
    public final static int IDX_CONCEPTS_BALANCE = 7;
    public final static int IDX_CONCEPTS_ABSTRACT = 8;
    public final static int IDX_CONCEPTS_NILLABLE = 9;
    public final static int IDX_CONCEPTS_DIFFERENT_TARGET = 10;
    public final static int IDX_CONCEPTS_COMMENT = 11;
    public final static int IDX_CONCEPTS_TYPED_DOMAIN_REF = 12;
    public final static int IDX_CONCEPTS_ENUMERATIONS = 13;
    public final static java.lang.String [] HEADERKEYWORDS_CONCEPTS = {
        HEAD_NUMBER, HEAD_LABEL, HEAD_ITEMTYPE, HEAD_NAME, HEAD_ID, HEAD_PERIOD, HEAD_DATATYPE, HEAD_ENUMERATIONS, HEAD_BALANCE, HEAD_ABSTRACT, HEAD_NILLABLE, HEAD_DIFFERENT_TARGET, HEAD_COMMENT, HEAD_TYPED_DOMAIN_REF
    };

    /**
     * The first five positions, from role flag at 0 to label at 4, are the same in the definition,
     * presentation and calculation rows. The extra default column at 5 shifts checkpoint,
     * comments, definition, order and priority one place to the right, so order is 9 here but 8 in
     * those sheets.
     */
    public final static int IDX_DIMENSION_ROLEFLAG = 0;
    public final static int IDX_DIMENSION_ID = 1;
    public final static int IDX_DIMENSION_VALUE = 2;
    public final static int IDX_DIMENSION_LEVEL = 3;
    public final static int IDX_DIMENSION_LABEL = 4;
    public final static int IDX_DIMENSION_DEFAULT = 5;
    public final static int IDX_DIMENSION_CHKPOINT = 6;
    public final static int IDX_DIMENSION_COMMENTS = 7;
    public final static int IDX_DIMENSION_DEFINITION = 8;
    public final static int IDX_DIMENSION_ORDER = 9;
    public final static int IDX_DIMENSION_PRIORITY = 10;
    public final static int IDX_DIMENSION_DEFFERENT_TARGET = 11;
    public final static int IDX_DIMENSION_TARGETROLE = 12;
    public final static int IDX_DIMENSION_USABLE = 13;
    public final static int IDX_DIMENSION_CLOSED = 14;
    public final static int IDX_DIMENSION_CONTEXT_ELEMENT = 15;
    public final static java.lang.String [] HEADERKEYWORDS_DIMENSION = {
        HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LEVEL, HEAD_LABEL, HEAD_DEFAULT, HEAD_CHECKPOINT, HEAD_COMMENT, HEAD_DEFINITION, HEAD_ORDER, HEAD_PRIORITY, HEAD_DIFFERENT_TARGET, HEAD_TARGETROLE, HEAD_USABLE, HEAD_CLOSED, HEAD_CONTEXTELEMENT
    };

    /**
     * Definition, presentation and calculation rows agree from role flag at 0 through arcrole at
     * 10, and differ only after that.
     */
    public final static int IDX_DEFINITION_ROLEFLAG = 0;
    public final static int IDX_DEFINITION_ID = 1;
    public final static int IDX_DEFINITION_VALUE = 2;
    public final static int IDX_DEFINITION_LEVEL = 3;
    public final static int IDX_DEFINITION_LABEL = 4;
    public final static int IDX_DEFINITION_CHKPOINT = 5;
    public final static int IDX_DEFINITION_COMMENTS = 6;
    public final static int IDX_DEFINITION_DEFINITION = 7;
    public final static int IDX_DEFINITION_ORDER = 8;
    public final static int IDX_DEFINITION_PRIORITY = 9;
    public final static int IDX_DEFINITION_ARCROLE = 10;
    public final static int IDX_DEFINITION_DEFFERENT_TARGET = 11;
    public final static java.lang.String [] HEADERKEYWORDS_DEFINITION = {
        HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LEVEL, HEAD_LABEL, HEAD_CHECKPOINT, HEAD_COMMENT, HEAD_DEFINITION, HEAD_ORDER, HEAD_PRIORITY, HEAD_ARCROLE, HEAD_DIFFERENT_TARGET
    };

    /**
     * Preferred label takes index 11, which moves different target to 12.
     */
    public final static int IDX_PRESENTATION_ROLEFLAG = 0;
    public final static int IDX_PRESENTATION_ID = 1;
    public final static int IDX_PRESENTATION_VALUE = 2;
    public final static int IDX_PRESENTATION_LEVEL = 3;
    public final static int IDX_PRESENTATION_LABEL = 4;
    public final static int IDX_PRESENTATION_CHKPOINT = 5;
    public final static int IDX_PRESENTATION_COMMENTS = 6;
    public final static int IDX_PRESENTATION_DEFINITION = 7;
    public final static int IDX_PRESENTATION_ORDER = 8;
    public final static int IDX_PRESENTATION_PRIORITY = 9;
    public final static int IDX_PRESENTATION_ARCROLE = 10;
    public final static int IDX_PRESENTATION_PREFERRED_LABEL = 11;
    public final static int IDX_PRESENTATION_DEFFERENT_TARGET = 12;
    public final static java.lang.String [] HEADERKEYWORDS_PRESENTATION = {
        HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LEVEL, HEAD_LABEL, HEAD_CHECKPOINT, HEAD_COMMENT, HEAD_DEFINITION, HEAD_ORDER, HEAD_PRIORITY, HEAD_ARCROLE, HEAD_PREFERRED_LABEL, HEAD_DIFFERENT_TARGET
    };

    /**
     * Weight sits at 11, the same slot that the presentation sheet uses for preferred label, so
     * different target is again at 12.
     */
    public final static int IDX_CALCULATION_ROLEFLAG = 0;
    public final static int IDX_CALCULATION_ID = 1;
    public final static int IDX_CALCULATION_VALUE = 2;
    public final static int IDX_CALCULATION_LEVEL = 3;
    public final static int IDX_CALCULATION_LABEL = 4;
    public final static int IDX_CALCULATION_CHKPOINT = 5;
    public final static int IDX_CALCULATION_COMMENTS = 6;
    public final static int IDX_CALCULATION_DEFINITION = 7;
    public final static int IDX_CALCULATION_ORDER = 8;
    public final static int IDX_CALCULATION_PRIORITY = 9;
    public final static int IDX_CALCULATION_ARCROLE = 10;
    public final static int IDX_CALCULATION_WEIGHT = 11;
    public final static int IDX_CALCULATION_DEFFERENT_TARGET = 12;
    public final static java.lang.String [] HEADERKEYWORDS_CALCULATION = {
        HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LEVEL, HEAD_LABEL, HEAD_CHECKPOINT, HEAD_COMMENT, HEAD_DEFINITION, HEAD_ORDER, HEAD_PRIORITY, HEAD_ARCROLE, HEAD_WEIGHT, HEAD_DIFFERENT_TARGET
    };

    /**
     * Label rows have no level column and no label column, so definition moves up to index 3.
     */
    public final static int IDX_LABEL_ROLEFLAG = 0;
    public final static int IDX_LABEL_ID = 1;
    public final static int IDX_LABEL_VALUE = 2;
    public final static int IDX_LABEL_DEFINITION = 3;
    public final static java.lang.String [] HEADERKEYWORDS_LABEL = {
        HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_DEFINITION
    };

    /**
     * In a reference row, label sits at 3 right after value, while the other relation sheets have
     * level at 3.
     */
    public final static int IDX_REFERENCE_ROLEFLAG = 0;
    public final static int IDX_REFERENCE_ID = 1;
    public final static int IDX_REFERENCE_VALUE = 2;
    public final static int IDX_REFERENCE_LABEL = 3;
    public final static int IDX_REFERENCE_VERBOSE = 4;
    public final static int IDX_REFERENCE_DEFINITION = 5;
    public final static int IDX_REFERENCE_ROLE = 6;
    public final static java.lang.String [] HEADERKEYWORDS_REFERENCE = {
        HEAD_ROLEFLAG, HEAD_ID, HEAD_VALUE, HEAD_LABEL, HEAD_VERBOSE, HEAD_DEFINITION, HEAD_ROLE
    };

    /**
     * These are the element kind values. TYPE_MEMBER, TYPE_TUPLE and TYPE_HYPERCUBE equal
     * HEAD_MEMBER, HEAD_TUPLE and HEAD_HYPERCUBE.
     */
    public final static java.lang.String TYPE_PRIMARY_ITEM = "primary item";
    public final static java.lang.String TYPE_MEMBER = "member";
    public final static java.lang.String TYPE_TUPLE = "tuple";
    public final static java.lang.String TYPE_HYPERCUBE = "hypercube";
    
    /**
     * "hypercube not all" begins with the text of TYPE_HYPERCUBE, so a prefix test on "hypercube"
     * matches both values, while equals keeps them apart.
     */
    public final static java.lang.String TYPE_HYPERCUBE_NOT_ALL = "hypercube not all";
    public final static java.lang.String TYPE_EXPLICIT_DIMENSION = "explicit dimension";
    public final static java.lang.String TYPE_TYPED_DIMENSION = "typed dimension";
    public final static java.lang.String TYPE_TYPED_DOMAIN = "typed domain";


}

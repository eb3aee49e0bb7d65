/*
 * Collects the fixed strings and numbers shared by the taxonomy spreadsheet reports: worksheet
 * names, sheet heading texts, cell type names, per-sheet column counts, zero-based column indexes
 * and header keywords. The HEADERKEYWORDS arrays list header texts in column order and are built
 * from the HEAD constants, so each text is written once. Several differently named constants share
 * one value, such as "#" for both HEAD_NUMBER and HEAD_DTS_NUMBER. As interface fields, all
 * members are implicitly public, static and final. The strings and ints are compile-time
 * constants, so classes that read them keep an old value until they are rebuilt.
 */
package com.belnonex.xml.xbrl.report.taxonomy;

public interface SpreadSheetTaxonomyConstants {

    /** XML Namespace of XBRLDT */
    public static final String XBRLDT_NS_URI = "http://xbrl.org/2005/xbrldt";

    /* Common report worksheets */
    public static final String SHEET_HEAD_VAL_LIST_SCHEMA = "(XML Schema View)";
    public static final String SHEET_HEAD_VAL_LIST_REFROLE = "(Output All References)";
    /**
     * Holds the same text, "LinkRole", as HEAD_LINKROLE further down. The two are separate
     * constants, so editing one does not change the other.
     */
    public static final String SHEET_HEAD_NAME_EXT_ROLE = "LinkRole";
    public static final String SHEET_HEAD_NAME_ARCROLE = "Arcrole";
    public static final String SHEET_HEAD_NAME_LIST_VIEW = "List View";
    public static final String SHEET_HEAD_NAME_REF_ROLE = "Ref. Role";

    /* Worksheet names for the taxonomy related sheets */
    public static final String SHEET_NAME_DTS = "DTS";
    public static final String SHEET_NAME_OVERVIEW = "Overview";
    public static final String SHEET_NAME_CONCEPTS = "Concepts";
    public static final String SHEET_NAME_PARTS = "Parts";
    public static final String SHEET_NAME_OEDECLS = "Other Element Decls";
    public static final String SHEET_NAME_OGDEFS = "Other Global Definitions";
    public static final String SHEET_NAME_LBSUMMARY = "Linkbase Summary";
    public static final String SHEET_NAME_ARCROLES = "ArcroleTypes";
    public static final String SHEET_NAME_ROLES = "RoleTypes";
    public static final String SHEET_NAME_DEFLINK = "Definition Link";
    public static final String SHEET_NAME_PRELINK = "Presentation Link";
    public static final String SHEET_NAME_CALLINK = "Calculation Link";
    public static final String SHEET_NAME_LABLINK = "Label Link";
    public static final String SHEET_NAME_REFLINK = "Reference Link";
    public static final String SHEET_NAME_GENLAB = "Generic Label";
    public static final String SHEET_NAME_SIMPLES = "SimpleTypes";
    public static final String SHEET_NAME_COMPLEXS = "ComplexTypes";

    /**
     * The two accepted cell type names. OverviewReportColumn's default constructor uses
     * CELL_TYPE_STRING for its content type, and its type fields are documented as holding one of
     * these two values.
     */
    public static final String CELL_TYPE_STRING = "String";
    public static final String CELL_TYPE_NUMBER = "Number";

    /* Column counts for generated worksheets */
    public static final int COLUMN_COUNT_OV_CONCEPTS = 8;
    public static final int COLUMN_COUNT_BASE_DTS = 6;
    public static final int COLUMN_COUNT_DTS = 8;
    public static final int COLUMN_COUNT_CONCEPTS = 16;
    public static final int COLUMN_COUNT_PARTS = 6;
    public static final int COLUMN_COUNT_OEDECLS = 13;
    public static final int COLUMN_COUNT_OGDECLS = 5;
    public static final int COLUMN_COUNT_LBSUMMARY = 3;
    public static final int COLUMN_COUNT_ARCROLES = 7;
    public static final int COLUMN_COUNT_ROLES = 6;
    public static final int COLUMN_COUNT_DEFLINK = 13;
    public static final int COLUMN_COUNT_PRELINK = 10;
    public static final int COLUMN_COUNT_CALLINK = 10;
    public static final int COLUMN_COUNT_BASE_LABLINK = 5;
    public static final int COLUMN_COUNT_BASE_REFLINK = 6;
    public static final int COLUMN_COUNT_BASE_GENLAB = 4;
    public static final int COLUMN_COUNT_SIMPLES = 4;
    public static final int COLUMN_COUNT_COMPLEXS = 4;

    
    /**
     * Keyword marking a header row that is skipped when a report is loaded.
     */
    public static final String HEAD_LOAD_SKIP = "skip";
    
    /*
     * Column indexes of the DTS worksheet.
     */

    /* Row number */
    public static final int IDX_DTS_NUMBER = 0;

    /* The type in the DTS report */
    public static final int IDX_DTS_TYPE = 1;

    /* Target namespace of the taxonomy */
    public static final int IDX_DTS_TARGET_NS = 2;

    /* Defined prefix for the target namespace of the taxonomy */
    public static final int IDX_DTS_PREFIX = 3;

    /* Schema location associated with the taxonomy */
    public static final int IDX_DTS_SYSTEMID = 4;

    /* Documents the entry is referenced from */
    public static final int IDX_DTS_REFERENCEDFROM = 5;

    /* Element form default */
    public static final int IDX_DTS_ELEMENTFORMDEFAULT = 6;

    /* Attribute form default */
    public static final int IDX_DTS_ATTRIBUTEFORMDEFAULT = 7;

    public static final String HEAD_DTS_NUMBER = "#";
    public static final String HEAD_DTS_TYPE = "Type";
    public static final String HEAD_DTS_TARGET_NS = "TargetNamespace";
    public static final String HEAD_DTS_PREFIX = "Prefix";
    public static final String HEAD_DTS_SYSTEMID = "System id";
    public static final String HEAD_DTS_ELEMENTFORMDEFAULT = "elementFormDefault";
    public static final String HEAD_DTS_ATTRIBUTEFORMDEFAULT = "attributeFormDefault";
    public static final String HEAD_DTS_REFERENCEDFROM = "referenced from";
    public static final String HEAD_DTS_DOCUMENTATION = "documentation";

    /**
     * The order here differs from the IDX_DTS indexes. HEAD_DTS_REFERENCEDFROM sits at array
     * position 7, while IDX_DTS_REFERENCEDFROM is 5. HEAD_DTS_DOCUMENTATION has no index constant.
     * An array position therefore cannot stand in for an IDX_DTS value.
     */
    public static final String[] HEADERKEYWORDS_DTS = {
        HEAD_DTS_NUMBER,
        HEAD_DTS_TYPE,
        HEAD_DTS_TARGET_NS,
        HEAD_DTS_PREFIX,
        HEAD_DTS_SYSTEMID,
        HEAD_DTS_ELEMENTFORMDEFAULT,
        HEAD_DTS_ATTRIBUTEFORMDEFAULT,
        HEAD_DTS_REFERENCEDFROM,
        HEAD_DTS_DOCUMENTATION
    };

    public static final String DTS_TYPE_SCHEMA = "XML Schema";
    public static final String DTS_TYPE_DEFLINK = "Definition Linkbase";
    public static final String DTS_TYPE_PRELINK = "Presentation Linkbase";
    public static final String DTS_TYPE_CALLINK = "Calculation Linkbase";
    public static final String DTS_TYPE_LABLINK = "Label Linkbase";
    public static final String DTS_TYPE_REFLINK = "Reference Linkbase";
    public static final String DTS_TYPE_CUSLINK = "Custom Linkbase";
    /**
     * Has the same text, "Generic Label", as SHEET_NAME_GENLAB.
     */
    public static final String DTS_TYPE_GENLAB = "Generic Label";
    
    // placeholder for a documentation without a language
    public static final String DTS_DOCUMENTATION_LANG_EMPTY = "(unspecified)";    
    
    /**
     * Zero-based positions of the Overview concept columns, running from id at 0 to ext. enum
     * headUsable at 12.
     */
    public static final int IDX_OV_ID = 0;
    public static final int IDX_OV_TYPE = 1;
    public static final int IDX_OV_ENUMERATION = 2;
    public static final int IDX_OV_SUBSTITUTIONGROUP = 3;
    public static final int IDX_OV_BALANCE = 4;
    public static final int IDX_OV_PERIODTYPE = 5;
    public static final int IDX_OV_ABSTRACT = 6;
    public static final int IDX_OV_NILLABLE = 7;
    public static final int IDX_OV_TYPED_DOMAINREF = 8;
    public static final int IDX_OV_CONTENT_MODEL = 9;
    public static final int IDX_OV_EXT_ENUM_DOMAIN = 10;
    public static final int IDX_OV_EXT_ENUM_LINKROLE = 11;
    public static final int IDX_OV_EXT_ENUM_HEADUSABLE = 12;

    /**
     * Same value as HEAD_DTS_NUMBER, and the first entry of every HEADERKEYWORDS array except
     * HEADERKEYWORDS_DTS.
     */
    public static final String HEAD_NUMBER = "#";
    public static final String HEAD_PREFIX = "prefix";
    public static final String HEAD_NAME = "name";
    public static final String HEAD_ID = "id";
    public static final String HEAD_TYPE = "type";
    public static final String HEAD_ENUMERATIONS = "enumerations";
    public static final String HEAD_SUBSTITUTIONGROUP = "substitutionGroup";
    public static final String HEAD_BALANCE = "balance";
    public static final String HEAD_PERIODTYPE = "periodType";
    public static final String HEAD_ABSTRACT = "abstract";
    public static final String HEAD_NILLABLE = "nillable";
    public static final String HEAD_TYPED_DOMAINREF = "typedDomainRef";
    public static final String HEAD_COMMENT = "comment";
    public static final String HEAD_EXT_ENUM_DOMAIN = "ext. enum domain";
    public static final String HEAD_EXT_ENUM_LINKROLE = "ext. enum linkrole";
    public static final String HEAD_EXT_ENUM_HEADUSABLE = "ext. enum headUsable";
    
    /**
     * Sixteen entries, equal to COLUMN_COUNT_CONCEPTS. The last entry is the literal "content
     * model", the same text as HEAD_CONTENT_MODEL declared further down.
     */
    public static final String[] HEADERKEYWORDS_CONCEPTS = {
        HEAD_NUMBER, HEAD_PREFIX, HEAD_NAME, HEAD_ID, HEAD_TYPE, HEAD_ENUMERATIONS,
        HEAD_SUBSTITUTIONGROUP, HEAD_BALANCE, HEAD_PERIODTYPE, HEAD_ABSTRACT,
        HEAD_NILLABLE, HEAD_TYPED_DOMAINREF, HEAD_EXT_ENUM_DOMAIN, HEAD_EXT_ENUM_LINKROLE,
        HEAD_EXT_ENUM_HEADUSABLE, "content model"
    };

    /**
     * Six entries, equal to COLUMN_COUNT_PARTS. They are the first six entries of
     * HEADERKEYWORDS_CONCEPTS, in the same order.
     */
    public static final String[] HEADERKEYWORDS_PARTS = {
        HEAD_NUMBER, HEAD_PREFIX, HEAD_NAME, HEAD_ID, HEAD_TYPE, HEAD_ENUMERATIONS
    };

    public static final int IDX_OEDECLS_NUMBER = 0;
    public static final int IDX_OEDECLS_PREFIX = 1;
    public static final int IDX_OEDECLS_NAME = 2;
    public static final int IDX_OEDECLS_ID = 3;
    public static final int IDX_OEDECLS_TYPE = 4;
    public static final int IDX_OEDECLS_ENUMERATIONS = 5;
    public static final int IDX_OEDECLS_SUBSTITUTIONGROUP = 6;
    public static final int IDX_OEDECLS_ABSTRACT = 7;
    public static final int IDX_OEDECLS_NILLABLE = 8;
    public static final int IDX_OEDECLS_BLOCK = 9;
    public static final int IDX_OEDECLS_FINAL = 10;
    public static final int IDX_OEDECLS_DEFAULT = 11;
    public static final int IDX_OEDECLS_FIXED = 12;
    public static final int IDX_OEDECLS_COMMENT = 13;

    public static final String HEAD_BLOCK = "block";
    public static final String HEAD_FINAL = "final";
    public static final String HEAD_DEFAULT = "default";
    public static final String HEAD_FIXED = "fixed";
    public static final String HEAD_FORM = "form";

    /**
     * Thirteen entries, equal to COLUMN_COUNT_OEDECLS. They follow the same order as
     * IDX_OEDECLS_NUMBER through IDX_OEDECLS_FIXED (indexes 0 to 12). IDX_OEDECLS_COMMENT, at 13,
     * has no keyword here.
     */
    public static final String[] HEADERKEYWORDS_OEDECLS = {
        HEAD_NUMBER, HEAD_PREFIX, HEAD_NAME, HEAD_ID, HEAD_TYPE, HEAD_ENUMERATIONS,
        HEAD_SUBSTITUTIONGROUP, HEAD_ABSTRACT, HEAD_NILLABLE, HEAD_BLOCK,
        HEAD_FINAL, HEAD_DEFAULT, HEAD_FIXED
    };

    public static final String OGD_ATTRIBUTE = "Attribute";
    public static final String OGD_GROUP = "Group";
    public static final String OGD_SIMPLETYPE = "Simple Type";
    /**
     * Starts with a space so it can follow another label directly, as in "Complex Content by
     * extension".
     */
    public static final String OGD_BYEXTENSION = " by extension";
    public static final String OGD_COMPLEXCONTENT = "Complex Content";
    public static final String OGD_SIMPLECONTENT = "Simple Content";

    public static final String HEAD_LINKBASETYPE = "linkbase type";
    public static final String HEAD_KEY = "key";
    public static final String HEAD_VALUE = "value";
    /**
     * LBSUMMARY_DEF, LBSUMMARY_LAB and LBSUMMARY_ROLE have the same text as HEAD_DEFINITION,
     * HEAD_LABEL and HEAD_ROLE ("definition", "label", "role").
     */
    public static final String LBSUMMARY_DEF = "definition";
    public static final String LBSUMMARY_PRE = "presentation";
    public static final String LBSUMMARY_CAL = "calculation";
    public static final String LBSUMMARY_LAB = "label";
    public static final String LBSUMMARY_REF = "reference";
    public static final String LBSUMMARY_ROLE = "role";
    public static final String LBSUMMARY_LANG = "language";
    public static final String LBSUMMARY_PART = "part";

    public static final String HEAD_ARCROLEURI = "arcroleURI";
    public static final String HEAD_CYCLESALLOWED = "cyclesAllowed";
    public static final String HEAD_USEDON = "usedOn";
    public static final String HEAD_DEFINITION = "definition";
    public static final String HEAD_DEFINEDSCHEMASYSID = "Defined Schema Systemid";

    /**
     * Seven entries, equal to COLUMN_COUNT_ARCROLES.
     */
    public static final String[] HEADERKEYWORDS_ARCROLES = {
        HEAD_NUMBER, HEAD_ID, HEAD_ARCROLEURI, HEAD_CYCLESALLOWED, HEAD_USEDON,
        HEAD_DEFINITION, HEAD_DEFINEDSCHEMASYSID
    };

    public static final String HEAD_ROLEURI = "roleURI";

    /**
     * Six entries, equal to COLUMN_COUNT_ROLES. It is the arcrole list with arcroleURI replaced by
     * roleURI and cyclesAllowed dropped.
     */
    public static final String[] HEADERKEYWORDS_ROLES = {
        HEAD_NUMBER, HEAD_ID, HEAD_ROLEURI, HEAD_USEDON, HEAD_DEFINITION,
        HEAD_DEFINEDSCHEMASYSID
    };

    public static final String HEAD_LINKROLE = "LinkRole";
    /**
     * Capitalised "Definition", which case-sensitive String.equals treats as different from
     * HEAD_DEFINITION, "definition".
     */
    public static final String HEAD_LINKROLE_DEFINITION = "Definition"; 
    public static final String HEAD_XLINKROLE = "extended link role";
    public static final String HEAD_LABEL = "label";
    public static final String HEAD_DEPTH = "depth";
    public static final String HEAD_ORDER = "order";
    public static final String HEAD_PRIORITY = "priority";
    public static final String HEAD_PARENT = "parent";
    public static final String HEAD_ARCROLE = "arcrole";
    public static final String HEAD_TARGETROLE = "targetRole";
    public static final String HEAD_USABLE = "usable";
    public static final String HEAD_CLOSED = "closed";
    public static final String HEAD_CONTEXTELEMENT = "contextElement";
    public static final String HEAD_SYSTEMID = "systemid";
    
    /**
     * Zero-based positions on the Definition Link sheet. The presentation set below uses the same
     * positions 0 to 7, prefix through arcrole, and differs from position 8 on (targetRole here,
     * preferredLabel there).
     */
    public static final int IDX_DEFINITION_PREFIX = 0;
    public static final int IDX_DEFINITION_NAME = 1;
    public static final int IDX_DEFINITION_LABEL = 2;
    public static final int IDX_DEFINITION_DEPTH = 3;
    public static final int IDX_DEFINITION_ORDER = 4;
    public static final int IDX_DEFINITION_PRIORITY = 5;
    public static final int IDX_DEFINITION_PARENT = 6;
    public static final int IDX_DEFINITION_ARCROLE = 7;
    public static final int IDX_DEFINITION_TARGETROLE = 8;
    public static final int IDX_DEFINITION_USABLE = 9;
    public static final int IDX_DEFINITION_CLOSED = 10;
    public static final int IDX_DEFINITION_CONTEXTELEM = 11;
    public static final int IDX_DEFINITION_SYSTEMID = 12;
    /**
     * Equals COLUMN_COUNT_DEFLINK, 13, so the comment column falls just past the counted columns 0
     * to 12. The presentation and calculation comment indexes and COLUMN_COUNT_OEDECLS with
     * IDX_OEDECLS_COMMENT follow the same pattern, each pair being equal.
     */
    public static final int IDX_DEFINITION_COMMENT = 13;

    public static final String HEAD_PREFERREDLABEL = "preferredLabel";
    
    public static final int IDX_PRESENTATION_PREFIX = 0;
    public static final int IDX_PRESENTATION_NAME = 1;
    public static final int IDX_PRESENTATION_LABEL = 2;
    public static final int IDX_PRESENTATION_DEPTH = 3;
    public static final int IDX_PRESENTATION_ORDER = 4;
    public static final int IDX_PRESENTATION_PRIORITY = 5;
    public static final int IDX_PRESENTATION_PARENT = 6;
    public static final int IDX_PRESENTATION_ARCROLE = 7;
    public static final int IDX_PRESENTATION_PREFERREDLABEL = 8;
    public static final int IDX_PRESENTATION_SYSTEMID = 9;
    public static final int IDX_PRESENTATION_COMMENT = 10;

    public static final String HEAD_WEIGHT = "weight";
    
    /**
     * Matches the definition and presentation positions only for 0 to 5. Weight is inserted at 6,
     * which moves parent to 7 and arcrole to 8, one place later than on those sheets. Systemid
     * ends at 9, as in the presentation set.
     */
    public static final int IDX_CALCULATION_PREFIX = 0;
    public static final int IDX_CALCULATION_NAME = 1;
    public static final int IDX_CALCULATION_LABEL = 2;
    public static final int IDX_CALCULATION_DEPTH = 3;
    public static final int IDX_CALCULATION_ORDER = 4;
    public static final int IDX_CALCULATION_PRIORITY = 5;
    public static final int IDX_CALCULATION_WEIGHT = 6;
    public static final int IDX_CALCULATION_PARENT = 7;
    public static final int IDX_CALCULATION_ARCROLE = 8;
    public static final int IDX_CALCULATION_SYSTEMID = 9;
    public static final int IDX_CALCULATION_COMMENT = 10;

    public static final String HEAD_BASE_SCHEMA = "base schema";
    public static final String HEAD_PROHIBIT = "prohibit";
    public static final String HEAD_VERBOSE_LABEL = "verbose";
    /**
     * Same text, "role", as LBSUMMARY_ROLE.
     */
    public static final String HEAD_ROLE = "role";
    public static final String HEAD_TARGETSYSID = "Target Systemid";

    public static final String HEAD_CONTENT_MODEL = "content model";
    
    /**
     * Four entries, equal to COLUMN_COUNT_SIMPLES.
     */
    public static final String[] HEADERKEYWORDS_SIMPLES = {
        HEAD_NUMBER, HEAD_PREFIX, HEAD_NAME, HEAD_CONTENT_MODEL
    };

    /**
     * Holds the same four texts in the same order as HEADERKEYWORDS_SIMPLES, but in a separate
     * array object. Its length matches COLUMN_COUNT_COMPLEXS.
     */
    public static final String[] HEADERKEYWORDS_COMPLEXS = {
        HEAD_NUMBER, HEAD_PREFIX, HEAD_NAME, HEAD_CONTENT_MODEL
    };
   
}

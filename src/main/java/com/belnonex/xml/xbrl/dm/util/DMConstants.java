/*
 * Gathers the string constants shared by the mapping code: namespace URIs, W_ words, field names
 * and type names. Some W_ words are element and attribute names that the processor's messages
 * refer to. As interface fields they are implicitly public, static and final, and an implementing
 * class can use them without qualification.
 */
package com.belnonex.xml.xbrl.dm.util;

/**
 * Mapping Processor に共通な定数を管理するインタフェースです
 */
public interface DMConstants {
    
    /**
     * Namespace URIs are compared as exact strings, so changing any character stops them from
     * matching.
     */
    public static final String FORMULA_NS_URI = "http://xbrl.org/2008/formula";
    public static final String MAPPING_NS_URI = "http://xml.belnonex.com/xbrl/mapping";

    /**
     * Formed by appending /codeLabel to MAPPING_NS_URI, so changing that URI changes this role as
     * well.
     */
    public static final String ROLE_CODE_LABEL = MAPPING_NS_URI + "/codeLabel";

    /**
     * skipElement and requiredElement name elements, and elementURI and elementName name
     * attributes they must carry, as the messages for codes 3002 and 3003 state.
     */
    public static final String W_SKIP_ELEMENT    = "skipElement";
    public static final String W_REQUIRED_ELEMENT= "requiredElement";
    public static final String W_SKIP_FORMULA = "skipFormula";
    public static final String W_ELEMENT_URI  = "elementURI";
    public static final String W_ELEMENT_NAME = "elementName";
    public static final String W_GROUPS        = "groups";
    public static final String W_CONTEXT_GROUP = "contextGroup";
    public static final String W_UNIT_GROUP    = "unitGroup";
    public static final String W_CONTEXT_REF   = "contextRef";
    public static final String W_UNIT_REF      = "unitRef";
    public static final String W_AND           = "and";
    public static final String W_OR            = "or";
    public static final String W_CONTEXT_CLS   = "contextCls";
    public static final String W_UNIT_CLS      = "unitCls";
    public static final String W_CONTEXT_ID    = "contextId";
    public static final String W_UNIT_ID       = "unitId";
    public static final String W_ID            = "id";
    public static final String W_NAME          = "name";
    public static final String W_TYPE          = "type";
    public static final String W_VALUE         = "value";
    public static final String W_RANGE         = "range";

    /**
     * The NAME_ values are spelled in upper camel case, unlike the lower camel case W_ words.
     */
    public static final String NAME_CONTEXT_ID = "ContextId";
    public static final String NAME_START_DATE = "StartDate";
    public static final String NAME_END_DATE   = "EndDate";
    public static final String NAME_INSTANT    = "Instant";
    public static final String NAME_FOREVER    = "Forever";
    public static final String NAME_PERIOD     = "Period";
    public static final String NAME_START_DATE_OR_INSTANT = "StartDateOrInstant";
    public static final String NAME_END_DATE_OR_INSTANT   = "EndDateOrInstant";
    public static final String NAME_IDENTIFIER = "Identifier";
    public static final String NAME_SCHEME     = "Scheme";
    public static final String NAME_SEGMENT    = "Segment";
    public static final String NAME_SCENARIO   = "Scenario";
    public static final String NAME_UNIT_ID    = "UnitId";
    public static final String NAME_MEASURE    = "Measure";

    /**
     * The type names are also upper camel case, except XML, which is all capitals.
     */
    public static final String TYPE_STRING           = "String";
    public static final String TYPE_REGEX            = "Regex";
    public static final String TYPE_ABSOLUTE         = "Absolute";
    public static final String TYPE_RELATIVE         = "Relative";
    public static final String TYPE_XML              = "XML";
}

/*
 * Holds the fixed display strings for covered aspects, period and unit forms, dimensions and many
 * filter kinds. Every member is a public static final String set from a literal, so each is a
 * compile-time constant that the Java compiler copies into any class using it. After changing a
 * value, recompile those classes as well, or they keep the old text. The class has no instance
 * state and declares no methods.
 */
package com.belnonex.xml.xbrl.te.apps.latest.tablelinkpreviewer;

public class Contents
{
    /**
     * The covered-aspect labels are plain lowercase phrases, for example "dimensional context id",
     * with no trailing separator.
     */
    public static final String COVERED_ASPECT_CONCEPT                       = "concept";
    public static final String COVERED_ASPECT_MEMBER                        = "member";
    public static final String COVERED_DIMENSIONAL_CONTEXT_ID               = "dimensional context id";
    public static final String COVERED_TUPLE_LOCATION                       = "tuple location";
    public static final String COVERED_DIMENSION                            = "dimension";
    public static final String COVERED_ASPECT_ENTITY_IDENTIFIER             = "entity identifier";
    /**
     * SCHEME and VALUE are bare words with no prefix or separator, unlike the period and unit
     * labels below.
     */
    public static final String SCHEME                                       = "scheme";
    public static final String VALUE                                        = "value";
    public static final String COVERED_ASPECT_PERIOD                        = "period";
    /**
     * INSTANT and DURATION end in a colon and a space, so text appended straight after them reads
     * as a labelled value: INSTANT + x gives "instant: x". FOREVER carries no separator.
     */
    public static final String INSTANT                                      = "instant: ";
    public static final String DURATION                                     = "duration: ";
    public static final String FOREVER                                      = "forever";
    /**
     * COVERED_ASPECT_UNIT also ends in ": ", so COVERED_ASPECT_UNIT + u gives "unit: u"; MULTIPLY
     * and the next constant are bare words.
     */
    public static final String COVERED_ASPECT_UNIT                          = "unit: ";
    public static final String MULTIPLY                                     = "multiply";
    public static final String DIVIDEBY                                     = "devideby";
    /**
     * Both dimension labels end in ": ", so a dimension name can be appended directly, as in
     * "typed dimension: " + d.
     */
    public static final String COVERED_ASPECT_EXPLICIT_DIMENTION            = "explicit dimension: ";
    public static final String COVERED_ASPECT_TYPED_DIMENTION               = "typed dimension: ";
    /**
     * BALANCE is a bare word, while every FILTER_ constant that follows has a value ending in the
     * word "filter".
     */
    public static final String BALANCE                                      = "balance";
    /**
     * Concept filters, one label for each concept property: balance, custom attribute, data type,
     * name, period type and substitution group.
     */
    public static final String FILTER_CONCEPT_BALANCE                       = "concept balance filter";
    public static final String FILTER_CONCEPT_CUSTOM_ATTRIBUTE              = "concept custom-attribute filter";
    public static final String FILTER_CONCEPT_DATA_TYPE                     = "concept data-type filter";
    public static final String FILTER_CONCEPT_NAME                          = "concept name filter";
    public static final String FILTER_CONCEPT_PERIOD_TYPE                   = "concept period-type filter";
    public static final String FILTER_CONCEPT_SUBSTITUTION_GROUP            = "concept substitution-group filter";
    /**
     * The aspect cover filter and the two boolean combinations, and and or, come before the
     * dimension-specific filters.
     */
    public static final String FILTER_ASPECT_COVER                          = "aspect cover filter";
    public static final String FILTER_AND                                   = "boolean and filter";     
    public static final String FILTER_OR                                    = "boolean or filter";      
    public static final String FILTER_CONCEPT_RELATION_FILTER               = "concept relation filter";
    public static final String FILTER_EXPLICIT_DIMENSION                    = "explicit dimension filter";
    public static final String FILTER_TYPED_DIMENSION                       = "typed dimension filter";
    /**
     * Entity filters come in pairs: a specific version and a regular-expression version, first for
     * the scheme and then for the identifier.
     */
    public static final String FILTER_ENTITY_IDENTIFIER                     = "entity identifier filter";
    public static final String FILTER_SPECIFIC_ENTITY_SCHEME                = "specific entity-scheme filter";
    public static final String FILTER_REGULAR_EXPRESSION_ENTITY_SCHEME      = "regular-expression entity-scheme filter";
    public static final String FILTER_SPECIFIC_ENTITY_IDENTIFIER            = "specific entity-identifier filter";
    public static final String FILTER_REGULAR_EXPRESS_ENTITY_IDENTIFIER     = "regular-expression entity-identifier filter";
    public static final String FILTER_GENERAL_FILTER                        = "general filter";
    /**
     * Matching filters, one for each aspect that can be compared: concept, location, unit, entity
     * identifier, period, dimension, and the complete and non-XDT variants for segment and
     * scenario.
     */
    public static final String FILTER_CONCEPT_MATCHING                      = "concept matching filter";
    public static final String FILTER_LOCATION_MATCHING                     = "location matching filter";
    public static final String FILTER_UNIT_MATCHING                         = "unit matching filter";
    public static final String FILTER_ENTITY_IDENTIFIER_MATCHING            = "entity-identifier matching filter";
    public static final String FILTER_PERIOD_MATCHING                       = "period matching filter";
    public static final String FILTER_DIMENSION_MATCHING                    = "dimension matching filter";
    public static final String FILTER_COMPLETE_SEGMENT_MATCHING             = "complete-segment matching filter";
    public static final String FILTER_NON_XDT_SEGMENT_MATCHING              = " non-xdt-segment matching filter";
    public static final String FILTER_COMPLETE_SCENARIO_MATCHING            = "complete-scenario matching filter";
    public static final String FILTER_NON_XDT_SCENARIO_MATCHING             = "non-xtd-scenario matching filter";
    /**
     * Period filters cover the general case, start, end, instant, forever and instant-duration.
     */
    public static final String FILTER_PERIOD                                = "period filter";
    public static final String FILTER_PERIOD_START                          = "period start filter";
    public static final String FILTER_PERIOD_END                            = "period end filter";
    public static final String FILTER_PERIOD_INSTANT                        = "period instant filter";
    public static final String FILTER_FOREVER                               = "forever filter";
    public static final String FILTER_INSTANT_DURATION                      = "instant-duration filter";
    /**
     * The relative filter is followed by the segment, scenario and tuple-position filters: parent,
     * ancestor, sibling and location.
     */
    public static final String FILTER_RELATIVE                              = "relative filter";
    public static final String FILTER_SEGMENT                               = "segment filter";
    public static final String FILTER_SCENARIO                              = "scenario filter";
    public static final String FILTER_PARENT                                = "parent filter";
    public static final String FILTER_ANCESTOR                              = "ancestor filter";
    public static final String FILTER_SIBLING                               = "sibling filter";
    public static final String FILTER_LOCATION                              = "location filter";
    /**
     * The unit filters come in single-measure and general forms, followed by the nil and precision
     * filters.
     */
    public static final String FILTER_SINGLE_MEASURE_UNIT                   = "single-measure unit filter";
    public static final String FILTER_GENERAL_UNIT                          = "general unit filter";
    public static final String FILTER_NIL                                   = "nil filter";
    public static final String FILTER_PRECISION                             = "precision filter";
    /**
     * These last three are not filter names: QNAME_EXPRESSION is camelCase with no spaces, and
     * none of them ends in "filter".
     */
    public static final String QNAME = "qname";
    public static final String QNAME_EXPRESSION = "qnameExpression";
    public static final String STRICT = "strict";
}

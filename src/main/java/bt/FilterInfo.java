/*
 * Defines the filter-type IDs, their name strings and the one method a filter must supply,
 * getFilterType. The IDs run consecutively from 0, so each ID equals its position in both arrays.
 * FilterAxisInfo relies on this: it matches axis names against FILTER_TYPE_STRINGS to pick an ID
 * from FILTER_TYPE_IDS, then uses that ID to index FILTER_TYPE_STRINGS again. As interface
 * members, all fields are implicitly public, static and final.
 */
package bt;

public interface FilterInfo {

    /**
     * -1 lies below every array index and stands for a name that matched no filter string, or for
     * a FilterAxisInfo without a FilterInfo.
     */
    static final int FILTER_TYPE_ID_NOT_SPECIFIED = -1;
    /**
     * The first real ID is 0, so it lines up with the first slot of each array.
     */
    static final int FILTER_TYPE_ID_ASPECT_COVER = 0;
    /**
     * Each following ID is the previous one plus one, up to FILTER_TYPE_ID_VALUE_PRECISION at 43.
     * Inserting a constant in the middle shifts every later ID, so both arrays must gain an entry
     * at the same position to stay aligned.
     */
    static final int FILTER_TYPE_ID_BOOLEAN = FILTER_TYPE_ID_ASPECT_COVER + 1;
    static final int FILTER_TYPE_ID_CONCEPT_BALANCE = FILTER_TYPE_ID_BOOLEAN + 1;
    static final int FILTER_TYPE_ID_CONCEPT_CUSTOM_ATTRIBUTE = FILTER_TYPE_ID_CONCEPT_BALANCE + 1;
    static final int FILTER_TYPE_ID_CONCEPT_DATA_TYPE = FILTER_TYPE_ID_CONCEPT_CUSTOM_ATTRIBUTE + 1;
    static final int FILTER_TYPE_ID_CONCEPT_NAME = FILTER_TYPE_ID_CONCEPT_DATA_TYPE + 1;
    static final int FILTER_TYPE_ID_CONCEPT_PERIOD_TYPE = FILTER_TYPE_ID_CONCEPT_NAME + 1;
    static final int FILTER_TYPE_ID_CONCEPT_RELATION = FILTER_TYPE_ID_CONCEPT_PERIOD_TYPE + 1;
    static final int FILTER_TYPE_ID_CONCEPT_SUBSTITUTION_GROUP = FILTER_TYPE_ID_CONCEPT_RELATION + 1;
    static final int FILTER_TYPE_ID_ENTITY_IDENTIFIER = FILTER_TYPE_ID_CONCEPT_SUBSTITUTION_GROUP + 1;
    static final int FILTER_TYPE_ID_ENTITY_REGEXP_IDENTIFIER = FILTER_TYPE_ID_ENTITY_IDENTIFIER + 1;
    static final int FILTER_TYPE_ID_ENTITY_REGEXP_SCHEME = FILTER_TYPE_ID_ENTITY_REGEXP_IDENTIFIER + 1;
    static final int FILTER_TYPE_ID_ENTITY_SPECIFIC_IDENTIFIER = FILTER_TYPE_ID_ENTITY_REGEXP_SCHEME + 1;
    static final int FILTER_TYPE_ID_ENTITY_SPECIFIC_SCHEME = FILTER_TYPE_ID_ENTITY_SPECIFIC_IDENTIFIER + 1;
    static final int FILTER_TYPE_ID_EXPLICIT_DIMENSION = FILTER_TYPE_ID_ENTITY_SPECIFIC_SCHEME + 1;
    static final int FILTER_TYPE_ID_GENERAL = FILTER_TYPE_ID_EXPLICIT_DIMENSION + 1;
    static final int FILTER_TYPE_ID_GENERAL_UNIT = FILTER_TYPE_ID_GENERAL + 1;
    static final int FILTER_TYPE_ID_MATCH_CONCEPT = FILTER_TYPE_ID_GENERAL_UNIT + 1;
    static final int FILTER_TYPE_ID_MATCH_DIMENSION = FILTER_TYPE_ID_MATCH_CONCEPT + 1;
    static final int FILTER_TYPE_ID_MATCH_ENTITY_IDENTIFIER = FILTER_TYPE_ID_MATCH_DIMENSION + 1;
    static final int FILTER_TYPE_ID_MATCH_LOCATION = FILTER_TYPE_ID_MATCH_ENTITY_IDENTIFIER + 1;
    static final int FILTER_TYPE_ID_MATCH_NON_XDT_SCENARIO = FILTER_TYPE_ID_MATCH_LOCATION + 1;
    static final int FILTER_TYPE_ID_MATCH_NON_XDT_SEGMENT = FILTER_TYPE_ID_MATCH_NON_XDT_SCENARIO + 1;
    static final int FILTER_TYPE_ID_MATCH_PERIOD = FILTER_TYPE_ID_MATCH_NON_XDT_SEGMENT + 1;
    static final int FILTER_TYPE_ID_MATCH_SCENARIO = FILTER_TYPE_ID_MATCH_PERIOD + 1;
    static final int FILTER_TYPE_ID_MATCH_SEGMENT = FILTER_TYPE_ID_MATCH_SCENARIO + 1;
    static final int FILTER_TYPE_ID_MATCH_UNIT = FILTER_TYPE_ID_MATCH_SEGMENT + 1;
    /**
     * PERIOD_END comes before PERIOD here and in both arrays; position, not alphabetical order,
     * ties an ID to its string.
     */
    static final int FILTER_TYPE_ID_PERIOD_END = FILTER_TYPE_ID_MATCH_UNIT + 1;
    static final int FILTER_TYPE_ID_PERIOD = FILTER_TYPE_ID_PERIOD_END + 1;
    static final int FILTER_TYPE_ID_PERIOD_FOREVER = FILTER_TYPE_ID_PERIOD + 1;
    static final int FILTER_TYPE_ID_PERIOD_INSTANT = FILTER_TYPE_ID_PERIOD_FOREVER + 1;
    static final int FILTER_TYPE_ID_PERIOD_INSTANT_DURATION = FILTER_TYPE_ID_PERIOD_INSTANT + 1;
    static final int FILTER_TYPE_ID_PERIOD_START = FILTER_TYPE_ID_PERIOD_INSTANT_DURATION + 1;
    static final int FILTER_TYPE_ID_RELATIVE = FILTER_TYPE_ID_PERIOD_START + 1;
    static final int FILTER_TYPE_ID_SCENARIO = FILTER_TYPE_ID_RELATIVE + 1;
    static final int FILTER_TYPE_ID_SEGMENT = FILTER_TYPE_ID_SCENARIO + 1;
    static final int FILTER_TYPE_ID_SINGLE_MEASURE_UNIT = FILTER_TYPE_ID_SEGMENT + 1;
    static final int FILTER_TYPE_ID_TUPLE_ANCESTOR = FILTER_TYPE_ID_SINGLE_MEASURE_UNIT + 1;
    static final int FILTER_TYPE_ID_TUPLE_LOCATION = FILTER_TYPE_ID_TUPLE_ANCESTOR + 1;
    static final int FILTER_TYPE_ID_TUPLE_PARENT = FILTER_TYPE_ID_TUPLE_LOCATION + 1;
    static final int FILTER_TYPE_ID_TUPLE_SIBLING = FILTER_TYPE_ID_TUPLE_PARENT + 1;
    static final int FILTER_TYPE_ID_TYPED_DIMENSION = FILTER_TYPE_ID_TUPLE_SIBLING + 1;
    static final int FILTER_TYPE_ID_VALUE_NIL = FILTER_TYPE_ID_TYPED_DIMENSION + 1;
    /**
     * The last ID, 43, is one less than the number of entries in each array.
     */
    static final int FILTER_TYPE_ID_VALUE_PRECISION = FILTER_TYPE_ID_VALUE_NIL + 1;

    /**
     * Entry i is the prefix that FilterAxisInfo.extractFilterType tests for ID i. Matching is a
     * case-sensitive startsWith against the text exactly as written here, so an axis name must
     * begin with the same spelling to be recognised. The first matching entry wins, and no entry
     * begins with another, so array order changes no current result.
     */
    static final String[] FILTER_TYPE_STRINGS = new String[] {
            "AspectCoverFilter",
            "BoolanFilter",
            "ConceptBalanceFilter",
            "ConceptCustomAttributeFilter",
            "ConceptDataTypeFilter",
            "ConceptNameFilter",
            "ConceptPeriodTypeFilter",
            "ConceptRelationFilter",
            "ConceptSubstitutionGroupFilter",
            "EntityIdentifierFilter",
            "EntityRegexpIdentifierFilter",
            "EntityRegexpSchemeFilter",
            "EntitySpecificIdentifierFilter",
            "EntitySpecificSchemeFilter",
            "ExplicitDimensionFilter",
            "GeneralFilter",
            "GenralUnitFilter",
            "MatchConceptFilter",
            "MatchDimensionFilter",
            "MatchEntityIdentifierFilter",
            "MatchLocationFilter",
            "MatchNonXDTScenarioFilter",
            "MatchNonXDTSegmentFilter",
            "MatchPeriodFilter",
            "MatchScenarioFilter",
            "MatchSegmentFilter",
            "MatchUnitFilter",
            "PeriodEndFiletr",
            "PeriodFilter",
            "PeriodForeverFilter",
            "PeriodInstantFilter",
            "PeriodInstantDurationFilter",
            "PeriodStartFilter",
            "RelativeFilter",
            "ScenarioFilter",
            "SegmentFilter",
            "SingleMeasureUnitFilter",
            "TupleAncestorFilter",
            "TupleLocationFilter",
            "TupleParentFilter",
            "TupleSiblingFilter",
            "TypedDimensionFilter",
            "ValueNilFilter",
            "ValuePrecisionFilter",
    };

    /**
     * Lists every ID in the same order as FILTER_TYPE_STRINGS, so FILTER_TYPE_IDS[i] is the ID for
     * string i, and because IDs equal positions each slot holds its own index. extractFilterType
     * loops over the strings' length and reads this array at the same index, so this array must be
     * at least as long.
     */
    static final int[] FILTER_TYPE_IDS = new int[] {
            FILTER_TYPE_ID_ASPECT_COVER,
            FILTER_TYPE_ID_BOOLEAN,
            FILTER_TYPE_ID_CONCEPT_BALANCE,
            FILTER_TYPE_ID_CONCEPT_CUSTOM_ATTRIBUTE,
            FILTER_TYPE_ID_CONCEPT_DATA_TYPE,
            FILTER_TYPE_ID_CONCEPT_NAME,
            FILTER_TYPE_ID_CONCEPT_PERIOD_TYPE,
            FILTER_TYPE_ID_CONCEPT_RELATION,
            FILTER_TYPE_ID_CONCEPT_SUBSTITUTION_GROUP,
            FILTER_TYPE_ID_ENTITY_IDENTIFIER,
            FILTER_TYPE_ID_ENTITY_REGEXP_IDENTIFIER,
            FILTER_TYPE_ID_ENTITY_REGEXP_SCHEME,
            FILTER_TYPE_ID_ENTITY_SPECIFIC_IDENTIFIER,
            FILTER_TYPE_ID_ENTITY_SPECIFIC_SCHEME,
            FILTER_TYPE_ID_EXPLICIT_DIMENSION,
            FILTER_TYPE_ID_GENERAL,
            FILTER_TYPE_ID_GENERAL_UNIT,
            FILTER_TYPE_ID_MATCH_CONCEPT,
            FILTER_TYPE_ID_MATCH_DIMENSION,
            FILTER_TYPE_ID_MATCH_ENTITY_IDENTIFIER,
            FILTER_TYPE_ID_MATCH_LOCATION,
            FILTER_TYPE_ID_MATCH_NON_XDT_SCENARIO,
            FILTER_TYPE_ID_MATCH_NON_XDT_SEGMENT,
            FILTER_TYPE_ID_MATCH_PERIOD,
            FILTER_TYPE_ID_MATCH_SCENARIO,
            FILTER_TYPE_ID_MATCH_SEGMENT,
            FILTER_TYPE_ID_MATCH_UNIT,
            FILTER_TYPE_ID_PERIOD_END,
            FILTER_TYPE_ID_PERIOD,
            FILTER_TYPE_ID_PERIOD_FOREVER,
            FILTER_TYPE_ID_PERIOD_INSTANT,
            FILTER_TYPE_ID_PERIOD_INSTANT_DURATION,
            FILTER_TYPE_ID_PERIOD_START,
            FILTER_TYPE_ID_RELATIVE,
            FILTER_TYPE_ID_SCENARIO,
            FILTER_TYPE_ID_SEGMENT,
            FILTER_TYPE_ID_SINGLE_MEASURE_UNIT,
            FILTER_TYPE_ID_TUPLE_ANCESTOR,
            FILTER_TYPE_ID_TUPLE_LOCATION,
            FILTER_TYPE_ID_TUPLE_PARENT,
            FILTER_TYPE_ID_TUPLE_SIBLING,
            FILTER_TYPE_ID_TYPED_DIMENSION,
            FILTER_TYPE_ID_VALUE_NIL,
            FILTER_TYPE_ID_VALUE_PRECISION,
    };

    /**
     * As the only abstract method it makes FilterInfo a functional interface.
     * FilterAxisInfo.getFilterType forwards to it when its filterInfo is set and returns -1
     * otherwise.
     */
    public int getFilterType();
}

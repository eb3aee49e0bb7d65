/*
 * Defines the string vocabulary that validation-configuration code compares against, plus two
 * lookup tables that the class builds once, while it is being initialized. Most members are final
 * String constants whose names mark them as element names, attribute names, attribute values,
 * option keys or property names, and they hold no state. PROCESS_MAP maps a check name such as
 * "HMRC" to a process key such as "processHMRC", and the private knownCodes set backs isKnownCode,
 * which reports whether a message-code string is listed. Java runs the field initializers and
 * static blocks in source order, so each table exists before the blocks that fill it, and both are
 * complete before any caller outside the class can read them.
 */
package com.belnonex.xml.xbrl.validation.util.property;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * All members are static, so no instance is needed: callers read a constant through the class name
 * or write ValidationConfigPropertiesConstants.isKnownCode(code). The final String fields set from
 * literals are compile-time constants, so Java copies their text into any class that uses them
 * when that class is compiled; a changed value reaches that class only after it is recompiled too.
 */
public class ValidationConfigPropertiesConstants {
	/**
	 * Maps each NAME_VALUE_* check name to the PROCESSKEY_* string for the same check, and the
	 * first static block below puts all twelve pairs. The map is a raw HashMap, so get returns
	 * Object and a caller must cast the result to String. Lookups are exact and case-sensitive:
	 * get("EFM") yields "processEFM", while get("efm") or get(null) yields null because neither
	 * key was put. The field is public and not final, so a lookup sees whatever the field and map
	 * hold at that moment.
	 */
	public static Map PROCESS_MAP = new HashMap();

	// Key-Element Name
	public static final String IMPORT_ELEMENT = "import";
	// Key-Element Name
	public static final String PROPERTIES_ELEMENT = "properties";
	// Key-Element Name
	public static final String PROPERTY_ELEMENT = "property";
	// Key-Element Name
	public static final String SECTION_ELEMENT = "section";
	// Key-Element Name
	public static final String ERROR_ELEMENT = "error";
	// Key-Element Name
	public static final String QUERYLIST_ELEMENT = "queryList";
	// Key-Element Name
	public static final String QUERYINFO_ELEMENT = "queryInfo";
	// Key-Element Name
	public static final String NAME_ELEMENT = "name";
	// Key-Element Name
	public static final String DESCRIPTION_ELEMENT = "description";
	// Key-Element Name
	public static final String QUERY_ELEMENT = "query";
	// Key-Element Name
	public static final String TYPE_ELEMENT = "type";
	// Key-Attribute Name
	public static final String PATH_ATTRIBUTE = "path";
	// Key-Attribute Name
	public static final String NAME_ATTRIBUTE = "name";
	// Key-Attribute Name
	public static final String VALUE_ATTRIBUTE = "value";
	// Key-Attribute Name
	public static final String CHECK_ATTRIBUTE = "check";
	// Key-Attribute Name
	public static final String CODE_ATTRIBUTE = "code";
	// Key-Attribute Name
	public static final String LANG_ATTRIBUTE = "lang";
	// Key-Attribute Name
	public static final String MESSAGE_ATTRIBUTE = "message";
	// Key-Element Name
	public static final String STRING_ARRAY_PROPERTY_ELEMENT = "arrayProperty";
	// Key-Element Name
	public static final String VALUE_ELEMENT = "value";
	// Key-Attribute Value
	public static final String STRING_BOOLEAN_TRUE = "true";
	// Key-Attribute Value
	public static final String STRING_BOOLEAN_FALSE = "false";
	// Key-Attribute Value
	public static final String TYPE_VALUE_EXIST = "exist";
	// Key-Attribute Value
	public static final String TYPE_VALUE_EMPTY = "empty";
	// Key-Attribute Value
	public static final String NAME_VALUE_INLINEXBRL = "InlineXBRL";
	// Key-Attribute Value
	public static final String NAME_VALUE_SPEC21 = "SPEC21";
	// Key-Attribute Value
	public static final String NAME_VALUE_DIMENSION = "Dimension";
	// Key-Attribute Value
	public static final String NAME_VALUE_EFM = "EFM";
	// Key-Attribute Value
	public static final String NAME_VALUE_FORMULA = "Formula";
	// Key-Attribute Value
	public static final String NAME_VALUE_FRIS = "FRIS";
	// Key-Attribute Value
	public static final String NAME_VALUE_FRTA = "FRTA";
	// Key-Attribute Value
	public static final String NAME_VALUE_HMRC = "HMRC";
	// Key-Attribute Value
	public static final String NAME_VALUE_HMRCJF = "HMRCJointFiling";
	// Key-Attribute Value
	public static final String NAME_VALUE_HMRCEI = "HMRCEntityIdentifier";
	// Key-Attribute Value
	public static final String NAME_VALUE_UKGUIDE = "UKGuide";
	// Key-Attribute Value
	public static final String NAME_VALUE_QUERY = "Query";
	// Method name to process validation
	public static final String PROCESSKEY_INLINEXBRL = "processInlineXBRL";
	// Method name to process validation
	public static final String PROCESSKEY_SPEC21 = "processSpec21";
	// Method name to process validation
	public static final String PROCESSKEY_DIMENSION = "processDimension";
	// Method name to process validation
	public static final String PROCESSKEY_EFM = "processEFM";
	// Method name to process validation
	public static final String PROCESSKEY_FORMULA = "processFormula";
	// Method name to process validation
	public static final String PROCESSKEY_FRIS = "processFRIS";
	// Method name to process validation
	public static final String PROCESSKEY_FRTA = "processFRTA";
	// Method name to process validation
	public static final String PROCESSKEY_HMRC = "processHMRC";
	// Method name to process validation
	public static final String PROCESSKEY_HMRCJF = "processHMRCJointFiling";
	// Method name to process validation
	public static final String PROCESSKEY_HMRCEI = "processHMRCEntityIdentifier";
	// Method name to process validation
	public static final String PROCESSKEY_UKGUIDE = "processUKGuide";
	// Method name to process validation
	public static final String PROCESSKEY_QUERY = "processQuery";
	// Key-Attribute Value
	public static final String OPTION_VALUE_ON = "on";
	// SPEC21 OPTION TYPE Value
	public static final String SPEC21_CALCOPTION = "CALCULATION_OPTION";
	// SPEC21 OPTION TYPE Value
	public static final String SPEC21_CALCOPTION_COMPUTATION_ERROR_ALLOWED = "COMPUTATION_ERROR_ALLOWED";
	// SPEC21 OPTION TYPE Value
	public static final String SPEC21_CALCOPTION_INCOMPLETE_CALCULATION_IGNORED = "INCOMPLETE_CALCULATION_IGNORED";
	// SPEC21 OPTION TYPE Value
	public static final String SPEC21_CALCOPTION_RECURSIVE = "RECURSIVE";
	/**
	 * An option-type key in the same family as the CALCULATION_OPTION keys above. The three
	 * constants below whose names begin with this constant's name hold value strings whose text
	 * also begins with "CONTRIBUTING_ITEM_TYPE_".
	 */
	public static final String SPEC21_CALCOPTION_CONTRIBUTING_ITEM_TYPE = "CONTRIBUTING_ITEM_TYPE";
	/**
	 * An option-type key. Unlike CONTRIBUTING_ITEM_TYPE, it has no value constants declared in
	 * this class.
	 */
	public static final String SPEC21_CALCOPTION_ROUNDING_MODE = "ROUNDING_MODE";
	// SPEC21 OPTION VALUE Value
	public static final String SPEC21_CALCOPTION_CONTRIBUTING_ITEM_TYPE_CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED = "CONTRIBUTING_ITEM_TYPE_CALCULATED_THEN_SPECIFIED";
	/**
	 * The constant name contains CONTRIBUTING_ITEM_TYPE twice, once for the option and once for
	 * the value, but the string contains it only once. At run time only the string matters, so
	 * renaming the constant has no effect there, while editing the string changes the value.
	 */
	public static final String SPEC21_CALCOPTION_CONTRIBUTING_ITEM_TYPE_CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY = "CONTRIBUTING_ITEM_TYPE_SPECIFIED_ONLY";
	/**
	 * This third value uses the same words as CALCULATED_THEN_SPECIFIED in the opposite order, so
	 * the two are easy to swap when editing; each string is a separate, exact value.
	 */
	public static final String SPEC21_CALCOPTION_CONTRIBUTING_ITEM_TYPE_CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED = "CONTRIBUTING_ITEM_TYPE_SPECIFIED_THEN_CALCULATED";
		
	// Property name
	public static final String HMRC_MAX_DOCUMENT_SIZE = "MAX_DOCUMENT_SIZE";
	// Property name
	public static final String FORMULA_CUSTOM_FUNCTIONS = "FORMULA_CUSTOM_FUNCTIONS";
	// Property name
	public static final String FORMULA_CUSTOM_FUNCTION_IMPL_CLASS = "FORMULA_CUSTOM_FUNCTION_IMPL_CLASS";
	// Property name
	public static final String FORMULA_CUSTOM_FUNCTION_NAMESPACE = "FORMULA_CUSTOM_FUNCTION_NAMESPACE";
	// Property name
	public static final String FORMULA_CUSTOM_FUNCTION_NAME = "FORMULA_CUSTOM_FUNCTION_NAME";
	// Property name
	public static final String FORMULA_CUSTOM_FUNCTION_NUM = "FORMULA_CUSTOM_FUNCTION_NUM";
	
		
	/**
	 * Unlike the upper-case property names above, these three keys are camelCase text, so
	 * "targetSections" and "TARGET_SECTIONS" are different strings to equals, to HashMap and to
	 * HashSet.
	 */
	public static final String KEY_TARGET_SECTIONS = "targetSections";
	/**
	 * Holds the text "errorMessages". Like its two neighbours, it appears in neither PROCESS_MAP
	 * nor knownCodes, so neither lookup table knows it.
	 */
	public static final String KEY_ERROR_MESSAGES = "errorMessages";
	public static final String KEY_QUERY_OPTIONS = "queryOptions";

	static {
		// Each put pairs one NAME_VALUE_* constant with the PROCESSKEY_* constant of the same
		// topic. All twelve keys differ, so no put replaces an earlier one, and a HashMap keeps no
		// insertion order, so reordering these lines changes nothing. A new check name needs both
		// constants and one more put here; without the put, PROCESS_MAP.get returns null for that
		// name.
		PROCESS_MAP.put(NAME_VALUE_INLINEXBRL, PROCESSKEY_INLINEXBRL);
		PROCESS_MAP.put(NAME_VALUE_SPEC21, PROCESSKEY_SPEC21);
		PROCESS_MAP.put(NAME_VALUE_DIMENSION, PROCESSKEY_DIMENSION);
		// For example, get("EFM") yields "processEFM". The key is the short upper-case text, and
		// the value adds the "process" prefix.
		PROCESS_MAP.put(NAME_VALUE_EFM, PROCESSKEY_EFM);
		// Mixed case matters here: get("Formula") yields "processFormula", but get("FORMULA")
		// yields null, because HashMap compares keys with String.equals.
		PROCESS_MAP.put(NAME_VALUE_FORMULA, PROCESSKEY_FORMULA);
		PROCESS_MAP.put(NAME_VALUE_FRIS, PROCESSKEY_FRIS);
		PROCESS_MAP.put(NAME_VALUE_FRTA, PROCESSKEY_FRTA);
		PROCESS_MAP.put(NAME_VALUE_HMRC, PROCESSKEY_HMRC);
		// A key's text can differ from its constant name. HMRCJF maps the text "HMRCJointFiling"
		// to "processHMRCJointFiling", so a lookup with "HMRCJF" returns null.
		PROCESS_MAP.put(NAME_VALUE_HMRCJF, PROCESSKEY_HMRCJF);
		// Likewise, the key here is "HMRCEntityIdentifier" and the value is
		// "processHMRCEntityIdentifier". Only the full text finds the entry.
		PROCESS_MAP.put(NAME_VALUE_HMRCEI, PROCESSKEY_HMRCEI);
		PROCESS_MAP.put(NAME_VALUE_UKGUIDE, PROCESSKEY_UKGUIDE);
		// The key "Query" differs in case from the "QUERY" entry in knownCodes. So
		// PROCESS_MAP.get("Query") yields "processQuery", isKnownCode("Query") is false and
		// isKnownCode("QUERY") is true; the two tables do not share or check each other's keys.
		PROCESS_MAP.put(NAME_VALUE_QUERY, PROCESSKEY_QUERY);
	}

	/**
	 * This field must be declared above the static blocks that fill it, because Java runs static
	 * initializers in source order: a block placed above this line cannot name the field by its
	 * simple name and would not compile, and the HashSet must exist before the first add. The set
	 * is private, and apart from the static blocks only isKnownCode reads it, so no method here
	 * changes it once initialization ends. A HashSet keeps one copy of each string, so a code
	 * added more than once counts once, and the set holds fewer strings than there are add calls.
	 */
	private static Set knownCodes = new HashSet();

	static {
		// Each code is stored as a whole String and matched exactly, so the ERROR_ prefix is part
		// of the code. isKnownCode("ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM") returns false even
		// though the entry below contains that text.
		knownCodes.add("ERROR_ALIAS_ITEM_NOT_EQUAL_TO_ESSENCE_ITEM");
		knownCodes.add("ERROR_ANCHOR_NOT_FOUND_IN_IMPORTING_TAXONOMY_SET");
		knownCodes.add("ERROR_ANCHOR_NOT_SPECIFIED_TO_RELATION_LINK");
		knownCodes.add("ERROR_ARCROLE_OF_ARC_NOT_SPECIFIED");
		knownCodes.add("ERROR_ARCROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA");
		knownCodes.add("ERROR_ARCROLE_URI_OF_ARCROLE_REF_NOT_SPECIFIED");
		knownCodes.add("ERROR_ARCROLE_URI_OF_ARCROLE_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_ARCROLEREF_DUPLICATES_FOUND");
		knownCodes.add("ERROR_ARCROLEREF_NOT_FOUND");
		knownCodes.add("ERROR_BASE_OF_CONTENT_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_BASE_OF_SIMPLE_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_BOTH_PRECISION_AND_DECIMALS_SPECIFIED");
		knownCodes.add("ERROR_CALCULATED_ITEM_NOT_EQUAL_TO_SPECIFIED_ITEM");
		knownCodes.add("ERROR_CONTEXT_NOT_FOUND");
		knownCodes.add("ERROR_CYCLES_ALLOWED_OF_ARCROLE_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_DATA_MODEL_CREATION_ERROR");
		knownCodes.add("ERROR_DATE_OF_PERIOD_NOT_SPECIFIED");
		knownCodes.add("ERROR_DERIVING_TYPES_BY_RESTRICTION_NOT_PERMITTED");
		knownCodes.add("ERROR_DERIVING_TYPES_FROM_SIMPLE_TYPE_NOT_PERMITTED");
		knownCodes.add("ERROR_DIFFERENT_NAMESPACE_NAMES_BY_IMPORT");
		knownCodes.add("ERROR_DIFFERENT_NAMESPACE_NAMES_BY_SCHEMA_LOCATION");
		knownCodes.add("ERROR_DOCUMENT_IS_NOT_INSTANCE");
		knownCodes.add("ERROR_DOCUMENT_IS_NOT_LINKBASE");
		knownCodes.add("ERROR_DOCUMENT_IS_NOT_XML_SCHEMA");
		knownCodes.add("ERROR_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK");
		knownCodes.add("ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA");
		knownCodes.add("ERROR_ELEMENT_DECL_NOT_SPECIFIED_TO_ELEMENT_REF");
		knownCodes.add("ERROR_ELEMENT_DECL_REFERRED_BY_ELEMENT_REF_NOT_FOUND");
		knownCodes.add("ERROR_ELEMENT_IS_NOT_USER_ELEMENT");
		knownCodes.add("ERROR_ELEMENT_NOT_DEFINED");
		knownCodes.add("ERROR_ENTITY_OF_CONTEXT_NOT_SPECIFIED");
		knownCodes.add("ERROR_ESSENCE_BALANCEE_AND_ALIAS_BALANCE_ARE_DIFFERENT");
		knownCodes.add("ERROR_ESSENCE_ITEM_TYPE_AND_ALIAS_ITEM_TYPE_ARE_DIFFERENT");
		knownCodes.add("ERROR_ESSENCE_PERIOD_TYPE_AND_ALIAS_PERIOD_TYPE_ARE_DIFFERENT");
		knownCodes.add("ERROR_EXPECTED_ARCROLE_NOT_DEFINED_IN_ARCROLE_TYPE");
		knownCodes.add("ERROR_EXPECTED_ROLE_NOT_DEFINED_IN_ROLE_TYPE");
		knownCodes.add("ERROR_EXTERNAL_DOCUMENT_POINTED_BY_FOOTNOTE_LINK");
		knownCodes.add("ERROR_FAILED_TO_IMPORT_XML_SCHEMA");
		knownCodes.add("ERROR_FAILED_TO_INCLUDE_XML_SCHEMA");
		knownCodes.add("ERROR_FAILED_TO_LOAD_LINKBASE");
		knownCodes.add("ERROR_FAILED_TO_PROCESS_XLINK");
		knownCodes.add("ERROR_FRACTION_MUST_NOT_HAVE_PRECISION_AND_DECIMALS");
		knownCodes.add("ERROR_FRAGMENT_ID_MUST_USE_SHORTHAND_POINTER_OR_ELEMENT_SCHEME");
		knownCodes.add("ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_FORM_ATTR");
		knownCodes.add("ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MAX_OCCURS_ATTR");
		knownCodes.add("ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_MIN_OCCURS_ATTR");
		knownCodes.add("ERROR_GLOBAL_ELEMENT_MUST_NOT_HAVE_REF_ATTR");
		knownCodes.add("ERROR_HREF_OF_LINKBASE_REF_NOT_SPECIFIED");
		knownCodes.add("ERROR_HREF_OF_SCHEMA_REF_NOT_SPECIFIED");
		knownCodes.add("ERROR_ID_OF_ARCROLE_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_ID_OF_CONTEXT_NOT_SPECIFIED");
		// The line before already adds this exact string. The second add returns false and leaves
		// the set unchanged, so the code stays known as long as either line remains.
		knownCodes.add("ERROR_ID_OF_CONTEXT_NOT_SPECIFIED");
		knownCodes.add("ERROR_ID_OF_LOCATOR_NOT_SPECIFIED");
		knownCodes.add("ERROR_ID_OF_ROLE_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_ID_OF_UNIT_NOT_SPECIFIED");
		knownCodes.add("ERROR_ID_OF_USER_ELEMENT_NOT_SPECIFIED");
		knownCodes.add("ERROR_IDENTIFIER_OF_ENTITY_NOT_SPECIFIED");
		knownCodes.add("ERROR_INVALID_ABSTRACT_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_ARC_ELEMENT_NAME");
		knownCodes.add("ERROR_INVALID_ARCROLE_REF_FORMAT");
		knownCodes.add("ERROR_INVALID_ATTRIBUTE");
		knownCodes.add("ERROR_INVALID_BALANCE");
		knownCodes.add("ERROR_INVALID_CHILD_ELEMENT");
		knownCodes.add("ERROR_INVALID_COMBINATION_OF_FACETS_IN_SIMPLE_CONTENT");
		knownCodes.add("ERROR_INVALID_COMBINATION_OF_FACETS_IN_SIMPLE_TYPE");
		knownCodes.add("ERROR_INVALID_CONTEXT_ELEMENT_NAME");
		knownCodes.add("ERROR_INVALID_CONTEXT_REF_ATTRIBUTE_NAME");
		knownCodes.add("ERROR_INVALID_DECIMALS_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_DOCUMENT_REFERRED_BY_LINK");
		knownCodes.add("ERROR_INVALID_FRACTION_ITEM_FORMAT");
		knownCodes.add("RROR_INVALID_FRACTION_ITEM_VALUE");
		knownCodes.add("ERROR_INVALID_LINKBASE_REF_FORMAT");
		knownCodes.add("ERROR_INVALID_LOCATOR_ELEMENT_NAME");
		knownCodes.add("ERROR_INVALID_LOCATOR_FORMAT");
		knownCodes.add("ERROR_INVALID_NIL_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_NILLABLE_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_NODE");
		knownCodes.add("ERROR_INVALID_ORDER_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_PERIOD_FOR_DURATION_ITEM");
		knownCodes.add("ERROR_INVALID_PERIOD_FOR_INSTANT_ITEM");
		knownCodes.add("ERROR_INVALID_PERIOD_FORMAT");
		knownCodes.add("ERROR_INVALID_PRECISION_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_PRIORITY_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_PROPERTY_VALUE");
		knownCodes.add("ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ARCROLE_REF");
		knownCodes.add("ERROR_INVALID_ROLE_ATTRIBUTE_VALUE_OF_ROLE_REF");
		knownCodes.add("ERROR_INVALID_ROLE_REF_FORMAT");
		knownCodes.add("ERROR_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_TUPLE_CONTENT");
		knownCodes.add("ERROR_INVALID_UNIT_FOR_MONETARY_ITEM");
		knownCodes.add("ERROR_INVALID_UNIT_FOR_PURE_ITEM");
		knownCodes.add("ERROR_INVALID_UNIT_FOR_SHARES_ITEM");
		knownCodes.add("ERROR_INVALID_UNIT_FORMAT");
		knownCodes.add("ERROR_INVALID_USE_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_INVALID_WEIGHT_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_ITEM_AND_TUPLE_MUST_NOT_BE_DEFINED_LOCALLY");
		knownCodes.add("ERROR_ITEM_REFERS_NO_CONTEXT");
		knownCodes.add("ERROR_LABEL_OF_LOCATOR_DUPLICATED");
		knownCodes.add("ERROR_LABEL_OF_LOCATOR_NOT_SPECIFIED");
		knownCodes.add("ERROR_LANGUAGE_OF_RESOURCE_NOT_SPECIFIED");
		knownCodes.add("ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RELATION_LINK");
		knownCodes.add("ERROR_LINK_INFORMATION_NOT_SPECIFIED_TO_RESOURCE_LINK");
		knownCodes.add("ERROR_LINK_TYPE_MISMATCH");
		knownCodes.add("ERROR_LINKS_ARE_WRITTEN_IN_UNKNOWN_DOCUMENT");
		knownCodes.add("ERROR_LOCAL_NAME_OF_PART_NOT_SPECIFIED");
		knownCodes.add("ERROR_LOCAL_NAME_OF_TITLE_NOT_SPECIFIED");
		knownCodes.add("ERROR_LOCAL_NAME_OF_USEDON_NOT_SPECIFIED");
		knownCodes.add("ERROR_LOOP_OF_XML_SCHEMAS_DETECTED");
		knownCodes.add("ERROR_MAX_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER");
		knownCodes.add("ERROR_MAX_OCCURS_MUST_BE_ONE_IN_ALL");
		knownCodes.add("ERROR_MEASURE_OF_UNIT_NOT_SPECIFIED");
		knownCodes.add("ERROR_MIN_OCCURS_MUST_BE_NON_NEGATIVE_INTEGER");
		knownCodes.add("ERROR_MIN_OCCURS_MUST_BE_ZERO_OR_ONE_IN_ALL");
		knownCodes.add("ERROR_MIN_OCCURS_MUST_NOT_BE_LARGER_THAN_MAX_OCCURS");
		knownCodes.add("ERROR_NAME_AND_REF_OF_ATTR_DECL_NOT_SPECIFIED");
		knownCodes.add("ERROR_NAME_OF_DERIVED_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_NAME_OF_ELEMENT_DECL_NOT_SPECIFIED");
		knownCodes.add("ERROR_NAMESPACE_OF_IMPORT_NOT_SPECIFIED");
		knownCodes.add("ERROR_NEITHER_PRECISION_NOR_DECIMALS_SPECIFIED");
		knownCodes.add("ERROR_NO_NAMESPACE_DECL");
		knownCodes.add("ERROR_NO_PREFIX_REGISTERED_FOR_NAMESPACE");
		knownCodes.add("ERROR_NO_SCHEMA_REF_IN_INSTANCE");
		knownCodes.add("ERROR_NO_SCHEMA_REFERENCE_IN_INSTANCE");
		knownCodes.add("ERROR_NO_SYSTEM_ID_OF_INSTANCE");
		knownCodes.add("ERROR_NO_SYSTEM_ID_OF_LINKBASE");
		knownCodes.add("ERROR_NO_SYSTEM_ID_OF_SOURCE");
		knownCodes.add("ERROR_NO_SYSTEM_ID_OF_XML_SCHEMA");
		knownCodes.add("ERROR_NO_TARGET_NAMESPACE_OF_XML_SCHEMA");
		knownCodes.add("ERROR_NO_VALID_XML_SCHEMA");
		knownCodes.add("ERROR_NON_ITEM_POINTED_BY_DEFINITION_LINK");
		knownCodes.add("ERROR_NON_ITEM_TUPLE_POINTED_BY_DEFINITION_LINK");
		knownCodes.add("ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_PRECISION_AND_DECIMALS");
		knownCodes.add("ERROR_NON_NUMERIC_ITEM_MUST_NOT_HAVE_UNIT_REF");
		knownCodes.add("ERROR_NON_NUMERIC_ITEM_POINTED_BY_CALCULATION_LINK");
		knownCodes.add("ERROR_NON_TUPLE_POINTED_BY_DEFINITION_LINK");
		knownCodes.add("ERROR_NON_USER_ELEMENT_POINTED_BY_LOCATOR");
		knownCodes.add("ERROR_NON_XBRL_ELEMENT_POINTED_BY_LOCATOR");
		knownCodes.add("ERROR_NON_XBRL_ELEMENT_POINTED_BY_PRESENTATION_LINK");
		knownCodes.add("ERROR_NUMERIC_ITEM_REFERS_NO_UNIT");
		knownCodes.add("ERROR_OVERRIDING_MUST_BE_PROHIBITING_IN_RESOURCE_LINK");
		knownCodes.add("ERROR_PAIR_OF_LABEL_OF_SRC_AND_DEST_LOCATOR_DUPLICATED");
		knownCodes.add("ERROR_PARSER_MUST_BE_NAMESPACE_AWARE");
		knownCodes.add("ERROR_PERIOD_OF_CONTEXT_NOT_SPECIFIED");
		knownCodes.add("ERROR_PERIOD_TYPE_OF_ELEMENT_DECL_NOT_SPECIFIED");
		knownCodes.add("ERROR_PREFERRED_LABEL_NOT_FOUND");
		knownCodes.add("ERROR_REDEFINE_NOT_PERMITTED");
		knownCodes.add("ERROR_REQUIRED_ITEM_OR_TUPLE_NOT_FOUND");
		knownCodes.add("ERROR_ROLE_ATTRIBUTE_VALUE_NOT_DEFINED");
		knownCodes.add("ERROR_ROLE_ATTRIBUTE_VALUE_NOT_USABLE");
		knownCodes.add("ERROR_ROLE_OF_XLINK_DECL_NOT_SPECIFIED");
		knownCodes.add("ERROR_ROLE_TYPE_NOT_DEFINED_IN_XML_SCHEMA");
		knownCodes.add("ERROR_ROLE_URI_OF_ROLE_REF_NOT_SPECIFIED");
		knownCodes.add("ERROR_ROLE_URI_OF_ROLE_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_ROLEREF_DUPLICATES_FOUND");
		knownCodes.add("ERROR_ROLEREF_NOT_FOUND");
		knownCodes.add("ERROR_SAME_LOCATOR_IS_USED_TO_POINT_DIFFERENT_RESOURCES");
		knownCodes.add("ERROR_SAME_TAXONOMY_SET_SPECIFIED");
		knownCodes.add("ERROR_SAVING_FAILED");
		knownCodes.add("ERROR_SCENARIO_MUST_NOT_BE_EMPTY");
		knownCodes.add("ERROR_SCHEMA_VALIDATION_ERROR");
		knownCodes.add("ERROR_SCHEME_OF_IDENTIFIER_NOT_SPECIFIED");
		knownCodes.add("ERROR_SEGMENT_MUST_NOT_BE_EMPTY");
		knownCodes.add("ERROR_SERIALIZED_DATA_IS_NOT_TAXONOMY_SET");
		knownCodes.add("ERROR_SRC_AND_DEST_LOCATOR_HAVE_SAME_LABEL");
		knownCodes.add("ERROR_TUPLE_MUST_NOT_HAVE_CONTEXT_REF");
		knownCodes.add("ERROR_TUPLE_MUST_NOT_HAVE_UNIT_REF");
		knownCodes.add("ERROR_UNEXPECTED_RESOURCE_POINTED_BY_LOCATOR");
		knownCodes.add("ERROR_UNIT_NOT_FOUND");
		knownCodes.add("ERROR_UNKNOWN_ARCROLE_ATTRIBUTE_VALUE");
		knownCodes.add("ERROR_UNKNOWN_PROPERTY_NAME");
		knownCodes.add("ERROR_USED_ON_OF_ARCROLE_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_USED_ON_OF_ROLE_TYPE_NOT_SPECIFIED");
		knownCodes.add("ERROR_USER_ELEMENT_MUST_NOT_HAVE_XBRL_ATTRIBUTE");
		knownCodes.add("ERROR_USER_ELEMENT_MUST_NOT_HAVE_XSI_TYPE");
		knownCodes.add("ERROR_VALUE_OF_FACET_NOT_SPECIFIED");
		knownCodes.add("ERROR_VALUE_OF_IDENTIFIER_NOT_SPECIFIED");
		knownCodes.add("ERROR_VALUE_OF_ITEM_NOT_SPECIFIED");
		knownCodes.add("ERROR_VALUE_OF_MEASURE_NOT_SPECIFIED");
		knownCodes.add("ERROR_VALUE_OF_PART_NOT_SPECIFIED");
		knownCodes.add("ERROR_WEIGHT_OF_CALCULATION_ARC_NOT_SPECIFIED");
		knownCodes.add("ERROR_XBRL_INSTANCE_SCHEMA_NOT_IMPORTED");
		knownCodes.add("ERROR_XLINK_DECL_MUST_BE_CONTAINED_IN_LINKBASE_ELEMENT");
		knownCodes.add("ERROR_XML_SCHEMA_COMPILATION_FAILED");
		knownCodes.add("ERROR_XML_SCHEMA_NOT_IMPORTED");
		// Codes need not start with ERROR_. This one has no prefix, and the set treats it like any
		// other string.
		knownCodes.add("INTERNAL_ERROR");
		// Progress codes, warnings and errors all share one set, so isKnownCode reports membership
		// only. It cannot tell a MESSAGE_ code from an ERROR_ code, so any code that needs the
		// kind must read it from the code text.
		knownCodes.add("MESSAGE_ABSTRACT_ELEMENT_IN_TUPLE_WAS_PROHIBITED");
		knownCodes.add("MESSAGE_ANALYZING_LINKS");
		knownCodes.add("MESSAGE_CREATING_TAXONOMY_SET");
		knownCodes.add("MESSAGE_DESERIALIZING_TAXONOMY_SET");
		knownCodes.add("MESSAGE_IMPORTING_TAXONOMY_SET");
		knownCodes.add("MESSAGE_LOADING_INSTANCE");
		knownCodes.add("MESSAGE_LOADING_LINKBASE");
		knownCodes.add("MESSAGE_LOADING_XML_SCHEMA");
		knownCodes.add("MESSAGE_PROCESSING_INSTANCE");
		knownCodes.add("MESSAGE_PROCESSING_LINKS");
		knownCodes.add("MESSAGE_PROCESSING_XML_SCHEMA");
		knownCodes.add("MESSAGE_SAVING_INSTANCE");
		knownCodes.add("MESSAGE_SAVING_LINKBASE");
		knownCodes.add("MESSAGE_SAVING_XML_SCHEMA");
		knownCodes.add("MESSAGE_SERIALIZING_TAXONOMY_SET");
		knownCodes.add("MESSAGE_SKIPPING_XML_SCHEMA");
		// USER_DEFINED is listed by this exact text. A custom code under any other text returns
		// false from isKnownCode unless it is added to one of these blocks.
		knownCodes.add("USER_DEFINED");
		// WARNING_ codes start here. Some share a stem with an ERROR_ entry, such as
		// DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK, and each prefixed form is a
		// separate member, so listing one form does not make the other known.
		knownCodes.add("WARNING_ABSTRACT_ELEMENT_SHOULD_BE_IN_SUB_GROUP_ITEM");
		knownCodes.add("WARNING_ANY_ELEMENT_NOT_SUPPORTED");
		knownCodes.add("WARNING_DERIVING_TYPES_BY_RESTRICTION_NOT_SUPPORTED");
		knownCodes.add("WARNING_DERIVING_TYPES_FROM_SIMPLE_TYPE_NOT_SUPPORTED");
		knownCodes.add("WARNING_DOCUMENTATION_OF_CONCEPT_MUST_BE_CONTAINED_IN_LABEL_LINK");
		knownCodes.add("WARNING_FAILED_TO_PROCESS_XLINK");
		knownCodes.add("WARNING_GROUP_ELEMENT_NOT_SUPPORTED");
		knownCodes.add("WARNING_ID_ATTRIBUTE_VALUE_OF_ARCROLE_TYPE_MODIFIED");
		knownCodes.add("WARNING_ID_ATTRIBUTE_VALUE_OF_ELEMENT_DECL_MODIFIED");
		knownCodes.add("WARNING_ID_ATTRIBUTE_VALUE_OF_ROLE_TYPE_MODIFIED");
		knownCodes.add("WARNING_INVALID_SCHEMA_LOCATION_ATTRIBUTE_VALUE");
		knownCodes.add("WARNING_INVALID_XBRL_VERSION");
		knownCodes.add("WARNING_ITEM_AND_TUPLE_SHOULD_HAVE_ID_ATTR_DECL");
		knownCodes.add("WARNING_ITEMS_OR_TUPLES_ARE_DUPLICATES");
		knownCodes.add("WARNING_LINKBASE_NOT_IMPORTED");
		knownCodes.add("WARNING_LOCAL_ELEMENT_DECL_NOT_SUPPORTED");
		knownCodes.add("WARNING_LOCATOR_DUPLICATED");
		knownCodes.add("WARNING_PREFIX_ADDED");
		knownCodes.add("WARNING_PREFIX_OF_ATTRIBUTE_VALUE_CHANGED");
		knownCodes.add("WARNING_PREFIX_OF_ELEMENT_VALUE_CHANGED");
		knownCodes.add("WARNING_SAME_LINKBASE_REFERRED");
		knownCodes.add("WARNING_SAME_NAMESPACE_BUT_DIFFERENT_SYSTEM_IDS");
		knownCodes.add("WARNING_SAME_TARGET_NAMESPACE_USED_IN_DIFFERENT_XML_SCHEMAS");
		knownCodes.add("WARNING_SAME_XML_SCHEMA_SPECIFIED");
		knownCodes.add("WARNING_SCHEMA_LOCATION_ENTRY_ADDED");
		knownCodes.add("WARNING_SCHEMA_LOCATION_ENTRY_MODIFIED");
		knownCodes.add("WARNING_SIMPLE_TYPE_IN_RESTRICTION_NOT_SUPPORTED");
		knownCodes.add("WARNING_TAXONOMY_SCHEMA_SHOULD_SPECIFY_TARGET_NAMESPACE");
		knownCodes.add("WARNING_TUPLE_SHOULD_NOT_SPECIFY_LOCAL_ATTRIBUTES");
		knownCodes.add("WARNING_UNEXPECTED_XML_SCHEMA_ELEMENT");
		knownCodes.add("WARNING_XML_SCHEMA_NOT_IMPORTED");
		// The entries from here start the alphabet again. The set ignores order, so a new code can
		// go into any block and is found the same way.
		knownCodes.add("ERROR_ABSTRACT_ELEMENT_CAN_NOT_BE_INSTANTIATED");
		knownCodes.add("ERROR_ANCHOR_ALREADY_REGISTERED_TO_ANOTHER_LINK");
		knownCodes.add("ERROR_ANCHOR_NOT_REGISTERED_TO_LINK");
		knownCodes.add("ERROR_ARC_OR_LOCATOR_TYPES_ARE_NOT_IDENTICAL");
		knownCodes.add("ERROR_ARCROLE_REFERED_BY_DATA_MODEL_OBJECT");
		knownCodes.add("ERROR_ATTRIBUTE_NOT_DEFINED_AS_GLOBAL");
		knownCodes.add("ERROR_CAN_NOT_CALCULATE_WITHOUT_PARENT");
		knownCodes.add("ERROR_COMMON_FACTOR_OF_FRACTION_SPECIFIED");
		knownCodes.add("ERROR_CONTENT_OF_SEGMENT_OR_SCENARIO_MUST_NOT_BE_EMPTY");
		knownCodes.add("ERROR_CONTENT_OF_SEGMENT_OR_SCENARIO_MUST_NOT_BE_MIXED");
		knownCodes.add("ERROR_CONTEXT_NOT_REGISTERED_TO_INSTANCE");
		knownCodes.add("ERROR_CONTEXT_REFERED_BY_ITEMS");
		knownCodes.add("ERROR_DIRECTED_LOOP_OF_ARCS_DETECTED");
		knownCodes.add("ERROR_ELEMENT_DECL_ALREADY_REGISTERED_TO_ANOTHER_XML_SCHEMA");
		knownCodes.add("ERROR_ELEMENT_DECL_NOT_DEFINED");
		knownCodes.add("ERROR_ELEMENT_DECL_NOT_DEFINED_AS_ITEM");
		knownCodes.add("ERROR_ELEMENT_DECL_NOT_DEFINED_AS_PART");
		knownCodes.add("ERROR_ELEMENT_DECL_NOT_DEFINED_AS_TUPLE");
		// ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA is also added earlier in this block. The
		// repeated add changes nothing, and removing only one of the two lines still leaves the
		// code known.
		knownCodes.add("ERROR_ELEMENT_DECL_NOT_REGISTERED_TO_XML_SCHEMA");
		knownCodes.add("ERROR_ELEMENT_DECL_REFERED_BY_LINKS");
		knownCodes.add("ERROR_ELEMENT_OTHER_THAN_NUMERIC_ITEM_CONNECTED_BY_CALCULATION_LINK");
		knownCodes.add("ERROR_FACET_COOCCURRENCE_ERROR");
		knownCodes.add("ERROR_FACET_TYPE_AFFINITY_WRT_BASE_TYPE");
		knownCodes.add("ERROR_FACET_VALUE_INVALID_WRT_BASE_TYPE");
		knownCodes.add("ERROR_FACET_VALUE_NOT_SPECIFIED");
		knownCodes.add("ERROR_FACET_VALUE_RELATIVELY_EQUAL_OR_LARGE");
		knownCodes.add("ERROR_FACET_VALUE_RELATIVELY_LARGE");
		knownCodes.add("ERROR_INSTANCE_ELEMENT_ALREADY_REGISTERED_TO_ANOTHER_ELEMENT");
		knownCodes.add("ERROR_INSTANCE_ELEMENT_REFERED_BY_LINKS");
		knownCodes.add("ERROR_INVALID_ANCHOR");
		// ERROR_INVALID_BALANCE also appears earlier in this block. As with every repeat, the set
		// holds the text once, and membership ends only when every add of it is removed.
		knownCodes.add("ERROR_INVALID_BALANCE");
		knownCodes.add("ERROR_INVALID_ELEMENT");
		knownCodes.add("ERROR_INVALID_ELEMENT_DECL");
		knownCodes.add("ERROR_INVALID_INSTANCE_ELEMENT");
		knownCodes.add("ERROR_INVALID_LINK_INFORMATION");
		knownCodes.add("ERROR_INVALID_PARTICLE");
		knownCodes.add("ERROR_INVALID_RELATION_LINK");
		knownCodes.add("ERROR_INVALID_RESOURCE");
		knownCodes.add("ERROR_INVALID_SCHEMA_LOCATION_FORMAT");
		knownCodes.add("ERROR_INVALID_STRING");
		knownCodes.add("ERROR_LINK_INFORMATION_ALREADY_REGISTERED_TO_ANOTHER_LINK");
		knownCodes.add("ERROR_LINK_INFORMATION_MIXED");
		knownCodes.add("ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_LINK");
		knownCodes.add("ERROR_LINK_INFORMATION_NOT_REGISTERED_TO_XLINK_DECL");
		knownCodes.add("ERROR_LINK_INFORMATION_REFERED_BY_LINKS");
		knownCodes.add("ERROR_LOOP_OF_XML_SCHEMAS_DETECTED");
		knownCodes.add("ERROR_MULTIPLE_FACETS_OF_SAME_KIND");
		knownCodes.add("ERROR_NO_PARENT_CHILD_RELATION_EXISTS_BETWEEN_LINKS");
		knownCodes.add("ERROR_NO_RELATION_EXISTS_BETWEEN_ANCHOR_AND_RESOURCE");
		knownCodes.add("ERROR_OWNER_TAXONOMY_SETS_ARE_NOT_IDENTICAL");
		knownCodes.add("ERROR_OWNER_XBRL_DOCUMENTS_ARE_NOT_IDENTICAL");
		knownCodes.add("ERROR_OWNER_XLINK_DECLS_ARE_NOT_IDENTICAL");
		knownCodes.add("ERROR_OWNER_XML_SCHEMAS_ARE_NOT_IDENTICAL");
		knownCodes.add("ERROR_PATTERN_FACET_INVALID_REGEXP_VALUE");
		knownCodes.add("ERROR_REFERENCE_INFORMATION_NOT_FOUND");
		knownCodes.add("ERROR_ROLE_AFFINITY");
		knownCodes.add("ERROR_ROLE_REFERED_BY_DATA_MODEL_OBJECT");
		knownCodes.add("ERROR_SAME_ARCROLE_TYPE_ALREADY_DEFINED");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_ARCROLE_TYPE");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_ATTR_DECL");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_CONTEXT");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_ELEMENT_DECL");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_LOCATOR");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_ROLE_TYPE");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_UNIT");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_USER_ELEMENT");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_XBRL_DOCUMENT");
		knownCodes.add("ERROR_SAME_ID_ALREADY_USED_BY_XLINK_DECL");
		knownCodes.add("ERROR_SAME_LOCATOR_SPECIFIED");
		knownCodes.add("ERROR_SAME_NAME_ALREADY_USED_BY_ATTR_DECL");
		knownCodes.add("ERROR_SAME_NAME_ALREADY_USED_BY_CONTENT_TYPE");
		knownCodes.add("ERROR_SAME_NAME_ALREADY_USED_BY_ELEMENT_DECL");
		knownCodes.add("ERROR_SAME_NAME_ALREADY_USED_BY_SIMPLE_TYPE");
		knownCodes.add("ERROR_SAME_ROLE_TYPE_ALREADY_DEFINED");
		knownCodes.add("ERROR_SAME_TARGET_NAMESPACE_ALREADY_USED_BY_XML_SCHEMA");
		knownCodes.add("ERROR_SAME_USED_ON_ALREADY_DEFINED");
		// ERROR_SCHEMA_VALIDATION_ERROR is added earlier as well. The set is unaffected, and a
		// count of add calls overstates the set's size by one for each repeat like this.
		knownCodes.add("ERROR_SCHEMA_VALIDATION_ERROR");
		knownCodes.add("ERROR_SELF_LOOP_OF_ARCS_DETECTED");
		knownCodes.add("ERROR_SPECIFIED_VALUE_IS_NOT_NUMERIC");
		knownCodes.add("ERROR_START_DATE_IS_LATER_THAN_END_DATE");
		knownCodes.add("ERROR_TARGET_NAMESPACE_MUST_BE_SAME_AS_THAT_OF_INCLUDING_XML_SCHEMA");
		knownCodes.add("ERROR_TYPE_AFFINITY_ERROR");
		knownCodes.add("ERROR_TYPE_NOT_DEFINED");
		knownCodes.add("ERROR_UNDIRECTED_LOOP_OF_ARCS_DETECTED");
		knownCodes.add("ERROR_UNIT_NOT_REGISTERED_TO_INSTANCE");
		knownCodes.add("ERROR_UNIT_REFERED_BY_ITEMS");
		knownCodes.add("ERROR_USER_ELEMENT_NOT_REGISTERED_TO_INSTANCE");
		knownCodes.add("ERROR_XLINK_DECL_NOT_REGISTERED_TO_XBRL_DOCUMENT");
		knownCodes.add("ERROR_XLINK_DECL_REFERED_BY_LINKS");
		// Entries whose names end in _NAMESPACE_URI or _PREFIX are stored as plain codes too.
		// isKnownCode compares them as text and gives them no special handling.
		knownCodes.add("FJ_ERROR_NAMESPACE_URI");
		knownCodes.add("FJ_ERROR_PREFIX");
		knownCodes.add("FJE_CONSECUTIVE_RELATIONSHIP_NOT_FOUND_WARNING");
		knownCodes.add("FJE_DIFFERENT_TAXONOMY_SETS_REFERRED");
		knownCodes.add("FJE_EXCEPTION_IN_ERROR_HANDLER");
		knownCodes.add("FJE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR");
		knownCodes.add("FJE_INTERNAL_ERROR");
		knownCodes.add("FJE_ROLE_REF_ELEMENT_FOR_TARGET_ROLE_ADDED_WARNING");
		knownCodes.add("INSTANCE_ERROR_NAMESPACE_URI");
		knownCodes.add("INSTANCE_ERROR_PREFIX");
		knownCodes.add("SCHEMA_ERROR_PREFIX");
		knownCodes.add("TAXONOMY_ERROR_NAMESPACE_URI");
		knownCodes.add("TAXONOMY_ERROR_PREFIX");
		// XBRLDIE_ and, below, XBRLDTE_ codes are listed by their full names. A lookup with a bare
		// prefix such as "XBRLDIE_" returns false, because contains matches whole strings only.
		knownCodes.add("XBRLDIE_DEFAULT_VALUE_USED_IN_INSTANCE_ERROR");
		knownCodes.add("XBRLDIE_EXPLICIT_MEMBER_NOT_EXPLICIT_DIMENSION_ERROR");
		knownCodes.add("XBRLDIE_EXPLICIT_MEMBER_UNDEFINED_QNAME_ERROR");
		knownCodes.add("XBRLDIE_ILLEGAL_TYPED_DIMENSION_CONTENT_ERROR");
		knownCodes.add("XBRLDIE_PRIMARY_ITEM_DIMENSIONALLY_INVALID_ERROR");
		knownCodes.add("XBRLDIE_REPEATED_DIMENSION_IN_INSTANCE_ERROR");
		knownCodes.add("XBRLDIE_TYPED_MEMBER_NOT_TYPED_DIMENSION");
		knownCodes.add("XBRLDTE_DIMENSION_DEFAULT_SOURCE_ERROR");
		knownCodes.add("XBRLDTE_DIMENSION_DEFAULT_TARGET_ERROR");
		knownCodes.add("XBRLDTE_DIMENSION_DOMAIN_SOURCE_ERROR");
		knownCodes.add("XBRLDTE_DIMENSION_DOMAIN_TARGET_ERROR");
		knownCodes.add("XBRLDTE_DIMENSION_ELEMENT_IS_NOT_ABSTRACT_ERROR");
		knownCodes.add("XBRLDTE_DOMAIN_MEMBER_SOURCE_ERROR");
		knownCodes.add("XBRLDTE_DOMAIN_MEMBER_TARGET_ERROR");
		knownCodes.add("XBRLDTE_DRS_DIRECTED_CYCLE_ERROR");
		knownCodes.add("XBRLDTE_HAS_HYPERCUBE_MISSING_CONTEXT_ELEMENT_ATTRIBUTE_ERROR");
		knownCodes.add("XBRLDTE_HAS_HYPERCUBE_SOURCE_ERROR");
		knownCodes.add("XBRLDTE_HAS_HYPERCUBE_TARGET_ERROR");
		knownCodes.add("XBRLDTE_HYPERCUBE_DIMENSION_SOURCE_ERROR");
		knownCodes.add("XBRLDTE_HYPERCUBE_DIMENSION_TARGET_ERROR");
		knownCodes.add("XBRLDTE_HYPERCUBE_ELEMENT_IS_NOT_ABSTRACT_ERROR");
		knownCodes.add("XBRLDTE_OUT_OF_DTS_SCHEMA_ERROR");
		knownCodes.add("XBRLDTE_PRIMARY_ITEM_POLYMORPHISM_ERROR");
		knownCodes.add("XBRLDTE_TARGET_ROLE_NOT_RESOLVED_ERROR");
		knownCodes.add("XBRLDTE_TOO_MANY_DEFAULT_MEMBERS_ERROR");
		knownCodes.add("XBRLDTE_TYPED_DIMENSION_ERROR");
		knownCodes.add("XBRLDTE_TYPED_DIMENSION_URI_ERROR");
		knownCodes.add("XBRLDTE_TYPED_DOMAIN_REF_ERROR");
		// XML_SCHEMA_ERROR does not match longer codes that begin with it.
		// isKnownCode("XML_SCHEMA_ERROR_NAMESPACE_URI") is true only because the next line lists
		// that string in full.
		knownCodes.add("XML_SCHEMA_ERROR");
		knownCodes.add("XML_SCHEMA_ERROR_NAMESPACE_URI");
		// Dotted numeric codes are stored as text, so "6.5.3" and "6.5.30" are separate entries.
		// isKnownCode("6.5.3") matches neither "6.5.30" nor "6.5.3 " with a trailing space.
		knownCodes.add("6.3.3");
		knownCodes.add("6.3.4");
		knownCodes.add("6.3.5");
		knownCodes.add("6.3.6");
		knownCodes.add("6.3.7");
		knownCodes.add("6.3.9");
		knownCodes.add("6.3.10");
		knownCodes.add("6.3.11");
		knownCodes.add("6.4.3");
		knownCodes.add("6.5.1");
		knownCodes.add("6.5.2");
		knownCodes.add("6.5.3");
		knownCodes.add("6.5.4");
		knownCodes.add("6.5.5");
		knownCodes.add("6.5.6");
		knownCodes.add("6.5.7");
		knownCodes.add("6.5.8");
		knownCodes.add("6.5.9");
		knownCodes.add("6.5.10");
		knownCodes.add("6.5.11");
		knownCodes.add("6.5.12");
		// Gaps in a numbered run stay as they are: "6.5.13" is not listed between "6.5.12" and
		// "6.5.14", so isKnownCode("6.5.13") returns false.
		knownCodes.add("6.5.14");
		knownCodes.add("6.5.15");
		knownCodes.add("6.5.16");
		knownCodes.add("6.5.17");
		knownCodes.add("6.5.19");
		knownCodes.add("6.5.20");
		knownCodes.add("6.5.21");
		knownCodes.add("6.5.23");
		knownCodes.add("6.5.24");
		knownCodes.add("6.5.25");
		knownCodes.add("6.5.26");
		knownCodes.add("6.5.27");
		knownCodes.add("6.5.28");
		knownCodes.add("6.5.29");
		knownCodes.add("6.5.30");
		knownCodes.add("6.5.31");
		knownCodes.add("6.5.32");
		knownCodes.add("6.5.33");
		knownCodes.add("6.5.34");
		knownCodes.add("6.7.1");
		knownCodes.add("6.7.2");
		knownCodes.add("6.7.3");
		knownCodes.add("6.7.4");
		knownCodes.add("6.7.7");
		knownCodes.add("6.7.8");
		knownCodes.add("6.7.9");
		knownCodes.add("6.7.10");
		knownCodes.add("6.7.11");
		knownCodes.add("6.7.12");
		knownCodes.add("6.7.13");
		knownCodes.add("6.7.14");
		knownCodes.add("6.7.15");
		knownCodes.add("6.7.16");
		knownCodes.add("6.7.17");
		knownCodes.add("6.7.18");
		knownCodes.add("6.7.19");
		knownCodes.add("6.7.20");
		knownCodes.add("6.7.21");
		knownCodes.add("6.7.22");
		knownCodes.add("6.7.23");
		knownCodes.add("6.7.24");
		knownCodes.add("6.7.25");
		knownCodes.add("6.7.26");
		knownCodes.add("6.7.27");
		knownCodes.add("6.7.28");
		knownCodes.add("6.8.5");
		knownCodes.add("6.8.11");
		knownCodes.add("6.8.22");
		knownCodes.add("6.9.1");
		knownCodes.add("6.9.3");
		knownCodes.add("6.9.4");
		knownCodes.add("6.9.5");
		knownCodes.add("6.9.6");
		knownCodes.add("6.9.7");
		knownCodes.add("6.9.9");
		knownCodes.add("6.10.1");
		knownCodes.add("6.10.2");
		knownCodes.add("6.10.3");
		knownCodes.add("6.10.4");
		knownCodes.add("6.10.5");
		knownCodes.add("6.10.6");
		knownCodes.add("6.10.8");
		knownCodes.add("6.11.5");
		knownCodes.add("6.12.1");
		knownCodes.add("6.12.2");
		knownCodes.add("6.12.3");
		knownCodes.add("6.12.4");
		knownCodes.add("6.12.5");
		knownCodes.add("6.14.1");
		knownCodes.add("6.14.2");
		knownCodes.add("6.14.3");
		knownCodes.add("6.14.4");
		knownCodes.add("6.14.5");
		knownCodes.add("6.15.4");
		knownCodes.add("6.16.1");
		knownCodes.add("6.16.2");
		knownCodes.add("6.16.3");
		knownCodes.add("6.16.4");
		knownCodes.add("6.16.5");
		knownCodes.add("6.16.6");
		knownCodes.add("6.16.7");
		knownCodes.add("6.16.8");
		knownCodes.add("6.16.9");
		knownCodes.add("6.18.1");
		knownCodes.add("6.18.2");
		// Entries need not have three parts. "6.22" has two, and it is a different string from
		// "6.2.2", which is not listed anywhere.
		knownCodes.add("6.22");
		// Another group of prefix- and namespace-named codes begins here. Since the set ignores
		// grouping, these entries mix with the formula and variable codes that follow without any
		// effect on lookups.
		knownCodes.add("CONSISTENCY_ASSERTION_ERROR_NAMESPACE_URI");
		knownCodes.add("CONSISTENCY_ASSERTION_ERROR_PREFIX");
		knownCodes.add("DIMENSION_FILTER_ERROR_NAMESPACE_URI");
		knownCodes.add("DIMENSION_FILTER_ERROR_PREFIX");
		knownCodes.add("EXCEPTION_TYPE_EVALUATE");
		knownCodes.add("EXCEPTION_TYPE_LOAD");
		knownCodes.add("EXISTENCE_ASSERTION_ERROR_NAMESPACE_URI");
		knownCodes.add("EXISTENCE_ASSERTION_ERROR_PREFIX");
		// FJ_ERROR_NAMESPACE_URI and FJ_ERROR_PREFIX were also added in the earlier block, as were
		// FJE_EXCEPTION_IN_ERROR_HANDLER and FJE_INTERNAL_ERROR further down. The set keeps one
		// copy of each, and deleting only this group leaves all four known.
		knownCodes.add("FJ_ERROR_NAMESPACE_URI");
		knownCodes.add("FJ_ERROR_PREFIX");
		knownCodes.add("FJE_CUSTOM_FUNCTION_ERROR");
		knownCodes.add("FJE_DATA_MODEL_LOAD_ERROR");
		knownCodes.add("FJE_EXCEPTION_IN_CUSTOM_FUNCTION");
		knownCodes.add("FJE_EXCEPTION_IN_ERROR_HANDLER");
		knownCodes.add("FJE_EXCEPTION_IN_FILTER");
		knownCodes.add("FJE_EXCEPTION_IN_RESULT_HANDLER");
		knownCodes.add("FJE_FAIL_COPY_INPUT_INSTANCE_ERROR");
		knownCodes.add("FJE_INTERNAL_ERROR");
		knownCodes.add("FJE_INVALID_FORMULA_ERROR");
		knownCodes.add("FJE_INVALID_INSTANCE_ERROR");
		knownCodes.add("FJE_NO_REQUIRED_PARAMETER_ERROR");
		knownCodes.add("FJE_UNDEFINED_PARAMETER_ERROR");
		knownCodes.add("FJE_UNSUPPORTED_PARAMETER_DATATYPE_AS_ERROR");
		knownCodes.add("FJE_XPATH_ERROR");
		knownCodes.add("FORMULA_ERROR_NAMESPACE_URI");
		knownCodes.add("FORMULA_ERROR_PREFIX");
		knownCodes.add("VARIABLE_ERROR_NAMESPACE_URI");
		knownCodes.add("VARIABLE_ERROR_PREFIX");
		// The XBRLCAE_, XBRLDFE_, XBRLEAE_, XBRLFE_ and XBRLVE_ codes below are stored by their
		// full text like all others. A lookup differing by one letter of the prefix returns false.
		knownCodes.add("XBRLCAE_ACCEPTANCE_RADIUS_CONFLICT_ERROR");
		knownCodes.add("XBRLCAE_VARIABLES_NOT_ALLOWED_ERROR");
		knownCodes.add("XBRLDFE_AMBIGUOUS_FILTER_MEMBER_NETWORK_ERROR");
		knownCodes.add("XBRLDFE_INVALID_DOMAINMEMBER_ERROR");
		knownCodes.add("XBRLEAE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR");
		knownCodes.add("XBRLFE_BAD_SUBSEQUENT_OCC_VALUE_ERROR");
		knownCodes.add("XBRLFE_BAD_USAGE_OF_EXPLICIT_DIMENSION_RULE_ERROR");
		knownCodes.add("XBRLFE_BAD_USAGE_OF_TYPED_DIMENSION_RULE_ERROR");
		knownCodes.add("XBRLFE_BIND_EMPTY_SOURCE_VARIABLE_ERROR");
		knownCodes.add("XBRLFE_CONFLICTING_ASPECT_RULES_ERROR");
		knownCodes.add("XBRLFE_DEFAULT_ASPECT_VALUE_CONFLICTS_ERROR");
		knownCodes.add("XBRLFE_ILLEGAL_USE_OF_UNCOVERED_QNAME_ERROR");
		knownCodes.add("XBRLFE_INCOMPLETE_CONCEPT_RULE_ERROR");
		knownCodes.add("XBRLFE_INCOMPLETE_ENTITY_IDENTIFIER_RULE_ERROR");
		knownCodes.add("XBRLFE_INCOMPLETE_PERIOD_RULE_ERROR");
		knownCodes.add("XBRLFE_MISSING_CONCEPT_RULE_ERROR");
		knownCodes.add("XBRLFE_MISSING_ENTITY_IDENTIFIER_RULE_ERROR");
		knownCodes.add("XBRLFE_MISSING_PERIOD_RULE_ERROR");
		knownCodes.add("XBRLFE_MISSING_SAV_FOR_EXPLICIT_DIMENSION_RULE_ERROR");
		knownCodes.add("XBRLFE_MISSING_SAV_FOR_TYPED_DIMENSION_RULE_ERROR");
		knownCodes.add("XBRLFE_MISSING_SAV_FOR_UNIT_RULE_ERROR");
		knownCodes.add("XBRLFE_MISSING_UNIT_RULE_ERROR");
		knownCodes.add("XBRLFE_NON_EXISTENT_SOURCE_VARIABLE_ERROR");
		knownCodes.add("XBRLFE_NON_SINGLETON_OUTPUT_VALUE_ERROR");
		knownCodes.add("XBRLFE_SEQUENCE_SAV_CONFLICTS_ERROR");
		knownCodes.add("XBRLFE_UNDEFINED_SAV_ERROR");
		knownCodes.add("XBRLFE_UNRECOGNISED_ASPECT_RULE_ERROR");
		knownCodes.add("XBRLFE_WRONG_XPATH_RESULT_FOR_TYPED_DIMENSION_RULE_ERROR");
		knownCodes.add("XBRLFE_WRONG_XPATH_RESULT_FOR_XPATH_RULE_ERROR");
		knownCodes.add("XBRLVE_AMBIGUOUS_ASPECT_VALUES_ERROR");
		knownCodes.add("XBRLVE_AMBIGUOUS_ASPECTS_ERROR");
		knownCodes.add("XBRLVE_CYCLIC_DEPENDENCIES_ERROR");
		knownCodes.add("XBRLVE_DUPLICATE_VARIABLE_NAMES_ERROR");
		knownCodes.add("XBRLVE_FACT_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR");
		knownCodes.add("XBRLVE_FILTER_ASPECT_MODEL_MISMATCH_ERROR");
		knownCodes.add("XBRLVE_MULTIPLE_TYPED_DIMENSION_EQUALITY_DEFINITIONS_ERROR");
		knownCodes.add("XBRLVE_NO_CUSTOM_FUNCTION_SIGNATURE_ERROR");
		knownCodes.add("XBRLVE_NO_PROHIBITED_NAMESPACE_FOR_CUSTOM_FUNCTION_ERROR");
		knownCodes.add("XBRLVE_PARAMETER_NAME_CLASH_ERROR");
		knownCodes.add("XBRLVE_PARAMETER_TYPE_MISMATCH_ERROR");
		knownCodes.add("XBRLVE_UNKNOWN_ASPECT_MODEL_ERROR");
		knownCodes.add("XBRLVE_UNRESOLVED_DEPENDENCY_ERROR");
		knownCodes.add("XBRLVE_VARIABLE_NAME_RESOLUTION_FAILURE_ERROR");
		// A second dotted run begins here with "2.". These entries sit in the same set as the "6."
		// run, so the same text listed under both runs would still be one member.
		knownCodes.add("2.1.2");
		knownCodes.add("2.1.3");
		knownCodes.add("2.1.4");
		knownCodes.add("2.1.5");
		knownCodes.add("2.1.6");
		knownCodes.add("2.1.7");
		knownCodes.add("2.1.8");
		knownCodes.add("2.1.9");
		knownCodes.add("2.1.10");
		knownCodes.add("2.4.1");
		knownCodes.add("2.4.2");
		knownCodes.add("2.7.1");
		knownCodes.add("2.7.2");
		knownCodes.add("2.8.1");
		knownCodes.add("2.8.2");
		knownCodes.add("2.8.3");
		knownCodes.add("2.8.4");
		knownCodes.add("2.8.5");
		knownCodes.add("2.8.10");
		knownCodes.add("2.8.11");
		knownCodes.add("2.9.1");
		knownCodes.add("2.9.2");
		knownCodes.add("2.9.3");
		knownCodes.add("2.9.4");
		knownCodes.add("2.9.5");
		knownCodes.add("2.9.7");
		knownCodes.add("2.9.8");
		// "2.1.5", "2.1.8" and "2.1.10" were already added a few lines above. Each of these adds
		// returns false and leaves the set unchanged, so removing only one occurrence keeps the
		// code known.
		knownCodes.add("2.1.5");
		knownCodes.add("2.1.8");
		knownCodes.add("2.1.10");
		// The run continues past the earlier "2.1." entries: "2.1.11" and "2.1.18" are new, while
		// "2.1.12" through "2.1.17" are absent, so isKnownCode("2.1.12") returns false.
		knownCodes.add("2.1.11");
		knownCodes.add("2.1.18");
		knownCodes.add("2.3.6");
		knownCodes.add("2.3.7");
		knownCodes.add("2.3.9");
		knownCodes.add("3.1.1");
		knownCodes.add("3.1.2");
		knownCodes.add("3.1.3");
		knownCodes.add("3.1.5");
		knownCodes.add("3.1.7");
		knownCodes.add("3.1.11");
		knownCodes.add("3.1.13");
		knownCodes.add("3.1.14");
		knownCodes.add("3.2.3");
		knownCodes.add("3.2.6");
		knownCodes.add("3.3.5");
		knownCodes.add("3.3.6");
		knownCodes.add("4.2.1");
		knownCodes.add("4.2.2");
		knownCodes.add("4.2.3");
		knownCodes.add("4.2.4");
		knownCodes.add("4.2.5");
		knownCodes.add("4.2.6");
		knownCodes.add("4.2.7");
		knownCodes.add("4.2.11");
		knownCodes.add("4.3.2");
		knownCodes.add("5.1.6");
		knownCodes.add("5.1.7");
		knownCodes.add("5.1.9");
		// Upper-case "QUERY" is the listed code. The PROCESS_MAP key "Query" is a different
		// string, so isKnownCode(NAME_VALUE_QUERY) returns false.
		knownCodes.add("QUERY");
	}

	// Inline XBRL warning codes
	static {
		// Splitting the codes over several static blocks changes nothing at run time. The blocks
		// run one after another during class initialization, each adding to the same set, and a
		// code may go in any of them.
		knownCodes.add("WARNING_IXBRL_HEADER_ELEMENT_NOT_PARENT_HTML_DIV_ELEMENT");
		knownCodes.add("WARNING_IXBRL_HAS_DOCTYPE");
		knownCodes.add("WARNING_IXBRL_INCORRECT_XHTML_NAMESPACE_DECLARATION");
		knownCodes.add("WARNING_IXBRL_SCHEMA_VALIDATION_INPUT_DATA");
		knownCodes.add("WARNING_IXBRL_DUPLICATED_IXBRL_ELEMENTS_WITH_TRANSFORMED_DIFFERENT_VALUES_FOUND");
		knownCodes.add("WARNING_IXBRL_ONE_TO_MANY_MAPPINGS");
		knownCodes.add("WARNING_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA");
	}

	// Inline XBRL error codes
	static {
		// ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA, the WARNING_IXBRL_ form above and the
		// FATAL_ERROR_IXBRL_ form in the next block are three separate members. Each is found only
		// by its full text.
		knownCodes.add("ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA");
		knownCodes.add("ERROR_IXBRL_EXCLUDE_ELEMENT_HAS_INCORRECT_ANCESTOR");
		knownCodes.add("ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_NOT_FOOTNOTE_ID");
		knownCodes.add("ERROR_IXBRL_FOOTNOTE_ID_NOT_UNIQUE");
		knownCodes.add("ERROR_IXBRL_FOOTNOTE_ELEMENT_HAS_NOT_XML_LANG");
		knownCodes.add("ERROR_IXBRL_FRACTION_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_FRACTION_HAS_INCORRECT_DENOMINATOR");
		knownCodes.add("ERROR_IXBRL_FRACTION_HAS_INCORRECT_NUMERATOR");
		knownCodes.add("ERROR_IXBRL_FRACTION_HAS_UNNECESSARY_CHILD");
		knownCodes.add("ERROR_IXBRL_FRACTION_ELEMENT_HAS_UNNECESSARY_CHILD_ELEMENT");
		knownCodes.add("ERROR_IXBRL_FRACTION_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_CONTEXTREF");
		knownCodes.add("ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_UNITREF");
		knownCodes.add("ERROR_IXBRL_DENOMINATOR_ELEMENT_FAIL_TRANSLATION");
		knownCodes.add("ERROR_IXBRL_DENOMINATOR_ELEMENT_HAS_NEGATIVE_VALUE");
		knownCodes.add("ERROR_IXBRL_DENOMINATOR_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES");
		knownCodes.add("ERROR_IXBRL_NUMERATOR_ELEMENT_FAIL_TRANSLATION");
		knownCodes.add("ERROR_IXBRL_NUMERATOR_ELEMENT_HAS_NEGATIVE_VALUE");
		knownCodes.add("ERROR_IXBRL_NUMERATOR_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES");
		knownCodes.add("ERROR_IXBRL_ELEMENT_ID_NOT_UNIQUE");
		knownCodes.add("ERROR_IXBRL_FRACTION_ELEMENT_HAS_INCORRECT_FOOTNOTEREF");
		knownCodes.add("ERROR_IXBRL_HEADER_ELEMENT_NOT_DESCENDANT_HTML_HEAD_ELEMENT");
		knownCodes.add("ERROR_IXBRL_HEADER_ELEMENT_HAS_MORE_THAN_ONE_HIDDEN_ELEMENT");
		knownCodes.add("ERROR_IXBRL_HEADER_ELEMENT_HAS_MORE_THAN_ONE_RESOURCES");
		knownCodes.add("ERROR_IXBRL_HIDDEN_ELEMENT_NOT_CHILD_HEAD_ELEMENT");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NOT_REQUIRED_ACCURACY_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_MORE_REQUIRED_ACCURACY_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_SIGN_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_CONTEXTREF_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_UNITREF_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_FAIL_TRANSLATION");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_NEGATIVE_VALUE");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES");
		knownCodes.add("ERROR_IXBRL_NONFRACTION_ELEMENT_HAS_INCORRECT_FOOTNOTEREF");
		knownCodes.add("ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_CONTEXTREF_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NONNUMERIC_ELEMENT_FAIL_TRANSLATION");
		knownCodes.add("ERROR_IXBRL_NONNUMERIC_ELEMENT_NOT_MATCH_TRANSFORMATION_RULES");
		knownCodes.add("ERROR_IXBRL_NONNUMERIC_ELEMENT_HAS_INCORRECT_FOOTNOTEREF");
		knownCodes.add("ERROR_IXBRL_REFERENCES_ELEMENT_NOT_CHILD_HEAD_ELEMENT");
		knownCodes.add("ERROR_IXBRL_REFERENCES_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_REFERENCES_ELEMENTS_HAS_PLURAL_SAME_OTHER_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_RESOURCES_ELEMENT_NOT_CHILD_HEAD_ELEMENT");
		knownCodes.add("ERROR_IXBRL_TUPLE_ELEMENT_HAS_NOT_REQUIRED_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_TUPLE_ELEMENT_HAS_NOT_CHILD_ELEMENT");
		knownCodes.add("ERROR_IXBRL_TUPLE_ELEMENT_HAS_UNNECESSARY_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_TUPLE_PARENT_CHILD_TARGET_ATTRIBUTE_NOT_MATCH");
		knownCodes.add("ERROR_IXBRL_TUPLE_CHILD_HAS_NOT_ORDER_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_TUPLE_SAME_ORDER_CHILD_NOT_MATCH_VALUE");
		knownCodes.add("ERROR_IXBRL_TUPLEID_NOT_UNIQUE");
		knownCodes.add("ERROR_IXBRL_TUPLE_ELEMENT_HAS_INCORRECT_FOOTNOTEREF");
		knownCodes.add("ERROR_IXBRL_TUPLE_HAVING_NIL_ATTRIBUTE_TRUE_HAS_CHILD_ELEMENT");
		knownCodes.add("ERROR_IXBRL_TUPLE_ELEMENT_HAS_SAME_TUPLE_CONTENT");
		knownCodes.add("ERROR_IXBRL_TUPLE_ELEMENT_HAS_INCORRECT_TUPLEREF_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_INCORRECT_VERSION_ATTRIBUTE_OF_HTML_ELEMENT");
		knownCodes.add("ERROR_IXBRL_NUMERICS_HAS_NEGATIVE_INDICATOR");
		knownCodes.add("ERROR_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA");
		knownCodes.add("ERROR_IXBRL_DENOMINATOR_ELEMENT_HAS_INCORRECT_SIGN_ATTRIBUTE");
		knownCodes.add("ERROR_IXBRL_NUMERATOR_ELEMENT_HAS_INCORRECT_SIGN_ATTRIBUTE");
	}

	// Inline XBRL fatal error codes
	static {
		// The FATAL_ERROR_ prefix is just part of the string. isKnownCode returns true for these
		// exactly as for warnings and carries no information about severity.
		knownCodes.add("FATAL_ERROR_IXBRL_SCHEMA_VALIDATION_INPUT_DATA");
		knownCodes.add("FATAL_ERROR_IXBRL_LOADING_INPUT_DATA");
		knownCodes.add("FATAL_ERROR_IXBRL_XML_PROCESSING_INPUT_DATA");
		knownCodes.add("FATAL_ERROR_IXBRL_INCORRECT_ROOT_ELEMENT");
		knownCodes.add("FATAL_ERROR_IXBRL_UNRESOLVED_QNAME_OF_NAME_ATTRIBUTE");
		knownCodes.add("FATAL_ERROR_IXBRL_PARSE_NOT_EXIST_RESOURCES_ELEMENT_IN_IXDS");
		knownCodes.add("FATAL_ERROR_IXBRL_PARSE_NOT_EXIST_REFERENCES_ELEMENT_IN_IXDS");
		// This fatal form and the ERROR_, WARNING_ and MESSAGE_ forms of
		// IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA are all listed. Dropping one form leaves the
		// others known.
		knownCodes.add("FATAL_ERROR_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA");
		knownCodes.add("FATAL_ERROR_IXBRL_LOADING_OR_SAVING_TRANSFORMED_DATA");
		knownCodes.add("FATAL_ERROR_IXBRL_XML_PROCESSING_TRANSFORMED_DATA");
		knownCodes.add("FATAL_ERROR_IXBRL_RESOLVING_HREF_RELATIVE_URI");
		knownCodes.add("FATAL_ERROR_IXBRL_PARSE_NOT_EXIST_HEADER_ELEMENT_IN_IXDS");
		knownCodes.add("FATAL_ERROR_IXBRL_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER");
		knownCodes.add("FATAL_ERROR_IXBRL_TRANSFORMING_IXBRL_DOCUMENT_INTO_XBRL_DOCUMENT");
		knownCodes.add("FATAL_ERROR_IXBRL_ELEMENT_HAS_NOT_NAME_ATTRIBUTE");
		knownCodes.add("FATAL_ERROR_IXBRL_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ENTITY_RESOLVER");
	}

	// Inline XBRL information and message codes
	static {
		// The INFORMATION_ and MESSAGE_ codes share the same set as the errors, so isKnownCode
		// answers true for them as well.
		knownCodes.add("INFORMATION_IXBRL_DUPLICATED_IXBRL_ELEMENTS_FOUND");
		knownCodes.add("INFORMATION_IXBRL_SAME_ORDER_TUPLE_CHILD_ELEMENTS_FOUND");
		knownCodes.add("MESSAGE_IXBRL_XBRL_VALIDATION_TRANSFORMED_DATA");
	}

	// Illegal argument exception codes
	static {
		// These codes are looked up like any others. isKnownCode never throws, for these or for
		// unknown codes; it only returns true or false.
		knownCodes.add("ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_SIZE_ZERO");
		knownCodes.add("ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_INCLUDE_NULL");
		knownCodes.add("ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_NAME_UNSUPPORTED");
		knownCodes.add("ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_VALUE_UNSUPPORTED");
	}

	// Numeric EFM error codes
	static {
		// Numeric codes are stored as decimal text, so an int code must be turned into a String
		// before lookup. String.valueOf(20302) gives "20302" and returns true, while "020302" or
		// "20302.0" return false.
		knownCodes.add("50101");
		knownCodes.add("20201");
		knownCodes.add("10301");
		knownCodes.add("20302");
		knownCodes.add("20303");
		knownCodes.add("20304");
		knownCodes.add("20305");
		knownCodes.add("20306");
		knownCodes.add("20307");
		knownCodes.add("10401");
		knownCodes.add("20501");
		knownCodes.add("20601");
		knownCodes.add("10801");
		knownCodes.add("50901");
		knownCodes.add("21201");
		knownCodes.add("11401");
		knownCodes.add("21501");
		knownCodes.add("11901");
		knownCodes.add("12001");
		knownCodes.add("22201");
		knownCodes.add("12301");
		knownCodes.add("12401");
		knownCodes.add("12501");
		knownCodes.add("12601");
		knownCodes.add("22701");
		knownCodes.add("22901");
		// Listing order in this block is neither sorted nor needed: "32902" sits between "22901"
		// and "23001", and a HashSet finds each entry wherever it is added.
		knownCodes.add("32902");
		knownCodes.add("23001");
		knownCodes.add("23201");
		knownCodes.add("23501");
		knownCodes.add("33701");
		knownCodes.add("23901");
		knownCodes.add("14301");
		knownCodes.add("14401");
		knownCodes.add("24601");
		knownCodes.add("24602");
		knownCodes.add("24603");
		knownCodes.add("24604");
		knownCodes.add("24605");
		knownCodes.add("34701");
		knownCodes.add("40001");
		knownCodes.add("40002");
		knownCodes.add("40003");
	}
	
	// Numeric guide error codes
	static {
		// These four-digit strings are distinct from the five-digit codes above even when they
		// share leading digits. "5001" and "50101" each match only themselves.
		knownCodes.add("5001");
		knownCodes.add("5002");
		knownCodes.add("5003");
		knownCodes.add("5004");
		// The run jumps from "5004" to "5998", so isKnownCode("5005") returns false. Only the six
		// strings in this block belong to this group.
		knownCodes.add("5998");
		knownCodes.add("5999");
	}

	static {
		// UK guide message codes
		knownCodes.add("ERROR_XBRLUK_DIMENSION_CONTEXT_ELEMENT_ATTRIBUTE_VALUE_IS_NOT_SEGUMENT");
		// ERROR_XBRLUK_ and WARNING_XBRLUK_ codes are listed by their full text. Each is looked up
		// exactly as written in its string, whatever the spelling.
		knownCodes.add("ERROR_XBRLUK_DUPLICATED_ELEMENT_HAS_DIFFERENCE_VALUE");
		knownCodes.add("ERROR_XBRLUK_ELEMENT_HAS_PRECISION_ATTRIBUTE");
		knownCodes.add("ERROR_XBRLUK_EXTENDED_TAXONOMY_CHANGE_MEANING_OF_BASE_TAXONOMY");
		knownCodes.add("ERROR_XBRLUK_HYPERCUBE_IS_NOT_CLOSE");
		knownCodes.add("ERROR_XBRLUK_NAMESPACE_URI_IS_NOT_CORRECT");
		knownCodes.add("ERROR_XBRLUK_NECESSARY_TAG_IS_NOT_USED");
		knownCodes.add("ERROR_XBRLUK_NON_AVAILABLE_DATA_TYPE_USED");
		knownCodes.add("ERROR_XBRLUK_OTHERS_ITEM_IS_USED_TO_TAG_SOME_ITEMS_WITH_SAME_CONTEXT");
		knownCodes.add("ERROR_XBRLUK_SCHEME_URI_NOT_CORRECT");
		knownCodes.add("ERROR_XBRLUK_SELECTED_DIMENSION_IS_NOT_APPROPRIATE");
		knownCodes.add("ERROR_XBRLUK_TAXONOMY_IS_EXTENDED_TO_CHANGE_PRESENTATION");
		knownCodes.add("ERROR_XBRLUK_TUPLE_ELEMENT_HAS_SAME_CHILD_ELEMENTS");
		knownCodes.add("ERRRO_XBRLUK_USED_ELEMENT_NOT_EXIST_IN_PRESENTATION_LINK");
		knownCodes.add("WARNING_XBRLUK_ABSTRACT_ELEMENT_LABEL_NOT_HAS_SUFFIX");
		knownCodes.add("WARNING_XBRLUK_CALCULATIONLINK_IS_USED");
		knownCodes.add("WARNING_XBRLUK_CURRENCIES_DIMENSION_IS_NOT_ASSIGNING_TO_MONETARY_TAG");
		knownCodes.add("WARNING_XBRLUK_DEFAULT_MEMBER_LABEL_NOT_HAS_SUFFIX");
		knownCodes.add("WARNING_XBRLUK_DIMENSION_DEFAULT_IS_DIFFICULT");
		knownCodes.add("WARNING_XBRLUK_DOMAIN_ITEM_DATA_TYPE_IS_NOT_DOMAINITEM_OR_ABSTRACT_ATTRIBUTE_IS_NOT_TRUE");
		knownCodes.add("WARNING_XBRLUK_EXTENDED_TAXONOMY_IS_NOT_RECOMMEND");
		knownCodes.add("WARNING_XBRLUK_EXTENSION_OF_EXTENDED_TAXONOMY_IS_NOT_XSD_OR_XML");
		knownCodes.add("WARNING_XBRLUK_HYPERCUBE_NOT_LINKED_BY_CORRECT_ATTRIBUTE");
		knownCodes.add("WARNING_XBRLUK_NON_REPORTED_DATA_IS_TAGGED");
		knownCodes.add("WARNING_XBRLUK_TUPLE_LABEL_NOT_HAS_SUFFIX");
		knownCodes.add("WARNING_XBRLUK_TUPLE_OF_DOCUMENT_AUTHOR_INFORMATION_NOT_EXIST");
		knownCodes.add("WARNING_XBRLUK_XBRL_INSTANCE_FILENAME_IS_NOT_APPROPRIATE");
		// This INFORMATION_XBRLUK_ code shares its stem with the
		// ERROR_XBRLUK_NAMESPACE_URI_IS_NOT_CORRECT entry above. Both texts are listed, so the
		// code is known with either prefix.
		knownCodes.add("INFORMATION_XBRLUK_NAMESPACE_URI_IS_NOT_CORRECT");
	}

	static {
		// HMRC entity identifier message codes
		knownCodes.add("ERROR_HMRC_ENTITY_IDENTIFIER_NONCOMPLIANT_WITH_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER_FORMAT");
		knownCodes.add("ERROR_HMRC_ENTITY_IDENTIFIER_NONCOMPLIANT_WITH_FSA_REGISTRATION_NUMBER_FORMAT");
		// FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_ codes sit in the same set as the ERROR_ and
		// INFORMATION_ forms around them, and membership does not depend on prefix.
		knownCodes.add("FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_LOADING_INPUT_DATA");
		knownCodes.add("FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER");
		knownCodes.add("FATAL_ERROR_HMRC_ENTITY_IDENTIFIER_XML_PROCESSING_INPUT_DATA");
		// INFORMATION_HMRC_ENTITY_IDENTIFIER_ codes are listed individually. A lookup with a
		// shorter stem or a different suffix returns false.
		knownCodes.add("INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_COMPANY_INCORPORATED_ABROAD_NUMBER");
		knownCodes.add("INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_COMPANY_REGISTRATION_NUMBER");
		knownCodes.add("INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_FSA_MUTUALS_PUBLIC_REGISTRATION_NUMBER");
		knownCodes.add("INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_FSA_REGISTRATION_NUMBER");
		knownCodes.add("INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_REGISTERED_CHARITY_NUMBER");
		knownCodes.add("INFORMATION_HMRC_ENTITY_IDENTIFIER_REPRESENTING_UNIQUE_TAXPAYER_REFERENCE_NUMBER");
	}

	static {
		// HMRC joint filing message codes
		knownCodes.add("ERROR_HMRC_JOINT_FILING_CONTEXT_IDENTIFIER_NOT_MATCH_COMPANY_REFERENCE_NUMBER");
		// HMRC joint-filing codes are added last, but order of adding has no effect: a lookup
		// succeeds as long as the string was added in any block.
		knownCodes.add("ERROR_HMRC_JOINT_FILING_GENERIC_DIMENSION_MEMBER_HAS_NO_ASSOCIATED_NAME_OR_DESCRIPTION_ITEM");
		knownCodes.add("ERROR_HMRC_JOINT_FILING_INCONSISTENT_DUPLICATE_FACT_VALUES");
		knownCodes.add("ERROR_HMRC_JOINT_FILING_IXBRL_ELEMENT_FAILED_TRANSFORMATION");
		knownCodes.add("ERROR_HMRC_JOINT_FILING_IXBRL_ELEMENT_TRANSFORMATION_RULE_NAMESPACE_NOT_SUPPORTED");
		knownCodes.add("ERROR_HMRC_JOINT_FILING_IXBRL_ELEMENT_TRANSFORMATION_RULE_NOT_SUPPORTED");
		knownCodes.add("ERROR_HMRC_JOINT_FILING_MANDATORY_TAGGING_IS_MISSING");
		knownCodes.add("ERROR_HMRC_JOINT_FILING_PERIOD_START_DATE_IS_BEFORE_SPECIFIED_DATE");
		knownCodes.add("FATAL_ERROR_HMRC_JOINT_FILING_LOADING_INPUT_DATA");
		knownCodes.add("FATAL_ERROR_HMRC_JOINT_FILING_RESOLVING_HREF_RELATIVE_URI");
		knownCodes.add("FATAL_ERROR_HMRC_JOINT_FILING_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER");
		// This is the last add. Class initialization finishes after this block, and from then on
		// no code in this class changes the set.
		knownCodes.add("FATAL_ERROR_HMRC_JOINT_FILING_XML_PROCESSING_INPUT_DATA");
	}
	
	/**
	 * Returns true only when code equals, character for character, one of the strings added above.
	 * HashSet.contains hashes the argument and then compares with equals, so a lookup takes about
	 * the same time however many codes are listed. Nothing is trimmed or case-folded: "QUERY"
	 * gives true, while "query" and " QUERY" give false. A null argument gives false, because no
	 * null was added.
	 */
	public static boolean isKnownCode(String code) {
		// Only this method reads the set outside the static blocks. Java finishes class
		// initialization, including every block above, before this method can run from another
		// class, so each call sees the complete set.
		return knownCodes.contains(code);
	}
}

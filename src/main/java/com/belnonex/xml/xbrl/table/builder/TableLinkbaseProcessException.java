/*
 * Exception type that carries a string code, a message and optional supplementary objects, in the
 * form passed to TableLinkbaseProcessErrorHandler. The public constants are the codes, grouped by
 * numeric range: 1 for internal errors, the 1000s for errors, the 2000s for warnings, 3001 for a
 * message, the 4000s for XBRLTE codes, the 5000s for fatal errors and 6001 for one XBRLFE code.
 * Each code is kept as the decimal string of its number, so getCode is compared as text.
 */
package com.belnonex.xml.xbrl.table.builder;

public class TableLinkbaseProcessException extends Exception {
	/**
	 * String.valueOf turns each number into its decimal form, here "1", so codes are compared with
	 * equals, not as integers.
	 */
	public static final String INTERNAL_ERROR = String.valueOf(1);

	/**
	 * Start of the 1000 range of errors, which runs to 1029.
	 */
	public static final String ERROR_CREATING_DATA_MODEL = String
			.valueOf(1001);

	public static final String ERROR_SAVING_DATA_MODEL = String.valueOf(1002);

	public static final String ERROR_SELECTION_NODE_XPATH_RESULT_MISMATCH = String
			.valueOf(1003);

	public static final String ERROR_RELATIONSHIP_SPECIFIED_RELATIONSHIP_SOURCE_NOT_UNIQUE = String
			.valueOf(1004);

	/**
	 * Deprecated but still holds 1005, so code values stay stable for anything that stored them.
	 */
	@Deprecated
	public static final String ERROR_RELATIONSHIP_NODE_RELATIONSHIP_SOURCE_NOT_QNAME = String
			.valueOf(1005);

	public static final String ERROR_SPECIFIED_CONCEPT_QNAME_NOT_FOUND = String
			.valueOf(1006);

	public static final String ERROR_INVALID_RELATION_NODE_FORMULA_AXIS_ELEMENT_VALUE = String
			.valueOf(1007);

	public static final String ERROR_INVALID_RELATION_NODE_GENERATIONS_ELEMENT_VALUE = String
			.valueOf(1008);

	public static final String ERROR_FAILED_ASPECT_RESOLVE = String
			.valueOf(1009);

	public static final String ERROR_DIFFERENT_OBJECT_RETURNED = String
			.valueOf(1010);

	public static final String ERROR_NOT_EXIST_HYPERCUBE = String
			.valueOf(1011);

	public static final String ERROR_FAILED_XPATH_PROCESSING = String
			.valueOf(1012);

	public static final String ERROR_DIFFERENT_NAMESPACES_USE_SAME_NAMESPACE_PREFIX = String
			.valueOf(1013);

	public static final String ERROR_DIMENSION_RELATIONSHIP_DEFINITION_NOT_RESOLVED_DIMENSION = String
			.valueOf(1014);

	public static final String ERROR_NOT_EXIST_DEFINITION_LINK = String
			.valueOf(1015);

	public static final String ERROR_SPECIFIED_CONCEPT_ASPECT_NOT_RESOLVED = String
			.valueOf(1016);

	public static final String ERROR_INVALID_ASPECT_VALUE = String
			.valueOf(1017);

	public static final String ERROR_EXISTING_MULTIPLE_XPATH_RESULT = String
			.valueOf(1018);

	public static final String ERROR_NOT_EXISTING_XPATH_RESULT = String
			.valueOf(1019);

	public static final String ERROR_MISMATCH_XPATH_RESULT_TYPE = String
			.valueOf(1020);

	public static final String ERROR_FAILED_FILTERING = String.valueOf(1021);

	/**
	 * Numbering jumps from 1021 to 1023; no constant holds 1022.
	 */
	public static final String ERROR_RELATIONSHIP_NODE_SPECIFIED_SAME_ATTRIBUTE_VALUE = String
			.valueOf(1023);

	public static final String ERROR_GENERATIONS_SPECIFIED_NEGATIVE_INTEGER_VALUE = String
			.valueOf(1024);

	public static final String ERROR_DIMENSION_RELATIONSHIP_NODE_DIMENSION_NOT_QNAME = String
			.valueOf(1025);

	public static final String ERROR_FAILED_ASPECT_INFORMATION_CREATION = String
			.valueOf(1026);

	public static final String ERROR_FORMULA_PROCESSOR_PROCESS = String
			.valueOf(1027);

	public static final String ERROR_DIFFERENT_OWNER_INSTANCE = String
			.valueOf(1028);

	/**
	 * Last code of the 1000 range.
	 */
	public static final String ERROR_LOOP_OF_ARCS_DETECTED = String
			.valueOf(1029);

	/**
	 * Start of the XBRLTE codes, which run from 4001 to 4048.
	 */
	public static final String XBRLTE_ASPECT_VALUE_NOT_DEFINED_BY_ORDINATE = String
			.valueOf(4001);

	public static final String XBRLTE_AXIS_ASPECT_CLASH = String.valueOf(4002);

	public static final String XBRLTE_AXIS_ASPECT_MODEL_MISMATCH = String
			.valueOf(4003);

	public static final String XBRLTE_AXIS_DEFINEDS_NO_ASPECTS = String
			.valueOf(4004);

	public static final String XBRLTE_AXIS_FILTER_COVERS_NO_ASPECTS = String
			.valueOf(4005);

	/**
	 * Jumps from 4005 to 4008; 4006 and 4007 have no constants.
	 */
	public static final String XBRLTE_CLOSED_DEFINITION_NODE_ZERO_CARDINALITY = String
			.valueOf(4008);

	public static final String XBRLTE_UNKNOWN_ASPECT_MODEL = String
			.valueOf(4009);

	public static final String XBRLTE_ABSTRACT_RULE_NODE_NO_CHILDREN = String
			.valueOf(4010);

	public static final String XBRLTE_AMBIGUOUS_NON_ABSTRACT_RULE_NODE = String
			.valueOf(4011);

	public static final String XBRLTE_ASPECT_NODE_FILTER_SOURCE_ERROR = String
			.valueOf(4012);

	public static final String XBRLTE_ASPECT_NODE_FILTER_TARGET_ERROR = String
			.valueOf(4013);

	public static final String XBRLTE_BREAKDOWN_TREE_SOURCE_ERROR = String
			.valueOf(4014);

	public static final String XBRLTE_BREAKDOWN_TREE_TARGET_ERROR = String
			.valueOf(4015);

	public static final String XBRLTE_CONSTRAINT_SET_ASPECT_MISMATCH = String
			.valueOf(4016);

	public static final String XBRLTE_DEFINITION_NODE_SUBTREE_SOURCE_ERROR = String
			.valueOf(4017);

	public static final String XBRLTE_DEFINITION_NODE_SUBTREE_TARGET_ERROR = String
			.valueOf(4018);

	public static final String XBRLTE_DUPLICATE_TAG = String.valueOf(4019);

	public static final String XBRLTE_INVALID_CONCEPT_RELATIONSHIP_SOURCE = String
			.valueOf(4020);

	public static final String XBRLTE_INVALID_DIMENSION_QNAME_ON_ASPECT_NODE = String
			.valueOf(4021);

	public static final String XBRLTE_INVALID_DIMENSION_RELATIONSHIP_SOURCE = String
			.valueOf(4022);

	public static final String XBRLTE_INVALID_EXPLICIT_DIMENSION_QNAME = String
			.valueOf(4023);

	public static final String XBRLTE_INVALID_QNAME_ASPECT_VALUE = String
			.valueOf(4024);

	public static final String XBRLTE_MERGED_RULE_NODE_WITH_LABEL = String
			.valueOf(4025);

	public static final String XBRLTE_MERGED_RULE_NODE_WITH_TAGGED_RULE_SET = String
			.valueOf(4026);

	public static final String XBRLTE_MISSING_ASPECT_VALUE = String
			.valueOf(4027);

	public static final String XBRLTE_NO_MATCHING_CONSTRAINT_SET = String
			.valueOf(4028);

	public static final String XBRLTE_NON_ABSTRACT_MERGED_RULE_NODE = String
			.valueOf(4029);

	public static final String XBRLTE_PROHIBITED_DEFINITION_NODE_SUBTREE_SOURCE_ERROR = String
			.valueOf(4030);

	public static final String XBRLTE_RELATIONSHIP_NODE_TOO_MANY_GENERATIONS = String
			.valueOf(4031);

	public static final String XBRLTE_TABLE_BREAKDOWN_SOURCE_ERROR = String
			.valueOf(4032);

	public static final String XBRLTE_TABLE_BREAKDOWN_TARGET_ERROR = String
			.valueOf(4033);

	public static final String XBRLTE_TABLE_FILTER_SOURCE_ERROR = String
			.valueOf(4034);

	public static final String XBRLTE_TABLE_FILTER_TARGET_ERROR = String
			.valueOf(4035);

	public static final String XBRLTE_TABLE_MISSING_CONCEPT_ASPECT = String
			.valueOf(4036);

	public static final String XBRLTE_TABLE_PARAMETER_SOURCE_ERROR = String
			.valueOf(4037);

	public static final String XBRLTE_TABLE_PARAMETER_TARGET_ERROR = String
			.valueOf(4038);

	public static final String XBRLTE_TAG_SELECTOR_CLASH = String
			.valueOf(4039);

	/**
	 * The XBRLTE codes continue past 4039 up to 4048 below.
	 */
	public static final String XBRLTE_AMBIGUOUS_CONCEPT_NETWORK = String
			.valueOf(4040);

	public static final String XBRLTE_ASPECT_CLASH_BETWEEN_BREAKDONWS = String
			.valueOf(4041);

	public static final String XBRLTE_INCOMPLETE_ASPECT_RULE = String
			.valueOf(4042);

	public static final String XBRLTE_MULTIPLE_VALUES_FOR_ASPECT = String
			.valueOf(4043);

	public static final String XBRLTE_TABLE_PARAMETER_NAME_CLASH = String
			.valueOf(4044);

	public static final String XBRLTE_INVALID_USE_OF_LABEL = String
			.valueOf(4045);

	public static final String XBRLTE_EXPRESSION_NOT_CASTABLE_TO_REQUIRED_TYPE = String
			.valueOf(4046);

	public static final String XBRLTE_UNRECOGNIZED_ASPECT_RULE = String
			.valueOf(4047);

	public static final String XBRLTE_AMBIGUOUS_PREFERRED_LABEL = String
			.valueOf(4048);

	/**
	 * Start of the 5000 range, declared before the 2000 and 3000 ranges, so declaration order does
	 * not follow numeric order.
	 */
	public static final String FATAL_ERROR_CREATING_DATA_MODEL = String
			.valueOf(5001);

	public static final String FATAL_ERROR_SAVING_DATA_MODEL = String
			.valueOf(5002);

	public static final String FATAL_ERROR_USER_DEFINED_HANDLER_RESOLVER_THROWN_EXCEPTION = String
			.valueOf(5003);

	public static final String FATAL_ERROR_HAS_SCHEMA_ERROR = String
			.valueOf(5004);

	public static final String FATAL_ERROR_INVALID_INPUT_DATA = String
			.valueOf(5005);

	/**
	 * Start of the 2000 range of warnings.
	 */
	public static final String WARNING_CREATING_DATA_MODEL = String
			.valueOf(2001);

	public static final String WARNING_SAVING_DATA_MODEL = String.valueOf(2002);

	/**
	 * Jumps from 2002 to 2006; 2003 to 2005 have no constants.
	 */
	public static final String WARNING_FIND_SOME_CONTEXTS = String
			.valueOf(2006);

	public static final String WARNING_FIND_SOME_UNITS = String.valueOf(2007);

	public static final String WARNING_FORMULA_PROCESSOR_PROCESS = String.valueOf(2008);

	public static final String WARNING_NO_REQUIRED_PARAMETER = String
			.valueOf(2009);

	/**
	 * Only code in the 3000 range.
	 */
	public static final String MESSAGE_DIMENSIONALLY_UNAVAILABLE = String
			.valueOf(3001);

	/**
	 * Only code in the 6000 range and the highest value declared.
	 */
	public static final String XBRLFE_BAD_SUBSEQUENT_OCC_VALUE = String
			.valueOf(6001);

	/**
	 * Stays the empty string when the protected constructor is used, so getCode never returns null
	 * through that path.
	 */
	private String code = "";

	/**
	 * Kept apart from Throwable's own detail message; no constructor passes a message to super, so
	 * getMessage must return this field.
	 */
	private String message = "";

	/**
	 * Set only by the constructor that takes supplementary objects; it stays null otherwise.
	 */
	private Object[] supObjects = null;

	/**
	 * Leaves the code and message empty and the supplementary objects null.
	 */
	protected TableLinkbaseProcessException() {
		super();
	}

	/**
	 * The array reference is stored as given rather than copied, and may itself be null.
	 */
	public TableLinkbaseProcessException(String code, String message,
			Object[] supObjects) {
		super();
		this.code = code;
		this.message = message;
		this.supObjects = supObjects;
	}

	/**
	 * The throwable becomes the cause through super, while the supplementary objects stay null.
	 */
	public TableLinkbaseProcessException(String code, String message,
			Throwable t) {
		super(t);
		this.code = code;
		this.message = message;
	}

	/**
	 * Returns one of the code strings above, or the empty string when the protected constructor
	 * was used.
	 */
	public String getCode() {
		return this.code;
	}

	/**
	 * Overrides Throwable's message so the stored message is reported, never the detail text that
	 * super(t) derives from the cause.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}

	/**
	 * Returns the same array held by the exception, or null when none was given.
	 */
	public Object[] getSupplementObjects() {
		return this.supObjects;
	}

}

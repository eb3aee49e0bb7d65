package com.belnonex.xml.xbrl.formula;

import com.belnonex.xml.xbrl.formula.evaluate.MessageResource;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * The exception class to notify that the specified formula document is invalid.
 */
public class InvalidFormulaException extends Exception {
	/** The error code */
	public static final int FJE_SCHEMA_ERROR = 100;
	/**
	 * The *_NAME constants are the local names returned by getLocalName and used in getQName. They
	 * also serve as the keys for description lookup.
	 */
	static final String FJE_SCHEMA_ERROR_NAME = "SchemaError";
	/** The error code */
	public static final int FJE_XPATH_WRONG_RESULT_AS_QNAME_ERROR = 1101;
	static final String FJE_XPATH_WRONG_RESULT_AS_QNAME_ERROR_NAME = "XPathWrongResultAsQName";
	/** The error code */
	public static final int FJE_XPATH_DOC_FUNC_XML_SCHEMA_COMPILATION_ERROR = 1102;
	static final String FJE_XPATH_DOC_FUNC_XML_SCHEMA_COMPILATION_ERROR_NAME = "XPathDocFuncXMLSchemaCompilation";
	/** The error code */
	public static final int FJE_XPATH_WRONG_RESULT_AS_ROLE_ERROR = 1103;
	static final String FJE_XPATH_WRONG_RESULT_AS_ROLE_ERROR_NAME = "XPathWrongResultAsRole";
	/** The error code */
	public static final int FJE_EXPLICIT_DIMENSION_FILTER_INVALID_FILTERMEMBER_ERROR = 1300;
	static final String FJE_EXPLICIT_DIMENSION_FILTER_INVALID_FILTERMEMBER_ERROR_NAME = "ExplicitDimensionFilterInvalidFilterMember";
    /** The error code */
	public static final int FJE_EXPLICIT_DIMENSION_FILTER_REFERENCED_ITEM_HAS_NO_DOMAIN_MEMBER_ERROR = 1301;
	static final String FJE_EXPLICIT_DIMENSION_FILTER_REFERENCED_ITEM_HAS_NO_DOMAIN_MEMBER_ERROR_NAME = "ExplicitDimensionFilterReferencedItemHasNoDomainMember";
	/** The error code */
	public static final int FJE_PERIOD_FILTER_INVALID_DATETIME_ERROR = 1302;
	static final String FJE_PERIOD_FILTER_INVALID_DATETIME_ERROR_NAME = "PeriodFilterInvalidDatetime";
	/** The error code */
	public static final int FJE_VALUE_PRECISION_FILTER_INVALID_MINIMUM_ERROR = 1303;
	static final String FJE_VALUE_PRECISION_FILTER_INVALID_MINIMUM_ERROR_NAME = "ValuePrecisionFilterInvalidMinimum";
    /** The error code */
	public static final int FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR = 1304;
	static final String FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR_NAME = "ReferenceVariableHasNoFacts";
    /** The error code */
	public static final int FJE_REFERENCE_VARIABLE_IS_NOT_VALID_FACT_VARIABLE_ERROR = 1305;
	static final String FJE_REFERENCE_VARIABLE_IS_NOT_VALID_FACT_VARIABLE_ERROR_NAME = "ReferenceVariableIsNotValidFactVariable";
    /** The error code */
	public static final int FJE_MATCH_DIMENSION_FILTER_INVALID_DIMENSION_ERROR = 1306;
	static final String FJE_MATCH_DIMENSION_FILTER_INVALID_DIMENSION_ERROR_NAME = "MatchDimensionFilterInvalidDimension";
	/** The error code */
	public static final int FJE_REFERENCE_VARIABLE_HAS_MULTIPLE_FACTS_ERROR = 1307;
	static final String FJE_REFERENCE_VARIABLE_HAS_MULTIPLE_FACTS_ERROR_NAME = "ReferenceVariableHasMultipleFacts";
	/** The error code */
	public static final int FJE_CONCEPT_RELATION_FILTER_INVALID_GENERATIONS_ERROR = 1308;
	static final String FJE_CONCEPT_RELATION_FILTER_INVALID_GENERATIONS_ERROR_NAME = "ConceptRelationFilterInvalidGenerations";
	/** The error code */
	public static final int FJE_CYCLIC_BOOLEAN_FILTER_ERROR = 1309;
	static final String FJE_CYCLIC_BOOLEAN_FILTER_ERROR_NAME = "CyclicBooleanFilter";
	/** The error code */
	public static final int FJE_FORMULA_PERIOD_ASPECT_RULE_CONFLICTING_SAV_ERROR = 1400;
	static final String FJE_FORMULA_PERIOD_ASPECT_RULE_CONFLICTING_SAV_ERROR_NAME = "FormulaPeriodAspectRuleConflictingSAV";
	/** The error code */
	public static final int FJE_FORMULA_UNIT_ASPECT_RULE_CONFLICTING_SAV_ERROR = 1401;
	static final String FJE_FORMULA_UNIT_ASPECT_RULE_CONFLICTING_SAV_ERROR_NAME = "FormulaUnitAspectRuleConflictingSAV";
    /** The error code */
	public static final int FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR = 1402;
	static final String FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR_NAME = "FormulaPeriodAspectInvalidValue";
    /** The error code */
	public static final int FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR = 1403;
	static final String FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR_NAME = "FormulaEntityIdentifierAspectInvalidValue";
    /** The error code */
	public static final int FJE_FORMULA_INVALID_PRECISION_ERROR = 1404;
	static final String FJE_FORMULA_INVALID_PRECISION_ERROR_NAME = "FormulaInvalidPrecision";
	/** The error code */
	public static final int FJE_FORMULA_INVALID_DECIMALS_ERROR = 1405;
	static final String FJE_FORMULA_INVALID_DECIMALS_ERROR_NAME = "FormulaInvalidDecimals";
	/** The error code */
	public static final int FJE_FORMULA_INVALID_OUTPUT_SEGMENT_SCENARIO_ERROR = 1406;
	static final String FJE_FORMULA_INVALID_OUTPUT_SEGMENT_SCENARIO_ERROR_NAME = "FormulaInvalidOutputSegmentScenario";
	/** The error code */
	public static final int FJE_FORMULA_UNIT_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR = 1407;
	static final String FJE_FORMULA_UNIT_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR_NAME = "FormulaUnitAspectConflictingOutputConcept";
	/** The error code */
	public static final int FJE_FORMULA_PERIOD_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR = 1408;
	static final String FJE_FORMULA_PERIOD_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR_NAME = "FormulaPeriodAspectConflictingOutputConcept";
	/** The error code */
	public static final int FJE_FORMULA_VALUE_CONFLICTING_OUTPUT_CONCEPT_ERROR = 1410;
	static final String FJE_FORMULA_VALUE_CONFLICTING_OUTPUT_CONCEPT_ERROR_NAME = "FormulaValueConflictingOutputConcept";
	/** The error code */
	public static final int FJE_FORMULA_OUTPUT_CONCEPT_NOT_DEFINED_ERROR = 1411;
	static final String FJE_FORMULA_OUTPUT_CONCEPT_NOT_DEFINED_ERROR_NAME = "FormulaResultConceptNotDefined";
	/** The error code */
	public static final int FJE_FORMULA_CANNOT_OUTPUT_RESULT_FACTS_ERROR = 1412;
	static final String FJE_FORMULA_CANNOT_OUTPUT_RESULT_FACTS_ERROR_NAME = "FormulaCannotOutputResultFacts";
	/** The error code */
	public static final int FJE_CONSISTENCY_ASSERTION_INVALID_ABSOLUTE_ACCEPTANCE_RADIUS_ERROR = 1500;
	static final String FJE_CONSISTENCY_ASSERTION_INVALID_ABSOLUTE_ACCEPTANCE_RADIUS_ERROR_NAME = "ConsistencyAssertionInvalidAbsoluteAcceptanceRadius";
	/** The error code */
	public static final int FJE_CONSISTENCY_ASSERTION_INVALID_PROPORTIONAL_ACCEPTANCE_RADIUS_ERROR = 1501;
	static final String FJE_CONSISTENCY_ASSERTION_INVALID_PROPORTIONAL_ACCEPTANCE_RADIUS_ERROR_NAME = "ConsistencyAssertionInvalidProportionalAcceptanceRadius";
	/** The error code */
	public static final int FJE_CONSISTENCY_ASSERTION_DUPLICATE_VARIABLE_NAMES_ERROR = 1502;
	static final String FJE_CONSISTENCY_ASSERTION_DUPLICATE_VARIABLE_NAMES_ERROR_NAME = "ConsistencyAssertionDuplicateVariableNames";
	/** The error code */
	public static final int FJE_FORMULA_UNIT_ASPECT_INVALID_VALUE_ERROR = 1503;
	static final String FJE_FORMULA_UNIT_ASPECT_INVALID_VALUE_ERROR_NAME = "FormulaUnitAspectInvalidValue";
	/** The error code */
	public static final int FJE_PARAMETER_REFER_OTHER_VARIABLE_ERROR = 1601;
	static final String FJE_PARAMETER_REFER_OTHER_VARIABLE_ERROR_NAME = "ParameterReferOtherVariable";
	/** The error code */
	public static final int FJE_ASSERTION_MESSAGE_INVALID_GRAMMER_ERROR = 1701;
	static final String FJE_ASSERTION_MESSAGE_GRAMMER_ERROR_NAME = "AssertionMessageInvalidGrammer";
	/** The error code */
	public static final int FJE_ASSERTION_MESSAGE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR = 1702;
	static final String FJE_ASSERTION_MESSAGE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME = "AssertionMessageVariableReferenceNotAllowed";
	/** The error code */
	public static final int FJE_VALIDATION_MESSAGE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR = 1703;
	static final String FJE_VALIDATION_MESSAGE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME = "ValidationMessageVariableReferenceNotAllowed";
	/** The error code */
	public static final int FJE_TOO_MANY_EVALUATIONS_ERROR = 1801;
	static final String FJE_TOO_MANY_EVALUATIONS_ERROR_NAME = "TooManyEvaluations";

	/**
	 * Each entry binds a code to its local name and to the classes expected in srcObjs, position
	 * by position. checkSrcObjTypes compares against this Class[] exactly, so reordering or
	 * resizing an entry changes what callers must pass. Every entry declares at least one class.
	 */
	private static final InvalidFormulaErrorInfo[] FJ_INVALID_FORMULA_ERRORS = new InvalidFormulaErrorInfo[]{
		// Schema errors
		new InvalidFormulaErrorInfo(FJE_SCHEMA_ERROR, FJE_SCHEMA_ERROR_NAME, "", new Class[]{String.class, String.class}),

		// XPath errors
		new InvalidFormulaErrorInfo(FJE_XPATH_WRONG_RESULT_AS_QNAME_ERROR, FJE_XPATH_WRONG_RESULT_AS_QNAME_ERROR_NAME, "", new Class[]{String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_XPATH_DOC_FUNC_XML_SCHEMA_COMPILATION_ERROR, FJE_XPATH_DOC_FUNC_XML_SCHEMA_COMPILATION_ERROR_NAME, "", new Class[]{String.class, String.class, Integer.class, Integer.class, String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_XPATH_WRONG_RESULT_AS_ROLE_ERROR, FJE_XPATH_WRONG_RESULT_AS_ROLE_ERROR_NAME, "", new Class[]{String.class, String.class}),

		// Filter errors
		new InvalidFormulaErrorInfo(FJE_EXPLICIT_DIMENSION_FILTER_REFERENCED_ITEM_HAS_NO_DOMAIN_MEMBER_ERROR, FJE_EXPLICIT_DIMENSION_FILTER_REFERENCED_ITEM_HAS_NO_DOMAIN_MEMBER_ERROR_NAME, "", new Class[]{Item.class, String.class, String.class, String.class, String.class, String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_EXPLICIT_DIMENSION_FILTER_INVALID_FILTERMEMBER_ERROR, FJE_EXPLICIT_DIMENSION_FILTER_INVALID_FILTERMEMBER_ERROR_NAME, "", new Class[]{String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_PERIOD_FILTER_INVALID_DATETIME_ERROR, FJE_PERIOD_FILTER_INVALID_DATETIME_ERROR_NAME, "", new Class[]{String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_VALUE_PRECISION_FILTER_INVALID_MINIMUM_ERROR, FJE_VALUE_PRECISION_FILTER_INVALID_MINIMUM_ERROR_NAME, "", new Class[]{String.class, String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR, FJE_REFERENCE_VARIABLE_HAS_NO_FACTS_ERROR_NAME, "", new Class[]{String.class, String.class, String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_REFERENCE_VARIABLE_IS_NOT_VALID_FACT_VARIABLE_ERROR, FJE_REFERENCE_VARIABLE_IS_NOT_VALID_FACT_VARIABLE_ERROR_NAME, "", new Class[]{String.class, String.class, String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_MATCH_DIMENSION_FILTER_INVALID_DIMENSION_ERROR, FJE_MATCH_DIMENSION_FILTER_INVALID_DIMENSION_ERROR_NAME, "", new Class[]{String.class, String.class, String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_REFERENCE_VARIABLE_HAS_MULTIPLE_FACTS_ERROR, FJE_REFERENCE_VARIABLE_HAS_MULTIPLE_FACTS_ERROR_NAME, "", new Class[]{String.class, String.class, String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_CONCEPT_RELATION_FILTER_INVALID_GENERATIONS_ERROR, FJE_CONCEPT_RELATION_FILTER_INVALID_GENERATIONS_ERROR_NAME, "", new Class[]{Integer.class, String.class, String.class}),
		new InvalidFormulaErrorInfo(FJE_CYCLIC_BOOLEAN_FILTER_ERROR, FJE_CYCLIC_BOOLEAN_FILTER_ERROR_NAME, "", new Class[]{String.class, String.class}),

		// Formula errors
		new InvalidFormulaErrorInfo(FJE_FORMULA_PERIOD_ASPECT_RULE_CONFLICTING_SAV_ERROR, FJE_FORMULA_PERIOD_ASPECT_RULE_CONFLICTING_SAV_ERROR_NAME, "", new Class[]{Item.class, FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_UNIT_ASPECT_RULE_CONFLICTING_SAV_ERROR, FJE_FORMULA_UNIT_ASPECT_RULE_CONFLICTING_SAV_ERROR_NAME, "", new Class[]{Item.class, FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR, FJE_FORMULA_PERIOD_ASPECT_INVALID_VALUE_ERROR_NAME, "", new Class[]{FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR, FJE_FORMULA_ENTITYIDENTIFIER_ASPECT_INVALID_VALUE_ERROR_NAME, "", new Class[]{FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_INVALID_PRECISION_ERROR, FJE_FORMULA_INVALID_PRECISION_ERROR_NAME, "", new Class[]{FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_INVALID_DECIMALS_ERROR, FJE_FORMULA_INVALID_DECIMALS_ERROR_NAME, "", new Class[]{FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_INVALID_OUTPUT_SEGMENT_SCENARIO_ERROR, FJE_FORMULA_INVALID_OUTPUT_SEGMENT_SCENARIO_ERROR_NAME, "", new Class[]{ElementDecl.class, FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_UNIT_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR, FJE_FORMULA_UNIT_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR_NAME, "", new Class[]{ElementDecl.class, FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_PERIOD_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR, FJE_FORMULA_PERIOD_ASPECT_CONFLICTING_OUTPUT_CONCEPT_ERROR_NAME, "", new Class[]{ElementDecl.class, FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_VALUE_CONFLICTING_OUTPUT_CONCEPT_ERROR, FJE_FORMULA_VALUE_CONFLICTING_OUTPUT_CONCEPT_ERROR_NAME, "", new Class[]{ElementDecl.class, FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_OUTPUT_CONCEPT_NOT_DEFINED_ERROR, FJE_FORMULA_OUTPUT_CONCEPT_NOT_DEFINED_ERROR_NAME, "", new Class[]{String.class, String.class, FormulaResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_CANNOT_OUTPUT_RESULT_FACTS_ERROR, FJE_FORMULA_CANNOT_OUTPUT_RESULT_FACTS_ERROR_NAME, "", new Class[]{ElementDecl.class, FormulaResourceInformation.class}),

		// Assertion errors
		new InvalidFormulaErrorInfo(FJE_CONSISTENCY_ASSERTION_INVALID_ABSOLUTE_ACCEPTANCE_RADIUS_ERROR, FJE_CONSISTENCY_ASSERTION_INVALID_ABSOLUTE_ACCEPTANCE_RADIUS_ERROR_NAME, "", new Class[]{String.class, ConsistencyAssertionResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_CONSISTENCY_ASSERTION_INVALID_PROPORTIONAL_ACCEPTANCE_RADIUS_ERROR, FJE_CONSISTENCY_ASSERTION_INVALID_PROPORTIONAL_ACCEPTANCE_RADIUS_ERROR_NAME, "", new Class[]{String.class, ConsistencyAssertionResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_CONSISTENCY_ASSERTION_DUPLICATE_VARIABLE_NAMES_ERROR, FJE_CONSISTENCY_ASSERTION_DUPLICATE_VARIABLE_NAMES_ERROR_NAME, "", new Class[]{String.class, String.class, ConsistencyAssertionResourceInformation.class}),
		new InvalidFormulaErrorInfo(FJE_FORMULA_UNIT_ASPECT_INVALID_VALUE_ERROR, FJE_FORMULA_UNIT_ASPECT_INVALID_VALUE_ERROR_NAME, "", new Class[]{FormulaResourceInformation.class}),
			
		// Parameter errors
		new InvalidFormulaErrorInfo(FJE_PARAMETER_REFER_OTHER_VARIABLE_ERROR, FJE_PARAMETER_REFER_OTHER_VARIABLE_ERROR_NAME, "", new Class[]{String.class, String.class, ParameterResourceInformation.class}),

		// AssertionMessage errors
		new InvalidFormulaErrorInfo(FJE_ASSERTION_MESSAGE_INVALID_GRAMMER_ERROR, FJE_ASSERTION_MESSAGE_GRAMMER_ERROR_NAME, "", new Class[]{GenericLabel.class}),
		new InvalidFormulaErrorInfo(FJE_ASSERTION_MESSAGE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR, FJE_ASSERTION_MESSAGE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME, "", new Class[]{String.class, String.class, GenericLabel.class}),
		new InvalidFormulaErrorInfo(FJE_VALIDATION_MESSAGE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR, FJE_VALIDATION_MESSAGE_VARIABLE_REFERENCE_NOT_ALLOWED_ERROR_NAME, "", new Class[]{String.class, String.class, GenericMessage.class}),

		// Evaluation errors
		new InvalidFormulaErrorInfo(FJE_TOO_MANY_EVALUATIONS_ERROR, FJE_TOO_MANY_EVALUATIONS_ERROR_NAME, "", new Class[]{String.class, String.class, ResourceInformation.class}),
	};
	
	/**
	 * This map is filled once in the static block and only read afterwards.
	 */
	private static final Map ERROR_MAP = new HashMap();

	private InvalidFormulaErrorInfo info;
	private Object[] msgArgs;
	/**
	 * This is one shared zero-length array, so every instance built with null srcObjs returns the
	 * same object.
	 */
	private static final Object[] EMPTY_SRCOBJS = new Object[0];
	private Object[] srcObjs;

	static {
		// Static initializers run in textual order, so this block must stay below the declarations
		// of FJ_INVALID_FORMULA_ERRORS and ERROR_MAP. Placed above them, it would see both as
		// null.
		putErrors(FJ_INVALID_FORMULA_ERRORS);
	}

	/**
	 * This leaves info null, and every getter dereferences it. Usable instances come only from the
	 * coded constructors.
	 */
	private InvalidFormulaException() {
	}

	/**
	 * Constructor with the Object array which is used with the MessageFormat class.
	 * @param code the error code.
	 * @param msgArgs the Object array which is used with the MessageFormat class.
	 * @param srcObjs the Object array which includes the source objects related with this exception.
	 * @param cause the cause of this exception.
	 * @exception IllegalArgumentException Thrown when the specified code is invalid or the source objects do not match the classes defined for the code.
	 */
	public InvalidFormulaException(int code, Object[] msgArgs, Object[] srcObjs, Throwable cause) {
		this(code, msgArgs, srcObjs);
		// initCause may be called only once, so the delegated constructors must not set a cause
		// themselves. A null cause is accepted here.
		initCause(cause);
	}

	/**
	 * Constructor with the Object array which is used with the MessageFormat class.
	 * @param code the error code.
	 * @param msgArgs the Object array which is used with the MessageFormat class.
	 * @exception IllegalArgumentException Thrown when the specified code is invalid.
	 */
	public InvalidFormulaException(int code, Object[] msgArgs) {
		// getError is a protected instance method, so a subclass may override it to resolve its
		// own codes. That override runs during this constructor, before the subclass's own field
		// initializers.
		info = getError(code);
		if (info == null)
			throw new IllegalArgumentException("Undefined code specified : " + code);
		// The array is kept as given, not copied. Null means getMessage and getDescription return
		// their patterns unformatted.
		this.msgArgs = msgArgs;
	}

	/**
	 * Constructor with the Object array which is used with the MessageFormat class and the source objects.
	 * @param code the error code.
	 * @param msgArgs the Object array which is used with the MessageFormat class.
	 * @param srcObjs the Object array which includes the source objects related with this exception.
	 * @exception IllegalArgumentException Thrown when the specified code is invalid or the source objects do not match the classes defined for the code.
	 */
	public InvalidFormulaException(int code, Object[] msgArgs, Object[] srcObjs) {
		this(code, msgArgs);
		// This keeps srcObjs non-null for the length check and for getSupplementObjects. It stays
		// null only when the two-argument constructor is used directly.
		if (srcObjs != null) {
			this.srcObjs = srcObjs;
		} else {
			this.srcObjs = EMPTY_SRCOBJS;
		}
		// Because null srcObjs becomes an empty array, a null here fails the length check for
		// every code in the table and throws IllegalArgumentException.
		checkSrcObjTypes();
	}

	/**
	 * Obtains the error code.
	 * @return the error code.
	 */
	public int getCode() {
		return info.getCode();
	}

	/**
	 * Obtains the namespace URI of this error.
	 * @return the namespace URI of this error.
	 */
	public String getNamespaceURI() {
		return info.getNamespaceURI();
	}

	/**
	 * Obtains the local name of this error.
	 * @return the local name of this error.
	 */
	public String getLocalName() {
		return info.getName();
	}

	/**
	 * Obtains the prefix of this error.
	 * @return the prefix of this error.
	 */
	public String getPrefix() {
		return info.getPrefix();
	}

	/**
	 * Obtains the QName of this error. 
	 * @return the QName of this error. 
	 */
	public String getQName() {
		// The prefix here is always "fje", so FJE_SCHEMA_ERROR gives "fje:SchemaError".
		return getPrefix() + ":" + getLocalName();
	}

	/**
	 * Obtains the detail message.
	 * @return the detail message
	 */
	public String getMessage() {
		String pattern = info.getMessage();
		if (msgArgs == null)
			return pattern;
		// MessageFormat substitutes {0}, {1}, … from msgArgs; for example, the pattern "{0} in
		// {1}" with {"x", "y"} gives "x in y". Single quotes in the pattern are treated as
		// quoting.
		return MessageFormat.format(pattern, msgArgs);
	}

	/**
	 * Obtains the description.
	 * @return the description.
	 */
	public String getDescription() {
		String pattern = info.getDescription();
		if (msgArgs == null)
			return pattern;
		// The description uses the same msgArgs as getMessage, so both patterns must agree on
		// placeholder positions.
		return MessageFormat.format(pattern, msgArgs);
	}

	/**
	 * Obtains the supplement objects, precisely, the array of the Object instances argument of the constructor. 
	 * @return the supplement objects specified in the constructor.
	 */
	public Object[] getSupplementObjects() {
		// This is the internal array itself, not a copy. It is null if the two-argument
		// constructor was used.
		return srcObjs;
	}

	private void checkSrcObjTypes() {
		// Nothing is checked when the info declares no source classes.
		if (info == null || srcObjs == null || info.getSourceObjectClasses() == null)
			return;
		Class[] srcObjTypes = info.getSourceObjectClasses();
		// The count must match exactly. A null element passes at any position, and a subclass of
		// the declared type also passes. For example, two Strings against {String, String} pass,
		// but one String against them throws.
		if (srcObjs.length != srcObjTypes.length)
			throw new IllegalArgumentException("The length of source objects is invalid");
		for (int i = 0, len = srcObjs.length; i < len; i++) {
			Object srcObj = srcObjs[i];
			Class srcObjType = srcObjTypes[i];
			if (srcObj != null && !srcObjType.isAssignableFrom(srcObj.getClass()))
				throw new IllegalArgumentException("The class of the source object is invalid : srcObj = " + srcObj + "  correct class = " + srcObjType);
		}
	}

	/**
	 * This lets subclasses reach the error info behind the public getters.
	 */
	protected InvalidFormulaErrorInfo getInfo() {
		return info;
	}

	/**
	 * This returns the stored array itself; it may be null.
	 */
	protected Object[] getMsgArgs() {
		return msgArgs;
	}

	private static void putErrors(InvalidFormulaErrorInfo[] errors) {
		for (InvalidFormulaErrorInfo error : errors) {
			// The int code is boxed to Integer as the key. If two entries share a code, the later
			// one replaces the earlier.
			ERROR_MAP.put(error.getCode(), error);
		}
	}

	protected static class InvalidFormulaErrorInfo extends FormulaLinkException.FormulaErrorInfoBase {
		/**
		 * A single bundle is shared by all error infos. Descriptions are resolved on each call,
		 * not when the info is built.
		 */
		static MessageResource msgResource = new MessageResource("com.belnonex.xml.xbrl.formula.evaluate.InvalidFormulaMsgResources");
	
		protected InvalidFormulaErrorInfo(int code, String name, String message, Class[] srcObjClasses) {
			// All errors of this class share one fixed namespace URI.
			super(code, "http://www.belnonex.com/xbrl/formula/errors", name, message, null, srcObjClasses);
		}

		public String getDescription() {
			String desName = getName();
			// The description pattern is looked up by the error's local name. Renaming a *_NAME
			// constant therefore needs the matching key in the resource bundle.
			String pattern = msgResource.getPattern(desName);
			return pattern;
		}
		
		public String getPrefix() {
			// This fixed prefix pairs with the namespace set in the constructor.
			return "fje";
		}
	}

	protected InvalidFormulaErrorInfo getError(int code) {
		// Keys are boxed Integers, matching putErrors. An unknown code yields null, which the
		// constructor turns into IllegalArgumentException.
		return (InvalidFormulaErrorInfo)ERROR_MAP.get(code);
	}
}

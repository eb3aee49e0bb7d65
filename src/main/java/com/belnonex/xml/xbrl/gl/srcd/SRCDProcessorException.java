/*
 * Checked exception carrying an int code from the constant table below and a message, with either
 * an arbitrary payload object or a cause. It is the value passed to every method of
 * SRCDProcessorErrorHandler. Callers read getCode to tell reports apart and getObject for any
 * attached data. The constructor chosen decides whether a payload or a cause travels with it, and
 * no constructor sets both.
 */
package com.belnonex.xml.xbrl.gl.srcd;

public class SRCDProcessorException extends Exception {

	private static final long serialVersionUID = 1L;
	/**
	 * Optional payload that only the (code, message, obj) constructor sets, so it stays null after
	 * every other constructor.
	 */
	private Object obj = null;

	/**
	 * Leaves the message null and the code at 0, which matches none of the constants declared
	 * here, since all of them are 0x1000 or higher.
	 */
	protected SRCDProcessorException() {

	}

	public SRCDProcessorException(int code, String message) {
		super(message);
		this.code = code;
	}

	public SRCDProcessorException(int code, String message, Object obj) {
		super(message);
		this.code = code;
		this.obj = obj;
	}

	/**
	 * Wraps an underlying failure while the payload stays null, so details must come from getCause
	 * rather than getObject.
	 */
	public SRCDProcessorException(int code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public Object getObject() {
		return obj;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Codes fall into three blocks by leading hex digit: 0x1000 (eight codes), 0x2000 (two codes)
	 * and 0x3000 (the rest). Values must stay distinct because getCode is the only field callers
	 * can use to tell reports apart.
	 */
	public static final int PROCESS_STARTED = 0x00001000;
	public static final int PROCESS_ENDED = 0x00001001;
	public static final int PROCESS_ANALYZING_DOC_INFO = 0x00001002;
	public static final int PROCESS_ANALYZING_ENT_INFO = 0x00001003;
	public static final int PROCESS_ANALYZING_ENTRIES = 0x00001004;
	public static final int PROCESS_DIM_VALIDATION = 0x00001005;
	public static final int REGARD_NIL_VALUE_GL_COR_SIGN_OF_AMOUNT_AS_NOT_SPECIFIED = 0x00001006;
	public static final int REGARD_NIL_VALUE_GL_COR_DEBIT_CREDIT_CODE_AS_NOT_SPECIFIED = 0x00001007;

	public static final int FOUND_XBRLINCLUDE = 0x00002000;
	public static final int NOT_DEFINED_BALANCE_ATTRIBUTE_OF_MONETARY_ITEM_OF_TARGET_INSTANCE = 0x00002001;

	public static final int NO_SUMMARY_REPORTING_TAXONOMY_ID_FOUND = 0x00003000;
	public static final int IDENTICAL_SUMMARY_REPORTING_TAXONOMY_ID_FOUND = 0x00003001;
	public static final int MISSED_INSTANCE_CREATION = 0x00003002;
	public static final int MISSED_XBRLINFO_CREATION = 0x00003003;
	public static final int NO_TARGET_TAXONOMY_INFO = 0x00003004;
	public static final int SET_REPORTINGDTS_FOR_NO_TAXONOMYIDREF = 0x00003005;
	public static final int SET_REPORTINGDTS_PICK_ONE_FOR_NO_TAXONOMYIDREF = 0x00003006;
	public static final int SET_REPORTINGDTS_FROM_OPTION = 0x00003007;
	public static final int MISSED_TO_FIND_TAXONOMYINFO = 0x00003008;
	public static final int INCORRECT_PRECISION_DECIMAL_SETTING = 0x00003009;

	/**
	 * Numbering inside the 0x3000 block reads like decimal digits, so 0x300A to 0x300F are
	 * skipped. For example, 0x00003009 is 12297 and the next code, 0x00003010, is 12304, not
	 * 12298.
	 */
	public static final int INSUFFICIENT_PERIOD_INFORMATION_PROVIDED = 0x00003010;
	public static final int INSUFFICIENT_PERIOD_INFORMATION_PROVIDED_ENDDATE = 0x00003011;
	public static final int PERIODTYPE_MISMATCH = 0x00003012;
	public static final int SEGMENT_CONTENT_ERROR = 0x00003013;
	public static final int SCENARIO_CONTENT_ERROR = 0x00003014;
	public static final int CONTENT_IS_NOT_VALID_XML = 0x00003015;
	public static final int TYPED_VALUE_IS_NOT_VALID_XML = 0x00003016;
	public static final int INVALID_NUMERATOR_VALUE = 0x00003017;
	public static final int INVALID_DENOMINATOR_VALUE = 0x00003018;
	public static final int MISSED_TO_CREATE_UNIT = 0x00003019;
	public static final int UNITTYPE_MISMATCH = 0x00003020;

	public static final int NO_INSTANCE_COULD_BE_ASSIGNED = 0x00003021;
	public static final int NO_FACT_IN_GL_INSTANCE_FOUND = 0x00003022;
	public static final int ERROR_FOUND_BEFORE_EVALUATION = 0x00003023;

	public static final int USE_DEFAULT_PERIOD_CONTEXT = 0x00003024;
	public static final int COULD_NOT_FIND_APPROPRIATE_DATES_BY_DATE_FILTER = 0x00003025;
	public static final int USE_GL_CORE_AMOUNT_FOR_DETAILMATCHINGELEMENT_INSTEAD = 0x00003026;
	public static final int DATA_TYPE_AND_VALUE_MISMATCH = 0x00003027;

	public static final int CONTENT_MODEL_ERROR_TUPLE_PATH = 0x00003028;

	public static final int MISSED_CONVERT_TO_PERIOD_FROM_REPORTINGDATESELECTOR = 0x00003029;

	public static final int MISSED_EARLY_DATE_FOR_ENDDATE_IN_DURATION_PERIOD_FROM_REPORTINGDATESELECTOR = 0x00003030;
	public static final int MISSED_CONVERT_DURATION_PERIOD_FROM_REPORTINGDATESELECTOR = 0x00003031;
	public static final int CONTEXT_SUB_ELEMENT_INVALID_NAME = 0x00003032;
	public static final int ILLEGAL_QNAME_STRING = 0x00003033;
	public static final int MISSED_COPY_CONTEXT = 0x00003034;
	public static final int MISSED_COPY_INSTANCE = 0x00003035;
	public static final int COULD_NOT_FIND_APPROPRIATE_ELEMENT_DECL = 0x00003036;
	public static final int PARSE_ERROR_LOCATION_PATH = 0x00003037;
	public static final int PARSE_ERROR_ROOT_XBRL = 0x00003038;
	public static final int PARSE_ERROR_NO_SUCH_TUPLE = 0x00003039;

	public static final int PARSE_ERROR_NOT_TUPLE = 0x00003040;
	public static final int PARSE_ERROR_POS_MUST_BE_MORE_THAN_ONE = 0x00003041;
	public static final int CONTENT_MODEL_ERROR_LOCATION_PATH = 0x00003042;
	public static final int MISSED_DIM_VALIDATION = 0x00003043;
	public static final int NO_FACT_EXPLANATORY_FACT_ARCROLETYPE_FOUND = 0x00003044;

	public static final int INVALID_APPLIED_MONETARY_AMOUNT_FIELD = 0x00003045;
	public static final int INVALID_APPLIED_MONETARY_AMOUNT_FIELD_AND_STOP_SUMUP = 0x00003046;

	public static final int INVALID_VALUE_GL_COR_SIGN_OF_AMOUNT = 0x00003047;
	public static final int INVALID_VALUE_GL_COR_DEBIT_CREDIT_CODE = 0x00003048;

	/**
	 * These four codes, and the four XBRL document process codes after them, line up one to one
	 * with the message, warning, error and fatalError methods of SRCDProcessorErrorHandler.
	 */
	public static final int MESSAGE_DIM_VALIDATION = 0x00003049;
	public static final int WARNING_DIM_VALIDATION = 0x00003050;
	public static final int ERROR_DIM_VALIDATION = 0x00003051;
	public static final int FATAL_ERROR_DIM_VALIDATION = 0x00003052;

	public static final int MESSAGE_XBRL_DOC_PROCESS = 0x00003053;
	public static final int WARNING_XBRL_DOC_PROCESS = 0x00003054;
	public static final int ERROR_XBRL_DOC_PROCESS = 0x00003055;
	public static final int FATAL_ERROR_XBRL_DOC_PROCESS = 0x00003056;

	public static final int ERROR_XPATH_EXPRESSION_EVALUATE = 0x00003057;

	/**
	 * Set by every constructor except the protected no-argument one.
	 */
	private int code;

}

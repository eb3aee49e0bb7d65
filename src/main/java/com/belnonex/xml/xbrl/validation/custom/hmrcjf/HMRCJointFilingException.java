/*
 * Checked exception passed to HMRCJointFilingErrorHandler. It carries an int code, a copy of the
 * supplementary objects and a system identifier that is normalised through Utils when possible.
 * Every constructor except the no-argument one calls init, which copies the inputs and then
 * derives the type from the range the code falls in. getMessage joins the plain description with
 * the cause's text.
 */
package com.belnonex.xml.xbrl.validation.custom.hmrcjf;

import com.belnonex.xml.xbrl.xwand.util.Utils;

public class HMRCJointFilingException
	extends Exception {

	//	types of exceptions
	public static final int TYPE_ERROR              = 1;
	public static final int TYPE_WARNING            = 2;
	public static final int TYPE_FATAL              = 3;
	public static final int TYPE_INFORMATION        = 4;
	/**
	 * Equals the default value of an int field, so any code that no initType branch covers also
	 * ends up with type 0.
	 */
	public static final int TYPE_INTERNAL           = 0;

	//	types of internal errors
	public static final int INTERNAL_ERROR          = 0;

	//	types of errors
	public static final int ERROR_HMRC_JOINT_FILING_MANDATORY_TAGGING_IS_MISSING                                    = 1000;
	/**
	 * Codes 1000 to 1007 all fall in the 1000 to 1999 range that initType maps to TYPE_ERROR.
	 */
	public static final int ERROR_HMRC_JOINT_FILING_PERIOD_START_DATE_IS_BEFORE_SPECIFIED_DATE                     = 1001;
	public static final int ERROR_HMRC_JOINT_FILING_INCONSISTENT_DUPLICATE_FACT_VALUES                              = 1002;
	public static final int ERROR_HMRC_JOINT_FILING_GENERIC_DIMENSION_MEMBER_HAS_NO_ASSOCIATED_NAME_OR_DESCRIPTION_ITEM= 1003;
	public static final int ERROR_HMRC_JOINT_FILING_CONTEXT_IDENTIFIER_NOT_MATCH_COMPANY_REFERENCE_NUMBER            = 1004;
	public static final int ERROR_HMRC_JOINT_FILING_IXBRL_ELEMENT_FAILED_TRANSFORMATION                              = 1005;
	public static final int ERROR_HMRC_JOINT_FILING_IXBRL_ELEMENT_TRANSFORMATION_RULE_NAMESPACE_NOT_SUPPORTED       = 1006;
	public static final int ERROR_HMRC_JOINT_FILING_IXBRL_ELEMENT_TRANSFORMATION_RULE_NOT_SUPPORTED                 = 1007;

	//	types of fatals
	public static final int FATAL_ERROR_HMRC_JOINT_FILING_LOADING_INPUT_DATA                                        = 3000;
	public static final int FATAL_ERROR_HMRC_JOINT_FILING_XML_PROCESSING_INPUT_DATA                                 = 3001;
	public static final int FATAL_ERROR_HMRC_JOINT_FILING_THROWN_RUNTIME_EXCEPTION_IN_IMPLEMENT_ERROR_HANDLER       = 3002;
	public static final int FATAL_ERROR_HMRC_JOINT_FILING_RESOLVING_HREF_RELATIVE_URI                               = 3003;

	//	types of input argument errors
	static final int ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_SIZE_ZERO                                        = 7000;
	static final int ILLEGAL_ARGUMENT_EXCEPTION_INPUT_SOURCE_ARRAY_INCLUDE_NULL                                     = 7001;
	static final int ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_NAME_UNSUPPORTED                                           = 7002;
	static final int ILLEGAL_ARGUMENT_EXCEPTION_PROPERTY_VALUE_UNSUPPORTED                                          = 7003;

	/**
	 * A private copy made in init, so later changes to the caller's array do not reach it. It
	 * stays null only after the no-argument constructor.
	 */
	private Object[]	supObjs;
	private int			code;
	private int			type;
    private String      systemId;

	/**
	 * Does not call init, so the code and type stay 0 and getSupplementObjects returns null
	 * instead of an empty array.
	 */
	protected HMRCJointFilingException() {
		super();
	}

	protected HMRCJointFilingException(int code,
						     String message) {
		this(code, message, null, null);
	}

	protected HMRCJointFilingException(int code,
					         String message,
					         Object[] supplementObjects) {
		this(code, message, supplementObjects, null);
	}

	protected HMRCJointFilingException(int code,
					         String message,
					         Throwable cause) {
		// Passes null for both the supplement objects and the systemId, and hands the cause to
		// Exception.
		this(code, message, null, null, cause);
	}

	protected HMRCJointFilingException(int code,
					         String message,
					         Object[] supplementObjects,
					         String systemId) {
		// The message has to go to Exception before init runs, because the superclass must be
		// constructed first and getDescription reads the message back from it.
		super(message);
		init(code, supplementObjects, systemId);
	}

	protected HMRCJointFilingException(int code,
					         String message,
					         Object[] supplementObjects,
					         String systemId,
					         Throwable cause) {
		super(message, cause);
        init(code, supplementObjects, systemId);
	}

	private void init(int code,
				      Object[] supplementObjects,
					  String systemId) {

		this.code = code;

		// Storing an empty array instead of null means getSupplementObjects never returns null
		// once init has run.
		if (supplementObjects == null) {
			supObjs = new Object[0];
		} else {
			int size = supplementObjects.length;
			supObjs = new Object[size];
			// Copies element by element: only the array is new, and the objects inside are the
			// caller's.
			for (int i = 0; i < size; i++) {
				supObjs[i] = supplementObjects[i];
			}
		}

		try {
			// Any Throwable raised during conversion is swallowed, so the parameter keeps its
			// original value, which may be null.
			systemId = Utils.toUnescapedURIString(Utils.toAbsoluteURIString(systemId));
		} catch (Throwable e) {
			// if the conversion fails, the given value is kept.
		}
		this.systemId = systemId;

		// Runs last; the type depends only on the code.
		initType(code);
	}

	private void initType(int code) {
		if(code == INTERNAL_ERROR) {
			this.type = TYPE_INTERNAL;
		} else if(code >= ERROR_HMRC_JOINT_FILING_MANDATORY_TAGGING_IS_MISSING && code < 2000) {
			this.type = TYPE_ERROR;
		} else if(code >= 2000 && code < 3000) {
			this.type = TYPE_WARNING;
		} else if(code >= FATAL_ERROR_HMRC_JOINT_FILING_LOADING_INPUT_DATA && code < 4000) {
			this.type = TYPE_FATAL;
		} else if(code >= 5000 && code < 6000) {
			this.type = TYPE_INFORMATION;
		}
	}

	/**
	 * Gets code of message.
	 * @return code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * Gets description of message.
	 * @return description
	 */
	public String getDescription() {
		// Calls super.getMessage because this class overrides getMessage, which itself calls
		// getDescription, so calling getMessage here would recurse.
		return super.getMessage();
	}

	/**
	 * Gets error context message.
	 * @return error context message.
	 */
	@Override
	public String getMessage() {
		StringBuffer buf = new StringBuffer();
		String desc = getDescription();
		buf.append(desc);
		Throwable cause = getCause();
		// With description x and a cause IOException("y"), the result is "x java.io.IOException:
		// y". A null description becomes the text "null", because StringBuffer appends null that
		// way.
		if(cause != null) {
			buf.append(" ");
			buf.append(cause.toString());
		}
		return buf.toString();
	}

	/**
	 * Gets supplement objects of message.
	 * @return supplement objects
	 */
	public Object[] getSupplementObjects() {
		return supObjs;
	}

	/**
	 * Gets type of message.
	 * @return type
	 */
	public int getType() {
		return type;
	}

	/**
	 * Gets SYSTEM identifier of error source.
	 * @return systemId
	 */
	public String getSystemId() {
		return this.systemId;
	}

}

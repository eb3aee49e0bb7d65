package com.belnonex.xml.xbrl.validation.custom.secrule;

/**
 * This class extends as RuntimeException class and represent SEC public validation rule violation .
 */
public class SECRuleException extends RuntimeException {

	/**
	 * fatal error
	 */
	public static final int FATAL_ERROR = 0;

	/**
	 * error
	 */
	public static final int ERROR = 1;

	/**
	 * warning
	 */
	public static final int WARNING = 2;

	/**
	 * message
	 */
	public static final int MESSAGE = 3;

	/**
	 * error type
	 */
	private int type = ERROR;

	/**
	 * error key for CSV
	 */
	private String key = "";

	/**
	 * public validation rule description
	 */
	private String description = "";

	/**
	 * error detail
	 */
	private String detail = "";

	/**
	 * object which occur error
	 */
	private Object[] keyObj = null;

	/**
	 * constructor
	 * @param key key for CSV
	 * @param description SEC Public Validation Rule
	 * @param detail error detail
	 * @param keyObj error objects
	 * @param type fatal error, error, warning or message
	 */
	public SECRuleException(String key, String description, String detail, Object[] keyObj, int type) {
		// type is not checked against FATAL_ERROR to MESSAGE (0 to 3), and keyObj keeps the
		// caller's array rather than a copy.
		super();
		this.type = type;
		this.key = key;
		this.description = description;
		this.detail = detail;
		this.keyObj = keyObj;
	}

	/**
	 * get error type
	 * @return error type
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * get key for CSV
	 * @return key for CSV
	 */
	public String getKey() {
		return this.key;
	}


	/**
	 * get SEC Public Validation Rule description
	 * @return SEC Public Validation Rule description
	 */
	public String getDescription() {
		return this.description;
	}

	/**
	 * get SEC Public Validation Rule violation detail
	 * @return SEC Public Validation Rule violation detail
	 */
	public String getDetail() {
		return this.detail;
	}

	/**
	 * get object which occur error
	 * @return error occuring object
	 */
	public Object[] getErrorObjects() {
		return this.keyObj;
	}

	/**
	 * get error message
	 * @return SEC Public Validation exception message
	 */
	public String getMessage() {
		// Built from description and detail, not from the Throwable message, which super() leaves
		// null. Example: description "9" and detail "x" give "[SEC Public Validation: 9] x"; a
		// null part prints as "null".
		return "[SEC Public Validation: " + description + "] " + detail;
	}

}

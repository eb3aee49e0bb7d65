package com.belnonex.xml.xbrl.validation.custom.esma;

/**
 * This class is the exception reported by the ESMA validator.
 */
public class ESMAValidationException extends Exception
{

	/** This is definition of error type. */
	public static final int ERROR = 1;

	/** This is definition of warning type. */
	public static final int WARNING = 2;
	
	/** This is definition of message type. */
	public static final int MESSAGE = 3;


	/** This is type of validation exception. ERROR, WARNING or MESSAGE */
	private int type = ERROR;

	/** This is code of validation exception. */
	private int code;

	/** This is section of validation exception. */
	private String section = "";

	/** This is description of validation exception. */

	private String description = "";

	/** This is detailed information of validation exception. */

	private String detail = "";

	/** This is array of objects related to the error. */
	private Object[] keyObj = null;

	/** This is namespace URI for error tag. */
	private String namespaceURI = "";

	/** This is local name for error tag. */
	private String localName = "";

	/** This is prefix for error tag. */
	private String prefix = "";

	/** This is prefix for Fujitsu added message tag. */
	public static final String FJ_ERROR_PREFIX = "fje";

	/** This is namespace URI for Fujitsu added message tag. */
	public static final String FJ_ERROR_NAMESPACE_URI = "http://www.belnonex.com/xbrl/formula/errors";

	/** This is prefix for ESMA message tag. */
	public static final String ESMA_ERROR_PREFIX = "esmae";

	/** This is namespace URI for ESMA message tag. */
	public static final String ESMA_ERROR_NAMESPACE_URI = "http://www.esma.europa.eu/errors";


	/** ERROR on validation test (100 series) */
	public static final int ERROR_SEGMENT_USED = 101;
	/**
	 * Codes 101 to 127 form the error series. Nothing here ties a code to a type, since the
	 * constructor takes both separately.
	 */
	public static final int ERROR_SCENARIO_CONTAINS_NON_DIMENSIONAL_CONTENT = 102;
	public static final int ERROR_MULTIPLE_IDENTIFIERS = 103;
	public static final int ERROR_NON_STANDARD_ROLE_FOR_FOOTNOTE = 104;
	public static final int ERROR_NON_STANDARD_ELEMENT_IN_FOOTNOTE = 105;
	public static final int ERROR_UN_USED_FOOTNOTE = 106;
	public static final int ERROR_UNDEFINED_LANGUAGE_FOR_FOOTNOTE = 107;
	public static final int ERROR_TUPLE_ELEMENT_DEFINED = 108;
	public static final int ERROR_TUPLE_ELEMENT_USED = 109;
	public static final int ERROR_FRACTION_ELEMENT_USED = 110;
	public static final int ERROR_XML_BASE_USED = 111;

	public static final int ERROR_EXECUTABLE_CODE_PRESENT = 112;
	public static final int ERROR_EMBEDDED_IMAGE_NOT_USING_BASE64_ENCODING = 113;
	public static final int ERROR_UNDEFINED_LANGUAGE_FOR_FACT = 114;
	public static final int ERROR_TARGET_ATTRIBUTE_USED = 115;
	public static final int ERROR_EXTERNAL_CSS_FILE_FOR_SINGLE_IXBRL_DOCUMENT = 116;

	public static final int ERROR_EXTENSION_TAXONOMY_WRONG_FILES_STRUCTURE = 117;

	public static final int ERROR_NO_CUSTOM_SUBSTITUTION_ALLOWED = 118;
	public static final int ERROR_DOMAIN_MEMBER_WRONG_DATA_TYPE = 119;
	public static final int ERROR_EXTENSION_TAXONOMY_NAMESPACE_IDENTIFIED_ISSUER = 120;

	public static final int ERROR_ANCHORING_RELATIONSHIPS_DEFINED_IN_ELR_CONTAINING_DIMENSIONAL_RELATIONSHIPS = 121;
	public static final int ERROR_CLOSED_NEGATIVE_HYPERCUBE_IN_DEFINITION_LINKBASE = 122;

	public static final int ERROR_OPEN_POSITIVE_HYPERCUBE_IN_DEFINITION_LINKBASE = 123;

	public static final int ERROR_EXTENSION_TAXONOMY_LINE_ITEM_NOT_LINKED_TO_ANY_HYPERCUBE = 124;
	public static final int ERROR_EXTENSION_TAXONOMY_OVERRIDES_DEFAULT_MEMBERS = 125;
	public static final int ERROR_EXTENSION_TAXONOMY_DIMENSION_NOT_ASSIGNED_DEFAULT_MEMBER_IN_DEDICATED_PLACEHOLDER = 126;
	public static final int ERROR_INLIN_XBRL_CONTAINS_EXTERNAL_REFERENCES = 127;
	

	/** WARNING on validation test (200 series) */
	public static final int WARNING_INVALID_IDNETIFIER_SCHEME = 201;
	/**
	 * Codes 201 to 213 form the warning series. No codes for the MESSAGE type are defined in this
	 * class.
	 */
	public static final int WARNING_INVALID_IDENTIFIER_FORMAT = 202;
	public static final int WARNING_INVALID_IDENTIFIER = 203;
	public static final int WARNING_PERIOD_WITH_TIME_CONTENT = 204;
	public static final int WARNING_PERIOD_WITH_TIME_ZONE = 205;
	public static final int WARNING_PRECISION_ATTRIBUTE_USED = 206;
	public static final int WARNING_EXTERNAL_CSS_FILE_FOR_MULTIPLE_IXBRL_DOCUMENTS = 207;

	public static final int WARNING_LINKBASES_NOT_SEPARATE_FILES = 208;
	public static final int WARNING_REQUIRED_ENTRY_POINT_NOT_IMPORTED = 209;

	public static final int WARNING_EXTENSION_TAXONOMY_ELEMENT_NAME_DOES_NOT_FOLLOW_LC3_CONVENTION = 210;

	public static final int WARNING_TYPED_DIMENSION_DEFINITION_IN_EXTENSION_TAXONOMY = 211;
	public static final int WARNING_ABSTRACT_CONCEPT_DEFINITION_IN_EXTENSION_TAXONOMY = 212;
	public static final int WARNING_NOT_ALL_ARCROLE_USED_IN_DEFINITION_LINKBASE = 213;


	/**
	 * This is constructor.
	 * <p>
	 * @param section section of validation test
	 * @param description description of error
	 * @param detail detailed information of error
	 * @param keyObj objects related to the error
	 * @param type ERROR, WARNING or MESSAGE
	 * @param code code of error
	 * @param prefix prefix of error tag
	 * @param namespaceURI namespace URI of error tag
	 * @param localName local name of error tag
	 */
	public ESMAValidationException(String section, String description, String detail, Object[] keyObj, int type, int code, String prefix, String namespaceURI, String localName) {
		// This is the only constructor and it sets every field, so the initial ERROR and
		// empty-string defaults never survive. A null argument stays null.
		this.type = type;
		this.description = description;
		this.section = section;
		this.detail = detail;
		// The array is kept as passed, not copied, so later changes by the caller show through
		// getErrorObjects.
		this.keyObj = keyObj;
		this.prefix = prefix;
		this.namespaceURI = namespaceURI;
		this.localName = localName;
		this.code = code;
	}


	public String getLocalName() {
		return localName;
	}

	public String getNamespaceURI() {
		return namespaceURI;
	}

	public String getPrefix() {
		return prefix;
	}

	/**
	 * Joins prefix and local name with a colon, e.g. "esmae" and "x" give "esmae:x". An empty
	 * prefix gives ":x" and a null one gives "null:x".
	 */
	public String getQName() {
		return (getPrefix() + ":" + getLocalName());
	}

	/**
	 * This method returns the type of error.
	 * <p>
	 * @return the type of error
	 */
	public int getType() {
		// By convention this is one of ERROR, WARNING or MESSAGE, but the value is not checked.
		return type;
	}

	/**
	 * This method returns the code of error.
	 * <p>
	 * @return the code of error
	 */
	public int getCode() {
		return code;
	}

	/**
	 * This method returns the section of error.
	 * <p>
	 * @return the section of error
	 */
	public String getSection() {
		return section;
	}

	/**
	 * This method returns the description of error.
	 * <p>
	 * @return the description of error
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * This method returns the detail of error.
	 * <p>
	 * @return the detail of error
	 */
	public String getDetail() {
		return detail;
	}

	public Object[] getErrorObjects() {
		// Returns the stored array itself, which may be null.
		return keyObj;
	}

    /**
     * The text is built from the fields on each call rather than passed to the Exception
     * constructor. Description "A" and detail "B" give "[A] B", and null fields print as "null".
     */
    @Override
    public String getMessage() {
		return ("[" + description + "] " + detail);
	}


}

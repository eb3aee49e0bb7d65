package com.belnonex.xml.xbrl.formula;

/**
 * An interface to access common information of a XBRL formula resource.
 */
public interface ResourceInformation {
	/** The resource type representing consistency assertion */
	public static short RESOURCE_TYPE_CONSISTENCY_ASSERTION = 1;
	/** The resource type representing existence assertion */
	public static short RESOURCE_TYPE_EXISTENCE_ASSERTION = 2;
	/** The resource type representing value assertion */
	public static short RESOURCE_TYPE_VALUE_ASSERTION = 3;
	/** The resource type representing fact variable */
	public static short RESOURCE_TYPE_FACT_VARIABLE = 4;
	/** The resource type representing general variable */
	public static short RESOURCE_TYPE_GENERAL_VARIABLE = 5;
	/** The resource type representing formula parameter */
	public static short RESOURCE_TYPE_PARAMETER = 6;
	/** The resource type representing formula resource */
	public static short RESOURCE_TYPE_FORMULA = 7;
	/** The resource type representing assertion set resource */
	public static short RESOURCE_TYPE_ASSERTION_SET = 8;
	/** The resource type representing generic label resource */
	public static short RESOURCE_TYPE_GENERIC_LABEL = 9;
	/** The resource type representing generic reference resource */
	public static short RESOURCE_TYPE_GENERIC_REFERENCE = 10;
	/** The resource type representing instance resource */
	public static short RESOURCE_TYPE_INSTANCE = 11;
	/** The resource type representing generic message resource */
	public static short RESOURCE_TYPE_GENERIC_MESSAGE = 12;
	/** The resource type representing severity information */
	public static short RESOURCE_TYPE_SEVERITY = 13;
	/** The resource type representing formula tuple */
	public static short RESOURCE_TYPE_FORMULA_TUPLE = 14;
	
	/**
	 * Obtains the resource type of this resource.
	 * @return the resource type of this resource. It is one of the following values.<br>
	 * RESOURCE_TYPE_CONSISTENCY_ASSERTION : represents consistency assertion.<br>
	 * RESOURCE_TYPE_EXISTENCE_ASSERTION : represents existence assertion.<br>
	 * RESOURCE_TYPE_VALUE_ASSERTION : represents value assertion.<br>
	 * RESOURCE_TYPE_FACT_VARIABLE : represents fact variable.<br>
	 * RESOURCE_TYPE_GENERAL_VARIABLE : represents general variable.<br>
	 * RESOURCE_TYPE_PARAMETER : represents formula parameter.<br>
	 * RESOURCE_TYPE_FORMULA : represents formula resource.<br>
	 * RESOURCE_TYPE_ASSERTION_SET : represents assertion set resource.<br>
	 * RESOURCE_TYPE_GENERIC_LABEL : represents generic label resource.<br>
	 * RESOURCE_TYPE_GENERIC_REFERENCE : represents generic reference resource.<br>
	 * RESOURCE_TYPE_INSTANCE : represents instance resource.<br>
	 * RESOURCE_TYPE_GENERIC_MESSAGE : represents generic message resource.<br>
	 * RESOURCE_TYPE_SEVERITY : represents severity information.<br>
	 * RESOURCE_TYPE_FORMULA_TUPLE : represents a formula tuple resource.<br>
	 */
	public short getResourceType();

	/**
	 * Obtains the text contents as a String object of the generic label which has the specified label role 
	 * from generic label arcs which have the specified extended link role, arc role, and label role, respectively.
	 * When a Linkbase content is applied, multiple generic label arcs or labels may be obtained
	 * from a set of the specified extended link role, arc role and label role.
	 * In this case, the contents of them are concatenated with a space character.
	 * @param extendedLinkRoleURI the URI of the specified extended link role.
	 * @param arcRole the arc role.
	 * @param labelRole the label role.
	 * @return the text contents as a String object of generic label arcs.
	 */
	public String getGenericLabelAsString(String extendedLinkRoleURI, String arcRole, String labelRole);

	/**
	 * Obtains the generic label arcs which have the specified extended link role URI, arc role, and label role, respectively.
	 * @param extendedLinkRoleURI the URI of the specified extended link role.
	 * @param arcRole the arc role.
	 * @param labelRole the label role.
	 * @return the array of generic label arcs.
	 */
	public GenericLabel[] getGenericLabels(String extendedLinkRoleURI, String arcRole, String labelRole);

	/**
	 * Obtains the generic references which have the specified extended link role URI and arc role, respectively.
	 * @param extendedLinkRoleURI the URI of the specified extended link role.
	 * @param arcRole the arc role.
	 * @return the array of generic references.
	 */
	public GenericReference[] getGenericReferences(String extendedLinkRoleURI, String arcRole);

	/**
	 * Obtains the role URI of this resource.
	 * @return the role URI of this resource.
	 */
	public String getRole();
	
	/**
	 * Obtains the label of this resource.
	 * @return the label of this resource.
	 */
	public String getLabel();
	
	/**
	 * Obtains the extended link role URI of this resource.
	 * @return the extended link role URI of this resource.
	 */
	public String getXLinkRole();

	/**
	 * Obtains the ID of this resource.
	 * @return the ID of this resource.
	 */
	public String getId();

	/**
	 * Obtains the system ID which represents the location of this resource.
	 * @return the system ID which represents the location of this resource.
	 */
	public String getSystemId();

	/**
	 * Obtains the 'lang' attribute value of this resource.
	 * @return the 'lang' attribute value of this resource.
	 */
	public String getLanguage();

	/**
	 * Obtains the generic messages which have the specified extended link role URI, arc role, label role, 
	 * and language, respectively.
	 * @param extendedLinkRoleURI the URI of the specified extended link role.
	 * @param arcRole the arc role.
	 * @param labelRole the label role.
	 * @param lang the language.
	 * @return the array of generic messages.
	 */
	public GenericMessage[] getGenericMessages(String extendedLinkRoleURI, String arcRole, String labelRole, String lang);

	/**
	 * Obtains the text contents as a String object of the generic label which has the specified label role and the specified
	 * language from generic label arcs which have the specified extended link role, arc role, and label role, respectively.
	 * When a Linkbase content is applied, multiple generic label arcs or labels may be obtained
	 * from a set of the specified extended link role, arc role and label role.
	 * In this case, the contents of them are concatenated with a space character.
	 * @param extendedLinkRoleURI the URI of the specified extended link role.
	 * @param arcRole the arc role.
	 * @param labelRole the label role.
	 * @param lang the language.
	 * @return the text contents as a String object of generic label arcs.
	 */
	public String getGenericLabelAsString(String extendedLinkRoleURI, String arcRole, String labelRole, String lang);

	/**
	 * Obtains the generic label arcs which have the specified extended link role URI, arc role, label role, 
	 * and language, respectively.
	 * @param extendedLinkRoleURI the URI of the specified extended link role.
	 * @param arcRole the arc role.
	 * @param labelRole the label role.
	 * @param lang the language.
	 * @return the array of generic label arcs.
	 */
	public GenericLabel[] getGenericLabels(String extendedLinkRoleURI, String arcRole, String labelRole, String lang);

}

package com.belnonex.xml.xbrl.lrr;

/**
 * The RegisteredData has common data and methods for arcrole and role data.
 * */
public interface RegisteredData
{
	/**
	 * This value means the roleType is "role".
	 */
	public static final short LRR_ROLE_TYPE_ROLE = 0;
	/**
	 * This value means the roleType is "arcrole".
	 */
	public static final short LRR_ROLE_TYPE_ARCROLE = 1;
	/**
	 * This value means the status is "REC".
	 */
	public static final short LRR_STATUS_REC = 0;
	/**
	 * This value means the status is "CR".
	 */
	public static final short LRR_STATUS_CR = 1;
	/**
	 * This value means the status is "PWD".
	 */
	public static final short LRR_STATUS_PWD = 2;
	/**
	 * This value means the status is "IWD".
	 */
	public static final short LRR_STATUS_IWD = 3;
	/**
	 * This value means the status is "NOT-YET-ISSUED".
	 */
	public static final short LRR_STATUS_NIE = 4;

	/**
	 * Return a roleURI property.
	 * An attribute of the &lt;role&gt; element, required.
	 * @return
	 * 			A roleURI property as String.
	 */
	String getRoleURI();

	/**
	 * Return a roleType property, which tells whether this data is a role or an arcrole.
	 * @return
	 * 			role type as short
	 * 			(0 : LRR_ROLE_TYPE_ROLE
	 * 			 1 : LRR_ROLE_TYPE_ARCROLE)
	 */
	short getRoleType();

	/**
	 * Return a status property.
	 * An attribute of the &lt;role&gt; element, required.
	 * @return
	 * 		short that indicates the status as value of status property
	 * 		(0 : status is REC
	 * 		 1 : status is CR
	 * 		 2 : status is PWD
	 * 		 3 : status is IWD,
	 * 		 4 : status is NIE)
	 */
	short getStatus();

	/**
	 * Return a versionDate property.
	 * @return
	 * 			the value of versionDate property as String
	 */
	String getVersionDate();

	/**
	 * Return an authoritativeHref property.
	 * @return
	 * 			the value of authoritativeHref property
	 */
	String getAuthoritativeHref();

	/**
	 * Returns an instance of LRRRequirementList which holds the
	 * &lt;requirement&gt; child elements.
	 * @return 
	 * 			an instance of LRRRequirementList.
	 */
	LRRRequirementList getRequirements();

	/**
	 * Returns an instance of LRRDefinitionList which holds the
	 * &lt;definition&gt; child elements.
	 * @return 
	 * 			an instance of LRRDefinitionList.
	 */
	LRRDefinitionList getDefinitions();

	/**
	 * Return an instance of LRRUsedOnList that holds the elements
	 * this data is allowed on.
	 * @return 
	 * 			an instance of LRRUsedOnList.
	 */
	LRRUsedOnList getElementsAllowedOn();

	/**
	 * Returns version of XBRL of the &lt;xbrl&gt; elements as value of
	 * versionOfXBRL property.
	 * @return
	 * 			value of versionOfXBRL property as String
	 */
	String getVersionOfXBRL();

	/**
	 * Returns a date of the &lt;minimumEditionDate&gt; element of the &lt;xbrl&gt;
	 * parent as value of MinimumEditionDate property.
	 * @return
	 * 			value of MinimumEditionDate property as String
	 */
	String getMinimumEditionDate();

	/**
	 * Returns the value of the impactsTaxonomyValidation property.
	 * @return
	 * 			the impactsTaxonomyValidation property
	 */
	boolean getImpactsTaxonomyValidation();

	/**
	 * Returns the value of the impactsInstanceValidation property.
	 * @return
	 * 			the impactsInstanceValidation property
	 */
	boolean getImpactsInstanceValidation();

	/**
	 * Returns the value of the &lt;conformanceSuiteURI&gt; element of the
	 * &lt;xbrl&gt;element as the value of conformanceSuiteURI property.
	 * @return
	 * 			value of conformanceSuiteURI property as String
	 */
	String getConformanceSuiteURI();

	/**
	 * Returns the list of the &lt;validation&gt; elements in the &lt;xbrl&gt; element.
	 * @return
	 * 			an instance of LRRValidationList
	 */
	LRRValidationList getValidations();

	/**
	 * Returns whether the specified element is allowed for or prohibited in this role.
	 * @param namespaceURI
	 * 			The namespaceURI of the element to check.
	 * @param localName
	 * 			the localName of the element to check.
	 * @return
	 * 			true if the specified element will be used in the role and false if not.
	 */
	boolean isUsedOn(String namespaceURI, String localName);
}

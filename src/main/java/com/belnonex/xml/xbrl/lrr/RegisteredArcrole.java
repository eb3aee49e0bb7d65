package com.belnonex.xml.xbrl.lrr;

/**
 * The RegisteredArcrole is the container that has arcrole data defined in RoleRegistory.
 * */
public interface RegisteredArcrole extends RegisteredData {
	/**
	 * This value means the cyclesAllowed is ANY.
	 */
	public static final short LRR_CYCLESALLOWED_ANY = 0;
	/**
	 * This value means the cyclesAllowed is NONE.
	 */
	public static final short LRR_CYCLESALLOWED_NONE = 1;
	/**
	 * This value means the cyclesAllowed is UNDIRECTED.
	 */
	public static final short LRR_CYCLESALLOWED_UNDIRECTED = 2;
	/**
	 * This value means the source or target abstract is OPTIONAL.
	 */
	public static final short LRR_ABSTRACT_OPTIONAL = 0;
	/**
	 * This value means the source or target abstract is PROHIBITED.
	 */
	public static final short LRR_ABSTRACT_PROHIBITED = 1;
	/**
	 * This value means the source or target abstract is REQUIRED.
	 */
	public static final short LRR_ABSTRACT_REQUIRED = 2;

	/**
	 * Returns the LRRAttributeList instance that contains and provides
	 * the list of LRRAttribute about the arcrole.
	 * @return
	 * 			The LRRAttributeList instance
	 * 			that contains and provides the list of LRRAttribute about the arcrole.
	 */
	LRRAttributeList getAttributes();

	/**
	 * Return a value of cyclesAllowed property.
	 * Attribute of a &lt;arcrole&gt; element, required.
	 * @return
	 * 			A value of cyclesAllowed property.
	 */
	short getCyclesAllowed();
	
	/**
	 * Return a value of sourceAbstract property.
	 * Attribute of a &lt;arcrole&gt; element, optional.
	 * @return
	 * 			A value of sourceAbstract property.
	 */
	short getSourceAbstract();

	/**
	 * Return a value of targetAbstract property.
	 * Attribute of a &lt;arcrole&gt; element, optional.
	 * @return
	 * 			A value of targetAbstract property.
	 */
	short getTargetAbstract();

	/**
	 * Return a value of arcroleURI property.
	 * Attribute of a &lt;arcrole&gt; element, required.
	 * @return
	 * 			the value of arcroleURI property
	 */
	String getRegisterdArcroleURI();

}

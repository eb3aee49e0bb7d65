/*
 * Holds the base name of the default message bundle and string constants for its xbrldimension
 * keys, which callers hand to the message creator. Each constant's value must match a row key in
 * XBRLDimensionResource exactly; otherwise getString throws MissingResourceException when the
 * message is built. The xbrldte, xbrldie, fje and sche keys have no constants here.
 */
package com.belnonex.xml.xbrl.dimension.res;

/**
 * The base name is the fully qualified class name of the base bundle. ResourceBundle.getBundle
 * loads that class, and its _ja variant, by name, so a renamed or moved bundle class changes the
 * base name with it.
 */
public final class XBRLDimensionResourceKeys {

    /**
     * テキストリソースのベース名
     */
    public static final String RESOURCE_NAME =
        XBRLDimensionResource.class.getName();

	/**
	 * The five progress keys and the editing keys below take no arguments, so createMessage(key)
	 * returns the bundle text unchanged.
	 */
	public static final String msgProcessingDomainMembers = "xbrldimension.msgProcessingDomainMembers";
	public static final String msgProcessingDimensions = "xbrldimension.msgProcessingDimensions";
	public static final String msgProcessingHypercubes = "xbrldimension.msgProcessingHypercubes";
	public static final String msgProcessingPrimaryItems = "xbrldimension.msgProcessingPrimaryItems";
	public static final String msgProcessingInstance = "xbrldimension.msgProcessingInstance";
	public static final String LinkNotEditable = "xbrldimension.LinkNotEditable";
	public static final String DuplicateDimensionItem = "xbrldimension.DuplicateDimensionItem";
	public static final String DimensionItemReferedByHypercube = "xbrldimension.DimensionItemReferedByHypercube";
	public static final String ExplicitDimensionItemUnmatched = "xbrldimension.ExplicitDimensionItemUnmatched";
	public static final String HypercubeUnmatched = "xbrldimension.HypercubeUnmatched";
	public static final String DuplicateHypercube = "xbrldimension.DuplicateHypercube";
	public static final String HypercubeReferedByPrimaryItem = "xbrldimension.HypercubeReferedByPrimaryItem";
	public static final String DomainMemberAlreadyRegistered = "xbrldimension.DomainMemberAlreadyRegistered";
	public static final String DomainMemberReferedByDimensionItem = "xbrldimension.DomainMemberReferedByDimensionItem";
	public static final String PrimaryItemAlreadyRegistered = "xbrldimension.PrimaryItemAlreadyRegistered";
	public static final String PrimaryItemUnmatched = "xbrldimension.PrimaryItemUnmatched";
	public static final String InvalidElement = "xbrldimension.InvalidElement";
	public static final String NotExplicitDimensionItem = "xbrldimension.NotExplicitDimensionItem";
	public static final String NotDomainMember = "xbrldimension.NotDomainMember";
	public static final String NotTypedDimensionItem = "xbrldimension.NotTypedDimensionItem";
	public static final String NotTypedMemberElement = "xbrldimension.NotTypedMemberElement";
	public static final String OwnerInstancesAreNotIdentical = "xbrldimension.OwnerInstancesAreNotIdentical";
	public static final String SameIdAlreadyUsed = "xbrldimension.SameIdAlreadyUsed";
	public static final String ReferedInformationNotFound = "xbrldimension.ReferedInformationNotFound";
	public static final String ContextReferedByItem = "xbrldimension.ContextReferedByItem";
	public static final String InvalidString = "xbrldimension.InvalidString";
    /**
     * These pidie keys have entries only in the base bundle, so they stay in English under a
     * Japanese locale. Their texts end with a colon and contain no placeholders.
     */
    public static final String msgPrimaryItemDimensionallyInvalidError_InvalidDimensionCombination = "xbrldimension.pidie.InvalidDimensionCombination";
    public static final String msgPrimaryItemDimensionallyInvalidError_InvalidMember = "xbrldimension.pidie.InvalidMember";
    public static final String msgPrimaryItemDimensionallyInvalidError_ExtraDimensions = "xbrldimension.pidie.ExtraDimensions";
    public static final String msgPrimaryItemDimensionallyInvalidError_MissingDimensions = "xbrldimension.pidie.MissingDimensions";
}

package com.belnonex.xml.xbrl.validation.custom.esma.res;

/**
 * Keys for the validation messages, looked up in the bundle named by RESOURCE_NAME, which is the
 * fully qualified name of ESMAResource. The bundle is searched by the key string, not by the field
 * name. A field can be renamed freely, but changing a string also needs the matching bundle entry
 * changed. The error_ or warning_ prefix of a field is not always repeated in its key string, so
 * check the string itself. The leading number in each field comment groups the keys by the rule
 * they report.
 */
public class ESMAResourceKeys {

	/**
	 * Properties file name.
	 */
	public static final String RESOURCE_NAME = ESMAResource.class.getName();

	/**
	 * 2.1.1: invalid identifier scheme
	 */
	public static final String warning_2_1_1_invalidIdentifierScheme = "esma.warn2_1_1_invalidIdentifierScheme";

	/**
	 * 2.1.1: invalid identifier format
	 */
	public static final String warning_2_1_1_invalidIdentifierFormat = "esma.warn2_1_1_invalidIdentifierFormat";

	/**
	 * 2.1.1: invalid identifier
	 */
	public static final String warning_2_1_1_invalidIdentifier = "esma.warn2_1_1_invalidIdentifier";

	/**
	 * 2.1.2: period containing time information
	 */
	public static final String warning_2_1_2_periodWithTimeContent = "esma.warn2_1_2_periodWithTimeContent";

	/**
	 * 2.1.2: time zone information of duration period 
	 */
	public static final String warning_2_1_2_periodWithTimeZone_duration = "esma.warn2_1_2_periodWithTimeZone_duration";

	/**
	 * 2.1.2: period containing time information (instant period)
	 */
	public static final String warning_2_1_2_periodWithTimeContent_instant = "esma.warn2_1_2_periodWithTimeContent_instant";

	/**
	  *2.1.3: segment was used
	 */
	public static final String error_2_1_3_segmentUsed = "esma.error2_1_3_segmentUsed";

	/**
	  *2.1.3: scenario contains non dimensional items
	 */
	public static final String error_2_1_3_scenarioContainsNonDimensionalContent = "esma.error2_1_3_scenarioContainsNonDimensionalContent";

	/**
	  *2.1.4: multiple identifiers error.
	 */
	public static final String error_2_1_4_multipleIdentifiers = "esma.error2_1_4_multipleIdentifiers";

	/**
	 * 2.2.1: precision specified.
	 * */
	public static final String warning_2_2_1_precisionAttributeUsed = "esma.warn2_2_1_precisionAttributeUsed";

	/**
	 * 2.3.1: non standard role for footnote.
	 * */
	public static final String error_2_3_1_nonStandardRoleForFootnote = "esma.error2_3_1_nonStandardRoleForFootnote";

	/**
	 * 2.3.1: non standard element in footnote
	 * */
	public static final String error_2_3_1_nonStandardElementInFootnote = "esma.error2_3_1_nonStandardElementInFootnote";

	/**
	 * 2.3.1: unused footnote. 
	 * */

	public static final String error_2_3_1_unusedFootnote = "esma.error2_3_1_unusedFootnote";

	/**
	 * 2.3.1: undefined language for footnote. 
	 * */

	public static final String error_2_3_1_undefinedLanguageForFootnote = "esma.error2_3_1_undefinedLanguageForFootnote";

	/**
	 * 2.4.1: tuple element extension. 
	 * */

	public static final String error_2_4_1_tupleElementDefined = "esma.error2_4_1_tupleElementDefined";

	/**
	 * 2.4.1: xml base attribute used. 
	 * */

	public static final String error_2_4_1_xmlBaseUsed  = "esma.error2_4_1_xmlBaseUsed";

	/**
	 * 2.4.1: tuple element used.
	 * */

	public static final String error_2_4_1_tupleElementUsed = "esma.error2_4_1_tupleElementUsed";

	/**
	 * 2.4.1: Fraction element used. 
	 * */
	public static final String error_2_4_1_fractionElementUsed = "esma.error2_4_1_fractionElementUsed";

	/**
	 * 2.5.1: executable code present
	 * */
	public static final String error_2_5_1_executableCodePresent = "esma.error2_5_1_executableCodePresent";

	/**
	 * 2.5.1: embedded image not using base64 encoding.
	 * */
	public static final String error_2_5_1_embeddedImageNotUsingBase64Encoding = "esma.error2_5_1_embeddedImageNotUsingBase64Encoding";
	
	/**
	 * 2.5.1: image in iXbrl element not embedded.
	 * */
	public static final String error_2_5_1_imageInIXbrlElementNotEmbedded = "esma.error2_5_1_imageInIXbrlElementNotEmbedded";

	/**
	 * 2.5.2: undefined language for fact.
	 * */
	public static final String error_2_5_2_undefinedLanguageForFact = "esma.error2_5_2_undefinedLanguageForFact";

	/**
	 * 2.5.3: target attribute used in iXbrl
	 * */
	public static final String error_2_5_3_targetAttributeUsed = "esma.error2_5_3_targetAttributeUsed";

	/**
	 * 2.5.4: use of external css file for stand alone iXbrl document
	 */
	public static final String error_2_5_4_externalCssFileForSingleIXbrlDocument = "esma.error2_5_4_externalCssFileForSingleIXbrlDocument";

	/**
	 * 2.5.4: use of embedded css for multiple iXbrl document
	 */
	public static final String warning_2_5_4_embeddedCssForMultipleIXbrlDocuments = "esma.warn_2_5_4_embeddedCssForMultipleIXbrlDocuments";

	/**
	 * 3.1.1: linkbase not in separate file
	 */
	public static final String warning_3_1_1_linkbasesNotSeparateFiles = "esma.warn_3_1_1_linkbasesNotSeparateFiles";

	/**
	 * 3.1.1: extension taxonomy wrong file structure
	 */
	public static final String error_3_1_1_extensionTaxonomyWrongFilesStructure = "esma.error3_1_1_extensionTaxonomyWrongFilesStructure";

	/**
	 * 3.1.1: required entry point not imported
	 */
	public static final String warning_3_1_1_requiredEntryPointNotImported = "esma.warn3_1_1_requiredEntryPointNotImported";

	/**
	 * 3.2.1: name of element in extension taxonomy does not follow LC3 naming convention
	 */
	public static final String warning_3_2_1_extensionTaxonomyElementNameDoesNotFollowLc3Convention = "esma.warn3_2_1_extensionTaxonomyElementNameDoesNotFollowLc3Convention";

	/**
	 * 3.2.2: use of customised substitution
	 * */
	public static final String  error_3_2_2_noCustomSubstitutionAllowed = "esma.error3_2_2_noCustomSubstitutionAllowed";

	 /**
	 * 3.2.2: use of invalid data type
	 * */
	public static final String error_3_2_2_domainMemberWrongDataType_invalidtype = "esma.error3_2_2_noCustomSubstitutionAllowed_invalidtype";


	 /**
	 * 3.2.2: domain-member used with wrong data type.
	 * */
	public static final String error_3_2_2_domainMemberWrongDataType = "esma.error3_2_2_domainMemberWrongDataType";

	/**
	 * 3.2.3: typed dimension used in extension taxonomy
	 * */
	public static final String warning_3_2_3_typedDimensionDefinitionInExtensionTaxonomy = "esma.warn3_2_3_typedDimensionDefinitionInExtensionTaxonomy";

	/**
	 * 3.2.4: extension taxonomy needs to identify issuer
	 * */
	public static final String error_3_2_4_extensionTaxonomyNamespaceIdentifiedIssuer = "esma.warn3_2_4_extensionTaxonomyNamespaceIdentifiedIssuer";

	/**
	 * 3.2.5: extension taxonomy abstract concept definition
	 * */
	public static final String warning_3_2_5_abstractConceptDefinitionInExtensionTaxonomy = "esma.warn3_2_5_abstractConceptDefinitionInExtensionTaxonomy";

	/**
	 * 3.3.2: anchoring relationship defined in ELR containing dimensional relationship
	 * */
	public static final String error_3_3_2_anchoringRelationshipsDefinedInElrContainingDimensionalRelationships = "esma.error3_3_2_anchoringRelationshipsDefinedInElrContainingDimensionalRelationships";

	/**
	 * 3.4.2: not all arcrole used in definition linkbase
	 * */
	public static final String warning_3_4_2_notAllArcroleUsedInDefinitionLinkbase = "esma.warn3_4_2_notAllArcroleUsedInDefinitionLinkbase";

	/**
	 * 3.4.2: closed negative hypercube in definition linkbase
	 * */
	public static final String error_3_4_2_closedNegativeHypercubeInDefinitionLinkbase = "esma.error_3_4_2_closedNegativeHypercubeInDefinitionLinkbase";

	/**
	 * 3.4.2: open positive hypercube in definition linkbase
	 * */
	public static final String error_3_4_2_openPositiveHypercubeInDefinitionLinkbase = "esma.error_3_4_2_openPositiveHypercubeInDefinitionLinkbase";

	/**
	 * 3.4.2: extension taxonomy line item not linked to any hypercube
	 * */
	public static final String error_3_4_2_extensionTaxonomyLineItemNotLinkedToAnyHypercube  = "esma.error_3_4_2_extensionTaxonomyLineItemNotLinkedToAnyHypercube";

	/**
	 * 3.4.3: extension taxonomy overrides default members of base taxonomy
	 * */
	public static final String error_3_4_3_extensionTaxonomyOverridesDefaultMembers  = "esma.error_3_4_3_extensionTaxonomyOverridesDefaultMembers";

	/**
	 * 3.4.3: extension taxonomy dimension not assigned default member in dedicated placeholder
	 */
	public static final String error_3_4_3_extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder = "esma.error_3_4_3_extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder";

	/**
	 * 3.5.1: inline XBRL contains external references in invalid format.
	 */
	public static final String error_3_5_1_inlinXbrlContainsExternalReferences_invalidImageFormat = "esma.error_3_5_1_inlinXbrlContainsExternalReferences";

	/**
	 * 3.5.1: inline XBRL contains external references in invalid href attribute.
	 */
	public static final String error_3_5_1_inlinXbrlContainsExternalReferences_invalidHrefAttribute = "esma.error_3_5_1_inlinXbrlContainsExternalReferences_invalidHrefAttribute";
}

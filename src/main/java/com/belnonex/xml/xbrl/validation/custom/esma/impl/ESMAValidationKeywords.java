package com.belnonex.xml.xbrl.validation.custom.esma.impl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class defines relation of ESMA validations and keywords.
 */
abstract class ESMAValidationKeywords {
					/**
					 * Use of the LEI to identify the issuer.
					 */
	public static final String	ESMA_KEY_2_1_1											= "2.1.1";

					/**
					 * Formatting of the period element in the context of the XBRL instance document.
					 */
	public static final String	ESMA_KEY_2_1_2											= "2.1.2";

					/**
					 * Use of segment and scenario containers in the context elements of XBRL instance documents.
					 */
	public static final String	ESMA_KEY_2_1_3											= "2.1.3";

					/**
					 * The Inline XBRL instance document should only contain data of the issuer.
					 */
	public static final String	ESMA_KEY_2_1_4											= "2.1.4";

					/**
					 * Attributes to define the accuracy of numeric facts.
					 */
	public static final String	ESMA_KEY_2_2_1											= "2.2.1";

					/**
					 * Appropriate use of XBRL footnotes in the reports.
					 */
	public static final String	ESMA_KEY_2_3_1											= "2.3.1";

					/**
					 * Restrictions on Inline XBRL constructs.
					 */
	public static final String	ESMA_KEY_2_4_1											= "2.4.1";

					/**
					 * Inclusion of other content than XHTML and XBRL in the Inline XBRL document.
					 */
	public static final String	ESMA_KEY_2_5_1											= "2.5.1";

					/**
					 * Indication of the language used in textual mark ups.
					 */
	public static final String	ESMA_KEY_2_5_2											= "2.5.2";

					/**
					 * Use of more than one target XBRL document for an Inline XBRL Document Set (IXDS).
					 */
	public static final String	ESMA_KEY_2_5_3											= "2.5.3";

					/**
					 * Use of the Cascading Style Sheet (CSS) language to style Inline XBRL documents.
					 */
	public static final String	ESMA_KEY_2_5_4											= "2.5.4";

					/**
					 * Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.
					 */
	public static final String	ESMA_KEY_3_1_1											= "3.1.1";

					/**
					 * Naming conventions for extension taxonomy elements.
					 */
	public static final String	ESMA_KEY_3_2_1											= "3.2.1";

					/**
					 * Data types to be used on extension concept.
					 */
	public static final String	ESMA_KEY_3_2_2											= "3.2.2";

					/**
					 * Use of typed dimensions in issuers’ extension taxonomies.
					 */
	public static final String	ESMA_KEY_3_2_3											= "3.2.3";

					/**
					 * Identification of extension taxonomy element.
					 */
	public static final String	ESMA_KEY_3_2_4											= "3.2.4";

					/**
					 * Definition of abstract concepts in extension taxonomies.
					 */
	public static final String	ESMA_KEY_3_2_5											= "3.2.5";

					/**
					 * Where to define the anchoring relationships.
					 */
	public static final String	ESMA_KEY_3_3_2											= "3.3.2";

					/**
					 * Defining the dimensional validity of line items in the definition linkbase.
					 */
	public static final String	ESMA_KEY_3_4_2											= "3.4.2";

					/**
					 * Definition of default members of extension taxonomy dimensions.
					 */
	public static final String	ESMA_KEY_3_4_3											= "3.4.3";

					/**
					 * References pointing to resources outside the reporting package.
					 */
	public static final String	ESMA_KEY_3_5_1											= "3.5.1";
	
	/**
	 * invalidIdentifierScheme
	 */
	public static final String ESMA_LOCAL_2_1_1_invalidIdentifierScheme 							= "invalidIdentifierScheme";
	/**
	 * invalidIdentifierFormat
	 */
	public static final String ESMA_LOCAL_2_1_1_invalidIdentifierFormat 							= "invalidIdentifierFormat";
	/**
	 * invalidIdentifier
	 */
	public static final String ESMA_LOCAL_2_1_1_invalidIdentifier 								= "invalidIdentifier";


	/**
	 * periodWithTimeContent
	 */
	public static final String ESMA_LOCAL_2_1_2_periodWithTimeContent 							= "periodWithTimeContent";
	/**
	 * periodWithTimeZone
	 */
	public static final String ESMA_LOCAL_2_1_2_periodWithTimeZone 								= "periodWithTimeZone";


	/**
	 * segmentUsed
	 */
	public static final String ESMA_LOCAL_2_1_3_segmentUsed 										= "segmentUsed";
	/**
	 * scenarioContainsNonDimensionalContent
	 */
	public static final String ESMA_LOCAL_2_1_3_scenarioContainsNonDimensionalContent 				= "scenarioContainsNonDimensionalContent";


	/**
	 * multipleIdentifiers
	 */
	public static final String ESMA_LOCAL_2_1_4_multipleIdentifiers 								= "multipleIdentifiers";



	/**
	 * precisionAttributeUsed
	 */
	public static final String ESMA_LOCAL_2_2_1_precisionAttributeUsed 							= "precisionAttributeUsed";



	/**
	 * nonStandardRoleForFootnote
	 */
	public static final String ESMA_LOCAL_2_3_1_nonStandardRoleForFootnote 						= "nonStandardRoleForFootnote";
	/**
	 * nonStandardElementInFootnote
	 */
	public static final String ESMA_LOCAL_2_3_1_nonStandardElementInFootnote 					= "nonStandardElementInFootnote";
	/**
	 * unusedFootnote
	 */
	public static final String ESMA_LOCAL_2_3_1_unusedFootnote 										= "unusedFootnote";
	/**
	 * undefinedLanguageForFootnote
	 */
	public static final String ESMA_LOCAL_2_3_1_undefinedLanguageForFootnote 						= "undefinedLanguageForFootnote";


	/**
	 * tupleElementDefined
	 */
	public static final String ESMA_LOCAL_2_4_1_tupleElementDefined 								= "tupleElementDefined";
	/**
	 * xmlBaseUsed
	 */
	public static final String ESMA_LOCAL_2_4_1_xmlBaseUsed										= "xmlBaseUsed";
	/**
	 * tupleElementUsed
	 */
	public static final String ESMA_LOCAL_2_4_1_tupleElementUsed									= "tupleElementUsed";
	/**
	 * fractionElementUsed
	 */
	public static final String ESMA_LOCAL_2_4_1_fractionElementUsed 								= "fractionElementUsed";



	/**
	 * executableCodePresent
	 */
	public static final String ESMA_LOCAL_2_5_1_executableCodePresent			 					= "executableCodePresent";
	/**
	 * embeddedImageNotUsingBase64Encoding
	 */
	public static final String ESMA_LOCAL_2_5_1_embeddedImageNotUsingBase64Encoding				= "embeddedImageNotUsingBase64Encoding";
	/**
	 * imageInIXbrlElementNotEmbedded
	 */
	public static final String ESMA_LOCAL_2_5_1_imageInIXbrlElementNotEmbedded 					= "imageInIXbrlElementNotEmbedded";



	/**
	 * undefinedLanguageForFact
	 */
	public static final String ESMA_LOCAL_2_5_2_undefinedLanguageForFact							= "undefinedLanguageForFact";



	/**
	 * targetAttributeUsed
	 */
	public static final String ESMA_LOCAL_2_5_3_targetAttributeUsed								= "targetAttributeUsed";



	/**
	 * externalCssFileForSingleIXbrlDocument
	 */
	public static final String ESMA_LOCAL_2_5_4_externalCssFileForSingleIXbrlDocument				= "externalCssFileForSingleIXbrlDocument";
	/**
	 * embeddedCssForMultipleIXbrlDocuments
	 */
	public static final String ESMA_LOCAL_2_5_4_embeddedCssForMultipleIXbrlDocuments	= "embeddedCssForMultipleIXbrlDocuments";



	/**
	 * linkbasesNotSeparateFiles
	 */
	public static final String ESMA_LOCAL_3_1_1_linkbasesNotSeparateFiles 			 	= "linkbasesNotSeparateFiles";
	/**
	 * extensionTaxonomyWrongFilesStructure
	 */
	public static final String ESMA_LOCAL_3_1_1_extensionTaxonomyWrongFilesStructure	= "extensionTaxonomyWrongFilesStructure";
	/**
	 * requiredEntryPointNotImported
	 */
	public static final String ESMA_LOCAL_3_1_1_requiredEntryPointNotImported 				 	= "requiredEntryPointNotImported";


	/**
	 * elementName
	 */
	public static final String ESMA_LOCAL_3_2_1_extensionTaxonomyElementNameDoesNotFollowLc3Convention			= "extensionTaxonomyElementNameDoesNotFollowLc3Convention";



	/**
	 * custom substitution group
	 */
	public static final String ESMA_LOCAL_3_2_2_noCustomSubstitutionAllowed						 		= "noCustomSubstitutionAllowed";
	/**
	 * custom member
	 */
	public static final String ESMA_LOCAL_3_2_2_domainMemberWrongDataType									= "domainMemberWrongDataType";


	/**
	 * typedDimensionDefinitionInExtensionTaxonomy
	 */
	public static final String ESMA_LOCAL_3_2_3_typedDimensionDefinitionInExtensionTaxonomy			= "typedDimensionDefinitionInExtensionTaxonomy";


	/**
	 * extensionTaxonomyNamespaceIdentifiedIssuer
	 */
	public static final String ESMA_LOCAL_3_2_4_extensionTaxonomyNamespaceIdentifiedIssuer 			= "extensionTaxonomyNamespaceIdentifiedIssuer";


	/**
	 * abstractConceptDefinitionInExtensionTaxonomy
	 */
	public static final String ESMA_LOCAL_3_2_5_abstractConceptDefinitionInExtensionTaxonomy 			= "abstractConceptDefinitionInExtensionTaxonomy";



	/**
	 * anchoringRelationshipsDefinedInElrContainingDimensionalRelationships
	 */
	public static final String ESMA_LOCAL_3_3_2_anchoringRelationshipsDefinedInElrContainingDimensionalRelationships				= "anchoringRelationshipsDefinedInElrContainingDimensionalRelationships";




	/**
	 * notAllArcroleUsedInDefinitionLinkbase
	 */
	public static final String ESMA_LOCAL_3_4_2_notAllArcroleUsedInDefinitionLinkbase					= "notAllArcroleUsedInDefinitionLinkbase";
	/**
	 * closedNegativeHypercubeInDefinitionLinkbase
	 */
	public static final String ESMA_LOCAL_3_4_2_closedNegativeHypercubeInDefinitionLinkbase						= "closedNegativeHypercubeInDefinitionLinkbase";
	/**
	 * openPositiveHypercubeInDefinitionLinkbase
	 */
	public static final String ESMA_LOCAL_3_4_2_openPositiveHypercubeInDefinitionLinkbase					= "openPositiveHypercubeInDefinitionLinkbase";
	/**
	 * extensionTaxonomyLineItemNotLinkedToAnyHypercube
	 */
	public static final String ESMA_LOCAL_3_4_2_extensionTaxonomyLineItemNotLinkedToAnyHypercube	= "extensionTaxonomyLineItemNotLinkedToAnyHypercube";




	/**
	 * extensionTaxonomyOverridesDefaultMembers
	 */
	public static final String ESMA_LOCAL_3_4_3_extensionTaxonomyOverridesDefaultMembers					= "extensionTaxonomyOverridesDefaultMembers";
	/**
	 * extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder
	 */
	public static final String ESMA_LOCAL_3_4_3_extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder		= "extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder";


	/**
	 * inlinXbrlContainsExternalReferences
	 */
	public static final String ESMA_LOCAL_3_5_1_inlinXbrlContainsExternalReferences			= "inlinXbrlContainsExternalReferences";




				/**
				 * Use of the LEI to identify the issuer.
				 */
	public static final String		ESMA_DESC_2_1_1					= "Use of the LEI to identify the issuer.";

							/**
							 * Formatting of the period element in the context of the XBRL instance document.
							 */
	public static final String		ESMA_DESC_2_1_2					= "Formatting of the period element in the context of the XBRL instance document.";

							/**
							 * Use of segment and scenario containers in the context elements of XBRL instance documents.
							 */
	public static final String		ESMA_DESC_2_1_3					= "Use of segment and scenario containers in the context elements of XBRL instance documents.";

							/**
							 * The Inline XBRL instance document should only contain data of the issuer.
							 */
	public static final String		ESMA_DESC_2_1_4					= "The Inline XBRL instance document should only contain data of the issuer.";

							/**
							 * Attributes to define the accuracy of numeric facts.
							 */
	public static final String		ESMA_DESC_2_2_1					= "Attributes to define the accuracy of numeric facts.";

							/**
							 * Appropriate use of XBRL footnotes in the reports.
							 */
	public static final String		ESMA_DESC_2_3_1					= "Appropriate use of XBRL footnotes in the reports.";

							/**
							 * Restrictions on Inline XBRL constructs.
							 */
	public static final String		ESMA_DESC_2_4_1					= "Restrictions on Inline XBRL constructs.";

							/**
							 * Inclusion of other content than XHTML and XBRL in the Inline XBRL document.
							 */
	public static final String		ESMA_DESC_2_5_1					= "Inclusion of other content than XHTML and XBRL in the Inline XBRL document.";

							/**
							 * Indication of the language used in textual mark ups.
							 */
	public static final String		ESMA_DESC_2_5_2					= "Indication of the language used in textual mark ups.";

							/**
							 * Use of more than one target XBRL document for an Inline XBRL Document Set (IXDS).
							 */
	public static final String		ESMA_DESC_2_5_3					= "Use of more than one target XBRL document for an Inline XBRL Document Set (IXDS).";

							/**
							 * Use of the Cascading Style Sheet (CSS) language to style Inline XBRL documents.
							 */
	public static final String		ESMA_DESC_2_5_4					= "Use of the Cascading Style Sheet (CSS) language to style Inline XBRL documents.";

							/**
							 * Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.
							 */
	public static final String		ESMA_DESC_3_1_1					= "Required components of extension taxonomies and reference to the taxonomy files prepared by ESMA.";

							/**
							 * Naming conventions for extension taxonomy elements.
							 */
	public static final String		ESMA_DESC_3_2_1					= "Naming conventions for extension taxonomy elements.";

							/**
							 * Data types to be used on extension concept.
							 */
	public static final String		ESMA_DESC_3_2_2					= "Data types to be used on extension concept.";

							/**
							 * Use of typed dimensions in issuers’ extension taxonomies.
							 */
	public static final String		ESMA_DESC_3_2_3					= "Use of typed dimensions in issuers’ extension taxonomies.";

							/**
							 * Identification of extension taxonomy element.
							 */
	public static final String		ESMA_DESC_3_2_4					= "Identification of extension taxonomy element.";

							/**
							 * Definition of abstract concepts in extension taxonomies.
							 */
	public static final String		ESMA_DESC_3_2_5					= "Definition of abstract concepts in extension taxonomies.";

							/**
							 * Where to define the anchoring relationships.
							 */
	public static final String		ESMA_DESC_3_3_2					= "Where to define the anchoring relationships.";

							/**
							 * Defining the dimensional validity of line items in the definition linkbase.
							 */
	public static final String		ESMA_DESC_3_4_2					= "Defining the dimensional validity of line items in the definition linkbase.";

							/**
							 * Definition of default members of extension taxonomy dimensions.
							 */
	public static final String		ESMA_DESC_3_4_3					= "Definition of default members of extension taxonomy dimensions.";

							/**
							 * References pointing to resources outside the reporting package.
							 */
	public static final String		ESMA_DESC_3_5_1					= "References pointing to resources outside the reporting package.";



	/**
	 * Builds one section entry per public static field whose name starts with ESMA_KEY_, reading the
	 * matching ESMA_DESC_ field for its text. Every section is checked by the validator, so each
	 * has the approach Auto. The result array is newly built on every call.
	 */
	public static ESMAValidationSectionInfo[] getAllSections(){
		List 	al 						= new ArrayList();
		Class			clazz				= ESMAValidationKeywords.class;
		// getFields returns only public fields, inherited ones included. A constant that is not
		// public is never seen here. The JDK gives no fixed order for the returned fields, so
		// nothing may depend on their order.
		Field[]		fields				= clazz.getFields();

		Field		f, f2;
		String		sec_name;
		try {
			for (int i=0; i < fields.length; i ++) {
				f	=	fields[i];
				// Only names with this exact prefix count. The ESMA_LOCAL_ and ESMA_DESC_
				// constants are not picked up by this test.
				if (f.getName().startsWith("ESMA_KEY_")) {
					sec_name				= f.getName().substring("ESMA_KEY_".length());
					// getField throws NoSuchFieldException when the description field is
					// missing or not public, so each ESMA_KEY_ field needs its ESMA_DESC_.
					f2						= clazz.getField("ESMA_DESC_" + sec_name);
					if (f2 == null) {
						throw new RuntimeException("Internal error : Invalid section definition : " + sec_name);
					}
					// The section number comes from the field name, with each underscore turned
					// into a dot. For example, ESMA_KEY_2_1_1 becomes "2.1.1". get(null) reads a
					// static field. The cast requires the description field to be a String, and a
					// ClassCastException is not caught here.
					al.add(new ESMAValidationSectionInfo(sec_name.replace('_', '.'), (String) f2.get(null), ESMAValidationSectionInfo.AUTO));
				}
			}
			Collections.sort(al);
			return (ESMAValidationSectionInfo[]) al.toArray(new ESMAValidationSectionInfo[al.size()]);
		} catch (SecurityException e) {
			throw new RuntimeException("Internal error : SecurityException", e);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException("Internal error : NoSuchFieldException", e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException("Internal error : IllegalArgumentException", e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException("Internal error : IllegalAccessException", e);
		}
	}
}

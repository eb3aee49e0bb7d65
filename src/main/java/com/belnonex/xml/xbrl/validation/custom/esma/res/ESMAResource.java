/*
 * Supplies the message texts for one group of validation rules as a Java resource bundle, mapping
 * each message key to a text pattern. The standard ResourceBundle machinery asks the class for its
 * table through getContents and builds a key-to-text lookup from it, so callers fetch a text only
 * by key and never touch the array directly. Each text is written as a java.text.MessageFormat
 * pattern whose numbered placeholders are filled with argument values such as context IDs, element
 * names or file names.
 */
package com.belnonex.xml.xbrl.validation.custom.esma.res;

import java.util.ListResourceBundle;

/**
 * A bundle with no locale suffix in its class name, so ResourceBundle.getBundle uses it as the
 * base, or fallback, bundle for its base name when no locale-specific subclass is found. Its only
 * behaviour is getContents; all lookups, key enumeration and missing-key handling come from
 * ListResourceBundle, which throws MissingResourceException for a key absent from the table and
 * from any parent bundle.
 */
public class ESMAResource extends ListResourceBundle {

	static final Object[][] contents = {
	
	{"esma.warn2_1_1_invalidIdentifierScheme",
            "Entity scheme must be ''{0}''. Context ID : ''{1}'', Scheme : ''{2}''."
        },
        
        {"esma.warn2_1_1_invalidIdentifierFormat",
            "The entity identifier doesn''t correspond to the format of Legal Entity Identifier (LEI). Context ID=''{0}'', Identifier=''{1}''."
        },
        {"esma.warn2_1_1_invalidIdentifier",
            "The entity identifier doesn''t correspond to the checksum of Legal Entity Identifier (LEI). Context ID=''{0}'', Identifier=''{1}''"
        },
        {"esma.warn2_1_2_periodWithTimeContent",
            "Change the date in period element to fit YYYY-MM-DD format. Context ID : ''{0}'', Date : ''{1}''"
        },
        {"esma.warn2_1_2_periodWithTimeZone_duration",
            "The duration period has time zone. Context ID={0}, StartDate={1}, EndDate={2}"
        },
        {"esma.warn2_1_2_periodWithTimeContent_instant",
            "The instant period has time zone. Context ID={0}, Instant={1}"
        },
        {"esma.error2_1_3_segmentUsed",
            "Delete scenario contents in the context. Context ID : ''{0}''"
        },
        {"esma.error2_1_3_scenarioContainsNonDimensionalContent",
            "Context has typed dimension or non dimensional content in the segment or scenario. Explicit dimension is the only content allowed in segment or scenario. Context ID : ''{0}''"
        },
        {"esma.error2_1_4_multipleIdentifiers",
            "Context identifier value must be one. {0}"
        },
        {"esma.warn2_2_1_precisionAttributeUsed",
            "Numeric fact does not use ''decimals'' attribute. Use ''decimals'' attribute rather than ''precision'' attribute. Element : ''{0}'', Context ID : ''{1}''"
        },
        {"esma.error2_3_1_nonStandardRoleForFootnote",
            "Footnote must have xlink:role attribute with XBRL Specification 2.1 specified value ''{0}'' not ''{1}''. xlink:label : ''{2}''"
        },
        {"esma.error2_3_1_nonStandardElementInFootnote",
            "link:footnoteLink element have a child element other than link:loc, link:footnote, and link:footnoteArc. Delete the element. Extended link role : ''{0}'' Element : ''{1}''"
        },
        {"esma.error2_3_1_unusedFootnote",
            "Create relationship to the fact. {0}"
        },
        {"esma.error2_3_1_undefinedLanguageForFootnote",
            "The footnote doesn''t have the xml:lang attribute. xlink:label={0}"
        },
        {"esma.error2_4_1_tupleElementDefined",
            "Tuples must not be defined in extension taxonomy. Element ''{0}'' of tuple type has been defined."
        },
        {"esma.error2_4_1_tupleElementUsed",
            "Delete the tuple definition. Element : ''{0}''"
        },
        {"esma.error2_4_1_fractionElementUsed",
            "Element ''{0}'' is declared as a fraction item type. Change or remove the declaration and resubmit."
        },
        {"esma.error2_4_1_xmlBaseUsed",
            "xml:base attribute must be removed from the file ''{0}''"
        },
        {"esma.error2_5_1_executableCodePresent",
            "This document has Java applets, JavaScript, and any other HTML <script> content. (name,value)=\"{0}\""
        },
        {"esma.error2_5_1_embeddedImageNotUsingBase64Encoding",
            "The encoding method described in the data URI scheme of the src attribute the img element or the input element(@type=\"image\") is not \"base64\". src=\"{0}\""
        },
        {"esma.error2_5_1_imageInIXbrlElementNotEmbedded",
            "Remove the image file references and embed the images into the inline XBRL document. Inline XBRL : ''{0}''"
        },
        {"esma.error2_5_2_undefinedLanguageForFact",
            "The non-numeric fact doesn''t have the xml:lang attribute. Element={0}, Context ID={1}"
        },
        {"esma.error2_5_3_targetAttributeUsed",
            "The target attribute is not allowed on any Inline XBRL element. A <{0}> element has a \"target\" attibute of value \"{1}\"."
        },
        {"esma.error2_5_4_externalCssFileForSingleIXbrlDocument",
            "Remove the CSS file reference and embed the its content into the inline XBRL document. Inline XBRL : ''{0}'', CSS File : ''{1}''"
        },
        {"esma.warn_2_5_4_embeddedCssForMultipleIXbrlDocuments",
            "Remove the CSS contents embedded into one of the multiple inline XBRL documents and link the its file. Inline XBRL : ''{0}''"
        },
        {"esma.error3_1_1_extensionTaxonomyWrongFilesStructure",
            "At least one XML Schema file must exist as a filer extension schema."
        },
        {"esma.warn_3_1_1_linkbasesNotSeparateFiles",
            "Embedded linkbases found in filer extension schema. Define separately in each linkbase file. Schema: {0}"
        },
        {"esma.warn3_1_1_requiredEntryPointNotImported",
            "Filer extension schema does not use the standard taxonomy."
        },
        {"esma.warn3_2_1_extensionTaxonomyElementNameDoesNotFollowLc3Convention",
            "Extension taxonomy element name which doesn''t follow the LC3 convention. {0}Element name = ''{1}''. "
        },
        {"esma.error3_2_2_noCustomSubstitutionAllowed",
            "No custom substitution allowed. Change the substitutionGroup attribute value to either ''xbrli:item'', ''xbrldt:dimentionItem'' or ''xbrldt:hypercubeItem''. Element : ''{0}''"
        },
        {"esma.error3_2_2_domainMemberWrongDataType",
            "Change name to end with ''Domain'' or ''Member''. Element : ''{0}''"
        },
        {"esma.error3_2_2_noCustomSubstitutionAllowed_invalidtype",
            "Change the type attribute to ''nonnum:domainItemType''. Element : ''{0}''"
        },
        {"esma.warn3_2_3_typedDimensionDefinitionInExtensionTaxonomy",
            "Context has typed dimension or non dimensional content in the segment or scenario. Explicit dimension is the only content allowed in segment or scenario. Context ID : ''{0}''"
        },
        {"esma.warn3_2_4_extensionTaxonomyNamespaceIdentifiedIssuer",
            "Target namespace of the filer extension schema has the authority part of a targetNamespace attribute of any standard taxonomy schema. Change the target namespace. Schema : ''{0}'', Target namespace : ''{1}''"
        },
        {"esma.warn3_2_5_abstractConceptDefinitionInExtensionTaxonomy",
            "Delete the abstract concept. Element={0}"
        },
        {"esma.error3_3_2_anchoringRelationshipsDefinedInElrContainingDimensionalRelationships",
            "Anchoring relationship is defined in an extended link role applying XBRL Dimensions relationship. Extended link role={0}"
        },
        {"esma.warn3_4_2_notAllArcroleUsedInDefinitionLinkbase",
            "There is an arc with the xlink:arcrole attribute ''http://xbrl.org/int/dim/arcrole/notAll''. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"
        },
        {"esma.error_3_4_2_openPositiveHypercubeInDefinitionLinkbase",
            "The xbrldt:closed attribute of the arc with the xlink:arcrole attribute ''http://xbrl.org/int/dim/arcrole/all'' is ''false''. Set the xbrldt:closed attribute to ''true''. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"
        },
        {"esma.error_3_4_2_closedNegativeHypercubeInDefinitionLinkbase",
            "The xbrldt:closed attribute of the arc with the xlink:arcrole attribute ''http://xbrl.org/int/dim/arcrole/notAll'' is ''true''. Set the xbrldt:closed attribute to ''false''. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"
        },
        {"esma.error_3_4_2_extensionTaxonomyLineItemNotLinkedToAnyHypercube",
            "The line item without any dimensional information isn''t linked to the hypercube ''Line items not dimensionally qualified''. Element={0}"
        },
        {"esma.error_3_4_3_extensionTaxonomyOverridesDefaultMembers",
            "Default member assigned to dimensions by the ESEF is prohibited in the extension taxonomy. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"
        },
        {"esma.error_3_4_3_extensionTaxonomyDimensionNotAssigedDefaultMemberInDedicatedPlaceholder",
            "Default member assigned to dimensions by the ESEF isn''t used to dimensions by the extension taxonomy. Extended link role : ''{0}'', Source : ''{1}'', Target : ''{2}''"
        },
        {"esma.error_3_5_1_inlinXbrlContainsExternalReferences",
            "Attribute src on the <img> tag may only locally reference jpeg and gif graphics. src : \"{0}\""
        },
        {"esma.error_3_5_1_inlinXbrlContainsExternalReferences_invalidHrefAttribute",
            "Attribute href on the <a> tag may only locally reference resource.  href : \"{0}\""
        },
        };

    /**
     * Override the method of ListResource Bundle
     * @inheritDoc
     */
    protected Object[][] getContents() {
        // Returns the shared static array itself rather than a copy. ListResourceBundle reads it
        // once, on the first lookup, to build its internal key map. As a result, changes made to
        // the array after that point are not seen by an already loaded bundle instance. The table
        // can change only through code in this package, since the field is package-private, or
        // through this method.
        return contents;
    }

}

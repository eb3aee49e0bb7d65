/*
 * Supplies the default English message table, which the message creator loads by base name. A
 * locale without its own variant, or a key that a variant lacks, falls back to these values. Each
 * row pairs a key with a text, and texts that report validation findings carry numbered
 * MessageFormat placeholders, filled by position from the caller's argument array. Keys are
 * grouped by prefix: xbrldimension for progress and editing messages, xbrldimension.pidie for
 * short labels ending in a colon, xbrldte and xbrldie for taxonomy and instance errors, fje for
 * processor warnings and internal errors, and sche for schema validation.
 */
package com.belnonex.xml.xbrl.dimension.res;

import java.util.ListResourceBundle;

/**
 * As the base bundle, its class name is the base name passed to ResourceBundle.getBundle, and it
 * becomes the parent of XBRLDimensionResource_ja. Lookups of the xbrldte, xbrldie, fje, sche and
 * pidie keys under a Japanese default locale therefore still return these English texts. Any key
 * added here is picked up by the message creator's key map without further registration, because
 * getKeys is enumerated when the bundle is added.
 */
public class XBRLDimensionResource extends ListResourceBundle {
    /**
     * Rows are key and text pairs, read by ListResourceBundle through getContents. A key must not
     * appear in any other bundle added to the message creator, or registration throws a
     * RuntimeException. Placeholder indexes match argument positions. For example,
     * xbrldte.HasHypercubeTargetError with arguments {"r1", "e1"} ends in ": role = r1, target
     * element = e1". The PrimaryItemDimensionallyInvalidError text ends in {2}{3}, so the fourth
     * argument follows the value directly with no separator. A single quote in any text would be
     * taken by MessageFormat as quoting and dropped.
     */
    static final Object[][] contents = {
        {"xbrldimension.msgProcessingDomainMembers", "Processing domain members."},
        {"xbrldimension.msgProcessingDimensions", "Processing dimensions."},
        {"xbrldimension.msgProcessingHypercubes", "Processing hypercubes."},
        {"xbrldimension.msgProcessingPrimaryItems", "Processing primary items."},
        {"xbrldimension.msgProcessingInstance", "Processing instance document."},

        {"xbrldimension.LinkNotEditable", "Links are not editable"},
        {"xbrldimension.DuplicateDimensionItem", "Duplicate dimension item specified"},
        {"xbrldimension.DimensionItemReferedByHypercube", "Specified dimension item is referred by hypercubes"},
        {"xbrldimension.ExplicitDimensionItemUnmatched", "Explicit dimension item unmatched"},
        {"xbrldimension.HypercubeUnmatched", "Hypercube unmatched"},
        {"xbrldimension.DuplicateHypercube", "Duplicate hypercube specified"},
        {"xbrldimension.HypercubeReferedByPrimaryItem", "Specified hypercube is referred by primary items"},
        {"xbrldimension.DomainMemberAlreadyRegistered", "Domain member already registered"},
        {"xbrldimension.DomainMemberReferedByDimensionItem", "Specified domain member is referred by dimension items"},
        {"xbrldimension.PrimaryItemAlreadyRegistered", "Primary item already registered"},
        {"xbrldimension.PrimaryItemUnmatched", "Primary item unmatched"},
        {"xbrldimension.InvalidElement", "Invalid Element"},
        {"xbrldimension.NotExplicitDimensionItem", "Not explicit dimension item"},
        {"xbrldimension.NotDomainMember", "Not domain member"},
        {"xbrldimension.NotTypedDimensionItem", "Not typed dimension item"},
        {"xbrldimension.NotTypedMemberElement", "Not typed member element"},
        {"xbrldimension.OwnerInstancesAreNotIdentical", "Owner instances are not identical"},
        {"xbrldimension.SameIdAlreadyUsed", "Same ID already used"},
        {"xbrldimension.ReferedInformationNotFound", "Referred information not found"},
        {"xbrldimension.ContextReferedByItem", "Context is referred by item"},
        {"xbrldimension.InvalidString", "Invalid String"},
        
        {"xbrldimension.pidie.InvalidDimensionCombination", "Invalid dimension combination :"},
        {"xbrldimension.pidie.InvalidMember", "Invalid domain member :"},
        {"xbrldimension.pidie.ExtraDimensions", "Unnecessary dimensions :"},
        {"xbrldimension.pidie.MissingDimensions", "Missing dimensions :"},
		{"xbrldte.HypercubeElementIsNotAbstractError",                    "Hypercube element MUST be abstract : element = {0}"},
		{"xbrldte.HypercubeDimensionSourceError",                         "The source of the hypercube-dimension arc is not the correct type. : role = {0}, source element = {1}"},
		{"xbrldte.HypercubeDimensionTargetError",                         "The target of the hypercube-dimension arc is not the correct type. : role = {0}, target element = {1}"},
		{"xbrldte.HasHypercubeSourceError",                               "The source of an all, notAll arc is not the correct type.  : role = {0}, source element = {1}"},
		{"xbrldte.HasHypercubeTargetError",                               "The target of an all, notAll arc is not the correct type.  : role = {0}, target element = {1}"},
		{"xbrldte.HasHypercubeMissingContextElementAttributeError",       "The all, notAll arc does not have an xbrldt:contextElement attribute. : role = {0}, source element = {1}, target element = {2}"},
		{"xbrldte.TargetRoleNotResolvedError",                            "The URI content of a xbrldt:targetRole attribute cannot be resolved via a roleRef to a roleType. : targetRole = {0}, role = {1}, source element = {2}, target element = {3}"},
		{"xbrldte.DRSDirectedCycleError",                                 "Within a Dimensional Relationship Set there must not be directed cycles not allowed by the arc declaration. : role = {0}, source element = {1}, target element = {2}"},
		{"xbrldte.DimensionElementIsNotAbstractError",                    "Dimension elements MUST be abstract : element = {0}"},
		{"xbrldte.OutOfDTSSchemaError",                                   "The schema referenced in the xbrldt:typedDomainRef attribute is not in the DTS : typedDomainRef = {0}, element = {1}"},
		{"xbrldte.TypedDomainRefError",                                   "The xbrldt:typedDomainRef attribute appears on an element declaration that is not an abstract item. : element = {0}"},
		{"xbrldte.TypedDimensionError",                                   "The xbrldt:typedDomainRef attribute does not locate a typed dimension. : typedDomainRef = {0}, element = {1}"},
		{"xbrldte.TypedDimensionURIError",                                "The xbrldt:typedDomainRef attribute contains an invalid URI or does not contain a fragment. : typedDomainRef = {0}, element = {1}"},
		{"xbrldte.DimensionDomainSourceError",                            "The source of a dimension-domain arc is not the correct type. : role = {0}, source element = {1}"},
		{"xbrldte.DimensionDomainTargetError",                            "The target of a dimension-domain arc is not the correct type. : role = {0}, target element = {1}"},
		{"xbrldte.PrimaryItemPolymorphismError",                          "A cycle exist, the primary item cannot be a member of the domain of any of its dimensions : role = {0}, dimension item = {1}, primary item = {2}"},
		{"xbrldte.DomainMemberSourceError",                               "The source of a domain-member arc is not the correct type. : role = {0}, source element = {1}"},
		{"xbrldte.DomainMemberTargetError",                               "The target of a domain-member arc is not the correct type. : role = {0}, target element = {1}"},
		{"xbrldte.DimensionDefaultSourceError",                           "The source of a dimension-default arc is not an explicit dimension declaration : role = {0}, source element = {1}"},
		{"xbrldte.DimensionDefaultTargetError",                           "The target of a dimension-default arc is not a domain member declaration : role = {0}, target element = {1}"},
		{"xbrldte.TooManyDefaultMembersError",                            "The dimension has two or more members in its domain that MAY play the role of the default member. : role = {0}, dimension item = {1}, default member = {2}"},
		{"xbrldie.DefaultValueUsedInInstanceError",                       "Default values of dimension MUST not be reported in instances. : context = {0}"},
		{"xbrldie.PrimaryItemDimensionallyInvalidError",                  "The primary item contains invalid hypercubes in all base sets. : element = {0}, context = {1}, value = {2}{3}"},
		{"xbrldie.RepeatedDimensionInInstanceError",                      "It is not allowed to report a value for the same dimension more then once. : context = {0}"},
		{"xbrldie.TypedMemberNotTypedDimensionError",                     "The xbrldi:typedMember element does not refer to a typed dimension. : context = {0}"},
		{"xbrldie.ExplicitMemberNotExplicitDimensionError",               "The xbrldi:ExplicitMember element does not refer to an explicit dimension. : context = {0}"},
		{"xbrldie.ExplicitMemberUndefinedQNameError",                     "The QName value of the xbrldi:explicitMember element is not an element defined in the taxonomy schema. : context = {0}, qname = {1}"},
		{"xbrldie.IllegalTypedDimensionContentError",                     "The content of a typed dimension container does not corresponds to the element indicated in the dimension definition. : context = {0}, element = {1}"},

		{"fje.ConsecutiveRelationshipNotFoundWarning",                    "The consecutive arc does not exist in the extended link indicated in the xbrldt:targetRole attribute. : targetRole = {0}, role = {1}, source element = {2}, target element = {3}"},
		{"fje.RoleRefElementForTargetRoleAddedWarning",                   "A roleRef element for the role used at the xbrldt:targetRole attribute is added to the linkbase. : role = {0}, linkbase = {1}"},
		{"fje.IllegalTypedDimensionContentError",                         "The child element of the xbrldi:typedMember element must be the element identified by the xbrldt:typedDomainRef attribute. : context = {0}, element = {1}"},
		{"fje.InternalError",                                             "Internal Error : {0}"},
		{"fje.ExceptionInErrorHandler",                                   "An unexpected exception is thrown in the error handler. : {0}"},
		{"fje.DifferentTaxonomySetsReferred",                             "The DimensionalTaxonomy object and the Instance object refer to different TaxonomySet objects."},

		{"sche.XmlSchemaError",      "Schema validation error : {0}"},
                
    };

    /**
     * ListResourceBundle calls this to build its own key table the first time the bundle is looked
     * up or its keys are listed. The order of rows has no effect, because lookups go by key. A
     * text that is not a String would make getString fail with a ClassCastException.
     */
    @Override
	protected Object[][] getContents() {
        // The static array itself is returned, not a copy, so every instance of this bundle reads
        // the same rows.
        return contents;
    }
}

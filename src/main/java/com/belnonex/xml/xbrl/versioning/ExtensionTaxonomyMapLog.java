package com.belnonex.xml.xbrl.versioning;

import com.belnonex.xml.xbrl.xwand.common.Link;
import com.belnonex.xml.xbrl.xwand.common.RelationLinkModel;
import com.belnonex.xml.xbrl.xwand.common.ResourceLinkModel;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>This class is used to record information about each unmapped inherited
 * taxonomy component.
 * </p>
 * <p>All fields on this class are private, but user can query their values via
 * corresponding accessors or use isXXX()-like methods to test the existence
 * of certain value.
 * </p>
 */
public class ExtensionTaxonomyMapLog {

    /**
     * An XML Schema attribute declaration is unknown.
     */
    public static final int ERROR_TYPE_SCHEMA_UNKNOWN_ATTR_DECL = 0;

    /**
     * An XML Schema attribute group declaration is unknown.
     */
    public static final int ERROR_TYPE_SCHEMA_UNKNOWN_ATTR_GROUP_DECL = 1;

    /**
     * An XML Schema model group declaration is unknown.
     */
    public static final int ERROR_TYPE_SCHEMA_UNKNOWN_GROUP_DECL = 2;

    /**
     * An XML Schema complex content definition is inconsistent.
     */
    public static final int ERROR_TYPE_SCHEMA_UNKNOWN_COMPLEX_CONTENT = 3;

    /**
     * An XML Schema simple content definition is inconsistent.
     */
    public static final int ERROR_TYPE_SCHEMA_UNKNOWN_SIMPLE_CONTENT = 4;

    /**
     * An XML Schema simple type is unknown.
     */
    public static final int ERROR_TYPE_SCHEMA_UNKNOWN_SIMPLE_TYPE = 5;

    /**
     * An XML Schema element declaration is unknown.
     */
    public static final int ERROR_TYPE_SCHEMA_UNKNOWN_ELEMENT_DECL = 6;

    /**
     * An USL/XBRL ArcroleType is unresolved in the new base taxonomy.
     */
    public static final int
        ERROR_TYPE_SCHEMA_UNRESOLVED_ARCROLETYPE_IN_BASE_SCHEMA = 13;

    /**
     * An USL/XBRL RoleType is unresolved in the new base taxonomy.
     */
    public static final int
        ERROR_TYPE_SCHEMA_UNRESOLVED_ROLETYPE_IN_BASE_SCHEMA = 14;

    /**
     * A mappable source element declaration is never mapped.
     */
    public static final int ERROR_TYPE_RELATION_UNMAPPED_ELEMENTDECL_IN_USE =
        15;

    /**
     * A mappable target element declaration is already mapped to another
     * source element.
     */
    public static final int
        ERROR_TYPE_RELATION_MULTIMAPPED_ELEMENTDECL_IN_USE = 16;

    /**
     * A mappable source element declaration is non-numeric in inherited taxonomy and numeric in new base taxonomy in calculation arc.
     */
    public static final int
        ERROR_TYPE_CALCULATION_NONNUMERIC_ELEMENTDECL_IN_USE = 20;

    /**
     * A referenced source element declaration is never mapped.
     */
    public static final int
        ERROR_TYPE_RESOURCE_UNMAPPED_ELEMENTDECL_IN_USE = 17;

    /**
     * A referenced target element declaration is already mapped to another
     * source element.
     */
    public static final int
        ERROR_TYPE_RESOURCE_MULTIMAPPED_ELEMENTDECL_IN_USE = 18;

    /**
     * A resource (label, reference or footnote) is unmapped.
     */
    public static final int ERROR_TYPE_RESOURCE_UNMAPPED_RESOURCE_IN_USE = 21;

    /*
     * Lists for unmapped components and their reasons.
     */
    private List unmappedSchemaComponent;
    /**
     * The component list above and these two lists are parallel: entry i of each describes the
     * same unmapped schema component. They must grow together, one element each per add call. The
     * same three-list pattern repeats for the definition, presentation, calculation, label and
     * reference links below.
     */
    private List unmappedSchemaComponentReasonTypes;
    private List unmappedSchemaComponentReasonDescriptions;
    private List unmappedDefLink;
    private List unmappedDefLinkReasonTypes;
    private List unmappedDefLinkReasonDescriptions;
    private List unmappedPreLink;
    private List unmappedPreLinkReasonTypes;
    private List unmappedPreLinkReasonDescriptions;
    private List unmappedCalLink;
    private List unmappedCalLinkReasonTypes;
    private List unmappedCalLinkReasonDescriptions;
    private List unmappedLabLink;
    private List unmappedLabLinkReasonTypes;
    private List unmappedLabLinkReasonDescriptions;
    private List unmappedRefLink;
    private List unmappedRefLinkReasonTypes;
    private List unmappedRefLinkReasonDescriptions;
    /**
     * These two lists have no reason lists beside them, and their counts are independent of the
     * unmapped-entry counts.
     */
    private List extensionTaxonomySchemas;
    private List extensionTaxonomyLinkbases;

    /**
     * Default constructor.
     */
    public ExtensionTaxonomyMapLog () {
        // Every list starts empty rather than null, so on a fresh log every count is 0 and every
        // is-unmapped test returns false.
        unmappedSchemaComponent = new ArrayList();
        unmappedSchemaComponentReasonTypes = new ArrayList();
        unmappedSchemaComponentReasonDescriptions = new ArrayList();
        unmappedDefLink = new ArrayList();
        unmappedDefLinkReasonTypes = new ArrayList();
        unmappedDefLinkReasonDescriptions = new ArrayList();
        unmappedPreLink = new ArrayList();
        unmappedPreLinkReasonTypes = new ArrayList();
        unmappedPreLinkReasonDescriptions = new ArrayList();
        unmappedCalLink = new ArrayList();
        unmappedCalLinkReasonTypes = new ArrayList();
        unmappedCalLinkReasonDescriptions = new ArrayList();
        unmappedLabLink = new ArrayList();
        unmappedLabLinkReasonTypes = new ArrayList();
        unmappedLabLinkReasonDescriptions = new ArrayList();
        unmappedRefLink = new ArrayList();
        unmappedRefLinkReasonTypes = new ArrayList();
        unmappedRefLinkReasonDescriptions = new ArrayList();
        extensionTaxonomySchemas = new ArrayList();
        extensionTaxonomyLinkbases = new ArrayList();
    }

    /**
     * Clear previous mappings.
     */
    public void clear () {
        // This also empties the extension schemas and linkbases, not only the unmapped entries, so
        // after this call every count in the log is 0.
        unmappedSchemaComponent.clear();
        unmappedSchemaComponentReasonTypes.clear();
        unmappedSchemaComponentReasonDescriptions.clear();
        unmappedDefLink.clear();
        unmappedDefLinkReasonTypes.clear();
        unmappedDefLinkReasonDescriptions.clear();
        unmappedPreLink.clear();
        unmappedPreLinkReasonTypes.clear();
        unmappedPreLinkReasonDescriptions.clear();
        unmappedCalLink.clear();
        unmappedCalLinkReasonTypes.clear();
        unmappedCalLinkReasonDescriptions.clear();
        unmappedLabLink.clear();
        unmappedLabLinkReasonTypes.clear();
        unmappedLabLinkReasonDescriptions.clear();
        unmappedRefLink.clear();
        unmappedRefLinkReasonTypes.clear();
        unmappedRefLinkReasonDescriptions.clear();
        extensionTaxonomySchemas.clear();
        extensionTaxonomyLinkbases.clear();
    }

    /**
     * Add an unmapped schema component.
     * @param  obj     An XMLSchemaComponent object  which is not mapped in inherited taxonomy versioning.
     * @param  reason  The reason why the supplied schema component is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedSchemaComponent (Object obj, int reason,
        String errMsg) {
        // The three appends keep index i aligned across the parallel lists. Nothing is checked
        // here. A null object, a null message, a reason outside the ERROR_TYPE constants and an
        // object already recorded are all appended, so a duplicate is counted twice.
        unmappedSchemaComponent.add(obj);
        unmappedSchemaComponentReasonTypes.add(new Integer(reason));
        unmappedSchemaComponentReasonDescriptions.add(errMsg);
    }

    /**
     * Add an unmapped relation link.
     * @param  rml     RelationlinkModel object which is not mapped in inherited taxonomy versioning.
     * @param  reason  The reason why the supplied relation link is unmapped.
     * @param  errMsg  A message text describing the error.
     */

    public void addUnmappedRelationLink (RelationLinkModel rml, int reason,
        String errMsg) {
        // A null model is ignored, with nothing recorded. A non-null model must return a non-null
        // link, or the getLinkType call throws a NullPointerException.
        if (rml != null) {
            // The link type decides which list the entry joins. A value other than 3, 1 or 2
            // matches no branch, and the entry is dropped without a record or an error.
            short linkType = rml.getLink().getLinkType();

            // link types: 3 = definition, 1 = presentation, 2 = calculation
            if       (linkType == Link.LINK_TYPE_DEFINITION) {
                addUnmappedDefinitionLink(rml, reason, errMsg);
            }
            else if (linkType == Link.LINK_TYPE_PRESENTATION) {
                addUnmappedPresentationLink(rml, reason, errMsg);
            }
            else if (linkType == Link.LINK_TYPE_CALCULATION) {
                addUnmappedCalculationLink(rml, reason, errMsg);
            }
        }
    }

    /**
     * Add an unmapped definition link.
     * <p>
     * @param  rml     RelationLinkModel object which is not mapped in inherited taxonomy versioning.
     * @param  reason  The reason why the supplied definition link is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedDefinitionLink (RelationLinkModel rml, int reason,
        String errMsg) {
        // Unlike addUnmappedRelationLink, this appends without looking at the link type and
        // accepts null. A direct caller can therefore put any RelationLinkModel in the definition
        // list.
        unmappedDefLink.add(rml);
        unmappedDefLinkReasonTypes.add(new Integer(reason));
        unmappedDefLinkReasonDescriptions.add(errMsg);
    }

    /**
     * Add an unmapped presentation link.
     * @param  rml     RelationLinkModel object which is not mapped in inherited taxonomy versioning.
     * @param  reason  The reason why the supplied presentation link is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedPresentationLink (RelationLinkModel rml,
        int reason, String errMsg) {
        // Like addUnmappedDefinitionLink, this does no type or null check, so the list holds
        // whatever direct callers pass.
        unmappedPreLink.add(rml);
        unmappedPreLinkReasonTypes.add(new Integer(reason));
        unmappedPreLinkReasonDescriptions.add(errMsg);
    }

    /**
     * Add an unmapped calculation link.
     * @param  rml     RelationLinkModel object which is not mapped in inherited taxonomy versioning.
     * @param  reason  The reason why the supplied calculation link is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedCalculationLink (RelationLinkModel rml, int reason,
        String errMsg) {
        unmappedCalLink.add(rml);
        unmappedCalLinkReasonTypes.add(new Integer(reason));
        unmappedCalLinkReasonDescriptions.add(errMsg);
    }

    /**
     * Add an unmapped linkbase resource link.
     * @param  rml     ResourceLinkModel object which is not mapped in inherited taxonomy versioning.
     * @param  reason  The reason why the supplied resource link is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedResourceLink (ResourceLinkModel rml, int reason,
        String errMsg) {
        // A null model is ignored. A non-null model needs a non-null getLink() result, or a
        // NullPointerException is thrown.
        if (rml != null) {
            // Only types 4 and 5 are recorded; any other link type is dropped without a record or
            // an error.
            short linkType = rml.getLink().getLinkType();

            // link types: 4 = label, 5 = reference
            if       (linkType == Link.LINK_TYPE_LABEL) {
                addUnmappedLabelLink(rml, reason, errMsg);
            }
            else if (linkType == Link.LINK_TYPE_REFERENCE) {
                addUnmappedReferenceLink(rml, reason, errMsg);
            }
        }
    }

    /**
     * Add an unmapped label link.
     * <p>
     * @param  rml     ResourceLinkModel object which is not mapped in inherited taxonomy versioning.
     * @param  reason  The reason why the supplied label link is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedLabelLink (ResourceLinkModel rml, int reason,
        String errMsg) {
        // This appends without checking the link type or null, so direct callers bypass the type-4
        // test in addUnmappedResourceLink.
        unmappedLabLink.add(rml);
        unmappedLabLinkReasonTypes.add(new Integer(reason));
        unmappedLabLinkReasonDescriptions.add(errMsg);
    }

    /**
     * Add an unmapped reference link.
     * <p>
     * @param  rml     ResourceLinkModel object which is not mapped in inherited taxonomy versioning.
     * @param  reason  The reason why the supplied reference link is unmapped.
     * @param  errMsg  A message text describing the error.
     */
    public void addUnmappedReferenceLink (ResourceLinkModel rml, int reason,
        String errMsg) {
        unmappedRefLink.add(rml);
        unmappedRefLinkReasonTypes.add(new Integer(reason));
        unmappedRefLinkReasonDescriptions.add(errMsg);
    }

    /**
     * Return the number of unmapped schema components.
     * @return Number of unmapped schema components.
     */
    public int getUnmappedSchemaComponentCount () {
        // The count is sized from the reason-type list. It equals the component list size only
        // while every add appends to all three lists together.
        return unmappedSchemaComponentReasonTypes.size();
    }

    /**
     * Get the i-th unmapped schema component.
     * @param  i  Array index.
     * @return An XMLSchemaComponent object.
     */
    public Object getUnmappedSchemaComponent (int i) {
       // Valid indexes run from 0 to getUnmappedSchemaComponentCount() minus 1. Any other index
       // throws IndexOutOfBoundsException, as with every indexed getter in this class.
       return unmappedSchemaComponent.get(i);
    }

    /**
     * Get the reason why the i-th schema component is unmapped.
     * @param  i  Array index.
     * @return An error type.
     */
    public int getUnmappedSchemaComponentReasonType (int i) {
       // This unboxes the Integer stored by the add method. The value comes back exactly as given,
       // so it may not be one of the ERROR_TYPE constants.
       return ((Integer)(unmappedSchemaComponentReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th schema component is unmapped.
     * <p>
     * @param  i  Array index.
     * @return An error message string.
     */
    public String getUnmappedSchemaComponentReasonDescription (int i) {
       // This returns null if null was passed as the message.
       return (String)(unmappedSchemaComponentReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied XMLSchemaComponent is unmapped.
     * @param obj the XMLSchemaComponent object to test.
     * @return <code>true</code> if the XMLSchemaComponent is unmapped and <code>false</code> otherwise.
     */
    public boolean isUnmappedSchemaComponent (Object obj) {
        // This is a linear search using equals. It returns true if the object was recorded at
        // least once.
        return unmappedSchemaComponent.contains(obj);
    }

    /**
     * Return the number of unmapped definition links.
     * @return Number of unmapped definition links.
     */
    public int getUnmappedDefinitionLinkCount () {
        // As with schema components, the count is the size of the reason list, which the paired
        // appends keep equal to the link list.
        return unmappedDefLinkReasonTypes.size();
    }

    /**
     * Get the i-th unmapped definition link.
     * <p>
     * @param  i  Array index.
     * @return An RelationLinkModel object.
     */
    public RelationLinkModel getUnmappedDefinitionLink (int i) {
       // The cast cannot fail, because only add methods typed to RelationLinkModel append to this
       // list.
       return (RelationLinkModel)(unmappedDefLink.get(i));
    }

    /**
     * Get the reason why the i-th definition link is unmapped.
     * @param  i  Array index.
     * @return An error type.
     */
    public int getUnmappedDefinitionLinkReasonType (int i) {
       return ((Integer)(unmappedDefLinkReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th definition link is unmapped.
     * <p>
     * @param  i  Array index.
     * @return An error message string.
     */
    public String getUnmappedDefinitionLinkReasonDescription (int i) {
       return (String)(unmappedDefLinkReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied definition link is unmapped.
     * @param  rml  An RelationLinkModel object.
     * @return <code>true</code> if the definition link is unmapped, and <code>false</code> otherwise.
     */
    public boolean isUnmappedDefinitionLink (RelationLinkModel rml) {
        // This is a linear search by equals. It also returns true for links added directly through
        // addUnmappedDefinitionLink, which skipped the link-type check.
        return unmappedDefLink.contains(rml);
    }

    /**
     * Return the number of unmapped presentation links.
     * @return Number of unmapped presentation links.
     */
    public int getUnmappedPresentationLinkCount () {
        return unmappedPreLinkReasonTypes.size();
    }

    /**
     * Get the i-th unmapped presentation link.
     * @param  i  Array index.
     * @return A RelationLinkModel object.
     */
    public RelationLinkModel getUnmappedPresentationLink (int i) {
       return (RelationLinkModel)(unmappedPreLink.get(i));
    }

    /**
     * Get the reason why the i-th presentation link is unmapped.
     * @param  i  Array index.
     * @return An error type.
     */
    public int getUnmappedPresentationLinkReasonType (int i) {
       return ((Integer)(unmappedPreLinkReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th presentation link is unmapped.
     * @param  i  Array index.
     * @return An error message string.
     */
    public String getUnmappedPresentationLinkReasonDescription (int i) {
       return (String)(unmappedPreLinkReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied presentation link is unmapped.
     * @param rml  A RelationLinkModel object.
     * @return <code>true</code> if the presentation link is unmapped and <code>false</code> otherwise.
     */
    public boolean isUnmappedPresentationLink (RelationLinkModel rml) {
        return unmappedPreLink.contains(rml);
    }

    /**
     * Return the number of unmapped calculation links.
     * @return Number of unmapped calculation links.
     */
    public int getUnmappedCalculationLinkCount () {
        return unmappedCalLinkReasonTypes.size();
    }

    /**
     * Get the i-th unmapped calculation link.
     * @param  i  Array index.
     * @return A RelationLinkModel object.
     */
    public RelationLinkModel getUnmappedCalculationLink (int i) {
       return (RelationLinkModel)(unmappedCalLink.get(i));
    }

    /**
     * Get the reason why the i-th calculation link is unmapped.
     * @param  i  Array index.
     * @return An error type.
     */
    public int getUnmappedCalculationLinkReasonType (int i) {
       return ((Integer)(unmappedCalLinkReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th calculation link is unmapped.
     * @param  i  Array index.
     * @return An error message string.
     */
    public String getUnmappedCalculationLinkReasonDescription (int i) {
       return (String)(unmappedCalLinkReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied calculation link is unmapped.
     * <p>
     * @param rml  A RelationLinkModel object.
     * @return <code>true</code> if the calculation link is unmapped and <code>false</code> otherwise.
     */
    public boolean isUnmappedCalculationLink (RelationLinkModel rml) {
        return unmappedCalLink.contains(rml);
    }

    /**
     * Return the number of unmapped label links.
     * @return Number of unmapped label links.
     */
    public int getUnmappedLabelLinkCount () {
        return unmappedLabLinkReasonTypes.size();
    }

    /**
     * Get the i-th unmapped label link.
     * @param  i  Array index.
     * @return A ResourceLinkModel object.
     */
    public ResourceLinkModel getUnmappedLabelLink (int i) {
       // The cast cannot fail, because only add methods typed to ResourceLinkModel append to this
       // list.
       return (ResourceLinkModel)(unmappedLabLink.get(i));
    }

    /**
     * Get the reason why the i-th label link is unmapped.
     * @param  i  Array index.
     * @return An error type.
     */
    public int getUnmappedLabelLinkReasonType (int i) {
       return ((Integer)(unmappedLabLinkReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th label link is unmapped.
     * @param  i  Array index.
     * @return An error message string.
     */
    public String getUnmappedLabelLinkReasonDescription (int i) {
       return (String)(unmappedLabLinkReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied label link is unmapped.
     * @param  rml  A ResourceLinkModel object.
     * @return <code>true</code> if the label link is unmapped and <code>false</code> otherwise.
     */
    public boolean isUnmappedLabelLink (ResourceLinkModel rml) {
        return unmappedLabLink.contains(rml);
    }

    /**
     * Return the number of unmapped reference links.
     * @return Number of unmapped reference links.
     */
    public int getUnmappedReferenceLinkCount () {
        return unmappedRefLinkReasonTypes.size();
    }

    /**
     * Get the i-th unmapped reference link.
     * @param  i  Array index.
     * @return A ResourceLinkModel object.
     */
    public ResourceLinkModel getUnmappedReferenceLink (int i) {
       return (ResourceLinkModel)(unmappedRefLink.get(i));
    }

    /**
     * Get the reason why the i-th reference link is unmapped.
     * @param  i  Array index.
     * @return An error type.
     */
    public int getUnmappedReferenceLinkReasonType (int i) {
       return ((Integer)(unmappedRefLinkReasonTypes.get(i))).intValue();
    }

    /**
     * Get a message text describing the reason why the i-th reference link is unmapped.
     * @param  i  Array index.
     * @return An error message string.
     */
    public String getUnmappedReferenceLinkReasonDescription (int i) {
       return (String)(unmappedRefLinkReasonDescriptions.get(i));
    }

    /**
     * Check to see if the supplied reference link is unmapped.
     * @param rml  A ResourceLinkModel object.
     * @return <code>true</code> if the reference link is unmapped and <code>false</code> otherwise.
     */
    public boolean isUnmappedReferenceLink (ResourceLinkModel rml) {
      return unmappedRefLink.contains(rml);
    }

    /**
     * Return the number of Extension Taxonomy schemas.
     * @return The number of Extension Taxonomy schemas.
     */
    public int getExtensionTaxonomySchemaCount () {
      // This counts only schemas added through addExtensionTaxonomySchema. It has no tie to the
      // unmapped-entry lists.
      return extensionTaxonomySchemas.size();
    }

    /**
     * Return the i-th extension taxonomy schema.
     * @param i Array index.
     * @return The i-th extension taxonomy schema, i.e. an XMLSchema object.
     */
    public XMLSchema getExtensionTaxonomySchema (int i) {
      return (XMLSchema)(extensionTaxonomySchemas.get(i));
    }

    /**
     * Add an Extension Taxonomy schema.
     * @param xmlSchema An Extension Taxonomy schema, i.e. an XMLSchema object.
     */
    public void addExtensionTaxonomySchema (XMLSchema xmlSchema) {
      // There is no null or duplicate check, so the same schema can be added, and counted, twice.
      extensionTaxonomySchemas.add(xmlSchema);
    }

    /**
     * Return the number of Extension Taxonomy linkbases.
     * @return The number of Extension Taxonomy linkbases.
     */
    public int getExtensionTaxonomyLinkbaseCount () {
      return extensionTaxonomyLinkbases.size();
    }

    /**
     * Return the i-th extension taxonomy linkbase.
     * @param i Array index.
     * @return The i-th extension taxonomy linkbase, i.e. a Linkbase object.
     */
    public Linkbase getExtensionTaxonomyLinkbase (int i) {
      return (Linkbase)(extensionTaxonomyLinkbases.get(i));
    }

    /**
     * Add an Extension Taxonomy linkbase.
     * @param linkbase An Extension Taxonomy linkbase, i.e. a Linkbase object.
     */
    public void addExtensionTaxonomyLinkbase (Linkbase linkbase) {
      // There is no null or duplicate check, so the same linkbase can be added, and counted,
      // twice.
      extensionTaxonomyLinkbases.add(linkbase);
    }

}

/*
 * Builds the English labels that the XBRL diff shows for each diff-info type and for each property
 * of those types. Each row of contents pairs a key with a label. A key is either a simple class
 * name with "DiffInfo" removed by getName, a plain type name such as "PresentationLinkModel", or a
 * property name. Property names start with a dot (".Weight"), carry an owner prefix ("Facet.Name")
 * or carry an index (".LinkModel(3)"). When the class is initialized, KEYS is created first, then
 * contents is built, calling getName once per class row. The static block then fills KEYS, reports
 * duplicate keys and, in debug builds, reports class names that have no row. Afterwards
 * ListResourceBundle reads its lookups through getContents, and isRegisteredKey answers membership
 * from KEYS.
 */
package com.belnonex.xml.xbrl.diff.res;

import com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ArcDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ArcroleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DTSPartModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.DocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.IsolatedLinkInformationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.LocatorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.NamespaceDeclarationDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RelationLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.common.ResourceLinkModelDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RoleRefDiffInfo;
import com.belnonex.xml.xbrl.diff.common.RootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.SimpleLinkPropsDiffInfo;
import com.belnonex.xml.xbrl.diff.common.TitleDiffInfo;
import com.belnonex.xml.xbrl.diff.common.UserAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLDocumentDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XBRLRootDiffInfo;
import com.belnonex.xml.xbrl.diff.common.XLinkDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.common.DimensionRootDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.instance.DimensionalInstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDefaultRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionDomainRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionXLinkRoleDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DimensionalTaxonomyDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.DomainMemberRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HasHypercubeRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.dimension.taxonomy.HypercubeDimensionRelationshipDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ContextEntityDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.FootnoteDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.IdentifierDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.InstanceElementDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.MeasureDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NonNumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericItemDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.NumericValueDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.PeriodDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.ScenarioDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.SegmentDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.TupleDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UnitDiffInfo;
import com.belnonex.xml.xbrl.diff.instance.UserElementDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyAttrDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AnyDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ArcroleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.AttrGroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ContentTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.DerivedTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ElementRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.FacetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupDeclDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.GroupRefDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LabelDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.LinkbaseDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ModelGroupDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.PartDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ParticleDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.ReferenceDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.RoleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.SimpleTypeDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.TaxonomySetDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.UsedOnDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XMLSchemaDiffInfo;
import com.belnonex.xml.xbrl.diff.taxonomy.XSDocumentationDiffInfo;
import com.belnonex.xml.xbrl.diff.text.CharacterRangeDiffInfo;
import com.belnonex.xml.xbrl.diff.text.StringDiffInfo;
import com.belnonex.xml.xbrl.diff.user.UnresolvedAnchorDiffInfo;
import com.belnonex.xml.xbrl.diff.user.UserNodeDiffInfo;
import com.belnonex.xml.xbrl.diff.user.UserResourceDiffInfo;
import com.belnonex.xml.xbrl.diff.util.DiffConstants;
import com.belnonex.xml.xbrl.diff.util.DiffUtils;
import com.belnonex.xml.xbrl.diff.util.TargetResolverUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.ListResourceBundle;
import java.util.Set;

/**
 * This is English message resource bundle.
 */
public class DiffNameResource extends ListResourceBundle {
   
    /**
     * Must stay declared above contents and the static block, because static initializers run in
     * textual order and the block below fills this set. containsKey answers only from it. It is
     * written only during class initialization, which the JVM runs once, and only read afterwards.
     */
    private static final Set KEYS = new HashSet();

    /**
     * The message contents.
     */
    static final Object [][] contents = {
        {getName(AnchorDiffInfo.class), "Anchor"},
        {getName(ArcDiffInfo.class), "Arc"},
        {getName(ArcroleRefDiffInfo.class), "arcroleRef Element"},
        {getName(DocumentationDiffInfo.class), "Documentation"},
        {getName(DTSPartModelDiffInfo.class), "Document Reference"},
        {getName(IsolatedLinkInformationDiffInfo.class), "Isolated Link"},
        {getName(LinkModelDiffInfo.class), "Link"},
        {getName(LocatorDiffInfo.class), "Locator"},
        {getName(NamespaceDeclarationDiffInfo.class), "Namespace Declaration"},
        {getName(RelationLinkModelDiffInfo.class), "Relation Link"},
        {getName(ResourceAnchorDiffInfo.class), "Resource"},
        {getName(ResourceDiffInfo.class), "Resource"},
        {getName(ResourceLinkModelDiffInfo.class), "Resource Link"},
        {getName(RoleRefDiffInfo.class), "roleRef Element"},
        {getName(RootDiffInfo.class), "Root"},
        {getName(SimpleLinkPropsDiffInfo.class), "Schema or Linkbase Reference"},
        {getName(TitleDiffInfo.class), "title Element"},
        {getName(UserAttrDiffInfo.class), "User-Defined Attribute"},
        {getName(XBRLDiffInfo.class), "XBRL Data"},
        {getName(XBRLDocumentDiffInfo.class), "XBRL Document"},
        {getName(XBRLRootDiffInfo.class), "XBRL Root"},
        {getName(XLinkDeclDiffInfo.class), "XLink Declaration"},
        {getName(ContextDiffInfo.class), "Context"},
        {getName(ContextEntityDiffInfo.class), "Entity"},
        {getName(FootnoteDiffInfo.class), "Footnote"},
        {getName(IdentifierDiffInfo.class), "identifier Element"},
        {getName(InstanceDiffInfo.class), "Instance"},
        {getName(InstanceElementDiffInfo.class), "Instance Element"},
        {getName(ItemDiffInfo.class), "Item"},
        {getName(MeasureDiffInfo.class), "Measure"},
        {getName(NonNumericItemDiffInfo.class), "Non Numeric Item"},
        {getName(NumericItemDiffInfo.class), "Numeric Item"},
        {getName(NumericValueDiffInfo.class), "Numeric Value"},
        {getName(PeriodDiffInfo.class), "Period"},
        {getName(ScenarioDiffInfo.class), "Scenario"},
        {getName(SegmentDiffInfo.class), "Segment"},
        {getName(TupleDiffInfo.class), "Tuple"},
        {getName(UnitDiffInfo.class), "Unit"},
        {getName(UserElementDiffInfo.class), "User-Defined Element"},
        {getName(AnyAttrDiffInfo.class), "Any Attribute"},
        {getName(AnyDiffInfo.class), "Any Element"},
        {getName(ArcroleTypeDiffInfo.class), "arcroleType Element"},
        {getName(AttrDeclDiffInfo.class), "Attribute Declaration"},
        {getName(AttrGroupDeclDiffInfo.class), "Attribute Group"},
        {getName(AttrGroupRefDiffInfo.class), "Attribute Group Reference"},
        {getName(ContentTypeDiffInfo.class), "Complex Type"},
        {getName(DerivedTypeDiffInfo.class), "Type Definition"},
        {getName(ElementDeclDiffInfo.class), "Element Declaration"},
        {getName(ElementRefDiffInfo.class), "Element Reference"},
        {getName(FacetDiffInfo.class), "Facet"},
        {getName(GroupDeclDiffInfo.class), "Group"},
        {getName(GroupRefDiffInfo.class), "Group Reference"},
        {getName(LabelDiffInfo.class), "Label"},
        {getName(LinkbaseDiffInfo.class), "Linkbase"},
        {getName(ModelGroupDiffInfo.class), "Model Group"},
        {getName(PartDiffInfo.class), "part Element"},
        {getName(ParticleDiffInfo.class), "Particle"},
        {getName(ReferenceDiffInfo.class), "Reference"},
        {getName(RoleTypeDiffInfo.class), "roleType Element"},
        {getName(SimpleTypeDiffInfo.class), "Simple Type"},
        {getName(TaxonomySetDiffInfo.class), "Taxonomy Set"},
        {getName(UsedOnDiffInfo.class), "usedOn Element"},
        {getName(XMLSchemaDiffInfo.class), "Schema"},
        {getName(XSDocumentationDiffInfo.class), "Documentation"},
        {getName(DimensionDiffInfo.class), "Dimension"},
        {getName(DimensionRootDiffInfo.class), "Dimension Root"},
        {getName(DimensionalInstanceDiffInfo.class), "Dimensional Instance"},
        {getName(DimensionalTaxonomyDiffInfo.class), "Dimensional Taxonomy"},
        {getName(DimensionDefaultRelationshipDiffInfo.class), "dimension-default Relationship"},
        {getName(DimensionDomainRelationshipDiffInfo.class), "dimension-domain Relationship"},
        {getName(DimensionRelationshipDiffInfo.class), "Dimension Relationship"},
        {getName(DimensionXLinkRoleDiffInfo.class), "XLink Role"},
        {getName(DomainMemberRelationshipDiffInfo.class), "domain-member Relationship"},
        {getName(HasHypercubeRelationshipDiffInfo.class), "has-hypercube Relationship"},
        {getName(HypercubeDimensionRelationshipDiffInfo.class), "hypercube-dimension Relationship"},
        {getName(StringDiffInfo.class), "String"},
        {getName(CharacterRangeDiffInfo.class), "Character"},
        {getName(UnresolvedAnchorDiffInfo.class), "Unresolved Link Target"},
        {getName(UserNodeDiffInfo.class), "User-Defined Node"},
        {getName(UserResourceDiffInfo.class), "User-Defined Resource"},
        {"UnspecifiedLinkModel", "User-Defined Link"},
        {"PresentationLinkModel", "Presentation Link"},
        {"CalculationLinkModel", "Calculation Link"},
        {"DefinitionLinkModel", "Definition Link"},
        {"LabelLinkModel", "Label Link"},
        {"ReferenceLinkModel", "Reference Link"},
        {"FootnoteLinkModel", "Footnote Link"},
        {"FootnoteRelationLinkModel", "Footnote Link"},
        {"UserRelationLinkModel", "User-Defined Link"},
        {"UserResourceLinkModel", "User-Defined Link"},
        {"SimpleContent", "Simple Content"},
        {"ComplexContent", "Complex Content"},
        {"UnspecifiedLinkbase", "User-Defined Linkbase"},
        {"PresentationLinkbase", "Presentation Linkbase"},
        {"CalculationLinkbase", "Calculation Linkbase"},
        {"DefinitionLinkbase", "Definition Linkbase"},
        {"LabelLinkbase", "Label Linkbase"},
        {"ReferenceLinkbase", "Reference Linkbase"},
        {".Arcrole", "arcrole Attribute"},
        {".Actuate", "actuate Attribute"},
        {".Show", "show Attribute"},
        {".Title", "title Attribute"},
        {".Use", "use Attribute"},
        {".Priority", "priority Attribute"},
        {".Order", "order Attribute"},
        {".PreferredLabel", "preferredLabel Attribute"},
        {".Weight", "weight Attribute"},
        {".Language", "xml:lang Attribute"},
        {".Value", "Value"},
        {".SrcLocator", "Source Locator"},
        {".DestLocator", "Target Locator"},
        {".SystemId", "System ID"},
        {".Position", "Position (Previous Sibling)"},
        {".Id", "id Attribute"},
        {".Prefix", "Prefix"},
        {".NamespaceURI", "Namespace URI"},
        {".Role", "role Attribute"},
        {".Label", "label Attribute"},
        {".FragmentIdentifier", "Fragment Identifier"},
        {"Title.Name", "Name"},
        {"UserAttr.Name", "Name"},
        {".SchemaLocation", "xsi:schemaLocation Attribute"},
        {".BaseURI", "xml:base Attribute"},
        {".ReferencedRoleTypes", "roleRef Element"},
        {".ReferencedArcroleTypes", "arcroleRef Element"},
        {".Href", "xlink:href Attribute"},
        {".Entity", "Entity"},
        {".Scheme", "scheme Attribute"},
        {"Instance.Child", "Fact"},
        {".Child", "Child"},
        {".SpecifiedValue", "Value"},
        {".Context", "Context"},
        {".ContextRef", "contextRef attribute"},
        {".Unit", "Unit"},
        {".Denominator", "Denominator"},
        {".Numerator", "Numerator"},
        {".UnitRef", "unitRef attribute"},
        {".CalculatedValue", "Calculated Value"},
        {".Decimals", "decimals Attribute"},
        {".Precision", "precision Attribute"},
        {".Date", "Date"},
        {".EndDate", "End Date"},
        {".StartDate", "Start Date"},
        {"Period.PeriodType", "Period Type"},
        {".UnitType", "Unit Type"},
        {".DenominatorMeasure", "Denominator Measure"},
        {".NumeratorMeasure", "Numerator Measure"},
        {"UserElement.Name", "Name"},
        {".Nil", "xsi:nil Attribute"},
        {".LinkModel(0)", "User-Defined Link"},
        {".LinkModel(1)", "Presentation Link"},
        {".LinkModel(2)", "Calculation Link"},
        {".LinkModel(3)", "Definition Link"},
        {".LinkModel(4)", "Label Link"},
        {".LinkModel(5)", "Reference Link"},
        {".LinkModel(6)", "Footnote Link"},
        {".Namespace", "namespace Attribute"},
        {".ProcessContents", "processContents Attribute"},
        {".ArcroleType", "arcroleType Element"},
        {".ArcroleURI", "arcroleURI Attribute"},
        {".CyclesAllowed", "cyclesAllowed Attribute"},
        {".Definition", "Definition"},
        {".Default", "default Attribute"},
        {".Fixed", "fixed Attribute"},
        {".Form", "form Attribute"},
        {".Name", "name Attribute"},
        {".Ref", "ref Attribute"},
        {".Type", "type Attribute"},
        {".AttrGroupDecl", "Attribute Group"},
        {".Extension", "Extension"},
        {"ContentType.ContentType", "Content Type"},
        {".Base", "base Attribute"},
        {".SubstitutionGroup", "Substitution Group"},
        {".Abstract", "abstract Attribute"},
        {".Balance", "balance Attribute"},
        {".Nillable", "nillable Attribute"},
        {".PeriodType", "periodType Attribute"},
        {".Block", "block Attribute"},
        {".Final", "final Attribute"},
        {".ElementDecl", "Element Declaration"},
        {"Facet.Name", "Type"},
        {".GroupDecl", "Group"},
        {"ModelGroup.Name", "Type"},
        {"Part.Name", "Name"},
        {".MinOccurs", "minOccurs Attribute"},
        {".MaxOccurs", "maxOccurs Attribute"},
        {".ParticleType", "Particle Type"},
        {".RoleType", "roleType Element"},
        {".RoleURI", "roleURI Attribute"},
        {".TargetNamespace", "Target Namespace"},
        {".AttributeFormDefault", "attributeFormDefault Attribute"},
        {".ElementFormDefault", "elementFormDefault Attribute"},
        {".BlockDefault", "blockDefault Attribute"},
        {".FinalDefault", "finalDefault Attribute"},
        {".Version", "version Attribute"},
        {".Source", "source Attribute"},
        {".DocumentationElements", "Documentation"},
        {"ResourceAnchor.Name", "Name"},
        {".Linkbase(0)", "User-Defined Linkbase"},
        {".Linkbase(1)", "Presentation Linkbase"},
        {".Linkbase(2)", "Calculation Linkbase"},
        {".Linkbase(3)", "Definition Linkbase"},
        {".Linkbase(4)", "Label Linkbase"},
        {".Linkbase(5)", "Reference Linkbase"},
        {"UserNode.Attributes", "Attributes"},
        {".Node", "Node"},
        {".ParentSystemId", "Parent Document System ID"},
        {".ChildSystemId", "Child Document System ID"},
        {".ParentLinkName", "Parent Link"},
        {".ChildLinkName", "Child Link"},
        {".LinkName", "Link"},
        {".XLinkRole", "XLink Role"},
        {".SrcLocatorRole", "role Attribute of Source Locator"},
        {".DestLocatorRole", "role Attribute of Target Locator"},
        {"ResourceLinkModel.DestLocatorRole", "role Attribute of Resource"},
        {".LocatorRole", "role Attribute of Locator"},
        {".Titles", "Title Elements"},
        {".Anchor", "Anchor"},
        {".Identifier", "Identifier"},
        {".DocumentationElementsAsString", "Documentation"},
        {".Resource", "Resource"},
        {".NamespaceDeclaration", "Namespace Declaration"},
        {".PrimaryItem", "Primary Item"},
        {".Hypercube", "Hypercube"},
        {".DimensionItem", "Dimension Item"},
        {".Domain", "Domain"},
        {".Member", "Member"},
        {".DomainMember", "Domain Member"},
        {".TargetRole", "targetRole Attribute"},
        {".UserAttrList", "User-Defined Attributes"},
        {"HypercubeDimensionRelationshipEx.Type", "Type of Dimension Item"},
        {".DefaultDomainMemberDecl", "Default Domain Member"},
        {".DomainElementDecl", "typedDomainRef Attribute"},
        {".TypedDomainRef", "typedDomainRef Attribute"},
        {".ContextElementType", "Type of contextElement Attribute"},
        {"HasHypercubeRelationshipEx.Type", "Type of Relationship to Hypercube"},
        {".Closed", "closed Attribute"},
        {".Usable", "usable Attribute"},
        {"DimensionItemType.String", "Value"},
        {"ContextElementType.String", "Value"},
        {"HasHypercubeRelationshipType.String", "Value"},
        {".ParentAnchor", "Parent Anchor"},
        {".ChildAnchor", "Child Anchor"}
    };
    
    static {
        // contents lists the class-derived keys first and the plain string keys after them. A
        // plain key equal to a derived one, such as "Anchor", is caught here as a duplicate. Keys
        // with a leading dot and qualified keys such as "Title.Name" or "Facet.Name" are different
        // strings from ".Name", so they do not collide. Only keys must be unique: values repeat,
        // for example both ResourceAnchorDiffInfo and ResourceDiffInfo map to "Resource".
        int size = contents.length;
        // Walks the rows in array order, so the first time a key is seen it is accepted and each
        // later row with the same key is reported. Column 0 of a row is the key and column 1 is
        // the label, and only column 0 is read here. For example, if "Anchor" appeared in a second
        // row further down, it would be found in KEYS at that row and reported once. An empty
        // contents array would skip the loop entirely and leave KEYS empty.
        for (int i=0; i<size; i++) {
            // Every key is a String, either from getName or a literal, even though the array is
            // typed Object.
            Object key = contents[i][0];
            // A duplicate is only reported here. The loop goes on and the entry stays in contents.
            if (KEYS.contains(key)) {
                // The key is joined to the fixed prefix by string concatenation. So a repeated
                // "Anchor" row would produce the message "Duplicate key for DiffNameResource:
                // Anchor". The check works only on KEYS and does not touch contents or the lookup
                // that ListResourceBundle builds from it.
                DiffUtils.reportError(
                        "Duplicate key for DiffNameResource: "+key);
            }
            // Must come after the contains check; adding first would make every key look like a
            // duplicate. Adding a key that is already present leaves the set unchanged.
            KEYS.add(key);
        }
        
        // Has to run after the loop above, because containsKey reads KEYS, which is complete only
        // once every entry has been added.
        if (DiffConstants.DEBUG) {
            // When DEBUG is false, this whole coverage pass is skipped and only the duplicate
            // check above runs each time the class is initialized. The iterator is raw, so its
            // elements come back as Object and are cast one by one below. If any element were not
            // a String, the cast would throw during class initialization, and the JVM would report
            // that as an ExceptionInInitializerError.
            Iterator classNames = TargetResolverUtils.getAllClassNames();
            // The loop ends when the iterator is exhausted. If getAllClassNames yields nothing, no
            // name is checked and nothing is reported.
            while (classNames.hasNext()) {
                // Each name is compared against KEYS exactly as returned, with no trimming or
                // suffix handling applied here.
                String name = (String)classNames.next();
                // Every name returned by TargetResolverUtils.getAllClassNames is expected to be a
                // key in contents. A missing one is reported, and the check continues with the
                // next name.
                if (! isRegisteredKey(name)) {
                    // A name matches only if it has the same form that getName produces. For
                    // example, "Anchor" matches the key derived from AnchorDiffInfo, but
                    // "AnchorDiffInfo" would not, because getName stripped that suffix when the
                    // key was built. isRegisteredKey can be called from inside this static block
                    // because the same thread is already initializing this class, and KEYS was
                    // assigned and filled before this point.
                    DiffUtils.reportError(
                            "The key is not registered for DiffNameResource_ja: "
                            +name);
                }
            }
        }
    }
    
    /**
     * Returns the shared static array itself, not a copy.
     */
    protected Object[][] getContents() {
        // ListResourceBundle calls this method to build its key-to-label lookup, so getString and
        // getKeys on this bundle are served from these rows. KEYS was filled from the same array
        // during class initialization. The answers from isRegisteredKey therefore agree with the
        // bundle's keys only as long as the rows of contents are not replaced after
        // initialization.
        return contents;
    }
    
    /**
     * Derives a bundle key from a class by dropping the package and then a trailing "DiffInfo".
     * For example, com.belnonex.xml.xbrl.diff.common.AnchorDiffInfo gives "AnchorDiffInfo" and then
     * "Anchor". The argument is never null here, since every caller passes a class literal.
     */
    private static String getName(Class name) {
        // Class.getName returns the binary name, so a nested class keeps its outer class and a '$'
        // separator. For example, a nested class InnerDiffInfo inside Outer in package p gives
        // "p.Outer$InnerDiffInfo". That becomes "Outer$InnerDiffInfo" after the package is cut,
        // and then "Outer$Inner" as the key.
        String result = name.getName();
        // lastIndexOf returns -1 when there is no dot, which is the case the next check tests for.
        // Using the last dot rather than the first means that only the final segment survives,
        // however deep the package is.
        int index = result.lastIndexOf('.');
        // A class in the default package has no dot, so its whole name is kept.
        if (index >= 0) {
            // Adding 1 skips the dot itself. For "com.x.AnchorDiffInfo", the last dot is at index
            // 5, so substring(6) gives "AnchorDiffInfo".
            result = result.substring(index+1);
        }
        // A class whose name does not end in "DiffInfo" keeps its full simple name as the key.
        if (result.endsWith("DiffInfo")) {
            // remove the tail
            result = result.substring(0, 
                    result.length()-"DiffInfo".length());
        }
        // Only one trailing "DiffInfo" is removed, and the test is case-sensitive. So
        // "XDiffInfoDiffInfo" gives "XDiffInfo", and a name ending in "Diffinfo" is returned
        // unchanged. Because every class row's key comes from this method, renaming one of the
        // imported classes changes its key as well. The debug check then expects the new form from
        // getAllClassNames.
        return result;
    }
    
    /**
     * Answers only for keys listed in contents, not for keys a parent bundle might hold. A null
     * key gives false, since HashSet allows null lookups.
     */
    public static final boolean isRegisteredKey(String key) {
        // Lets a caller test a key before asking the bundle for it, since
        // ListResourceBundle.getString throws MissingResourceException when a key is absent. For
        // example, "Anchor" and ".Name" give true, while "AnchorDiffInfo" and "Name" give false,
        // because matching is on the exact string. Calling this method first triggers class
        // initialization if it has not yet run, so the duplicate and debug checks happen before
        // the first answer.
        return KEYS.contains(key);
    }
}
